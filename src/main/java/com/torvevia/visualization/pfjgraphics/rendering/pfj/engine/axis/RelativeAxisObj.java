/*
 * Axis calculation that holds exactly one scale, picked by the constructor: a category axis builds
 * an OrdinalScale and leaves m_numericScale null, and a numeric axis builds a NumericScale and
 * leaves m_ordinalScale null. axisScale points at whichever one exists, so grid and label queries
 * shared by both kinds go through it, while type-specific queries read the matching field
 * directly. Each constructor ends with calc(false), which computes the scale, sets the number
 * formats and counts labels. calc(true), reached through calc() or pdeCalc, also runs the base
 * class calculation for labels.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AutoNumberFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IAxisScale;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.MinMaxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.NumericScale;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.OrdinalScale;

import java.awt.Rectangle;
import java.text.Format;
import java.util.List;

/**
 * Manages the calculation for the axis. Uses AutoNumberFormat for numbers when the format is one.<br>
 * Delegates scaling either to a NumericScale (numeric axis) or to an OrdinalScale (category axis).
 */
abstract class RelativeAxisObj extends AxisObj implements INumericAxis
{
    final NumericScale m_numericScale;
    private final OrdinalScale m_ordinalScale;
    private final IAxisScale axisScale;

    RelativeAxisObj(Perspective perspective, Access access, AxisTemplate gt, int seriesCount, boolean calcMinorGrids)
    {
        // With no position or length given, the category axis spans the whole frame: it starts at
        // 0 percent and runs for 100 percent.
        this(perspective, access, gt, seriesCount, calcMinorGrids, 0, 100);
    }

    RelativeAxisObj(Perspective perspective, Access access, AxisTemplate gt, int seriesCount, boolean calcMinorGrids, int axisPos, int axisLen)
    {
        super(perspective, access, gt, calcMinorGrids, axisPos, axisLen);
        // Turns the integer percentages into fractions for OrdinalScale, so axisPos 25 becomes
        // 0.25 and axisLen 100 becomes 1.0.
        double fAxisPositionRel = axisPos / 100.0;
        double fAxisLengthRel = axisLen / 100.0;

        // Counts only non-ignored series, which is kept apart from the seriesCount argument; both
        // are passed to the scale.
        int numSeries = access.getNumNonIgnoredSeries();

        // Determine number of groups and subgroups for scaling.
        int nNumGroups;
        int nNumSubgroups;

        nNumGroups = access.getNumGroups();
        nNumSubgroups = access.getNumTotalGroups();

        // Both final scale fields must be assigned on every constructor path; leaving the numeric
        // one null is what makes isNumericAxis return false.
        m_numericScale = null;
        m_ordinalScale = new OrdinalScale(perspective, seriesCount, numSeries, nNumGroups, fAxisLengthRel, fAxisPositionRel, calcMinorGrids, nNumSubgroups, m_template);
        axisScale = m_ordinalScale;

        boolean calcLabels = false;
        // Passing false computes the scale and label count but skips the base class label
        // calculation.
        calc(calcLabels);
    }

    /**
     * Constructor
     *
     * @param perspective
     * @param access
     * @param gt
     * @param mam
     * @param calcMinorGrids
     * @param fAxisPositionRel     The position from which the axis begins, as a percentage value of the frame
     * @param fAxisLengthRel       The length of the axis, as a percentage value of the frame
     */
    protected RelativeAxisObj(Perspective perspective, Access access, AxisTemplate gt, MinMaxObj mam, boolean calcMinorGrids, int fAxisPositionRel, int fAxisLengthRel)
    {
        super(perspective, access, gt, calcMinorGrids, fAxisPositionRel, fAxisLengthRel);

        m_ordinalScale = null;
        // Passes both the raw integer percentages and the base class's m_fAxisLengthRel and
        // m_fAxisPositionRel fields, which are read after the super call.
        m_numericScale = new NumericScale(perspective, gt, mam, calcMinorGrids, fAxisPositionRel, fAxisLengthRel, m_fAxisLengthRel, m_fAxisPositionRel);
        axisScale = m_numericScale;

        boolean calcLabels = false;
        calc(calcLabels);
    } // constructor


