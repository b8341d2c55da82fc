/*
 * Defines integer codes for chart rendering as compile-time constants, grouped by topic: graph
 * families and their subtypes, 3D and 2D chart identifiers, styles, orientation, data-text and
 * axis-display flags, color models, 3D field slots, feeler kinds, quality object types, washes and
 * line-breaking flags. There is no state and no behavior, so callers simply read the fields. Some
 * groups are plain enumerations, while others are bit flags meant to be combined with OR and
 * tested with AND. The same number often appears in several groups, so the group a value belongs
 * to is known only from the context that reads it.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Holds only public static final primitives initialized with constant expressions, which Java
 * inlines into the classes that use them. Changing a value here therefore takes effect in another
 * class only once that class is recompiled.
 */
public class TDGEnums
{
    /*  Graph Types  */
    public static final int TDG_GRAPH_3D                = 0;
    /**
     * These family codes run from 0 to 7 with no gaps. The subtype groups that follow restart at
     * 0, so a subtype value has meaning only alongside its family code.
     */
    public static final int TDG_GRAPH_AREA              = 1;
    public static final int TDG_GRAPH_BARS              = 2;
    public static final int TDG_GRAPH_LINES             = 3;
    public static final int TDG_GRAPH_PIE               = 4;
    public static final int TDG_GRAPH_SPECIAL           = 5;
    public static final int TDG_GRAPH_TABLE             = 6;
    public static final int TDG_GRAPH_TEXT              = 7;
    
    /* Area Subtypes */
    public static final int AREA_ABSOLUTE               = 0;
    /**
     * In the area subtypes the value works as bits: 1 marks dual-Y, 2 marks bipolar and 4 marks
     * stacked. For example, stacked plus dual-Y plus bipolar is 4 + 1 + 2 = 7, which matches
     * AREA_STACKED_DUALY_BIPOLAR. Percent stands apart at 12.
     */
    public static final int AREA_ABSOLUTE_DUALY         = 1;
    public static final int AREA_ABSOLUTE_BIPOLAR       = 2;
    public static final int AREA_ABSOLUTE_DUALY_BIPOLAR = 3;
    public static final int AREA_STACKED                = 4;
    public static final int AREA_STACKED_DUALY          = 5;
    public static final int AREA_STACKED_BIPOLAR        = 6;
    public static final int AREA_STACKED_DUALY_BIPOLAR  = 7;
    public static final int AREA_PERCENT                = 12;

    /* Bar Subtypes */
    public static final int BAR_ABSOLUTE                = 0;
    /**
     * Bar subtypes use the same dual-Y (1) and bipolar (2) bits on top of a base of 4 for stacked
     * or 8 for side-by-side. BAR_SIDEBYSIDE_BIPOLAR is 8 + 2 = 10. The value 2 for
     * BAR_SIDEBYSIDE_ORG equals the plain bipolar bit and sits outside that 8-based side-by-side
     * range.
     */
    public static final int BAR_SIDEBYSIDE_ORG          = 2;
    public static final int BAR_STACKED                 = 4;
    public static final int BAR_STACKED_DUALY           = 5;
    public static final int BAR_STACKED_BIPOLAR         = 6;
    public static final int BAR_STACKED_DUALY_BIPOLAR   = 7;
    public static final int BAR_SIDEBYSIDE              = 8;
    public static final int BAR_SIDEBYSIDE_DUALY        = 9;
    public static final int BAR_SIDEBYSIDE_BIPOLAR      = 10;
    public static final int BAR_SIDEBYSIDE_DUALY_BIPOLAR= 11;
    public static final int BAR_PERCENT                 = 12;

    /* Line sub Types */
    public static final int LINE_ABSOLUTE               = 0;
    /**
     * Line subtypes repeat the area numbering value for value, so code that decodes one set of
     * bits can decode the other.
     */
    public static final int LINE_ABSOLUTE_DUALY         = 1;
    public static final int LINE_ABSOLUTE_BIPOLAR       = 2;
    public static final int LINE_ABSOLUTE_DUALY_BIPOLAR = 3;
    public static final int LINE_STACKED                = 4;
    public static final int LINE_STACKED_DUALY          = 5;
    public static final int LINE_STACKED_BIPOLAR        = 6;
    public static final int LINE_STACKED_DUALY_BIPOLAR  = 7;
    public static final int LINE_PERCENT                = 12;

