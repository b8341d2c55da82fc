/*
 * Romanian resource bundle that maps calculation-type message keys to display labels, found by
 * ResourceBundle through the _ro locale suffix.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ro extends ListResourceBundle
{
	/**
	 * Hands over the shared array itself, from which ListResourceBundle builds its key lookup when
	 * first queried.
	 */
	@Override
	public Object[][] getContents (){ return contents; }

	/**
	 * Each row pairs a string key with its label; a null key or value makes loading this bundle
	 * throw NullPointerException.
	 */
	static final Object[][] contents =
	{
			{"VPC_MSG_CALCULATION_NONE", "Fără calcul"},
			{"VPC_MSG_CALCULATION_SUM", "Total"},
			{"VPC_MSG_CALCULATION_AVERAGE", "Medie"},
			{"VPC_MSG_CALCULATION_MIN", "Minim"},
			{"VPC_MSG_CALCULATION_MAX", "Maxim"},
			{"VPC_MSG_CALCULATION_PERCENTAGE", "Procentaj"},
			{"VPC_MSG_CALCULATION_OTHER", "Altele"},
			{"VPC_MSG_CALCULATION_MEDIAN", "Median"},
			{"VPC_MSG_CALCULATION_FIRST_QUARTILE", "Prima cuartilă"},
			{"VPC_MSG_CALCULATION_THIRD_QUARTILE", "A treia cuartilă"},
			{"VPC_MSG_CALCULATION_QUANTILE", "Cuantilă"},
			{"VPC_MSG_CALCULATION_COUNT", "Numărare"}
	};
}
