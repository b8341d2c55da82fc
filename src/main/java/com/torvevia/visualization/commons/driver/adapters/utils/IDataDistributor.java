/*
 * Computes the tick values that split a numeric span into ranges.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

public interface IDataDistributor
{

	public double[] computeTicks(int iRangeCount, double dMinimalBound, double dMaximalBound,
			boolean bRangeHasBeenDefined);
}
