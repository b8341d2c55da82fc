package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.internal.util.Resources;

/**
 * A DataHandlerContainerEx for the Funnel chart definition.
 */
public class FunnelDataHandlerContainer extends DataHandlerContainerEx {
	public static final String FUNNEL_SECTOR_COLOR_FEED = "FunnelSectorColor";
	public static final String FUNNEL_TITLE_FEED = "FunnelTitle";
	public static final String FUNNEL_SECTOR_SIZE_FEED ="FunnelSectorSize";
	
	private Feed sectorColorFeed_;
	// Lazily initialized feed handlers.
	private FeedDimensionsHandler funnelSectorColorFeedDimensionsHandler_;
	private FeedMeasuresHandler funnelSectorSizeFeedMeasuresHandler_;

	private DataFiltersIterator legendFiltersIterator_;
	private DataFiltersIterator sliceFiltersIterator_;

	/**
	 * Constructs a FunnelDataHandler for the given graphic instance.
	 * @param aContext the graphic context relative to which this data handler object will be created.
	 */
	public FunnelDataHandlerContainer(GraphicInstance aContext) {
		// Neither handler is given, so both are built from the graphic's feeds; the sector color
		// feed must already exist or the constructor throws.
		this( aContext, null, null );
	}

	/**
	 * Main constructor.
	 * @param aContext the graphic context relative to which this data handler object will be created.
	 * @param funnelSectorColorFeedDimensionsHandler a FeedDimensionsHandler or null if it should be created from the properties
	 * @param funnelSectorSizeFeedMeasuresHandler a FeedMeasuresHandler or null if it should be created from the properties
	 */
	public FunnelDataHandlerContainer(GraphicInstance aContext, FeedDimensionsHandler funnelSectorColorFeedDimensionsHandler, FeedMeasuresHandler funnelSectorSizeFeedMeasuresHandler) {
		super (aContext);
		if (funnelSectorColorFeedDimensionsHandler != null) {
			// A given color handler supplies the feed, so no feed lookup is made, and the handler
			// is cached as is.
			sectorColorFeed_ = funnelSectorColorFeedDimensionsHandler.getFeed();
		}
		else {
			// Only the first matching color feed is used. Having none is a hard error, not an
			// empty funnel.
			Feed[] sectorColorFeeds = getFeedsByDefId(FUNNEL_SECTOR_COLOR_FEED, DataContainerType.DIMENSIONSHIERARCHY);
			if (sectorColorFeeds.length == 0) {
				throw new VisualizationInternalException( "There was no feed found for: " + FUNNEL_SECTOR_COLOR_FEED );
			}
			sectorColorFeed_ = sectorColorFeeds[0];
		}

		funnelSectorColorFeedDimensionsHandler_ = funnelSectorColorFeedDimensionsHandler;
		funnelSectorSizeFeedMeasuresHandler_ = funnelSectorSizeFeedMeasuresHandler;
	}

	/**
	 * Gets the FeedDimensionsHandler for the sector color dimensions from this data handler's properties.
	 * If a feed handler is specified in the constructor then it is re-used.
	 * @return the sector color feed dimensions handler.
	 */
	public FeedDimensionsHandler getSectorColorFeedDimensionsHandler() {
		if (funnelSectorColorFeedDimensionsHandler_ != null) {
			return funnelSectorColorFeedDimensionsHandler_;
		}
		// Built on first call and reused afterwards.
		funnelSectorColorFeedDimensionsHandler_ =  new FeedDimensionsHandler(sectorColorFeed_, getContext(), filterParentNode());
		return funnelSectorColorFeedDimensionsHandler_;
	}

	/**
	 * Gets the FeedMeasuresHandler for the sector size measures from this data handler's properties.
	 * If a feed handler is specified in the constructor then it is re-used.
	 * @return the sector size feed measures handler.
	 */
	public FeedMeasuresHandler getSectorSizeFeedMeasuresHandler() {
		if (funnelSectorSizeFeedMeasuresHandler_ != null) {
			return funnelSectorSizeFeedMeasuresHandler_;
		}

		//get feed id from properties
		Feed[] sectorSizeFeeds = getFeedsByDefId(FUNNEL_SECTOR_SIZE_FEED, DataContainerType.MEASUREVALUES);
		if (sectorSizeFeeds.length == 0) {
			throw new VisualizationInternalException("There was no feed found for: " + FUNNEL_SECTOR_SIZE_FEED);
		}
		
		funnelSectorSizeFeedMeasuresHandler_ = new FeedMeasuresHandler(sectorSizeFeeds[0], null, getContext(), getComputedFilters());
		return funnelSectorSizeFeedMeasuresHandler_;
	}
	
