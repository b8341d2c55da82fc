package com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities.OutOfRangeException;

/**
 * A render scale for a logarithmically scaled range of data values.
 *
 */
public class ScaleLog implements IScale
{
	public final static double MIN_SCALE_BASE = 2;
	public final static double MAX_SCALE_BASE = 100;

	public final static boolean DEBUG = true;
	
	/** Construct a range for the given data values, for a log-base-10 scale. */
	public ScaleLog(double a_dMinValue, double a_dMaxValue)
	{
		this(a_dMinValue, a_dMaxValue, 10);
	}

	/**
	 * Construct a range for the given data values.
	 * 
	 * Works for any arbitrary scale setting between MIN_SCALE_BASE and MAX_SCALE_BASE.
	 */

	public ScaleLog(double a_dMinValue, double a_dMaxValue, double a_dScaleBase)
	{
		assert(!Double.isNaN(a_dMinValue) && !Double.isNaN(a_dMaxValue) && !Double.isNaN(a_dScaleBase));
		// 7.7777777E307 marks an unset value
		assert(a_dMinValue != 7.7777777E307 && a_dMaxValue != 7.7777777E307);
		// The base is only checked by assert, so with assertions off an out-of-range base is
		// accepted.
		assert(a_dScaleBase >= MIN_SCALE_BASE && a_dScaleBase <= MAX_SCALE_BASE);
		m_dScaleBase = a_dScaleBase;
		m_dLogScaleBase = Math.log(m_dScaleBase);
		// Logarithms need positive bounds, and max must exceed min so the log range is non-zero.
		if (a_dMaxValue <= a_dMinValue || a_dMinValue <= 0)
			throw new IllegalArgumentException("new LinearScale: dMinValue must be less than dMaxValue.");
		m_dMinValue = a_dMinValue;
		m_dMaxValue = a_dMaxValue;
		// Ends are stored as logs in the scale base, using log(x)/log(base); with base 10, values
		// 1 and 1000 give 0 and 3.
		m_dLogMinValue = Math.log(m_dMinValue) / m_dLogScaleBase;
		m_dLogMaxValue = Math.log(m_dMaxValue) / m_dLogScaleBase;
		m_dLogScaleRange = m_dLogMaxValue - m_dLogMinValue;
		assert(m_dLogScaleRange > 0);
	}

	/* IScale Implementation */
	/** Min value of the logarithmic scale */
	public double getMinValue()
	{
		return m_dMinValue;
	}

	/** Max value of the logarithmic scale */
	public double getMaxValue()
	{
		return m_dMaxValue;
	}

	/** Check for validity of a value for this log scale */
	public boolean containsValue(double a_dScaleValue)
	{
		return a_dScaleValue >= m_dMinValue && a_dScaleValue <= m_dMaxValue;
	}

	/** Convert a 0-1 interpolated unit on the linear range, into a point on the logarithmic scale. */
	public double unitToValue(double a_dUnit) throws OutOfRangeException
	{
		return unitToValue(a_dUnit, false);
	}
	
	/** Convert a 0-1 interpolated unit on the linear range, into a point on the logarithmic scale. */
	public double unitToValue(double a_dUnit, boolean a_bAllowOutside) 
	throws OutOfRangeException
	{
		// Out-of-range units raise OutOfRangeException here instead of being clamped, unless
		// a_bAllowOutside is set.
		if (!a_bAllowOutside && (a_dUnit < 0 || a_dUnit > 1) )
			throw new OutOfRangeException(0, 1, a_dUnit);
		double dLogScaleValue = m_dLogMinValue + (a_dUnit * m_dLogScaleRange);
		// Interpolates in log space then exponentiates; with ends 1 and 1000 in base 10, unit 0.5
		// gives 10^1.5, about 31.6.
		return Math.pow(m_dScaleBase, dLogScaleValue);
	}

	/** Convert a point on the logarithmic scale into a 0-1 interpolated unit on 
	 * the linear range */
	public double valueToUnit(double a_dScaleValue) throws OutOfRangeException
	{
		return valueToUnit(a_dScaleValue, false);
	}
	
	/** Convert a point on the logarithmic scale into a 0-1 interpolated unit on 
	 * the linear range */
	public double valueToUnit(double a_dScaleValue, boolean a_bAllowOutside) 
	throws OutOfRangeException
	{
		// A value at or below zero with a_bAllowOutside set would give a NaN or infinite log.
		if (!a_bAllowOutside && (a_dScaleValue < m_dMinValue || a_dScaleValue > m_dMaxValue) )
			throw new OutOfRangeException(m_dMinValue, m_dMaxValue, a_dScaleValue);
		// With ends 1 and 1000 in base 10, value 100 gives log 2, i.e. unit 2/3.
		double dLogUnit = (Math.log(a_dScaleValue) / m_dLogScaleBase) - m_dLogMinValue;
		return dLogUnit / m_dLogScaleRange;
	}

	/**
	 * Data members
	 * 
	 * scale base is used as the log base.
	 */
	private final double m_dScaleBase;
	private final double m_dMinValue;
	private final double m_dMaxValue;
	private final double m_dLogScaleBase;
	private final double m_dLogMinValue;
	private final double m_dLogMaxValue;
	private final double m_dLogScaleRange;

}
