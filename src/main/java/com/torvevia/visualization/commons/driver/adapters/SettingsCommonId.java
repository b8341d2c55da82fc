/*
 * Defines string keys for a chart or tile settings tree, and the state values those keys may hold,
 * as constants of one interface with no methods. Region keys are slash-separated paths under root,
 * built by concatenating shorter constants, so changing a base constant such as
 * REGION_PLOTAREA_GROUP moves every key derived from it. Property keys are partly built from group
 * prefixes that already end in a slash, and partly written as literals that repeat the same
 * prefix. Every initializer is a constant expression, so the compiler copies the values into the
 * classes that use them, and those classes must be recompiled after a value changes.
 */
package com.torvevia.visualization.commons.driver.adapters;

/**
 * Interface fields are implicitly public, static and final, so the repeated modifiers below change
 * nothing; a class implementing this interface can use the keys without qualifying them.
 */
public interface SettingsCommonId {

	  // message basename
	public static final String MSG_RESOURCES_BASENAME = "com.torvevia.visualization.commons.driver.exceptions.generated.VisuGeneratedMessages";

	/*-------------------------------------------------------------------------
	* Region IDS
	*------------------------------------------------------------------------*/
	public static final String	FIELD_ID_SEPARATOR				= "/";
	/**
	 * Leaf names shared by several regions; renaming TITLE_ID changes every region title key below
	 * at once.
	 */
	public static final String	TITLE_ID					= "title";
	public static final String	LABEL_ID					= "label";
	public static final String	SERIES_ID					= "series";
	
	
	
	
	/**
	 * Every region path starts from this segment, so REGION_TITLE evaluates to root/title and
	 * REGION_LEGEND_TITLE to root/legend/title.
	 */
	public final static String	REGION_ROOT					= "root";
	public final static String	REGION_TITLE				= REGION_ROOT + FIELD_ID_SEPARATOR + TITLE_ID;
	public final static String	REGION_LEGEND				= REGION_ROOT + FIELD_ID_SEPARATOR + "legend";
	public final static String	REGION_LEGEND_TITLE			= REGION_LEGEND + FIELD_ID_SEPARATOR + TITLE_ID;
	/**
	 * Here sizelegend and the title segment are joined with no separator, so the value is
	 * root/legend/sizelegendtitle, a single segment under the legend rather than two.
	 */
	public final static String	REGION_LEGEND_TITLESIZE		= REGION_LEGEND + FIELD_ID_SEPARATOR +"sizelegend"+TITLE_ID;
	public final static String	REGION_LEGEND_ITEM			= REGION_LEGEND + FIELD_ID_SEPARATOR +"legendItem";

	/**
	 * Each axis is a direct child of root, and its title and label keys add one segment, so
	 * REGION_XAXIS_LABEL is root/xaxis/label; label keys are defined here only for the x and z
	 * axes.
	 */
	public final static String	REGION_XAXIS				= REGION_ROOT + FIELD_ID_SEPARATOR + "xaxis";
	public final static String	REGION_XAXIS_TITLE			= REGION_XAXIS + FIELD_ID_SEPARATOR + TITLE_ID;
	public final static String	REGION_XAXIS_LABEL			= REGION_XAXIS + FIELD_ID_SEPARATOR + LABEL_ID;

	public final static String	REGION_YAXIS				= REGION_ROOT + FIELD_ID_SEPARATOR + "yaxis";
	public final static String	REGION_YAXIS_TITLE			= REGION_YAXIS + FIELD_ID_SEPARATOR + TITLE_ID;
	
	/**
	 * The secondary y axis is a sibling, root/yaxis2, not nested under yaxis, so a plain text
	 * prefix test for root/yaxis also matches every yaxis2 key.
	 */
	public final static String	REGION_YAXIS2				= REGION_ROOT + FIELD_ID_SEPARATOR + "yaxis2";
	public final static String	REGION_YAXIS2_TITLE			= REGION_YAXIS2 + FIELD_ID_SEPARATOR + TITLE_ID;

