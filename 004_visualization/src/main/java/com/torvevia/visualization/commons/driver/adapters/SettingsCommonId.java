/*
 * Holds the shared string vocabulary for chart settings: path-like keys that name regions and
 * settings, and plain values that a setting can take. Keys join segments with "/", and region ids
 * all grow from "root". Some setting keys start from the General, Palette or DataLabels group
 * prefixes, and many are built by joining a parent constant to a child segment. Value constants,
 * prefixed STATE_, contain no slash and may repeat across settings. The interface declares no
 * methods, so it only holds constants.
 */
package com.torvevia.visualization.commons.driver.adapters;

/**
 * Every field here is implicitly public, static and final, and each initializer is a constant
 * expression, so the values are copied into referring classes at compile time; changing a string
 * here needs those classes recompiled before it takes effect.
 */
public interface SettingsCommonId
{
	 /**
	  * Although written without static, this field is static like every interface field; it holds
	  * a dotted, package-style name rather than a slash path.
	  */
	 public final String MSG_RESOURCES_BASENAME = "com.torvevia.visualization.commons.driver.exceptions.generated.VisuGeneratedMessages";					
	 
	 /**
	  * Slash joins the segments of the path keys; for example REGION_ROOT + FIELD_ID_SEPARATOR +
	  * TITLE_ID gives "root" + "/" + "title" = "root/title", the same text as REGION_TITLE.
	  */
	 public static final String FIELD_ID_SEPARATOR = "/";
	 public static final String TITLE_ID = "title";
	 public static final String LABEL_ID = "label"; 
	 public static final String SERIES_ID = "series";
	 /**
	  * Region ids form a tree rooted at "root", and each child repeats its parent's full path, so
	  * REGION_LEGEND_TITLE starts with REGION_LEGEND. They are written out as literals, so
	  * renaming a parent segment means editing every descendant by hand.
	  */
	 public static final String REGION_ROOT = "root"; 
	 public static final String REGION_TITLE = "root/title"; 
	 public static final String REGION_LEGEND = "root/legend"; 
	 public static final String REGION_LEGEND_TITLE = "root/legend/title";
	 public static final String REGION_LEGEND_TITLESIZE = "root/legend/sizelegendtitle";
	 public static final String REGION_LEGEND_ITEM = "root/legend/legendItem";
	 public static final String REGION_XAXIS = "root/xaxis";
	 public static final String REGION_XAXIS_TITLE = "root/xaxis/title";
	 public static final String REGION_XAXIS_LABEL = "root/xaxis/label";
	 public static final String REGION_YAXIS = "root/yaxis";
	 public static final String REGION_YAXIS_TITLE = "root/yaxis/title";
	 public static final String REGION_YAXIS2 = "root/yaxis2";
	 public static final String REGION_YAXIS2_TITLE = "root/yaxis2/title";
	 public static final String REGION_ZAXIS = "root/zaxis";
	 public static final String REGION_ZAXIS_TITLE = "root/zaxis/title";
	 public static final String REGION_ZAXIS_LABEL = "root/zaxis/label";
	 public static final String REGION_PLOTAREA = "root/plotarea";
	 public static final String REGION_PLOTAREA_GROUP = "root/plotarea/group";
	 /**
	  * Here series sit under the group segment, while REGION_SCATTER_SERIES places them directly
	  * under the plot area as "root/plotarea/series"; the two ids are different strings.
	  */
	 public static final String REGION_PLOTAREA_SERIES = "root/plotarea/group/series";
	 public static final String REGION_PLOTAREA_ZONE = "root/plotarea/zone";
	 
	 public static final String REGION_PLOTAREA_LABEL = "root/plotarea/group/label";
	 public static final String REGION_PLOTAREA_TITLE = "root/plotarea/title";
	 public static final String REGION_SCATTER_SERIES = "root/plotarea/series";
	 
	 public static final String BACKGROUND_COLOR = "background-color";	 
	 
	 public static final String BORDERCOLOR = "border-color";
	 public static final String BORDERWIDTH = "border-width";
	 
	 public static final String HALIGN = "text-align";
	 public static final String VALIGN = "vertical-align";
	 
	 public static final String MARGIN = "margin";
	 
	 /**
	  * Values repeat across families: "default" here is also STATE_SDV_TYPE_DEFAULT, and "auto" is
	  * shared by the orientation, layout and title states, so a check against another family's
	  * constant still matches.
	  */
	 public static final String STATE_MARGIN_NONE = "none";
	 public static final String STATE_MARGIN_DEFAULT = "default";
	 
	 public static final String MARGIN_VALUE = "margin/margin-value";	 	
	 
