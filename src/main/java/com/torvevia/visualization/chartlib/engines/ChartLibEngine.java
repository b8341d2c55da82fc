package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.PieDataHandlerContainer;
import com.torvevia.visualization.chartlib.RadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

import java.util.ArrayList;

/**
 * Base class that handles common chart library Engine issues.
 */
public abstract class ChartLibEngine
{
    private static final ILogger LOG = LoggerManager.getLogger(ChartLibEngine.class);

    private GraphicInstance context_;
    private BaseChartAdapter baseChartAdapter_;
    private boolean retrieveMap_;
    private boolean isOverview_;
    private boolean retrieveInv_;

    // ----------------------------------------------------------------
    // -- constants for the different types of Charts.
    // ----------------------------------------------------------------
    static final String TREEMAP_TYPE = "businessgraphics/treemap";
    static final String HEATMAP_TYPE = "businessgraphics/heatmap";
    static final String PIE_TYPE = "businessgraphics/pie";
    static final String XY_TYPE = "businessgraphics/xy";
    static final String XYZ_TYPE = "businessgraphics/xyz";
    static final String SCATTER_TYPE = "businessgraphics/scatter";
    static final String SCATTER_MATRIX_TYPE = "businessgraphics/scatter_matrix";
    static final String RADAR_TYPE = "businessgraphics/radar";
    static final String BOXPLOT_TYPE = "businessgraphics/boxplot";
    static final String WATERFALL_TYPE = "businessgraphics/waterfall";
    static final String POLAR_TYPE = "businessgraphics/polar";
    static final String TAGCLOUD_TYPE = "businessgraphics/tagcloud";
    static final String HIERARCHY_TYPE = "businessgraphics/hierarchy";
    static final String GAUGE_TYPE = "businessgraphics/gauge";
    static final String TILE_TYPE = "businessgraphics/tile";
    static final String FUNNEL_TYPE = "businessgraphics/funnel";
    static final String SUNBURST_TYPE = "businessgraphics/sunburst";
    static final String TREE_TYPE = "datagraphics/tree";
    static final String DATA_TYPE = "datagraphics/data";