	public final static String	REGION_ZAXIS				= REGION_ROOT + FIELD_ID_SEPARATOR + "zaxis";
	public final static String	REGION_ZAXIS_TITLE			= REGION_ZAXIS + FIELD_ID_SEPARATOR + TITLE_ID;
	public final static String	REGION_ZAXIS_LABEL			= REGION_ZAXIS + FIELD_ID_SEPARATOR + LABEL_ID;

	public final static String	REGION_PLOTAREA				= REGION_ROOT + FIELD_ID_SEPARATOR + "plotarea";
	/**
	 * Series, labels, target labels and indicators sit one level deeper, under
	 * root/plotarea/group; REGION_PLOTAREA_SERIES is root/plotarea/group/series, while zone and
	 * title hang directly off plotarea.
	 */
	public final static String 	REGION_PLOTAREA_GROUP		= REGION_PLOTAREA + FIELD_ID_SEPARATOR + "group";
	public final static String 	REGION_PLOTAREA_SERIES		= REGION_PLOTAREA_GROUP + FIELD_ID_SEPARATOR + SERIES_ID;
	public final static String 	REGION_PLOTAREA_ZONE		= REGION_PLOTAREA + FIELD_ID_SEPARATOR + "zone";
	public final static String 	REGION_PLOTAREA_LABEL		= REGION_PLOTAREA_GROUP + FIELD_ID_SEPARATOR + LABEL_ID;
	public final static String 	REGION_PLOTAREA_TARGET_LABEL= REGION_PLOTAREA_GROUP + FIELD_ID_SEPARATOR + "targetlabel";
	public final static String	REGION_PLOTAREA_TITLE		= REGION_PLOTAREA + FIELD_ID_SEPARATOR + TITLE_ID;
	/**
	 * Built from literals rather than REGION_PLOTAREA, this evaluates to root/plotarea/series,
	 * which skips the group level and so differs from REGION_PLOTAREA_SERIES; it would not follow
	 * a rename of the plotarea segment.
	 */
	public final static String	REGION_SCATTER_SERIES	    = REGION_ROOT + FIELD_ID_SEPARATOR + "plotarea"+FIELD_ID_SEPARATOR+SERIES_ID;
	public final static String	REGION_PLOTAREA_GROUP_INDICATOR				= REGION_PLOTAREA_GROUP + FIELD_ID_SEPARATOR + "indicator";
	public final static String	REGION_PLOTAREA_GROUP_TARGET_INDICATOR		= REGION_PLOTAREA_GROUP + FIELD_ID_SEPARATOR + "targetindicator";

	/**
	 * Tile regions are direct children of root, such as root/kpi, with no shared tile parent
	 * segment.
	 */
	public final static String	REGION_TILE_TITLE			= REGION_ROOT + FIELD_ID_SEPARATOR + "tileTitle";
	public final static String	REGION_TILE_SUBTITLE		= REGION_ROOT + FIELD_ID_SEPARATOR + "tileSubTitle";
	public final static String	REGION_TILE_KPI				= REGION_ROOT + FIELD_ID_SEPARATOR + "kpi";
	public final static String	REGION_TILE_FOOTER			= REGION_ROOT + FIELD_ID_SEPARATOR + "tileFooter";

	/**
	 * These values are spelled like CSS property names, so HALIGN holds text-align; several are
	 * reused as the last segment of data label and target label keys.
	 */
	public final static String  BACKGROUND_COLOR			= "background-color";
	public final static String  BORDERCOLOR					= "border-color";
	public final static String  BORDERWIDTH					= "border-width";
	public final static String  HALIGN						= "text-align";
	public final static String  VALIGN						= "vertical-align";
	public final static String  MARGIN						= "margin";
	/**
	 * The two margin states are bare values, not paths, while MARGIN_VALUE is the child key
	 * margin/margin-value.
	 */
	public final static String  STATE_MARGIN_NONE			= "none";
	public final static String  STATE_MARGIN_DEFAULT		= "default";
	public final static String  MARGIN_VALUE				= MARGIN + "/margin-value";

	/*-------------------------------------------------------------------------
	* Group Properties
	*------------------------------------------------------------------------*/
	public final static String	GROUP_DATALABELS		= "DataLabels/";
	/**
	 * Like GROUP_DATALABELS above, these prefixes end with a slash and are joined by plain
	 * concatenation; adding another separator would give a double slash such as
	 * General//horizontalOrientation.
	 */
	public final static String	GROUP_GENERAL			= "General/";
	public final static String  GROUP_PALETTE			= "Palette/";

