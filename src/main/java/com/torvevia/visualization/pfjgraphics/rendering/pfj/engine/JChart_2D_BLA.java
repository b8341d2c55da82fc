/*
 * Computes screen coordinates for bar, line and area data points and turns them into drawing
 * primitives, flat or with a 2.5D depth effect, for absolute, stacked, dual-Y and bipolar layouts.
 * calc lays out the ordinal positions first. The draw methods then read the per-series, per-group
 * arrays numericYCoord and m_dataOK together with ordinalCoord and the m_depth2D offsets.
 * calcDataAbsolute fills those two arrays and calcOverdrawEliminate thins them. copyParams caches
 * perspective settings into fields, such as m_bBipolar and m_nLineThick, that every draw pass
 * reads. Drawing order matters: areas, bars and lines are created in fixed sequences of axes,
 * groups and series, so later shapes are added over earlier ones.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataIterator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataLabels;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IOrdinalAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

/**
* Bar and Line and Area type.
*/
class JChart_2D_BLA extends JChart_2D_Standard
{
    /** Depth multiple. */
    public static final double DEPTH_FACTOR = 12;
    /**
     * Passed as bDrawNegSeries to drawBarGroup, which hands its negation to
     * getResetSeriesEnumerator. The value therefore only selects which of the two series orders
     * the enumerator uses within a group.
     */
    public static final boolean DRAW_NEG_SERIES = true;
    public static final boolean DRAW_POS_SERIES = false;

    /**
     * Copy of the perspective's scale-from-zero setting, taken in copyParams. wantRisersFromZero
     * starts from it and can switch it on or off per axis.
     */
    private boolean m_bFromZero;
    /**
     * When true, the bar, area and line passes keep only the series whose axis object ID matches
     * the axis being drawn (0 or 1). The chart is then drawn in two halves joined by
     * drawDualAxisLine.
     */
    private boolean m_bBipolar;
    /**
     * Makes stacked bars go through drawAxisBarRisersStackedDualY when the chart is not bipolar.
     * It also makes drawBarRisers and drawLinesWithDepth cover both axes.
     */
    private boolean m_bDualY;
    /** Don't draw bar as pictograph for 2.5D */
    private boolean m_bBarAsPictograph;
    /** Line thickness in percent. */
    private int m_nLineThick;
    /**
     * Re-read from the perspective at the start of each calcBarLineArea pass. Transparent markers
     * are drawn only when normal markers are switched off.
     */
    private boolean m_bTransparentMarkers = false;

    // stacked connector lines (bars only)
    private boolean m_wantStackedConnectorLines;
    /**
     * Styling for the stacked connector lines. It stays null unless m_wantStackedConnectorLines is
     * set, and drawOneBarRiser reads it only under that flag.
     */
    private BlackBoxObj m_stackedConnectorLinesBB;

    /**
     * The only way for callers to obtain this engine, since the constructor is private.
     */
    public static final IChartEngineFactory engineFactory = new IChartEngineFactory()
    {
        public IChartEngine createChartEngine(Perspective persp)
        {
            return new JChart_2D_BLA(persp);
        }
    };

    private JChart_2D_BLA(Perspective persp)
    {
        super(persp);
    }

    /**
     * Runs one coordinate-and-drawing pass, or two passes when a stacked chart has series forced
     * to absolute values.
     */
    public void calc()
    {
        // A single pass is enough when no series is forced to absolute or when the chart is not
        // stacked. Only the two conditions together need the second pass.
        if(!anySeriesIsForcedToAbsolute() ||             // no series forced to absolute
           !m_gt.isStacked()                             // not stacked
          )
        {
            super.calc(); // calc axis stuff etc.
            calcBarLineArea();

        }
        else    // draw force non-stacked
        {
            // draw stacked first...
            super.calc();
            calcBarLineArea();
            // Whenever calcDataAbsolute runs with m_bForceAbsoluteDrawNonStackedInProgress set, it
            // marks every cell of a series not forced to absolute as not OK. That keeps those
            // series out of the non-stacked drawing made by the following calcBarLineArea.
            super.calcForceAbsolute();
            calcBarLineArea(); // and draw non-stacked
        }
    }

    /**
     * Chooses how group positions along the ordinal direction are laid out. Then, unless only a
     * calculation is wanted, it creates risers, trendlines, user lines, data labels and stacked
     * totals, in that fixed order.
     */
    private void calcBarLineArea()
    {
        m_bTransparentMarkers = m_Perspective.getTransparentMarkers();

        boolean wantNumericOrdinals = m_Perspective.getUseNumericScaleAxis() || m_Perspective.getUsePGSDKTimeScaleAxis();
        // The time-scale check comes first, so a time-scale axis wins even when a numeric or PGSDK
        // time-scale axis is also requested.
        if(m_Perspective.getUseTimeScaleAxis())
        {
            calcTimeAxisOrdinalCoords();
        }
        else if(wantNumericOrdinals)
        {
            calcNumericAxisOrdinalCoords();
        }
        else if (m_gt.isRiserBar() && isComboWithBar())
        {
            // Riser-bar charts combined with bars get their own ordinal layout; every other case
            // falls through to calcOrdinalCoords.
            calcBarOrdinalCoords();
        }
        else
        {
            calcOrdinalCoords();
        }

        // When getPDECalc is true, only the ordinal coordinates above are computed. Nothing is
        // drawn or labelled.
        if (!m_Perspective.getPDECalc())
        {
            // Bipolar charts with depth need the two axis halves interleaved with the separator,
            // which calcBiPolarTwoHalfD does. Otherwise areas are created first, then bars, then
            // lines, so bars and lines are added over the areas.
            if (m_bBipolar && wantDepthEffect())
            {
                calcBiPolarTwoHalfD();
            }
            else
            {
                drawAreaRisers();
                drawBarRisers();
                drawLineRisers();
                if (m_bBipolar) { drawDualAxisLine(); }
            }

            // Trendlines, user lines, labels and stacked totals come after all risers, so they are
            // added over the riser shapes.
            drawTrendlines();
            drawUserLines();
            drawDataLabels();
            drawBLAStackedValuesOnTop();
        }
    }

    private void drawBLAStackedValuesOnTop()
    {
        // Stacked totals are drawn only when their display flag is on and the chart is stacked.
        if (m_Perspective.getDisplay(Identity.DataTextStackedTotalOnTop) && m_bStacked)
        {
            drawStackedDataValueTotalOnTop();
        }
    }

    /**
     * Draws one axis half, then the separator, then the other half. Example: a vertical chart with
     * depth angle 45 gives bWantTB false. The first half then draws Y2 areas, Y2 bars and axis-1
     * lines, followed by the separator, then Y1 areas, Y1 bars and axis-0 lines. A horizontal
     * chart with angle 120 gives bWantTB true and reverses this order.
     */
    private void calcBiPolarTwoHalfD()
    {
        boolean bWantTB = m_bHorz && m_nDepthAngle > 90;
        boolean bWantBT = !bWantTB;
        drawAxisAreaRisersDepth(bWantTB, bWantBT);
        drawAxisBarRisers(bWantTB, bWantBT);
        if (bWantTB)
        {
            drawAxisLineRisers(0);
        }
        else
        {
            drawAxisLineRisers(1);
        }

        drawDualAxisLine();

        drawAxisAreaRisersDepth(bWantBT, bWantTB);
        drawAxisBarRisers(bWantBT, bWantTB);
        if (bWantBT)
        {
            drawAxisLineRisers(0);
        }
        else
        {
            drawAxisLineRisers(1);
        }
    }

    private void drawDualAxisLine()
    {
        // The separator is drawn only when both the frame and the dual-axis line are displayed.
        if(m_Perspective.getFrameDisplay() && m_Perspective.getDualAxisLineDisplay())
        {
            // The split position is a percentage of the frame: 50 becomes 0.5 before it is passed
            // to drawSeparator.
            double dLinePos = m_Perspective.getDualAxisSplitPosition()/100.0;
            getFrame().drawSeparator(m_bHorz, dLinePos);
        }
    }

    /**
     * Calculate the position of data points in series.
     */
    protected void calcDataAbsolute()
    {
        // Fills numericYCoord with the value-axis coordinate of every series and group the
        // enumerators yield, and m_dataOK with whether that point may be drawn. Both arrays are
        // rebuilt on each call, so cells of series or groups the enumerators skip stay 0 and
        // false.
        SeriesEnumerator jasIter = getResetSeriesEnumerator();
        GroupsEnumerator jggIter = GroupsEnumerator.getIterator(m_Perspective, getDataView());

        double initialEpsilon = 0.0;
        // risersPerPixel is computed before the loops but is used only by calcOverdrawEliminate at
        // the end.
        int risersPerPixel = calcRisersPerPixel();

        // With a time-scale axis, the plotted coordinate comes from the XY Y data item instead of
        // the value read below.
        boolean isXAxisNumericAxis = m_Perspective.getUseTimeScaleAxis();

        numericYCoord = new int[m_nTotalSeries][m_nTotalGroups];
        m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];

        jasIter.reset();
        while (jasIter.hasNext())
        {
            int s = jasIter.next();
            jggIter.reset();
            while (jggIter.hasNext())
            {
                int g = jggIter.next();

                // assume ok, unless conditions arise later
                m_dataOK[s][g] = true;
                INumericAxis a = whichAxisForSeries(s,null);
                if (a != null)
                {
                    // Invalid data from getDataValue marks the point not OK, but its value still
                    // goes through the checks that follow.
                    DatumObj d = getDataValue(s, g, getDataItem() );
                    double data = d.value;
                    if(!d.m_bOK) { m_dataOK[s][g] = false; }
                    // A log axis has no coordinate for zero or negative values. A value of -3 on a
                    // log axis is marked not OK and treated as 0.
                    if (data <= 0.0 && a.isLogScale())
                    {
                        // for log scale we cannot plot 0, or -ve (for visual purposes)
                        m_dataOK[s][g] = false;
                        data = 0.0;
                    }
                    // While the force-absolute pass is in progress, every series not forced to
                    // absolute is kept out of drawing, for every group.
                    if(m_Perspective.getForceSeriesAbsolute(s) == false && m_bForceAbsoluteDrawNonStackedInProgress)
                    {
                        m_dataOK[s][g] = false;
                    }
                    // Values the axis ignores as off-scale are dropped, and their coordinate is
                    // computed from 0.
                    if (isIgnoredOffScale(a, data))
                    {
                        m_dataOK[s][g] = false;
                        data = 0;
                    }
                    // With a time axis, the coordinate skips the log and off-scale substitutions
                    // above because it reads the XY Y item directly. m_dataOK still reflects those
                    // checks.
                    if(isXAxisNumericAxis)
                    {
                        // use "XY" data item to get Y value to plot
                        double tmpData = getDataView().getDataAsDouble(s, g, DataItem.DI_XY_Y);
                        // The int cast truncates toward zero, so a coordinate of 149.7 is stored
                        // as 149.
                        numericYCoord[s][g] = (int)a.getValueCoord(tmpData);
                    }
                    else
                    {
                        numericYCoord[s][g] = (int)a.getValueCoord(data);
                    }

                    // Label value and text are set only for points still OK, so dropped points get
                    // no label data here.
                    if (m_DataLabels.wantDataLabel(s,g))
                    {
                        if(m_dataOK[s][g] == true)
                        {
                            m_DataLabels.setDataValue(data, s, g);
                            m_DataLabels.setDataText(getDataString(data, s, g, a), s, g);
                        }
                    }
                }
            }
        }

