/*
 * Finnish texts for chart notices, looked up by key through Java's ListResourceBundle, which picks
 * this class for the fi locale.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_fi extends ListResourceBundle{
	public Object[][] getContents() {
		return contents;
	}
	/**
	 * Each row pairs a message key with its text; non-ASCII letters are written as Unicode
	 * escapes.
	 */
	static final Object[][] contents = {
	{ "VPC_MSG_NOVALUE" , "Ei arvoa" },
	{ "VPC_MSG_OTHER" , "Muut" },
	{ "VPC_MSG_TITLE_REMOVED" , "Kaavion otsikko on poistettu kaavion asettelun yhteydess\u00E4, koska kaavio on liian pieni." },
	{ "VPC_MSG_LEGEND_REMOVED" , "Kaavion selite on poistettu kaavion asettelun yhteydess\u00E4, koska kaavio on liian pieni." } 
	};
}
