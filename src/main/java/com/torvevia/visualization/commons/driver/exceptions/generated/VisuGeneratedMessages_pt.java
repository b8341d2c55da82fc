/*
 * Supplies Portuguese texts for four chart messages as a ListResourceBundle, which Java's
 * ResourceBundle lookup can pick for the pt locale and query by key.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_pt  extends ListResourceBundle {

    /*
     * Overrides
     */
    @Override
    public Object[][] getContents() {
        // Hands back the shared array itself rather than a copy.
        return contents;
    }

    /**
     * Each row pairs a key with its text, and accented letters are written as Unicode escapes.
     */
    final static Object[][] contents = {


            {"VPC_MSG_NOVALUE", "Nenhum valor"},
            {"VPC_MSG_OTHER", "Outro"},
            {"VPC_MSG_TITLE_REMOVED", "O t\u00EDtulo do gr\u00E1fico foi removido do layout do gr\u00E1fico porque o tamanho do gr\u00E1fico \u00E9 muito pequeno."},
            {"VPC_MSG_LEGEND_REMOVED", "A legenda do gr\u00E1fico foi removida do layout do gr\u00E1fico porque o tamanho do gr\u00E1fico \u00E9 muito pequeno."}
    };

}
