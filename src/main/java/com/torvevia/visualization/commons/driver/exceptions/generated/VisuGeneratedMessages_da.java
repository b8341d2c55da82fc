/*
 * Supplies Danish text for chart layout messages, which Java's ListResourceBundle looks up by key
 * in the contents table.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_da extends ListResourceBundle {

	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs a key with its text; a key missing here is looked up in the parent bundle
	 * instead.
	 */
	static final Object[][] contents = { { "VPC_MSG_NOVALUE", "Ingen værdi" },
			{ "VPC_MSG_OTHER", "Anden" },
			{ "VPC_MSG_TITLE_REMOVED",
					"Diagramtitlen er blevet fjernet under diagramlayoutet, fordi diagramstørrelsen er for lille." },
			{ "VPC_MSG_LEGEND_REMOVED",
					"Diagramforklaringen er blevet fjernet under diagramlayoutet, fordi diagramstørrelsen er for lille." } };
}
