package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.adapters.rendering.Renderable;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

public interface IBasicBar extends Renderable {
	/**
	 * For generating a bar series:
	 *  1. invoke method {@link #drawTo(double,VisuColor,VisuColor,DataContext)} for all points in the same series of data
	 *  2. invoke {@link #close(DataContext)} for the last point
	 * @param coor
	 * @param color
	 * @param edgeColor
	 * @param dc
	 */
	SquareAreaMap drawTo(double coor, VisuColor color, VisuColor edgeColor, DataContext dc);
	
	SquareAreaMap close(DataContext dc);
	
	TextPos getOuterTextPos(double coor);
	
	TextPos getInnerTextPos(double coor);
	
	void paint(IDrawArea da);
	
	public void setLogWarning(boolean logWarning);
	public void setNegWarning(boolean negWarning);
	public boolean hasLabel();
}
