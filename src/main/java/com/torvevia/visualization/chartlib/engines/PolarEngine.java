package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PolarChartAdapter;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.window.WindowSize;

/**
 * {@link PolarEngine} implementation.
 * 
 */
public class PolarEngine
extends AbstractXYEngine
{
    // The maximum size of a Polar set
    private static final int MAX_SUPPORTED_SET_SIZE = 34000;

    /**
     * @param context the graphic instance
     * @param isOverview overview retrieved
     */
    protected PolarEngine(GraphicInstance context, boolean isOverview)
    {
        super(context, isOverview);
    }

    /**
     * The Y feed's data container selects the style manager for the radial axis.
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        GraphicInstance graphicInstance = getGraphicInstance();

        ScatterDataHandlerContainer dataHandlerContainer =
            getDataHandlerContainer();

        PolarChartAdapter polarCA =
            new PolarChartAdapter(graphicInstance, true, isOverview());
        polarCA.setDataHandlerContainer(dataHandlerContainer);

        // This assumes the scatter container always has a Y feed; if it did not, the call below
        // would throw.
        FeedMeasuresHandler yFeed = dataHandlerContainer.getYFeed();
        DataContainer dataContainer = yFeed.getDataContainer();
        DataStyleManager radialAxisDSM = graphicInstance.getStyleManager(dataContainer);
        polarCA.initialize(radialAxisDSM);
        
        return polarCA;
    }

    @Override
    protected void prepareChart()
    {
        PolarChartAdapter polarCA =
            (PolarChartAdapter) getBaseChartAdapter();

        // The shadow mode is set before the data zone is.
        polarCA.setShadowRenderMode();
        polarCA.setDataZone(isInvisibleRetrieved());
    }

    @Override
    protected ScatterDataHandlerContainer getDataHandlerContainer()
    {
        return new ScatterDataHandlerContainer(getGraphicInstance());
    }

    /**
     * Returns the default minimum size as the best data window size.
     * 
     * @return the best data window size
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        return defaultMinimumSize();
    }

    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // With more than one axis in the dataset, the second axis is limited to 1.
        boolean bGot2Axes =
            getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getCardinality() > 1;

        // The first axis is capped at 34000 points.
        return new WindowSize(new int[]
            { MAX_SUPPORTED_SET_SIZE, bGot2Axes ? 1 : WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE,
                getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
    }

    /**
     * Polar chart does not support axes checking.<br>
     * It always returns the default minimum size, regardless of the axis limit values, if
     * any.
     * 
     * @return the best data window size
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        return defaultMinimumSize();
    }
}
