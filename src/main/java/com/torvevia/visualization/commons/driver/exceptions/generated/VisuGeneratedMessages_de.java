/*
 * German messages for chart layout, kept as key and text pairs that Java's ResourceBundle lookup
 * reads through getContents when the German locale is requested.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * This class contains the localisation data. It is a ListResourceBundle
 */
public class VisuGeneratedMessages_de extends ListResourceBundle 
{
	/**
	 * Each row pairs a lookup key with its German text; umlauts are written as unicode escapes.
	 */
	static final Object[][] contents = {
			{ "VPC_MSG_NOVALUE", "Kein Wert" },
			{ "VPC_MSG_OTHER", "Sonstiges" },
			{ "VPC_MSG_TITLE_REMOVED",
				"Der Diagrammtitel wurde w\u00e4hrend des Diagrammlayouts entfernt, da das Diagramm zu klein ist." },
			{ "VPC_MSG_LEGEND_REMOVED",
				"Die Diagrammlegende wurde w\u00e4hrend des Diagrammlayouts entfernt, da das Diagramm zu klein ist." }
	 };

    @Override
    public Object[][] getContents() 
    {
    	// Hands back the shared static array itself rather than a copy.
    	return contents; 
    }
}
