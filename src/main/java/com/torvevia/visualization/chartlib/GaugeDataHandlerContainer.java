package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.formatting.IFormatPattern;

/**
 * Extends DataHandlerContainer for Gauge charts.
 */
public class GaugeDataHandlerContainer extends DataHandlerContainer
{

  /**
   * Predefined Axis labels feed ID.
   */
  public static final String GAUGELABELS_FEED       = "GaugeLabels";

  /**
   * Predefined Main values feed ID.
   */
  public static final String GAUGEVALUES_FEED       = "GaugeValues";

  /**
   * Predefined Maximum values feed ID.
   */
  public static final String GAUGEMAXVALUES_FEED    = "GaugeMaxValues";

  /**
   * Predefined Minimum values feed ID.
   */
  public static final String GAUGEMINVALUES_FEED    = "GaugeMinValues";

  /**
   * Predefined Target values feed ID.
   */
  public static final String GAUGETARGETVALUES_FEED = "GaugeTargetValues";

  private Feed[]             axisLabelsFeeds_;
  private Feed[]             primaryValuesFeeds_;
  private Feed[]             maximumValuesFeeds_;
  private Feed[]             minimumValuesFeeds_;
  private Feed[]             targetValuesFeeds_;

  private FeedDimensionsHandler feedDimensionsHandler_;
  private FeedMeasuresHandler   feedMeasuresHandler_;
  private FeedMeasuresHandler   feedMeasuresMaxHandler_;
  private FeedMeasuresHandler   feedMeasuresMinHandler_;
  private FeedMeasuresHandler   feedMeasuresTargetHandler_;

  private DataFiltersIterator dataFiltersIterator_;
  private DataFiltersIterator targetdataFiltersIterator_;
  private DataFiltersIterator maxdataFiltersIterator_;
  private DataFiltersIterator mindataFiltersIterator_;

  /**
   * Creates a GaugeDataHandlerContainer object.
   *
   * @param aContext the GraphicInstance context.
   */
  public GaugeDataHandlerContainer(final GraphicInstance aContext)
  {
    // Feeds and handlers are resolved lazily on first access, so construction does no feed lookup.
    super(aContext);
  }

  /**
   * Provide the title of the chart.
   *
   * @return the name of the first data set of the primary values.
   */
  @Override
  public String getChartTitle()
  {
    // Throws if no primary values feed is bound or its iterator has no data set at index 0; no
    // null check is made here.
    FeedMeasuresHandler sectorSizeFMH = getFeedMeasuresHandler();
    String label = sectorSizeFMH.getIterator()
            .getDataSet( 0 )
                    .getDataSetName();

    return label;
  }

  /**
   * Provides the feeddimension handler for the dimension axis. Can be used as an
   * entry point for the chart filter tree.
   *
   * @return the FeedDimensionsHandler for the dimension axis.
   */
  public FeedDimensionsHandler getFeedDimensionsHandler()
  {
    // The handler is built once and cached; later calls return the same instance even if feeds
    // change.
    if (feedDimensionsHandler_ != null)
    {
      return feedDimensionsHandler_;
    }

    // only the first axis labels feed is used
    feedDimensionsHandler_ = new FeedDimensionsHandler(getAxisLabelsFeeds()[0],
                                                       getContext(),
                                                       filterParentNode());
    return feedDimensionsHandler_;
  }

  /**
   *
   * @return the primary (non-maximum) FeedMeasuresHandler
   */
  public FeedMeasuresHandler getFeedMeasuresHandler()
  {
    // Cached after first creation; an empty primary values feed array makes the index 0 access
    // below throw.
    if (feedMeasuresHandler_ != null)
    {
      return feedMeasuresHandler_;
    }

    // only the first primary values feed is used
    feedMeasuresHandler_ = new FeedMeasuresHandler(getPrimaryValuesFeeds()[0],
                                                   null,
                                                   getContext(),
                                                   getComputedFilters());
    return feedMeasuresHandler_;
  }

  /**
   * @return maximum handler
   */
  public FeedMeasuresHandler getFeedMeasuresMaxHandler(){
    if (feedMeasuresMaxHandler_ != null)
    {
      return feedMeasuresMaxHandler_;
    }
    //get feeds
    Feed[] maxValuesFeed=this.getMaxValuesFeeds();
    // Max values are optional: with no bound feed this returns null and leaves the cache unset, so
    // the lookup repeats on each call.
    if(maxValuesFeed != null && maxValuesFeed.length>0){
      feedMeasuresMaxHandler_=new FeedMeasuresHandler(maxValuesFeed[0],null,getContext(),getComputedFilters());
      return feedMeasuresMaxHandler_;
    }    
    return null;
  }
  
