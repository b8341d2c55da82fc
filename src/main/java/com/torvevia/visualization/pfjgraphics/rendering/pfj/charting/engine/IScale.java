package com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities.OutOfRangeException;

/**
 * <p>The IScale interface.</p>
 * 
 *  <p>Maps a range of data values onto 0 - 1.0 unit range. 
 *  This concept (unitRefRangePercent) provides a way to talk about 
 *  GraphAxes values in a graphics library with only a
 *  few references to axes values.</p>
 *
 *  <p>The scale unit range is 0.0 to 1.0.</p>
 */
public interface IScale
{
	/**
	 *	This constant is used as an illegal or invalid data point indicator.
	 *
	 */
	public static final double kMISSING_DATA_VALUE = 7.7777777E307;

	/**
	 * Returns the minimum value on this scale.
	 */
	public double getMinValue();

	/**
	 * Returns the maximum value on this scale.
	 * @return	the maximum value on this scale.
	 */
	public double getMaxValue();

	/**
	 * Returns true if <code>fValue</code> is between the minimum and the
	 * maximum of the scale (inclusive).
	 *
	 */
	public boolean containsValue( double fValue );

	/**
	 * Maps a unit range value to a scale data value.
	 * May throw an OutOfRangeException if the supplied parameter is outside
	 * the inclusive range (0,1).
	 */
	public double unitToValue(double fUnitRefRangePercent) throws OutOfRangeException;

	/**
	 * Maps a unit range value to a scale data value.
	 * The range of valid values is (0,1), but is not enforced
	 * if <code>bAllowExtrapolation</code> is true.
	 *
	 */
	public double unitToValue(double fUnitRefRangePercent, boolean bAllowExtrapolation) throws OutOfRangeException;

	/**
	 * Inverse of the <code>unitToValue()</code> routines.
	 * May throw an OutOfRangeException if the fValue parameter is outside
	 * the scale's corresponding scale range.
	 */
	public double valueToUnit(double fValue) throws OutOfRangeException;

	/**
	 * Inverse of the <code>unitToValue()</code> routines.
	 * The range of valid values for fValue is the scale's corresponding value range;
	 * this range is not enforced
	 * if <code>bAllowExtrapolation</code> is true.
	 */
	public double valueToUnit(double fValue, boolean bAllowExtrapolation) throws OutOfRangeException;
}
