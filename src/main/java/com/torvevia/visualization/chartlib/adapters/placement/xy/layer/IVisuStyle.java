/*
 * Defines a readable and writable style holding an edge color and an integer line width.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.graphic.VisuColor;

public interface IVisuStyle {
	VisuColor getEdgeColor();
	
	int getLineWidth();
	
	void setEdgeColor(VisuColor color);
	
	void setLineWidth(int width);
}
