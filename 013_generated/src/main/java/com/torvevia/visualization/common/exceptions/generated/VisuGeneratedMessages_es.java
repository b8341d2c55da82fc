/*
 * Supplies Spanish labels for calculation kinds as a ListResourceBundle, so that ResourceBundle
 * lookups for a Spanish locale find each message key's text here.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_es extends ListResourceBundle
{
	@Override
	public Object[][] getContents()
	{
		// Returns the shared static array itself rather than a copy.
		return contents;
	}

	/**
	 * Each row is a key and its Spanish label, and ListResourceBundle builds its lookup table from
	 * these pairs on first use.
	 */
	static final Object[][] contents = {
		{ "VPC_MSG_CALCULATION_NONE", "Ningún cálculo" },
		{ "VPC_MSG_CALCULATION_SUM", "Suma" },
		{ "VPC_MSG_CALCULATION_AVERAGE", "Promedio" },
		{ "VPC_MSG_CALCULATION_MIN", "Mínimo" },
		{ "VPC_MSG_CALCULATION_MAX", "Máximo" },
		{ "VPC_MSG_CALCULATION_PERCENTAGE", "Porcentaje" },
		{ "VPC_MSG_CALCULATION_OTHER", "Otro" },
		{ "VPC_MSG_CALCULATION_MEDIAN", "Mediana" },
		{ "VPC_MSG_CALCULATION_FIRST_QUARTILE", "Primer cuartil" },
		{ "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Tercer cuartil" },
		{ "VPC_MSG_CALCULATION_QUANTILE", "Cuantilo" },
		{ "VPC_MSG_CALCULATION_COUNT", "Recuento" },
	};
}
