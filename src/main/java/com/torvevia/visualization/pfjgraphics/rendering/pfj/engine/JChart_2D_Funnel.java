/*
 * Draws one group of a funnel chart and its labels. getGroupTotal and getNumSkips size the layout,
 * and drawSubChart then walks groupDataSlices from the last entry to the first. For each slice it
 * picks one of three shape routines, depending on where the slice's cumulative share falls against
 * the neck threshold, then records a FunnelLabel. The shape routines and label helpers share the
 * fields m_ptULC, m_ptLRC and m_nXLabelLineEndPt, which drawSubChart sets and advances slice by
 * slice, so they only give correct results while that loop runs. After the loop, overlapping
 * labels are shifted or restacked, the largest label and value sizes are recorded, and labels and
 * the group label are drawn. With the depth effect on, each slice is drawn as a translucent back
 * face plus a front face, whose outlines arcWalkXAxis traces along ellipses.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * 2D funnel chart engine.
 */
public class JChart_2D_Funnel extends JChart_2D_Multi
{
    /**
     * The minimum space left between the feelers and the label (or value)
     */
    public static final int FUNNEL_FEELER_MARGIN_VC = 500;

	 /*
	  * Constructs a JChart_2D_Funnel
	  *
	  */
    private JChart_2D_Funnel(Perspective perspective)
    {
        // Private, so instances are only made through engineFactory below.
        super(perspective);
    }

    /**
     * Sums only the strictly positive values of the group over the series the reset enumerator
     * yields; values 5, -2 and 3 give 8. Returns 0 for a group with no series or no positive
     * values, and drawSubChart replaces that 0 by 1 before dividing.
     */
    public double getGroupTotal(int groupID)
    {
        double dGroupTotal = 0;
        SeriesEnumerator sEnum = getResetSeriesEnumerator();
        int numTotalSeries = getDataView().getNumTotalSeries();
        while (sEnum.hasNext())
        {
            int s = sEnum.next();
            // Enumerated series indices must fall in [0, numTotalSeries); the check runs only when
            // assertions are enabled.
            assert 0 <= s && s < numTotalSeries;
            DatumObj datum = getDataValue(s, groupID);

            // Zero and negative values are left out here, but getNumSkips still adds them to its
            // running sum.
            if (datum.value > 0)
                dGroupTotal += datum.value;
        }
        return dGroupTotal;
    }

    /**
     * Counts the series of the given group whose running sum, as a share of
     * the group total, exceeds dMinPercent.
     *
     * @param dGroupTotal
     * @param dMinPercent the share above which a series is counted
     * @return the number of counted series, 0 if nOffset is 0.
     */
    public int getNumSkips(int groupID, int nOffset, double dGroupTotal, double dMinPercent)
    {
        // Adds every value, negatives included, to a running sum and counts how many prefixes
        // exceed dMinPercent of dGroupTotal. Values 10, 30 and 60 with total 100 and dMinPercent
        // 0.36 give shares 0.1, 0.4 and 1.0, so the count is 2. dGroupTotal must not be 0;
        // drawSubChart passes its staticGroupTotal, which is at least 1 in that case.
        int nStuffings = 0;
        double dSumBeforeMe = 0;
        // nOffset only acts as a switch: a gap size of 0 pixels means no gap pixels are reserved,
        // so nothing is counted.
        if (nOffset != 0)
        {
            SeriesEnumerator sEnum = getResetSeriesEnumerator();
            int numTotalSeries = getDataView().getNumTotalSeries();
            while (sEnum.hasNext())
            {
                int s = sEnum.next();
                assert 0 <= s && s < numTotalSeries;
                dSumBeforeMe += getDataValue(s, groupID).value;
                if ((dSumBeforeMe / dGroupTotal) > dMinPercent)
                {
                    ++nStuffings;
                }
            }
        }
        return nStuffings;
    }

    /**
     * Does nothing for a funnel
     * @param subFrame
     */
    protected void processSubRect(Rectangle subFrame)
    {
        // nothing to do, all done in drawSubChart
    }

    /**
     * Returns the IdentObj for a funnel group label.
     * @param seriesID
     * @param groupID
     * @return
     */
    protected IdentObj getGroupLabelID(int seriesID, int groupID)
    {
        // Looks the identity up on the perspective with the caller's series and group.
        return m_Perspective.getFunnelGroupLabel(seriesID, groupID);
    }

    /**
     * Returns the IdentObj for a funnel's group label box.
     * @param seriesID
     * @param groupID
     * @return
     */
    protected IdentObj getGroupLabelBoxID(int seriesID, int groupID)
    {
        return m_Perspective.getFunnelGroupLabel(seriesID, groupID);
    }

    /**
     * Front-face arcs run from 5 to 175 degrees; arcWalkXAxis converts these into ellipse points.
     */
    private static final int START_DEPTH_ANGLE = 5;
    private static final int STOP_DEPTH_ANGLE = 175;

    /**
     * The back-face arc for the slice's far edge spans 178 to 364 degrees, just over half a turn.
     * arcWalkXAxis handles this span with its stop-delay logic when the start and stop points
     * coincide.
     */
    private static final int BACK_START_DEPTH_ANGLE = 178;
    private static final int BACK_STOP_DEPTH_ANGLE = 364;
    /**
     * Before the front face is traced, both its radii are scaled by this factor and truncated, so
     * the front face is marginally wider than the back face it covers.
     */
    private static final double FUNNEL_FRONT_ADJUST = 1.004;
    /**
     * Extra VC gap added between two label rectangles when one is shifted or restacked against
     * another.
     */
    private static final int TEXT_ADJUSTMENT_MARGINVC = 5;
    /**
     * Possible values of getFunnelLabelValueLocation; any other value leaves the label and value
     * rectangles null, and no adjustment is made.
     */
    private static final int LOCATION_LABELS_ONTOP_OF_VALUES_BOTH_ON_RIGHT = 0;
    private static final int LOCATION_LABELS_ONLEFT_VALUES_ON_RIGHT = 1;
    private static final int LOCATION_VALUES_ONLEFT_LABELS_ON_RIGHT = 2;

    /**
     * m_ptLRC.y starts below m_ptULC.y by the slice box height. drawSubChart advances it past each
     * slice and its gap, so during a slice it marks the y where that slice starts.
     */
    private Point m_ptLRC;  // LOWER RIGHT CORNER OF CURRENT FUNNEL BOX
    /**
     * Its y stays at the far end of the slice box; only the x of both corners is read by the shape
     * routines.
     */
    private Point m_ptULC; // UPPER LEFT CORNER OF CURRENT FUNNEL BOX

    /**
     * Each shape routine writes this before saveFunnelLabelLocations reads it: the mean x of the
     * slice's right side at its bottom and start edges, plus 500 VC.
     */
    private int m_nXLabelLineEndPt;  // JUST RIGHT OF THE CURRENT SLICE'S RIGHT EDGE

    /**
     * Set in copyParams from the pie tilt. m_nPieMinDepth is the depth of the ellipse at a slice's
     * edge when its cumulative share is 0, and m_nDepthEffect is the extra depth added at share 1.
     */
    private int m_nPieMinDepth;
    private int m_nDepthEffect;

    /**
     * True only when m_nDepthEffect is positive; it selects the elliptical two-face drawing over
     * the flat polygon.
     */
    private boolean m_bDepthEffect;

    /**
     * Rebuilt on each drawSubChart call, in drawing order, so index 0 is the slice taken from the
     * last entry of groupDataSlices.
     */
    private List<FunnelLabel> funnelLabels = null;

    /**
     * Hold the largest width and height, taken separately, of the label and value rectangles of
     * the most recently drawn group; both are null until drawSubChart runs.
     */
    private Dimension maxFunnelLabel = null;
    private Dimension maxFunnelValue = null;

    /**
     * A value of 0 makes drawFunnelLabel print the slice percentage instead of the raw value.
     */
    private int m_displayValuesFormat;

    /**
     * Factory to create a JChart_2D_Funnel.
     */
    public static final IChartEngineFactory engineFactory = new IChartEngineFactory()
    {
    	// Each call builds a new engine on the given perspective.
    	public IChartEngine createChartEngine(Perspective P)
    	{
    		return new JChart_2D_Funnel(P);
    	}
    };

    /**
     * Override funnel's copyParams
     */
    protected void copyParams()
    {
        super.copyParams();
        // Integer arithmetic: a tilt of 5 gives a minimum depth of 30 and a depth effect of 4 *
        // 150 / 5 = 120. A tilt of 1 gives 6 and 24, and a tilt of 0 gives 0 and 0, which turns
        // the depth effect off.
        final int pieTilt = m_Perspective.getPieTilt();
        m_nPieMinDepth = 30 * pieTilt / 5;
        m_nDepthEffect = 4 * (30 * pieTilt) / 5;
        m_bDepthEffect = m_nDepthEffect > 0;

        // More than one group sets m_bGTMultiple.
        m_bGTMultiple = m_nGroups > 1;

        // The super frame is the rectangle of the perspective's current frame.
        m_rSuperFrame = m_Perspective.getRect(m_Perspective.getCurrentFrame());

        m_displayValuesFormat = m_Perspective.getPieValueFormat();
    }