    protected ChartLibEngine(final GraphicInstance context, final boolean isOverview)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("ChartLibEngine()");
        }
        context_ = context;
        isOverview_ = isOverview;
    }

    public static ChartLibEngine createEngine(final GraphicInstance graphicInstance)
    {
        return createEngine(graphicInstance, false);
    }

    /**
     * Create an engine for the appropriate chart type.
     * @param graphicInstance
     * @return The engine.
     */
    public static ChartLibEngine createEngine(final GraphicInstance graphicInstance, boolean bOverview)
    {
        ChartLibEngine chartEngine = null;
        // The graphic id decides the engine type; an id not listed below throws
        // ChartLibGraphicEngineProviderException instead of returning null.
        String graphicId = graphicInstance.getGraphic().getGraphicDescription().getPublicGraphic().getGraphicId();

        if (TREEMAP_TYPE.equals(graphicId))
        {
            chartEngine = new TreeMapEngine(graphicInstance, bOverview);
        }
        else if (HEATMAP_TYPE.equals(graphicId))
        {
            chartEngine = new HeatMapEngine(graphicInstance, bOverview);
        }
        else if (PIE_TYPE.equals(graphicId))
        {
            // Pie, XY, scatter and radar each choose a multi-chart engine or a single-chart
            // engine, depending on the public graphic definition.
            if (PieDataHandlerContainer.isMultiPie(graphicInstance.getPublicGraphicDef()))
            {
                chartEngine = new MultiPieEngine(graphicInstance, bOverview);
            }
            else
            {
                chartEngine = new PieEngine(graphicInstance, bOverview);
            }
        }
        else if (XY_TYPE.equals(graphicId))
        {
            if (XYDataHandlerContainer.isMultiChart(graphicInstance.getPublicGraphicDef()))
            {
                chartEngine = new MultiXYEngine(graphicInstance, bOverview);
            }
            else
            {
                chartEngine = new XYEngine(graphicInstance, bOverview);
            }

        }
        else if (XYZ_TYPE.equals(graphicId))
        {
            chartEngine = new XYZEngine(graphicInstance, bOverview);
        }
        else if (SCATTER_TYPE.equals(graphicId))
        {
            if (ScatterDataHandlerContainer.isMultiScatter(graphicInstance.getPublicGraphicDef()))
            {
                chartEngine = new MultiScatterEngine(graphicInstance, bOverview);
            }
            else
            {
                chartEngine = new ScatterEngine(graphicInstance, bOverview);
            }
        }
        else if (TREE_TYPE.equals(graphicId))
        {
            // Tree, data and tile engines take no overview flag, so for these types bOverview is
            // ignored.
            chartEngine = new TreeEngine(graphicInstance);
        }
        else if (DATA_TYPE.equals(graphicId))
        {
            chartEngine = new DataEngine(graphicInstance);
        }
        else if (HIERARCHY_TYPE.equals(graphicId))
        {
            chartEngine = new HierarchyEngine(graphicInstance, bOverview);
        }
        else if (RADAR_TYPE.equals(graphicId))
        {
            if (RadarDataHandlerContainer.isMultiRadar(graphicInstance.getPublicGraphicDef()))
            {
                chartEngine = new MultiRadarEngine(graphicInstance, bOverview);
            }
            else
            {
                chartEngine = new RadarEngine(graphicInstance, bOverview);
            }
        }
        else if (BOXPLOT_TYPE.equals(graphicId))
        {
            chartEngine = new FloatingBoxEngine(graphicInstance, bOverview,
                    FloatingBoxEngine.FloatingBoxType.BOXPLOT);
        }
        else if (WATERFALL_TYPE.equals(graphicId))
        {
            chartEngine = new FloatingBoxEngine(graphicInstance, bOverview,
                    FloatingBoxEngine.FloatingBoxType.WATERFALL);
        }
        else if (POLAR_TYPE.equals(graphicId))
        {
            chartEngine = new PolarEngine(graphicInstance, bOverview);
        }
        else if (TAGCLOUD_TYPE.equals(graphicId))
        {
            chartEngine = new TagCloudLibEngine(graphicInstance, bOverview);
        }
        else if (SCATTER_MATRIX_TYPE.equals(graphicId))
        {
            chartEngine = new ScatterMatrixEngine(graphicInstance, bOverview);
        }
        else if (GAUGE_TYPE.equals(graphicId))
        {
            chartEngine = new GaugeEngine(graphicInstance, bOverview);
        }
        else if (TILE_TYPE.equals(graphicId))
        {
            chartEngine = new TileEngine(graphicInstance);
        }
        else if (FUNNEL_TYPE.equals(graphicId))
        {
            chartEngine = new FunnelEngine(graphicInstance, bOverview);
        }
        else if (SUNBURST_TYPE.equals(graphicId))
        {
            chartEngine = new SunburstEngine(graphicInstance, bOverview);
        }
        else
        {
            throw new ChartLibGraphicEngineProviderException("Unknown graphic type: " + graphicId);
        }
        return chartEngine;
    }

    /**
     * Top-level handler for building a chart.
     */
    private void buildChart()
    {
        // The adapter is replaced on each build, so calling process again discards the earlier
        // adapter and its layout.
        baseChartAdapter_ = createChart();
        if (baseChartAdapter_ == null)
        {
            // A null adapter leaves the engine unbuilt; process then makes a renderer with no
            // adapter, and getLegend and getLegendList return no legend.
            return;
        }

        // References for overlay mappings.
        baseChartAdapter_.retrieveMap(isMapRetrieved());

        // Add Title.
        if (showTitle() && !isOverview())
        {
            baseChartAdapter_.addTitle(context_.getGraphic().getRegion("root/title"));
        }

        if (!isOverview())
        {
            // Add Legend
            IRegion r = context_.getGraphic().getRegion("root/legend");
            if (r != null)
            {
                // The legend is added only when the graphic defines a "root/legend" region.
                baseChartAdapter_.addLegend(r);    
            }
        }

        // Set data.
        prepareChart();
    }

    /**
     * Process the chart.
     * @param retrieveMap Whether to retrieve a Map used for creating client side maps for areas on the chart.
     */
    public RenderEngine process(final boolean retrieveMap)
    {
        // The untyped overloads pass -1 as the output type; the typed flag tells the renderer to
        // ignore it.
        return process(false, -1, retrieveMap, false, false);
    }

    /**
     * Process the chart.
     * @param retrieveMap Whether to retrieve a Map used for creating client side maps for areas on the chart.
     * @param retrieveFeedingZones Whether to extract any feeding zones i.e. cuboid co-ordinates.
     * @param retrieveInvisible Whether to retrieve the layout of all components used in the chart, including
     *                          those whose visibility has been turned off in the settings.
     */
    public RenderEngine process(final boolean retrieveMap,
                                final boolean retrieveFeedingZones,
                                final boolean retrieveInvisible)
    {
        return process(false, -1, retrieveMap, retrieveFeedingZones, retrieveInvisible);
    }

    /**
     * Process the chart .
     * @param retrieveMap Whether to retrieve a Map used for creating client side maps for areas on the chart.
     */
    public RenderEngine process(final int outputType, final boolean retrieveMap)
    {
        return process(true, outputType, retrieveMap, false, false);
    }

    /**
     * Process the chart.
     * @param retrieveMap Whether to retrieve a Map used for creating client side maps for areas on the chart.
     * @param retrieveFeedingZones Whether to extract any feeding zones i.e. cuboid co-ordinates.
     * @param retrieveInvisible Whether to retrieve the layout of all components used in the chart, including
     *                          those whose visibility has been turned off in the settings.
     */
    public RenderEngine process(final int outputType, final boolean retrieveMap,
                                final boolean retrieveFeedingZones,
                                final boolean retrieveInvisible)
    {
        return process(true, outputType, retrieveMap, retrieveFeedingZones, retrieveInvisible);
    }

    /**
     * Process the chart.
     * @param typedRenderer Whether the created RenderEngine is typed.
     * @param outputType The output type of the renderer.
     * @param retrieveMap Whether to retrieve a Map used for creating client side maps for areas on the chart.
     * @param retrieveFeedingZones Whether to extract any feeding zones i.e. cuboid co-ordinates.
     * @param retrieveInvisible Whether to retrieve the layout of all components used in the chart, including
     *                          those whose visibility has been turned off in the settings.
     */
    private RenderEngine process(final boolean typedRenderer, final int outputType,
                                 final boolean retrieveMap,
                                 final boolean retrieveFeedingZones,
                                 final boolean retrieveInvisible)
    {
        // Flags are stored before buildChart, because the build and subclasses read them through
        // isMapRetrieved and isInvisibleRetrieved.
        retrieveMap_ = retrieveMap;
        retrieveInv_ = retrieveInvisible;

        // The map is created only when requested; layout and the renderer get null otherwise.
        VisuGraphicMap graphicMap = retrieveMap_ ? new VisuGraphicMap() : null;

        buildChart();

        if (baseChartAdapter_ != null)
        {
            // A missing margin property is treated as "none", which gives a margin of 0.
            String id = "none";
            if (context_.getGraphic().hasProperty("root", "General/margin"))
            {
                // Retrieve the margin option
                id = ((VisuState)context_.getGraphic().getPropertyValue("root", "General/margin")).getId();
            }

            // Set the value for the margin
            int margin;
            if (id.equals("none"))
            {
                margin = 0;
            }
            else if (id.equals("default"))
            {
                // -1 is the value passed to the adapter for the "default" margin, as opposed to 0
                // for none or an explicit pixel count.
                margin = -1;
            }
            else
            {
                // There is an explicit value for the margin
                margin = ((VisuInteger)context_.getGraphic().getPropertyValue("root", "General/margin/margin-value")).intValue();
            }
            baseChartAdapter_.setMargin(margin);

            // Feeding zones must be requested before layout, since they are read back from the
            // adapter after layout.
            baseChartAdapter_.retrieveFeedingZones(retrieveFeedingZones);
            baseChartAdapter_.layout(graphicMap, retrieveInv_);
        }

        // A renderer is returned even when no adapter was built, so callers always get a
        // RenderEngine.
        RenderEngine re = new ChartRenderer(typedRenderer, outputType, graphicMap, context_, baseChartAdapter_);
        if (retrieveFeedingZones && baseChartAdapter_ != null)
        {
            re.setFeedingZones(baseChartAdapter_.getFeedingZonesMap());
        }

        return re;
    }

    /**
     * Returns true if the Title is to be shown.
     * @return
     */
    private boolean showTitle()
    {
        // A title shows when any layout policy other than NEVER is set; a missing policy hides it.
        VisuState vs = context_.getGraphic().getRegionLayoutPolicy("root/title");
        return vs != null && !vs.equals(IRegion.LAYOUT_POLICY_NEVER);
    }

    /**
     * Interim method to initialise Engine and chart.
     */
    protected abstract BaseChartAdapter createChart();

    /**
     * Return the Data Handler Container
     */
    protected abstract DataHandlerContainer getDataHandlerContainer();

    /**
     * Return the baseChartAdapter.
     */
    BaseChartAdapter getBaseChartAdapter()
    {
        return baseChartAdapter_;
    }

    /**
     * Return the context.
     */
    protected GraphicInstance getGraphicInstance()
    {
        return context_;
    }

    /**
     * Return whether the Map should be retrieved.
     */
    protected boolean isMapRetrieved()
    {
        return retrieveMap_;
    }

    /**
     * Return whether non-visible regions should be retrieved.
     */
    protected boolean isInvisibleRetrieved()
    {
        return retrieveInv_;
    }

    /**
     * Returns true if a thumbnail chart is to be produced.
     */
    public boolean isOverview()
    {
        return isOverview_;
    }

    protected WindowSize defaultMinimumSize()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("entering defaultMinimumSize()");
        }
        checkDescriptorExistsForWindowing();
        IRegion rootSettings = getRootSettings();
        // Both dimensions are read from the root region and must be VisuInteger values, or the
        // cast fails.
        int width = ((VisuInteger)rootSettings.getPropertyValue("Dimensions/size/pxwidth")).intValue();
        int height = ((VisuInteger)rootSettings.getPropertyValue("Dimensions/size/pxheight")).intValue();

        // No window
        if ((width == 0) || (height == 0))
        {
            LOG.warn("Available size for window is 0!");
            // A zero width or height yields the -1 "no window" size with no dataset descriptor;
            // otherwise -3 sizes with the descriptor are returned, the same -3 values getNoWindow
            // uses.
            return new WindowSize(new int[] { WindowSize.UNKNOWN_WINDOW_SIZE, WindowSize.UNKNOWN_WINDOW_SIZE }, WindowSize.UNKNOWN_WINDOW_SIZE, null);
        }
        else
        {
            return new WindowSize(new int[] { WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE },
                    WindowSize.NO_WINDOW_SIZE, getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
        }
    }

    protected IRegion getRootSettings()
    {
        return getGraphicInstance().getGraphic().getRegion("root");
    }

    /**
     * Return the best size of the chart.
     */
    protected abstract WindowSize getDataWindowBestSize();

    /**
     * Return the best size of the chart.
     */
    protected abstract WindowSize getDataWindowBestSize(final int[] axesLimit);
    /**
     * Return the maximum window size for a chart.
     */
    protected abstract WindowSize getDataWindowMaximumSize();

    /**
     * Check that a {@link IDataDescriptor} exists for computing the required {@link Size}.
     * @throws ChartLibGraphicEngineProviderException if no descriptor was found.
     */
    protected final void checkDescriptorExistsForWindowing() throws ChartLibGraphicEngineProviderException
    {
        // Windowing calculations need the data descriptor, so they fail early here instead of
        // deeper inside.
        if (getGraphicInstance().getDataDescriptor() == null)
        {
            throw new ChartLibGraphicEngineProviderException("Cannot compute Size without meta data info.", null);
        }
    }

    /**
     * Set the data of the chart.
     */
    protected abstract void prepareChart();

    // ----------------------------------------------------------------
    // Legend
    // ----------------------------------------------------------------

    /**
     * Return the chart legend.
     */
    public Legend getLegend()
    {
        // The legend can be asked for before process; the chart is then built on demand, with map
        // retrieval off on a fresh engine.
        if (baseChartAdapter_ == null)
        {
            buildChart();
        }
        
        if (baseChartAdapter_ == null)
        {
            return null;
        }
        return baseChartAdapter_.getLegendBox().getLegend();
    }

    /**
     * Return the default implementation for legend item factory
     * @return
     */
    protected ILegendItemFactory getDefaultLegendItemFactory()
    {

        // The factory's items have labels and groups only; both generate methods return null, so
        // no symbol image is produced.
        return new ILegendItemFactory()
        {

            public LegendItem getNewItem(String label, int group)
            {
                return new LegendItem(label, group)
                {

                    public byte[] generate(int outputType)
                    {
                        return null;
                    }

                    public byte[] generate(int outputType, int symbolsize)
                    {
                        return null;
                    }

                };
            }

        };
    }

    /**
     * Return the best canvas size for the chart if shrunk to the viewport size.
     * Does not take scrolling into account. This method uses the specific implementation
     * given by {@link #getBestCanvasSizeHelper()}.
     * 
     * @param viewportWidth the viewport width in pixels to adjust.
     * @param viewportHeight the viewport height in pixels to adjust.
     * @return the new canvas size to render within the viewport.
     */
    final Size getBestCanvasSize(int viewportWidth, int viewportHeight)
    {
        // Subclasses change the result by overriding getBestCanvasSizeHelper, not this method,
        // which is final.
        return getBestCanvasSizeHelper().getBestCanvasSize(
            viewportWidth, viewportHeight);
    }

    /**
     * Return a helper than can compute the best canvas size for this chart if
     * adjusted to the viewport size. The default one assumes there is a single
     * chart. Override if necessary.
     * 
     * @return the helper to compute canvas sizes.
     */
    protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
    {
        return new SingleChartBestCanvasSizeHelper(getGraphicInstance());
    }

    /**
     * Return the list of chart legends.
     */
    public ArrayList<Legend> getLegendList()
    {
        if (baseChartAdapter_ == null)
        {
            buildChart();
        }

        ArrayList<Legend> legends = new ArrayList<Legend>();
        if (baseChartAdapter_ == null)
        {
            return legends;
        }
        // Null legend boxes are skipped, so the list can hold fewer than getLegendCount entries.
        int legendCount = baseChartAdapter_.getLegendCount();
        
        for (int i = 0; i < legendCount; i++)
        {
            LegendBox legend = baseChartAdapter_.getLegendBox(i);
            if (legend != null)
            {
                legends.add(legend.getLegend());    
            }
        }
        return legends;
    }
}
