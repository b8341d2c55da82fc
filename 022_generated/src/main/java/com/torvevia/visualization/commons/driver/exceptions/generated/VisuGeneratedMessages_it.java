/*
 * Provides Italian texts for chart messages through ListResourceBundle, which looks them up by
 * key.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_it extends ListResourceBundle {

	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs a key with its text, and the Unicode escapes write the accented letters in
	 * ASCII source.
	 */
	static final Object[][] contents = new Object[][] {
		{ "VPC_MSG_NOVALUE", "Nessun valore" },
		{ "VPC_MSG_OTHER", "Altro" },
		{ "VPC_MSG_TITLE_REMOVED","Il titolo del grafico \u00E8 stato rimosso durante il layout del grafico perch\u00E9 la dimensione del grafico \u00E8 troppo piccola." },
		{ "VPC_MSG_LEGEND_REMOVED", "La legenda del grafico \u00E8 stata rimossa durante il layout del grafico perch\u00E9 la dimensione del grafico \u00E8 troppo piccola." },
	};
}
