/*
 * A rounded-rectangle frame: an outer round rectangle, an inner one shrunk by insets, and the ring
 * between them held as an Area. Each geometry setter rewrites the outer rectangle and recomputes
 * the inner one and the ring, so the getters report outer geometry while hit tests and corner
 * clips use the ring. getClip cuts the ring so that a caller can limit painting to the two border
 * sides meeting at one corner.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class RoundRectangleShape extends RoundRectangle2D
{	
	public static final int TOP_LEFT = 0;
	public static final int BOTTOM_RIGHT = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;	
	
	/**
	 * Null insets mean no ring: m_internal then aliases m_external and m_area stays null.
	 */
	private Insets m_insets = null;
	private Area m_area = null;
	private final RoundRectangle2D.Float m_external = new Float();
	/**
	 * Not final because calcInternalRectangle may point it at m_external when there are no insets.
	 */
	private RoundRectangle2D.Float m_internal = new Float();
	
	public RoundRectangleShape( float x, float y, float w, float h, float arcWidth, float arcHeight, Insets insets)
	{
		m_external.setRoundRect(x, y, w, h, arcWidth, arcHeight);	
		m_insets = insets;
		calcInternalRectangle();
	}
		
	public RoundRectangleShape( Rectangle rect, float arcWidth, float arcHeight, Insets insets)
	{
		this(rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight, insets);
	}
		
	/**
	 * With an outer rectangle at 0,0 sized 100 by 50 with arcs 20 by 20 and insets of 5 on every
	 * side, the inner one is at 5,5 sized 90 by 40 with arcs 15 by 15; arcs shrink by the smaller
	 * of the two opposite insets and are clamped at 0.
	 */
	private void calcInternalRectangle()
	{
		if ( m_insets == null) 
		{
			m_internal = m_external;
			m_area = null;
		}
		else
		{
			float x2 = m_external.x + m_insets.left;
			float y2 = m_external.y + m_insets.top;
			float w2 = m_external.width - (m_insets.left + m_insets.right);
			float h2 = m_external.height - (m_insets.top + m_insets.bottom);
		
			float arcWidth2 = m_external.arcwidth - Math.min(m_insets.left, m_insets.right);
			float arcHeight2 = m_external.archeight - Math.min(m_insets.top, m_insets.bottom);
			
			if ( arcWidth2 < 0) arcWidth2 = 0;
			if ( arcHeight2 < 0) arcHeight2 = 0;
			
			m_internal.setRoundRect( x2, y2, w2, h2, arcWidth2, arcHeight2 ); 
			// the area of the rounded rectangle always the external marks
			m_area = new Area(m_external);
			// subtract the internal from the external to build a real round rectangle frame
			m_area.subtract(new Area(m_internal));
		}
	}

	// returns clip area around the rx,ry arc in order to forbid paint in corner which clip the rounded rectangle border
	public Area getClip(int corner)
	{		
		// Outer and inner bounds are snapped outward to whole pixels; right and bottom are
		// measured from the floored left and top, so x 10.6 with width 20 gives 10 and 30.
		int xLeft = (int) Math.floor(m_external.x);
		int yTop = (int) Math.floor(m_external.y);
		int xRight = (int) Math.ceil(xLeft + m_external.width);
		int yBottom = (int) Math.ceil(yTop + m_external.height);
		
		int xTopRight = xRight;
		int yTopRight = yTop;
		
		int xBottomLeft = xLeft;
		int yBottomLeft= yBottom;
		
		int xInnerLeft = (int)Math.floor(m_internal.x);
		int yInnerTop = (int)Math.floor(m_internal.y);
		int xInnerRight = (int)Math.ceil(xInnerLeft + m_internal.width);
		int yInnerBottom = (int)Math.ceil(yInnerTop + m_internal.height);
		
		int xInnerTopRight = xInnerRight;
		int yInnerTopRight = yInnerTop;
		
		int xInnerBottomLeft = xInnerLeft;
		int yInnerBottleLeft= yInnerBottom;
		
		// Each polygon runs through two outer corners, the inner corners facing them and the outer
		// corner between them. Intersecting it with the ring keeps the two frame sides that meet
		// at the named corner, cut off from the other two along the lines from outer to inner
		// corners; TOP_LEFT keeps the top and left sides.
		Polygon poly = new Polygon();
		switch (corner)
		{
		case TOP_LEFT:
			poly.addPoint( xLeft, yTop); //clock 12H           
			poly.addPoint( xTopRight, yTopRight); //clock  3H            
			poly.addPoint( xInnerTopRight, yInnerTopRight); //clock 3H              
			poly.addPoint( xInnerBottomLeft, yInnerBottleLeft); // clock 9H              
			poly.addPoint( xBottomLeft, yBottomLeft); // clock 9H              
			break;
		case BOTTOM_RIGHT:
			poly.addPoint( xRight, yBottom); //clock 6H
			poly.addPoint( xBottomLeft, yBottomLeft); // clock 9H
			poly.addPoint( xInnerBottomLeft, yInnerBottleLeft); // clock 9H
			poly.addPoint( xInnerTopRight, yInnerTopRight); //clock 3H
			poly.addPoint( xTopRight, yTopRight); //clock  3H			
			break;
		case TOP_RIGHT:
			poly.addPoint( xTopRight, yTopRight); //clock  3H
			poly.addPoint( xRight, yBottom); //clock 6H
			poly.addPoint( xInnerRight, yInnerBottom); //clock 6H
			poly.addPoint( xInnerLeft, yInnerTop); //clock 12H
			poly.addPoint( xLeft, yTop); //clock 12H		
			break;
		case BOTTOM_LEFT:
			poly.addPoint( xBottomLeft, yBottomLeft); // clock 9H
			poly.addPoint( xLeft, yTop); //clock 12H	
			poly.addPoint( xInnerLeft, yInnerTop); //clock 12H
			poly.addPoint( xInnerRight, yInnerBottom); //clock 6H
			poly.addPoint( xRight, yBottom); //clock 6H
			break;
		// An unknown corner value leaves the polygon empty, so the returned clip is empty.
		default:
			break;
		}
		
		// m_area is copied so the intersection does not alter the shape's own ring.
		Area clip = new Area( m_area );
		clip.intersect(new Area(poly));
		return clip;
	}

	// delegates to the external rectangle
	public double getX()
	{
		return m_external.getX();
	}

	public double getY()
	{
		return m_external.getY();
	}

	public double getWidth()
	{
		return m_external.getWidth();
	}

	public double getHeight()
	{
		return m_external.getHeight();
	}

	public double getArcWidth()
	{
		return m_external.getArcWidth();
	}

	public double getArcHeight()
	{
		return m_external.getArcHeight();
	}

	public boolean isEmpty()
	{
		return m_external.isEmpty();
	}

	public void setRoundRect(float x, float y, float w, float h, float arcWidth, float arcHeight)
	{
		m_external.setRoundRect(x, y, w, h, arcWidth, arcHeight);
		calcInternalRectangle();
	}

	public void setRoundRect(double x, double y, double w, double h, double arcWidth, double arcHeight)
	{
		m_external.setRoundRect(x, y, w, h, arcWidth, arcHeight);		
		calcInternalRectangle();
	}

	/**
	 * Copies rr's outer, inner and ring geometry but not its insets, so a later setFrame or
	 * setRoundRect recomputes the inner rectangle from this shape's own insets.
	 */
	public void setRoundRect(RoundRectangleShape rr)
	{
		m_external.setRoundRect(rr.m_external);
		m_internal.setRoundRect(rr.m_internal);
		m_area = new Area(rr.m_area);
	}

	public Rectangle2D getBounds2D()
	{
		return m_external.getBounds2D();
	}

	/**
	 * Keeps the current arc sizes and goes through setRoundRect so the inner rectangle and ring
	 * follow the new frame.
	 */
	public void setFrame(double x, double y, double w, double h) 
	{
		setRoundRect(x, y, w, h, getArcWidth(), getArcHeight() );
	}
	

	public boolean contains(double x, double y)
	{		
		// Points inside the inner rectangle are outside the ring, so only the border band counts
		// as contained; with no insets nothing is contained.
		if ( m_area == null ) return false;
		
		return m_area.contains(x, y);
	}
	
	/**
	 * @return <code>true</code> if both the shapes intersect.
	 */
	public boolean intersects( double x, double y, double w, double h) 
	{
		if ( m_area == null || w <= 0 || h <= 0 ) return false;
		
		double x0 = getX();
		double y0 = getY();
		double x1 = x0 + getWidth();
		double y1 = y0 + getHeight();
		// Cheap rejection against the outer bounds before the costlier Area test; rectangles that
		// only touch an edge count as not overlapping.
		if ( x + w <= x0  || x >= x1 	|| y + h <= y0 || y >= y1 ) 
		{
			return false;
		}
		return m_area.intersects( x, y, w, h);
	}

	/**
	 * @return <code>true</code> if the rectangle is not empty and its
	 * top-left corner lies inside the frame area
	 */
	public boolean contains( double x, double y, double w, double h) 
	{
		if (m_area == null || w <= 0 || h <= 0) {
		    return false;
		}
		return m_area.contains(x, y);
	}
}
