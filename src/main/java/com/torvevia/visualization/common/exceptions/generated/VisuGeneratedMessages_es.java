/*
 * Supplies Spanish display labels for calculation types as a ListResourceBundle, which looks each
 * label up by its VPC_MSG_CALCULATION key.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_es extends ListResourceBundle
{

	@Override
	public Object[][] getContents()
	{
		// Returns the static table itself, not a copy.
		return contents;
	}   


	/**
	 * Each row pairs a lookup key with its Spanish text, and accented letters are written as
	 * unicode escapes; a null key or value makes ListResourceBundle throw NullPointerException
	 * when it loads the table.
	 */
	static final Object[][] contents = new Object[][]{

		{"VPC_MSG_CALCULATION_NONE",                      "Ning\u00fan c\u00e1lculo"},
		{"VPC_MSG_CALCULATION_SUM",                       "Total"},
		{"VPC_MSG_CALCULATION_AVERAGE",                   "Promedio"},
		{"VPC_MSG_CALCULATION_MIN",                       "M\u00ednimo"},
		{"VPC_MSG_CALCULATION_MAX",                       "M\u00e1ximo"},
		{"VPC_MSG_CALCULATION_PERCENTAGE",                "Porcentaje"},
		{"VPC_MSG_CALCULATION_OTHER",                     "Otros"},	
		{"VPC_MSG_CALCULATION_MEDIAN",                    "Mediana"},
		{"VPC_MSG_CALCULATION_FIRST_QUARTILE",            "Primer cuartil"},
		{"VPC_MSG_CALCULATION_THIRD_QUARTILE",            "Tercer cuartil"},
		{"VPC_MSG_CALCULATION_QUANTILE",                  "Cuantil"},
		{"VPC_MSG_CALCULATION_COUNT",                     "Recuento"},
   };


}