    /* PIE Subtypes PIE_BAR must be added to any chart type to create the 
	corresponding PIE/BAR combochart */
    public static final int  PIE_SINGLE                 = 0;
    /**
     * As the comment above says, PIE_BAR is added to a pie subtype. PIE_SINGLE with PIE_BAR gives
     * 0 + 6 = 6, and PIE_MULTIPLE_RING with PIE_BAR gives 4 + 6 = 10.
     */
    public static final int  PIE_SINGLE_RING            = 1;
    public static final int  PIE_MULTIPLE               = 2;
    public static final int  PIE_MULTIPLE_PROPORTIONAL  = 3;
    public static final int  PIE_MULTIPLE_RING          = 4;
    public static final int  PIE_BAR                    = 6;


    /* Special types */
    public static final int SPECIAL_HISTOGRAM                  = 0;
    /**
     * Special subtypes are neither listed in numeric order nor contiguous. For instance, POLAR is
     * 2 but is declared after GANTT at 19, and no constant here takes 7 to 11, 14 to 16, or
     * anything from 31 to 59. Range checks against these values cannot assume a continuous span.
     */
    public static final int SPECIAL_SPECTRAL                   = 1;
    public static final int SPECIAL_SCATTER                    = 3;
    public static final int SPECIAL_SCATTER_DUALY              = 4;
    public static final int SPECIAL_HILO                       = 5;
    public static final int SPECIAL_HILO_DUALY                 = 6;
    public static final int SPECIAL_GANTT                      = 19;
    public static final int SPECIAL_POLAR			       = 2;
    public static final int SPECIAL_RADAR_ABSOLUTE_LINE        = 12;
    public static final int SPECIAL_RADAR_STACKED_AREA         = 13;
    public static final int SPECIAL_BUBBLE                     = 17;
    public static final int SPECIAL_BUBBLE_DUALY               = 18;
    public static final int SPECIAL_RADAR_ABSOLUTE_AREA        = 20;
    public static final int SPECIAL_JAPANESE_STOCK 	       = 21;
    public static final int SPECIAL_STEMLEAF                   = 22;
    public static final int SPECIAL_MULTIBAR                   = 23;
    public static final int SPECIAL_WATERFALL                  = 24;
    public static final int SPECIAL_WATERFALL_HORIZONTAL       = 25;
    
    public static final int SPECIAL_CI_BALANCE_SCORECARD       = 26;
    public static final int SPECIAL_CI_PRODUCT_POSITION        = 27;
    public static final int SPECIAL_CI_RESOURCE_RETURN         = 28;
    public static final int SPECIAL_CI_TIME_SERIES             = 29;
    public static final int SPECIAL_CI_4Y                      = 30;

    /**
     * SPECIAL_FUNNEL holds 60, the same number as G_XBI2_Funnel below, while the other special
     * codes do not line up with their G_ counterparts.
     */
    public static final int SPECIAL_FUNNEL                     = 60;

    // 3D Chart Types
    public static final int G_3D_BarType         = 0;
    /**
     * The G_ chart identifiers form one unbroken sequence. The 3D kinds take 0 to 16 and the 2D
     * and other kinds take 17 to 62, so a G_ value below 17 falls in the block commented as 3D.
     */
    public static final int G_3D_ColAreaType     = 1;
    public static final int G_3D_ColLineType     = 2;
    public static final int G_3D_ColStepType     = 3;
    public static final int G_3D_CubeType        = 4;
    public static final int G_3D_CutCornerType   = 5;
    public static final int G_3D_DiamondType     = 6;
    public static final int G_3D_HoneycombType   = 7;
    public static final int G_3D_ModelType       = 8;
    public static final int G_3D_OctagonType     = 9;
    public static final int G_3D_PyramidType     = 10;
    public static final int G_3D_RowAreaType     = 11;
    public static final int G_3D_RowLineType     = 12;
    public static final int G_3D_RowStepType     = 13;
    public static final int G_3D_ScatterType     = 14;
    public static final int G_3D_SquareType      = 15;
    public static final int G_3D_SurfaceType     = 16;

