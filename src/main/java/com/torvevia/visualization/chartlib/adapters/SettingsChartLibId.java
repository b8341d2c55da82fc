package com.torvevia.visualization.chartlib.adapters;

/**
 * Holds the string ids of the chart settings, the region paths and the state values.
 */
@SuppressWarnings({"PMD.CyclomaticComplexity","PMD.LawOfDemeter","PMD.BooleanGetMethodName","PMD.GodClass"})
public final class SettingsChartLibId {
    // -----------------------------------------------
    // Type of regions
    // -----------------------------------------------
    /**
     * The field id separator used between region segments.
     */
    private static final String FIELD_ID_SEPARATOR = "/";
    /**
     * The root region id.
     */
    private static final String REGION_PLOTAREA = "root/plotarea";
    /**
     * The bar/line/surface group region id.
     */
    private static final String REGION_PLOTAREA_GROUP = "root/plotarea/group";
    /**
     * The bar/line/surface serie region id.
     *
     * @see #REGION_PLOTAREA_BAR
     */
    private static final String REGION_PLOTAREA_SERIES = "root/plotarea/group/series";
    /**
     * The region id for pie, polar and radar titles.
     */
    private static final String REGION_PLOTAREA_TITLE = "root/plotarea/title";
    /**
     * The scatter region id.
     */
    public static final String REGION_PLOTAREA_SCATTER = "root/plotarea/series/scatter";
    /**
     * The polar region id.
     */
    public static final String REGION_PLOTAREA_POLAR = "root/plotarea/series/polar";
    /**
     * The sector/pie serie region id.
     */
    public static final String REGION_PLOTAREA_SECTOR = "root/plotarea/group/sector";
    /**
     * The bar serie region id.
     */
    public static final String REGION_PLOTAREA_BAR = REGION_PLOTAREA_SERIES + "/bar";
    /**
     * The line serie region id.
     */
    public static final String REGION_PLOTAREA_LINE = REGION_PLOTAREA_SERIES + "/line";
    /**
     * The surface serie region id.
     */
    public static final String REGION_PLOTAREA_SURFACE = REGION_PLOTAREA_SERIES + "/surface";
    /**
     * The radar serie region id.
     */
    public static final String REGION_PLOTAREA_RADAR = REGION_PLOTAREA_GROUP + "/radar";
    /**
     * The box & whiskers serie region id.
     */
    public static final String REGION_PLOTAREA_BOXWHISKER = REGION_PLOTAREA_GROUP + "/boxwhisker";
    /**
     * The box & whiskers low-whisker region id.
     */
    public static final String REGION_PLOTAREA_LOWWHISKER = REGION_PLOTAREA_BOXWHISKER + "/lowWhisker";
    /**
     * The box & whiskers low-box region id.
     */
    public static final String REGION_PLOTAREA_LOWBOX = REGION_PLOTAREA_BOXWHISKER + "/lowBox";
    /**
     * The box & whiskers high-box region id.
     */
    public static final String REGION_PLOTAREA_HIGHBOX = REGION_PLOTAREA_BOXWHISKER + "/highBox";
    /**
     * The box & whiskers high-whisker region id.
     */
    public static final String REGION_PLOTAREA_HIGHWHISKER = REGION_PLOTAREA_BOXWHISKER + "/highWhisker";
    /**
     * The box & whiskers symbol region id.
     */
    public static final String REGION_PLOTAREA_BOXWHISKER_SYMBOL = REGION_PLOTAREA_BOXWHISKER + "/symbol";
    /**
     * The radar axis label region id.
     */
    public static final String REGION_PLOTAREA_RADAR_AXIS_LABEL = REGION_PLOTAREA_GROUP + "/radaraxelabel";
    /**
     * The sector/pie item label region id.
     */
    public static final String REGION_PLOTAREA_TITLE_PIE = REGION_PLOTAREA_TITLE + "/pieitemtitle";
    /**
     * The radar/polar item label region id.
     */
    public static final String REGION_PLOTAREA_TITLE_RADAR = REGION_PLOTAREA_TITLE + "/radaritemtitle";
    /**
     * The radar/polar chart label region id.
     */
    public static final String REGION_PLOTAREA_TITLE_CHART = REGION_PLOTAREA_TITLE + "/charttitle";

    // ------------------------------------------------
    // Ids by region
    // ------------------------------------------------
    /**
     * Orientation of the chart : either vertical, if <code>false</code>, or horizontal.
     */
    public static final String HORIZONTAL_ORIENTATION = "horizontalOrientation";
    /**
     * Represents the "auto" a value of states.
     */
    public static final String STATE_AUTO = "auto";
    /**
     * Represents the "never" a value of states.
     */
    public static final String STATE_NEVER = "never";
    /**
     * @deprecated The number format expression on each serie (int %, float %, etc). Deprecated in favor of {@link SdvId#FORMAT_EXPRESSION}
     */
    @Deprecated
    public static final String FORMAT_EXPRESSION = "format_expression";

