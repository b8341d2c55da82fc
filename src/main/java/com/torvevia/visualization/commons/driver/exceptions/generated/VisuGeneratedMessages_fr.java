/*
 * French ListResourceBundle holding four chart messages by key; ResourceBundle lookup reads its
 * key-text pairs through getContents.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_fr extends ListResourceBundle {

    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
        {"VPC_MSG_NOVALUE", "Aucune valeur"},
        {"VPC_MSG_OTHER", "Autre"},
        {"VPC_MSG_TITLE_REMOVED", "Le titre du diagramme a \u00E9t\u00E9 supprim\u00E9 lors de la pr\u00E9sentation du diagramme car la taille de celui-ci est trop petite."},
        {"VPC_MSG_LEGEND_REMOVED", "La l\u00E9gende du diagramme a \u00E9t\u00E9 supprim\u00E9e lors de la pr\u00E9sentation du diagramme car la taille de celui-ci est trop petite."},
    };

}
