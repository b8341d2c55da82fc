package com.torvevia.visualization.pfjgraphics.rendering.pfj.place;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_2D_Funnel;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.RectangleUtil;

import java.awt.Rectangle;

import org.apache.log4j.Logger;

/**
 * Circular or pie type chart default placement class
 * If there are more than 16 pies, then we skip the default placement.
 * The pie type is chosen based on whether labels and values are turned on
 * and on whether there is more than one pie.
 *
 */
class PlaceDefaultElementsCircular
{
    private static final Logger s_logger = Logger.getLogger("PlaceDefaultElementsCircular");

    private PlaceDefaultElementsCircular()
    {
    }

    /**
     * Place the default elements in order of priority
     * @param p  the chart Perspective object
     * @param chartFrameRect
     */
    static final void place
    (
            Perspective p,
            Rectangle chartFrameRect
            )
    {
        if(s_logger.isDebugEnabled())
        {
            s_logger.debug("placing circular frame");
        }
        if(p.getJGraphType().isFunnelType())
        {
            // The funnel frame is the larger of the widest label and the widest value, so both
            // columns fit beside the funnel.
            int funnelLabelWidth = Math.max(((JChart_2D_Funnel)p.getGraphObject()).getMaxFunnelLabelDim().width, ((JChart_2D_Funnel)p.getGraphObject()).getMaxFunnelValueDim().width);
            // Direction 6 is taken off twice by 500 and then by the label width; the order matters
            // only because the 10% height cut below is measured after these.
            RectangleUtil.subtract(chartFrameRect, 500, 6);
            RectangleUtil.subtract(chartFrameRect, 500, 6);
            RectangleUtil.subtract(chartFrameRect, funnelLabelWidth, 6);
            // Takes 10% of the remaining height off side 5, e.g. a height of 4000 gives 400.
            RectangleUtil.subtract(chartFrameRect, (int)(chartFrameRect.height * 0.1), 5);
            PlaceUtilities.setChartFrame(p,  chartFrameRect);
        }
        else if(p.getJGraphType().isPieType() && p.getPlaceResize(Identity.LegendArea) > 0)
        {
            placePie(p, chartFrameRect);
        }
    }

    private static void placePie(Perspective p, Rectangle chartFrameRect)
    {
        if(s_logger.isDebugEnabled())
        {
            s_logger.debug("placing the pie frame");
        }
        // With more than 16 groups the graph type is left exactly as it was.
        if(p.getNumGroups() > 16)
        {
            s_logger.warn("Too many pies (more than 16) skipping place default elements.");
        }
        else
        {
            p.setGraphType(chooseGraphType(p));
        }
    }

    /*
   * choose the pie type based on the current pie type and the number of groups
   */
    private static int chooseGraphType(Perspective p)
    {
        if(s_logger.isDebugEnabled())
        {
            s_logger.debug("choosing the pie type based on data");
        }
        int ret;
        JGraphType jg = p.getJGraphType();
        boolean isPieWL = false;
        boolean isPieWV = false;
        // Types 56 and 58 both mean labels without values, 59 values only, 60 both; 57 and any
        // other type mean neither.
        switch(jg.getIntegerGraphType())
        {
        case 56:
            isPieWL = true;
            isPieWV = false;
            break;
        case 57:
            isPieWL = false;
            isPieWV = false;
            break;
        case 58:
            isPieWL = true;
            isPieWV = false;
            break;
        case 59:
            isPieWL = false;
            isPieWV = true;
            break;
        case 60:
            isPieWL = true;
            isPieWV = true;
            break;
        default:
            break;
        }

        // A group count of zero or one counts as a single pie.
        final boolean isMultiPie = p.getNumGroups() > 1;
        if(isMultiPie)
        {
            if( isPieWL)
            { //user wants labels and it's multipie
                if (isPieWV)
                {
                    ret = 60;
                }
                else
                {
                    ret = 58;
                }
            }
            else
            {//No Labels  - standard Pie or Pie Show Values
                if(isPieWV)
                {
                    //user wants values and it's multipie
                    ret = 59;
                }
                else
                {
                    ret = 57;
                }
            }
        }
        else
        {
            //single pie
            ret = isPieWL ? 56 : 55;
        }
        if(s_logger.isDebugEnabled())
        {
            s_logger.debug("pie type = " + ret);
        }
        return ret;
    }

}
