/*
 * Renders a tree as XML by building its adapter directly in process, rather than through the
 * createChart and prepareChart path, both of which do nothing useful here. The data comes from a
 * list data handler container. Every window size is the default minimum, and no legend is
 * provided.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TreeChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.XMLRenderer;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

public class TreeEngine extends ChartLibEngine {
	protected TreeEngine(GraphicInstance context) {
		super(context, false);
	}

	@Override
	protected BaseChartAdapter createChart() {
		// Returns no adapter; process creates the TreeChartAdapter itself.
		return null;
	}

	@Override
	protected DataHandlerContainer getDataHandlerContainer() {
		// Builds a new container on each call; process calls it once per run.
		return new ListDataHandlerContainer(getContext());		
	}

	@Override
	protected WindowSize getDataWindowBestSize() {
		return defaultMinimumSize();
	}

	@Override
	protected WindowSize getDataWindowBestSize(int[] axesLimit) {
		return defaultMinimumSize();
	}

	@Override
	protected WindowSize getDataWindowMaximumSize() {
		return defaultMinimumSize();
	}

	@Override
	protected void prepareChart() {
	}

	@Override
	public RenderEngine process(int outputType, boolean retrieveMap,boolean retrieveFeedingZones, boolean retrieveInvisible) {
		// The four parameters do not affect the output; every call renders a freshly built adapter
		// as XML.
		final TreeChartAdapter lCA = new TreeChartAdapter(getContext());
		lCA.setDataHandlerContainer(getDataHandlerContainer());
		lCA.createChart();
		final RenderEngine re = new XMLRenderer(lCA);
		return re;
	}

    @Override
    public Legend getLegend()
    {
        // A tree has no legend.
        return null;
    }

}
