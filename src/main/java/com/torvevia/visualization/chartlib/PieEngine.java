/*
 * Builds a pie chart adapter over a new PieDataHandlerContainer. prepareChart then initialises the
 * container's feeds and sets the data zone. Best sizes impose no window limit, while the maximum
 * size caps the first axis at 180 slices.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PieChartAdapter;
import com.torvevia.visualization.window.WindowSize;

public class PieEngine extends ChartLibEngine {
	static final int MAXIMUM_SLICES_PER_PIE = 180;

	protected PieEngine(GraphicInstance context, boolean isOverview) {
		super(context, isOverview);
	}

	@Override
	protected BaseChartAdapter createChart() {
		final PieChartAdapter pAC = new PieChartAdapter(getContext(), true, 0, 0);
		pAC.setDataHandlerContainer(getDataHandlerContainer());
        // initChart runs only when the base chart is not multi.
        if (!pAC.isBaseChartMulti()) {
            pAC.initChart(true);
        }
		return pAC;
	}

	@Override
	protected void prepareChart() {
		((PieDataHandlerContainer)getChart().getDataHandlerContainer()).initFeeds(new String[]{"root/plotarea/group"}, null, getContext(), null);
		((PieChartAdapter)this.getChart()).setDataZone(null, this.isInvisibleRetrieved());
	}

	@Override
	protected DataHandlerContainer getDataHandlerContainer() {
		return new PieDataHandlerContainer(getContext());
	}

	@Override
	protected WindowSize getDataWindowBestSize() {
		return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
	}

	@Override
	protected WindowSize getDataWindowMaximumSize() {
		// First axis capped at 180 slices, second axis unlimited. Unlike the best sizes, the
		// dataset descriptor is passed.
		return new WindowSize(new int[]{MAXIMUM_SLICES_PER_PIE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, getContext().getDataDescriptor().getDatasetDescriptor());
	}

	@Override
	protected WindowSize getDataWindowBestSize(int[] axesLimit) {
		return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
	}
}