    // -------------------------------------------
    // Ids for "Show Data View" settings
    // -------------------------------------------
    /**
     * Whether to display the item labels or not, default is none.
     *
     * @deprecated Use {@link SdvId#SHOWN} instead
     */
    @Deprecated
    public static final String SHOWDATA = "DataLabels/showdata";

    /**
     * @deprecated Use {@link SdvId#AUTO_HIDE} instead
     */
    @Deprecated
    public static final String SDV_AUTOHIDE = SHOWDATA + "/autohide";
    /**
     * @deprecated Use {@link SdvId#TYPE} instead
     */
    @Deprecated
    public static final String SDV_DATATYPE = SHOWDATA + "/datatype";
    /**
     * @deprecated Use something like {@code SdvId.get(DisplayMode.CIRCULAR).asString() + FIELD_ID_SEPARATOR + SINGLELINE} instead
     */
    @Deprecated
    public static final String SDV_SINGLELINE = SDV_DATATYPE + FIELD_ID_SEPARATOR + "singleLineLayout";
    /**
     * @deprecated Use {@link SdvId#FORMAT_EXPRESSION } instead
     */
    @Deprecated
    public static final String SDV_PERCENT_FORMAT = SDV_DATATYPE + FIELD_ID_SEPARATOR + "format_expression";
    /**
     * @deprecated Use {@link SdvId#FONT} instead
     */
    @Deprecated
    public static final String SDV_FONT = SHOWDATA + "/font";
    /**
     * @deprecated Use {@link SdvId#MARGIN} instead
     */
    @Deprecated
    public static final String SDV_MARGIN = SHOWDATA + "/margin";
    /**
     * @deprecated Use {@link SdvId#BACKGROUND_COLOR} instead
     */
    @Deprecated
    public static final String SDV_BGCOLOR = SHOWDATA + "/background-color";
    /**
     * @deprecated Use {@link SdvId#BORDER} instead
     */
    @Deprecated
    public static final String SDV_BORDER = SHOWDATA + "/border-width";
    /**
     * @deprecated Use {@link SdvId#BORDER_COLOR} instead
     */
    @Deprecated
    public static final String SDV_BORDERCOLOR = SHOWDATA + "/border-color";
    /**
     * @deprecated Use {@link SdvId#POSITIONING} instead
     */
    @Deprecated
    public static final String SDV_POSITIONNING = SHOWDATA + "/positioning";
    /**
     * @deprecated Use {@link SdvId#ORIENTATION} instead
     */
    @Deprecated
    public static final String SDV_ORIENTATION = SHOWDATA + "/label_orientation";
    /**
     * @deprecated Use {@link SdvId#LAYOUT} instead
     */
    @Deprecated
    public static final String SDV_LABELS_LAYOUT_PROP = SHOWDATA + "/positioning/layout";
    /**
     * @deprecated Use {@link SdvId#MIN_VALUE} instead
     */
    @Deprecated
    public static final String SDV_MIN_VALUE = SHOWDATA + "/percentMinValue";

    // Deprecated state values of the "Show Data View" settings
    /** @deprecated Use {@link SdvId#STATE_VERTICAL} instead. */
    @Deprecated
    public static final String STATE_SDV_VERTICAL = "vertical";
    /** @deprecated Use {@link SdvId#STATE_HORIZONTAL} instead. */
    @Deprecated
    public static final String STATE_SDV_HORIZONTAL = "horizontal";
    /** @deprecated Use {@link SdvId#STATE_IN_PLOT_AREA} instead. */
    @Deprecated
    public static final String STATE_SDV_INSIDE = "inside";
    /** @deprecated Use {@link SdvId#STATE_OUTSIDE} instead. */
    @Deprecated
    public static final String STATE_SDV_OUTSIDE = "outside";
    /** @deprecated Use {@link SdvId#STATE_IN_PLOT_AREA_WIDTH_MAX} (and maybe {@link SdvId#STATE_INSIDE_END}) instead. */
    @Deprecated
    public static final String STATE_SDV_AUTO_INSIDE = "auto_inside";
    /** @deprecated Use something like {@link SdvId#STATE_PERCENT_DEFAULT} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_DEFAULT = "default";
    /** @deprecated Use something like {@link SdvId#STATE_VALUE_DEFAULT} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_VALUE = "value";
    /** @deprecated Use {@link SdvId#STATE_PERCENT_DEFAULT} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_PERCENT = "percent";
    /** @deprecated Use {@link SdvId#STATE_LABEL} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_LABEL = "label";
    /** @deprecated Use {@link SdvId#STATE_X_VALUE_DEFAULT} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_XVALUE = "xvalue";
    /** @deprecated Use {@link SdvId#STATE_LABEL_VALUE} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_LABEL_VALUE = "label_value";
    /** @deprecated Use {@link SdvId#STATE_LABEL_PERCENT} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_LABEL_PERCENT = "label_percent";
    /** @deprecated Use something like {@link SdvId#STATE_WEIGHT_DEFAULT} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_WEIGHT = "weight";
    /** @deprecated Use something like {@link SdvId#STATE_SCALE_DEFAULT} instead. */
    @Deprecated
    public static final String STATE_SDV_TYPE_SCALE = "scale";
    /** @deprecated Use {@link SdvId#STATE_SIDE} instead. */
    @Deprecated
    public static final String STATE_SDV_SIDE_LABEL_LAYOUT = "sideLayout";
    /** @deprecated Use {@link SdvId#STATE_CIRCULAR} instead. */
    @Deprecated
    public static final String STATE_SDV_CIRCULAR_LABEL_LAYOUT = "circularLayout";

