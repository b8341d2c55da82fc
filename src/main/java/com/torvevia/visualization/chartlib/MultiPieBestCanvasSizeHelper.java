/*
 * Specializes the multi-chart size helper for pies by passing the sector measure titles to the
 * title helper.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

public class MultiPieBestCanvasSizeHelper extends MultiChartBestCanvasSizeHelper
{

	MultiPieBestCanvasSizeHelper(final MultiPieEngine engine)
	{
		super(engine);
	}

	@Override
	protected MultiDimensionTitleHelper getMultiDimensionTitleHelper()
	{
		// The cast relies on a MultiPieEngine supplying a MultiPieDataHandlerContainer.
		final MultiPieDataHandlerContainer multiPieContainer = (MultiPieDataHandlerContainer) getDataHandlerContainer();
		// Pie specific - The measure titles are needed to create MultiDimensionTitleHelper
		final FeedMeasuresHandler[] sectorMeasureValues = multiPieContainer.getSectorSizeFeedMeasuresHandlerList();
		// One name per sector size handler, in the same order; two handlers titled A and B give
		// {A, B}.
		final String[] measuresNames = new String[sectorMeasureValues.length];
		final boolean mndBefore = multiPieContainer.isMNDBefore();
		for (int i = 0; i < sectorMeasureValues.length; ++i)
		{
			measuresNames[i] = sectorMeasureValues[i].getTitle();
		}

		// The measure-name order flag is passed inverted.
		return new MultiDimensionTitleHelper(getMultiplierFeedDimensionsHandler(), measuresNames, !mndBefore, null);
	}
}
