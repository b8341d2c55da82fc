package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;

/**
 * Data handler container for the Tile chart, which reads a primary value feed plus optional target
 * and previous value feeds. Each handler and feed array is built lazily on first request and
 * cached for the life of the container.
 */
public class TileDataHandlerContainer extends DataHandlerContainer
{
    public static final String TILEVALUES_FEED = "TileValues";
    public static final String TILETARGETVALUES_FEED = "TileTargetValues";
    public static final String TILEPREVIOUSVALUES_FEED = "TilePreviousValues";

    private Feed[] primaryValuesFeeds_;
    private Feed[] targetValuesFeeds_;
    private Feed[] previousValuesFeeds_;
    private FeedMeasuresHandler feedMeasuresHandler_;
    private FeedMeasuresHandler targetFeedMeasuresHandler_;
    private FeedMeasuresHandler previousFeedMeasuresHandler_;
    private DataFiltersIterator dataFiltersIterator_;
    private DataFiltersIterator targetDataFiltersIterator_;

    /**
     *  Constructor.
     */
    public TileDataHandlerContainer(GraphicInstance aContext)
    {
        super(aContext);
    }

    /**
     * @return the feedMeasuresHandler, which holds Tile values data.
     */
    public FeedMeasuresHandler getFeedMeasuresHandler()
    {
        if (feedMeasuresHandler_ != null)
            return feedMeasuresHandler_;

        Feed[] primaryValuesFeeds = getPrimaryValuesFeeds();
        // Assumes at least one TileValues feed exists; an empty array throws
        // ArrayIndexOutOfBoundsException here, unlike the target and previous getters, which
        // return null.
        Feed yAxisFeed = primaryValuesFeeds[0];

        feedMeasuresHandler_ = new FeedMeasuresHandler(yAxisFeed,
                                                       null, getContext(), getComputedFilters());
        return feedMeasuresHandler_;
    }

    /**
     * @return the targetFeedMesuresHandler, which holds target value data of Tile.
     */
    public FeedMeasuresHandler getTargetFeedMesuresHandler()
    {
        if (targetFeedMeasuresHandler_ != null)
            return targetFeedMeasuresHandler_;

        Feed[] targetFeeds = getTargetValuesFeeds();
        // The target feed is optional, so an empty array yields null and nothing is cached, which
        // means the lookup runs again on the next call.
        if (targetFeeds.length == 0)
            return null;

        Feed targetFeed = targetFeeds[0];

        targetFeedMeasuresHandler_ = new FeedMeasuresHandler(targetFeed,
                                                       null, getContext(), getComputedFilters());

        return targetFeedMeasuresHandler_;
    }

    /**
     * @return the previousFeedMesuresHandler, which holds previous value data of Tile.
     */
    public FeedMeasuresHandler getPreviousFeedMesuresHandler()
    {
        if (previousFeedMeasuresHandler_ != null)
            return previousFeedMeasuresHandler_;

        Feed[] previousFeeds = getPreviousValuesFeeds();
        // The previous feed is optional in the same way as the target feed, so an empty array
        // yields null and the lookup is retried on each call.
        if (previousFeeds.length == 0)
            return null;

        Feed previousFeed = previousFeeds[0];

        previousFeedMeasuresHandler_ = new FeedMeasuresHandler(previousFeed,
                                                       null, getContext(), getComputedFilters());

        return previousFeedMeasuresHandler_;
    }

    /**
     * @return The feeds defined for TileValues.
     */
    public Feed[] getPrimaryValuesFeeds()
    {
        if (primaryValuesFeeds_ == null)
            primaryValuesFeeds_ = getFeedsByDefId(TILEVALUES_FEED, DataContainerType.MEASUREVALUES);

        return primaryValuesFeeds_;
    }

    /**
     * @return The feeds defined for TileTargetValues.
     */
    public Feed[] getTargetValuesFeeds()
    {
        if (targetValuesFeeds_ == null)
            targetValuesFeeds_ = getFeedsByDefId(TILETARGETVALUES_FEED, DataContainerType.MEASUREVALUES);

        return targetValuesFeeds_;
    }

