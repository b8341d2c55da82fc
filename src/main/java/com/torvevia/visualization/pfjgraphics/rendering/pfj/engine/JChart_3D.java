package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PerspectiveBase;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FillGradientObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IOrdinalAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.IModel3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DCubeWall;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DCutCorner;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DModRectSolid;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DOctagonSolid;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DRectPyramid;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DRectSolid;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DRibbonGroupSolid;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DRibbonSeriesSolid;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d.Model3DCone;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d.Model3DSphere;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceUtilities;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Module containing all 3D charting code.  Inherits from JChart_Base.
 */
public class JChart_3D extends JChart_Base
{
	public static final int AXIS_X = 0;
	public static final int AXIS_Y = 1;
	public static final int AXIS_Z = 2;

	// Changes to the Perspective that must be acted upon
	public static final int CHANGED_ALL = 0;
	public static final int CHANGED_COLOR = 1;
	public static final int CHANGED_CUBE = 2;
	public static final int CHANGED_GRID = 3;
	public static final int CHANGED_RISER = 4;
	public static final int CHANGED_SCALE = 5;
	public static final int CHANGED_VIEW = 6;

	///////  Calculation multiplication constants...
	// color lighting source
	public static final double LIGHTSOURCE_FACTOR = .01;
	public static final int LIGHTSOURCE_OFFSET = 0;

	// cube dimensions
	public static final int SIZE_FACTOR = 200;
	public static final int SIZE_OFFSET = 2000;

	// wall widths
	public static final int WALL_FACTOR = 20;
	public static final int WALL_OFFSET = 0;

	// cube translations X/Y (screen dimension)
	public static final int TRANS_FACTOR = 200;
	public static final int TRANS_OFFSET = -10000;

	// cube X/Y viewer offset
	public static final int VIEW_XY_FACTOR = 100;
	public static final int VIEW_XY_OFFSET = -5000;

	// cube Z viewer offset
	public static final int VIEW_Z_FACTOR = 500;
	public static final int VIEW_Z_OFFSET = 0;

	// cube panning in X/Y (in screen dimension)
	public static final int PAN_FACTOR = 300;
	public static final int PAN_OFFSET = -15000;
	
	// cube zooming
	public static final double ZOOM_BASE =  1.028113827;
	public static final double ZOOM_MULT =  0.25;
	public static final double ZOOM_MIN	 =  0.25;
	public static final double ZOOM_MAX  =  4.00;
	
	// cube focus
	public static final double FOCUS_BASE = 1.011778466;
	public static final double FOCUS_MULT = 0.5568374070;
	
	/* Interpolation modes */
	public static final int INTERP_LARGE_DATASETS = 0;
	public static final int INTERP_ISOMETRIC = 1;
	public static final int INTERP_NEVER = 2;

	/** Constants for modeless wireframe positions */
	static final int WIREPOINTS = 17;
	static final int CONNECTIONS = 21;
	static final int[][] m_Connect = {
					{0, 1}, {0, 2}, {0, 3}, {7, 3}, {1, 7}, {1, 8}, {3, 9},
					{9, 2}, {2, 8}, {10, 11}, {11, 12}, {12, 13}, {13, 10}, {10, 14}, {11, 15},
					{13, 16}, {14, 15}, {16, 14}, {9, 16}, {15, 8}, {12, 7}
	};
	Point3d[] m_wirePts3D;	// list of 3D points for wireframe
	Point[] m_wirePts2D;	// list of 2D points for wireframe
	boolean m_bAlreadyDrawn;
	
	protected boolean m_bSafeAngle;  /* defined in defineCube */

	/* m_bCanUseSimpleVis - risers may use the simple visibility test */
	protected boolean m_bCanUseSimpleVis;
	
	/* Color parameters */
	protected boolean m_bColorAutoshading;
	protected boolean m_bColorAutoshadingWalls;
	public  double m_fColorLightSourceX;
	public  double m_fColorLightSourceY;
	public  double m_fColorLightSourceZ;
	public Point3d m_ColorLightVersor;

	
	/* Cube parameters */
	protected boolean m_bCubeDisplay3DFloor;
	protected boolean m_bCubeDisplay3DLeftWall;
	protected boolean m_bCubeDisplay3DRightWall;
	protected double m_fCubeSizeX;
	protected double m_fCubeSizeY;
	protected double m_fCubeSizeZ;
	protected double m_fCubeWallThickX;
	protected double m_fCubeWallThickY;
	protected double m_fCubeWallThickZ;

	// half cube
	protected double m_fHalfCubeX;
	protected double m_fHalfCubeY;
	protected double m_fHalfCubeZ;

	/* Grid parameters */
	protected boolean m_bGrid3DFloorDisplayX;
	protected boolean m_bGrid3DFloorDisplayZ;
	protected boolean m_bGrid3DLeftWallDisplayY;
	protected boolean m_bGrid3DLeftWallDisplayZ;
	protected boolean m_bGrid3DRightWallDisplayX;
	protected boolean m_bGrid3DRightWallDisplayY;
	protected boolean m_bGrid3DRiserDisplayX;
	protected boolean m_bGrid3DRiserDisplayY;
	protected boolean m_bGrid3DRiserDisplayZ;

	/* Riser parameters */
	protected int  m_nRiser3DThicknessY;
	protected boolean m_bRiserScaleFromZero;

	protected boolean m_bRiserSquareRisers;  // square risers - special drawing code...

	/* Data Text Parameters */
	protected boolean m_bDataTextDisplay = true;

	/* Scale Parameters */
	protected boolean m_bScaleY1AxisAscending;
	protected boolean m_bScaleMustIncludeZero;
	protected boolean m_bScaleO1LabelDisplay;
	protected boolean m_bScaleO2LabelDisplay;
	protected boolean m_bScaleY1LabelDisplay;
	protected boolean m_bY1LogScale;

	/* View parameters */
	protected double m_fViewTranslationX;
	protected double m_fViewTranslationY;
	protected double m_fViewTranslationZ;
	protected double m_fViewPanX;
	protected double m_fViewPanY;
	protected double m_fViewZoomFactor;
	protected double m_fViewViewerX;
	protected double m_fViewViewerY;
	protected double m_fViewViewerZ;
	protected boolean m_bViewRawViewerZ;  /* viewer Z still raw from the Perspective, adjusted in defineCube */
	protected boolean m_bViewForceIsometric;
	protected Matrix3d m_rotationMatrix;
	
	/* Axes */
	IOrdinalAxis m_O1Axis; // O1Axis in 3D is always Z Axis
	IOrdinalAxis m_O2Axis; // O2Axis in 3D is always X Axis
	INumericAxis m_Y1Axis; // Y1Axis in 3D is always Y Axis

	/**
	 * List of the 3D items forming the 3D view.
	 */
	protected List<IModel3D> m_objectList;
	protected Model3DCubeWall m_Floor;			/* Floor */
	protected Model3DCubeWall m_LWall;			/* Left wall */
	protected Model3DCubeWall m_RWall;			/* Right wall */
	protected Model3DRectSolid m_wholeCube;		/* bounding box */

	/**
	 * Transform matrix.
	 */
	protected Matrix4d m_matrix;

	/* Data to be used to build 3D */
	protected int[][] m_numYCoords;			 // coordinates info
	protected boolean[][] m_dataOK;				 // true = data has a legit value
	protected double[][] m_rawValues;		 // raw values
	
	// String[][] of formatted data value labels
	protected String[][] m_DataLabel;
	
	// Fill gradient
	private FillGradientObj m_fillGradientObj = null;
	
	/**
	 * Returns the color-by-height fill gradient, falling back to the shared instance.
	 */
	public final FillGradientObj getFillGradientObj(){

	  Perspective perspective = getPerspective();
	  BlackBoxObj blackBoxObj = new BlackBoxObj(perspective, Identity.ColorByHeight);
	  m_fillGradientObj =  blackBoxObj.getFillGradientObj();
	  // When the colour-by-height box has no gradient, the shared instance is used and a warning
	  // is printed.
	  if(m_fillGradientObj == null){
		System.out.println("WARNING: hardcoded  static instance of FfillGradientObject");
		m_fillGradientObj = FillGradientObj.getInstance();
	  }	
	  return m_fillGradientObj;
    }

	public static final IChartEngineFactory engineFactory = new IChartEngineFactory() {
		public IChartEngine createChartEngine(Perspective perspective)
		{
			return new JChart_3D(perspective);
		}
	};

	/////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 *
	 */
	JChart_3D(Perspective perspective){
		this(perspective, 0.0, 0.0, 0.0);
	}

	JChart_3D(Perspective perspective, double viewerX, double viewerY, double viewerZ)
	{
		super(perspective);
		m_matrix = new Matrix4d();
		m_fViewViewerX = viewerX;
		m_fViewViewerY = viewerY;
		m_fViewViewerZ = viewerZ;
	}

	protected boolean isInvertedForNegativeValue()
	{
		return false;
	}

	///////////////////////////////////////////////////////////////

