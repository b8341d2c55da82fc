package com.torvevia.visualization.uihelpers;

/**
 * The default implementation of a <code>ISelectionRenderer</code>. 
 * <code>DefaultSelectionRenderer</code> draws the selected area in the color and stroke
 * specified in it's properties.
 */
public class DefaultSelectionRenderer implements ISelectionRenderer {

	private int color_;
	private int stroke_;
	
	/**
	 * Creates an instance of the <code>DefaultSelectionRenderer</code>.
	 * Default color used is yellow and default stroke width is 3.
	 */
	public DefaultSelectionRenderer() {
		// The default is opaque yellow as a packed ARGB int.
		this(0xffffff00, 3);
	}

	/**
	 * Creates an instance of the <code>DefaultSelectionRenderer</code>.
	 * 
	 * @param color The renderer color.
	 * @param stroke The renderer stroke.
	 */
	public DefaultSelectionRenderer(int color, int stroke) {
		setColor(color);
		setStroke(stroke);
	}
	
	/**
	 * Gets the color in which to draw the selected area.
	 * 
	 * @return The color in which to draw the selected area.
	 */
	public int getColor() {
		return color_;
	}

	/**
	 * Sets the color in which to draw the selected area.
	 * 
	 * @param color The color in which to draw the selected area.
	 */
	public void setColor(int color) {
		color_ = color;
	}

	/**
	 * Gets the stroke of the strings to draw the selected area.
	 * 
	 * @return The stroke of the strings to draw the selected area.
	 */
	public int getStroke() {
		return stroke_;
	}

	/**
	 * Sets the stroke of the strings to draw the selected area.
	 * 
	 * @param stroke The stroke of the strings to draw the selected area.
	 */
	public void setStroke(int stroke) {
		stroke_ = stroke;
	}
	
	/**
	 * Prepare the viewer for the rendering to start.
	 * 
	 * @param viewer The viewer that will be rendered.
	 */
	public void startDrawing(IChartViewer viewer) {
	}
	
	/**
	 * Draw a selected area.
	 * 
	 * @param viewer The viewer that will be drawn.
	 * @param outLine The outLine of the area.
	 * @param key The key points of the area.
	 */
	public void drawSelectedArea(IChartViewer viewer, VisualizationPanel.PolygonShape outLine, VisualizationPanel.PolygonShape key) {
		viewer.drawPolygon(outLine, color_, stroke_, null);
		// The key points are optional. Each one is drawn as a circle of radius 5 at the matching X
		// and Y index.
		for (int i=0; key != null && i<key.getCount(); i++) {
			viewer.drawCircle(key.getX()[i], key.getY()[i], 5, color_, stroke_, null);
		}
	}

	
	/**
	 * Notifies the renderer that the selection is over.
	 * 
	 * @param viewer The viewer that will be drawn or the rendering process over.
	 */
	public void endDrawing(IChartViewer viewer) {
	}

}
