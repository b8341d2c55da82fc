/*
 * Supplies the multi-pie canvas sizing with a MultiDimensionTitleHelper built from the multiplier
 * feed and the titles of every sector-size measure, taken in list order.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.chartlib.MultiPieDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

/**
 * A MultiChartBestCanvasSizeHelper for MultiPie.
 *
 */
public class MultiPieBestCanvasSizeHelper extends MultiChartBestCanvasSizeHelper
{
  MultiPieBestCanvasSizeHelper(MultiPieEngine engine)
  {
    super(engine);
  }

  @Override
  protected MultiDimensionTitleHelper getMultiDimensionTitleHelper()
  {
    MultiPieDataHandlerContainer mpdhc = (MultiPieDataHandlerContainer) getDataHandlerContainer();
    FeedMeasuresHandler[] sectorMeasureValues = mpdhc.getSectorSizeFeedMeasuresHandlerList();
    String[] measuresNames = new String[sectorMeasureValues.length];
    boolean mndBefore = mpdhc.isMNDBefore();

    for (int i = 0; i < sectorMeasureValues.length; i++)
    {
      measuresNames[i] = sectorMeasureValues[i].getTitle();
    }
    // The measure names keep the order of the sector-size handlers, the flag passed is the
    // negation of isMNDBefore, and the last argument is null.
    return new MultiDimensionTitleHelper(getMultiplierFeedDimensionsHandler(), measuresNames, !mndBefore, null);
  }
}