    /**
     * @return The feeds defined for TilePreviousValues.
     */
    public Feed[] getPreviousValuesFeeds()
    {
        if (previousValuesFeeds_ == null)
            previousValuesFeeds_ = getFeedsByDefId(TILEPREVIOUSVALUES_FEED, DataContainerType.MEASUREVALUES);

        return previousValuesFeeds_;
    }

    /**
     * Tile handlers are built with null filters, and both filter iterators receive this same null.
     */
    public FilterInfo[] getComputedFilters()
    {
        // No computed filters for Tile Chart.
        return null;
    }

    /**
     * Returns next filter context value.
     * @param retrieveInvisible If false only visible filter contexts are iterated,
     *        otherwise invisible and visible are iterated. Only visible one have
     *        associated measure values.
     * @return null if  no more filter context value, otherwise the next
     *         filter context value.
     */
    public DataContext nextTargetDataFilters(boolean retrieveInvisible)
    {
        DataContext dataContext = null;

        // Reads the target handler field directly rather than through getTargetFeedMesuresHandler,
        // so that getter must have returned non-null before the first call or this throws
        // NullPointerException. The iterator is created once, so later calls keep stepping through
        // the same sequence.
        if (targetDataFiltersIterator_ == null)
        {
            targetDataFiltersIterator_ = new DataFiltersIterator(getContext(),
                    null, null, new MeasureValues[] {targetFeedMeasuresHandler_.getMeasureValues()}, getComputedFilters());
        }

        // The true branch walks invisible as well as visible contexts; only visible ones carry
        // measure values.
        if (retrieveInvisible)
            dataContext = targetDataFiltersIterator_.nextDC(true, null, true);
        else
            dataContext = targetDataFiltersIterator_.next(true, null, true);

        return dataContext;
    }

    /**
     * Returns next filter context value.
     * @param retrieveInvisible If false only visible filter contexts are iterated,
     *        otherwise invisible and visible are iterated. Only visible one have
     *        associated measure values.
     * @return null if  no more filter context value, otherwise the next
     *         filter context value.
     */
    public DataContext nextDataFilters(boolean retrieveInvisible)
    {
        DataContext dataContext = null;

        // The measure set is fixed when the iterator is first created. Handlers obtained later
        // through the getters are not included, so all wanted handlers must be fetched before the
        // first call.
        if (dataFiltersIterator_ == null)
        {
            // Counting first sizes the array exactly, so absent handlers leave no null slots. With
            // primary and previous present but no target, the count is 2 and the order is primary
            // then previous.
            int measuresCount = 0;

            if (feedMeasuresHandler_ != null)
                measuresCount++;
            if (targetFeedMeasuresHandler_ != null)
                measuresCount++;
            if (previousFeedMeasuresHandler_ != null)
                measuresCount++;

            // The order of entries is primary, target, previous, skipping any handler that is
            // null.
            MeasureValues[] measureValues = new MeasureValues[measuresCount];
            int addedMeasures = 0;
            if (feedMeasuresHandler_ != null)
            {
                measureValues[addedMeasures] = feedMeasuresHandler_.getMeasureValues();
                addedMeasures++;
            }
            if (targetFeedMeasuresHandler_ != null)
            {
                measureValues[addedMeasures] = targetFeedMeasuresHandler_.getMeasureValues();
                addedMeasures++;
            }
            if (previousFeedMeasuresHandler_ != null)
            {
                measureValues[addedMeasures] = previousFeedMeasuresHandler_.getMeasureValues();
                addedMeasures++;
            }

            dataFiltersIterator_ = new DataFiltersIterator(getContext(),
                    null, null, measureValues, getComputedFilters());
        }

        if (retrieveInvisible)
            dataContext = dataFiltersIterator_.nextDC(true, null, true);
        else
            dataContext = dataFiltersIterator_.next(true, null, true);

        return dataContext;
    }

}
