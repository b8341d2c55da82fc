package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Gridlines2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.MinMaxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Ticks2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

class Axis2DObj extends RelativeAxisObj implements IOrdinalAxis, IAxis2D {

    static final int MAX_TITLE_SIZE = 1300;

    static final int TITLE_AXISLABEL_DISTANCE = 50;
    static final int LABEL_BOUNDS_MARGIN = 300;

    // Limits used to keep the title inside the chart area
    static final int RIGHT_EDGE = 16000, RIGHT_MARGIN = 15900;
    static final int LEFT_EDGE = -16000, LEFT_MARGIN = -15900;
    static final int BOTTOM_EDGE = -16000, BOTTOM_MARGIN = -15900;
    static final int TOP_EDGE = 16000, TOP_MARGIN = 15900;

    boolean m_bVertScale; // indicates vertical scaling of axes or not
    private boolean m_bDisplayOnCalc; // whether the lines are created during calc
    // axis length and origin in virtual coordinates
    private int     m_axisLengthVC, m_axisOrgVC;
    private final Point m_frameDepthOffset;

    Rectangle m_rFrame;

    // tick mark objects
    Ticks2D m_majorTicks = null;
    Ticks2D m_minorTicks = null;

    Axis2DObj(Perspective perspective, Access access, AxisTemplate axisTemplate, int iAxis, boolean bVertScale, boolean bFlipped) {
        this(perspective, access, axisTemplate, iAxis, bVertScale, bFlipped, 0, 100);
    }

    private Axis2DObj(Perspective perspective, Access access, AxisTemplate axisTemplate, int iAxis, boolean bVertScale, boolean bFlipped, int from, int to) {
        super(perspective, access, axisTemplate, iAxis, bFlipped, from, to);
        m_frameDepthOffset = m_Perspective.getFrameDepthOffset();
        initVariables(bVertScale, true);
        initAxis();
    }

    Axis2DObj(Perspective perspective, Access access, AxisTemplate axisTemplate, MinMaxObj axisMinMaxObj, boolean bVertScale, boolean bFlipped, int from, int to, boolean bOptimizeForPDECalc) {
        super(perspective, access, axisTemplate, axisMinMaxObj, bFlipped, from, to);
        m_frameDepthOffset = m_Perspective.getFrameDepthOffset();
        initVariables(bVertScale, bOptimizeForPDECalc);
        initAxis();
    }

    //**************** overrides in super class RelativeAxisObj
    @Override
	void adjustTitlePosPass1(int side, List<Rectangle> tickLabelBounds, Rectangle titleBoundsVC) {
        // Vertical axes move the title sideways, horizontal axes move it up or down. Side 0 goes
        // outward on the low side; sides 1 and 2 go on the high side.
        if (m_bVertScale)
        {
            switch (side) {
				case 0:
					adjustTitleLeftmost(tickLabelBounds, titleBoundsVC);
					break;
				case 1:
				case 2:
					adjustTitleRightmost(tickLabelBounds, titleBoundsVC);
					break;
            }
        }
        else
        {
            switch (side) {
				case 0:
					adjustTitleLowest(tickLabelBounds, titleBoundsVC);
					break;
				case 1:
				case 2:
					adjustTitleHighest(tickLabelBounds, titleBoundsVC);
					break;
            }
        }
    }

    // places the title below the lowest tick label
    void adjustTitleLowest(List<Rectangle> tickLabelBounds, Rectangle titleBoundsVC) {
        // Starts at the top edge so any label lower than the top brings the minimum down. With no
        // labels, the title is placed below the top edge.
        int lowest = TOP_EDGE;
        for (Rectangle labelBounds : tickLabelBounds)
            lowest = Math.min(lowest, labelBounds.y);
        titleBoundsVC.y = lowest - titleBoundsVC.height - LABEL_BOUNDS_MARGIN;
        // Rotation setting 3 needs one more margin below the labels, so the title is moved down by
        // twice the margin in total.
        if (m_Perspective.getTextRotation(m_template.getLabel()) == 3)
            titleBoundsVC.y -= LABEL_BOUNDS_MARGIN;
        // A title that would fall below the bottom edge is pinned to the bottom margin, 100 units
        // inside the edge.
        if (titleBoundsVC.y < BOTTOM_EDGE)
            titleBoundsVC.y = BOTTOM_MARGIN;
    }

    // places the title above the highest tick label
    void adjustTitleHighest(List<Rectangle> tickLabelBounds, Rectangle titleBoundsVC) {
        // Starts at the bottom edge so the highest label top wins. With no labels, the title sits
        // just above the bottom edge.
        int highest = BOTTOM_EDGE;
        for (Rectangle labelBounds : tickLabelBounds)
            highest = Math.max(highest, labelBounds.y + labelBounds.height);
        titleBoundsVC.y = highest + LABEL_BOUNDS_MARGIN;
        // A title that would pass the top edge is moved so that its top lies on the top margin.
        if (titleBoundsVC.y + titleBoundsVC.height > TOP_EDGE)
            titleBoundsVC.y = TOP_MARGIN - titleBoundsVC.height;
    }

    // places the title left of the leftmost tick label
    void adjustTitleLeftmost(List<Rectangle> tickLabelBounds, Rectangle titleBoundsVC) {
        // Starts at the right edge so the leftmost label x wins.
        int leftmost = RIGHT_EDGE;
        for (Rectangle labelBounds : tickLabelBounds)
            leftmost = Math.min(leftmost, labelBounds.x);
        titleBoundsVC.x = leftmost - titleBoundsVC.width - LABEL_BOUNDS_MARGIN;
        // Pinned to the left margin when it would leave the chart to the left.
        if (titleBoundsVC.x < LEFT_EDGE)
            titleBoundsVC.x = LEFT_MARGIN;
    }

