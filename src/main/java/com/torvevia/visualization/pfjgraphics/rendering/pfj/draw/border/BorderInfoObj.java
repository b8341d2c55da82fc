/*
 * Gathers what a border needs, namely bounds, identifier, type, corner arcs, aspect-corrected
 * insets, a style box and derived bevel colors, so each border class reads one object.
 * setupBorderInfo must run first, since setupHighlightAndShadowColors and copyFromBlackBox both
 * read m_blackBox and m_idBorder. Border classes take per-polygon style boxes through
 * copyFromBlackBox and change those rather than m_blackBox itself.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ColorPinObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.GraphicsUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.SimpleBlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class BorderInfoObj
{
	private static final Logger logger = Logger.getLogger( "BorderInfoObj" );
    public int m_nCornerArcHeight;
    public int m_nCornerArcWidth;
    public int m_nBorderWidth;
    /**
     * Set by setupBorderInfo with top equal to bottom and left equal to right.
     */
    public  Insets m_Inset=null;
    public IdentObj m_idBorder;
    public Rectangle m_rBoundsVC;
    public int m_nBorderType;
    public IBlackBox m_blackBox;

    /**
     * All four are set together in setupHighlightAndShadowColors; BevelBorder fills with the inner
     * pair.
     */
    protected Color m_colorHighlightOuter;
    protected Color m_colorHighlightInner;
    protected Color m_colorShadowInner;
    protected Color m_colorShadowOuter;

    public BorderInfoObj()
    {

    }

    public void setupBorderInfo( Perspective perspective, IdentObj idBorder, Rectangle rBoundsVC, IBlackBox blackBox)
    {
        m_rBoundsVC =  rBoundsVC;
        m_idBorder = idBorder;

        // Without a caller-supplied box, the style comes from a BlackBoxObj built for this border
        // identifier.
        if( blackBox == null )
        {
            m_blackBox = new BlackBoxObj( perspective, idBorder );
        }
        else
        {
            m_blackBox = blackBox;
        }

        m_nBorderType =  perspective.getBorderType( idBorder );
        m_nCornerArcHeight = perspective.getCornerArcHeight( idBorder );
        m_nCornerArcWidth = perspective.getCornerArcWidth( idBorder );

        Dimension chartSize = perspective.getSize();
        // Width over height; an 800x400 chart gives 2.0.
        double ratio = (double)chartSize.width/chartSize.height; //ratio in width to height

        int top = perspective.getTopInset( idBorder );
        int left = perspective.getLeftInset( idBorder );
        // One inset is recomputed from the other, truncated to int: with ratio 2.0 and left 5, top
        // becomes 10; with a 400x800 chart (ratio 0.5) and top 5, left becomes 10. At ratio
        // exactly 1 the else branch makes left equal top.
        if( ratio > 1 )
            top = (int) ( left * ratio );
        else
            left = (int)( top / ratio );

    	m_Inset = new Insets( top, left, top, left );
    }

    public void setupHighlightAndShadowColors()
    {
        // Starts from the fill color; for a gradient fill it is replaced by the left color of the
        // first gradient pin when copyGradientColors reports success, and is otherwise kept.
        Color baseColor = m_blackBox.getFillColor();

        int fillType = m_blackBox.getFillType();
        switch( fillType )
        {
            // gradient fill: base the colors on the first gradient pin
            case 2:
            {

                List objGradDefVect = new ArrayList();

                if( m_blackBox.copyGradientColors( objGradDefVect ) )
                {
                    ColorPinObj gradientDef = (ColorPinObj) objGradDefVect.get(0);
                    baseColor =  gradientDef.getLeftColor();
                }
                break;
            }
        }

        m_colorHighlightOuter = baseColor.brighter().brighter();
        m_colorHighlightInner = GraphicsUtil.brighten(baseColor, 0.50);
        // Unlike the other three, the inner shadow takes the box's own fill color as well as a
        // darkened base, so with a gradient it does not depend on the pin color alone.
        m_colorShadowInner = GraphicsUtil.darker( m_blackBox.getFillColor(), baseColor.darker(),1.0 );
        m_colorShadowOuter = baseColor.darker().darker();

    }


    /**
     * Returns a new box of the same concrete type as m_blackBox, created for m_idBorder and filled
     * by copy; for any other type it logs an error and returns null.
     */
    public IBlackBox copyFromBlackBox( Perspective perspective )
    {
    	IBlackBox retval = null;

    	if( m_blackBox instanceof BlackBoxObj )
    	{
    		BlackBoxObj tempBox = new BlackBoxObj( perspective, m_idBorder );
    		tempBox.copy( (BlackBoxObj)m_blackBox );
    		retval = tempBox;
    	}
    	else if( m_blackBox instanceof SimpleBlackBoxObj )
    	{
    		SimpleBlackBoxObj tempBox = new SimpleBlackBoxObj( perspective, m_idBorder, false );
    		tempBox.copy( (SimpleBlackBoxObj)m_blackBox );
    		retval = tempBox;
    	}
		else
		{
			logger.error( "Improper type of BlackBox in BorderInfoObj:copyFromBlackBox" );
		}

    	return retval;
    }



}
