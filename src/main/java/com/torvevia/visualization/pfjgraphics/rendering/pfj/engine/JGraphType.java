/*
 * Defines a closed set of chart types as shared singleton instances. Each one binds an integer id
 * and a name to a chart engine factory, a data format, a riser kind, dual-Y and bipolar flags, an
 * orientation, a scaling method and an axis descriptor. Callers usually turn a stored integer id
 * into an instance with getJGraphType, then ask the many predicates which family, riser or layout
 * the type belongs to; these test the id, the name string, the riser code or the factory
 * reference. Static fields initialize in textual order, so the logger and factory fields come
 * before the instances that use them. Two scale-axis flags are mutable, are shared by every holder
 * of an instance, and change what getDataFormat, wantDepthEffect and hasLegend return.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisDescriptor;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PerspectiveBase;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;

import org.apache.log4j.Logger;

/**
 * Instances exist only as the public constants below, since every constructor is private, and each
 * constant here has its own id. Equality and hashing use that integer id alone.
 */
public final class JGraphType
{
/**
 * Only the constructor logs through this, to report dual-Y types whose axis descriptor lacks a
 * second Y axis; it sits above the instances so it is already set when their constructors run.
 */
static private final Logger LOG = Logger.getLogger("JGraphType");

/*
 * These are the JChart Factories used by the JGraphType's
 */
static private final IChartEngineFactory JCHART_3D = JChart_3D.engineFactory;
/**
 * Each factory field copies the engineFactory reference from its engine class, and predicates such
 * as is3DType and isBLAType compare chartFactory with these fields by reference. They must stay
 * above the JGT_ constants, because static initializers run top to bottom and an instance built
 * earlier would capture null.
 */
static private final IChartEngineFactory JCHART_3D_SHAPE = JChart_3D_Shape.engineFactory;
static private final IChartEngineFactory JCHART_3D_SURFACE = JChart_3D_Surf.engineFactory;
static private final IChartEngineFactory JCHART_2D_BLA = JChart_2D_BLA.engineFactory;
static private final IChartEngineFactory JCHART_2D_HILO = JChart_2D_Hilo.engineFactory;
static private final IChartEngineFactory JCHART_2D_SCAT = JChart_2D_Scat.engineFactory;
static private final IChartEngineFactory JCHART_2D_HIST = JChart_2D_Hist.engineFactory;
static private final IChartEngineFactory JCHART_2D_PIE = JChart_2D_Pie.engineFactory;
static private final IChartEngineFactory JCHART_2D_RADAR = JChart_2D_Radar.engineFactory;
static private final IChartEngineFactory JCHART_2D_POLAR = JChart_2D_Polar.engineFactory;
static private final IChartEngineFactory JCHART_2D_GANTT = JChart_2D_Gantt.engineFactory;
static private final IChartEngineFactory JCHART_2D_FUNNEL = JChart_2D_Funnel.engineFactory;
static private final IChartEngineFactory JCHART_2D_WATERFALL = JChart_2D_Waterfall.engineFactory;
static private final IChartEngineFactory JCHART_2D_GAUGE = JChart_2D_Gauge.engineFactory;

/**
 * Orientation codes stored in m_orientation; isOrientHorz compares against ORIENT_HORZ, and the
 * shorter constructors default to ORIENT_VERT.
 */
static public final int ORIENT_HORZ = 0x01;		// orientation.horizontal
static public final int ORIENT_VERT = 0x02;		// orientation.vertical
/**
 * Axis-count codes. SINGLE_AXIS is also passed as the scalingMethod argument by the short
 * constructors and by the stock types, and since it equals 1 those types report isScalingAbs true.
 */
static public final int SINGLE_AXIS = 0x01;
static public final int DUALY_AXIS = 0x02;
static public final int BIPOLAR_AXIS = 0x03;
/**
 * Values returned by getPreferredResizeDirection: RESIZE_X for horizontal or X1-axis types,
 * otherwise RESIZE_Y.
 */
static public final int RESIZE_X = 0;
static public final int RESIZE_Y = 1;

/**
 * Riser kinds stored in m_riserType. RISER_3D_BAR, RISER_3D_FLOATING, RISER_3D_CONN_SERIES,
 * RISER_3D_CONN_GROUPS and RISER_3D_SURFACE are each tested by one is3D predicate, while
 * isRiserMarker accepts both RISER_MARKER and RISER_3D_MARKER.
 */
static public final int RISER_UNSPECIFIED = 0x00;
static public final int RISER_BAR = 0x01;
static public final int RISER_MARKER = 0x02;
static public final int RISER_AREA = 0x03;
static public final int RISER_3D_BAR = 0x04;
static public final int RISER_3D_FLOATING = 0x05;
static public final int RISER_3D_CONN_SERIES = 0x06;
static public final int RISER_3D_SURFACE = 0x07;
static public final int RISER_3D_MARKER = 0x08;
static public final int RISER_SLICE = 0x09;
static public final int RISER_CELL = 0x0a;
static public final int RISER_3D_CONN_GROUPS = 0x0b;
static public final int PARETO_LINE_BAR= 0x0c;

/*
 * Integer graph type ids; each JGraphType carries one of these.
 */
	public static final int THREED_BAR                        = 0x00;
	public static final int THREED_PYRAMID                    = 0x01;
	public static final int THREED_OCTAGON                    = 0x02;
	public static final int THREED_CYLINDER                   = 0x03;
	public static final int THREED_CUBE                       = 0x04;
	public static final int THREED_DIAMOND                    = 0x05;
	public static final int THREED_AREASERIES                 = 0x06;
	public static final int THREED_RIBBONSERIES               = 0x07;
	public static final int THREED_CONE                       = 0x08;
	public static final int THREED_AREAGROUP                  = 0x09;
	public static final int THREED_RIBBONGROUP                = 0x0a;
	public static final int THREED_SPHERE                     = 0x0b;
	public static final int THREED_SURFACE                    = 0x0c;
	public static final int THREED_SURFACESIDES               = 0x0d;
	public static final int THREED_SURFACEHONEYCOMB           = 0x0e;

	/**
	 * The smooth-surface ids here and the topo ids below have no JGT_ instance and no case in
	 * getJGraphType, so looking them up returns null.
	 */
	public static final int THREED_SMOOTH_SURFACE            = 0x0f;
	public static final int THREED_SMOOTH_SURFACESIDES            = 0x10;
	public static final int THREED_SMOOTH_CONNECTED_GROUPS		= 0x74;
	public static final int THREED_SMOOTH_CONNECTED_SERIES		= 0x75;

	public static final int THREED_TOPO_SURFACE						= 0x76;
	public static final int THREED_TOPO_SURFACE_SIDES				= 0x77;
	public static final int THREED_TOPO2D								= 0x78;

	/**
	 * Bar ids run contiguously from 0x11 to 0x1e, vertical then horizontal. isBar and isBarType
	 * test this closed range, so a bar id outside it, like the multi-Y ids from 0x67 on, is not
	 * counted as a bar.
	 */
	public static final int BARVERT_SIDESIDE                  = 0x11;
	public static final int BARVERT_STACKED                   = 0x12;
	public static final int BARVERT_SIDEDUAL                  = 0x13;
	public static final int BARVERT_STACKEDDUAL               = 0x14;
	public static final int BARVERT_SIDEBIPOLAR               = 0x15;
	public static final int BARVERT_STACKEDBIPOLAR            = 0x16;
	public static final int BARVERT_PERCENT                   = 0x17;
	public static final int BARHORIZ_SIDESIDE                 = 0x18;
	public static final int BARHORIZ_STACKED                  = 0x19;
	public static final int BARHORIZ_SIDEDUAL                 = 0x1a;
	public static final int BARHORIZ_STACKEDDUAL              = 0x1b;
	public static final int BARHORIZ_SIDEBIPOLAR              = 0x1c;
	public static final int BARHORIZ_STACKEDBIPOLAR           = 0x1d;
	public static final int BARHORIZ_PERCENT                  = 0x1e;
	/**
	 * Area ids fill 0x1f to 0x28 and have no dual variants; isArea and isAreaType rely on this
	 * contiguous range.
	 */
	public static final int AREAVERT_ABS                      = 0x1f;
	public static final int AREAVERT_STACKED                  = 0x20;
	public static final int AREAVERT_ABSBIPOLAR               = 0x21;
	public static final int AREAVERT_STACKEDBIPOLAR           = 0x22;
	public static final int AREAVERT_PERCENT                  = 0x23;
	public static final int AREAHORIZ_ABS                     = 0x24;
	public static final int AREAHORIZ_STACKED                 = 0x25;
	public static final int AREAHORIZ_ABSBIPOLAR              = 0x26;
	public static final int AREAHORIZ_STACKEDBIPOLAR          = 0x27;
	public static final int AREAHORIZ_PERCENT                 = 0x28;

	/**
	 * Line ids fill 0x29 to 0x36, the range tested by isLine and isLineType.
	 */
	public static final int LINEVERT_ABS                      = 0x29;
	public static final int LINEVERT_STACKED                  = 0x2a;
	public static final int LINEVERT_ABSDUAL                  = 0x2b;
	public static final int LINEVERT_STACKEDDUAL              = 0x2c;
	public static final int LINEVERT_ABSBIPOLAR               = 0x2d;
	public static final int LINEVERT_STACKEDBIPOLAR           = 0x2e;
	public static final int LINEVERT_PERCENT                  = 0x2f;
	public static final int LINEHORIZ_ABS                     = 0x30;
	public static final int LINEHORIZ_STACKED                 = 0x31;
	public static final int LINEHORIZ_ABSDUAL                 = 0x32;
	public static final int LINEHORIZ_STACKEDDUAL             = 0x33;
	public static final int LINEHORIZ_ABSBIPOLAR              = 0x34;
	public static final int LINEHORIZ_STACKEDBIPOLAR          = 0x35;
	public static final int LINEHORIZ_PERCENT                 = 0x36;
	public static final int PIE                               = 0x37;
	public static final int PIE_RING                          = 0x38;
	public static final int PIE_MULT                          = 0x39;
	public static final int PIE_RINGMULT                      = 0x3a;
	public static final int PIE_MULTPROP                      = 0x3b;
	public static final int PIE_RINGMULTPROP                  = 0x3c;
	public static final int SCATTER                           = 0x3d;
	public static final int SCATTER_DUAL                      = 0x3e;
	public static final int SCATTER_LABELS                    = 0x3f;
	public static final int SCATTER_LABELSDUAL                = 0x40;
	public static final int POLAR                             = 0x41;
	public static final int POLAR_DUAL                        = 0x42;