    // places the title right of the rightmost tick label
    void adjustTitleRightmost(List<Rectangle> tickLabelBounds, Rectangle titleBoundsVC) {
        // Starts at the left edge so the rightmost label edge wins.
        int rightmost = LEFT_EDGE;
        for (Rectangle labelBounds : tickLabelBounds)
            rightmost = Math.max(rightmost, labelBounds.x + labelBounds.width);
        titleBoundsVC.x = rightmost + LABEL_BOUNDS_MARGIN;
        // Moved so its right side lies on the right margin when it would pass the right edge.
        if (titleBoundsVC.x + titleBoundsVC.width > RIGHT_EDGE)
            titleBoundsVC.x = RIGHT_MARGIN - titleBoundsVC.width;
    }

    @Override
	void adjustTitlePosPass2(IdentObj axisTitleObj, int side, Rectangle tickLabelBounds, Dimension titleBitmapSizeVC) {
    }

    //****************
    @Override
	public void calc() {
        super.calc();
        // Zero lines and baselines only apply to numeric axes.
        if (!isNumericAxis())
            return;

        double epsilon = 0.0;
        // A zero line is drawn only when 0 lies within the scale, and never on log or date scales.
        if (m_Perspective.getDisplay(m_template.getZeroLine()) &&
            isZeroInRange() && !isLogScale() && !isDateScale())
        {
            calcZeroLine();
        }

        IdentObj axisObjID = getAxisIdentObj();
        boolean bUseAxisOrigin = m_Perspective.getNonZeroBaseline(axisObjID);
        // The baseline applies only to absolute scaling, and not to bubble or scatter charts.
        if (bUseAxisOrigin && m_gt.isScalingAbs()
            && !m_gt.isBubble() && !m_gt.isScatter())
        {
            double userValue = m_Perspective.getNonZeroBaselineValue(axisObjID);
            // Log and date scales cannot use a negative baseline, so the baseline line is skipped
            // for values below 0.0.
            if ( (isLogScale() || isDateScale()) && (userValue < epsilon) )
                bUseAxisOrigin = false;
            if (bUseAxisOrigin)
                calcNonZeroLine(axisObjID);
        }
    }

    //****************
    public void calcAxisBody() {
        // Nothing is built when lines are not created during calc, or when a depth radius is used
        // together with the PGSDK viewing mode.
        if (!m_bDisplayOnCalc || (m_Perspective.getDepthRadius() != 0 && m_Perspective.getUsePGSDKViewing()))
            return;

        IdentObj axisBodyObj = m_template.getBody();
        if (!m_Perspective.getDisplay(axisBodyObj))
            return;

        final int axisSide = getAxisSide();
        Rectangle applyDepthFrameRect = new Rectangle(m_rFrame.x, m_rFrame.y, m_rFrame.width, m_rFrame.height);
        final BlackBoxObj bb = new BlackBoxObj(m_Perspective, axisBodyObj);
        final double lineWidth = m_Perspective.getLineWidth(axisBodyObj);
        Java2DLine line = new Java2DLine(m_Perspective);

        if (m_bVertScale) {
            // Below a 90 degree depth angle, the vertical body sits on the left frame edge,
            // shifted by the depth offset. Otherwise it sits on the right frame edge without the
            // offset.
            if (m_Perspective.getDepthAngle() < 90) {
                line.createLine(
                    axisBodyObj, axisBodyObj, // ID, subID
                    applyDepthFrameRect.x - m_frameDepthOffset.x, m_axisOrgVC - m_frameDepthOffset.y,
                    applyDepthFrameRect.x - m_frameDepthOffset.x, (m_axisOrgVC + m_axisLengthVC) - m_frameDepthOffset.y,
                    bb, null, lineWidth);
            } else {
                line.createLine(
                    axisBodyObj, axisBodyObj, // ID, subID
                    applyDepthFrameRect.x + applyDepthFrameRect.width, m_axisOrgVC,
                    applyDepthFrameRect.x + applyDepthFrameRect.width, (m_axisOrgVC + m_axisLengthVC),
                    bb, null, lineWidth);
            }
        } else {
            // Side 2 draws both lines. The bottom line gets the depth offset and the top line does
            // not.
            if (axisSide == 0 || axisSide == 2) {
                line.createLine(
                    axisBodyObj, axisBodyObj, // ID, subID
                    m_axisOrgVC - m_frameDepthOffset.x, applyDepthFrameRect.y - m_frameDepthOffset.y,
                    (m_axisOrgVC + m_axisLengthVC) - m_frameDepthOffset.x, applyDepthFrameRect.y - m_frameDepthOffset.y,
                    bb, null, lineWidth);
            }
            if (axisSide == 1 || axisSide == 2) {
                line.createLine(
                    axisBodyObj, axisBodyObj, // ID, subID
                    m_axisOrgVC, applyDepthFrameRect.y + applyDepthFrameRect.height,
                    m_axisOrgVC + m_axisLengthVC, applyDepthFrameRect.y + applyDepthFrameRect.height,
                    bb, null, lineWidth);
            }
        }
    }

    //**************** override super RelativeAxisObj
    @Override
	void calcMajorGridLine(IdentObj ident, double value, IBlackBox bb) {
        calcLineOnFrame(m_Perspective.getGridStyle(m_template.getMajor()), value, ident, bb,
                            m_Perspective.getLineWidth(m_template.getMajor()));
    }

    @Override
	void calcMajorTickLine(double value)
    { 
        // Truncates the virtual coordinate to an int for the tick objects.
        int tickValue = (int) scaleToVC(value);
        m_majorTicks.calc(tickValue);
    }

    //****************
    @Override
	void calcMinorGridLine(IdentObj ident, double value, IBlackBox bb) {
        // only inside the axis range unless a date axis is used
        boolean bUseDateAxis = m_Perspective.getUseTimeScaleAxis();
        // Minor grid lines outside 0 to 1 are kept only on date axes, where values can reach past
        // the scale ends.
        if (FP.between(value, 0, 1) || bUseDateAxis) {
            calcLineOnFrame(m_Perspective.getGridStyle(m_template.getMinor()), value, ident, bb,
                            m_Perspective.getLineWidth(m_template.getMinor()));
        }
    }

    @Override
	void calcMinorTickLine(double value)
    { 
        int tickValue = (int) scaleToVC(value);
        m_minorTicks.calc(tickValue);
    }