        // Overdraw elimination runs after every coordinate exists, because it compares coordinates
        // within each group.
        calcOverdrawEliminate(risersPerPixel);
      return;

    }

    /**
     * Runs only when overdraw skipping is on and more than four risers share a pixel. For each
     * group, series positions in enumerator order are cut into blocks of risersPerPixel, and in
     * each inner block only the OK series with the smallest and largest coordinate stay OK.
     * Example: 30 series and risersPerPixel 5 give nCount 5, so blocks 1 to 4 cover positions 5 to
     * 24. Positions 0 to 4 and 25 to 29 are left as they are.
     */
    private void calcOverdrawEliminate(int risersPerPixel)
    {
        SeriesEnumerator jasIter = getResetSeriesEnumerator();
        GroupsEnumerator jggIter = GroupsEnumerator.getIterator(m_Perspective, getDataView());

        // for each pixel in groups,
        // some of these series will be 'eliminated' because
        // of collision.
        // Only the top and bottom series, which will have the max and min height
        // values, will be kept.

        // IF ANY are OK, THEN check to keep the min and max
        if(m_Perspective.getOverdrawSkip() && risersPerPixel > 4)
        {
            jggIter.reset();
            while (jggIter.hasNext())
            {
                int g = jggIter.next();
                int orderPos = 0; // stacked order
                int s = 0;
                //first series in the rendering
                int s_frn = 0;
                //size of this (r)endering, this should be 'risersPerPixel'
                int sr_size = risersPerPixel;

                // Integer division: with 22 series and 5 per block, nCount is 22/5 - 1 = 3, so
                // only blocks 1 and 2, positions 5 to 14, are thinned.
                int nCount = m_nSeries/sr_size - 1;
                //series number at top and bottom of rendering
                int s_top, s_bottom;  // could both be the same
                //ignore the first rendering
                for(int i_rend=1; i_rend < nCount; i_rend++)
                {
                    // within an instance of rendering we either keep
                    // the top and bottom series, or just one of them (if they are the same).
                    int maxY = -Integer.MAX_VALUE;
                    // Starting from the extreme int values means the first OK series in a block
                    // sets both minY and maxY, and becomes both s_top and s_bottom.
                    int minY = Integer.MAX_VALUE;
                    s_frn = i_rend*sr_size;
                    s_top = -1;
                    s_bottom = -1;
                    int nUpperLimit = s_frn + sr_size;
                    assert(nUpperLimit <= m_nSeries);

                    //get candidates for min/max rendered series index
                    for(orderPos = s_frn; orderPos < nUpperLimit; orderPos++)
                    {
                        // get turns a position in the enumerator order into a series index, so
                        // blocks follow drawing order rather than series numbers.
                        s = jasIter.get(orderPos);
                        assert s >=0 && s < m_nTotalSeries;
                        if(m_dataOK[s][g] == true)
                        {
                            int thisDataPointY = numericYCoord[s][g];
                            // The strict comparisons keep the first series met when two series
                            // share the same coordinate.
                            if(thisDataPointY < minY)
                            {
                                s_top = s;
                                minY = thisDataPointY;
                            }
                            if(thisDataPointY > maxY)
                            {
                                s_bottom = s;
                                maxY = thisDataPointY;
                            }

                        }   // end of m_DataOK condition for data presence
                    }   // end of loop over series size of current rendering

                    // if none of the current series are OK then don't bother
                    // doing anything with them.
                    boolean bAnySeriesOK = (s_top != -1);

                    // A block with no OK series is left untouched.
                    if(bAnySeriesOK)
                    {
                        for(orderPos = s_frn; orderPos < nUpperLimit; orderPos++)
                        {
                            s = jasIter.get(orderPos);
                            assert s >=0 && s < m_nTotalSeries;
                            // Series other than the two extremes keep their coordinates and lose
                            // only their OK flag, so nothing else needs recomputing.
                            if(s != s_top && s != s_bottom)
                            {
                                // do not recalc (y coord), just prevent drawing
                                m_dataOK[s][g] = false;
                            }
                        }   // end of render series loop, to decide which will be eliminated.
                    }   // end of check on bAnySeriesOK

                }   // end of loop over all the range of renderings
            }   // loop over all groups
       }  // end of overdraw skip condition
    }

    /**
     * Convert parameters to internal representation for speed.
     */
    protected void copyParams()
    {
        // Caches perspective settings into fields that the draw passes read, instead of querying
        // the perspective each time.
        super.copyParams();
        m_bFromZero = m_Perspective.getScaleFromZero();
        m_bBipolar = m_gt.isBipolar();
        m_bDualY = m_gt.isDualY();
        // Bars are never drawn as pictographs when a depth radius is set; otherwise the
        // perspective decides.
        m_bBarAsPictograph = (m_nDepthRadius > 0) ? false : m_Perspective.getDisplayBarAsPictograph();
        m_nLineThick = m_Perspective.getDataLineThickness();
        // Bar2D and DataLabels are created anew on each call, so label values from an earlier call
        // do not carry over.
        m_bar2D = new Bar2D(m_Perspective, getDrawContainer());
        m_DataLabels = new DataLabels(m_Perspective);

        m_wantStackedConnectorLines = m_Perspective.getDisplay(Identity.StackedConnectorLines);
        // The connector styling object is built only when connector lines are wanted, which keeps
        // the field null otherwise.
        m_stackedConnectorLinesBB =
            m_wantStackedConnectorLines ? new BlackBoxObj(m_Perspective,Identity.StackedConnectorLines) : null;
    }

    /**
     * Draw the risers for area series, if there are at least two groups.
     */
    private void drawAreaRisers()
    {
        // An area needs at least two groups to span. With fewer groups nothing is drawn here, not
        // even markers.
        if (m_nGroups >= 2)
        {
            if (wantDepthEffect())
            {
                // With depth, a bipolar chart draws its Y2 areas before its Y1 areas. A
                // non-bipolar chart makes only the Y1 call, and because the axis filter applies
                // only when bipolar, that call covers every area series.
                if(m_bBipolar)
                {
                    drawAxisAreaRisersDepth(false, true);
                }
                drawAxisAreaRisersDepth(true, false);
            }
            else
            {
                drawAreaRisersFlat();
                // Series type 3 selects area series for transparent markers. These stand in only
                // when normal markers are off.
                if(!m_bMarkerDisplay && m_bTransparentMarkers)
                {
                    drawTransparentMarkers(3); // area
                }
                if(m_Perspective.getDrawAreaMarkers())
                {
                    drawMarkers();
                }
            }
        }
    }

    /**
     * For each series that is defined as an area set of risers,
     * draw one polygon down to the base line.
     */
    private void drawAreaRisersFlat()
    {
        // For each area series, builds one polygon that runs along the data points and returns
        // along the base line.
        boolean bAbsolute = m_bAbsolute;
        //true for stacked
        boolean bStacked = m_Perspective.getJGraphType().isStacked();

        DataIterator jasIter = getResetSeriesEnumerator(bAbsolute);
        int s;
        while (jasIter.hasNext())
        {
            s = jasIter.next();
            assert s >=0 && s < m_nTotalSeries;

            // only draw area
            if (m_depth2D.getSeriesType(s) != 3)
            {
                continue;
            }

            INumericAxis a = whichAxisForSeries(s,null);
            if(a == null) { continue; }

            // y_base is the coordinate, on the series' own axis, along which the closing edge of
            // the polygon runs.
            NonZeroBaseLine nonZeroBaseLine = new NonZeroBaseLine(m_Perspective, a, this.m_bAbsolute, m_bFromZero);
            int y_base = nonZeroBaseLine.getYBaseLine();

            // first non empty data, and last non empty data, on the base line.
            Point ptFirst = null;
            Point ptLast = null;
            Polygon pyRiser = new Polygon();

            DataIterator jggIter = getResetGroupsEnumerator();
            while (jggIter.hasNext())
            {
                int g = jggIter.next();
                assert g >= 0 && g < m_nTotalGroups;

                Point pt = getCoords(s, g);
                // In a non-stacked chart, missing points are skipped and the outline joins their
                // neighbours. In a stacked chart every group keeps its point, so stacked outlines
                // line up group by group.
                if ((m_dataOK[s][g] == false) && (bStacked == false))
                {
                    continue;
                }

                pyRiser.addPoint(pt.x, pt.y);
                if (null == ptFirst)
                {
                    // ptFirst is fixed at the first kept point and ptLast moves with each point.
                    // overrideY projects both onto the base line.
                    ptFirst = overrideY(y_base, pt);
                }
                ptLast = overrideY(y_base, pt);
            }

            // Example on a vertical chart with base 100: points (10,40), (20,30), (30,50) gain
            // (30,100) then (10,100), which closes the area down to the base line. A single point
            // makes no polygon.
            if (pyRiser.npoints > 1)
            {
                pyRiser.addPoint(ptLast.x, ptLast.y);
                // When the first and last base points coincide, the second one is left out so no
                // duplicate vertex is added.
                if (ptLast.equals(ptFirst) == false)    // if there was more than one point
                {
                    pyRiser.addPoint(ptFirst.x, ptFirst.y);
                }
                IdentObj md = new IdentObj(500, s);
                IBlackBox fill = assignSeriesColor(s);

                DrawFactory.createPolygon(getDrawContainer(), md, pyRiser, fill, m_rClip);
            }
        }
    }

    /**
     * Moves a point onto the base line along the value direction. Horizontal charts carry the
     * value in x, so x is replaced; otherwise y is. Example: vertical, base 300, (40,120) becomes
     * (40,300).
     */
    private Point overrideY(int y_base, Point pt)
    {
        if(m_bHorz)
        {
            return new Point(y_base, pt.y);
        }
        return new Point(pt.x, y_base);
    }

    /**
     * draw area riser with depth.
     */
    private void drawAxisAreaRisersDepth(boolean bDrawY1, boolean bDrawY2)
    {
        // Each call draws the areas of one axis only, so passing both flags raises an exception.
        // With both flags false, the Y2 axis is read below.
        if(bDrawY1 && bDrawY2) { throw new RuntimeException("bDrawY1 and bDrawY2 cannot both be true for Area charts."); }
        boolean bInverted;

        if(bDrawY1) { bInverted = getY1Axis().isDescending(); }
        else        { bInverted = getY2Axis().isDescending(); }

        boolean bClockGt90 = (m_nDepthAngle > 90);

        boolean bDepthAxisDescending;
        // On horizontal charts a depth angle past 90 flips the depth direction, so the depth axis
        // counts as descending when exactly one of axis inversion and angle above 90 holds.
        // Vertical charts follow axis inversion alone.
        if(m_bHorz)
        {
            bDepthAxisDescending = (bInverted != bClockGt90);
        }
        else
        {
            bDepthAxisDescending = (bInverted);
        }

        // series order flag
        boolean bDraw100First = m_bAbsolute || !bDepthAxisDescending;

        // group order flag
        boolean bDraw100Second = false;
        // Groups are drawn in the other order only on vertical charts whose depth angle is at most
        // 90.
        if(m_bHorz == false && bClockGt90 == false)
        {
            bDraw100Second = true;
        }

        // Absolute areas build one outline per series in a series-then-group loop. Stacked and
        // percent areas need the group-then-series loop so faces of all series for one group are
        // created together.
        if (m_bAbsolute)
        {
            drawAxisAreaRisersDepthAbsolute(bDraw100First, bDraw100Second, bDrawY1, bDrawY2);
        }
        else
        {
            drawAxisAreaRisersDepthStackedOrPercent(bDraw100First, bDraw100Second, bDrawY1, bDrawY2);
        }
    }

    /**
     * Draws the area risers with depth for absolute charts, one polygon per series.
     * @param bDraw100First series order flag
     * @param bDraw100Second group order flag
     */
    private void drawAxisAreaRisersDepthAbsolute(boolean bDraw100First, boolean bDraw100Second, boolean bDrawY1, boolean bDrawY2)
    {
        // Builds one outline per area series, group by group, with drawOneAreaRiserDepth, which
        // also creates that segment's depth faces as it goes.
        SeriesEnumerator jasIter = getResetSeriesEnumerator(bDraw100First);
        GroupsEnumerator jggIter = getResetGroupsEnumerator(bDraw100Second);

        int s, g;
        while (jasIter.hasNext())
        {
            s = jasIter.next();
            assert s >=0 && s < m_nTotalSeries;

            // only draw area
            if (m_depth2D.getSeriesType(s) != 3) { continue; }

            INumericAxis a = whichAxisForSeries(s,null);
            if(a == null) { continue; }

            int nAxisObjID = a.getAxisObjID();

            // The axis filter applies only to bipolar charts; otherwise every area series is drawn
            // in this pass.
            if(bDrawY1)
            {
                if(nAxisObjID != 0 && m_bBipolar == true)   { continue; }
            }
            else if(bDrawY2)
            {
                if(nAxisObjID != 1 && m_bBipolar == true)   { continue; }
            }

            // The top edge is collected in group order while base points are pushed on a stack.
            // Popping the stack later appends the base in reverse, which closes the outline.
            Polygon pyTopRiser = new Polygon();
            Stack stPtsBottomRiser = new Stack();    // only used locally

            jggIter.reset();
            while (jggIter.hasNext())
            {
                g = jggIter.next();
                assert g >= 0 && g < m_nTotalGroups;

                // Don't attempt to draw for first group, except when
                // going in the other direction.
                if(bDraw100Second == false)
                {
                    // With bDraw100Second false, the first group the enumerator yields is not
                    // passed to drawOneAreaRiserDepth, so it adds no segment of its own here.
                    if(g == jggIter.get(0)) { continue; }
                }

                drawOneAreaRiserDepth(s, g, jggIter, pyTopRiser, stPtsBottomRiser);

                if (m_Perspective.getDrawAreaMarkers()){
                    drawMarkersWithDepth(s);
                }

                if (!m_bMarkerDisplay && m_bTransparentMarkers)
                {
                    drawTransparentMarkersWithDepth(s, 3);
                }

            } // for each g

            // Popping the whole stack appends the base points in reverse order of pushing, so the
            // outline returns from the last group to the first.
            int nStrSize = stPtsBottomRiser.size();
            for(int k = 0; k < nStrSize; k++)
            {
                Point pt = (Point) stPtsBottomRiser.pop();
                pyTopRiser.addPoint(pt.x, pt.y);
            }

            double dShade = (m_bColorAutoshadeRisers) ? 1.0 : 1.0;
            IdentObj md = new IdentObj(500, s);
            IBlackBox bb = assignSeriesColor(s);
            // The front outline is created after the depth faces that drawOneAreaRiserDepth made
            // for this series, so it is added over them.
            DrawFactory.createPolygon(getDrawContainer(), md, pyTopRiser, bb, dShade);
        }
    }

    /**
    * As drawAreaAbsolute, but for stacked or percent,
    * however a different (top) polygon is used for each area series,
    * the polygons are built separately (inside loop),
    * and are kept in a list of polygons,
    * one for each series that is being drawn.
    */
    private void drawAxisAreaRisersDepthStackedOrPercent(boolean bDraw100First, boolean bDraw100Second, boolean bDrawY1, boolean bDrawY2)
    {
        // Loops groups on the outside and series on the inside, so depth faces of all series for
        // one group are created before those of the next group. Each series still gets its own
        // outline, held in vectors indexed by series number.
        GroupsEnumerator jggIter = getResetGroupsEnumerator(bDraw100Second);

        int s, g;
        // One polygon and one stack exist for every series number, so get(s) works for any s even
        // though only area series fill theirs.
        Vector vtTopRiseres = new Vector( m_nTotalSeries );         // of type pyRiser (Polygon)
        Vector vtPtsBottomRisers = new Vector( m_nTotalSeries ); // of type stPtsBottomRiser (Stack)
        int i_ser;
        for(i_ser = 0; i_ser < m_nTotalSeries; i_ser++)
        {
            vtTopRiseres.add( new Polygon() );
            vtPtsBottomRisers.add( new Stack() );    // only used locally
        }

        Polygon pyTopRiser = null;
        Stack stPtsBottomRiser = null;
        while (jggIter.hasNext())
        {
            g = jggIter.next();
            assert g >= 0 && g < m_nTotalGroups;

        // Don't attempt to draw for first group, except when
        // going in the other direction.
        if(bDraw100Second == false)
        {
          // Same first-group rule as in the absolute version: with bDraw100Second false, the
          // enumerator's first group adds no segment of its own.
          if(g == jggIter.get(0)) { continue; }
        }

        SeriesEnumerator jasIter = getResetSeriesEnumerator(bDraw100First);
        while (jasIter.hasNext())
        {
            s = jasIter.next();
            assert s >= 0 && s < m_nTotalSeries;

            // only draw area
            if (m_depth2D.getSeriesType(s) != 3) { continue; }

            INumericAxis a = whichAxisForSeries(s,null);
            if(a == null) { continue; }

            int nAxisObjID = a.getAxisObjID();

            boolean bSkipSeries = false;
            if(bDrawY1)
            {
                bSkipSeries = (nAxisObjID != 0 && m_bBipolar == true);
            }
            else if(bDrawY2)
            {
                bSkipSeries = (nAxisObjID != 1 && m_bBipolar == true);
            }
            if(bSkipSeries) { continue; }

            // These are the accumulators for series s, shared across every group iteration so the
            // outline grows one group at a time.
            pyTopRiser = (Polygon)vtTopRiseres.get(s);
            stPtsBottomRiser = (Stack)vtPtsBottomRisers.get(s);

            drawOneAreaRiserDepth(s, g, jggIter, pyTopRiser, stPtsBottomRiser);

            if (!m_bMarkerDisplay && m_bTransparentMarkers)
            {
                drawTransparentMarkersWithDepth(s, 3);
            }

        }

        } // g loop


        // Series whose polygon has at most one point, such as non-area series or series filtered
        // out by axis, get no front polygon.
        for(int iSer = 0; iSer < vtTopRiseres.size(); iSer++)
        {
            pyTopRiser = (Polygon)vtTopRiseres.get(iSer);

            if(null == pyTopRiser || pyTopRiser.npoints <= 1)
            {
                continue;
            }

            stPtsBottomRiser = (Stack)vtPtsBottomRisers.get(iSer);
            // the bottom edge points are added in reverse order to close the polygon
            int nStrSize = stPtsBottomRiser.size();
            for(int k = 0; k < nStrSize; k++)
            {
                Point pt = (Point)stPtsBottomRiser.pop();
                pyTopRiser.addPoint(pt.x, pt.y);
            }

            double dShade = (m_bColorAutoshadeRisers) ? 1.0 : 1.0;
            // The vector index equals the series number, so iSer serves as the series index for
            // the identity and colour.
            IdentObj md = new IdentObj(500, iSer);
            IBlackBox bb = assignSeriesColor(iSer);
            DrawFactory.createPolygon(getDrawContainer(), md, pyTopRiser, bb, dShade);
        }

    }

    /**
    * pyTopRiser receives the top edge points of the area, the bottom edge points
    * are pushed onto stBottomRiserRendered, to be added in reverse order afterwards.
    * Also draws the depth faces of the riser between this group and the next one.
    */
    private void drawOneAreaRiserDepth(int s, int g, GroupsEnumerator jggIter, Polygon pyTopRiser, Stack<Point> stBottomRiserRendered)
    {
            double dShading100 = 1.0;
            double dShadingSide = 1.0;  // side
            double dShading0 = 1.0;     // bottom

            // nYCrd is this group's value coordinate as computed by calcDataAbsolute.
            int nYCrd = numericYCoord[s][g];

            // get(0) and getLast give the enumerator's end groups. peekBefore and peekAfter give
            // the neighbours of g, with -1 meaning no neighbour, as the check on gNext below
            // relies on.
            int nFirstJggIter = jggIter.get(0);
            int nLastJggIter = jggIter.getLast();
            int g_second = jggIter.peekBefore(g);
            int g_first = jggIter.peekAfter(g);

            boolean bDepthAngleGt90 = m_nDepthAngle > 90;

            // Comparing the first and last group numbers shows whether enumeration runs from low
            // to high numbers. That choice decides whether the next group is g_first or g_second.
            boolean bAreaAndLineDepthWantDrawFirstToLast = (nFirstJggIter <= nLastJggIter);

            INumericAxis a = whichAxisForSeries(s,null);
            if(a == null) { return; }

            NonZeroBaseLine nonZeroBaseLine = new NonZeroBaseLine(m_Perspective, a, m_bAbsolute, m_bFromZero);

            // Work out the Y coord to draw under with
            int nZeroY = (int)a.getValueCoord(0.0);

            // On a descending axis, coordinate comparisons against the zero coordinate flip, so
            // the side-of-zero tests below read this flag.
            boolean bReverseDirectionOld = a.isDescending();

            IBlackBox bb = assignSeriesColor(s, g);
            IBlackBox bbUnderLine;
            //If drawing from first to last group, assign the colour of the next group to the missing data region
            if(bAreaAndLineDepthWantDrawFirstToLast == true)
            {
               // When drawing from first to last group, the missing-data colour is looked up
               // against the next group. When there is none, the series colour for this group is
               // used.
               bbUnderLine = getMissingDataBlackBox(s, g, g_first);
            }
            else
            {
               bbUnderLine = getMissingDataBlackBox(s, g, g_second);
            }
            if(bbUnderLine == null) { bbUnderLine = bb; }

            // Example: an ascending axis with nZeroY 200 and nYCrd 150 gives 150 < 200, so
            // bAboveZero is true. The same numbers on a descending axis give false.
            boolean bAboveZero = bReverseDirectionOld ? nYCrd > nZeroY : nYCrd < nZeroY;

            // A result of -2 means no earlier series to stack on. In stacked charts otherwise,
            // this area sits on that series' coordinate.
            int nPrevSeries = prevSeriesForAxis(s, g, a, bAboveZero);

            boolean bWantRisersFromZero = wantRisersFromZero(a);

            int nPrevYCrd;
            // Absolute charts, and the first series of a stack, sit on the base line given by
            // NonZeroBaseLine.
            if(!m_bAbsolute && nPrevSeries != -2)
            {
                nPrevYCrd = numericYCoord[nPrevSeries][g];
            }
            else
            {
                nPrevYCrd = nonZeroBaseLine.getYBaseLine();
            }

            Point ptFrontOffset;
            int dX;
            int dY;
            // (dX,dY) runs from the back offset to the front offset, so adding it to a point moves
            // that point between the two faces. Without depth all offsets are zero and every depth
            // face collapses to a line.
            if (wantDepthEffect())
            {
                Point ptSeriesBackOffset = m_depth2D.getSeriesBackOffset(s);
                ptFrontOffset = m_depth2D.getSeriesFrontOffset(s);
                dX = ptFrontOffset.x - ptSeriesBackOffset.x;
                dY = ptFrontOffset.y - ptSeriesBackOffset.y;
            }
            else
            {
                ptFrontOffset = new Point(0,0);
                dX = 0;
                dY = 0;
            }

            Point ptCoordBase = getCoords(s, g);
            //points have the front offset subtracted off,
            //making the points face to the back
            int X5 = ptCoordBase.x - ptFrontOffset.x;
            // X5 and Y5 are this group's data point shifted by minus the front offset, so X5 + dX
            // equals the data x minus the back offset. The same shift is applied to every point
            // below.
            int Y5 = ptCoordBase.y - ptFrontOffset.y;

            int gNext = bAreaAndLineDepthWantDrawFirstToLast ? g_first : g_second;
            // With no next group in the drawing direction there is no segment. The last group's
            // points were already added by the call for its neighbour.
            if(gNext == -1)
            {
                // no next group, no riser to draw
                return;
            }

            // The next group's side of zero and stack base are found exactly as for this group,
            // since the two may differ.
            int nYCrdNext = numericYCoord[s][gNext];
            boolean bAboveZeroNext = bReverseDirectionOld ? nYCrdNext > nZeroY : nYCrdNext < nZeroY;
            int nPrevSeriesNext = prevSeriesForAxis(s, gNext, a, bAboveZeroNext);
            int nPrevYCrdNext;
            if(!m_bAbsolute && nPrevSeriesNext != -2)
            {
                nPrevYCrdNext = numericYCoord[nPrevSeriesNext][gNext];
            }
            else
            {
                nPrevYCrdNext = nonZeroBaseLine.getYBaseLine();
            }

            Point ptMaxCoordNext = getCoords(s, gNext);
            int X6 = ptMaxCoordNext.x - ptFrontOffset.x;
            int Y6 = ptMaxCoordNext.y - ptFrontOffset.y;

            // base points of the riser, below (X5,Y5) and (X6,Y6)
            int xBase5, yBase5, xBase6, yBase6;
            // Base points share the data point's ordinal coordinate and take the stack base, or
            // base line, as their value coordinate.
            if (m_bHorz)
            {
                yBase6 = Y6;
                yBase5 = Y5;
                xBase6 = nPrevYCrdNext - ptFrontOffset.x;
                xBase5 = nPrevYCrd - ptFrontOffset.x;
                // When the value crosses zero between this group and the next, the next group's
                // data and base value coordinates are swapped.
                if(bAboveZeroNext != bAboveZero)
                {
                    int nTmp = X6;
                    X6 = xBase6;
                    xBase6 = nTmp;
                }
            }
            else
            {
                xBase6 = X6;
                xBase5 = X5;
                yBase6 = nPrevYCrdNext - ptFrontOffset.y;
                yBase5 = nPrevYCrd - ptFrontOffset.y;
                if(bAboveZeroNext != bAboveZero)
                {
                    int nTmp = Y6;
                    Y6 = yBase6;
                    yBase6 = nTmp;
                }
            }

            // Example with groups 0, 1, 2 drawn forwards: the call for 0 adds points for 0 and 1,
            // the call for 1 adds 2, and the call for 2 returns at the gNext check. Reverse
            // drawing adds the end group's own points after the next group's points instead.
            if(g == nFirstJggIter && bAreaAndLineDepthWantDrawFirstToLast)
            {
                pyTopRiser.addPoint(X5, Y5);
                stBottomRiserRendered.push(new Point(xBase5, yBase5));
            }
            // each group adds these points.
            pyTopRiser.addPoint(X6, Y6);
            stBottomRiserRendered.push(new Point(xBase6, yBase6));
            if(g == nLastJggIter && !bAreaAndLineDepthWantDrawFirstToLast)
            {
                pyTopRiser.addPoint(X5, Y5);
                stBottomRiserRendered.push(new Point(xBase5, yBase5));
            }

            // Direction of the top edge in degrees, from -180 to 180. For example, (0,100) to
            // (10,90) gives atan2(-10,10) = -45.
            double dAngle = Math.atan2(Y6 - Y5, X6 - X5) * (180.0/Math.PI);

            boolean bFront;
            // bFront selects between a branch that may create only the upper face and a branch
            // that may create the upper and the lower faces. It depends on axis direction, on the
            // side of zero when risers go from zero, and on horizontal charts on the depth angle
            // past 90.
            if (m_bHorz)
            {
                if(bWantRisersFromZero)
                {
                    bFront = bDepthAngleGt90 ? bReverseDirectionOld != bAboveZero : bReverseDirectionOld == bAboveZero;
                }
                else
                {
                    bFront = bDepthAngleGt90 ? bReverseDirectionOld : !bReverseDirectionOld;
                }
            }
            else
            {
                bFront = bWantRisersFromZero ? bReverseDirectionOld == bAboveZero : !bReverseDirectionOld;
            } // if horizontal

            boolean bSideFront = false;
            // Side faces go on the starting end of a segment when the depth angle passes 90 or the
            // chart is horizontal, and on the far end otherwise.
            if(m_nDepthAngle > 90 || m_bHorz)
            {
                bSideFront = true;
            }
            boolean bSideCol = false;
            // Only the segment at the matching end of the group range gets a side face, which
            // closes the area's outline in depth.
            if(bAreaAndLineDepthWantDrawFirstToLast == true)
            {
                if(bSideFront)
                {
                    bSideCol = (g == nFirstJggIter ? true : false);
                }
                else
                {
                    bSideCol = (g_first == nLastJggIter ? true : false);
                }
            }
            else
            {
                if(bSideFront)
                {
                    bSideCol = (g == nLastJggIter ? true : false);
                }
                else
                {
                    bSideCol = (g_second == nFirstJggIter ? true : false);
                }
            }


            if(bFront)
            {
                boolean bDrawTop = true;
                // Example on a vertical chart with depth angle 45: a falling edge (0,100) to
                // (10,200) gives dAngle 84.3, which is above 45, so no upper face is drawn. A
                // rising edge to (10,90) gives -45, so the face is drawn.
                if (m_bHorz)
                {
                    if(bDepthAngleGt90)
                    {
                        if(dAngle + 180.0 > m_nDepthAngle) { bDrawTop = false; }
                    }
                    else if(dAngle < m_nDepthAngle - 180)
                    {
                        bDrawTop = false;
                    }
                }
                else if(bDepthAngleGt90)
                {
                    if(dAngle + 180.0 < m_nDepthAngle) { bDrawTop = false; }
                }
                else if(dAngle > m_nDepthAngle)
                {
                    bDrawTop = false;
                }

                // In stacked charts only a series accepted by isTopStackedArea gets the upper
                // depth face.
                if((m_bAbsolute || isTopStackedArea(s)) && bDrawTop)
                {
                    Polygon py = new Polygon();
                    py.addPoint(X5, Y5);
                    py.addPoint(X6, Y6);
                    py.addPoint(X6 + dX, Y6 + dY);
                    py.addPoint(X5 + dX, Y5 + dY);
                    py.addPoint(X5, Y5); // add the extra point at end to make closed polygon

                    if (m_bColorAutoshadeRisers) { dShading100 = 0.8; if(m_bHorz) { dShading100 = 0.8; } }
                    IdentObj md = new IdentObj(558, s, g);
                    DrawFactory.createPolygon(getDrawContainer(), md, py, bbUnderLine, dShading100);
                }

                // **Overdraw
                if (nonZeroBaseLine.wantNonZeroBaseLine() && m_bAbsolute)
                {
                    // With a non-zero base line on an absolute chart, the same upper face is
                    // created again, whatever the bDrawTop test gave.
                    Polygon py = new Polygon();
                    py.addPoint(X5, Y5);
                    py.addPoint(X6, Y6);
                    py.addPoint(X6 + dX, Y6 + dY);
                    py.addPoint(X5 + dX, Y5 + dY);
                    py.addPoint(X5, Y5); // add the extra point at end to make closed polygon

                    IdentObj md = new IdentObj(558, s, g);
                    DrawFactory.createPolygon(getDrawContainer(), md, py, bbUnderLine, dShading100);
                }
            }
            else
            {
                // In this branch the lower face is always a candidate, and the upper face appears
                // only when the angle test sets bDrawTop.
                boolean bDrawBottom = true;
                boolean bDrawTop = false;
                if (m_bHorz)
                {
                    if(bDepthAngleGt90)
                    {
                        if(dAngle > m_nDepthAngle - 180) { bDrawTop = true; }
                    }
                    else if(dAngle < m_nDepthAngle - 180)
                    {
                        bDrawTop = true;
                    }
                }
                else if(bDepthAngleGt90)
                {
                    if(dAngle + 180.0 < m_nDepthAngle) { bDrawTop = true; }
                }
                else if(dAngle > m_nDepthAngle)
                {
                    bDrawTop = true;
                }

                if(bDrawTop && (m_bAbsolute || isTopStackedArea(s)))
                {
                    Polygon py0To100 = new Polygon();
                    py0To100.addPoint(X5, Y5);
                    py0To100.addPoint(X6, Y6);
                    py0To100.addPoint(X6 + dX, Y6 + dY);
                    py0To100.addPoint(X5 + dX, Y5 + dY);
                    py0To100.addPoint(X5, Y5); // add the extra point at end to make closed polygon

                    if(m_bColorAutoshadeRisers) { dShading100 = 0.4; }
                    IdentObj md = new IdentObj(558, s, g);
                    DrawFactory.createPolygon(getDrawContainer(), md, py0To100, bbUnderLine, dShading100);
                }

                // The lower face runs along the base points. Only absolute charts, or series
                // accepted by isBottomStackedArea, draw it.
                if(bDrawBottom && (m_bAbsolute || isBottomStackedArea(s)))
                {
                    Polygon py100To0 = new Polygon();
                    py100To0.addPoint(xBase6, yBase6);
                    py100To0.addPoint(xBase5, yBase5);
                    py100To0.addPoint(xBase5 + dX, yBase5 + dY);
                    py100To0.addPoint(xBase6 + dX, yBase6 + dY);
                    py100To0.addPoint(xBase6, yBase6); // add the extra point at end to make closed polygon

                    if(m_bColorAutoshadeRisers) { dShading0 = 0.8; if(m_bHorz) { dShading0 = 0.8; } }
                    IdentObj md = new IdentObj(560, s, g);
                    DrawFactory.createPolygon(getDrawContainer(), md, py100To0, bbUnderLine, dShading0);
                }
            } // else !bFront

            // The side face joins the data point to its base point: this group's pair when
            // bSideFront is set, the next group's pair otherwise.
            if(bSideCol)
            {
                Polygon py = new Polygon();
                if(bSideFront)
                {
                    py.addPoint(X5, Y5);
                    py.addPoint(xBase5, yBase5);
                    py.addPoint(xBase5 + dX, yBase5 + dY);
                    py.addPoint(X5 + dX, Y5 + dY);
                    py.addPoint(X5, Y5); // add the extra point at end to make closed polygon
                }
                else
                {
                    py.addPoint(X6, Y6);
                    py.addPoint(xBase6, yBase6);
                    py.addPoint(xBase6 + dX, yBase6 + dY);
                    py.addPoint(X6 + dX, Y6 + dY);
                    py.addPoint(X6, Y6); // add the extra point at end to make closed polygon
                }

                if (m_bColorAutoshadeRisers) { dShadingSide = 0.8; if(m_bHorz) { dShadingSide = 0.8; } }
                IdentObj md = new IdentObj(559, s, g);
                DrawFactory.createPolygon(getDrawContainer(), md, py, bbUnderLine, dShadingSide);
            }
    }

    /**
     * Scan through all bar stacks and draw them.
     */
    private void drawAxisBarRisers(boolean bDrawY1, boolean bDrawY2)
    {
        // Absolute bars draw series by series within each group. Stacked bars are drawn by the
        // sign of each value, with a separate order per axis for dual-Y charts that are not
        // bipolar.
        if(m_bAbsolute) { drawAxisBarRisersAbsolute(bDrawY1, bDrawY2); }
        else
        {
            if(m_bDualY && !m_bBipolar)
            {
                drawAxisBarRisersStackedDualY(bDrawY1, bDrawY2);
            }
            else
            {
                drawAxisBarRisersStacked(bDrawY1, bDrawY2);
            }
        }
    }

    /**
     * Scan through all groups, for series of bar type, and draw each riser.
     */
    private void drawAxisBarRisersAbsolute(boolean bDrawY1, boolean bDrawY2)
    {
        // if clockwise rotation by more than 90 degrees, then should reverse z axis
        boolean bClockGt90 = m_nDepthAngle > 90;

        boolean bAxisAndDepthDescending;
        // Horizontal charts, or depth angles past 90, put both the series and the group
        // enumerators in their other order.
        bAxisAndDepthDescending = m_bHorz || bClockGt90;

        boolean bSeriesVarying = bAxisAndDepthDescending;
        boolean bGroupVarying = bAxisAndDepthDescending;

        SeriesEnumerator jasIter = getResetSeriesEnumerator(!bSeriesVarying);
        GroupsEnumerator jggIter = getResetGroupsEnumerator(!bGroupVarying);

        int i_Gc;
        while (jggIter.hasNext())
        {
            i_Gc = jggIter.next();
            assert(i_Gc >= 0 && i_Gc < m_nTotalGroups);

            // The Y1 pass takes only bar series. On bipolar charts it further keeps only series on
            // axis 0.
            if (bDrawY1)
            {
                int s;
                jasIter.reset();
                while (jasIter.hasNext())
                {
                    s = jasIter.next();
                    assert s >=0 && s < m_nTotalSeries;
                    if (m_depth2D.getSeriesType(s) != 1) { continue; }
                    INumericAxis a = whichAxisForSeries(s,null);
                    if(a == null) { continue; }
                    int nAxisObjID = a.getAxisObjID();
                    if(nAxisObjID == 0 || m_bBipolar == false)
                    {
                        drawOneBarRiser(s, i_Gc, null);
                    }
                }
            }

            // The Y2 pass runs only for bipolar charts and skips the series-type test;
            // drawOneBarRiser repeats that test and returns before drawing anything else.
            if (bDrawY2 && m_bBipolar)
            {
                int s;
                jasIter.reset();
                while (jasIter.hasNext())
                {
                    s = jasIter.next();
                    assert s >= 0 && s < m_nTotalSeries;
                    INumericAxis a = whichAxisForSeries(s,null);
                    if(a == null) { continue; }
                    int nAxisObjID = a.getAxisObjID();
                    if(nAxisObjID == 1 || m_bBipolar == false)
                    {
                        drawOneBarRiser(s, i_Gc, null);
                    }
                }
            }
        }
    }

    /**
     * Draw stacked bar risers, group by group, drawing the negative and positive
     * parts of each stack in an order depending on the direction of the depth axis.
     */
    private void drawAxisBarRisersStacked(boolean bDrawY1, boolean bDrawY2)
    {
        // For each group, the stack parts on one side of zero are drawn, then the other side, in
        // an order set by the depth axis direction. pAPrevHeight outlives the group loop, so
        // connector lines link a series' riser in one group to the same series in the next group.
        boolean bClockGt90 = m_nDepthAngle > 90;
        boolean bGroupsNeedVarying = (!m_bHorz && !bClockGt90);

        boolean bDepthAxisDescending;
        //save previous heights.
        Point[] pAPrevHeight = new Point[m_nTotalSeries];

        {
            boolean bInverted;
            if(bDrawY1) { bInverted = getY1Axis().isDescending(); }
            else        { bInverted = getY2Axis().isDescending(); }

            // Same rule as for areas: on horizontal charts inversion and an angle past 90 cancel
            // each other, while vertical charts follow inversion alone.
            bDepthAxisDescending = (m_bHorz ? bInverted != bClockGt90 : bInverted);
        }

        GroupsEnumerator jggIter = getResetGroupsEnumerator(bGroupsNeedVarying);

        int i_Gc;
        while (jggIter.hasNext())
        {
            // i_Gc actually represents the group.
            i_Gc = jggIter.next();
            assert(i_Gc >= 0 && i_Gc < m_nTotalGroups);

            // A descending depth axis draws the bDrawPos false part first and the true part
            // second; an ascending one reverses this. Each call also uses the opposite series
            // order.
            if (bDepthAxisDescending)
            {
                drawBarGroup(i_Gc, bDrawY1, bDrawY2, DRAW_NEG_SERIES, false, pAPrevHeight);
                drawBarGroup(i_Gc, bDrawY1, bDrawY2, DRAW_POS_SERIES, true, pAPrevHeight);
            }
            else
            {
                drawBarGroup(i_Gc, bDrawY1, bDrawY2, DRAW_NEG_SERIES, true, pAPrevHeight);
                drawBarGroup(i_Gc, bDrawY1, bDrawY2, DRAW_POS_SERIES, false, pAPrevHeight);
            }
        } // for gc
    }

    /**
     * Similar to drawAxisBarRisersStacked, but each y axis is drawn separately,
     * and in an order depending on the depth direction.
     */
    private void drawAxisBarRisersStackedDualY(boolean bDrawY1, boolean bDrawY2)
    {
        // Draws each axis separately: Y2 first when the chart is horizontal or the angle passes
        // 90, Y1 first otherwise. Each axis picks its own sign order from its own inversion.
        // Passing null for pAPrevHeight means no connector lines in this layout.
        boolean bClockGt90 = m_nDepthAngle > 90;
        boolean bGroupsNeedVarying = (!m_bHorz && !bClockGt90);
        boolean bAxisDescending;

        {
            bAxisDescending = (m_bHorz || bClockGt90);
        }

        boolean bDepthAxisDescending1;
        boolean bDepthAxisDescending2;
        {
            boolean bInverted1, bInverted2;
            bInverted1 = getY1Axis().isDescending();
            bInverted2 = getY2Axis().isDescending();

            bDepthAxisDescending1 = (m_bHorz ? bInverted1 != bClockGt90 : bInverted1);
            bDepthAxisDescending2 = (m_bHorz ? bInverted2 != bClockGt90 : bInverted2);
        }


        GroupsEnumerator jggIter = getResetGroupsEnumerator(bGroupsNeedVarying);

        int i_Gc;
        while (jggIter.hasNext())
        {
            i_Gc = jggIter.next();
            assert(i_Gc >= 0 && i_Gc < m_nTotalGroups);

            if (bAxisDescending)
            {
                if(bDepthAxisDescending2)
                {
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_NEG_SERIES, false, null);
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_POS_SERIES, true, null);
                }
                else
                {
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_NEG_SERIES, true, null);
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_POS_SERIES, false, null);
                }

                if(bDepthAxisDescending1)
                {
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_NEG_SERIES, false, null);
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_POS_SERIES, true, null);
                }
                else
                {
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_NEG_SERIES, true, null);
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_POS_SERIES, false, null);
                }

            }
            else
            {
                if(bDepthAxisDescending1)
                {
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_NEG_SERIES, false, null);
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_POS_SERIES, true, null);
                }
                else
                {
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_NEG_SERIES, true, null);
                    drawBarGroup(i_Gc, bDrawY1, false, DRAW_POS_SERIES, false, null);
                }

                if(bDepthAxisDescending2)
                {
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_NEG_SERIES, false, null);
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_POS_SERIES, true, null);
                }
                else
                {
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_NEG_SERIES, true, null);
                    drawBarGroup(i_Gc, false, bDrawY2, DRAW_POS_SERIES, false, null);
                }
            }


        } //for (i_Gc = groups
    }
     /**
     * Draw the bar risers of a group, for the series on the wanted y axes.
     * @param bDrawPos - only series whose value is on this side of 0 are drawn.
     */
    private void drawBarGroup(int g, boolean bDrawY1, boolean bDrawY2, boolean bDrawNegSeries, boolean bDrawPos, Point[] pAPrevHeight)
    {
        // Draws the bar series of one group that lie on the side of zero chosen by bDrawPos and
        // belong to the requested axes, in the series order picked by bDrawNegSeries.
        int s;
        SeriesEnumerator jasIter = getResetSeriesEnumerator(!bDrawNegSeries);
        while (jasIter.hasNext())
        {
            s = jasIter.next();
            assert s >=0 && s < m_nTotalSeries;

            if (m_depth2D.getSeriesType(s) != 1) { continue; }

            INumericAxis a = whichAxisForSeries(s,null);
            if(a == null)
            {
              continue;
            }

            boolean bWantNegData;
            {
                int nZeroY = (int)a.getValueCoord(0.0);
                // bWantNegData is true when the coordinate lies on the value side of zero: smaller
                // than zero's coordinate on an ascending axis, larger on a descending one. Only
                // series where it equals bDrawPos pass. Example: ascending, zero at 200, value at
                // 150 gives true.
                bWantNegData = a.isDescending() ? numericYCoord[s][g] > nZeroY : numericYCoord[s][g] < nZeroY;
                if(bWantNegData != bDrawPos) { continue; }
            }

            int nObjID = a.getAxisObjID();
            // Series on axis 0 need bDrawY1 and series on axis 1 need bDrawY2. Other axis IDs are
            // never skipped here.
            boolean bSkipSeries = (nObjID == 0 && bDrawY1 == false) ||
            (nObjID == 1 && bDrawY2 == false);

            if(bSkipSeries) { continue; }
            drawOneBarRiser(s, g, pAPrevHeight);
        } // for each series
    }

    /**
     * Bipolar charts draw Y2 bars before Y1 bars. Dual-Y charts handle both axes in one call, and
     * all others draw Y1 only.
     */
    private void drawBarRisers()
    {
        if(m_bBipolar)
        {
            drawAxisBarRisers(false, true);
            drawAxisBarRisers(true, false);
        }
        else if(m_bDualY)
        {
            drawAxisBarRisers(true, true);
        }
        else
        {
            drawAxisBarRisers(true, false);
        }
    }

    /**
     * Draw one bar riser between the data value and the previous
     * riser in the stack, or the base of the axis.
     * Called by drawBarGroup and drawAxisBarRisersAbsolute.
     */
    private void drawOneBarRiser(int s, int g, Point[] pAPrevHeight)
    {
        //nYCrd is the riser coordinate height of this riser.
        int nYCrd = numericYCoord[s][g];
        // Points marked not OK, whether missing, off-scale or thinned by overdraw elimination, and
        // non-bar series produce no riser.
        if (m_dataOK[s][g] == false || m_depth2D.getSeriesType(s) != 1) { return; }

        INumericAxis a = whichAxisForSeries(s,null);
        if(a == null)
        {
            return;
        }
        int nZeroY = (int)a.getValueCoord(0.0);

        boolean bReverseDirectionOld = a.isDescending();

        IBlackBox bbColourRangeBar = assignSeriesColor(s, g);
        // A missing-data black box, when there is one, replaces the series colour.
        IBlackBox bb = getMissingDataBlackBox(s,g);
        if(bb == null)
        {
            bb = bbColourRangeBar;
        }

        boolean bAboveZero = bReverseDirectionOld ? nYCrd > nZeroY : nYCrd < nZeroY;
        int nPrevSeries = prevSeriesForAxis(s, g, a, bAboveZero);
        boolean bWantRisersFromZero = wantRisersFromZero(a);

        int nPrevYCrd;
        // Stacked risers start at the previous series' coordinate. Otherwise they start at the
        // zero coordinate when risers go from zero, or else at the axis base coordinate.
        if(!m_bAbsolute && nPrevSeries != -2)
        {
            nPrevYCrd = numericYCoord[nPrevSeries][g];
        }
        else if(bWantRisersFromZero)
        {
            nPrevYCrd = nZeroY;
        }
        else
        {
            nPrevYCrd = (int)a.getBaseCoord();
        }

        int nRiserStart;
        int nRiserEnd;
        // Example, vertical ascending axis from zero: zero at 200 and value at 150 give bAboveZero
        // true, so start is 150 and end 200, which yields y_top 150 and y_bot 200, a height of 50.
        if(bWantRisersFromZero)
        {
            nRiserStart = bReverseDirectionOld != bAboveZero ? nYCrd : nPrevYCrd;
            nRiserEnd = bReverseDirectionOld != bAboveZero ? nPrevYCrd : nYCrd;
        }
        else
        {
            nRiserStart = bReverseDirectionOld ? nYCrd : nPrevYCrd;
            nRiserEnd = bReverseDirectionOld ? nPrevYCrd : nYCrd;
        }

        int x_left, x_right, y_top, y_bot;
        // On horizontal charts the value runs along x. Riser-bar charts start the bar at the
        // ordinal coordinate, while others centre it there: ordinal 100 with thickness 20 gives 90
        // to 110.
        if(m_bHorz)
        {
            x_left = nRiserStart;
            x_right = nRiserEnd;
            if(m_gt.isRiserBar())
            {
                y_top = ordinalCoord[s][g];
            }
            else
            {
                y_top = ordinalCoord[s][g] - (m_barThickCoord / 2);
            }
            y_bot = y_top + m_barThickCoord;
        }
        else
        {
            int nX;
            // When multi-Y bars are aligned, the x position comes from the aligned series rather
            // than from s itself.
            if(m_bAlignMultiYBars)
            {
                nX = getMultiYCoordX(s, g);
            }
            else
            {
                nX = ordinalCoord[s][g];
            }

            y_top = nRiserStart;
            y_bot = nRiserEnd;
            if(m_gt.isRiserBar())
            {
                x_left = nX;
            }
            else
            {
                x_left = nX - (m_barThickCoord / 2);
            }
            x_right = x_left + m_barThickCoord;
        }

        // On vertical charts a connector runs from the previously stored point to (x_left, nYCrd),
        // and (x_right, nYCrd) is stored for the next group. Horizontal charts use y_top and y_bot
        // at x = nYCrd.
        if (m_wantStackedConnectorLines && pAPrevHeight != null)
        {
            // connect the previous riser of this series to this one
            int yFrom = m_bHorz ? y_top : nYCrd;
            int yTo = m_bHorz ? y_bot : nYCrd;
            int xFrom = m_bHorz ? nYCrd : x_left;
            int xTo = m_bHorz ? nYCrd : x_right;
            // With depth, the connector end points get the same front-offset shift as the riser
            // faces.
            if(m_nDepthRadius > 0)
            {
                Point ptSeriesFrontOffset = m_depth2D.getSeriesFrontOffset(s);
                yFrom -= ptSeriesFrontOffset.y;
                yTo -= ptSeriesFrontOffset.y;
                xFrom -= ptSeriesFrontOffset.x;
                xTo -= ptSeriesFrontOffset.x;
            }
            if(pAPrevHeight[s] != null)
            {
                Point ptPrev = pAPrevHeight[s];
                Java2DLine.createLine(m_Perspective, Identity.StackedConnectorLines, ptPrev.x, ptPrev.y, xFrom, yFrom, m_stackedConnectorLinesBB);
            }
            pAPrevHeight[s] = new Point(xTo, yTo);
        }

        // nonZeroBarRiser returns a rectangle only for absolute charts with a usable non-zero base
        // line. Otherwise the plain rectangle from the corners is used.
        Rectangle riserRectangle = nonZeroBarRiser(s, g, a.isLogScale() || a.isDateScale(), nRiserStart, nRiserEnd, y_bot, y_top, x_left, x_right);
        if(riserRectangle == null)
        {
            riserRectangle = new Rectangle(x_left, y_top, x_right - x_left, y_bot - y_top);
        }

        // The depth version is drawn only when a frame exists; otherwise the flat branch is used
        // even if depth is wanted.
        if(wantDepthEffect() && this.getFrame() != null)
        {
            m_bar2D.drawTwoHalfDBarRiser(s, g, riserRectangle, bb, m_depth2D.getSeriesFrontOffset(s), m_depth2D.getSeriesBackOffset(s), m_nDepthAngle, m_bColorAutoshadeRisers);
        }
        else  //No Depth 2D Effect
        {
            boolean drawAsPictograph = false;

            IdentObj md = new IdentObj(521, s, g);
            // A bar is drawn as a pictograph only when pictographs are allowed and Bar2D accepts
            // this series on this axis.
            if (m_bBarAsPictograph)
            {
                drawAsPictograph = m_bar2D.isSeriesBarPictoGraph(s,a);
            }

            if (drawAsPictograph)
            {
                m_bar2D.drawBarAsPictograph(a,m_bHorz, riserRectangle,md,bb,m_rClip);
            }
            else
            {
                m_bar2D.drawBarBasic(md,riserRectangle,bb,m_rClip);
            }
        } // if / else depth effect.

    }

    /**
     * Lines between markers are drawn only when the perspective asks for connected markers.
     * Markers are always requested, and transparent ones are added when normal markers are off.
     */
    private void drawLineRisers()
    {
        if(m_Perspective.getConnectLineMarkers()){
            drawLines(false);
        }
        
        drawMarkers();
        if(!m_bMarkerDisplay && m_bTransparentMarkers)
        {
            drawTransparentMarkers(2); // line
        }
    }

    /**
    * Draws lines with depth effect, axis by axis.
    */
    protected void drawLinesWithDepth()
    {
        // Bipolar charts draw axis 1 lines before axis 0 lines, dual-Y charts do the reverse, and
        // other charts draw axis 0 only.
        if(m_bBipolar == true)
        {
            drawAxisLineRisers(1);
            drawAxisLineRisers(0);
        }
        else if(m_bDualY)
        {
            drawAxisLineRisers(0);
            drawAxisLineRisers(1);
        }
        else
        {
            drawAxisLineRisers(0);
        }
    }

    /**
    * Draws the line risers with depth for the series of the given axis.
    */
    private void drawAxisLineRisers(int nAxisIdToDraw)
    {
        // if clockwise rotation by more than 90 degrees
        boolean bClockGt90 = (m_nDepthAngle > 90);

        // Horizontal charts, or depth angles past 90, set this flag, which turns groups into the
        // other order.
        boolean bAxisIsNotAscendingAndNotHorz = m_bHorz || bClockGt90;

        int s;

        boolean bGroupsVarying = !bAxisIsNotAscendingAndNotHorz;

        // Series are always enumerated with true here, so line series keep one order regardless of
        // depth direction.
        SeriesEnumerator jasIter = getResetSeriesEnumerator(true);
        GroupsEnumerator jggIter = getResetGroupsEnumerator(bGroupsVarying);

        while (jasIter.hasNext())
        {
            s = jasIter.next();
            assert s >=0 && s < m_nTotalSeries;

            if (m_depth2D.getSeriesType(s) != 2) { continue; }

            INumericAxis a = whichAxisForSeries(s,null);
            if(a == null) { continue; }

            int nSeriesAxisId = a.getAxisObjID();

            boolean bShouldDrawPass = false;
            // absolute and not bipolar: don't care about value of nAxisIdToDraw
            if(m_bAbsolute && !m_bBipolar)
            {
                // On absolute charts that are not bipolar, every line series is drawn whatever
                // axis was asked for.
                bShouldDrawPass = true;
            }
            else
            {
                bShouldDrawPass = (nSeriesAxisId == nAxisIdToDraw);
            }

            if(!bShouldDrawPass) { continue; }

            // Whether segments are drawn is decided per series, while markers below are handled
            // independently.
            if(m_Perspective.getConnectLineMarkers(s)){

                jggIter.reset();
                while (jggIter.hasNext())
                {
                    int g = jggIter.next();
                    assert(g >= 0 && g < m_nTotalGroups);

                    // Don't attempt to draw for first group, except when
                    // going in the other direction.
                    if(!bGroupsVarying == true && (g == jggIter.get(0))) { continue; }

                    // When groups are not varying, the enumerator's first group is skipped.
                    // drawOneLineRiser draws from each group to its next one and returns when
                    // there is none.
                    drawOneLineRiser(s, g, jggIter);

                }
            }

            // Depth markers need a positive depth radius and markers shown for this series.
            if(m_nDepthRadius > 0 && m_Perspective.getMarkerDisplay(s) )
            {
                drawMarkersWithDepth(s);

                if(!m_bMarkerDisplay && m_bTransparentMarkers)
                {
                    drawTransparentMarkersWithDepth(s, 2);
                }
            }

        } // for each series
    }
    
    /**
     * For multi-Y charts, m_ordCoordsAlignedIdx maps series s, per y-axis index, to the series
     * whose ordinal coordinate it takes. Other charts use s's own coordinate.
     */
    private int getMultiYCoordX(int s, int g){
        int dX = ordinalCoord[s][g];
        
        if( this.m_gt.isMultiY() )
        {
            // use the ordinal coordinate of the series aligned for this axis
            int yAxisIndex = this.getAxisAssignment( s );
            int seriesIdToUse_RelativeToAxis = s;
            seriesIdToUse_RelativeToAxis = m_ordCoordsAlignedIdx[yAxisIndex][seriesIdToUse_RelativeToAxis];
            dX = ordinalCoord[seriesIdToUse_RelativeToAxis][g];
        }
        return dX;
    }

    /**
    * Returns the bar riser rectangle adjusted to the non zero baseline of the axis,
    * or null when no non zero baseline applies.
    */
    private Rectangle nonZeroBarRiser(int s, int ordinal,
        boolean isLogAxis,
        int nRiserStart, int nRiserEnd, int y_bot,
        int y_top, int x_left, int x_right )
    {
        // Moves the bar's value edges to the non-zero base line on absolute charts. It returns
        // null when the chart is not absolute, no non-zero base line is set, or a log axis has a
        // base line of zero or below.
        int nNonZeroBaseCoord;

        Rectangle rectRiser = null;

        double dNonZeroBaseline = 0.0;
        INumericAxis a = whichAxisForSeries(s,null);
        IdentObj identObj = a.getAxisIdentObj();
        boolean isNonZeroBaseline = m_Perspective.getNonZeroBaseline(identObj);
        if(m_bAbsolute)
        {

            if(isNonZeroBaseline == true)
            {
                dNonZeroBaseline = m_Perspective.getNonZeroBaselineValue(identObj);
                // A log axis cannot place a base line at zero or below, so the adjustment is
                // dropped.
                if(isLogAxis && dNonZeroBaseline <= 0.0)
                {
                    isNonZeroBaseline = false;
                }
            }

            if(isNonZeroBaseline == true)
            {
                // Base lines beyond the axis range are clamped. A negative base below the axis
                // minimum uses the coordinate of getBaseMin, and a positive base above the maximum
                // uses getBaseMax.
                boolean bNegativeBase = dNonZeroBaseline < 0.0;
                if(bNegativeBase == true)
                {
                    if(dNonZeroBaseline >= a.getMinValue())
                    {
                        nNonZeroBaseCoord = (int)a.getValueCoord(dNonZeroBaseline);
                    }
                    else
                    {
                        nNonZeroBaseCoord = (int)a.getValueCoord(a.getBaseMin());
                    }
                }
                else
                {
                    if(dNonZeroBaseline <= a.getMaxValue())
                    {
                        nNonZeroBaseCoord = (int)a.getValueCoord(dNonZeroBaseline);
                    }
                    else
                    {
                        nNonZeroBaseCoord = (int)a.getValueCoord(a.getBaseMax());
                    }
                }

                // The sign of the data value, not its coordinate, selects the case below.
                boolean bNegativeData = getDataValue(s, ordinal, getDataItem()).value < 0.0;
                if(m_bHorz)
                {
                    // On horizontal charts x_left and x_right are moved to the base coordinate,
                    // depending on the signs of base and data and on where nRiserEnd lies relative
                    // to the base.
                    if(bNegativeBase == false)
                    {
                        if(bNegativeData)
                        {
                            if(nRiserEnd <= nNonZeroBaseCoord)
                            {
                                x_right = nNonZeroBaseCoord;
                            }
                            else if(nRiserEnd > nNonZeroBaseCoord)
                            {
                                x_left = nNonZeroBaseCoord;
                            }
                        }
                        else
                        {
                            if(nRiserEnd >= nNonZeroBaseCoord)
                            {
                                x_left = nNonZeroBaseCoord;
                            }
                            else if(nRiserEnd < nNonZeroBaseCoord)
                            {
                                x_left = x_right;
                                x_right = nNonZeroBaseCoord;
                            }
                        }
                    }
                    else
                    {
                        if(bNegativeData)
                        {
                            if(nRiserEnd <= nNonZeroBaseCoord)
                            {
                                x_right = nNonZeroBaseCoord;
                            }
                            else if(nRiserEnd > nNonZeroBaseCoord)
                            {
                                x_right = nNonZeroBaseCoord;
                            }
                        }
                        else
                        {
                            if(nRiserEnd >= nNonZeroBaseCoord)
                            {
                                x_left = nNonZeroBaseCoord;
                            }
                            else if(nRiserEnd < nNonZeroBaseCoord)
                            {
                                x_left = x_right;
                                x_right = nNonZeroBaseCoord;
                            }
                        }
                    }
                } // if(m_bHorz)
                else
                {
                    // Example, vertical, positive base at coordinate 120, positive data with y_top
                    // 200 and y_bot 80: since 80 < 120, y_top becomes 80 and y_bot 120, so the
                    // riser spans from the value to the base line.
                    if(bNegativeBase == false)
                    {
                        if(bNegativeData)
                        {
                            if(nRiserEnd <= nNonZeroBaseCoord)
                            {
                                y_bot = nNonZeroBaseCoord;
                            }
                            else if(nRiserEnd > nNonZeroBaseCoord)
                            {
                                y_top = nNonZeroBaseCoord;
                            }
                        }
                        else
                        {
                            if(nRiserEnd >= nNonZeroBaseCoord)
                            {
                                y_top = nNonZeroBaseCoord;
                            }
                            else if(nRiserEnd < nNonZeroBaseCoord)
                            {
                                y_top = y_bot;
                                y_bot = nNonZeroBaseCoord;
                            }
                        }
                    }
                    else
                    {
                        if(bNegativeData)
                        {
                            if(nRiserStart >= nNonZeroBaseCoord)
                            {
                                y_bot = y_top;
                                y_top = nNonZeroBaseCoord;
                            }
                            else if(nRiserStart < nNonZeroBaseCoord)
                            {
                                y_bot = nNonZeroBaseCoord;
                            }
                        }
                        else
                        {
                            if(nRiserEnd >= nNonZeroBaseCoord)
                            {
                                y_top = nNonZeroBaseCoord;
                            }
                            else if(nRiserEnd < nNonZeroBaseCoord)
                            {
                                y_top = y_bot;
                                y_bot = nNonZeroBaseCoord;
                            }
                        }
                    } // if negative base

                } // if(m_bHorz) else

                // The width and height come from the adjusted edges.
                rectRiser = new Rectangle(x_left, y_top, x_right - x_left, y_bot - y_top);

            } // if(isNonZeroBaseline == true)
        } // if(m_bAbsolute)
        return rectRiser;
    }

    /**
     * Returns false when this group has no next group in the drawing direction, or when either
     * point is not OK. It throws when there is no positive depth radius, no frame, or no back wall
     * bounds, because a depth line needs all three.
     */
    private boolean checkData(int s, int ordinal, GroupsEnumerator jggIter)
    {
        boolean bChecksOK = true;

        int nFirstJggIter = jggIter.get (0);
        int nLastJggIter = jggIter.getLast();
        int g_second = jggIter.peekBefore(ordinal);
        int g_first = jggIter.peekAfter(ordinal);
        assert(nFirstJggIter >= 0 && nLastJggIter >= 0 && ordinal >=0 && ordinal < m_nTotalGroups);

        boolean m_bAreaAndLineDepthWantDrawFirstToLast = (nFirstJggIter <= nLastJggIter);

        if(m_bAreaAndLineDepthWantDrawFirstToLast == true)
        {
            if(g_first == -1) { return false; }

            if( m_dataOK[s][ordinal] == false || m_dataOK[s][g_first] == false)
            {
                return false;
            }
        }
        else
        {
            if(g_second == -1) { return false; }

            if( m_dataOK[s][ordinal] == false || m_dataOK[s][g_second] == false)
            {
                return false;
            }
        }
        if(m_nDepthRadius <= 0)
        {
            throw  new RuntimeException("Can't draw 2.5D lines without positive DepthRadius");
        }

        if(getFrame() == null)
        {
            throw  new RuntimeException("Can't draw 2.5D lines without m_Frame");
        }
        if(getFrame().getBackWallBounds() == null)
        {
            throw new RuntimeException("Can't draw 2.5D lines when m_Frame has no bounding rect");
        }

        return bChecksOK;
    }

    /**
     * Checks the data, works out the depth vector and both end points of the segment from this
     * group to its next, then hands them to drawOneLineRiserDepth.
     */
    private void drawOneLineRiser(int s, int ordinal, GroupsEnumerator jggIter)
    {
        int nFirstJggIter = jggIter.get (0);
        int nLastJggIter = jggIter.getLast();
        int g_second = jggIter.peekBefore(ordinal);
        int g_first = jggIter.peekAfter(ordinal);

        boolean bAreaAndLineDepthWantDrawFirstToLast = !(nFirstJggIter > nLastJggIter);

        {

            // Check current data is OK, next group data is OK
            if(checkData(s, ordinal, jggIter) == false) { return; }

            Point ptFrontOffset;

            int dX, dY;
            if (wantDepthEffect())
            {
                Point ptSeriesBackOffset = m_depth2D.getSeriesBackOffset(s);
                ptFrontOffset = m_depth2D.getSeriesFrontOffset(s);
                dX = ptFrontOffset.x - ptSeriesBackOffset.x;
                dY = ptFrontOffset.y - ptSeriesBackOffset.y;
            }
            else
            {
                ptFrontOffset = new Point(0,0);
                dX = 0;
                dY = 0;
            }

            Point ptCoordBase = getCoords(s, ordinal);
            //points have the front offset subtracted off,
            //making the points face to the back
            int x1 = ptCoordBase.x - ptFrontOffset.x;
            int y1 = ptCoordBase.y - ptFrontOffset.y;

            Point ptCoord2nd;
            // The segment's second point is the next group in drawing direction, matching the
            // neighbour checkData tested.
            if(bAreaAndLineDepthWantDrawFirstToLast)
            {
                ptCoord2nd = getCoords(s, g_first);
            }
            else
            {
                ptCoord2nd = getCoords(s, g_second);
            }

            int x2 = ptCoord2nd.x - ptFrontOffset.x;
            int y2 = ptCoord2nd.y - ptFrontOffset.y;

            drawOneLineRiserDepth(s, ordinal, jggIter, x1, y1, x2, y2, dX, dY);
        }

    }

    /**
     * Builds the line as a thick ribbon: a front face from the segment and its copy moved by the
     * line thickness, a depth face on whichever long side the angle test shows, and a side face at
     * ends or beside missing data.
     */
    private void drawOneLineRiserDepth(int s, int ordinal, GroupsEnumerator jggIter, int x1, int y1, int x2, int y2, int dX, int dY)
    {
        int nFirstJggIter = jggIter.get (0);
        int nLastJggIter = jggIter.getLast();
        int g_second = jggIter.peekBefore(ordinal);
        int g_first = jggIter.peekAfter(ordinal);
        // Neighbours two steps away let the side-face test check whether the group beyond the far
        // end is missing.
        int g_first2 = jggIter.peekAfter(g_first);
        int g_second2 = jggIter.peekBefore(g_second);

        double dShading = 1.0;

        boolean bAreaAndLineDepthWantDrawFirstToLast = !(nFirstJggIter > nLastJggIter);

        IBlackBox bb = assignSeriesColor(s, ordinal);
        IBlackBox bbLine;
        //If drawing from first to last group, assign the colour of the next group to the missing data region
        if(bAreaAndLineDepthWantDrawFirstToLast == true)
        {
           bbLine = getMissingDataBlackBox(s, ordinal, g_first);
        }
        else
        {
           bbLine = getMissingDataBlackBox(s, ordinal, g_second);
        }
        if(bbLine == null) { bbLine = bb; }

        Rectangle backWallBounds = getFrame().getBackWallBounds();
        double ratioOfImageSize = 12.0;
        int lineThickness;

        if(m_bHorz)
        {
            // Thickness is a percentage of one twelfth of the back wall. Example: a height of 240
            // and m_nLineThick 50 give 240 / 12 * 50 / 100 = 10 pixels.
            lineThickness = (int)(backWallBounds.width / ratioOfImageSize * m_nLineThick / 100.0);
        }
        else
        {
            lineThickness = (int)(backWallBounds.height / ratioOfImageSize * m_nLineThick / 100.0);
        }

        double dAngle = Math.atan2(y2 - y1, x2 - x1) * (180.0/Math.PI);

        // true if the face on the thickness side of the line is visible
        boolean bTopFaceVisible;
        // At angles up to 90, the thickness-side face shows when the segment's direction passes
        // the depth angle. Past 90, it shows when dAngle + 180 is below the angle.
        if(m_nDepthAngle <= 90)
        {
            bTopFaceVisible = m_bHorz ? dAngle < m_nDepthAngle - 180 : dAngle > m_nDepthAngle;
        }
        else
        {
            bTopFaceVisible = dAngle + 180.0 < m_nDepthAngle;
        }

        // (x3,y3) and (x4,y4) are (x1,y1) and (x2,y2) moved by the line thickness
        int x3, y3, x4, y4;
        // (x3,y3) and (x4,y4) are the segment moved by the thickness: in x on horizontal charts,
        // in y otherwise.
        if(m_bHorz)
        {
            x4 = x2 - lineThickness;
            y4 = y2;
            x3 = x1 - lineThickness;
            y3 = y1;
        }
        else
        {
            x4 = x2;
            y4 = y2 - lineThickness;
            x3 = x1;
            y3 = y1 - lineThickness;
        }

        Polygon py = new Polygon();
        py.addPoint(x1, y1);
        py.addPoint(x2, y2);
        py.addPoint(x4, y4);
        py.addPoint(x3, y3);
        py.addPoint(x1, y1);    // add the extra point at end to make closed polygon

        Polygon py2;
        // The depth face joins the thickness side to its depth copy when that side shows.
        // Otherwise it joins the data side to its copy.
        if (bTopFaceVisible)
        {
            py2 = new Polygon();
            py2.addPoint(x4, y4);
            py2.addPoint(x3, y3);
            py2.addPoint(x3 + dX, y3 + dY);
            py2.addPoint(x4 + dX, y4 + dY);
            py2.addPoint(x4, y4);    // add the extra point at end to make closed polygon
        }
        else
        {
            py2 = new Polygon();
            py2.addPoint(x1, y1);
            py2.addPoint(x2, y2);
            py2.addPoint(x2 + dX, y2 + dY);
            py2.addPoint(x1 + dX, y1 + dY);
            py2.addPoint(x1, y1);    // add the extra point at end to make closed polygon
        }

        // Horizontal charts shade the depth face at 0.8. Vertical charts use 0.4 when the
        // thickness side shows and 0.8 otherwise.
        if(m_bColorAutoshadeRisers)
        {
            if(m_bHorz)
            {
                dShading = 0.8;
            }
            else if(bTopFaceVisible)
            {
                dShading = 0.4;
            }
            else
            {
                dShading = 0.8;
            }
        }
        IdentObj md = new IdentObj(562, s, ordinal);
        // The depth face is created before the front face, so the front face is added over it.
        DrawFactory.createPolygon(getDrawContainer(), md, py2, bbLine, dShading);

        // The front face goes back to full shade before it is created.
        if(m_bColorAutoshadeRisers) { dShading = 1.0; }
        md = new IdentObj(502, s, ordinal);
        DrawFactory.createPolygon(getDrawContainer(), md, py, bbLine, dShading);

        boolean bSideFront = m_nDepthAngle > 90 || m_bHorz;
        // side face at the end of the line, or next to missing data
        boolean bWantSideFace;
        // Example when drawing forwards with bSideFront: the segment starting at the first group
        // gets a side face, as does any segment whose preceding group is not OK.
        if(bAreaAndLineDepthWantDrawFirstToLast)
        {
            if(bSideFront)
            {
                bWantSideFace = ordinal == nFirstJggIter || (g_second != -1 && !m_dataOK[s][g_second]);
            }
            else
            {
                bWantSideFace = g_first == nLastJggIter || (g_first2 != -1 && !m_dataOK[s][g_first2]);
            }
        }
        else if(bSideFront)
        {
            bWantSideFace = ordinal == nLastJggIter || (g_first != -1 && !m_dataOK[s][g_first]);
        }
        else
        {
            bWantSideFace = g_second == nFirstJggIter || (g_second2 != -1 && !m_dataOK[s][g_second2]);
        }

        if(bWantSideFace)
        {
            Polygon pySide = new Polygon();
            if(bSideFront)
            {
                pySide.addPoint(x1, y1);
                pySide.addPoint(x3, y3);
                pySide.addPoint(x3 + dX, y3 + dY);
                pySide.addPoint(x1 + dX, y1 + dY);
                pySide.addPoint(x1, y1);    // add the extra point at end to make closed polygon
            }
            else
            {
                pySide.addPoint(x2, y2);
                pySide.addPoint(x4, y4);
                pySide.addPoint(x4 + dX, y4 + dY);
                pySide.addPoint(x2 + dX, y2 + dY);
                pySide.addPoint(x2, y2);    // add the extra point at end to make closed polygon
            }

            if(m_bColorAutoshadeRisers) { dShading = (m_bHorz) ? 0.8 : 0.8; }
            md = new IdentObj(561, s, ordinal);
            DrawFactory.createPolygon(getDrawContainer(), md, pySide, bbLine, dShading);
        }

    } // end of drawing riser


    /**
     * Utility function used internally.
     */
    protected Point getCoords(int s, int ordinal)
    {
        // Builds a point from the value coordinate and the ordinal coordinate, swapping axes on
        // horizontal charts.
        int dX = numericYCoord[s][ordinal];

        // bars, and lines or areas in riser bar charts, are centred on the bar
        int nType = m_depth2D.getSeriesType(s);
        // Bar series, and lines or areas in riser-bar charts, are moved to the bar centre when the
        // chart combines bars or does not extend to the frame edge.
        boolean bAdjustForBars = (m_bIsThisAComboWithBar || !m_bExtendToFrameEdge) &&
                    (nType == 1 || m_gt.isRiserBar() && (nType == 2 || nType == 3));

        int minorOrdinal;
        if(bAdjustForBars)
        {
            // Example: ordinal coordinate 100 with bar thickness 20 becomes 110.
            minorOrdinal = ordinalCoord[s][ordinal] + (m_barThickCoord / 2);
        }
        else
        {
            minorOrdinal = ordinalCoord[s][ordinal];
        }

        Point ptOut;
        if(m_bHorz)
        {
            ptOut = new Point(dX, minorOrdinal);
        }
        else
        {
            ptOut = new Point(minorOrdinal, dX);
        }

        return ptOut;
    }

    /**
     * Uses the ordinal axis when the axis descriptor has one, and X1 otherwise.
     */
    private IAxis2D getXAxis()
    {
        if( this.m_gt.getAxisDescriptor().hasO1() )
        {
            return (IAxis2D)this.getO1Axis();
        }

        return (IAxis2D)this.getX1Axis();
    }

    public int getXAxisMaxCoord()
    {
        return getXAxis().getMaxVC();
    }

   public int getXAxisMinCoord()
    {
        return getXAxis().getMinVC();
    }

    /**
     * Return the coordinate along the x axis
     * for series s and the 1-based group or value g.
     */
    public int getXAxisCoord(int s, double g)
    {
        // g is 1-based, so group 3 reads index 2. On ordinal axes bars use the low coordinate plus
        // half the bar thickness, and other series use ordinalCoord.
        double d = g - 1.0;
        IAxis2D x = getXAxis();

        if( this.m_gt.getAxisDescriptor().hasO1() )
        {
            int nA = (int)((IOrdinalAxis)x).getLowCoord(s, (int)d);
            int coord;
            if ((m_depth2D.getSeriesType(s) == 1))
            {
                coord = nA + m_barThickCoord / 2;
            }
            else
            {
                coord = ordinalCoord[s][(int)d];
            }

            return coord;
        }

        return (int)((INumericAxis)x).getValueCoord(d );
    }

    /**
     * Return the x axis value at the given coordinate.
     */
    public double getXAxisValue(int dCoord)
    {
        // On an ordinal axis the coordinate is turned into a group offset using the spacing of
        // series 0 between groups 1 and 2. Example: x0 50, x1 80 and dCoord 110 give 2.0.
        if( this.m_gt.getAxisDescriptor().hasO1() )
        {
            int gMin = getXAxisMinCoord();
            // With a single group there is no spacing to divide by, so the result is NaN.
            if( m_nTotalGroups == 1){ return Double.NaN; }
            {
                int gMin2D = getXAxisCoord(0, 1);
                int x0 = gMin2D;
                int x1 = getXAxisCoord(0, 2);

                double dRet = (double)(dCoord - x0) / (x1 - x0);
                return dRet;
            }
        }

        // Numeric x axes convert the coordinate directly.
        return getX1Axis().getValueFromCoord( dCoord );
    }

    public boolean isBottomStackedArea(int s)
    {
        return isVisibleStackedArea(s, false);
    }
    public boolean isTopStackedArea(int s)
    {
        return isVisibleStackedArea(s, true);

    }
    /**
     * True if no other area series on the same axis is found before s,
     * searching in the direction given by bCheckForLowest.
     */
    public boolean isVisibleStackedArea(int s, boolean bCheckForLowest)
    {
        // Walks the series enumerator until it reaches s and reports false if any area series on
        // the same axis comes before it. The stop test compares series numbers, not positions.
        boolean bVisible = true;

        int nOwnAxis = getAxisAssignment(s);

        boolean bSearchSeriesForwards = !bCheckForLowest;

        SeriesEnumerator jasIter = getResetSeriesEnumerator(bSearchSeriesForwards);
        for( ;bVisible && jasIter.hasNext(); )
        {
            int sNext = jasIter.next();
            boolean bSC = ( bSearchSeriesForwards ? sNext >= s : sNext <= s );
            if ( bSC ) { break; }

            if(m_depth2D.getSeriesType(sNext) == 3)
            {
                if(getAxisAssignment(sNext) == nOwnAxis)
                {
                    bVisible = false;
                }
            }
        }

        return bVisible;
    }

    protected boolean wantRisersFromZero(INumericAxis pAxis)
    {
        // The local copy shadows the field, so the per-axis decision never changes m_bFromZero
        // itself.
        boolean m_bFromZero = this.m_bFromZero;
        if(m_bFromZero == false)
        {
            // Without scale-from-zero, stacked or percent charts on a non-log axis with negative
            // data still grow risers from zero. Date-scale axes never do, whatever the setting.
            m_bFromZero = ( pAxis.hasNegData() && (m_bAbsolute == false) && !pAxis.isLogScale() );
        }

        if(pAxis.isDateScale())
        {
            m_bFromZero = false;
        }

        return m_bFromZero;
    }
}
