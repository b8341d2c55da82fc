/*
 * Tells the shared multi-chart sizing logic how many charts to lay out and how to title them. It
 * reads them from the engine's data handler container and the multiplier feed handler, both
 * fetched once in the constructor and kept for the helper's lifetime. The engine is kept for
 * callers in this package.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.commons.driver.graphic.AbstractMultiChartBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;

class MultiChartBestCanvasSizeHelper extends AbstractMultiChartBestCanvasSizeHelper
{
   private final DataHandlerContainer dataHandlerContainer_;
   private final FeedDimensionsHandler multiplierFDH_;
   private final ChartLibEngine engine_;

   MultiChartBestCanvasSizeHelper(ChartLibEngine engine)
   {
      super(engine.getGraphicInstance());
      this.engine_ = engine;
      // Called once, so every method here works on the same container instance, not on the fresh
      // ones each engine call creates.
      this.dataHandlerContainer_ = engine.getDataHandlerContainer();
      this.multiplierFDH_ = this.dataHandlerContainer_.getMultiplierFeedDimensionsHandler();
   }

   @Override
   protected final int calculateChartsCount()
   {
      // A multiplier feed counts only when it exists and is not the measure-name dimension. For
      // example, three labels give getChartCount(3); no multiplier, or a measure-name one, gives
      // getChartCount(1).
      boolean isMultiplierFeedInAxis = (multiplierFDH_ == null) ? false : !multiplierFDH_.isMeasureNameDimension();
      return dataHandlerContainer_.getChartCount(isMultiplierFeedInAxis ? multiplierFDH_.getLabels().length : 1);
   }

   @Override
   protected MultiDimensionTitleHelper getMultiDimensionTitleHelper()
   {
      // With no multiplier feed there are no multi-dimension titles to size, so null is returned.
      if (multiplierFDH_ == null)
         return null;

      return new MultiDimensionTitleHelper(multiplierFDH_); // if multiplier axis, then there might be some vertical or horizontal explode labels
   }

   final DataHandlerContainer getDataHandlerContainer()
   {
      return this.dataHandlerContainer_;
   }

   final FeedDimensionsHandler getMultiplierFeedDimensionsHandler()
   {
      return this.multiplierFDH_;
   }

   final ChartLibEngine getEngine()
   {
      return this.engine_;
   }
}
