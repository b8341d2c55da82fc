/*
 * Describes the look of one chart element through properties you can read and set: fill and border
 * colors with separate transparency flags, fill type, gradient, texture, drop shadow, stroke and
 * intensity. Paint calls draw lines, ovals, polygons, rectangles and any Shape with that look into
 * a Graphics2D. AxisObj builds one BlackBoxObj from the perspective and an IdentObj for each grid
 * kind or label and hands it to the draw code.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Look of one chart element (fill, border, gradient, texture, shadow) and the painting of
 * shapes with it.
 */
public interface IBlackBox
{
	Object clone(Object other);

	boolean copyGradientColors(List<ColorPinObj> colors);

	Color getBorderColor();

	Color getDropShadowColor();

	Dimension getDropShadowOffset();

	Color getFillColor();

	FillGradientObj getFillGradientObj();

	int getFillType();

	Color getGradientColorAt(double pos);

	int getGradientDirection();

	double getIntensity();

	Stroke getPenStroke();

	Image getTexture();

	boolean getTransparentBorderColor();

	boolean getTransparentFillColor();

	boolean isSpecularLight();

	/**
	 * The stroke is given with each call, apart from the one getPenStroke reports.
	 */
	void paintLine(Graphics2D g2, Point start, Point end, Stroke stroke);

	void paintOval(Graphics2D g2d, Rectangle oval, boolean drawDashed);

	void paintPolygon(Graphics2D g2d, Polygon p);

	void paintRect(Graphics2D g, Rectangle rect);

	void paintRectDotted(Graphics2D g, Rectangle rect, boolean drawDashed, boolean drawDashedBorderOnly);

	void paintShape(Graphics2D g, Shape s);

	void setAnchorRect(Rectangle2D anchorRect);

	void setBorderColor(Color c);

	void setBorderProperties(IdentObj id);

	void setFillColor(Color c);

	void setHighlightColor(Color c);

	void setIntensity(double intensity);

	void setRenderingTweaks(IdentObj elemID);

	void setTransparentBorderColor(boolean transparent);

	void setTransparentFillColor(boolean transparent);
}
