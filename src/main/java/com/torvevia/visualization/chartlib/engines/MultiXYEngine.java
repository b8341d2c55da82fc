/*
 * Builds the chart adapter for a plot repeated across a multiplier dimension and works out how
 * large its data window may be. createChart attaches a new data handler container to a new
 * adapter, and prepareChart then sets the chart zone on the held adapter before checking its
 * preferred size. Every window-size method ends in computeMinimumSize, which checks the data
 * descriptor and hands off to a windowing helper. The best size asks for 200 pixels per repeated
 * plot with no maximum limit, and the maximum size asks for 20 pixels with the limit flag set.
 * When raw data is filled, the no-argument best size first counts labels per analysis axis to
 * bound the helper.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.IMultiChartDataHandler;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.window.WindowSize;

/**
 * MultiXY Engine to compute the call to the native lib and create the adapter.
 * 
 */
public class MultiXYEngine extends ChartLibEngine
{
    /**
     * logger
     */
    private static final ILogger LOG = LoggerManager.getLogger(MultiXYEngine.class);

    /** The recommended pixel space for one multiplied visualization */
    private final static int RECOMMENDED_PIXEL_SPACE_FOR_MULTI = 200;
    /** The miminum pixel space for a given visualization */
    private final static int MINIMUM_PIXEL_SPACE_FOR_MULTI = 20;

    /**
     * @param context the graphic instance
     * @param isOverview overview mode
     */
    protected MultiXYEngine(GraphicInstance context, boolean isOverview)
    {
        super(context, isOverview);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        // The adapter gets its container before it is returned, so prepareChart can later work on
        // a fully wired adapter.
        MultiXYChartAdapter mrca =
            new MultiXYChartAdapter(getGraphicInstance(), true, isOverview());
        mrca.setDataHandlerContainer(getDataHandlerContainer());
        return mrca;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        // The cast holds only while the adapter held by the base class is the one createChart
        // built.
        MultiXYChartAdapter chart = (MultiXYChartAdapter) getBaseChartAdapter();
        // The zone is set before the preferred size is checked, so the check sees the zone.
        chart.setChartZone();
        chart.checkPreferredChartSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        // Each call builds a separate container, so createChart and the sizing code never share
        // one instance.
        return new MultiXYDataHandlerContainer(getGraphicInstance());
    }

    /**
     * smallestSize and bMaximumLimit are passed through unchanged. axesLimit may be null when no
     * raw data is filled or when a caller passes none.
     */
    private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit)
    {
        /*
         * Checks there is a Data Descriptor
         */
        checkDescriptorExistsForWindowing();

        /*
         * Computes the Window Size using the helper
         */
        MultiChartsWindowingHelper helper =
            new MultiChartsWindowingHelper(getGraphicInstance(),
                new MultiXYDataHandlerContainer(getGraphicInstance()),
                100);
        // The helper is only reached after the descriptor check, and it works on a container built
        // for this call alone.
        return helper.computeMinimumSize(smallestSize,
            bMaximumLimit,
            axesLimit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getDataWindowBestSize() entering");
        }

        int[] axesLimit = null;

        // The null test short-circuits, so isFilled is never called on a missing adapter. Without
        // raw data, axesLimit stays null.
        boolean bGotRawData =
            this.getGraphicInstance().getDataAdapter() != null
                && this.getGraphicInstance().getDataAdapter().isFilled();
        if (bGotRawData)
        {
            // Slots are indexed by analysis axis index, which must be 0 or 1. For example, a
            // multiplier on axis 0 with 3 labels and a primary feed on axis 1 with 12 labels give
            // {3, 12}. A slot no feed maps to stays 0.
            axesLimit = new int[2];
            //Get the DHC
            IMultiChartDataHandler mrDHC = new MultiXYDataHandlerContainer(this.getGraphicInstance());

            //Get multiplier and primary feed analysis axis indexes
            FeedDimensionsHandler multiplierDHC =
                mrDHC.getMultiplierFeedDimensionsHandler();
            final int multiplierFeedAxisIndex =
                (multiplierDHC == null ? -1 : multiplierDHC.getAnalysisAxisIndex());
            // Unlike the multiplier and legend handlers, the primary handler is used without a
            // null test, so it must exist whenever raw data is filled.
            final int primaryFeedAxisIndex =
                mrDHC.getPrimaryFeedDimensionsHandler().getAnalysisAxisIndex();

            //Get Legend feed analysis axis index
            FeedDimensionsHandler legendFDH = mrDHC.getLegendFeedDimensionsHandler();
            final int colorFeedAxisIndex = (legendFDH == null ? -1 : legendFDH.getAnalysisAxisIndex());

            //Feed analysis axis index has to be different each other if != -1
            if (multiplierFeedAxisIndex != -1)
            {
                axesLimit[multiplierFeedAxisIndex] =
                    mrDHC.getMultiplierFeedDimensionsHandler().getLabels().length;
            }
            if (primaryFeedAxisIndex != -1)
            {
                axesLimit[primaryFeedAxisIndex] =
                    mrDHC.getPrimaryFeedDimensionsHandler().getLabels().length;
            }
            if (colorFeedAxisIndex != -1)
            {
                // The legend is written last, so if it shared an axis with another feed its label
                // count would win.
                axesLimit[colorFeedAxisIndex] =
                    mrDHC.getLegendFeedDimensionsHandler().getLabels().length;
            }
        }
        // Best size uses the 200-pixel recommended space with no maximum limit.
        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);
    }

    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getDataWindowBestSize(int[]) entering");
        }
        // The caller's limits are used as given; no label counting is done here.
        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("getDataWindowMaximumSize() entering");
        }

        // Maximum size uses the 20-pixel floor with the limit flag set and no axis limits.
        return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_MULTI, true, null);
    }

    @Override
    protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
    {
        // The canvas helper receives this engine and can call back into its sizing methods.
        return new MultiXYBestCanvasSizeHelper(this);
    }
}
