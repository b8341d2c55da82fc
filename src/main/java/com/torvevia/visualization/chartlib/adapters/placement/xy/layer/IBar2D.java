/*
 * Bar contract with a settable label flag, whose drawTo overload also takes line width and a
 * labelled argument.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

public interface IBar2D extends BasicBar {
	public boolean hasLabel();
	public void hasLabel(boolean labelled);
	
	public SquareAreaMap drawTo(double coor, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth, boolean labelled);	
}
