package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Draws one bar riser either flat or, when a Depth2D is supplied, as a front face plus one side
 * wall and one top or bottom wall.
 */
public class Bar2D {

    
    private Perspective m_Perspective;
    private IDrawContainer m_Detectiv;
    private Depth2D m_depth2D;
    
    public Bar2D(Perspective persp, IDrawContainer detectiv) {    
        this.m_Perspective = persp;
        this.m_Detectiv = detectiv;
    }
    
    public Bar2D(Perspective persp, IDrawContainer detectiv, Depth2D depth2D) {    
        this.m_Perspective = persp;
        this.m_Detectiv = detectiv;
        m_depth2D = depth2D;
    }
    
    /**
     * The depth path takes its geometry from the series front and back offsets and the depth
     * angle, and always autoshades; rGlobalClip is used only on the flat path.
     */
    public void draw(int series, int group, Rectangle rVirt, IBlackBox blackBox, Rectangle rGlobalClip) {
        if(m_depth2D != null) {
            drawTwoHalfDBarRiser(series, group, rVirt, blackBox, m_depth2D.getSeriesFrontOffset(series),
                    m_depth2D.getSeriesBackOffset(series), m_Perspective.getDepthAngle(), true);
        } else {
            drawBarBasic(m_Perspective.getBarRiser(series, group), rVirt, blackBox, rGlobalClip);
        }
    }
    
	protected void drawBarBasic(IdentObj idFront, 
								Rectangle	  rVirt, 
								IBlackBox  blackBoxNew,
                                Rectangle rGlobalClip)
	{
		AnnotationBox.calcBorderedBox(m_Perspective, idFront, rVirt, blackBoxNew, rGlobalClip);
	}

