package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.ScatterChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * Scatter engine
 * 
 */
public class ScatterEngine extends AbstractXYEngine
{
    /**
     * The logger is looked up by class name, not by class.
     */
    private static final ILogger LOG =
        LoggerManager.getLogger(ScatterEngine.class.getName());

    // The maximum size of a Scatter set
    public static final int MAX_SUPPORTED_SET_SIZE = 34000;

    /**
     * @param context the graphic instance
     * @param isOverview overview retrieved
     */
    protected ScatterEngine(GraphicInstance context, boolean isOverview)
    {
        // The debug message is built only when debug output is on.
        super(context, isOverview);
        if(LOG.isDebugEnabled())
        {
            LOG.debug("new ScatterEngine()");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        // The overview flag is passed to the adapter.
        ScatterChartAdapter sCA = new ScatterChartAdapter(getGraphicInstance(),
                true, this.isOverview());

        sCA.setDataHandlerContainer(getDataHandlerContainer());
        // initChart runs after the container is set, so it can read the container.
        sCA.initChart();
        return sCA;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        ScatterChartAdapter chart = (ScatterChartAdapter) getBaseChartAdapter();
        // The invisible-retrieved flag decides how the chart is prepared.
        chart.prepareChart( isInvisibleRetrieved() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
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
        // Same rule as Polar: with a second axis, that axis is limited to 1.
        boolean bGot2Axes =
            getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getCardinality() > 1;

        // The first axis is capped at 34000 points; the series stays at -3.
        return new WindowSize(new int[]
            { MAX_SUPPORTED_SET_SIZE, bGot2Axes ? 1 : WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE,
                getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
    }

    /**
     * Scatter plot does not support axes checking.<br>
     * It always returns the default minimum size,
     * regardless of the axis limit values, if any.
     * 
     * @return the best data window size
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        return defaultMinimumSize();
    }
}
