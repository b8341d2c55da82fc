/*
 * Maps ratios along one chart axis onto a stretch of virtual coordinates (origin plus ratio times
 * length), then turns those values into 3D points on the chart cube and projects them to 2D
 * through the chart. During calc it records gridline positions in virtual coordinates. Later,
 * getLabelAndTitlePos projects each label coordinate, measures the projected axis angle and its
 * angle to a wall center, and from those picks an alignment and a bounding rectangle for every
 * label. calc must run before the grid callbacks, because it creates the lists they append to. The
 * label points and the widest label index from the last layout pass are kept for the getters.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.MinMaxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Axis for the 3D chart; label layout is deferred until the engine has the cube size and
 * projection ready.
 */
class Axis3DObj extends RelativeAxisObj implements IOrdinalAxis, IAxis3D
{
    /**
     * Pseudo-quadrant codes returned by getAxisPseudoQuadrant; each one selects a different label
     * rectangle layout in getLabelAndTitlePos.
     */
    private static final int ANGLE_HORZ     			= 1;
    private static final int ANGLE_VERT     			= 2;
    private static final int ANGLE_QUAD_1_A 			= 3;
    private static final int ANGLE_QUAD_1_B 			= 4;
    private static final int ANGLE_QUAD_2_A 			= 5;
    private static final int ANGLE_QUAD_2_B 			= 6;

    /**
     * Gap in virtual units between a projected label point and its rectangle, used only in the
     * horizontal and vertical layouts.
     */
    private static final int LABEL_DISTANCE				= 300;
    
    //-------------------------------------------------------------
    // Data members
    //-------------------------------------------------------------
    
    private JChart_3D m_chart;

    /*package for subclass use*/ protected boolean 	m_bVertScale;

    /*package for subclass use*/ protected int 		m_axisLengthVC;
    /*package for subclass use*/ protected int 		m_axisOrgVC;
    
    /**
     * Gridline positions in virtual coordinates, each computed as origin plus ratio times length;
     * replaced with empty lists on every calc.
     */
    private List<Double>					m_majorGridPos;
    private List<Double>					m_minorGridPos;
    /**
     * Black box and ident from the most recent gridline call; each accepted call overwrites the
     * previous one.
     */
    private IBlackBox						m_minorGridBB;
    private IBlackBox						m_majorGridBB;
    private IdentObj						m_majorGridId;
    private IdentObj						m_minorGridId;
    private Rectangle						m_rTitleFrame;
    /**
     * Copy of the projected label points from the last getLabelAndTitlePos call; null before the
     * first call.
     */
    private Point[] 						m_pt2dLabelPositions;
    /**
     * Index of the widest label rectangle from the last layout; kept as is if no rectangle has
     * positive width.
     */
    private int								m_maxLabelIndex = 0;


    //-------------------------------------------------------------
    // Constructors and Init methods
    //-------------------------------------------------------------
    /**
     * constructor
     */
	Axis3DObj(		JChart_3D 				chart, 
					Perspective 			persp,
					Access 					access, 
					AxisTemplate 			axis, 
					int 					objID, 
					int 					labelSize,
					boolean					bIsNumeric,
					int						axisOrgVC,
					int 					axisLengthVC)
	{
		// Delegates with numGroups 0 and numSeries 100.
		this(	chart, persp, access, axis, objID, labelSize,
				bIsNumeric, 0, 100, axisOrgVC, axisLengthVC);
	}
	
	/**
	 * constructor
	 */
	private Axis3DObj(		JChart_3D 				chart, 
							Perspective 			persp,
							Access 					access, 
							AxisTemplate 			axis, 
							int 					objID, 
							int 					labelSize,
							boolean					bIsNumeric,
							int						numGroups,
							int 					numSeries, 
							int 					axisOrgVC, 
							int 					axisLengthVC)
	{
	    super(persp, access, axis, objID, bIsNumeric, numGroups, numSeries);

	    m_axisLengthVC				= axisLengthVC;
	    m_axisOrgVC					= axisOrgVC;
	    m_chart                     = chart;
	    m_rTitleFrame				= null;

	    
	    // Only this constructor sets the flag explicitly; the field default is also false.
	    m_bVertScale 	= false;
	    // With this flag true, calcLabels forwards to the superclass instead of throwing.
	    m_bDelayCalcLabels = true;    //for 3D, labels are calculated later on in engine!
	}