	 /**
	  * Group prefixes end with the separator, so a key is appended directly, as in LEGEND_TITLE =
	  * "General/" + "showZoneTitle"; adding another "/" would give a doubled slash.
	  */
	 public static final String GROUP_DATALABELS = "DataLabels/";

	 public static final String GROUP_GENERAL = "General/";
	 
	 public static final String GROUP_PALETTE = "Palette/";
	 
	 public static final String FONT = "font";
	 public static final String CONSTRAINT = "constraint"; 
	 public static final String TEXTPOLICY = "textpolicy";
	 public static final String ORIENTATION = "orientation";
	 
	 public static final String STATE_ORIENTATION_AUTO = "auto";
	 public static final String STATE_ORIENTATION_HOTEL = "hotel";	 
	 
	 /**
	  * Angles are stored as text like the other states, so they are compared as strings; "30" will
	  * not match a number unless it is parsed first.
	  */
	 public static final String STATE_ANGLE_30 = "30";	 	
	 public static final String STATE_ANGLE_60 = "60";
	 	 
	 public static final String STATE_POLICY_NOWRAP = "no_wrap";
	 public static final String STATE_POLICY_WRAP = "wrap";
	 public static final String STATE_POLICY_TRUNCATE = "truncate";
	 
	 public static final String STATE_CONSTRAINT_NORTH = "north";
	 public static final String STATE_CONSTRAINT_SOUTH = "south";
	 public static final String STATE_CONSTRAINT_EAST = "east";
	 public static final String STATE_CONSTRAINT_WEST = "west";
	 public static final String STATE_CONSTRAINT_CENTER = "center";
	 
	 public static final String LAYOUT_INFO = "layoutInfo"; 
	 public static final String STATE_LAYOUT_AUTO = "auto";
	 public static final String STATE_LAYOUT_FIXED = "fixed";
	 public static final String STATE_LAYOUT_PROPORTIONNAL = "proportional";
	 /**
	  * These two start with the separator so they can be appended to a mode path: LAYOUT_WIDTHMODE
	  * + LAYOUT_FIXEDVALUE = "layoutInfo/width/mode" + "/fixedValue", the same text as
	  * LAYOUT_WIDTHMODE_FIXEDVALUE.
	  */
	 public static final String LAYOUT_FIXEDVALUE = "/fixedValue";
	 public static final String LAYOUT_PROPVALUE = "/propValue";
	 public static final String LAYOUT_MODE = "layout-mode";	 
	 public static final String LAYOUT_ELEMENTS = "layout-elements";
	 public static final String LAYOUT_ROW_DIRECTION = "horizontal-layout";
	 public static final String STATE_LAYOUT_ROW = "row-layout";
	 public static final String STATE_LAYOUT_COL = "col-layout";
	 public static final String STATE_LAYOUT_OVERLAY = "overlay-layout";
	 public static final String STATE_LAYOUT_DIMENSIONAL = "dimensional-layout";
	 
	 public static final String LAYOUT_WIDTH = "layoutInfo/width";
	 public static final String LAYOUT_WIDTHMODE = "layoutInfo/width/mode";	 
	 public static final String LAYOUT_HEIGHT = "layoutInfo/height";
	 public static final String LAYOUT_HEIGHTMODE = "layoutInfo/height/mode";
	 public static final String LAYOUT_WIDTHMODE_FIXEDVALUE = "layoutInfo/width/mode/fixedValue";
	 public static final String LAYOUT_WIDTHMODE_PROPVALUE = "layoutInfo/width/mode/propValue";
	 public static final String LAYOUT_HEIGHT_FIXEDVALUE = "layoutInfo/height/mode/fixedValue";
	 public static final String LAYOUT_HEIGHTMODE_PROPVALUE = "layoutInfo/height/mode/propValue";	 
	 
	 /**
	  * These keys repeat the palette group as a literal, so GROUP_PALETTE + "coloreffect" equals
	  * COLOR_EFFECT. PALETTEALPHA is the only key in this block without the prefix.
	  */
	 public static final String PALETTECOLOR = "Palette/color-palette";	 
	 public static final String COLOR_EFFECT = "Palette/coloreffect";
	 public static final String PALETTEALPHA = "alpha";	 
	 public static final String PALETTECOLORMODE = "Palette/colorpalettemode";
	 public static final String PALETTECOLORPRIMARY = "Palette/colorpalettemode/primarycolorpalette";
	 public static final String PALETTECOLORSECONDARY = "Palette/colorpalettemode/secondarycolorpalette";
	 
	 public static final String STATE_COLORPALETTESINGLE = "singlecolorpalettemode";
	 public static final String STATE_COLORPALETTEDUAL = "dualcolorpalettemode";
	 
