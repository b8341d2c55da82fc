package com.torvevia.visualization.chartlib.engines;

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
 * The implementation of GraphicEngine for ChartLib graphics.
 */
public class ChartLibGraphicEngineImpl extends GraphicEngine
{
    /**
     * Id of the provider of the Charts (pie, xy ...).
     */
    public static final String PROVIDER_ID = "businessgraphics";
    /**
     * Default format factory id for supported Charts.<br/>
     * Here it's a simple format factory.
     */
    public static final String DEFAULT_PROVIDER_FFID = "CvomSimpleFormatFactory";

    public static final String MSG_RESOURCES_BASENAME = "com.torvevia.visualization.chartlib.exceptions.generated.VisuGeneratedMessages";

    private static final String LAYOUT_TEMPLATE_FILENAME = "com/torvevia/visualization/chartlib/resources/tplLayoutInfo.xml";
    /**
     * The filter is loaded once when the class loads; if the template resource cannot be read,
     * class initialisation fails.
     */
    private static final PropertyFilter LAYOUTINFOFILTER = FilterManager.read(ResourceResolver.getURL(LAYOUT_TEMPLATE_FILENAME)).getFilter("LayoutInfo");

    private static final List<IUidBasedFormatFactory> FORMAT_FACTORIES = Collections.singletonList(new SimpleFormatFactory());

    private static final String LAYOUTINFO_PROP_ID = "layoutInfo";
    private static final String LAYOUTINFO_HEIGHT_MODE_PROP_ID = "layoutInfo/height/mode";
    private static final String LAYOUTINFO_WIDTH_MODE_PROP_ID = "layoutInfo/width/mode";

    // Used to retrieve the horizontal orientation.
    private static final String HORIZONTALORIENTATION_PROP_ID = "General/horizontalOrientation";

    public RenderEngine process(final GraphicInstance instance, final boolean retrieveMap,
            final boolean isOverview)
    {
        // The untyped overloads pass 0 as the output type, which the renderer is told to ignore.
        return process(true, instance, 0, retrieveMap, isOverview, false);
    }

    public RenderEngine process(final GraphicInstance instance, final boolean retrieveMap,
            final boolean isOverview, final boolean retrieveInvisible)
    {
        return process(true, instance, 0, retrieveMap, isOverview, retrieveInvisible);
    }

    public RenderEngine process(final GraphicInstance instance, final int outputType,
            final boolean retrieveMap, final boolean isOverview)
    {
        return process(instance, outputType, retrieveMap, isOverview, false);
    }

    public RenderEngine process(final GraphicInstance instance, final int outputType,
            final boolean retrieveMap, final boolean isOverview,
            final boolean retrieveInvisible)
    {
        return process(false, instance, outputType, retrieveMap, isOverview, retrieveInvisible);
    }

    /**
     * Retrieves the render engine for the given chart type.
     * @param noOutputType
     * @param context
     * @param outputType
     * @param retrieveMap
     * @param isOverview
     */
    private RenderEngine process(final boolean noOutputType, final GraphicInstance context,
            final int outputType, final boolean retrieveMap,
            final boolean isOverview, final boolean retrieveInvisible)
    {
        ChartLibEngine engine = createEngine(context, isOverview);
        // The chart is processed first, so the legend calls below find the adapter already built
        // and do not build it again.
        RenderEngine re = getRenderEngine(noOutputType, engine, outputType,
                retrieveMap, retrieveFeedingZones(), retrieveInvisible);

        // Populate legend info.
        if (context.getGraphic().hasRegion("root/legend"))
        {
            IRegion legendRegion = context.getRegion("root/legend");

            boolean colorSizeLegend = false;

            if (legendRegion != null)
            {
                VisuObject propertyValue = legendRegion.getPropertyValue("legend-mode");
                if (propertyValue != null)
                {
                    // The mode is compared without regard to case; "color-size-legend" fills the
                    // legend list, and any other mode or no mode sets the single legend.
                    String mode = ((VisuState)legendRegion.getPropertyValue("legend-mode")).getId();
                    if (mode.compareToIgnoreCase("color-size-legend") == 0)
                    {
                        colorSizeLegend = true;
                        context.setLegendList(engine.getLegendList());
                    }
                }
            }

            // Exactly one of setLegendList or setLegend is called whenever the graphic has a
            // legend region.
            if (!colorSizeLegend)
            {
                context.setLegend(engine.getLegend());
            }
        }

        return re;
    }

