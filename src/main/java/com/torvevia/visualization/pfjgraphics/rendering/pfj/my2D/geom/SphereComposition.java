/*
 * Builds a one-layer drawing of a shaded sphere from a SphereView and a set of colors. Colors and
 * the specular flag can be set directly or copied from an IBlackBox. build takes the view's
 * contour ellipse, sizes the composition to its bounds plus a margin on each side, and makes a
 * radial paint over a square centered on the view's brightest point. That paint is drawn through a
 * FillRenderer wrapped in a ScaledRenderer and is kept for getSpherePaint.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint.RadialGradientPaint;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint.RadialGradientPaintExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.sun.Position;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

public class SphereComposition
{

	/**
	 * setSphereView must be called before build, which throws otherwise; getSpherePaint returns
	 * null until a visible build.
	 */
	public SphereComposition()
	{
		sphereView = null;
		bb = null;
		bounds = null;
		backgroundColor = Color.white;
		highlightColor = Color.green;
		midtoneColor = Color.blue;
		highlightInterval = 1.0D;
		midtoneInterval = 3D;
		m_bSpecularLightOn = true;
		sphereSize = 200;
		m_sphereFillPaint = null;
	}

	/**
	 * Midtone is taken from the box's border color and highlight from its fill color, replacing
	 * earlier setter values; bb is dereferenced at once, so it must not be null.
	 */
	public void setBlackBox(IBlackBox bb)
	{
		this.bb = bb;
		setMidtoneColor(bb.getBorderColor());
		setHighlightColor(bb.getFillColor());
		setSpecularLight(bb.isSpecularLight());
	}

	public IBlackBox getBlackBox()
	{
		return bb;
	}

	public int getSphereSize()
	{
		return sphereSize;
	}

	public void setSphereSize(int sphereSize)
	{
		this.sphereSize = sphereSize;
	}

	public double getHighlightInterval()
	{
		return highlightInterval;
	}

	public void setHighlightInterval(double highlightInterval)
	{
		this.highlightInterval = highlightInterval;
	}

	public void setSpecularLight(boolean bSpecularLightOn)
	{
		m_bSpecularLightOn = bSpecularLightOn;
	}

	public double getMidtoneInterval()
	{
		return midtoneInterval;
	}

	public void setMidtoneInterval(double midtoneInterval)
	{
		this.midtoneInterval = midtoneInterval;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public Color getHighlightColor()
	{
		return highlightColor;
	}

	public void setHighlightColor(Color highlightColor)
	{
		this.highlightColor = highlightColor;
	}

	public Color getMidtoneColor()
	{
		return midtoneColor;
	}

	public void setMidtoneColor(Color midtoneColor)
	{
		this.midtoneColor = midtoneColor;
	}

	public void setSphereView(SphereView sphereView)
	{
		this.sphereView = sphereView;
	}

	/**
	 * Fixed at 10; build adds twice this to the contour's width and height, so a 100×80 contour
	 * gives a 120×100 composition.
	 */
	public int getMargin()
	{
		return 10;
	}

	public void setMargin(int margin)
	{
	}

	/**
	 * Resizes boundingRect in place so it is centered on center, with half-width equal to the
	 * larger distance from center to the left or right edge, and likewise for height. Example: x
	 * 0, width 100 and center x 30 give half-width 70, so x becomes -40 and width 140.
	 */
	static final void calcBoundingRect(Rectangle boundingRect, Point center)
	{
		int vixmax = Math.abs(center.x - boundingRect.x);
		int dx = Math.abs(center.x - (boundingRect.x + boundingRect.width));
		int vixmax2 = Math.max(vixmax, dx);
		int viymax = Math.abs(center.y - boundingRect.y);
		dx = Math.abs(center.y - (boundingRect.y + boundingRect.height));
		int viymax2 = Math.max(viymax, dx);
		boundingRect.x = center.x - vixmax2;
		boundingRect.y = center.y - viymax2;
		boundingRect.width = vixmax2 + vixmax2;
		boundingRect.height = viymax2 + viymax2;
	}

	/**
	 * Like calcBoundingRect, but uses the larger of the two half-extents for both axes. The result
	 * is a square centered on center that still contains the original rectangle.
	 */
	static final void calcBoundingSquare(Rectangle boundingRect, Point center)
	{
		int vixmax = Math.abs(center.x - boundingRect.x);
		int dx = Math.abs(center.x - (boundingRect.x + boundingRect.width));
		int vixmax2 = Math.max(vixmax, dx);
		int viymax = Math.abs(center.y - boundingRect.y);
		dx = Math.abs(center.y - (boundingRect.y + boundingRect.height));
		int viymax2 = Math.max(viymax, dx);
		int vimax = Math.max(vixmax2, viymax2);
		int dim = vimax + vimax;
		boundingRect.x = center.x - vimax;
		boundingRect.y = center.y - vimax;
		boundingRect.width = dim;
		boundingRect.height = dim;
	}

	public ListOfLayersComposition build()
	{
		if(sphereView == null)
			throw new IllegalArgumentException("SphereView instance is null.");
		// An invisible view yields a 0×0 composition with no layers, and the stored paint is left
		// as it was.
		if(!sphereView.isVisible())
			return new ListOfLayersComposition(new Dimension());
		Shape contour = sphereView.calcContourEllipse();
		Rectangle sphereBB = contour.getBounds();
		bounds = sphereBB;
		// Size is taken from the contour bounds before calcBoundingSquare changes sphereBB in
		// place. bounds refers to that same Rectangle, so it also ends up as the square.
		Dimension size = new Dimension(bounds.width + getMargin() * 2, bounds.height + getMargin() * 2);
		ListOfLayersComposition manager = new ListOfLayersComposition(size);
		// The paint gets a square centered on the brightest point that covers the whole contour
		// bounds, not the contour's own rectangle.
		calcBoundingSquare(sphereBB, sphereView.getBrightestPoint());
		Paint sphereFillPaint;
		// With specular light, the colors run from white through highlight to midtone across two
		// intervals; without it, a two-color radial paint from highlight to midtone is used.
		if(m_bSpecularLightOn)
		{
			Color colors[] = {
			    Color.white, highlightColor, midtoneColor
			};
			double intervals[] = {
			    highlightInterval, midtoneInterval
			};
			sphereFillPaint = new RadialGradientPaintExt(sphereBB, colors, intervals);
		} else
		{
			sphereFillPaint = new RadialGradientPaint(sphereBB, highlightColor, midtoneColor);
		}
		// ScaledRenderer evens out unequal x and y scales in the target transform before the fill
		// is drawn.
		BlackBoxRenderer fillRenderer = new ScaledRenderer(new FillRenderer(sphereFillPaint));
		Position pos = Position.CENTER;
		Shape_Layer sphereLayer = new Shape_Layer(manager, contour, fillRenderer, pos);
		m_sphereFillPaint = sphereFillPaint;
		Shape_Layer bouquet[] = {
			sphereLayer
		};
		manager.setLayers(bouquet);
		// Antialiasing is requested for the whole composition.
		manager.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return manager;
	}

	public Paint getSpherePaint()
	{
		return m_sphereFillPaint;
	}

	private transient SphereView sphereView;
	private transient IBlackBox bb;
	private transient Rectangle bounds;
	private Color backgroundColor;
	private Color highlightColor;
	private Color midtoneColor;
	private double highlightInterval;
	private double midtoneInterval;
	private boolean m_bSpecularLightOn;
	private int sphereSize;
	private Paint m_sphereFillPaint;
}
