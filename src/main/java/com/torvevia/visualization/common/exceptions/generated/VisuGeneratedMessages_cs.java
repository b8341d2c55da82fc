/*
 * Supplies Czech display names for the calculation kinds as a list resource bundle, so that a
 * ResourceBundle lookup for the Czech locale maps each calculation message key to its localized
 * text.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Czech messages for the calculation names.
 */
public class VisuGeneratedMessages_cs extends ListResourceBundle {
    /**
     * {@inheritDoc}
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static table directly, and ListResourceBundle builds its key lookup
        // from these pairs.
        return contents;
    }
    
    /**
     * Each row pairs a message key with its Czech text, and neither may be null because
     * ListResourceBundle throws on null entries.
     */
    static final Object [][] contents = new Object [][] {
        {"VPC_MSG_CALCULATION_NONE", "Bez výpočtu"},
        {"VPC_MSG_CALCULATION_SUM", "Součet"},
        {"VPC_MSG_CALCULATION_AVERAGE", "Průměr"},
        {"VPC_MSG_CALCULATION_MIN", "Minimum"},
        {"VPC_MSG_CALCULATION_MAX", "Maximum"},
        {"VPC_MSG_CALCULATION_PERCENTAGE", "Procentní hodnota"},
        {"VPC_MSG_CALCULATION_OTHER", "Ostatní"},
        {"VPC_MSG_CALCULATION_MEDIAN", "Medián"},
        {"VPC_MSG_CALCULATION_FIRST_QUARTILE", "První kvartil"},
        {"VPC_MSG_CALCULATION_THIRD_QUARTILE", "Třetí kvartil"},
        {"VPC_MSG_CALCULATION_QUANTILE", "Kvantil"},
        {"VPC_MSG_CALCULATION_COUNT", "Počet"}
    };

}
