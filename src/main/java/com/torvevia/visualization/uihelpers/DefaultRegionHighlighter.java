package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;

/**
 * The default implementation of a <code>IRegionHighlighter</code>. 
 * <code>DefaultRegionHighlighter</code> draws the border of the current region in the color and 
 * stroke specified in it's properties.
 */
public class DefaultRegionHighlighter implements IRegionHighlighter {

	private IRegion currentRegion_;
	private int color_;
	private int stroke_;

	/**
	 * Creates an instance of the <code>DefaultRegionHighlighter</code>.
	 * Default color used is red and default stroke width is 1.
	 */
	public DefaultRegionHighlighter() {
		// The color is a packed ARGB int, here opaque red, as used by the viewer's drawPolygon.
		this(0xffff0000, 1);
	}

	/**
	 * Creates an instance of the <code>DefaultRegionHighlighter</code>.
	 * 
	 * @param color The highlighter color.
	 * @param stroke The highlighter stroke.
	 */
	public DefaultRegionHighlighter(int color, int stroke) {
		setColor(color);
		setStroke(stroke);
	}
	
	/**
	 * Gets the color in which to draw the highlighted area.
	 * 
	 * @return The color in which to draw the highlighted area.
	 */
	public int getColor() {
		return color_;
	}

	/**
	 * Sets the color in which to draw the highlighted area.
	 * 
	 * @param color The color in which to draw the highlighted area.
	 */
	public void setColor(int color) {
		color_ = color;
	}

	/**
	 * Gets the stroke of the strings to draw the highlighted area.
	 * 
	 * @return The stroke of the strings to draw the highlighted area.
	 */
	public int getStroke() {
		return stroke_;
	}

	/**
	 * Sets the stroke of the strings to draw the highlighted area.
	 * 
	 * @param stroke The stroke of the strings to draw the highlighted area.
	 */
	public void setStroke(int stroke) {
		stroke_ = stroke;
	}


	/**
	 * Draw the highlight area. This method is called when the region has changed.
	 * 
	 * @param panel The panel where to draw the area.
	 */
	public void drawHighlight(VisualizationPanel panel)
	{
		if (currentRegion_ == null)
			return;
		
		// The region's overall shape is drawn first, then each extra coordinate set from index 1
		// onward.
		drawHighlight(panel.getViewer(), panel.getRegionShape(currentRegion_, null, null));
		
		RegionCoordinates[] oCoordinates = currentRegion_.getRegionCoordinates();
		if (oCoordinates.length < 2)
			return;
		
		VisualizationPanel.PolygonShape outLine = new VisualizationPanel.PolygonShape();
		for (int i=1; i<oCoordinates.length; i++)
		{
			// The outline object is reused for each pass, and it is drawn only when fillShape
			// reports success.
			if (panel.fillShape(outLine, null, oCoordinates[i]))
				drawHighlight(panel.getViewer(), outLine);
		}
		
	}

	
	private void drawHighlight(IChartViewer viewer, VisualizationPanel.PolygonShape polygon)
	{
		if (polygon != null)
		{
			boolean selectedLegendItem = false;
			// Regions whose ID starts with the legend prefix switch the viewer into legend
			// highlighting before the polygon is drawn.
			if (currentRegion_.getId().startsWith("root/legend"))
				selectedLegendItem = true;
			
			viewer.setHighlightLegendItem(selectedLegendItem);
			viewer.drawPolygon(polygon, color_, stroke_, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.uihelpers.IRegionHighlighter#regionChanged(com.torvevia.visualization.uihelpers.VisualizationPanel, com.torvevia.visualization.graphic.IRegion)
	 */
	public void regionChanged(VisualizationPanel panel, IRegion hoverRegion) {
		
		// The region is compared by reference, so hovering over the same region object does not
		// redraw.
		if (currentRegion_ == hoverRegion)
			return;
		
		currentRegion_ = hoverRegion;
		
		IChartViewer viewer = panel.getViewer();
		// Drawing happens between startOverlay and endOverlay. A null region still opens and
		// closes the overlay, which clears the previous highlight.
		viewer.startOverlay();
		drawHighlight(panel);
		viewer.endOverlay(true);
	}
}
