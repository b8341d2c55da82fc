package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.SunburstDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.SunburstChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * Sunburst Engine.
 * 
 */
public class SunburstEngine extends ChartLibEngine
{
    /**
     * logger
     */
    private static final ILogger LOG = LoggerManager.getLogger(SunburstEngine.class);

    /**
     * @param context the graphic instance
     * @param isOverview overview retrieved
     */
    protected SunburstEngine(GraphicInstance context, boolean isOverview)
    {
        // The overview flag goes to the parent unchanged.
        super(context, isOverview);
        if(LOG.isDebugEnabled())
        {
            LOG.debug("new SunburstEngine()");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        // The container is set before prepareChart runs on this adapter.
        SunburstChartAdapter tmCA = new SunburstChartAdapter(getGraphicInstance(), true,
                this.isOverview());
        tmCA.setDataHandlerContainer(getDataHandlerContainer());

        return tmCA;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        return new SunburstDataHandlerContainer(getGraphicInstance());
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
     * Sunburst does not support axes checking.<br>
     * It always returns the default minimum size.
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        return defaultMinimumSize();
    }

    /**
     * For sunburst, the maximum data window size is the same as the best data window size
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // The maximum equals the best size, so no resampling cap is applied.
        return defaultMinimumSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        // The cast holds because createChart always builds a SunburstChartAdapter.
        SunburstChartAdapter sunburstchart = (SunburstChartAdapter) getBaseChartAdapter();
        sunburstchart.prepareChart();
    }

}
