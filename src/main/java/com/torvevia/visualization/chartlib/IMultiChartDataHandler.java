package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;

/**
 * Gives multi-chart engines access to the feeds that multiply charts, to measure counts, and to
 * the legend feed.
 */
public interface IMultiChartDataHandler
{
    /** 
     * 
     * @return true if measure values are looks like other labels.
     */
    public boolean hasMixedMeasureAndDimensionTitles();

    /** Returns measure values size of the corresponding feed.
     * 
     * @param feedIndex index of values feed
     * @return values feed size
     */
    public abstract int getChartCount(int feedIndex);

    /** Returns true if measure names is the primary axis when 3D graph.
     * 
     * @return true if measure names is the primary axis when existing
     */
    public boolean areMeasureNamesMultiplier();

    /** Returns the number of graphics feeded by non multiplying feeds
     * 
     * @return total number of graphics feeded by non multiplying feeds.
     */
    public abstract int getFeededMeasureCount();

    /** Get the feed data handler with multipliers information for primary feed.
     * 
     * @return  a feed data handler that can provide multiplication information
     *          or null if n/a.
     */
    public abstract FeedDimensionsHandler getMultiplierFeedDimensionsHandler();

    /** Get the feed data handler with multipliers information for secondary feed.
     * 
     * @return  a feed data handler that can provide secondary multiplication information
     *          or null if n/a.
     */
    public abstract FeedDimensionsHandler getSecondMultiplierFeedDimensionsHandler();

    /** Get the feed data handler with multipliers information for  feed at given index.
     * 
     * @param chartWindowIdx  index to use on feeds list thar can provide multipliers.
     * @return a feed data handler for given index that can provide multiplication information.
     * 			May return null if no feed in multiplying feeds list. 
     */
    public abstract FeedDimensionsHandler getMultiplierFeedDimensionsHandler(
    		int chartWindowIdx);

    /**
     * @return a {@link FeedDimensionsHandler} from the legend (if available) 
     */
    public abstract FeedDimensionsHandler getLegendFeedDimensionsHandler();

    /**
     * @return the primary feed dimensions handler.
     */
	public FeedDimensionsHandler getPrimaryFeedDimensionsHandler();

}
