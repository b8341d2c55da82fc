package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataRange;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.MinMaxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/*
* Axis laid out on a circular frame: either the radius axis or the
* angular axis around the frame (pie, polar and radar charts).
*/
class CircularAxisObj extends RelativeAxisObj implements IOrdinalAxis {
    static final private	int	TICKSIZE = 250;//This is in VC units.
    static protected final double RELATIVE_Y1AXIS_BODY_ANGLE = .75; //0 degrees is to the right
    static protected final double RELATIVE_Y2AXIS_BODY_ANGLE = 0;//0 degrees is to the right
    static private final double TICK_RADIUS_LENGTH = .05;//Forms a ring outside circumference (1.00 of the radius is reference)
    static protected final double MAJOR_GRID_ANCOR = .33;//Scale of 0 to 1 used to scale gridlines from within and without the circle
    static protected final double MINOR_GRID_ANCOR = .66;//Scale of 0 to 1 used to scale gridlines from within and without the circle
    /* This flag indicates that this is a RADIUS axis */
    protected	boolean		m_bRadiusAxis;
    /* This indicates that this is a RADIUS axis and the scale points from */
    /* 6 o'clock to 3 o'clock */
    private boolean m_bVertScale;
    private Dimension m_frameDimVC;
    private Point m_centerFramePosVC;

    public CircularAxisObj(Perspective perspective, Access access, AxisTemplate axisTemplate, MinMaxObj minMaxObj, boolean logarithm, boolean bVertScale, int axisType, int side, boolean bRadiusAxis) {
    	super(perspective, access, axisTemplate, minMaxObj, logarithm, axisType, side);
        this.m_bRadiusAxis = bRadiusAxis;
        this.m_bVertScale = bVertScale;
        initVariables();
    }

