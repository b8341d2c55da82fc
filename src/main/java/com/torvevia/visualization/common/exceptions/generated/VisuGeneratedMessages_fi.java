/*
 * Supplies Finnish display strings for calculation-type message keys via Java's ListResourceBundle
 * lookup, which reads the key/value pairs from getContents.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_fi extends ListResourceBundle {
    /**
     * Returns the shared static array itself; ResourceBundle loads it into a lookup map, where a
     * null key or value fails.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs one key with its Finnish text.
     */
    static final Object[][] contents = {
        { "VPC_MSG_CALCULATION_NONE","Ei laskentaa" },
        { "VPC_MSG_CALCULATION_SUM","Summa" },
        { "VPC_MSG_CALCULATION_AVERAGE","Keskiarvo" },
        { "VPC_MSG_CALCULATION_MIN","Minimi" },
        { "VPC_MSG_CALCULATION_MAX","Maksimi" },
        { "VPC_MSG_CALCULATION_PERCENTAGE","Prosentti" },
        { "VPC_MSG_CALCULATION_OTHER","Muu" },
        { "VPC_MSG_CALCULATION_MEDIAN","Mediaani" },
        { "VPC_MSG_CALCULATION_FIRST_QUARTILE","Ensimm\u00E4inen kvartiili" },
        { "VPC_MSG_CALCULATION_THIRD_QUARTILE","Kolmas kvartiili" },
        { "VPC_MSG_CALCULATION_QUANTILE","Kvantiili" },
        { "VPC_MSG_CALCULATION_COUNT","Laske" },
        };

}
