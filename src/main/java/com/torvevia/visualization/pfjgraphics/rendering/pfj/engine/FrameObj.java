/*
 * Builds and draws the chart frame: the back wall rectangle and, when a depth effect is on, a side
 * wall and a bottom wall slanted by a depth displacement. calc() reads the frame rectangle, depth
 * angle and depth radius from the Perspective, derives the x and y displacement, builds the wall
 * polygons and optionally draws the walls. Every other method reads m_rect, the displacement or
 * the polygons, so calc() must run before them. getDepthOffset scales the displacement by a
 * fraction, and the edge getters report the bounds of the wall that slants outward.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.GMathExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 *  The chart frame: back wall, and side and bottom walls for the depth effect.
 */
public class FrameObj
{
	/**
	 * Base misc ids for the slanted border segments in drawFrameBorders; the three side segments
	 * get 100 to 102 and the three bottom segments get 200 to 202.
	 */
	static final int SIDE_OFFSET = 100;
	static final int BOTTOM_OFFSET = 200;
	
	public static final int XDEPTH_OFFSET_RATIO = 3;

    Perspective m_Perspective;
    IdentObj m_id;
    /**
     * Stays null until calc() runs, and most methods here dereference it.
     */
    Rectangle m_rect;
    
    private Polygon m_polySide, m_polyBottom;
    private int m_depthAngle = 0;
    private int m_depthRadius = 0;
    /**
     * Wall points subtract these values, so the sign of m_dx decides whether a wall extends left
     * or right of the back wall.
     */
    private double m_dx = 0; // depth x translation
    private double m_dy = 0; // depth y translation

    public FrameObj(Perspective p)
    {
        assert p != null;
        m_Perspective = p;

        m_id = new IdentObj(2);

        m_rect = null;
        m_polySide = null;
        m_polyBottom = null;
    }


    public void calc()
    {

        JGraphType jgt = m_Perspective.getJGraphType();
        m_rect = m_Perspective.getRect( m_id );
        
		m_depthAngle = m_Perspective.getDepthAngle();
		m_depthRadius = m_Perspective.getDepthRadius();

		// An out-of-range angle or radius turns the depth effect off instead of clamping the
		// value.
		if(m_depthAngle < 0 || m_depthAngle > 180  || m_depthRadius < 0 || m_depthRadius > 100)
			m_depthRadius = 0;
		
		if(jgt.wantDepthEffect() == false)
		  m_depthRadius = 0;

		boolean bHasDepth = (m_depthRadius > 0);
		m_dx = 0;
		m_dy = 0;
		m_polySide = null;
		m_polyBottom = null;
		if (bHasDepth) 
		{
			// Example: radius 5 and angle 30 give d = 50, m_dx = 50 cos 30 ≈ 43.3 and m_dy = 50
			// sin 30 = 25.
			double d = 10 * m_depthRadius;  // the actual radius is 10x the value passed.
			m_dx = d * Math.cos(m_depthAngle * GMathExt.RAD_PER_DEG); // degrees to radians
			m_dy = d * Math.sin(m_depthAngle * GMathExt.RAD_PER_DEG);
			
			// No side wall at 90 degrees or when FP.nonzero reports m_dx as zero, since the wall
			// would have no width.
			if (m_depthAngle != 90 && FP.nonzero(m_dx)) {
		
				int nPtX;
				// Below 90 degrees m_dx is positive and the wall hangs off the left edge. Above 90
				// it is negative, so the wall attaches at the right edge and subtracting m_dx
				// moves it further right.
				if (m_depthAngle < 90)
					nPtX = m_rect.x;
				else
					nPtX = m_rect.x + m_rect.width;

				// Five points, with the last repeating the first to close the shape.
				// drawFrameBorders draws only segments 1-2, 2-3 and 3-4, because edge 0-1 lies on
				// the back wall border.
				m_polySide = new Polygon();
				m_polySide.addPoint(nPtX, m_rect.y);
				m_polySide.addPoint(nPtX, m_rect.y + m_rect.height);
				m_polySide.addPoint(nPtX - (int)m_dx, m_rect.y + m_rect.height - (int)m_dy);
				m_polySide.addPoint(nPtX - (int)m_dx, m_rect.y - (int)m_dy);
				m_polySide.addPoint(nPtX, m_rect.y);

			}

			if (m_depthAngle != 0 && m_depthAngle != 180
					&& FP.nonzero(m_dy)) 
			{
	
				// Same five-point layout as the side wall, built along the edge at m_rect.y.
				// Angles 0 and 180 are excluded because they give no vertical displacement.
				m_polyBottom = new Polygon();
		
				m_polyBottom.addPoint(m_rect.x, m_rect.y);
				m_polyBottom.addPoint(m_rect.x + m_rect.width, m_rect.y);
				m_polyBottom.addPoint(m_rect.x + m_rect.width - (int)m_dx, m_rect.y - (int)m_dy);
				m_polyBottom.addPoint(m_rect.x - (int)m_dx, m_rect.y- (int)m_dy);
				m_polyBottom.addPoint(m_rect.x, m_rect.y);

			}
		}
		
		// not border - just the area
		boolean bFrameDisplay = m_Perspective.getFrameDisplay();
		// The frame area is filled only when frame display is on, the graph is not radar, polar or
		// funnel, and getPDECalc is false. The side and bottom walls are filled only when there is
		// depth.
		if (bFrameDisplay 
	              && jgt.isRadarType() == false
	              && jgt.isPolar() == false
	              && jgt.isFunnelType() == false
	              && m_Perspective.getPDECalc() == false) 
		{
			
			drawBackWall();
			if (bHasDepth) {
				drawSideWall();
				drawBottomWall();
			}
		}

    }