    //****************
    void calcZeroLine() {
        assert(isNumericAxis());
        int style = 0; // normal grid line
        IdentObj zeroLineID = m_template.getZeroLine();
        double value = getValueRelCoord(0.0);
        calcLineOnFrame(style, value, zeroLineID,
                        new BlackBoxObj(m_Perspective, zeroLineID),
                        m_Perspective.getLineWidth(zeroLineID));
    }

    //****************
    private void calcNonZeroLine(IdentObj axisObjID) {
        assert(isNumericAxis());
        IdentObj axisObjID_ = null;
        // Only the object IDs 2003, 2004 and 2005 are mapped. Any other ID leaves axisObjID_ null,
        // and the next line then throws.
        switch (axisObjID.getObjectID())
        {
            case 2003:  axisObjID_ = Identity.X1AxisLine;   break;
            case 2004:  axisObjID_ = Identity.Y1AxisLine;   break;
            case 2005:  axisObjID_ = Identity.Y2AxisLine;   break;
        }
        // Builds a line ident of type 251 from the axis line and the axis object. calcLineOnFrame
        // uses type 251 to widen thick lines.
        IdentObj zeroLineID = new IdentObj(251, axisObjID_.getObjectID(), axisObjID.getObjectID());
        IdentObj zeroLineObjID = m_Perspective.getNonZeroBaseLineZeroLine(axisObjID);
        if (!m_Perspective.getDisplay(zeroLineObjID))
            return;
        else if (m_gt.isRiserLine()) // not calculated when riser lines are on
            return;
        double userValue = m_Perspective.getNonZeroBaselineValue(axisObjID);

        IBlackBox nonZeroBlackBox = new BlackBoxObj(m_Perspective, zeroLineObjID);
        // The border takes the fill color of the baseline object, so the line is drawn in that
        // color.
        nonZeroBlackBox.setBorderColor(m_Perspective.getFillColor(m_Perspective.getNonZeroBaseLineZeroLine(axisObjID)));

        calcLineOnFrame(0, getValueRelCoord(userValue), zeroLineID,
                        nonZeroBlackBox,
                        m_Perspective.getLineWidth(zeroLineObjID));
    }

    public void setDisplayOnCalc(boolean bDisplayOnCalc)
        { m_bDisplayOnCalc = bDisplayOnCalc; }
    @Override
	boolean doDisplayOnCalc()
        { return m_bDisplayOnCalc; }

    // Scaling direction.
    public boolean isVertical()
        { return m_bVertScale; }

    public int getAxisSide()
        { return m_Perspective.getAxisSide(m_template.getAxis()); }

    @Override
    boolean isAxisLabelVisible(int axisSide)
        { return true; }

    /**
     * Passes back the location of the axis that represents value 0%,
     * 0 days, etc.
     */
    public double getBaseCoord() {
        assert(isNumericAxis());
        // Converts the relative base position to virtual coordinates using the axis origin and
        // length.
        return m_axisOrgVC + (getBaseRelCoord() * m_axisLengthVC);
    }

    /**
     * Passes back the location of the axis that represents the center of
     * the specified group, as specified by its relative position in the
     * range 0.0-1.0.
     */
    public double getCenterCoord(int relPos) {
        assert(!isNumericAxis());
        return m_axisOrgVC + (getCenterRelCoord(relPos) * m_axisLengthVC);
    }

    /**
     * Passes back the location of the axis that represents the top
     * of bar iSeries, iGroup
     */
    public double getHighCoord(int iSeries, int numPositive) {
        assert(!isNumericAxis());
        return m_axisOrgVC + (getHighRelCoord(iSeries, numPositive) * m_axisLengthVC);
    }

    // smallest virtual coordinate
    public int  getMinVC()
        { return m_axisOrgVC - m_frameDepthOffset.x;}
    // largest virtual coordinate
    public int  getMaxVC()
        { return m_axisLengthVC + getMinVC(); }

    //****************
	/**
	 * Calculates the position of the labels and the title bounding boxes taking 
	 * into account the axis depth
	 * 
	 * @param side               : side of the axis the labels and title are placed on
	 * @param numLabels          : number of tick labels.
	 * @param textLabelBounds    : reference list argument that will contain the bounds
	 *                             of the tick labels
	 * @param commonLabelPos     : relative positions of the tick labels on the axis
	 * @param alignments         : reference list argument that will contain the label
	 *                             alignments
	 * @param titleBoundsVC      : reference argument that will contain the bounds of
	 *                             the axis title
	 * @param titleFirst         : unused
	 * @param offsetBar          : unused
	 * @param offsetBars         : unused
	 * @param titleSpace         : unused
	 * @param titleTextStyle     : style whose rotation setting selects the label alignment
	 */
    @Override
	void getLabelAndTitlePos(
			int side, int numLabels,
			List<Rectangle> textLabelBounds, List<Double> commonLabelPos,
			List<Integer> alignments, Rectangle titleBoundsVC, 
			boolean titleFirst, int offsetBar, int offsetBars, int titleSpace, 
			ITextStyle titleTextStyle)
    {
		// Setting the space allowed for the tick labels, depending on the axis side
		Rectangle rSpaceAvail = getSpaceAvailableForLabel(side, m_Perspective.getVC());
		
		// Check if we display labels alternatively or not
		boolean bStaggerLabels = m_bLabelStagger && (numLabels > 1);
		
		// whether the scale is in front (depth offset not negative)
		boolean offset = (m_frameDepthOffset.x >= 0) ? true : false;
		// For a vertical axis the title takes width next to the labels; for a horizontal one it
		// takes height.
		Dimension titleSize = calcTitleDimVC(side);
		int titleDim = (m_bVertScale) ? titleSize.width : titleSize.height;
		
		// Calc the alignments of the labels
		calcLabelAlignments(side, numLabels, titleTextStyle.getRotationSetting(), alignments);

		// no interval size: the label size follows the tick spacing
		int labelSize = 0;
		
		// calculates the label positions
		calcLabelPositions(side, numLabels, commonLabelPos, rSpaceAvail, titleDim, 
				bStaggerLabels, labelSize, textLabelBounds);

		// calculates the title box:
		// - defines the width of the title
		// - offset the position with the axis depth
		calcTitleBox(side, rSpaceAvail, titleSize, offset, titleBoundsVC);
    }