    /**
     * Create the required engine.
     */
    protected ChartLibEngine createEngine(final GraphicInstance context, final boolean isOverview)
    {
        return ChartLibEngine.createEngine(context, isOverview);
    }

    /**
     * Return the render engine for a chart type.
     */
    private RenderEngine getRenderEngine(final boolean noOutputType, final ChartLibEngine engine,
            final int outputType, final boolean retrieveMap, final boolean retrieveFeedingZones,
            final boolean retrieveInvisible)
    {
        if (noOutputType)
        {
            return engine.process(retrieveMap, retrieveFeedingZones, retrieveInvisible);
        }
        else
        {
            return engine.process(outputType, retrieveMap, retrieveFeedingZones, retrieveInvisible);
        }
    }

    /**
     * Return the chart legend.
     * @return The legend
     */
    public Legend getLegend(GraphicInstance context)
    {
        // A fresh engine, not in overview mode, builds the chart just to obtain its legend.
        ChartLibEngine engine = createEngine(context, false);
        context.setLegend(engine.getLegend());
        // The second getLegend call reuses the adapter built by the first and does not build
        // again.
        return engine.getLegend();
    }

    /**
     * SDK-Lib implementation of data window best size.
     * @return The window size.
     */
    public WindowSize getDataWindowBestSize(GraphicInstance instance)
    {
        // Every size query creates a new non-overview engine, so no state carries over between
        // calls.
        ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
        return engine.getDataWindowBestSize();
    }

    public void initSettingsDependency(GraphicInstance instance)
    {
        // Graphics specific.
    }

    /**
     * SDK-Lib implementation of data window maximum size.
     * @return The window size.
     */
    public WindowSize getDataWindowMaximumSize(GraphicInstance instance)
    {
        ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
        return engine.getDataWindowMaximumSize();
    }

    /**
     * Return the best size of the chart for the given axes limits.
     */
    public WindowSize getDataWindowBestSize(final GraphicInstance instance, final int[] axesLimit)
    {
        ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
        return engine.getDataWindowBestSize(axesLimit);
    }

