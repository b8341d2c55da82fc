/*
 * Supplies measure-based coloring with heat map measures: each call casts the chart's current data
 * handler container to HeatMapDataHandlerContainer and returns its feed measures handler.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.chartlib.HeatMapDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoringHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

public class HeatMapMeasureBasedColoringHandler extends MeasureBasedColoringHandler
{
	private BaseChartAdapter chart_;
	public HeatMapMeasureBasedColoringHandler(BaseChartAdapter chart)
	{
		chart_ = chart;
	}

	@Override
	public FeedMeasuresHandler getFeedMeasuresHandler()	{
		return ((HeatMapDataHandlerContainer)chart_.getDataHandlerContainer()).getFeedMeasuresHandler();
	}
}
