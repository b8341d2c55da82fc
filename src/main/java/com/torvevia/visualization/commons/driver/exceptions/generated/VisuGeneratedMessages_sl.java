/*
 * Supplies Slovenian strings for chart message keys, found by ResourceBundle through the _sl name
 * suffix.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Visualization specific Messages.
 */
public class VisuGeneratedMessages_sl extends ListResourceBundle
{
	/* (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Hands back the shared static array itself, not a copy.
		return contents;
	}	
	/**
	 * Each row pairs a key with its Slovenian text; Java allows the trailing comma, which adds no
	 * row.
	 */
	static final Object[][] contents = new Object[][] {
		{ "VPC_MSG_NOVALUE" , "Brez vrednosti" },
		{ "VPC_MSG_OTHER" , "Drugo" },
		{ "VPC_MSG_TITLE_REMOVED", "Naslov diagrama je bil odstranjen med postavitvijo diagrama, ker je diagram premajhen." },
		{ "VPC_MSG_LEGEND_REMOVED", "Legenda diagrama je bila odstranjena med postavitvijo diagrama, ker je diagram premajhen." },
			
	};
}
