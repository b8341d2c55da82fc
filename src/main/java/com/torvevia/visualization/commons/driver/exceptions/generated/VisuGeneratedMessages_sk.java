/*
 * Supplies Slovak texts for four message keys through Java's ListResourceBundle, which builds its
 * lookup table from the key and text pairs that getContents returns.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_sk extends ListResourceBundle {

	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each row holds a key, then its Slovak text.
	 */
	static final Object[][] contents = new Object[][] {
		  {"VPC_MSG_NOVALUE", "Žiadna hodnota"},
	      {"VPC_MSG_OTHER", "Iné"},
	       {"VPC_MSG_TITLE_REMOVED", "Počas vytvárania rozloženia grafu sa odstránil názov grafu, pretože graf je príliš malý."},
	       {"VPC_MSG_LEGEND_REMOVED", "Počas vytvárania rozloženia grafu sa odstránila legenda grafu, pretože graf je príliš malý."},
	       
	       };
}
