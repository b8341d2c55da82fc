/*
 * Builds interval label strings such as "[ 0 ; 10 [". It picks a syntax singleton by name and
 * appends the syntax prefix, the begin value, the separator, the end value, and the suffix for an
 * included or excluded upper bound. Example: "basic_syntax" with "1", "5" gives " 1 .. 5 ".
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

public final class DataIntervalBuilder
{

	private static String getStringForDataInterval(IDataIntervalSyntax dataIntervalSyntax, String begin, String end,
			boolean includedUpperBound)
	{
		// 64 is only the initial capacity; longer labels make the builder grow.
		StringBuilder stringBuilder = new StringBuilder(64);
		stringBuilder.append(dataIntervalSyntax.getPrefix());
		stringBuilder.append(begin).append(dataIntervalSyntax.getInterval());
		stringBuilder.append(end);
		if (includedUpperBound)
		{
			stringBuilder.append(dataIntervalSyntax.getSuffixIncludeUpperBound());
		}
		else
		{
			stringBuilder.append(dataIntervalSyntax.getSuffixExcludeUpperBound());
		}

		return stringBuilder.toString();
	}

	public static String getIntervalString(String syntaxType, String begin, String end, boolean includedUpperBound)
	{
		IDataIntervalSyntax dataIntervalSyntax = getIntervalBuilder(syntaxType);
		return getStringForDataInterval(dataIntervalSyntax, begin, end, includedUpperBound);
	}

	private static IDataIntervalSyntax getIntervalBuilder(String syntaxType)
	{
		IDataIntervalSyntax dataIntervalSyntax;

		// A null syntax name throws NullPointerException here; any unrecognized name falls back to
		// the ISO syntax.
		if (syntaxType.equals("iso_syntax"))
		{
			dataIntervalSyntax = ISODataIntervalString.getInstance();
		}
		else if (syntaxType.equals("us_syntax"))
		{
			dataIntervalSyntax = USDataIntervalString.getInstance();
		}
		else if (syntaxType.equals("basic_syntax"))
		{
			dataIntervalSyntax = BasicDataIntervalString.getInstance();
		}
		else
		{
			dataIntervalSyntax = ISODataIntervalString.getInstance();
		}
		return dataIntervalSyntax;
	}
}
