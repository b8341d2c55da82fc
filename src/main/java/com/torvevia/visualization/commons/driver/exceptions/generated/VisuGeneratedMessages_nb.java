/*
 * Supplies Norwegian text for four message keys through ListResourceBundle, which looks up keys in
 * the rows getContents returns.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_nb extends ListResourceBundle {
    /**
     * Each row pairs a key with its text string.
     */
    static final Object[][] contents = {
        {"VPC_MSG_NOVALUE", "Ingen verdi"},
        {"VPC_MSG_OTHER", "Andre"},
	{"VPC_MSG_TITLE_REMOVED", "Diagramtittelen ble fjernet under diagramoppsettet fordi diagramst\u00f8rrelsen er for liten."},
	{"VPC_MSG_LEGEND_REMOVED", "Diagramforklaringen ble fjernet under diagramoppsettet fordi diagramst\u00f8rrelsen er for liten."}
    };

    /**
     * Returns the shared static array itself, not a copy.
     */
    public Object[][] getContents() { return contents; }
}
