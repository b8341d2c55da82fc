package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.Properties;

/**
 * Contract for chart elements that are placed, sized, laid out and then rendered.
 */
public interface IChartElement
{
	void setX(double x);

	void setY(double y);

	void setWidth(double width);

	void setHeight(double height);

	void setSize(double width, double height);

	void setSize(Size size);

	/**
	 * Size the element wants before placement; the size actually given may differ.
	 */
	Size getPreferredSize();

	Size getSize();

	double getX();

	double getY();

	double getWidth();

	double getHeight();

	Rectangle getPositionAndSize();

	/**
	 * Sets both the position and the size of the chart element.
	 * 
	 * @param rect
	 *            the new position and size rectangle.
	 */
	void setPositionAndSize(Rectangle rect);

	/**
	 * Sets the location of the upper left corner of the chart element.
	 * 
	 * @param x
	 *            x pos
	 * @param y
	 *            y pos
	 */
	void setPosition(double x, double y);

	/**
	 * Returns the list of chart element realization properties as a Properties object.
	 * 
	 * @return a Properties instance containing the list of properties; or <code>null</code> if
	 *         there are no properties yet.
	 */
	Properties getProperties();

	/**
	 * Layout the element before the chart is rendered.
	 * 
	 * @param map
	 *            the graphic map used by the context.
	 * @param isLegend
	 *            <code>true</code> if the chart is a legend-only chart, <code>false</code>
	 *            otherwise.
	 */
	void layout(VisuGraphicMap map, boolean isLegend);

	/**
	 * Called after layout, when position and size are final.
	 */
	void render(IDrawArea drawArea);

	/**
	 * Area covered by the element once it has been laid out.
	 */
	IRegion getRegion();
}