	 public static final String STATE_TITLE_AUTO = "auto";
	 
	 public static final String TITLE_VALUE = "titlevalue"; 
	 public static final String TITLE_LABEL = "titlevalue/label"; 

	 public static final String LEGEND_HIERARCHICAL = "hierachical";
	 
	 public static final String LEGEND_SHOWEXTRAINFOS = "showExtraInfos";
	 public static final String LEGEND_SHOWEXTRAINFOS_FONT = "showExtraInfos/font";
	 
	 /**
	  * Despite the legend name, this key is "General/showZoneTitle", which lives in the General
	  * group and not under REGION_LEGEND.
	  */
	 public static final String LEGEND_TITLE = GROUP_GENERAL + "showZoneTitle";
	 
	 public static final String LEGEND_MODE = "legend-mode";
	 
	 public static final String LEGEND_MODE_COLOR = "color-legend";
	 
	 public static final String LEGEND_MODE_SIZE = "size-legend";
	 
	 public static final String LEGEND_MODE_COLORSIZE = "color-size-legend";	 	
	 
	 /**
	  * From here on, keys are built by concatenation, so each child follows its parent.
	  * MBC_COLORING is "Palette/coloring", MBC_VALUERANGE is "Palette/coloring/ValueRange", and
	  * MBC_VRANGE_MINVALUE is "Palette/coloring/ValueRange/MinValue". Changing MBC_COLORING moves
	  * every key below it.
	  */
	 public static final String MBC_COLORING = GROUP_PALETTE + "coloring";
	 public static final String MBC_NOVALUECOLOR = MBC_COLORING + "/NoValueColor";
	 public static final String MBC_OTHERCOLOR = MBC_COLORING + "/OtherColor";
	 public static final String MBC_MANUALCOLORING =  MBC_COLORING + "/manualcoloring";
	 public static final String MBC_VALUERANGE = MBC_COLORING + "/ValueRange";
	 public static final String MBC_ZONECOUNT = MBC_COLORING + "/ZoneCount";	 
	 public static final String MBC_DATA_DISTRIBUTION =  MBC_COLORING + "/data-distribution";
	 
	 public static final String MBC_VRANGE_MINVALUE = MBC_VALUERANGE + "/MinValue";
	 public static final String MBC_VRANGE_MAXVALUE = MBC_VALUERANGE + "/MaxValue";	 
	 
     public static final String MBC_GRADIENTCOLORS = MBC_COLORING + "/gradient_colors";
     public static final String MBC_GC_STARTCOLOR =  MBC_GRADIENTCOLORS + "/StartColor";
     public static final String MBC_GC_MIDCOLOR =  MBC_GRADIENTCOLORS + "/MidColor";
	 public static final String MBC_GC_ENDCOLOR =  MBC_GRADIENTCOLORS + "/EndColor";
	 
	 /**
	  * These use the same three child segments as the gradient colors under a different parent, so
	  * MBC_NGC_STARTCOLOR is "Palette/coloring/neutral_gradient_colors/StartColor" and differs
	  * from MBC_GC_STARTCOLOR only in that parent.
	  */
	 public static final String MBC_NEUTRALGRADIENTCOLORS = MBC_COLORING + "/neutral_gradient_colors";
     public static final String MBC_NGC_STARTCOLOR =  MBC_NEUTRALGRADIENTCOLORS + "/StartColor";
     public static final String MBC_NGC_MIDCOLOR =  MBC_NEUTRALGRADIENTCOLORS + "/MidColor";
	 public static final String MBC_NGC_ENDCOLOR =  MBC_NEUTRALGRADIENTCOLORS + "/EndColor"; 
	 
	 public static final String MBC_DATA_INTERVAL_SYNTAX =  MBC_COLORING + "/dataIntervalSyntax";
	 
	 public static final String STATE_MBC_AUTOGRADIENT = "auto_gradient";
	 public static final String STATE_MBC_AUTOGRADIENTPOLARITY = "auto_gradient_polarity";
	 public static final String STATE_MBC_AUTOPALETTE = "auto_palette";
	 public static final String STATE_MBC_MANUAL = "manual";
	 
	 public static final String STATE_MBC_BY_VALUES = "by-values";
	 public static final String STATE_MBC_BY_QUANTILES = "by-quantiles";
	 
	 public static final String STATE_MBC_INTERVAL_SYNTAX_ISO = "iso_syntax";
	 public static final String STATE_MBC_INTERVAL_SYNTAX_US = "us_syntax";
	 public static final String STATE_MBC_INTERVAL_SYNTAX_BASIC = "basic_syntax";
	 
