/*
 * Supplies Thai text for four message keys as a ListResourceBundle, which ResourceBundle can pick
 * for a Thai locale by its _th suffix.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_th extends ListResourceBundle {
    public VisuGeneratedMessages_th() {
        super();
    }

    /**
     * Each row pairs a key with its text, and keys missing here are looked up in the parent
     * bundle.
     */
    static final Object[][] contents = {
             { "VPC_MSG_NOVALUE", "ไม่มีค่า" }
            ,{ "VPC_MSG_OTHER", "อื่นๆ" }
            ,{ "VPC_MSG_TITLE_REMOVED", "ชื่อแผนภูมิถูกเอาออกระหว่างการจัดโครงร่างแผนภูมิ เนื่องจากแผนภูมิมีขนาดเล็กเกินไป" }
            ,{ "VPC_MSG_LEGEND_REMOVED", "คำอธิบายแผนภูมิถูกเอาออกระหว่างการจัดโครงร่างแผนภูมิ เนื่องจากแผนภูมิมีขนาดเล็กเกินไป" }
        };

    public Object[][] getContents() {

        // Returns the shared static array itself rather than a copy.
        return contents;
    }
}
