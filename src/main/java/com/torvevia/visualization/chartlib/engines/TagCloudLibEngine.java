package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.TagCloudDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TagCloudGraphic;
import com.torvevia.visualization.window.WindowSize;

/**
 * The engine to compute the tag cloud call.
 * 
 */
public class TagCloudLibEngine extends ChartLibEngine
{
    /**
     * @param objGraphicInstance GraphicInstance
     * @param bIsOverview overview
     */
    public TagCloudLibEngine(final GraphicInstance objGraphicInstance, final boolean bIsOverview)
    {
        // The overview flag goes to the parent unchanged.
        super(objGraphicInstance, bIsOverview);
    }

    /**
     * Simplified engine creator.
     * 
     * @param objGraphicInstance GraphicInstance
     * @param bOverview overview
     * @return engine
     */
    public static ChartLibEngine createEngine(GraphicInstance objGraphicInstance, boolean bOverview)
    {
        // A new engine is returned on every call; no instance is reused.
        return new TagCloudLibEngine(objGraphicInstance, bOverview);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        // The adapter comes from a factory method, not from a constructor.
        TagCloudGraphic tagcloudChart =
            TagCloudGraphic.createGraphic(getGraphicInstance(), true, isOverview());
        tagcloudChart.setDataHandlerContainer(getDataHandlerContainer());

        return tagcloudChart;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        return new TagCloudDataHandlerContainer(getGraphicInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        // The best size, the axis-limit overload and the maximum all return the default minimum
        // size.
        return defaultMinimumSize();
    }

    /**
     * Tag cloud Chart does not support axes checking.<br>
     * It always returns the default minimum size,
     * regardless of the axis limit values, if any.
     * 
     * @param axesLimit an array whose entries are the maximum number of labels along each axis
     * @return the best data window size
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        return defaultMinimumSize();
    }

    /**
     * For tag cloud, the maximum data window size is the same as the best data window size
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // The maximum equals the best size.
        return defaultMinimumSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        ((TagCloudGraphic) getBaseChartAdapter()).prepareChart();
    }

}
