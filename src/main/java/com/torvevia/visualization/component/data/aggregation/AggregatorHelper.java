package com.torvevia.visualization.component.data.aggregation;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

/**
 * Helper class for CVOM aggregation.
 * 
 */
abstract class AggregatorHelper {
	
	/**
	 * Finite bounds just below the invalid marker value 1.7e308.
	 */
	public static final double CLOSE_TO_POSITIVE_INFINITY = 1.7e307;
	
	public static final double CLOSE_TO_NEGATIVE_INFINITY = -1.7e307;

	private AggregatorHelper() {}
	
	// NaN and 1.7e308 are treated as invalid values
	public static boolean isValid(final double d) {
		// Exact comparison: only the value 1.7e308 itself is rejected, not values near it.
		final boolean isInvalid = Double.isNaN(d) || (d == DoubleValueData.NoValue);
		
		return !isInvalid;
	}	
}