	/**
	 * Computes the label positions and returns the dimension of the largest label
	 * 
	 * @param side           : side of the axis the labels are placed on
	 * @param numLabels      : tick labels number
	 * @param intervalSize   : number of intervals a label may span, 0 for none
	 * @param wrapLabels     : labels stagger
	 * @param labelPosList   : relative positions of the labels
	 * @param minLabelList   : receives the bounds of the labels
	 */
	Dimension calcMaxLabelDimensionVC(
			int side, 
			int numLabels, 
			int intervalSize, 
			boolean wrapLabels, 
			List<Double> labelPosList, 
			List<Rectangle> minLabelList)
    {
		
		// Setting the space allowed for the tick labels, depending on the axis side
		Rectangle  rect = getSpaceAvailableForLabel(side, m_Perspective.getVC());
		// The title thickness is taken from the available space before the labels are sized.
		Dimension titleSize = calcTitleDimVC(side);
		int titleDim = (m_bVertScale) ? titleSize.width : titleSize.height;
	
		// calculates the label positions
		calcLabelPositions(side, numLabels, labelPosList, rect, titleDim, wrapLabels, intervalSize, minLabelList);
		
		// compute and return the dimension of the largest label
		return TextUtil.getLargestLabelVC(minLabelList);
    }
    
    void calcLabelPositions(int side, int numLabels, List<Double> commonLabelPos, Rectangle rect, int titleDim, boolean bStaggerLabels, int intervalSize, List<Rectangle> textLabelPos) 
    {
        // The sign of the depth offset x decides whether the scale is drawn in front (0 or more)
        // or behind.
        boolean isInFront = (m_frameDepthOffset.x >= 0) ? true : false;
        // Determine if the scale is in the background
        boolean isInBack = (isInFront) ? false : true;
        
        //  The commonLabelPos array contains the relative position of each tick mark on the axis. So they need to be
        //  adjusted according to the axis depth. To make the application of the depth easier, we store these modified
        //  positions in the labelPositions array.
        int labelPositions[] = new int[numLabels];
        // Converts each relative position (0.0 to 1.0) to virtual coordinates. It then removes the
        // depth offset on the side where the scale is drawn shifted.
        for (int i = 0; i < numLabels; i++) {
            labelPositions[i] = (int) scaleToVC(commonLabelPos.get(i));
           if (m_bVertScale) {
                // Subtract the y offset of the depth on side 0 for the front scale and on side 1 for the back scale.
                if (((side == 0) && isInFront) || ((side == 1) && isInBack)) {
                    labelPositions[i] -= m_frameDepthOffset.y;
                }
            } else {
                // Subtract the x offset of the depth on side 0.
                if ((isInFront || isInBack) && (side == 0)) {
                    labelPositions[i] -= m_frameDepthOffset.x;
                }
            }        	
        }

        // label size depends on space available, the intervalSize (space between ticks in va positions)
        int labelSize;
        if (numLabels > 1) {
	        double labelMargin = m_Perspective.getO1LabelMargin();
	        // Uses the distance between the first two labels as the spacing for all labels, so it
	        // assumes evenly spaced ticks.
	        int diff = Math.abs(labelPositions[1] - labelPositions[0]);
	        // Staggered labels alternate between two rows, so each label may use twice the tick
	        // spacing along the axis.
	        if (bStaggerLabels)
	            diff *= 2;
	        if (intervalSize > 0) {			// if we are showing all labels ...
	            // Capped at numLabels: with 5 labels and intervalSize 9, the spacing is multiplied
	            // by 5, not 10.
	            diff *= Math.min(intervalSize + 1, numLabels);
	        }
	        
	        // Compute the size of the box into which the text must fit
            labelSize = (int) (diff * ((100d - labelMargin) / 100d)); 
        } else {
        	// With one label or none there is no spacing to measure, so the label may take the
        	// whole available length along the axis.
        	labelSize = (m_bVertScale) ? rect.height : rect.width;
        }
        // Keeps the computed size in a field so later passes can reuse it.
        m_maxLabelSize = labelSize;     // store for next time ...

        // calculate the position for each of the label
        int labelRowIndex, rotatedSpaceAvail;
        Rectangle textLabelBounds;
        labelRowIndex = 0;
        textLabelPos.clear();
        for (int i = 0; i < numLabels; i++) {
            textLabelBounds = new Rectangle(0, 0, 0, 0);
            if (m_bVertScale) {
                rotatedSpaceAvail = rect.width - titleDim;
                textLabelBounds.y = labelPositions[i] - labelSize / 2;
                textLabelBounds.height = labelSize;
                textLabelBounds.width = rotatedSpaceAvail;
                if (bStaggerLabels) {
                    textLabelBounds.width /= 2;
                    textLabelBounds.x = rect.x;
                    // On side 0 the first row sits on the outer half, on side 1 the second row
                    // does; this alternates with labelRowIndex below.
                    if (((labelRowIndex == 0) && (side == 0))
                    || ((labelRowIndex != 0) && (side == 1)))
                        textLabelBounds.x += textLabelBounds.width;
                } else
                    textLabelBounds.x = rect.x;
                // On side 0 the title takes the outer strip of the available space, so the labels
                // start after it.
                if (side == 0)
                    textLabelBounds.x += titleDim;
            } else {
                rotatedSpaceAvail = rect.height - titleDim;
                textLabelBounds.x = labelPositions[i] - labelSize / 2;
                textLabelBounds.width = labelSize;
                textLabelBounds.height = rotatedSpaceAvail;
                if (bStaggerLabels) {
                    textLabelBounds.height /= 2;
                    textLabelBounds.y = rect.y;
                    if (((labelRowIndex == 0) && (side == 0))
                    || ((labelRowIndex != 0) && (side == 1)))
                        textLabelBounds.y += textLabelBounds.height;
                } else
                    textLabelBounds.y = rect.y;
                // On side 0 the title takes the outer strip of the available space, so the labels
                // start after it.
                if (side == 0)
                    textLabelBounds.y += titleDim;
            }
            textLabelPos.add(textLabelBounds);

            // as labels are staggered on the 2 sides, change the onscreen
            // position of odd and even labels.
            labelRowIndex = (labelRowIndex == 0) ? 1 : 0;
        }
	}
    
