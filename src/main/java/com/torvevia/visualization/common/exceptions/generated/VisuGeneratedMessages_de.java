/*
 * Supplies German display texts for calculation kinds, which Java's ResourceBundle lookup returns
 * for German locales by reading getContents.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_de extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}
	/**
	 * Each row pairs a String key with its German text; a null key or value makes
	 * ListResourceBundle throw NullPointerException when it first builds its lookup map.
	 */
	static final Object[][] contents =
	{
		{"VPC_MSG_CALCULATION_NONE", "Keine Berechnung"},
		{"VPC_MSG_CALCULATION_SUM", "Summe"},
		{"VPC_MSG_CALCULATION_AVERAGE", "Durchschnitt"},
		{"VPC_MSG_CALCULATION_MIN", "Minimum"},
		{"VPC_MSG_CALCULATION_MAX", "Maximum"},
		{"VPC_MSG_CALCULATION_PERCENTAGE", "Prozentsatz"},
		{"VPC_MSG_CALCULATION_OTHER", "Sonstiges"},
		{"VPC_MSG_CALCULATION_MEDIAN", "Medianwert"},
		{"VPC_MSG_CALCULATION_FIRST_QUARTILE", "Erstes Quartil"},
		{"VPC_MSG_CALCULATION_THIRD_QUARTILE", "Drittes Quartil"},
		{"VPC_MSG_CALCULATION_QUANTILE", "Quantil"},
		{"VPC_MSG_CALCULATION_COUNT", "Anzahl"}
	};
}
