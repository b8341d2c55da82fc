/*
 * Supplies Italian text for four message keys through Java's ListResourceBundle, which builds its
 * lookup table from the pairs getContents returns.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_it extends ListResourceBundle

{
	/**
	 * Each row is a key followed by its Italian string.
	 */
	static final Object[][] contents = { 

		{ "VPC_MSG_NOVALUE", "Nessun valore" }, 
		{ "VPC_MSG_OTHER", "Altri" } ,
		
		{ "VPC_MSG_TITLE_REMOVED", "Il titolo del grafico \u00e8 stato rimosso durante il layout del grafico perch\u00e9 la dimensione del grafico \u00e8 troppo piccola." },
		{ "VPC_MSG_LEGEND_REMOVED", "La legenda del grafico \u00e8 stata rimossa durante il layout del grafico perch\u00e9 la dimensione del grafico \u00e8 troppo piccola." }
	};

	public Object[][] getContents() {

		// Returns the shared static array itself rather than a copy.
		return contents;

	}

}
