/*
 * Contract for data containers of floating-box charts: measure handlers obtained through a legend
 * item factory, plus the primary dimension handler and value feeds.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.legend.ILegendItemFactory;

public interface IFloatingBoxDataHandlerContainer	{
	public FeedMeasuresHandler[] getFeedMeasuresHandlers(ILegendItemFactory chartLegend);
	public FeedDimensionsHandler getPrimaryFeedDimensionsHandler();
	public Feed[] getPrimaryValuesFeeds();
}
