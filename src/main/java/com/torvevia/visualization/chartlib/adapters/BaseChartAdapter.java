package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.pie.PieBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.adapters.utils.LegendBoxHelper;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoringHandler;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.commons.driver.settings.LegendElement;
import com.torvevia.visualization.commons.driver.settings.TitleElement;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.FeedingZone;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.ResourceFormat;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Common super class for all tangible chart adapters. It provides basic functionality for accessing chart settings,
 * generating legend and handling layout. A chart adapter is assigned one graphic instance. So it has to
 * be recreated if the graphic instance is changed.
 */
public abstract class BaseChartAdapter implements ILegendItemFactory,
        ChartAdapter {
    
    private static final VisuMarkerPalette FALLBACK_MARKER_PALETTE = new VisuMarkerPalette(
            new VisuMarker[] { VisuMarker.STANDARD_NOSYMBOL });

    private static final ILogger LOG = LoggerManager
            .getLogger(BaseChartAdapter.class.getName());
    
    public static final String BACKGROUND_COLOR = "background-color";
    public static final String BORDERCOLOR = "border-color";
    public static final String BORDERWIDTH = "border-width";
    public static final String HALIGN = "text-align";
    public static final String VALIGN = "vertical-align";
    public static final String FONT = "font";
    
    public static final String GROUP_DATALABELS = "DataLabels/";
    
    public static final String GROUP_PALETTE = "Palette/";
    
    public static final String GROUP_GENERAL = "General/";
    /**
     * Path to chart background color.
     */
    protected static final String CHARTBGCOLOR =
            GROUP_GENERAL + BACKGROUND_COLOR;
    
    /**
     * The full path of the title layout property in the graphic.
     */
    protected static final String SHOW_PIE_TITLE = "root/plotarea/title";

    protected final Layout chartLayout_;
    private final IRegion rootSettings_;
    private IRegion titleSettings_;
    /**
     * The legend settings.
     */
    protected IRegion legendSettings_;
    private final GraphicInstance graphicInstance_;
    private BaseMultiChartAdapter baseMultiChart_;
    private boolean bBaseMultiChart_;
    private final ChartElement bodyLayout_;
    private String[] legendDataForMultiChart_;
    private DataHandlerContainer dataHandlerContainer_;
    
    /**
     * The legend box.
     */
    protected LegendBox legendBox_;
    private int dpi_;
    
    private final RenderingParameters params_;
    private boolean labelsVisibility_;
    private int shadowRenderMode_;
    private int shadowX_;
    private int shadowY_;
    private VisuColor shadowColor_;

    private final ColorAdapter dynamicColorPalette_;

    private boolean isOverview_;
    private int margin_;
    private VisuColor bgColor_;
    private int pCount_;
    
    private MeasureBasedColoringHandler measureBasedColoringHandler_;
    private boolean retrieveFeedingZones_;
    private final FeedingZonesMap feedingZonesMap_ = new FeedingZonesMap();
    
    /**
     * The legend feeding zone.
     * @see #addLegendFeedingZone(FeedingZonesMap, String)
     */
    private FeedingZone legendFeedingZone_;
    protected FeedingZone defaultFeedingZone_;
    private boolean dataContextsFlag_;
    
    private boolean showParent_;
    private int nextDRIdx_;
    private final int unfilteredChartIndex_;
    private boolean retrieveMap_;
    private boolean showData_;

    
    /**
     * Constructs a new instance of <code>BaseChartAdapter</code>  
     * 
     * @param gi graphic instance 
     * @param createChart true if the corresponding chart is to be created otherwise false
     */
    public BaseChartAdapter(final GraphicInstance gi, final boolean createChart, 
            final boolean bOverview) { 
        // -1 means this chart is not the unfiltered chart of a filterable chart.
        this(gi, createChart, bOverview, -1);
    }
    
    /**
    * Constructs a new instance of <code>BaseChartAdapter</code>  
    * 
    * @param gi graphic instance 
    * @param createChart true if the corresponding chart is to be created otherwise false
    * @param bOverview the value of isOverview
    * @param unfilteredChartIndex the index of the corresponding unfiltered FilterableChart
    */
    public BaseChartAdapter(final GraphicInstance gi, final boolean createChart, 
            final boolean bOverview, final int unfilteredChartIndex) { 
        super();
        chartLayout_ = new Layout(this);
        graphicInstance_ = gi;
        // show-parent is optional and stays false when the graphic lacks it.
        if (gi.getGraphic().hasProperty("root", "General/show-parent")) {
            showParent_ = ((VisuBool) gi.getGraphic().getPropertyValue("root", "General/show-parent")).booleanValue();
        }
        // A shared concurrent color map keeps palette colors consistent across charts using the
        // same instance.
        if (gi.getConcurrentColorMap() != null) {
            dynamicColorPalette_ = new ColorAdapter(gi.getConcurrentColorMap());
        } else {
            dynamicColorPalette_ =
                new ColorAdapter();
        }
        isOverview_ = bOverview;
        rootSettings_ = getGraphic().getRegion("root"); 
        // The body layout is created by the subclass while this constructor runs, so subclass
        // fields are not yet initialized at that point.
        bodyLayout_ = createBodyLayout();
        unfilteredChartIndex_ = unfilteredChartIndex;
        chartLayout_.addBody(bodyLayout_);
        params_ = new RenderingParameters();
        
        // The palette is loaded only when the setting exists, since createPaletteFromSettings
        // dereferences the palette without a null check.
        if (getRootPropertyValue("Palette/color-palette") != null) {
            createStandardPalette();
        }
        
        // createChart reads the graphic size, so the layout and palette must already exist.
        if (createChart) {
            this.createChart();
        }
    }
    
    /**
     * @return the measureBasedColoringHandler_
     */
    public MeasureBasedColoringHandler getMeasureBasedColoringHandler() {
        return measureBasedColoringHandler_;
    }
    
    /**
     * @param measureBasedColoringHandler
     *            the measureBasedColoringHandler_ to set
     */
    public void setMeasureBasedColoringHandler(final MeasureBasedColoringHandler measureBasedColoringHandler) {
        measureBasedColoringHandler_ = measureBasedColoringHandler;
    }
        
    /**
     * Creates palette of colors from GRF file.
     */
    protected void createStandardPalette() {
        createPaletteFromSettings(dynamicColorPalette_, GROUP_PALETTE
                + "color-palette");
    }

    /**
     * Fills a ColorAdapter with palette colors defined in GRF file.
     * @param colorAdapter color adapter
     * @param paletteId id of palette
     */
    protected void createPaletteFromSettings(final ColorAdapter colorAdapter, final String paletteId) {
        final VisuColorPalette palette = (VisuColorPalette) (Object) getRootSettings()
                .getPropertyValue(paletteId);
        final int size = palette.size();

        // An alpha of 0 leaves each palette color's own alpha untouched. Any other value replaces
        // every color's alpha.
        final int alpha = ((VisuInteger) rootSettings_
                .getPropertyValue(paletteId + "/" + "alpha")).intValue();
        colorAdapter.setAlpha(alpha);
        for (int i = 0; i < size; i++) {
            final VisuColor c = palette.getColor(i);
            colorAdapter.addColor(alpha != 0 ? c.replaceAlpha(alpha) : c);
        }
    }
    
    /**
     * @param mvCount  number of measures
     * @param axisId 0 or 1 or -1 for two axis chart (otherwise)
     * @param filters the filter information
     * @param dlCount number of dimension levels
     */
    protected void filterPalette(final int mvCount, final int axisId, 
            final FilterInfo[] filters, final int dlCount) {
        dynamicColorPalette_.setFilterInfo(filters, axisId, dlCount, mvCount);
    }
    
    /**
     * Creates body layout. Body layout is an instance of {@link ChartElement}.
     * It holds and lays out all chart graphical components.
     * @return body layout of the chart element.
     */
    protected abstract ChartElement createBodyLayout();
    
    /**
     * Creates feeding zones for the chart. A feeding zone is the area a particular measure can
     * be dragged and dropped onto. 
     * @param feedingZonesMap an empty zones map. It can hold all feeding zones of the chart
     */
    protected abstract void createFeedingZones(FeedingZonesMap feedingZonesMap);

    /**
     * Adds title layout component to root layout
     * @param titleRegion title region 
     * @return title layout
     */
    public final ChartElement addTitle(final IRegion titleRegion) {    
        titleSettings_ = titleRegion; 
        final ChartElement titleElt = new TitleElement(this, titleRegion);
        final String constraint = ((VisuState) titleRegion
                .getPropertyValue("constraint")).getId();
                chartLayout_.addTitleElt(titleElt, Layout.fromString(constraint), Layout
                .getLayoutSize(titleRegion, getWidth(), getHeight()));
                chartLayout_.setTitleVisible(titleRegion.getLayoutPolicy());
                return titleElt;
    }
    
    /**
     * Adds legend layout component to root layout.
     * @param legendRegion legend region 
     * @return legend layout
     */
    public ChartElement addLegend(final IRegion legendRegion) {
        // Check legend availability for dynamic color chart  
        if (measureBasedColoringHandler_ != null 
            && measureBasedColoringHandler_.getFeedMeasuresHandler() == null) {
            LOG.debug("ColorBasedChartAdapter::addLegend(IRegion) - FeedMeasuresHandler is null.");
        } 
        
        legendSettings_ = legendRegion;
        final String constraint = ((VisuState) legendRegion
                .getPropertyValue("constraint")).getId();

        final ChartElement objChartElementLegend = createLegendElement();
                
        chartLayout_.addLegendElt(objChartElementLegend, Layout
                .fromString(constraint), Layout
                .getLayoutSize(legendRegion, getWidth(), getHeight()));
                
        // The legend is generated only when coloring is measure-based and data exists. Constraints
        // 1 and 2 mean a horizontal legend, matching isLegendisHorizontal.
        if (measureBasedColoringHandler_ != null && !measureBasedColoringHandler_.hasNoData()) {
                final int iLayoutConstraint = objChartElementLegend == null 
                    ? 0 : chartLayout_.getElementConstraint("LEGEND");
                measureBasedColoringHandler_.initialize(getGraphicInstance(), getRootSettings(),
                        getDynamicColorPalette(), !showParent_);
                legendBox_ = measureBasedColoringHandler_.generateLegend(
                        getGraphicInstance(), legendSettings_, this, iLayoutConstraint 
                        == 1 || iLayoutConstraint == 2);
        }
        
        chartLayout_.setLegendVisible(legendRegion.getLayoutPolicy());
        changeLegendVisibilityDependingOnFeeding();
        
        return objChartElementLegend;
    }

    /**
     * The title shown when the title region's label is auto; the data handler container builds it.
     */
    public String getChartTitle() {
        return getDataHandlerContainer().getChartTitle();
    }

    /**
     * Lets a chart type change the legend visibility from what is fed, once the legend region's
     * layout policy is applied. The default keeps that policy.
     */
    protected void changeLegendVisibilityDependingOnFeeding() {
    }
    
    /**
     * Creates the legend element.
     * @return legend element
     */
    protected LegendElement createLegendElement() {
        return new LegendElement(this);
    }
    

    /**
     * Lays out the chart, sizes the title and legend regions and, if requested,
     * creates the feeding zones.
     * @param graphicMap the graphic map into which the chart layouts will be stored.
     * @param retrieveInvisible whether invisible elements are laid out as well.
     */
    public void layout(final VisuGraphicMap graphicMap, final boolean retrieveInvisible) {
        final VisuGraphicMap objVisuGraphicMap = graphicMap;
        if (this.measureBasedColoringHandler_ != null) {
            measureBasedColoringHandler_.initialize(getGraphicInstance(), getRootSettings(),
                getDynamicColorPalette(), !showParent_);
        }

        // The legend box is generated before layout, so the layout can size the legend from its
        // keys.
        if (legendBox_ == null) {
            generateLegendBox(); 
        }
        
        chartLayout_.layout(objVisuGraphicMap, retrieveInvisible);
        
        
        IChartElement elt;
        
        elt = chartLayout_.getElement("TITLE");
        // When the title is hidden or has the never policy, its region collapses to a zero
        // rectangle so stale coordinates do not remain.
        if (elt != null && !IRegion.LAYOUT_POLICY_NEVER.equals(chartLayout_
                .getTitleVisibility())) {
            Layout.setLayoutSize(titleSettings_, getWidth(), getHeight(),
                elt.getWidth(), elt.getHeight());
        } else if (titleSettings_ != null) {
            titleSettings_.setRegionCoordinates(new RegionCoordinates(
                RegionShape.RECTANGLE, new double[] { 0, 0, 0, 0 }));
        }

        // The same collapse applies to the legend region.
        elt = chartLayout_.getElement("LEGEND");
        if (elt != null && !IRegion.LAYOUT_POLICY_NEVER.equals(chartLayout_
                .getLegendVisibility())) {
            Layout.setLayoutSize(legendSettings_, getWidth(), getHeight(),
                elt.getWidth(), elt.getHeight());
        } else if (legendSettings_ != null) {
            legendSettings_.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[] { 0, 0, 0, 0 }));
        }
        
        // Zones are created after layout, because they copy region coordinates that only layout
        // sets.
        if (retrieveFeedingZones_) {
            this.createFeedingZones(feedingZonesMap_);
            // Feed defs still without a zone share a single default zone covering the plot area.
            if (isNeedCreateMissingFeedingZones()) {
                createMissingFeedingZones();
            }
        }
    }

    /**
     * Creates a feeding zone for any feed def that does not have a zone yet.
     */
    private void createMissingFeedingZones() {
        final Feeder feeder = getGraphicInstance().getFeeder();
        final DataFeedDefinition df = feeder.getDataFeedDefinition();
        for (FeedDef feedDef : df.getFullFeedDefList(true)) {
            // Zones are added only for feeds without a zone that accept at least one occurrence,
            // so existing zones are never replaced.
            if (feedingZonesMap_.getZone(feedDef.getId()) == null 
                && feeder.getMaxOccurence(feedDef) > 0) {
                feedingZonesMap_.addZone(feedDef, getDefaultZone(feedDef));
            }
        }
        
    }
    
    /**
     * Returns true if you need the base chart adapter to create the missing feeding zones according to get the default plot area size.
     * The default return value is true. If some chart wants to create feeding zones itself apart from the missing feeding zones, it should
     * overwrite this method. And return false.
     * @return true if you need the base chart adapter to create the missing feeding zones according to get the default rect.
     */
    protected boolean isNeedCreateMissingFeedingZones() {
        return true;
    }
    
    /**
     * Returns region coordinates of default plot area.
     * @return region coordinates of default plot area
     */
    protected RegionCoordinates[] getDefaultPloAreaRC() {
         IRegion plotRegion = rootSettings_.getRegion("root/plotarea");
         if (plotRegion == null) {
             plotRegion = rootSettings_;
         }
         return plotRegion.getRegionCoordinates();
    }
    
    /**
     * Returns default feeding zone using a given feed def. (This zone will be used as zone for the missing feeds)
     * 
     * @param feedDef feed def to create the default feeding zone
     * @return the default feeding zone.
     * @see #createMissingFeedingZones()
     */
    protected FeedingZone getDefaultZone(final FeedDef feedDef) {
        // The default zone is created once from the plot-area coordinates. Later feed defs are
        // added to that same zone.
        if (defaultFeedingZone_ == null) {
            defaultFeedingZone_ = new FeedingZone(getDefaultPloAreaRC(), feedDef);
        } else {
            defaultFeedingZone_.addFeedDef(feedDef);
        }
        return defaultFeedingZone_;
    }
    
    /**
     * Adds legend feeding zone to feeding zones map.
     * If the legend box is missing or has no size, or its width or height is zero,
     * no feeding zone will be added to feedingZonesMap.<br>
     * The added zone uses the same region coordinates of the legend,
     * and is associated with the given feed id.<br>
     * Note that this method use the chart's legend box, it can only be invoked after the legend box has been created.
     * 
     * @param feedingZonesMap the feeding zone map
     * @param feedId the id of the associated feedDef
     */
    protected void addLegendFeedingZone(final FeedingZonesMap feedingZonesMap, 
            final String feedId) {
        
        // A missing or zero-size legend box means the legend is not drawn, so it gets no drop
        // zone.
        if ((legendBox_ == null) || (legendBox_.getSize() == null)
            || legendBox_.getSize().isWidthOrHeightEqualZero()) {
            return; // Avoid creating feeding zone for invisible legend box
        }
        
        final FeedDef feedDef = getDataHandlerContainer().getFeedDefById(feedId);
        // The first call creates one zone from the legend region. Later calls attach more feed
        // defs to that same zone and register it under each of them.
        if (legendFeedingZone_ == null) {
            final RegionCoordinates[] rcs = getGraphic().getRegion("root/legend")
                .getRegionCoordinates();
            // If the legend region has no coordinates, no zone is created, and the next call tries
            // again.
            if (rcs != null && rcs.length > 0) {
                legendFeedingZone_ = new FeedingZone(rcs, feedDef);
                feedingZonesMap.addZone(legendFeedingZone_);
            }
        } else {
            legendFeedingZone_.addFeedDef(feedDef);
            feedingZonesMap.addZone(feedDef, legendFeedingZone_);
        }
    }
    
    /**
     * Add a given region with its feed def to the feeding zones map.
     * Nothing is added if feedDef is null or rcs is null or empty.
     * @param feedingZonesMap feeding zones map
     * @param feedDef feed def
     * @param rcs region coordinates used to create the feeding zone.
     */
    protected void addFeedingZone(final FeedingZonesMap feedingZonesMap, final FeedDef feedDef, final RegionCoordinates[] rcs) {
        if (feedDef != null && rcs != null && rcs.length > 0) {
            feedingZonesMap.addZone(new FeedingZone(rcs, feedDef));
        }
    }
    
    /**
     * Add a given axis region with its feed def to the feeding zones map.
     * @param feedingZonesMap feeding zones map
     * @param feedDefId feed def id
     * @param axis axis region
     */
    protected void addAxisFeedingZone(final FeedingZonesMap feedingZonesMap, final String feedDefId, final AxisElement axis) {
        if (axis == null || axis.getAxisRegion() == null) {
            return;
        }
        final FeedDef feedDef = getDataHandlerContainer().getFeedDefById(feedDefId);
        final RegionCoordinates[] rcs = axis.getAxisRegion().getRegionCoordinates();
        addFeedingZone(feedingZonesMap, feedDef, rcs);
    }

    /**
     * Initializes chart attributes by the values specified in GRF file.
     */
    protected void setBasicSettings() {
        // Without a root region, size, dpi and background stay unset.
        if (rootSettings_ == null) { return; }
        final Size s = getGraphicInstance().getSize();
        final int dpi = getGraphicInstance().getResolution();
        // The instance size is converted to points at its resolution before sizing params and
        // layout.
        Size size = s.convert(SizeUnit.POINT, dpi);
        createChart(size.getWidth(), size.getHeight(), dpi);
        setBackground((VisuColor) rootSettings_
                .getPropertyValue(GROUP_GENERAL + BACKGROUND_COLOR));
    }

    
    /**
     * Stores width and height of the chart.
     * 
     * @param width width of the chart
     * @param height height of the chart
     * @param dpi dpi of the screen on which the chart is displayed
     */
    protected void createChart(final double width, final double height, final int dpi) {
        params_.setSize(width, height);
        chartLayout_.setSize(width, height);
        dpi_ = dpi;
    }
    
    /**
     * Creates a chart. Method reads settings from GRF file and creates a corresponding chart.
     */
    protected void createChart() {
        setBasicSettings();
    }
    
    /**
     * @param region path in GRF file
     * @return the value for aligning the rotated text
     */
    public int getAlignmentValue(final String region) {
        final String halign = ((VisuState) getRootPropertyValue(region + "/"
                + HALIGN)).getId();
        final String valign = ((VisuState) getRootPropertyValue(region + "/"
                + VALIGN)).getId();

        // Horizontal and vertical alignment flags are combined with bitwise OR into one
        // constraint.
        final int constraint = TextUtilities.fromString(halign)
                | TextUtilities.fromString(valign);
        return constraint;
    }
    
    /**
     * Returns legend box. For more accurate result use {@link #getLegendBox(boolean)} method. 
     * @return legend box
     */
    public final LegendBox getLegendBox() {
        if (legendBox_ != null) {
            return legendBox_;
        }
        // No legend box is cached yet, so one is built with the current layout orientation.
        return getLegendBox(isLegendisHorizontal());
    }
    
    /**
     * @return true if the legend is hierarchical.
     */
    public boolean isLegendHierachical() {
        if (this.legendSettings_ == null) {
            return false;
        }
        VisuBool vb = (VisuBool) this.legendSettings_.getPropertyValue("hierachical");
        return vb == null ? false : vb.booleanValue();
    }
    
    /**
     * This method tells if the legend should be horizontal or vertical.
     * 
     * A legend is horizontal if it is on the top or the bottom of the chart.
     * @return true if the legend is horizontal.
     */
    public boolean isLegendisHorizontal() {
        final ChartElement legendElt = (ChartElement) chartLayout_.getElement("LEGEND");
        final int c = legendElt == null 
            ? 0 : chartLayout_.getElementConstraint("LEGEND");
        // Constraints 1 and 2 are treated as top or bottom placement, so the legend is horizontal.
        // With no legend element, 0 is used, which is not horizontal.
        return c == 1 || c == 2;
    }
    
    /**
     * Returns the legend box.
     * If the legendBox was not created, it will create one.
     * @param horiz orientation of legend
     * @return legend box
     */
    public LegendBox getLegendBox(final boolean horiz) {
        if (legendBox_ == null) {
            legendBox_ = initializeLegendBox(this.legendSettings_, this, horiz);
        }
        return legendBox_;
    }
    
    /**
     * Rebuild legend items if necessary, called by getLegendBox(boolean horiz, ArrayList<LegendItem> legendItems,
     * HashMap<Integer, LegendGroup> legendGroups, int legendIdx)
     * You should overwrite this method when you need rebuild the legend items or do something special
     * before iterating the legendItems.
     * @param legendItems legend items
     * @return Object array, returns new legend's size and has a custom color.
     */
    protected Object[] rebuildLegendItems(final ArrayList<LegendItem> legendItems) {
        return new Object[] {Integer.valueOf(0), Boolean.FALSE};
    }
    
    /**
     * Initialize the Legend Box.
     * @param legendSettings legend region
     * @param chart chart adapter
     * @param isLegendisHorizontal true if the leged is horizontal
     * @return the legend box
     */
    protected LegendBox initializeLegendBox(final IRegion legendSettings, 
            final ChartAdapter chart, final boolean isLegendisHorizontal) {
        LegendBox objLegendBox;
        // Without legend settings, a bare legend box with default spacing is used.
        if (legendSettings == null) {
             objLegendBox = new LegendBox(
                 chart, null, null, null, 0, 4, 0, 0, 0);
        } else {
            objLegendBox = createLegendBox(legendSettings, this);              
        }
        objLegendBox.setHorizontal(isLegendisHorizontal);
        return objLegendBox;
    }
    
    /**
     * Create the legend box.
     * @param legendSettings the legend region
     * @param chart the base chart
     * @return the legend box
     */
    private LegendBox createLegendBox(final IRegion legendSettings, final BaseChartAdapter chart) {
        return LegendBoxHelper.createColorLegendBox(legendSettings, chart, isLegendHierachical());
    }
    
    /**
     * Returns the legendbox with the legend groups.<br>
     * The main difference between this method and getLegendBox(boolean horiz) is: the generation of the
     * legend box must rely on the legendGroups. This method can be called anywhere(almost all cases).
     * When you only need a simple legend box, please invoke getLegeneBox(boolean horiz) and add the keys.
     * @param horiz true if the legend is horizontal
     * @param legendItems legend items
     * @param legendGroups legend groups
     * @return legend box
     */
    public final LegendBox getLegendBox(final boolean horiz, 
            final ArrayList<LegendItem> legendItems, 
            final HashMap<Integer, LegendGroup> legendGroups) {
        return getLegendBox(horiz, legendItems, legendGroups, -1);
    }
    
    /**
     * Returns the legendbox with the legend groups.<br>
     * The main difference between this method and getLegendBox(boolean horiz) is: the generation of the
     * legend box must rely on the legendGroups. This method can be called anywhere(almost all cases).
     * When you only need a simple legend box, please invoke getLegeneBox(boolean horiz) and add the keys.
     * @param horiz true if the legend is horizontal
     * @param legendItems legend items
     * @param legendGroups legend groups
     * @param legendIdx legend index, -1 to get default legend
     * @return legend box
     */
    public final LegendBox getLegendBox(final boolean horiz, 
            final ArrayList<LegendItem> legendItems, 
            final HashMap<Integer, LegendGroup> legendGroups, final int legendIdx) {
        // The first built legend box is cached. Later calls ignore the given items, groups,
        // orientation and index until legendBox_ is cleared.
        if (legendBox_ != null) {
            return legendBox_;
        }
        if (legendSettings_ == null) {
            legendBox_ = new LegendBox(this, null, null, null, 0, 0, 0, 
                    4, 0);
        } else {
            legendBox_ = LegendBoxHelper.createColorLegendBox(this.legendSettings_, this, 
                    isLegendHierachical(), legendIdx);
            legendBox_.setHorizontal(horiz);
        }
        
        // The hook returns a measure count (Integer) and a custom-color flag (Boolean) in that
        // order. Overrides must keep both types and positions.
        final Object[] objs = rebuildLegendItems(legendItems);
        final int mcount = ((Integer) objs[0]).intValue();
        final boolean hasRC = ((Boolean) objs[1]).booleanValue();
        
        
        // Each item's color is picked in priority order: a non-transparent style on its data
        // context, then the dimension's style manager (only with fewer than two measures and a
        // single dimension level), then the first measure's style, and finally the dynamic palette
        // at index i.
        for (int i = 0; i < legendItems.size(); i++) {
            final LegendItem legendItem = legendItems.get(i);
            VisuColor currentColor = legendItem.getColor();
            VisuColor legendColor = null;
            final DataContext dc = legendItem.getDataContext();
            final DataStyle sdc = dc == null ? null : getGraphicInstance().getStyleManager().getStyle(dc, true);
            if (sdc != null && sdc.getColor() != null && !sdc.getColor().isTransparent()) {
                legendColor = sdc.getColor();
            }
            DimensionLabelsContext[] dlc = null;
            MeasureValuesContext[] mvc = null;
            if (legendColor == null && dc != null) {
                dlc = dc.getDimensionLabelsContexts();
                mvc = dc.getMeasureValuesContexts();
            }
            
            boolean dt = false;
            if (legendColor == null && mcount < 2 && dlc != null && dlc.length == 1) {
                final DataStyleManager dsm = getGraphicInstance().getStyleManager(dlc[0].getDimensionLabels());
                if (dsm != null) {
                    legendColor = dsm.getColor(legendItem.getLabel(), 
                    dc.getAxisIndexes() == null ? -1 : dc.getAxisIndexes()[0]);
                    dt = dsm.isTransparencyMode();
                }
            }
            // This branch runs when no color was found and the chart is not a multi-axes XY chart.
            // The else branch also runs when a color was already found, and only then reworks it
            // for transparency mode.
            if (legendColor == null && (!(this instanceof XYChartAdapter) || !((XYChartAdapter) 
                    this).isMultiAxes())) {
                if (mvc != null && mvc.length > 0) {
                    legendColor = getGraphicInstance().getStyle(mvc[0].getMeasureValues()).getColor();
                }
            } else {
                // In transparency mode the red channel of the dimension-derived color carries the
                // alpha level. It is applied to the measure's RGBA color, which is used as the
                // base.
                if (legendColor != null && dt && dlc.length == 1) {
                    if (mvc != null && mvc.length > 0) {
                        VisuColor lc = getGraphicInstance().getStyle(mvc[0].getMeasureValues()).getColor();
                        if (lc != null && lc.getColorType() == VisuColorType.RGBA) {
                            legendColor = new VisuColorEx((VisuRGBA) (Object) lc.getColorContent(),
                                2, ((VisuRGBA) (Object) legendColor.getColorContent()).getRed());
                        }
                    }
                    final DatasetDescriptor dsd = getGraphicInstance().getDataDescriptor().getDatasetDescriptor();
                    // With one axis, one value group and one measure, the single measure's color
                    // overrides the one taken from the data context.
                    if (dsd.getAxes().size() == 1 && dsd.getValueGroups().size() == 1 &&
                            dsd.getValueGroups().get(0).getMeasureValues().size() == 1) { 
                        final MeasureValues mv =
                            dsd.getValueGroups().get(0).getMeasureValues().get(0);
                        final VisuColor lc = getGraphicInstance().getStyle(mv).getColor();
                        if (lc != null && lc.getColorType() == VisuColorType.RGBA) {
                            legendColor = new VisuColorEx((VisuRGBA) (Object) lc.getColorContent(), 
                                2, ((VisuRGBA) (Object) legendColor.getColorContent()).getRed());
                           
                        }
                    }
                }
            }
            if (legendColor != null) {
               if (currentColor == null) {
                   currentColor = dynamicColorPalette_.getColor(i, true, null, dc);               
               }
                // A palette color that is already a VisuColorEx keeps its extended form and only
                // takes the plain RGBA of the legend color. Any other combination takes the legend
                // color as is.
                if (currentColor instanceof VisuColorEx 
                    && !(legendColor instanceof VisuColorEx) 
                    && (Object) legendColor.getColorContent() instanceof VisuRGBA) {
                    currentColor = ((VisuColorEx) currentColor).deriveColor((VisuRGBA) (Object) legendColor.getColorContent());
                } else {
                    currentColor = legendColor;
                }
            } else {
                // Transparency is only applied when rebuildLegendItems reported no custom color.
                // NaN means no transparency was found.
                if (!hasRC) {
                    double legendTrans = Double.NaN;
                    // The dimension-level transparency lookup uses getAxisIndexes()[0], or -1 when a
                    // dimension-only context carries no axis indexes.
                    if (dlc != null && dlc.length == 1 && (mvc == null || mvc.length == 0)) {
                        final DataStyleManager tdsm = getGraphicInstance().getStyleManager(dlc[0].getDimensionLabels());
                        if (tdsm != null) {
                            legendTrans = tdsm.getTransparency(legendItem.getLabel(), 
                                dc.getAxisIndexes() == null ? -1 : dc.getAxisIndexes()[0]);
                        }
                    }
                    
                    // The measure's transparency is the fallback when no dimension levels exist.
                    // mvc[0] is read without a length check, so an empty measure array fails here.
                    if (Double.isNaN(legendTrans) && (dlc == null || dlc.length == 0)) {
                        if (mvc != null) {
                            legendTrans = getGraphicInstance().getStyle(mvc[0].getMeasureValues()).getTransparency();
                        }
                        if (this instanceof XYChartAdapter) {
                            final FeedDimensionsHandler fdh = getDataHandlerContainer().
                                getFeedDimensionsHandler("AxisLabels");
                            if (!Double.isNaN(legendTrans) 
                                    && legendColor == null && getGraphicInstance().
                                    getStyleManager(fdh.getDataContainer()).isColorMode()) {
                                // Transparency maps to a gray level, for example 0.5 gives c = 127
                                // and color 0x7F7F7F. This is used only in color mode on the
                                // axis-labels dimension.
                                final int c = (int) (legendTrans * 255);
                                currentColor = new VisuColor((c << 16) | (c << 8) | c);
                            }
                        }
                    }
                    if (!Double.isNaN(legendTrans)) {
                        if (currentColor == null) {
                            currentColor = dynamicColorPalette_.getColor(i, true, null, legendItem.getDataContext());
                        }
                        // Transparency becomes a 0 to 255 alpha, for example 0.4 gives 102. A
                        // non-RGBA color would fail this cast.
                        currentColor = new VisuColorEx((VisuRGBA) (Object) currentColor.getColorContent(), 2, 
                                (int) Math.round(255.0 * legendTrans));
                    }
                }
            }
            // This is the last resort, so every key gets a color even when no style or
            // transparency applied.
            if (currentColor == null) {
                currentColor = legendColor == null ? dynamicColorPalette_.getColor(i, true, null,
                        legendItem.getDataContext()) : legendColor;
            }
            legendBox_.addKey(legendItem.getLabel(),
                    currentColor, legendItem.getDataContext(), 
                    legendItem.getVisuMarker(), legendItem.getGroupId(), 
                    legendItem.getFlagSpaceBeforeLabel());
            
        }

        // Groups are set after all keys are added. A cached legend box returns at the top without
        // re-adding items or groups.
        legendBox_.setGroups(legendGroups);
        
        return legendBox_;
    }
    
    /**
     * Returns the layout object of this chart.
     * 
     * @return layout
     */
    public Layout getBaseLayout() {
        return chartLayout_;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.adapters.ChartAdapter#getChartElement()
     */
    public final IChartElement getChartElement() {
        return this.getBaseLayout();
    }

    /**
     * Sets the data handler container for the ChartAdapter.
     * 
     * @param dataHandlerContainer dataHandlerContainer object
     */
    public void setDataHandlerContainer(
            final DataHandlerContainer dataHandlerContainer) {
        dataHandlerContainer_ = dataHandlerContainer;
    }
    
    /**
     * Sets the background color of the chart.
     * 
     * @param color VisuColor object
     */
    public void setBackground(final VisuColor color) {
        bgColor_ = color;
    }
    
    /**
     * Gets the background color of the chart.
     * 
     * @return VisucColor object
     */
    public VisuColor getBackground() {
        return bgColor_;
    }
    
    /**
     * Gets the data handler container.
     * 
     * @return DataHandlerContainer object
     */
    public DataHandlerContainer getDataHandlerContainer() {
        return dataHandlerContainer_;
    }

    /**
     * Returns legend title. For more accurate result use {@link #getLegendTitle(int)} method.
     * @return The legend title
     */
    public String getLegendTitle() {
        return dataHandlerContainer_.getLegendTitle();
    }
    
    /**
     * Gets the feedDimensionsHandler object for "Legend" role.
     * For more accurate result use {@link #getLegendFeedDimensionsHandler(int)} method.
     * @return FeedDimensionsHandler object
     */
    public FeedDimensionsHandler getLegendFeedDimensionsHandler() {
        return dataHandlerContainer_.getLegendFeedDimensionsHandler();
    }
    
    /**
     * Returns a data context that contains all levels for legend title. 
     * For more accurate result use {@link #getLegendTitleDataContext(int)} method.
     * @return DataContext object
     */
    public DataContext getLegendTitleDataContext() {
        return dataHandlerContainer_.getLegendTitleDataContext();
    }
    
    /**
     * Returns <code>true</code> in the case of N-dimensional level multiple charts i.e. time series multiple 
     * 
     * @return true in the case of N-dimensional level multiple charts otherwise false
     */
    public boolean isBaseChartMulti() {
        // A chart counts as multi either when it has a parent adapter or when it was only flagged.
        return baseMultiChart_ != null || bBaseMultiChart_;
    }
    
    /**
     * @param bmca BaseMultiChartAdapter object
     */
    public void setBaseChartMulti(final BaseMultiChartAdapter bmca) {
        baseMultiChart_ = bmca;
    }
    
    /**
     * Marks the associated chart as a multi chart.
     */
    public void setBaseChartMulti() {
        bBaseMultiChart_ = true;
    }
     
    /**
     * @return BaseMultiChartAdapter object
     */
    public BaseMultiChartAdapter getBaseChartMulti() {
        return baseMultiChart_;
    }
    
    /**
     * Returns body layout. Body layout is a main layout component and it handles all chart 
     * graphical components.
     * @return body layout
     */
    public ChartElement getBodyLayout() {
        return bodyLayout_;
    }
    
    /**
     * @return IGraphic object
     */
    public IGraphic getGraphic() {
        return graphicInstance_.getGraphic();
    }

    /**
     * @return IRegion object
     */
    public IRegion getRootSettings() {
        return rootSettings_;
    }
    
    /**
     * Returns the value of GRF property specified in the
     * given propId.
     * if the property doesn't exist or has no value, null is returned.
     * @param propId the id of the property.
     * @return value of specified property. null if the 
     * promp doesn't exist or has no value.
     */
    public VisuObject getRootPropertyValue(final String propId) {
        return this.getRootSettings().getPropertyValue(propId);
    }
    
    /**
     * @return GraphicInstance object
     */
    public GraphicInstance getGraphicInstance() {
        return graphicInstance_;
    }
 
    /**
     * @return Array containing all legend data.
     */
    String[] getLegendDataForMultiChart() { 
        return legendDataForMultiChart_;
    }
    
    /**
     * Stores associated chart's legend data.
     * @param legendDataForMultiChart legend data for multi chart
     */
    void setLegendDataForMultiChart(final String[] legendDataForMultiChart) { 
        legendDataForMultiChart_ = legendDataForMultiChart;
    }
    
    /**
     * Retrieves the dynamic color palette based by measures.
     * @return Dynamic color palette
     */
    public ColorAdapter getDynamicColorPalette() {
        return dynamicColorPalette_;
    }
    
    /**
     * @return <code>true</code> if chart is overview type
     */
    public boolean isOverview() {
        return isOverview_;
    }
    
    /**
     * @param value true if the chart is overview type
     */
    public void setOverview(final boolean value) {
        isOverview_ = value;
    }
    
    /**
     * Sets the chart margin.
     * 
     * @param margin the margin to be used 
     */
    public final void setMargin(final int margin) {
        margin_ = margin;
    }
    
    /**
     * Gets the chart margin.
     * 
     * @return int value of the margin
     */
    public int getMargin() {
        return margin_;
    }

    /**
     * Gets the x position of the chart.
     * @return double value of the x position
     */
    public double getX() {
        return chartLayout_.getX();
    }
    
    /**
     * Gets the width of the chart.
     * 
     * @return double value of the chart width
     */
    public double getWidth() {
        return chartLayout_.getWidth();
    }
    
    /**
     * Gets the height of the chart.
     * 
     * @return double value of the chart height
     */
    public double getHeight() {
        return chartLayout_.getHeight();
    }
    
    /**
     * Gets the dpi of the chart.
     * 
     * @return integer value of chart dpi
     */
    public int getDPI() {
        return dpi_;
    }
    
    /**
     * Sets dpi for the chart.
     * 
     * @param dpi the dpi for the chart to be set
     */
    public void setDPI(final int dpi) {
        dpi_ = dpi;
    }
    
    /**
     * Sets palette of colors on the pie body layout.
     * @param pal color palette
     */
    public void setPalette(final VisuColor[] pal) {
        ((PieBodyLayout) getBodyLayout()).setPalette(pal, true);
    }
    
    /**
     * Sets the shadow type for charts.
     */
    public void setShadowRenderMode() {
        final IProperty p = getRootSettings().getProperty(
                "graphiceffects/2dfilter");    
        // A missing 2dfilter property disables shadows and leaves offsets and color unchanged.
        if (p == null) {
            shadowRenderMode_ = 0;
            return;
        }
        final String filterMode = p == null ? "nofilter" :
            ((VisuState) p.getPropertyValue()).getId();
            // The shadow mode is read only when the filter is "nofilter". Any other filter forces
            // no shadow.
            final String shadowRenderMode = filterMode.equals("nofilter") 
                ? ((VisuState) getRootSettings().getPropertyValue(
                        "graphiceffects/2dfilter/shadowrendermode")).getId()
                : "noshadow";
                
                if (shadowRenderMode.equals("noshadow")) {
                    shadowRenderMode_ = 0;
                } else {
                    shadowX_ = ((VisuInteger) getRootSettings().getPropertyValue(
                            "graphiceffects/2dfilter/shadowdx")).intValue();
                    shadowY_ = ((VisuInteger) getRootSettings().getPropertyValue(
                            "graphiceffects/2dfilter/shadowdy")).intValue();
                    shadowColor_ = (VisuColor) getRootSettings().getPropertyValue(
                            "graphiceffects/2dfilter/shadowcolor");
                    // Mode 1 is a one-sided shadow. Every other shadow value maps to 2.
                    if (shadowRenderMode.equals("shadow1side")) {
                        shadowRenderMode_ = 1;
                    } else {
                        shadowRenderMode_ = 2;
                    }
                } 
    }
    
    /**
     * @return shadow color
     */
    public VisuColor getShadowColor() {
        return shadowColor_;
    } 

    /**
     * @param shadowColor shadow color
     */
    public void setShadowColor(final VisuColor shadowColor) {
        shadowColor_ = shadowColor;
    }
    
    /**
     * @return shadow render mode
     */
    public int getShadowRenderMode() {
        return shadowRenderMode_;
    }
    
    /**
     * Sets shadow render mode of this chart.
     * @param shadowRenderMode shadow render mode
     */
    public void setShadowRenderMode(final int shadowRenderMode) {
        shadowRenderMode_ = shadowRenderMode;
    }
  
    /**
     * @return shadow x value
     */
    public int getShadowX() {
        return shadowX_;
    }
    
    /**
     * Sets shadow x value of this chart.
     * @param shadowX shadow's displacement along x axis
     */
    public void setShadowX(final int shadowX) {
        shadowX_ = shadowX;
    }
    
    /**
     * @return shadow y value
     */
    public int getShadowY() {
        return shadowY_;
    }
    
    /**
     * Sets shadow y value of this chart.
     * @param shadowY shadow's displacement along y axis
     */
    public void setShadowY(final int shadowY) {
        shadowY_ = shadowY;
    }
    
    /**
     * @return object RenderingParameters.
     */
    public RenderingParameters getRenderingParameters() {
        return params_;
    }
    
     /**
     * Sets labels visibility of the chart.
     * @param visibility true means labels are visible
     */
    public void setLabelsVisibility(final boolean visibility) {
        labelsVisibility_ = visibility;
    }
    
    /**
     * @return true if chart's labels are visible
     */
    public boolean getLabelsVisibility() {
        return labelsVisibility_;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.visualization.legend.ILegendItemFactory#getNewItem(java.lang.String, int)
     */
    public LegendItem getNewItem(final String label, final int group) {
        return new LegendItemEncoder(label, group);
    }
    
    /**
     * Increments the total number of datapoints this chart is holding and returns
     * the previous number. 
     * @return previous datapoint count 
     */
    public int getDataPointCount() {
        // This is a post-increment, so the first call returns 0 and each call counts one more
        // point.
        return pCount_++;
    }
    
    /**
     * Returns the numeric format pattern of specified settings id.
     * @param settingId the setting's id which defined the formatting pattern
     * @return a numeric format pattern defined by the setting id
     */
    public INumericFormatPattern getNumericFormatPattern(final String settingId) {
        final GraphicInstance gi = getGraphicInstance();
        final VisuFormat format = (VisuFormat) getRootPropertyValue(settingId);
        // A missing format yields an empty pattern instead of null. getNumericFormatterAdapter
        // returns null instead.
        if (format == null) { return new SimpleNumericFormatPattern(""); }
        
        final IFormatPattern formatPattern = format.getFormatPattern(gi);
        return (INumericFormatPattern) formatPattern;
    }
    
    /**
     * In principle this method does the same as gi.getFormatFactory() plus
     * it extracts a property value first and adds the numeric format pattern
     * of the setting.
     * @param settingId the setting's id which defined the formatting pattern
     * @return adapter for number formatter, null if the setting has no format
     */
    public NumericFormatterAdapter getNumericFormatterAdapter(final String settingId) {
        final GraphicInstance gi = getGraphicInstance();
        final VisuFormat format = (VisuFormat) getRootPropertyValue(settingId);
        if (format == null) { return null; }
        
        final INumericFormatPattern numericFormatPattern = getNumericFormatPattern(settingId);
                
        return new NumericFormatterAdapter(gi.getFormatFactory(format
                .getFormatFactoryId()), gi.getFormatSettings(format
                .getFormatFactoryId()), numericFormatPattern);
    }
    
    /**
     * @return a feeding zones map with all zones of this chart.
     */
    public FeedingZonesMap getFeedingZonesMap() {
        return feedingZonesMap_;
    }
    
    /**
     * Defines that feeding zones shall be created whenever {@link #layout(VisuGraphicMap, boolean)}
     * is invoked.
     * @param retrieveFeedingZones if true then feeding zones will be created.
     */
    public void retrieveFeedingZones(final boolean retrieveFeedingZones) {
        retrieveFeedingZones_ = retrieveFeedingZones;
    }

    /**
     * Returns whether feeding zones should be retrieved.
     * @return true if feeding zones should be retrieved, false otherwise.
     * @see #retrieveFeedingZones(boolean)
     */
    protected boolean retrieveFeedingZones() {
        return retrieveFeedingZones_;
    }
    
    /**
     * Gets the resources.
     * 
     * @return resources
     */
    public Resources getResources() {
        // Index 0 holds the chartlib messages. Index 1 holds the commons driver messages.
        return getResourcesList()[0];
    }
    
    /**
     * Gets the resources list.
     * 
     * @return resources list.
     */
    public Resources[] getResourcesList() {
        // Bundles are loaded on every call, using the graphic's in-chart message locale.
        final Locale objLocale = graphicInstance_.getInChartMessagesLocale();
        final Resources[] objResources = new Resources[2];
        objResources[0] = Resources
            .getResources(
                new String[] { "com.torvevia.visualization.chartlib.exceptions.generated.VisuGeneratedMessages" }, 
                objLocale, ResourceFormat.DEFAULT);
        objResources[1] = Resources
            .getResources(
                new String[] {
                    "com.torvevia.visualization.commons.driver.exceptions.generated.VisuGeneratedMessages"},
                    objLocale, ResourceFormat.DEFAULT);
                
        return objResources;
    }
    
    /**
     * Sets if current run is for deciding if the data contexts will be created.
     *   
     * @param flag if used in data context mappings.
     */
    void setDataContextsFlag(final boolean flag) {
        dataContextsFlag_ = flag;
    }
    
    /**
     * Gets the flag which indicates if current run is for deciding if the data contexts will be created.
     * @return the DataContexts Flag
     */
    public boolean getDataContextsFlag() {
        return dataContextsFlag_;
    }
    
    /**
     * Return VisuMarkerPalette.
     * If the marker is enabled, return the marker palette;
     * else, return FALLBACK_MARKER_PALETTE.
     * @param root The GRF RootSettings.
     * @return VisuMarkerPalette.
     */
    protected static VisuMarkerPalette getVisuMarkerPalette(final IRegion root) {
        final IProperty p = root.getProperty("graphiceffects/marker");
        // When markers are disabled, every series gets the no-symbol marker.
        if (((VisuBool) p.getPropertyValue()).booleanValue()) {
            return (VisuMarkerPalette) p.getProperty(
                "graphiceffects/marker/markerPalette").getPropertyValue();                
        } else {
            return FALLBACK_MARKER_PALETTE;
        }
    }

    /**
     * Add show info fields to measure based coloring chart's legend box.
     * One additional empty legend key to mark the separation from rest of 
     * the legendbox (only if the legend box is not empty) and one additional
     * legend key for describing it as a field. One more key follows for the
     * field's title.
     * @param legendBox the legend to update 
     * @param labelShowInfos the label to indicate the field's situation. Usually, Show Info...
     * @param mvhW the MeasureValuesHandler that holds information about the field itself.
     */
    protected void fillLegendBoxWithExtraInfos(final LegendBox legendBox, 
            final String labelShowInfos, final FeedMeasuresHandler mvhW) {
        if (mvhW == null) {
            return;
        }
        // The blank separator key is added only when earlier keys exist, so an empty legend does
        // not start with a gap.
        if (legendBox.getCount() > 0) {
            legendBox.addKey("", VisuColor.MARKER, null, null, -1, -2);
        }
        
        legendBox.addKey(labelShowInfos, VisuColor.MARKER, null, null, 
                -1, -2);
        // The context has one measure and no dimension levels.
        final DataContext dc = new DataContext(new MeasureValuesContext[] {
            new MeasureValuesContext(mvhW.getMeasureValues())
        }, new DimensionLabelsContext[] {
        });
        
        
        // note IMPORTANT: hereby the legend box entry does contain the data context
        // of the measure associated with the slice label show info field, otherwise
        // it won't be possible to spot this key within the legend
        legendBox.addKey(mvhW.getTitle(), VisuColor.MARKER, dc, null, -1, -3);
        legendBox.setExtraFont((VisuFont) (Object) getRootSettings().getRegion("root/legend")
            .getPropertyValue("showExtraInfos/font"));        
     }

    
    
    /**
     * A data bag containing settings read from "Showdata".
     */
    public static final class ShowDataBasicSettings {
        /** label font */
        public VisuFont labelFont_;
        /** background color of the text box */
        public VisuColor bgColor_;
        /** border color of the text box */
        public VisuColor edgeColor_;
        /** margin (in points) */
        public int margin_;
        /** border width (in points) */
        public int border_;

        ShowDataBasicSettings() {
        }
    }

    /**
     * Initializes the settings for ShowData print function.
     * @param root The GRF RootSettings.
     * @return ShowDataBasicSettings object
     */
    public static ShowDataBasicSettings initShowDataBasicSettings(final IRegion root) {
        final ShowDataBasicSettings sdv = new ShowDataBasicSettings();
        sdv.labelFont_ = (VisuFont) (Object) root.getPropertyValue(GROUP_DATALABELS
                + "showdata/font");
        sdv.bgColor_ = (VisuColor) root.getPropertyValue(GROUP_DATALABELS
                + "showdata/background-color");
        sdv.edgeColor_ = (VisuColor) root
                .getPropertyValue(GROUP_DATALABELS
                + "showdata/border-color");
        sdv.margin_ = ((VisuInteger) root.getPropertyValue(GROUP_DATALABELS
                + "showdata/margin")).intValue();
        sdv.border_ = ((VisuInteger) root.getPropertyValue(GROUP_DATALABELS
                        + "showdata/border-width")).intValue();
        return sdv;
    }
    
    /**
     * @return <code>true</code> if the ShowTotal option is enabled.
     */
    public boolean showTotal() {
        return false;
    }
    
    /**
     * Gets the next dynamic region index.
     * @return the next dynamic region index
     */
    public int getNextDynamicRegionIdx() {
        // This is a post-increment, so indices start at 0 and each call returns a new one.
        return nextDRIdx_++; 
    }
    
    /**
     * @return the unfiltered chart's index on the filterable chart adapter,
     *         -1 if this chart is not the filterable chart. 
     */
    public int getUnfilteredChartIndex() {
        return unfilteredChartIndex_;
    }
    
    /**
     * Returns the legend box with given index for the Multiple Legend Chart.
     * @param legendIdx the legend index
     * @return the LegendBox
     */
    public LegendBox getLegendBox(final int legendIdx) {
        // The base chart has one legend, so the index is ignored.
        return getLegendBox();
    }
    
    /**
     * @return legend count
     */
    public int getLegendCount() {
        // Subclasses with several legends override this together with the indexed getters.
        return 1;
    }
    
    /**
     * Returns legend title with given index.
     * @param legendIdx legend index
     * @return The legend title
     */
    public String getLegendTitle(final int legendIdx) {
        return getLegendTitle();
    }
    
    /**
     * Gets the feedDimensionsHandler object of a legend for "Legend" role.
     * @param legendIdx the legend index
     * @return FeedDimensionsHandler object
     */
    public FeedDimensionsHandler getLegendFeedDimensionsHandler(final int legendIdx) {
        return this.getLegendFeedDimensionsHandler();
    }
    
    /**
     * Returns a data context that contains all levels for legend title for "Legend" role.
     * @param legendIdx the legend index
     * @return DataContext object
     */
    public DataContext getLegendTitleDataContext(final int legendIdx) {
        return this.getLegendTitleDataContext();
    }
    
    /**
     * @param gi GraphicInstance
     * @return True for bubble legend chart.
     */
    public static boolean isBubbleLegend(final GraphicInstance gi) {
        final Object state = gi.getGraphic().getRegion(
            "root/legend").getPropertyValue("legend-mode");
        // The mode is compared without regard to case. A missing legend-mode is not a bubble
        // legend.
        return state != null && ((VisuState) state).getId().compareToIgnoreCase(
                "size-legend") == 0;
    }
    
    /**
     * Hook for subclasses to generate the legend box before the chart is laid out.
     */
    protected void generateLegendBox() {
    }

    /**
     * @return showParent_
     */
    public boolean showParent() {
        return showParent_;
    }

    /**
     * @return the retrieveMap
     */
    public boolean isRetrieveMap() {
        return retrieveMap_;
    }
    
    /**
     * @param retrieveMap the retrieveMap to set
     */
    public void retrieveMap(final boolean retrieveMap) {
        retrieveMap_ = retrieveMap;
    }
    /**
     * 
     * @return showData_
     */
    public boolean getShowData() {
        return showData_;
    }
    
    /**
     * 
     * @param showData the showData to set
     */
    public void setShowData(boolean showData) {
        showData_ = showData;
    }
}
