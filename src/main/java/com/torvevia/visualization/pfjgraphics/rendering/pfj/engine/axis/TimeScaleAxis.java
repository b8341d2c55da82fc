/*
 * Draws a horizontal time axis as stacked bands of interval rectangles, one band per configured
 * level, spanning the perspective's start and end dates. calc asks IntervalScaleFactory for a
 * scale for each level with a nonzero interval, and calcLevel draws each band's rectangles and
 * labels. calc also turns the minor and major tick scales into pixel x positions, which the
 * overridden grid and tick methods read back. getLevelRects converts fractional offsets into pixel
 * rectangles, and its level-0 result is kept as _dataRects for getAxisRect and getDataUnitWidth,
 * so calc must run before either of those.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.SimpleBlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.MinMaxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

class TimeScaleAxis extends Axis2DObj implements ITimeScaleAxis
{
    /**
     * Upper bound on levels; it sizes _level and limits every loop over level intervals and
     * heights.
     */
    public static final int MAX_LEVELS = 3;

    private static final Logger _logger = Logger.getLogger("TimeScaleAxis");
    /**
     * Pixel x positions filled by calc, null before it; this one also stays null when the major
     * scale's interval is 0, and the getters then report zero grids.
     */
    private int[] _majorGridsTicks = null;
    private int[] _minorGridsTicks = null;
    /**
     * Level-0 band rectangles, used as the reference for axis bounds and data unit width.
     */
    private Rectangle[] _dataRects;
    /**
     * A slot stays null when that level's interval is 0.
     */
    private final IIntervalScale[] _level = new IIntervalScale[MAX_LEVELS];

    public TimeScaleAxis(Perspective perspective,
        Access access,
        AxisTemplate template,
        MinMaxObj minMax,
        boolean vertScale,
        boolean reverse,
        int startPosition,
        int requestedLength)
    {
        super(perspective, access, template, minMax, vertScale, reverse, startPosition, requestedLength, true);
        // The time axis is laid out flat, with depth angle and radius zeroed on the shared
        // perspective.
        perspective.setDepthAngle(0);
        perspective.setDepthRadius(0);
    }

    /**
     * Calculate positions for all grids and ticks. 
     */
    @Override
	public void calc()
    {
        //  perspective       startDate        endDate   
        //|---------------------+----------------+-----------------------|
        //               axisOffset          axisOffset+axisLength
        //                 |----+----------------+-----------------------|   
        GregorianCalendar startDate = new GregorianCalendar();
        GregorianCalendar endDate = new GregorianCalendar();
        // Start and end dates are kept as double milliseconds and truncated to long here.
        startDate.setTimeInMillis((long)m_Perspective.getStartDate());
        endDate.setTimeInMillis((long)m_Perspective.getEndDate());

        // Calculate level 1 first; its rects are the data rects
        int level1Interval = m_Perspective.getLevelInterval(0);
        int quarterOneStart = m_Perspective.getQuarter1StartMonth();
        // The level-0 scale passes the level-0 interval as both base and level interval; its
        // rectangles become _dataRects before the per-level loop runs.
        IIntervalScale level0IntervalScale =
            IntervalScaleFactory.getIntervalScale(startDate, endDate, level1Interval, level1Interval, quarterOneStart);
        _dataRects = getLevelRects(0, level0IntervalScale.getOffsets());

        for (int i = 0; i < TimeScaleAxis.MAX_LEVELS; i++)
        {
            int interval = m_Perspective.getLevelInterval(i);
            if (interval != 0)
            {
                // When level 0 has no interval, the first nonzero level interval becomes the base
                // interval for later levels and for the tick scales.
                if (level1Interval == 0)
                    level1Interval = interval;

                _level[i] = IntervalScaleFactory.getIntervalScale(startDate, endDate, level1Interval, interval, quarterOneStart);
                calcLevel(_level[i], i);
            }
        }

        int minorTickInterval = m_Perspective.getMinorGridTickInterval();
        IIntervalScale minorTickScale = null;
        if (minorTickInterval == 0)
        {
            // With no explicit minor interval, minor ticks fall on the level-0 interval
            // boundaries.
            minorTickScale = _level[0];
        }
        else
        {
            minorTickScale =
                IntervalScaleFactory.getIntervalScale(
                    startDate,
                    endDate,
                    level1Interval,
                    minorTickInterval,
                    quarterOneStart);
        }
        // Minor tick rectangles are built in band 0, but only each rectangle's left edge x is
        // kept.
        Rectangle[] minorTickRects = getLevelRects(0, minorTickScale.getOffsets());
        int minorTickCount = minorTickScale.getCount();
        _minorGridsTicks = new int[minorTickCount];
        for (int i = 0; i < minorTickCount; i++)
        {
            Rectangle r = minorTickRects[i];
            _minorGridsTicks[i] = r.x;
        }

        int majorTickInterval = m_Perspective.getMajorGridTickInterval();
        IIntervalScale majorTickScale = null;
        if (majorTickInterval == 0)
        {
            // With no explicit major interval, major ticks follow level 1's intervals.
            majorTickScale = _level[1];
        }
        else
        {
            majorTickScale =
                IntervalScaleFactory.getIntervalScale(
                    startDate,
                    endDate,
                    level1Interval,
                    majorTickInterval,
                    quarterOneStart);
        }
        // An interval of 0 leaves _majorGridsTicks null, which yields no major grids.
        if (majorTickScale.getInterval() != 0)
        {
            // Only x is read from these rectangles, so the band chosen here affects y alone.
            Rectangle[] majorTickRects = getLevelRects(1, majorTickScale.getOffsets());
            int majorTickCount = majorTickScale.getCount();
            _majorGridsTicks = new int[majorTickCount];
            for (int i = 0; i < majorTickCount; i++)
            {
                Rectangle r = majorTickRects[i];
                _majorGridsTicks[i] = r.x;
            }
        }


       // The base calculation runs only after both tick arrays are filled, so anything it reads
       // through the overridden getters sees this call's positions.
       super.calc();
    }

    @Override
	public Rectangle getAxisRect()
    {
        Rectangle r = new Rectangle();
        r.x = _dataRects[0].x;
        r.y = _dataRects[0].y;
        // Width is the full axis length. Height adds up only the levels that have an interval,
        // e.g. level heights 300 and 200 with level 2 off give 500.
        r.width = AxisUtils.getAxisLength(m_Perspective, m_template, m_bVertScale);
        r.height = 0;
        for (int i = 0; i < MAX_LEVELS; i++)
        {
            if (m_Perspective.getLevelInterval(i) != 0)
                r.height += m_Perspective.getLevelHeight(i);
        }

        return r;
    }

    /**
     * With two rectangles the wider one is returned; with three or more the second rectangle's
     * width is used, e.g. widths 40, 100, 100 give 100.
     */
    public int getDataUnitWidth()
    {
        int ret = _dataRects[0].width;

        if (_dataRects.length == 2)
        {
            ret = Math.max(_dataRects[0].width, _dataRects[1].width);
        }
        else if (_dataRects.length > 1)
        {
             ret = _dataRects[1].width; 
        }

        return ret;
    }

    /**
     * Format -1 formats dates with the level's pattern; any other value delegates to the scale's
     * own labels.
     */
    public String[] getLabels(IIntervalScale scale, int format, int level)
    {
        String[] labels = null;

        if (format == -1) // Use Java date formating
        {
            double[] offsets = scale.getOffsets();
            int count = offsets.length;
            // Offsets are fractions of this elapsed span, so multiplying gives each interval's
            // length in milliseconds.
            double elapsed = scale.getEnd().getTimeInMillis() - scale.getStart().getTimeInMillis();
            String spec = m_Perspective.getLevelDateFormat(level);
            SimpleDateFormat df = new SimpleDateFormat(spec);
            int adjust = 0;
            if (scale.getInterval() > 1)
                adjust = 1000;

            labels = new String[count];
            long offset = 0;
            for (int i = 0; i < count; i++)
            {
                // The offset is cumulative, so label i shows the time at the end of interval i.
                // With a 10-day span and offsets 0.5, 0.5 the labels fall on days 5 and 10. The
                // 1000 ms adjust also accumulates, adding (i+1) seconds to label i.
                offset += (long)(elapsed * offsets[i]) + adjust;
                labels[i] = df.format(new Date(offset + scale.getStart().getTimeInMillis()));
            }
        }
        else
        {
            labels = scale.getLabels(format);
        }

        return labels;
    }

    /**
     * Draws one rectangle and one label per interval; labels must have at least as many entries as
     * offsets.
     */
    public void calcLevel(IIntervalScale scale, int level)
    {
        double[] offsets = scale.getOffsets();
        String[] labels = getLabels(scale, m_Perspective.getLevelTextFormat(level), level);

        Rectangle[] dataRects = getLevelRects(level, offsets);

        IdentObj idMajorTick = m_Perspective.getTimeScaleLevel(level);
        IdentObj idLabel = m_Perspective.getTimeScaleLevelText(level);

        for (int i = 0; i < offsets.length; i++)
        {
            // Level Rect
            Rectangle rect = dataRects[i];
            BlackBoxObj blackBoxObj = new BlackBoxObj(m_Perspective, idMajorTick);
            DrawFactory.createRectangle(
                    m_Perspective.getDetectiv(),
                    idMajorTick,
                    rect.x,
                    rect.y,
                    rect.width,
                    rect.height,
                    blackBoxObj,
                    null);

            BlackBoxObj bbObj = new BlackBoxObj(m_Perspective, idLabel);
            ITextStyle textStyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, idLabel);
            DrawFactory.createLabel(
                m_Perspective.getDetectiv(),
                idLabel,
                labels[i],
                rect,
                textStyle,
                bbObj,
                null);
        }
    }

    @Override
    public double getValueCoord(double val)
    {
        int axisOrgin = AxisUtils.getAxisOrgin(m_Perspective, m_template, m_bVertScale);
        double axisLength = AxisUtils.getAxisLength(m_Perspective, m_template, m_bVertScale);

        double startDate = m_Perspective.getStartDate();
        // Linear mapping of time to pixels, e.g. start 0, end 1000, val 250, origin 100, length
        // 800 gives 100 + 800 × 0.25 = 300.
        double offset = (val - startDate) / (m_Perspective.getEndDate() - startDate);
        double valueCoord = axisOrgin + (axisLength * offset);

        // The calendar and message are built only when debug logging is on.
        if ((_logger.isDebugEnabled()))
        {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTimeInMillis((long)val);
            StringBuilder sb = new StringBuilder();
            sb.append("\ngetValueCoord fValue=");
            sb.append(val);
            sb.append("\ncoord=");
            sb.append(valueCoord);
            sb.append("\noffset=");
            sb.append(offset);
            sb.append("\ntime=");
            sb.append(gc.getTime());
            sb.append("\nms=");
            sb.append(gc.get(Calendar.MILLISECOND));

            _logger.debug(sb.toString());
        }

        return valueCoord;
    }

    /**
     * Requires at least one offset, because the last rectangle is adjusted after the loop.
     */
    private Rectangle[] getLevelRects(int level, double[] offsets)
    {
        int levelOffset = 0;
        for (int i = 0; i < level; i++)
            levelOffset += m_Perspective.getLevelHeight(i);

        int axisOrgin = AxisUtils.getAxisOrgin(m_Perspective, m_template, m_bVertScale);
        int axisLength = AxisUtils.getAxisLength(m_Perspective, m_template, m_bVertScale);
        Rectangle frameRect = AxisUtils.getFrameRect(m_Perspective, m_template, m_bVertScale);
        // Works on a copy so the frame rectangle from AxisUtils is not modified.
        Rectangle boundingRect = new Rectangle(frameRect.x, frameRect.y, frameRect.width, frameRect.height);
        Point shift = m_Perspective.getFrameDepthOffset();
        int height = m_Perspective.getLevelHeight(level);

        // Levels stack away from the frame: each band's y sits past the heights of all lower
        // levels plus its own. With heights 300 and 200, level 0 gets frameY − shiftY − 300 and
        // level 1 gets frameY − shiftY − 500.
        int y = boundingRect.y - shift.y - levelOffset - m_Perspective.getLevelHeight(level);
        int offset = 0;

        int count = offsets.length;
        Rectangle[] ret = new Rectangle[count];
        for (int i = 0; i < count; i++)
        {
            int x = axisOrgin + offset;
            // Width and running offset are truncated separately, so pixel rounding loss builds up
            // across intervals.
            int width = (int)(axisLength * offsets[i]);
            ret[i] = new Rectangle(x, y, width, height);
            offset += (int)(offsets[i] * axisLength);
        }
        // Adjust end position to make sure entire axis is painted.
        ret[ret.length - 1].width = axisOrgin + axisLength - ret[ret.length - 1].x;
        return ret;
    }

    // Override the Axis2DObj
    @Override
    protected boolean getMajorTickDisplay(AxisTemplate template)
    {
        // Tick visibility comes from the perspective's display flag for the template's tick
        // identity.
        return m_Perspective.getDisplay(template.getMajorTick());
    }

    @Override
    protected boolean getMinorTickDisplay(AxisTemplate template)
    {
        return m_Perspective.getDisplay(template.getMinorTick());
    }

    @Override
    protected int getNumMinorGrids()
    {
        int numberMinorGrids = 0;
        if (_minorGridsTicks != null)
            numberMinorGrids = _minorGridsTicks.length;

        return numberMinorGrids; 
    }

   
    /**
     * Returns 0 before calc has filled the array; the index must be below getNumMinorGrids.
     */
    protected double getMinorGridPos(int index)
    {
        int ret = 0;
        if (_minorGridsTicks != null)
            ret = _minorGridsTicks[index];

        return ret;
    }

    /**
     * Calculate a grid line for each minor grid position.
     */
    @Override
    protected void calcMinorGrids()
    {
        double p = 0.0;
        SimpleBlackBoxObj bbObj = new SimpleBlackBoxObj(
            m_Perspective,
            m_template.getMinor(),
            true);

        // Instance ids start at -3 and increase by one per grid line, giving each line its own
        // identity via changeMisc.
        int instance = -3;    // Position of grid pos in list may not equal instance id 
		int numberMinorGrids = getNumMinorGrids();
        IdentObj minorAxis = m_template.getMinor();

        for (int index=0; index <  numberMinorGrids; index++)
        {
            p = getMinorGridPos(index);
            calcMinorGridLine(minorAxis.changeMisc(instance++),p, bbObj);
        }
    }

    @Override
    protected void calcMinorTickLine(double p)
    {
        // Grid positions are whole pixels, so the cast loses nothing.
        m_minorTicks.calc((int)p);
    }

    @Override
    protected void calcMajorTickLine(double p)
    {
        // Same whole-pixel positions as the minor tick lines.
        m_majorTicks.calc((int)p);
    }

    /**
     * Calculate a tick line for each minor grid position.
     */
    @Override
    protected void calcMinorTicks()
    {
            // One minor tick is placed at each minor grid position, in the same order.
            double p = 0.0;
            int numberMinorGrids = getNumMinorGrids();
            for (int index =0; index < numberMinorGrids; index++)
            {
                p = getMinorGridPos(index);
                calcMinorTickLine(p);
            }
    }

    @Override
    public int getNumMajorGrids()
    {
        int numberMajorGrids = 0;
        if (_majorGridsTicks != null)
            numberMajorGrids = _majorGridsTicks.length;

        return numberMajorGrids; 
    }

    /** Position may be a few pixels off due to rounding.
     */
    @Override
    public double getMajorGridPos(int index)
    {
        // Positions are stored as ints, so the double returned is a whole pixel value.
        int ret = 0;
        if (_majorGridsTicks != null)
            ret = _majorGridsTicks[index];

        return ret;
    }

    @Override
    protected int getNumLabels()
    {
        // Interval labels are drawn by calcLevel, so the base class is given none to lay out.
        return 0; // Labels for TimeScaleAxis are with data
    }

    @Override
    public void calcLabels()
    {
        if (m_Perspective.getX1TitleDisplay())
        {
            IdentObj ident = Identity.X1Title;
            String title = m_Perspective.getX1TitleString();
            BlackBoxObj bbObj = new BlackBoxObj(m_Perspective, ident);
            ITextStyle textStyle = getTitleTextStyle(0, ident);

            // The title takes the axis rectangle's x and width, then is placed past the stacked
            // bands.
            Rectangle boundRect = getAxisRect();
            Point pos = null;
            Dimension textDim = TextUtil.getTextDimensionVC(m_Perspective, ident, title);
            // Moves past the full band height plus a 500-unit gap, e.g. y −800 and height 500 give
            // y −1800, then sizes the box to the text height.
            boundRect.y = boundRect.y - boundRect.height - 500;
            boundRect.height = textDim.height;

            DrawFactory.createLabel(
                m_Perspective.getDetectiv(),
                ident,
                title,
                boundRect,
                textStyle,
                bbObj,
                null);
        }

    }
}