    /**
     * Draw a sub-chart.
     * @param groupID the group.
     * @return the total of the group's positive values.
     */
    protected double drawSubChart(int groupID)
    {
		// NEGATIVE VALUES ARE NOT COUNTED IN THE GROUP TOTAL

        final double groupTotal = getGroupTotal(groupID);

        // groupTotal is returned unchanged; only this copy is forced to 1 so that the share
        // division in getNumSkips never divides by zero.
        double staticGroupTotal = groupTotal;

        if (staticGroupTotal == 0)
            staticGroupTotal = 1;

        final int numTotalSeries = getDataView().getNumTotalSeries();
        
        // Sets m_sEnumForward to a fresh series iterator for this group's pass.
        m_sEnumForward = SeriesEnumerator.getIterator(m_Perspective, getDataView());

        final int pieDepthPercent = m_Perspective.getPieDepth();
        final int pieStuffingPercent = m_Perspective.getPieRotate();

        // Depth percent is halved and capped at 0.5, so 60 gives 0.3 and 150 gives 0.5. The
        // funnel's half width is later scaled by 1 minus this factor.
        final double dPieDepthFactor = Math.min(pieDepthPercent / 200.0, .5);
        // Rotate percent is read in thousandths and capped at 0.36; 200 gives 0.2. This is the
        // cumulative share at which slices stop narrowing and enter the constant-width neck.
        final double dStuffingDecimal = Math.min(pieStuffingPercent / 1000.0, .36);

        // The vertical explosion factor times 10 gives the pixel gap left after every slice; a
        // factor of 0 gives no gaps.
        final int nPixelsPerStuffingSlice = m_Perspective.getFunnelVertExplosionFactor() * 10;
        // The number of slices whose running share passes the neck threshold, used to size the
        // extra gap height.
        final int nStuffingSlices = getNumSkips(groupID, nPixelsPerStuffingSlice, staticGroupTotal, dStuffingDecimal);

        // Set up the Rectangle to be used for slice drawing
        Rectangle sliceRect = new Rectangle(m_rSubFrame);
        // Reserves room for the ellipses' depth: twice the minimum depth plus the depth effect,
        // which comes to 2 * 30 + 120 = 180 for a tilt of 5.
        sliceRect.height -= (2 * m_nPieMinDepth + m_nDepthEffect);

        final VC vc = m_Perspective.getVC();
        // The ratio passed is the VC's square aspect Y divided by its X.
        ConstrainBoxAspect(sliceRect, 2, 2, 2, 30, vc.getSquareAspectRatioY() / vc.getSquareAspectRatioX());

        m_ptULC = new Point();
        m_ptULC.x = sliceRect.x;
        // The far corner sits the slice box height beyond the near corner, so heightOfBox equals
        // sliceRect.height until m_ptLRC.y starts moving.
        m_ptULC.y = sliceRect.y + m_nPieMinDepth + sliceRect.height;

        m_ptLRC = new Point();
        m_ptLRC.x = sliceRect.x + sliceRect.width;
        // Slices start one minimum depth in from the rectangle's edge, leaving room for the
        // ellipse of the first slice.
        m_ptLRC.y = sliceRect.y + m_nPieMinDepth;

        // Set up the Rectangle for the group label
        Rectangle groupRect = new Rectangle(sliceRect.x, m_rSubFrame.y - m_nGroupLabelHeight, sliceRect.width, m_nGroupLabelHeight);

        // Draw the slices for this group
        // this many pixels are reserved for the gaps between slices.
        final int nHeightForAllStuffings = nStuffingSlices * nPixelsPerStuffingSlice;
        // Subtracts one gap for each adjacent pair of series, so the slices share the rest of the
        // box height. A height of 10000 with 5 series and 50-pixel gaps leaves 10000 - 4 * 50 =
        // 9800. heightOfBox must be read here, before the loop moves m_ptLRC.y.
        final int LEAVE_ROOM_FOR_STUFFINGS = heightOfBox() - (numTotalSeries - 1) * nPixelsPerStuffingSlice;
        // The neck takes the threshold share of that height; 0.2 of 9800 gives 1960.
        final int NIPPLE_HEIGHT_IN_PIXELS = (int) (dStuffingDecimal * LEAVE_ROOM_FOR_STUFFINGS);

        // The height left for the narrowing part above the neck; 9800 - 1960 = 7840 in the
        // example.
        final double ADJUSTED_BODY_HEIGHT_IN_PIXELS = (LEAVE_ROOM_FOR_STUFFINGS - NIPPLE_HEIGHT_IN_PIXELS);
        // Used as the horizontal inset of the slice sides from each box edge. widthOfBox() / 2 is
        // integer-divided first, so a width of 8000 and a depth factor of 0.3 give 4000 * 0.7 =
        // 2800. An inset of this size gives the neck width, box width minus 2 * 2800, and the
        // inset falls toward 0 as the cumulative share approaches 1.
        final double WIDEST_FUNNEL_WIDTH = widthOfBox() / 2 * (1 - dPieDepthFactor);
        final int WIDEST_FUNNEL_PIXELS = (int) WIDEST_FUNNEL_WIDTH;
        // Divisor that turns one gap's pixels into a share, so the insets of later slices keep
        // following the same slope once gaps are inserted.
        final double EVEN_FUNNEL_PIXEL_FLOW_SLOPE_FACTOR = ADJUSTED_BODY_HEIGHT_IN_PIXELS + nHeightForAllStuffings;

		// dAdjustment grows by one gap's share after each slice that reaches past the neck
		// threshold, shifting the insets of later slices. dSliceAfter holds the cumulative share
		// after the current slice.
		double dAdjustment = 0;
		double dSliceAfter = 0;

		// One FunnelLabel per drawn slice is stored; the capacity is only a hint.
		funnelLabels = new ArrayList<>(numTotalSeries);

        // Walks the slices from the last list entry to the first, stacking each one after the
        // previous by advancing m_ptLRC.y.
        for (int s = groupDataSlices.size() - 1; s >= 0; --s)
        {
            Slice slice = groupDataSlices.get(s);
            int seriesID = slice.getSeriesID();
            double dSliceBefore = dSliceAfter;
            // Slice height is its share of the non-gap height, truncated; 0.25 of 9800 gives 2450.
            int SLICE_HEIGHT_IN_PIXELS = (int) (slice.getPercentage() * LEAVE_ROOM_FOR_STUFFINGS);
            dSliceAfter += slice.getPercentage();

            // Three cases relative to the threshold. A slice starting past it is a trapezoid. A
            // slice that starts at or before it and ends past it bends into the neck. A slice
            // ending at or before it is a straight neck rectangle. With a threshold of 0.2, a
            // slice spanning 0.1 to 0.3 takes the middle branch.
            if (dSliceBefore > dStuffingDecimal)
            {
                // Scale to a modified top width for this slice
                int SLICEtopWIDTH_IN_PIXELS = (int) (WIDEST_FUNNEL_WIDTH - WIDEST_FUNNEL_WIDTH * ((dSliceBefore + dAdjustment - dStuffingDecimal) / (1 - dStuffingDecimal)));
                // Same formula at the slice's end share. Values past 1 would make the inset
                // negative and the slice wider than the box.
                int SLICEBottomWIDTH_IN_PIXELS = (int) (WIDEST_FUNNEL_WIDTH - WIDEST_FUNNEL_WIDTH * ((dSliceAfter + dAdjustment - dStuffingDecimal) / (1 - dStuffingDecimal)));
                drawAboveNipple(seriesID, groupID, SLICE_HEIGHT_IN_PIXELS, SLICEtopWIDTH_IN_PIXELS, SLICEBottomWIDTH_IN_PIXELS, dSliceBefore, dSliceAfter);
                // Only slices that reach past the threshold add to the adjustment; pure neck
                // slices leave it unchanged.
                dAdjustment += nPixelsPerStuffingSlice / EVEN_FUNNEL_PIXEL_FLOW_SLOPE_FACTOR;
            }
            else if (dSliceAfter > dStuffingDecimal)
            {
                // The slice's top uses the neck inset WIDEST_FUNNEL_PIXELS, and its far end uses
                // this computed inset; the sides bend at NIPPLE_HEIGHT_IN_PIXELS.
                final int NIPPLES_SLICE_BOTTOM_WIDTH_IN_PIXELS = (int) (WIDEST_FUNNEL_WIDTH - WIDEST_FUNNEL_WIDTH * ((dSliceAfter + dAdjustment - dStuffingDecimal) / (1 - dStuffingDecimal)));
                drawTransectsNipple(seriesID, groupID, SLICE_HEIGHT_IN_PIXELS, WIDEST_FUNNEL_PIXELS, NIPPLES_SLICE_BOTTOM_WIDTH_IN_PIXELS, NIPPLE_HEIGHT_IN_PIXELS, dSliceBefore, dSliceAfter);
                dAdjustment += nPixelsPerStuffingSlice / EVEN_FUNNEL_PIXEL_FLOW_SLOPE_FACTOR;
            }
            else
            {
                // The slice lies entirely within the nipple
                drawBelowNipple(seriesID, groupID, SLICE_HEIGHT_IN_PIXELS, WIDEST_FUNNEL_PIXELS, NIPPLE_HEIGHT_IN_PIXELS, dSliceBefore, dSliceAfter);
            }

            // Must run before m_ptLRC.y is advanced below, because the label's y is the slice's
            // middle computed from the current m_ptLRC.y and the x set by the shape routine just
            // called.
            FunnelLabel funnelLabel = saveFunnelLabelLocations(seriesID, groupID, SLICE_HEIGHT_IN_PIXELS, m_nXLabelLineEndPt);
            funnelLabel.value = slice.getValue();
            funnelLabel.percent = slice.getPercentage();

            funnelLabels.add(funnelLabel);
            // Moves the start of the next slice past this slice and one gap.
            m_ptLRC.y += (SLICE_HEIGHT_IN_PIXELS + nPixelsPerStuffingSlice);
        }

        // A single label cannot overlap another, so no adjustment is needed.
        if (1 < numTotalSeries)
            adjustFunnelLabelLocations();

        int size = funnelLabels.size();

        // Reset for every group, so the getters report only this group's largest sizes, or 0 by 0
        // when nothing is shown.
        maxFunnelLabel = new Dimension(0 ,0);
        maxFunnelValue = new Dimension(0, 0);

        for (int fl = 0; fl < size; fl++)
        {
            FunnelLabel funnelLabel = funnelLabels.get(fl);

            if (null != funnelLabel)
            {
                // m_rLabelVC is null when slice labels are hidden. m_rValueVC is also null when
                // values are hidden or the datum is not OK, so each maximum covers only the
                // rectangles that exist.
                if (null != funnelLabel.m_rLabelVC)
                {
                    if (maxFunnelLabel.width < funnelLabel.m_rLabelVC.width)
                        maxFunnelLabel.width = funnelLabel.m_rLabelVC.width;
                    
                    if (maxFunnelLabel.height < funnelLabel.m_rLabelVC.height)
                        maxFunnelLabel.height = funnelLabel.m_rLabelVC.height;
                }

                if (null != funnelLabel.m_rValueVC)
                {
                    if (maxFunnelValue.width < funnelLabel.m_rValueVC.width)
                        maxFunnelValue.width = funnelLabel.m_rValueVC.width;

                    if (maxFunnelValue.height < funnelLabel.m_rValueVC.height)
                        maxFunnelValue.height = funnelLabel.m_rValueVC.height;
                }
                
                // Labels are drawn after all slices and after any shifting, so they paint over the
                // slice polygons.
                drawFunnelLabel(funnelLabel);
            }
        }

        // Draw the group label
        if (groupDataSlices.size() > 0 && m_Perspective.getDisplay(getGroupLabelID(-3, groupID))) // ONLY IF THE GROUP HAS SLICES.
            drawGroupLabel(groupID, groupRect);
        // Returns the positive-only total, even when it is 0.
        return groupTotal;
    }

