/*
 * Builds a scatter-matrix chart adapter and reports the data window sizes it accepts. createChart
 * attaches a new data handler container to a new adapter, and prepareChart then sets the chart
 * zone on the held adapter before checking its preferred size. Both best-size variants return the
 * base default minimum size and ignore any axis limits. The maximum size caps the first axis at
 * 34000 and, for multi-axis datasets, the second axis at 1. Canvas sizing goes to a multi-chart
 * helper bound to this engine.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.ScatterMatrixDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.ScatterMatrixChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

/**
 * Scatter Matrix engine
 * 
 */
public class ScatterMatrixEngine extends ChartLibEngine
{
    /**
     * Engine logger
     */
    private static final ILogger LOG = LoggerManager.getLogger(ScatterMatrixEngine.class.getName());

    // The maximum size of a Scatter Matrix set
    public static final int MAX_SUPPORTED_SET_SIZE = 34000;

    /**
     * @param context the graphic instance
     * @param isOverview overview retrieved
     */
    protected ScatterMatrixEngine(GraphicInstance context, boolean isOverview)
    {
        super(context, isOverview);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("new ScatterMatrixEngine()");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        ScatterMatrixChartAdapter sMCA = new ScatterMatrixChartAdapter(getGraphicInstance(), true,
                this.isOverview());

        // getDataHandlerContainer builds a new container on every call, so this adapter owns its
        // own instance.
        sMCA.setDataHandlerContainer(getDataHandlerContainer());
        return sMCA;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        ScatterMatrixChartAdapter chart = (ScatterMatrixChartAdapter) getBaseChartAdapter();
        // The zone is set first so the preferred-size check runs against it.
        chart.setChartZone();
        chart.checkPreferredChartSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        return new ScatterMatrixDataHandlerContainer(getGraphicInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        return defaultMinimumSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // A cardinality above 1 means the dataset has a second axis. With cardinality 2 the result
        // is {34000, 1}, and with cardinality 1 it is {34000, NO_WINDOW_SIZE}.
        boolean bGot2Axes =
            getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getCardinality() > 1;

        // The series size is left as NO_WINDOW_SIZE, and the dataset descriptor goes along with
        // the limits.
        return new WindowSize(new int[]
            { MAX_SUPPORTED_SET_SIZE, bGot2Axes ? 1 : WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE,
                getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
    }

    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        // axesLimit is ignored, so the result is the same as the no-argument best size.
        return defaultMinimumSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
    {
        // The helper receives this engine so it can consult the engine's own sizing.
        return new MultiChartBestCanvasSizeHelper(this);
    }
}
