package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TagCloudGraphic;
import com.torvevia.visualization.window.WindowSize;

/**
 * Chart engine for tag cloud graphics.
 */
public class TagCloudLibEngine extends ChartLibEngine {
	/**
	 * Constructor
	 * @param objGraphicInstance the graphic instance context
	 * @param bIsOverview if this graphic is an overview or not
	 */
	public TagCloudLibEngine(GraphicInstance objGraphicInstance, boolean bIsOverview) {
		super(objGraphicInstance, bIsOverview);
	}

	/**
	 * Factory used to create the engine for a graphic instance.
	 */
	public static ChartLibEngine createEngine(GraphicInstance objGraphicInstance, boolean bOverview) {
		return new TagCloudLibEngine(objGraphicInstance, bOverview);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.ChartLibEngine#createChart()
	 */
	@Override
	protected BaseChartAdapter createChart() {
		// The adapter receives a freshly built data handler container, not a shared one.
		TagCloudGraphic tagcloudChart = TagCloudGraphic.createGraphic(getContext(), true, isOverview());
		tagcloudChart.setDataHandlerContainer(getDataHandlerContainer());
		return tagcloudChart;
	}

	@Override
	protected DataHandlerContainer getDataHandlerContainer() {
		// Returns a new container on every call, so handler caches are not shared between calls.
		return new TagCloudDataHandlerContainer(getContext());

	}

	/**
	 * Get data window best size
	 * @return WindowSize
	 */
	@Override
	protected WindowSize getDataWindowBestSize() {
		// A tag cloud has no preferred size of its own and uses the default minimum.
		return defaultMinimumSize();
	}

	/**
	 * Get data window best size
	 * @return WindowSize
	 */
	@Override
	protected WindowSize getDataWindowBestSize(int[] axesLimit) {
		return defaultMinimumSize();
	}

	/**
	 * returns maximum size
	 * @see com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowMaximumSize()
	 */
	@Override
	protected WindowSize getDataWindowMaximumSize() {
		// The maximum equals the minimum, so the data window never grows beyond the default size.
		return defaultMinimumSize();		
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.ChartLibEngine#prepareChart()
	 */
	@Override
	protected void prepareChart() {
		((TagCloudGraphic) getChart()).prepareChart();		
	}
}
