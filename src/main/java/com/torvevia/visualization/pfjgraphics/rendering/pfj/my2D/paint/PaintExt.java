package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.Paint;

/**
 * A gradient paint whose color stops can be replaced after it is built.
 */
public interface PaintExt extends Paint
{
	/**
	 * @param intervals the length of each color step (one less than the colors)
	 * @param colors    the colors at the stops
	 */
	void setIntervalsColors(double[] intervals, Color[] colors);
}