    // Graphic effects
    /**
     * The graphic effect region id.
     */
    public static final String GRAPHICEFFECTS = "graphiceffects" + FIELD_ID_SEPARATOR;
    /**
     * The custom transparency effect on chart, or fx0 otherwise
     */
    public static final String GE_TRANSPARENT = GRAPHICEFFECTS + "transparent";
    /**
     * The piechart effect to select
     */
    public static final String GE_PIEFX = GRAPHICEFFECTS + "piefx";
    /**
     * The custom "emboss" effect, on pie of floating texts
     */
    public static final String GE_ZONEEMBOSS = GRAPHICEFFECTS + "zoneEmboss";
    /**
     * Whether or not to show the 3D edge of the pie chart
     */
    public static final String GE_PIE_SHOWEDGE = GRAPHICEFFECTS + "piefx/showedge3d";
    /**
     * The pie chart type, NoFX, HaloFX or GlossyFX
     */
    public static final String GE_PIE_FXTYPE = GRAPHICEFFECTS + "piefx/fxtype";
    /**
     * Represents the "no-fx" value
     */
    public static final String STATE_FX_NOFX = "no-fx";
    /** 
     * Represents the "halo" value.
     */
    public static final String STATE_FX_HALO = "halo";
    /** 
     * Represents the "glossy" value.
     */
    public static final String STATE_FX_GLOSSY = "glossy";
    /** 
     * Represents the "3dbutton" value.
     */
    public static final String STATE_FX_3DBUTTON = "3dbutton";
    /** 
     * Represents the "emboss" value.
     */
    public static final String STATE_FX_EMBOSS = "emboss";
    /** 
     * Represents the "moonlight" value.
     */
    public static final String STATE_FX_MOONLIGHT = "moonlight";
    /**
     * The pie chart material, MlTransparent or MlStrong, could
     * be extended to additional material
     */
    public static final String GE_PIE_MATERIAL = GRAPHICEFFECTS + "piefx/piematerial";
    /**
     * Represents the "edgecolor" value.
     */
    public static final String EDGECOLOR = "edgecolor";
    /**
     * The pie chart edge color, in the form of a color expression
     */
    public static final String GE_PIE_EDGECOLOR = GRAPHICEFFECTS + "piefx/edgecolor";
    /**
     * The line chart symbol type, Line, SolidSymbol or EmptySymbol
     */
    public static final String GE_LINESYMBOL = "marker";
    /**
     * The symbol palette type.
     */
    public static final String SYMBOL_PALETTE = "markerPalette";
    /**
     * Whether to choose a Palette for symbols or not.
     */
    public static final String CHOOSE_PALETTE = "choosePalette";
    /**
     * Represents the "2dfilter" value.
     */
    public static final String GE_2D_FILTER = GRAPHICEFFECTS + "2dfilter";
    /**
     * Represents the "shadowdx" value.
     */
    public static final String GE_2D_SHADOWX = GRAPHICEFFECTS + "2dfilter/shadowdx";
    /**
     * Represents the "shadowdy" value.
     */
    public static final String GE_2D_SHADOWY = GRAPHICEFFECTS + "2dfilter/shadowdy";
    /**
     * Represents the "lightpower" value.
     */
    public static final String GE_2D_LIGHTPOWER = GRAPHICEFFECTS + "2dfilter/lightpower";
    /**
     * Represents the "pass" value.
     */
    public static final String GE_2D_PASS = GRAPHICEFFECTS + "2dfilter/pass";
    /**
     * Represents the "winSize" value.
     */
    public static final String GE_2D_WINSIZE = GRAPHICEFFECTS + "2dfilter/winsize";
    /**
     * Represents the shadowCOLOR value.
     */
    public static final String GE_2D_SHADOWCOLOR = GRAPHICEFFECTS + "2dfilter/shadowcolor";
    /**
     * Represents the shadow render mode value.
     */
    public static final String GE_SHADOW = GRAPHICEFFECTS + "2dfilter/shadowrendermode";
    /**
     * The bar chart graphic effect id.
     */
    public static final String BARFX = "bar_g_e";
    /**
     * The bar chart graphic effects.
     *
     * @see #BARFX
     */
    public static final String GE_BARFX = GRAPHICEFFECTS + BARFX;
    /**
     * The bar rendermode.
     */
    public static final String BARRENDERMODE = GE_BARFX + FIELD_ID_SEPARATOR + "barrendermode";
    /**
     * The progressive alpha.
     */
    public static final String PROGRESSIVEALPHA = GE_BARFX + FIELD_ID_SEPARATOR + "barrendermode/progAlpha";
    /**
     * The bar rounded corner.
     */
    public static final String ROUNDEDCORNER = GE_BARFX + FIELD_ID_SEPARATOR + "roundedcorner";