	/*-------------------------------------------------------------------------
	* Text
	*------------------------------------------------------------------------*/
	public static final String	FONT				= "font";
	//common Autolayout properties
	public static final String	CONSTRAINT			= "constraint";
	/**
	 * STATE_POLICY_FORCEDISPLAY below is built from this constant, but SDV_TEXT_POLICY writes the
	 * same word as a literal and would not follow a rename.
	 */
	public static final String	TEXTPOLICY 			= "textpolicy";
	public static final String	ORIENTATION			= "orientation";
	/**
	 * STATE_ORIENTATION_AUTO holds the same value as STATE_AUTO, STATE_LAYOUT_AUTO and
	 * STATE_TITLE_AUTO, so a stored auto cannot show which of them set it; the angle states are
	 * number strings, not numbers.
	 */
	public static final String	STATE_ORIENTATION_AUTO      	= "auto";
	public static final String	STATE_ORIENTATION_HOTEL     	= "hotel";
	public static final String	STATE_ANGLE_30      			= "30";
	public static final String	STATE_ANGLE_60      			= "60";
	// constraint values
	public static final String	STATE_POLICY_NOWRAP=	"no_wrap";
	/**
	 * Text policy states use underscores, as in no_wrap, and hold the same values as
	 * STATE_SDV_NO_WRAP and STATE_SDV_WRAP further down.
	 */
	public static final String	STATE_POLICY_WRAP = 	"wrap";
	public static final String	STATE_POLICY_TRUNCATE = "truncate";

	/**
	 * Compass-point states, plus a separate horizontal set of left, hcenter and right; the left
	 * and right values equal STATE_SDV_LEFT and STATE_SDV_RIGHT.
	 */
	public static final String	STATE_CONSTRAINT_NORTH	    = "north";
	public static final String	STATE_CONSTRAINT_SOUTH 		= "south";
	public static final String	STATE_CONSTRAINT_EAST 		= "east";
	public static final String	STATE_CONSTRAINT_WEST 		= "west";
	public static final String	STATE_CONSTRAINT_CENTER		= "center";
	public static final String	STATE_CONSTRAINT_LEFT 		= "left";
	public static final String	STATE_CONSTRAINT_HCENTER	= "hcenter";
	public static final String	STATE_CONSTRAINT_RIGHT    	= "right";
	/**
	 * Unlike its neighbours this holds a path, textpolicy/force_display, not a bare value, and it
	 * follows any rename of TEXTPOLICY.
	 */
	public static final String	STATE_POLICY_FORCEDISPLAY = TEXTPOLICY+ "/" + "force_display"; // force display


	//Min / max value limits
	public static final String	STATE_AUTO			= "auto";
	/**
	 * Here fixedvalue is all lower case, while the layout suffix below is /fixedValue with a
	 * capital V; String comparison is case-sensitive, so the two never match.
	 */
	public static final String	STATE_FIXED_VALUE			= "fixedvalue";
	public static final String	STATE_ALWAYS		= "always";

	// Horizontal orientation
	public static final String	HORIZONTAL_ORIENTATION			= GROUP_GENERAL + "horizontalOrientation";

	/*-------------------------------------------------------------------------
	* Layout properties
	*------------------------------------------------------------------------*/
	public static final String  LAYOUT_INFO ="layoutInfo";

	/**
	 * Size modes for a layout dimension; proportional here holds the same value as
	 * PROPORTIONAL_SCALING_MODE.
	 */
	public static final String  STATE_LAYOUT_AUTO = "auto";
	public static final String  STATE_LAYOUT_FIXED = "fixed";
	public static final String  STATE_LAYOUT_PROPORTIONNAL = "proportional";
	/**
	 * These suffixes start with a slash so they can be appended straight onto a mode key, as the
	 * combined keys below do.
	 */
	public static final String  LAYOUT_FIXEDVALUE = "/fixedValue";
	public static final String  LAYOUT_PROPVALUE = "/propValue";
	
	/**
	 * Plain hyphenated keys outside the layoutInfo path tree.
	 */
	public static final String LAYOUT_MODE = "layout-mode";
	public static final String LAYOUT_ELEMENTS = "layout-elements";