    /**
	 * This is the "Radial Type" constructor where this axis does *NOT* have a minMax object to pass in.
	 * @param perspective	The view component to use to replace IDs with colors.
	 * @param access		The data to chart.
	 * @param axisTemplate	The axis template object to use.
	 * @param isY1Axis		True for the Y1 axis.
	 * @param axisID		This is the ID of which axis this object represents.
	 * @param side			This is not really use for Circular but needed because base class is shared
	 * @param isRadiusAxis	This flag indicates that this is a RADIUS axis
	 */
    public CircularAxisObj(Perspective perspective, Access access, AxisTemplate axisTemplate, boolean isY1Axis, int axisID, int side, boolean isRadiusAxis) {
        // This constructor has no MinMaxObj; 9 and !isY1Axis are passed straight to the base
        // class, and the scale is never vertical.
        super(perspective, access, axisTemplate, 9, !isY1Axis);
        this.m_bRadiusAxis = isRadiusAxis;
        this.m_bVertScale = false;
        initVariables();
    }
	@Override
	protected void calcMajorTickLine(double shift)
	{
	}
	@Override
	protected void calcMinorTickLine(double shift)
	{
	}
	@Override
	protected void adjustTitlePosPass1(int iAxis, List<Rectangle> labelSizes, Rectangle title)
	{
		Rectangle labelRect;
		if (title != null && m_bRadiusAxis) {//if we have room available for the title
			// With more than one label rectangle, the second one is used as the reference for
			// positioning.
			if ( labelSizes.size() == 1)
				labelRect = labelSizes.get(0);
			else
				labelRect = labelSizes.get(1);
			if ( m_bVertScale ) {
				if ( iAxis == 0) {
					// Vertical scale: the title is shrunk to end where the labels start and is
					// moved left with a 50 VC gap (iAxis 0). Otherwise it starts 50 VC after the
					// labels end.
					title.width = labelRect.x - title.x;
					title.x = labelRect.x - title.width - 50;//50 is just a fudge factor to space the title from the labels
				}
				else {
					title.width = (title.x + title.width) - (labelRect.x + labelRect.width);
					title.x = labelRect.x + labelRect.width + 50;//50 is just a fudge factor to space the title from the labels
				}
			}
			else {
				if ( iAxis == 0) {
					// Horizontal scale: the title is stacked directly above (iAxis 0) or below the
					// label row.
					title.y = labelRect.y - title.height;
				}
				else {
					title.y = labelRect.y + labelRect.height;
				}
			}
		}
	}
	@Override
	protected void adjustTitlePosPass2(IdentObj iObjTitle, int iPlace, Rectangle titleRect, Dimension maxDim)
	{
		// Clamps the title to maxDim. For place 0 the right (or bottom) edge stays fixed and the
		// rectangle shrinks toward it; for place 1 the left (or top) edge stays.
		if ( m_bVertScale ) {
			if (iPlace == 0) {
				int oldx = titleRect.x + titleRect.width;
				titleRect.width = Math.min(titleRect.width, maxDim.width);
				titleRect.x = oldx - titleRect.width;
			}
			else
				titleRect.width = Math.min(titleRect.width, maxDim.width);
		}
		else {
			if (iPlace == 0) {
				int oldy = titleRect.y + titleRect.height;
				titleRect.height = Math.min(titleRect.height, maxDim.height);
				titleRect.y = oldy - titleRect.height;
			}
			else
				titleRect.height = Math.min(titleRect.height, maxDim.height);
		}
	}
    /**
     * Sets up the frame geometry and calculates the axis.
     */
	@Override
	public void calc() {
        // The frame size and center must be refreshed before super.calc(), because the grid, label
        // and body calculations it drives all read m_frameDimVC and m_centerFramePosVC.
        initAxis();
        
        super.calc();
        
        //is it a numeric axis where zero line should be shown ?
        if (isNumericAxis()
                && m_Perspective.getDisplay(m_template.getZeroLine())
                && isZeroInRange())
            calcZeroLine();
        
    }
    /**
	 * Tell the detective engine what to do to calculate the axis body
	 */
	public void calcAxisBody()
	{
		BlackBoxObj bbObj;
		if ( !m_Perspective.getDisplay(m_template.getBody()))
			return;
		if ( m_Perspective.getJGraphType().isPolar() )
			bbObj = new BlackBoxObj(m_Perspective, Identity.O1AxisLine);
		else
			if ( m_Perspective.getJGraphType().isPolar())
				bbObj = new BlackBoxObj(m_Perspective, Identity.X1AxisLine);
			else
				bbObj = new BlackBoxObj(m_Perspective, m_template.getBody());
		if (this.m_bRadiusAxis == true)
		{
			Point plotPt1 = new Point(0,0);//init
			Point plotPt2 = new Point(0,0);//init
			double dAngle;
			if ( m_template.getAxis().getObjectID() == Identity.Y1Axis.getObjectID() )
				dAngle = RELATIVE_Y1AXIS_BODY_ANGLE;
			else
				dAngle = RELATIVE_Y2AXIS_BODY_ANGLE;
			// The body runs from the center (radius 0) to the frame edge (radius 1) at a fixed
			// relative angle, chosen by whether this is the Y1 axis.
			AxisUtils.polarToCartesian(plotPt1,getAngleFromRelAngle(dAngle), 0,m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
			AxisUtils.polarToCartesian(plotPt2,getAngleFromRelAngle(dAngle), 1,m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
			(new Java2DLine(m_Perspective)).createLine(m_template.getZeroLine(),
				m_template.getZeroLine(), plotPt1.x, plotPt1.y, plotPt2.x, plotPt2.y,bbObj, null,
				m_Perspective.getLineWidth(m_template.getBody())); 
		} else {
			// no axis body oval when viewing through the PG SDK
			if(m_Perspective.getUsePGSDKViewing()) return;
			// The angular axis body is the full frame ellipse, centered on the frame center.
			DrawFactory.createOval(m_Perspective.getDetectiv(), m_template.getZeroLine(),
			        		m_centerFramePosVC.x - m_frameDimVC.width/2,
			        		m_centerFramePosVC.y - m_frameDimVC.height/2,
			        		m_frameDimVC.width,
			        		m_frameDimVC.height,
			        		bbObj, null, true);
		}

	}
	@Override
	protected void calcMajorGridLine(IdentObj iObjLine, double relValue, IBlackBox blackBoxObj)
	{
		calcLineOnFrame(m_Perspective.getGridStyle(m_template.getMajor()), relValue, iObjLine
				, blackBoxObj, m_Perspective.getLineWidth(m_template.getMajor()), MAJOR_GRID_ANCOR);
	}
	@Override
	protected void calcMinorGridLine(IdentObj iObjLine, double relValue, IBlackBox blackBoxObj)
	{
		calcLineOnFrame(m_Perspective.getGridStyle(m_template.getMinor()), relValue, iObjLine
				, blackBoxObj, m_Perspective.getLineWidth(m_template.getMinor()), MINOR_GRID_ANCOR);
	}
	protected void calcZeroLine()
	{
        assert(isNumericAxis());
        BlackBoxObj blackBoxObj;
        blackBoxObj = new BlackBoxObj(m_Perspective, m_template.getZeroLine());
		if (m_bRadiusAxis == true)
		{
			// The zero line on the radius axis is the circle at the relative position of value 0.
			Rectangle rect = getValueOval(getValueRelCoord(0));
			DrawFactory.createOval(m_Perspective.getDetectiv(), m_template.getZeroLine(), 
							rect.x, 
							rect.y, 
							rect.width, 
						    rect.height,
							blackBoxObj, null, true);
		} else {
			Point plotPt2 = new Point(0,0);//init
			// The zero line on the angular axis is a spoke from the center to the frame edge at
			// the angle of value 0.
			AxisUtils.polarToCartesian(plotPt2, getValueCoord(0), 1,m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
			(new Java2DLine(m_Perspective)).createLine(m_template.getZeroLine(),
				m_template.getZeroLine(), m_centerFramePosVC.x, m_centerFramePosVC.y, plotPt2.x, plotPt2.y,blackBoxObj, null,
				m_Perspective.getLineWidth(m_template.getZeroLine())); 
		}
	}
	/**
	 * Not implemented; does nothing.
	 * @param ptCart	The cartesian point
	 * @param dAngle	The angle of the polar coordinate
	 * @param dRadius	The radius of the polar coordinate
	 */
	public static void cartesianToPolar(Point ptCart, Double dAngle, Double dRadius)
	{
	}	
	@Override
	protected boolean doDisplayOnCalc()
	{
		// Always calculated for display; setDisplayOnCalc has no effect.
		return true;
	}
	public void setDisplayOnCalc(boolean fDisplay)
	{
		//noop
	}
	/**
	 * Validates the scale formatting
	 * @return	True if the scale is vertical (6 to 3) and false if horizontal (0 to 9)
	 */
	public boolean isVertical()
	{
		return m_bVertScale;
	}
	private double getAngleFromRelAngle(double dRelAngle)
	{
		// Maps a relative position (0..1 around the circle) to degrees: 0 becomes 90 (straight
		// up), 0.25 becomes 180, then the pie rotation is added. Only one wrap is applied, so the
		// result stays in (0, 360] only while the rotation is at most 270. Exactly 360 is kept,
		// not turned into 0; for example, relative 0.75 with no rotation gives 360.
		double dAngle = 360*dRelAngle + 90;//convert rel coord to angle if horiz (90 degrees cause angle starts vertically up)
		//apply counter-clockwise to the start
		dAngle = dAngle + m_Perspective.getPieRotate();
		if (dAngle > 360)//handle wraparounds
			dAngle = dAngle - 360;
		return dAngle;
	}
	public int getAxisSide() {
		return m_Perspective.getAxisSide(m_template.getAxis());
	}
	@Override
	protected boolean isAxisLabelVisible(int iSide)
		{
			return true;
		}
	public double getBaseCoord()
	{
        // Only valid on numeric axes; the ordinal variants below throw instead.
        assert(isNumericAxis());
		if (m_bRadiusAxis == true)
			return getBaseRelCoord();
		return getAngleFromRelAngle(getBaseRelCoord());
	}
	public double getCenterCoord(int group)
	{
        if (isNumericAxis())
            throw new RuntimeException("Ordinal method called by numerical axis");
		if (m_bRadiusAxis == true)
			return getCenterRelCoord(group);
		// With a single group, the start angle is returned instead of the group center.
		if (m_numGroups > 1) {
			return getAngleFromRelAngle(getCenterRelCoord(group));
		}
		else {
			double angle = getAngleFromRelAngle((double)0);
			return angle;
		}
	}
	public int getGroupAboveCoord(int group) {
        // Ordinal-only query: always 0 on an ordinal axis, and a numeric axis throws.
        if (!isNumericAxis())
            return 0;
        else
            throw new RuntimeException("Ordinal Axis method call on numerical axis");
	}
	public int getGroupBelowCoord(int group) {
        if (!isNumericAxis())
            return 0;
        else
            throw new RuntimeException("Ordinal Axis method call on numerical axis");
	}
	public double getHighCoord(int group, int series)
	{
        if (isNumericAxis())
            throw new RuntimeException("Ordinal method called by numerical axis");
		if (m_bRadiusAxis == true)
			return getHighRelCoord(group, series);
		if (m_numGroups > 1) {
			// The angle is derived from series / m_numGroups, not from group; with one group or
			// fewer, the start angle (relative 0) is returned.
			double angle = getAngleFromRelAngle((double)(series)/m_numGroups);
			return angle;
		}
		else {
			double angle = getAngleFromRelAngle((double)0);
			return angle;
		}
	}
	@Override
	protected void getLabelAndTitlePos(int axisSide, int numTicks, List<Rectangle> retCoordLabelSizes, List<Double> ticks, List<Integer> retJustifyDirections, Rectangle titleRect, boolean bAutoWrap, int titleFudge, int axisLabelFudge,int valueLabelFudge, ITextStyle labelStyle)
	{
		int maxFontHeight = 0;
		Integer justifyDir = null;
		Rectangle requiredRect = null;
		Rectangle areaRect = getSpaceAvailable(axisSide, m_Perspective.getVC());//Get the space available for quickie calcs
		int[] coords = new int[numTicks];
		if (m_bRadiusAxis == true) {
			Point plotPt = new Point(0,0);//init
			double value;
			if (titleRect != null)
			{
				// The font height budget is one third of the available band, capped at 2300 VC
				// units. It also sets how far the far-side title is inset.
				if ( m_bVertScale) 
					maxFontHeight = Math.min(areaRect.width/3,2300);
				else
					maxFontHeight = Math.min(areaRect.height/3,2300);
			}
			else maxFontHeight = 0;
			for (int i = 0; i < numTicks; i++)
			{
				value = ticks.get(i).doubleValue();
				if ( m_bVertScale) {
					// Angle 90 puts the ticks along the vertical radius, so y varies; angle 0 uses
					// the horizontal radius, so x varies.
					AxisUtils.polarToCartesian(plotPt, 90,value,m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
					coords[i] = plotPt.y;
				}
				else {
					AxisUtils.polarToCartesian(plotPt, 0,value,m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
					coords[i] = plotPt.x;
				}
			}
			// Tick spacing in VC units, taken from the first two ticks only. This needs numTicks
			// >= 2 and evenly spaced ticks; each label slot is one delta wide and centered on its
			// tick.
			int delta = Math.abs(coords[1] - coords[0]);
			if ( axisSide == 0)
				if (m_bVertScale)
					justifyDir = new Integer(5);
				else
					justifyDir = new Integer(3);
			else
				if (m_bVertScale)
					justifyDir = new Integer(1);
				else
					justifyDir = new Integer(7);
			for (int i = 0; i < numTicks; i++)
				retJustifyDirections.add(i, justifyDir);
			for (int i = 0; i < numTicks; i++)
			{
				if ( m_bVertScale)
					requiredRect = new Rectangle(areaRect.x, coords[i] - (delta/2), areaRect.width, delta);
				else
					requiredRect = new Rectangle(coords[i] - (delta/2), areaRect.y, delta, areaRect.height);
				retCoordLabelSizes.add(i, requiredRect);
			}
		} else {
			Dimension vcSize = m_Perspective.getVC().getVirtDimension();
			Point plotPt = new Point(0,0);//init
			double value;
			double widthHeightMultiplier = 1.0;
			//polar and radar labels sit a little outside the frame
			if (m_Perspective.getJGraphType().isPolar() || m_Perspective.getJGraphType().isRadarType()) {
				// A radius of 1.10 places polar and radar labels 10% beyond the frame
				// circumference.
				widthHeightMultiplier = 1.10;//just gives an offset to place label
			}

			for (int i = 0; i < numTicks; i++)
			{
				value = getAngleFromRelAngle(ticks.get(i).doubleValue());
				AxisUtils.polarToCartesian(plotPt, value,widthHeightMultiplier,m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
				// The angle is split into bands (within 5 degrees of 0/360, then 80, 100, 175,
				// 185, 260, 280). Each label rectangle runs from the plotted point out to the
				// virtual-coordinate edge on the label's outward side. Near the axis-aligned
				// angles, it is centered on the point with twice the smaller distance to the
				// opposite edges. The code treats the virtual area as centered on the origin,
				// spanning -width/2 to width/2.
				if ((value > 360 - 5) || (value < 5)) {
					requiredRect = new Rectangle(plotPt.x, 
											plotPt.y - Math.min(vcSize.height/2-plotPt.y, vcSize.height/2+plotPt.y), 
											vcSize.width/2 - plotPt.x,
											2*Math.min(vcSize.height/2-plotPt.y, vcSize.height/2+plotPt.y));
					// The justify direction matches the band, so the text grows away from the
					// frame.
					justifyDir = new Integer(1);
				}
				else if (value  < 80) {
					requiredRect = new Rectangle(plotPt.x, 
												plotPt.y, 
												vcSize.width/2 - plotPt.x,
												vcSize.height/2 - plotPt.y);
					justifyDir = new Integer(8);
				}
				else if (value  < 100) {
					requiredRect = new Rectangle(plotPt.x - Math.min(vcSize.width/2-plotPt.x, vcSize.width/2+plotPt.x), 
										plotPt.y, 
										2*Math.min(vcSize.width/2-plotPt.x, vcSize.width/2+plotPt.x),
										vcSize.height/2 - plotPt.y);
					justifyDir = new Integer(7);
				}
				else if (value < 175) {
					requiredRect = new Rectangle(-vcSize.width/2, 
										plotPt.y, 
										vcSize.width/2 + plotPt.x,
										vcSize.height/2 - plotPt.y);
					justifyDir = new Integer(6);
				}
				else if (value < 185) {
					requiredRect = new Rectangle(-vcSize.width/2, 
										plotPt.y - Math.min(vcSize.height/2-plotPt.y, vcSize.height/2+plotPt.y), 
										vcSize.width/2 + plotPt.x,
										2*Math.min(vcSize.height/2-plotPt.y, vcSize.height/2+plotPt.y));
					justifyDir = new Integer(5);
				}
				else if (value  < 260) {
					requiredRect = new Rectangle(-vcSize.width/2, 
										-vcSize.height/2, 
										vcSize.width/2 + plotPt.x,
										vcSize.height/2 + plotPt.y);
					justifyDir = new Integer(4);
				}
				else if (value  < 280) {
					requiredRect = new Rectangle(plotPt.x - Math.min(vcSize.width/2-plotPt.x, vcSize.width/2+plotPt.x), 
											-vcSize.height/2, 
											2*Math.min(vcSize.width/2-plotPt.x, vcSize.width/2+plotPt.x),
											vcSize.height/2 + plotPt.y);
					justifyDir = new Integer(3);
				}
				else {
					requiredRect = new Rectangle(plotPt.x, 
									-vcSize.height/2, 
									vcSize.width/2 - plotPt.x,
									plotPt.y + vcSize.height/2);
					justifyDir = new Integer(2);
				}
				retJustifyDirections.add(i, justifyDir);
				retCoordLabelSizes.add(i, requiredRect);
			}
		}
		if ( titleRect != null) {
			if (m_bRadiusAxis) {
				// The title spans all label slots: numTicks * delta, starting half a slot before
				// the lowest tick coordinate.
				int delta = Math.abs(coords[1] - coords[0]);
				if ( m_bVertScale) {
					titleRect.y = Math.min(coords[0],coords[numTicks-1]) - (delta/2);
					titleRect.height = numTicks * delta;
					titleRect.width = areaRect.width;
					if ( axisSide == 0) {
						titleRect.x = areaRect.x;
					}
					else {
						titleRect.x = areaRect.x + areaRect.width - maxFontHeight;
					}
				}
				else {
					titleRect.x = Math.min(coords[0],coords[numTicks-1]) - (delta/2);
					titleRect.width = numTicks * delta;
					titleRect.height = areaRect.height;
					if ( axisSide == 0) {
						titleRect.y = areaRect.y;
					}
					else {
						titleRect.y = areaRect.y + areaRect.height - maxFontHeight;
					}
				}
			} else {
				VC vc = m_Perspective.getVC();
				// The angular-axis title is centered horizontally on the frame, as wide as twice
				// its smaller distance to the left and right VC edges, and 2500 VC units tall.
				// Only the left side moves it, to one title height below the top.
				titleRect.setBounds(vc.getVirtCoords());
				int minSpace = Math.min(m_centerFramePosVC.x - vc.getMinX(), vc.getMaxX() - m_centerFramePosVC.x);
				titleRect.x = m_centerFramePosVC.x - minSpace;
				titleRect.width = minSpace << 1;
				titleRect.height = 2500;
				if ( axisSide == 0) {//if on the left then the top
					titleRect.y = vc.getMinY()+titleRect.height;
				}
			}
		}
	}
	public List<String> getLabels()
	{
		int numToAdd;
		if (isNumericAxis() == true) {
			return getNumericLabels();
		}
		else {
			int key;
			numToAdd = getNumLabels();
			List<String> groupLabels = new ArrayList<String>(numToAdd);
			GroupsEnumerator enumr = GroupsEnumerator.getIterator(m_Perspective, m_Access);
			while (enumr.hasNext()) {
				key = enumr.next();
				// Every enumerated key must be a valid group index. Labels are trimmed and kept in
				// enumeration order.
				assert(key >= 0 && key < m_Access.getNumTotalGroups());
				groupLabels.add(m_Perspective.getGroupLabel(key).trim());
			}
			return groupLabels;
		}
	}
	@Override
	protected Vector<IdentObj> getLabelIdents() {
		if (isNumericAxis() == true) {
			return null;
		}
		else {
			int numberOfGroups = getNumLabels();
			Vector<IdentObj> groupNames = new Vector<IdentObj>(numberOfGroups);
			DataRange dataRange = m_Perspective.getViewableDataRangeSG();
			int startCol = dataRange.getColStart();
			int endCol = dataRange.getColStop();
			// One identity per viewable column, with both bounds inclusive; -3 is passed through
			// as given.
			for (int i = startCol; i <= endCol; i++) {
				groupNames.addElement(new IdentObj(-3, -3, i));
			}		
			return groupNames;
		}
	}
	public double getLowCoord(int group, int series)
	{
        if (isNumericAxis())
            throw new RuntimeException("Ordinal method called by numerical axis");
		if (m_bRadiusAxis == true)
			return getLowRelCoord(group, series);
		if (m_numGroups > 1) {
			return getAngleFromRelAngle((double)series / m_numGroups);
		}
		else {
			double angle = getAngleFromRelAngle((double)0);
			return angle;
		}
	}
	/**
	 * Validates whether to show a major grid line on the axis or not
	 * @return	True to show it and false if not
	 */
	@Override
	protected boolean getMajorGridDisplay(AxisTemplate axis)
	{
		return m_Perspective.getDisplay(axis.getMajor());
	}
	/**
	* Validates whether to show a minor grid line on the axis or not
	 * @return	True to show it and false if not
	 */
	@Override
	protected boolean getMinorGridDisplay(AxisTemplate axis)
	{
		return m_Perspective.getDisplay(axis.getMinor());
	}
	/**
	 * Validates whether to show a major tick on the axis or not
	 * @return	True to show it and false if not
	 */
	@Override
	protected boolean getMajorTickDisplay( AxisTemplate axis)
	{
		return m_Perspective.getDisplay(axis.getMajorTick());
	}
	/**
	 * Validates whether to show a minor tick on the axis or not
	 * @return	True to show it and false if not
	 */
	@Override
	protected boolean getMinorTickDisplay( AxisTemplate axis)
	{
		return m_Perspective.getDisplay(axis.getMinorTick());
	}
	/**
	 * Helper method to return the space available for an axis in the current detective engine
	 * @param iSide The side of the axis to check (left/bottom[0], right/top[1])
	 */
	private Rectangle getSpaceAvailable(int iSide, VC vc)
	{
		Rectangle requiredRect;
		if (m_bRadiusAxis == true)
		{
			if ( iSide == 0 ) {//if on the left then the bottom
				if ( m_bVertScale)
					requiredRect = new Rectangle(m_centerFramePosVC.x - m_frameDimVC.width/2, m_centerFramePosVC.y, m_frameDimVC.width/2, m_frameDimVC.height/2);
				else
					requiredRect = new Rectangle(m_centerFramePosVC.x, m_centerFramePosVC.y - 300 - m_frameDimVC.height/2, m_frameDimVC.width/2, m_frameDimVC.height/2);
			}
			else {//on the right then the top
				if ( m_bVertScale)
					requiredRect = new Rectangle(m_centerFramePosVC.x, m_centerFramePosVC.y, m_frameDimVC.width/2, m_frameDimVC.height/2);
				else
					requiredRect = new Rectangle(m_centerFramePosVC.x, m_centerFramePosVC.y, m_frameDimVC.width/2, m_frameDimVC.height/2);
			}
		}
		else {
			// The angular axis has no side band; an empty rectangle is returned.
			requiredRect = new Rectangle(0,0,0,0);
		}
		return requiredRect;
	}
	/**
	 * Tell the title where to go
	 * @return	The direction the title should go
	 */
	@Override
	protected int getTitleRotation(AxisTemplate axis, int indx)
	{
		int titleDirection;
		// Only a vertical radius scale rotates its title. Side 0 keeps rotation 2 only if
		// configured, else 1; side 1 keeps 1 only if configured, else 2. All other cases are
		// unrotated (0).
		if ( (m_bRadiusAxis == true) && (indx == 0) && m_bVertScale ) {//if on the left then the bottom
			if ( m_Perspective.getTextRotation(axis.getTitle()) == 2 )
				titleDirection = 2;
			else
				titleDirection = 1;
		}
		else if ( (m_bRadiusAxis == true) && (indx == 1) && m_bVertScale ) {
			if ( m_Perspective.getTextRotation(axis.getTitle()) == 1 )
				titleDirection = 1;
			else
				titleDirection = 2;
		}
		else 
			titleDirection = 0;
		return titleDirection;
	}
	/**
	 * Calculates the raw value (from the original data set) on an axis based on a relative position
	 * @param dRelVal	The relative position for which to find the value for
	 */
	public double getValueCoord(double dRelVal)
	{
		// Radius axes return the relative position itself; angular axes convert it to degrees.
		if (m_bRadiusAxis == true)
			return getValueRelCoord(dRelVal);
		return  getAngleFromRelAngle(getValueRelCoord(dRelVal));
	}
	/**
	* Not supported; always returns 0.
	* @param pos	The coordinate
	*/
	public double getValueFromCoord(int pos)
	{
		return 0;
	}
	public Rectangle getValueOval(double dRelVal)
	{
		if (m_bRadiusAxis == true)
		{
			// The half size is computed with integer division before scaling. For example, width
			// 1001 and dRelVal 0.5 give 1001/2 = 500, an x offset of 250 and a width of 500. The
			// oval is centered on the frame center, so dRelVal 1 is the full frame ellipse.
			return new Rectangle((int)(m_centerFramePosVC.x - m_frameDimVC.width/2*dRelVal), 
			(int)(m_centerFramePosVC.y - m_frameDimVC.height/2*dRelVal), 
			(int)(2*m_frameDimVC.width/2*dRelVal), 
			(int)(2*m_frameDimVC.height/2*dRelVal));
		}
		else
			throw new RuntimeException("Radius method called by non Radius axis");
	}
	/**
	 * Reads the frame size and its center from the perspective.
	 */
	private void initAxis()
	{
		// The existing Dimension and Point are updated in place, so they must have been created by
		// initVariables in the constructor.
		Rectangle frameRect = m_Perspective.getFrameRect(false);
		m_frameDimVC.width = frameRect.width;
		m_frameDimVC.height = frameRect.height;
		m_centerFramePosVC.x = frameRect.x + frameRect.width/2;
		m_centerFramePosVC.y = frameRect.y + frameRect.height/2;
	}
	private void initVariables()
	{
		this.m_frameDimVC = new Dimension(0,0);
		this.m_centerFramePosVC = new Point(0,0);
	}
	/**
	 * Calculates a line on the axis according the form
	 * @param lineStyle			The gridline style gotten from the Perspective
	 * @param dPoint			Is the magnitude of the point where to draw the line (in relational terms)
	 * @param iObjLine			The IdentObj to use for this grid line
	 * @param blackBoxObj		The IBlackBox which this line is grouped under
	 */
	private void calcLineOnFrame(int lineStyle, double dPoint, IdentObj iObjLine, IBlackBox blackBoxObj, double lineWidth, double dAncorage) {
		double radius1, radius2;
		Point plotPt1 = new Point(0,0);//init
		Point plotPt2 = new Point(0,0);//init
		if (m_bRadiusAxis == true) {
			// On the radius axis, styles 0 and 1 draw a full concentric oval at the value. The
			// other styles draw a short tick across the axis line, TICKSIZE VC units to one or
			// both sides. Which side is used depends on the axis side and on style 2 versus 3;
			// axis side 2 or style 4 extends both ways.
			if (lineStyle == 0 || lineStyle == 1)
			{
				Rectangle rect = getValueOval(dPoint);
				DrawFactory.createOval(m_Perspective.getDetectiv(), iObjLine, 
					rect.x, 
					rect.y, 
					rect.width, 
					rect.height,
					blackBoxObj, null, true);
			} else {
				int axisSide = getAxisSide();
				if ( m_bVertScale) {
					// The 0.5 rounds to the nearest VC unit before truncation. dPoint scales half
					// the frame height, so 1 reaches the frame edge.
					plotPt1.y = plotPt2.y = (int)(0.5 + (m_centerFramePosVC.y + dPoint*(m_frameDimVC.height/2)));
					plotPt1.x = m_centerFramePosVC.x; 
					if (((axisSide == 0) && (lineStyle == 3)) || 
						((axisSide == 1) && (lineStyle == 2)) || 
						(axisSide == 2) || (lineStyle == 4)) {
							plotPt1.x = plotPt1.x - TICKSIZE;
					}
					plotPt2.x = m_centerFramePosVC.x; 
					if (((axisSide == 1) && (lineStyle == 3)) || 
						((axisSide == 0) && (lineStyle == 2)) || 
						(axisSide == 2) || (lineStyle == 4)) {
							plotPt2.x = plotPt2.x + TICKSIZE;
					}
				} else {
					plotPt1.x = plotPt2.x = (int)(0.5 + (m_centerFramePosVC.x + dPoint*(m_frameDimVC.width/2)));
					plotPt1.y = m_centerFramePosVC.y; 
					if (((axisSide == 0) && (lineStyle == 2)) || 
						((axisSide == 1) && (lineStyle == 3)) || 
						(axisSide == 2) || (lineStyle == 4)) {
							plotPt1.y = plotPt1.y + TICKSIZE;
					}
					plotPt2.y = m_centerFramePosVC.y; 
					if (((axisSide == 1) && (lineStyle == 2)) || 
						((axisSide == 0) && (lineStyle == 3)) || 
						(axisSide == 2) || (lineStyle == 4)) {
							plotPt2.y = plotPt2.y - TICKSIZE;
					}
				}	
				(new Java2DLine(m_Perspective)).createLine(iObjLine,
					iObjLine, plotPt1.x, plotPt1.y, plotPt2.x, plotPt2.y, blackBoxObj, null, lineWidth); 
			}
		} else {
			// On the angular axis, the line runs radially between radius1 and radius2, as
			// fractions of the frame radius. 0.95 and 1.05 give the tick ring just inside and
			// outside the circumference. Styles 0 and 1 start at the anchor, so major grid lines
			// reach from 0.33 and minor ones from 0.66 out to the edge.
			switch (lineStyle) {
				case 4:
					radius1 = 0.95;
					radius2 = 1.05;
					break;
				case 2:
					radius1 = 0.95;
					radius2 = 1;
					break;
				case 3:
					radius1 = 1;
					radius2 = 1.05;
					break;
				case 1:
					radius1 = dAncorage;
					radius2 = 1.05;
					break;
				default:
					radius1 = dAncorage;
					radius2 = 1;
			}
			double value = getAngleFromRelAngle(dPoint);
			AxisUtils.polarToCartesian(plotPt1, value, radius1, m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
			AxisUtils.polarToCartesian(plotPt2, value, radius2, m_frameDimVC,m_centerFramePosVC,m_Perspective.getVC());
			(new Java2DLine(m_Perspective)).createLine(iObjLine,
				iObjLine, plotPt1.x, plotPt1.y, plotPt2.x, plotPt2.y,blackBoxObj, null,
					lineWidth); 
		}
	}
}
