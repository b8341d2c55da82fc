/*
 * Lays out and drives a set of circular gauges, one per data group, on a shared numeric scale.
 * During `calc`, a non-layout pass builds a draw object and the gauges, and derives one Y1 axis
 * range and step that every gauge reuses. It then splits the frame into a grid of sub-frames with
 * `divideIntoSubFrames` and `placeRect`. A first pass over the groups finds the largest title
 * size. A second pass pushes each group's series values, title, scale and bands into its gauge and
 * calls the gauge's own `calc` on its cell.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.common.gauges.GaugeFactory;
import com.torvevia.visualization.pfjgraphics.rendering.common.gauges.IGauge;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PerspectiveBase;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardDraw;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.StandardDrawPFJ;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Rectangle;

class JChart_2D_Gauge
        extends JChart_2D
{
    // ===========================================================================
    // MEMBER DATA
    private IGauge[] m_Gauges = null;
    /**
     * Shared by every gauge built in `makeGauge`, so it must be assigned before the gauges are
     * created.
     */
    private IStandardDraw m_StdDraw = null;

    // ===========================================================================
    // CONSTRUCTORS AND FACTORY INTERFACE

    public static final IChartEngineFactory engineFactory = new IChartEngineFactory() {
        // Engines of this type are obtained only through this factory, because the constructor is
        // private.
        public IChartEngine createChartEngine(Perspective persp) {
            return new JChart_2D_Gauge(persp);
        }
    };

    private JChart_2D_Gauge(Perspective iPersp) {
        super(iPersp);
    }

    // ===========================================================================

    public void calc(){
        super.calc();
        // The layout pass runs before the frame is placed, and the gauges draw as they calculate,
        // so like the other engines nothing is drawn in it.
        if (m_Perspective.getPDECalc()) {
            return;
        }

        // create a standard draw object
        boolean isLowQuality = !PerspectiveBase.isHeadless();
        // The low-quality flag is set whenever the code is not running headless.
        m_StdDraw = new StandardDrawPFJ(isLowQuality, m_Perspective);

        // create the gauges
        int nLook = 1;
        // One gauge per group; the array is indexed by each group's relative position from
        // `getRelative`, not by its absolute group number.
        m_Gauges = new IGauge[m_nGroups];
        for(int i = 0; i < m_nGroups; ++i) {
            m_Gauges[i] = makeGauge(nLook);
        }

        Scaling scalings = new Scaling( m_Perspective,
                                        m_nTotalSeries, 
                                        m_nTotalGroups, 
                                        m_axisAssignments, 
                                        m_depth2D, 
                                        this);

        MinMaxObj minmax = scalings.findLimits( 0,
                                                1,
                                                m_Perspective.getY1MustIncludeZero(),
                                                null,
                                                getDataView().getDataFormat());

        boolean ulAxesAscending = ! m_Perspective.getY1AxisDescending();

        int gridsPerSpan = 100;
        boolean backOffScaleStartIfZero = true;

        // Unlike the other engines, this axis is never drawn; it is built only to turn the data
        // limits into rounded min, max and step values.
        INumericAxis y1Axis = AxisFactory.create2DNumericAxis(m_Perspective,
                m_Perspective.getAccess(),
                AxisTemplate.Y1_AXIS,
                minmax,
                false,
                ulAxesAscending,
                m_Perspective.getY1AxisSide(),
                gridsPerSpan,
                backOffScaleStartIfZero);

        // set the perspective scaling so that the labels on every gauge are 
        // identical
        double dMinValue = y1Axis.getMinValue();
        // Every gauge receives these same three values, so all dials show matching ticks and
        // labels.
        double dMaxValue = y1Axis.getMaxValue();
        double dIncrement = y1Axis.getStepValue();

        SeriesEnumerator seriesEnum = getResetSeriesEnumerator();
        GroupsEnumerator groupEnum = getResetGroupsEnumerator();

        // Divide up the frame into gauge bounding boxes.
        Rectangle rDisplayFrame = m_Perspective.getRect(Identity.Frame);
        // A value of zero asks `divideIntoSubFrames` to choose the column count from the frame's
        // aspect ratio.
        int nPiesPerRow = m_Perspective.getPiesPerRow();
        SubFrameObj subFrame = JChart_2D_Gauge.divideIntoSubFrames(rDisplayFrame, m_nGroups, nPiesPerRow);

        // find the max size for titles and latch it for all gauges
        Dimension sizeTitle = new Dimension(0, 0);
        int nGroup;
        // The largest width and the largest height are kept separately, so the latched box can be
        // wider and taller than any single title.
        while (groupEnum.hasNext()) {
            nGroup = groupEnum.next();
            Rectangle rLabel = JChart_2D_Gauge.placeRect(rDisplayFrame, subFrame, nGroup);
            Dimension sizeGroupTitle = TextUtil.getTextDimensionDC(
                    m_Perspective,
                    m_Perspective.getGaugeTitle(),
                    m_Perspective.getGroupLabel(nGroup),
                    rLabel.getSize());
            sizeTitle.width = Math.max(sizeGroupTitle.width, sizeTitle.width);
            sizeTitle.height = Math.max(sizeGroupTitle.height, sizeTitle.height);
        }
        // The same enumerator is walked again below, so it must be rewound here or the second loop
        // would not run.
        groupEnum.reset();

        // push the data into the gauges.
        while(groupEnum.hasNext()) {

            nGroup = groupEnum.next();
            assert (nGroup >= 0 && nGroup < m_nTotalGroups);
            // This relative index selects both the gauge and its grid cell, keeping gauges packed
            // even when group numbers skip.
            int nIndex = groupEnum.getRelative(nGroup);

            IGauge gauge = m_Gauges[nIndex];

            gauge.setNumSeries(seriesEnum.size());
            // The series enumerator is shared across groups, so it is rewound before each group's
            // values are read.
            seriesEnum.reset();
            int nSeries;
            while (seriesEnum.hasNext()) {
                nSeries = seriesEnum.next();
                DatumObj dObj = getDataValue(nSeries, nGroup);
                // A datum that is not OK reaches the gauge as NaN rather than as a number.
                double dValue = Double.NaN;
                if (dObj.m_bOK) {
                    dValue = dObj.value;
                }
                gauge.setValue(dValue, nSeries);
            }

            // Set the label on the title
            String sGroupLabel = m_Perspective.getGroupLabel(nGroup);

            // set the current group into the standard draw object
            if (m_StdDraw instanceof StandardDrawPFJ) {
                ((StandardDrawPFJ) m_StdDraw).setGroupID(nGroup);
            }

            gauge.setTitle(sGroupLabel);
            gauge.setTitleBoundingBoxDimensionDC(sizeTitle);

            gauge.setScaleMin(dMinValue);
            gauge.setScaleMax(dMaxValue);
            gauge.setScaleStep(dIncrement);
            // Auto-stepping is turned off so the gauge keeps the shared step instead of computing
            // its own.
            gauge.setAutoScaleStep(false);

            IdentObj[] arrayIdentObj = new IdentObj[]{
                m_Perspective.getGaugeBand1(),
                m_Perspective.getGaugeBand2(),
                m_Perspective.getGaugeBand3(),
                m_Perspective.getGaugeBand4(),
                m_Perspective.getGaugeBand5()
            };

            // Five quality bands are set, indexed 0 to 4, each with a min and max read from its
            // own band identity.
            for (int i = 0; i < arrayIdentObj.length; i++) {
                gauge.setQualityBandMinMax(i,
                        m_Perspective.getGaugeBandMin(arrayIdentObj[i]),
                        m_Perspective.getGaugeBandMax(arrayIdentObj[i]));
            }

            gauge.setTitlePosition(m_Perspective.getGaugeTitlePosition());

            Rectangle rect = JChart_2D_Gauge.placeRect(rDisplayFrame, subFrame, nIndex);
            // The gauge draws itself during this call, using the group ID set on the shared draw
            // object above.
            gauge.calc(rect);
        }
    }

    // ===========================================================================
    // AUXILLARY METHODS
    private IGauge makeGauge(int nLook) throws IllegalArgumentException {
        // Each call returns a new gauge tied to `m_StdDraw`, so `calc` assigns that field before
        // creating gauges.
        return GaugeFactory.createFullCircularGauge(m_Perspective.getGaugeLook(), m_StdDraw);
    }

    // ===========================================================================
    public static SubFrameObj divideIntoSubFrames(Rectangle parentFrame, int nPies, int nPiesPerRow) {

        // A non-zero per-row count is used as given; only zero triggers the automatic choice
        // below.
        int nColumns = nPiesPerRow;
        if (nColumns == 0) {
            // The column count starts from the truncated square root and then changes with the
            // aspect ratio. For example, with 5 pies in a 1000x400 frame, the root gives 2. The
            // width is above 440, so the count rises to 3; it is above 920, so it rises to 4.
            nColumns = (int) Math.sqrt(nPies);
            if (parentFrame.width < (int) (parentFrame.height * .2) && nColumns > 1) {
                nColumns = nColumns - 1;
            }
            if (parentFrame.width < (int) (parentFrame.height * .4) && nColumns > 1) {
                nColumns = nColumns - 1;
            }
            if (parentFrame.width > (int) (parentFrame.height * 1.1)) {
                ++nColumns;
            }
            if (parentFrame.width > (int) (parentFrame.height * 2.3)) {
                ++nColumns;
            }
            if (nColumns < 1) {
                nColumns = 1;
            }
        }
        int nRows;
        // With more columns than pies, everything fits on one row with exactly one column per pie.
        if (nColumns > nPies) {
            nRows = 1;
            nColumns = nPies;
        } else {
            // This is the ceiling of pies divided by columns. In the 5-pie, 4-column example it
            // gives 2 rows with cells of 250x200.
            nRows = ((nPies - 1) / nColumns) + 1;
        }

        // Reached when there are zero pies: the whole frame becomes a single 1x1 cell, avoiding
        // division by zero.
        if (0 == nColumns || 0 == nRows) {
            return new SubFrameObj(parentFrame.getSize(), Math.max(1, nRows), Math.max(1, nColumns));
        }

        Dimension sizeSubFrame = new Dimension(parentFrame.width / nColumns, parentFrame.height / nRows);
        return new SubFrameObj(sizeSubFrame, nRows, nColumns);
    }

    // ===========================================================================
    public static Rectangle placeRect(Rectangle rBounding, SubFrameObj arrayFrames, int nIndex) {
        // Works on a copy, so the caller's bounding rectangle is never changed.
        Rectangle rFrameLoc = new Rectangle(rBounding.x, rBounding.y, rBounding.width, rBounding.height);

        if (arrayFrames.m_nNumCols > 1) {
            // Integer division drops any leftover pixels, so a 1000-wide frame split into 3
            // columns gives 333-wide cells.
            rFrameLoc.width /= arrayFrames.m_nNumCols;
            rFrameLoc.x += (nIndex % arrayFrames.m_nNumCols) * rFrameLoc.width;
        }

        if (arrayFrames.m_nNumRows > 1) {
            rFrameLoc.height /= arrayFrames.m_nNumRows;
            int nRowNum = nIndex / arrayFrames.m_nNumCols;
            // Rows count from the far end of the y range, so row 0 gets the largest offset. For
            // example, with 2 rows of 200, index 1 in 3 columns sits in row 0 at y+200, and index
            // 4 sits in row 1 at y+0.
            rFrameLoc.y += (arrayFrames.m_nNumRows - nRowNum - 1) * rFrameLoc.height;
        }

        return rFrameLoc;
    }
}