    /**
     * constructor
     */
	Axis3DObj(		JChart_3D 				chart, 
					Perspective 			persp,
					Access 					access, 
					AxisTemplate 			axis, 
					MinMaxObj				minMax,
					int 					labelSize,
					boolean					bIsNumeric,
					int						numGroups,
					int 					numSeries, 
					int 					axisOrgVC, 
					int 					axisLengthVC)
	{
	    super(persp, access, axis, minMax, bIsNumeric, numGroups, numSeries);

	    m_axisLengthVC				= axisLengthVC;
	    m_axisOrgVC					= axisOrgVC;
	    m_chart                     = chart;
	    m_rTitleFrame				= null;
	    
	    m_bDelayCalcLabels = true;    //for 3D, labels are calculated later on in engine!
	}
	
    /**
     * Adjusts the given title rectangle to fit in the area occupied by the axis
     * Axis 3D need to handle the pass 1 differently
     * @param side	the sides as defined for DEFAULT_TITLE_POSITION etc.
     * @param lblData
     * @param titleRect
     */
    protected void adjustTitlePosPass1(int side, List<Rectangle> lblData, Rectangle titleRect)
    {}
    
    /**
     * Adjusts the given title rectangle to fit in the area occupied by the axis
     * Axis3D has to define where to place the title depending on which axis it is
     * @param objID The identifier for which axis the title is associated
     * @param	side	The sides as defined for DEFAULT_TITLE_POSITION etc.
     * @param rect
     * @param	dimTitle
     */
	protected void adjustTitlePosPass2(IdentObj objID, int side, Rectangle rect, Dimension dimTitle) 
	{
		// Shrinks rect to the title size and anchors it by axis object ID, e.g. rect
		// (0,0,1000,400), title 200x50, ID 6 with side 1 gives (800,350,200,50); side 0 keeps x at
		// 0. ID 8 keeps y and moves x to the far edge, ID 9 keeps the origin, and other IDs leave
		// rect unchanged.
		switch (objID.getObjectID())
		{
		case 6:
			if (side == 0)
			{
				rect.width = dimTitle.width;
				rect.y  += rect.height - dimTitle.height;
				rect.height = dimTitle.height;
			}
			else
			{
				rect.x += rect.width - dimTitle.width;
				rect.width = dimTitle.width;
				rect.y  += rect.height - dimTitle.height;
				rect.height = dimTitle.height;
			}
		    break;

		case 8:
			rect.x += rect.width - dimTitle.width;
			rect.width = dimTitle.width;
			rect.height = dimTitle.height;
		    break;

		case 9:
			rect.width = dimTitle.width;
			rect.height = dimTitle.height;
		    break;

	    default:
			break;
		}
	}

    public void calc ()
    {
        // Fresh lists on each calc, so gridline positions from an earlier calculation do not pile
        // up.
        m_majorGridPos = new ArrayList<Double>(1);
        m_minorGridPos = new ArrayList<Double>(1);
        super.calc();
    }

    public void calcLabels ()
    {
    	// Guards against being called unless delayed label calculation is enabled; the
    	// constructors always enable it.
    	if (m_bDelayCalcLabels)
    	{
    		super.calcLabels();
    	}
    	else
    	{
    		throw new RuntimeException("call calcLabels only is the calclabel has been delayed (3D charts)");
    	}
    }

    /**
     * No axis body is computed for the 3D axis.
     */
    public void calcAxisBody ()
    {
    }
    
    protected void calcMajorGridLine (IdentObj id, double dRatio, IBlackBox bb)
    {
        // Example: origin 1000, length 8000, ratio 0.25 gives 3000; major gridlines are stored
        // whatever the ratio.
        m_majorGridPos.add(new Double(m_axisOrgVC + dRatio * m_axisLengthVC));
        m_majorGridBB = bb;
        m_majorGridId = id;
    }

