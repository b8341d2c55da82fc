/*
 * Zone of a multi-chart that hosts one sub chart adapter and hands it the zone's own rectangle.
 * layout copies the zone's position and size into the sub chart's base layout and then lays the
 * sub chart out. render draws a frame and then asks that base layout to draw, so it depends on
 * layout having placed it first.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseMultiChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseSubChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

/**  
 * Implements a chart element which holds a sub view.
 * 
 */
public class MultiChartZone extends BaseSubChartElement
{
	private BaseChartAdapter subChart_;
	
	public MultiChartZone(BaseChartAdapter subChart, BaseMultiChartAdapter chart, DataContext dataContext, Rectangle r, IRegion region)
	{
		super(chart, dataContext, r, region);
		
		subChart_ = subChart;
	}

	/**
	 * Gets the preferred size.
	 * @return the preferred size (null if not overriden)
	 */
	@Override
	public Size getPreferredSize()
	{
		return null;
	}

	/**
	 * get the sub chart
	 */
	public BaseChartAdapter getSubChart()
	{
		return subChart_;
	}
	
	/**
	 * Layouts the element.
	 * @param graphicMap the graphic map
	 */
	@Override
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		// The position is set before subChart_.layout so the sub chart arranges itself inside this
		// zone's bounds.
		subChart_.getBaseLayout().setPositionAndSize(new Rectangle(getX(), getY(), getWidth(), getHeight()));
		subChart_.layout(graphicMap, retrieveInvisible);
	}

	/**
	 * Renders the element.
	 * @param da the produced see @IDrawArea
	 */
	@Override
	public void render(IDrawArea da) 
	{
		double x = getX();
		double y = getY();
		double h = getHeight();
		double w = getWidth();
		
		// An empty zone, such as one of width 0, draws nothing and leaves the draw area's data
		// context untouched.
		if (h <= 0 || w <= 0)
			return;
		
		IRegion region = getRegion();
		// Everything drawn until the reset at the end, including the sub chart, is tied to this
		// zone's region id and data context.
		da.setCurrentDataContext(region.getId(), region.getDataContext());

		VisuColor edge = (VisuColor)region.getPropertyValue("edgecolor");
		
		boolean is3d = ((VisuBool)getBaseChartAdapter().getRootPropertyValue("graphiceffects/zoneEmboss")).booleanValue();
		if (is3d)
		{
			VisuColor ledge = edge.lighter();
			VisuColor dedge = edge.darker();
			// When lighter() returns the same color, the light lines use the darker tone lightened
			// instead.
			if (ledge.equals(edge))
				ledge = dedge.lighter();
			// The top and left lines use the light tone and the right and bottom lines use the
			// dark one, each inset by one unit, giving a raised look.
			da.line(x+1, y+1, x+w-1, y+1, ledge, 1, false);
			da.line(x+1, y+1, x+1, y+h-1, ledge, 1, false);
			da.line(x+w-1, y+1, x+w-1, y+h-1, dedge, 1, false);
			da.line(x+1, y+h-1, x+w-1, y+h-1, dedge, 1, false);
		}
		else
			da.rect(x, y, x+w, y+h, edge, VisuColor.TRANSPARENT, 0, 15, 1, 5);

		// The sub chart is drawn after the frame, so it lies on top of it.
		subChart_.getBaseLayout().render(da);
		da.setCurrentDataContext(null, null);
	}	
}
