/*
 * Supplies Swedish texts for four message keys through ListResourceBundle, which Java selects when
 * a bundle for the sv locale is requested.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_sv extends ListResourceBundle {
	
	static final Object[][] contents= {
		{"VPC_MSG_NOVALUE", "Inget v\u00E4rde"},
		{"VPC_MSG_OTHER", "Annat"},
		{"VPC_MSG_TITLE_REMOVED", "Diagramrubriken har tagits bort n\u00E4r diagrammets layout skapades eftersom diagrammet \u00E4r f\u00F6r litet."},
		{"VPC_MSG_LEGEND_REMOVED", "Diagramf\u00F6rklaringen har tagits bort n\u00E4r diagrammets layout skapades eftersom diagrammet \u00E4r f\u00F6r litet."}
	};
	
	/**
	 * Returns the static array itself, not a copy; ListResourceBundle reads it once to build its
	 * key lookup.
	 */
	public Object[][] getContents() {
		return VisuGeneratedMessages_sv.contents;
	}

}
