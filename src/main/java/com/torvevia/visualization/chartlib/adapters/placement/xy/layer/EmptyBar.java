/*
 * A bar that draws nothing: it has no label, returns null for every area map and text position,
 * and ignores both warning flags.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;

public class EmptyBar implements BasicBar {
	private final DataContext dc_;
	
	public EmptyBar(DataContext dc) {
		this.dc_ = dc;
	}
	
	public void setLogWarning(boolean logWarning) {
	}

	public void setNegWarning(boolean negWarning) {
	}
	
	public boolean hasLabel() {
		return false;
	}

	public SquareAreaMap close(DataContext dc) {
		return null;
	}

	public SquareAreaMap drawTo(double coor, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth) {
		return null;
	}

	public TextPos getInnerTextPos(double coor) {
		return null;
	}

	public TextPos getOuterTextPos(double coor) {
		return null;
	}

	/**
	 * Only sets and then clears this bar's data context on the draw area, and only when one was
	 * given.
	 */
	public void paint(IDrawArea da) {
		if (dc_ != null) {
			da.setCurrentDataContext(null, dc_);
			da.setCurrentDataContext(null, null);
		}
	}
}