    /**
     * Reflects the last drawSubChart call; null before the first call.
     */
    public Dimension getMaxFunnelLabelDim()
    {
        return maxFunnelLabel;
    }

    public Dimension getMaxFunnelValueDim()
    {
        return maxFunnelValue;
    }

	// BEYOND THIS POINT THERE IS FUNNEL SLICE LABELING ONLY

    private void adjustFunnelLabelLocations()
    {
        // Reads the same two display flags that the save helpers used, so the adjustments touch
        // only rectangles that were built.
        final boolean showValue = m_Perspective.getDisplay(Identity.FunnelValueLabel);
		final  boolean showSlice = m_Perspective.getDisplay(Identity.FunnelSliceLabel);

        // Tries a local shift first. Only if overlaps remain does it throw away the positions and
        // restack every entry one after another from the first label.
        switch (m_Perspective.getFunnelLabelValueLocation())
        {
            case LOCATION_LABELS_ONTOP_OF_VALUES_BOTH_ON_RIGHT:
            {
                // With both kinds shown on the right, a single pass shifts each next pair of value
                // and label together past the current label.
                moveFunnelLabelsUpIfTheyCollide(showValue, showSlice);
                
                if (doFunnelLabelsCollide())
                    stackFunnelLabelsFromFrameBottom(showValue, showSlice);
            }

            break;

            // Falls through to the next case: both two-sided layouts handle values and labels as
            // separate columns, since they sit on opposite sides of the funnel.
            case LOCATION_LABELS_ONLEFT_VALUES_ON_RIGHT:

            case LOCATION_VALUES_ONLEFT_LABELS_ON_RIGHT:
            {
                moveFunnelLabelsUpIfTheyCollide(showValue, false);
                moveFunnelLabelsUpIfTheyCollide(false, showSlice);

                if (doFunnelLabelsCollide())
                {
                    stackFunnelLabelsFromFrameBottom(showValue, false);
                    stackFunnelLabelsFromFrameBottom(false, showSlice);
                }
            }

            break;

            default:
                break;
        }
    }

    /**
     * 
     * @param bValue true to adjust literal values 
     * @param bLabel true to adjust labels
     */
    private void moveFunnelLabelsUpIfTheyCollide(boolean bValue, boolean bLabel)
    {
        // Compares each adjacent pair in list order. A shifted entry is compared again as the
        // current entry in the next step, so shifts can cascade down the whole list.
        final int size = funnelLabels.size();

        for (int fl = 0; fl < size - 1; ++fl)
        {
            FunnelLabel funnelLabel = funnelLabels.get(fl);
            FunnelLabel funnelLabelNext = funnelLabels.get(fl + 1);

            // Both kinds must exist here. The shift is the overlap plus the margin: a label at y
            // 1000 with height 300 and a next value at y 1200 give 1000 + 300 - 1200 + 5 = 105.
            if (bValue && bLabel && funnelLabel.m_rLabelVC.intersects(funnelLabelNext.m_rValueVC))
            {
                final int nMoveUpBy = funnelLabel.m_rLabelVC.y + funnelLabel.m_rLabelVC.height - funnelLabelNext.m_rValueVC.y + TEXT_ADJUSTMENT_MARGINVC;

                funnelLabelNext.m_rLabelVC.y += nMoveUpBy;
                funnelLabelNext.m_rValueVC.y += nMoveUpBy;
                // Only the feeler ends held in the Right fields move. In the two-sided layouts the
                // value's Right field is the text-side end, so the other end stays on the slice;
                // in the both-on-right layout the label's Right field is also the text-side end.
                funnelLabelNext.m_ptRightLabelFeelerVC.y += nMoveUpBy;
                funnelLabelNext.m_ptRightValueFeelerVC.y += nMoveUpBy;
            }

            if (!bValue && bLabel && funnelLabel.m_rLabelVC.intersects(funnelLabelNext.m_rLabelVC))
            {
                final int nMoveUpBy = funnelLabel.m_rLabelVC.y + funnelLabel.m_rLabelVC.height - funnelLabelNext.m_rLabelVC.y + TEXT_ADJUSTMENT_MARGINVC;

                funnelLabelNext.m_rLabelVC.y += nMoveUpBy;
                funnelLabelNext.m_ptRightLabelFeelerVC.y += nMoveUpBy;
            }

            if (bValue && !bLabel && funnelLabel.m_rValueVC.intersects(funnelLabelNext.m_rValueVC))
            {
                final int nMoveUpBy = funnelLabel.m_rValueVC.y + funnelLabel.m_rValueVC.height - funnelLabelNext.m_rValueVC.y + TEXT_ADJUSTMENT_MARGINVC;

                funnelLabelNext.m_rValueVC.y += nMoveUpBy;
                funnelLabelNext.m_ptRightValueFeelerVC.y += nMoveUpBy;
            }
        }
    }

    /**
     * Keeps only the first entry's position and places each following rectangle directly after the
     * previous one plus the margin, whatever its original y. The feeler end held in the Right
     * field is recentred on its moved rectangle.
     */
    private void stackFunnelLabelsFromFrameBottom(boolean bValue, boolean bLabel)
    {
        final int size = funnelLabels.size();

        for (int fl = 0; fl < size - 1; ++fl)
        {
            FunnelLabel funnelLabel = funnelLabels.get(fl);
            FunnelLabel funnelLabelNext = funnelLabels.get(fl + 1);

            if (bValue && bLabel)
            {
                // Both kinds shown: the next value follows the current label, and the next label
                // follows that value, which keeps the value-then-label order of
                // saveLabelsBothOnRight.
                funnelLabelNext.m_rValueVC.y = funnelLabel.m_rLabelVC.y + funnelLabel.m_rLabelVC.height + TEXT_ADJUSTMENT_MARGINVC;
                funnelLabelNext.m_rLabelVC.y = funnelLabelNext.m_rValueVC.y + funnelLabelNext.m_rValueVC.height + TEXT_ADJUSTMENT_MARGINVC;

                funnelLabelNext.m_ptRightLabelFeelerVC.y = funnelLabelNext.m_rLabelVC.y + funnelLabelNext.m_rLabelVC.height / 2;
                funnelLabelNext.m_ptRightValueFeelerVC.y = funnelLabelNext.m_rValueVC.y + funnelLabelNext.m_rValueVC.height / 2;
            }
            
            if (!bValue && bLabel)
            {
                funnelLabelNext.m_rLabelVC.y = funnelLabel.m_rLabelVC.y + funnelLabel.m_rLabelVC.height + TEXT_ADJUSTMENT_MARGINVC;
                funnelLabelNext.m_ptRightLabelFeelerVC.y = funnelLabelNext.m_rLabelVC.y + funnelLabelNext.m_rLabelVC.height / 2;
            }
            
            if (bValue && !bLabel)
            {
                funnelLabelNext.m_rValueVC.y = funnelLabel.m_rValueVC.y + funnelLabel.m_rValueVC.height + TEXT_ADJUSTMENT_MARGINVC;
                funnelLabelNext.m_ptRightValueFeelerVC.y = funnelLabelNext.m_rValueVC.y + funnelLabelNext.m_rValueVC.height / 2;
            }
        }
    }

