package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Shape;

/**
 * A drawn chart element; its shape is the area it covers on the chart.
 */
public interface IDrawObject
{
	/**
	 * As a java.awt.Shape it can be hit-tested with contains or measured with getBounds.
	 */
	Shape getShape();
}
