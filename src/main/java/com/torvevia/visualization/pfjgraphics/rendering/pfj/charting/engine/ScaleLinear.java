/*
 * Converts data values on a linear axis to fractions between 0 and 1 and back. The constructor
 * fixes min, max and their difference once, and both conversions use that cached range. By default
 * each conversion clamps out-of-range input to the interval; passing true for a_bAllowOutside
 * skips the clamp and extrapolates.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities.OutOfRangeException;

/**
 * A render scale for a linearly scaled range of data values.
 * 
 */
public class ScaleLinear implements IScale
{
	public final static boolean DEBUG = true;
	
	/** Construct a range for the given data values */
	public ScaleLinear(double a_dMinValue, double a_dMaxValue)
	throws IllegalArgumentException
	{
		assert(!Double.isNaN(a_dMinValue) && !Double.isNaN(a_dMaxValue));
		// 7.7777777E307 marks an unset value
		assert(a_dMinValue != 7.7777777E307 && a_dMaxValue != 7.7777777E307);
		m_dMinValue = a_dMinValue;
		m_dMaxValue = a_dMaxValue;
		m_dScaleRange = m_dMaxValue - m_dMinValue;
		// The range must be positive because valueToUnit divides by it, so equal or reversed
		// bounds throw.
		if (m_dScaleRange <= 0)
			throw new IllegalArgumentException("new ScaleLinear: dMinValue must be less than dMaxValue.");
	}

	/* IScale Implementation */
	public double getMinValue()
	{
		return m_dMinValue;
	}

	public double getMaxValue()
	{
		return m_dMaxValue;
	}

	public boolean containsValue(double a_dScaleValue)
	{
		return a_dScaleValue >= m_dMinValue && a_dScaleValue <= m_dMaxValue;
	}

	public double unitToValue(double a_dUnit) throws OutOfRangeException
	{
		return unitToValue(a_dUnit, false);
	}
	
	public double unitToValue(double a_dUnit, boolean a_bAllowOutside) 
	throws OutOfRangeException
	{
		if (!a_bAllowOutside)
		{
			// Clamping means a unit of 1.5 yields the max value.
			if (a_dUnit > 1)
				a_dUnit = 1;		
			else if (a_dUnit < 0)
				a_dUnit = 0;
		}
		// Example with min 10 and max 30: unit 0.25 gives 10 + 0.25 * 20 = 15.
		return m_dMinValue + (a_dUnit * m_dScaleRange);
	}

	public double valueToUnit(double a_dScaleValue) throws OutOfRangeException
	{
		return valueToUnit(a_dScaleValue, false);
	}
	
	public double valueToUnit(double a_dScaleValue, boolean a_bAllowOutside) 
	throws OutOfRangeException
	{
		if (!a_bAllowOutside)
		{
			if (a_dScaleValue < m_dMinValue )
				a_dScaleValue = m_dMinValue;
			else if (a_dScaleValue > m_dMaxValue )
				a_dScaleValue = m_dMaxValue;
		}
		// On that scale 15 gives (15 - 10) / 20 = 0.25; with a_bAllowOutside, 40 gives 1.5.
		return (a_dScaleValue - m_dMinValue) / m_dScaleRange;
	}

	/**
	 * Data members
	 */
	private double m_dMinValue;
	private double m_dMaxValue;
	private double m_dScaleRange;

}
