/*
 * Type-safe enumeration of region actions. The private constructor means the seven static
 * constants are the only instances, so they can be compared by identity. toString looks up the
 * name in SVALUES using the numeric value.
 */
package com.torvevia.visualization.graphic;

public final class RegionActionType
{
	private final int value_;

	public static final int I_MOVE          = 0;
	public static final int I_DELETE        = 1;
	public static final int I_RESIZE        = 2;
	public static final int I_COLOR         = 3;
	public static final int I_EXPLODE       = 4;
	public static final int I_XMOVE         = 5;
	public static final int I_YMOVE         = 6;    

	/**
	 * Indexed by value_, so the order must match the I_ constants; for example, value 4 gives
	 * "EXPLODE".
	 */
	private static final String[] SVALUES = { "MOVE", "DELETE", "RESIZE", "COLOR", "EXPLODE", "XMOVE", "YMOVE" };

	private RegionActionType(int i)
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

	public static final RegionActionType MOVE  = new RegionActionType(I_MOVE);
	public static final RegionActionType DELETE  = new RegionActionType(I_DELETE);
	public static final RegionActionType RESIZE  = new RegionActionType(I_RESIZE);
	public static final RegionActionType COLOR  = new RegionActionType(I_COLOR);
	public static final RegionActionType EXPLODE  = new RegionActionType(I_EXPLODE);
	public static final RegionActionType XMOVE  = new RegionActionType(I_XMOVE);
	public static final RegionActionType YMOVE  = new RegionActionType(I_YMOVE);    
}
