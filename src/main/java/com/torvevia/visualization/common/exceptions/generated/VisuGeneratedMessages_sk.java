/*
 * Supplies Slovak display strings for calculation kinds, keyed by message identifiers;
 * ResourceBundle.getBundle can pick this class for a Slovak locale by its suffix, and lookups
 * search the array that getContents returns.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_sk extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each inner array pairs a String key with its text; ListResourceBundle rejects null keys or
	 * values.
	 */
	static final Object[][] contents = { 
		{"VPC_MSG_CALCULATION_NONE", "Bez výpočtu"},
		{"VPC_MSG_CALCULATION_SUM", "Súčet"},
		{"VPC_MSG_CALCULATION_AVERAGE", "Priemer"},
		{"VPC_MSG_CALCULATION_MIN", "Minimum"},
		{"VPC_MSG_CALCULATION_MAX", "Maximum"},
		{"VPC_MSG_CALCULATION_PERCENTAGE", "Percento"},
		{"VPC_MSG_CALCULATION_OTHER", "Iné"},
		{"VPC_MSG_CALCULATION_MEDIAN", "Medián"},
		{"VPC_MSG_CALCULATION_FIRST_QUARTILE", "Prvý kvartil"},
		{"VPC_MSG_CALCULATION_THIRD_QUARTILE", "Tretí kvartil"},
		{"VPC_MSG_CALCULATION_QUANTILE", "Kvantil"},
		{"VPC_MSG_CALCULATION_COUNT", "Počet"},
	};
}
