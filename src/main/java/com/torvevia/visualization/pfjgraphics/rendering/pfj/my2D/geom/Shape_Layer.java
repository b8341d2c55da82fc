/*
 * Pairs a shape with the renderer that draws it. getShape returns a new GeneralPath built from the
 * stored shape, so each caller gets its own path object.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxRenderer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.sun.Position;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Shape_Layer
{
	

	public Shape_Layer(ListOfLayersComposition cmp, Shape shape, BlackBoxRenderer renderer, 
	        Position pos)
	{
		// A null shape or renderer raises IllegalArgumentException.
		if(shape == null || renderer == null)
		{
			throw new IllegalArgumentException();
		} else
		{
			this.renderer = renderer;
			this.shape = shape;
			return;
		}
	}

	public BlackBoxRenderer getRenderer()
	{
		return renderer;
	}

	public Shape getShape()
	{
		return new GeneralPath(shape);
	}

	private final BlackBoxRenderer renderer;
	private final Shape shape;
}
