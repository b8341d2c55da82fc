package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * This class can be used to render a shape with the specified paint and stroke.
 * The margins are tight-fitted to the stroke settings.
 */
public class StrokeRenderer implements BlackBoxRenderer {
	/** The unit rectangle used to measure the stroke margins. */
	private static final Rectangle rect = new Rectangle(0, 0, 1, 1);
	private Paint strokePaint;
	private Dimension2D margins;
	private Stroke stroke;

	/** The same has new StrokeRenderer(p, new BasicStroke((float) width)) */
	public StrokeRenderer(final Paint p, final double width) {
		this(p, new BasicStroke((float) width));
	}

	/** @param p Can't be null. @param s Can't be null. */
	public StrokeRenderer(final Paint p, final Stroke s) {
		if (p == null || s == null)
			throw new IllegalArgumentException();
		strokePaint = p;
		stroke = s;
		// Measures the margins by stroking a 1x1 rectangle and subtracting its size; e.g. width 4
		// gives bounds about 5x5, so margins 4x4.
		final Rectangle2D bounds = s.createStrokedShape(rect).getBounds2D();
		margins = new Dimension((int) (bounds.getWidth() - rect.width),
			(int) (bounds.getHeight() - rect.height));
		// Clamps negative margins to zero, which can occur after the int truncation for thin
		// strokes.
		if (margins.getWidth() < 0)
			margins.setSize(0, margins.getHeight());
		if (margins.getHeight() < 0)
			margins.setSize(margins.getWidth(), 0);
	}

	/** @return A copy. */
	public Dimension2D getMargins() {
		return (Dimension2D) margins.clone();
	}

	public void render(final java.awt.Graphics2D g, final Shape s) {
		g.setStroke(stroke);
		g.setPaint(strokePaint);
		g.draw(s);
	}

	
	public void updateFrom(IBlackBox blackbox) {
	}

}
