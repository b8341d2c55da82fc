/*
 * French resource bundle for calculation labels: ListResourceBundle calls getContents to get the
 * static key-to-text table and looks labels up by key for the French locale.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_fr extends ListResourceBundle {
	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself, so every call yields the same pairs.
		return contents;
	}

	/**
	 * Each row pairs a message key with its French label; ListResourceBundle rejects null keys or
	 * values.
	 */
	final static Object[][] contents = { { "VPC_MSG_CALCULATION_NONE",
			"Aucun calcul" },
			{ "VPC_MSG_CALCULATION_SUM", "Somme" },
			{ "VPC_MSG_CALCULATION_AVERAGE", "Moyenne" },
			{ "VPC_MSG_CALCULATION_MIN", "Minimum" },
			{ "VPC_MSG_CALCULATION_MAX", "Maximum" },
			{ "VPC_MSG_CALCULATION_PERCENTAGE", "Pourcentage" },
			{ "VPC_MSG_CALCULATION_OTHER", "Autre" },
			{ "VPC_MSG_CALCULATION_MEDIAN", "Médiane" },
			{ "VPC_MSG_CALCULATION_FIRST_QUARTILE", "Premier quartile" },
			{ "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Troisième quartile" },
			{ "VPC_MSG_CALCULATION_QUANTILE", "Quantile" },
			{ "VPC_MSG_CALCULATION_COUNT", "Nombre" } };

}
