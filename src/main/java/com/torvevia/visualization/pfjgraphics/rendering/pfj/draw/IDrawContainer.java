package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;

import java.awt.Graphics2D;

/**
 * Holds the draw objects of a chart in drawing order and paints them.
 */
public interface IDrawContainer<T>
{
	void add(T det);

	/**
	 * Painting needs a VC as well as the graphics, so callers must have one at paint time.
	 */
	void paint(Graphics2D g, VC vc);
}
