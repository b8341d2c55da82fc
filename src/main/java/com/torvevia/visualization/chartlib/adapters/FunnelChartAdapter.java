/*
 * Adapts funnel, pyramid and cylindric charts to the shared chart framework. It reads root
 * settings into 3D, sorting, layout-ratio and data-label state, passes values, labels and
 * per-sector data contexts to a FunnelBodyLayout, and builds the legend from the sector-color
 * dimension. initChart and initDataValueSettings read the chart-wide properties. setDataZone then
 * fills the separator, wrap and size fields as a side effect before it hands data to the layout.
 * computeLongestLabelSize and the label format methods read those fields, so they depend on this
 * call order. Legend items and groups are generated once and cached for both legend getters.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.FunnelDataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiPieDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.funnel.FunnelBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.pie.PieBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.graphic.VisuValueType;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

public class FunnelChartAdapter extends BaseChartAdapter
{
    /**
     * Funnel ratios as fractions: slot 0 is neck width, slot 1 is top width and slot 2 is neck
     * height. getFunnelRatio overwrites them in place and returns this same array.
     */
    private double[] funnelsSizeRatio = { 0.2, 0.9, 0.2 };

    /**
     * Pyramid ratios; getFunnelRatio writes only slot 0, the base width, so the other slots stay
     * zero.
     */
    private double[] pyramidSizeRatio = { 0.8, 0, 0 };

    /**
     * Cylindric ratios: slot 0 is base width and slot 1 is top width, both overwritten by
     * getFunnelRatio.
     */
    private double[] cylindricSizeRatio = { 0.2, 0.8, 0 };

    /**
     * The index of the dataset that this chart represents.
     */
    private final int datasetIndex_;

    /**
     * The index of the measureHandler to use.
     */
    private final int measureHandlerIndex_;

    /**
     * Set from "General/3d" on each initChart call.
     */
    private boolean is3D_;

    /**
     * Depth from "General/3d/depth". initChart writes it only while 3D is on, so otherwise it
     * keeps its earlier value.
     */
    private int depth3D_;

    /** flag that is set to true if the legend has already been generated; lazy generation */
    private boolean legendHasAlreadyBeenGenerated_;

    /** generated LegendItems */
    private ArrayList<LegendItem> legendItems_;

    /** generated LegendGroups */
    private HashMap<Integer, LegendGroup> legendGroups_;

    /**
     * Three states: TRUE for increasing, FALSE for decreasing, null for no sorting.
     */
    private Boolean dataIncreasingSort_;

    // flag for show data automatic hiding
    private boolean sdvAutoHide;

    /*
     * Indicates whether show data puts label and value on a single line, separated by a space
     * instead of a line break.
     */
    private boolean isSingleLine_;

    /**
     * Either a space or a newline, chosen by the single-line setting in getValueSeparatorString.
     * It stays null until setDataZone runs.
     */
    private String sdvSeparator_;

    /**
     * Opening symbol put around the value or percent part of a label. It comes from settings or
     * defaults to STARTBRACKET.
     */
    private String sdvSeparatorStartSymbol_;

    /**
     * Closing symbol, matching sdvSeparatorStartSymbol_; it defaults to ENDBRACKET.
     */
    private String sdvSeparatorEndSymbol_;

    //Max size of the data labels
    private Size sdvSize_;

    // sdv overflow mode
    private int sdvWrapMode_;

    /**
     * Positioning id read in initDataValueSettings; it is null before that method runs.
     */
    private String sdvPositioning_;

    /**
     * Font, colors, border and margin of the data labels. computeLongestLabelSize and the style
     * getters read it, so initDataValueSettings must run before them.
     */
    private BaseChartAdapter.ShowDataBasicSettings sdv;

    /**
     * Returns the data-label settings, or null before initDataValueSettings.
     */
    public BaseChartAdapter.ShowDataBasicSettings getSdv() {
        return sdv;
    }

    /**
     * Returns the positioning state id from "DataLabels/showdata/positioning".
     */
    public String getSdvPositioning() {
        return sdvPositioning_;
    }

    public static final String DEFAULT_ERROR_CODE = "0";

    public static final char STARTFORMAT = '{';

    public static final char ENDFORMAT = '}';

    public static final char STARTBRACKET = '(';

    public static final char ENDBRACKET = ')';

    //Sector label format
    public static final String PERCENTLABEL = "percent";

    public static final String LABELLABEL = "label";

    public static final String VALUELABEL = "value";

    /**
     * The format constants join a keyword with the braces, so this one is "{percent}".
     * getLabelFormatString and the layout match labels against these exact strings.
     */
    public static final String PERCENTFORMAT = STARTFORMAT + PERCENTLABEL + ENDFORMAT;

    public static final String VALUEFORMAT = STARTFORMAT + VALUELABEL + ENDFORMAT;

    public static final String LABELFORMAT = STARTFORMAT + LABELLABEL + ENDFORMAT;

    /**
     * Compound token; getLabelFormatString(String, String) expands it into label and percent
     * parts.
     */
    public static final String LABELPERCENTFORMAT = STARTFORMAT + "labelpercent" + ENDFORMAT;

    public static final String VALUEANDPERCENTFORMAT = STARTFORMAT + "valuepercent" + ENDFORMAT;

    public static final String LABELVALUEFORMAT = STARTFORMAT + "labelvalue" + ENDFORMAT;

    /**
     * 
     * @param dhc
     * @param gi
     * @param createChart
     * @param measureHandlerIndex
     * @param datasetIndex
     * @param overview
     */
    public FunnelChartAdapter(DataHandlerContainer dhc, GraphicInstance gi, boolean createChart,
                              int measureHandlerIndex, int datasetIndex, boolean overview) {
        // An unfilteredChartIndex of -1 is passed to the full constructor.
        this(dhc, gi, createChart, measureHandlerIndex, datasetIndex, overview, -1);
    }

    /**
     * 
     * @param dhc
     * @param gi
     * @param createChart
     * @param measureHandlerIndex
     * @param datasetIndex
     * @param overview
     * @param unfilteredChartIndex
     */
    public FunnelChartAdapter(DataHandlerContainer dhc, GraphicInstance gi, boolean createChart,
                              int measureHandlerIndex, int datasetIndex, boolean overview,
                              int unfilteredChartIndex) {

        // The base class is built first, so getRootSettings is ready for the region resets below.
        super(gi, createChart, overview, unfilteredChartIndex);

        // Store DataHandlerContainer
        setDataHandlerContainer(dhc);

        // Both indexes are final, so a new adapter is needed to point at a different dataset or
        // measure handler.
        measureHandlerIndex_ = measureHandlerIndex;
        datasetIndex_ = datasetIndex;

        // These collections are empty here and are filled in a single pass by generateLegend the
        // first time either legend getter runs.
        legendItems_ = new ArrayList<LegendItem>();
        legendGroups_ = new HashMap<Integer, LegendGroup>();

        // A zero size is kept until getValueSeparatorString finds multi-line or wrapped labels.
        sdvSize_ = Size.ZERO_SIZE;
        sdvWrapMode_ = 0;

        // init region coordinates
        getRootSettings().getRegion("root/plotarea").resetRegionCoordinates();

        // reset the title coordinates as well, unless the base chart is multi
        if(!isBaseChartMulti() && getRootSettings().getRegion("root/plotarea/title")!=null)
            getRootSettings().getRegion("root/plotarea/title").resetRegionCoordinates();
    }

    /**
     * 
     * FunnelChartAdapter Constructor.
     * 
     * @param gi
     * @param createChart
     * @param measureHandlerIndex
     * @param datasetIndex
     */
    public FunnelChartAdapter(GraphicInstance gi, boolean createChart, int measureHandlerIndex,
                              int datasetIndex) {
        // No DataHandlerContainer is stored. Any method that casts it, such as the legend getters
        // or setDataZone, needs one set later through setDataHandlerContainer.
        this(null, gi, createChart, measureHandlerIndex, datasetIndex, false);
    }

    /**
     * Returns the legend items, generating the legend on first use.
     */
    protected ArrayList<LegendItem> getLegendItems() {
        // generateLegend fills both legendItems_ and legendGroups_ at once, so both getters share
        // this flag. Whichever runs first fills the other's collection too. The container must be
        // a FunnelDataHandlerContainer.
        if (!legendHasAlreadyBeenGenerated_) {
            generateLegend(this, (FunnelDataHandlerContainer)getDataHandlerContainer(),
                           isLegendHierachical(), legendItems_, legendGroups_, getGraphicInstance());
            legendHasAlreadyBeenGenerated_ = true;
        }
        return legendItems_;
    }

    /**
     * Returns the legend groups, generating the legend on first use.
     */
    protected HashMap<Integer, LegendGroup> getLegendGroups() {
        // Same lazy path as getLegendItems; calling both triggers only one generation.
        if (!legendHasAlreadyBeenGenerated_) {
            generateLegend(this, (FunnelDataHandlerContainer)getDataHandlerContainer(),
                           isLegendHierachical(), legendItems_, legendGroups_, getGraphicInstance());
            legendHasAlreadyBeenGenerated_ = true;
        }
        return legendGroups_;
    }

    @Override
    protected ChartElement createBodyLayout() {
        return new FunnelBodyLayout(this);
    }

    /**
     * For simple charts, sector colors set by the user on group regions are kept when the data is
     * unchanged. A lastDataHashcode of -1 counts as unchanged. If the hash differs, all dynamic
     * regions are removed instead.
     */
    public void initChart(boolean isSimpleChart) {
        if (isSimpleChart) {
            int hc = getGraphicInstance().lastDataHashcode();
            if (hc == -1 || hc == getGraphicInstance().currentDataHashcode()) {
                RegionDef rd = getRootSettings().getRegionDef().getRegion("root/plotarea/group");
                IRegion[] regions = getRootSettings().getRegion("root/plotarea").getRegions();
                // Keeps group regions with an index above zero. For example, regions with indexes
                // 0, 1 and 2 yield the two regions 1 and 2.
                ArrayList<IRegion> dreg = new ArrayList<IRegion>(regions.length);
                for (int i = 0; i < regions.length; i++) {
                    if (!regions[i].getRegionDef().getId().equals(rd.getId()))
                        continue;
                    // Group 0 is the group that holds all sectors of a simple chart, so only group
                    // regions with an index above zero are collected.
                    if (regions[i].getIndex() > 0)
                        dreg.add(regions[i]);
                }
                // The kept regions are copied back into the front of regions. The loop below reads
                // only the first dreg.size() slots.
                dreg.toArray(regions);
                int l = dreg.size();
                HashMap<Integer, VisuColor> sectorColors = new HashMap<Integer, VisuColor>();
                for (int i = 0; i < l; i++) {
                    VisuColor color = (VisuColor)regions[i].getPropertyValue("color");
                    // Only colors with a non-default value type are collected, keyed by region
                    // index.
                    if (color.getValueType() != VisuValueType.DEFAULT)
                        sectorColors.put(regions[i].getIndex(), color);
                }

                // The body layout gets colors only when at least one was found.
                if (sectorColors.size() > 0)
                    ((PieBodyLayout)getBodyLayout()).setSectorColors(sectorColors);
            } else
                getRootSettings().removeAllDynamicRegions();
        }

        // is3D_ is refreshed on every call. depth3D_ is read only when 3D is on.
        is3D_ = ((VisuBool)getRootSettings().getPropertyValue("General/3d")).equals(VisuBool.TRUE);
        if (is3D_)
            depth3D_ = ((VisuInteger)getRootSettings().getPropertyValue("General/3d/depth"))
                            .intValue();

        VisuState sortingState = (VisuState)getRootSettings()
                        .getPropertyValue("General/data_sorting");
        // An id other than the three listed leaves dataIncreasingSort_ at its previous value.
        if ("none".equals(sortingState.getId()))
            dataIncreasingSort_ = null;
        else if ("increasing".equals(sortingState.getId())) {
            dataIncreasingSort_ = true;
        } else if ("decreasing".equals(sortingState.getId())) {
            dataIncreasingSort_ = false;
        }
    }

    /**
     * return a LegendBox that embeds the legend information of this chart. It takes into account if
     * the legend is horizontal or vertical.
     * 
     * @param horiz if <code>true</code> the legend is horizontal, if <code>false</code> it is
     *        vertical.
     * @return a LegendBox.
     */
    @Override
    public LegendBox getLegendBox(boolean horiz) {
        return getLegendBox(horiz, getLegendItems(), getLegendGroups());
    }

    /**
     * @return the size ratios of the current funnel layout
     */
    public double[] getFunnelRatio() {
        // Each branch overwrites its ratio array with percent settings divided by 100 and returns
        // that shared array, so callers see later changes. For example, neckWidth 20,
        // funnelTopWidth 90 and neckHeight 20 give {0.2, 0.9, 0.2}. Any layout id other than
        // funnel or pyramid takes the cylindric branch.
        VisuState layout = (VisuState)getRootPropertyValue("General/funnel_layout");
        if (layout.getId().equals("funnel")) {
            VisuInteger neckWidth = (VisuInteger)getRootPropertyValue("General/funnel_layout/neckWidth");
            VisuInteger neckheight = (VisuInteger)getRootPropertyValue("General/funnel_layout/neckHeight");
            VisuInteger topWidth = (VisuInteger)getRootPropertyValue("General/funnel_layout/funnelTopWidth");
            funnelsSizeRatio[0] = neckWidth.intValue() / 100.0;
            funnelsSizeRatio[1] = topWidth.intValue() / 100.0;
            funnelsSizeRatio[2] = neckheight.intValue() / 100.0;
            return funnelsSizeRatio;
        } else if (layout.getId().equals("pyramid")) {
            VisuInteger baseWidth = (VisuInteger)getRootPropertyValue("General/funnel_layout/pyramidBaseWidth");
            pyramidSizeRatio[0] = baseWidth.intValue() / 100.0;
            return pyramidSizeRatio;
        } else {
            VisuInteger baseWidth = (VisuInteger)getRootPropertyValue("General/funnel_layout/baseWidth");
            VisuInteger topWidth = (VisuInteger)getRootPropertyValue("General/funnel_layout/topWidth");
            cylindricSizeRatio[0] = baseWidth.intValue() / 100.0;
            cylindricSizeRatio[1] = topWidth.intValue() / 100.0;
            return cylindricSizeRatio;

        }
    }

    /**
     * Show data is turned on only when the property is set and this is not an overview chart.
     */
    public void initDataValueSettings() {
        boolean isSLVisible = showDataValues();
        setShowData(!isOverview() && isSLVisible);

        // initialize basic properties (overflow, sdv...)
        sdvPositioning_ = "outside";
        sdvAutoHide = ((VisuBool)getRootPropertyValue("DataLabels/showdata/autohide")).booleanValue();
        sdvPositioning_ = ((VisuState)getRootPropertyValue("DataLabels/showdata/positioning")).getId();

        // The basic settings are read after the flags above, and computeLongestLabelSize relies on
        // them.
        sdv = initShowDataBasicSettings(getRootSettings());
    }

    /**
     * 
     * @return a sample percent value formatted with the percent formatter
     */
    private String getValueString() {
        // One third is formatted with the layout's percent formatter and used as a sample of
        // percent-label width.
        double value = 1 / 3.0;
        NumericFormatterAdapter percentFormatter = ((FunnelBodyLayout)getBodyLayout())
                        .getPercentFormatter();
        return percentFormatter.format(value);
    }

    /**
     * Treats both null and "" as empty, so labels of either kind drop the label part.
     */
    private static boolean isEmpty(String str) {
        return null == str || 0 == str.length();
    }

    /**
     * Measures the widest data label as a text box, adding 4 to the width and 2 to the height. The
     * size stays 0 by 0 when there is no label font, or when show data is off and the graphic
     * instance has no style map. Multi-line labels always use wrap mode 1 here. Single-line labels
     * use sdvWrapMode_.
     */
    public Size computeLongestLabelSize() {
        // prepares the result size
        Size s = new Size(0.0, 0.0);
        // prepares reusable objects
        FormattedText formattedText = null;
        TextBoxElement texBoxElement = null;
        if (sdv.labelFont_ != null && (showDataValues() || getGraphicInstance().hasVisuStyleMap())) {
            String longestLabel = getLongestLabel();
            formattedText = TextUtilities.getFormattedText(longestLabel, sdv.labelFont_, 0,
                                                           sdvSize_, isSingleLine_ ? sdvWrapMode_
                                                                           : 1, 4,
                                                           getGraphicInstance());
            texBoxElement = new TextBoxElement(this, formattedText, 18);
            texBoxElement.styleSetup(getBgColor(), sdv.edgeColor_, sdv.border_, sdv.margin_);
            s.setWidth(texBoxElement.getTextWidth() + 4.0);
            s.setHeight(texBoxElement.getTextHeight() + 2.0);
        }
        return s;
    }

    /**
     * @return the longest data label for the current data type
     */
    private String getLongestLabel() {
        String dataType = getDataType();
        FunnelBodyLayout funnelBody = ((FunnelBodyLayout)getBodyLayout());
        String longestLabel;

        // Builds a sample string from the longest parts. For example, label_value with label
        // "North", value "1,200" and a space separator gives "North (1,200)". An empty label gives
        // "(1,200)". Brackets here are always the fixed characters, not the configured symbols.
        if (VALUELABEL.equals(dataType)) {
            longestLabel = funnelBody.getLongestFormattedValue();
        } else if (LABELLABEL.equals(dataType)) {
            longestLabel = funnelBody.getLongestSectorLabel();
        } else if ("label_value".equals(dataType)) {
            String label = funnelBody.getLongestSectorLabel();

            longestLabel = isEmpty(label) ? STARTBRACKET + funnelBody.getLongestFormattedValue()
                            + ENDBRACKET : label + sdvSeparator_ + STARTBRACKET
                                            + funnelBody.getLongestFormattedValue() + ENDBRACKET;

        } else if ("label_percent".equals(dataType)) {
            String label = funnelBody.getLongestSectorLabel();
            longestLabel = isEmpty(label) ? STARTBRACKET + getValueString() + ENDBRACKET
                            : label + sdvSeparator_ + STARTBRACKET + getValueString() + ENDBRACKET;
        } else if ("value_percent".equals(dataType)) {
            longestLabel = funnelBody.getLongestFormattedValue();
            longestLabel += sdvSeparator_ + STARTBRACKET + getValueString() + ENDBRACKET;
        } else
        //percent or the fall back.
        {
            // A null or unknown data type falls back to the percent sample.
            longestLabel = getValueString();
        }
        return longestLabel;
    }

    /**
     * A missing property counts as off.
     */
    private boolean showDataValues() {
        boolean showData = getRootPropertyValue("DataLabels/showdata") != null
                           && ((VisuBool)getRootPropertyValue("DataLabels/showdata")).booleanValue();
        return showData;
    }

    /**
     * 
     * @param lif
     * @param pDHC
     * @param isLegendHierarchical
     * @param legendItems
     * @param legendGroups
     * @param gi
     */
    public static void generateLegend(ILegendItemFactory lif, FunnelDataHandlerContainer pDHC,
                                      boolean isLegendHierarchical,
                                      ArrayList<LegendItem> legendItems,
                                      HashMap<Integer, LegendGroup> legendGroups, GraphicInstance gi) {
        // prepare the legend (groups and items) with the sector color data
        FeedDimensionsHandler labelsHandler = pDHC.getSectorColorFeedDimensionsHandler();
        // Item and group structure comes from the sector-color dimension handler. Items are then
        // rewritten below.
        labelsHandler.getLegendInfos(-1, lif, legendItems, legendGroups, true);

        // override label if we are not in hierarchical mode
        if (!isLegendHierarchical) {
            // In flat mode each item i takes labels[i], leaves its group, and, if the style
            // manager has a color for that label and index, takes that color. labels must have at
            // least as many entries as there are items.
            String[] labels = labelsHandler.getLabels();
            DataStyleManager style = gi.getStyleManager(labelsHandler.getDataContainer());
            for (int i = 0; i < legendItems.size(); i++)
            {
                LegendItem legendItem = legendItems.get(i);
                legendItem.setLabel(labels[i]);
                legendItem.setNoGroupId();
                if (style != null) {
                    VisuColor col = style.getColor(legendItem.getLabel(), i);

                    if (col != null) {
                        legendItem.setColor(col);
                    }
                }
            }

        }

        // the mvc for all the items of the legend
        MeasureValuesContext[] mvc = null;

        //initialize mvc only if only one MeasureValues is present.
        DataContainer[] list = pDHC.getDataHolder().getDataDescriptor().getDataContainerList();
        int mc = 0;
        // Counting stops at 2, since only the case of exactly one MeasureValues matters below.
        for (int i = 0; mc < 2 && i < list.length; i++)
            if (list[i] instanceof MeasureValues)
                mc++;

        // With a single measure, every legend item gets the same one-entry measure context,
        // holding NoValue for the first measure of the first value group.
        if (mc == 1) {
            MeasureValues mv = pDHC.getDataHolder()
                            .getDataDescriptor().getDatasetDescriptor().getValueGroups().get(0)
                            .getMeasureValues().get(0);
            mvc = new MeasureValuesContext[1];
            mvc[0] = new MeasureValuesContext(DoubleValueData.NoValue, mv, null);
        }

        for (int i = 0; i < legendItems.size(); i++) {
            LegendItem legendItem = legendItems.get(i);
            // nextDataFiltersForLegend is called once per item in item order, so the i-th item
            // gets the i-th filter set the container hands out.
            DataContext dc = pDHC.nextDataFiltersForLegend();
            if (mvc != null) {
                // The measure part is replaced while the dimension labels and axis indexes of the
                // filter set are kept.
                dc = new DataContext(mvc, dc.getDimensionLabelsContexts(), dc.getAxisIndexes());
            }
            legendItem.setContext(dc);
        }
    }

    /**
     * 
     * @param mpDHC
     * @param retrieveInvisible
     */
    public void setDataZone(MultiPieDataHandlerContainer mpDHC, boolean retrieveInvisible) {
        // get all the data for a specific dataset:

        FunnelDataHandlerContainer pDHC = (FunnelDataHandlerContainer)getDataHandlerContainer();

        FeedMeasuresHandler measuresSectorHandler = pDHC.getSectorSizeFeedMeasuresHandler();

        FeedDimensionsHandler labelsHandler = pDHC.getSectorColorFeedDimensionsHandler();

        FunnelBodyLayout funnelBodyLayout = (FunnelBodyLayout)getBodyLayout();

        // These three calls are run for their side effects. They fill the wrap mode, label size,
        // separator and bracket symbols that label formatting and sizing read later.
        getValueSeparatorString();
        getSeparatorStartSymbolString();
        getSeparatorEndSymbolString();

        String[] labels = labelsHandler.getLabels();
        // Only the dataset at datasetIndex_ is passed to the layout.
        double[] data = measuresSectorHandler.getIterator().getDataSet(datasetIndex_).getData();

        //get the datacontect of each sector
        DataContext[] contexts = new DataContext[data.length];
        // Slots holding NoValue get a null context unless retrieveInvisible is true.
        // nextDataFilters advances only for filled slots. For example, data {5, NoValue, 3}
        // without invisible retrieval fills contexts 0 and 2 from the first two filter sets.
        for (int i = 0; i < data.length; i++) {
            if (retrieveInvisible || data[i] != DoubleValueData.NoValue) {
                contexts[i] = pDHC.nextDataFilters(retrieveInvisible);

            }
        }
        // The style managers for the label and measure containers go with the data so the layout
        // can apply data-driven styles.
        funnelBodyLayout.setData(data, labels, contexts, getGraphicInstance()
                        .getStyleManager(labelsHandler.getDataContainer()), getGraphicInstance()
                        .getStyleManager(measuresSectorHandler.getDataContainer()));
    }

    /**
     * @param data
     * @param dc
     * @param rootDef
     * @param groupDef
     * @param sectorDef
     */
    public void setData(double[] data, DataContext[] dc, String rootDef, String groupDef,
                        String sectorDef)

    {

        // The region definition ids are set before the data so the new sectors use them. Labels
        // and style managers are passed as null.
        PieBodyLayout pc = (PieBodyLayout)getBodyLayout();
        pc.setNewRegionDefs(rootDef, groupDef, sectorDef);
        pc.setData(data, null, dc, null, null);

    }

    public double getDepth3D() {
        // Scales the depth by 72 over the DPI. For example, depth 30 at 96 DPI gives 22.5.
        return (double)depth3D_ * 72.0 / (double)getDPI();
    }

    public boolean is3D() {
        return is3D_;
    }

    public IChartElement getFunnelChartElement() {
        return getBodyLayout();
    }

    private String getValueSeparatorString() {
        // Once the text policy is "wrap", sdvWrapMode_ becomes 1. Nothing here sets it back to 0.
        VisuState state = (VisuState)getRootPropertyValue("DataLabels/showdata/textpolicy");
        if (state.getId().equals("wrap")) {
            sdvWrapMode_ = 1;
        }
        VisuBool singleLine = (VisuBool)getRootSettings()
                        .getPropertyValue("DataLabels/showdata/datatype/singleLineLayout");
        // When the single-line property is missing, the previous isSingleLine_ value is kept.
        if (singleLine != null)
            isSingleLine_ = singleLine.booleanValue();
        if (isSingleLine_) {
            sdvSeparator_ = " ";
        } else {
            sdvSeparator_ = "\n";
        }
        // Multi-line or wrapped labels may use the full chart size. Otherwise sdvSize_ keeps its
        // earlier value, which is zero from the constructor.
        if (!isSingleLine_ || sdvWrapMode_ == 1) {
            sdvSize_ = new Size(getWidth(), getHeight());
        }
        return sdvSeparator_;
    }

    private String getSeparatorStartSymbolString() {
        VisuString separatorStartSymbol = (VisuString)getRootSettings()
                        .getPropertyValue("DataLabels/showdata/datatype/separatorStartSymbol");
        // A missing property falls back to the opening bracket character.
        if (separatorStartSymbol != null)
            sdvSeparatorStartSymbol_ = separatorStartSymbol.toString();
        else
            sdvSeparatorStartSymbol_ = Character.toString(STARTBRACKET);

        return sdvSeparatorStartSymbol_;
    }

    private String getSeparatorEndSymbolString() {
        VisuString separatorEndSymbol = (VisuString)getRootSettings()
                        .getPropertyValue("DataLabels/showdata/datatype/separatorEndSymbol");
        // A missing property falls back to the closing bracket character.
        if (separatorEndSymbol != null)
            sdvSeparatorEndSymbol_ = separatorEndSymbol.toString();
        else
            sdvSeparatorEndSymbol_ = Character.toString(ENDBRACKET);
        return sdvSeparatorEndSymbol_;
    }

    /**
     * replacing oldtypewithnewtype
     * 
     * @param oldLabelFormatString
     * @param label
     * @return
     */

    public String getLabelFormatString(String oldLabelFormatString, String label) {
        // Expands a compound token into basic tokens with the current separator and symbols, so
        // setDataZone must have filled them first. For example, LABELPERCENTFORMAT with label "A",
        // separator "\n" and symbols "(" and ")" gives "{label}\n({percent})". An empty label
        // gives "({percent})".
        String formatString;
        if (oldLabelFormatString.equals(LABELPERCENTFORMAT)) {
            if (isEmpty(label)) {
                formatString = sdvSeparatorStartSymbol_ + PERCENTFORMAT + sdvSeparatorEndSymbol_;
            } else {
                formatString = LABELFORMAT + sdvSeparator_ + sdvSeparatorStartSymbol_
                               + PERCENTFORMAT + sdvSeparatorEndSymbol_;
            }
        }

        else if (oldLabelFormatString.equals(LABELVALUEFORMAT)) {
            if (isEmpty(label)) {
                formatString = sdvSeparatorStartSymbol_ + VALUEFORMAT + sdvSeparatorEndSymbol_;
            } else {
                formatString = LABELFORMAT + sdvSeparator_ + sdvSeparatorStartSymbol_ + VALUEFORMAT
                               + sdvSeparatorEndSymbol_;
            }

        } else if (oldLabelFormatString.equals(VALUEANDPERCENTFORMAT)) {
            // For value_percent the label is not used, so an empty label gives the same format.
            formatString = VALUEFORMAT + sdvSeparator_ + sdvSeparatorStartSymbol_
                           + PERCENTFORMAT + sdvSeparatorEndSymbol_;
        } else {
            // Basic tokens and unknown strings pass through unchanged.
            formatString = oldLabelFormatString;
        }

        return formatString;
    }

    public String getLabelFormatString() {
        String formatString;
        String id = getDataType();

        // set label value
        if (PERCENTLABEL.equals(id) || "default".equals(id)) {
            formatString = PERCENTFORMAT;
        } else if (VALUELABEL.equals(id)) {
            formatString = VALUEFORMAT;
        } else if (LABELLABEL.equals(id)) {
            formatString = LABELFORMAT;
        } else if ("label_value".equals(id)) {
            formatString = LABELVALUEFORMAT;
        } else if ("label_percent".equals(id)) {
            formatString = LABELPERCENTFORMAT;
        } else if ("value_percent".equals(id)) {
            formatString = VALUEANDPERCENTFORMAT;
        } else
        //percent or the fall back.
        {
            formatString = PERCENTFORMAT;
        }
        return formatString;
    }

    /**
     * returns the type of data of the datalabels as a String
     * 
     * @return String
     */
    private String getDataType() {
        VisuState dataType = (VisuState)getRootSettings()
                        .getPropertyValue("DataLabels/showdata/datatype");
        // Returns null when the datatype property is absent, and callers treat null as percent.
        String id = (dataType == null) ? null : dataType.getId();
        return id;
    }

    public int getSDVWrapMode() {
        return sdvWrapMode_;
    }

    public Size getSDVSize() {
        return sdvSize_;
    }

    public boolean getLabelAutoHide() {
        return sdvAutoHide;
    }

    public int getDatasetIndex() {
        return datasetIndex_;
    }

    public int getMeasureHandlerIndex() {
        return measureHandlerIndex_;
    }

    @Override
    protected void createFeedingZones(FeedingZonesMap feedingZonesMap) {
        // Registers one legend feeding zone keyed by the sector-color feed name.
        addLegendFeedingZone(feedingZonesMap, "FunnelSectorColor");
    }

    @Override
    protected void changeLegendVisibilityDependingOnFeeding() {
        // The legend is forced to always show when the feeder uses fake data containers. Otherwise
        // the base policy is left as it is.
        if (getGraphicInstance().getFeeder().hasFakeDataContainers()) {
            chartLayout_.setLegendVisible(IRegion.LAYOUT_POLICY_ALWAYS);
        }
    }

    /**
     * Each of these style getters reads sdv, so initDataValueSettings must have run.
     */
    public VisuColor getBgColor() {
        return sdv.bgColor_;
    }

    public VisuColor getEdgeColor() {
        return sdv.edgeColor_;
    }

    public int getBorder() {
        return sdv.border_;
    }

    public int getLabelMargin() {
        return sdv.margin_;
    }

    public boolean isSimple3D() {
        // depth3D_ is written only while 3D is on. So this is true when an earlier initChart
        // stored a positive depth and a later one found 3D off.
        return (depth3D_ > 0 && !is3D_);
    }

    /**
     * Returns the isSingleLine_.
     * 
     * @return boolean
     */
    public boolean isSingleLine() {
        return isSingleLine_;
    }

    /**
     * Returns the dataIncreasingSort_. if it equals true, indicates that sorting is increasing if
     * it equals false, indicates that sorting is decreasing if it doesn't equal neither true nor
     * false, indicates that sorting is none here it equals null
     * 
     * @return Boolean
     */
    public Boolean getDataIncreasingSort() {
        // The value comes from initChart and is null when sorting is none or initChart has not
        // run.
        return dataIncreasingSort_;
    }

}