    /**
     * Calculates the axis
     *
     * @param calcLabels true if data labels will be calculated
     */
    public void calc(boolean calcLabels)
    {
        // Stays true for category axes; only the numeric path can report that there is no valid
        // data, and in that case formats and labels are left as they were.
        boolean valid = true;
        if (isNumericAxis())
            valid = m_numericScale.calcNumericScaleInternal();
        else
            calcOrdinalScale();

        if (valid)  // If there is no valid data then don't calc anything
        {
            // The label format is scaled by the span of the axis range, while the data text format
            // always gets a span of 1.0.
            updateNumberFormat(m_LabelFormat, true);
            updateNumberFormat(m_DataTextFormat, false);

            calcNumLabels();
            if (calcLabels)
                super.calc();
        }
    }

    /**
     * For PDE lets us calculate with the given rFrameOverride instead the frame used when the axis was constructed
     * @param rFrameOverride override the frame to use in calculations
     */
    public void pdeCalc(Rectangle rFrameOverride)
    {
        // The frame override is used only for Axis2DObj instances; for any other subclass, or when
        // the override is null, the axis is calculated on its own frame.
        if ((this instanceof Axis2DObj) && (rFrameOverride != null))
        {
            // Set frame on the pdeObj
            final Axis2DObj pdeObj = (Axis2DObj) this;
            // The old frame is saved and put back after calc(true), so the override lasts for this
            // one calculation only.
            final Rectangle rOldFrame = pdeObj.m_rFrame;
            pdeObj.resetFrame(rFrameOverride);
            // Do the pdeCalc
            calc(true);
            // Restore the original frame for the pdeObj
            pdeObj.resetFrame(rOldFrame);
        }
        else
            calc(true);
    }

    /**
     * Calculates the axis including the labels.
     */
    @Override
    public void calc()
    {
        calc(true);
    }

    /**
     * @return true if this is a numeric axis (false for category axis)
     */
    public boolean isNumericAxis()
    {
        // True exactly when the numeric constructor was used, since that is the only path that
        // leaves the ordinal scale null.
        return (m_ordinalScale == null);
    }

    protected void updateNumberFormat(Format format, boolean bUseRange)
    {
        if (isNumericAxis() && (format instanceof AutoNumberFormat))
        {
            AutoNumberFormat anf = (AutoNumberFormat) format;
            // Percent formatting takes precedence, and the span is then not set; otherwise, for
            // example, a range from 0 to 250 gives a span of 250.
            if (m_gt.isPercent())
                anf.setPercent();
            else
            {
                if (bUseRange)
                    anf.setSpan(m_numericScale.getMaxValue() - m_numericScale.getMinValue());
                else
                    anf.setSpan(1.0);
            }
        }
    }

    // ********************************************************************** //
    //                       INTERFACE BEYOND  AxisObj
    // ********************************************************************** //

    public double getMajorGridPos(int iIndex)
    {
        return axisScale.getMajorGridPos(iIndex);
    }

    @Override
    protected double getMinorGridPos(int iMajorGrid, int iMinorGrid)
    {
        return axisScale.getMinorGridPos(iMajorGrid, iMinorGrid);
    }

    @Override
    protected double getLabelRelPos(int iLabel)
    {
        // Numeric labels sit on the major grid lines, while category labels are centered on their
        // group, with the int index widened to a double.
        if (isNumericAxis())
            return getMajorGridPos(iLabel);
        else
            return m_ordinalScale.getCenterRelCoord(iLabel);
    }

    private void calcNumLabels()
    {
        axisScale.calcNumLabels();
    }

    @Override
    protected int getNumLabels()
    {
        return axisScale.getNumLabels();
    }

    public int getNumMajorGrids()
    {
        int n;
        // On a numeric axis there is one major grid line per label, so the label count is reused
        // here.
        if (isNumericAxis())
            n = getNumLabels();
        else
            n = m_ordinalScale.getNumMajorGrids();
        return n;
    }

    @Override
    protected int getNumMinorGrids()
    {
        return axisScale.getNumMinorGrids();
    }

    @Override
    protected void calcOrdinalScale()
    {
        m_ordinalScale.calcOrdinalScale();
    }