    /**
     * @return a {@link WindowSize} with no size
     */
    protected WindowSize getNoWindow()
    {
        return new WindowSize(new int[] { WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE, null);
    }

    private void setRegionLayoutInfoValue(IGraphic graphic, String regiondefID, boolean isHorizontal,
            String value)
    {
        // The id is looked up in the public graphic definition first; an unknown id or a missing
        // region leaves the graphic unchanged.
        RegionDef regionDef = graphic.getPublicGraphicDef().getRegion(regiondefID);
        IRegion region = null;

        if (regionDef != null)
        {
            region = graphic.getRegion(regionDef.getId());
        }

        if ((region != null) && (region.hasProperty(LAYOUTINFO_PROP_ID)))
        {
            region.getProperty(LAYOUTINFO_PROP_ID).setPropertyValue(VisuBool.TRUE);
            // A horizontal chart swaps its axes, so axis regions get a width mode instead of a
            // height mode.
            if (isHorizontal)
            {
                region.getProperty(LAYOUTINFO_WIDTH_MODE_PROP_ID).setPropertyValue(new VisuState(value));
            }
            else
            {
                region.getProperty(LAYOUTINFO_HEIGHT_MODE_PROP_ID).setPropertyValue(new VisuState(value));
            }
        }
    }

    /**
     * Return a snapshot of the layout info of the graphic.
     * 
     * @param graphicInstance The graphic instance to create a snapshot for.
     * @param proportional define if the layout is for 'proportional' or 'fixed'.
     */
    public VisuTemplate getLayoutSnapshot(GraphicInstance graphicInstance, boolean proportional)
    {
        // If there is no graphic, obviously nothing to do.
        if (graphicInstance == null)
        {
            return VisuTemplate.EMPTY_TEMPLATE;
        }
        IGraphic graphic = graphicInstance.getGraphic();
        if (graphic == null)
        {
            return VisuTemplate.EMPTY_TEMPLATE;
        }

        // Save the current layoutInfo values (if any).
        VisuTemplate originalTemplate = graphic.saveAsTemplate("", "", LAYOUTINFOFILTER);

        // Force the layout policy to the necessary mode.
        String value = "proportional";
        // The mode is "proportional" when the flag is true and "fixed" otherwise.
        value = proportional ? value : "fixed";

        // Title region
        IRegion titleRegion = graphic.getRegion("root/title");
        if (titleRegion != null && titleRegion.hasProperty(LAYOUTINFO_PROP_ID))
        {
            titleRegion.getProperty(LAYOUTINFO_PROP_ID).setPropertyValue(VisuBool.TRUE);
            // The title is sized by height and the legend by width.
            titleRegion.getProperty(LAYOUTINFO_HEIGHT_MODE_PROP_ID).setPropertyValue(new VisuState(value));
        }

        // Legend region
        IRegion legendRegion = graphic.getRegion("root/legend");
        if (legendRegion != null && legendRegion.hasProperty(LAYOUTINFO_PROP_ID))
        {
            legendRegion.getProperty(LAYOUTINFO_PROP_ID).setPropertyValue(VisuBool.TRUE);
            legendRegion.getProperty(LAYOUTINFO_WIDTH_MODE_PROP_ID).setPropertyValue(new VisuState(value));
        }

        // Also, retrieve the horizontal orientation to determine whether axis are vertical or horizontal.
        IProperty horizontalOrientationProp = graphic.getRegion("root").getProperty(HORIZONTALORIENTATION_PROP_ID);
        boolean isHorizontal = false;
        if (horizontalOrientationProp != null)
        {
            isHorizontal = ((VisuBool)horizontalOrientationProp.getPropertyValue()).booleanValue();
        }

        setRegionLayoutInfoValue(graphic, "root/xaxis", isHorizontal, value);
        setRegionLayoutInfoValue(graphic, "root/yaxis", !isHorizontal, value);
        setRegionLayoutInfoValue(graphic, "root/yaxis2", !isHorizontal, value);

        // Take the snapshot.
        VisuTemplate snapshot = graphic.saveAsTemplate("layoutSnapshot", "layout snapshot", LAYOUTINFOFILTER);

        // Undo all that has been done.
        graphic.initFromTemplate(originalTemplate);
        return snapshot;
    }

    public Collection<IUidBasedFormatFactory> getDeclaredFormatFactories()
    {
        // The same immutable single-element list is returned on every call.
        return FORMAT_FACTORIES;
    }
    
    /** The best canvas size for the chart if shrunk to the viewport size.
     * Does not take scrolling into account.
     * Calls {@code getBestCanvasSize()} on the appropriate {@code ChartLibEngine}.
     * 
     * @param viewportWidth the viewport width in pixels to adjust.
     * @param viewportHeight the viewport height in pixels to adjust.
     * @return the new canvas size to render within the viewport.
     */
    public Size getBestCanvasSize(GraphicInstance instance, int viewportWidth, int viewportHeight)
    {   	
    	ChartLibEngine engine = ChartLibEngine.createEngine(instance, false);
    	return engine.getBestCanvasSize(viewportWidth, viewportHeight);
    }
}
