/*
 * Wraps another BlackBoxRenderer. When the current transform scales x and y by different amounts,
 * it draws with an extra scale about the shape's bounds center that evens them out. updateFrom and
 * getMargins pass straight to the wrapped renderer.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;

class ScaledRenderer implements BlackBoxRenderer
{

	ScaledRenderer(BlackBoxRenderer renderer)
	{
		m_originalRenderer = renderer;
	}

	public void render(Graphics2D g2d, Shape shape)
	{
		// The caller's transform is saved here and restored after the wrapped renderer draws.
		AffineTransform prevTr = g2d.getTransform();
		double scaleX = Math.abs(prevTr.getScaleX());
		double scaleY = Math.abs(prevTr.getScaleY());
		if(FP.equal(scaleX, scaleY))
		{
			m_originalRenderer.render(g2d, shape);
		} else
		{
			Rectangle rectBounds = shape.getBounds();
			double fc = 0.5D;
			double cx = (double)rectBounds.x + fc * (double)rectBounds.width;
			double cy = (double)rectBounds.y + fc * (double)rectBounds.height;
			// shrink the larger axis around the shape's center so the result scales uniformly
			double scaleX1 = scaleX < scaleY ? 1.0D : scaleY / scaleX;
			double scaleY1 = scaleX < scaleY ? scaleX / scaleY : 1.0D;
			// This translation keeps the center fixed: cx maps to scaleX1*cx + cx - scaleX1*cx =
			// cx.
			double tx1 = cx - scaleX1 * cx;
			double ty1 = cy - scaleY1 * cy;
			AffineTransform trScale = new AffineTransform(scaleX1, 0.0D, 0.0D, scaleY1, tx1, ty1);
			double scaleDet = scaleX1 * scaleY1;
			// A zero product, as when one scale is zero, leaves the transform as it was.
			if(FP.nonzero(scaleDet))
			{
				// Preconcatenating applies the center scale in user space before the caller's
				// transform.
				trScale.preConcatenate(prevTr);
				g2d.setTransform(trScale);
			}
			m_originalRenderer.render(g2d, shape);
			g2d.setTransform(prevTr);
		}
	}

	public void updateFrom(IBlackBox ibb)
	{
		m_originalRenderer.updateFrom(ibb);
	}

	public Dimension2D getMargins()
	{
		return m_originalRenderer.getMargins();
	}

	private BlackBoxRenderer m_originalRenderer;
}
