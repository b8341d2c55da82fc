package com.torvevia.visualization.graphic;

/**
 * An enumeration of the available style types that are defined in {@link com.torvevia.visualization.graphic.VisuStyle}.
 *
 * @see VisuStyle
 * @see VisuStyles
 */
public enum VisuStyleType
{
	/**
	 * Datalabel style
	 */
	DATALABEL(XmlIntValues.DATALABEL);

	/**
	 * Integer code used by fromInt and fromString.
	 */
	private final int val_;

	VisuStyleType(int value)
	{
		val_ = value;
	}

	public int value()
	{
		return val_;
	}

	/**
	 * Creates an instance of VisuStyleType from its internal integer value.
	 * @param i the integer value
	 * @return the instance of VisuStyleType matching this integer value.
	 */
	public static VisuStyleType fromInt(int i)
	{
		switch (i)
		{
		// Each case here must match a constant in XmlIntValues.
		case XmlIntValues.DATALABEL:
			return DATALABEL;
		default:
			// Any unknown code is rejected with the exception built by EnumHelper.
			throw EnumHelper.throwInvalidIntValueException(i, VisuStyleType.class);
		}
	}

	/**
	 * Creates an instance of VisuStyleType from its String representation.
	 * @param string
	 * @return the instance of VisuStyleType matching this string.
	 */
	static VisuStyleType fromString(String string)
	{
		// Only the decimal integer form is accepted, not the constant name; for example "0" gives
		// DATALABEL.
		int type = 0;
		try
		{
			type = Integer.parseInt(string);
		}
		catch(NumberFormatException e)
		{
			throw EnumHelper.throwInvalidIntValueException(string, VisuStyleType.class);
		}
		return fromInt(type);
	}

	// Internal integer constants of the enumeration values.
	private static final class XmlIntValues
	{
		private static final int DATALABEL = 0;
	}
}
