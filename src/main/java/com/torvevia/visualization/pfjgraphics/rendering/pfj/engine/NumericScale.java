package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.DateUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calculations related to a numeric scale
 */
public class NumericScale implements IAxisScale
{

    /** The maximum number of major grids */
    private static final int MAX_NUMBER_OF_GRIDS = 100;

    /** Axis minimum */
    private double m_fScaleMin;

    /** Axis maximum */
    private double m_fScaleMax;

    private MinMaxObj m_objMinMax;

    /** Delta Between Major Ticks */
    private double m_fMajorStep;

    /** Delta Between Minor Ticks */
    private double m_fMinorStep;

    /** Number of Major Grids */
    private int m_MajorCount;

    /** Number of minor ticks between 2 major ticks */
    private int m_MinorCount;

    /** Value to Position multiplier */
    private double m_fValToRelCoord;

    /** Log Scale Flag */
    private boolean m_bLogScale;

    /** Log Scale Base (clamped to 2..100) */
    private double m_fLogScaleBase;

    /** Auto Max Flag */
    private boolean m_bAutoMax;

    /** Auto Min Flag */
    private boolean m_bAutoMin;

    /** Auto Major Step Flag */
    private boolean m_bAutoMajorStep;

    /** Auto minor step flag */
    private boolean m_bAutoMinorStep;

    /** The number of major grid units */
    private int m_MajorUnitCount;

    /** The number of minor grid units */
    private int m_MinorUnitCount;

    /** The major time unit */
    private int m_MajorUnit;

    /** The minor time unit */
    private int m_MinorUnit;

    /** The minimum value of the axis before adjustment for gaps */
    private double m_fRawMin;

    /**
     * maximum value of the axis before adjustment for non zero baseline
     * calculations
     */
    private double m_fBaseMax = 0d;

    /** minimum value of the axis before adjustment for non zero baseline */
    private double m_fBaseMin = 0d;

    /** Whether to use a non zero baseline */
    private boolean m_bNonZeroBaseline = false;

    /** Number of labels */
    private int m_nNumLabels;

    /** Axis length */
    private double m_fAxisLengthRel;

    /** Axis position */
    protected double m_fAxisPositionRel;

    /** Entire Chart Perspective */
    private Perspective m_Perspective = null;

    /** Chart Type */
    private JGraphType m_gt = null;

    /** The template for this axis */
    private AxisTemplate m_template;

    /** The direction of this axis */
    private boolean m_bAscending;

    /** Date scale? */
    private boolean m_bDateScale = false;

    /** PGSDK time scale? */
    private boolean m_bPGSDKDateScale = false;

    // Constants for date axis
    public static final double MS_IN_YEAR = 3.1556926E10;

    public static final double MS_IN_QUARTER = 7.8892315E09;

    public static final double MS_IN_MONTH = 2.62974383E09;

    public static final double MS_IN_DAY = 8.64E07;

    public static final double MS_IN_HOUR = 3.6E06;

    public static final double MS_IN_MINUTE = 60000.0;

    public static final double MS_IN_SECOND = 1000.0;

    public static final double MS_IN_DATES[] = { MS_IN_YEAR, MS_IN_MONTH, MS_IN_DAY, MS_IN_HOUR, MS_IN_MINUTE,
            MS_IN_SECOND, MS_IN_QUARTER };

    public static final int USING_YEAR = 0;

    public static final int USING_MONTH = 1;

    public static final int USING_DAY = 2;

    public static final int USING_HOUR = 3;

    public static final int USING_MINUTE = 4;

    public static final int USING_SECOND = 5;

    public static final int USING_QUARTER = 6;

    /** Index into MS_IN_DATES and CALENDAR_FIELDS */
    private int MSindex;

