package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.IFloatingBoxDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.computing.WaterFallDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.legend.ILegendItemFactory;

/**
 * The Class WaterfallDataHandlerContainer.
 * 
 * This class gives access to a waterfall chart's data.
 */
public class WaterfallDataHandlerContainer extends DataHandlerContainer implements
         IFloatingBoxDataHandlerContainer
{

   /** The Constant AXISLABELS_FEED. */
   public static final String AXISLABELS_FEED = "AxisLabels";

   /** The Constant PRIMARYVALUES_FEED. */
   public static final String PRIMARYVALUES_FEED = "PrimaryValues";

   /** The axis labels feeds. */
   private Feed[] axisLabelsFeeds_;

   /** The primary values feeds. */
   private Feed[] primaryValuesFeeds_;

   /** The feed measures handler. */
   private FeedMeasuresHandler feedMeasuresHandler_;

   /** The primary feed dimensions handler. */
   private FeedDimensionsHandler primaryFeedDimensionsHandler_;

   /** a utility to create IDimensionLabelsIterator in FeedDimensionsHandler instances */
   private final IDimensionLabelsIteratorFactory dimLabelsItrFactory_;

   /** true if the axis labels data is a tree node array */
   private final boolean isTree_;

   /** if parent node is tagged as total, then parentAsTotal_ is true, else false. */
   private final boolean parentAsTotal_;


   /**
    * Instantiates a new waterfall data handler container.
    * 
    * @param aContext the a context
    */
   public WaterfallDataHandlerContainer(GraphicInstance aContext)
   {
      super(aContext);
      // The "consider parent as total" setting is read once at construction. Later changes to the
      // property do not affect this instance.
      parentAsTotal_ = ((VisuBool) aContext.getPropertyValue("root", "General/consider-parent-as-total")).booleanValue();

      // The iterator factory is built with the same flag, so label iteration and isParentTotal
      // always agree.
      dimLabelsItrFactory_ = new WaterFallDimensionLabelsIteratorFactory(parentAsTotal_);

      // Only the first dimension-labels entry of the first dataset axis decides whether the data
      // is a tree.
      Data data = aContext.getDataAdapter().getDataset().getAxisList()[0].getDimensionLabelsList()[0].getData();

      // Null data is treated as a flat, non-tree array.
      if (data != null)
      {
         isTree_ = data instanceof TreeNodeArray;
      }
      else
      {
         isTree_ = false;
      }
   }


   /**
    * Tells whether the parent node is considered as total.
    * 
    * @return true if the parent node is considered as total
    */

   public boolean isParentTotal()
   {
      return parentAsTotal_;
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getAxisLabelsFeeds
    */
   protected Feed[] getAxisLabelsFeeds()
   {
      // The feed lookup is cached after the first call. A null result is not cached and is looked
      // up again.
      if (axisLabelsFeeds_ == null)
      {
         axisLabelsFeeds_ = getFeedsByDefId(AXISLABELS_FEED,
                                            DataContainerType.DIMENSIONSHIERARCHY);
      }
      return axisLabelsFeeds_;
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getPrimaryValuesFeeds
    */
   public Feed[] getPrimaryValuesFeeds()
   {
      if (primaryValuesFeeds_ == null)
      {
         primaryValuesFeeds_ = getFeedsByDefId(PRIMARYVALUES_FEED,
                                               DataContainerType.MEASUREVALUES);
      }
      return primaryValuesFeeds_;
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.DataHandlerContainer#
    * getPrimaryFeedDimensionsHandler()
    */
   @Override
   public FeedDimensionsHandler getPrimaryFeedDimensionsHandler()
   {
      if (primaryFeedDimensionsHandler_ != null)
         return primaryFeedDimensionsHandler_;

      // Only the first axis-labels feed drives the primary dimension handler.
      final Feed xAxisFeeds = getAxisLabelsFeeds()[0];
      primaryFeedDimensionsHandler_ = new FeedDimensionsHandler(xAxisFeeds, getContext(),
               filterParentNode());

      // The waterfall iterator factory must be set before the handler is used, so that
      // parent-as-total labels are iterated correctly.
      primaryFeedDimensionsHandler_.setDimlabelsIteratorFactory(dimLabelsItrFactory_);

      return primaryFeedDimensionsHandler_;
   }


   private FeedMeasuresHandler getFeedMeasuresHandler(ILegendItemFactory lif, int idx)
   {
      Feed[] feeds = getPrimaryValuesFeeds();

      // An out-of-range index or missing feeds return null instead of throwing.
      if (feeds == null || idx < 0 || idx >= feeds.length)
         return null;

      // A series prefix (the container title) is added only when there are several value feeds. A
      // single feed gets an empty prefix.
      String prefix = feeds.length > 1 ? DataHandler.getDataContainerAdapter(getContext(),
                                                                             feeds[idx].getDataContainers()[0]).getTitle()
                                      : "";

      // the series are created from the ILegendItemFactory and not
      // from an IData instance, so let's give null here
      String[] serieNames = null;
      // A null iterator leaves series creation entirely to the legend item factory.
      IDimensionLabelsIterator iterator = null;

      FeedMeasuresHandler mvh = new FeedMeasuresHandler(feeds[idx], serieNames, 0, getDataHolder(),
               getContext(), getComputedFilters());
      // The legend is filled right after construction, using the prefix computed above.
      mvh.fillInLegend(iterator, prefix, lif);
      return mvh;
   }


   public int getMeasureValuesCount()
   {
      // Throws if no primary values feeds are found, because the length of null is read.
      return getPrimaryValuesFeeds().length;
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.DataHandlerContainer#
    * getFeedMeasuresHandlers(com.torvevia.visualization.legend.ILegendItemFactory)
    */
   public FeedMeasuresHandler[] getFeedMeasuresHandlers(ILegendItemFactory lif)
   {
      // Only index 0 is ever built. The first non-null result is cached, and every later call
      // reuses it regardless of which lif is passed.
      if (feedMeasuresHandler_ == null)
         feedMeasuresHandler_ = getFeedMeasuresHandler(lif, 0);

      // The returned array always has one element, which may be null.
      return new FeedMeasuresHandler[] { feedMeasuresHandler_ };
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.DataHandlerContainer#
    * getMultiplierFeedDimensionsHandler(int)
    */
   @Override
   public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int multiplierIndex)
   {
      // Waterfall charts have no multiplier axis.
      return null;
   }


   /*
    * (non-Javadoc)
    * 
    * @see
    * com.torvevia.visualization.chartlib.adapters.IFloatingBoxDataHandlerContainer#isDataTreeNodeArray
    * ()
    */
   public boolean isDataTreeNodeArray()
   {
      return isTree_;
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getComputedFilters
    */
   @Override
   public FilterInfo[] getComputedFilters()
   {
      // Cached filters win. Otherwise filters are derived from the primary dimension handler,
      // which builds it if it does not exist yet.
      if (computedFilters_ != null)
         return computedFilters_;

      return computeFilters(getPrimaryFeedDimensionsHandler(), null);
   }

}