    protected void calcMinorGridLine (IdentObj id, double dRatio, IBlackBox bb)
    {

        // Minor gridlines whose ratio FP.between rejects for the 0..1 range are dropped, along
        // with their black box and ident.
        if(FP.between(dRatio, 0.0, 1.0))
        {
            m_minorGridPos.add(new Double(m_axisOrgVC + dRatio * m_axisLengthVC));
            m_minorGridBB = bb;
            m_minorGridId = id;
        }
    }

    /**
     * Tick lines are not recorded; the tick display getters below also return false.
     */
    protected void calcMajorTickLine (double dRatio)
    {  
    }

    protected void calcMinorTickLine (double dRatio)
    {
    }

    /**
     * Always true, and the setter below ignores its argument.
     */
    protected boolean doDisplayOnCalc()
    {
        return true;
    }

    public void setDisplayOnCalc(boolean doDisplayOnCalc)
    {
    }

    
    /**
     * returns true if the axis is a vertical dual axis
     */
    public boolean isVertical ()
    {
        return m_bVertScale;
    }
    
    /**
     * returns the axis of the axis (0 = X, 1 = Y, 2= Z)
     * 
     * @return
     */
    private int getAxis()
    {
    	int axis = 0; 
    	
    	// Maps the template's axis object ID to an axis index: 0 to 1, 5 to 2, 6 to 0; any other
    	// ID gives 0.
    	switch(m_template.getAxisObjID())
    	{
    	case 0:
    		axis = 1;
    		break;
    	case 5:
    		axis = 2;
    		break;
    	case 6:
    		axis = 0;
    		break;
    	default:
    		break;
    	}
    	return axis;    	
    }
    
    
    /**
     * Returns the quadrant for a given angle. if axis is flipped (value axis for example)
     * use bFlippedSides to inverse the quads (side a=> side b, b=>a)
     * 
     * @param angle
     * @param bFlippedSides true if the quadrant sides must be flipped
     * @return
     */
	private int getAxisPseudoQuadrant(int angle, boolean bFlippedSides)
	{

		// Angles below 10 or above 170 count as horizontal. Example: angle 45 gives QUAD_1_B, or
		// QUAD_1_A when flipped (45 < 80); angle 120 gives QUAD_2_A, or QUAD_2_B when flipped (120
		// is not below 99); 81 to 99 is always vertical.
		int quad = ANGLE_HORZ;

		if(angle >= 10 && angle <= 170)
		{
			if (angle > 80 && angle < 100)
				quad = ANGLE_VERT;
			else if ((angle < (bFlippedSides? 80: 20)))
				quad = ANGLE_QUAD_1_A;
			else if (angle < 90)
				quad = ANGLE_QUAD_1_B;
			else if (angle < (bFlippedSides? 99: 170))
				quad = ANGLE_QUAD_2_A;
			else
				quad = ANGLE_QUAD_2_B;
		}
		return quad;
	}

	
    /**
     * Returns the side for the axis: the X axis uses the default side,
     * the Y axis the side configured in the perspective and the Z axis
     * the flipped side
     * @return
     */
    public int getAxisSide()
    {
    	int side = 0;
    	
    	// getAxis returns only 0, 1 or 2, so the default branch is not reached.
    	switch (getAxis())
    	{
    	case 0:
    		side = 0;
    		break;
    	case 1:
    		side = m_Perspective.getAxisSide(m_template.getAxis());
    		break;
    	case 2:
    		side = 1;
    		break;
    	default:
    		side = 0;		
    		break;
    	}
    	return side;
    }
    