	/**
	 *
	 * @param ptBackOffset  
	 *		In virtcoords, assumed > 0
	 * @param nDepthAngle  
	 *		In degrees
	 */
	protected void drawTwoHalfDBarRiser( int 			s,
							 int 			g, 
							 Rectangle 	rVirt, 
							 IBlackBox  blackBox,
							 Point			ptFrontOffset,
							 Point			ptBackOffset,
							 int 			nDepthAngle,
							 boolean		bColorAutoshadeRisers) 
	{
		//
		// assume start with normalized offset
		//
		rVirt.x -= ptFrontOffset.x;
		// Moves the bar from its normalized position to its series' front plane, e.g. front offset
		// (6,-4) turns x=100,y=50 into x=94,y=54.
		rVirt.y -= ptFrontOffset.y;
		
		// draw Left or Right wall if not directly head-on
		if( nDepthAngle != 90  && nDepthAngle != 270) {

			// pick the LEFT or RIGHT edge
			int nXFrame = 0;
			// Angles strictly between 90 and 270 show the left edge; all others show the right
			// edge.
			if( nDepthAngle > 90 && nDepthAngle < 270) {
				nXFrame = rVirt.x;
			}
			else {
				nXFrame = rVirt.x + rVirt.width;
			}

			// The wall runs from the front edge to the back plane. The back corners are shifted by
			// (front - back), the signed depth of this series' slab.
			Polygon polyVC = new Polygon();
          polyVC.addPoint( nXFrame, rVirt.y );
          polyVC.addPoint( nXFrame, rVirt.y + rVirt.height);
          polyVC.addPoint( nXFrame + (ptFrontOffset.x - ptBackOffset.x) , 
										rVirt.y + rVirt.height + (ptFrontOffset.y - ptBackOffset.y) );
          polyVC.addPoint( nXFrame + (ptFrontOffset.x - ptBackOffset.x),
										rVirt.y + (ptFrontOffset.y - ptBackOffset.y) );
          polyVC.addPoint( nXFrame, rVirt.y );
					
			// Side walls are drawn at 0.8 intensity to look shaded; without autoshading they use
			// full colour.
			double fIntensity = 0.8;
				
			if(!bColorAutoshadeRisers) {
			  fIntensity = 1.0;
			}

			IdentObj idSide = new IdentObj(556, s, g);
			DrawFactory.createPolygon(m_Detectiv, idSide, polyVC, blackBox, fIntensity);
		} 
			 
		// if not stuck directly on a side wall
		if(nDepthAngle != 0 && nDepthAngle != 180) {
			//
			// draw TOP or BOTTOM wall
			//
			int nYFrame = 0;
			// Above 180 degrees the wall is built on rVirt.y, otherwise on rVirt.y + height.
			if(nDepthAngle > 180 ) {
				nYFrame = rVirt.y;
			} else {
				nYFrame = rVirt.y + rVirt.height;
			}
									
          Polygon polyVC = new Polygon();
          polyVC.addPoint( rVirt.x, nYFrame );
          polyVC.addPoint( rVirt.x + rVirt.width, nYFrame );
          polyVC.addPoint( rVirt.x + rVirt.width + (ptFrontOffset.x - ptBackOffset.x) , 
												nYFrame + (ptFrontOffset.y - ptBackOffset.y ));
          polyVC.addPoint( rVirt.x + (ptFrontOffset.x - ptBackOffset.x),
												nYFrame + (ptFrontOffset.y - ptBackOffset.y ));
          polyVC.addPoint( rVirt.x, nYFrame );
					
					// Top and bottom walls are always drawn at 0.4, darker than the sides, whether
					// or not autoshading is on.
					double fIntensity = 0.4;
					IdentObj idSide = new IdentObj(557, s, g);
					DrawFactory.createPolygon(m_Detectiv, idSide, polyVC, blackBox, fIntensity);
		} 

		//
		// always draw front wall
		//
		IdentObj idFront = new IdentObj(521, s, g);
		// The autoshaded front is a closed polygon at full intensity. Otherwise a plain rectangle
		// with no clip is drawn.
		if(bColorAutoshadeRisers) {
			double fIntensity = 1.0;
		    Polygon polyVC = new Polygon();
			polyVC.addPoint(rVirt.x, rVirt.y);
			polyVC.addPoint(rVirt.x + rVirt.width , rVirt.y);
			polyVC.addPoint(rVirt.x + rVirt.width, rVirt.y + rVirt.height);
			polyVC.addPoint(rVirt.x,  rVirt.y + rVirt.height);
			polyVC.addPoint(rVirt.x, rVirt.y);
			DrawFactory.createPolygon(m_Detectiv, idFront, polyVC, blackBox, fIntensity);
		}
		else {
			DrawFactory.createRectangle(m_Detectiv, idFront, rVirt, blackBox, null);
		}
	}
	
	
	/**
	 * Splits a bar into stacked pieces at each major gridline of the value axis, so each piece can
	 * be filled as a separate pictograph unit. The four branches are horizontal or vertical, each
	 * ascending or descending.
	 */
	protected void drawBarAsPictograph(	INumericAxis yAxisObj, 
										boolean bHorz,
										Rectangle	  rVirt, 
										IdentObj	  id, 
										IBlackBox  blackBox,
                                        Rectangle rGlobalClip)
	{
		// get the initial rectangle's properties
        Rectangle rPicto = new Rectangle(rVirt);
		// The loop runs nGridlines + 1 times, from grid 0 to nGridlines inclusive.
		int nGridlines = yAxisObj.getNumMajorGrids();
		int top = rVirt.y + rVirt.height;
		int bottom = rVirt.y;
		int left = rVirt.x;
		int right = rVirt.x + rVirt.width;
		
		// The first piece starts at the axis base, not at the bar edge.
		double fPrevGridPosVC = yAxisObj.getBaseCoord();
		// we start at the zero grid
		for (int iGrid = 0; iGrid <= nGridlines; iGrid++)
		{
			double fGridPosRel = yAxisObj.getMajorGridPos(iGrid); 
			double fGridPosVC = ((IAxis2D)yAxisObj).scaleToVC(fGridPosRel);
			// Width of the current grid step in virtual coords; the last piece is sized by this
			// full step and trimmed through the clip.
			double gap = fGridPosVC - fPrevGridPosVC;
			
			if (bHorz)
			{
				if (yAxisObj.isAscending() == true)
				{
					// check if we started below the axis
					if(fPrevGridPosVC > left) 
					{
						left = (int)fPrevGridPosVC;
					}

					// if the grid position reaches the right edge
					// of the bar, set the right position to the
					// right position of the rVirt, draw the last rectangle and exit.
					if (fGridPosVC >= rVirt.x + rVirt.width)
					{
						right = rVirt.x + rVirt.width;
						rPicto.x = left;
						rPicto.width = (int)gap;
                        Rectangle rClip = new Rectangle(rGlobalClip);
                        if(right < rClip.x+rClip.width) {
                            rClip.width = right - rClip.x;
                        }
						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rClip);
						break;
					}
					else if (fGridPosVC > left + gap/10.0)
					{
						right = (int)fGridPosVC;
						rPicto.x = left;
						rPicto.width = right - left;
						
						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rGlobalClip);
						// set up the next rect
						fPrevGridPosVC = fGridPosVC;
					}
				}
				else 
				{
					// check if we started to the right of the axis
					if(fPrevGridPosVC < right) 
					{
						right = (int)fPrevGridPosVC;
					} 

					// if the last grid position is less than the
					// left position of the bar, set the left position to the
					// left position of the rVirt, draw the last rectangle and exit.
					if (fGridPosVC < rVirt.x)
					{
						left = rVirt.x;
						rPicto.x = left;
						rPicto.width = right - left;
                        Rectangle rClip = new Rectangle(rGlobalClip);
                        if(left > rClip.x) {
                            rClip.x = left;
                        }
						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rClip);
						break;       
					}
					else if (fGridPosVC < right - gap/10.0)
					{
						left = (int) fGridPosVC;
						rPicto.x = left;
						rPicto.width = right - left;

						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rGlobalClip);
						fPrevGridPosVC = fGridPosVC;
					}
				}
			}
			else
			{
				// vertical

				if (yAxisObj.isAscending() == true)
				{
					// check if we started below the axis
					if(fPrevGridPosVC > bottom) 
					{
						bottom = (int)fPrevGridPosVC;
					}
              
					// if the grid position reaches the top edge
					// of the bar, set the top position to the
					// top position of the rVirt, draw the last rectangle and exit.
					if (fGridPosVC >= rVirt.y + rVirt.height)
					{
						top = rVirt.y + rVirt.height;
						rPicto.y = bottom;
						rPicto.height = (int) gap;
                        Rectangle rClip = new Rectangle(rGlobalClip);
                        if(top < rClip.y+rClip.height) {
                            rClip.height = top - rClip.y;
                        }
						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rClip);
						break;
					}
					else if (fGridPosVC > bottom + gap/10.0)
					{
						top = (int)fGridPosVC;
						rPicto.y = bottom;
						rPicto.height = top - bottom;
						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rGlobalClip);

						// set up the next rect
						fPrevGridPosVC = fGridPosVC;
					}
				}
				else 
				{
					// check if we started above the axis
					if(fPrevGridPosVC < top) 
					{
						top = (int)fPrevGridPosVC;
					}

					// if the last grid position is less than the 
					// bottom position of the bar, set the bottom position to the
					// bottom position of the rVirt, draw the last rectangle and exit.
					if (fGridPosVC <= rVirt.y)
					{
						bottom = rVirt.y;
						rPicto.y = bottom;
						rPicto.height = top - bottom;
                        Rectangle rClip = new Rectangle(rGlobalClip);
                        if(bottom > rClip.y) {
                            rClip.y = bottom;
                        }
						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rClip);
						break;
					}
					else if (fGridPosVC < top - gap/10.0)
					{
						bottom = (int)fGridPosVC;
						rPicto.y = bottom;
						rPicto.height = top - bottom;

						DrawFactory.createRectangle(m_Detectiv, id, rPicto, blackBox, rGlobalClip);
						fPrevGridPosVC = fGridPosVC;
					}
				}
			}
		}
	}	

    
    /**
     * True only if the axis has more than one major grid and the series fill type is 3. With a
     * single grid there is nothing to split the bar at.
     */
    protected boolean isSeriesBarPictoGraph(int nSeries, IAxis yAxisObj)
    {
        boolean bDrawingPictograph = false;
                  
        // the condition that must be met in order for bars to be a pictograph is that:
        // 1) there must be more than one major grid on the axis 
        if (yAxisObj.getNumMajorGrids()>1)
        {
           //         2) the series fill type must be 3
           bDrawingPictograph = (m_Perspective.getFillType(m_Perspective.getSeries(nSeries)) == 3);
        }
      
        return bDrawingPictograph;
    }
}
