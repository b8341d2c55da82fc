/*
 * Draws two unfilled rounded outlines, one on the border bounds and one shrunk inward by the
 * insets, each as a polygon registered through DrawFactory with its own style copy. The inner
 * corner arcs are scaled by the inner-to-outer size ratio on each axis so both outlines keep a
 * similar curvature.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.GraphicsUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.RoundRectangleShape;

import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * draws two lines
 */
class DoubleLineBorder implements IBorder
{
	protected Perspective m_Perspective;
	protected BorderInfoObj m_borderInfo;
	
	DoubleLineBorder( Perspective perspective, BorderInfoObj borderInfo)
	{
		m_Perspective = perspective;
		m_borderInfo = borderInfo;
	}
	
	public void calc()
	{
		IBlackBox boxBorderOut = m_borderInfo.copyFromBlackBox( m_Perspective );
    	IBlackBox boxBorderIn = m_borderInfo.copyFromBlackBox( m_Perspective );
 
    	Polygon polyBorderOut = new Polygon();
    	Polygon polyBorderIn  = new Polygon();

    	// Fills are transparent and outlines opaque, so only the two lines are visible.
    	boxBorderOut.setTransparentFillColor( true );
    	boxBorderIn.setTransparentFillColor( true );
    	
    	boxBorderOut.setTransparentBorderColor( false );
    	boxBorderIn.setTransparentBorderColor( false );

        Rectangle rectOut = new Rectangle (m_borderInfo.m_rBoundsVC);
        Rectangle rectIn = new Rectangle  (m_borderInfo.m_rBoundsVC);
        // Shrink by both insets on each axis and move the origin in by one, keeping the inner
        // rectangle centred; since setupBorderInfo sets bottom equal to top, adding bottom to y is
        // the same as adding top.
        rectIn.height -= (m_borderInfo.m_Inset.bottom + m_borderInfo.m_Inset.top );
        rectIn.width -= (m_borderInfo.m_Inset.right + m_borderInfo.m_Inset.left );
        rectIn.x += (m_borderInfo.m_Inset.left );
        rectIn.y += (m_borderInfo.m_Inset.bottom);

        final float outerCornerArcWidth = m_borderInfo.m_nCornerArcWidth;
        final float outerCornerArcHeight = m_borderInfo.m_nCornerArcHeight;

        RoundRectangleShape roundRectOutLine = new RoundRectangleShape(rectOut, outerCornerArcWidth, outerCornerArcHeight, m_borderInfo.m_Inset);
        // Example: outer width 200 with left and right insets of 10 gives inner width 180, so an
        // arc of 20 becomes 20 * 180 / 200 = 18 on that axis.
        RoundRectangleShape roundRectInLine = new RoundRectangleShape(rectIn, outerCornerArcWidth * ((float)rectIn.width/(float)rectOut.width), outerCornerArcHeight * ((float)rectIn.height/(float)rectOut.height), m_borderInfo.m_Inset);

    	polyBorderOut = GraphicsUtil.toPolygon(roundRectOutLine);
        polyBorderIn = GraphicsUtil.toPolygon(roundRectInLine);

        // The outer outline is registered before the inner one.
        DrawFactory.createPolygon( m_Perspective.getDetectiv(), m_borderInfo.m_idBorder, polyBorderOut, boxBorderOut, null, 1.0);
        DrawFactory.createPolygon( m_Perspective.getDetectiv(), m_borderInfo.m_idBorder, polyBorderIn, boxBorderIn, null, 1.0 );
    	
	}
}