    protected boolean isAxisLabelVisible(int sideId)
    {
    	// Asks the chart whether this axis index is visible on the given side.
    	return m_chart.isAxisVisible(getAxis(), sideId);	
    }
   
    
    /**
     * Returns the angle between horizontal and the vector linking centers
     * of the axis and of its respective wall
     * 
     * @param side
     * @param ort
     * @param wall
     * @return
     */
    private int getAxisToWallAngle(int side, int ort, Point wall)
    {    	
   		// Midpoint of the axis, projected at ratio 0 and ratio 1.
   		Point pt1 = getPointPosition(side, ort, 0);
   		Point pt2 = getPointPosition(side, ort, 1);    
   		
   		Point ptAxis = new Point(Math.min(pt2.x,pt1.x) + Math.abs(pt2.x-pt1.x)/2,
   								Math.min(pt2.y, pt1.y) + Math.abs(pt2.y-pt1.y)/2);  
        
   		int dx = wall.x - ptAxis.x;
   		int dy = wall.y - ptAxis.y;
   		// atan gives -90..90 degrees, and the adjustments map this into 0..360, e.g. dx -10, dy 10
   		// gives -45+180 = 135; dx 10, dy -10 gives 315. If dx or dy is zero no adjustment applies,
   		// so dx 0 with dy negative stays at -90.
   		int angle = FP.round(Math.atan(1.0*dy/dx) * (180.0 / Math.PI));
   		if(dx < 0 && dy > 0)
   			angle += 180;
   		else if (dx < 0 && dy < 0)
   			angle += 180;
   		else if (dx > 0 && dy < 0)
   			angle += 360;
   		return angle;
    }
   
    
	/**
	 * Returns the angle of the axis (perspected)
	 * 
	 * @param side
	 * @param ort
	 * @return
	 */
	private int getAxisAngle(int side, int ort)
	{
		Point pt1 = getPointPosition(side, ort, 0);
		Point pt2 = getPointPosition(side, ort, 1);
		double dX = pt2.x - pt1.x;
		// atan2 gives -180..180, and the loops fold this into (0,180]: -30 becomes 150, 45 stays
		// 45, and a flat axis at 0 becomes 180, which counts as horizontal.
		int angle = FP.round(Math.atan2(pt2.y - pt1.y, dX) * (180.0 / Math.PI));
		while (angle < 180)
			angle += 180;
		while (angle > 180)
			angle -= 180;
		return angle;
	}
    
    
    /**
     * Valid only after getLabelAndTitlePos has run.
     */
    public int getMaxWidthLabelIndex()
    {
    	return m_maxLabelIndex;
    }
        
    
    /**
     * Return the list of points corresponding to the axis labels position
     * These points are used to position the axis labels
     * @return
     */
    public Point[] get2DLabelPositions()
    {
    	return m_pt2dLabelPositions;
    }
    
    
    protected void getLabelAndTitlePos(							int   						side,
	          													int   						numLabels,
	          													List<Rectangle>				labelSizes,
	          													List<Double>				labelCoords,
	          													List<Integer>				labelAlign,
	          													Rectangle					titleRect,
	          													boolean 					bTallDesign,
	          													int   						labelSize,
	          													int   						labelGap,
	          													int   						labelRotHalfPI,
	          													ITextStyle					labelStyle)
    {

    	Point[] pts = null;
    	int axis = getAxis();
    	
    	// labelCoords holds ratios along the axis; each one is projected to a 2D point.
    	pts = getLabelPosition2d(side, axis, numLabels, labelCoords);
    	// copy the points for future use
    	m_pt2dLabelPositions = new Point[pts.length];
    	// Kept so get2DLabelPositions can return the points after this call.
    	System.arraycopy(pts, 0, m_pt2dLabelPositions, 0, pts.length);
    	
    	// Reads pts[0] or the last point, so numLabels must be at least 1; the result is that x
    	// offset by 16000, and axis 2 uses the negated x.
    	switch(axis)
    	{
    	case 0:
    		m_maxLabelSize = 16000+pts[0].x;
    		break;
    	case 1:
    		m_maxLabelSize = 16000+pts[pts.length-1].x;
    		break;
    	case 2:
    		m_maxLabelSize = 16000-pts[pts.length-1].x;
    		break;
    	}
	    int alignID = 0;

    	// bTallDesign is passed as the flip flag, which moves the 1_A/1_B and 2_A/2_B boundaries.
    	int angle = getAxisAngle(side, axis);
    	int angleAxisToWall = getAxisToWallAngle(side, axis,  getWallCenter(axis, m_chart.getCubeSize()));
    	
    	int quad = getAxisPseudoQuadrant(angle, bTallDesign);
    	
    	// The alignment depends on whether the wall direction lies within [angle, angle+180], e.g.
    	// axis angle 45 with wall angle 100 gives 2, and with wall angle 300 gives 6.
    	switch(quad)
    	{
    	case ANGLE_HORZ:
    		if((angleAxisToWall > angle && angle > 90) ||
    		   (angleAxisToWall < angle && angle < 90))
    			alignID = 7;
    		else
				alignID = 3;
    		break;
    	case ANGLE_VERT:
			if(angleAxisToWall >= angle && angleAxisToWall <= (angle+180))
				alignID = 1;
			else
				alignID = 5;
    		break;
    	case ANGLE_QUAD_1_A:
    	case ANGLE_QUAD_1_B:
			if(angleAxisToWall >= angle && angleAxisToWall <= (angle+180))    			
				alignID = 2;
			else
				alignID = 6;
    		break;
    	case ANGLE_QUAD_2_A:
    	case ANGLE_QUAD_2_B:
			if(angleAxisToWall >= angle && angleAxisToWall <= (angle+180))
				alignID = 8;
			else
				alignID = 4;
    		break;
    	}
    	
    	Rectangle labelRect = null;
    	
    	// Bounds of the virtual area, centered on zero, which label rectangles extend toward.
    	Dimension dim = m_Perspective.getVC().getVirtDimension();
    	int minX = -dim.width/2;
    	int maxX = dim.width/2;
    	
    	int maxY = dim.height/2;
    	int minY = -dim.height/2;
    	
    	int vspace, hspace;
    	
    	// Spacing is the average step between the first and last label, e.g. x from -3000 to 3000
    	// over 4 labels gives hspace 2000 (integer division before abs). A single label uses the
    	// whole projected axis span instead.
    	if(numLabels > 1)
    	{
    		vspace = Math.abs((pts[numLabels-1].y-pts[0].y)/(numLabels-1));
    		hspace = Math.abs((pts[numLabels-1].x-pts[0].x)/(numLabels-1));
    	}
    	else
    	{
    		Point pt1 = getPointPosition(side, axis, 0);
    		Point pt2 = getPointPosition(side, axis, 1);
    		vspace = Math.abs(pt2.y - pt1.y);
    		hspace = Math.abs(pt2.x - pt1.x);
    	}
    	
    	int labelMaxSize = 0;
    	// Each rectangle runs from the label point toward the virtual area edge on the chosen
    	// side, one spacing wide or tall.
    	for(int i = 0; i < numLabels; i++)
    	{
    		switch(quad)
        	{
        	case ANGLE_HORZ:
        		if(alignID == 3)
        			labelRect = new Rectangle(pts[i].x-hspace/2, minY, hspace, pts[i].y-minY-LABEL_DISTANCE);
        		else    		
        			labelRect = new Rectangle(pts[i].x-hspace/2, pts[i].y+LABEL_DISTANCE, hspace, maxY-pts[i].y-LABEL_DISTANCE);
        		break;
        	case ANGLE_VERT:
        		if(alignID == 1)
        			labelRect = new Rectangle(pts[i].x+LABEL_DISTANCE, pts[i].y-vspace/2, maxX-pts[i].x-LABEL_DISTANCE, vspace);
        		else    		
        			labelRect = new Rectangle(minX, pts[i].y-vspace/2, pts[i].x-minX-LABEL_DISTANCE, vspace);
        		break;
        	case ANGLE_QUAD_1_A:
        		if(alignID == 2)
        			labelRect = new Rectangle(pts[i].x, minY, hspace, pts[i].y-minY);
        		else
        			labelRect = new Rectangle(pts[i].x-hspace, pts[i].y, hspace, maxY-pts[i].y);
        		break;
        	case ANGLE_QUAD_1_B:
        		if(alignID == 2)
        			labelRect = new Rectangle(pts[i].x, pts[i].y-vspace, maxX-pts[i].x, vspace);
        		else
        			labelRect = new Rectangle(minX, pts[i].y, pts[i].x-minX, vspace);
        		break;
        	case ANGLE_QUAD_2_A:
        		if(alignID == 4)
        			labelRect = new Rectangle(minX, pts[i].y-vspace, pts[i].x-minX, vspace);
        		else
        			labelRect = new Rectangle(pts[i].x, pts[i].y, maxX-pts[i].x, vspace);
        		break;
        	case ANGLE_QUAD_2_B:
        		if(alignID == 4)
        			labelRect = new Rectangle(pts[i].x-hspace, minY, hspace, pts[i].y-minY);
        		else
        			labelRect = new Rectangle(pts[i].x, pts[i].y, hspace, maxY-pts[i].y);
        		break;
        	}  
    		
    		// Reached only if quad matched no case.
    		if(labelRect == null)
    			throw new RuntimeException("Internal error: rLabel null");
    		
    		// add(i, ...) inserts at index i, so the lists need at least i entries; empty lists
    		// are filled in label order.
    		labelSizes.add(i, labelRect);
    		labelAlign.add(i, new Integer(alignID));
    		
    		// Strict comparison, so on ties the first widest label keeps the index.
    		if(labelMaxSize < labelRect.width)
    		{
    			m_maxLabelIndex = i;
    			labelMaxSize = labelRect.width;
    		}
    	}
    	
        // The title rectangle is overwritten only when setTitleRect has supplied a frame;
        // otherwise it stays as passed.
        if (titleRect != null && m_rTitleFrame != null)
        {
        	titleRect.x = m_rTitleFrame.x;
    		titleRect.y = m_rTitleFrame.y;
    		titleRect.width = m_rTitleFrame.width;
    		titleRect.height = m_rTitleFrame.height;
    	}  
    }
    
