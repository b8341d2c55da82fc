package com.torvevia.visualization.graphic;

/**
 * Type-safe enumeration of region visibility. The only instances are the four constants, which
 * map to the XML codes 0 to 3.
 */
public final class RegionDefVisiblity
{
	private final int value_;
	
	public static final int I_MANDATORY    = 0;
	public static final int I_ENABLE       = 1;
	public static final int I_DISABLE      = 2;
	public static final int I_NOTAVAILABLE = 3;

	/**
	 * Indexed by value_, so the order must match I_MANDATORY, I_ENABLE, I_DISABLE and I_NOTAVAILABLE.
	 */
	private static final String[] SVALUES = { "MANDATORY", "ENABLE", "DISABLE", "NOTAVAILABLE" };

	private RegionDefVisiblity(int i)
	{
		value_ = i;
	}

	public int value()
	{
		return value_;
	}
	
	public String toString()
	{
		return SVALUES[value_];
	}

	public static final RegionDefVisiblity MANDATORY  = new RegionDefVisiblity(I_MANDATORY);
	public static final RegionDefVisiblity ENABLE  = new RegionDefVisiblity(I_ENABLE);
	public static final RegionDefVisiblity DISABLE  = new RegionDefVisiblity(I_DISABLE);
	public static final RegionDefVisiblity NOTAVAILABLE  = new RegionDefVisiblity(I_NOTAVAILABLE);
}