    // 2D Chart Types
    public static final int G_Area               = 17;
    public static final int G_Bars               = 18;
    public static final int G_BoxPlot            = 19;
    public static final int G_BoxPlotTC          = 20;
    public static final int G_Bubble             = 21;
    public static final int G_ContourPlot        = 22;
    public static final int G_Gantt              = 23;
    public static final int G_HArea              = 24;
    public static final int G_HBars              = 25;
    public static final int G_HBoxPlot           = 26;
    public static final int G_HBoxPlotTC         = 27;
    public static final int G_HBubble            = 28;
    public static final int G_HContourPlot       = 29;
    public static final int G_HHistogram         = 30;
    public static final int G_HLines             = 31;
    public static final int G_HScatter           = 32;
    public static final int G_Hinge              = 33;
    public static final int G_Histogram          = 34;
    public static final int G_Lines              = 35;
    public static final int G_MultPie            = 36;
    public static final int G_OHLClose           = 37;
    public static final int G_Pie                = 38;
    public static final int G_PieBar             = 39;
    public static final int G_Polar              = 40;
    public static final int G_Radar              = 41;
    public static final int G_Scatter            = 42;
    public static final int G_SpecMapCell        = 43;
    public static final int G_TableChart         = 44;
    public static final int G_TextChart          = 45;
    public static final int G_URadarArea         = 46;
    public static final int G_VJapaneseStock     = 47;
    public static final int G_VStemLeaf          = 48;
    public static final int G_WMultiBar          = 49;
    public static final int G_WWaterFall         = 50;
    public static final int G_WWaterFall_Horz    = 51;
    public static final int G_X3D_FacetedFloater = 52;
    public static final int G_X3D_FacetedRiser   = 53;
    public static final int G_XBI1_BalanceScoreCard = 54;
    public static final int G_XBI1_ProductPosition  = 55;
    public static final int G_XBI1_ResourceReturn   = 56;
    public static final int G_XBI1_TimeSeries       = 57;
    public static final int G_XBI1_YYYY             = 58;
    public static final int G_XGAUGE              = 59;
    public static final int G_XBI2_Funnel           = 60;
    public static final int G_XX_HPareto            = 61;
    public static final int G_XX_Pareto             = 62;

    //--- Graph Style Enumerations
    public static final int Absolute           = 0;
    /**
     * The first four are axis-chart styles, and 4 to 7 are pie styles. A pie style can therefore
     * be told apart from the others by being at least 4.
     */
    public static final int Stacked            = 1;
    public static final int SideBySide         = 2;
    public static final int Percent            = 3;
    public static final int NormalPie          = 4;
    public static final int PropPie            = 5;
    public static final int RingPie            = 6;
    public static final int RingPropPie        = 7;

    //--- Graph Style: Orientation
    public static final int HORIZONTAL         = 0;
    public static final int VERTICAL           = 1;

    // Number of Instances
    public static final int MAXAREAINST        = 44;
    public static final int MAXLINEINST        = 44;

    // Area Instance Types
    public static final int AREA2D_SHADOW      = 0;
    /**
     * These four area instance types are numbered 0 to 3, well inside the 44 allowed by
     * MAXAREAINST.
     */
    public static final int AREA2D_BACKGROUND  = 1;
    public static final int AREA2D_LEGENDBOX   = 2;
    public static final int AREA2D_FRAME       = 3;

    public static final int DATATEXT_NONE                = 0;  // 0
    /**
     * The DATATEXT values are single-bit flags, as the trailing shift comments show, and are meant
     * to be combined. DATATEXT_NONE (0) is the absence of every bit, so it must be tested by
     * equality rather than with AND.
     */
    public static final int DATATEXT_VALUE               = 1;  // 1<<0
    public static final int DATATEXT_TEXT                = 2;  // 1<<1
    public static final int DATATEXT_ABS                 = 4;  // 1<<2
    public static final int DATATEXT_TOTAL               = 8;  // 1<<3
    public static final int DATATEXT_ZVALUE              = 16; // 1<<4
    public static final int DATATEXT_PERCENT             = 32; // 1<<5
    public static final int DATATEXT_YVALUE              = 64; // 1<<6
    public static final int DATATEXT_INTERNAL            = 128; // 1<<7
    public static final int DATATEXT_SERIES_DEPENDENT    = 256; // 1<<8
    public static final int DATATEXT_QUALITYOBJECT_MODE  = 512; // 1<<9