	public static final String  LAYOUT_ROW_DIRECTION = "horizontal-layout";

	
	/**
	 * Each value ends in -layout, as in row-layout, so none equals the shorter auto, fixed or
	 * proportional states above.
	 */
	public static final String STATE_LAYOUT_ROW = "row-layout";
	public static final String STATE_LAYOUT_COL = "col-layout";
	public static final String STATE_LAYOUT_OVERLAY = "overlay-layout";
	public static final String STATE_LAYOUT_DIMENSIONAL = "dimensional-layout";
	
	
	/**
	 * LAYOUT_WIDTH evaluates to layoutInfo/width and LAYOUT_WIDTHMODE to layoutInfo/width/mode;
	 * the height keys mirror them.
	 */
	public static final String  LAYOUT_WIDTH = LAYOUT_INFO +"/width";
	public static final String  LAYOUT_WIDTHMODE = LAYOUT_WIDTH +"/mode";
	public static final String  LAYOUT_HEIGHT = LAYOUT_INFO +"/height";
	public static final String  LAYOUT_HEIGHTMODE = LAYOUT_HEIGHT +"/mode";

	/**
	 * Worked value: LAYOUT_WIDTHMODE_FIXEDVALUE is layoutInfo/width/mode/fixedValue, and
	 * LAYOUT_HEIGHT_FIXEDVALUE is likewise built on the mode key, giving
	 * layoutInfo/height/mode/fixedValue.
	 */
	public static final String  LAYOUT_WIDTHMODE_FIXEDVALUE = LAYOUT_WIDTHMODE+LAYOUT_FIXEDVALUE;
	public static final String  LAYOUT_WIDTHMODE_PROPVALUE = LAYOUT_WIDTHMODE+LAYOUT_PROPVALUE;
	public static final String  LAYOUT_HEIGHT_FIXEDVALUE = LAYOUT_HEIGHTMODE+LAYOUT_FIXEDVALUE;
	public static final String  LAYOUT_HEIGHTMODE_PROPVALUE = LAYOUT_HEIGHTMODE+LAYOUT_PROPVALUE;
	/*-------------------------------------------------------------------------
	* Color
	*------------------------------------------------------------------------*/
	public final static String	PALETTECOLOR						= "Palette/color-palette";
	/**
	 * The palette keys write the Palette/ prefix as a literal instead of using GROUP_PALETTE, so
	 * they would not follow a change to it; PALETTEALPHA is the one key here with no prefix.
	 */
	public final static String	COLOR_EFFECT						= "Palette/coloreffect";
	public final static String	PALETTEALPHA						= "alpha";
	public final static String	PALETTECOLORMODE 					= "Palette/colorpalettemode";
	/**
	 * Primary and secondary palettes are children of Palette/colorpalettemode, spelled out in full
	 * rather than derived from PALETTECOLORMODE.
	 */
	public final static String	PALETTECOLORPRIMARY 				= "Palette/colorpalettemode/primarycolorpalette";
	public final static String	PALETTECOLORSECONDARY 				= "Palette/colorpalettemode/secondarycolorpalette";
	public final static String	STATE_COLORPALETTESINGLE		= "singlecolorpalettemode";
	public final static String	STATE_COLORPALETTEDUAL		= "dualcolorpalettemode";

	/*-------------------------------------------------------------------------
	* Title
	*------------------------------------------------------------------------*/
	public static final String	STATE_TITLE_AUTO				= "auto";
	public static final String	STATE_TITLE_FREE				= "free";

	/**
	 * TITLE_LABEL extends this to titlevalue/label; neither carries a region or group prefix.
	 */
	public static final String	TITLE_VALUE							= "titlevalue";
	public static final String	TITLE_LABEL							= TITLE_VALUE + "/" + "label";


	/*-------------------------------------------------------------------------
	* Legend
	*------------------------------------------------------------------------*/


