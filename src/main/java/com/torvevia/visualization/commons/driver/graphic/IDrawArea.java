package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuTextureType;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public interface IDrawArea {

	/**Set initial size of the draw area
	 * @param width initial draw area width
	 * @param height initial draw area height
	 */
	void setSize(double width, double height);

	/**Get draw area width as expected on the output canvas.
	 * @return a double with draw area width
	 */
	public double getWidth();

	/**Get draw area height as expected on the output canvas.
	 * @return a double with draw area height
	 */
	public double getHeight();

	/**Both width and height might be highly dependent on the target media and resolution.
	 * This will contain the target screen or printer resolution if relevant.
	 * @return the target resolution
	 */
	public int getDPI();

	/**Get draw area width as natively computed by the graphic drivers.
	 * @return a double with draw area width
	 */
	public double getNativeWidth();

	/**Get draw area height as natively computed by the graphic drivers.
	 * @return a double with draw area height
	 */
	public double getNativeHeight();

	/**set the draw area background
	 * @param bgColor
	 */
	void setBgColor(VisuColor bgColor);

	/**@deprecated use {@link #setBgColor(VisuColor)}
	 * Sets the background.
	 * @param bgColor
	 * @param compatibilityArgument
	 */
	@Deprecated
	void setBgColor(VisuColor bgColor, VisuColor compatibilityArgument);

	/** Set the maximum allowed clip area on the canvas.
		Nothing will be drawn outside of these bounds */
	void setClipRect(double clipx, double clipy, double clipWidth, double clipHeight);

	/**Draw a rectangle
	 * @param posX, the left most upper X
	 * @param posY, the top most upper Y
	 * @param width, the rect's width
	 * @param length, the rect's length
	 * @param color, the main color of the rect
	 * @param bordercolor, the border color
	 * @param borderThickness, 0 for no border
	 * @param borderFormat, see {@link RenderingTypes Border Format}
	 * @param fillingFormat, see {@link RenderingTypes FillingFormat}
	 */
	void rect(double posX, double posY, double width, double length, VisuColor color, VisuColor bordercolor, int borderThickness, int borderFormat);

	/**
	 * Same as the eight-argument version, with the filling format given explicitly.
	 */
	void rect(double posX, double posY, double width, double length, VisuColor color, VisuColor bordercolor, int borderThickness, int borderFormat, int fillingFormat);
	
	/**
	 * Adds a shadow option to the filling-format version.
	 */
	void rect(double posX, double posY, double width, double length, VisuColor color, VisuColor bordercolor, 
				int borderThickness, int borderFormat, int fillingFormat, int byteShadowOption);
	

	/**Draw a rounded corner rectangle
	 * @param params, the 13 parameters from {@link RenderingTypes} expanded as listed:
	 * @param posX, the left most upper X
	 * @param posY, the top most upper Y
	 * @param width, the rect's width
	 * @param length, the rect's length
	 * @param arcWidth, the rounding arc width
	 * @param arcHeight, the rounding arc heigh
	 * @param color, the main color of the rect
	 * @param bordercolor, the border color
	 * @param borderThickness, 0 for no border
	 * @param borderFormat, see {@link RenderingTypes Border Format}
	 * @param fillingFormat, see {@link RenderingTypes FillingFormat}
	 * @param shadowFormat, the shadow format
	 */
	void roundedRect(double posX, double posY, double width, double length,
	                final int arcWidth, final int arcHeight,
	                VisuColor color,
	                VisuColor bordercolor,
	                int borderThickness,
	                int borderFormat,
	                int fillingFormat,
	                int shadowFormat,
	                int linkID);

	/**
	 * draw an arbitrary polygon
	 * @param xpoints X coordinates. Cannot be null and must be same size as ypoints
	 * @param ypoints Y coordinates. Cannot be null and must be same size as xpoints
	 * @param npoints the number of points to draw 3 .. max(xpoints.length, ypoints.length)
	 * @param fillcolor Can be null, mandatory for alpha support
	 * @param bordercolor Can be null
	 */
	void polygon(final double[] xpoints, final double[] ypoints, int npoints,
	                final VisuColor fillcolor, final VisuColor bordercolor);
	
	/**
	 * Same as the five-argument polygon, with a connection style for joining the edges.
	 */
	void polygon(final double[] xpoints, final double[] ypoints, int npoints,
	                final VisuColor fillcolor, final VisuColor bordercolor,
	                final int connectionStyle);	

	/**Draw a circle or an arc
	 * @param centerX, center abscissa
	 * @param centerY, center ordinate
	 * @param width, circle radius in X axis
	 * @param length, circle radius in Y axis
	 * @param color, main circle color
	 * @param bordercolor, the border color
	 * @param startAngle, arc start angle in degrees, 0 for full circle
	 */
	void circle(double centerX, double centerY, double width, double length, VisuColor color,  VisuColor bordercolor);
	
	/**
	 * startAngle gives the start of the arc in degrees, and 0 draws the full circle.
	 */
	void circle(double centerX, double centerY, double width, double length, VisuColor color,  VisuColor bordercolor,int startAngle);

	/**
	 * Draws a cylinder centred on cx and cy. The meaning of alpha, br and tr is left to the
	 * implementation.
	 */
	void cylinder(final double cx, final double cy,
	                final double width, final double height, final double depth, final double alpha,
	                final double br, final double tr,
	                final VisuColor fillColor, final VisuColor bordercolor);
	
	/**
	 * Same as the cylinder above, with a connection style.
	 */
	void cylinder(final double cx, final double cy,
	                final double width, final double height, final double depth, final double alpha,
	                final double br, final double tr,
	                final VisuColor fillColor, final VisuColor bordercolor, final int connectionStyle);	

	/**
	 * Draws a surface whose edges rise to heightA and heightB.
	 */
	void surface(final double cx, final double cy,
	             final double width, final double length,
	             final double heightA, final double heightB,
	             final VisuColor fillColor, final VisuColor bordercolor);

	/**
	 * Draws a 3D ring sector between two radii and two angles, with separate colors for the top,
	 * lateral and bottom faces.
	 */
	void ringSector(double centerX, double centerY,
	           double radius01, double radius02,
	           double alpha1, double alpha2,
	           double depth, double choleY,
	           VisuColor fillColor,
	           VisuColor bordercolor,
	           VisuColor lateral,
	           VisuColor bottom);
	
	/**
	 * Same as the ring sector above, with a connection style.
	 */
	void ringSector(double centerX, double centerY,
           double radius01, double radius02,
           double alpha1, double alpha2,
           double depth, double choleY,
           VisuColor fillColor,
           VisuColor bordercolor,
           VisuColor lateral,
           VisuColor bottom,
           final int connectionStyle);	

	/**
	 * Draws a flat ring sector between two radii and two angles.
	 */
	void ring(double centerX, double centerY,
	           double radius01, double radius02,
	           double alpha1, double alpha2,
	           VisuColor fillColor,
	           VisuColor bordercolor);
	
	/**
	 * Same as the flat ring above, with a connection style.
	 */
	void ring(double centerX, double centerY,
	           double radius01, double radius02,
	           double alpha1, double alpha2,
	           VisuColor fillColor,
	           VisuColor bordercolor,
	           final int connectionStyle);	

	
	/**
	 * The text is drawn using the sizes, margins, angle and blocks already held by textDesc,
	 * anchored at posX and posY according to align.
	 */
	public void drawText(FormattedText textDesc, double posX, double posY, int align);

	/**
	 * Draw a line.
	 *
	 * @param x1 the x-coordinate of the start point.
	 * @param y1 the y-coordinate of the start point.
	 * @param x2 the x-coordinate of the end point.
	 * @param y2 the y-coordinate of the end point.
	 * @param c the color to draw
	 * @param linew line width in points
	 */
	void line(double x1, double y1, double x2, double y2, VisuColor c, int linew);

	/**
	 * Draw a line.
	 *
	 * @param x1 the x-coordinate of the start point.
	 * @param y1 the y-coordinate of the start point.
	 * @param x2 the x-coordinate of the end point.
	 * @param y2 the y-coordinate of the end point.
	 * @param c the color to draw
	 * @param linew line width in points
	 * @param dashed draw a dashed line if true
	 */
	void line(double x1, double y1, double x2, double y2, VisuColor c, int linew, boolean dashed);

	/**
	 * Draw a line.
	 *
	 * @param x1 the x-coordinate of the start point.
	 * @param y1 the y-coordinate of the start point.
	 * @param x2 the x-coordinate of the end point.
	 * @param y2 the y-coordinate of the end point.
	 * @param c the color to draw
	 * @param linew line width in points
	 * @param dashed draw a dashed line if true
	 * @param dash length of dash-period in points ignored 0 if dashed is false
	 */
	void line(double x1, double y1, double x2, double y2, VisuColor c, int linew, boolean dashed, int dash);

	/**
	 * Draw a horizontal line.
	 * optimized for horizontal tickmarks on axis
	 *
	 * @param minX the x-coordinate of the start point.
	 * @param maxX the x-coordinate of the end point.
	 * @param y the y-coordinate for this line
	 * @param c the color to draw
	 */
	void hLine(double minX, double maxX, double y, VisuColor c);


	/**
	 * Draw a horizontal line.
	 * optimized for horizontal tickmarks on axis
	 *
	 * @param minX the x-coordinate of the start point.
	 * @param maxX the x-coordinate of the end point.
	 * @param y the y-coordinate for this line
	 * @param c1 the color to draw
	 * @param c2 secondary color
	 * @param bt line thickness
	 */
	void hLine(double minX, double maxX, double y, VisuColor c1, VisuColor c2, int bt);

	/**
	 * Draw a vertical line.
	 * optimized for vertical tickmarks on axis
	 *
	 * @param minY the y-coordinate of the start point.
	 * @param maxY the y-coordinate of the end point.
	 * @param x the x-coordinate for this line
	 * @param c the color to draw
	 */
	void vLine(double minY, double maxY, double x, VisuColor c);

	/**
	 * Draw a vertical line.
	 * optimized for vertical tickmarks on axis
	 *
	 * @param minY the y-coordinate of the start point.
	 * @param maxY the y-coordinate of the end point.
	 * @param x the x-coordinate of this line
	 * @param c1 the color to draw
	 * @param c2 secondary color
	 * @param bt line thickness
	 */
	void vLine(double minY, double maxY, double x, VisuColor c1, VisuColor c2, int bt);

	/**
	 * Draw a shaded Polygon
	 *
	 * @param xpoints coordinates of the vertices.
	 * @param ypoints coordinates of the vertices.
	 * @param npoints number of vertices
	 * @param c colors of the vertices -- expected to have same dimension as xpoints/ypoints
	 * @param filled whether to fill or not
	 * @param close whether to close or not (vertices closed implicitly)
	 */
	void shadedPolygon(double[] xpoints, double[] ypoints, int npoints, VisuColor[] c, boolean filled, boolean close);
	/**
	 * Draw a shaded polyline (ie. style unspecified)
	 *
	 * @param xpoints coordinates of the vertices.
	 * @param ypoints coordinates of the vertices.
	 * @param npoints number of vertices
	 * @param c colors of the vertices -- expected to have same dimension as xpoints/ypoints
	 */
	void shadedPolyLine(double[] xpoints, double[] ypoints, int npoints, VisuColor[] c);
	/**
	 * Draw an arc
	 * @param x x coordinate of upper left corner
	 * @param y y coordinate of upper left corner
	 * @param w the bounding rect's width in points
	 * @param d the bounding rect's length in points
	 * @param a the start angle
	 * @param b the end angle
	 * @param c the color to draw
	 */
	void arc(double x, double y, double w, double d, double a, double b, VisuColor c);

	/**
	 * Draw an arc
	 * @param x x coordinate of upper left corner
	 * @param y y coordinate of upper left corner
	 * @param w the bounding rect's width in points
	 * @param d the bounding rect's length in points
	 * @param a the start angle
	 * @param b the end angle
	 * @param c the color to draw
	 * @param lineWidth the line width
	 */
	void arc(double x, double y, double w, double d, double a, double b, VisuColor c, int lineWidth);

	/**
	 * Draws the icon at the given position with an optional border color.
	 */
	void drawIcon(Icon icon, double posX, double posY, VisuColor borderColor);
	
	/**
	 * Opens a named group that the following drawing calls belong to until endGroup. Parent links
	 * this group into a group hierarchy.
	 */
	void startGroup(java.lang.String id,double posX,double posY,double width,double length,java.util.Map data,int parent);

	/**
	 * Opens a named group whose properties come as alternating key/value pairs (keys x, y, w, h
	 * and i give the position, size and importance) and/or as a map.
	 */
	void startGroup(String name, Object[] propertiesAsArray, Map propertiesAsMap);
	
	/**
	 * Calls must be paired with startGroup, in nesting order.
	 */
	void endGroup();
	
	/**
	 * Base method for gradient color definition
	 * @param	startColor the start color
	 * @param	endColor the end color
	 * @param	startX x-coordinate of the gradient start
	 * @param	startY y-coordinate of the gradient start
	 * @param	endX x-coordinate of the gradient end
	 * @param	endY y-coordinate of the gradient end
	 * @param   _visuOrientation the gradient orientation
	 */
	int gradientColor(final int startColor, final int endColor,
						final int startX, final int startY, final int endX, final int endY,
						com.torvevia.visualization.graphic.VisuGradientOrientationType _visuOrientation);

	/**
	 * Create an extended color with properties from a given color.
	 * @param	color Base color
	 * @param	template Extended template
	 * @param	properties Extended properties
	 */
	int extendedColor(final int color, final int template,
	                  final ArrayList<Object> properties);

	/**
	 * @param p_pattern pattern id to build from
	 * @param forecolor foreground
	 * @param backcolor background
	 * @param alpha ranges from [0..255]
	 * @param density from one to four, depending of the density
	 */
	@Deprecated
	int patternColor(final String p_pattern, final int forecolor,
	                 final int backcolor, final int alpha, final int density);

		/**
	 * @param pattern a gif image to build from
	 * @param forecolor foreground
	 * @param backcolor background
	 * @param alpha ranges from [0..255]
	 * @param density from one to four, depending of the density
	 */
	@Deprecated
	int patternColor(final URL pattern, final int forecolor,
	                 final int backcolor, final int alpha, final int density);

	/**
	 * @param pattern the pattern url in gif format
	 * @param forecolor foreground
	 * @param backcolor background
	 * @param orientation the texture orientation
	 * @param density the pattern density
	 */
	int patternColor(final URL pattern, final int forecolor, final int backcolor, final VisuTextureType orientation, final int density);


	/**
	 * Paint a repeat surface using a calibration dimension and a pattern describing id.
	 * @param colors the pattern description in the format [xoffset|yoffset|pattern-id] {0..19}
	 * @param forecolor foreground
	 * @param backcolor background
	 * @param patternwidth pattern witdh
	 * @param patternheight pattern height
	 * @param alpha ranges from [0..255]
	 * @param density from 1..4 depending of the density
	 */
	@Deprecated
	int patternColor(final int[] colors, final int forecolor,
	                 final int backcolor, final int patternwidth,
	                 final int patternheight, final int alpha, final int density);

	/**
	 * Paint a repeat surface using { xoffset | yoffset | id } description
	 * @param colors the pattern description
	 * @param forecolor
	 * @param backcolor
	 * @param patternwidth
	 * @param patternheight
	 * @param orientation one of DIAGONAL/LATERAL/VERTICAL/HORIZONTAL
	 * @param density [1..4]
	 */
	int patternColor(final int[] colors, final int forecolor, final int backcolor,
	                            final int patternwidth, final int patternheight,
	                            final VisuTextureType orientation, final int density);

	/**
	 * Returns the renderer that backs this draw area.
	 */
	public com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer getRenderer();

	/**
	 * Sets the data context that later drawing calls are tagged with.
	 */
	void setCurrentDataContext(DataContext dc);

	/**
	 * Sets the region id that later drawing calls are tagged with.
	 */
	void setCurrentRegionId(String regionId);

	/**
	 * Sets the region id and the data context that later drawing calls are tagged with.
	 */
	default void setCurrentDataContext(String regionId, DataContext dc)
	{
		setCurrentRegionId(regionId);
		setCurrentDataContext(dc);
	}

	public void polygonEx(int[] colorKey, double xCenter, double yCenter, double width, double height, double percent, VisuColor morph, VisuColor bottomColor);

	/**
	 * Applies a ghost effect to the drawing.
	 */
	public void applyGhostEffect();

	/**
	 * Stores a named property on this draw area.
	 */
	void addProperty(String key, Object obj);
	
	/**
	 * The object returned here must be passed back to postApplyFilter for the same filter, so
	 * every drawing call made in between gets the filter.
	 */
	public Object preApplyFilter(Filter2D filter);

	/**
	 * Draws a polygon with holes: each xs[i]/ys[i] pair is one closed ring.
	 */
	void complexPolygon(double[][] xs, double[][] ys, VisuColor edgeColor, VisuColor fillColor, int lineWidth);

	/**
	 * Returns a property of the current group, or null.
	 */
	Object getPropertyValue(String name);
	
	/**
	 * typeObj must be the value returned by the matching preApplyFilter.
	 */
	public void postApplyFilter(Filter2D filter,final Object typeObj);
}
