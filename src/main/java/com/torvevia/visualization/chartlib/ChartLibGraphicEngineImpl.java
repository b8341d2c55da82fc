package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.formatting.IUidBasedFormatFactory;
import com.torvevia.visualization.formatting.defaultimpl.SimpleFormatFactory;
import com.torvevia.visualization.graphic.FilterManager;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyFilter;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.util.ResourceResolver;
import com.torvevia.visualization.window.WindowSize;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Graphic engine for the "businessgraphics" provider. Each call creates a new ChartLibEngine for
 * the given instance.
 */
public class ChartLibGraphicEngineImpl extends GraphicEngine {

    public static final String PROVIDER_ID = "businessgraphics";

    public static final String DEFAULT_PROVIDER_FFID = "CvomSimpleFormatFactory";

    public static final String MSG_RESOURCES_BASENAME = "com.torvevia.visualization.chartlib.exceptions.generated.VisuGeneratedMessages";

    private static final String LAYOUT_TEMPLATE_FILENAME = "com/torvevia/visualization/chartlib/resources/tplLayoutInfo.xml";

    /**
     * Loaded once at class initialisation. If the template resource cannot be read or filtered,
     * the class fails to initialise.
     */
    private static final PropertyFilter LAYOUTINFOFILTER = FilterManager
            .read(
                    ResourceResolver.getURL(LAYOUT_TEMPLATE_FILENAME))
            .getFilter("LayoutInfo");


    /**
     * The single declared format factory. The list is immutable and is shared by all callers.
     */
    private static final List<IUidBasedFormatFactory> FORMAT_FACTORIES = Collections.<IUidBasedFormatFactory>singletonList(new SimpleFormatFactory());

    private static final String LAYOUTINFO_PROP_ID = "layoutInfo";

    private static final String LAYOUTINFO_HEIGHT_MODE_PROP_ID = "layoutInfo/height/mode";

    private static final String LAYOUTINFO_WIDTH_MODE_PROP_ID = "layoutInfo/width/mode";

    private static final String HORIZONTALORIENTATION_PROP_ID = "General/horizontalOrientation";

    /**
     * @param context
     *            a graphic instance
     * @param retrieveMap
     *            set to true to get map information
     * @param isOverview
     * @return the rendering engine
     */
    public RenderEngine process(GraphicInstance context, boolean retrieveMap, boolean isOverview)
    {
        // Passing true selects the untyped engine path. The output type 0 is then not used.
        return process(true, context, 0, retrieveMap, isOverview, false);
    }

    /**
     * @param context
     *            a graphic instance
     * @param retrieveMap
     *            set to true to get map information
     * @param isOverview
     * @param retrieveInvisible
     * @return the rendering engine
     */
    public RenderEngine process(GraphicInstance context, boolean retrieveMap, boolean isOverview,
            boolean retrieveInvisible)
    {
        return process(true, context, 0, retrieveMap, isOverview, retrieveInvisible);
    }

    /**
     * @param context
     *            a graphic instance
     * @param outputType
     *            the output type
     * @param retrieveMap
     *            set to true to get map information
     * @param isOverview
     * @return the rendering engine
     */
    public RenderEngine process(GraphicInstance context, int outputType, boolean retrieveMap,
            boolean isOverview)
    {
        return process(context, outputType, retrieveMap, isOverview, false);
    }

    /**
     * @param context
     *            a graphic instance
     * @param outputType
     *            the output type
     * @param retrieveMap
     *            set to true to get map information
     * @param isOverview
     * @param retrieveInvisible
     * @return the rendering engine
     */
    public RenderEngine process(GraphicInstance context, int outputType, boolean retrieveMap,
            boolean isOverview, boolean retrieveInvisible)
    {
        return process(false, context, outputType, retrieveMap, isOverview, retrieveInvisible);
    }

