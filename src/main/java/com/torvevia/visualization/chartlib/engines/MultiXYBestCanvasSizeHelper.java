package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;

/**
 * A MultiChartBestCanvasSizeHelper for Multi XY.
 * When the multiplier feed is a single measure names dimension, the single chart helper is built
 * on the first primary values feed.
 */
public class MultiXYBestCanvasSizeHelper extends MultiChartBestCanvasSizeHelper
{
  /**
   * Only MultiXYEngine builds this helper, so the cast to MultiXYDataHandlerContainer below holds.
   */
  MultiXYBestCanvasSizeHelper(MultiXYEngine engine)
  {
    super(engine);
  }

  protected SingleChartBestCanvasSizeHelper getSingleChartBestCanvasSizeHelper()
  {
    FeedDimensionsHandler multiplierFeedDimensionsHandler = getMultiplierFeedDimensionsHandler();
    XYDataHandlerContainer xyDHC = null;
    // A single measure-names multiplier means each chart shows one measure set, so the single
    // chart is sized from the first primary values feed.
    if (multiplierFeedDimensionsHandler != null && multiplierFeedDimensionsHandler.isSingleMND())
    {
      xyDHC = new XYDataHandlerContainer(getContext(), false, ((MultiXYDataHandlerContainer) getDataHandlerContainer()).getPrimaryValuesFeeds()[0]);
    }
    else
    {
      // Otherwise the single chart helper is sized from the full XY container.
      xyDHC = new XYDataHandlerContainer(getContext(), false);
    }
    // The single chart helper reuses the engine's default legend item factory so legend sizing
    // matches the real charts.
    return new XYBestCanvasSizeHelper(getContext(), xyDHC, getEngine().getDefaultLegendItemFactory(), true);
  }
}
