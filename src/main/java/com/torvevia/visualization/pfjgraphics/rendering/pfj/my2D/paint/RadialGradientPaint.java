/*
 * Describes a two-color radial gradient over a fixed rectangle and leaves the per-pixel work to
 * RadialGradientPaintContext. The constructor copies the integer bounds into a float rectangle and
 * fixes the transparency from both colors' alpha. Each createContext call passes these values,
 * with the current transform, to a new context.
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
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Two-color gradient from the center of a rectangle (first color) to its border (second color).
 */
public class RadialGradientPaint implements Paint
{
	private final Rectangle2D.Float m_bounds;
	private final Color m_centerColor;
	private final Color m_boundaryColor;
	private final int m_transparency;

	public RadialGradientPaint(Rectangle bounds, Color centerColor, Color boundaryColor)
	{
		m_bounds = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
		m_centerColor = centerColor;
		m_boundaryColor = boundaryColor;
		// Both alphas must be 255 for OPAQUE; 255 & 200 is 200, so one partly transparent color
		// makes the paint TRANSLUCENT.
		m_transparency = ((centerColor.getAlpha() & boundaryColor.getAlpha()) == 255) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		try
		{
			return new RadialGradientPaintContext(m_bounds, m_centerColor, m_boundaryColor, xform);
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
