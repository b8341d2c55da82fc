/*
 * Holds a polygon in virtual coordinates and paints it through the black box with its own colour
 * intensity, or outlines it in yellow XOR for highlighting. Both paths convert the polygon through
 * the VC on each call, so the stored polygon never changes.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

class DetPolygon extends DetObj
	{
	private Polygon m_polygon;

	/**
	 * Intensity in the range 0 to 1, set on the black box only while paintIt runs.
	 */
	private double colorIntensity;

	DetPolygon (IDrawContainer detectiv, IdentObj id, Polygon polygon, IBlackBox blackBox, double colorIntensity_arg)
		{
		super (detectiv, id, blackBox, null);
		m_polygon = polygon;
		colorIntensity = colorIntensity_arg;
		
		assert (m_polygon.npoints > 0);
        assert (colorIntensity >= 0 && colorIntensity <= 1);
		}

	DetPolygon (IDrawContainer detectiv, IdentObj id, Polygon polygon, IBlackBox blackBox, Rectangle clipRect)
		{
		// With no intensity given, full intensity 1 is used.
		this (detectiv, id, polygon, blackBox, clipRect, 1);
		}
	
	DetPolygon (IDrawContainer detectiv, IdentObj id, Polygon polygon, IBlackBox blackBox, Rectangle clipRect, double colorIntensity_arg)
		{
		super (detectiv, id, blackBox, clipRect);
		m_polygon = polygon;
		colorIntensity = colorIntensity_arg;
		
		assert (m_polygon.npoints > 0);
		assert (colorIntensity >= 0 && colorIntensity <= 1);			
		}

	/** 
	 * Highlights the polygon outline in XOR mode.
	 * @param g the graphic context
	 */
	public void hilite(Graphics2D g, VC vc) 
	{ 

		// Drawing the same XOR outline twice restores the pixels, so a second hilite call erases
		// the first; setPaintMode returns the context to normal drawing.
		Polygon dest = vc.virtToDest(m_polygon); 
		g.setXORMode(Color.yellow); 
		g.drawPolygon(dest);
		g.setPaintMode(); 

	} 

	/**
	 * Draws the detail polygon
	 * @param g the graphic context
	 */
	public void paintIt(Graphics2D g, VC vc) 
	{ 
		Polygon dest = vc.virtToDest(m_polygon);
			
		// The black box intensity is saved and put back after painting, so this polygon's
		// intensity does not carry over to the black box's later uses.
		double saved =blackBox.getIntensity();
		blackBox.setIntensity(colorIntensity);
		blackBox.paintPolygon(g, dest);
		blackBox.setIntensity(saved);
	} 

	public Shape getShape()
	{
		return m_polygon;
	}
}
