package com.torvevia.visualization.uihelpers;

/**
 * ISelectionRenderer defines the interface of a renderer meant to visualize the selected areas of the chart. 
 */
public interface ISelectionRenderer {
	
	/**
	 * Prepare the viewer for the rendering to start.
	 * 
	 * @param viewer The viewer that will be rendered.
	 */
	void startDrawing(IChartViewer viewer);
	
	/**
	 * Draw a selected area.
	 * 
	 * @param viewer The viewer that will be drawn.
	 * @param outLine The outLine of the area.
	 * @param key The key points of the area.
	 */
	void drawSelectedArea(IChartViewer viewer, VisualizationPanel.PolygonShape outLine, VisualizationPanel.PolygonShape key);
	
	/**
	 * Notifies the renderer that the selection is over.
	 * 
	 * @param viewer The viewer that will be drawn or the rendering process over.
	 */
	void endDrawing(IChartViewer viewer);
}
