package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.graphic.PublicGraphicDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* Data containers for Scatter Chart.<br>
*
*/
public class ScatterDataHandlerContainer extends DataHandlerContainer
{
   private FeedDimensionsHandler colorDimensionLabelsHandler_;
   private FeedDimensionsHandler shapeDimensionLabelsHandler_;

   private FeedMeasuresHandler xFeedMeasuresHandler_;
   private FeedMeasuresHandler yFeedMeasuresHandler_;
   private List<FeedMeasuresHandler> primaryFeedMeasuresHandler_ = new ArrayList<FeedMeasuresHandler>();

   private FeedMeasuresHandler bubbleXFeedMeasuresHandler_;
   private FeedMeasuresHandler bubbleYFeedMeasuresHandler_;
   private int colorLevelLabelLimit_;
   private int shapeLevelLabelLimit_;
   
   /** Name of the feed that contains the measures values for region color. */
   public static final String REGION_COLOR_FEED = "RegionColor";
   /** Name of the feed that contains the measures values for region shape. */
   public static final String REGION_SHAPE_FEED = "RegionShape";

   public static final String PRIMARY_VALUES_FEED = "PrimaryValues";
   public static final String SECONDARY_VALUES_FEED = "SecondaryValues";
   public static final String BUBBLE_WIDTH_FEED = "BubbleWidth";
   public static final String BUBBLE_HEIGHT_FEED = "BubbleHeight";
   public static final String TITLE_FEED = "ScatterTitle";

   /**
    * Class constructor.<br>
    *
    * @param aContext Graphic instance context.
    */
   public ScatterDataHandlerContainer(GraphicInstance aContext)
   {
      super(aContext);
   }

   /**
    * Get the region color dimension labels handler.
    *
    * @return the region color dimension labels handler
    */
   public FeedDimensionsHandler getColorDimensionLabelsHandler()
   {
      // A null handler is never cached, so each call with no color feed searches the feeds again;
      // only a built handler is reused.
      if (colorDimensionLabelsHandler_ != null)
      {
         return colorDimensionLabelsHandler_;
      }

      Feed[] feedList = getFeedsByDefId(REGION_COLOR_FEED);
      if (feedList == null || feedList.length == 0)
      {
         colorDimensionLabelsHandler_ = null;
      }
      else
      {
         // Only the first RegionColor feed is used; any further feeds with that id are ignored.
         colorDimensionLabelsHandler_ = new FeedDimensionsHandler(feedList[0], getContext(), filterParentNode());
      }

      return colorDimensionLabelsHandler_;
   }