    // State
    /**
     * Represents the value "COMBINED" value.
     */
    public static final String COMBINED = "combined";

    /**
     * Pie chart style, Simple, Donut or Compound.
     */
    public static final String CHART_TYPE = "General/chartType";
    /**
     * Whether to show the parent node.
     */
    public static final String SHOW_PARENT = "General/show-parent";
    /**
     * Show missing parent.
     */
    public static final String SHOW_MISSING_PARENT = SHOW_PARENT + FIELD_ID_SEPARATOR
            + "show-missing-parent";
    /**
     * Show total for total category.
     */
    public static final String SHOW_TOTAL = "General/show-total";
    /**
    * Consider parent node as total.
    */
    public static final String PARENT_NODE_AS_TOTAL = "General/consider-parent-as-total";
    /**
     * Info about the possible position of the region which is added to {@code generalProperties}.
     */
    public static final String REGION_TYPE = "regionType";
    /**
     * The 3D rendering.
     */
    public static final String THREE_D_RENDER = "General/3drender";
    /**
     * The 3D x angle.
     */
    public static final String RENDER_ANGLEX = "General/anglex";
    /**
     * The 3D y angle.
     */
    public static final String RENDER_ANGLEY = "General/angley";
    /**
     * The 3D render mode (BoxShaped, Projection or Shaped).
     */
    public static final String RENDER_MODE = GRAPHICEFFECTS + "rendermode";
    /**
     * The 3D object shape (used with Shaped).
     */
    public static final String RENDER_SHAPE = GRAPHICEFFECTS + "objectShape";
    /**
     * The 3D render interpolated style.
     */
    public static final String STATE_GOURAUD = "gouraud";
    /**
     * The gap between bars, in percentage.
     */
    public static final String BAR_BARGAP = "bargap";
    /**
     * The gap between sub-bars, in percentage.
     */
    public static final String BAR_BARSUBGAP = "barsubgap";
    /**
     * Display the floor or not.
     */
    public static final String SHOW_FLOOR = "showFloor";
    /**
     * Display left edge.
     */
    public static final String SHOW_EDGE1 = "show-first-edge";
    /**
     * Display right edge.
     */
    public static final String SHOW_EDGE2 = "show-second-edge";
    /**
     * Whether the pie chart is 3D or not.
     */
    public static final String PIE_3D = "General/3d";
    /**
     * The 3D pie depth.
     */
    public static final String PIE_3D_DEPTH = "General/3d/depth";
    /**
     * Whether the pie chart donut filling or not.
     */
    public static final String PIE_DONUT = "General/donut";
    /**
     * The outer radius value as a percentage.
     */
    public static final String PIE_DONUT_OUTERRADIUS = "General/donut/outerRadius";

