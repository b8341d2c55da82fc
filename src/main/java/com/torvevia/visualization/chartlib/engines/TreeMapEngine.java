/*
 * Builds tree map charts. createChart makes a TreeMapChartAdapter that carries this engine's
 * isOverview flag and a new TreeMapDataHandlerContainer. prepareChart casts getBaseChartAdapter
 * back to TreeMapChartAdapter, so it depends on that adapter being the one createChart made. The
 * size methods all return defaultMinimumSize.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.TreeMapDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TreeMapChartAdapter;
import com.torvevia.visualization.window.WindowSize;

public class TreeMapEngine extends ChartLibEngine {
	private static final ILogger LOG = LoggerManager.getLogger(TreeMapEngine.class);
	
	protected TreeMapEngine(GraphicInstance gInstance_, boolean isOverview_) {
		super(gInstance_, isOverview_);
		// The guard skips the debug call when debug logging is off.
		if (LOG.isDebugEnabled()) {
			LOG.debug("new TreeMapEngine()");
		}
	}

	protected BaseChartAdapter createChart() {
		TreeMapChartAdapter tmCA = new TreeMapChartAdapter(getGraphicInstance(), true, isOverview());
		tmCA.setDataHandlerContainer(getDataHandlerContainer());
		return tmCA;
	}

	/**
	 * Every call returns a new container, so a later call does not return the one handed to the
	 * adapter in createChart.
	 */
	protected DataHandlerContainer getDataHandlerContainer() {
		return new TreeMapDataHandlerContainer(getGraphicInstance());
	}

	protected WindowSize getDataWindowBestSize() {
		return defaultMinimumSize();
	}

	protected WindowSize getDataWindowBestSize(int feedsItemNumbers_[]) {
		return defaultMinimumSize();
	}

	protected WindowSize getDataWindowMaximumSize() {
		return defaultMinimumSize();
	}

	/**
	 * The cast throws ClassCastException if the base adapter is not a TreeMapChartAdapter.
	 */
	protected void prepareChart() {
		((TreeMapChartAdapter)getBaseChartAdapter()).prepareChart();

	}

	
	
}