   /**
    * Get the region shape dimension labels handler.
    *
    * @return the shape color dimension labels handler
    */
   public FeedDimensionsHandler getShapeDimensionLabelsHandler()
   {
      // Same caching rule as the color handler: a missing shape feed is looked up again on every
      // call.
      if (shapeDimensionLabelsHandler_ != null)
      {
         return shapeDimensionLabelsHandler_;
      }

      Feed[] feedList = getFeedsByDefId(REGION_SHAPE_FEED);
      if (feedList == null || feedList.length == 0)
      {
         shapeDimensionLabelsHandler_ = null;
      }
      else
      {
         shapeDimensionLabelsHandler_ = new FeedDimensionsHandler(feedList[0], getContext(), filterParentNode());
      }

      return shapeDimensionLabelsHandler_;
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getMultiplierFeedDimensionsHandler(int)
    */
   @Override
   public FeedDimensionsHandler  getMultiplierFeedDimensionsHandler(int multiplierIndex)
   {
      // Scatter charts have no multiplier dimension handler, so callers must accept null for every
      // index.
      return null;
   }
   
   /**
    * Get the X measure feed.
    *
    * @return the X measure feed
    */
   public FeedMeasuresHandler getXFeed()
   {
      if (xFeedMeasuresHandler_ == null)
      {
         // X values come from the first PrimaryValues feed; if that feed is absent the field stays
         // null and the lookup repeats on the next call.
         xFeedMeasuresHandler_ = getFeedMeasuresHandler(PRIMARY_VALUES_FEED, 0);
      }

      return xFeedMeasuresHandler_;
   }

   /**
    * Get the Y measure feed.
    *
    * @return the Y measure feed
    */
   public FeedMeasuresHandler getYFeed()
   {
      if (yFeedMeasuresHandler_ == null)
      {
         // Y values come from the first SecondaryValues feed, cached the same way as X.
         yFeedMeasuresHandler_ = getFeedMeasuresHandler(SECONDARY_VALUES_FEED, 0);
      }

      return yFeedMeasuresHandler_;
   }
   
   /**
    * Get the X measure feed for a given multiplier index.
    *
    * @param feedIndex : Multiplier index
    * @return the X measure feed
    */
   public FeedMeasuresHandler getXFeed(int feedIndex)
   {
      //get the feed of the corresponding multiplier (=> index >= 0)/ matrix group (=> index < 0)
      if(feedIndex >= 0)
      {
         // For a multiplier, X and Y both come from the PrimaryValues feed at that index, so they
         // return the same handler.
         return getPrimaryFeed(feedIndex);
      }
      return getXFeed();
   }

   /**
    * Get the Y measure feed for a given multiplier index.
    *
    * @param feedIndex : Multiplier index
    * @return the Y measure feed
    */
   public FeedMeasuresHandler getYFeed(int feedIndex)
   {
      //get the feed of the corresponding multiplier (=> index >= 0)/ matrix group (=> index < 0)
      if(feedIndex >= 0)
      {
         return getPrimaryFeed(feedIndex);
      }
      return getYFeed();
   }
   
   /**
    * Get the measure feed for a given multiplier index.
    *
    * @param feedIndex : Multiplier index
    * @return the Primary measure feed
    */
   private FeedMeasuresHandler getPrimaryFeed (int feedIndex)
   {
    //fill cached FeedMeasuresHandlers for multipliers
      if (primaryFeedMeasuresHandler_.size() == 0)
      { 
         // The cache is filled once, from the feed count at the first call; later feed changes are
         // not seen. A null feed array here throws.
         Feed [] feeds = getFeedsByDefId(PRIMARY_VALUES_FEED);
         for(int i = 0; i < feeds.length;i++)
         {
            primaryFeedMeasuresHandler_.add(getFeedMeasuresHandler(PRIMARY_VALUES_FEED, i));
         }
      }
      
      // The index must be below the number of PrimaryValues feeds, or the list throws
      // IndexOutOfBoundsException. An entry can be null when its handler could not be built.
      return primaryFeedMeasuresHandler_.get(feedIndex);
   }

   
   /**
    * Get the bubbleWidth feed.
    *
    * @return the bubbleWidth feed
    */
   public FeedMeasuresHandler getBubbleXFeed()
   {
      if (bubbleXFeedMeasuresHandler_ == null)
      {
         bubbleXFeedMeasuresHandler_ = getFeedMeasuresHandler(BUBBLE_WIDTH_FEED, 0);
      }

      return bubbleXFeedMeasuresHandler_;
   }

   /**
    * Get the bubbleHeight feed.
    *
    * @return the bubbleHeight feed
    */
   public FeedMeasuresHandler getBubbleYFeed()
   {
      if (bubbleYFeedMeasuresHandler_ == null)
      {
         bubbleYFeedMeasuresHandler_ = getFeedMeasuresHandler(BUBBLE_HEIGHT_FEED, 0);
      }

      return bubbleYFeedMeasuresHandler_;
   }
   
   /**
    * Get the feed measures handle for the given feed definition id and index.
    *
    * @param feedDefId feed definition id
    * @param idx index of the feed
    * @return the feed measures handler for the given feed.
    *         This returns null if no feed has been defined.
    */
   public FeedMeasuresHandler getFeedMeasuresHandler(String feedDefId, int idx)
   {
      Feed[] feeds = getFeedsByDefId(feedDefId);

      // Null means no feed exists under this id or the index is out of range, e.g. index 1 with a
      // single feed.
      if (feeds == null || idx < 0 || idx >= feeds.length)
      {
         return null;
      }

      String[] serieNames = null;
      IDimensionLabelsIterator iterator = null;
      //check if it comes from scatter matrix chart
      if (isMultiScatter(getContext().getPublicGraphicDef()))
      {
         //take the labels from the feed "scatter title"
         Feed [] titleFeeds;
         titleFeeds = getFeedsByDefId(TITLE_FEED);
         if(titleFeeds != null && titleFeeds.length > 0)
         {
            FeedDimensionsHandler titleDimensionLabelsHandler = new FeedDimensionsHandler(titleFeeds[0],
                  getContext(), filterParentNode());
            
            iterator = titleDimensionLabelsHandler.getIterator();
            IFormatFactory iff = getContext().getDataFormatFactory();
            IFormatSettings ifs = getContext().getDataFormatSettings();
            serieNames = titleDimensionLabelsHandler.getLabels(iterator, "", iff, ifs);
         }
      }
      else if (getShapeDimensionLabelsHandler() != null)
      {
          iterator = getShapeDimensionLabelsHandler().getIterator();
          IFormatFactory iff = getContext().getDataFormatFactory();
          IFormatSettings ifs = getContext().getDataFormatSettings();
          serieNames = getShapeDimensionLabelsHandler().getLabels(iterator, "", iff, ifs);
      }

      // Axis 0 is used when neither a color nor a shape feed exists.
      int legendAnalysisAxis = getLegendFeedDimensionsHandler() == null ? 0
         : getLegendFeedDimensionsHandler().getAnalysisAxisIndex();
      // Each call builds a new handler, so callers that need reuse must keep the result.
      return new FeedMeasuresHandler(feeds[idx], serieNames , legendAnalysisAxis,
         getDataHolder(), getContext(), getComputedFilters());
   }

   /**
    * Get the measures currently defined for the scatter chart.
    * 
    * @return the measures count (2, 3 or 4)
    */
   public int getMeasureValuesCount()
   {
      // Bubble height counts only when bubble width is present; a height feed alone still gives 2.
      if (getFeedMeasuresHandler(BUBBLE_WIDTH_FEED,0) != null)
      {
         if (getFeedMeasuresHandler(BUBBLE_HEIGHT_FEED,0) != null)
         {
            return 4;
         }
         else
         {
            return 3;
         }
      }
      else
      {
         return 2;
      }
   }
   
   /**
    * Set the maximum number of level labels to consider from the color feed,
    * and from the shape feed.
    */
   public void setLevelLabelLimits(int colorLimit, int shapeLimit)
   {
      colorLevelLabelLimit_ = colorLimit;
      shapeLevelLabelLimit_ = shapeLimit;
   }
   
   private ArrayList<DataContainer> getContainer(FeedDimensionsHandler fdh, int limit)
   {
      ArrayList<DataContainer> list = null; 
      if (fdh != null)
      {
         Feed feed = fdh.getFeed();
         list = new ArrayList<DataContainer>();
         list.addAll(Arrays.asList(feed.getDataContainers()));
         // A limit of -1 keeps every container; any other value keeps only the first limit
         // entries, e.g. limit 2 on 5 containers keeps 2. The limits start at 0 until
         // setLevelLabelLimits is called.
         if (limit != -1)
         {
            while (list.size() > limit)
            {
               list.remove(list.size()-1);
            }
         }
      }
      // Null means no handler, which callers tell apart from an empty list.
      return list;
   }
   
   private DataContainer[] getContainers()
   {
      DataContainer[] dc = null;
      ArrayList<DataContainer> list = getContainer(getColorDimensionLabelsHandler(),
            colorLevelLabelLimit_);
      // Shape containers are only added when a color handler exists; with shape alone the result
      // is null.
      if (list != null)
      {
         ArrayList<DataContainer> shapeList = getContainer(getShapeDimensionLabelsHandler(), shapeLevelLabelLimit_);
         if(shapeList != null)
         {
            list.addAll(shapeList);
         }
         // An empty merged list gives null rather than an empty array.
         if(list.size() > 0)
         {
            dc = list.toArray(new DataContainer[list.size()]);
         }
      }
      return dc;

   }
   
   /** {@inheritDoc} */
   @Override
   public String getLegendTitle()
   {
      //If bubble legend is drawn, return the bubbleSize legend
      if (BaseChartAdapter.isBubbleLegend(getContext()))
      {
         return getBubbSizeLegendTitle();
      }
      else
      {
		 return getTitle(getContainers());
      }
   }

   /**
    * Retourn the second legend title.
    * @return The second legend title.
    */
   public String getBubbSizeLegendTitle()
   {
      // Assumes a BubbleWidth feed exists; otherwise getBubbleXFeed returns null and this throws.
      return getBubbleXFeed().getDataContainer().getId();
   }

   /** {@inheritDoc} */
   @Override
   public DataContext getLegendTitleDataContext()
   {
      //If bubble legend is drawn, return the bubbleSize legend DataContext
      if (BaseChartAdapter.isBubbleLegend(getContext()))
      {
         return getSizeLegendTitleDataContext();
      }
      else
      {
         return getDataContext(getContainers());
      }      
   }

   
   /** {@inheritDoc} */
   @Override
   public FeedDimensionsHandler getLegendFeedDimensionsHandler()
   {
      // Color takes priority over shape as the legend dimension.
      if(getColorDimensionLabelsHandler() == null)
      {
         return getShapeDimensionLabelsHandler();
      }
      return getColorDimensionLabelsHandler();

   }

   /** {@inheritDoc} */
   @Override
   public FilterInfo[] getComputedFilters()
   {
      // Filters cached in computedFilters_ win over a fresh computation from the color and shape
      // handlers.
      if (computedFilters_ != null)
      {
         return computedFilters_;
      }
      return computeFilters(getColorDimensionLabelsHandler(), getShapeDimensionLabelsHandler());
   }
   
   /**
    * Determines whether the "Scatter Chart" is in "multi scatter" mode.
    * @param pgd the graphic to check
    * @return if the "Scatter Chart" is in "multi scatter" mode
    */
   public static boolean isMultiScatter(PublicGraphicDef pgd)
   {
      // Multi scatter mode is declared by the graphic definition requiring at least one
      // ScatterTitle feed, not by the feeds actually bound.
      return pgd.getMinRestrictionCount(TITLE_FEED) > 0;
   }

   /**
    * This method computes the Bubble size legend title dataContext
    */
   public DataContext getSizeLegendTitleDataContext()
   {
      ArrayList<DataContainer> list = new ArrayList<DataContainer>();
      // Only the bubble width container sets the size legend context; it throws when that feed is
      // absent.
      list.add(getBubbleXFeed().getDataContainer());
      DataContainer[] dc = list.toArray(new DataContainer[list.size()]);
      return getDataContext(dc);
   }
}
