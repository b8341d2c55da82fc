/*
 * Supplies English display labels for calculation kinds, keyed by message identifiers, through the
 * standard Java resource bundle lookup.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_en extends ListResourceBundle {
	/**
	 * ListResourceBundle calls this to build its key table, returning the one shared array.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs an exact-match key with its English text; a key absent here and from any
	 * parent bundle makes getString throw MissingResourceException.
	 */
	static final Object[][] contents = {
			{ "VPC_MSG_CALCULATION_NONE", "No calculation" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_SUM", "Sum" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_AVERAGE", "Average" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_MIN", "Minimum" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_MAX", "Maximum" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_PERCENTAGE", "Percentage" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_OTHER", "Other" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_MEDIAN", "Median" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_FIRST_QUARTILE", "First quartile" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Third quartile" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_QUANTILE", "Quantile" }, //$NON-NLS-1$
			{ "VPC_MSG_CALCULATION_COUNT", "Count" } //$NON-NLS-1$
	};

}
