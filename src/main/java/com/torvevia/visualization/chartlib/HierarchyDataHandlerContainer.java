package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;

import java.util.regex.Matcher;

/**
 * Data handler container for hierarchy charts.
 */
public class HierarchyDataHandlerContainer extends DataHandlerContainer
{
    /**
     * Axis dimension handler, composed by series.
     */
    private FeedDimensionsHandler axisDimensionLabelsHandler_;

    /**
     * Constructs a new data handler container form given context.
     * @param aContext feeding context supported.
     */
    public HierarchyDataHandlerContainer(GraphicInstance aContext)
    {
        super(aContext);
    }

    /**
     * Not used by Hierarchy.
     * @param multiplierIndex position of dimension in axes to retrieve from feed.
     * @return always null.
     */
    @Override
    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int multiplierIndex)
    {
        return null;
    }

    /**
     * @return a dimension handler for axis handled by this container.
     */
    public FeedDimensionsHandler getAxisDimensionLabelsHandler()
    {
    	// Caches only a non-null handler. When no Serie feed exists, every call looks up the feeds
    	// again.
    	if (axisDimensionLabelsHandler_ != null)
    	{
    	    return axisDimensionLabelsHandler_;
    	}
    	Feed[] seriesGroup = getFeedsByDefId("Serie");
    	if (seriesGroup == null || seriesGroup.length == 0)
    	{
    		axisDimensionLabelsHandler_ = null;
    	}
    	else
    	{
            axisDimensionLabelsHandler_ = 
                    new FeedDimensionsHandler(seriesGroup[0], getContext(), false);
    	}
        return axisDimensionLabelsHandler_;
    }

    /**
     * @param feedDefId identifier of feeds
     * @param idx the feed index in the group
     * @return a {@link FeedMeasuresHandler} for the feed at index idx defined in given feed definition.
     */
    public FeedMeasuresHandler getFeedMeasuresHandler(String feedDefId, int idx)
    {
        Feed[] feeds = getFeedsByDefId(feedDefId);
        // Returns null for a missing feed group or an index outside the group, never throwing.
        if (feeds == null || idx < 0 || idx >= feeds.length)
        {
            return null;
        }
        return new FeedMeasuresHandler(feeds[idx], null, getContext(), getComputedFilters());
    }
    
    /**
     * @return count or measures.
     */
    public int getMeasureValuesCount()
    {
    	Feed[] feeds = getFeedsByDefId("Values");
    	if(feeds == null)
    		return 0;
    	return feeds.length;
    }

    /**
     * @return a data filters iterator for series used by this container.
     */
    public DataFiltersIterator getNewIterator()
    {
    	MeasureValues[] mvList;
    	Feed[] feeds = getFeedsByDefId("Values");
    	int vIdx = 0;
    	
    	// Expects a Values feed group to exist. Unlike getMeasureValuesCount, a null group is not
    	// checked here and throws NullPointerException.
    	mvList = new MeasureValues[feeds.length];

		for (int i = 0; i < feeds.length; i++)
		{
			// Only the first Serie feed supplies the labels callback. Without one, the iterator
			// gets a null callback.
			mvList[vIdx++] = getFeedMeasuresHandler("Values", i).getMeasureValues();
		}

        Feed[] serieGroup = getFeedsByDefId("Serie");
        Feed serieFeed =
         (serieGroup == null || serieGroup.length == 0) ? null : serieGroup[0];
        return new DataFiltersIterator(getContext(),
        						serieFeed == null ? null : 
        								DataHandler.getDimensionLabelsCallBack(getContext(),
					        												   serieFeed),
					        									   			   null, 
					        									   			   mvList,
					        									   			   getComputedFilters());
    }

    /**
     * Label/series and legend iterators.
     */
    private DataFiltersIterator labelsFilterIterator_;
    private DataFiltersIterator legendFilterIterator_;

    /**
     * Reset both label/series and legend iterators.
     */
    public void resetDataFilters()
    {
        labelsFilterIterator_ = null;
        legendFilterIterator_ = null;
    }

    /**
     * Not used by hierarchy.
     * @param regexMatcher
     * @return next data filter
     */
    public DataContext nextDataFilters(Matcher regexMatcher)
    {    
    	// The iterator is created lazily and reused, so successive calls advance through the same
    	// sequence until resetDataFilters clears it. regexMatcher is not read.
    	if (labelsFilterIterator_ == null)
    	{
    		labelsFilterIterator_ = getNewIterator();
    	}
    	return labelsFilterIterator_ == null ? null : labelsFilterIterator_.next();
    }

	/**
	 * Not used by hierarchy for now.
	 * @param regexMatcher
	 * @return next data filter (one per dimension on the legend)
	 */
    public DataContext nextDataFiltersForLegend(Matcher regexMatcher)
    {
    	if (legendFilterIterator_ == null)
    	{
    		// Stays null when there is no Serie feed, so each call retries and returns null.
    		legendFilterIterator_ = getDataFiltersLegendIterator();
    	}
    	if (legendFilterIterator_ == null)
    	{
    		return null;
    	}
        return legendFilterIterator_.next();
    }

	/**
	 * @return data filters for iterating over series elements
	 */  
	private DataFiltersIterator getDataFiltersLegendIterator()
	{
        Feed[] serieGroup = getFeedsByDefId("Serie");
        Feed serieFeed =
         (serieGroup == null || serieGroup.length == 0) ? null : serieGroup[0];

	    if (serieFeed == null) // nothing to iterate over
	    {
	        return null;
	    }
	    return new DataFiltersIterator(getContext(),
							  	   	   DataHandler.getDimensionLabelsCallBack(getContext(),
							  			   									  serieFeed),
									   null, 
									   null, 
									   getComputedFilters());
	}

    /**
     * @return computed filters for labels (not used by hierarchy).
     */
    @Override
    public FilterInfo[] getComputedFilters()
    {
        // A cached computedFilters_ takes priority; otherwise filters are recomputed from the axis
        // handler on every call.
        if (computedFilters_ != null)
        {
            return computedFilters_;
        }
        return computeFilters(getAxisDimensionLabelsHandler(), null);
    }
}