    private void calcLabelAlignments(int side, int numLabels, int titleRotation, List<Integer> labelAligns) {
        int labelAlign;
        if (side == 0) {
            if (m_bVertScale) {
                // Rotation setting 3 picks another alignment code for each side and direction. All
                // labels share one code.
                if (titleRotation == 3)
                    labelAlign = 11;
                else
                    labelAlign = 5;
            } else {
                if (titleRotation == 3)
                    labelAlign = 9;
                else
                    labelAlign = 3;
            }
        } else {
            if (m_bVertScale) {
                if (titleRotation == 3)
                    labelAlign = 12;
                else
                    labelAlign = 1;
            } else {
                if (titleRotation == 3)
                    labelAlign = 10;
                else
                    labelAlign = 7;
            }
        }

        for (int i = 0; i < numLabels; i++) {
            // Inserts by index, so the list should start empty or the new codes push the old ones
            // back.
            labelAligns.add(i, labelAlign);
        }
    }

    private Dimension calcTitleDimVC(int side) {
    	Dimension titleSize = new Dimension(0, 0);
        final IdentObj axisTitleObj = m_template.getTitle();
        String strAxisTitle = m_Perspective.getTextString(axisTitleObj);
        
        // An empty title has a 0x0 size, so it takes no space from the labels.
        if (strAxisTitle.length() != 0) {
            final boolean bAxisTitleWrap = m_Perspective.getTextWrap(axisTitleObj);
            final ITextStyle titleTextStyle = getTitleTextStyle(side, axisTitleObj);
            final double textHeight = TextUtil.getFontSizeHeightDC(m_Perspective, axisTitleObj);
            Dimension rectDimDC = VC.DEFAULT_RECTANGLE.getSize();
            // Widens the layout box on the axis direction to the edge value before converting it
            // to device units, so the measurement is not limited on that side.
            if (m_bVertScale) {
                rectDimDC.width = RIGHT_EDGE;
            } else {
                rectDimDC.height = RIGHT_EDGE;
            }
            rectDimDC = m_Perspective.getVC().virtToDest(rectDimDC);
            titleSize = titleTextStyle.getTextSizeDC(strAxisTitle, textHeight, rectDimDC, null, bAxisTitleWrap);
            // Vertical titles are rotated, so width and height are swapped after measuring.
            if (m_bVertScale)
                titleSize.setSize(titleSize.height, titleSize.width);
            titleSize = m_Perspective.getVC().destToVirt(titleSize);
        }
        return titleSize;    	
    }
    
    private void calcTitleBox(
    		int axisSide, 
    		Rectangle rect, 
    		Dimension titleBoundsVC, 
    		boolean titleFirst, 
    		Rectangle titleBoxVC)
    {
    	final int RIGHT_MARGIN = 15900;
    	final int LEFT_MARGIN = -15900;
    	final int TOP_MARGIN = 15900;
    	final int BOTTOM_MARGIN = -15900;

        if (titleBoxVC != null) {
        	int midpoint;
            if (m_bVertScale) {
                // center the title box on the axis and keep it inside the margins
                if (isNumericAxis()) {
                    double minValueVC = getMinCoord();
                    double maxValueVC = getMaxCoord();
                    // The sum is cast to int before halving, so the midpoint is truncated toward
                    // zero.
                    midpoint = (int) (minValueVC + maxValueVC) / 2;
                }else
                    midpoint = m_axisOrgVC + (m_axisLengthVC / 2);
                // Centers the title on the axis but never below the bottom margin, then cuts the
                // height so the box ends at the top margin.
                titleBoxVC.y = Math.max(BOTTOM_MARGIN, midpoint - titleBoundsVC.height / 2);
                titleBoxVC.height = Math.min(titleBoundsVC.height, TOP_MARGIN - titleBoxVC.y);

                // On side 0 shift the title by the depth offset when the scale is in front.
                if (titleFirst && (axisSide == 0))
                    titleBoxVC.y -= m_frameDepthOffset.y;

                // Calculate the x position and width. The title is placed at the outer edge of the
                // available space.
                titleBoxVC.width = titleBoundsVC.width;
                if (axisSide == 0) {
                    titleBoxVC.x = rect.x;
                } else {
                    titleBoxVC.x = rect.x + rect.width - titleBoundsVC.width;
                }
            } else {
                // center the title box on the axis and keep it inside the margins
                if (isNumericAxis()) {
                    double minValueVC = getMinCoord();
                    double maxValueVC = getMaxCoord();
                    midpoint = (int) (minValueVC + maxValueVC) / 2;
                }else
                    midpoint = m_axisOrgVC + (m_axisLengthVC / 2);
                // Centers the title along the axis but never past the left margin, then cuts the
                // width at the right margin.
                titleBoxVC.x = Math.max(LEFT_MARGIN, midpoint - titleBoundsVC.width / 2);
                titleBoxVC.width = Math.min(titleBoundsVC.width, RIGHT_MARGIN - titleBoxVC.x);

                // On side 0 shift the title by the depth offset.
                if (axisSide == 0)
                    titleBoxVC.x -= m_frameDepthOffset.x;
                titleBoxVC.height = titleBoundsVC.height;

                // Calculate the y location and height. The y is at the top or bottom of the bounds depending on the
                // side that the axis is on.
                if (axisSide == 0) {
                    titleBoxVC.y = rect.y;
                } else {
                    titleBoxVC.y = rect.y + rect.height - titleBoundsVC.height;
                }
            }
        }
    }

