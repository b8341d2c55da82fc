/*
 * Builds tree charts, mainly through process, which makes a new TreeChartAdapter, gives it a fresh
 * ListDataHandlerContainer, has it create its chart and wraps it in an XMLRenderer. createChart
 * returns null and prepareChart does nothing, so the tree adapter comes only from process. Every
 * size method returns defaultMinimumSize, whatever the item counts.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.ListDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TreeChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.XMLRenderer;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

public class TreeEngine extends ChartLibEngine {

	protected TreeEngine(GraphicInstance gInstance_)
	{
		// Passes false for the flag that TreeMapEngine takes from its caller as isOverview_.
		super(gInstance_, false);
		
	}

	@Override
	protected BaseChartAdapter createChart() {
		return null;
	}

	@Override
	protected DataHandlerContainer getDataHandlerContainer() {
		return new ListDataHandlerContainer(getGraphicInstance());
	}

	@Override
	protected WindowSize getDataWindowBestSize() {
		return defaultMinimumSize();
	}

	@Override
	protected WindowSize getDataWindowBestSize(int[] feedsItemNumbers_) {
		return defaultMinimumSize();
	}

	@Override
	protected WindowSize getDataWindowMaximumSize() {
		return defaultMinimumSize();
	}

	@Override
	protected void prepareChart() {
		
	}

	public RenderEngine process(int clickRegionsFormat_,
			boolean buildTextRegions_, boolean displayWarning_,
			boolean isRendering_) {

		// Each call makes a new adapter and a new container; none of the four arguments is read.
		TreeChartAdapter lCA = new TreeChartAdapter(getGraphicInstance());
		
		// The container is set before createChart so the adapter has its data handlers when it
		// builds.
		lCA.setDataHandlerContainer(getDataHandlerContainer());

		lCA.createChart();
		
		RenderEngine re = new XMLRenderer(lCA);

		return re;
	}
	public Legend getLegend() {
		return null;
	}

}
