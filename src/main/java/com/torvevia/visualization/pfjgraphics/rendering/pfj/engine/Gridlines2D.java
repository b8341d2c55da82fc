/*
 * Draws one gridline and its axis tick marks at a single value position on a 2D chart frame,
 * optionally carried onto a pseudo-3D depth wall beside or above the frame. The constructor fixes
 * the frame, depth offset and position and decides once which side wall is in use. Each public
 * calc method then emits its segments through drawGridline, which tags each segment's id with a
 * wall and tick code before handing it to the shared Java2DLine. Vert methods treat the position
 * as a y and draw horizontal lines; Horiz methods treat it as an x and draw vertical lines.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Point;
import java.awt.Rectangle;

public class Gridlines2D
{
	//Wall types, added to the misc id of each gridline to tell which wall it lies on
	static final int BACK_WALL = 0;
	static final int LEFT_WALL = 700;
	static final int RIGHT_WALL = 800;
	static final int BOTTOM_WALL = 900;

	/**
	 * Every wall code is below 10000, so a sum keeps both parts readable: RIGHT_WALL+TICK_OFFSET =
	 * 10800 is a tick on the right wall.
	 */
	static final int GRID_OFFSET = 0;
	static final int TICK_OFFSET = 10000;

	/**
	 * Flat tick length, in the same units as the frame rectangle.
	 */
	static final int TICKSIZE = 250;
	/**
	 * Outer depth-tick ends sit at offset times this and inner ends at offset divided by it, so
	 * depth ticks can straddle the wall's far edge: with an x offset of 200, about 230 and 174
	 * from the frame edge.
	 */
	static final private double TICK_DEPTH_FACTOR = 1.15;

	private Perspective m_Perspective;
	private Rectangle m_rFrame;
	/**
	 * Wall segments run from a frame edge to that edge minus this offset, so a positive x puts the
	 * wall on the left.
	 */
	private Point m_ptFrameDepthOffset;
	/**
	 * Gridline position: a y in Vert methods, an x in Horiz methods.
	 */
	private int m_nPosVC;
	
	/**
	 * Base identity; every segment's id is derived from it in drawGridline.
	 */
	private IdentObj m_id;
	private IBlackBox m_blackBox;
	
	//used internally
	private Java2DLine m_line2D = null;
	/**
	 * Fixed in the constructor; when the perspective has a depth radius, exactly one of the two is
	 * true.
	 */
	private boolean m_bRightDepthWall;
	private boolean m_bLeftDepthWall;
	private double m_fLineWidth;
	
	public Gridlines2D(Perspective perspective, Rectangle rFrame, Point ptFrameDepthOffset, int nPosVC, int typeMask, IdentObj id, IBlackBox blackBox, double fLineWidth)
	{
		m_Perspective = perspective;
		m_rFrame = rFrame;
		m_ptFrameDepthOffset = ptFrameDepthOffset;
		m_nPosVC = nPosVC;
		m_id = id;
		m_blackBox = blackBox;
		m_fLineWidth = fLineWidth;
		m_line2D = new Java2DLine(m_Perspective);
		
		setLeftAndRightDepthWalls();
	}
	
	/**
	 * With no depth radius, x = 0 means no wall and a nonzero x picks the side by sign; with a
	 * radius, x = 0 counts as left. E.g. radius 0, x = -40 gives a right wall; radius 10, x = 0
	 * gives a left wall.
	 */
	private void setLeftAndRightDepthWalls()
	{
		if(m_Perspective.getDepthRadius() == 0)
		{
			if(m_ptFrameDepthOffset.x == 0)
			{
				m_bLeftDepthWall = false;
				m_bRightDepthWall = false;
			}
			else
			{
				m_bLeftDepthWall = m_ptFrameDepthOffset.x > 0 ? true : false;
				m_bRightDepthWall = m_ptFrameDepthOffset.x < 0 ? true : false;
			}
		}
		else
		{
			m_bLeftDepthWall = m_ptFrameDepthOffset.x >= 0 ? true : false;
			m_bRightDepthWall = m_ptFrameDepthOffset.x < 0 ? true : false;
		}

	}
	
	/**
	 * Only the perspective is cleared; the calc methods read no perspective field.
	 */
	protected void releaseReferences()
	{
		m_Perspective = null;
	}
	
	/**
	 * Adds the mask to the base misc id (misc 5 with LEFT_WALL gives 705) and passes both the base
	 * id and the tagged copy to createLine. Full gridlines pass a frame or wall rectangle as clip,
	 * ticks pass null.
	 */
	private void drawGridline(int gridlineTypeMask, int x1, int y1, int x2, int y2, Rectangle clip)
	{
		IdentObj id = m_id.changeMisc(m_id.getMiscID()+gridlineTypeMask);
		m_line2D.createLine(m_id, id, x1, y1, x2, y2, m_blackBox, clip, m_fLineWidth);
	}
	/**
	 * Example: frame x 1000, offset (200,150), position 3000: the left-wall segment runs from
	 * (1000,3000) to (800,2850), clipped to a 200-wide rectangle at x 800.
	 */
	public void calcGridTicksVertNormal()
	{
		int nLeftX = m_rFrame.x;
		int nRightX = m_rFrame.x + m_rFrame.width;
		
		//Draw a horizontal grid line across the whole axis
		drawGridline(GRID_OFFSET, nLeftX, m_nPosVC, nRightX, m_nPosVC, m_rFrame);
		
		//If using a depth effect, form a new side wall extending from either side of the grid
		if(m_bLeftDepthWall)
		{
			Rectangle rFrame = new Rectangle(nLeftX - m_ptFrameDepthOffset.x, m_rFrame.y, m_ptFrameDepthOffset.x, m_rFrame.height);
			drawGridline(LEFT_WALL, nLeftX, m_nPosVC, nLeftX - m_ptFrameDepthOffset.x, m_nPosVC - m_ptFrameDepthOffset.y, rFrame);
		}
		else if(m_bRightDepthWall)
		{
			// offset.x is negative for a right wall, so -offset.x gives a positive width.
			Rectangle rFrame = new Rectangle(nRightX, m_rFrame.y, -m_ptFrameDepthOffset.x, m_rFrame.height);
			drawGridline(RIGHT_WALL, nRightX, m_nPosVC, nRightX - m_ptFrameDepthOffset.x, m_nPosVC - m_ptFrameDepthOffset.y, rFrame);
		}
	}
	
	/**
	 * On an axis side the clipped wall segment is replaced by an unclipped one reaching 1.15 times
	 * the offset, so it sticks out as a tick; with no wall a flat 250-unit tick points away from
	 * the frame.
	 */
	public void calcGridTicksVertNormalOutside(boolean bLeftAxis, boolean bRightAxis)
	{
		int nLeftX = m_rFrame.x;
		int nRightX = m_rFrame.x + m_rFrame.width;
		
		//Draw a horizontal grid line across the whole axis
		drawGridline(GRID_OFFSET, nLeftX, m_nPosVC, nRightX, m_nPosVC, m_rFrame);
		
		//Draw the ticks (if this is a left-side axis) and extend the left side walls if using depth
		if(bLeftAxis)
		{
			if(m_bLeftDepthWall)
			{
				drawGridline(LEFT_WALL, nLeftX, m_nPosVC, (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + nLeftX), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + m_nPosVC), null);
			}
			else
			{
				drawGridline(GRID_OFFSET, nLeftX, m_nPosVC, nLeftX - TICKSIZE, m_nPosVC, null);
			}
		}
		else if(m_bLeftDepthWall)
		{
			Rectangle rFrame = new Rectangle(nLeftX - m_ptFrameDepthOffset.x, m_rFrame.y, m_ptFrameDepthOffset.x, m_rFrame.height);
			drawGridline(LEFT_WALL, nLeftX, m_nPosVC, nLeftX - m_ptFrameDepthOffset.x, m_nPosVC - m_ptFrameDepthOffset.y, rFrame);
		}
		
		//Draw the ticks (if this is a right-side axis) and extend the right side walls if using depth
		if(bRightAxis)
		{
			if(m_bRightDepthWall)
			{
				drawGridline(RIGHT_WALL, nRightX, m_nPosVC, (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + nRightX), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + m_nPosVC), null);
			}
			else
			{
				drawGridline(GRID_OFFSET, nRightX, m_nPosVC, nRightX + TICKSIZE, m_nPosVC, null);
			}
		}
		else if(m_bRightDepthWall)
		{
			Rectangle rFrame = new Rectangle(nRightX, m_rFrame.y, -m_ptFrameDepthOffset.x, m_rFrame.height);
			drawGridline(RIGHT_WALL, nRightX, m_nPosVC, nRightX - m_ptFrameDepthOffset.x, m_nPosVC - m_ptFrameDepthOffset.y, rFrame);
		}
	}
	
	/**
	 * Ticks only, no gridline. A depth tick runs from offset/1.15 to the full offset, ending on
	 * the wall's far edge; a flat tick points into the frame, +250 on the left, -250 on the right.
	 */
	public void calcGridTicksVertInside(boolean bLeftAxis, boolean bRightAxis)
	{
		int nLeftX = m_rFrame.x;
		int nRightX = m_rFrame.x + m_rFrame.width;
		
		if(bLeftAxis)
		{
			if(m_bLeftDepthWall)
			{
				drawGridline(LEFT_WALL+TICK_OFFSET, (int)(-(double)m_ptFrameDepthOffset.x/TICK_DEPTH_FACTOR + nLeftX), (int)(-(double)m_ptFrameDepthOffset.y/TICK_DEPTH_FACTOR + m_nPosVC), nLeftX + (-m_ptFrameDepthOffset.x), m_nPosVC + (-m_ptFrameDepthOffset.y), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, nLeftX, m_nPosVC, nLeftX + TICKSIZE, m_nPosVC, null);
			}
		}
		if(bRightAxis)
		{
			if(m_bRightDepthWall)
			{
				drawGridline(RIGHT_WALL+TICK_OFFSET, nRightX - m_ptFrameDepthOffset.x, m_nPosVC - m_ptFrameDepthOffset.y, (int)(-(double)m_ptFrameDepthOffset.x/TICK_DEPTH_FACTOR + nRightX), (int)(-(double)m_ptFrameDepthOffset.y/TICK_DEPTH_FACTOR + m_nPosVC), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, nRightX, m_nPosVC, nRightX - TICKSIZE, m_nPosVC, null);
			}			
		}
	}
	
	/**
	 * Ticks only, pointing outward: depth ticks start at the wall's far edge and reach 1.15 times
	 * the offset; flat ticks extend 250 past the frame edge.
	 */
	public void calcGridTicksVertOutside(boolean bLeftAxis, boolean bRightAxis)
	{
		int nLeftX = m_rFrame.x;
		int nRightX = m_rFrame.x + m_rFrame.width;
		
		if(bLeftAxis)
		{
			if(m_bLeftDepthWall)
			{
				drawGridline(LEFT_WALL+TICK_OFFSET, (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + nLeftX), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + m_nPosVC), nLeftX + (-m_ptFrameDepthOffset.x), m_nPosVC + (-m_ptFrameDepthOffset.y), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, nLeftX, m_nPosVC, nLeftX - TICKSIZE, m_nPosVC, null);
			}
		}
		if(bRightAxis)
		{
			if(m_bRightDepthWall)
			{
				drawGridline(RIGHT_WALL+TICK_OFFSET, nRightX - m_ptFrameDepthOffset.x, m_nPosVC - m_ptFrameDepthOffset.y, (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + nRightX), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + m_nPosVC), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, nRightX, m_nPosVC, nRightX + TICKSIZE, m_nPosVC, null);
			}			
		}
	}
	
	/**
	 * Ticks cross their edge: depth ticks run from offset/1.15 to offset*1.15; flat ticks run 250
	 * each side of the frame edge, 500 long.
	 */
	public void calcGridTicksVertSpanning(boolean bLeftAxis, boolean bRightAxis)
	{
		int nLeftX = m_rFrame.x;
		int nRightX = m_rFrame.x + m_rFrame.width;
		
		if(bLeftAxis)
		{
			if(m_bLeftDepthWall)
			{
				drawGridline(LEFT_WALL+TICK_OFFSET, (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + nLeftX), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + m_nPosVC), (int)(-(double)m_ptFrameDepthOffset.x/TICK_DEPTH_FACTOR + nLeftX), (int)(-(double)m_ptFrameDepthOffset.y/TICK_DEPTH_FACTOR + m_nPosVC), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, nLeftX+TICKSIZE, m_nPosVC, nLeftX - TICKSIZE, m_nPosVC, null);
			}
		}
		if(bRightAxis)
		{
			if(m_bRightDepthWall)
			{
				drawGridline(RIGHT_WALL+TICK_OFFSET, (int)(-(double)m_ptFrameDepthOffset.x/TICK_DEPTH_FACTOR + nRightX), (int)(-(double)m_ptFrameDepthOffset.y/TICK_DEPTH_FACTOR + m_nPosVC), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + nRightX), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + m_nPosVC), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, nRightX-TICKSIZE, m_nPosVC, nRightX+TICKSIZE, m_nPosVC, null);
			}			
		}
	}
	
	/**
	 * With either wall flag set, the gridline continues onto a top wall whose clip rectangle sits
	 * offset.y tall above the frame and is shifted and widened by offset.x.
	 */
	public void calcGridTicksHorizNormal()
	{
		int nTopY = m_rFrame.y;
		int nBottomY = m_rFrame.y + m_rFrame.height;
			
		//Draw a vertical grid line across the whole axis
		drawGridline(GRID_OFFSET, m_nPosVC, nTopY, m_nPosVC, nBottomY, m_rFrame);
			
		//If using a depth effect, extend the grid line onto the top depth wall
		if(m_bLeftDepthWall || m_bRightDepthWall)
		{
			Rectangle rFrame = new Rectangle(m_rFrame.x - m_ptFrameDepthOffset.x, nTopY - m_ptFrameDepthOffset.y, m_rFrame.width + m_ptFrameDepthOffset.x, m_ptFrameDepthOffset.y);
			drawGridline(LEFT_WALL, m_nPosVC, nTopY, m_nPosVC - m_ptFrameDepthOffset.x, nTopY - m_ptFrameDepthOffset.y, rFrame);
		}
	}
	
	/**
	 * Top axis: a depth tick reaches 1.15 times the offset, otherwise a flat tick goes 250 toward
	 * smaller y; with no top axis, a depth extension is drawn unclipped. The bottom tick is flat
	 * whatever the depth state.
	 */
	public void calcGridTicksHorizNormalTicks(boolean bTopAxis, boolean bBottomAxis)
	{
		int nTopY = m_rFrame.y;
		int nBottomY = m_rFrame.y + m_rFrame.height;
		
		drawGridline(GRID_OFFSET, m_nPosVC, nTopY, m_nPosVC, nBottomY, m_rFrame);
			
		if(bTopAxis)
		{
			if(m_bLeftDepthWall || m_bRightDepthWall)
			{
				drawGridline(LEFT_WALL, m_nPosVC, nTopY, (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + m_nPosVC), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + nTopY), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, m_nPosVC, nTopY, m_nPosVC, nTopY - TICKSIZE, null);
			}
		}
		else if(m_bLeftDepthWall || m_bRightDepthWall)
		{
			drawGridline(BOTTOM_WALL, m_nPosVC, nTopY, m_nPosVC - m_ptFrameDepthOffset.x, nTopY - m_ptFrameDepthOffset.y, null);
		}
		
		if(bBottomAxis)
		{
			drawGridline(RIGHT_WALL+TICK_OFFSET, m_nPosVC, nBottomY, m_nPosVC, nBottomY + TICKSIZE, null);
		}
	}
		
	/**
	 * The top depth tick runs from offset/1.15 to the full offset; flat top and bottom ticks go
	 * 250 into the frame from their edge.
	 */
	public void calcGridTicksHorizInside(boolean bTopAxis, boolean bBottomAxis)
	{
		int nTopY = m_rFrame.y;
		int nBottomY = m_rFrame.y + m_rFrame.height;
		
		if(bTopAxis)
		{
			if(m_bLeftDepthWall || m_bRightDepthWall)
			{
				drawGridline(LEFT_WALL+TICK_OFFSET, (int)(-(double)m_ptFrameDepthOffset.x/TICK_DEPTH_FACTOR + m_nPosVC), (int)(-(double)m_ptFrameDepthOffset.y/TICK_DEPTH_FACTOR + nTopY), m_nPosVC + (-m_ptFrameDepthOffset.x), nTopY + (-m_ptFrameDepthOffset.y), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, m_nPosVC, nTopY, m_nPosVC, nTopY + TICKSIZE, null);
			}
		}
		
		if(bBottomAxis)
		{
			drawGridline(RIGHT_WALL+TICK_OFFSET, m_nPosVC, nBottomY, m_nPosVC, nBottomY-TICKSIZE, null);
		}
	}
	
	/**
	 * The top depth tick runs from the full offset out to 1.15 times it; flat ticks go 250 away
	 * from the frame.
	 */
	public void calcGridTicksHorizOutside(boolean bTopAxis, boolean bBottomAxis)
	{
		int nTopY = m_rFrame.y;
		int nBottomY = m_rFrame.y + m_rFrame.height;
	
		if(bTopAxis)
		{
			if(m_bLeftDepthWall || m_bRightDepthWall)
			{
				drawGridline(LEFT_WALL+TICK_OFFSET, m_nPosVC + (-m_ptFrameDepthOffset.x), nTopY + (-m_ptFrameDepthOffset.y), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + m_nPosVC), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + nTopY), null);
			}
			else
			{
				drawGridline(TICK_OFFSET, m_nPosVC, nTopY, m_nPosVC, nTopY - TICKSIZE, null);
			}
		}	
		if(bBottomAxis)
		{
			drawGridline(RIGHT_WALL+TICK_OFFSET, m_nPosVC, nBottomY, m_nPosVC, nBottomY + TICKSIZE, null);
		}
	}
	
	/**
	 * Each tick straddles its edge: depth from offset/1.15 to offset*1.15, flat 250 either side of
	 * the top or bottom edge.
	 */
	public void calcGridTicksHorizSpanning(boolean bTopAxis, boolean bBottomAxis)
	{
		int nTopY = m_rFrame.y;
		int nBottomY = m_rFrame.y + m_rFrame.height;
		
		if(bTopAxis)
		{
			if(m_bLeftDepthWall || m_bRightDepthWall)
			{
				drawGridline(LEFT_WALL+TICK_OFFSET, (int)(-(double)m_ptFrameDepthOffset.x/TICK_DEPTH_FACTOR + m_nPosVC), (int)(-(double)m_ptFrameDepthOffset.y/TICK_DEPTH_FACTOR + nTopY), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.x + m_nPosVC), (int)(-TICK_DEPTH_FACTOR * m_ptFrameDepthOffset.y + nTopY), null); 
			}
			else
			{
				drawGridline(TICK_OFFSET, m_nPosVC, nTopY + TICKSIZE, m_nPosVC, nTopY - TICKSIZE, null);
			}
		}
		if(bBottomAxis)
		{
			drawGridline(RIGHT_WALL+TICK_OFFSET, m_nPosVC, nBottomY - TICKSIZE, m_nPosVC, nBottomY + TICKSIZE, null);
		}
	}
}