    /**
     * dOffset is the separator position as a fraction of the frame width or height. Values outside
     * 0 to 1 draw nothing.
     */
    public void drawSeparator(boolean bVertical, double dOffset)
    {
        if (dOffset < 0 || dOffset> 1)
            return;

        IdentObj detIdFS = new IdentObj(17);
        BlackBoxObj blackbox = new BlackBoxObj(m_Perspective, detIdFS);
        double dLineWidth = m_Perspective.getLineWidth(Identity.FrameSeparator);

        Rectangle rcBB = new Rectangle(m_rect.x,m_rect.y,
                                        m_rect.width, m_rect.height);

        if(bVertical)
        {
            // Example: x = 100, width = 400 and dOffset 0.25 give x = 200.
            int x = (int)((double)rcBB.x + (double)rcBB.width * dOffset);
            int y = rcBB.y;
            
            // With depth, the separator is a slanted band shaped like the side wall, drawn at the
            // separator position.
            if(m_depthRadius > 0 )
            {
            	Polygon polySep = new Polygon();
            	polySep.addPoint(x, y);
            	polySep.addPoint(x, y + rcBB.height);
            	polySep.addPoint(x - (int)m_dx, y + rcBB.height - (int)m_dy);
            	polySep.addPoint(x - (int)m_dx, y - (int)m_dy);
            	polySep.addPoint(x, y);
            	// create the depth separator as a polygon
            	DrawFactory.createPolygon(m_Perspective.getDetectiv(),
            								detIdFS,
            								polySep,
            								blackbox,
            								1);
            }else
            {
            	// Without depth, a plain line is drawn using the FrameSeparator line width.
            	new Java2DLine(m_Perspective).createLine(
        				detIdFS, 
        				detIdFS,
        				x, 
        				y, 
        				x, 
        				y + rcBB.height, 
        				blackbox, 
        				null, // al
        				dLineWidth);
            }
        }
        else
        {
        	int x = rcBB.x;
            int y = (int)((double)rcBB.y + (double)rcBB.height * dOffset);
            
        	// The horizontal separator is slanted the same way as the bottom wall.
        	if(m_depthRadius > 0 )
            {
            	Polygon polySep = new Polygon();
            	polySep.addPoint(x, y);
            	polySep.addPoint(x + rcBB.width, y);
            	polySep.addPoint(x + rcBB.width - (int)m_dx, y - (int)m_dy);
            	polySep.addPoint(x  - (int)m_dx, y - (int)m_dy);
            	polySep.addPoint(x, y);
            	// create the depth separator as a polygon
            	DrawFactory.createPolygon(m_Perspective.getDetectiv(),
            								detIdFS,
            								polySep,
            								blackbox,
            								1);
            }else
            {
            	new Java2DLine(m_Perspective).createLine(
            			detIdFS, 
            			detIdFS,
            			x, 
            			y, 
            			x + rcBB.width, 
            			y, 
            			blackbox, 
            			null, // al
            			dLineWidth);
            }

        }
    }
    
