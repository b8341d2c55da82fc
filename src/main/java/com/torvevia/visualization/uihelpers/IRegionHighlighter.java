/*
 * Draws the highlight for the region the panel reports as hovered.
 */
package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.graphic.IRegion;

public interface IRegionHighlighter {

	void regionChanged(VisualizationPanel panel, IRegion region);
	void drawHighlight(VisualizationPanel panel);
}
