package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;

/**
 * Paints a shape in one style (fill, stroke, gradient...).
 */
public interface Renderer
{
	/**
	 * Draws the given shape onto g2d in this renderer's single style.
	 */
	void render(Graphics2D g2d, Shape shape);

	/**
	 * @return the room the rendering takes beyond the shape's outline
	 */
	Dimension2D getMargins();
}
