package com.torvevia.visualization.pfjgraphics.rendering.pfj.place;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.LegendObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.RectangleUtil;

import java.awt.Rectangle;

/**
 * Place the legend adjusting the plot frame size as necessary.
 */
public class PlaceDefaultElementsLegend
{

    static final int PLACEPOSITION_AUTO = 0;
    static final int PLACEPOSITION_BOTTOM = 1;
    public static final int PLACEPOSITION_RIGHT_TOP = 2;
    static final int PLACEPOSITION_FREEFLOAT = 3;
    static final int PLACEPOSITION_RIGHTCENTER = 4;


    /**
    * Don't allow instantiation.
    */
    private PlaceDefaultElementsLegend()
    {
    }

    /**
     * Place the legend.
     * @param p
     * @param chartFrameRect
     */
    public static final void place(Perspective p, Rectangle chartFrameRect)
    {
        // Skip if the legend is not to be placed.
        if(okToPlaceLegend(p) == false)
        {
            return;
        }
        //Compute the legend rectangle size
        PlaceUtilities.legendCalc(p);
        Rectangle r = p.getLegendRect();
        //Set the legend rectangle on the right position of the Available Client rect and adjust.
        int legendPos = p.getLegendPosition();
        int amountToSubtract = 0;
        // The direction codes are passed to RectangleUtil.subtract as given.
        int subtractDirection = 1; // 1=top, 2=right, 3 = left 4 = bottom
        switch(legendPos)
        {
        //================ Right =========================================
        case PLACEPOSITION_RIGHT_TOP:
            //right side
        case 5:
        case 6:
            amountToSubtract = r.width;
            subtractDirection = 2;
            r.x = chartFrameRect.x + chartFrameRect.width - r.width;;
            break;
        //==================Left=======================================
        case PLACEPOSITION_FREEFLOAT:
        case 7:
        case 8:
            amountToSubtract = r.width;
            subtractDirection = 3;
            r.x = chartFrameRect.x;
            break;
        //=================== Top ===================
        case PLACEPOSITION_BOTTOM:
        case 9:
        case 10:
            amountToSubtract = r.height;
            subtractDirection = 1;
            r.y = chartFrameRect.y;
            break;
        //=================== Bottom ===================
        case PLACEPOSITION_RIGHTCENTER:
        case 11:
        case 12:
            amountToSubtract = r.height;
            subtractDirection = 4;
            r.y = chartFrameRect.y + chartFrameRect.height - r.height;
            break;
        //=================== Auto ===================
        case PLACEPOSITION_AUTO:
            // Orientation 1 puts the legend at the top; any other orientation puts it on the
            // right.
            if(LegendObj.getLegendOrientation(p) == 1)
            {//horiz
                amountToSubtract = r.height;
                subtractDirection = 1;
                r.y = chartFrameRect.y;
            }
            else
            {
                amountToSubtract = r.width;
                subtractDirection = 2;
                r.x = chartFrameRect.x + chartFrameRect.width - r.width;
            }
            break;
        }
        // A position outside 0 to 12 leaves the rectangle where legendCalc put it and subtracts
        // only the 500 margin from the top.
        p.setLegendRect(r);
        // Subtract the legend size plus a margin from the rectangle.
        RectangleUtil.subtract(chartFrameRect, amountToSubtract + 500, subtractDirection);
    }

    /**
     * @param p
     */
    static boolean okToPlaceLegend(Perspective p)
    {
        boolean ok = true;
        // The legend is placed only when it is displayed, its place-resize flag is nonzero and the
        // graph type has a legend.
        if(p.getDisplay(Identity.LegendArea) == false || p.getPlaceResize(Identity.LegendArea) == 0 || p.getJGraphType().hasLegend() == false)
        {
            ok = false;
        }
        return ok;
    }

}