    /**
     * The combined masks work out to VALUE|ABS = 1|4 = 5, VALUE|TEXT = 1|2 = 3, and BOTH|ABS = 3|4
     * = 7.
     */
    public static final int DATATEXT_ABSVALUE = (DATATEXT_VALUE | DATATEXT_ABS);
    public static final int DATATEXT_BOTH     = (DATATEXT_VALUE | DATATEXT_TEXT);
    public static final int DATATEXT_ABSBOTH  = (DATATEXT_BOTH | DATATEXT_ABS);

    /**
     * Axis display flags are bits that combine with OR. For example, axis line plus labels is
     * 0x01|0x02 = 0x03.
     */
    public static final int SHOW_AXISLINE      = 0x01;
    public static final int SHOW_LABELS        = 0x02;
    public static final int SHOW_MAJOR_GRIDLINES = 0x04;
    public static final int SHOW_MINOR_GRIDLINES = 0x08;
    public static final int SHOW_SUPER_GRIDLINES = 0x10;
    /**
     * SHOW_ALL is 0x1F, which is 1 + 2 + 4 + 8 + 16 = 31, exactly the five flags above. A new flag
     * would also need this mask widened.
     */
    public static final int SHOW_ALL           = 0x1F;

    /**
     * Data-text positions are a plain enumeration from 0 to 5, not flags, so they are compared for
     * equality and never combined.
     */
    public static final int DTXT_CENTER   = 0;
    public static final int DTXT_OUT_MIN  = 1; // outside of min end.
    public static final int DTXT_IN_MIN   = 2; // inside of min end.
    public static final int DTXT_IN_MAX   = 3; // inside of max end.
    public static final int DTXT_OUT_MAX  = 4; // outside of max end.
    public static final int DTXT_OUT_PIE_STACK=5; // outside of max end inside of pie without leaders

    /* Color Model Types */
    public static final int CM_BY_FACE    = 0;    /* Used by Stacks Single Series */
    public static final int CM_BY_SERIES  = 1;    /* Bars, Multiple Series */
    public static final int CM_BY_GROUP   = 2;    /* Lines, Pies */
    public static final int CM_BY_ANGLE   = 3;    /* Angle-based Scatters */
    public static final int CM_BY_HEIGHT  = 4;    /* Height based 3D Color Models */
    public static final int CM_BY_VALUE_X = 5;    /* Datapoint X-Value based Color Model */
    public static final int CM_BY_VALUE_Y = 6;    /* Datapoint Y-Value based Color Model */
    public static final int CM_BY_VALUE_Z = 7;    /* Datapoint Z-Value based Color Model */
    /**
     * NUM_CM_TYPES is one more than the highest color model code (7), so it can size an array
     * indexed directly by CM_BY_ values.
     */
    public static final int NUM_CM_TYPES  = 8;
    
    /**
     * The dual-Y and bipolar switches are shorts holding 0 or 1, typed differently from the int
     * subtype codes above.
     */
    public static final short NOT_DUALY   = 0;
    public static final short DUALY       = 1;
    public static final short NOT_BIPOLAR = 0;
    public static final short BIPOLAR     = 1;

    public static final int ROW_HEADERS   = 0;
    public static final int COL_HEADERS   = 1;
    public static final int LEFT_NUMBERS  = 2; 
    public static final int RIGHT_NUMBERS = 3; 
    public static final int ROW_TITLE     = 4; 
    public static final int COL_TITLE     = 5; 
    public static final int LEFT_TITLE    = 6; 
    public static final int RIGHT_TITLE   = 7; 
    /**
     * The eight field slots use indexes 0 to 7, and MAX_3DFIELDS (8) is their count, suitable as
     * an array length.
     */
    public static final int MAX_3DFIELDS  = 8;

