/*
 * Holds an ordered list of Shape_Layer entries together with a size and optional rendering hints.
 * getBounds gives a rectangle at the origin of that size, and iterator walks the layers in the
 * order setLayers received them.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListOfLayersComposition
{
	
	/**
	 * Keeps the given Dimension object itself, while setSize stores a clone.
	 */
	public ListOfLayersComposition(Dimension size)
	{
		layerList = new ArrayList<Shape_Layer>();
		if(size == null)
		{
			throw new IllegalArgumentException();
		} else
		{
			dim = size;
			return;
		}
	}

	public Rectangle getBounds()
	{
		return new Rectangle(0, 0, dim.width, dim.height);
	}

	public Iterator<Shape_Layer> iterator()
	{
		return layerList.iterator();
	}

	public void setRenderingHint(java.awt.RenderingHints.Key hintKey, Object hintValue)
	{
		// The hints object is created on the first call; later calls add or replace keys in it.
		if(renderingHints == null)
			renderingHints = new RenderingHints(hintKey, hintValue);
		else
			renderingHints.put(hintKey, hintValue);
	}

	public void setLayers(Shape_Layer layers[])
	{
		if(layers == null)
			throw new IllegalArgumentException();
		// Replaces any earlier layers. Null entries are reported on standard output and skipped,
		// so list positions can differ from array indices.
		layerList = new ArrayList<Shape_Layer>();
		for(int i = 0; i < layers.length; i++)
		{
			Shape_Layer cl = layers[i];
			if(cl == null)
				System.out.println("_Layer at  index " + i + " is null");
			else
				layerList.add(cl);
		}

	}

	public Dimension getSize()
	{
		// Returns the stored object, so changing it changes this composition's size.
		return dim;
	}

	public void setSize(Dimension size)
	{
		if(size == null)
		{
			throw new IllegalArgumentException();
		} else
		{
			dim = (Dimension) size.clone();
			return;
		}
	}

	private List<Shape_Layer> layerList;
	private RenderingHints renderingHints;
	private Dimension dim;
}
