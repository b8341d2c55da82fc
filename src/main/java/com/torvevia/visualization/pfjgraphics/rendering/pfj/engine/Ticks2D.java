/*
 * Builds the tick mark line for one axis position and holds static helpers that set or reset tick
 * attributes on a Perspective. A Ticks2D instance is tied to one axis and one tick identity; each
 * calc call asks the axis which side it is drawn on and emits one line per side through the shared
 * Java2DLine and black box. calcTick picks a start point on the frame edge, shifted by the frame
 * depth offset when a side wall has depth, and a direction angle from the depth angle and tick
 * style. The end point is start plus length along that angle.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.SimpleBlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Rectangle;

import org.apache.log4j.Logger;

/**
 * calc axis ticks for pfj doc objects as lines.
 */
public class Ticks2D 
{
   private static final Logger _logger = Logger.getLogger("Ticks2D");

	private Perspective m_Perspective;

	private IdentObj m_id;
	private IBlackBox m_blackBox;
	
	private Java2DLine m_line2D = null;

	private IAxis m_axis = null;

	
   public Ticks2D(Perspective perspective,IAxis axis, IdentObj id)
	{
		m_Perspective = perspective;
      m_axis = axis;
      m_id = id;
		m_blackBox = new SimpleBlackBoxObj(m_Perspective, m_id, true);
	
		m_line2D = new Java2DLine(m_Perspective);
	}

	public void calc(int position)
	{
       // Side 2 makes both flags true, so two ticks are created for one position.
       boolean isLeftOrBottom = isLeftOrBottom();
	    boolean isRightOrTop = isRightOrTop();
       
       if (isLeftOrBottom)
          calcTick(position, true, false);
       
       if (isRightOrTop)
    	  calcTick(position, false, true);
	}
	
	// axis side 0 is left or bottom, 1 is right or top, 2 is both
	private boolean isLeftOrBottom()
	{
		int side = m_axis.getAxisSide();
		return(side == 0 || side == 2);
	}
	private boolean isRightOrTop()
	{
		int side = m_axis.getAxisSide();
		return(side == 1 || side == 2);
	}
	
	protected void calcTick(int position, boolean isLeftOrBottom, boolean isRightOrTop)
	{
		boolean bAxisVertical = m_axis.isVertical();
		
	 	int tickLength = m_Perspective.getTickLength(m_id);
		double lineWidth = Ticks2D.getTickWidth(m_Perspective, m_id);
		int tickStyle = m_Perspective.getTickStyle(m_id);
		
		int nDepthAngle = m_Perspective.getDepthAngle();
		
		boolean bRightWallDepth = Perspective.rightWallHasDepth(m_Perspective);
		boolean bLeftWallDepth = Perspective.leftWallHasDepth(m_Perspective);

		int x1 = 0;
		int y1 = 0;
		
		int x2 = 0;
		int y2 = 0;

		Rectangle frameRect = m_Perspective.getFrameRect(false);
		
		// A zero angle points the tick straight along the x direction before the style and side
		// rules below turn it.
		if (m_Perspective.getDrawTicksPerpendicular(m_id))
			nDepthAngle = 0;

		// The depth angle is kept only when at least one side wall has depth; otherwise it is
		// zeroed.
		if(bRightWallDepth || bLeftWallDepth )
		{
		}
		else
			nDepthAngle = 0;
		
		if (bAxisVertical)
		{
		   y1 = position;
		   
			if(isRightOrTop )
			{
				x1 = frameRect.x + frameRect.width;
			   if(bRightWallDepth)
			   {
				   x1 += Math.abs(m_Perspective.getFrameDepthOffset().x);
					   if(nDepthAngle > 0 )
						   y1 = position - Math.abs(m_Perspective.getFrameDepthOffset().y);
			   }
			   
			   if(!bRightWallDepth)
			   	nDepthAngle = 0;
			   
				// Adding 180 reverses the tick's direction, so style 2 flips it on the right side
				// and style 3 on the left.
				if (tickStyle == 2)
					nDepthAngle += 180;
				   
			}
			else //isLeftOrBottom
			{
				// With right wall depth the left tick starts on the frame edge; otherwise it is
				// moved by the depth offset's x.
				if(bRightWallDepth)
					x1 = frameRect.x; 
				else
					x1 = frameRect.x - m_Perspective.getFrameDepthOffset().x;
				
				if(bLeftWallDepth)
				{
					y1 = y1 - Math.abs(m_Perspective.getFrameDepthOffset().y);
				}
			   
			   if(!bLeftWallDepth)
			   	nDepthAngle = 0;

				if (tickStyle == 3)
					nDepthAngle += 180;
				  
			}
		}
		else
		{
			x1 = position; 
			if(isLeftOrBottom )
			{
				// A right wall depth overrides this start and moves it the other way by the
				// offset's absolute size.
				x1 = position - m_Perspective.getFrameDepthOffset().x;
			if(bRightWallDepth)
				x1 = position +  Math.abs(m_Perspective.getFrameDepthOffset().x);
				
			   y1 = frameRect.y - m_Perspective.getFrameDepthOffset().y;
					   			   
			   // With no depth angle the tick is vertical: 90 for style 2, 270 for every other
			   // style.
			   if( nDepthAngle > 0)
			   {
					if (tickStyle == 3)
						nDepthAngle += 180;
			   }
			   else
			   {
					if (tickStyle == 2)
						nDepthAngle =90;
					else
						nDepthAngle = 270;
			   }
				   			   
			}
			else //isRightOrTop
			{
				y1 = frameRect.y + frameRect.height;
				nDepthAngle = 90 ;
				if (tickStyle == 2)
					nDepthAngle += 180;
			}
		}
		
		// Example: angle 0, length 320, x1 100 gives x2 420 and y2 equal to y1.
		x2 = getX2(nDepthAngle, tickLength, x1);
		y2 = getY2(nDepthAngle, tickLength, y1);

		// style 4 centers the tick on its position
		if (tickStyle == 4)
		{
			// Both ends move back by half the length, so the tick straddles its position; from x1
			// 100 and x2 420 the offset 320 gives x1 -60 and x2 260.
			if (bAxisVertical)
			{
				if (x2 > x1)
				{
					int offset = x2 - x1;
					x1 = x1 - offset / 2;
					x2 = x2 - offset / 2;
				}
				else
				{
					int offset = x1 - x2;
					x1 = x1 + offset / 2;
					x2 = x2 + offset / 2;
				}
			}
			else 
			{
				if (y2 > y1)
				{
					int offset = y2 - y1;
					y1 = y1 - offset / 2;
					y2 = y2 - offset / 2;
				}
				else
				{
					int offset = y1 - y2;
					y1 = y1 + offset / 2;
					y2 = y2 + offset / 2;
				}
			}
		}

		m_line2D.createLine(m_id, m_id, x1, y1, x2, y2, m_blackBox,
			null, lineWidth);
	}

