/*
 * Supplies a tag cloud chart with its data through handlers built from feeds. Tag names and region
 * colours each come from the first feed of their definition id, and each is wrapped in a dimension
 * handler that is cached once found. Filters computed from those two handlers are passed to the
 * measures handler built for the "TagFamily" feed. The legend title and its data context are both
 * taken from that measures handler's data container.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;

/**
 * Data handler for TagCloud Chart
 */
public class TagCloudDataHandlerContainer extends DataHandlerContainer {

	/** The handler for item keys*/
	private FeedDimensionsHandler objFeedDimensionsHandler_;

	/** The handler for region colors*/
	private FeedDimensionsHandler objFeedDimensionsColorHandler_;
	
	/** The handler for item values*/
	private FeedMeasuresHandler objFeedMeasuresHandler_;
	

	/**
	 * Feed definition ids: tag names and tag values come from these two feeds.
	 */
	private static final String STR_TAG_ITEM_KEY_ID = "TagName";
	private static final String STR_TAG_ITEM_VALUE_COLOR_ID = "TagFamily";

	/**
	 * Feed definition id for the region colour dimension.
	 */
	private static final String STR_TAG_COLOR_KEY_ID = "RegionColor";

	
	/**
	 * Instantiates a new data handler.
	 * @param objGraphicInstance the graphic instance context
	 */
	public TagCloudDataHandlerContainer(GraphicInstance objGraphicInstance) {
		super(objGraphicInstance);
	}

	public GraphicInstance getGraphicInstance()
	{
		return getContext();
	}
	
	
	/**
	 * Gets the handler for tag names.
	 */
	public FeedDimensionsHandler getFeedDimensionsHandler() {
		// A handler is cached only once a feed exists; when there is none, null is returned and
		// the lookup runs again on the next call.
		if (objFeedDimensionsHandler_ != null) return objFeedDimensionsHandler_;

		//Get first item
		Feed[] objFeeds = getFeedsByDefId(STR_TAG_ITEM_KEY_ID);
		if( objFeeds == null || objFeeds.length == 0 )
			return null;

		// Only the first matching feed is used; any further "TagName" feeds are ignored.
		objFeedDimensionsHandler_ = new FeedDimensionsHandler(objFeeds[0], getGraphicInstance(), filterParentNode());
		return objFeedDimensionsHandler_;
	}

	public FeedDimensionsHandler getFeedDimensionsColorHandler() {
		if (objFeedDimensionsColorHandler_ != null) return objFeedDimensionsColorHandler_;
		
		//Get first item
		Feed[] objFeedsColor = getFeedsByDefId(STR_TAG_COLOR_KEY_ID);
		if( objFeedsColor == null || objFeedsColor.length == 0 )
			return null;

		objFeedDimensionsColorHandler_ = new FeedDimensionsHandler(objFeedsColor[0], getGraphicInstance(), filterParentNode());
		return objFeedDimensionsColorHandler_;
	}

	public String[] getDimensionLabels() {
		FeedDimensionsHandler objFeedDimensionsHandler = getFeedDimensionsHandler();
		// Assumes a "TagName" feed exists; without one, the handler is null and this call throws
		// NullPointerException.
		return objFeedDimensionsHandler.getLabels();
	}

	/**
	 * Passing true makes the tag names the series labels of the measures handler; false passes
	 * null labels.
	 */
	public FeedMeasuresHandler getFeedMeasuresHandler( boolean bGetSeries) {
		if (objFeedMeasuresHandler_ != null) return objFeedMeasuresHandler_;
		
		String[] arrDimensionLabels = null;
		if (bGetSeries)
		{
			arrDimensionLabels = getDimensionLabels();
		}
		// Only the first handler built for the "TagFamily" feed is returned, filtered by both
		// dimension handlers.
		return getFeedMeasuresHandlers(STR_TAG_ITEM_VALUE_COLOR_ID, arrDimensionLabels, getComputedFilters())[0];
	}
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getMultiplierFeedDimensionsHandler(int)
	 */
	@Override
	public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int multiplierIndex)
	{
		// The tag cloud has no multiplier dimension, so every index gives null.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getLegendTitle()
	 */
	@Override
	public String getLegendTitle() {
	    // Passes false, so building the title needs no tag-name labels; a null handler leads to
	    // getTitle(null).
	    FeedMeasuresHandler m = getFeedMeasuresHandler( false);
	    DataContainer[] dataContainers = null;
	    if (m != null)
	    {
	        dataContainers = new DataContainer[]{m.getDataContainer()};
	    }
	    return getTitle(dataContainers);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getLegendTitleDataContext()
	 */
	@Override
	public DataContext getLegendTitleDataContext() {
	    FeedMeasuresHandler m = getFeedMeasuresHandler( false);
	    DataContainer[] dataContainers = null;
	    if (m != null)
	    {
	        dataContainers = new DataContainer[]{m.getDataContainer()};
	    }
	    return getDataContext(dataContainers);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getComputedFilters()
	 */
	@Override
	public FilterInfo[] getComputedFilters()
	{
		// Reuses filters already stored in computedFilters_; otherwise computes them from the
		// tag-name and colour handlers, either of which may be null when its feed is absent.
		if( computedFilters_ != null )
			return computedFilters_;
		return computeFilters( getFeedDimensionsHandler(), getFeedDimensionsColorHandler());
	}

}