	 public static final String BUBBLE_SCALING_MODE = "bubble-scaling-mode";
	 public static final String BUBBLE_SCALE = "bscale";
	 /**
	  * "proportional" has the same text as STATE_LAYOUT_PROPORTIONNAL, so the two cannot be told
	  * apart by value.
	  */
	 public static final String PROPORTIONAL_SCALING_MODE = "proportional";
	 public static final String PERCEPTUAL_SCALING_MODE = "perceptual";
	 
	 public static final String FORMAT_EXPRESSION = "format_expression";
	 
	 /**
	  * SHOWDATA is "DataLabels/showdata", and the data-label keys below hang off it. The datatype
	  * branch goes one level deeper, so SDV_PERCENT_FORMAT is
	  * "DataLabels/showdata/datatype/format_expression", reusing FORMAT_EXPRESSION as its last
	  * segment.
	  */
	 public static final String SHOWDATA = GROUP_DATALABELS + "showdata";
	 
	 public static final String SDV_AUTOHIDE = SHOWDATA + "/autohide";
	 public static final String SDV_DATATYPE = SHOWDATA + "/datatype";
	 public static final String SDV_SINGLELINE = SDV_DATATYPE  + "/singleLineLayout";
	 public static final String SDV_SEPARATOR_START_SYMBOL = SDV_DATATYPE + "/separatorStartSymbol";
	 public static final String SDV_SEPARATOR_END_SYMBOL = SDV_DATATYPE + "/separatorEndSymbol";
	 
	 public static final String SDV_PERCENT_FORMAT = SDV_DATATYPE + "/" + FORMAT_EXPRESSION;
	 public static final String SDV_FONT = SHOWDATA + "/font";
	 public static final String SDV_MARGIN = SHOWDATA + "/margin";
	 
	 /**
	  * These repeat the text of BACKGROUND_COLOR, BORDERWIDTH and BORDERCOLOR as literal segments
	  * instead of referencing those constants, so the two sets stay in step only by hand.
	  */
	 public static final String SDV_BGCOLOR = SHOWDATA + "/background-color";
	 public static final String SDV_BORDER = SHOWDATA + "/border-width";
	 public static final String SDV_BORDERCOLOR = SHOWDATA + "/border-color";
	 public static final String SDV_POSITIONNING = SHOWDATA + "/positioning";
	 public static final String SDV_ORIENTATION = SHOWDATA + "/label_orientation";
	 /**
	  * This key is two levels below SHOWDATA: "DataLabels/showdata/positioning/layout".
	  */
	 public static final String SDV_LABELS_LAYOUT_PROP = SDV_POSITIONNING + "/layout"; 
	 public static final String SDV_MIN_VALUE = SHOWDATA + "/percentMinValue";
	 public static final String SDV_TEXT_POLICY = SHOWDATA + "/textpolicy";
	 
	 public static final String STATE_SDV_VERTICAL = "vertical";	 
	 public static final String STATE_SDV_HORIZONTAL = "horizontal";
	 
	 public static final String STATE_SDV_INSIDE = "inside";
	 public static final String STATE_SDV_OUTSIDE = "outside";
	 public static final String STATE_SDV_AUTO_INSIDE = "auto_inside";
	 
	 public static final String STATE_SDV_TYPE_DEFAULT = "default";
	 public static final String STATE_SDV_TYPE_VALUE = "value";
	 public static final String STATE_SDV_TYPE_PERCENT = "percent";
	 /**
	  * This value has the same text as LABEL_ID, "label".
	  */
	 public static final String STATE_SDV_TYPE_LABEL = "label";
	 public static final String STATE_SDV_TYPE_XVALUE = "xvalue";
	 public static final String STATE_SDV_TYPE_LABEL_VALUE = "label_value";
	 public static final String STATE_SDV_TYPE_LABEL_PERCENT = "label_percent";
	 public static final String STATE_SDV_TYPE_WEIGHT = "weight";
	 public static final String STATE_SDV_TYPE_SCALE = "scale";
	 
	 public static final String STATE_SDV_SIDE_LABEL_LAYOUT = "sideLayout";
	 public static final String STATE_SDV_CIRCULAR_LABEL_LAYOUT = "circularLayout";
	 
	 
	 /**
	  * These resolve to "General/show_warning" and "General/reading_order"; the reading-order
	  * states below are plain values.
	  */
	 public static final String SHOW_WARNING = GROUP_GENERAL + "show_warning";		 
	 public static final String READING_ORDER = GROUP_GENERAL + "reading_order";

	 public static final String STATE_READING_ORDER_LEFT_TO_RIGHT = "left_to_right";
	 public static final String STATE_READING_ORDER_RIGHT_TO_LEFT = "right_to_left";
	 
}