    //****************
    public List<String> getLabels() {
        if (isNumericAxis())
            return getNumericLabels();

        // create arraylist of strings indexed by group from Prop.
        int numGroups = getNumLabels();
        List<String> labelText = new ArrayList<String>(numGroups);

        int iSeries, iGroup;
        if (useSeriesLabels())
        {
            SeriesEnumerator seriesIter = SeriesEnumerator.getIterator(m_Perspective, m_Access);
            while (seriesIter.hasNext()) {
                iSeries = seriesIter.next();
                assert(iSeries >= 0 && iSeries < m_Access.getNumTotalSeries());
                labelText.add(m_Perspective.getSeriesLabel(iSeries).trim());
            }
        } else {
            GroupsEnumerator groupIter = GroupsEnumerator.getIterator(m_Perspective, m_Access);
            while (groupIter.hasNext()) {
                iGroup = groupIter.next();
                assert(iGroup >= 0 && iGroup < m_Access.getNumTotalGroups());
                labelText.add(m_Perspective.getGroupLabel(iGroup).trim());
            }
        }

        return labelText;
    }

    //****************
    @Override
    List<IdentObj> getLabelIdents() {
        if (isNumericAxis())
            return null;

        // create arraylist of IdentObj's indexed by group from Prop.
        int numGroups = getNumLabels();
        List<IdentObj> labelIDs = new ArrayList<IdentObj>(numGroups);

        int iSeries, iGroup;
        if (useSeriesLabels()) {
            SeriesEnumerator seriesIter = SeriesEnumerator.getIterator(m_Perspective, m_Access);
            while (seriesIter.hasNext()) {
                iSeries = seriesIter.next();
                assert(iSeries >= 0 && iSeries < m_Access.getNumTotalSeries());
                labelIDs.add(new IdentObj(-3, iSeries));
            }
        } else {
            GroupsEnumerator groupIter = GroupsEnumerator.getIterator(m_Perspective, m_Access);
            while (groupIter.hasNext()) {
                iGroup = groupIter.next();
                assert(iGroup >= 0 && iGroup < m_Access.getNumTotalGroups());
                labelIDs.add(new IdentObj(-3, -3, iGroup));
            }
        }

        return labelIDs;
    }

    //****************
    public double getLowCoord(int iSeries, int numPositive) {
        assert(!isNumericAxis());
        return m_axisOrgVC + (getLowRelCoord(iSeries, numPositive) * m_axisLengthVC);
    }

    //****************
    @Override
	boolean getMajorGridDisplay(AxisTemplate axisTemplate) {
        return m_Perspective.getDisplay(axisTemplate.getMajor());
    }

    //****************
    @Override
	boolean getMinorGridDisplay(AxisTemplate axisTemplate) {
        return m_Perspective.getDisplay(axisTemplate.getMinor());
    }

    //****************
    @Override
	boolean getMajorTickDisplay(AxisTemplate axisTemplate) {
        return m_Perspective.getDisplay(axisTemplate.getMajorTick());
    }

    //****************
    @Override
	boolean getMinorTickDisplay(AxisTemplate axisTemplate) {
        return m_Perspective.getDisplay(axisTemplate.getMinorTick());
    }

    public Rectangle getSpaceAvailableForLabel(int axisSide, VC vc) {
        Rectangle space = getSpaceAvailable(axisSide, vc);
        // Returns a copy, so callers can change it without changing the computed space.
        return new Rectangle(space.x, space.y, space.width, space.height);
    }

    private Rectangle getSpaceAvailable(int axisSide, VC vc) {
    	Rectangle rect = new Rectangle(m_rFrame.x, m_rFrame.y, m_rFrame.width, m_rFrame.height);
    	Rectangle rSpaceAvail;
    	// Get the size of the drawable area in virtual coordinates
        Dimension rectDimVC = vc.getVirtDimension();

        final int LABEL_MARGIN = 300;

        boolean isScaleFront = (m_frameDepthOffset.x >= 0) ? true : false;
        boolean isScaleBack = (isScaleFront) ? false : true;
        if (axisSide == 0) {
            if (m_bVertScale) {
                if (isScaleFront) {
                    rect.x -= m_frameDepthOffset.x;
                    rect.width += m_frameDepthOffset.x;
                    rect.y -= m_frameDepthOffset.y;
                }
                // Side 0 space runs from the left edge of the virtual area (half its width left of
                // 0) to the frame, with 100 units extra above and below. The margin then trims 300
                // units from each end.
                rSpaceAvail = new Rectangle(-rectDimVC.width / 2, rect.y - 100, rect.x + rectDimVC.width / 2, rect.height + 200);
                rSpaceAvail.x += LABEL_MARGIN;
                rSpaceAvail.width -= LABEL_MARGIN * 2;
            } else {
                // Always true, so on horizontal side 0 the frame is shifted by the depth offset in
                // both cases.
                if (isScaleFront || isScaleBack) {
                    rect.x -= m_frameDepthOffset.x;
                    rect.width += m_frameDepthOffset.x;
                    rect.y -= m_frameDepthOffset.y;
                }
                rSpaceAvail = new Rectangle(rect.x - 100, -rectDimVC.height / 2, rect.width + 200, rectDimVC.height / 2 + rect.y);
                rSpaceAvail.y += LABEL_MARGIN;
                rSpaceAvail.height -= LABEL_MARGIN * 2;
            }
        } else {
            if (m_bVertScale) {
                // A back scale on the far side keeps its labels outside the depth-shifted frame.
                if (isScaleBack) {
                    rect.width -= m_frameDepthOffset.x;
                    rect.y -= m_frameDepthOffset.y;
                }
                rSpaceAvail = new Rectangle(rect.x + rect.width, rect.y - 100, rectDimVC.width / 2 - rect.x - rect.width, rect.height + 200);
                rSpaceAvail.x += LABEL_MARGIN;
                rSpaceAvail.width -= LABEL_MARGIN * 2;
            } else {
                // The height is measured against half the virtual width, not the height.
                rSpaceAvail = new Rectangle(rect.x - 100, rect.y + rect.height, rect.width + 200, rectDimVC.width / 2 - (rect.y + rect.height));
                rSpaceAvail.y += LABEL_MARGIN;
                rSpaceAvail.height -= LABEL_MARGIN * 2;
            }
        }
    	return rSpaceAvail;
    }
    
