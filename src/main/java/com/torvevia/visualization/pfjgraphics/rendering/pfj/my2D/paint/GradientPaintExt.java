/*
 * Holds a multi-stop linear gradient and hands the per-pixel work to GradientPaintExtContext. The
 * constructor copies the points and arrays and works out the transparency once from the colors'
 * alpha. The getters return copies, so later changes a caller makes to its points or arrays do not
 * reach this paint. Each createContext call builds a new context from the stored values and the
 * given transform.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Linear gradient from a start to an end point through several colors; each interval is the
 * length of one color step as a share of the whole gradient.
 */
public class GradientPaintExt implements Paint
{
	private final Point2D m_start;
	private final Point2D m_end;
	private final double[] m_intervals;
	private final Color[] m_colors;
	private final boolean m_cyclic;
	private final int m_transparency;

	public GradientPaintExt(double x1, double y1, double x2, double y2, double[] intervals, Color[] colors, boolean cyclic)
	{
		this(new Point2D.Double(x1, y1), new Point2D.Double(x2, y2), intervals, colors, cyclic);
	}

	public GradientPaintExt(Point2D start, Point2D end, double[] intervals, Color[] colors, boolean cyclic)
	{
		m_start = (Point2D) start.clone();
		m_end = (Point2D) end.clone();
		m_intervals = intervals.clone();
		m_colors = colors.clone();
		m_cyclic = cyclic;
		// ANDing every alpha into 255 keeps 255 only when all colors are fully opaque. For
		// example, alphas 255 and 128 give 128, so the paint is TRANSLUCENT; an empty color array
		// stays OPAQUE.
		int alpha = 255;
		for (Color c : m_colors)
			alpha &= c.getAlpha();
		m_transparency = (alpha == 255) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}

	public Point2D getStart()
	{
		return (Point2D) m_start.clone();
	}

	public Point2D getEnd()
	{
		return (Point2D) m_end.clone();
	}

	public double[] getIntervals()
	{
		return m_intervals.clone();
	}

	public Color[] getColors()
	{
		return m_colors.clone();
	}

	public boolean isCyclic()
	{
		return m_cyclic;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		try
		{
			return new GradientPaintExtContext(m_start, m_end, m_intervals, m_colors, xform, m_cyclic);
		}
		catch (NoninvertibleTransformException e)
		{
			throw new IllegalArgumentException("transform should be invertible");
		}
	}

	public int getTransparency()
	{
		return m_transparency;
	}
}
