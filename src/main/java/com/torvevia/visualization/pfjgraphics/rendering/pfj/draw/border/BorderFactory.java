/*
 * Builds a BorderInfoObj for a border identifier and returns the IBorder implementation that
 * matches its border type.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;

public class BorderFactory
{
    private BorderFactory()
    {
    }

    /**
     * Returns null when the type is outside 1 to 5, so callers must check; the returned border
     * draws nothing until its calc is called. A null blackBox makes setupBorderInfo build one from
     * the perspective.
     */
    public static IBorder createBorder( Perspective perspective, IdentObj idBorder, Rectangle rBoundsVC, IBlackBox blackBox )
    {
        BorderInfoObj borderInfo = new BorderInfoObj();
        borderInfo.setupBorderInfo(perspective, idBorder, rBoundsVC, blackBox );

        IBorder border = null;

        switch( borderInfo.m_nBorderType )
        {
            case 1:
            case 2:
            // All three bevel types share one class, which treats 3 as lowered and the others as
            // raised.
            case 3:
                border = new BevelBorder( perspective, borderInfo );
                break;

            case 4:
            	border = new LineBorder(perspective, borderInfo);
                break;

            case 5:
            	border = new DoubleLineBorder(perspective, borderInfo);
                break;

            default:
            	break;
        }

        return border;
    }
}