	private int getX2(int angle, int len, int x1)
	{
		// The cast truncates toward zero, so at 90 degrees the tiny cosine remainder leaves x2
		// equal to x1 for a non-negative x1.
		int x2 = (int) (x1 + len * Math.cos(Math.toRadians(angle)));
		
		return x2;
	}
	
	private int getY2(int angle, int len, int y1)
	{
		double dSin = Math.sin(Math.toRadians(angle));
		int y2 = (int) (y1 + len * dSin);
		// The sine is logged only when debug logging is on.
		if(_logger.isDebugEnabled())
			_logger.debug("Math.sin("+angle+") = " + dSin);
		return y2;
	}

	/**
	 * Get the tick width for this tick type.
	 */
	public final static double getTickWidth(Perspective p, IdentObj id) 
	{
      // The width is read through a new identity built from the object ID alone, not from the
      // given identity itself.
      IdentObj lineId = new IdentObj(id.getObjectID());
		return p.getLineWidth(lineId);
	}


	/**
	 * Sets all attributes of a tick and displays it.
	 */
	public static final void setMajorTickAttributes(Perspective p, IdentObj id, int tickStyle, Color tickColor, int tickLength, int tickWidth, int basicStrokeType, boolean drawTicksPerpendicular, boolean excludeMin, boolean excludeMax)
	{
		// Fill and border take the same color, and the tick is always made visible.
		p.setDisplay(id, true);
		p.setTickStyle(id, tickStyle);
      p.setFillColor(id, tickColor);
		p.setBorderColor(id, tickColor);
		p.setTickLength(id, tickLength);
		p.setLineWidth(id, tickWidth);
		p.setLineBasicStrokeType(id,basicStrokeType);
		p.setDrawTicksPerpendicular(id, drawTicksPerpendicular);
		p.setExcludeMinLabel(id, excludeMin);
		p.setExcludeMaxLabel(id, excludeMax);
	}
	public static final void setTickAttributes(Perspective p, IdentObj id, int tickStyle, Color tickColor, int tickLength, int tickWidth, int basicStrokeType, boolean drawTicksPerpendicular)
	{
		// Neither the min nor the max label is excluded.
		setMajorTickAttributes(p,id,tickStyle,tickColor,tickLength,tickWidth,basicStrokeType, drawTicksPerpendicular, false,false);
	}
	
	public static final void resetTickAttributes(Perspective p, IdentObj id)
	{
		// Defaults are style 4, black, length 320, width 1, stroke type 1, not perpendicular, with
		// min and max labels excluded.
		setMajorTickAttributes(p,id, 4,Color.black,320,1,1,false,true,true);
		// The tick is hidden after the call above, which had set display to true; swapping the two
		// would leave it visible.
		p.setDisplay(id, false);
	}
	public static final void setTickDefaults(Perspective p)
	{
		// Resets the major and then the minor tick of Y1 to Y5, X1 and O1, fourteen ticks in all,
		// each left hidden.
		resetTickAttributes(p, Identity.Y1MajorTick);
		resetTickAttributes(p, Identity.Y2MajorTick);
		resetTickAttributes(p, Identity.Y3MajorTick);
		resetTickAttributes(p, Identity.Y4MajorTick);
		resetTickAttributes(p, Identity.Y5MajorTick);
		resetTickAttributes(p, Identity.X1MajorTick);
       resetTickAttributes(p, Identity.O1MajorTick);
		
		resetTickAttributes(p, Identity.Y1MinorTick);
		resetTickAttributes(p, Identity.Y2MinorTick);
		resetTickAttributes(p, Identity.Y3MinorTick);
		resetTickAttributes(p, Identity.Y4MinorTick);
		resetTickAttributes(p, Identity.Y5MinorTick);
		resetTickAttributes(p, Identity.X1MinorTick);
		resetTickAttributes(p, Identity.O1MinorTick);
   }
}
