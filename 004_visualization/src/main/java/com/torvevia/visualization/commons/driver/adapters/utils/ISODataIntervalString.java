/*
 * Supplies the bracketed interval notation and is also the fallback syntax in DataIntervalBuilder,
 * as one shared instance. Begin "0" and end "10" give "[ 0 ; 10 ]" when the upper bound is
 * included and "[ 0 ; 10 [" when it is excluded.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

public final class ISODataIntervalString implements IDataIntervalSyntax
{
	private static final String IsoPrefix				= "[ ";
	private static final String IsoInterval				= " ; ";
	private static final String IsoSuffixExclude		= " [";
	private static final String IsoSuffixInclude		= " ]";

	private ISODataIntervalString()
	{
	}

	private static final ISODataIntervalString instance	= new ISODataIntervalString();

	public static ISODataIntervalString getInstance()
	{
		return instance;
	}

	public String getPrefix()
	{
		return IsoPrefix;
	}

	public String getInterval()
	{
		return IsoInterval;
	}

	public String getSuffixIncludeUpperBound()
	{
		return IsoSuffixInclude;
	}

	public String getSuffixExcludeUpperBound()
	{
		return IsoSuffixExclude;
	}
}
