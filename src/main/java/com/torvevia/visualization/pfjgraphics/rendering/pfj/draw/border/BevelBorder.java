/*
 * Draws a bevelled border as two filled polygons, one in a highlight color and one in a shadow
 * color, each cut from a clip region of a rounded rectangle built from the border bounds, corner
 * arcs and insets. The constructor derives the colors from the shared BorderInfoObj, so
 * setupBorderInfo must already have run on it. calc then picks the raised or lowered layout from
 * the border type, and each non-empty polygon is registered through DrawFactory against the border
 * identifier.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.GraphicsUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.RoundRectangleShape;

import java.awt.Polygon;

class BevelBorder implements IBorder
{
	protected Perspective m_Perspective;
	/**
	 * Shared with the factory; holds bounds, insets, arcs, type and the colors computed in the
	 * constructor.
	 */
	protected BorderInfoObj m_borderInfo;

    BevelBorder( Perspective perspective, BorderInfoObj borderInfo )
    {
    	m_Perspective = perspective;
    	m_borderInfo = borderInfo;

    	// Reads m_blackBox, so it needs setupBorderInfo to have run; it sets the inner highlight
    	// and inner shadow colors that both bevel methods use as fills.
    	m_borderInfo.setupHighlightAndShadowColors();
    }

    public void calc()
    {

        // The factory sends types 1, 2 and 3 here; only 3 gives the lowered bevel, and every other
        // value falls to the raised one.
        switch(m_borderInfo.m_nBorderType) {
            // lowered bevel
            case 3:
                createLoweredBevel();
                break;
            default:
                createRaisedBevel();
        }
    }

    public boolean isBorderOpaque()
    {
        return true;
    }

    protected void createRaisedBevel()
    {
    	// Each polygon gets its own fresh box copied from the configured one, so the fill and
    	// border changes below do not touch m_blackBox.
    	IBlackBox boxHi = m_borderInfo.copyFromBlackBox( m_Perspective );
        IBlackBox boxSh = m_borderInfo.copyFromBlackBox( m_Perspective );

        Polygon polygonHi;
        Polygon polygonSh;

    	polygonHi = new Polygon();
    	polygonSh  = new Polygon();

        boxSh.setTransparentFillColor(false);
        boxSh.setFillColor(m_borderInfo.m_colorShadowInner);
        // Polygon outlines are transparent, so only the solid fill shows.
        boxSh.setTransparentBorderColor( true );

        boxHi.setTransparentFillColor(false);
        boxHi.setFillColor(m_borderInfo.m_colorHighlightInner);
        boxHi.setTransparentBorderColor( true );



        RoundRectangleShape roundRectShape = new RoundRectangleShape(m_borderInfo.m_rBoundsVC, m_borderInfo.m_nCornerArcHeight, m_borderInfo.m_nCornerArcWidth, m_borderInfo.m_Inset);
        // Region 2 takes the highlight and region 3 the shadow; createLoweredBevel assigns them
        // the other way round to give the opposite look.
        polygonHi = GraphicsUtil.toPolygon(roundRectShape.getClip(2));
        polygonSh  = GraphicsUtil.toPolygon(roundRectShape.getClip(3));

        // A polygon with no points is skipped rather than registered.
        if(polygonHi.npoints > 0)
             DrawFactory.createPolygon( m_Perspective.getDetectiv(), m_borderInfo.m_idBorder, polygonHi, boxHi, null,1.0);

        if( polygonSh.npoints > 0 )
             DrawFactory.createPolygon( m_Perspective.getDetectiv(), m_borderInfo.m_idBorder, polygonSh, boxSh, null, 1.0);

    }

    protected void createLoweredBevel()
    {
    	IBlackBox boxHi = m_borderInfo.copyFromBlackBox( m_Perspective );
        IBlackBox boxSh = m_borderInfo.copyFromBlackBox( m_Perspective );

    	Polygon polygonHi = new Polygon();
    	Polygon polygonSh  = new Polygon();

        boxHi.setTransparentFillColor(false);
        boxHi.setTransparentBorderColor( true );
        boxHi.setFillColor( m_borderInfo.m_colorHighlightInner );

        boxSh.setTransparentFillColor(false);
        boxSh.setTransparentBorderColor( true );
        boxSh.setFillColor( m_borderInfo.m_colorShadowInner );

        RoundRectangleShape roundRectShape = new RoundRectangleShape(m_borderInfo.m_rBoundsVC, m_borderInfo.m_nCornerArcHeight, m_borderInfo.m_nCornerArcWidth, m_borderInfo.m_Inset);

        // clip regions swapped relative to the raised bevel
        polygonHi = GraphicsUtil.toPolygon(roundRectShape.getClip(3));
        polygonSh  = GraphicsUtil.toPolygon(roundRectShape.getClip(2));

        if(polygonHi.npoints > 0)
             DrawFactory.createPolygon( m_Perspective.getDetectiv(), m_borderInfo.m_idBorder, polygonHi, boxHi, 1.0);
        if( polygonSh.npoints > 0 )
             DrawFactory.createPolygon( m_Perspective.getDetectiv(), m_borderInfo.m_idBorder, polygonSh, boxSh, 1.0);

    }
}