    //****************
    @Override
	int getTitleRotation(AxisTemplate axisTemplate, int axisSide) {
        int titleRotate = 0;
        // Only vertical axes rotate the title. Side 0 uses 2 only when asked for, otherwise 1.
        // Side 1 uses 1 only when asked for, otherwise 2.
        if (axisSide == 0) {
            if (m_bVertScale)
                titleRotate = (m_Perspective.getTextRotation(axisTemplate.getTitle()) == 2)
                    ? 2 : 1;
        } else if (axisSide == 1) {
            if (m_bVertScale)
                titleRotate = (m_Perspective.getTextRotation(axisTemplate.getTitle()) == 1)
                    ? 1 : 2;
        }
        return titleRotate;
    }

    public double getValueCoord(double value) {
        assert(isNumericAxis());
        return m_axisOrgVC + (getValueRelCoord(value) * m_axisLengthVC);
    }

    public double getValueFromCoord(int coord) {
        assert(isNumericAxis());
        // Inverse of getValueCoord. A zero axis length divides by zero and gives an infinite or
        // NaN relative position.
        return getValueFromRelCoord(((double) coord - m_axisOrgVC) / m_axisLengthVC);
    }

    public int getGroupAboveCoord(int coord) {
        assert(!isNumericAxis());
        return getGroupAboveRelCoord(((double) coord - m_axisOrgVC) / m_axisLengthVC);
    }

    public int getGroupBelowCoord(int coord) {
        assert(!isNumericAxis());
        return getGroupBelowRelCoord(((double) coord - m_axisOrgVC) / m_axisLengthVC);
    }

    public void resetFrame(Rectangle rFrame) {
        m_rFrame = rFrame;
        // The origin and length follow the new frame, so this must run before any coordinate
        // mapping.
        initAxis();
    }

    private void initAxis() {
        // A vertical axis runs along the frame height from its y, a horizontal one along the width
        // from its x.
        if (m_bVertScale) {
            m_axisLengthVC = m_rFrame.height;
            m_axisOrgVC = m_rFrame.y;
        } else {
            m_axisLengthVC = m_rFrame.width;
            m_axisOrgVC = m_rFrame.x;
        }
    }

    private void initVariables(boolean bVertScaling, boolean bDisplayOnCalc) {
        m_bVertScale = bVertScaling;
        m_bLabelStagger = m_Perspective.getLabelStagger(m_template.getLabel());
        m_bDisplayOnCalc = bDisplayOnCalc;
        m_majorTicks = new Ticks2D(m_Perspective, this, m_template.getMajorTick());
        m_minorTicks = new Ticks2D(m_Perspective, this, m_template.getMinorTick());
        // The frame must be set here because initAxis reads it right after.
        m_rFrame = m_Perspective.getFrameRect(false);
    }

    //****************
    Rectangle getFrameRect()
        {return m_rFrame;}

    //****************
    public double scaleToVC(double value)
        { return m_axisOrgVC + (value * m_axisLengthVC); }

    //****************
    void calcLineOnFrame(int style, double value, IdentObj identObj, IBlackBox bb, double lineWidth) { 
    	int beginTick, endTick;

    	final int undrawnTickMarksTrimLevel = 2000;
        final int largeLineWidth = 100;

        // No grid lines are built when lines are not created during calc, or in PDE calculation
        // mode.
        if (!m_bDisplayOnCalc || m_Perspective.getPDECalc())
            return;

        final int axisSide = getAxisSide();
        final boolean isTicksOnFirstAxis = (axisSide == 0 || axisSide == 2);
        final boolean isTicksOnSecondAxis = (axisSide == 1 || axisSide == 2);
        // on a time scale axis with object ID 7 the value is already in virtual coordinates
        boolean bUseDateAxis = m_Perspective.getUseTimeScaleAxis();
		// For a time scale axis with object ID 7 the value is used as it is. Otherwise it is
		// mapped from relative to virtual coordinates.
		if (!bUseDateAxis || m_template.getAxisObjID() != 7) {
	        value = scaleToVC(value);
			beginTick = (int)value;
        } else {
	        beginTick = (int)value;
		}
		endTick = 0;
        // Thick baseline lines (ident type 251) get an end extent of 100.
        if (lineWidth > 1 && identObj.getObjectID() == 251)
            endTick = largeLineWidth;
        Point translateDepth = new Point(m_frameDepthOffset);
        if (m_bVertScale) {
            Rectangle rect = new Rectangle(m_rFrame.x, m_rFrame.y, m_rFrame.width, m_rFrame.height);
            // The frame is extended 2000 units at both ends along the axis so that lines just
            // outside the frame are still built.
            rect.y -= undrawnTickMarksTrimLevel;
            rect.height += 2 * undrawnTickMarksTrimLevel;
            
            final Gridlines2D gridlines = new Gridlines2D(m_Perspective, 
            		rect, 
            		translateDepth, 
            		beginTick, endTick, 
            		identObj, bb, lineWidth);

            // Any style outside 0 to 4 builds no line.
            switch (style) {
                case 0:
                	gridlines.calcGridTicksVertNormal();
                    break;
                case 1:
                    gridlines.calcGridTicksVertNormalOutside(isTicksOnFirstAxis, isTicksOnSecondAxis);
                    break;
                case 2:
                    gridlines.calcGridTicksVertInside(isTicksOnFirstAxis, isTicksOnSecondAxis);
                    break;
                case 3:
                	gridlines.calcGridTicksVertOutside(isTicksOnFirstAxis, isTicksOnSecondAxis);
                    break;
                case 4:
                	gridlines.calcGridTicksVertSpanning(isTicksOnFirstAxis, isTicksOnSecondAxis);
                    break;                
            }
        } else {
            Rectangle rect = new Rectangle(m_rFrame.x, m_rFrame.y, m_rFrame.width, m_rFrame.height);
            rect.x -= undrawnTickMarksTrimLevel;
            rect.width += 2 * undrawnTickMarksTrimLevel;
            
            final Gridlines2D ticks = new Gridlines2D(m_Perspective, 
            		rect, 
            		translateDepth, 
            		beginTick, endTick, 
            		identObj, bb, lineWidth);

            switch (style) {
                case 0:
                	ticks.calcGridTicksHorizNormal();           
                	break;
                case 1:
                	ticks.calcGridTicksHorizNormalTicks(isTicksOnFirstAxis, isTicksOnSecondAxis);
                	break;
                case 2:
                	ticks.calcGridTicksHorizInside(isTicksOnFirstAxis, isTicksOnSecondAxis);
                	break;
                case 3:
                	ticks.calcGridTicksHorizOutside(isTicksOnFirstAxis, isTicksOnSecondAxis);
                	break;
                case 4:
                	ticks.calcGridTicksHorizSpanning(isTicksOnFirstAxis, isTicksOnSecondAxis);
                	break;
            }
        }
    }

