/*
 * Supplies the Hungarian texts for chart messages as a Java resource bundle, looked up by key
 * through the standard ResourceBundle mechanism.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_hu extends ListResourceBundle {
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy.
        return contents;
    }

    /**
     * Each row pairs a string key with its Hungarian text, and two rows report that the title or
     * legend was dropped because the chart was too small.
     */
    static final Object[][] contents = {new Object[]{"VPC_MSG_NOVALUE", "Nincs \u00e9rt\u00e9k"}, new Object[]{"VPC_MSG_OTHER", "Egy\u00e9b"}, new Object[]{"VPC_MSG_TITLE_REMOVED", "A diagram elrendez\u00e9se sor\u00e1n az alkalmaz\u00e1s elt\u00e1vol\u00edtotta a diagram c\u00edm\u00e9t, mert a diagram t\u00fal kicsi."}, new Object[]{"VPC_MSG_LEGEND_REMOVED", "A diagram elrendez\u00e9se sor\u00e1n az alkalmaz\u00e1s elt\u00e1vol\u00edtotta a diagram jelmagyar\u00e1zat\u00e1t, mert a diagram t\u00fal kicsi."}};
}
