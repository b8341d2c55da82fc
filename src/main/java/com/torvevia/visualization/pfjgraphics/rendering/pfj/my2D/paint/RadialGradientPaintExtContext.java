package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

/**
 * Paint context of RadialGradientPaintExt: the gradient value is the distance from the center of
 * the bounds, 0 at the center and 1 on the ellipse inscribed in the bounds.
 */
public class RadialGradientPaintExtContext extends AbstractPaintContext
{
	private final double centerX, centerY;
	private final double radiusX, radiusY;

	public RadialGradientPaintExtContext(Rectangle2D.Float bounds, Color[] colors, double[] intervals, AffineTransform transform) throws NoninvertibleTransformException
	{
		super(bounds, intervals, colors, transform);
		centerX = bounds.getCenterX();
		centerY = bounds.getCenterY();
		radiusX = bounds.getWidth() / 2;
		radiusY = bounds.getHeight() / 2;
	}

	@Override
	public final double calcGradientValue(double x, double y)
	{
		// An empty or negative-size bounds gives a radius of 0 or less, so every point maps to 1
		// and the divisions below never divide by zero.
		if (radiusX <= 0 || radiusY <= 0)
			return 1;
		double dx = (x - centerX) / radiusX;
		double dy = (y - centerY) / radiusY;
		double v = Math.sqrt(dx * dx + dy * dy);
		// Values are clamped to 1 outside the ellipse. Example: radii 10 and 20, with a point 5
		// right and 10 below the center, give sqrt(0.25 + 0.25) ≈ 0.71.
		return (v < 1) ? v : 1;
	}
}
