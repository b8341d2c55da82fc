/*
 * Border contract: six int style codes, zero to five, and a calc method every implementation
 * supplies.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border;

/**
	This is the interface all borders must support
*/

public interface IBorder
{
	/**
	 * Plain ints, so any int value compiles where a style is expected.
	 */
	public static final int BORDER_NONE = 0;
	public static final int BORDER_BEVEL = 1;
	public static final int BORDER_BEVEL_RAISED = 2;
	public static final int BORDER_BEVEL_LOWERED = 3;
	public static final int BORDER_LINE = 4;
	public static final int BORDER_LINE_DOUBLE	= 5;
	
	public void calc();
}
