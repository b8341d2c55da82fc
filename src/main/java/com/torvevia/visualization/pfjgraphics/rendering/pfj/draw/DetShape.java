package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

class DetShape extends DetObj
	{
	private final Shape m_shapeVC;	// virtual coordinates
	private final double m_fIntensity;
	private BlackBoxRenderer m_renderer = null;

	/**
	 * clipRect is ignored here; super receives null.
	 */
	DetShape (IDrawContainer detectiv, IdentObj id, Shape shapeVC, IBlackBox blackBox, Rectangle clipRect)
		{
		super (detectiv, id, blackBox, null);
		m_shapeVC = shapeVC;
		// Full intensity by default.
		m_fIntensity = 1;
		}

	DetShape (IDrawContainer detectiv, IdentObj id, Shape shapeVC, IBlackBox blackBox, Rectangle clipRect, double colorIntensity)
		{
		super (detectiv, id, blackBox, clipRect);
		m_shapeVC = shapeVC;
		m_fIntensity = colorIntensity;
		}
	
	DetShape (IDrawContainer detectiv, IdentObj id, Shape shapeVC, IBlackBox blackBox, Rectangle clipRect, BlackBoxRenderer renderer)
	{
		// Delegates to the form that drops clipRect, so a renderer shape is never clipped.
		this (detectiv, id, shapeVC, blackBox, clipRect);
		m_renderer = renderer; 
	}

	/**
	 * Highlights the shape outline in XOR mode.
	 * @param g the graphic context
	 */
	public void hilite(Graphics2D g, VC vc)
	{
		AffineTransform savedTransform = g.getTransform();
		// The shape stays in virtual coordinates; the VC transform is applied on top of the current one.
		g.transform(vc.getAffineTransform());
		g.setXORMode(Color.yellow);
		g.draw(m_shapeVC);

		g.setTransform(savedTransform);
		g.setPaintMode();
	}

	/**
	 * Draws the detail shape
	 * @param g the graphic context
	 */
	public void paintIt(Graphics2D g, VC vc)
	{
		AffineTransform t = vc.getAffineTransform();
		// Intensity is saved and restored around painting because the black box may be shared.
		double saved = blackBox.getIntensity();
		blackBox.setIntensity(m_fIntensity);
		blackBox.paintShape(g, t.createTransformedShape(m_shapeVC));
		blackBox.setIntensity(saved);
	}

	/**
	 * Draws the underlying shape, in virtual coordinates, directly in the
	 * supplied graphic context: through the renderer if one is set,
	 * otherwise with the black box fill and border.
	 */

	public void drawShape (Graphics2D g) 
	{ 
			if (m_renderer != null)
			{
				// The renderer takes its settings from the black box just before each render.
				this.m_renderer.updateFrom(blackBox);
				this.m_renderer.render(g, m_shapeVC);
				return;
			}
			if (!blackBox.getTransparentFillColor())
			{
				// Fill type 1 is a solid colour, 2 a gradient, any other value fills black.
				switch (blackBox.getFillType()) {
					case 1:
						g.setColor(blackBox.getFillColor());
						break;
					case 2:
						// With an unknown gradient direction the paint is null.
						g.setPaint(setGradientPaint());
						break;
					default:
						g.setColor(Color.black);
				}							
				g.fill(m_shapeVC);
			}
			if (!blackBox.getTransparentBorderColor())
			{
				g.setColor(blackBox.getBorderColor());
				g.draw(m_shapeVC);
			}
	}

	/**
	 * Builds a two-color gradient over the shape bounds, following the
	 * black box gradient direction.
	 * @return the gradient, or null for an unknown direction
	 */
	private Paint setGradientPaint() {
		java.awt.GradientPaint paint = null;
		Rectangle bounds = m_shapeVC.getBounds();

		// Integer halves, so with an odd width the centre rounds down.
		Point center = new Point(bounds.x + (bounds.width/2),
				bounds.y + (bounds.height/2));

		FillGradientObj fillGradientObj = blackBox.getFillGradientObj();

		// Only the two end colours are used; intermediate stops are not.
		java.awt.Color b = fillGradientObj.getColorAt(0d);
		java.awt.Color e = fillGradientObj.getColorAt(1d);

		// Directions 1 to 4 run along the horizontal or vertical centre line, 5 to 8 corner to
		// corner; any other value returns null.
		switch (blackBox.getGradientDirection()) {
			case 1:
				paint = new GradientPaint(bounds.x,
						center.y,b,
						bounds.x + bounds.width,
						center.y,e);
				break;
			case 2:
				paint = new GradientPaint(bounds.x + bounds.width,
						center.y,b,
						bounds.x,
						center.y,e);
				break;
			case 3:
				paint = new GradientPaint(center.x,
						bounds.y + bounds.height,b,
						center.x,
						bounds.y,e);
				break;
			case 4:
				paint = new GradientPaint(center.x,bounds.y,b,
						center.x,
						bounds.y + bounds.height,e);
				break;
			case 5:
				paint = new GradientPaint(bounds.x + bounds.width,
						bounds.y + bounds.height,b,
						bounds.x,
						bounds.y,e);
				break;
			case 6:
				paint = new GradientPaint(bounds.x + bounds.width,
						bounds.y,b,
						bounds.x,
						bounds.y + bounds.height,e);
				break;
			case 7:
				paint = new GradientPaint(bounds.x,
						bounds.y + bounds.height,b,
						bounds.x + bounds.width,
						bounds.y,e);
				break;
			case 8:
				paint = new GradientPaint(bounds.x,
						bounds.y,b,
						bounds.x + bounds.width,
						bounds.y + bounds.height,e);
		}
		return paint;
	}



	public Shape getShape()
	{
		return m_shapeVC;
	}
}