	/**
	 * The candle types declared below take ids 0x46 to 0x48, so the numbering does not follow
	 * declaration order. getJGraphType switches on values, so declaration order has no effect.
	 */
	public static final int RADAR_LINE                        = 0x43;
	public static final int RADAR_AREA                        = 0x44;
	public static final int RADAR_LINE_DUAL                   = 0x45;
	public static final int STOCKHILO                         = 0x49;
	public static final int STOCKHILO_DUAL                    = 0x4a;
	public static final int STOCKHILO_BIPOLAR                 = 0x4b;
	public static final int STOCKHILO_CLOSE                   = 0x4c;
	public static final int STOCKHILO_CLOSEDUAL               = 0x4d;
	public static final int STOCKHILO_CLOSEBIPOLAR            = 0x4e;
	public static final int STOCKHILO_OPENCLOSE               = 0x4f;
	public static final int STOCKHILO_OPENCLOSEDUAL           = 0x50;
	public static final int STOCKHILO_OPENCLOSEBIPOLAR        = 0x51;
	public static final int STOCKHILO_VOLUME                  = 0x52;
	/**
	 * STOCKHILO_CLOSE_VOLUME takes 0x58 while its neighbours use 0x52 and 0x53. Ids must stay
	 * unique, because a duplicate case label in getJGraphType would not compile.
	 */
	public static final int STOCKHILO_CLOSE_VOLUME            = 0x58;
	public static final int STOCKHILO_OPENCLOSE_VOLUME        = 0x53;
	public static final int STOCKHILO_CANDLE                  = 0x46;
	public static final int STOCKHILO_CANDLE_VOLUME           = 0x47;
	public static final int STOCK_CANDLE                 	  = 0x48;
	public static final int STOCK_CANDLE_VOLUME               = 0x54;
	public static final int HIST_VERT                         = 0x55;
	public static final int HIST_HORIZ                        = 0x56;
	public static final int BUBBLE                         	  = 0x59;
	public static final int BUBBLE_LABELS                     = 0x5a;
	public static final int BUBBLE_DUAL                       = 0x5b;
	public static final int BUBBLE_LABELSDUAL                 = 0x5c;
	public static final int GANTT                             = 0x63;
	public static final int WATERFALL_VERT                    = 0x64;
	public static final int WATERFALL_HORZ                    = 0x65;
	public static final int BARVERT_SIDESIDE_THREEY       	  = 0x67;
	public static final int BARVERT_SIDESIDE_FOURY       	  = 0x68;
	public static final int BARVERT_SIDESIDE_FIVEY       	  = 0x69;
	public static final int FUNNEL_VERT                   	  = 0x6a;
	/**
	 * The horizontal funnel id and the two time-axis ids have no instance, so getJGraphType
	 * returns null for them.
	 */
	public static final int RESERVED_FOR_FUNNEL_HORZ      	  = 0x6b;
	public static final int TIMEAXIS_VERT         			  = 0x6c;
	public static final int TIMEAXIS_HORZ         			  = 0x6d;
	public static final int GAUGE         			          = 0x6e;
	public static final int BARVERT_STACKED_THREEY       	  = 0x71;
	public static final int BARVERT_STACKED_FOURY       	  = 0x72;
	public static final int BARVERT_STACKED_FIVEY       	  = 0x73;

	public static final int RADAR_STACKED_LINE				  = 0x7e;
	public static final int RADAR_STACKED_AREA				  = 0x7f;
	public static final int STOCKHILO_OPEN					  = 0x80;
	public static final int STOCKHILO_OPENDUAL				  = 0x81;
	public static final int STOCKHILO_OPENBIPOLAR			  = 0x82;