	/**
	 * Return whether the chart is a single funnel or multiple funnel ( in the sense: "one funnel per item in the grouping feed").
	 * @param pgd the PublicGraphicDef
	 * @return true is multiFunnel chart, else false
	 */
	public static boolean isMultiFunnel( PublicGraphicDef pgd ) {
		// The chart is a multi funnel when the definition requires at least one title feed.
		return pgd.getMinRestrictionCount(FUNNEL_TITLE_FEED)>0;
	}

	@Override
	protected Feed[] getPrimaryValuesFeeds() {
		return getFeedsByDefId(FUNNEL_SECTOR_SIZE_FEED,DataContainerType.MEASUREVALUES);
	}

	public DataContext nextDataFilters(boolean retrieveInvisible) {
		if (sliceFiltersIterator_ == null) {
			// The iterator is created once and advanced on each call, so calls walk the slices in
			// sequence until it is exhausted.
			sliceFiltersIterator_ = new DataFiltersIterator(getContext(), DataHandler.getDimensionLabelsCallBack(getContext(), sectorColorFeed_), null, new MeasureValues[] { getSectorSizeFeedMeasuresHandler().getMeasureValues() }, getComputedFilters());
		}
		if (retrieveInvisible) {
			// The invisible flag is fixed by the first call's choice only in the sense that both
			// paths share one iterator: mixing true and false calls advances the same position.
			return sliceFiltersIterator_.nextDC(true, null, true);
		}
		return sliceFiltersIterator_.next(true, null, true);
	}

	/**
	 * @return a DataContext for the next filters or null if there are no more.
	 */
	public DataContext nextDataFiltersForLegend() {
		if (legendFiltersIterator_ == null) {
			// Kept apart from the slice iterator so that legend and slice iteration do not advance
			// each other.
			legendFiltersIterator_ = new DataFiltersIterator(getContext(), DataHandler.getDimensionLabelsCallBack(getContext(), sectorColorFeed_), null, null, getComputedFilters());
		}

		return legendFiltersIterator_.next(true);
	}

	/**
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getLegendFeedDimensionsHandler()
	 */
	@Override
	public FeedDimensionsHandler getLegendFeedDimensionsHandler() {
		return getSectorColorFeedDimensionsHandler();
	}
	
	@Override
	public String getChartTitle()
	{
		String[] param = new String[] { "", "" };

		FeedMeasuresHandler mdh = getSectorSizeFeedMeasuresHandler();
		if (mdh != null) {
			param[0] = mdh.getTitle();
		}

		FeedDimensionsHandler fdh = getSectorColorFeedDimensionsHandler();

		if (fdh != null)
		{
			Feed PrimaryFeed = fdh.getFeed();
			DataContainer[] dc = PrimaryFeed.getDataContainers();
			param[1] = getTitleWithSmartSeparator(dc);
		}

		String localizationKey = "VPC_MSG_CHART_COMPOSED_TITLE";
		// The composed title needs both the measure and the dimension titles. If either is empty,
		// the simple title key is used instead.
		if (param[0].length() == 0 || param[1].length() == 0) {
			localizationKey = "VPC_MSG_CHART_TITLE";
		}

		Object[] params = param;
		String title = Resources.getResourceMsg(localizationKey, getResources(getContext()), params);
		return title;
	}

	/**
	 * @return the title of the legend
	 */
	@Override
	public String getLegendTitle(){
		FeedDimensionsHandler fdh = getLegendFeedDimensionsHandler();
		DataContainer[] dc = null;
		if(fdh != null) {
			Feed regionColorFeed = fdh.getFeed();
			dc = regionColorFeed.getDataContainers();
		} 
		return getTitle(dc);
	}

	@Override
	public DataContext getLegendTitleDataContext() {
		FeedDimensionsHandler fdh = getLegendFeedDimensionsHandler();
		DataContainer[] dc = null;
		if(fdh != null) {
			Feed regionColorFeed = fdh.getFeed();
			dc = regionColorFeed.getDataContainers();
		} 
		return getDataContext(dc);
	}

	@Override
	public FilterInfo[] getComputedFilters() {
		// computedFilters_ is returned when already set. Otherwise filters are computed from the
		// sector color dimensions, with the result not stored here.
		if (computedFilters_ != null) {
			return computedFilters_;
		}
		return computeFilters( getSectorColorFeedDimensionsHandler(), null );
	}
}