    private boolean doFunnelLabelsCollide()
    {
        // Reads the display flags again rather than taking them from the caller, so it checks the
        // same combination the save helpers used.
        final boolean value = m_Perspective.getDisplay(Identity.FunnelValueLabel);
        final boolean label = m_Perspective.getDisplay(Identity.FunnelSliceLabel);
        final int size = funnelLabels.size();
        boolean ret = false;

        // Detect collisions
        for (int fl = 0; fl < size - 1; ++fl)
        {
            FunnelLabel funnelLabel = funnelLabels.get(fl);
            FunnelLabel funnelLabelNext = funnelLabels.get(fl + 1);

            if (value && label)
            {
                // With both kinds shown, a label overlapping a label is not tested, since within
                // one entry they sit on either side of the slice's middle line.
                if (funnelLabel.m_rLabelVC.intersects(funnelLabelNext.m_rValueVC) || 
                    funnelLabel.m_rValueVC.intersects(funnelLabelNext.m_rValueVC) || 
                    funnelLabel.m_rValueVC.intersects(funnelLabelNext.m_rLabelVC))
                    ret = true;
            }
            if (!value && label)
            {
                if (funnelLabel.m_rLabelVC.intersects(funnelLabelNext.m_rLabelVC))
                    ret = true;

                if (0 < fl)
                {
                    FunnelLabel funnelLabelPrev = funnelLabels.get(fl - 1);

                    if (funnelLabelPrev.m_rLabelVC.intersects(funnelLabel.m_rLabelVC) ||
                        funnelLabelPrev.m_rLabelVC.intersects(funnelLabelNext.m_rLabelVC))
                        ret = true;
                }
            }

            if (value && !label)
            {
                if (funnelLabel.m_rValueVC.intersects(funnelLabelNext.m_rValueVC))
                    ret = true;

                if (0 < fl)
                {
                    FunnelLabel funnelLabelPrev = funnelLabels.get(fl - 1);

                    if (funnelLabelPrev.m_rValueVC.intersects(funnelLabel.m_rValueVC) ||
                        funnelLabelPrev.m_rValueVC.intersects(funnelLabelNext.m_rValueVC))
                        ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Creates the label record for one slice. Which rectangles and feeler points get filled
     * depends on the location setting and the display flags; anything not filled stays null.
     */
    private FunnelLabel saveFunnelLabelLocations(int seriesID, int groupID, int sliceHeight, int lineEndPt)
    {
        final FunnelLabel funnelLabel = new FunnelLabel();

        funnelLabel.m_nSeries = seriesID;
        funnelLabel.m_nGroup = groupID;

        switch (m_Perspective.getFunnelLabelValueLocation())
        {
            case LOCATION_LABELS_ONTOP_OF_VALUES_BOTH_ON_RIGHT:
                saveLabelsBothOnRight(sliceHeight, lineEndPt, funnelLabel);
			
			break;

            case LOCATION_LABELS_ONLEFT_VALUES_ON_RIGHT:
                saveLabelsOnLeftValuesOnRight(sliceHeight, lineEndPt, funnelLabel);
			
			break;

            case LOCATION_VALUES_ONLEFT_LABELS_ON_RIGHT:
                saveLabelsValuesOnLeftLabelsOnRight(sliceHeight, lineEndPt, funnelLabel);
			
			break;

            default:
                break;
		}

		return funnelLabel;
	}

    private void saveLabelsValuesOnLeftLabelsOnRight(int sliceHeight, int lineEndPt, FunnelLabel funnelLabel)
    {
        final IdentObj idValue = Identity.FunnelValueLabel;
        final boolean bValue = m_Perspective.getDisplay(idValue);

        final IdentObj idLabel = Identity.FunnelSliceLabel;
        final boolean bLabel = m_Perspective.getDisplay(idLabel);

        // Offset in VC between the box edge and the feeler end beside the text.
        final int nMovePtInfusilVC = 500;

        // Horizontal gap in VC between the funnel box and each text column.
        final int betweenTwoColumns = 1000;
        // Middle of the current slice; this must be called before m_ptLRC.y is advanced.
        final int y = m_ptLRC.y + (sliceHeight / 2);

        DatumObj datum = getDataValue(funnelLabel.m_nSeries, funnelLabel.m_nGroup);

        if (bValue && datum.m_bOK)
        {
            // Place the value ABOVE TO THE LEFT
            final int nValueX = m_ptULC.x - betweenTwoColumns;
            final int m_nTextWidth = getTextWidthValueVC(funnelLabel);
            final int m_nFontSizeHeightVC = TextUtil.getFontSizeHeightVC(m_Perspective, idValue);

            // Inscribe the valueVC Rectangle around the text
            funnelLabel.m_rValueVC = new Rectangle(nValueX - m_nTextWidth, y - m_nFontSizeHeightVC, m_nTextWidth, m_nFontSizeHeightVC);
            // The right part of the valueFeelerVC.
            int x = m_ptLRC.x - lineEndPt + m_ptULC.x;
            funnelLabel.m_ptRightValueFeelerVC = new Point(x, y);
            funnelLabel.m_ptLeftValueFeelerVC = new Point(m_ptULC.x - nMovePtInfusilVC, (y - m_nFontSizeHeightVC / 2));
		}

        if (bLabel)
        {
            // Place the label ABOVE TO THE RIGHT
            final int x = m_ptLRC.x + betweenTwoColumns;
            final int m_nFontSizeHeightVC = TextUtil.getFontSizeHeightVC(m_Perspective, idLabel);
            final int m_nTextWidth = getTextWidthLabelVC(funnelLabel);

            // Inscribe the labelVC Rectangle around the text
            funnelLabel.m_rLabelVC = new Rectangle(x, y - m_nFontSizeHeightVC, m_nTextWidth, m_nFontSizeHeightVC);
            // The labelFeelerVC points.
            funnelLabel.m_ptRightLabelFeelerVC = new Point(lineEndPt, y);
            funnelLabel.m_ptLeftLabelFeelerVC = new Point(m_ptLRC.x + nMovePtInfusilVC, (y - m_nFontSizeHeightVC / 2));
        }
    }

    /**
     * Computes the label position on the left and the value position on the right of a slice.
     * @param sliceHeight
     * @param lineEndPt
     * @param funnelLabel
     */
    private void saveLabelsOnLeftValuesOnRight(int sliceHeight, int lineEndPt, FunnelLabel funnelLabel)
    {
        final IdentObj idValue = Identity.FunnelValueLabel;
        final boolean bValue = m_Perspective.getDisplay(idValue);
        final IdentObj idLabel = Identity.FunnelSliceLabel;
        final boolean bLabel = m_Perspective.getDisplay(idLabel);

        final int nMovePtInfusilVC = 500;

        final int nBetweenTwoColumns = 1000;
        // Middle of the current slice; every rectangle here is placed relative to this line.
        final int y = m_ptLRC.y + (sliceHeight / 2);
        DatumObj datum = getDataValue(funnelLabel.m_nSeries, funnelLabel.m_nGroup);

        if (bValue && datum.m_bOK)
        {
            // Place the value ABOVE TO THE RIGHT
            final int x = m_ptLRC.x + nBetweenTwoColumns;
            final int m_nTextWidth = getTextWidthValueVC(funnelLabel);
            final int m_nFontSizeHeightVC = TextUtil.getFontSizeHeightVC(m_Perspective, idValue);

            // Inscribe the valueVC Rectangle around the text
            funnelLabel.m_rValueVC = new Rectangle(x, y - m_nFontSizeHeightVC, m_nTextWidth, m_nFontSizeHeightVC);
            // The left part of the valueFeelerVC.
            funnelLabel.m_ptLeftValueFeelerVC = new Point(lineEndPt, y);
            funnelLabel.m_ptRightValueFeelerVC = new Point(m_ptLRC.x + nMovePtInfusilVC, (y - m_nFontSizeHeightVC / 2));
        }

        if (bLabel)
        {
            // Place the label ABOVE TO THE LEFT
            final int nLabelX = m_ptULC.x - nBetweenTwoColumns;
            final int m_nFontSizeHeightVC = TextUtil.getFontSizeHeightVC(m_Perspective, idLabel);
            final int m_nTextWidth = getTextWidthLabelVC(funnelLabel);

            // Inscribe the labelVC Rectangle around the text
            funnelLabel.m_rLabelVC = new Rectangle(nLabelX - m_nTextWidth, y - m_nFontSizeHeightVC, m_nTextWidth, m_nFontSizeHeightVC);
            // The right part of the labelFeelerVC, mirrored to the left edge of the slice.
            int nPtLineAdjust = m_ptLRC.x - lineEndPt;
            int nLabelFeelerX = m_ptULC.x + nPtLineAdjust;
            funnelLabel.m_ptRightLabelFeelerVC = new Point(nLabelFeelerX, y);
            funnelLabel.m_ptLeftLabelFeelerVC = new Point(m_ptULC.x - nMovePtInfusilVC, (y - (m_nFontSizeHeightVC / 2)));
        }
    }

    /**
     * Computes the value and label positions, both on the right of a slice, the label below the value.
     * @param sliceHeight
     * @param lineEndPt
     * @param funnelLabel
     */
    private void saveLabelsBothOnRight(int sliceHeight, int lineEndPt, FunnelLabel funnelLabel)
    {
        final IdentObj idValue = Identity.FunnelValueLabel;
        final boolean bValue = m_Perspective.getDisplay(idValue);

        final IdentObj idLabel = Identity.FunnelSliceLabel;
        final boolean bLabel = m_Perspective.getDisplay(idLabel);
        final int nMovePtInfusilVC = 500;
        final int y = m_ptLRC.y + sliceHeight / 2;
        // Both columns start 1000 VC right of the box, so value and label share one x and are
        // separated only vertically.
        final int nTextLeftX = m_ptLRC.x + 1000;
        DatumObj datum = getDataValue(funnelLabel.m_nSeries, funnelLabel.m_nGroup);
        
		// Place the value above the slice's middle line
        if (bValue && datum.m_bOK)
        {
            // Calculate Dimensions (VC)
            final int m_nTextWidth = getTextWidthValueVC(funnelLabel);

            final int m_nFontSizeHeightVC = TextUtil.getFontSizeHeightVC(m_Perspective, idValue);

            // Inscribe the valueVC Rectangle around the text
            funnelLabel.m_rValueVC = new Rectangle(nTextLeftX, y - m_nFontSizeHeightVC, m_nTextWidth, m_nFontSizeHeightVC);

            // The left part of the valueFeelerVC.
            int nValueFeelerX = lineEndPt;
            funnelLabel.m_ptLeftValueFeelerVC = new Point(nValueFeelerX, y);
            // The text-side feeler end sits half a font height toward the value, the label's end
            // half a font height the other way.
            funnelLabel.m_ptRightValueFeelerVC = new Point(m_ptLRC.x + nMovePtInfusilVC, (y - m_nFontSizeHeightVC / 2));
		}

		// Place the label below the slice's middle line
        if (bLabel)
        {
            final int m_nFontSizeHeightVC = TextUtil.getFontSizeHeightVC(m_Perspective, idLabel);
            final int m_nTextWidth = getTextWidthLabelVC(funnelLabel);

            // Inscribe the labelVC Rectangle around the text
            funnelLabel.m_rLabelVC = new Rectangle(nTextLeftX, y, m_nTextWidth, m_nFontSizeHeightVC);
            // The left part of the labelFeelerVC.
            int nLabelFeelerX = lineEndPt;
            funnelLabel.m_ptLeftLabelFeelerVC = new Point(nLabelFeelerX, y);
            funnelLabel.m_ptRightLabelFeelerVC = new Point(m_ptLRC.x + nMovePtInfusilVC, (y + m_nFontSizeHeightVC / 2));
        }
    }

    public int getTextWidthLabelVC(FunnelLabel funnelLabel)
    {
        // The 4000 starting value is always overwritten by the measured width of the series label.
        int labelWidth = 4000;

        String labelString = m_Perspective.getSeriesLabel(funnelLabel.m_nSeries);

		IdentObj identObj = Identity.FunnelSliceLabel;
        final Dimension m_sizeLabel = TextUtil.getTextDimensionVC(m_Perspective, identObj, labelString);
        labelWidth = m_sizeLabel.width;
		return labelWidth;
	}

    public int getTextWidthValueVC(FunnelLabel funnelLabel)
    {
        // 4000 VC is returned when the datum is not OK, and no value rectangle is built in that
        // case.
        int valueWidth = 4000;

        DatumObj datum = getDataValue(funnelLabel.m_nSeries, funnelLabel.m_nGroup);

        if (datum.m_bOK)
        {
            final double dValue = datum.value;
            // Formats with the same Format that drawFunnelLabel uses, so the measured width
            // matches the drawn text when the raw value is shown.
            String valueString = getTextFormat().format(Double.valueOf(dValue));

			IdentObj identObj = Identity.FunnelValueLabel;
            final Dimension m_sizeValue = TextUtil.getTextDimensionVC(m_Perspective, identObj, valueString);
            valueWidth = m_sizeValue.width;
		}

        return valueWidth;
	}

	/*
	 * Draw one label for a given slice
	 * + draw backing rectangle, if any.
	 */
    private void drawFunnelLabel(FunnelLabel funnelLabel)
    {
        // Identity objects built from fixed codes with this label's series and group. They give
        // per-slice display flags, text styles and box styles for the value, the label and their
        // boxes.
        final IdentObj idValueVC = new IdentObj(784, funnelLabel.m_nSeries, funnelLabel.m_nGroup);
        final IdentObj idValueBoxVC = new IdentObj(820, funnelLabel.m_nSeries, funnelLabel.m_nGroup);

        final boolean bValue = m_Perspective.getDisplay(idValueVC);
        final IdentObj idFeelerVC = Identity.FunnelFeeler;
		final boolean bFeelerDisplay= m_Perspective.getDisplay(idFeelerVC);
        final double dValueLineWidth = m_Perspective.getLineWidth(idFeelerVC);
        // One style built from the feeler identity serves both feelers.
        final IBlackBox BOLD_BLACK_FEELER_BOX = new BlackBoxObj(m_Perspective, idFeelerVC);
        
        final IdentObj idLabelVC = new IdentObj(783, funnelLabel.m_nSeries, funnelLabel.m_nGroup);
        final IdentObj idLabelBoxVC = new IdentObj(819, funnelLabel.m_nSeries, funnelLabel.m_nGroup);
        
		final boolean bLabel = m_Perspective.getDisplay(idLabelVC);

        DatumObj datum = getDataValue(funnelLabel.m_nSeries, funnelLabel.m_nGroup);
		
		// Draw the value VC
        if (bValue && datum.m_bOK)
        {
            // A rectangle that runs past the bottom of the sub-frame, for example after
            // restacking, is skipped whole, feeler included.
            if (funnelLabel.m_rValueVC.getMaxY() <= m_rSubFrame.getMaxY())
            {
                final ITextStyle textStyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, idValueVC);

                // Draw the value's feeler
                if (bFeelerDisplay)
                    new Java2DLine(m_Perspective).createLine(idFeelerVC, idFeelerVC, funnelLabel.m_ptLeftValueFeelerVC.x, funnelLabel.m_ptLeftValueFeelerVC.y, funnelLabel.m_ptRightValueFeelerVC.x, funnelLabel.m_ptRightValueFeelerVC.y, BOLD_BLACK_FEELER_BOX, null, dValueLineWidth);

				// Draw the Text
                assert(datum.value == funnelLabel.value);

                // Format 0 shows the percentage
                double vi = m_displayValuesFormat == 0 ? funnelLabel.percent : funnelLabel.value; 
                // Percentages are passed as the raw share, so how 0.25 appears depends only on the
                // configured Format.
                String valueText = getTextFormat().format(Double.valueOf(vi));
                // The bordered box is computed on the value rectangle before the text is placed in
                // it.
                AnnotationBox.calcBorderedBox(m_Perspective, idValueBoxVC, funnelLabel.m_rValueVC, true);
                final IBlackBox blackBox = new BlackBoxObj(m_Perspective, idValueVC);
                DrawFactory.createLabel(m_Perspective.getDetectiv(), idValueVC, valueText, funnelLabel.m_rValueVC, textStyle, blackBox, null);
			}
		}

		// Draw the label VC
        if (bLabel)
        {
            // Same sub-frame bound as the value, checked separately, so a label can be dropped
            // while its value is drawn.
            if (funnelLabel.m_rLabelVC.getMaxY() <= m_rSubFrame.getMaxY())
            {
                // Draw the label's feeler
                if (bFeelerDisplay)
                    new Java2DLine(m_Perspective).createLine(idFeelerVC, idFeelerVC, funnelLabel.m_ptLeftLabelFeelerVC.x, funnelLabel.m_ptLeftLabelFeelerVC.y, funnelLabel.m_ptRightLabelFeelerVC.x, funnelLabel.m_ptRightLabelFeelerVC.y, BOLD_BLACK_FEELER_BOX, null, dValueLineWidth);

                // Draw the label border
                AnnotationBox.calcBorderedBox(m_Perspective, idLabelBoxVC, funnelLabel.m_rLabelVC, true);

                final IBlackBox fontColorBlackBox = new BlackBoxObj(m_Perspective, idLabelVC);

                // Draw the label  Text
                final String labelText = m_Perspective.getSeriesLabel(funnelLabel.m_nSeries);
                final ITextStyle textStyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, idLabelVC);
                DrawFactory.createLabel(m_Perspective.getDetectiv(), idLabelVC, labelText, funnelLabel.m_rLabelVC, textStyle, fontColorBlackBox, null);
            }
        }
    }

	/*
	 * Draw a slice lying entirely above the nipple.
	 */
    private void drawAboveNipple(int seriesID, int groupID, int sliceHeight, int topSlopeOffset, int bottomSlopeOffset, double sliceBefore, double sliceAfter)
    {
        // Trapezoid: the slice's far edge is inset by bottomSlopeOffset and its start edge by
        // topSlopeOffset on both sides, so the shape is symmetric about the box centre.
        final int y1 = m_ptLRC.y + sliceHeight;

        Point pt1, pt2, pt3, pt4;
        pt1 = new Point(m_ptULC.x + bottomSlopeOffset, y1);
        pt2 = new Point(m_ptLRC.x - bottomSlopeOffset, y1);
        pt3 = new Point(m_ptLRC.x - topSlopeOffset, m_ptLRC.y);
        pt4 = new Point(m_ptULC.x + topSlopeOffset, m_ptLRC.y);

        Polygon slicePolygon = new Polygon();
        slicePolygon.addPoint(pt1.x, pt1.y);
        slicePolygon.addPoint(pt2.x, pt2.y);
        slicePolygon.addPoint(pt3.x, pt3.y);
        slicePolygon.addPoint(pt4.x, pt4.y);

		// Set the Label position
        m_nXLabelLineEndPt = ((pt2.x + pt3.x) / 2) + 500;

        IdentObj idSliceVC = new IdentObj(542, seriesID, groupID);
        final IBlackBox BLACK_BOX = assignSeriesColor(seriesID, groupID);
		
		if (m_bDepthEffect)
        { // depth effect: draw back and front elliptical faces
            final int thisFunnelWidth = widthOfBox();

            // BACK SURFACE LOGIC
            int xRadius = (thisFunnelWidth - 2 * bottomSlopeOffset) / 2;
            int yRadius = (thisFunnelWidth - 2 * topSlopeOffset) / 2;
            // Ellipse depth grows with cumulative share: with minimum depth 30, effect 120 and a
            // share of 0.5, it is 30 + 60 = 90.
            final int pieBackFinalDepth = (int) (this.m_nPieMinDepth + this.m_nDepthEffect * sliceAfter);
            final int pieBackStartDepth = (int) (this.m_nPieMinDepth + this.m_nDepthEffect * sliceBefore);
            final int pieCtrX = (m_ptULC.x + m_ptLRC.x) / 2;
            final int USE_GRAPHIC_HACK_REVERSE_Y_FALSE = 1;
            // Caps the points per arc walk; arcWalkXAxis stops stepping after 986 points and then
            // adds the stop point.
            int MagicNumbers = 990;
            Polygon backFaceOutsidePolygon = new Polygon();
            // Outline of the far edge's back half, traced around the centre at the slice's far y.
            arcWalkXAxis(xRadius, pieBackFinalDepth, BACK_START_DEPTH_ANGLE, BACK_STOP_DEPTH_ANGLE, pieCtrX, (m_ptLRC.y + sliceHeight), USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, backFaceOutsidePolygon);

            Polygon backFaceInsidePolygon = new Polygon();
            int nInSizeArcWalk = arcWalkXAxis(yRadius, pieBackStartDepth, 180, 360, pieCtrX, m_ptLRC.y, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, backFaceInsidePolygon);

            // The start edge's arc is appended in reverse, so the two arcs join into one closed
            // outline without crossing.
            for (int z = 0; z < nInSizeArcWalk; ++z)
                backFaceOutsidePolygon.addPoint(backFaceInsidePolygon.xpoints[nInSizeArcWalk - z - 1], backFaceInsidePolygon.ypoints[nInSizeArcWalk - z - 1]);

            // Repeats the first point to close the outline explicitly.
            backFaceOutsidePolygon.addPoint(backFaceOutsidePolygon.xpoints[0], backFaceOutsidePolygon.ypoints[0]);
            final IdentObj idBackPerimeterVC = new IdentObj(543);

            final double dBgAlpha = .6;
            // The back face is drawn first, with alpha 0.6, so the front face drawn next covers
            // part of it.
            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idBackPerimeterVC, backFaceOutsidePolygon, BLACK_BOX, dBgAlpha);

			// FRONT SURFACE LOGIC
            xRadius = (int) (xRadius * FUNNEL_FRONT_ADJUST);
            yRadius = (int) (yRadius * FUNNEL_FRONT_ADJUST);

            Polygon frontFaceOutsidePolygon = new Polygon();
            arcWalkXAxis(xRadius, pieBackFinalDepth, START_DEPTH_ANGLE, STOP_DEPTH_ANGLE, pieCtrX, m_ptLRC.y + sliceHeight, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, frontFaceOutsidePolygon);

            Polygon frontFaceInsidePolygon = new Polygon();
            nInSizeArcWalk = arcWalkXAxis(yRadius, pieBackStartDepth, START_DEPTH_ANGLE, STOP_DEPTH_ANGLE, pieCtrX, m_ptLRC.y, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, frontFaceInsidePolygon);

            for (int z = 0; z < nInSizeArcWalk; ++z)
                frontFaceOutsidePolygon.addPoint(frontFaceInsidePolygon.xpoints[nInSizeArcWalk - z - 1], frontFaceInsidePolygon.ypoints[nInSizeArcWalk - z - 1]);

            frontFaceOutsidePolygon.addPoint(frontFaceOutsidePolygon.xpoints[0], frontFaceOutsidePolygon.ypoints[0]);

            // The front face carries the slice's identity; the back face uses a shared identity
            // without series or group.
            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idSliceVC, frontFaceOutsidePolygon, BLACK_BOX, null);
        }
        else
            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idSliceVC, slicePolygon, BLACK_BOX, null);
	}

	/* 
	 * Draw the slice that crosses the top of the nipple.
	 * The slice's sides bend into the nipple at nyAdjust below its top.
		 */
    private void drawTransectsNipple(int seriesID, int groupID, int sliceHeight, int nWidestWidthVC, int bottomSlopeOffset, int nyAdjust, double sliceBefore, double sliceAfter)
    {
        // Six-point outline: the far edge is inset by bottomSlopeOffset, the sides slope to the
        // neck inset nWidestWidthVC at nyAdjust from the start, and then run straight to the start
        // edge.
        final int y1 = m_ptLRC.y + sliceHeight;
        Point pt1, pt2, pt3, pt4, pt5, pt6;
        pt1 = new Point(m_ptULC.x + bottomSlopeOffset, y1);
        pt2 = new Point(m_ptLRC.x - bottomSlopeOffset, y1);
        pt3 = new Point(m_ptLRC.x - nWidestWidthVC, m_ptLRC.y + nyAdjust);
        pt4 = new Point(m_ptLRC.x - nWidestWidthVC, m_ptLRC.y);
        pt5 = new Point(m_ptULC.x + nWidestWidthVC, m_ptLRC.y);
        pt6 = new Point(m_ptULC.x + nWidestWidthVC, m_ptLRC.y + nyAdjust);

        Polygon sliceVC= new Polygon();
        sliceVC.addPoint(pt1.x, pt1.y);
        sliceVC.addPoint(pt2.x, pt2.y);
        sliceVC.addPoint(pt3.x, pt3.y);
        sliceVC.addPoint(pt4.x, pt4.y);
        sliceVC.addPoint(pt5.x, pt5.y);
        sliceVC.addPoint(pt6.x, pt6.y);

        // Uses pt2 and pt3, the sloped part of the right side, so the feeler end lies where that
        // side narrows.
        m_nXLabelLineEndPt = ((pt2.x + pt3.x) / 2) + 500;
        IdentObj idSlice = new IdentObj(542, seriesID, groupID);
        final IBlackBox BLACK_BOX = assignSeriesColor(seriesID, groupID);

        if (m_bDepthEffect) // depth effect: draw back and front elliptical faces
        {
            final int thisFunnelWidth = widthOfBox();

            // BACK SURFACE LOGIC
            int xRadius = (thisFunnelWidth - 2 * bottomSlopeOffset) / 2;
            // The start edge is as narrow as the neck, so its ellipse uses the neck inset.
            int yRadius = (thisFunnelWidth - 2 * nWidestWidthVC) / 2;
            final int pieBackFinalDepth = (int) (this.m_nPieMinDepth + this.m_nDepthEffect * sliceAfter);
            final int pieBackStartDepth = (int) (this.m_nPieMinDepth + this.m_nDepthEffect * sliceBefore);
            final int pieCtrX = (m_ptULC.x + m_ptLRC.x) / 2;

            final int USE_GRAPHIC_HACK_REVERSE_Y_FALSE = 1;
            final int MagicNumbers = 990;

            Polygon backFaceOutsidePolygon = new Polygon();
            int nOutSizeArcWalk = arcWalkXAxis(xRadius, pieBackFinalDepth, BACK_START_DEPTH_ANGLE, BACK_STOP_DEPTH_ANGLE, pieCtrX, (m_ptLRC.y + sliceHeight), USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, backFaceOutsidePolygon);

            Polygon backFaceInsidePolygon = new Polygon();
            int nInSizeArcWalk = arcWalkXAxis(yRadius, pieBackStartDepth, 180, 360, pieCtrX, m_ptLRC.y, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, backFaceInsidePolygon);

            // Adds a corner point at the neck's bend height, taking its x from the last point of
            // the start edge's arc, before the reversed arc is appended.
            backFaceOutsidePolygon.addPoint(backFaceInsidePolygon.xpoints[nInSizeArcWalk - 1], (m_ptLRC.y + nyAdjust));        // Bottom right
            for (int z = 0; z < nInSizeArcWalk; ++z)
                backFaceOutsidePolygon.addPoint(backFaceInsidePolygon.xpoints[nInSizeArcWalk - z - 1], backFaceInsidePolygon.ypoints[nInSizeArcWalk - z - 1]);
            // The opposite corner takes its x from the point at index nOut + nIn - 1 of the
            // outline built so far, again at the bend height.
            backFaceOutsidePolygon.addPoint(backFaceOutsidePolygon.xpoints[nOutSizeArcWalk + nInSizeArcWalk - 1], (m_ptLRC.y + nyAdjust));    // Bottom left
            backFaceOutsidePolygon.addPoint(backFaceOutsidePolygon.xpoints[0], backFaceOutsidePolygon.ypoints[0]);

            IdentObj idBackPerimeterVC = new IdentObj(543);
            final double dBgAlpha = .6;

            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idBackPerimeterVC, backFaceOutsidePolygon, BLACK_BOX, (dBgAlpha));


			// FRONT SURFACE LOGIC
            xRadius = (int) (xRadius * FUNNEL_FRONT_ADJUST);
            yRadius = (int) (yRadius * FUNNEL_FRONT_ADJUST);
            Polygon frontFaceOutsidePolygon = new Polygon();
            // The front outline repeats the back's four steps with the wider radii and the
            // front-face angle range.
            nOutSizeArcWalk = arcWalkXAxis(xRadius, pieBackFinalDepth, START_DEPTH_ANGLE, STOP_DEPTH_ANGLE, pieCtrX, m_ptLRC.y + sliceHeight, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, frontFaceOutsidePolygon);

            Polygon frontFaceInsidePolygon = new Polygon();
            nInSizeArcWalk = arcWalkXAxis(yRadius, pieBackStartDepth, START_DEPTH_ANGLE, STOP_DEPTH_ANGLE, pieCtrX, m_ptLRC.y, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, frontFaceInsidePolygon);

            frontFaceOutsidePolygon.addPoint(frontFaceInsidePolygon.xpoints[nInSizeArcWalk - 1], (m_ptLRC.y + nyAdjust));        // Bottom right
            for (int z = 0; z < nInSizeArcWalk; ++z)
                frontFaceOutsidePolygon.addPoint(frontFaceInsidePolygon.xpoints[nInSizeArcWalk - z - 1], frontFaceInsidePolygon.ypoints[nInSizeArcWalk - z - 1]);
            frontFaceOutsidePolygon.addPoint(frontFaceOutsidePolygon.xpoints[nOutSizeArcWalk + nInSizeArcWalk - 1], (m_ptLRC.y + nyAdjust));    // Bottom left
            frontFaceOutsidePolygon.addPoint(frontFaceOutsidePolygon.xpoints[0], frontFaceOutsidePolygon.ypoints[0]);

            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idSlice, frontFaceOutsidePolygon, BLACK_BOX, null);
        }
        else
            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idSlice, sliceVC, BLACK_BOX, null);
    }

	/* 
	 * Draw a slice lying within the nipple. This is a rectangle of constant width.
	 */
    private void drawBelowNipple(int seriesID, int groupID, int sliceHeight, int bottomSlopeOffset, int nStuffingPixels, double sliceBefore, double sliceAfter)
    {
        Point pt1, pt2, pt3, pt4;
        pt1 = new Point(m_ptULC.x + bottomSlopeOffset, m_ptLRC.y + sliceHeight);
        pt2 = new Point(m_ptLRC.x - bottomSlopeOffset, m_ptLRC.y + sliceHeight);
        pt3 = new Point(m_ptLRC.x - bottomSlopeOffset, m_ptLRC.y);
        pt4 = new Point(m_ptULC.x + bottomSlopeOffset, m_ptLRC.y);

		Polygon slicePolygon = new Polygon();
        slicePolygon.addPoint(pt1.x, pt1.y);
        slicePolygon.addPoint(pt2.x, pt2.y);
        slicePolygon.addPoint(pt3.x, pt3.y);
        slicePolygon.addPoint(pt4.x, pt4.y);

		// Set the Label position
        m_nXLabelLineEndPt = ((pt2.x + pt3.x) / 2) + 500;

        IdentObj idSlice = new IdentObj(542, seriesID, groupID);
        final IBlackBox BLACK_BOX = assignSeriesColor(seriesID, groupID);
        
		if (m_bDepthEffect) // depth effect: draw back and front elliptical faces
        {
            final int thisFunnelWidth = widthOfBox();
            final int xRadius = (thisFunnelWidth - 2 * bottomSlopeOffset) / 2;

            // BACK SURFACE LOGIC
            final int pieCtrX = (m_ptULC.x + m_ptLRC.x) / 2;

            final int USE_GRAPHIC_HACK_REVERSE_Y_FALSE = 1;
            // This routine allows up to 1000 points per arc, against 990 in the other two shape
            // routines.
            final int MagicNumbers = 1000;
            Polygon backFaceOutsidePolygon = new Polygon();
            // Both ellipses keep the minimum depth, since a neck slice has a constant width and no
            // share-based depth.
            final int nOutSizeArcWalk = arcWalkXAxis(xRadius, m_nPieMinDepth, 180, 360, pieCtrX, (m_ptLRC.y + sliceHeight), USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, backFaceOutsidePolygon);

            Polygon backFaceInsidePolygon = new Polygon();
            // Same radius and depth as the far edge: only the centre's y differs.
            final int nInSizeArcWalk = arcWalkXAxis(xRadius, m_nPieMinDepth, 180, 360, pieCtrX, m_ptLRC.y, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, backFaceInsidePolygon);

            for (int z = 0; z < nInSizeArcWalk; ++z)
                backFaceOutsidePolygon.addPoint(backFaceInsidePolygon.xpoints[nInSizeArcWalk - z - 1], backFaceInsidePolygon.ypoints[nInSizeArcWalk - z - 1]);
            final int nPointsArcWalk = nOutSizeArcWalk + nInSizeArcWalk;
            backFaceOutsidePolygon.addPoint(backFaceOutsidePolygon.xpoints[0], backFaceOutsidePolygon.ypoints[0]);

            IdentObj idBackPerimeterVC = new IdentObj(543);
            final double dBgAlpha = .6;
            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idBackPerimeterVC, backFaceOutsidePolygon, BLACK_BOX, dBgAlpha);

			// FRONT SURFACE LOGIC
            final int arcWidth = (int) (xRadius * FUNNEL_FRONT_ADJUST);
            Polygon frontFaceOutsidePolygon = new Polygon();
            final int nOuterSizeArcWalkPoints = arcWalkXAxis(arcWidth, m_nPieMinDepth, START_DEPTH_ANGLE, STOP_DEPTH_ANGLE, pieCtrX, m_ptLRC.y + sliceHeight, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, frontFaceOutsidePolygon);

            Polygon frontFaceInsidePolygon = new Polygon();
            final int nInnerSizeArcWalkPoints = arcWalkXAxis(arcWidth, m_nPieMinDepth, START_DEPTH_ANGLE, STOP_DEPTH_ANGLE, pieCtrX, m_ptLRC.y, USE_GRAPHIC_HACK_REVERSE_Y_FALSE, MagicNumbers, frontFaceInsidePolygon);

            for (int z = 0; z < nInnerSizeArcWalkPoints; ++z)
                frontFaceOutsidePolygon.addPoint(frontFaceInsidePolygon.xpoints[nInnerSizeArcWalkPoints - z - 1], frontFaceInsidePolygon.ypoints[nInnerSizeArcWalkPoints - z - 1]);
            final int nPointsFrontPieWalk = nOuterSizeArcWalkPoints + nInnerSizeArcWalkPoints;

            frontFaceOutsidePolygon.addPoint(frontFaceOutsidePolygon.xpoints[0], frontFaceOutsidePolygon.ypoints[0]);

            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idSlice, frontFaceOutsidePolygon, BLACK_BOX, null);
        }
        else
            DrawFactory.createPolygon(m_Perspective.getDetectiv(), idSlice, slicePolygon, BLACK_BOX, null);
    }

    /**
     * Walks along an ellipse arc from nStartAngle to nStopAngle and adds the
     * points, moved to the given center, to the polygon.
     * @param xRadius Horizontal radius
     * @param yRadius Vertical radius
     * @param nStartAngle
     * @param nStopAngle
     * @param pieCtrX
     * @param pieCtrY
     * @param nReverseYPts
     * @param MagicNumbers limit on the number of points walked
     * @param thisFunnelAreaPoly
     * @return the number of points added
     */
    private int arcWalkXAxis(int xRadius, int yRadius, int nStartAngle, int nStopAngle, int pieCtrX, int pieCtrY, int nReverseYPts, int MagicNumbers, Polygon thisFunnelAreaPoly)
    {
        // Finds the smallest step with xRadius / nWalkX at most 200, which caps one quadrant at
        // about 200 steps: a radius of 1000 gives a step of 5, and any radius up to 200 gives a
        // step of 1.
        int nWalkX;    		// THE NUMBER OF PIXELS TO STEP ALONG X PER POINT
        int nPointsWalked = 0;
        for (nWalkX = 1; xRadius / nWalkX > 200; nWalkX++)
		;	// COME UP WITH RESOLUTION

        // A start angle not below the stop angle adds no points and returns 0.
        if (nStartAngle < nStopAngle)
		{
            Point pt1 = findPtFromAngle(nStartAngle, xRadius, yRadius);
            Point pt2 = findPtFromAngle(nStopAngle, xRadius, yRadius);
    		int nStartQuadrant = findQuadrantAngle(nStartAngle);
            Point pti = new Point(pt1);
            int currQuadrant = nStartQuadrant;
            Point ptiPrev = new Point(pti);

            // When start and stop points coincide over more than half a turn, walk on before testing for the stop point
            int nStopDelay = 0;
            if (pt1.x == pt2.x && pt1.y == pt2.y) {
                if (nStartAngle + 180 < nStopAngle)
                    nStopDelay = xRadius * 2;
            }
            // Stops once pt2 lies in the bounding rectangle of the last two points, and the stop
            // delay is used up, or when the point cap is reached.
            while ((!ptOnRectangle(xRadius, yRadius, ptiPrev, pt2, pti) || nStopDelay != 0) && nPointsWalked < MagicNumbers - 4) {

                if (nStopDelay != 0)
                    nStopDelay--;

                // Points are stored relative to the centre, with y flipped by transformSavePoint.
                Point ptTrans = transformSavePoint(pti, pieCtrX, pieCtrY);
                thisFunnelAreaPoly.addPoint(ptTrans.x, ptTrans.y);
                nPointsWalked++;
                ptiPrev = new Point(pti);

				// STOP STEPPING ONCE AN INFLECTION POINT IS REACHED
                for (int p = 0; p < nWalkX; p++) {
                    if (pti.x == xRadius && pti.y < 0) {
                        currQuadrant = 1;
                        break;
                    } else if (pti.x == -xRadius && pti.y > 0) {
                        currQuadrant = 3;
                        break;
                    }

                    // At the left end x always starts rising, so the walk turns from quadrant 2
                    // into quadrant 3.
                    if (pti.x <= -xRadius || (currQuadrant != 1 && currQuadrant != 2))
                        pti.x++;
                    else
                        pti.x--;

                    if (pti.x == xRadius)
                        currQuadrant = 1;
                    else if (pti.x == 0 || pti.x == -xRadius)
                        currQuadrant++;

                    if (Math.abs(pti.x) == xRadius || pti.x == 0)
                        break;
                }
				// IN ELLIPSE, THE Y HAS INFLECTION POINTS AT X MAX AND 0
				// .     AT < 0, Y IS (+) IN QUAD 2, (-) IN QUAD 3
				// .    AT > 0, Y IS (+) IN QUAD 1, (-) IN QUAD 4

                double yParabola = findYOnEllipse(xRadius, yRadius, pti.x, currQuadrant);

                if (yParabola > 0.0)
                    pti.y = (int) (yParabola + .5);
                else
                    pti.y = (int) (yParabola - .5);
            }
			// ASSIGN THE LAST POINT!
            Point ptTrans = transformSavePoint(pt2, pieCtrX, pieCtrY);
            thisFunnelAreaPoly.addPoint(ptTrans.x, ptTrans.y);
            nPointsWalked++;
        }
        return nPointsWalked;
    }

    public int widthOfBox()
    {
        // Only the x of both corners is used, which drawSubChart never changes during the slice
        // loop, so this stays constant while a group is drawn.
        return Math.abs(m_ptLRC.x - m_ptULC.x);
    }

    public int heightOfBox()
    {
        // Equals the slice box height only before drawSubChart's loop starts moving m_ptLRC.y.
        return Math.abs(m_ptULC.y - m_ptLRC.y);
    }

    private Point transformSavePoint(Point point2Tx, int pieCtrX, int pieCtrY)
    {
        Point transPt = new Point();
        transPt.x = point2Tx.x + pieCtrX;
        // Ellipse y is negated before adding the centre, so points with positive ellipse y land at
        // smaller y values.
        transPt.y = -point2Tx.y + pieCtrY;
        return transPt;
    }

    /**
     * Tests whether pt2 lies in the rectangle spanned by pt1 and pt3.
     */
    public boolean ptOnRectangle(int xRadius, int yRadius, Point pt1, Point pt2, Point pt3)
    {
        boolean bPtOnLine = false;
        // The two blocks cover pt1 right of pt3 and pt1 left of pt3. Bounds are inclusive, so pt2
        // matching an edge counts, and a single-pixel step with pt1 equal to pt3 matches only pt2
        // at that exact pixel.
        if ((pt3.x <= pt2.x && pt2.x <= pt1.x)) {
            if (pt2.y <= pt1.y && pt2.y >= pt3.y)
                bPtOnLine = true;
            else if (pt2.y >= pt1.y && pt2.y <= pt3.y)
                bPtOnLine = true;
        }
        if ((pt1.x <= pt2.x && pt2.x <= pt3.x)) {
            if (pt2.y <= pt1.y && pt2.y >= pt3.y)
                bPtOnLine = true;
            else if (pt2.y >= pt1.y && pt2.y <= pt3.y)
                bPtOnLine = true;
        }
        return bPtOnLine;
    }

	/*
	 * Find out which quadrant the nStartAngle is in.
	 * In Java, the quadrants are assigned counterclockwise:
	 * @param nStartAngle Angle in degrees, not negative
	 * @return 1, 2, 3 or 4
		 */
    private int findQuadrantAngle(int nStartAngle)
    {
        // Reduces the angle below 360; negative angles are not raised and so fall into quadrant 1.
        while (nStartAngle >= 360)
            nStartAngle -= 360;

        int quadrant;
        if (nStartAngle < 90)
            quadrant = 1;
        else if (nStartAngle < 180)
            quadrant = 2;
        else if (nStartAngle < 270)
            quadrant = 3;
        else
            quadrant = 4;

        return quadrant;
    }

    private Point findPtFromAngle(int nStartAngle, int xRadius, int yRadius)
    {
        // Wrap the nStartAngle
        int angle = nStartAngle;
        xRadius = Math.abs(xRadius);
        yRadius = Math.abs(yRadius);

        while (angle >= 360)
            angle -= 360;

		// Find the direction to go in
        int quad = findQuadrantAngle(angle);

        if (quad == 2)
            angle = 180 - angle;
        else if (quad == 3)
            angle -= 180;
        else if (quad == 4)
            angle = 360 - angle;

        double x;
        double y;

        // 90 and 0 are handled directly, because the tangent formula does not work at 90 degrees.
        switch (angle)
        {
            case 90:
                y = yRadius;
                x = 0;
                break;

            case 0:
                y = 0;
                x = xRadius;
                break;

            default:
                double ydivx = Math.tan(angle * (Math.PI / 180)) * yRadius / xRadius;
                // Intersects the ray at this angle, stretched by yRadius / xRadius, with the
                // ellipse, which simplifies to x = xRadius * cos(angle). For radii 1000 and 500 at
                // 60 degrees this gives x 500 and y 433.
                x = Math.sqrt(1 / (1 / ((double) xRadius * xRadius) + (ydivx * ydivx / ((double) yRadius * yRadius))));
                y = findYOnEllipse(xRadius, yRadius, x, 1);
                // Adding 0.5 before the int casts below rounds both coordinates to the nearest
                // pixel.
                x += 0.5;
                y += 0.5;

                // Add one pixel to the line
                if ((int) (x) == xRadius && (int) (y) == 0)
                    y = 1;
                if ((int) (y) == yRadius && (int) (x) == 0)
                    x = 1;

                break;
        }

        Point pt;
        pt = new Point();

        // Applies the quadrant's signs to the folded point; quadrant 3 negates both coordinates.
        switch (quad) {
            case 1:
                pt.x = (int) (x);
                pt.y = (int) (y);
                break;
            case 2:
                pt.x = (int) (-x);
                pt.y = (int) (y);
                break;
            case 3:
                pt.x = (int) (-x);
                pt.y = (int) (-y);
                break;
            case 4:
                pt.x = (int) (x);
                pt.y = (int) (-y);
                break;
        }

        return pt;
    }

    // Returns the y of the ellipse with the given radii at xIntercept, negative in quadrants 3 and 4,
    // and 0 when xIntercept lies outside the ellipse.
    private double findYOnEllipse(int xRadius, int yRadius, double xIntercept, int quadrant)
    {
        double y = 0;

        if (Math.abs(xIntercept) <= xRadius) {
            if (Math.abs(xIntercept) == xRadius)
                y = 0;
            else {
                // For radii 1000 and 500 at x 600, this gives 500 * sqrt(1 - 0.36) = 400.
                y = Math.sqrt((double) yRadius * yRadius * (1 - (xIntercept * xIntercept) / ((double) xRadius * xRadius)));
                if (quadrant == 3 || quadrant == 4)
                    y = -y;
            }
        }
        return y;
    }

    @Override
    public Format getTextFormat()
    {
        // Both getTextWidthValueVC and drawFunnelLabel format values with this, so measured widths
        // match the drawn text.
        return m_Perspective.getPieSliceValueLabelTextFormat();
    }
}