    /**
     * Gets the bounds of the back wall in Java2D format
     * @return a copy of the frame rectangle
     */
    public Rectangle getBackWallBounds()
    {
    	// A new rectangle is returned, so callers cannot change m_rect through it.
    	Rectangle r =  new Rectangle(m_rect.x,
    								 m_rect.y,
    								 m_rect.width, 
    								 m_rect.height);
        return r;
    	
    }
    
    
    /**
     *   Gets the depth effect offsets in Java2D format
     *   
     * @param dPct the fraction of the offset {0.0 to 1.0}. Values beyond these limits are clamped. 
     * @return  The point containing the depth x and y offsets from the walls.
     */
    public Point getDepthOffset(double dPct)
    {
    	Point pt;
    	
        // The fraction is clamped, then the scaled values are truncated toward zero by the int
        // casts. Example: dPct 0.5 with m_dx 43.3 gives x = 21.
        if(dPct < 0)
            dPct = 0 ;
        else if (dPct > 1)
            dPct = 1;
        
        double dx = dPct * m_dx;
        double dy = dPct * m_dy;
        
        pt  = new Point((int)dx,(int)dy);

        return pt;
    }
    

    /**
     * Returns the bounds of the frame, or, if a depth effect
     * is shown, the bottom edge of the BackWall
     * @return A rectangle indicating the bounds
     */
    public Rectangle getBottomEdge()
    {
    	Rectangle r;
    	r = this.m_rect.getBounds();
    	// The bottom polygon bounds are wider than the back wall by |m_dx|. The width is reset to
    	// the back wall width, and above 90 degrees x moves to the far end. Example: rect x = 100,
    	// width 400, m_dx ≈ -35 gives bounds x = 100, width 435, then x = 135.
    	if(m_depthRadius > 0 && this.m_polyBottom != null)
    	{
    		int nBackWallWidth = r.width;
    		r = this.m_polyBottom.getBounds();
    		
    		if(m_depthAngle > 90 )
    			r.x = r.x + r.width - nBackWallWidth;
    		
    		r.width = nBackWallWidth;
    	}
    	return r;
    }
    
    /**
     * 	Routine to return the Slanted Left Edge in case a Depth(Axis3D) effect is shown
     * @return Slanted Left Edge as a Rectangle in recognized Java2D format
     */
    public Rectangle getLeftEdge()
    {
    	Rectangle r ;
    	// The slanted left edge exists only below 90 degrees, where calc attaches the side wall at
    	// the left. Otherwise the frame rectangle is returned.
    	if(m_depthRadius > 0 && m_depthAngle < 90 && m_polySide != null )
    		r = m_polySide.getBounds();
    	else
    		r = m_rect.getBounds();
    	
    	return r;
    }
    
    /**
     * Returns the depth *right* edge of the polyon carrying this depth effect
     * 
     * @return  A rectangle indicating the bounds
     */
    public Rectangle getRightEdge()
    {
        Rectangle r ;
        // Mirrors getLeftEdge: the side wall is at the right only above 90 degrees.
        if( m_depthRadius > 0 && m_depthAngle > 90 && m_polySide != null)
            r = m_polySide.getBounds();
        else
            r = m_rect.getBounds();
        
        return r ;
    }
    