	/**
	 * Calculate 3D.
	 */
	public void calc()
	{
		super.calc();

		createMatrix();

		// create axis
		createAxes3D();

		// calculate the axes
		if (m_Y1Axis != null)
			m_Y1Axis.calc();
		if (m_O1Axis != null)
			m_O1Axis.calc();
		if (m_O2Axis != null)
			m_O2Axis.calc();

		// calc positions, labels. Used by renderers and console
		calcDataAbsolute();

		// build the cube walls
		defineCube();

		// set the order to display the elements
		setDrawOrder();

		// all three cube faces visible: walls drawn around the risers, no sorting needed
		if (m_bSafeAngle)
		{
			if (m_Perspective.getPDECalc()) {
				m_Floor.saveProjectedPoints();
				m_LWall.saveProjectedPoints();
				m_RWall.saveProjectedPoints();
			} else {
				m_Floor.preDisplay();
				m_LWall.preDisplay();
				m_RWall.preDisplay();
            }
			
			define3DMatrixObjects();
			
			if (m_Perspective.getPDECalc()) {
				m_Floor.saveProjectedPoints();
				m_LWall.saveProjectedPoints();
				m_RWall.saveProjectedPoints();
            } else {
				m_RWall.postDisplay();
				m_LWall.postDisplay();
				m_Floor.postDisplay();
			}

		}
		else   /* normal calculate layout */
		{
			///////////////////////////////////////////
			// build all the 3D objects for the charts...
			define3DMatrixObjects();

			////////////////////////////
			// SORT the matrix objects
			sort3DObjects();

			////////////////////////////
			// DRAW elements
			displayAll3DObjects();

		}

		// CALC axis title position
		this.calculateAxisTitlePosition();

		// 2 passes are needed to determine real label sizes
		int pass=0;
		int nAxisTextAutofitMode = 0;

		while(true)  // this is actually a 1 or a 2 pass loop...
		{
			// initialize label autosize calc
			if (pass < 1)
			{
				// 16000 is a starting value meant to be lowered by the measured label sizes.
				m_Perspective.setMinimumAxisTextSizeVC(16000);
				nAxisTextAutofitMode = m_Perspective.getAxisTextAutofitMode();
				m_Perspective.setAxisTextAutofitMode(0);   // autofit off
				if (nAxisTextAutofitMode != 0)
					m_Perspective.setTestLabelCalc(true);
				else
					m_Perspective.setTestLabelCalc(false);
			}

			// put labels on each axis...
			if (m_O1Axis != null && m_bScaleO1LabelDisplay)
			{
				m_O1Axis.calcLabels();
				if (pass < 1 && m_O1Axis.getAxisTextLabelSizeVC() < m_Perspective.getMinimumAxisTextSizeVC())
					m_Perspective.setMinimumAxisTextSizeVC(m_O1Axis.getAxisTextLabelSizeVC());
			}

			if (m_O2Axis != null && m_bScaleO2LabelDisplay)
			{
				m_O2Axis.calcLabels();
				if (pass < 1 && m_O2Axis.getAxisTextLabelSizeVC() < m_Perspective.getMinimumAxisTextSizeVC())
					m_Perspective.setMinimumAxisTextSizeVC(m_O2Axis.getAxisTextLabelSizeVC());
			}

			if (m_Y1Axis != null && m_bScaleY1LabelDisplay)
			{
				m_Y1Axis.calcLabels();
				if (pass < 1 && m_Y1Axis.getAxisTextLabelSizeVC() < m_Perspective.getMinimumAxisTextSizeVC())
					m_Perspective.setMinimumAxisTextSizeVC(m_Y1Axis.getAxisTextLabelSizeVC());
			}

			// restore the autofit mode after the test pass
			if (pass < 1)
			{
				m_Perspective.setAxisTextAutofitMode(nAxisTextAutofitMode);
				m_Perspective.setTestLabelCalc(false);
			}

			if (m_Perspective.getAxisTextAutofitMode() == 0 || pass == 1)
				break;
			pass++;
		}

		// create the exact positions of the grid lines
		if (m_O1Axis != null)
			m_O1Axis.calcGrids();

		if (m_O2Axis != null)
			m_O2Axis.calcGrids();

		if (m_Y1Axis != null)
			m_Y1Axis.calcGrids();
	}

	///////////////////////////////////////////////////////////////
	protected void calcDataAbsolute()
	{
		SeriesEnumerator seriesEnum = getResetSeriesEnumerator();
		GroupsEnumerator groupsEnum = getResetGroupsEnumerator();
		double rawData;
		int seriesID;
		int groupID;

		INumericAxis axis = m_Y1Axis;

		// The arrays are indexed by absolute series and group IDs, sized by the totals, not by the
		// displayed counts.
		m_numYCoords = new int[m_nTotalSeries][m_nTotalGroups];
		m_rawValues = new double[m_nTotalSeries][m_nTotalGroups];
		m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];

		if (m_bDataTextDisplay)
			m_DataLabel = new String[m_nTotalSeries][m_nTotalGroups];