	public static final String	LEGEND_HIERARCHICAL			        	= "hierachical"; //[sic]
	/**
	 * LEGEND_SHOWEXTRAINFOS_FONT repeats showExtraInfos as a literal, so a rename of
	 * LEGEND_SHOWEXTRAINFOS would leave it unchanged.
	 */
	public static final String	LEGEND_SHOWEXTRAINFOS					= "showExtraInfos";
	public static final String	LEGEND_SHOWEXTRAINFOS_FONT	    		= "showExtraInfos/font";

	/**
	* Used to display / hide the legend title
	*/
	public static final String	LEGEND_TITLE 					        		= "General/showZoneTitle";

	/**
	 * Defines the behavior of the legend and the way to use its column data (for selection of color/size/both
	 */
	public static final String LEGEND_MODE = "legend-mode";

	/**
	 * Legend mode values all end in -legend, as in color-size-legend.
	 */
	public static final String LEGEND_MODE_COLOR = "color-legend";
	public static final String LEGEND_MODE_SIZE = "size-legend";
	public static final String LEGEND_MODE_COLORSIZE = "color-size-legend";
	public static final String LEGEND_VISIBLE = "visible";
	public static final String LEGEND_REVERSE_ORDER = "reverse_order";

	/*-------------------------------------------------------------------------
	* Multi color bubble
	*------------------------------------------------------------------------*/
	// color palette
	public final static String	MBC_COLORING				= "Palette/coloring";
	/**
	 * Every multi color bubble key hangs off Palette/coloring; MBC_NOVALUECOLOR, for example, is
	 * Palette/coloring/NoValueColor.
	 */
	public final static String	MBC_NOVALUECOLOR			= MBC_COLORING+"/"+"NoValueColor";
	public final static String	MBC_OTHERCOLOR				= MBC_COLORING+"/"+"OtherColor";
	public final static String	MBC_MANUALCOLORING			= MBC_COLORING+"/"+"manualcoloring";

	/**
	 * Range limits nest one level deeper, so MBC_VRANGE_MINVALUE is
	 * Palette/coloring/ValueRange/MinValue.
	 */
	public final static String	MBC_VALUERANGE				= MBC_COLORING+"/"+"ValueRange";
	public final static String	MBC_ZONECOUNT				= MBC_COLORING+"/"+"ZoneCount";
	public final static String	MBC_DATA_DISTRIBUTION		= MBC_COLORING+"/"+"data-distribution";

	public final static String	MBC_VRANGE_MINVALUE			= MBC_VALUERANGE+"/"+"MinValue";
	public final static String	MBC_VRANGE_MAXVALUE			= MBC_VALUERANGE+"/"+"MaxValue";

	/**
	 * MBC_GC_STARTCOLOR is Palette/coloring/gradient_colors/StartColor; the mid and end keys
	 * differ only in the last segment.
	 */
	public final static String	MBC_GRADIENTCOLORS			= MBC_COLORING+"/"+"gradient_colors";
	public final static String	MBC_GC_STARTCOLOR			= MBC_GRADIENTCOLORS+"/"+"StartColor";
	public final static String	MBC_GC_MIDCOLOR				= MBC_GRADIENTCOLORS+"/"+"MidColor";
	public final static String	MBC_GC_ENDCOLOR				= MBC_GRADIENTCOLORS+"/"+"EndColor";
	public static final String	MBC_MIRROR_MODE 			= MBC_COLORING+"/"+"mirror_mode";

	// neutral gradient color
	public final static String	MBC_NEUTRALGRADIENTCOLORS			= MBC_COLORING+"/"+"neutral_gradient_colors";
	/**
	 * The neutral set reuses the StartColor, MidColor and EndColor leaves under another parent, so
	 * MBC_NGC_STARTCOLOR is Palette/coloring/neutral_gradient_colors/StartColor and never equals
	 * MBC_GC_STARTCOLOR.
	 */
	public final static String	MBC_NGC_STARTCOLOR			= MBC_NEUTRALGRADIENTCOLORS+"/"+"StartColor";
	public final static String	MBC_NGC_MIDCOLOR				= MBC_NEUTRALGRADIENTCOLORS+"/"+"MidColor";
	public final static String	MBC_NGC_ENDCOLOR				= MBC_NEUTRALGRADIENTCOLORS+"/"+"EndColor";