    /**
     * Returns the list of the 2D coordinates for the labels
     * 
     * @param side
     * @param ort
     * @param numLabels
     * @return
     */
    private Point[] getLabelPosition2d(int side, int ort, int numLabels, List<Double> labelCoords)
    {
    	// One projected point per coordinate; labelCoords must hold at least numLabels entries.
    	Point[] pts = new Point[numLabels];
		for(int i = 0; i < numLabels; i++)
		{
			Double coord = labelCoords.get(i);
			pts[i] = getPointPosition(side, ort, coord.doubleValue());
		}
		return pts;
    }
    
	public List<String> getLabels()
	{
	    // Numeric axes use the superclass labels. Otherwise axis object ID 5 lists group labels
	    // and every other ID lists series labels, trimmed and in iterator order.
	    if(isNumericAxis())
	        return getNumericLabels();
	    
	    int numLabels = getNumLabels();

	    List<String> vect = new ArrayList<String>(numLabels);
	    
		if(m_template.getAxisObjID() == 5)
		{
			for(GroupsEnumerator iter = GroupsEnumerator.getIterator(m_Perspective, m_Access); iter.hasNext();)
			{
			    int group = iter.next();
			    assert group >= 0 && group < m_Access.getNumTotalGroups();
			    
			    vect.add(m_Perspective.getGroupLabel(group).trim());
			}  
		}
		else
		{
			for(SeriesEnumerator iter = SeriesEnumerator.getIterator(m_Perspective, m_Access); iter.hasNext();)
			{
			    int serie = iter.next();
			    assert serie >= 0 && serie < m_Access.getNumTotalSeries();
			    
			    vect.add(m_Perspective.getSeriesLabel(serie).trim());
			}
		}
		
		// all set
		return vect;
	}

	
    protected List<IdentObj> getLabelIdents()
    {
        // Stays null for a numeric axis.
        List<IdentObj> labels = null;
        
        if(!isNumericAxis())
        {
            int numLabels = getNumLabels();
            
            labels = new ArrayList<IdentObj>(numLabels);
            if(m_template.getAxisObjID() == 5)
            {
                // Group idents use the reverse iterator, unlike the forward order in getLabels;
                // series use the forward iterator in both.
                for(GroupsEnumerator iter = GroupsEnumerator.getReverseIterator(m_Perspective, m_Access); iter.hasNext();)
                {
                    int group = iter.next();
                    assert group >= 0 && group < m_Access.getNumTotalGroups();
                    
                    labels.add(new IdentObj(-3, -3, group));
                }  
            }
            else
            {
                for(SeriesEnumerator iter = SeriesEnumerator.getIterator(m_Perspective, m_Access); iter.hasNext();)
                {
                    int serie = iter.next();
                    assert serie >= 0 && serie < m_Access.getNumTotalSeries();
                    
                    labels.add(new IdentObj(-3, serie));
                }
            }
        }
    
        return labels;
    }
    
   
	
	
	public double getLowCoord (int groupIndex, int seriesIndex)
    {
        // Ordinal-only; a numeric axis throws.
        if (!isNumericAxis())
            return m_axisOrgVC + getLowRelCoord(groupIndex,seriesIndex) * m_axisLengthVC;
        throw new RuntimeException("Numerical method called by ordinal axis");    
    }    