    /**
     * The scatter chart graphic effect id.
     */
    public static final String SCATTERFX = "scatterfx";
    /**
     * The scatter chart graphic effects.
     */
    public static final String GE_SCATTER_FX = GRAPHICEFFECTS + SCATTERFX;
    /**
     * The scatter chart fx type, NoFX, HaloFX or GlossyFX
     */
    public static final String GE_SCATTER_FXTYPE = GE_SCATTER_FX + "/fxtype";
    /**
     * The scatter chart graphic effects line symbol part.
     */
    public static final String GE_SCATTER_LINESYMBOL = GRAPHICEFFECTS + GE_LINESYMBOL;
    /**
     * The line symbol size, with a possible formula expression.
     */
    public static final String GE_SCATTER_LINESYMBOL_SYMBOLSIZE = GE_SCATTER_LINESYMBOL + "/symbolsize";
    /**
     * The scatter chart graphic effects color formula part.
     */
    public static final String GE_SCATTER_MONOCOLOR = GE_SCATTER_LINESYMBOL + "/monocolor";
    /**
     * The scatter chart graphic effects monochrome symbol part.
     */
    public static final String GE_SCATTER_MONOSYMBOL = "";
    /**
     * The scatter chart graphic effects monochrome color part.
     */
    public static final String GE_SCATTER_MONOCOLOR_DATACOLOR = GE_SCATTER_MONOCOLOR + "/datacolor";
    /**
     * Whether to show the center or not.
     */
    public static final String GE_SCATTER_SHOWCENTER = GE_SCATTER_FX + "/show-center";
    /**
     * The line chart GE.
     */
    public static final String LINE_FX = "line_g_e";
    /**
     * The line chart graphic effect spline part.
     */
    public static final String GE_LINE_LINESPLINE = GRAPHICEFFECTS + LINE_FX + "/lineSpline";
    /**
     * The line chart graphic effect Linewidth part.
     */
    public static final String GE_LINE_LINEWIDTH = GRAPHICEFFECTS + LINE_FX + "/linewidth";
    /**
     * The line chart graphic effect line symbol part
     */
    public static final String GE_LINE_LINESYMBOL = GRAPHICEFFECTS + GE_LINESYMBOL;
    /**
     * The line chart graphic effect line symbol palette part
     */
    public static final String GE_MARKER_PALETTE = GE_LINE_LINESYMBOL + FIELD_ID_SEPARATOR + SYMBOL_PALETTE;
    /**
     * The line symbol size, with a possible formula expression.
     */
    public static final String GE_LINE_LINESYMBOL_SYMBOLSIZE = GE_LINE_LINESYMBOL + "/symbolsize";
    /**
     * whether the line symbol autoresize or not.
     */
    public static final String GE_LINE_LINESYMBOL_AUTO_RESIZE = GE_LINE_LINESYMBOL + "/symbol-auto-resize";
    /**
     * line symbol border property.
     */
    public static final String GE_LINE_LINESYMBOL_EDGEBORDER = GE_LINE_LINESYMBOL + "/border";
    /**
     * line symbol edge color property.
     */
    public static final String GE_LINE_LINESYMBOL_EDGECOLOR = GE_LINE_LINESYMBOL_EDGEBORDER + FIELD_ID_SEPARATOR
            + "border-color";
    /**
     * The line chart graphic effect line effect part
     */
    public static final String GE_LINE_LINERENDERMODE = GRAPHICEFFECTS + LINE_FX + "/linerendermode";
    /**
     * The line chart graphic effect line effect adjustcolorup part
     */
    public static final String GE_LINE_LINERENDERMODE_ADJUSTCOLORUP = GE_LINE_LINERENDERMODE + "/adjustcolorup";
    /**
     * The line chart graphic effect line effect adjustcolordown part
     */
    public static final String GE_LINE_LINERENDERMODE_ADJUSTCOLORDOWN = GE_LINE_LINERENDERMODE + "/adjustcolordown";
    /**
     * The surface chart graphic effect area alpha part
     */
    public static final String GE_SURFACE_AREAALPHA = GRAPHICEFFECTS + "surface_g_e" + "/areaAlpha";
    /**
     * The surface chart graphic effect progressive alpha part
     */
    public static final String GE_SURFACE_PROGRESSIVEALPHA = GRAPHICEFFECTS + "surface_g_e" + "/progAlpha";
    /**
     * "color", the color of plot area, bars, axes, pie items, generic text, strings, etc.
     */
    public static final String COLOR = "color";
    /**
     * "depth", the depth of plot area and bars.
     */
    public static final String DEPTH = "depth";
    /**
     * "tick length", the length of axis ticks.
     */
    public static final String TICKLENGTH = "tickLength";
    /**
     * "startAngle", the angle at which the first pie item is drawn.
     */
    public static final String STARTANGLE = "General/startAngle";
    /**
     * Whether to draw pie hemispheres clockwise or counterclockwise.
     */
    public static final String CLOCKWISE = "General/clockWise";
    /**
     * Whether to reverse the direction of the X axis or not.
     */
    public static final String REVERSE_XAXIS = "reverse_xaxis";
    /**
     * The continuous layout of items on the axes.
     */
    public static final String CONTINUOUS_LAYOUT = "continuous-layout";
    /**
     * The "3d_depth" a value of states.
     */
    public static final String STATE_3DDEPTH = "3d_depth";
    /**
     * The "3d" a value of states.
     */
    public static final String STATE_3D = "3d";
    /**
     * The "2d" a value of states.
     */
    public static final String STATE_2D = "2d";
    /**
     * The "bars" a value of states.
     */
    public static final String STATE_BARS = "bars";
    /**
     * The "lines" a value of states.
     */
    public static final String STATE_LINES = "lines";
    /**
     * The "surfaces" a value of states.
     */
    public static final String STATE_SURFACES = "surfaces";
    /**
     * The "combined" a value of states.
     *
     * @see #COMBINED
     */
    public static final String STATE_COMBINED = COMBINED;
    /**
     * The "fx0" a value of states.
     */
    public static final String STATE_FX0 = "fx0";
    /**
     * The background render mode.
     */
    public static final String BGRENDERMODE = "bgrendermode";
    /**
     * The background chart background fill color.
     */
    public static final String BGRENDERMODE_COLOR = BGRENDERMODE + FIELD_ID_SEPARATOR + "background-color";
    /**
     * The background render mode #1 color.
     */
    public static final String BGRENDERMODE_COLOR1 = BGRENDERMODE + FIELD_ID_SEPARATOR + "color1";
    /**
     * The background render mode #2 color.
     */
    public static final String BGRENDERMODE_COLOR2 = BGRENDERMODE + FIELD_ID_SEPARATOR + "color2";
    /**
     * The radial grid color.
     */
    public static final String GRIDRADIALCOLOR = BGRENDERMODE + FIELD_ID_SEPARATOR + "hgridcolor";
    /**
     * The angular grid color.
     */
    public static final String GRIDANGULARCOLOR = BGRENDERMODE + FIELD_ID_SEPARATOR + "vgridcolor";
    /**
     * The polygonal grid shape.
     */
    public static final String GRID_POLYGONAL = "polygonal";

