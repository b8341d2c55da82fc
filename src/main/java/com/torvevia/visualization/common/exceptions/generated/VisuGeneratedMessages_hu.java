/*
 * Supplies the Hungarian texts for the calculation-type labels, such as sum, median or quartiles,
 * as a ListResourceBundle. Java's ResourceBundle lookup picks this class for Hungarian locales by
 * its "_hu" suffix. Keys not listed here fall back to the parent bundle.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Hungarian localized message strings.
 */
public class VisuGeneratedMessages_hu extends ListResourceBundle
{
    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the shared static array itself, not a copy. ListResourceBundle reads it when
        // it builds its key lookup table, so each pair must hold a non-null String key and a
        // non-null text.
        return contents;
    }

    /**
     * Message keys paired with their localized texts.
     **/
    static final Object[][] contents = new Object[][]
    {
        { "VPC_MSG_CALCULATION_NONE", "Nincs sz\u00E1m\u00EDt\u00E1s" },
        { "VPC_MSG_CALCULATION_SUM", "\u00D6sszeg" },
        { "VPC_MSG_CALCULATION_AVERAGE", "\u00C1tlag" },
        { "VPC_MSG_CALCULATION_MIN", "Minimum" },
        { "VPC_MSG_CALCULATION_MAX", "Maximum" },
        { "VPC_MSG_CALCULATION_PERCENTAGE", "Sz\u00E1zal\u00E9k" },
        { "VPC_MSG_CALCULATION_OTHER", "Egy\u00E9b" },
        { "VPC_MSG_CALCULATION_MEDIAN", "Medi\u00E1n" },
        { "VPC_MSG_CALCULATION_FIRST_QUARTILE", "Els\u0151 kvartilis" },
        { "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Harmadik kvartilis" },
        { "VPC_MSG_CALCULATION_QUANTILE", "Kvantilis" },
        { "VPC_MSG_CALCULATION_COUNT", "Darabsz\u00E1m" }
    };
}
