package com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.MinMax;

/**
 * Exception class for reporting values out of range of max and min values.
 */
public class OutOfRangeException extends RuntimeException
{
	/**
	 * Creates an exception to report something is out of range
	 * 
	 * @param message
	 *            - explains the purpose of the value.
	 * @param min
	 *            - minimum range of allowed value.
	 * @param max
	 *            - maximum range of allowed value.
	 * @param value
	 *            - outside range value.
	 */
	public OutOfRangeException(String message, double min, double max, double value)
	{
		// The message carries the allowed range and the rejected value, so a caller can read the
		// failure without the calling code.
		super(message + ":-> Allowed range (" + min + "," + max + "); actual value was " + value);
	}

	/**
	 * Creates an exception to report something is out of range
	 * 
	 * @param message
	 *            - explains the purpose of the value.
	 * @param minMax
	 *            - range with minimum and maximum.
	 * @param value
	 *            - outside range value.
	 */
	public OutOfRangeException(String message, MinMax minMax, double value)
	{
		// minMax is read directly, so a null range throws NullPointerException here and the
		// out-of-range report is lost.
		super(message + ":-> Allowed range (" + minMax.getMin() + "," + minMax.getMax() + "); actual value was " + value);
	}

	/**
	 * Creates an exception to report something is out of range
	 * 
	 * @param min
	 *            - minimum range of allowed value.
	 * @param max
	 *            - maximum range of allowed value.
	 * @param value
	 *            - outside range value.
	 */
	public OutOfRangeException(double min, double max, double value)
	{
		// This form leaves out the purpose text, so the message holds only the range and the
		// value.
		super("Allowed range (" + min + "," + max + "); actual value was " + value);
	}

	/**
	 * Creates an exception to report something is out of range
	 * 
	 * @param minMax
	 *            - range with minimum and maximum.
	 * @param value
	 *            - outside range value.
	 */
	public OutOfRangeException(MinMax minMax, double value)
	{
		super("Allowed range (" + minMax.getMin() + "," + minMax.getMax() + "); actual value was " + value);
	}
}