    /**
     * This draws the frame borders
     * 
     */
    public void drawFrameBorders( double dThickness)
    {
    	// Skipped when getPDECalc is true, the same condition under which calc skips drawing the
    	// frame.
    	if(m_Perspective.getPDECalc() == true)
    		return ;
    	
    	BlackBoxObj blackbox = new BlackBoxObj(m_Perspective,m_id);
    	blackbox.setDropShadowOffsetDC(null);
        
        IdentObj id_border = m_id;
        
        // Each border line gets its own misc id: 1 for the top edge, 2 for the right, 3 for the
        // bottom and 4 for the left.
        id_border = m_id.changeMisc( 1 );
        // create the border edge
        Java2DLine line = new Java2DLine(m_Perspective);
        line.createLine(m_id , 
        							   id_border, 
        							   m_rect.x, 
        							   m_rect.y, 
        							   m_rect.x + m_rect.width, 
        							   m_rect.y, 
        							   blackbox, 
        							   null, 
        							   dThickness);
        
        id_border = m_id.changeMisc( 2 );
        
        line.createLine(m_id,
        							   id_border, 
        							   m_rect.x + m_rect.width, 
        							   m_rect.y + m_rect.height, 
        							   m_rect.x + m_rect.width, 
        							   m_rect.y, 
        							   blackbox, 
        							   null, 
        							   dThickness);

        id_border = m_id.changeMisc( 3 );
        
        line.createLine(m_id,
        							   id_border, 
        							   m_rect.x, 
        							   m_rect.y + m_rect.height, 
        							   m_rect.x + m_rect.width, 
        							   m_rect.y + m_rect.height, 
        							   blackbox, 
        							   null,
        							   dThickness);
        
        id_border = m_id.changeMisc( 4 );
        
        line.createLine(m_id,
        							   id_border, 
        							   m_rect.x, 
        							   m_rect.y, 
        							   m_rect.x, 
        							   m_rect.y + m_rect.height, 
        							   blackbox, 
        							   null, 
        							   dThickness);
		
        // This repeats calc's condition for building m_polySide, so the polygon exists here once
        // calc has run. If calc turned depth off, m_dx is zero and the block is skipped.
        if (m_depthAngle != 90 && FP.nonzero(m_dx)) { // side polygon

			for ( int n = 1; n < m_polySide.npoints - 1; n++) {
				id_border = m_id.changeMisc(SIDE_OFFSET + n - 1);
				
				line.createLine(m_id , 
						 			   id_border, 
						 			   m_polySide.xpoints[n], 
						 			   m_polySide.ypoints[n], 
						 			   m_polySide.xpoints[n + 1], 
						 			   m_polySide.ypoints[n + 1], 
						 			   blackbox,
						 			   null, // al
						 			   1);
			}
		}
		
		// This repeats calc's condition for building m_polyBottom. Starting at n = 1 skips the
		// segment shared with the back wall border.
		if (m_depthAngle != 0 && m_depthAngle != 180 && FP.nonzero(m_dy)) { // bottom polygon

			for ( int n  = 1; n < m_polyBottom.npoints - 1; n++) {
				id_border = m_id.changeMisc(BOTTOM_OFFSET + n - 1);
				
				line.createLine(m_id , 
			   						   id_border, 
			   						   m_polyBottom.xpoints[n], 
			   						   m_polyBottom.ypoints[n], 
			   						   m_polyBottom.xpoints[n + 1], 
			   						   m_polyBottom.ypoints[n + 1], 
			   						   blackbox,
			   						   null, // al
			   						   1);
			}
		}
	
    }

    private void drawBackWall()
    {
    	// The back wall uses the frame's own identity m_id, while the side and bottom walls use
    	// identities 15 and 16.
    	BlackBoxObj bb = new BlackBoxObj(m_Perspective,
    			m_id);
    	DrawFactory.createRectangle(m_Perspective.getDetectiv(),
    			m_id, 
    			m_rect.x, 
    			m_rect.y, 
    			m_rect.width, 
    			m_rect.height, 
    			bb, 
    			null);
    }
	
    private void drawSideWall()
    {
    	// Same guard as in calc, so m_polySide is non-null whenever it is drawn.
    	if(m_depthAngle != 90 && FP.nonzero(m_dx))
    	{
    		IdentObj detIdSide = new IdentObj(15);
    		BlackBoxObj blackbox = new BlackBoxObj(m_Perspective,
    												 detIdSide);
    		
    		DrawFactory.createPolygon(m_Perspective.getDetectiv(),
    				detIdSide, 
    				m_polySide, 
    				blackbox , 
    				1);
    	}
    }
    
    private void drawBottomWall()
    {
    	// Same guard as in calc, so m_polyBottom is non-null whenever it is drawn.
    	if (m_depthAngle != 0 && m_depthAngle != 180
				&& FP.nonzero(m_dy)) 
    	{
    		IdentObj detIdBottom = new IdentObj(16);
    		BlackBoxObj blackbox = new BlackBoxObj(m_Perspective,
    												 detIdBottom);
    		
    		DrawFactory.createPolygon(m_Perspective.getDetectiv(),
    				detIdBottom, 
    				m_polyBottom, 
    				blackbox , 
    				1);
    	}
    }
}