  /**
   * @return mininum handler
   */
  public FeedMeasuresHandler getFeedMeasuresMinHandler(){
    if (feedMeasuresMinHandler_ != null)
    {
      return feedMeasuresMinHandler_;
    }
    //get feeds
    Feed[] minValuesFeed=this.getMinValuesFeeds();
    // Min values are optional; returns null when no feed is bound, and retries the lookup on the
    // next call.
    if(minValuesFeed != null && minValuesFeed.length>0){
      feedMeasuresMinHandler_=new FeedMeasuresHandler(minValuesFeed[0],null,getContext(),getComputedFilters());
      return feedMeasuresMinHandler_;
    }    
    return null;
  }

  /**
   *
   * @return target handler
   */
  public FeedMeasuresHandler getFeedMeasuresTargetHandler(){
    if (feedMeasuresTargetHandler_ != null)
    {
      return feedMeasuresTargetHandler_;
    }
    //get feeds
    Feed[] targetValuesFeed=this.getTargetValuesFeeds();
    // Target values are optional; returns null when no feed is bound, and retries the lookup on
    // the next call.
    if(targetValuesFeed != null && targetValuesFeed.length>0){
      feedMeasuresTargetHandler_=new FeedMeasuresHandler(targetValuesFeed[0],null,getContext(),getComputedFilters());
      return feedMeasuresTargetHandler_;
    }    
    return null;
  }
  
  /**
   * Returns the Feed objects corresponding to the original definition of the SDK
   * GraphicElement.
   *
   * @return the Feed objects to the source SDK GraphicsElement
   */
  protected Feed[] getAxisLabelsFeeds()
  {
    // The feed lookup is cached only when it returns non-null; a null result is looked up again
    // next time.
    if (axisLabelsFeeds_ == null)
    {
      axisLabelsFeeds_ = getFeedsByDefId(GAUGELABELS_FEED,
                                         DataContainerType.DIMENSIONSHIERARCHY);
    }

    return axisLabelsFeeds_;
  }

  /**
   * Provide aliases to Feeds that target the primary measures values (non-maximum) of the Gauge.
   *
   * @return the primary Feed objects based on its id
   */
  public Feed[] getPrimaryValuesFeeds()
  {
    if (primaryValuesFeeds_ == null)
    {
      primaryValuesFeeds_ = getFeedsByDefId(GAUGEVALUES_FEED,
                                            DataContainerType.MEASUREVALUES);
    }

    return primaryValuesFeeds_;
  }

  /**
   * @return the Maximum Feed objects
   */
  public Feed[] getMaxValuesFeeds(){
    if (maximumValuesFeeds_ == null)
    {
      maximumValuesFeeds_ = getFeedsByDefId(GAUGEMAXVALUES_FEED,
                                            DataContainerType.MEASUREVALUES);
    }

    return maximumValuesFeeds_;
  }

  /**
   * @return the Minimum Feed objects
   */
  public Feed[] getMinValuesFeeds(){
    if (minimumValuesFeeds_ == null)
    {
      minimumValuesFeeds_ = getFeedsByDefId(GAUGEMINVALUES_FEED,
                                            DataContainerType.MEASUREVALUES);
    }

    return minimumValuesFeeds_;
  }

  /**
   * @return the Target Feed objects
   */
  public Feed[] getTargetValuesFeeds(){
    if (targetValuesFeeds_ == null)
    {
      targetValuesFeeds_ = getFeedsByDefId(GAUGETARGETVALUES_FEED,
                                           DataContainerType.MEASUREVALUES);
    }

    return targetValuesFeeds_;
  }  

  /**
   * @return the filters for computing gauge data; always null for gauges
   */
  @Override
  public FilterInfo[] getComputedFilters()
  {
    // Gauges apply no computed filters, so every handler and iterator here receives null filters.
    return null;
  }