    /**
     * Rendering runs before the legend is fetched, so the engine's getLegend() or getLegendList()
     * reuses the chart built by process() instead of building another.
     */
    private RenderEngine process(boolean noOutputType, GraphicInstance context, int outputType,
            boolean retrieveMap, boolean isOverview, boolean retrieveInvisible)
    {
        ChartLibEngine engine = createEngine(context, isOverview);
        RenderEngine re = getRenderEngine(noOutputType, engine, outputType, retrieveMap,
                retrieveFeedingZones(), retrieveInvisible);
        // Legend data is only stored on the context when the graphic has a legend region.
        if (context.getGraphic().hasRegion("root/legend"))
        {
            IRegion legendRegion = context.getRegion("root/legend");
            if (legendRegion != null)
            {
                VisuObject propertyValue = legendRegion.getPropertyValue("legend-mode");
                if (propertyValue != null)
                {
                    // In "color-size-legend" mode (case-insensitive), the whole legend list is
                    // stored and the single legend is not set.
                    String mode = ((VisuState) legendRegion.getPropertyValue("legend-mode")).getId();
                    if (mode.compareToIgnoreCase("color-size-legend") == 0)
                    {
                        context.setLegendList(engine.getLegendList());
                        return re;
                    }
                }
            }
            // Also reached when the region is null or has no legend-mode value.
            context.setLegend(engine.getLegend());
        }
        return re;
    }

    protected ChartLibEngine createEngine(GraphicInstance context, boolean isOverview)
    {
        return ChartLibEngine.createEngine(context, isOverview);
    }

    private RenderEngine getRenderEngine(boolean noOutputType, ChartLibEngine engine,
            int outputType, boolean retrieveMap, boolean retrieveFeedingZones,
            boolean retrieveInvisible)
    {
        RenderEngine re;
        if (noOutputType)
        {
            re = engine.process(retrieveMap, retrieveFeedingZones, retrieveInvisible);
        }
        else
        {
            re = engine
                    .process(outputType, retrieveMap, retrieveFeedingZones, retrieveInvisible);
        }
        return re;
    }

    public Legend getLegend(GraphicInstance context)
    {
        // The second getLegend() call reuses the chart built by the first, so both return legends
        // from the same chart.
        ChartLibEngine engine = createEngine(context, false);
        context.setLegend(engine.getLegend());
        return engine.getLegend();
    }

    /**
     * @param instance
     *            an instance of graphic dependent on logical data
     * @return the best size in order that the view settings can show all
     *         appropriate data
     */
    public WindowSize getDataWindowBestSize(GraphicInstance instance)
    {
        ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
        return engine.getDataWindowBestSize();
    }

    /**
     * do nothing
     * 
     * @see com.torvevia.visualization.graphicengine.GraphicEngine#initSettingsDependency(com.torvevia.visualization.GraphicInstance)
     */
    public void initSettingsDependency(GraphicInstance instance)
    {
        // we do nothing.
    }

    /**
     * @param instance
     *            an instance of graphic dependent on logical data
     * @return the best size in order that the view and data settings can show
     *         all appropriate data
     */
    public WindowSize getDataWindowMaximumSize(GraphicInstance instance)
    {
        ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
        return engine.getDataWindowMaximumSize();
    }

    /**
     * @param instance
     *            an instance of graphic dependent on logical data
     * @param axesLimit
     *            the number of points you want to handle on each axis
     * @return the best size knowing the limit of points on each axis in order
     *         that the view settings can show all appropriate data
     */
    public WindowSize getDataWindowBestSize(GraphicInstance instance, int[] axesLimit)
    {
        ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
        return engine.getDataWindowBestSize(axesLimit);
    }

    /**
     * @return an empty WindowSize
     * @see com.torvevia.visualization.graphicengine.GraphicEngine#getNoWindow()
     */
    protected WindowSize getNoWindow()
    {
        // Uses the same -3 marker values that ChartLibEngine.defaultMinimumSize() returns when a
        // size is available.
        int defaultSize[] = new int[] {-3, -3};
        return new WindowSize(defaultSize, WindowSize.NO_WINDOW_SIZE, null);
    }

