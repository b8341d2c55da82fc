/*
 * Builds the chart adapter for a grid of XY charts and works out the data window sizes that grid
 * needs. Every size request goes through computeMinimumSize, which passes a per-chart pixel space,
 * a maximum-limit flag and optional per-axis label counts to a MultiChartsWindowingHelper. The
 * best size without arguments fills those counts from the multiplier, primary and legend feed
 * handlers, but only once the data adapter holds data. The maximum size uses the smaller pixel
 * space with the limit flag set and no counts.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.window.WindowSize;

public class MultiXYEngine extends ChartLibEngine {
	private static final ILogger LOG = LoggerManager.getLogger(MultiXYEngine.class);
	/**
	 * We consider that the best size for the multichart is to have 200 pixels for each chart.
	 */
	private static final int RECOMMENDED_PIXEL_SPACE_FOR_MULTI = 200;
    /**
     * Pixel space per chart used only for the maximum window size, where it is paired with the
     * limit flag set to true.
     */
    private static final int MINIMUM_PIXEL_SPACE_FOR_MULTI = 20;

	protected MultiXYEngine(GraphicInstance context, boolean isOverview) {
		super(context, isOverview);
	}

	@Override
	protected BaseChartAdapter createChart() {
		MultiXYChartAdapter mrca = new MultiXYChartAdapter(getContext(), true, isOverview());
		// getDataHandlerContainer builds a new MultiXYDataHandlerContainer on every call, so the
		// adapter gets its own instance.
		mrca.setDataHandlerContainer(getDataHandlerContainer());
		return mrca;
	}

	@Override
	protected void prepareChart() {
		// The cast requires getChart to return the MultiXYChartAdapter built by createChart; any
		// other adapter type throws ClassCastException here.
		final MultiXYChartAdapter chart = (MultiXYChartAdapter) getChart();
		
		chart.setChartZone();
		chart.checkPreferredChartSize();
	}

	@Override
	protected DataHandlerContainer getDataHandlerContainer() {
		return new MultiXYDataHandlerContainer(getContext());
	}

    /**
     * The descriptor check runs before the helper is built, and the helper gets its own fresh
     * container rather than the adapter's.
     */
    private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit) {
        checkDescriptorExistsForWindowing();
       
        final MultiChartsWindowingHelper helper = new MultiChartsWindowingHelper(getContext(), new MultiXYDataHandlerContainer(getContext()), 100);
        return helper.computeMinimumSize(smallestSize, bMaximumLimit, axesLimit);
    }

    @Override
    protected WindowSize getDataWindowBestSize() {
    	if (LOG.isDebugEnabled()) {
    		LOG.debug("getDataWindowBestSize() entering");
    	}
    	// Stays null when the data adapter is missing or not filled, so the helper then receives
    	// no per-axis label counts.
    	int[] axesLimit = null;

        boolean bGotRawData = getContext().getDataAdapter() != null && getContext().getDataAdapter().isFilled();
        if (bGotRawData) {
            // Each feed handler writes its label count into the slot of its own analysis axis. For
            // example, a multiplier on axis 0 with 3 labels and a primary feed on axis 1 with 12
            // labels give {3, 12}. A missing multiplier or legend handler gives index -1 and
            // writes nothing. If two handlers share an axis, the legend count, written last, wins.
            axesLimit = new int[2];
            final IMultiChartDataHandler mrDHC = new MultiXYDataHandlerContainer(getContext());
            FeedDimensionsHandler multiplierDHC = mrDHC.getMultiplierFeedDimensionsHandler();
            final int multiplierFeedAxisIndex = multiplierDHC == null ? -1 : multiplierDHC.getAnalysisAxisIndex();
            // Unlike the multiplier and legend handlers, the primary handler is dereferenced
            // without a null check.
            final int primaryFeedAxisIndex =  mrDHC.getPrimaryFeedDimensionsHandler().getAnalysisAxisIndex();
            FeedDimensionsHandler legendFDH = mrDHC.getLegendFeedDimensionsHandler();
            final int colorFeedAxisIndex = legendFDH == null ? -1 : legendFDH.getAnalysisAxisIndex();
            if (multiplierFeedAxisIndex != -1)
                axesLimit[multiplierFeedAxisIndex] = mrDHC.getMultiplierFeedDimensionsHandler().getLabels().length;
            if (primaryFeedAxisIndex != -1)
                axesLimit[primaryFeedAxisIndex] = mrDHC.getPrimaryFeedDimensionsHandler().getLabels().length;
            if (colorFeedAxisIndex != -1)
                axesLimit[colorFeedAxisIndex] = mrDHC.getLegendFeedDimensionsHandler().getLabels().length;
        }
    	// Best size: 200 pixels per chart, with no maximum limit.
    	return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);
    }

    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit) {
    	if (LOG.isDebugEnabled()) {
    		LOG.debug("getDataWindowBestSize(int[]) entering");
    	}
    	// Same computation as the no-argument version, but with counts supplied by the caller,
    	// which may be null.
    	return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);
    }

	@Override
	protected WindowSize getDataWindowMaximumSize() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("getDataWindowMaximumSize() entering");
		}
		// Maximum size: 20 pixels per chart, with the limit flag set and no axis counts.
		return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_MULTI, true, null);
	}

	@Override
	protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper() {
		return new MultiXYBestCanvasSizeHelper(this);
	}
}
