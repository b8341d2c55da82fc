/*
 * Works out how many charts a multi-chart layout needs and how their titles are built, and
 * supplies both to the best-canvas-size logic of the base class. The engine's data handler
 * container and its multiplier dimensions handler are read once at construction. Later changes to
 * the engine's container are therefore not seen.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.commons.driver.graphic.AbstractMultiChartBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;

class MultiChartBestCanvasSizeHelper extends AbstractMultiChartBestCanvasSizeHelper
{
	private final DataHandlerContainer dataHandlerContainer_;
	private final FeedDimensionsHandler multiplierFDH_;
	// The engine in use when this helper was created
	private final ChartLibEngine engine_;

	MultiChartBestCanvasSizeHelper(ChartLibEngine engine)
	{
		super(engine.getContext());
		engine_ = engine;
		dataHandlerContainer_ = engine.getDataHandlerContainer();
		multiplierFDH_ = dataHandlerContainer_.getMultiplierFeedDimensionsHandler();
	}

	@Override
	final protected int calculateChartsCount()
	{
		// Compute the number of clusters for the Chart
		final boolean isMultiplierFeedInAxis = (multiplierFDH_ == null ? false : !multiplierFDH_
				.isMeasureNameDimension());
		// A multiplier feed counts only when it is present and is not the measure-name dimension;
		// for example, three labels give getChartCount(3), otherwise getChartCount(1).
		final int multiplierFeedItemsCount = isMultiplierFeedInAxis ? multiplierFDH_.getLabels().length : 1;

		return dataHandlerContainer_.getChartCount(multiplierFeedItemsCount);
	}

	@Override
	protected MultiDimensionTitleHelper getMultiDimensionTitleHelper()
	{
		// No multiplier feed means no title helper.
		if (multiplierFDH_ == null)
		{
			return null;
		}

		return new MultiDimensionTitleHelper(multiplierFDH_);
	}

	// ------------------
	// ACCESSORS
	// ------------------

	final DataHandlerContainer getDataHandlerContainer()
	{
		return dataHandlerContainer_;
	}

	final FeedDimensionsHandler getMultiplierFeedDimensionsHandler()
	{
		return multiplierFDH_;
	}

	final ChartLibEngine getEngine()
	{
		return engine_;
	}

}
