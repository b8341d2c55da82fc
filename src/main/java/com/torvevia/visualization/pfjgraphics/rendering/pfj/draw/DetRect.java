/*
 * Keeps a rectangle in virtual coordinates and paints it through the black box, solid or dotted,
 * clipped to the inherited clipRect when one is set. hilite draws its outline in yellow XOR mode.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A rectangle, represented with blackbox,
 * as a detail object. 
 */
class DetRect extends DetObj
	{
	/**
	 * Virtual-coordinate bounds; getShape returns this same object.
	 */
	private Rectangle m_rBounds;
	/**
	 * Only the constructor taking bDotted sets this; every other constructor leaves it false.
	 */
	private boolean   m_bDotted = false;

	DetRect (IDrawContainer detectiv, IdentObj id, int x, int y, int w, int h, IBlackBox blackBox, boolean bDotted)
		{
		// The delegating call must come first, so the dotted flag can only be set after it.
		this (detectiv, id, x, y, w, h, blackBox, null);
		m_bDotted = bDotted;
		}

	DetRect (IDrawContainer detectiv, IdentObj id, int x, int y, int w, int h, IBlackBox blackBox)
		{
		this (detectiv, id, x, y, w, h, blackBox, null);
		}

	DetRect (IDrawContainer detectiv, IdentObj id, Rectangle bounds, IBlackBox blackBox, Rectangle innerBounds)
		{
		this (detectiv, id, bounds.x, bounds.y, bounds.width, bounds.height, blackBox, innerBounds);
		}

	DetRect (IDrawContainer detectiv, IdentObj id, int x, int y, int w, int h, IBlackBox blackBox, Rectangle innerBounds)
		{
		super (detectiv, id, blackBox, innerBounds);
		m_rBounds = new Rectangle (x, y, w, h);
		}

	/** 
	 * Highlights the rectangle outline in XOR mode.
	 * @param g the graphic context
	 */
	public void hilite(Graphics2D g, VC vc) 
	{ 
		Rectangle rc = vc.virtToDest(m_rBounds);
		g.setXORMode(Color.yellow); 
		g.drawRect(rc.x, rc.y, rc.width, rc.height); 
		g.setPaintMode(); 
	} 

	/**
	 * Draws the detail rectangle
	 * @param g the graphic context
	 */
	public void paintIt(Graphics2D g, VC vc) 
	{
		// With no clip rectangle the rectangle is painted directly; otherwise the clip is narrowed
		// to clipRect converted to destination coordinates.
		if (clipRect == null)  
		{  
			if (m_bDotted)
				blackBox.paintRectDotted(g, vc.virtToDest(m_rBounds), true,true); 
			else
				blackBox.paintRect(g, vc.virtToDest(m_rBounds)); 
		}  
		else  
		{  
			Rectangle r = vc.virtToDest(clipRect);  
			// The previous clip, possibly null for none, is saved so that setClip afterwards
			// restores it and later objects are not cut by this rectangle's clip.
			Shape s = g.getClip();  
			g.setClip(r); 
			if (m_bDotted)
				blackBox.paintRectDotted(g, vc.virtToDest(m_rBounds),true, true); 
			else
				blackBox.paintRect(g, vc.virtToDest(m_rBounds));  
			g.setClip(s);  
		}
	} 

	public Shape getShape()
	{
		return m_rBounds;
	}
}