    public static final int WashBandLong  = 0;
    public static final int WashBandMed   = 1;
    public static final int WashBandShort = 2;
    /**
     * MAX_WASHBANDTYPES (3) is the count of the three band lengths indexed 0 to 2.
     */
    public static final int MAX_WASHBANDTYPES = 3;

    public static final int MAX_GAUGE_RANGES = 5;

    /**
     * DATALINE_BOTH is 3, which equals DATALINE_MARKER|DATALINE_LINE (1|2). Bit tests for a marker
     * or a line therefore also succeed on BOTH.
     */
    public static final int DATALINE_MARKER    = 1;
    public static final int DATALINE_LINE      = 2;
    public static final int DATALINE_BOTH      = 3;

    /**
     * Basic feeler kinds are numbered 0 to 7. The advanced 3D kinds that follow start at 16.
     */
    public static final int FEELERKIND_RADHORZ     = 0;
    public static final int FEELERKIND_RADVERT     = 1;
    public static final int FEELERKIND_CONN        = 2;								  
    public static final int FEELERKIND_VERT        = 3;
    public static final int FEELERKIND_HORZ        = 4;
    public static final int FEELERKIND_VERTHORZ    = 5;
    public static final int FEELERKIND_HORZVERT    = 6;
    public static final int FEELERKIND_DEADON      = 7;

    /**
     * Every value from 16 to 22 has the 16 bit set and every basic kind from 0 to 7 has it clear,
     * so kind & 16 separates the two groups.
     */
    public static final int FEELERKIND_ADV3D_AUTO		=	16;
    public static final int FEELERKIND_ADV3D_VERTPIN	=	17;
    public static final int FEELERKIND_ADV3D_RADIAL		=	18;
    public static final int FEELERKIND_ADV3D_BENT		=	19;
    public static final int FEELERKIND_ADV3D_DIAGONAL	=	20;
    public static final int FEELERKIND_ADV3D_LABELONEDGE=	21;
    public static final int FEELERKIND_ADV3D_LABELONTOP	=	22;
    
    /* Quality Object Types */
    public static final int ARROWOBJ				= 0; 
    /**
     * Quality object type codes are an enumeration, not flags. No constant here takes the value
     * 11, and the shape names begin again at 20 with hollow variants.
     */
    public static final int BALLOON  			= 1;
    public static final int ELLIPSE				= 2;
    public static final int FREEHAND  			= 3;
    public static final int GROUP 					= 4;
    public static final int LINE 	  				= 5;
    public static final int POLYGON  				= 6;
    public static final int RECTANGLE  			= 7;
    public static final int REGION				= 8;
    public static final int TEXT					= 9;
    public static final int TEXTBOX				= 10;
    public static final int WEDGE					= 12;
    public static final int WEDGECRUST			= 13;
    public static final int WEDGEFACE				= 14;
    public static final int DBLTBOX				= 15;
    public static final int THREEDTBOX			= 16;
    public static final int ARC             		= 17;
    public static final int POLYLINE  			= 18;
    public static final int ROTLABEL 				= 19;
    public static final int HOLLOW_ELLIPSE  		= 20;
    public static final int HOLLOW_RECTANGLE 		= 21;
    public static final int HOLLOW_POLYGON  		= 22;
    public static final int ROUNDRECT  			= 23;

	/**
	 * The wash style codes are neither consecutive nor ordered: linear is 14, radial is 9 and
	 * rectangular is 10. Compare them only for equality.
	 */
	public static final int WASH_LINEAR				= 14;
	public static final int WASH_RADIAL				= 9;
	public static final int WASH_RECTANGULAR		= 10;

	/**
	 * The line-breaking options are bit flags, so absolute lines and stacked lines can be chosen
	 * on their own or together.
	 */
	public static final  int BREAK_ABSOLUTE_LINES_WITH_NULLS=0x00000001;
	public static final  int BREAK_STACKED_LINES_WITH_NULLS=0x00000002;
	/**
	 * BREAK_LINES_WITH_NULLS is 0x1|0x2 = 0x3, which selects both kinds of line at once.
	 */
	public static final  int BREAK_LINES_WITH_NULLS=(BREAK_ABSOLUTE_LINES_WITH_NULLS | BREAK_STACKED_LINES_WITH_NULLS);
}
