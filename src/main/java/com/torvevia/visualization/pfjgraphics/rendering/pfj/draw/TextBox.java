package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An utility class that calculates a shifted rect so the text always can be positioned
 * at nHoriz/nVert anchor point. F.ex. if you have a box and you set the anchor in left/top
 * corner, and then set the size to a bigger size, then the origin of the box is adjusted so
 * the anchor point still will be at top/left corner.
 * The origin and the size are set separately; the current rectangle is available
 * through getRect() and copyIntoRect().
 */

/* package private */ class TextBox
{
	private Rectangle m_r;

	private int m_nHorz;
	private int m_nVert;
	
	public static final int ANCHOR_LEFT=0;
	public static final int ANCHOR_CENTER=1;
	public static final int ANCHOR_RIGHT=2;
	
	public static final int ANCHOR_TOP=0;
	public static final int ANCHOR_BOTTOM=2;

	public TextBox(final Rectangle rect, final int nHoriz, final int nVert)
	{
		// The box keeps its own copy, so later changes to rect do not move it and changes here do
		// not reach the caller.
		m_r = new Rectangle(rect.x, rect.y, rect.width, rect.height);
		setAnchor(nHoriz,nVert);
	}
	
	public void copyIntoRect(final Rectangle rect)
	{
		rect.x = m_r.x;
		rect.y = m_r.y;
		rect.width  = m_r.width;
		rect.height = m_r.height;
	}
	
	public Rectangle getRect()
	{
		// Returns the live rectangle, so edits by the caller move the box directly.
		return m_r;
	}
	
	public void setAnchor(int nHoriz, int nVert)
	{
		// Out-of-range anchors fall back to centre; vertical centre uses the value 1, shared with
		// ANCHOR_CENTER.
		if (nHoriz <0 || nHoriz > ANCHOR_RIGHT)
			nHoriz = ANCHOR_CENTER;
		if (nVert <0 || nVert > ANCHOR_BOTTOM)
			nVert = ANCHOR_CENTER;
		m_nHorz = nHoriz;
		m_nVert = nVert;
	}
	
	public void setHeight(int nSize)
	{
		// Negative sizes are ignored and leave both origin and size unchanged.
		if (nSize < 0)
			return;
		// Shift by the growth times half the anchor: top (0) stays put, centre (1) moves up by
		// half, bottom (2) by the whole. Height 10 to 20 with bottom anchor moves y up by 10.
		m_r.y -= ((nSize-m_r.height) * m_nVert)/2;
		m_r.height = nSize;
		
	}
	
	public void setOrigin(final Point ptOrigin)
	{
		m_r.x = ptOrigin.x;
		m_r.y = ptOrigin.y;
	}

	public void setSize(final Dimension szSize)
	{
		setHeight(szSize.height);
		setWidth(szSize.width);
	}
	
	public void setWidth(int nSize)
	{
		if (nSize < 0)
			return;
		// Same rule as setHeight: width 10 to 30 with right anchor moves x left by 20, with centre
		// by 10.
		m_r.x -= ((nSize-m_r.width )* m_nHorz)/2;
		m_r.width  = nSize;
		
	}

}
