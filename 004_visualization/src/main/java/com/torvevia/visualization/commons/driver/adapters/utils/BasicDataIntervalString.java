/*
 * Supplies the plain interval notation used by DataIntervalBuilder as a single shared instance: a
 * leading space, " .. " between the bounds, and a trailing space whether or not the upper bound is
 * included, so begin "1" and end "5" give " 1 .. 5 ".
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

public final class BasicDataIntervalString implements IDataIntervalSyntax
{
	private static final String BasicPrefix			= " ";
	private static final String BasicInterval		= " .. ";
	private static final String BasicSuffixExclude	= " ";
	private static final String BasicSuffixInclude	= " ";

	private BasicDataIntervalString()
	{
	}

	private static final BasicDataIntervalString instance = new BasicDataIntervalString();

	public static BasicDataIntervalString getInstance()
	{
		return instance;
	}

	public String getPrefix()
	{
		return BasicPrefix;
	}

	public String getInterval()
	{
		return BasicInterval;
	}

	public String getSuffixIncludeUpperBound()
	{
		return BasicSuffixInclude;
	}

	public String getSuffixExcludeUpperBound()
	{
		return BasicSuffixExclude;
	}
}