    /**
     * Finds the region through its public definition id. Nothing changes when either the
     * definition or the region is missing, or the region has no layoutInfo property. isHorizontal
     * true gives the width mode and false the height mode.
     */
    private void setRegionLayoutInfoValue(IGraphic graphic, String regiondefID,
            boolean isHorizontal, final String value)
    {
        RegionDef regionDef = graphic.getPublicGraphicDef().getRegion(regiondefID);
        IRegion region = null;
        if (regionDef != null)
        {
            region = graphic.getRegion(regionDef.getId());
        }
        if ((region != null) && (region.hasProperty(LAYOUTINFO_PROP_ID)))
        {
            region.getProperty(LAYOUTINFO_PROP_ID).setPropertyValue(VisuBool.TRUE);
            if (isHorizontal)
            {
                region.getProperty(LAYOUTINFO_WIDTH_MODE_PROP_ID).setPropertyValue(
                        new VisuState(value));
            }
            else
            {
                region.getProperty(LAYOUTINFO_HEIGHT_MODE_PROP_ID).setPropertyValue(
                        new VisuState(value));
            }
        }
    }


    /**
     * @param graphicInstance
     *            the graphic instance
     * @param proportional
     *            true if you want proportional mode
     * @return a template which contains the current graphic layout information
     */
    public VisuTemplate getLayoutSnapshot(GraphicInstance graphicInstance, boolean proportional)
    {
        // Temporarily writes layout info into the graphic, saves it as a template, then restores
        // the saved original. A null instance or graphic yields the empty template.
        if (graphicInstance == null)
        {
            return VisuTemplate.EMPTY_TEMPLATE;
        }
        IGraphic graphic = graphicInstance.getGraphic();
        if (graphic == null)
        {
            return VisuTemplate.EMPTY_TEMPLATE;
        }

        // save original state
        VisuTemplate originalTemplate = graphic.saveAsTemplate("", "", LAYOUTINFOFILTER);

        // apply snapshot layout info
        String value = "proportional";
        // "proportional" when requested, otherwise "fixed".
        value = proportional ? value : "fixed";

        IRegion titleRegion = graphic.getRegion("root/title");
        if ((titleRegion != null) && titleRegion.hasProperty(LAYOUTINFO_PROP_ID))
        {
            // The title only gets a height mode.
            titleRegion.getProperty(LAYOUTINFO_PROP_ID).setPropertyValue(VisuBool.TRUE);
            titleRegion.getProperty(LAYOUTINFO_HEIGHT_MODE_PROP_ID).setPropertyValue(
                    new VisuState(value));
        }
        IRegion legendRegion = graphic.getRegion("root/legend");
        if ((legendRegion != null) && legendRegion.hasProperty(LAYOUTINFO_PROP_ID))
        {
            // The legend only gets a width mode.
            legendRegion.getProperty(LAYOUTINFO_PROP_ID).setPropertyValue(VisuBool.TRUE);
            legendRegion.getProperty(LAYOUTINFO_WIDTH_MODE_PROP_ID).setPropertyValue(
                    new VisuState(value));
        }

        IProperty horizontalOrientationProp = graphic.getRegion("root").getProperty(
                HORIZONTALORIENTATION_PROP_ID);
        // Treated as vertical when the orientation property is absent.
        boolean isHorizontal = false;
        if (horizontalOrientationProp != null)
        {
            isHorizontal = ((VisuBool) horizontalOrientationProp.getPropertyValue()).booleanValue();
        }

        setRegionLayoutInfoValue(graphic, "root/xaxis", isHorizontal, value);
        setRegionLayoutInfoValue(graphic, "root/yaxis", !isHorizontal, value);
        setRegionLayoutInfoValue(graphic, "root/yaxis2", !isHorizontal, value);

        // Must be taken before the restore below, which undoes every layout change made above.
        VisuTemplate snapshot = graphic.saveAsTemplate("layoutSnapshot", "layout snapshot",
                LAYOUTINFOFILTER);
        // restore original state
        graphic.initFromTemplate(originalTemplate);
        return snapshot;
    }

    /**
     * @see com.torvevia.visualization.graphicengine.GraphicEngine#getDeclaredFormatFactories()
     */
    @Override
    public Collection<IUidBasedFormatFactory> getDeclaredFormatFactories()
    {
        return FORMAT_FACTORIES;
    }

    /**
     * @see com.torvevia.visualization.graphicengine.GraphicEngine#getBestCanvasSize(com.torvevia.visualization.GraphicInstance,
     *      int, int)
     */
    @Override
    public Size getBestCanvasSize(GraphicInstance instance, int viewportWidth, int viewportHeight)
    {
        ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
        return engine.getBestCanvasSize(viewportWidth, viewportHeight);
    }

}
