/*
 * Builds the data handling for XY charts from two subclass-supplied feed sets: axis labels for the
 * primary handler and RegionColor feeds for the legend handler. Both handlers are cached after
 * creation. Legend DataFiltersIterators are cached per MeasureValues key and are discarded only by
 * resetFiltersIteratorForLegend. The legend title and its data context share one container
 * selection that decides where the measure-names dimension appears. getComputedFilters combines
 * the primary and legend handlers through computeFilters unless the inherited computedFilters_ is
 * already set.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractXYDataHandlerContainer extends DataHandlerContainerEx
{

	private FeedDimensionsHandler primaryFeedDimensionsHandler_;
	/**
	 * Stays null when there are no RegionColor feeds, and in that case the legend handler is
	 * looked up again on each call.
	 */
	private FeedDimensionsHandler legendFeedDimensionsHandler_;
	
	/**
	 * The null key holds the iterator from the no-argument overload; the other keys hold
	 * per-measure iterators. HashMap permits a null key.
	 */
	private Map<MeasureValues, DataFiltersIterator> filtersIteratorMapForLegend_;

    /**
     * Default constructor.
     * 
     * @param context
     *            the current GraphicInstance
     */
    public AbstractXYDataHandlerContainer(GraphicInstance context)
    {
        super(context);
    }

    /**
     * Get feedDimensionsHandler for primary feed (one with dimension).
     * 
     * @return feedDimensionsHandler
     */
    public FeedDimensionsHandler getPrimaryFeedDimensionsHandler()
    {
        // Built once over all axis-label feeds, with no check for an empty feed array.
        if (primaryFeedDimensionsHandler_ != null)
            return primaryFeedDimensionsHandler_;
        
        Feed[] xAxisFeeds = getAxisLabelsFeeds();
        
		primaryFeedDimensionsHandler_ = new FeedDimensionsHandler(xAxisFeeds,
				getContext(), filterParentNode());

        return primaryFeedDimensionsHandler_;
    }
    
    public FeedDimensionsHandler getLegendFeedDimensionsHandler()
    {
        if (legendFeedDimensionsHandler_ != null)
            return legendFeedDimensionsHandler_;

        Feed[] clusterAxisFeeds = getRegionColorFeeds();

        if (clusterAxisFeeds.length > 0) {
			legendFeedDimensionsHandler_ = new FeedDimensionsHandler(
					clusterAxisFeeds, getContext(), filterParentNode());
        }
        
        return legendFeedDimensionsHandler_;
    }
    
    /*
     * Return AxisLabels feed
     */
    protected abstract Feed[] getAxisLabelsFeeds();

    /*
     * Return RegionColor feeds
     */
    protected abstract Feed[] getRegionColorFeeds();
    
    /**
	 * This function returns the data filteres iterator for the legend, built
	 * on the first RegionColor feed.
	 * 
	 * @return the data filters iterator.
	 */
	public DataFiltersIterator getFiltersIteratorForLegend() {
		if (filtersIteratorMapForLegend_ == null) {
			filtersIteratorMapForLegend_ = new HashMap<MeasureValues, DataFiltersIterator>();
		}
		// This null-key entry is the same slot the MeasureValues overload uses when it is called
		// with null, so whichever method runs first fills it for both.
		DataFiltersIterator dfi = filtersIteratorMapForLegend_.get(null);
		if (dfi == null) {
			// Indexes the first RegionColor feed without a length check, so at least one
			// RegionColor feed is required here.
			Feed regionColorFeed = getRegionColorFeeds()[0];
			dfi = new DataFiltersIterator(
					getContext(),
					null, 
					DataHandler.getDimensionLabelsCallBack(
							getContext(),
							regionColorFeed),
					new MeasureValues[] {},
					getComputedFilters());
			filtersIteratorMapForLegend_.put(null, dfi);
		}
		return dfi;
	}

	/**
	 * This function returns the data filteres iterator for the legend for a
	 * given measure values.
	 * 
	 * @param mv
	 *            the measure values.
	 * @return the data filters iterator, or null if there is no usable
	 *         RegionColor feed.
	 */
	public DataFiltersIterator getFiltersIteratorForLegend(MeasureValues mv) {
		if (filtersIteratorMapForLegend_ == null) {
			filtersIteratorMapForLegend_ = new HashMap<MeasureValues, DataFiltersIterator>();
		}
		DataFiltersIterator dfi = filtersIteratorMapForLegend_
				.get(mv);
		if (dfi == null) {
			Feed regionColorFeed = null;
			if( getRegionColorFeeds().length > 0 )
				regionColorFeed = getRegionColorFeeds()[0];
			if( regionColorFeed == null )
				return null;
			// A measure-names first feed cannot drive the legend labels, so the next RegionColor
			// feed is used instead. For example, feeds [MND, Country] use Country, and [MND] alone
			// returns null. Null results are not cached, so each later call repeats the check.
			if( regionColorFeed.getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION )
			{
				if( getRegionColorFeeds().length > 1 )
					regionColorFeed = getRegionColorFeeds()[1];
				else
					return null;
			}
			dfi = new DataFiltersIterator(
					getContext(),
					null, 
					DataHandler.getDimensionLabelsCallBack(
							getContext(),
							regionColorFeed),
					new MeasureValues[] {mv},
					getComputedFilters());
			filtersIteratorMapForLegend_.put(mv, dfi);
		}
		return dfi;
	}

	/**
	 * This function resets the iterator used to generate the legend items.
	 */
	public void resetFiltersIteratorForLegend() {
		// Clearing removes both the null-key entry and the per-measure entries, so the next call
		// builds new iterators with the current computed filters.
		if (filtersIteratorMapForLegend_ != null) {
			filtersIteratorMapForLegend_.clear();
		}
	}
    
    /*
     * Data containers used for the legend title and its data context.
     */
    private DataContainer[] getContainers()
    {
		FeedDimensionsHandler fdh = getLegendFeedDimensionsHandler();
		DataContainer[] dc = null;
		// There are three outcomes. With no legend handler or a single measure-names feed, the
		// result is the measure-names dimension alone. When measure names are in the legend, or
		// there are several measures and the primary axis does not carry measure names, the
		// measure-names dimension is added to the dimension containers. Otherwise the result is
		// the legend feed's containers.
		if (fdh != null && !fdh.isSingleMND())
		{
			if (fdh.isMeasureNameDimension() ||
				(getFeededMeasureCount() > 1 && !getPrimaryFeedDimensionsHandler().isMeasureNameDimension()))
			{
				Feed[] feeds = fdh.getFeeds();
				if (feeds.length == 1)
				{
					// With one feed, measure names go first, followed by the containers of the
					// non-measure-names feed. For example, 2 containers give an array of 3 with
					// measure names at index 0.
					DataContainer[] dcs = fdh.getNotMNDFeed().getDataContainers();
					dc = new DataContainer[dcs.length + 1];
					dc[0] = DimensionLabels.MEASURENAMES_DIMENSION;
					System.arraycopy(dcs, 0, dc, 1, dcs.length);
				}
				else
				{
					ArrayList<DataContainer> dcs = new ArrayList<DataContainer>();
					// Feed order is kept: a measure-names feed adds a single measure-names entry,
					// and every other feed adds all of its containers. For example, feeds
					// [Country, MND] give [Country, MND].
					for (int i=0; i<feeds.length; i++)
					{
						if (feeds[i].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION)
							dcs.add(DimensionLabels.MEASURENAMES_DIMENSION);
						else
							for (int j=0; j<feeds[i].getDataContainers().length; j++)
								dcs.add(feeds[i].getDataContainers()[j]);
					}
					dc = dcs.toArray(new DataContainer[dcs.size()]);
				}
			}
			else
				dc = fdh.getFeed().getDataContainers();
		}
		else
			dc = new DataContainer[] { DimensionLabels.MEASURENAMES_DIMENSION };
	
		return dc;
    }

    public String getLegendTitle()
    {
		return getTitle(getContainers());	
    }
    
    public DataContext getLegendTitleDataContext()
    {
    	return getDataContext(getContainers());
    }
    
	public FilterInfo[] getComputedFilters()
	{
		// When the inherited field is already set it is returned; otherwise the filters are
		// computed from the primary and legend handlers, and the legend handler may be null.
		if(computedFilters_ != null)
			return computedFilters_;
    	FeedDimensionsHandler firstFDH = getPrimaryFeedDimensionsHandler();
		FeedDimensionsHandler secondFDH = getLegendFeedDimensionsHandler();
		return computeFilters(firstFDH, secondFDH);
	}
}
