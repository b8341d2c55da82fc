/*
 * Supplies Polish labels for calculation message keys; the ListResourceBundle base class calls
 * getContents and answers lookups by key from these pairs.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_pl extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each inner array holds one key followed by its Polish label, so the base class can read it
	 * as a key-value pair.
	 */
	static final Object[][] contents = {

	{ "VPC_MSG_CALCULATION_NONE", "Brak obliczenia" }, { "VPC_MSG_CALCULATION_SUM", "Suma" }, { "VPC_MSG_CALCULATION_AVERAGE",
			"Średnia" }, { "VPC_MSG_CALCULATION_MIN", "Minimum" }, { "VPC_MSG_CALCULATION_MAX", "Maksimum" }, {
			"VPC_MSG_CALCULATION_PERCENTAGE", "Procent" }, { "VPC_MSG_CALCULATION_OTHER", "Inne" }, {
			"VPC_MSG_CALCULATION_MEDIAN", "Mediana" }, { "VPC_MSG_CALCULATION_FIRST_QUARTILE",
			"Pierwszy kwartyl" }, { "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Trzeci kwartyl" }, {
			"VPC_MSG_CALCULATION_QUANTILE", "Kwantyl" }, { "VPC_MSG_CALCULATION_COUNT", "Liczba" }

	};
}