    /**
     * The background render mode.
     */
    public static final String BG_RENDERMODE = "bgrendermode";
    /**
     * The vertical grid color
     */
    public static final String BG_VGRID = BGRENDERMODE + FIELD_ID_SEPARATOR + "vgridcolor";
    /**
     * The horizontal grid color
     */
    public static final String BG_HGRID = BGRENDERMODE + FIELD_ID_SEPARATOR + "hgridcolor";
    /**
    * The plot area depth grid color
    */
    public static final String BG_DGRID = BGRENDERMODE + FIELD_ID_SEPARATOR + "dgridcolor";
    /**
    * The dashed lines parameter
    */
    public static final String BG_DASHLINES = BGRENDERMODE + FIELD_ID_SEPARATOR + "dashlines";
    /**
     * The background color
     */
    public static final String BG_BACKGROUND_COLOR = BGRENDERMODE + FIELD_ID_SEPARATOR + "background-color";
    /**
     * The Color 1 : landscape colors on gradient
     */
    public static final String BG_COLOR1 = BGRENDERMODE + FIELD_ID_SEPARATOR + "color1";
    /**
     * The Color 2 : landscape colors on gradient
     */
    public static final String BG_COLOR2 = BGRENDERMODE + FIELD_ID_SEPARATOR + "color2";
    /**
     * Short lighting, landscapes
     */
    public static final String BG_ADJUSTC1 = BGRENDERMODE + FIELD_ID_SEPARATOR + "adjustc1";
    /**
     * strong lighting, landscapes
     */
    public static final String BG_ADJUSTC2 = BGRENDERMODE + FIELD_ID_SEPARATOR + "adjustc2";
    /**
     * "3pix", the plot area has exactly 3 outlast pixels on each side.
     */
    public static final String STATE_PLOTAREA_3PIX = "3Pix";
    /**
     * "InvertZOrder".
     */
    public static final String INVERT_Z_ORDER = "invertZOrder";

    /**
     * "linear", a scale rendering setting.
     */
    public static final String STATE_SCALING_LINEAR = "linear";
    /**
     * "exponential", a scale rendering setting.
     */
    public static final String STATE_SCALING_EXPONENTIAL = "exponential";
    /**
     * "logarithmic", a scale rendering setting.
     */
    public static final String STATE_SCALING_LOGARITHMIC = "logarithmic";
    /**
     * "drawaxis", whether the axes are visible or hidden.
     */
    public static final String DRAW_AXIS = "draw_axis";
    /**
     * "gridcolor", a color setting for the Grid.
     */
    public static final String GRID_COLOR = "grid_color";
    /**
     * "gridbackcolor", a setting for the backcolor of grid rendering.
     */
    public static final String GRID_BACKCOLOR = "grid_backcolor";
    /**
     * "showLabels", whether or not labels are shown on the axis.
     */
    public static final String SHOW_LABELS = "show-labels";
    /**
    * whether the label font is shrunk automatically
    */
    public static final String AUTO_SHRINK_FONT = "show-labels" + FIELD_ID_SEPARATOR + "auto_shrink_font";
    /**
    * whether the labels should be zapped or not
    */
    public static final String AXIS_ZAP_MODE = SHOW_LABELS + FIELD_ID_SEPARATOR + "axiszapmode";
    /**
    * the zap factor
    */
    public static final String ZAP_FACTOR = AXIS_ZAP_MODE + FIELD_ID_SEPARATOR + "zapfactor";
    /**
     * "axiscolor", a setting for axis.
     */
    public static final String AXIS_COLOR = "axis_color";

    /**
     * "ontop", whether to draw the rendered item on top of the axis.
     */
    public static final String ONTOP = "onTop";
    /**
     * "tickcolor", a setting for axis.
     */
    public static final String TICKCOLOR = "tickColor";

    /**
     * "tick margin", space between the ticks and the labels.
     */
    public static final String TICK_MARGIN = "tick-margin";
    /**
     * "tick length", the length of axis ticks.
     */
    public static final String TICK_LENGTH = "tick-length";
    /**
    * "tick density mode", the automatic processing of ticks density.
    */
    public static final String TICK_DENSITY_MODE = "tick-density-mode";
    /**
    * "tick density", the preferred maximum number of ticks displayed when automatic density is used.
    */
    public static final String TICK_DENSITY = TICK_DENSITY_MODE + FIELD_ID_SEPARATOR + "tick-density";
    /**
    * "tick density mode", the automatic processing of ticks density.
    */
    public static final String XAXIS_TICK_DENSITY_MODE = CONTINUOUS_LAYOUT + FIELD_ID_SEPARATOR + "tick-density-mode";
    /**
    * "tick density", the preferred maximum number of ticks displayed when automatic density is used.
    */
    public static final String XAXIS_TICK_DENSITY = XAXIS_TICK_DENSITY_MODE + FIELD_ID_SEPARATOR + "tick-density";

