/*
 * Maps calculation-type message keys to Danish display text for locale-based ResourceBundle
 * lookup.
 */
package com.torvevia.visualization.common.exceptions.generated;

public class VisuGeneratedMessages_da extends java.util.ListResourceBundle
{
	/**
	 * ListResourceBundle reads this table once to build its key lookup, so every row must be a
	 * non-null key followed by its text.
	 */
	public Object[][] getContents( )
	{
		return contents;
	}
	/**
	 * Shared by every instance and returned without copying.
	 */
	static final Object[][] contents = {
		{ "VPC_MSG_CALCULATION_NONE", "Ingen beregning" },
		{ "VPC_MSG_CALCULATION_SUM", "Sum" },
		{ "VPC_MSG_CALCULATION_AVERAGE", "Gennemsnit" },
		{ "VPC_MSG_CALCULATION_MIN", "Minimum" },
		{ "VPC_MSG_CALCULATION_MAX", "Maksimum" },
		{ "VPC_MSG_CALCULATION_PERCENTAGE", "Procentsats" },
		{ "VPC_MSG_CALCULATION_OTHER", "Anden" },
		{ "VPC_MSG_CALCULATION_MEDIAN", "Median" },
		{ "VPC_MSG_CALCULATION_FIRST_QUARTILE", "F\u00f8rste kvartil" },
		{ "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Tredje kvartil" },
		{ "VPC_MSG_CALCULATION_QUANTILE", "Kvantil" },
		{ "VPC_MSG_CALCULATION_COUNT", "Antal" }
	};
}