		while (seriesEnum.hasNext())
		{
			// current series (series data that must be drawn)
			seriesID = seriesEnum.next();

			groupsEnum.reset();
			while(groupsEnum.hasNext())
			{
				groupID = groupsEnum.next();

				m_dataOK[seriesID][groupID] = true;
				DatumObj res = getDataValue(seriesID, groupID, DataItem.DI_GENERAL);
				rawData = res.value;
				if (!res.m_bOK)
					m_dataOK[seriesID][groupID] = false;

	   			 // if Log Scale, values <= 0 are ignored
	   			 if (m_bY1LogScale && rawData <= 0.0){
	   				 	m_dataOK[seriesID][groupID] = false;
	   				 	rawData = 0.0;
	   			 }

	   			 // ignore off-scale values
				 if (isIgnoredOffScale(axis, rawData)){
						m_dataOK[seriesID][groupID] = false;
						rawData = 0.0;
				 }

				m_rawValues[seriesID][groupID] = rawData;

				// data to coordinates
				m_numYCoords[seriesID][groupID] = (int)axis.getValueCoord(rawData);

				// get the label from the axis...
				if (m_bDataTextDisplay)
					m_DataLabel[seriesID][groupID] = axis.getDataTextFormat().format(Double.valueOf(rawData));
			}
		}
	}


	///////////////////////////////////////////////////////////////
	/**
	 * Copy params from Perspective (Model)
	 */
	public void copyParams()
	{
		super.copyParams();
		copyColorParams();
		copyCubeParams();
		copyGridParams();
		copyRiserParams();
		copyScaleParams();
		copyViewParams();
	}

	///////////////////////////////////////////////////////////////
	/**
	 * Copy Color Params from Perspective (Model)
	 */
	public void copyColorParams()
	{
		m_bColorAutoshading = m_Perspective.getAutoshading();
		m_bColorAutoshadingWalls = m_Perspective.getAutoshadingWalls();
		m_fColorLightSourceX = denormalize(m_Perspective.getCubeLightSourceX(), 0, 100, LIGHTSOURCE_FACTOR, LIGHTSOURCE_OFFSET);
		m_fColorLightSourceY = denormalize(m_Perspective.getCubeLightSourceY(), 0, 100, LIGHTSOURCE_FACTOR, LIGHTSOURCE_OFFSET);
		m_fColorLightSourceZ = denormalize(m_Perspective.getCubeLightSourceZ(), 0, 100, LIGHTSOURCE_FACTOR, LIGHTSOURCE_OFFSET);
		m_ColorLightVersor = new Point3d(m_fColorLightSourceX,m_fColorLightSourceY,m_fColorLightSourceZ);
		// The light source is stored as a unit vector; the 0..100 perspective values are clamped
		// and scaled by 0.01 first.
		m_ColorLightVersor.normalize();
	}

	///////////////////////////////////////////////////////////////
	/**
	 * Copy Cube Params from Perspective (Model)
	 */
	public void copyCubeParams()
	{
		m_bCubeDisplay3DFloor      = m_Perspective.getDisplay3DFloor();
		m_bCubeDisplay3DLeftWall   = m_Perspective.getDisplay3DLeftWall();
		m_bCubeDisplay3DRightWall  = m_Perspective.getDisplay3DRightWall();

		m_fCubeWallThickX = m_Perspective.getCubeWallThickX();
		m_fCubeWallThickY = m_Perspective.getCubeWallThickY();
		m_fCubeWallThickZ = m_Perspective.getCubeWallThickZ();

		m_fCubeSizeX = m_Perspective.getCubeSizeX();
		m_fCubeSizeY = m_Perspective.getCubeSizeY();
		m_fCubeSizeZ = m_Perspective.getCubeSizeZ();

		setHalfCube();
	}


	///////////////////////////////////////////////////////////////
	/**
	 * Sets the half cube values.
	 *
	 */
	private void setHalfCube()
	{
		m_fHalfCubeX = m_fCubeSizeX/2.;
		m_fHalfCubeY = m_fCubeSizeY/2.;
		m_fHalfCubeZ = m_fCubeSizeZ/2.;
	}

	///////////////////////////////////////////////////////////////
	/**
	 * Copy Grid Params from Perspective (Model)
	 */
	public void copyGridParams()
	{
		m_bGrid3DFloorDisplayX      = m_Perspective.getGrid3DFloorDisplayX();
		m_bGrid3DFloorDisplayZ      = m_Perspective.getGrid3DFloorDisplayZ();
		m_bGrid3DLeftWallDisplayY   = m_Perspective.getGrid3DLeftWallDisplayY();
		m_bGrid3DLeftWallDisplayZ   = m_Perspective.getGrid3DLeftWallDisplayZ();
		m_bGrid3DRightWallDisplayX  = m_Perspective.getGrid3DRightWallDisplayX();
		m_bGrid3DRightWallDisplayY  = m_Perspective.getGrid3DRightWallDisplayY();
		m_bGrid3DRiserDisplayX      = m_Perspective.getGrid3DRiserDisplayX();
		m_bGrid3DRiserDisplayY      = m_Perspective.getGrid3DRiserDisplayY();
		m_bGrid3DRiserDisplayZ      = m_Perspective.getGrid3DRiserDisplayZ();
	}

	///////////////////////////////////////////////////////////////
	/**
	 * Copy Riser Params from Perspective (Model)
	 */
	public void copyRiserParams()
	{
		m_nRiser3DThicknessY = m_Perspective.getRiser3DThicknessY();
		// Scaling from zero applies only to riser, surface and type-5 charts; otherwise the axis
		// base coordinate is the riser origin.
		m_bRiserScaleFromZero = (m_Perspective.getScaleFromZero() && (m_gt.is3DRiser() || m_gt.is3DSurface() || m_gt.equals(5)));
		m_bRiserSquareRisers  = (m_Perspective.getCubeSquareRisers() && (m_gt.is3DFloating() || m_gt.is3DRiser()));
	}

	///////////////////////////////////////////////////////////////
	/**
	 * Copy Scale Params from Perspective (Model)
	 */
	public void copyScaleParams()
	{
		m_bScaleY1AxisAscending = true;
		m_bScaleMustIncludeZero = m_Perspective.getY1MustIncludeZero();

		m_bScaleO1LabelDisplay = m_Perspective.getO1LabelDisplay();
		m_bScaleO2LabelDisplay = m_Perspective.getO2LabelDisplay();
		m_bScaleY1LabelDisplay = m_Perspective.getY1LabelDisplay();
		m_bY1LogScale = m_Perspective.getY1LogScale();
	}


	///////////////////////////////////////////////////////////////
	/**
	 * Copy View Params from Perspective (Model)
	 */
	public void copyViewParams()
	{
		m_fViewTranslationX = m_Perspective.getCubeTranslationX();
		m_fViewTranslationY = m_Perspective.getCubeTranslationY();
		m_fViewTranslationZ = m_Perspective.getCubeTranslationZ();

		m_fViewViewerX = m_Perspective.getCubeViewerX();
		m_fViewViewerY = m_Perspective.getCubeViewerY();
		m_fViewViewerZ = m_Perspective.getCubeViewerZ();

		m_bViewRawViewerZ = true;

		m_fViewPanX = m_Perspective.getCubePanX();
		m_fViewPanY = m_Perspective.getCubePanY();

		m_fViewZoomFactor = m_Perspective.getCubeZoomFactor();
		m_bViewForceIsometric = m_Perspective.getCubeIsometricProjection();
		m_rotationMatrix = m_Perspective.getCubeRotationMatrix();
	}


	/**
	 * Force creation of axes.
	 */
	private void createAxes3D()
	{
		// O1 axis (Z in the cube): ordinal, with labels unless the chart is a surface
		m_O1Axis = AxisFactory.create3DOrdinalAxis(this, m_Perspective, getDataView(),
				AxisTemplate.O1_AXIS,
				m_gt.is3DConnectSeries() ? 5 : 7,
				2, !m_gt.is3DSurface(), (int) m_fCubeWallThickZ, (int)(m_fCubeSizeZ - m_fCubeWallThickZ));

		// O2 axis (X in the cube): ordinal
		m_O2Axis = AxisFactory.create3DOrdinalAxis(this, m_Perspective, getDataView(),
				AxisTemplate.O2_AXIS,
				m_gt.is3DConnectGroups() ? 4 : 8,
				2, true, (int) m_fCubeWallThickX, (int)(m_fCubeSizeX - m_fCubeWallThickX));

		// Only the Y axis has numeric limits; findLimits throws for any other axis.
		MinMaxObj limits = findLimits(0, AXIS_Y, m_bScaleMustIncludeZero);
		m_Y1Axis = AxisFactory.create3DNumericAxis(this, m_Perspective, getDataView(),
				AxisTemplate.Y1_AXIS,
				limits,
				2,
				m_bScaleY1AxisAscending, 0, 100, (int) m_fCubeWallThickY, (int)(m_fCubeSizeY - m_fCubeWallThickY));
	}


	/**
	 * From view parameters (translation, rotation), rebuild the transform matrix.
	 */
	public void createMatrix()
	{
		m_matrix = new Matrix4d();
		m_matrix.rotate(m_rotationMatrix);
		m_matrix.translate(m_fViewTranslationX, m_fViewTranslationY, m_fViewTranslationZ);
	}

	/**
	 * Prepare the cube (L/R/F walls) to drawing and to reording.
	 * Depends on ratio of m_fCubeSizeX/Y/Z...
	 */
	public void defineCube()
	{
		Point3d pt1, pt2;

		// determine Viewer Z
		if (m_bViewRawViewerZ)
		{
			// keep the viewer out of the cube
			double minViewerZ = getMinCubeViewerZ();
			// A viewer whose |Z| is inside the cube's minimum Z plus margin is pushed out to that
			// limit, keeping its sign; a zero Z becomes the positive limit. The flag is cleared so
			// this adjustment runs once per copy of the view parameters.
			if (Math.abs(m_fViewViewerZ) < minViewerZ)
			{
				if (m_fViewViewerZ != 0.0)
					m_fViewViewerZ = Math.signum(m_fViewViewerZ)*minViewerZ;
				else
					m_fViewViewerZ = minViewerZ;
			}
			m_bViewRawViewerZ = false;
		}

		IdentObj boxIdentObj = new IdentObj(-3);

		// WHOLECUBE
		pt1 = new Point3d(0.0, 0.0, 0.0);
		pt2 = new Point3d(m_fCubeSizeX, m_fCubeSizeY, m_fCubeSizeZ);
		boolean[][] VLINES = new boolean[2][3];
		VLINES[0][0] = false;
		VLINES[0][1] = false;
		VLINES[0][2] = false;
		VLINES[1][0] = false;
		VLINES[1][1] = false;
		VLINES[1][2] = false;

		m_wholeCube = new Model3DRectSolid(this, boxIdentObj, null, pt1, pt2, VLINES, false, false);

		// the walls can be drawn around the risers when faces 0, 2 and 4 are all visible
		if (m_gt.is3DSurface())
			m_bSafeAngle = false;
		else
			m_bSafeAngle = m_wholeCube.visibility(0) != null &&
						m_wholeCube.visibility(2) != null &&
						m_wholeCube.visibility(4) != null;

		// The simple visibility test is only used when the walls enclose the risers and risers are
		// not autoshaded.
		m_bCanUseSimpleVis = m_bSafeAngle && !m_bColorAutoshadeRisers;


		// FLOOR
		pt2.y = m_fCubeWallThickY;

		IdentObj floorIdentObj = new IdentObj(1002);
		VLINES[1][0] = m_bGrid3DFloorDisplayX;
		VLINES[1][1] = false;
		VLINES[1][2] = m_bGrid3DFloorDisplayZ;
		m_Floor = new Model3DCubeWall(this, floorIdentObj, null, pt1, pt2, VLINES, m_bColorAutoshadingWalls);
		m_Floor.calcGrids();

		// LWALL
		pt1.y = m_fCubeWallThickY;
		pt2.x = m_fCubeWallThickX;
		pt2.y = m_fCubeSizeY - m_fCubeWallThickY;

		IdentObj leftWallIdentObj = new IdentObj(1003);
		VLINES[1][0] = false;
		VLINES[1][1] = m_bGrid3DLeftWallDisplayY;
		VLINES[1][2] = m_bGrid3DLeftWallDisplayZ;
		m_LWall = new Model3DCubeWall(this, leftWallIdentObj, null, pt1, pt2, VLINES, m_bColorAutoshadingWalls);
		m_LWall.calcGrids();

		// RWALL
		pt1.x = m_fCubeWallThickX;
		pt2.x = m_fCubeSizeX - m_fCubeWallThickX;
		pt2.z = m_fCubeWallThickZ;

		IdentObj rightWallIdentObj = new IdentObj(1004);
		VLINES[1][0] = m_bGrid3DRightWallDisplayX;
		VLINES[1][1] = m_bGrid3DRightWallDisplayY;
		VLINES[1][2] = false;
		m_RWall = new Model3DCubeWall(this, rightWallIdentObj, null, pt1, pt2, VLINES, m_bColorAutoshadingWalls);
		m_RWall.calcGrids();
	}

	/**
	 * Define the objects (risers, etc...) for 3D FOR ALL VIEWS, so that they can be sorted.
	 */
	public void define3DMatrixObjects()
	{

		SeriesEnumerator seriesEnum = getResetSeriesEnumerator();
		GroupsEnumerator groupsEnum = getResetGroupsEnumerator(false);

		Point3d pt1 = new Point3d();
		Point3d pt2 = new Point3d();
		int seriesID;
		int seriesRelativeID;	// relative to first series displayed
		int groupID;
		int groupRelativeID;	// relative to first group displayed

		m_objectList = new ArrayList<IModel3D>(m_nSeries*m_nGroups);

		// y is going to be the same always...
		pt1.y = getOriginYCoord();

		// Model3DRectSolid
		boolean[][] VLINES = new boolean[2][3];

		// floor and sections, VISIBILITY
		VLINES[0][0] = false;
		VLINES[0][1] = false;
		VLINES[0][2] = false;

		VLINES[1][0] = m_bGrid3DRiserDisplayX;
		VLINES[1][1] = m_bGrid3DRiserDisplayY;
		VLINES[1][2] = m_bGrid3DRiserDisplayZ;

		// size "x/z" scaling... calculate or use the cube...
		double sizeX, cubeSizeX, minXY;
		double sizeZ, cubeSizeZ;
		// Slot sizes come from the first slot of each ordinal axis, so all slots are assumed to be
		// the same size.
		cubeSizeX = sizeX = m_O2Axis.getHighCoord(0,0) - m_O2Axis.getLowCoord(0,0);
		cubeSizeZ = sizeZ = m_O1Axis.getHighCoord(0,0) - m_O1Axis.getLowCoord(0,0);
		minXY = (sizeX < sizeZ) ? sizeX : sizeZ;    // to create a visible square

		if (m_bRiserSquareRisers)
		{
			// Square risers use the smaller of the two slot sizes on both axes and are centred in
			// their slot below.
			sizeZ = sizeX = minXY;
		}

		// SERIES
		while (seriesEnum.hasNext())
		{
			seriesID = seriesEnum.next();
			assert (seriesID >= 0 && seriesID < m_nTotalSeries);

			seriesRelativeID = seriesEnum.getRelative(seriesID);
			assert (seriesRelativeID >= 0 && seriesRelativeID < m_nSeries);

			// ALPHA: x in cube defined by Order2 Axis...
			pt1.x = m_O2Axis.getLowCoord(0,seriesRelativeID);
			pt2.x = sizeX;

			// center a square riser in its slot
			if (m_bRiserSquareRisers && cubeSizeX != minXY)
				{
					pt1.x += (cubeSizeX - minXY)/2.0;
				}

			// GROUP
			groupsEnum.reset();
			while (groupsEnum.hasNext())
			{
				groupID = groupsEnum.next();
				groupRelativeID = groupsEnum.getRelative(groupID);

				// only graph data that is OK
				if (m_dataOK[seriesID][groupID] )
				{
					// BETA: z in cube defined by Order1 Axis...
					pt1.z = m_O1Axis.getLowCoord(0,groupRelativeID);
					pt2.z = sizeZ;

					// center a square riser in its slot
					if (m_bRiserSquareRisers && cubeSizeZ != minXY)
					{
						pt1.z += (cubeSizeZ - minXY)/2.0;
					}

					// GAMMA: our thing goes up from there...
					pt2.y = m_numYCoords[seriesID][groupID] - pt1.y;


					IdentObj riserIdentObj = new IdentObj(1005, seriesID, groupID);
					// In PDE calc mode no riser objects are built, so the object list stays empty.
					if ( !m_Perspective.getPDECalc() )
					{
						IBlackBox fillbox = getMissingDataBlackBox(seriesID, groupID);
						if (fillbox == null)
							fillbox = assignSeriesColor(seriesID, groupID);

						defineRiserObject(seriesEnum, groupsEnum,
								riserIdentObj, fillbox, pt1, pt2, VLINES);

					}
				}
			}
        }
    }

	/**
	 * Get the Y coordinate to use as the y axis origin: the zero coordinate
	 * when risers are scaled from zero, the Y1 axis base coordinate otherwise.
	 *
	 * @return    the y coordinate to use as the y axis origin
	 */
	protected double getOriginYCoord()
	{
		if (m_bRiserScaleFromZero)
			return m_Y1Axis.getValueCoord(0.0);
		else
			return m_Y1Axis.getBaseCoord();
	}

	/**
	 * Define a riser, add it to the object list and draw its data value.
	 *
	 * @param identObj      the instance id of the riser
	 * @param blackBox      the box instance to use to draw the riser
	 * @param pt1           the upper left corner of the riser
	 * @param pt2           the width, height and depth of the riser
 	 */
	public final IModel3D defineRiserObject(SeriesEnumerator seriesEnum, GroupsEnumerator groupsEnum,
							IdentObj identObj, IBlackBox blackBox, Point3d pt1, Point3d pt2, boolean[][] VLINES)
	{
		IModel3D result = null;
		// Copies protect the caller's points, which are reused across all series and groups.
		pt1 = new Point3d(pt1);
		pt2 = new Point3d(pt2);

		int seriesID = identObj.getSeriesID();

		// original riser base
		double pt1y = 0.0;

		boolean is2DSurfaceModeless = false;
		boolean isFloating = m_gt.is3DRaisedOrigin(m_Perspective.getSeriesType(seriesID));
		boolean connectGroups = m_gt.is3DConnectGroups();
		if (isFloating)
		{
			pt1y = pt1.y;

			// riser thickness as a percentage of its width/depth
			double thickness;
			if (m_gt.is3DConnectSeries())
				thickness = pt2.x * m_nRiser3DThicknessY / 100.0;
			else if (connectGroups)
				thickness = pt2.z * m_nRiser3DThicknessY / 100.0;
			else
				thickness = Math.max(pt2.x, pt2.z) * m_nRiser3DThicknessY / 100.0;

			if (m_gt.is3DFloating())
			{
				// center the riser on the data value
				if (is2DSurfaceModeless)
					pt1.y -= thickness/2.0;
				else
					pt1.y = pt1.y + pt2.y - thickness/2.0;
				pt2.y = thickness;

				// clip at the floor
				if (pt1.y < m_fCubeWallThickY)
				{
					pt2.y -= (m_fCubeWallThickY - pt1.y);
					pt1.y = m_fCubeWallThickY;
				}
			}
			else
			{
				pt1.y = pt1.y + pt2.y - thickness;
				if((pt1.y < m_fCubeWallThickY) && !m_gt.is3DRibbonType())
				{
					pt1.y = m_fCubeWallThickY;
				}
				pt2.y = pt2.y + pt1y - pt1.y;

			}
		}

		/*
		 * if we calculate values below zero, we will turn the thing "upside down" under zero.
         */
	   boolean m_bInverted = false;
	   // A negative height is turned into a positive one with the base moved down, so models
	   // always receive a positive height; bInvert tells pyramids to point downwards.
	   if (!isInvertedForNegativeValue() && pt2.y < 0)
	   {
	   		m_bInverted = true;
	   		pt1.y = pt1.y + pt2.y;
	   		pt2.y = -pt2.y;
	   }

		result = defineRiserObject(m_bInverted, seriesEnum, groupsEnum, identObj, blackBox, pt1, pt2, VLINES);

		// draw objects
		if (result != null)
		{
		    result.calcGrids();
			display(result);
			
					if (m_bDataTextDisplay)
				{
					ITextStyle textstyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, Identity.DataText);
					drawDataValue(result.getIdentObj().getSeriesID(), result.getIdentObj().getGroupID(), textstyle );
				}
			
		}
		return result;
	}

	// add to the list for sorting; displayed at once when the angle is safe
	protected void display(IModel3D object)
	{
		if (object != null)
		{
			m_objectList.add(object);

			if (m_bSafeAngle)
					object.display();
		}
	}

	/**
	 * Create the 3D model of a riser according to the chart type and the series riser type.
	 *
	 * @param         bInvert - true if the riser is upside down
	 * @param         identObj - the instance id of the riser
	 * @param         blackBox  - the box instance to use to draw the riser
	 * @param         pt1 - the upper left corner of the riser
	 * @param         pt2 - the width, height and depth of the riser
	 * @return        the IModel3D instance of the object, or null
	 */
	protected IModel3D defineRiserObject(boolean bInvert, SeriesEnumerator seriesEnum,
			GroupsEnumerator groupsEnum, IdentObj identObj, IBlackBox blackBox, Point3d pt1, Point3d pt2, boolean[][] VLINES)
	{
		IModel3D result = null;
		int seriesID = identObj.getSeriesID();
		int groupID = identObj.getGroupID();

		double thisY = m_numYCoords[seriesID][groupID];   // coordinate of this data value

		int seriesType = m_Perspective.getSeriesType(seriesID);
		// the chart type only decides when the series has the default riser type
		boolean isDefaultType = seriesType == PerspectiveBase.RiserType3D.Default.ordinal();

		// VANILLA CYLINDERS
		if( (m_gt.equals(3) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Cylinder.ordinal() )
		{
			result = new Model3DCone(this, identObj, blackBox, pt1, pt2, VLINES,
													m_bColorAutoshadeRisers, m_bCanUseSimpleVis, true);
		}
		// VANILLA CONE
		else if( (m_gt.equals(8) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Cone.ordinal() )
		{
			result = new Model3DCone(this, identObj, blackBox, pt1, pt2, VLINES, 
													m_bColorAutoshadeRisers, m_bCanUseSimpleVis, false);
		}
		// VANILLA SPHERE
		else if( (m_gt.equals(11) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Sphere.ordinal() )
		{
			result = new Model3DSphere(this, identObj, blackBox, pt1, pt2, VLINES, 
													m_bColorAutoshadeRisers, m_bCanUseSimpleVis);
		}
		// VANILLA RECT
		else if( (m_gt.equals(0) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Bar3D.ordinal() )
		{
			result = new Model3DRectSolid(this, identObj, blackBox, pt1, pt2, VLINES, 
													m_bColorAutoshadeRisers, m_bCanUseSimpleVis);
		}
		// VANILLA PYRAMID
		else if( (m_gt.equals(1) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Pyramid.ordinal() )
		{
			result = new Model3DRectPyramid(this, identObj, blackBox, pt1, pt2, VLINES, 
														m_bColorAutoshadeRisers, bInvert);
		} 
		// VANILLA OCTAGON
		else if( (m_gt.equals(2) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Octagon.ordinal() )
		{
			result = new Model3DOctagonSolid(this, identObj, blackBox, pt1, pt2, VLINES, m_bColorAutoshadeRisers);
		}
		// VANILLA CUBE
		else if( (m_gt.equals(4) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Cube.ordinal() )
		{
			result = new Model3DRectSolid(this, identObj, blackBox, pt1, pt2, VLINES,
													m_bColorAutoshadeRisers, m_bCanUseSimpleVis);
		}
		// VANILLA DIAMOND
		else if( (m_gt.equals(5) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.Diamond.ordinal() )
		{
			result = new Model3DRectPyramid(this, identObj, blackBox, pt1, pt2, VLINES,
														m_bColorAutoshadeRisers, bInvert);
		}
		// cut corner
		else if( (m_gt.equals(131) && isDefaultType) ||
				seriesType == PerspectiveBase.RiserType3D.CutCorner.ordinal() )
		{
			result = new Model3DCutCorner(this, identObj, blackBox, pt1, pt2, VLINES, m_bColorAutoshadeRisers);
		}
		// ROW AREA
		else if ((m_gt.equals(6) && isDefaultType) || seriesType == PerspectiveBase.RiserType3D.RowArea.ordinal()) 
		{
			// Area and line ribbons connect to the next group, so the last group, or a next value
			// that is invalid, produces no object.
			if (groupsEnum.hasNext())
			{
				int tempGroupID = groupsEnum.peekNext();     // next group id (if valid)
				// With a floor shown, a ribbon is made only if at least one of its two ends
				// reaches above the floor top.
				if (m_dataOK[seriesID][tempGroupID] && 
						(!m_bCubeDisplay3DFloor || thisY >= m_fCubeWallThickY || m_numYCoords[seriesID][tempGroupID] >= m_fCubeWallThickY))
				{
					Point3d pt3 = new Point3d(pt2);
					Point3d nPt1 = new Point3d(pt1);

					// The ribbon depth spans from this group's slot to the next one, starting at
					// the middle of this slot.
					pt3.z = m_O1Axis.getHighCoord(seriesID,groupID) - m_O1Axis.getHighCoord(seriesID,tempGroupID);
					nPt1.z = pt1.z + pt2.z/2.0;

					result = new Model3DModRectSolid(this, identObj, blackBox, nPt1, pt3, VLINES, m_bColorAutoshadeRisers);
					double nextY = m_numYCoords[seriesID][tempGroupID];  // height of the next value

					if (m_O1Axis.isDescending())
						((Model3DModRectSolid)result).modBackFace(	
							nextY,
							nPt1.y,
							m_bCubeDisplay3DFloor,
							m_fCubeWallThickY);
					else
						((Model3DModRectSolid)result).modFrontFace(	
								nextY,
								nPt1.y,
							m_bCubeDisplay3DFloor,
							m_fCubeWallThickY);
				}
			}
		}
		// ROW LINE
		else if ((m_gt.equals(7) && isDefaultType) || seriesType == PerspectiveBase.RiserType3D.RowLine.ordinal())
		{
			if (groupsEnum.hasNext())
			{
				int tempID = groupsEnum.peekNext();     // next group id (if valid)
				// A next ID of -1 or an invalid next value leaves no line segment for this point.
				if (tempID == -1 || !m_dataOK[seriesID][tempID])
				   return null;
				double nextY = m_numYCoords[seriesID][tempID];

				Point3d pt3 = new Point3d(pt2);   // copy width,etc...
				Point3d nPt1 = new Point3d(pt1);    // copy

				pt3.z   = m_O1Axis.getHighCoord(seriesID,groupID) - m_O1Axis.getHighCoord(seriesID,tempID) ;
				nPt1.z = pt1.z + pt2.z/2.0;
				// Ribbon thickness is the smaller of the riser width and depth.
				pt3.y   = Math.min(pt2.z,pt2.x);

				double nextYCoord = nextY + pt3.y;
				double thisYCoord = thisY + pt3.y;

				// is the ribbon at least partly above the floor?
				if (!m_bCubeDisplay3DFloor || nextYCoord >= m_fCubeWallThickY || thisYCoord >= m_fCubeWallThickY)
				{

				// what clipping do I need to do?
				//  0=none, 1 = wall, 2 = floor
				int nClipFront;
				int nClipBack;
				if (!m_bCubeDisplay3DFloor)
				{
					nClipBack = 0;
					nClipFront = 0;
				}
				else
				{
					if (nextYCoord - pt3.y >= m_fCubeWallThickY)
						nClipFront = 0;
					else if (nextYCoord >= m_fCubeWallThickY)
						nClipFront = 1;
					else
						nClipFront = 2;

					if (thisYCoord - pt3.y >= m_fCubeWallThickY)
						nClipBack = 0;
					else if (thisYCoord >= m_fCubeWallThickY)
						nClipBack = 1;
					else
						nClipBack = 2;                          // completely under floor
				}

				// front end (next value): bottom/top heights and their z ratios
				double nFBottomY;
				double nFTopY;
				double fFBottomRatio;
				double fFTopRatio;
				if (nClipFront == 0)
				{
					nFBottomY = nextYCoord - pt3.y;
					nFTopY = nextYCoord;
					fFBottomRatio = 1.0;
					fFTopRatio = 1.0;
				}
				else if (nClipFront == 1)
				{
					nFBottomY = m_fCubeWallThickY;
					nFTopY = nextYCoord;
					fFBottomRatio = 1.0;
					fFTopRatio = 1.0;
				}
				else
				{
					if (nClipFront != 2)
						throw new RuntimeException("oops, unknown nClipFront = " + nClipFront);
					nFBottomY = m_fCubeWallThickY;
					nFTopY = m_fCubeWallThickY;
					// For a fully clipped end, the ratio is the fraction along the ribbon where it
					// crosses the floor. For example this top at 300, next top at 100 and floor at
					// 200 give (300-200)/(300-100) = 0.5.
					fFTopRatio = (thisYCoord - m_fCubeWallThickY)/(thisYCoord - nextYCoord);
					if (nClipBack == 0)
						fFBottomRatio = (thisYCoord - pt3.y - m_fCubeWallThickY)/(thisYCoord - nextYCoord);
					else
						fFBottomRatio = fFTopRatio;
				}

				// back end (this value)
				double nBBottomY;
				double nBTopY;
				double fBBottomRatio;
				double fBTopRatio;
				if (nClipBack == 0)
				{
					nBBottomY = thisYCoord - pt3.y;
					nBTopY = thisYCoord;
					fBBottomRatio = 0.0;
					fBTopRatio = 0.0;
				}
				else if (nClipBack == 1)
				{
					nBBottomY = m_fCubeWallThickY;
					nBTopY = thisYCoord;
					fBBottomRatio = 0.0;
					fBTopRatio = 0.0;
				}
				else
				{
					if (nClipBack != 2)
						throw new RuntimeException("oops, unknown nClipBack = " + nClipBack);
					nBBottomY = m_fCubeWallThickY;
					nBTopY = m_fCubeWallThickY;
					fBTopRatio = (m_fCubeWallThickY - thisYCoord)/(nextYCoord - thisYCoord);
					if (nClipFront == 0)
						fBBottomRatio = (m_fCubeWallThickY - (thisYCoord - pt3.y))/(nextYCoord - thisYCoord);
					else
						fBBottomRatio = fBTopRatio;
				}

				// point where the ribbon bottom crosses the floor
				double nMidY;
				double fMidRatio;
				if (nClipFront == 0 && nClipBack == 1)
				{
					nMidY = m_fCubeWallThickY;
					fMidRatio = (m_fCubeWallThickY - (thisYCoord - pt3.y))/(nextYCoord - thisYCoord);
				}
				else if (nClipFront == 1 && nClipBack == 0)
				{
					nMidY = m_fCubeWallThickY;
					fMidRatio = (thisYCoord - pt3.y - m_fCubeWallThickY)/(thisYCoord - nextYCoord);
				}
				else
				{
					nMidY = nBBottomY;
					fMidRatio = fBBottomRatio;
				}

				// The ten points are pairs across the ribbon width: front bottom, front top, floor
				// crossing, back bottom and back top.
				Point3d[] bbackPoints = {
							new Point3d(nPt1.x,		 nFBottomY, nPt1.z + fFBottomRatio * pt3.z),
							new Point3d(nPt1.x+pt3.x, nFBottomY, nPt1.z + fFBottomRatio * pt3.z),
							new Point3d(nPt1.x,		 nFTopY, nPt1.z + fFTopRatio * pt3.z),
							new Point3d(nPt1.x+pt3.x, nFTopY, nPt1.z + fFTopRatio * pt3.z),
							new Point3d(nPt1.x,		 nMidY, nPt1.z + fMidRatio * pt3.z),
							new Point3d(nPt1.x+pt3.x, nMidY, nPt1.z + fMidRatio * pt3.z),
							new Point3d(nPt1.x,		 nBBottomY, nPt1.z + fBBottomRatio * pt3.z),
							new Point3d(nPt1.x+pt3.x, nBBottomY, nPt1.z + fBBottomRatio * pt3.z),
							new Point3d(nPt1.x,		 nBTopY, nPt1.z + fBTopRatio * pt3.z),
							new Point3d(nPt1.x+pt3.x, nBTopY, nPt1.z + fBTopRatio * pt3.z)
				};

				result = new Model3DRibbonSeriesSolid(this, identObj, blackBox, nPt1, pt3, bbackPoints,
						VLINES, m_bColorAutoshadeRisers);
		
				}

			}
		}

		// COLUMN AREA
		else if( (m_gt.equals(9) && isDefaultType) || seriesType == PerspectiveBase.RiserType3D.ColumnArea.ordinal() ) 
		{
			if (seriesEnum.hasNext())
			{
				int tempSeriesID = seriesEnum.peekNext();     // next series id (if valid)
				if (m_dataOK[tempSeriesID][groupID] && 
						(!m_bCubeDisplay3DFloor || thisY >= m_fCubeWallThickY || m_numYCoords[tempSeriesID][groupID] >= m_fCubeWallThickY))
				{
					Point3d pt3 = new Point3d(pt2);
					Point3d nPt1 = new Point3d(pt1);

					pt3.x = m_O2Axis.getHighCoord(seriesID, groupID) - m_O2Axis.getHighCoord(tempSeriesID, groupID);
					nPt1.x = pt1.x + pt2.x/2.0;

					result = new Model3DModRectSolid(this, identObj, blackBox, nPt1, pt3, VLINES, m_bColorAutoshadeRisers);
					double nextY = m_numYCoords[tempSeriesID][groupID];   // height of the next value

					((Model3DModRectSolid)result).modRightFace(nextY, nPt1.y, m_bCubeDisplay3DFloor, m_fCubeWallThickY);

	
				}		
			}
		}
		// COLUMN LINE
		else if( (m_gt.equals(10) && isDefaultType) || seriesType == PerspectiveBase.RiserType3D.ColumnLine.ordinal() )
		{
			if (seriesEnum.hasNext())
			{
				int tempID = seriesEnum.peekNext(); // next series id (if valid)
				if (tempID == -1 || !m_dataOK[tempID][groupID])
					return  null;

				double nextY = m_numYCoords[tempID][groupID];

				Point3d pt3 = new Point3d(pt2);                // copy width,etc...
				Point3d nPt1 = new Point3d(pt1);               // copy

				// The ribbon width comes from the difference of the two slot high coordinates,
				// measured from the middle of this slot.
				pt3.x = m_O2Axis.getHighCoord(seriesID,groupID) - m_O2Axis.getHighCoord(tempID,groupID);
				nPt1.x = pt1.x + pt2.x/2.0;

				pt3.y = Math.min(pt2.z,pt2.x);  // from original thickness...

				double thisYCoord = thisY + pt3.y;
				double nextYCoord = nextY + pt3.y;

				// is the ribbon at least partly above the floor?
				if (!m_bCubeDisplay3DFloor || thisYCoord >= m_fCubeWallThickY || nextYCoord >= m_fCubeWallThickY)
				{
    			// what clipping do I need to do?
					//  0=none, 1 = wall, 2 = floor
				int nClipBack;
				int nClipFront;
				if (!m_bCubeDisplay3DFloor)
				{
					nClipBack = 0;
					nClipFront = 0;
				}
				else
				{
					if (thisYCoord - pt3.y >= m_fCubeWallThickY)
						nClipBack = 0;
					else if (thisYCoord >= m_fCubeWallThickY)
						nClipBack = 1;
					else
						nClipBack = 2;                            // completely under floor

					if (nextYCoord - pt3.y >= m_fCubeWallThickY)
						nClipFront = 0;
					else if (nextYCoord >= m_fCubeWallThickY)
						nClipFront = 1;
					else
						nClipFront = 2;
				}

				// back end (this value): bottom/top heights and their x ratios
				double nBBottomY;
				double nBTopY;
				double fBBottomRatio;
				double fBTopRatio;
				if (nClipBack == 0)
				{
					nBBottomY = thisYCoord - pt3.y;
					nBTopY = thisYCoord;
					fBBottomRatio = 0.0;
					fBTopRatio = 0.0;
				}
				else if (nClipBack == 1)
				{
					nBBottomY = m_fCubeWallThickY;
					nBTopY = thisYCoord;
					fBBottomRatio = 0.0;
					fBTopRatio = 0.0;
				}
				else
				{
					if (nClipBack != 2)
						throw new RuntimeException("oops, unknown nClipBack = " + nClipBack);
					nBBottomY = m_fCubeWallThickY;
					nBTopY = m_fCubeWallThickY;
					fBTopRatio = (m_fCubeWallThickY - thisYCoord)/(nextYCoord - thisYCoord);
					if (nClipFront == 0)
						fBBottomRatio = (m_fCubeWallThickY - (thisYCoord - pt3.y))/(nextYCoord - thisYCoord);
					else
						fBBottomRatio = fBTopRatio;
				}

				// front end (next value)
				double nFBottomY;
				double nFTopY;
				double fFBottomRatio;
				double fFTopRatio;
				if (nClipFront == 0)
				{
					nFBottomY = nextYCoord - pt3.y;
					nFTopY = nextYCoord;
					fFBottomRatio = 1.0;
					fFTopRatio = 1.0;
				}
				else if (nClipFront == 1)
				{
					nFBottomY = m_fCubeWallThickY;
					nFTopY = nextYCoord;
					fFBottomRatio = 1.0;
					fFTopRatio = 1.0;
				}
				else
				{
					if (nClipFront != 2)
						throw new RuntimeException("oops, unknown nClipFront = " + nClipFront);
					nFBottomY = m_fCubeWallThickY;
					nFTopY = m_fCubeWallThickY;
					fFTopRatio = (thisYCoord - m_fCubeWallThickY)/(thisYCoord - nextYCoord);
					if (nClipBack == 0)
						fFBottomRatio = (thisYCoord - pt3.y - m_fCubeWallThickY)/(thisYCoord - nextYCoord);
					else
						fFBottomRatio = fFTopRatio;
				}

				// point where the ribbon bottom crosses the floor
				double nMidY;
				double fMidRatio;
				if (nClipFront == 0 && nClipBack == 1)
				{
					nMidY = m_fCubeWallThickY;
					// The ratios here are measured from this value's end toward the next, so they
					// are written as 1 minus the fraction from the far end.
					fMidRatio = 1.0 - (m_fCubeWallThickY - (nextYCoord - pt3.y))/(thisYCoord - nextYCoord);
				}
				else if (nClipFront == 1 && nClipBack == 0)
				{
					nMidY = m_fCubeWallThickY;
					fMidRatio = 1.0 - (nextYCoord - pt3.y - m_fCubeWallThickY)/(nextYCoord - thisYCoord);
				}
				else
				{
					nMidY = nFBottomY;
					fMidRatio = fFBottomRatio;
				}

				Point3d[] bbackPoints = {
					new Point3d(nPt1.x + fBBottomRatio * pt3.x, nBBottomY, nPt1.z),
					new Point3d(nPt1.x + fBBottomRatio * pt3.x, nBBottomY, nPt1.z + pt3.z),
					new Point3d(nPt1.x + fBTopRatio * pt3.x, nBTopY, nPt1.z),
					new Point3d(nPt1.x + fBTopRatio * pt3.x, nBTopY, nPt1.z + pt3.z),
					new Point3d(nPt1.x + fMidRatio * pt3.x, nMidY, nPt1.z),
					new Point3d(nPt1.x + fMidRatio * pt3.x, nMidY, nPt1.z + pt3.z),
					new Point3d(nPt1.x + fFBottomRatio * pt3.x, nFBottomY, nPt1.z),
					new Point3d(nPt1.x + fFBottomRatio * pt3.x, nFBottomY, nPt1.z + pt3.z),
					new Point3d(nPt1.x + fFTopRatio * pt3.x, nFTopY, nPt1.z),
					new Point3d(nPt1.x + fFTopRatio * pt3.x, nFTopY, nPt1.z + pt3.z),
				};

				result = new Model3DRibbonGroupSolid(this, identObj, blackBox, nPt1, pt3, bbackPoints,
							VLINES, m_bColorAutoshadeRisers);
	
					}
				}
			}

		return result;
	}

	/**
	 * Clamps val to [min, max] and maps it linearly: offset + scale * val.
	 */
	protected double denormalize(double val, double min, double max, double scale, double offset)
	{
		// Values outside [min, max] are clamped before mapping. For example 150 with range 0..100,
		// scale 0.01 and offset 0 gives 1.0.
		if (val < min)
			val = min;
		else if (val > max)
			val = max;

		return offset + scale*val;
	}

	/**
	 * Display all objects in the object list.
	 */
	public void displayAll3DObjects()
	{

		// This method is only for the unsafe-angle path; at a safe angle risers were already drawn
		// as they were defined.
		assert (!m_bSafeAngle && m_objectList != null);

		if (m_bSafeAngle)
			return;

		if (m_Perspective.getPDECalc()) {
			m_Floor.saveProjectedPoints();
			m_LWall.saveProjectedPoints();
			m_RWall.saveProjectedPoints();
        } else {
			// Wall back faces are drawn first, then the sorted risers with their labels, then the
			// wall front faces, in reverse order.
			m_Floor.preDisplay();
			m_LWall.preDisplay();
			m_RWall.preDisplay();
			
			if ( !m_Perspective.getPDECalc() )
			{
				int size = m_objectList.size();
				// GET TEXTSTYLE FOR DATA LABEL
				ITextStyle textstyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, Identity.DataText );
				
				for(int i = 0 ; i < size ; i++)
				{
					IModel3D obj = m_objectList.get(i);
					obj.display();
					if (m_bDataTextDisplay)
					{
						drawDataValue(obj.getIdentObj().getSeriesID(), obj.getIdentObj().getGroupID(), textstyle );
					}
				} 
			}
		   
			m_RWall.postDisplay();
			m_LWall.postDisplay();
			m_Floor.postDisplay();
		}

	}

	/**
	 * Draw data value associated to a specific row/series.
	 */
	protected void drawDataValue(int seriesID, int groupID, ITextStyle textstyle)
	{
        IdentObj textIdentObj = Identity.DataText;

        // CALCULATE DATAOBJECT RECTANGLE VC
        Perspective model = this.m_Perspective;
		List<String> m_DataLabel_List = new ArrayList<String>(m_nSeries*m_nGroups);

		if (m_DataLabel[seriesID][groupID] == null)
        	m_DataLabel_List.add("");
        else
	        m_DataLabel_List.add(m_DataLabel[seriesID][groupID]);
        Dimension dim = TextUtil.getDimLargestWidthLabelDC(m_Perspective.getVC(), m_DataLabel_List, textstyle );

        Dimension dim_virt = m_Perspective.getVC().destToVirt(dim);

        BlackBoxObj blackBox = new BlackBoxObj(m_Perspective, textIdentObj);

		// The label is anchored at the riser top projected at depth 1, while the connecting line
		// starts from depth 0.
		int nGreatestZ = 1;  /* depth at which the label is placed */

		// line from the riser top to the label
		Java2DLine line = new Java2DLine(m_Perspective);

        if (m_Perspective.getDisplay(m_Perspective.getDataText(seriesID, groupID)))
        {
			// No label is drawn for invalid data or when labels were not formatted.
			if (m_dataOK[seriesID][groupID] && m_DataLabel[seriesID][groupID] != null)
			{
				Point pt0 = getRiserTop2D(seriesID, groupID, 0);
				Point ptThere = getRiserTop2D(seriesID, groupID, nGreatestZ);
                Rectangle rect = calcDataValuePosition(ptThere, dim_virt);
                if (rect != null)
                {

                    IdentObj tmpIdentObj = new IdentObj(textIdentObj.getObjectID(), seriesID, groupID);

                    DrawFactory.createLabel(model.getDetectiv(), tmpIdentObj, m_DataLabel[seriesID][groupID], rect, textstyle, blackBox, null);
                // Draw line from center-top of rect to point
                IdentObj lineObj = m_Perspective.getCubeDataTextLine(seriesID);
                if (m_Perspective.getDisplay(lineObj))
                {
                    IBlackBox lineBox = new BlackBoxObj(m_Perspective, lineObj);
                    drawConnectingLine(pt0, rect, line, lineObj, lineBox);
                }
            }
        }
        }
    }

	
	/**
	 * Draw the connecting Line between the riser and rectangle.
	 */
	private void drawConnectingLine(Point start, Rectangle rect, Java2DLine line, IdentObj lineObj, IBlackBox lineBox)
	{
		Point ptNear = new Point(rect.x + rect.width/2, rect.y);
        line.createLine(lineObj, lineObj, ptNear.x, ptNear.y, start.x, start.y, lineBox, null, 1.);
	}

	/**
	 * Calculate data position (may be overriden in subclass).
	 */
	protected Rectangle calcDataValuePosition(Point point, Dimension dim)
	{
		if (point == null)
		{
			System.out.println("oops no riser top calculated");
			return null;
		}

		Point ptClose =  new Point(point.x, point.y);

        Rectangle  rect  = new Rectangle(ptClose.x - dim.width/2, ptClose.y - dim.height/2, dim.width, dim.height);

        return rect;
	}
    
	/**
	 * Transform 3d point in 2D point.
	 */
	protected Point getRiserTop2D(int seriesID, int groupID, int depth)
	{
		Point result = null;
		// find the correct object
		for(int i=0; i<m_objectList.size(); i++)
		{
			IModel3D temp = m_objectList.get(i);
			IdentObj identObj = temp.getIdentObj();
			// Only the first object with matching series and group is used; null is returned when
			// none is found or the model cannot report a position.
			if (identObj.getSeriesID() != seriesID || identObj.getGroupID() != groupID)
				continue;
			
			try
			{
				Point2D point = temp.getPosition(m_matrix, depth);
				if (point != null)
					result = new Point((int)point.getX(), (int)point.getY());
			} catch (UnsupportedOperationException e)
			{
				assert(false);
				// not implemented in subclass.
			}
			
			break;
		}
		return result;
	}

    protected MinMaxObj findLimits(int option, int axis, boolean bIncludeZero)
    {
        // try to find prescaled...
        MinMaxObj prescaled = findPreScaledLimits(option, axis, bIncludeZero);
        if (prescaled != null)
            return prescaled;

        // Without prescaled limits, all series and groups are scanned, including ones that are not
        // displayed, and invalid values are skipped.
        MinMaxObj scale = new MinMaxObj(bIncludeZero);

   		if (axis == AXIS_Y)
		{
			for (int iSeries = 0; iSeries < m_nTotalSeries; iSeries++ )
			{
				for (int iGroup = 0; iGroup < m_nTotalGroups; iGroup++ )
				{
				   DatumObj res = getDataValue(iSeries, iGroup, DataItem.DI_GENERAL);
				   double value = res.value;
				   if (res.m_bOK) {
						// if Log Scale, ignore values <= 0
						if ( m_bY1LogScale  && value <=0)
						{
							continue;
						}
						scale.testRawValue(value);
				   }
				   
				}
			}
			return scale;
		}

		throw new RuntimeException();
    }

    /**
     * Given a virtual axis ID, retrieve the axis object.
     *
     * @param        nAxisID - virtual axis ID
     */
    public IAxis getAxisObj(int nAxisID)
    {
		switch (nAxisID)
		{
			case AXIS_X:
				return m_O2Axis;
			case AXIS_Y:
				return m_Y1Axis;
			case AXIS_Z:
				return m_O1Axis;
		}

		// Only AXIS_X, AXIS_Y and AXIS_Z are accepted.
		throw new RuntimeException("Invalid Parameter passed !");
	}

	public IBlackBox getModelBlackBox(IdentObj parentObj)
	{
		IBlackBox blackBox;

		int seriesID = parentObj.getSeriesID();
		int groupID = parentObj.getGroupID();

		boolean  exactColorByHeight  = m_Perspective.getExactColorByHeight();
		// Colour by height applies only to surface charts and not to the bounding-box identity
		// (series -3).
		if (this instanceof JChart_3D_Surf && m_Perspective.isColorByHeight() && seriesID != -3)
		{
			double YCoord = getYCoordForHeight(seriesID, groupID);
		    double  YValue = getValueFromCoord((int)YCoord);

			 // snap the value to the nearest axis label
			 if (!(exactColorByHeight)) {
			 	List<Double> numericLabels = m_Y1Axis.getNumericLabelsAsDouble();
			 	int numLabels = numericLabels.size();
		        
			 	assert(numLabels>1);
			 	boolean found = false;
			 	for (int i=1 ; (i<numLabels) && (found==false) ; i++) {
			 	    double v0 = numericLabels.get(i-1);
			 	    double v1 = numericLabels.get(i);
					if (YValue < (v0+v1)/2.0) {
					    YValue = v0;
					    found = true;
					}
			 	}
			 	if (!found) 
			 	    YValue = numericLabels.get(numLabels-1);
			 }

	
		    blackBox = getBlackBox(parentObj, m_Y1Axis.getValueRelCoord(YValue));
		}
		else
		{
			blackBox = getBlackBox(parentObj);
		}

		return blackBox;
	}

	protected int getYCoordForHeight(int seriesID, int groupID)
	{
		// Invalid data gives a height of 0.
		int yCoord = 0;

		// if no data, we'll return no height
		if (m_dataOK[seriesID][groupID])
		 	yCoord = m_numYCoords[seriesID][groupID];  // set yCoord for height
		return yCoord;
	}


	/////////////////////////////////////////////////////////////////
	/**
	 * @param y       a height in cube coordinates
	 * @return        where y lies between the floor (0) and the top (1) of the Y axis
	 */
	public double getHeightRatio(double y)
	{
		double length = m_fCubeSizeY - m_fCubeWallThickY;
		if (length <= 0)
			return 0.0;
		double ratio = (y - m_fCubeWallThickY) / length;
		return Math.max(0.0, Math.min(1.0, ratio));
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @return        the cube size
	 */
	public Point3d getCubeSize()
	{
		return new Point3d(m_fCubeSizeX, m_fCubeSizeY, m_fCubeSizeZ);
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @return        the thickness of the wall
	 */
	public double getCubeWallThickY()
	{
		return m_fCubeWallThickY;
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @param        axisID   - 3D axis ID
	 * @return       the identity for the major grid lines object
	 */
	public IdentObj getMajorGridId(int axisID)
	{
		return ((IAxis3D)getAxisObj(axisID)).getMajorGridId();
	}


	/////////////////////////////////////////////////////////////////
	/**
	 * @param        axisID  - 3D axis ID
	 * @return       the array of exact positions of major grid lines
	 */
	public List<Double> getMajorGridPositions(int axisID)
	{
		return ((IAxis3D)getAxisObj(axisID)).getMajorGridPositions();
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @param        axisID  - 3D axis ID
	 * @return       the black box of major grid lines
	 */
	public IBlackBox getMajorGridsBlackBox(int axisID)
	{
		return ((IAxis3D)getAxisObj(axisID)).getMajorGridBlackBox();
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @return         the transform matrix
	 */
	public Matrix4d getMatrix()
	{
		return m_matrix;
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @param outParam - inverse transform matrix
	 * @return         true if matrix is inversable
	 */
	public boolean getInverseMatrix(Matrix4d outParam)
	{
		     return Matrix4d.inverse(m_matrix,outParam);
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * Returns the minimum distance allowed for the Viewer Z: the minimal Z
	 * of the whole cube plus a margin.
	 *
	 * @return        the minimum Viewer Z
	 */
	public double getMinCubeViewerZ()
	{
		Point3d pt1, pt2;

        pt1 = new Point3d(0.0, 0.0, 0.0);
        pt2 = new Point3d(m_fCubeSizeX, m_fCubeSizeY, m_fCubeSizeZ);

        boolean[][] VLINES = new boolean[2][3];
        VLINES[0][0] = false;
        VLINES[0][1] = false;
        VLINES[0][2] = false;
        VLINES[1][0] = false;
        VLINES[1][1] = false;
        VLINES[1][2] = false;

        // create NEW cube calculated from scratch
        Model3DRectSolid wholeCube = new Model3DRectSolid(this, null, null, pt1, pt2, VLINES, false, false);

        // The viewer must stay at least 2000 beyond the cube's minimum transformed Z.
        return wholeCube.getMinZ() + 2000.0;
	}


	/////////////////////////////////////////////////////////////////
	/**
	 * @param        axisID  - 3D axis ID
	 * @return       the identity for the minor grid lines object
	 */
	public IdentObj getMinorGridId(int axisID)
	{
		return ((IAxis3D)getAxisObj(axisID)).getMinorGridId();
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @param        axisID  - 3D axis ID
	 * @return       the array of exact positions of minor grid lines
	 */
	public List<Double> getMinorGridPositions(int axisID)
	{
		return ((IAxis3D)getAxisObj(axisID)).getMinorGridPositions();
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @return        the black box of minor grid lines
	 */
	public IBlackBox getMinorGridsBlackBox(int axisID)
	{
		return ((IAxis3D)getAxisObj(axisID)).getMinorGridBlackBox();
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @return        Pan factor in X
	 */
	public double getPanX()
	{
		return m_fViewPanX;
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * @return        Pan factor in Y
	 */
	public double getPanY()
	{
		return m_fViewPanY;
	}

	/////////////////////////////////////////////////////////////////
	/**
	 * Access to the PERSPECTIVE MODEL
	 */
	public Perspective getPerspective()
	{
		return m_Perspective;
	}


	////////////////////////////////////////////////////////////
	/**
	 * Get the quantized value of the raw data for the specified
	 *  series and group.
	 *
	 * @param          seriesID      series index
	 * @param          groupID       group index
	 * @param          diPart        DI_GENERAL, DI_HIGH, etc.
	 * @return         data
	 */
	public double getQuantizedDataValue(int seriesID, int groupID, DataItem diPart)
	{
		DatumObj res = getDataValue(seriesID,  groupID, diPart);
		double value = res.value;
		if (!m_Perspective.getExactColorByHeight())
		{
			List<Double> numericLabels = m_Y1Axis.getNumericLabelsAsDouble();
			int numLabels = numericLabels.size();
            
			assert(numLabels>1);
			boolean found = false;
			for (int i=1 ; (i<numLabels) && (found==false) ; i++) {
                
			    double v0 = numericLabels.get(i-1);
			    double v1 = numericLabels.get(i);
                
				if (value < (v0+v1)/2.0) {
				    value = v0;
				    found = true;
				}
			}
            
			if (!found) 
			    value = numericLabels.get(numLabels-1);
		}

		return value;
	}


	/////////////////////////////////////////////////////////////////
	/**
	 * @return        the viewer vector
	 */
	public Point3d getViewer()
	{
		return new Point3d(m_fViewViewerX, m_fViewViewerY, m_fViewViewerZ);
	}

	/////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////
	/**
	 * Must override base class.
	 */
	public void init()
	{
		super.init();
		m_O1Axis = null;
		m_O2Axis = null;
		m_Y1Axis = null;

		m_bAlreadyDrawn = false;

		m_bViewRawViewerZ = true;

		// copy params from CUBE model object (perspective)
		copyParams();

		createMatrix();

	}

	/**
	 * Check if an axis is to be drawn.
	 * @param         axisID axis identifier
	 * @param         seriesID series identifier
	 * @return        true if axis should be drawn
	 */
	public  boolean isAxisVisible( int axisID, int seriesID )
	{
		return true;
    }

    /////////////////////////////////////////////////////////////////
    /**
     * From geometrical values, returns a normal for the Perspective.
     *
     * @param   geom     the geometrical scale
     * @param   min      lowest normalized value
     * @param   max      highest normalized value
     * @param   frombase the logarithm base
     * @param   tobase   the geometrical value of normal 0
     * @return  the value normalized for the Perspective system
     */
    protected double normalizeGeom(double geom, double min, double max, double frombase, double tobase)
    {
    	// The valid range is tobase * frombase^min up to tobase * frombase^max; the input is
    	// clamped to it, then converted to the exponent, the inverse of tobase * frombase^n.
    	double realMin = Math.pow(frombase, min)*tobase;
    	double realMax = Math.pow(frombase, max)*tobase;

    	if (geom < realMin)
    	{
    		geom = realMin;
    	}
    	else if (geom > realMax)
    	{
    		geom = realMax;
    	}

    	assert(frombase != 0.0);
    	assert(tobase != 0.0);

    	// A zero base would make the logarithm undefined, so the middle of the range is returned.
    	if (tobase == 0.0 || frombase == 0.0)
    		return (min + max)/2.;

    	return Math.log(geom/tobase) /
    		   Math.log(frombase);
    }

	public boolean isViewForceIsometric()
	{
		return m_bViewForceIsometric;
	}

	/**
	 * Project an xyz point on the screen.
	 */
	public Point projectPoint3d(Point3d point)
	{

       // Perspective projection scales x and y by viewerZ/(viewerZ - z); with viewer Z 10000 and a
       // point at z 5000, offsets from the viewer are doubled. When dF is 0 the point lies in the
       // viewer plane and is mapped to the pan origin instead of dividing by zero.
       double dF = m_fViewViewerZ - point.z;
       double nX = 0;
       double nY = 0;

		// Isometric mode ignores depth entirely: only the viewer X/Y offset and the pan are
		// applied.
		if (m_bViewForceIsometric)
		{
           nX = (point.x - m_fViewViewerX);
           nY = (point.y - m_fViewViewerY);
		}
        else
        {
        	if (dF == 0.0)
        	{   // point at view ?!
        		nX = 0;
        		nY = 0;
        	}
        	else
        	{
               // perspective projection on the screen plane
               nX = (point.x - m_fViewViewerX) * (m_fViewViewerZ/dF);
               nY = (point.y - m_fViewViewerY) * (m_fViewViewerZ/dF);
            }
        }

       nX+=m_fViewPanX;
       nY+=m_fViewPanY;

       return ( new Point((int)(nX), (int)(nY)) );

	}

	/**
	 * Project an xyz point on the screen, in exact Double...
	 */
	public Point2D projectPoint3dInDouble(Point3d point)
	{
       // Same projection as projectPoint3d but without truncating to int, so callers that need
       // sub-unit precision get it. Keep both methods in step when changing the formula.
       double dF = m_fViewViewerZ - point.z;
       double nX = 0;
       double nY = 0;

		if (m_bViewForceIsometric)
		{
           nX = (point.x - m_fViewViewerX);
           nY = (point.y - m_fViewViewerY);
		}
        else
        {
        	if (dF == 0.0)
        	{   // point at view ?!
        		nX = 0;
        		nY = 0;
        	}
        	else
        	{
               // perspective projection on the screen plane
               nX = (point.x - m_fViewViewerX) * (m_fViewViewerZ/dF);
               nY = (point.y - m_fViewViewerY) * (m_fViewViewerZ/dF);
            }
        }

       nX+=m_fViewPanX;
       nY+=m_fViewPanY;

       return ( new Point2D.Double(nX, nY) );
   }

	
	/**
	 * Zoom based on scale in or out.
	 *
	 * @param       ratio - zoom ratio to apply
	 */
	public void scaleCube(double ratio)
	{
		Matrix4d matrix = getMatrix();

		if (matrix == null)
			return;

		double newZoom = m_fViewZoomFactor * ratio;

		// A zoom that would leave the 0.25..4.0 range is ignored entirely rather than clamped. The
		// stored factor is written back as a 0..100 exponent of ZOOM_BASE relative to ZOOM_MIN.
		if (newZoom >= ZOOM_MIN && newZoom <= ZOOM_MAX)
		{
			matrix.scale(ratio);

			// then adjust the model Objects
			m_Perspective.setCubeZoomFactor(normalizeGeom(newZoom, 0, 100, ZOOM_BASE, ZOOM_MIN));
		}
	}

	// DRAW ORDER

	/**
	 * Set the rendering order of the Cube Walls and Floor.
	 */
	public void setDrawOrder()
	{
        // The numbers are faces of the bounding box; each wall is displayed according to its
        // option and whether that face is visible.
        m_Floor.calcDisplayWhen(m_bCubeDisplay3DFloor, 2);
        m_LWall.calcDisplayWhen(m_bCubeDisplay3DLeftWall, 4);
        m_RWall.calcDisplayWhen(m_bCubeDisplay3DRightWall, 0);
	}

	/**
	 * Sort the m_objectList list, farthest object first.
	 */
	public void sort3DObjects()
	{
		assert (!m_bSafeAngle && m_objectList != null);
		Point3d viewer = new Point3d( m_fViewViewerX, m_fViewViewerY, m_fViewViewerZ);
		int size = m_objectList.size();

		for(int i = 0 ; i < size ; i++)
		{
			IModel3D obj = m_objectList.get(i);
			obj.calcDistance(m_matrix, viewer);
		}

		// Sort descending by distance so the farthest object is displayed first and nearer risers
		// paint over it. Distances must be computed just above, before sorting.
		Collections.sort(m_objectList, new Comparator<IModel3D>(){
				public int compare(IModel3D obj1, IModel3D obj2)
				{
					double dist1 = obj1.getDistance();
					double dist2 = obj2.getDistance();
					if (dist1 == dist2)
						return 0;
					else if (dist2 < dist1)
						return -1;
					else
						return 1;
				}
			}
		);
	}

	/**
	 * Apply matrix transformation to a 3D point, relative to the cube center.
	 */
	public void transformPoint3d(Point3d inParam /* outParam */)
	{
		// Points are shifted so the cube centre is the origin before the rotation/translation
		// matrix is applied; the matrix is used row-vector style (x*m00 + y*m10 + z*m20 + m30).
		double x = inParam.x - m_fHalfCubeX;
		double y = inParam.y - m_fHalfCubeY;
		double z = inParam.z - m_fHalfCubeZ;

		inParam.x = (x * m_matrix.m00) + (y * m_matrix.m10) + (z * m_matrix.m20) + m_matrix.m30;
		inParam.y = (x * m_matrix.m01) + (y * m_matrix.m11) + (z * m_matrix.m21) + m_matrix.m31;
		inParam.z = (x * m_matrix.m02) + (y * m_matrix.m12) + (z * m_matrix.m22) + m_matrix.m32;
	}

	/**
	 * Indicates if the chart wants a legend.
	 */
	public boolean wantLegend()
	{
		return false;
	}

	public double getValueFromCoord(int iZcoord)
	{
	        return m_Y1Axis.getValueFromCoord(iZcoord);
	}

	private Rectangle getWallBounds(Model3DCubeWall wall)
	{
		Rectangle theBounds=getPerspective().getVC().getVirtCoords();
		// The bounds start inverted on x, so the result covers the wall's projected points and, on
		// y, the whole virtual area.
		int pos_xmin = theBounds.x+theBounds.width;
		int pos_xmax = theBounds.x;
		int pos_ymin = theBounds.y;
		int pos_ymax = theBounds.y+theBounds.height;
        Polygon projectedPoints;
        projectedPoints= wall.getProjectedVertices();
		for(int ii=0;ii<projectedPoints.npoints;ii++){								
			pos_xmin=Math.min(pos_xmin,projectedPoints.xpoints[ii]);
			pos_xmax=Math.max(pos_xmax,projectedPoints.xpoints[ii]);
			pos_ymin=Math.min(pos_ymin,projectedPoints.ypoints[ii]);
			pos_ymax=Math.max(pos_ymax,projectedPoints.ypoints[ii]);
		}
		return new Rectangle(pos_xmin, pos_ymin, pos_xmax-pos_xmin, pos_ymax-pos_ymin);
	}

	/**
	 * Calculate the position of the Axis Title.
	 * All axes share the same title rectangle.
	 */
	private void calculateAxisTitlePosition()
	{
		// get walls bounds:
		Rectangle rectLeftWall = getWallBounds(m_LWall);
		int xmin_virt = rectLeftWall.x;
		int xmax_virt = rectLeftWall.x+rectLeftWall.width;
		int ymin_virt = rectLeftWall.y;
		int ymax_virt = rectLeftWall.y+rectLeftWall.height;
		Rectangle rectRightWall = getWallBounds(m_RWall);
		xmin_virt = Math.min(xmin_virt, rectRightWall.x);
		xmax_virt = Math.max(xmax_virt, rectRightWall.x+rectRightWall.width);
		ymin_virt = Math.min(ymin_virt, rectRightWall.y);
		ymax_virt = Math.max(ymax_virt, rectRightWall.y+rectRightWall.height);
		Rectangle rectFloor = getWallBounds(m_Floor);
		xmin_virt = Math.min(xmin_virt, rectFloor.x);
		xmax_virt = Math.max(xmax_virt, rectFloor.x+rectFloor.width);
		ymin_virt = Math.min(ymin_virt, rectFloor.y);
		ymax_virt = Math.max(ymax_virt, rectFloor.y+rectFloor.height);
		Rectangle titleRect = new Rectangle(xmin_virt, ymin_virt, xmax_virt-xmin_virt, ymax_virt-ymin_virt);
		// enlarge the rectangle on each side
		titleRect.grow(2000,2000);
		((IAxis3D)m_O1Axis).setTitleRect(titleRect);
		((IAxis3D)m_O2Axis).setTitleRect(titleRect);
		((IAxis3D)m_Y1Axis).setTitleRect(titleRect);
	}

	public Rectangle getFrameRectVC()
	{
		// recalculate cube
		PlaceUtilities.calc(m_Perspective);
		Rectangle rectR = m_RWall.getProjectedVertices().getBounds();
		Rectangle upp3DProjectedCube = new Rectangle(rectR);
		upp3DProjectedCube.add(rectR);
		Rectangle rectL = m_LWall.getProjectedVertices().getBounds();
		upp3DProjectedCube.add(rectL);
		Rectangle rectF = m_Floor.getProjectedVertices().getBounds();
		upp3DProjectedCube.add(rectF);
		return upp3DProjectedCube;
	}

	/**
	 * @return the floor
	 */
	public Model3DCubeWall getFloor()
	{
		return m_Floor;
	}

	/**
	 * @return the left wall
	 */
	public Model3DCubeWall getLeftWall()
	{
		return m_LWall;
	}

	/**
	 * @return the right wall
	 */
	public Model3DCubeWall getRightWall()
	{
		return m_RWall;
	}

	/**
	 * Shares the cube X + Y size in proportion to the number of series and groups,
	 * keeping each part between 30% and 70%.
	 */
	void makeCubeProportional()
	{
		boolean firstSerieGroupDimension=true;
		double min_floorratio=0.7;

		double originalCubeSizeX = m_fCubeSizeX;
		double originalCubeSizeY = m_fCubeSizeY;

		if (firstSerieGroupDimension) {
		    // The X share follows the number of series out of series plus groups, clamped to
		    // 0.3..0.7; X + Y stays constant. For example 2 series and 8 groups give 0.2, clamped
		    // to 0.3.
		    int nWide = m_nSeries + m_nGroups;

		    double ratio_max = m_fCubeSizeX + m_fCubeSizeY;
		    double x_ratio = (double) m_nSeries / nWide;
            
		    if (x_ratio < 1-min_floorratio)
		      x_ratio = 1-min_floorratio;
		    else if (x_ratio > min_floorratio)
		      x_ratio = min_floorratio;
            
		    m_fCubeSizeX = x_ratio*ratio_max;
		    m_fCubeSizeY = (1.0-x_ratio)*ratio_max;
		} 

		// update the halfcube values
		setHalfCube();
	}

	/**
	 * Accessor to the viewer translated in world coordinates.
	 */
	public Point3d getViewerInWorldCoordinates()
	{
		Point3d viewerWC = getViewer();

		// get inverse transform matrix
		Matrix4d inverseMatrix = new Matrix4d();
	    // The inverse result is not checked; a singular matrix leaves the output as whatever
	    // inverse writes.
	    Matrix4d.inverse(m_matrix,inverseMatrix);
		
	    // take the viewer and transform into world coordinates
	    inverseMatrix.transformPoint3d(viewerWC,viewerWC);
	    return viewerWC;
	}
	

	/**
	 * Inverse projection of a screen point into a 3D vector.
	 */
	public final void inverseProjection(double nX, double nY, Point3d outMustBeViewerPoint)
	{
			 // The point is taken in the screen plane at -viewerZ after removing the pan, then
			 // carried back through the matrix as a covector.
			 outMustBeViewerPoint.x = nX - m_fViewPanX;
			 outMustBeViewerPoint.y = nY - m_fViewPanY;
			 outMustBeViewerPoint.z = -m_fViewViewerZ;

		   m_matrix.transformCovector3d(
				   outMustBeViewerPoint, outMustBeViewerPoint);
	}

	//////////////////////////////////////////////////
	public IAxis getAxis(int axisRef)
	{
		IAxis axis = null;

		switch (axisRef)
		{
		// Axis references map to cube axes: O1 is Z, O2 is X, Y1 is Y. Unknown references return
		// null.
		case 514:   // O1 axis
			axis = getAxisObj(AXIS_Z);
			break;
		case 518:   // O2 axis
			axis = getAxisObj(AXIS_X);
			break;
		case 528:   // Y1 axis
			axis = getAxisObj(AXIS_Y);
			break;
		}
		return axis;
	}

}