    /**
     * Calendar fields used to adjust dates, indexed like MS_IN_DATES
     */
    public static final int CALENDAR_FIELDS[] = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND, Calendar.AM_PM };

    /** Nice step values */
    private static final int anNiceDivs[] = { 1, 10, 2, 5, 3, 4, 20, 25, 50, 100 };

    /**
     * Constructor
     * 
     * @param gt Perspective
     * @param at AxisTemplate
     * @param mom MinMaxObj
     * @param bAsc boolean
     * @param maj int
     * @param min int
     * @param rel double
     * @param pos double
     */
    public NumericScale(Perspective gt, AxisTemplate at, MinMaxObj mom, boolean bAsc, int maj, int min, double rel,
            double pos)
    {
        m_objMinMax = mom;
        this.m_nNumLabels = 0;
        m_Perspective = gt;
        this.m_gt = m_Perspective.getJGraphType();
        m_template = at;
        m_fAxisLengthRel = rel;
        m_fAxisPositionRel = pos;
        m_bAscending = bAsc;
        this.m_bDateScale = m_Perspective.getUseTimeScaleAxis() && m_template.getAxisObjID() == 7;
        // && binds tighter than ||, so axis 0 on a Gantt graph is a PGSDK date scale regardless of
        // getUsePGSDKTimeScaleAxis.
        this.m_bPGSDKDateScale = m_Perspective.getUsePGSDKTimeScaleAxis()
                && m_template.getAxisObjID() == 7
                || m_template.getAxisObjID() == 0
                && JGraphType.getJGraphType(m_Perspective.getGraphType()).isGanttType();
    }

    /**
     * Copy some more inputs and passed options
     */
    protected void copyNumericScaleParams()
    {
        // Are we in log coords?
        m_bLogScale = m_Perspective.getLogScale(m_template.getAxis());
        m_fLogScaleBase = m_Perspective.getLogScaleBase(m_template.getAxis());
        // Clamped to 2..100, so a base of 0 or 1 never reaches Math.log, where a base of 1 would
        // divide by zero.
        if (m_fLogScaleBase < 2)
        {
            m_fLogScaleBase = 2;
        }
        if (m_fLogScaleBase > 100)
        {
            m_fLogScaleBase = 100;
        }

        // Grid/Tick unit AUTO flags
        m_bAutoMajorStep = m_Perspective.getGridStepAuto(m_template.getMajor());
        m_bAutoMinorStep = m_Perspective.getGridStepAuto(m_template.getMinor());
        m_fMajorStep = m_Perspective.getGridStep(m_template.getMajor());

        // Min/Max AUTO flags
        m_bAutoMax = m_Perspective.getScaleMaxAuto(m_template.getAxis());
        m_bAutoMin = m_Perspective.getScaleMinAuto(m_template.getAxis());

        // Initial min/max for the axis
        m_fScaleMax = m_bAutoMax ? m_objMinMax.getAdjMax() : m_Perspective.getScaleMax(m_template.getAxis());
        m_fScaleMin = m_bAutoMin ? m_objMinMax.getAdjMin() : m_Perspective.getScaleMin(m_template.getAxis());

        // The baseline only widens the range on the side it falls outside of, and only when that
        // end is auto; base min/max keep the unwidened values for getBaseMin and getBaseMax.
        if (m_bNonZeroBaseline && m_gt.isScalingAbs() && !m_gt.isBubble() && !m_gt.isScatter())
        {
            double fNonZeroBaseline = m_Perspective.getNonZeroBaselineValue(m_template.getAxis());

            m_fBaseMax = m_fScaleMax;
            m_fBaseMin = m_fScaleMin;

            // A non-positive baseline cannot be placed on a log scale
            if (!(fNonZeroBaseline <= 0 && isLogScale()))
            {
                // do the calculations for the axis scale
                if (fNonZeroBaseline >= m_fScaleMax && m_bAutoMax)
                {
                    m_fScaleMax = fNonZeroBaseline;
                }
                else if (fNonZeroBaseline <= m_fScaleMin && m_bAutoMin)
                {
                    m_fScaleMin = fNonZeroBaseline;
                }
            }
        }

        // PG SDK Date axis scale
        if (m_bPGSDKDateScale)
        {
            m_MajorUnit = m_Perspective.getMajorGridTickInterval();
            m_MinorUnit = m_Perspective.getMinorGridTickInterval();
            m_MajorUnitCount = m_Perspective.getGridUnitCount(m_template.getMajor());
            m_MinorUnitCount = m_Perspective.getGridUnitCount(m_template.getMinor());
            m_bAutoMajorStep = m_Perspective.getGridUnitAuto(m_template.getMajor());
            m_bAutoMinorStep = m_Perspective.getGridUnitAuto(m_template.getMinor());

            // Special Case: If the min and max are 1 unit apart, always set to construct a single interval.
            if ((Math.abs(m_fScaleMax - m_fScaleMin)) == 1)
            {
                m_fScaleMax = m_fScaleMin;
            }
        }
    }

    /**
     * Construct this numeric scale for the axis
     * @return the state
     */
    public boolean calcNumericScaleInternal()
    {
        boolean bTickStep = true;

        // Must be read before copyNumericScaleParams, which uses this flag to decide whether to
        // record base min/max and widen to the baseline.
        m_bNonZeroBaseline = m_Perspective.getNonZeroBaseline(m_template.getAxis());

        // Make sure we use local flags & data we'll diddle with
        copyNumericScaleParams();

        if (!m_objMinMax.isValid())
        {
            double fDefMin = 0;
            double fDefMax = 1;

            m_fScaleMin = fDefMin;
            m_fScaleMax = fDefMax;
            bTickStep = false;
        }

        if (bTickStep)
        {
            // Arrive at tick/grid units
            calcNumericScale();

            // Arrive at min tick/grid units
            calcMinorStep();

            // Calculate the Value to Relative Position factor
            m_fValToRelCoord = m_fAxisLengthRel / (m_fScaleMax - m_fScaleMin);
        }
        return bTickStep;
    }

    private void setTimeAxisParameters()
    {
        if (m_bAutoMajorStep)
        {
            // Range in DateUtils unit 4
            double diff = Math.abs(DateUtils.diff((long) m_fScaleMin, (long) m_fScaleMax, 4));

            // determine major units
            if (diff > 7300)
            {
                m_MajorUnit = 8;
                // Capped at 1000 units per step; for example a diff of 10950 gives 10950 / 2190 =
                // 5.
                m_MajorUnitCount = Math.min(1000, (int) (diff / 2190));
            }
            else if (diff > 750)
            {
                m_MajorUnit = 8;
                m_MajorUnitCount = Math.max(1, (int) (diff / 1500));
            }
            else if (diff > 75)
            {
                m_MajorUnit = 6;
                m_MajorUnitCount = Math.max(1, (int) (diff / 150));
            }
            else
            {
                m_MajorUnit = 4;
                // Integer division on the truncated range, for example a diff of 47 gives 9 and a
                // count of 10; it is only consulted once diff is 30 or more.
                int nFifths = Math.max(1, (int) diff / 5);
                m_MajorUnitCount = 1;

                if (diff >= 6 && diff <= 14)
                {
                    m_MajorUnitCount = 2;
                }
                else if (diff >= 15 && diff <= 21)
                {
                    m_MajorUnitCount = 3;
                }
                else if (diff >= 22 && diff <= 29)
                {
                    m_MajorUnitCount = 5;
                }
                else if (nFifths >= 6 && nFifths <= 8)
                {
                    m_MajorUnitCount = 7;
                }
                else if (nFifths >= 9 && nFifths <= 12)
                {
                    m_MajorUnitCount = 10;
                }
                else if (nFifths >= 13 && nFifths <= 18)
                {
                    m_MajorUnitCount = 14;
                }
                else if (nFifths >= 19 && nFifths <= 23)
                {
                    m_MajorUnitCount = 21;
                }
                else if (nFifths >= 24 && nFifths <= 35)
                {
                    m_MajorUnitCount = 30;
                }
                else if (nFifths >= 36 && nFifths <= 100)
                {
                    m_MajorUnitCount = 60;
                }
            }
        }

        // insure that minor is a finer unit then major
        // minor is finer if the unit value is lower then major
        if (m_MajorUnit < m_MinorUnit)
        {
            m_MinorUnit = m_MajorUnit;
        }

        // validate minor units
        if (!m_bAutoMinorStep)
        {
            // Steps are compared from a zero origin, so a user minor step that is not shorter than
            // one major step is replaced by the auto rule below.
            long lval = 0;
            long lmajor = DateUtils.add(lval, m_MajorUnit, m_MajorUnitCount);

            if (DateUtils.add(lval, m_MinorUnit, m_MinorUnitCount) >= lmajor)
            {
                m_bAutoMinorStep = true;
            }
        }

        // calc minor units on auto
        if (m_bAutoMinorStep)
        {
            // Half the major count in the same unit; when that truncates to 0 (count 1) a finer
            // unit with a fixed count is used instead.
            m_MinorUnitCount = m_MajorUnitCount / 2;

            if (m_MinorUnitCount == 0)
            {
                if (m_MajorUnit == 8)
                {
                    m_MinorUnitCount = 6;
                    m_MinorUnit = 6;
                }
                else if (m_MajorUnit == 6)
                {
                    m_MinorUnitCount = 15;
                    m_MinorUnit = 4;
                }
                else
                {
                    m_MinorUnitCount = 1;
                    m_MinorUnit = 4;
                }
            }
            else
            {
                m_MinorUnit = m_MajorUnit;
            }
        }

        // set step sizes
        m_fMajorStep = DateUtils.add((long) m_fScaleMin, m_MajorUnit, m_MajorUnitCount) - m_fScaleMin;
        m_fMinorStep = DateUtils.add((long) m_fScaleMin, m_MinorUnit, m_MinorUnitCount) - m_fScaleMin;

        // make sure that the Major & Minor steps are calculated reasonably.
        if (m_fMinorStep > m_fMajorStep)
        {
            m_fMinorStep = m_fMajorStep;
        }

        // Number of minor steps in a major step, minus one for the tick shared with the major, but
        // never below 1.
        m_MinorCount = (int) (m_fMajorStep / m_fMinorStep);
        m_MinorCount = Math.max(1, m_MinorCount - 1);

        // Padding must happen before counting, since counting starts at the unpadded m_fRawMin and
        // runs up to the padded max.
        adjustMinMaxForGaps();
        m_MajorCount = 0;

        // count major units
        while (DateUtils.add((long) m_fRawMin, m_MajorUnit, m_MajorUnitCount * m_MajorCount) <= m_fScaleMax)
        {
            m_MajorCount++;
            // Upper bound on the count so a tiny step over a huge range cannot loop without end.
            if (m_MajorCount > 2000)
            {
                break;
            }
        }
    }

    /**
     * Pads both the min and the max by a fraction of the range, remembering the unpadded min
     */
    private void adjustMinMaxForGaps()
    {
        // The riser width is read as a percentage; the padding per end is 10% of that fraction of
        // the range, at least 5% of the range.
        double gapWidth = m_Perspective.getRiserWidth() / 100.0;
        m_fRawMin = m_fScaleMin;

        double delta = Math.abs(m_fScaleMax - m_fScaleMin);
        double increment = Math.max(.05, .1 * gapWidth);

        // A zero range leaves the increment as an absolute 0.05 or more rather than 0.
        if (delta > 0)
        {
            increment *= delta;
        }

        m_fScaleMin -= increment;
        m_fScaleMax += increment;
    }

    /**
     * Based on the current min/max and the number of ticks we're allowed to use, calculate nice min/max values
     */
    protected void calcAutoMinMax()
    {
        int bAutoMinMax = 0;

        double fMin = m_fScaleMin;
        double fMax = m_fScaleMax;

        // Fix up the initial min/max if they're bogus
        if (FP.equal(fMax, 0) && FP.equal(fMin, 0))
        {
            // Initially min/max == 0 - set sensible values
            fMax = 1;
        }
        else if (FP.equal(fMax - fMin, 0))
        {
            // Minmax collapsed to a point - space it out
            double fTmp = fMax / 2.0;
            if (fTmp < 0)
                fTmp *= -1;
            fMin -= fTmp;
            fMax += fTmp;
        }
        else
        {
            // Fix min > max
            if (FP.lessThan(fMax - fMin, 0.0))
            {
                // Max is taken first so min then sees the new max; the pair ends ordered.
                fMax = Math.max(fMin, fMax);
                fMin = Math.min(fMin, fMax);
            }
        }

        double fDiff;
        // Base on diff
        if (this.m_bDateScale)
        {
            double fDiffDate = fMax - fMin;

            if (fDiffDate / MS_IN_YEAR > 1.0)
            {
                this.MSindex = USING_YEAR;
            }
            else if (fDiffDate / MS_IN_MONTH > 1.0)
            {
                this.MSindex = USING_MONTH;
            }
            else if (fDiffDate / MS_IN_DAY > 1.0)
            {
                this.MSindex = USING_DAY;
            }
            else if (fDiffDate / MS_IN_HOUR > 1.0)
            {
                this.MSindex = USING_HOUR;
            }
            else if (fDiffDate / MS_IN_MINUTE > 1.0)
            {
                this.MSindex = USING_MINUTE;
            }
            else if (fDiffDate / MS_IN_SECOND > 1.0)
            {
                this.MSindex = USING_SECOND;
            }
            fDiff = (fMax - fMin) / MS_IN_DATES[this.MSindex];
        }
        else
        {
            fDiff = fMax - fMin;
        }
        // Decimal exponent of the range; for a range of 250, sn is about 2.4 and a becomes 10 on a
        // base 10 scale.
        double sn = Math.log(fDiff) / Math.log(10.0);
        double b = 0;
        double a = 0;
        if (m_bLogScale)
        {
            b = m_fLogScaleBase;
        }
        else
        {
            b = 10;
        }

        if (FP.equal(sn - FP.round(sn), 0.0))
        {
            // When the range is an exact power of ten the unit drops two powers, for example a
            // range of 100 gives a = 1 and p = 100.
            a = Math.pow(b, sn - 2);
        }
        else
        {
            a = Math.pow(b, Math.floor(sn) - 1);
        }

        // Range in units of a; with 250 and a = 10, p is 25.
        int p = (int) Math.round(fDiff / a);

        // Only look for nice intervals when the range is a whole multiple of a
        boolean bNiceIntervals = false;
        int i = 0;
        // Nice divisors are only tried when p times a reproduces the range to within 1e-14.
        if (Math.abs(p * a - fDiff) > 1e-14)
            bNiceIntervals = false;
        else
        {

            for (i = 0; i < NumericScale.anNiceDivs.length; ++i)
            {
                if (bNiceIntervals)
                    break;
                // A divisor qualifies when it splits p into 3 to 10 intervals; the loop stops one
                // past the first divisor that divides p exactly.
                int x = (int) Math.round((double) p / NumericScale.anNiceDivs[i]);

                if (3 <= x && x <= 10)
                {
                    if (p % NumericScale.anNiceDivs[i] == 0)
                    {
                        bNiceIntervals = true;
                    }
                    else
                    {
                        bNiceIntervals = false;
                    }
                }
            }
        }
        int D = 1;

        // With auto min or max plus an auto step the range table below is used instead of the nice
        // divisor.
        if (((!m_bAutoMax) && (!m_bAutoMin)) || !m_bAutoMajorStep)
            bAutoMinMax = 0;
        else
            bAutoMinMax = 1;
        if (bNiceIntervals && (bAutoMinMax == 0))
            // e.g. 2,3,5,....
            D = NumericScale.anNiceDivs[i - 1];
        else if ((9 <= p) && (p <= 16))
            D = 2;
        else if ((17 <= p) && (p <= 29))
            D = 4;
        else if ((30 <= p) && (p <= 44))
            D = 5;
        else if ((45 <= p) && (p <= 79))
            D = 10;
        else if ((80 <= p) && (p <= 100))
            D = 20;
        else if (p > 100)
        {
            // we drop the decimal digits for big numbers such as 345,367,999
            // we only keep 100 intervals (around 100)
            if (a > 0)
                D = (int) fDiff / 100 / (int) (a);
            else
                D = (int) fDiff / 100 / 64;
        }
        else
            D = 1;

        // A short axis forces a coarser step; each division of x by 10 moves a power of ten into a
        // so a times D keeps its size.
        if (m_fAxisLengthRel < 1.0)
        {
            double x = D / m_fAxisLengthRel;

            while (x >= 20)
            {
                x = x / 10;
                a = a * 10;
            }

            if (x < 20 && x > 10)
                D = 20;
            else if (x > 5)
                D = 10;
            else if (x > 4)
                D = 5;
            else if (x > 2)
                D = 4;
            else
                D = 2;
        }

        // The major step is a times D, for example a = 10 and D = 4 gives 40.
        fDiff = a * D;
        // check if the tick is appropriate
        if (m_bDateScale)
        {
            // keep it a whole number of date units
            if (fDiff < 1.0)
            {
                fDiff = 1;
            }
            fDiff = fDiff * MS_IN_DATES[this.MSindex];
        }

        double endMin;
        double endMax;
        if (this.m_bDateScale)
        {
            // Truncation starts from the stored scale min, not the widened fMin used for the
            // numeric path.
            long longMinDate = new Double(this.m_fScaleMin).longValue();
            Date dMinDate = new Date(longMinDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dMinDate);
            // Quarters truncate like months; every finer calendar field is reset to its minimum so
            // the axis starts on a unit boundary.
            int iCalField = MSindex;

            if (MSindex == NumericScale.USING_QUARTER)
            {
                iCalField = 1;
            }
            for (int j = iCalField + 1; j < CALENDAR_FIELDS.length; j++)
            {
                cal.set(CALENDAR_FIELDS[j], cal.getMinimum(CALENDAR_FIELDS[j]));
            }

            endMin = cal.getTime().getTime();
            endMax = endMin;

            // The step in whole date units; calendar addition keeps ends on true month or year
            // boundaries of varying length.
            int iDiff = (int) Math.round(fDiff / MS_IN_DATES[this.MSindex]);

            while (FP.lessThan(endMax, fMax))
            {
                if (MSindex == NumericScale.USING_QUARTER)
                {
                    // Multiply by 3 because there are three months in a quarter
                    cal.add(CALENDAR_FIELDS[1], iDiff * 3);
                }
                else
                {
                    cal.add(CALENDAR_FIELDS[MSindex], iDiff);
                }
                endMax = cal.getTime().getTime();
            }
        }
        else
        {
            // Snap min down to a multiple of the step, for example 37 with a step of 10 gives 30;
            // the loop corrects rounding overshoot.
            endMin = (Math.floor(fMin / fDiff)) * fDiff;
            if (FP.greaterThan(fDiff, 0.0))
            {
                while (FP.greaterThan(endMin, fMin))
                {
                    endMin = endMin - fDiff;
                }
            }

            endMax = endMin;

            // A non-positive step skips both loops, leaving max equal to min.
            if (FP.greaterThan(fDiff, 0.0))
            {
                while (FP.lessThan(endMax, fMax))
                {
                    endMax = endMax + fDiff;
                }
            }
        }
        // Max within FP tolerance of the data max is set to the exact value to avoid a stray extra
        // tick.
        if (FP.equal(endMax, fMax))
        {
            endMax = fMax;
        }

        if (m_bAutoMin)
        {
            m_fScaleMin = endMin;
        }

        if (m_bAutoMax)
        {
            m_fScaleMax = endMax;
        }

        if (m_bAutoMajorStep)
        {
            m_fMajorStep = fDiff;
        }
    }

    /**
     * Calculate the Log Scale Minima, Maxima and Step values
     */
    private void calcLogScale()
    {
        // Calculate the minima, etc. as powers of the scaling factor
        m_fScaleMin = Math.floor(Math.log(m_fScaleMin) / Math.log(m_fLogScaleBase));
        m_fScaleMax = Math.ceil(Math.log(m_fScaleMax) / Math.log(m_fLogScaleBase));
        m_fMajorStep = 1;
        // Kept as an exponent step; log minor ticks are placed by getMinorGridPos, not by this
        // value.
        m_fMinorStep = .1;
    }

    /**
     * Returns the relative coordinate position of the base line
     * @return the position
     */
    public double getBaseRelCoord()
    {
        if (m_bLogScale)
        {
            // Min is stored as an exponent, so it is raised back to a value before conversion.
            return getValueRelCoord(Math.pow(m_fLogScaleBase, m_fScaleMin));
        }

        return getValueRelCoord(m_fScaleMin);
    }

    /**
     * Return start value for an interval
     * 
     * @param nIdx int
     * @return double
     */
    public double getIntervalStart(int nIdx)
    {
        if (m_bLogScale)
        {
            return Math.pow(m_fLogScaleBase, m_fScaleMin + m_fMajorStep * nIdx);
        }
        else
        {
            return m_fScaleMin + m_fMajorStep * nIdx;
        }
    }

    /**
     * Returns the value for a stop in an interval
     * @param nIdx specifies an interval (0...numIntervals-1)
     * @return reference for stopping distance calculations
     */
    public double getIntervalStop(int nIdx)
    {
        if (m_bLogScale)
        {
            return Math.pow(m_fLogScaleBase, m_fScaleMin + m_fMajorStep * (nIdx + 1));
        }
        else
        {
            return m_fScaleMin + m_fMajorStep * (nIdx + 1);
        }
    }

    /**
     * Gets relative position of the label for tick index
     * 
     * @param iTick a tick position
     * @return double relative position value on the axis
     */
    protected double getLabelRelPos(int iTick)
    {
        return getMajorGridPos(iTick);
    }

    /**
     * Get relative position of the tick
     * 
     * @param iTick whose position must be retrieved
     * @return double relative position value on the axis
     */
    public double getMajorGridPos(int iTick)
    {
        double value;

        if (m_bPGSDKDateScale)
        {
            // Date ticks are counted from the unpadded min in calendar units, not at multiples of
            // the major step.
            value = (double) DateUtils.add((long) m_fRawMin, m_MajorUnit, iTick * m_MajorUnitCount);
        }
        else
        {
            if (m_bLogScale)
            {
                value = Math.pow(m_fLogScaleBase, (m_fScaleMin + iTick * m_fMajorStep));
            }
            else
            {
                value = m_fScaleMin + iTick * m_fMajorStep;
            }
        }
        return getValueRelCoord(value);
    }

    /**
     * Get relative position of the minor tick &quot;tick + minorTick&quot;
     * 
     * @param tick whose position must be retrieved
     * @param minorTick of nTick bounded interval, starting at 0
     * @return double tick whose position must be retrieved
     */
    public double getMinorGridPos(int tick, int minorTick)
    {
        double value;

        if (m_bPGSDKDateScale)
        {
            int iMinorTickIndex = (minorTick + 1) * m_MinorUnitCount;
            // Negative ticks are clamped to the first major interval and their minor offset is
            // negated so it runs back from it.
            int iMajor = Math.max(tick * m_MajorUnitCount, 0);

            if (tick < 0)
                iMinorTickIndex *= -1;
            value = (double) DateUtils.add(DateUtils.add((long) m_fRawMin, m_MajorUnit, iMajor), m_MinorUnit,
                    iMinorTickIndex);
        }
        else
        {
            if (m_bLogScale)
            {
                // Log scale minor ticks sit at 2x, 3x, ... of the major tick value
                value = Math.pow(m_fLogScaleBase, (m_fScaleMin + tick)) * (minorTick + 2);
            }
            else
            {
                value = m_fScaleMin + tick * m_fMajorStep + (minorTick + 1) * m_fMinorStep;
            }
        }
        return getValueRelCoord(value);
    }

    /**
     * List of axis labels
     * 
     * @return List axis labels
     */
    public List<String> getNumericLabels()
    {
        List<String> vStr = new ArrayList<String>(getNumLabels());
        Format format = m_Perspective.getTextFormat(m_template.getLabel());

        for (int i = 0; i < getNumLabels(); ++i)
        {
            double value = calcLabelValue(i);

            vStr.add(format.format(new Double(value)));
        }
        return (vStr);
    }

    /**
     * Return value based on current label index into the range of labels nIndex into values, start at "0"
     * 
     * @param nTick
     * @return double
     */
    private double calcLabelValue(int nTick)
    {
        double val = 0d;

        if (m_bLogScale)
        {
            val = Math.pow(m_fLogScaleBase, (m_fScaleMin + nTick * m_fMajorStep));
        }
        else
        {
            if (m_bPGSDKDateScale)
            {
                val = (double) DateUtils.add((long) m_fRawMin, m_MajorUnit, nTick * m_MajorUnitCount);
            }
            else
            {
                val = m_fScaleMin + nTick * m_fMajorStep;
            }
            // make sure that we don't print stuff bigger than max
            // (for non-PGSDK purely for accuracy reasons - for PGSDK for rendering reasons)
            if (val > m_fScaleMax)
            {
                val = m_fScaleMax;
            }
        }
        return val;
    }

    /**
     * Return axis labels as a list of doubles
     * 
     * @return List labels values on the axis
     */
    public List<Double> getNumericLabelsAsDouble()
    {
        List<Double> vLabels = new ArrayList<Double>(getNumLabels());

        for (int i = 0; i < getNumLabels(); ++i)
        {
            double dVal = 0;

            if (m_bLogScale)
            {
                dVal = Math.pow(m_fLogScaleBase, (m_fScaleMin + i * m_fMajorStep));
            }
            else
            {
                dVal = m_fScaleMin + i * m_fMajorStep;
            }
            vLabels.add(new Double(dVal));
        }
        return (vLabels);
    }

    /**
     * Returns the number of label intervals for tick display purposes. One interval bounds two major ticks.
     * @return the number of intervals between major ticks
     */
    public int getNumIntervals()
    {
        if (m_bPGSDKDateScale)
        {
            throw new RuntimeException("Not Currently implemented.... not needed at time of writing.");
        }
        else
            return (int) ((m_fScaleMax - m_fScaleMin) / m_fMajorStep + 1);
    }

    /**
     * Number of axis labels
     * 
     * @return int number of axis labels
     */
    public int calcNumLabels()
    {
        if (m_bDateScale)
        {
            m_nNumLabels = calcDateLabels();
        }
        else if (m_bPGSDKDateScale)
        {
            m_nNumLabels = m_MajorCount;
        }
        else
        {
            m_nNumLabels = 1;

            // One label at min plus one per step until max is reached or passed.
            for (double d = m_fScaleMin; d < m_fScaleMax; d += m_fMajorStep)
            {
                ++m_nNumLabels;
            }
        }
        return m_nNumLabels;
    }

    /**
     * Number of axis labels
     * 
     * @return int number of axis labels
     */
    public int getNumLabels()
    {
        return (m_nNumLabels);
    }

    /**
     * Get the number of grid lines
     * 
     * @return number of major grids
     */
    public int getNumMajorGrids()
    {
        return (getNumLabels());
    }

    /**
     * Get the number of minor grid lines
     * 
     * @return number of minor grids
     */
    public int getNumMinorGrids()
    {
        if (m_bPGSDKDateScale)
        {
            return m_MinorCount;
        }
        if (m_bLogScale)
        {
            // Matches minor ticks at 2 through 9 times the major value on a log scale.
            return 8; // 8 displayed minor ticks per major
            // tick for log scale.
        }
        else
        {
            int nMinorCount = (int) Math.max(Math.floor(m_fMajorStep / m_fMinorStep), 0);
            // When the minor step divides the major step exactly the last minor tick falls on the
            // next major one and is dropped.
            if (FP.equal(m_fMinorStep * nMinorCount, m_fMajorStep) == true)
            {
                nMinorCount--;
            }
            return nMinorCount;
        }
    }

    /**
     * Get a value from its coordinates inverse calc
     * 
     * @param relCoord position on the axis
     * @return value
     */
    public double getValueFromRelCoord(double relCoord)
    {
        double value;

        if (m_bAscending)
        {
            // Top is maximum
            value = (relCoord - m_fAxisPositionRel) / m_fValToRelCoord + m_fScaleMin;
        }
        else
        {
            // Top is minimum
            value = ((m_fAxisPositionRel + m_fAxisLengthRel) - relCoord) / m_fValToRelCoord + m_fScaleMin;
        }

        if (m_bLogScale)
        {
            value = Math.pow(m_fLogScaleBase, value);
        }

        return value;
    }

    /**
     * Get coordinates of a value, clamped to the axis
     * 
     * @param value whose position on the axis to find
     * @return double position on the axis
     */
    public double getValueRelCoord(double value)
    {

        if (!m_bLogScale)
        {
            if (value < m_fScaleMin)
            {
                value = m_fScaleMin;
            }
            if (value > m_fScaleMax)
            {
                value = m_fScaleMax;
            }
        }

        if (m_bLogScale)
        {
            // Zero on a log scale maps to the min exponent, so it sits at the axis start.
            if (value == 0)
            {
                value = m_fScaleMin;
            }
            else
            {
                value = Math.log(value) / Math.log(m_fLogScaleBase);
            }
        }

        // Calculate position, accounting for whether the axis is ascending or
        // not
        double result;

        if (m_bAscending)
        {
            // Top is maximum
            result = m_fAxisPositionRel + (value - m_fScaleMin) * m_fValToRelCoord;
        }
        else
        {
            // Top is minimum
            result = (m_fAxisPositionRel + m_fAxisLengthRel) - (value - m_fScaleMin) * m_fValToRelCoord;
        }

        result = Math.min(result, 1.0);
        if (m_gt.is3DRibbonType() == false)
        {
            result = Math.max(result, 0.0);
        }
        return result;
    }

    /**
     * Are there any negative numbers in the axis?
     * 
     * @return boolean is there negative values
     */
    public boolean hasNegData()
    {
        return (m_fScaleMin < 0);
    }

    /**
     * Is the base within range?
     * 
     * @return boolean
     */
    public boolean isZeroInRange()
    {
        return !((m_fScaleMin > 0) || (m_fScaleMax < 0));
    }

    /**
     * Recalculate the numeric axis from new min/max/step parameters
     */
    protected void calcNumericScale()
    {
        if (m_bPGSDKDateScale)
        {
            setTimeAxisParameters();
            return;
        }
        boolean bReplicateNumericAxisSettings = false;

        if (this.m_gt.isPercent())
        {

            boolean bNegData;
            boolean bPosData;

            // Percent charts use fixed ranges of -1..1, 0..1 or -1..0 and turn auto and log
            // scaling off.
            bNegData = (m_objMinMax.getAdjMin() < (double) 0 ? true : false);
            bPosData = (m_objMinMax.getAdjMax() > (double) 0 ? true : false);

            m_bAutoMajorStep = false;
            m_bAutoMin = false;
            m_bAutoMax = false;

            if (bPosData) // rise pos data
                m_fScaleMax = 1.0d;// the rise is 100%
            else
                // rise is down
                m_fScaleMax = 0.0d;// the rise is 0%

            if (bNegData) // rise neg data
                this.m_fScaleMin = -1.0d;
            else
                this.m_fScaleMin = 0.0d;

            if (m_Perspective.getGridStepAuto(m_template.getMajor()))
            {
                if (bNegData && bPosData)
                    m_fMajorStep = 0.2d;
                else
                    m_fMajorStep = 0.1d;
            }

            m_bLogScale = false;
        }

        // Reverse min/max/ascending if min>max
        boolean reverse = false;
        if (this.m_fScaleMin > m_fScaleMax)
        {
            double t = this.m_fScaleMin;
            this.m_fScaleMin = m_fScaleMax;
            m_fScaleMax = t;
            // Swapping the ends reverses the axis direction, so the data still displays the same
            // way round.
            m_bAscending = !m_bAscending;
            reverse = true;
        }

        // Test for obscurely illegal values to force auto-scale mode
        if ((m_fMajorStep < 0) && (!m_bAutoMajorStep))
        {
            // Major step cannot be negative
            m_bAutoMajorStep = true;
            m_Perspective.setGridStepAuto(m_template.getMajor(), true);
        }
        else if ((m_fMajorStep > (m_fScaleMax - this.m_fScaleMin)) && (!m_bAutoMajorStep))
        {
            // Major step cannot exceed range
            m_bAutoMajorStep = true;
            m_Perspective.setGridStepAuto(m_template.getMajor(), true);
        }
        else if (((m_fMajorStep * 100) < (m_fScaleMax - this.m_fScaleMin)) && (!m_bAutoMajorStep))
        {
            // Major step cannot be less than 1/100th of range
            m_bAutoMajorStep = true;
            m_Perspective.setGridStepAuto(m_template.getMajor(), true);
        }

        // Test for illegal setting of log scale
        if (m_bLogScale)
        {
            // Log scale min cannot be zero or smaller
            if (this.m_fScaleMin <= 0)
            {
                m_bLogScale = false;
                m_Perspective.setLogScale(m_template.getAxis(), false);
            }
            // Log scale max cannot be zero or smaller
            if (m_fScaleMax <= 0)
            {
                m_bLogScale = false;
                m_Perspective.setLogScale(m_template.getAxis(), false);
            }
            if (m_bLogScale)
            {
                calcLogScale();

                // Log scale auto-calculates major step
                m_Perspective.setGridStepAuto(m_template.getMajor(), true);
                m_Perspective.setGridStep(m_template.getMajor(), m_fMajorStep);
                // The log path returns early, skipping the zero-range default, padding and auto
                // ranging below.
                return;
            }
        }

        // Default the scale if its set to zero
        if (FP.equal(this.m_fScaleMin, 0.0d) && FP.equal(m_fScaleMax, 0.0d))
        {
            m_fScaleMax = 1.0d;
            this.m_fScaleMin = 0.0d;
            m_fMajorStep = 0.2d;

            m_bAutoMax = false;
            m_bAutoMin = false;
            m_bAutoMajorStep = false;

            // Update the vars in the perspective
            m_Perspective.setLogScale(m_template.getAxis(), false);
            m_Perspective.setGridStep(m_template.getMajor(), m_fMajorStep);
            m_Perspective.setScaleMax(m_template.getAxis(), m_fScaleMax);
            m_Perspective.setScaleMin(m_template.getAxis(), this.m_fScaleMin);
        }

        // Check if min and max are identical
        if (FP.equal(this.m_fScaleMin, m_fScaleMax) && !m_bAutoMax && !m_bAutoMin)
        {
            // Set the major auto-calc & init auto-ranging
            m_bAutoMax = true;
            m_bAutoMin = true;
            reverse = true;
        }

        // Adjust the scale min and max manually
        if (m_objMinMax.isDataDerived() && (!(m_Perspective.getUsePGSDKViewing()) || m_bDateScale))
        {

            // a range under 2.8 units (or under the date adjuster) is a narrow band of data
            boolean bNarrowBand = false;

            double fRange = m_fScaleMax - this.m_fScaleMin;
            double fUnit = 1.0;
            double fDateAdjuster = 1.0;
            double fAdjuster = 1.05;

            if (this.m_bDateScale)
            {
                fDateAdjuster = findDateAdjuster();
                if (fRange < fDateAdjuster)
                    bNarrowBand = true;
            }
            else
            {
                // A narrow positive range is not padded, so small ranges are not stretched out of
                // proportion.
                if (fRange < 2.8 * fUnit)
                    bNarrowBand = true;
            }

            if (m_bAutoMin)
            {
                if (this.m_fScaleMin < 0.0 && !m_bDateScale)
                {
                    // convert -4560> -4600
                    this.m_fScaleMin = this.m_fScaleMin * fAdjuster;
                }
                else if (!bNarrowBand)
                {

                    // convert 568>566 ; assume they do not want to use 0 as the
                    // starting point
                    if (m_bDateScale)
                    {
                        this.m_fScaleMin = this.m_fScaleMin - fDateAdjuster;
                    }
                    else
                        this.m_fScaleMin = this.m_fScaleMin / fAdjuster;
                }
            }

            if (m_bAutoMax)
            {
                if (m_fScaleMax < 0.0 && !m_bDateScale)
                {
                    // convert -4560> -4600
                    m_fScaleMax = m_fScaleMax / fAdjuster;
                }
                else if (!bNarrowBand)
                {
                    if (m_bDateScale)
                    {
                        m_fScaleMax = m_fScaleMax + fDateAdjuster;
                    }
                    else
                        // convert 568>586
                        m_fScaleMax = m_fScaleMax * fAdjuster;
                }
            }
        }

        // Re-calculate if one or more params are AUTO
        if (m_bAutoMax || m_bAutoMin || m_bAutoMajorStep)
        {
            calcAutoMinMax();
        }

        if (!m_gt.isPercent())
        {
            // Update the vars in the perspective
            m_Perspective.setGridStep(m_template.getMajor(), m_fMajorStep);

            // Check for changes in reverse, min or max param
            if (reverse || m_bAutoMax || m_bAutoMin || m_bAutoMajorStep)
            {
                if (reverse)
                {
                    m_Perspective.setScaleMaxAuto(m_template.getAxis(), m_bAutoMax);
                    m_Perspective.setScaleMinAuto(m_template.getAxis(), m_bAutoMin);
                    m_Perspective.setGridStepAuto(m_template.getMajor(), m_bAutoMajorStep);
                }

                m_Perspective.setAxisDescending(m_template.getAxis(), !(m_bAscending));

                // With a non-zero baseline on abs scaling the computed ends include the baseline,
                // so they are not written back as the user's min and max.
                if ((!m_bNonZeroBaseline || !m_gt.isScalingAbs() || m_gt.isBubble() || m_gt.isScatter()))
                {
                    // If the non zero baseline flag set and scaling abs
                    // Then the min and max will bear no resemblance to what is displayed
                    m_Perspective.setScaleMax(m_template.getAxis(), m_fScaleMax);
                    m_Perspective.setScaleMin(m_template.getAxis(), this.m_fScaleMin);
                }
            }
        }
    }

    /**
     * @return whether there is a log scale
     */
    public boolean isLogScale()
    {
        return (m_bLogScale);
    }

    /**
     * @return whether there is a date scale
     */
    public boolean isDateScale()
    {
        return (this.m_bDateScale);
    }

    /**
     * Calculate the minor step from the major step, falling back to half the
     * major step when the requested one is invalid.
     */
    private void calcMinorStep()
    {
        if (m_bPGSDKDateScale)
        {
            return;
        }

        // Get minor-step param from the perspective
        boolean bAuto = m_Perspective.getGridStepAuto(m_template.getMinor());
        boolean bFixMinorStep = false;

        if (bAuto)
        {
            m_fMinorStep = m_fMajorStep / 2.0;
        }
        else
        {
            // A fixed minor count splits the major step into count + 1 parts, for example 4 gives
            // a fifth of the step.
            m_fMinorStep = m_fMajorStep / (m_Perspective.getGridCount(m_template.getMinor()) + 1);
        }
        // If the minor step is wrong, re-calculate the step value
        if (m_fMinorStep < 0 && !m_bAutoMajorStep)
        {
            // Minor step cannot be negative
            m_fMinorStep = m_fMajorStep / 2.0;

            bAuto = true;
            bFixMinorStep = true;
        }
        else if (m_fMinorStep >= m_fMajorStep)
        {
            // Minor step cannot be greater or equal than the major step
            m_fMinorStep = m_fMajorStep / 2.0;

            bAuto = true;
            bFixMinorStep = true;
        }
        else if ((m_fMinorStep * 100) < m_fMajorStep)
        {
            // Minor step cannot be less than 1% of the major step
            m_fMinorStep = m_fMajorStep / 2.0;

            bAuto = true;
            bFixMinorStep = true;
        }

        // Now write the auto-calculated value back to the perspective
        if (bFixMinorStep || m_bLogScale)
        {
            m_Perspective.setGridStepAuto(m_template.getMinor(), true);
            m_Perspective.setGridStep(m_template.getMinor(), m_fMinorStep);
        }
    }

    /**
     * @return the min value for the coord
     */
    public double getDoubleForMinCoord()
    {
        if (m_bLogScale)
        {
            return (Math.pow(m_fLogScaleBase, m_fScaleMin));
        }
        else
        {
            return (m_fScaleMin);
        }
    }

    /**
     * @return the max value for coord
     */
    public double getDoubleForMaxCoord()
    {
        if (m_bLogScale)
        {
            return (Math.pow(m_fLogScaleBase, m_fScaleMax));
        }
        else
        {
            return (m_fScaleMax);
        }
    }

    /**
     * @return the min value on the numeric axis
     */
    public double getMinValue()
    {
        if (m_bLogScale)
        {
            return (Math.pow(m_fLogScaleBase, m_fScaleMin));
        }
        else
        {
            return (m_fScaleMin);
        }
    }

    /**
     * @return the max value for the baseline
     */
    public double getBaseMax()
    {
        if (m_bLogScale)
        {
            return (Math.pow(m_fLogScaleBase, m_fBaseMax));
        }
        else
        {
            return (m_fBaseMax);
        }
    }

    /**
     * @return the min value for the baseline
     */
    public double getBaseMin()
    {
        if (m_bLogScale)
        {
            return (Math.pow(m_fLogScaleBase, m_fBaseMin));
        }
        else
        {
            return (m_fBaseMin);
        }
    }

    /**
     * @return the max value for this axis
     */
    public double getMaxValue()
    {
        if (m_bLogScale)
        {
            return (Math.pow(m_fLogScaleBase, m_fScaleMax));
        }
        else
        {
            return (m_fScaleMax);
        }
    }

    /**
     * @return the major step value
     */
    public double getStepValue()
    {
        return (m_fMajorStep);
    }

    /**
     * @param d value which may be off the scale
     * @return boolean is it off the scale
     */
    public boolean isValueOffscale(double d)
    {
        if (m_bLogScale)
        {
            return (d < Math.pow(m_fLogScaleBase, m_fScaleMin) || d > Math.pow(m_fLogScaleBase, m_fScaleMax));
        }
        else
        {
            return (d < m_fScaleMin || d > m_fScaleMax);
        }
    }

    /**
     * @return whether this is a y2 axis
     */
    public boolean isY2Axis()
    {
        return (m_template.getAxis().getObjectID() == 2005);
    }

    /**
     * @return whether this is a y1 axis
     */
    public boolean isY1Axis()
    {
        return (m_template.getAxis().getObjectID() == 2004);
    }

    /**
     * Find date adjuster, used to determine how to adjust the ends of the min and max
     * 
     * @return the date adjuster
     */
    private double findDateAdjuster()
    {
        double fDiffDate = m_fScaleMax - m_fScaleMin;

        // The 0.95 threshold picks the unit a little before the range reaches it; the adjuster is
        // a twentieth of that unit.
        if (fDiffDate / MS_IN_YEAR > 0.95)
        {
            return MS_IN_YEAR / 20.0;
        }
        else if (fDiffDate / MS_IN_MONTH > 0.95)
        {
            return MS_IN_MONTH / 20.0;
        }
        else if (fDiffDate / MS_IN_DAY > 0.95)
        {
            return MS_IN_DAY / 20.0;
        }
        else if (fDiffDate / MS_IN_HOUR > 0.95)
        {
            return MS_IN_HOUR / 20.0;
        }
        else if (fDiffDate / MS_IN_MINUTE > 0.95)
        {
            return MS_IN_MINUTE / 20.0;
        }
        else if (fDiffDate / MS_IN_SECOND > 0.95)
        {
            return MS_IN_SECOND / 20.0;
        }
        else
        {
            // Below about a second there is no adjuster, so every range counts as narrow and is
            // not padded.
            return 0;
        }
    }

    /**
     * Calculate the number of grid lines for a date axis
     * 
     * @return the number of dates on the axis
     */
    public int calcDateLabels()
    {
        double dCur = m_fScaleMin;

        long longMinDate = new Double(dCur).longValue();

        Date dMinDate = new Date(longMinDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dMinDate);

        // A step that rounds to 0 units leaves one label to avoid a loop without end.
        int nStep = (int) Math.round(m_fMajorStep / MS_IN_DATES[MSindex]);
        int nTick = 1;

        if (nStep != 0)
        {
            while (FP.lessThan(dCur, m_fScaleMax))
            {
                if (MSindex == NumericScale.USING_QUARTER)
                {
                    // Multiply by 3 because there are three months in a quarter
                    cal.add(CALENDAR_FIELDS[1], nStep * 3);
                }
                else
                {
                    cal.add(CALENDAR_FIELDS[MSindex], nStep);
                }
                dCur = cal.getTime().getTime();
                nTick++;
            }
        }
        return nTick;
    }
}