    public double getHighCoord (int groupIndex, int seriesIndex)
    {
        if (!isNumericAxis())
            return m_axisOrgVC + getHighRelCoord(groupIndex,seriesIndex) * m_axisLengthVC;
        throw new RuntimeException("Numerical method called by ordinal axis");    
    }

    public double getCenterCoord (int groupIndex)
    {     
        if (!isNumericAxis())
            return m_axisOrgVC + getCenterRelCoord(groupIndex) * m_axisLengthVC;
        throw new RuntimeException("Numerical method called by ordinal axis");    
    }

    
    // reverse of above
    public int getGroupAboveCoord (int axisCoord)
    {
        if (!isNumericAxis())
        {
            // Inverse mapping, e.g. origin 1000, length 8000, coord 5000 gives ratio 0.5; a zero
            // length gives an infinite or NaN ratio.
            double dRatio = ((double)axisCoord - m_axisOrgVC)/ m_axisLengthVC;         
            return (getGroupAboveRelCoord(dRatio));
        }
        throw new RuntimeException("Ordinal Axis method call on numerical axis");
    }

    public int getGroupBelowCoord (int axisCoord)
    {
        if (!isNumericAxis())
        {
            double dRatio  = ((double)axisCoord - m_axisOrgVC)/ m_axisLengthVC;
            return (getGroupBelowRelCoord (dRatio)); 
        }
        throw new RuntimeException("Ordinal Axis method call on numerical axis");
    }

