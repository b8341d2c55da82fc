/*
 * Supplies Dutch texts for chart messages, which ListResourceBundle looks up by key from the
 * contents table.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_nl extends ListResourceBundle {
    
	
	/**
	 * @return the data to localize
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static table itself rather than a copy.
		return contents;
	}
    
    /**
     * Each row pairs a key with its Dutch text; a null key or text makes the first lookup throw
     * NullPointerException.
     */
    static final Object[][] contents =
    {
    	{"VPC_MSG_NOVALUE",              "Geen waarde"},
    	
    	{"VPC_MSG_OTHER",                    "Overig"},
    
    	{"VPC_MSG_TITLE_REMOVED",            "De diagramtitel is tijdens de opmaak van het diagram verwijderd omdat het diagram te klein is."},
    	{"VPC_MSG_LEGEND_REMOVED",           "De legenda is tijdens de opmaak van het diagram verwijderd omdat het diagram te klein is."},

    		
    }; 
    
}
