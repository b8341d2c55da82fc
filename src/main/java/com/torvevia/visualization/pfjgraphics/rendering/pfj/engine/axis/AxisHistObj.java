/*
 * A numeric 2D axis for histograms that maps each interval of its numeric scale to screen
 * coordinates and narrows every interval to the riser width set in the Perspective. Minor grid
 * lines are drawn only inside the scale's [0, 1] range and never for axis object ID 7, and the
 * zero line is not drawn. The interval accessors delegate to m_numericScale and throw
 * UnsupportedOperationException if the axis is not numeric.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.MinMaxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

class AxisHistObj extends Axis2DObj implements IHistogramAxis
{
    /**
     * Kept so calcMinorGridLine can check the axis object ID.
     */
    private AxisTemplate m_axisID;

    public AxisHistObj(final Perspective perspective, final Access access, final AxisTemplate axisID, final MinMaxObj minMaxObj, final boolean labelOnIntersect,
        final boolean labelOnMax, final int innerID, final int outerID)
    {
        // The final true is passed to the Axis2DObj constructor that takes a MinMaxObj.
        super(perspective, access, axisID, minMaxObj, labelOnIntersect, labelOnMax, innerID, outerID, true);
        m_axisID = axisID;
    }

    @Override
    protected void calcMinorGridLine (final IdentObj minorGridProps, final double value, final IBlackBox bb)
    {
        //Minor grid lines only for values within [0, 1] and not on axis object 7
        if (FP.between(value, 0.0, 1.0))
        {
            if (m_axisID.getAxisObjID() != 7)
            {
                super.calcMinorGridLine(minorGridProps, value, bb);
            }
        }
    }

    @Override
    void calcZeroLine ()
    {
        // supress zero line
    }

    /**
     * Pulls the interval stop inward by half the unused width; for start 10, stop 20 and riser
     * width 80, it is 20 - 10 * 0.2 / 2 = 19, and the int cast truncates the coordinate.
     */
    public int getHighIntervalCoord(final int interval)
    {
        final double intervalStop = getIntervalStop(interval);
        final double highHistoPos = intervalStop - (intervalStop - getIntervalStart(interval)) * (1.0 - (double)m_Perspective.getRiserWidth() / 100.0) / 2.0;

        return (int)getValueCoord(highHistoPos);
    }

    public int getLowIntervalCoord(final int interval)
    {
        final double intervalStop = getIntervalStop(interval);
        final double intervalStart = getIntervalStart(interval);

        // The mirror of the high end; with the same numbers, 10 + 1 = 11, so the riser covers the
        // middle 80%, and a riser width of 0 puts both ends at 15.
        final double lowHistoPos = intervalStart + (intervalStop - intervalStart) * (1.0 - (double)m_Perspective.getRiserWidth() / 100.0) / 2.0;

        return (int)getValueCoord(lowHistoPos);
    }



    //IHistogramAxis
    public int getNumIntervals()
    {
        int ret = 0;
        // The histogram delegates interval data to the numeric scale and offers no ordinal
        // fallback.
        if (isNumericAxis())
        {
           ret = m_numericScale.getNumIntervals();
        } else {
            throw new UnsupportedOperationException("Numeric Axis method call on ordinal axis");
        }

        return ret;
    }

    public final double getIntervalStart(final int interval)
    {
        double d = 0.0;
        if (isNumericAxis())
        {
            d= m_numericScale.getIntervalStart(interval);
        } else {
            throw new UnsupportedOperationException("Numeric Axis method call on ordinal axis");
        }

        return d;
    }

    public final double getIntervalStop(final int interval)
    {
        double d = 0.0;

        if (isNumericAxis())
        {
            d= m_numericScale.getIntervalStop(interval);
        } else {
            throw new UnsupportedOperationException("Numeric Axis method call on ordinal axis");
        }

        return d;
    }
}