    // for numerical axis
    public double getValueCoord(double dValue)
    {
        // The assert is checked only when assertions are enabled; otherwise ordinal axes also
        // reach the relative call.
        assert isNumericAxis();
        return m_axisOrgVC + getValueRelCoord(dValue) * m_axisLengthVC;
    }

    public double getValueFromCoord(int axisCoord)
    {
        assert isNumericAxis();
        double dRatio = ((double)axisCoord - m_axisOrgVC) / m_axisLengthVC;
        return (getValueFromRelCoord(dRatio));
    }
    
    public double getBaseCoord()
    {
        assert isNumericAxis();    
        return m_axisOrgVC + getBaseRelCoord() * m_axisLengthVC;
    }

    /**
     * Returns the ratio along the axis for the given coordinate, clamped to [0, 1]
     */
    public final double getRatioFromCoord(double coord)
    {
        // Example: origin 1000, length 8000, coord 10000 gives 1.125, clamped to 1.0; coord 0
        // gives 0.0.
        double dRatio = (coord - m_axisOrgVC) / m_axisLengthVC;
        if (dRatio < 0.0)
            return 0.0;
        if (dRatio > 1.0)
            return 1.0;
        return dRatio;
    }

    public final double getCoordFromRatio(double dRatio)
    {
        // Not clamped, so ratios outside 0..1 give points beyond the axis ends.
        return dRatio * m_axisLengthVC + m_axisOrgVC;
    }
    

    /**
     * Returns the list of major gridlines positions for the chart
     */
    public List<Double> getMajorGridPositions()
    {
        // Returns the live list; null before the first calc.
        return m_majorGridPos;
    }


    /**
     * Returns the list of minor gridlines positions for the chart
     */
    public List<Double> getMinorGridPositions()
    {
        return m_minorGridPos;
    }

    public IBlackBox getMinorGridBlackBox()
    {
        return m_minorGridBB;
    }
    
    public IBlackBox getMajorGridBlackBox()
    {
        return m_majorGridBB;
    }
    
    public IdentObj getMajorGridId()
    {
        return m_majorGridId;
    }

    public IdentObj getMinorGridId()
    {
        return m_minorGridId;
    }
    
