package com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.MinMax;

public class MinMaxStep
{
	/**
	 * Holds an axis range and tick step; min must not exceed max, and step may be zero only when
	 * min equals max.
	 */
	public MinMaxStep(double a_dMin, double a_dMax, double a_dStep)
	throws IllegalArgumentException
	{
		if (a_dMin > a_dMax)
			throw new IllegalArgumentException("dMin (" + a_dMin +
					" ) is > dMax (" + a_dMax + ")");
		// A zero step is allowed for a zero-width range so a single value can still be shown.
		if (a_dStep < 0 || (a_dStep == 0 && a_dMin != a_dMax))
			// if min and max are the same, its still nice to have the ability to show current min/max
			throw new IllegalArgumentException("dStep (" + a_dStep +
					" ) is <= 0");
		m_dMin = a_dMin;
		m_dMax = a_dMax;
		m_dStep = a_dStep;
	}
	
	/**
	 * Same checks as the other constructor, after first rejecting an invalid MinMax.
	 */
	public MinMaxStep(MinMax a_minmax, double a_dStep)
	{
		if( !a_minmax.isValid() )
			throw new IllegalArgumentException("MinMaxStep cannot be constructed from invalid MinMax " + a_minmax);
		double dMin = a_minmax.getMin();
		double dMax = a_minmax.getMax();
		if (dMin > dMax)
			throw new IllegalArgumentException("dMin (" + dMin +
					" ) is > dMax (" + dMax + ")");
		if (a_dStep < 0 || (a_dStep == 0 && dMin != dMax))
			// if min and max are the same, its still nice to have the ability to show current min/max
			throw new IllegalArgumentException("dStep (" + a_dStep +
					" ) is <= 0");
		m_dMin = dMin;
		m_dMax = dMax;
		m_dStep = a_dStep;
	}

	public double getMax()
	{
		return m_dMax;
	}

	public double getMin()
	{
		return m_dMin;
	}

	public double getStep()
	{
		return m_dStep;
	}
	
	public String toString()
	{
		return "MinMaxStep(" + m_dMin + ", " + m_dMax + ", " + m_dStep + ")";
	}
	
	protected final double m_dMin;
	protected final double m_dMax;
	protected final double m_dStep;
}