	/**
	 * Numbered apart from the other 3D ids; its instance uses the JCHART_3D factory and the 3D bar
	 * riser, like THREED_BAR.
	 */
	public static final int THREED_CUTCORNER  = 0x83;

/*
 * Please remember to update the static factory methods and constants
 * when adding a new JGraphType!!!
 */
public static final JGraphType JGT_THREED_BAR
	= new JGraphType(THREED_BAR, "THREED_BAR", JCHART_3D,
		RISER_3D_BAR, AxisDescriptor.AD_3D);
/**
 * Pyramid, octagon and cut-corner share the 3D bar riser and the JCHART_3D factory, so is3DRiser
 * and is3DType treat them like JGT_THREED_BAR; only their id and name tell them apart.
 */
public static final JGraphType JGT_THREED_PYRAMID
	= new JGraphType(THREED_PYRAMID, "THREED_PYRAMID", JCHART_3D,
		RISER_3D_BAR, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_OCTAGON
	= new JGraphType(THREED_OCTAGON, "THREED_OCTAGON", JCHART_3D,
		RISER_3D_BAR, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_CUTCORNER
	= new JGraphType(THREED_CUTCORNER, "THREED_CUTCORNER", JCHART_3D,
		RISER_3D_BAR, AxisDescriptor.AD_3D);
/**
 * Cube and diamond use RISER_3D_FLOATING, which makes is3DFloating, and therefore
 * is3DRaisedOrigin, true for them.
 */
public static final JGraphType JGT_THREED_CUBE
	= new JGraphType(THREED_CUBE, "THREED_CUBE", JCHART_3D,
		RISER_3D_FLOATING, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_DIAMOND
	= new JGraphType(THREED_DIAMOND, "THREED_DIAMOND", JCHART_3D,
		RISER_3D_FLOATING, AxisDescriptor.AD_3D);
/**
 * Connected-series risers make isExceptionalAllowed false. The ribbon variant is also matched by
 * is3DRibbonType, which gives it a raised origin.
 */
public static final JGraphType JGT_THREED_AREASERIES
	= new JGraphType(THREED_AREASERIES, "THREED_AREASERIES", JCHART_3D,
		RISER_3D_CONN_SERIES, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_RIBBONSERIES
	= new JGraphType(THREED_RIBBONSERIES, "THREED_RIBBONSERIES", JCHART_3D,
		RISER_3D_CONN_SERIES, AxisDescriptor.AD_3D);
/**
 * Connected-group risers behave the same way through is3DConnectGroups; THREED_RIBBONGROUP is the
 * second id that is3DRibbonType accepts.
 */
public static final JGraphType JGT_THREED_AREAGROUP
	= new JGraphType(THREED_AREAGROUP, "THREED_AREAGROUP", JCHART_3D,
		RISER_3D_CONN_GROUPS, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_RIBBONGROUP
	= new JGraphType(THREED_RIBBONGROUP, "THREED_RIBBONGROUP", JCHART_3D,
		RISER_3D_CONN_GROUPS, AxisDescriptor.AD_3D);

/**
 * Surface types use their own factory, which is3DType still counts. Their names contain SURFACE,
 * which isSurface searches for, and is3DSurface lets them keep a legend in hasLegend although they
 * are 3D.
 */
public static final JGraphType JGT_THREED_SURFACE
	= new JGraphType(THREED_SURFACE, "THREED_SURFACE", JCHART_3D_SURFACE,
		RISER_3D_SURFACE, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_SURFACESIDES
	= new JGraphType(THREED_SURFACESIDES, "THREED_SURFACESIDES", JCHART_3D_SURFACE,
		RISER_3D_SURFACE, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_SURFACEHONEYCOMB
	= new JGraphType(THREED_SURFACEHONEYCOMB, "THREED_SURFACEHONEYCOMB", JCHART_3D_SURFACE,
		RISER_3D_SURFACE, AxisDescriptor.AD_3D);

/**
 * Cone, cylinder and sphere go through the shape factory. The sphere uses the floating riser, so
 * it gets a raised origin while cone and cylinder do not.
 */
public static final JGraphType JGT_THREED_CONE
	= new JGraphType(THREED_CONE, "THREED_CONE", JCHART_3D_SHAPE,
		RISER_3D_BAR, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_CYLINDER
	= new JGraphType(THREED_CYLINDER, "THREED_CYLINDER", JCHART_3D_SHAPE,
		RISER_3D_BAR, AxisDescriptor.AD_3D);
public static final JGraphType JGT_THREED_SPHERE
	= new JGraphType(THREED_SPHERE, "THREED_SPHERE", JCHART_3D_SHAPE,
		RISER_3D_FLOATING, AxisDescriptor.AD_3D);

/**
 * The nine-argument form sets, in order, dual-Y, bipolar, orientation and scaling method (1
 * absolute, 2 stacked, 3 percent), with the data format fixed at DF_GENERAL.
 */
public static final JGraphType JGT_BARVERT_SIDESIDE        = new JGraphType(BARVERT_SIDESIDE, "BARVERT_SIDESIDE", JCHART_2D_BLA, RISER_BAR,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_BARVERT_STACKED         = new JGraphType(BARVERT_STACKED, "BARVERT_STACKED", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD);
/**
 * Dual types pass true for dual-Y together with AD_STD_DY; the full constructor logs a warning if
 * a dual-Y type gets a descriptor without a second Y axis.
 */
public static final JGraphType JGT_BARVERT_SIDEDUAL        = new JGraphType(BARVERT_SIDEDUAL, "BARVERT_SIDEDUAL", JCHART_2D_BLA,RISER_BAR,true,false,ORIENT_VERT,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_BARVERT_STACKEDDUAL     = new JGraphType(BARVERT_STACKEDDUAL, "BARVERT_STACKEDDUAL", JCHART_2D_BLA,RISER_BAR,true,false,ORIENT_VERT,2, AxisDescriptor.AD_STD_DY);
/**
 * Bipolar types also set dual-Y, so isDualY is true for every bipolar type in this class.
 */
public static final JGraphType JGT_BARVERT_SIDEBIPOLAR     = new JGraphType(BARVERT_SIDEBIPOLAR, "BARVERT_SIDEBIPOLAR", JCHART_2D_BLA,RISER_BAR,true,true,ORIENT_VERT,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_BARVERT_STACKEDBIPOLAR  = new JGraphType(BARVERT_STACKEDBIPOLAR, "BARVERT_STACKEDBIPOLAR", JCHART_2D_BLA,RISER_BAR,true,true,ORIENT_VERT,2, AxisDescriptor.AD_STD_DY);
/**
 * Scaling 3 makes isPercent and isScalingPercent true, yet isStacked returns false for this id
 * because it checks an explicit id list.
 */
public static final JGraphType JGT_BARVERT_PERCENT         = new JGraphType(BARVERT_PERCENT, "BARVERT_PERCENT", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,3, AxisDescriptor.AD_STD);

public static final JGraphType JGT_BARHORIZ_SIDESIDE       = new JGraphType(BARHORIZ_SIDESIDE, "BARHORIZ_SIDESIDE", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_HORZ,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_BARHORIZ_STACKED        = new JGraphType(BARHORIZ_STACKED, "BARHORIZ_STACKED", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_HORZ,2, AxisDescriptor.AD_STD);
public static final JGraphType JGT_BARHORIZ_SIDEDUAL       = new JGraphType(BARHORIZ_SIDEDUAL, "BARHORIZ_SIDEDUAL", JCHART_2D_BLA,RISER_BAR,true,false,ORIENT_HORZ,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_BARHORIZ_STACKEDDUAL    = new JGraphType(BARHORIZ_STACKEDDUAL, "BARHORIZ_STACKEDDUAL", JCHART_2D_BLA,RISER_BAR,true,false,ORIENT_HORZ,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_BARHORIZ_SIDEBIPOLAR    = new JGraphType(BARHORIZ_SIDEBIPOLAR, "BARHORIZ_SIDEBIPOLAR", JCHART_2D_BLA,RISER_BAR,true,true,ORIENT_HORZ,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_BARHORIZ_STACKEDBIPOLAR = new JGraphType(BARHORIZ_STACKEDBIPOLAR, "BARHORIZ_STACKEDBIPOLAR", JCHART_2D_BLA,RISER_BAR,true,true,ORIENT_HORZ,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_BARHORIZ_PERCENT        = new JGraphType(BARHORIZ_PERCENT, "BARHORIZ_PERCENT", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_HORZ,3, AxisDescriptor.AD_STD);

/**
 * Area types use RISER_AREA, which makes isRiserArea true and isExceptionalAllowed false.
 */
public static final JGraphType JGT_AREAVERT_ABS            = new JGraphType(AREAVERT_ABS, "AREAVERT_ABS", JCHART_2D_BLA,RISER_AREA,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_AREAVERT_STACKED        = new JGraphType(AREAVERT_STACKED, "AREAVERT_STACKED", JCHART_2D_BLA,RISER_AREA,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD);
public static final JGraphType JGT_AREAVERT_ABSBIPOLAR     = new JGraphType(AREAVERT_ABSBIPOLAR, "AREAVERT_ABSBIPOLAR", JCHART_2D_BLA,RISER_AREA,true,true,ORIENT_VERT,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_AREAVERT_STACKEDBIPOLAR = new JGraphType(AREAVERT_STACKEDBIPOLAR, "AREAVERT_STACKEDBIPOLAR", JCHART_2D_BLA,RISER_AREA,true,true,ORIENT_VERT,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_AREAVERT_PERCENT        = new JGraphType(AREAVERT_PERCENT, "AREAVERT_PERCENT", JCHART_2D_BLA,RISER_AREA,false,false,ORIENT_VERT,3, AxisDescriptor.AD_STD);

public static final JGraphType JGT_AREAHORIZ_ABS           = new JGraphType(AREAHORIZ_ABS, "AREAHORIZ_ABS", JCHART_2D_BLA,RISER_AREA,false,false,ORIENT_HORZ,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_AREAHORIZ_STACKED       = new JGraphType(AREAHORIZ_STACKED, "AREAHORIZ_STACKED", JCHART_2D_BLA,RISER_AREA,false,false,ORIENT_HORZ,2, AxisDescriptor.AD_STD);
public static final JGraphType JGT_AREAHORIZ_ABSBIPOLAR    = new JGraphType(AREAHORIZ_ABSBIPOLAR, "AREAHORIZ_ABSBIPOLAR", JCHART_2D_BLA,RISER_AREA,true,true,ORIENT_HORZ,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_AREAHORIZ_STACKEDBIPOLAR= new JGraphType(AREAHORIZ_STACKEDBIPOLAR, "AREAHORIZ_STACKEDBIPOLAR", JCHART_2D_BLA,RISER_AREA,true,true,ORIENT_HORZ,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_AREAHORIZ_PERCENT       = new JGraphType(AREAHORIZ_PERCENT, "AREAHORIZ_PERCENT", JCHART_2D_BLA,RISER_AREA,false,false,ORIENT_HORZ,3, AxisDescriptor.AD_STD);

/**
 * Line types pair the marker riser with the BLA factory, the combination isRiserLine requires.
 */
public static final JGraphType JGT_LINEVERT_ABS            = new JGraphType(LINEVERT_ABS, "LINEVERT_ABS", JCHART_2D_BLA,RISER_MARKER,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_LINEVERT_STACKED        = new JGraphType(LINEVERT_STACKED, "LINEVERT_STACKED", JCHART_2D_BLA,RISER_MARKER,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD);
public static final JGraphType JGT_LINEVERT_ABSDUAL        = new JGraphType(LINEVERT_ABSDUAL, "LINEVERT_ABSDUAL", JCHART_2D_BLA,RISER_MARKER,true,false,ORIENT_VERT,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEVERT_STACKEDDUAL    = new JGraphType(LINEVERT_STACKEDDUAL, "LINEVERT_STACKEDDUAL", JCHART_2D_BLA,RISER_MARKER,true,false,ORIENT_VERT,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEVERT_ABSBIPOLAR     = new JGraphType(LINEVERT_ABSBIPOLAR, "LINEVERT_ABSBIPOLAR", JCHART_2D_BLA,RISER_MARKER,true,true,ORIENT_VERT,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEVERT_STACKEDBIPOLAR = new JGraphType(LINEVERT_STACKEDBIPOLAR, "LINEVERT_STACKEDBIPOLAR", JCHART_2D_BLA,RISER_MARKER,true,true,ORIENT_VERT,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEVERT_PERCENT        = new JGraphType(LINEVERT_PERCENT, "LINEVERT_PERCENT", JCHART_2D_BLA,RISER_MARKER,false,false,ORIENT_VERT,3, AxisDescriptor.AD_STD);

public static final JGraphType JGT_LINEHORIZ_ABS           = new JGraphType(LINEHORIZ_ABS, "LINEHORIZ_ABS", JCHART_2D_BLA,RISER_MARKER,false,false,ORIENT_HORZ,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_LINEHORIZ_STACKED       = new JGraphType(LINEHORIZ_STACKED, "LINEHORIZ_STACKED", JCHART_2D_BLA,RISER_MARKER,false,false,ORIENT_HORZ,2, AxisDescriptor.AD_STD);
public static final JGraphType JGT_LINEHORIZ_ABSDUAL       = new JGraphType(LINEHORIZ_ABSDUAL, "LINEHORIZ_ABSDUAL", JCHART_2D_BLA,RISER_MARKER,true,false,ORIENT_HORZ,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEHORIZ_STACKEDDUAL   = new JGraphType(LINEHORIZ_STACKEDDUAL, "LINEHORIZ_STACKEDDUAL", JCHART_2D_BLA,RISER_MARKER,true,false,ORIENT_HORZ,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEHORIZ_ABSBIPOLAR    = new JGraphType(LINEHORIZ_ABSBIPOLAR, "LINEHORIZ_ABSBIPOLAR", JCHART_2D_BLA,RISER_MARKER,true,true,ORIENT_HORZ,1, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEHORIZ_STACKEDBIPOLAR= new JGraphType(LINEHORIZ_STACKEDBIPOLAR, "LINEHORIZ_STACKEDBIPOLAR", JCHART_2D_BLA,RISER_MARKER,true,true,ORIENT_HORZ,2, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_LINEHORIZ_PERCENT       = new JGraphType(LINEHORIZ_PERCENT, "LINEHORIZ_PERCENT", JCHART_2D_BLA,RISER_MARKER,false,false,ORIENT_HORZ,3, AxisDescriptor.AD_STD);

/**
 * Pie types use the five-argument constructor, so they default to DF_GENERAL, vertical
 * orientation, scaling 1 and no dual or bipolar axis. They differ only in id and name, which
 * hasPieRing, isMultiPieType and the related predicates read.
 */
public static final JGraphType JGT_PIE                     = new JGraphType(PIE, "PIE", JCHART_2D_PIE,RISER_SLICE, AxisDescriptor.AD_PIE);
public static final JGraphType JGT_PIE_RING                = new JGraphType(PIE_RING, "PIE_RING", JCHART_2D_PIE,RISER_SLICE, AxisDescriptor.AD_PIE);
public static final JGraphType JGT_PIE_MULT                = new JGraphType(PIE_MULT, "PIE_MULT", JCHART_2D_PIE,RISER_SLICE, AxisDescriptor.AD_PIE);
public static final JGraphType JGT_PIE_RINGMULT            = new JGraphType(PIE_RINGMULT, "PIE_RINGMULT", JCHART_2D_PIE,RISER_SLICE, AxisDescriptor.AD_PIE);
public static final JGraphType JGT_PIE_MULTPROP            = new JGraphType(PIE_MULTPROP, "PIE_MULTPROP", JCHART_2D_PIE,RISER_SLICE, AxisDescriptor.AD_PIE);
public static final JGraphType JGT_PIE_RINGMULTPROP        = new JGraphType(PIE_RINGMULTPROP, "PIE_RINGMULTPROP", JCHART_2D_PIE,RISER_SLICE, AxisDescriptor.AD_PIE);

/**
 * Scatter types carry DF_XY or DF_XY_LBL. That format is not DF_GENERAL and they are not polar, so
 * isExceptionalAllowed returns false for them.
 */
public static final JGraphType JGT_SCATTER                 = new JGraphType(SCATTER, "SCATTER", JCHART_2D_SCAT,DataFormat.DF_XY,RISER_MARKER, AxisDescriptor.AD_XY);
public static final JGraphType JGT_SCATTER_DUAL            = new JGraphType(SCATTER_DUAL, "SCATTER_DUAL", JCHART_2D_SCAT, DataFormat.DF_XY, RISER_MARKER, true, false, ORIENT_VERT,1, AxisDescriptor.AD_XY_DY );
public static final JGraphType JGT_SCATTER_LABELS          = new JGraphType(SCATTER_LABELS, "SCATTER_LABELS", JCHART_2D_SCAT, DataFormat.DF_XY_LBL, RISER_MARKER, AxisDescriptor.AD_XY);
public static final JGraphType JGT_SCATTER_LABELSDUAL      = new JGraphType(SCATTER_LABELSDUAL, "SCATTER_LABELSDUAL", JCHART_2D_SCAT, DataFormat.DF_XY_LBL, RISER_MARKER, true, false, ORIENT_VERT,1, AxisDescriptor.AD_XY_DY );

/**
 * Polar types also use DF_XY, but isPolar exempts them from the data-format test in
 * isExceptionalAllowed; isPolar also turns off the depth effect and the 2D frame.
 */
public static final JGraphType JGT_POLAR                   = new JGraphType(POLAR, "POLAR", JCHART_2D_POLAR,DataFormat.DF_XY,RISER_MARKER, AxisDescriptor.AD_XY);
public static final JGraphType JGT_POLAR_DUAL              = new JGraphType(POLAR_DUAL, "POLAR_DUAL", JCHART_2D_POLAR,DataFormat.DF_XY,RISER_MARKER, true, false, ORIENT_VERT,1, AxisDescriptor.AD_XY_DY );

/**
 * Radar types use the radar factory. Scaling 2 marks the stacked variants, which isStacked also
 * lists by id.
 */
public static final JGraphType JGT_RADAR_LINE              = new JGraphType(RADAR_LINE, "RADAR_LINE", JCHART_2D_RADAR,RISER_MARKER,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_RADAR_STACKED_LINE      = new JGraphType(RADAR_STACKED_LINE, "RADAR_STACKED_LINE", JCHART_2D_RADAR,RISER_MARKER,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD);

public static final JGraphType JGT_RADAR_AREA              = new JGraphType(RADAR_AREA, "RADAR_AREA", JCHART_2D_RADAR,RISER_AREA,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD);
public static final JGraphType JGT_RADAR_STACKED_AREA      = new JGraphType(RADAR_STACKED_AREA, "RADAR_STACKED_AREA", JCHART_2D_RADAR,RISER_AREA,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD);

public static final JGraphType JGT_RADAR_LINE_DUAL              = new JGraphType(RADAR_LINE_DUAL, "RADAR_LINE_DUAL", JCHART_2D_RADAR,RISER_MARKER,true,false,ORIENT_VERT,1, AxisDescriptor.AD_STD_DY);

/**
 * Gantt is horizontal with DF_GANTT. getDataFormat keeps DF_GANTT even when the time-scale flag is
 * set, because its first test excludes Gantt types and Gantt is not a BLA type.
 */
public static final JGraphType JGT_GANTT                   = new JGraphType(GANTT, "GANTT", JCHART_2D_GANTT,DataFormat.DF_GANTT,RISER_MARKER,false,false,ORIENT_HORZ,1, AxisDescriptor.AD_STD);
/**
 * Stock types all use the hi-lo factory and the bar riser; the dual and bipolar variants pass
 * SINGLE_AXIS, value 1, as their scaling method.
 */
public static final JGraphType JGT_STOCKHILO               = new JGraphType(STOCKHILO, "STOCKHILO", JCHART_2D_HILO, DataFormat.DF_HL,RISER_BAR, AxisDescriptor.AD_STD);
public static final JGraphType JGT_STOCKHILO_DUAL          = new JGraphType(STOCKHILO_DUAL, "STOCKHILO_DUAL", JCHART_2D_HILO,  DataFormat.DF_HL,RISER_BAR, true, false, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_BIPOLAR       = new JGraphType(STOCKHILO_BIPOLAR, "STOCKHILO_BIPOLAR", JCHART_2D_HILO,  DataFormat.DF_HL,RISER_BAR, true, true, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_CLOSE         = new JGraphType(STOCKHILO_CLOSE, "STOCKHILO_CLOSE", JCHART_2D_HILO,  DataFormat.DF_HLC,RISER_BAR, AxisDescriptor.AD_STD);
public static final JGraphType JGT_STOCKHILO_CLOSEDUAL     = new JGraphType(STOCKHILO_CLOSEDUAL, "STOCKHILO_CLOSEDUAL", JCHART_2D_HILO,  DataFormat.DF_HLC,RISER_BAR, true, false, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_CLOSEBIPOLAR  = new JGraphType(STOCKHILO_CLOSEBIPOLAR, "STOCKHILO_CLOSEBIPOLAR", JCHART_2D_HILO,  DataFormat.DF_HLC,RISER_BAR, true, true, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_OPENCLOSE     = new JGraphType(STOCKHILO_OPENCLOSE, "STOCKHILO_OPENCLOSE", JCHART_2D_HILO,  DataFormat.DF_OHLC,RISER_BAR, AxisDescriptor.AD_STD);
public static final JGraphType JGT_STOCKHILO_OPENCLOSEDUAL = new JGraphType(STOCKHILO_OPENCLOSEDUAL, "STOCKHILO_OPENCLOSEDUAL", JCHART_2D_HILO,  DataFormat.DF_OHLC,RISER_BAR, true, false, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_OPENCLOSEBIPOLAR= new JGraphType(STOCKHILO_OPENCLOSEBIPOLAR, "STOCKHILO_OPENCLOSEBIPOLAR", JCHART_2D_HILO,  DataFormat.DF_OHLC,RISER_BAR, true, true, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_OPEN     = new JGraphType(STOCKHILO_OPEN, "STOCKHILO_OPEN", JCHART_2D_HILO,  DataFormat.DF_HLO,RISER_BAR, AxisDescriptor.AD_STD);
public static final JGraphType JGT_STOCKHILO_OPENDUAL = new JGraphType(STOCKHILO_OPENDUAL, "STOCKHILO_OPENDUAL", JCHART_2D_HILO,  DataFormat.DF_HLO,RISER_BAR, true, false, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_OPENBIPOLAR    = new JGraphType(STOCKHILO_OPENBIPOLAR, "STOCKHILO_OPENBIPOLAR", JCHART_2D_HILO,  DataFormat.DF_HLO,RISER_BAR, true, true, ORIENT_VERT ,SINGLE_AXIS, AxisDescriptor.AD_STD_DY);
/**
 * Volume types pass AD_STD_DY but keep dual-Y false, so the constructor's warning check does not
 * run and isDualY stays false.
 */
public static final JGraphType JGT_STOCKHILO_VOLUME        = new JGraphType(STOCKHILO_VOLUME, "STOCKHILO_VOLUME", JCHART_2D_HILO,  DataFormat.DF_HL_VOL,RISER_BAR, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_CLOSE_VOLUME  = new JGraphType(STOCKHILO_CLOSE_VOLUME, "STOCKHILO_CLOSE_VOLUME", JCHART_2D_HILO,  DataFormat.DF_HLC_VOL,RISER_BAR, AxisDescriptor.AD_STD_DY);
public static final JGraphType JGT_STOCKHILO_OPENCLOSE_VOLUME = new JGraphType(STOCKHILO_OPENCLOSE_VOLUME, "STOCKHILO_OPENCLOSE_VOLUME", JCHART_2D_HILO,  DataFormat.DF_OHLC_VOL,RISER_BAR, AxisDescriptor.AD_STD_DY);
/**
 * isStockCandleType matches the candle types by name, which also removes their legend in
 * hasLegend; STOCKHILO_CANDLE and its volume form are also counted by isHiLo.
 */
public static final JGraphType JGT_STOCKHILO_CANDLE        = new JGraphType(STOCKHILO_CANDLE, "STOCKHILO_CANDLE", JCHART_2D_HILO,  DataFormat.DF_OHLC,RISER_BAR, AxisDescriptor.AD_STD);
public static final JGraphType JGT_STOCKHILO_CANDLE_VOLUME = new JGraphType(STOCKHILO_CANDLE_VOLUME, "STOCKHILO_CANDLE_VOLUME", JCHART_2D_HILO,  DataFormat.DF_OHLC_VOL,RISER_BAR, AxisDescriptor.AD_STD);
public static final JGraphType JGT_STOCK_CANDLE       = new JGraphType(STOCK_CANDLE, "STOCK_CANDLE", JCHART_2D_HILO, DataFormat.DF_OC,RISER_BAR, AxisDescriptor.AD_STD);
public static final JGraphType JGT_STOCK_CANDLE_VOLUME= new JGraphType(STOCK_CANDLE_VOLUME, "STOCK_CANDLE_VOLUME", JCHART_2D_HILO, DataFormat.DF_OC_VOL,RISER_BAR, AxisDescriptor.AD_STD);
/**
 * Histograms pass the literal 1 as riser type, equal to RISER_BAR, and scaling method 4, which
 * none of the isScaling predicates match.
 */
public static final JGraphType JGT_HIST_VERT               = new JGraphType(HIST_VERT, "HIST_VERT", JCHART_2D_HIST,1,false,false,ORIENT_VERT,4, AxisDescriptor.AD_XY);
public static final JGraphType JGT_HIST_HORIZ              = new JGraphType(HIST_HORIZ, "HIST_HORIZ", JCHART_2D_HIST, 1, false, false, ORIENT_HORZ,4, AxisDescriptor.AD_XY);
/**
 * Bubble types use the scatter factory with an XYZ format, so isScatter is false and isBubble true
 * for them; the label variants are also matched by isScatterWithLabel.
 */
public static final JGraphType JGT_BUBBLE                  = new JGraphType(BUBBLE, "BUBBLE", JCHART_2D_SCAT,DataFormat.DF_XYZ,RISER_MARKER,	AxisDescriptor.AD_XYZ);
public static final JGraphType JGT_BUBBLE_LABELS           = new JGraphType(BUBBLE_LABELS, "BUBBLE_LABELS", JCHART_2D_SCAT,DataFormat.DF_XYZ_LBL,RISER_MARKER,AxisDescriptor.AD_XYZ);
public static final JGraphType JGT_BUBBLE_DUAL             = new JGraphType(BUBBLE_DUAL, "BUBBLE_DUAL", JCHART_2D_SCAT,DataFormat.DF_XYZ,RISER_MARKER,true,false,ORIENT_VERT,1,AxisDescriptor.AD_XYZ_DY);
public static final JGraphType JGT_BUBBLE_LABELSDUAL       = new JGraphType(BUBBLE_LABELSDUAL, "BUBBLE_LABELSDUAL", JCHART_2D_SCAT,DataFormat.DF_XYZ_LBL,RISER_MARKER,true,false,ORIENT_VERT,1,AxisDescriptor.AD_XYZ_DY);
/**
 * Waterfall types use scaling 5, the value isScalingWaterfall tests, and draw bar risers on the
 * waterfall factory.
 */
public static final JGraphType JGT_WATERFALL_VERT          = new JGraphType(WATERFALL_VERT, "WATERFALL_VERT", JCHART_2D_WATERFALL,DataFormat.DF_GENERAL,RISER_BAR,false,false,ORIENT_VERT,5,AxisDescriptor.AD_STD);
public static final JGraphType JGT_WATERFALL_HORZ          = new JGraphType(WATERFALL_HORZ, "WATERFALL_HORZ", JCHART_2D_WATERFALL,DataFormat.DF_GENERAL,RISER_BAR,false,false,ORIENT_HORZ,5,AxisDescriptor.AD_STD);
/**
 * The multi-Y bar types keep dual-Y false and rely on their three-, four- or five-Y axis
 * descriptors; isThreeY, isFourY and isFiveY identify them by id.
 */
public static final JGraphType JGT_BARVERT_SIDESIDE_THREEY = new JGraphType(BARVERT_SIDESIDE_THREEY, "BARVERT_SIDESIDE_THREEY", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD_THREEY);
public static final JGraphType JGT_BARVERT_SIDESIDE_FOURY = new JGraphType(BARVERT_SIDESIDE_FOURY, "BARVERT_SIDESIDE_FOURY", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD_FOURY);
public static final JGraphType JGT_BARVERT_SIDESIDE_FIVEY = new JGraphType(BARVERT_SIDESIDE_FIVEY, "BARVERT_SIDESIDE_FIVEY", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,1, AxisDescriptor.AD_STD_FIVEY);
/**
 * Funnel reuses the slice riser and the pie axis descriptor but has its own factory, so isPieType
 * is false and isFunnelType true.
 */
public static final JGraphType JGT_FUNNEL_VERT = new JGraphType(FUNNEL_VERT, "FUNNEL_VERT", JCHART_2D_FUNNEL,RISER_SLICE, AxisDescriptor.AD_PIE);
/**
 * Gauge has its own factory and axis descriptor; has2DFrame returns false for it.
 */
public static final JGraphType JGT_GAUGE = new JGraphType(GAUGE, "GAUGE", JCHART_2D_GAUGE,DataFormat.DF_GENERAL,RISER_MARKER, AxisDescriptor.AD_GAUGE);
/**
 * The name strings of the three stacked multi-Y types begin with JGT_, so toString and
 * getChartName return that prefixed text for them.
 */
public static final JGraphType JGT_BARVERT_STACKED_THREEY = new JGraphType(BARVERT_STACKED_THREEY, "JGT_BARVERT_STACKED_THREEY", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD_THREEY);
public static final JGraphType JGT_BARVERT_STACKED_FOURY = new JGraphType(BARVERT_STACKED_FOURY, "JGT_BARVERT_STACKED_FOURY", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD_FOURY);
public static final JGraphType JGT_BARVERT_STACKED_FIVEY = new JGraphType(BARVERT_STACKED_FIVEY, "JGT_BARVERT_STACKED_FIVEY", JCHART_2D_BLA,RISER_BAR,false,false,ORIENT_VERT,2, AxisDescriptor.AD_STD_FIVEY);

/**
 * Shortest form: DF_GENERAL data, neither dual-Y nor bipolar, vertical, SINGLE_AXIS scaling (1).
 * The 3D, pie and funnel constants use it.
 */
private JGraphType(int id, String name, IChartEngineFactory factory,
				 int riserType, AxisDescriptor axisDescriptor)
{
	this(id, name, factory,
			DataFormat.DF_GENERAL, riserType, false, false,
			ORIENT_VERT, SINGLE_AXIS, axisDescriptor );
}

/**
 * Form for types that set axis options but keep the general data format; it forwards every
 * argument unchanged to the full constructor.
 */
private JGraphType(int id, String name, IChartEngineFactory factory,
				 int riserType, boolean bDualY,
				 boolean bBipolar, int orientation, int scalingMethod,
				 AxisDescriptor axisDescriptor)
{
	this( id, name, factory, DataFormat.DF_GENERAL, riserType, bDualY, bBipolar, orientation, scalingMethod, axisDescriptor);
}

/**
 * Form for types that need a specific data format but default axis options, as the plain scatter,
 * polar, bubble, stock and gauge constants use.
 */
private JGraphType(int id, String name, IChartEngineFactory factory,
				 DataFormat df, int riserType, AxisDescriptor axisDescriptor )
{
    this( id, name, factory, df, riserType, false, false,
            ORIENT_VERT, SINGLE_AXIS, axisDescriptor );
}

/**
 * Stores every attribute in a final field, so a type's id, family and layout never change after
 * class initialization; only the two scale-axis flags stay mutable.
 */
private JGraphType(int id, String name, IChartEngineFactory factory,
					 DataFormat df, int riserType,
                     boolean bDualY,  boolean bBipolar,
                     int orientation, int scalingMethod,
					 AxisDescriptor axisDescriptor)
{
    m_id = id;
    m_name = name;
    chartFactory = factory;
	m_dataformat = df;
    m_riserType = riserType;
    m_bDualY = bDualY;
    m_bBipolar = bBipolar;
    m_orientation = orientation;
	m_scalingMethod = scalingMethod;
	// The check only logs: the instance is still built with the given descriptor, and hasY2 is
	// only consulted when bDualY is true.
	if ( bDualY && ! axisDescriptor.hasY2() )
	{
		// dual-Y type whose axis descriptor has no second Y axis
		LOG.warn(">>> DY problem: name = " + name);
	}
    m_axisDescriptor = axisDescriptor;
}

/**
 * The flag lives on the shared constant, not on a chart; getDataFormat reads it to switch BLA
 * types to DF_XY.
 */
public boolean getIsNumericScaleAxis(){
	return isNumericScaleAxis;
}

/**
 * Each JGraphType is a single static instance, so setting this changes getDataFormat for every
 * caller holding the same type until it is set back.
 */
public void setIsNumericScaleAxis(boolean isNumericScaleAxis){
	this.isNumericScaleAxis = isNumericScaleAxis;
}

/**
 * Read by getDataFormat, wantDepthEffect and hasLegend.
 */
public boolean isTimeScaleAxis(){
	return isTimeScaleAxis;
}

/**
 * This also changes shared state. While it is set, non-Gantt types report DF_XY from
 * getDataFormat, lose the depth effect and lose their legend.
 */
public void setIsTimeScaleAxis(boolean isTimeScaleAxis){
	this.isTimeScaleAxis = isTimeScaleAxis;
}

/**
 * Both flags start false, so getDataFormat returns the declared format until a caller sets one.
 */
private boolean isTimeScaleAxis = false;

private boolean isNumericScaleAxis = false;

/**
 * The integer graph type id. It alone decides equals and hashCode, and getJGraphType maps it back
 * to this instance.
 */
private final int m_id;
private final String m_name;
/**
 * Engine factory reference; the family predicates compare it by identity against the static
 * factory fields.
 */
private final IChartEngineFactory chartFactory;
/**
 * Declared data format. isExceptionalAllowed reads this directly, while getDataFormat may
 * substitute DF_XY.
 */
private final DataFormat m_dataformat;
private final int m_riserType;
private final boolean m_bDualY;
private final boolean m_bBipolar;
private final int m_orientation;
/**
 * Scaling code: 1 absolute, 2 stacked, 3 percent, 4 on histograms, 5 waterfall.
 */
private final int m_scalingMethod;
private final AxisDescriptor m_axisDescriptor;

/**
 * Returning the id keeps hashing consistent with equals, which also compares ids only.
 */
@Override
public int hashCode()
{
	return m_id;
}

/**
 * Overload for comparing with a raw id. It does not override Object.equals, so hash-based
 * collections never call it.
 */
public boolean equals(int id)
{
	return (id == m_id);
}

/**
 * Equal when the other object is a JGraphType with the same id; name, factory and flags are not
 * compared, and null fails the instanceof test.
 */
@Override
public boolean equals (Object x)
{
	if (!(x instanceof JGraphType))
		return false;

	JGraphType xJGraphType  = (JGraphType) x;
	if (m_id != xJGraphType.m_id)
		return false;

	return true;
}

public AxisDescriptor getAxisDescriptor()
{
	return m_axisDescriptor;
}

/**
 * The factory object is shared: several types return the same reference, for example every BLA
 * type returns JCHART_2D_BLA.
 */
public IChartEngineFactory getChartFactory()
{
	return chartFactory;
}

/**
 * Returns the name string given at construction, the same text toString returns.
 */
public String getChartName()
{
	return m_name;
}

/**
 * Java binds && tighter than ||, so this reads (time scale and not Gantt) or (BLA and numeric
 * scale). For example, JGT_BARVERT_SIDESIDE with only the numeric flag set returns DF_XY, while
 * JGT_GANTT with the time flag set keeps DF_GANTT; any other type with the time flag set also
 * becomes DF_XY.
 */
public DataFormat getDataFormat()
{
	if(isTimeScaleAxis && (!isGanttType())|| (isBLAType() && isNumericScaleAxis))
		return DataFormat.DF_XY;
	else
		return m_dataformat;
}

public int getIntegerGraphType()
{
	return m_id;
}

/**
 * Maps an integer id back to its shared constant. Ids with no case leave gt null, including
 * declared ids without an instance and any out-of-range value, so callers must check for null.
 */
static public JGraphType getJGraphType(int IntegerGraphType)
{
	JGraphType gt = null;
	// Each case assigns the constant whose id equals its label; a new constant without a case here
	// cannot be reached through this lookup.
	switch (IntegerGraphType)
	{
		case THREED_BAR:
        		gt = JGT_THREED_BAR;
        		break;
    		case THREED_PYRAMID:
        		gt = JGT_THREED_PYRAMID;
        		break;
    		case THREED_OCTAGON:
        		gt = JGT_THREED_OCTAGON;
        		break;
    		case THREED_CYLINDER:
        		gt = JGT_THREED_CYLINDER;
        		break;
    		case THREED_CUBE:
        		gt = JGT_THREED_CUBE;
        		break;
    		case THREED_DIAMOND:
        		gt = JGT_THREED_DIAMOND;
        		break;
    		case THREED_AREASERIES:
        		gt = JGT_THREED_AREASERIES;
        		break;
    		case THREED_RIBBONSERIES:
        		gt = JGT_THREED_RIBBONSERIES;
        		break;
    		case THREED_CONE:
        		gt = JGT_THREED_CONE;
        		break;
    		case THREED_AREAGROUP:
        		gt = JGT_THREED_AREAGROUP;
        		break;
    		case THREED_RIBBONGROUP:
        		gt = JGT_THREED_RIBBONGROUP;
        		break;
    		case THREED_SPHERE:
        		gt = JGT_THREED_SPHERE;
        		break;
    		case THREED_SURFACE:
       			gt = JGT_THREED_SURFACE;
        		break;
    		case THREED_SURFACESIDES:
        		gt = JGT_THREED_SURFACESIDES;
        		break;
    		case THREED_SURFACEHONEYCOMB:
        		gt = JGT_THREED_SURFACEHONEYCOMB;
        		break;
    		case BARVERT_SIDESIDE:
        		gt = JGT_BARVERT_SIDESIDE;
        		break;
    		case BARVERT_STACKED:
        		gt = JGT_BARVERT_STACKED;
        		break;
    		case BARVERT_SIDEDUAL:
        		gt = JGT_BARVERT_SIDEDUAL;
        		break;
    		case BARVERT_STACKEDDUAL:
        		gt = JGT_BARVERT_STACKEDDUAL;
        		break;
    		case BARVERT_SIDEBIPOLAR:
        		gt = JGT_BARVERT_SIDEBIPOLAR;
        		break;
    		case BARVERT_STACKEDBIPOLAR:
        		gt = JGT_BARVERT_STACKEDBIPOLAR;
        		break;
    		case BARVERT_PERCENT:
        		gt = JGT_BARVERT_PERCENT;
        		break;
    		case BARHORIZ_SIDESIDE:
        		gt = JGT_BARHORIZ_SIDESIDE;
        		break;
    		case BARHORIZ_STACKED:
        		gt = JGT_BARHORIZ_STACKED;
        		break;
    		case BARHORIZ_SIDEDUAL:
        		gt = JGT_BARHORIZ_SIDEDUAL;
        		break;
    		case BARHORIZ_STACKEDDUAL:
        		gt = JGT_BARHORIZ_STACKEDDUAL;
        		break;
    		case BARHORIZ_SIDEBIPOLAR:
        		gt = JGT_BARHORIZ_SIDEBIPOLAR;
        		break;
    		case BARHORIZ_STACKEDBIPOLAR:
        		gt = JGT_BARHORIZ_STACKEDBIPOLAR;
        		break;
    		case BARHORIZ_PERCENT:
        		gt = JGT_BARHORIZ_PERCENT;
        		break;
    		case AREAVERT_ABS:
        		gt = JGT_AREAVERT_ABS;
        		break;
    		case AREAVERT_STACKED:
        		gt = JGT_AREAVERT_STACKED;
        		break;
    		case AREAVERT_ABSBIPOLAR:
        		gt = JGT_AREAVERT_ABSBIPOLAR;
        		break;
    		case AREAVERT_STACKEDBIPOLAR:
        		gt = JGT_AREAVERT_STACKEDBIPOLAR;
        		break;
    		case AREAVERT_PERCENT:
        		gt = JGT_AREAVERT_PERCENT;
        		break;
    		case AREAHORIZ_ABS:
        		gt = JGT_AREAHORIZ_ABS;
        		break;
    		case AREAHORIZ_STACKED:
        		gt = JGT_AREAHORIZ_STACKED;
        		break;
    		case AREAHORIZ_ABSBIPOLAR:
        		gt = JGT_AREAHORIZ_ABSBIPOLAR;
        		break;
    		case AREAHORIZ_STACKEDBIPOLAR:
        		gt = JGT_AREAHORIZ_STACKEDBIPOLAR;
        		break;
    		case AREAHORIZ_PERCENT:
        		gt = JGT_AREAHORIZ_PERCENT;
        		break;
    		case LINEVERT_ABS:
        		gt = JGT_LINEVERT_ABS;
        		break;
    		case LINEVERT_STACKED:
        		gt = JGT_LINEVERT_STACKED;
        		break;
    		case LINEVERT_ABSDUAL:
        		gt = JGT_LINEVERT_ABSDUAL;
        		break;
    		case LINEVERT_STACKEDDUAL:
        		gt = JGT_LINEVERT_STACKEDDUAL;
        		break;
    		case LINEVERT_ABSBIPOLAR:
        		gt = JGT_LINEVERT_ABSBIPOLAR;
        		break;
    		case LINEVERT_STACKEDBIPOLAR:
        		gt = JGT_LINEVERT_STACKEDBIPOLAR;
        		break;
    		case LINEVERT_PERCENT:
        		gt = JGT_LINEVERT_PERCENT;
        		break;
    		case LINEHORIZ_ABS:
        		gt = JGT_LINEHORIZ_ABS;
        		break;
    		case LINEHORIZ_STACKED:
        		gt = JGT_LINEHORIZ_STACKED;
        		break;
    		case LINEHORIZ_ABSDUAL:
        		gt = JGT_LINEHORIZ_ABSDUAL;
        		break;
    		case LINEHORIZ_STACKEDDUAL:
        		gt = JGT_LINEHORIZ_STACKEDDUAL;
        		break;
    		case LINEHORIZ_ABSBIPOLAR:
        		gt = JGT_LINEHORIZ_ABSBIPOLAR;
        		break;
    		case LINEHORIZ_STACKEDBIPOLAR:
        		gt = JGT_LINEHORIZ_STACKEDBIPOLAR;
        		break;
    		case LINEHORIZ_PERCENT:
        		gt = JGT_LINEHORIZ_PERCENT;
        		break;
    		case PIE:
        		gt = JGT_PIE;
        		break;
    		case PIE_RING:
        		gt = JGT_PIE_RING;
        		break;
    		case PIE_MULT:
        		gt = JGT_PIE_MULT;
        		break;
    		case PIE_RINGMULT:
        		gt = JGT_PIE_RINGMULT;
        		break;
    		case PIE_MULTPROP:
        		gt = JGT_PIE_MULTPROP;
        		break;
    		case PIE_RINGMULTPROP:
        		gt = JGT_PIE_RINGMULTPROP;
        		break;
    		case SCATTER:
        		gt = JGT_SCATTER;
        		break;
    		case SCATTER_DUAL:
        		gt = JGT_SCATTER_DUAL;
        		break;
    		case SCATTER_LABELS:
        		gt = JGT_SCATTER_LABELS;
        		break;
    		case SCATTER_LABELSDUAL:
        		gt = JGT_SCATTER_LABELSDUAL;
        		break;
    		case POLAR:
        		gt = JGT_POLAR;
        		break;
    		case POLAR_DUAL:
        		gt = JGT_POLAR_DUAL;
        		break;
    		case RADAR_LINE:
        		gt = JGT_RADAR_LINE;
        		break;
    		case RADAR_AREA:
        		gt = JGT_RADAR_AREA;
        		break;
    		case RADAR_LINE_DUAL:
        		gt = JGT_RADAR_LINE_DUAL;
        		break;
    		case STOCKHILO_CANDLE:
        		gt = JGT_STOCKHILO_CANDLE;
        		break;
    		case STOCKHILO_CANDLE_VOLUME:
        		gt = JGT_STOCKHILO_CANDLE_VOLUME;
        		break;
    		case STOCK_CANDLE:
        		gt = JGT_STOCK_CANDLE;
        		break;
    		case STOCKHILO:
        		gt = JGT_STOCKHILO;
        		break;
    		case STOCKHILO_DUAL:
        		gt = JGT_STOCKHILO_DUAL;
        		break;
    		case STOCKHILO_BIPOLAR:
        		gt = JGT_STOCKHILO_BIPOLAR;
        		break;
    		case STOCKHILO_CLOSE:
        		gt = JGT_STOCKHILO_CLOSE;
        		break;
    		case STOCKHILO_CLOSEDUAL:
        		gt = JGT_STOCKHILO_CLOSEDUAL;
        		break;
    		case STOCKHILO_CLOSEBIPOLAR:
        		gt = JGT_STOCKHILO_CLOSEBIPOLAR;
        		break;
    		case STOCKHILO_OPENCLOSE:
        		gt = JGT_STOCKHILO_OPENCLOSE;
        		break;
    		case STOCKHILO_OPENCLOSEDUAL:
        		gt = JGT_STOCKHILO_OPENCLOSEDUAL;
        		break;
    		case STOCKHILO_OPENCLOSEBIPOLAR:
        		gt = JGT_STOCKHILO_OPENCLOSEBIPOLAR;
        		break;
    		case STOCKHILO_VOLUME:
        		gt = JGT_STOCKHILO_VOLUME;
        		break;
    		case STOCKHILO_OPENCLOSE_VOLUME:
        		gt = JGT_STOCKHILO_OPENCLOSE_VOLUME;
        		break;
    		case STOCK_CANDLE_VOLUME:
        		gt = JGT_STOCK_CANDLE_VOLUME;
        		break;
    		case HIST_VERT:
        		gt = JGT_HIST_VERT;
        		break;
    		case HIST_HORIZ:
        		gt = JGT_HIST_HORIZ;
        		break;
    		case STOCKHILO_CLOSE_VOLUME:
        		gt = JGT_STOCKHILO_CLOSE_VOLUME;
        		break;
    		case BUBBLE:
        		gt = JGT_BUBBLE;
        		break;
    		case BUBBLE_LABELS:
        		gt = JGT_BUBBLE_LABELS;
        		break;
    		case BUBBLE_DUAL:
        		gt = JGT_BUBBLE_DUAL;
        		break;
    		case BUBBLE_LABELSDUAL:
        		gt = JGT_BUBBLE_LABELSDUAL;
        		break;
    		case GANTT:
        		gt = JGT_GANTT;
        		break;
    		case WATERFALL_VERT:
        		gt = JGT_WATERFALL_VERT;
        		break;
    		case WATERFALL_HORZ:
        		gt = JGT_WATERFALL_HORZ;
        		break;
    		case BARVERT_SIDESIDE_THREEY:
        		gt = JGT_BARVERT_SIDESIDE_THREEY;
        		break;
    		case BARVERT_SIDESIDE_FOURY:
        		gt = JGT_BARVERT_SIDESIDE_FOURY;
        		break;
    		case BARVERT_SIDESIDE_FIVEY:
        		gt = JGT_BARVERT_SIDESIDE_FIVEY;
        		break;
			case FUNNEL_VERT:
				gt = JGT_FUNNEL_VERT;
				break;
			case GAUGE:
				gt = JGT_GAUGE;
				break;
			case BARVERT_STACKED_THREEY:
				gt = JGT_BARVERT_STACKED_THREEY;
				break;
			case BARVERT_STACKED_FOURY:
				gt = JGT_BARVERT_STACKED_FOURY;
				break;
			case BARVERT_STACKED_FIVEY:
				gt = JGT_BARVERT_STACKED_FIVEY;
				break;
			case RADAR_STACKED_LINE:
				gt = JGT_RADAR_STACKED_LINE;
				break;
			case RADAR_STACKED_AREA:
				gt = JGT_RADAR_STACKED_AREA;
				break;
			case STOCKHILO_OPEN:
				gt = JGT_STOCKHILO_OPEN;
				break;
			case STOCKHILO_OPENDUAL:
				gt = JGT_STOCKHILO_OPENDUAL;
				break;
			case STOCKHILO_OPENBIPOLAR:
				gt = JGT_STOCKHILO_OPENBIPOLAR;
				break;
			case THREED_CUTCORNER:
				gt = JGT_THREED_CUTCORNER;
				break;
			// Unknown ids fall through here and keep gt null.
			default:
        		break;
		}
	// a found type must carry the requested id
	assert gt == null || gt.m_id == IntegerGraphType;

	return gt;
}

public int getOrientation()
{
    return m_orientation;
}

public int getRiserType()
{
    return m_riserType;
}

public int getScalingMethod()
{
    return m_scalingMethod;
}

/**
 * True only when the axis descriptor reports both an X1 and a Y1 axis; orientation plays no part.
 */
public boolean getCanSwitchDirection()
{
	boolean bCanSwitch = false;
	if	( getAxisDescriptor().hasX1() && getAxisDescriptor().hasY1() )
	{
		bCanSwitch = true;
	}
	return bCanSwitch;
}

/**
 * Starts at RESIZE_Y; a horizontal orientation or an X1 axis switches it to RESIZE_X, and either
 * condition is enough. For example, JGT_BARHORIZ_SIDESIDE yields RESIZE_X from its orientation
 * alone.
 */
public int getPreferredResizeDirection()
{
	int nPreferred = RESIZE_Y;
	// FOR HORZ-ORIENTED:
	if ( isOrientHorz() )
		nPreferred = RESIZE_X;
	// FOR X1-axis types:
	if	( getAxisDescriptor().hasX1() )
		nPreferred = RESIZE_X;

	return nPreferred;
}

/**
 * Defaults to DataItem.DI_GENERAL. For types whose descriptor has an X1 axis it takes item 0 of
 * getDataFormat, so a scale-axis flag that turns the format into DF_XY also changes this item.
 */
public DataItem getPreferredResizeItem()
{
	DataFormat df = getDataFormat();
	DataItem item = DataItem.DI_GENERAL;
	// FOR X1-axis types:
	if	( getAxisDescriptor().hasX1() )
		item = df.getDataItem(0);

	return item;
}

/**
 * The five riser predicates below each compare getRiserType with one 3D riser code, so a type
 * matches at most one of them.
 */
public boolean is3DConnectGroups()
{
	return getRiserType() == RISER_3D_CONN_GROUPS;
}

public boolean is3DConnectSeries()
{
	return getRiserType() == RISER_3D_CONN_SERIES;
}

public boolean is3DFloating()
{
	return getRiserType() == RISER_3D_FLOATING;
}

public boolean is3DRiser()
{
	return getRiserType() == RISER_3D_BAR;
}

public boolean is3DSurface()
{
	return getRiserType() == RISER_3D_SURFACE;
}

/**
 * True for the floating risers (cube, diamond, sphere) and for the two ribbon types.
 */
public boolean is3DRaisedOrigin()
{
	return is3DFloating() || is3DRibbonType();
}

/**
 * Compares the caller's value with ordinals of PerspectiveBase.RiserType3D, so reordering that
 * enum changes the result. The Default ordinal defers to this type's own answer; otherwise only
 * ColumnLine, RowLine, Cube and Sphere count as raised, whatever this type is.
 */
public boolean is3DRaisedOrigin(int riserType3D)
{
	if (riserType3D == PerspectiveBase.RiserType3D.Default.ordinal())
	{
		return is3DRaisedOrigin();
	}
	else
	{
		return riserType3D == PerspectiveBase.RiserType3D.ColumnLine.ordinal() ||
				riserType3D ==  PerspectiveBase.RiserType3D.RowLine.ordinal() ||
				riserType3D ==  PerspectiveBase.RiserType3D.Cube.ordinal() ||
				riserType3D ==  PerspectiveBase.RiserType3D.Sphere.ordinal();
	}
}

/**
 * Matches by id rather than by riser type, since the two ribbon ids use different risers
 * (connected series and connected groups).
 */
public boolean is3DRibbonType()
{
	return m_id == THREED_RIBBONSERIES ||
			m_id == THREED_RIBBONGROUP;
}

/**
 * True when the factory is one of the three 3D factories, compared by reference.
 */
public boolean is3DType()
{
	if (chartFactory == JCHART_3D ||
			chartFactory == JCHART_3D_SHAPE ||
			chartFactory == JCHART_3D_SURFACE)
		return true;

	return false;
}

public boolean isTopo2D()
{
	return m_id == THREED_TOPO2D;
}

public boolean isBipolar()
{
    return m_bBipolar;
}

public boolean isDualY()
{
    return m_bDualY;
}

/**
 * isThreeY, isFourY and isFiveY each match the side-by-side and stacked bar ids for their axis
 * count; isMultiY is true if any of them is.
 */
public boolean isThreeY()
{
    return ((m_id ==  JGraphType.BARVERT_SIDESIDE_THREEY) ||  (m_id ==  JGraphType.BARVERT_STACKED_THREEY));
}

public boolean isFourY()
{
    return ( (m_id ==  JGraphType.BARVERT_SIDESIDE_FOURY) || (m_id ==  JGraphType.BARVERT_STACKED_FOURY));
}

public boolean isFiveY()
{
    return ((m_id ==  JGraphType.BARVERT_SIDESIDE_FIVEY) || (m_id ==  JGraphType.BARVERT_STACKED_FIVEY));
}

public boolean isMultiY()
{
	boolean bMultiY = isThreeY() || isFourY() || isFiveY() ;
	return bMultiY;
}

/**
 * Starts true and clears in two independent steps, riser kind first and data format second.
 * JGT_POLAR passes both (marker riser, polar exemption), JGT_SCATTER fails the format step and
 * JGT_AREAVERT_ABS fails the riser step. The format step reads m_dataformat, so the scale-axis
 * flags do not affect it.
 */
public boolean isExceptionalAllowed()
{
	boolean bAllowed = true;
	if ( isRiserArea() || is3DConnectGroups() || is3DConnectSeries()
		|| is3DSurface()	)
	{
		bAllowed = false;
	}
	// only general-format data (or polar types) allow exceptional values
	if (!m_dataformat.equals(DataFormat.DF_GENERAL) &&	!isPolar())
		bAllowed = false;

	return bAllowed;
}

/**
 * Vertical types, and every type built with the default orientation, return false.
 */
public boolean isOrientHorz()
{
    boolean bHorz = (m_orientation == ORIENT_HORZ);
	return bHorz;
}

/**
 * Same test as isScalingPercent: scaling method 3.
 */
public boolean isPercent()
{
	return getScalingMethod() == 3;
}

/**
 * Bar, line and area types share the BLA factory, as do the multi-Y bar types; this test also
 * gates the DF_XY switch in getDataFormat and the series check in isBlaCombo.
 */
public boolean isBLAType(){
	return chartFactory == JCHART_2D_BLA;
}

public boolean isPieType(){
	return chartFactory == JCHART_2D_PIE;
}

public boolean isFunnelType(){
	return chartFactory == JCHART_2D_FUNNEL;
}

/**
 * Tests an explicit list of ids rather than the scaling method, so it can differ from
 * isScalingStacked: JGT_AREAVERT_PERCENT has scaling 3 yet counts as stacked here, while
 * JGT_BARVERT_PERCENT and JGT_LINEVERT_PERCENT do not.
 */
public boolean isStacked(){
	boolean isStacked = (
		getIntegerGraphType() == BARVERT_STACKED ||
		getIntegerGraphType() == BARVERT_STACKEDDUAL ||
		getIntegerGraphType() == BARVERT_STACKEDBIPOLAR ||
		getIntegerGraphType() == BARHORIZ_STACKED ||
		getIntegerGraphType() == BARHORIZ_STACKEDDUAL ||
		getIntegerGraphType() == BARVERT_STACKEDBIPOLAR ||
		getIntegerGraphType() == BARHORIZ_STACKED ||
		getIntegerGraphType() == BARHORIZ_STACKEDDUAL ||
		getIntegerGraphType() == BARHORIZ_STACKEDBIPOLAR ||
		getIntegerGraphType() == AREAVERT_PERCENT ||
		getIntegerGraphType() == AREAVERT_STACKED ||
		getIntegerGraphType() == AREAVERT_STACKEDBIPOLAR ||
		getIntegerGraphType() == AREAHORIZ_PERCENT ||
		getIntegerGraphType() == AREAHORIZ_STACKED  ||
		getIntegerGraphType() ==  AREAHORIZ_STACKEDBIPOLAR ||
		getIntegerGraphType() ==  LINEVERT_STACKED ||
		getIntegerGraphType() ==  LINEVERT_STACKEDDUAL ||
		getIntegerGraphType() ==  LINEVERT_STACKEDBIPOLAR ||
		getIntegerGraphType() ==  LINEHORIZ_STACKED ||
		getIntegerGraphType() ==  LINEHORIZ_STACKEDDUAL ||
		getIntegerGraphType() ==  LINEHORIZ_STACKEDBIPOLAR ||
		getIntegerGraphType() == BARVERT_STACKED_THREEY ||
		getIntegerGraphType() == BARVERT_STACKED_FOURY ||
		getIntegerGraphType() == BARVERT_STACKED_FIVEY ||
		getIntegerGraphType() == RADAR_STACKED_AREA ||
		getIntegerGraphType() == RADAR_STACKED_LINE
		);

	return isStacked;
}

public boolean isRadarType(){
	return chartFactory == JCHART_2D_RADAR;
}

public boolean isWaterfall(){
	return chartFactory == JCHART_2D_WATERFALL;
}

public boolean isGanttType(){
	return chartFactory == JCHART_2D_GANTT;
}

/**
 * Area risers also make isExceptionalAllowed false.
 */
public boolean isRiserArea()
{
    boolean bRiserArea = (m_riserType == RISER_AREA);
	return bRiserArea;
}

public boolean isRiserBar()
{
    boolean bRiserBar = (m_riserType == RISER_BAR);
	return bRiserBar;
}


public boolean isRiserUnspecified()
{
    boolean bRiserBar = (m_riserType == RISER_UNSPECIFIED);
	return bRiserBar;
}

/**
 * Requires a marker riser and the BLA or radar factory. JGT_LINEVERT_ABS and JGT_RADAR_LINE
 * qualify; JGT_SCATTER has a marker riser but the scatter factory, so it does not.
 */
public boolean isRiserLine()
{
	boolean bRiserMarker = isRiserMarker();
	return bRiserMarker && (isBLAType() || isRadarType());
}

/**
 * Accepts the 2D and 3D marker codes alike.
 */
public boolean isRiserMarker()
{
    boolean bRiserMarker =
		(m_riserType == RISER_MARKER)
		|| (m_riserType == RISER_3D_MARKER);
	return bRiserMarker;
}

/**
 * isScalingAbs, isScalingStacked, isScalingPercent and isScalingWaterfall test codes 1, 2, 3 and
 * 5; histograms, with code 4, match none of them.
 */
public boolean isScalingAbs()
{
	return m_scalingMethod == 1;
}

public boolean isScalingPercent()
{
	return m_scalingMethod == 3;
}

public boolean isScalingStacked()
{
	return m_scalingMethod == 2;
}

public boolean isScalingWaterfall()
{
	return m_scalingMethod == 5;
}

/**
 * Name-based predicates like this one compare m_name exactly, so changing a constant's name string
 * changes their answers without any compile error.
 */
public boolean isBubble(){

	if (m_name.equals("BUBBLE") ||
			m_name.equals("BUBBLE_LABELS") ||
					m_name.equals("BUBBLE_DUAL")||
					m_name.equals("BUBBLE_LABELSDUAL"))
		return true;
	else
		return false;

}

/**
 * Substring match: any name containing SURFACE counts, which covers THREED_SURFACE,
 * THREED_SURFACESIDES and THREED_SURFACEHONEYCOMB.
 */
public boolean isSurface(){
	if (m_name.indexOf("SURFACE") != -1)
		return true;
	else
		return false;

}

/**
 * Polar status exempts a type from the data-format step in isExceptionalAllowed and removes its
 * depth effect and 2D frame.
 */
public boolean isPolar(){
	if (m_name.equals("POLAR") ||
			m_name.equals("POLAR_DUAL"))
		return true;
	else
		return false;
}

/**
 * Both histogram names; these types also have no legend and no scaling predicate that matches
 * them.
 */
public boolean isHistogram(){

	if (m_name.equals("HIST_VERT") ||
			m_name.equals("HIST_HORIZ"))
		return true;
	else
		return false;
}

public boolean isHoneyComb(){
	if (m_name.equals("THREED_SURFACEHONEYCOMB"))
		return true;
	else
		return false;

}

public boolean isSurfaceWithSides(){
	if (m_name.equals("THREED_SURFACESIDES"))
		return true;
	else
		return false;

}

/**
 * Matches scatter names only; the bubble types use the same factory but are not matched here.
 */
public boolean isScatter(){

	if (m_name.equals("SCATTER") ||
			m_name.equals("SCATTER_DUAL") ||
					m_name.equals("SCATTER_LABELS") ||
							m_name.equals("SCATTER_LABELSDUAL"))
		return true;
	else
		return false;
}

/**
 * Labelled types across both the scatter and the bubble families.
 */
public boolean isScatterWithLabel(){

	if (m_name.equals("SCATTER_LABELS") ||
			m_name.equals("SCATTER_LABELSDUAL") ||
					m_name.equals("BUBBLE_LABELS") ||
							m_name.equals("BUBBLE_LABELSDUAL"))
		return true;
	else
		return false;
}

/**
 * The four candle types, matched by name; hasLegend returns false for all of them.
 */
public boolean isStockCandleType()
{
	return m_name.equals("STOCKHILO_CANDLE") ||
			m_name.equals("STOCKHILO_CANDLE_VOLUME") ||
					m_name.equals("STOCK_CANDLE")||
							m_name.equals("STOCK_CANDLE_VOLUME");
}

public boolean isStockType()
{
	return chartFactory == JCHART_2D_HILO;
}

/**
 * Requires both the hi-lo factory and one of five volume names, so it covers the two candle volume
 * forms as well.
 */
public boolean isStockTypeWithVolume()
{
	return chartFactory == JCHART_2D_HILO &&
			(m_name.equals("STOCKHILO_VOLUME")
			|| m_name.equals("STOCKHILO_CLOSE_VOLUME")
			|| m_name.equals("STOCKHILO_OPENCLOSE_VOLUME")
			|| m_name.equals("STOCKHILO_CANDLE_VOLUME")
			|| m_name.equals("STOCK_CANDLE_VOLUME"));
}

/**
 * Returns the stored name, which for the stacked multi-Y types carries a JGT_ prefix.
 */
@Override
public String toString()
{
	return m_name;
}

/**
Helper method
@return true if the graph-type supports a depth effect
*/
public boolean wantDepthEffect()
{
	// Time-scale and polar types never get depth. Otherwise BLA, scatter, bubble, waterfall,
	// histogram and Gantt types do, while pie, radar, stock, gauge, funnel and 3D types do not.
	// Because isTimeScaleAxis is shared, setting it on a type turns depth off for every user of
	// that type.
	boolean wantDepthEffect = false;
	if ( isTimeScaleAxis  || isPolar() || isPolar() )
	{
		// no depth effect on time-scale or polar graph-types
		wantDepthEffect = false;
	}
	else
	{
		wantDepthEffect = isBLAType() || isScatter()|| isBubble() || isWaterfall() || isHistogram() || isGanttType();
	}
	return wantDepthEffect;
}

/**
 * Compared by factory reference, like the other family predicates.
 */
public boolean isGaugeType(){
	return chartFactory == JCHART_2D_GAUGE;
}

/**
 * Name-based; for the constants in this class it gives the same answer as isDoughnutType, which
 * tests ids instead.
 */
public boolean hasPieRing(){
	boolean bGTHasRing = ( m_name.equals("PIE_RING") ||
			m_name.equals("PIE_RINGMULT") ||
					m_name.equals("PIE_RINGMULTPROP")||
							m_name.equals("PIE_BAR_RING"));
	return bGTHasRing;
}

/**
 * Same set as isPieProportional, matched by name rather than by id.
 */
public boolean isProportionalPieType(){
	boolean bGTProportional = ( m_name.equals("PIE_MULTPROP") || m_name.equals("PIE_RINGMULTPROP"));
	return bGTProportional;
}

/**
 * Multiple-pie types: both proportional ones plus PIE_MULT and PIE_RINGMULT; plain PIE and
 * PIE_RING are excluded.
 */
public boolean isMultiPieType(){
	boolean bGTProportional = isProportionalPieType();
	boolean bGTMultiple = bGTProportional || m_name.equals("PIE_MULT") || m_name.equals("PIE_RINGMULT");
	return bGTMultiple;
}

/**
 * Pie, radar or polar; funnel is not included even though it shares the pie axis descriptor.
 */
public boolean isCircularType(){
	return isPieType() || isRadarType() || isPolar();
}

/**
 * Needs a non-null perspective. Only when its graph type is BLA, it takes series 0's type and
 * scans every series, returning true at the first series whose type differs; one series or uniform
 * types give false. The loop starts at index 0, so its first comparison is series 0 with itself.
 */
public final static boolean isBlaCombo(Perspective p){
	boolean isBlaCombo = false;
	if (p.getJGraphType().isBLAType()){
		int numSeries = p.getNumSeries();
		int lastSeriesType = p.getSeriesType(p.getSeries(0));
		int type = 0;
		for (int i = 0; i<numSeries; i++){
			type = p.getSeriesType(p.getSeries(i));
			if (lastSeriesType != type){
				isBlaCombo = true;
				break;
			}
		}
	}

	return isBlaCombo;
}

/**
 * The legend is removed for candle types, histograms, and any type while the time-scale flag is
 * set. 3D types keep it only when they are surfaces: JGT_THREED_SURFACE has one, JGT_THREED_BAR
 * does not.
 */
public boolean hasLegend(){
	return !isStockCandleType() && !isHistogram() &&
		!isTimeScaleAxis && (!is3DType() || is3DSurface());

}

/**
 * A 2D frame is drawn for every type except 3D, pie, gauge, funnel and polar types; radar types
 * keep it.
 */
public boolean has2DFrame(){

	return !is3DType() && !isPieType()
			&& !isGaugeType() && !isFunnelType()
					&& !isPolar();
}

/**
 * isBar and isBarType test the same id range, as do the line and area pairs; the multi-Y bar ids
 * lie outside it.
 */
public boolean isBar(){
	return m_id >= JGraphType.BARVERT_SIDESIDE &&
	m_id <= JGraphType.BARHORIZ_PERCENT;
}

public boolean isLine(){

	return m_id >= JGraphType.LINEVERT_ABS &&
	m_id <= JGraphType.LINEHORIZ_PERCENT;
}

public boolean isArea(){
	return m_id >= JGraphType.AREAVERT_ABS &&
			m_id <= JGraphType.AREAHORIZ_PERCENT;
}

/**
 * The two non-stacked radar line ids; RADAR_STACKED_LINE is not matched.
 */
public boolean isRadarLine(){
	return m_id == JGraphType.RADAR_LINE_DUAL || m_id == JGraphType.RADAR_LINE;
}

public boolean isPieProportional(){
	return m_id == JGraphType.PIE_RINGMULTPROP || m_id == JGraphType.PIE_MULTPROP;
}

/**
 * isHiLoOpenClose, isHiLoOpen and isHiLoClose each match the plain, dual and bipolar ids of one
 * format; their volume forms are not matched.
 */
public boolean isHiLoOpenClose(){
	return m_id == JGraphType.STOCKHILO_OPENCLOSE  ||
		m_id == JGraphType.STOCKHILO_OPENCLOSEDUAL  ||
			m_id == JGraphType.STOCKHILO_OPENCLOSEBIPOLAR;
}

/**
 * Besides the three plain hi-lo ids, this also accepts the two STOCKHILO_CANDLE ids, but not
 * STOCK_CANDLE or STOCK_CANDLE_VOLUME.
 */
public boolean isHiLo(){
	return m_id == JGraphType.STOCKHILO ||
		m_id == JGraphType.STOCKHILO_DUAL ||
		m_id == JGraphType.STOCKHILO_BIPOLAR ||
			m_id == STOCKHILO_CANDLE ||
				m_id == STOCKHILO_CANDLE_VOLUME;
}

public boolean isHiLoOpen()
{
	return m_id == JGraphType.STOCKHILO_OPEN ||
			m_id == JGraphType.STOCKHILO_OPENDUAL||
			m_id == JGraphType.STOCKHILO_OPENBIPOLAR;
}

public boolean isHiLoClose(){
	return m_id == JGraphType.STOCKHILO_CLOSE ||
		m_id == JGraphType.STOCKHILO_CLOSEDUAL ||
		m_id == JGraphType.STOCKHILO_CLOSEBIPOLAR;
}

public boolean isBarType(){
	return m_id >= JGraphType.BARVERT_SIDESIDE &&
			m_id <= JGraphType.BARHORIZ_PERCENT;
}
public boolean isLineType(){
	return m_id >= JGraphType.LINEVERT_ABS &&
			m_id <= JGraphType.LINEHORIZ_PERCENT;
}


public boolean isAreaType(){
	return m_id >= JGraphType.AREAVERT_ABS &&
			m_id <= JGraphType.AREAHORIZ_PERCENT;
}

/**
 * Non-ring pies: PIE, PIE_MULT and PIE_MULTPROP; PIE_RINGMULTPROP belongs to isDoughnutType
 * instead.
 */
public boolean isRegularPieType(){
	return m_id == JGraphType.PIE ||
			m_id == JGraphType.PIE_MULTPROP||
					m_id == JGraphType.PIE_MULT;
}

/**
 * The three ring pies, matched by id; hasPieRing gives the same answer for these constants by
 * name.
 */
public boolean isDoughnutType(){
	return m_id == JGraphType.PIE_RING ||
			m_id == JGraphType.PIE_RINGMULT ||
				m_id == JGraphType.PIE_RINGMULTPROP;
}

}
