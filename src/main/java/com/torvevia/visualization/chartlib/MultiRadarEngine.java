/*
 * Drives the multi-radar chart: it builds the chart adapter wired to a new
 * MultiRadarDataHandlerContainer, prepares its zone and preferred size, and sizes data windows
 * through MultiChartsWindowingHelper. Best size gives each radar 200 pixels with no maximum limit,
 * while maximum size gives 20 pixels with the limit on. The no-argument best size fills
 * per-analysis-axis label counts from a temporary container when raw data is loaded.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

/**
 * Multi radar chart engine.
 */
public class MultiRadarEngine extends ChartLibEngine
{
    private static final ILogger LOG = LoggerManager.getLogger(MultiRadarEngine.class);
    /**
     * Pixel space per radar for best-size windows.
     */
    private static final int RECOMMENDED_PIXEL_SPACE_FOR_RADAR = 200;
    /**
     * Pixel space per radar for maximum-size windows, used with the maximum limit on.
     */
    private static final int MINIMUM_PIXEL_SPACE_FOR_RADAR = 20;

    protected MultiRadarEngine(GraphicInstance context, boolean isOverview)
    {
        super(context, isOverview);

    }

    protected BaseChartAdapter createChart()
    {
        MultiRadarChartAdapter mrca = new MultiRadarChartAdapter(getContext(), true, isOverview());
        // getDataHandlerContainer builds a new container on every call, so the adapter gets its
        // own instance with feeds resolved afresh.
        mrca.setDataHandlerContainer(getDataHandlerContainer());
        return mrca;
    }

    protected void prepareChart()
    {
        MultiRadarChartAdapter chart = (MultiRadarChartAdapter) getChart();
        chart.setChartZone();
        chart.checkPreferredChartSize();
    }

    protected DataHandlerContainer getDataHandlerContainer()
    {
        return new MultiRadarDataHandlerContainer(getContext());
    }

    /**
     * Computes theoretical minimum size based on descriptor information and estimated size data
     * provided.
     */
    private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit)
    {
        checkDescriptorExistsForWindowing();
        MultiChartsWindowingHelper helper = new MultiChartsWindowingHelper(getContext(),
                                                           new MultiRadarDataHandlerContainer(getContext()),
                                                           RadarEngine.MAXIMUM_AXES_PER_RADAR);
        return helper.computeMinimumSize(smallestSize, bMaximumLimit, axesLimit);
    }

    protected WindowSize getDataWindowBestSize()
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getDataWindowBestSize() entering");
        }

        int[] axesLimit = null;
        // Counts come only from a filled data adapter; otherwise axesLimit stays null and the
        // helper gets no per-axis limits.
        boolean bGotRawData = getContext().getDataAdapter() != null
                    && getContext().getDataAdapter().isFilled();
        if (bGotRawData) {
            // Two slots, one per analysis axis index. Example: multiplier on axis 0 with 4 labels
            // and axes on axis 1 with 6 labels give {4, 6}.
            axesLimit = new int[2];
            IMultiChartDataHandler mrDHC = new MultiRadarDataHandlerContainer(getContext());
            int multiplierFeedAxisIndex = mrDHC.getMultiplierFeedDimensionsHandler()
                        .getAnalysisAxisIndex();
            int primaryFeedAxisIndex = mrDHC.getPrimaryFeedDimensionsHandler().getAnalysisAxisIndex();
            int colorFeedAxisIndex = mrDHC.getLegendFeedDimensionsHandler().getAnalysisAxisIndex();

            if (multiplierFeedAxisIndex != -1) {
                axesLimit[multiplierFeedAxisIndex] = mrDHC.getMultiplierFeedDimensionsHandler()
                            .getLabels().length;
            }
            if (primaryFeedAxisIndex != -1) {
                axesLimit[primaryFeedAxisIndex] = mrDHC.getPrimaryFeedDimensionsHandler()
                            .getLabels().length;
            }
            // The colour count is written last, so when it shares an analysis axis with the
            // multiplier or the axes it replaces their count.
            if (colorFeedAxisIndex != -1) {
                axesLimit[colorFeedAxisIndex] = mrDHC.getLegendFeedDimensionsHandler()
                            .getLabels().length;
            }
        }

        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_RADAR, false, axesLimit);
    }

    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getDataWindowBestSize(int[]) entering");
        }

        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_RADAR, false, axesLimit);
    }

    protected WindowSize getDataWindowMaximumSize()
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getDataWindowMaximumSize() entering");
        }

        // Maximum size uses the small per-radar space with the maximum limit on and no axis
        // counts.
        return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_RADAR, true, null);
    }

    protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
    {
        return new MultiChartBestCanvasSizeHelper(this);
    }
}
