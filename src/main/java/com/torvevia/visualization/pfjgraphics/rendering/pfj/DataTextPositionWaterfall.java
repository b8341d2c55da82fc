/*
 * Places a waterfall value label within a bar's bounds, keeping the bounds' x and width, setting
 * the height to iCy and choosing y by position code. Code 3 aligns the label to the far edge (y +
 * height - iCy) and code 5 to bounds.y, both only when the label is shorter than the bar. Taller
 * or equal labels and every other code are centered.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.awt.Rectangle;

public class DataTextPositionWaterfall
{
    public static Rectangle calcWaterfallDataValuePosition(int nDataTextPosition,
                                                           Rectangle bounds,
                                                           int iCy)
    {
        Rectangle rc = null;
        
        switch(nDataTextPosition)
        {
            case 3: // max inside
                // A label exactly as tall as the bar is also centered, which then gives the same y
                // as bounds.y.
                if(iCy < bounds.height)
                {
                    rc = calcDataTextPositionBelow(bounds, iCy);
                }
                else
                {
                        rc = calcDataTextPositionCenter(bounds,iCy);
                    }
                 break;
            
            case 5: // min inside
                if(iCy < bounds.height)
                {
                    rc = calcDataTextPositionBase(bounds, iCy);
                 }
                 else
                 {
                        rc = calcDataTextPositionCenter(bounds,iCy);
                    }
                 break;
            
            default:
                rc = calcDataTextPositionCenter(bounds,iCy);
                break;
        }
        
        return rc;
    }
    
    private static Rectangle calcDataTextPositionCenter(Rectangle rc, int iCy)
    {
        Rectangle rcDV = new Rectangle(rc);
        // For example, bounds y 10, height 50 and iCy 20 give y = 10 + 25 - 10 = 25.
        rcDV.y = rc.y + rc.height / 2 - iCy / 2;
        rcDV.height = iCy;
        
        return rcDV;
    }

    private static Rectangle calcDataTextPositionBelow(Rectangle rc, int iCy)
    {
        Rectangle rcDV = new Rectangle(rc);
        rcDV.y = rc.y + rc.height - iCy;
        rcDV.height = iCy;
        
        return rcDV;
    }
    
    private static Rectangle calcDataTextPositionBase(Rectangle rc, int iCy)
    {
        Rectangle rcDV = new Rectangle(rc);
        rcDV.y = rc.y;
        rcDV.height = iCy;
    
        return rcDV;
    }
}