    /**
     * "stackedState" stacking chart state (100Percent, normalStacked)
     */
    public static final String STACKED_STATE = "stackedState";
    /**
     * 100% value of stackedState
     */
    public static final String STACKED_STATE_100 = STACKED_STATE + FIELD_ID_SEPARATOR + "100%";
    /**
     * normal stacked value of stackedState
     */
    public static final String STATE_NORMAL_STACKED = "normalStacked";
    /**
     * globally stacked value of stackedState
     */
    public static final String STATE_GLOBALLY_STACKED = "globallyStacked";
    /**
     * "scalingmode", the parent node of the axis scaling settings.
     */
    public static final String AXIS_SCALING_MODE = "scalingmode";
    /**
     * round_minmax rounds to 0, 2, 5, etc ...
     */
    public static final String AXIS_SCALING_MINMAX = AXIS_SCALING_MODE + FIELD_ID_SEPARATOR + "round_minmax";
    /**
     * the axis-min
     */
    public static final String AXIS_SCALING_MIN = AXIS_SCALING_MODE + FIELD_ID_SEPARATOR + "axismin";
    /**
    * the axis-max
    */
    public static final String AXIS_SCALING_MAX = AXIS_SCALING_MODE + FIELD_ID_SEPARATOR + "axismax";
    /**
     * centers 0 in range
     */
    public static final String AXIS_ORIGIN_IN_RANGE = "origin_in_range";
    /**
     * The axis labels stagger mode.
     */
    public static final String AXIS_STAGGER_MODE = "stagger-mode";

    // ID for the separator
    /**
     * The id of the "separator" category.
     */
    public static final String SEPARATOR = "separator";

    /**
     * The node for the title.
     */
    public static final String TITLE_VALUE = "titlevalue";
    /**
     * The node for the title label.
     */
    public static final String TITLE_LABEL = TITLE_VALUE + FIELD_ID_SEPARATOR + "label";
    /** Automatically compute the title of the axis */
    public static final String STATE_TITLE_AUTO = "auto";
    /** Freely set the label of the axis */
    public static final String STATE_TITLE_FREE = "free";

    /**
     * The state node of Logarithmic scale.
     */
    public static final String STATE_LOGARITHMIC = "logarithmic";
    /**
     * The state node of Fixed scale.
     */
    public static final String STATE_SCALING_FIXED = "fixedvalue";

    /**
     * The axis unit scaler.
     */
    public static final String AXIS_UNITSCALEEXPONENT = "unitscaleexponent";
    /**
     * whether to show the warning or not
     */
    public static final String SHOWWARNING = "General/show_warning";

    // -----------------------------------------------------------------------------
    // Treemap Ids
    // -----------------------------------------------------------------------------
    /**
     * Whether to show the root node or not.
     */
    public static final String TREEMAP_SHOW_ROOT = "ShowRoot";
    /**
     * The tree depth.
     */
    public static final String TREEMAP_DEPTH = "depth";
    /**
     * Whether the color level is kept or not.
     */
    public static final String TREEMAP_LEVEL_COLORING = "LevelColoring";
    /**
     * The method used to fix the weights.
     */
    public static final String TREEMAP_FIX_WEIGHT_METHOD = "FixWeightMethod";
    /**
     * The hierarchical view.
     */
    public static final String TREEMAP_HIERARCHICAL_VIEW = "HView";
    /**
     * The node representing the treemap layout, suboptions are state and comparator
     */
    public static final String TREEMAP_LAYOUT = "General/layout";
    /**
     * The node representing the treemap comparator for sorting data
     */
    public static final String TREEMAP_LAYOUT_COMPARATOR = TREEMAP_LAYOUT + FIELD_ID_SEPARATOR
            + "comparator";
    /**
     * The showZoneTitle node for treemap.
     */
    public static final String TREEMAP_SZTTITLE = "General/showZoneTitle";
    /**
     * The showZoneTitle margin
     */
    public static final String TREEMAP_TITLEMARGIN = TREEMAP_SZTTITLE + FIELD_ID_SEPARATOR + "titlemargin";
    /**
     * The treemap error color
     */
    public static final String TREEMAP_ERRORCOLOR = "errorcolor";
    /**
     * ID for "sliced" state for layout children in a tree map
     *
     * @see #TREEMAP_LAYOUT
     */
    public static final String STATE_TREEMAP_SLICED = "sliced";
    /**
     * ID for "weight" state for layout children in a tree map
     *
     * @see #TREEMAP_LAYOUT
     */
    public static final String STATE_TREEMAP_WEIGHT = "weight";
    /**
     * ID for "squarified" state for layout children in a tree map
     *
     * @see #TREEMAP_LAYOUT
     */
    public static final String STATE_TREEMAP_SQUARIFIED = "squarified";
    /**
     * ID for "none" state (= as structure) for layout children in a tree map
     *
     * @see #TREEMAP_LAYOUT
     */
    public static final String STATE_TREEMAP_NONE = "none";
    /**
     * ID for "default" state for layout comparator in a tree map
     *
     * @see #TREEMAP_LAYOUT_COMPARATOR
     */
    public static final String STATE_TREEMAP_DEFAULT = "default";