    //****************
    @Override
	void calcUserLine(IdentObj userLineObj) {
        BlackBoxObj bb = new BlackBoxObj(m_Perspective, userLineObj);
        Java2DLine line = new Java2DLine(m_Perspective);

        double value = m_Perspective.getUserLineValue(userLineObj);
        // A user line whose value is outside the scale is not drawn.
        if (isValueOffscale(value))
            return;

        int valueLocVC = (int)getValueCoord(value);
        int p1x, p2x, p1y, p2y;
        if (m_bVertScale) {
            // The user line spans the whole frame across the axis.
            p1x = m_rFrame.x;              // full extent of frame
            p2x = p1x + m_rFrame.width;
            p1y = valueLocVC;
            p2y = valueLocVC;
        } else {
            p1x = valueLocVC;
            p2x = valueLocVC;
            p1y = m_rFrame.y;
            p2y = p1y + m_rFrame.height;
        }
        line.createLine(userLineObj, userLineObj, p1x, p1y, p2x, p2y,
                        bb, null, m_Perspective.getLineWidth(userLineObj));
    }
    
    // when labels are staggered, moves every second label next to the others
    @Override
	void adjustLabelPos(int side, List<Rectangle> labelPosList) 
    {
    	// check if stagger is on or off
        final int size = labelPosList.size();
        // Nothing to move when staggering is off or the list is empty.
        if (!m_bLabelStagger || size <= 0)
        	return;
        
        // The origin starts at Integer.MAX_VALUE so the first label's x and y always win the
        // Math.min. The size starts at 0 so Math.max keeps the largest label.
        final Rectangle minBox = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        boolean first = true;
        
        // compute the box covering the even-indexed labels (one out of two):
        // smallest position, largest size
        for (int i = 0; i < size; i++) {
            final Rectangle rect = labelPosList.get(i);
            if (first) {
                minBox.width = Math.max(minBox.width, rect.width);
                minBox.height = Math.max(minBox.height, rect.height);
                minBox.x = Math.min(minBox.x, rect.x);
                minBox.y = Math.min(minBox.y, rect.y);
            }
            // Toggles between even and odd indexes. Only even-indexed labels (0, 2, 4, ...) set
            // the reference box.
            first = (first) ? false : true;
        }
        
        // place the odd-indexed labels beside that box
        first = true;
        for (int i = 0; i < size; i++) {
            final Rectangle rect = labelPosList.get(i);
            // Odd-indexed labels go on the outer side of the even-indexed box, by the full width
            // or height of that box.
            if (!first){
                if (m_bVertScale) {
                    if (side == 0) { 
                        rect.x = minBox.x - rect.width;
                    } else {
                        rect.x = minBox.x + minBox.width;
                    }
                } else {
                    if (side == 0) {
                        rect.y = minBox.y - rect.height;
                    } else {
                        rect.y = minBox.y + minBox.height;
                    }
                }
            }
            first = (first) ? false : true;
        }
    }	

    @Override
	int calcHorizontalTextAlignment(int side, int axisSide, boolean bVertScale) {
        switch (side) {
			case 1:
				// Returns -1 when the axis side is neither 0 nor 1.
				if (axisSide == 0) return (bVertScale) ? 1 : 2;
			    if (axisSide == 1) return (bVertScale) ? 1 : 0;
			    break;
			case 2:
			    if (axisSide == 0) return (bVertScale) ? 1 : 0;
			    if (axisSide == 1) return (bVertScale) ? 1 : 2;
			    break;
			case 3:
			    if (axisSide == 0) return 2;
			    if (axisSide == 1) return 0;
			    break;
			default:
			    // The default case covers side 0 and any other side value not listed.
			    if (axisSide == 0) return (bVertScale) ? 2 : 1;
			    if (axisSide == 1) return (bVertScale) ? 0 : 1;
			    break;
		}
        return -1;
    }
	
	/**
	 * Computes the bounding box of the labels on this axis
	 * 
	 * @param side           : side of the axis the labels are placed on
	 * @param numLabels      : number of labels
	 * @param titleRotation  : rotation setting used to pick the label alignment
	 * @param labelTextStyle : text style of the labels
	 * @param labelPos       : already existing text bounding boxes
	 * @param labels         : label texts
	 * @param titleSize      : title dimension
	 * 
	 * @return the bounding box of the labels
	 */
	public Rectangle calcBoundingBox(
			int side, int numLabels, int titleRotation, 
			ITextStyle labelTextStyle, List<Rectangle> labelPos, 
			List<String> labels, Dimension titleSize)
	{
        ArrayList<Integer> alignments = new ArrayList<Integer>(numLabels);
        calcLabelAlignments(side, numLabels, titleRotation, alignments);
        alignLabelsOneSide(side, numLabels, titleSize, labelPos, labels, alignments, labelTextStyle);
        // Returns the field that alignLabelsOneSide fills in, so this call must come after it.
        return m_labelBoundingBoxVC;
	}
}
