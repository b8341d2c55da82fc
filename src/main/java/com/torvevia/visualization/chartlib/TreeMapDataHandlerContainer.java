/*
 * Supplies a tree map chart with its data handlers, reading rectangle labels from the first
 * "RectangleTitle" feed and values from the "RectangleColor" feeds. The label handler is built
 * once and cached, and the filters derived from it are passed when the measure handler is created,
 * so asking for measures first also builds the label handler. The legend title and legend data
 * context both come from the measure handler's data container. No multiplier dimension is
 * supported.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;

public class TreeMapDataHandlerContainer extends DataHandlerContainer
{

   /**
    * Instantiates a new tree map data handler container.
    * 
    */
   public TreeMapDataHandlerContainer(GraphicInstance aContext)
   {
      super(aContext);
   }


   /**
    * Cache filled on the first successful lookup; it stays null while no "RectangleTitle" feed
    * exists.
    */
   private FeedDimensionsHandler axisDimensionLabelsHandler_;


   public FeedDimensionsHandler getAxisDimensionLabelsHandler()
   {
      if (axisDimensionLabelsHandler_ != null)
         return axisDimensionLabelsHandler_;

      Feed[] seriesGroup = getFeedsByDefId("RectangleTitle");

      // With no matching feed nothing is cached, so the next call searches the feeds again.
      if (seriesGroup == null || seriesGroup.length == 0)
      {
         axisDimensionLabelsHandler_ = null;
         return null;
      }

      // Only the first matching feed is used; any further "RectangleTitle" feeds are ignored.
      axisDimensionLabelsHandler_ = new FeedDimensionsHandler(seriesGroup[0], getContext(),
                                                              filterParentNode());
      return axisDimensionLabelsHandler_;
   }


   public FeedMeasuresHandler getFeedMeasuresHandler()
   {
      // Builds the handler with filters computed from the label handler, so the rectangle values
      // follow the same filtering as their labels.
      return getFeedMeasuresHandlers("RectangleColor", null, getComputedFilters())[0];
   }


   @Override
   public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int multiplierIndex)
   {
      // Tree maps have no multiplier, so callers get null for every index.
      return null;
   }


   @Override
   public String getLegendTitle()
   {
      FeedMeasuresHandler fmh = getFeedMeasuresHandler();
      // Stays null when there is no measure handler, and that null is passed on to the base title
      // lookup.
      DataContainer[] dc = null;
      if (fmh != null)
      {
         dc = new DataContainer[] { fmh.getDataContainer() };
      }

      return getTitle(dc);
   }


   @Override
   public DataContext getLegendTitleDataContext()
   {
      FeedMeasuresHandler fmh = getFeedMeasuresHandler();
      DataContainer[] dc = null;
      if (fmh != null)
      {
         dc = new DataContainer[] { fmh.getDataContainer() };
      }

      return getDataContext(dc);
   }


   @Override
   public FilterInfo[] getComputedFilters()
   {
      // A filter set already held by the base class wins; otherwise filters are recomputed from
      // the label handler on each call.
      if (computedFilters_ != null)
         return computedFilters_;

      return computeFilters(getAxisDimensionLabelsHandler(), null);
   }

}