    // ---------------------------------------------------------
    // Boxplot Ids
    // ---------------------------------------------------------

    public static final String BOXPLOT_HIDEOUTLIERS = "hideoutliers";
    // Id of the gap between boxplot items. Like BOXPLOT_HIDEOUTLIERS, it is a single segment with
    // no "/" separator, so it names a top-level node rather than a child of another setting.
    public static final String BOXPLOT_ITEMSGAP = "itemsgap";

    // ---------------------------------------------------------
    // TagCloud Ids
    // ---------------------------------------------------------

    public static final String TAGCLOUD_TEXTCOLOR = "textcolor";
    // Parent node for the tag cloud's minimum font setting. TAGCLOUD_MIN_FONT_SIZE is built under
    // this id, so renaming it also changes that child path.
    public static final String TAGCLOUD_MIN_FONT_RATIO = "minFontRatio";
    // Child of the min-ratio node, which evaluates to "minFontRatio/minFontSize". The size is kept
    // under the ratio node rather than as a sibling, so both ids must change together.
    public static final String TAGCLOUD_MIN_FONT_SIZE = TAGCLOUD_MIN_FONT_RATIO + FIELD_ID_SEPARATOR
            + "minFontSize";
    // Parent node for the tag cloud's maximum font setting. It mirrors TAGCLOUD_MIN_FONT_RATIO,
    // and TAGCLOUD_MAX_FONT_SIZE depends on it.
    public static final String TAGCLOUD_MAX_FONT_RATIO = "maxFontRatio";
    // Evaluates to "maxFontRatio/maxFontSize". It is the counterpart of TAGCLOUD_MIN_FONT_SIZE and
    // follows the same parent/child layout.
    public static final String TAGCLOUD_MAX_FONT_SIZE = TAGCLOUD_MAX_FONT_RATIO + FIELD_ID_SEPARATOR
            + "maxFontSize";
    // Id of the tag cloud font scaling setting. It is a single top-level segment with no parent
    // node.
    public static final String TAGCLOUD_FONT_SCALING = "fontScaling";
    /** The minimum visible font size of tag cloud. */
    public static final String TAGCLOUD_MIN_VISIBLE_FONT_SIZE = "minVisibleFontSize";
    // State value "fixed" for the tag cloud. It differs from STATE_SCALING_FIXED, which is
    // "fixedvalue", so the two cannot be used interchangeably in comparisons.
    public static final String STATE_TAGCLOUD_FIXED = "fixed";
    /** The column alignment of tag cloud. */
    public static final String TAGCLOUD_COLUMN_ALIGNMENT = "tagLayout" + FIELD_ID_SEPARATOR + "columnAlignment";
    /** The row alignment of tag cloud. */
    public static final String TAGCLOUD_ROW_ALIGNMENT = "tagLayout" + FIELD_ID_SEPARATOR + "rowAlignment";

    // State value "fulldepth". It is a bare value rather than a path, so it is compared against a
    // setting's state and is not used as a node id.
    public static final String STATE_FULLDEPTH = "fulldepth";

    /**
     * The ID used to specify scatter chart groups used in coloring.
     */
    public static final String SCATTER_COLORGROUPS = "General/colorgroups";
    /**
     * The ID used to specify scatter chart group depth used in coloring.
     */
    public static final String SCATTER_COLORDEPTH = SCATTER_COLORGROUPS + FIELD_ID_SEPARATOR + "depth";
    /**
     * The ID used to specify scatter chart groups used in symbolization.
     */
    public static final String SCATTER_SHAPEGROUPS = "General/shapegroups";
    /**
     * The ID used to specify scatter chart group depth used in symbolization.
     */
    public static final String SCATTER_SHAPEDEPTH = SCATTER_SHAPEGROUPS + FIELD_ID_SEPARATOR + "depth";

    // Id of the scatter bubble scale setting. It is a single top-level segment with no "General/"
    // prefix, unlike SCATTER_COLORGROUPS.
    public static final String SCATTER_BSCALE = "bscale";
    // Id of the scatter bubble scaling mode. It is kept as a separate node from SCATTER_BSCALE,
    // not nested under it.
    public static final String SCATTER_BUBBLESCALINGMODE = "bubble-scaling-mode";

    /**
     * The ID to specify whether to show arrows or not on polar charts.
     */
    public static final String POLAR_SHOW_ARROWS = "showArrow";

    /**
     * The ID to specify whether to show maximum value for polar charts.
     *
     * @see #POLAR_SHOW_ARROWS
     */
    public static final String POLAR_SHOW_MAX = "showMax";

    /**
     * Not instantiable.
     */
    private SettingsChartLibId() {
        // Only holds constants. The private constructor blocks instantiation from outside the
        // class, and the final class blocks subclassing.
        super();
    }
}