	/**
	 * Evaluates to Palette/coloring/dataIntervalSyntax; the three syntax states further down are
	 * bare values.
	 */
	public final static String MBC_DATA_INTERVAL_SYNTAX = MBC_COLORING + "/" + "dataIntervalSyntax";

	// Auto Gradient states
	public final static String  STATE_MBC_AUTOGRADIENT =	"auto_gradient";
	public final static String	STATE_MBC_AUTOGRADIENTPOLARITY			= "auto_gradient_polarity";
	public final static String	STATE_MBC_AUTOPALETTE =	"auto_palette";
	public final static String	STATE_MBC_MANUAL =	"manual";

	// data distribution states
	public final static String  STATE_MBC_BY_VALUES =	"by-values";
	public final static String  STATE_MBC_BY_QUANTILES =	"by-quantiles";

	// data interval distribution states
	public final static String  STATE_MBC_INTERVAL_SYNTAX_ISO =	"iso_syntax";
	/**
	 * Syntax states all end in _syntax, as in us_syntax.
	 */
	public final static String  STATE_MBC_INTERVAL_SYNTAX_US =	"us_syntax";
	public final static String  STATE_MBC_INTERVAL_SYNTAX_BASIC =	"basic_syntax";

	/**
	 * Bubble scale type property
	 */
	public static final String	BUBBLE_SCALING_MODE = "bubble-scaling-mode";
	/**
	 * Bubble scale property
	 */
	public static final String	BUBBLE_SCALE = "bscale";
	/**
	 * states for bubble scale type
	 */
	public static final String	PROPORTIONAL_SCALING_MODE = "proportional";
	/**
	 * PROPORTIONAL_SCALING_MODE above holds the same text as STATE_LAYOUT_PROPORTIONNAL, so the
	 * stored value alone cannot show which constant produced it.
	 */
	public static final String	PERCEPTUAL_SCALING_MODE = "perceptual";

	/**
	 * SDV_PERCENT_FORMAT ends in the same format_expression text but writes it as a literal, so a
	 * rename of this constant leaves that key unchanged.
	 */
	public static final String FORMAT_EXPRESSION = "format_expression";

	/*-------------------------------------------------------------------------
	* Show data value property
	*------------------------------------------------------------------------*/
	// global properties
	public final static String	SHOWDATA									= GROUP_DATALABELS+"showdata";
	/**
	 * SHOWDATA evaluates to DataLabels/showdata because GROUP_DATALABELS already ends in a slash;
	 * the keys below add their own separator, giving DataLabels/showdata/autohide here.
	 */
	public final static String	SDV_AUTOHIDE						= SHOWDATA+"/"+"autohide";

	// label properties
	public final static String	SDV_DATATYPE						= SHOWDATA+"/"+"datatype";
	/**
	 * Datatype sub-keys nest one more level, so SDV_SINGLELINE is
	 * DataLabels/showdata/datatype/singleLineLayout, and both separator symbols sit beside it.
	 */
	public final static String	SDV_SINGLELINE				= SDV_DATATYPE+"/"+"singleLineLayout";
	public final static String	SDV_SEPARATOR_START_SYMBOL  = SDV_DATATYPE+"/"+"separatorStartSymbol";
	public final static String	SDV_SEPARATOR_END_SYMBOL    = SDV_DATATYPE+"/"+"separatorEndSymbol";

	
	// number format for percent
	public final static String	SDV_PERCENT_FORMAT						 = SDV_DATATYPE+"/"+"format_expression";

	/**
	 * Font and margin are literal leaves, while background and border reuse the CSS-style names,
	 * so SDV_BGCOLOR is DataLabels/showdata/background-color.
	 */
	public final static String	SDV_FONT							= SHOWDATA+"/"+"font";
	public final static String	SDV_MARGIN						= SHOWDATA+"/"+"margin";
	public final static String	SDV_BGCOLOR								= SHOWDATA+"/"+BACKGROUND_COLOR;
	public final static String	SDV_BORDER								= SHOWDATA+"/"+BORDERWIDTH;
	public final static String	SDV_BORDERCOLOR								= SHOWDATA+"/"+BORDERCOLOR;

