/*
 * Supplies Norwegian Bokmål display texts for the calculation message keys through the standard
 * ListResourceBundle lookup, which ResourceBundle.getBundle picks for the nb locale by the
 * class-name suffix.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

//AUTO GENERATED FROM META DATA, DO NOT MODIFY

public class VisuGeneratedMessages_nb extends ListResourceBundle
{
    /**
     * {@inheritDoc}
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the static array itself, so every call yields the same rows.
        return contents;
    }

    /**
     * Each row is a key followed by its text; keys absent here are looked up in the parent bundle.
     */
    static final Object[][] contents = new Object[][]
    {
        {"VPC_MSG_CALCULATION_NONE", "Ingen beregning"},
        {"VPC_MSG_CALCULATION_SUM", "Sum"},
        {"VPC_MSG_CALCULATION_AVERAGE", "Gjennomsnitt"},
        {"VPC_MSG_CALCULATION_MIN", "Minimum"},
        {"VPC_MSG_CALCULATION_MAX", "Maksimum"},
        {"VPC_MSG_CALCULATION_PERCENTAGE", "Prosent"},
        {"VPC_MSG_CALCULATION_OTHER", "Andre"},
        {"VPC_MSG_CALCULATION_MEDIAN", "Median"},
        {"VPC_MSG_CALCULATION_FIRST_QUARTILE", "Første kvartil"},
        {"VPC_MSG_CALCULATION_THIRD_QUARTILE", "Tredje kvartil"},
        {"VPC_MSG_CALCULATION_QUANTILE", "Kvantil"},
        {"VPC_MSG_CALCULATION_COUNT", "Antall"},
    };

}
