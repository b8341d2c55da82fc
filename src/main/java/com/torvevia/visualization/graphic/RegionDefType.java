/*
 * Two-instance type-safe enumeration of region types, static and dynamic. value() and xmlValue()
 * return the same code, and toString looks up its name in SVALUES.
 */
package com.torvevia.visualization.graphic;

public final class RegionDefType
{
	private final int value_;

	public static final int I_STATIC    = 0;
	public static final int I_DYNAMIC   = 1;  

	/**
	 * Indexed by value_, so "STATIC" must stay at 0 and "DYNAMIC" at 1.
	 */
	private static final String[] SVALUES = { "STATIC", "DYNAMIC" };

	private RegionDefType(int i)
	{
		value_ = i;
	}

	public int value()
	{
		return value_;
	}
	
	/**
	 * @return the code of the type in XML (0 static, 1 dynamic)
	 */
	public int xmlValue()
	{
		return value_;
	}

	public String toString()
	{
		return SVALUES[value_];
	}

	public static final RegionDefType STATIC  = new RegionDefType(I_STATIC);
	public static final RegionDefType DYNAMIC  = new RegionDefType(I_DYNAMIC);
}