	/**
	 * SDV_LABELS_LAYOUT_PROP nests under positioning, giving
	 * DataLabels/showdata/positioning/layout.
	 */
	public final static String	SDV_POSITIONNING							= SHOWDATA+"/"+"positioning";
	public final static String	SDV_LABEL_ALIGNMENT								= SHOWDATA+"/"+"labelAlignment";	
    public final static String	SDV_ORIENTATION								 = SHOWDATA+"/"+"label_orientation";
	public final static String	SDV_LABELS_LAYOUT_PROP								 = SDV_POSITIONNING+"/"+"layout";

	public static final String SDV_MIN_VALUE						 = SHOWDATA+"/"+"percentMinValue";
	
	/**
	 * The literal textpolicy matches TEXTPOLICY but is not built from it; the two minimum length
	 * keys below build on this key.
	 */
	public static final String SDV_TEXT_POLICY 						 = SHOWDATA+"/"+"textpolicy";

	public static final String	SDV_RESOLVE_OVERLAPPING = SHOWDATA + "/" + "resolveOverlapping";
	
	public static final String	SDV_MIN_TEXT_LENGTH = SDV_TEXT_POLICY + "/" + "minTextLength";
	/**
	 * Evaluates to DataLabels/showdata/textpolicy/minTextLength/value.
	 */
	public static final String	SDV_TEXT_LENGTH_VALUE = SDV_MIN_TEXT_LENGTH + "/" + "value";


	/**
	 * Data label position states; auto_inside and auto_outside end with inside and outside, so
	 * only an exact comparison separates them, and left and right equal the constraint states of
	 * those names.
	 */
	public final static String	STATE_SDV_VERTICAL				= "vertical";
	public final static String	STATE_SDV_HORIZONTAL			= "horizontal";
	public final static String	STATE_SDV_INSIDE				= "inside";
	public final static String	STATE_SDV_OUTSIDE				= "outside";
	public final static String	STATE_SDV_AUTO_INSIDE		= "auto_inside";
	public final static String	STATE_SDV_AUTO_OUTSIDE	= "auto_outside";
	public final static String	STATE_SDV_BELOW			= "below";
	public final static String	STATE_SDV_LEFT					= "left";
	public final static String	STATE_SDV_RIGHT					= "right";

	/**
	 * Combined data types join their parts with an underscore, as in label_percent, and default
	 * holds the same text as STATE_MARGIN_DEFAULT.
	 */
	public final static String	STATE_SDV_TYPE_DEFAULT					= "default";
	public final static String STATE_SDV_TYPE_VALUE						= "value";
	public final static String STATE_SDV_TYPE_PERCENT					= "percent";
	public final static String	STATE_SDV_TYPE_LABEL						= "label";
	public final static String	STATE_SDV_TYPE_XVALUE						= "xvalue";
	public final static String	STATE_SDV_TYPE_LABEL_VALUE			= "label_value";
	public final static String	STATE_SDV_TYPE_LABEL_PERCENT		= "label_percent";
	public final static String	STATE_SDV_TYPE_VALUE_AND_PERCENT=	"value_percent";
	public final static String	STATE_SDV_TYPE_WEIGHT						=	"weight";
	public final static String	STATE_SDV_TYPE_SCALE						="scale";

    /**
     * Label layout states are camelCase, while the wrap states hold the same values as
     * STATE_POLICY_WRAP and STATE_POLICY_NOWRAP.
     */
    public static final String STATE_SDV_SIDE_LABEL_LAYOUT = "sideLayout";
    public static final String STATE_SDV_CIRCULAR_LABEL_LAYOUT = "circularLayout";
	public final static String	STATE_SDV_WRAP = "wrap";
	public final static String	STATE_SDV_NO_WRAP = "no_wrap";

	/*-------------------------------------------------------------------------
	* Warning property
	*------------------------------------------------------------------------*/
	public static final String  SHOW_WARNING 				    = "General/show_warning";

	/*-------------------------------------------------------------------------
	* Ordering property
	*------------------------------------------------------------------------*/
	public static final String  READING_ORDER 	 			    = "General/reading_order";