  /**
   * iter DataContext based on passed parameter DataHandler.
   *
   * @param retrieveInvisible Does DataContext iterate on invisible nodes.
   * @return DataContext iterator.
   */
  public DataContext nextDataFilters(boolean retrieveInvisible)
  {
    DataContext dataContext = null;
    // Obtains the primary handler through getFeedMeasuresHandler, creating it if needed.
    if (dataFiltersIterator_ == null)
    {
      dataFiltersIterator_ = new DataFiltersIterator(getContext(),
                                                     null,
                                                     null,
                                                     new MeasureValues[] { getFeedMeasuresHandler().getMeasureValues() },
                                                     getComputedFilters());
    }

    // Both branches pass the same flags; only the iterator method differs, nextDC when invisible
    // nodes must be included.
    if (retrieveInvisible)
    {
      dataContext = dataFiltersIterator_.nextDC(true, null, true);
    }
    else
    {
      dataContext = dataFiltersIterator_.next(true, null, true);
    }

    if (dataContext != null)
    {
      // The context is rebuilt with an empty int array, keeping its measure and dimension label
      // contexts but dropping the third constructor argument of the iterator's result.
      dataContext = new DataContext(dataContext.getMeasureValuesContexts(),
                                    dataContext.getDimensionLabelsContexts(),
                                    new int[0]);
    }

    return dataContext;
  }

  /**
   * iter DataContext based on passed parameter DataHandler.
   *
   * @param retrieveInvisible Does DataContext iterate on invisible nodes.
   * @return DataContext iterator.
   */
  public DataContext nextTargetDataFilters(boolean retrieveInvisible)
  {
    DataContext dataContext = null;
    // Uses the cached target handler field, so getFeedMeasuresTargetHandler must have returned
    // non-null before this is called.
    if (targetdataFiltersIterator_ == null)
    {
      targetdataFiltersIterator_ = new DataFiltersIterator(getContext(),
                                                     null,
                                                     null,
                                                     new MeasureValues[] { feedMeasuresTargetHandler_.getMeasureValues() },
                                                     getComputedFilters());
    }

    if (retrieveInvisible)
    {
      dataContext = targetdataFiltersIterator_.nextDC(true, null, true);
    }
    else
    {
      dataContext = targetdataFiltersIterator_.next(true, null, true);
    }

    if (dataContext != null)
    {
      dataContext = new DataContext(dataContext.getMeasureValuesContexts(),
                                    dataContext.getDimensionLabelsContexts(),
                                    new int[0]);
    }

    return dataContext;
  }  
  
  /**
   * Same iteration as nextDataFilters over the maximum values; getFeedMeasuresMaxHandler must have
   * returned non-null first.
   */
  public DataContext nextMaxDataFilters(boolean retrieveInvisible)
  {
    DataContext dataContext = null;
    if (maxdataFiltersIterator_ == null)
    {
      maxdataFiltersIterator_ = new DataFiltersIterator(getContext(),
                                                     null,
                                                     null,
                                                     new MeasureValues[] { feedMeasuresMaxHandler_.getMeasureValues() },
                                                     getComputedFilters());
    }

    if (retrieveInvisible)
    {
      dataContext = maxdataFiltersIterator_.nextDC(true, null, true);
    }
    else
    {
      dataContext = maxdataFiltersIterator_.next(true, null, true);
    }

    if (dataContext != null)
    {
      dataContext = new DataContext(dataContext.getMeasureValuesContexts(),
                                    dataContext.getDimensionLabelsContexts(),
                                    new int[0]);
    }

    return dataContext;
  }
  /**
   * Same iteration as nextDataFilters over the minimum values; getFeedMeasuresMinHandler must have
   * returned non-null first.
   */
  public DataContext nextMinDataFilters(boolean retrieveInvisible)
  {
    DataContext dataContext = null;
    if (mindataFiltersIterator_ == null)
    {
      mindataFiltersIterator_ = new DataFiltersIterator(getContext(),
                                                     null,
                                                     null,
                                                     new MeasureValues[] { feedMeasuresMinHandler_.getMeasureValues() },
                                                     getComputedFilters());
    }

    if (retrieveInvisible)
    {
      dataContext = mindataFiltersIterator_.nextDC(true, null, true);
    }
    else
    {
      dataContext = mindataFiltersIterator_.next(true, null, true);
    }

    if (dataContext != null)
    {
      dataContext = new DataContext(dataContext.getMeasureValuesContexts(),
                                    dataContext.getDimensionLabelsContexts(),
                                    new int[0]);
    }

    return dataContext;
  }  
  
  public IFormatPattern getMeasuresValuesFormat()
  {
    // getFeedMeasuresHandler never returns null, so the first test cannot hold; the null format
    // case comes from missing measure values.
    return (getFeedMeasuresHandler() == null || getFeedMeasuresHandler().getMeasureValues() == null)
           ? null
           : getFeedMeasuresHandler().getMeasureValues().getFormat();
  }

}