    // Allows fixed clustering of bar charts on number axis.
    public void setMultiBarAlignMaxSeriesCount(int seriesCount)
    {
        // Needs a category axis, because the ordinal scale is null on a numeric one.
        m_ordinalScale.setMultiBarAlignOverrideSeriesCount(seriesCount);
    }

    protected double getLowRelCoord(int iGroup, int iSubgroup)
    {
        // This and the next few group and coordinate queries read m_ordinalScale directly and so
        // need a category axis.
        return m_ordinalScale.getLowRelCoord(iGroup, iSubgroup);
    }

    public double getCenterRelCoord(double fIndent)
    {
        return m_ordinalScale.getCenterRelCoord(fIndent);
    }

    protected boolean useSeriesLabels()
    {
        return m_ordinalScale.useSeriesLabels();
    }

    protected int getGroupAboveRelCoord(double fRelCoord)
    {
        return m_ordinalScale.getGroupAboveRelCoord(fRelCoord);
    }

    protected int getGroupBelowRelCoord(double fRelCoord)
    {
        return m_ordinalScale.getGroupBelowRelCoord(fRelCoord);
    }

    protected double getHighRelCoord(int iIndex, int nSubgroupIndex)
    {
        return m_ordinalScale.getHighRelCoord(iIndex, nSubgroupIndex);
    }

    public double getBaseRelCoord()
    {
        // Reads m_numericScale with no assert, so callers must make sure the axis is numeric.
        return m_numericScale.getBaseRelCoord();
    }

    // ********************************************************************** //
    //                 INTERFACE BEYOND NUMERICSCALE
    // ********************************************************************** //

    public List<String> getNumericLabels()
    {
        // The assert only fires when assertions are enabled; otherwise a category axis falls
        // through and gets null.
        assert isNumericAxis();
        List<String> list = null;
        if (isNumericAxis())
            list = m_numericScale.getNumericLabels();
        return list;
    }

    public List<Double> getNumericLabelsAsDouble()
    {
        assert isNumericAxis();
        List<Double> list = null;
        if (isNumericAxis())
            list = m_numericScale.getNumericLabelsAsDouble();
        return list;
    }

    public double getValueFromRelCoord(double fCoord)
    {
        // Unlike the label lists, there is no null fallback here, so the axis must be numeric even
        // when assertions are off.
        assert isNumericAxis();
        return m_numericScale.getValueFromRelCoord(fCoord);
    }

    public double getValueRelCoord(double value)
    {
        // Like isLogScale and isDateScale below, this has no assert but still needs the numeric
        // scale to be present.
        return m_numericScale.getValueRelCoord(value);
    }

    public boolean hasNegData()
    {
        assert isNumericAxis();
        return m_numericScale.hasNegData();
    }

    public boolean isZeroInRange()
    {
        assert isNumericAxis();
        return m_numericScale.isZeroInRange();
    }

    public boolean isLogScale()
    {
        return m_numericScale.isLogScale();
    }

    public boolean isDateScale()
    {
        return m_numericScale.isDateScale();
    }

    public final double getMinCoord()
    {
        assert isNumericAxis();
        // The scale supplies the value for the low end of the axis, and the base class
        // getValueCoord maps it to a coordinate; getMaxCoord does the same for the high end.
        return getValueCoord(m_numericScale.getDoubleForMinCoord());
    }

    public final double getMaxCoord()
    {
        assert isNumericAxis();
        return getValueCoord(m_numericScale.getDoubleForMaxCoord());
    }

    public final double getMinValue()
    {
        assert isNumericAxis();
        return m_numericScale.getMinValue();
    }

    public final double getBaseMax()
    {
        assert isNumericAxis();
        return m_numericScale.getBaseMax();
    }

    public final double getBaseMin()
    {
        assert isNumericAxis();
        return m_numericScale.getBaseMin();
    }

    public final double getMaxValue()
    {
        assert isNumericAxis();
        return m_numericScale.getMaxValue();
    }

    public final double getStepValue()
    {
        assert isNumericAxis();
        return m_numericScale.getStepValue();
    }

    public boolean isValueOffscale(double value)
    {
        assert isNumericAxis();
        // Only the numeric scale decides whether a value falls outside the visible range.
        return m_numericScale.isValueOffscale(value);
    }
}