	/*-------------------------------------------------------------------------
	* Gauge layout property
	*------------------------------------------------------------------------*/
	public static final String  GAUGE_LAYOUT							        = GROUP_GENERAL + "gauge_layout";
	/**
	 * GAUGE_LAYOUT above is built from GROUP_GENERAL, giving General/gauge_layout, whereas
	 * SHOW_WARNING and READING_ORDER write General/ as a literal; the three gauge states are bare
	 * values.
	 */
	public static final String  GAUGE_LAYOUT_STATE_HBAR				        = "hbar";
	public static final String  GAUGE_LAYOUT_STATE_VBAR				        = "vbar";
	public static final String  GAUGE_LAYOUT_STATE_ANGULAR					= "angular";
	/**
	 * GAUGE_WIDTH evaluates to General/gaugeWidth and GAUGE_OUTERRADIUS to
	 * General/gaugeOuterRadius.
	 */
	public static final String  GAUGE_WIDTH									= GROUP_GENERAL + "gaugeWidth";
	public static final String GAUGE_OUTERRADIUS							= GROUP_GENERAL + "gaugeOuterRadius";
	
	/*-------------------------------------------------------------------------
	* Ordering states
	*------------------------------------------------------------------------*/
	public static final String  STATE_READING_ORDER_LEFT_TO_RIGHT 	        = "left_to_right";
	/**
	 * Reading order states use underscores, as in right_to_left.
	 */
	public static final String  STATE_READING_ORDER_RIGHT_TO_LEFT			= "right_to_left";

	/*-------------------------------------------------------------------------
	* Bar property
	*------------------------------------------------------------------------*/
	public static final String  BORDER_LINE_WIDTH							= "graphiceffects/bar_g_e/border/linewidth";
	/**
	 * All three bar keys share graphiceffects/bar_g_e/border, but the two child keys are literals
	 * rather than built from BAR_BORDER, so a change to that prefix must be made in each of them.
	 */
	public static final String  BORDER_LINE_COLOR							= "graphiceffects/bar_g_e/border/border-color";
	public static final String  BAR_BORDER									= "graphiceffects/bar_g_e/border";
	
	
	/*-------------------------------------------------------------------------
	* Zone property (Axis, plotarea)
	*------------------------------------------------------------------------*/
	public static final String  AXIS_UNLOCK = "unlockTheAxis";

	/**
	 * A bare key with no group or region prefix, like AXIS_UNLOCK.
	 */
	public static final String	FLATTEN_ZERO_VALUES = "flattenZeroValues";
	
	/*-------------------------------------------------------------------------
	* Target Data Labels
	*------------------------------------------------------------------------*/
	public final static String	SHOWTARGETDATA					= "TargetDataLabels/showtargetdata";
	/**
	 * Target label keys mirror part of the data label set under TargetDataLabels/showtargetdata,
	 * so SHOWTARGETDATA_FONT is TargetDataLabels/showtargetdata/font.
	 */
	public final static String	SHOWTARGETDATA_FONT				= SHOWTARGETDATA + "/font";
	public final static String	SHOWTARGETDATA_BGCOLOR			= SHOWTARGETDATA + "/background-color";
	public final static String	SHOWTARGETDATA_BORDERCOLOR		= SHOWTARGETDATA + "/border-color";
	public final static String	SHOWTARGETDATA_MARGIN			= SHOWTARGETDATA + "/margin";
	public final static String	SHOWTARGETDATA_BORDER			= SHOWTARGETDATA + "/border-width";
	public final static String	SHOWTARGETDATA_POSITIONNING		= SHOWTARGETDATA+"/"+"positioning";
	public final static String	SHOWTARGETDATA__DATATYPE 	 = SHOWTARGETDATA+"/"+"datatype";
	public static final String  SHOWTARGETDATA_SINGLELINE							= SHOWTARGETDATA + "/" + "datatype/singleLineLayout";
	/**
	 * These separator keys sit directly under showtargetdata, as in
	 * TargetDataLabels/showtargetdata/separatorStartSymbol, whereas SHOWTARGETDATA_SINGLELINE and
	 * the data label separator keys sit under datatype.
	 */
	public static final String  SHOWTARGETDATA_SEPARATOR_START_SYMBOL							= SHOWTARGETDATA + "/" + "separatorStartSymbol";
	public static final String  	SHOWTARGETDATA_SEPARATOR_END_SYMBOL	 = SHOWTARGETDATA + "/" + "separatorEndSymbol";
}