    /**
     * Returns the projected 2D position of the given ratio along the axis
     * @param side
     * @param ort
     * @param dRatio
     * @return
     */
    private Point getPointPosition(int side, int ort, double dRatio)    
    {
    	Point3d point = null;
	    Point3d cube = m_chart.getCubeSize();
    	
    	// ort 0 runs along x at y 0, z cube.z. ort 1 runs along y at x 0, z cube.z on side 0,
    	// otherwise at x cube.x, z 0. ort 2 runs along z at x cube.x. Any other ort leaves point
    	// null.
    	switch(ort)
    	{
    	case 0:
    		point = new Point3d((int)(m_axisOrgVC + dRatio * m_axisLengthVC), 0, cube.z);
    		break;
    	case 1:
    		if(side == 0)
    			point = new Point3d(0, (int)(m_axisOrgVC + dRatio * m_axisLengthVC), cube.z);
    		else
    			point = new Point3d(cube.x, (int)(m_axisOrgVC + dRatio * m_axisLengthVC), 0);
    		break;
    	case 2:
    	    // Outside 3D surfaces the z ratio is reversed, e.g. origin 0, length 1000, ratio 0.3
    	    // gives z 700.
    	    double dRatioZ = m_gt.is3DSurface() ? dRatio : 1.0 - dRatio;
    		point = new Point3d(cube.x, 0, (int)(m_axisOrgVC + dRatioZ * m_axisLengthVC));
    		break;
    	}
    	
    	// transform and convert to 2D
    	
    	m_chart.transformPoint3d(point);
    	Point pt = m_chart.projectPoint3d(point);
    	return pt;
    }
    
	/*
	 * Methods that have no meaningful measures in the 3D axis case 
	 */
	
	protected boolean getMajorTickDisplay(AxisTemplate axis)
	{
	    // The tick and minor grid display getters all return false for this axis.
	    return false;
	}
	
	protected boolean getMinorTickDisplay(AxisTemplate axis)
	{
	    return false;
	}
	
	protected boolean getMinorGridDisplay(AxisTemplate axis)
	{
	    return false;
	}
	
	public boolean getMajorGridDisplay(AxisTemplate axis)
	{
        // Major gridlines are shown when any of the three perspective flags for this axis object
        // ID is set; other IDs throw.
        switch (axis.getAxisObjID ())
        {
        case 0:
            return (  m_Perspective.getGrid3DLeftWallDisplayY()
                ||  m_Perspective.getGrid3DRightWallDisplayY()
                ||  m_Perspective.getGrid3DRiserDisplayY());

        case 5:
            return (  m_Perspective.getGrid3DFloorDisplayZ()
                || m_Perspective.getGrid3DLeftWallDisplayZ()
                || m_Perspective.getGrid3DRiserDisplayZ());

        case 6:
            return (  m_Perspective.getGrid3DFloorDisplayX()
                || m_Perspective.getGrid3DRightWallDisplayX()
                || m_Perspective.getGrid3DRiserDisplayX());
        
        default:
            throw new RuntimeException("Axis3D::getMajorGridDisplay not implemented for this axis");
        }
	}
	
	protected int getTitleRotation(AxisTemplate axis, int side)
	{
	    // Titles are never rotated.
	    return 0;
	}
	/**
	 * sets the rectangle where to position the axis title
	 * @param rect
	 */
	public void setTitleRect(Rectangle rect)
	{
		m_rTitleFrame = rect;
	}

    /**
     * Point halfway along the cube edge for the given axis, with the other two coordinates at 0,
     * then projected like the axis points; any other axis value leaves point null.
     */
    private Point getWallCenter(int axis, Point3d dim)
    {
        Point3d point = null;
        
		switch (axis)
		{
			case 0:
				point = new Point3d(dim.x/2.0, 0, 0);
				break;
			case 1:
				point = new Point3d(0, dim.y/2.0, 0);
				break;
			case 2:
				point = new Point3d(0, 0, dim.z/2.0);
				break;
		}

	    m_chart.transformPoint3d(point);
	    Point pt = m_chart.projectPoint3d(point);
		return pt;	    
    }    
}
