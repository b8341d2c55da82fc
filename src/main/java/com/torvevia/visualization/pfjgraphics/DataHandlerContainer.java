package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataHandlerContainer
{
    protected GraphicInstance context;
    protected Map<String, Feed> feedGroups = new HashMap<String, Feed>();
    /**
     * A linked map keeps measure definitions in first-seen order, so handlers come back in a
     * stable order.
     */
    protected Map<String, List<Feed>> measureFeeds = new LinkedHashMap<String, List<Feed>>();

    private PFJChartType chartType;

    public DataHandlerContainer(GraphicInstance context, PFJChartType chartType)
    {
        this.chartType = chartType;
        this.context = context;

        // The maps are freshly created, so these clears leave them unchanged.
        feedGroups.clear();
        measureFeeds.clear();

        setFeedIDs(chartType);
        fillFeedGroups();
    }

    private String seriesFeedGroupID;
    private String groupFeedGroupID;
    /**
     * The label feeds are the dimension feeds the feed definition names for the series and the
     * groups ("NONE" where a chart has no such labels).
     */
    private void setFeedIDs(PFJChartType chartType)
    {
        this.seriesFeedGroupID = PFJDriverUtils.getDimensionFeedDefID(context, PFJDriverUtils.PFJAxisType.Series);
        this.groupFeedGroupID  = PFJDriverUtils.getDimensionFeedDefID(context, PFJDriverUtils.PFJAxisType.Group);
    }

    /**
     * The label feeds are the top-level feeds that hold data; the measure feeds are the feeds
     * whose definition takes measure values.
     */
    private void fillFeedGroups()
    {
        DataFeed df = context.getFeeder().getCurrentDataFeed();
        for (Feed feed : df.getFeeds())
        {
            // Feeds are keyed by definition ID; a later feed with the same ID replaces the
            // earlier one.
            if (feed.getDataContainers().length > 0 || feed.getNestedFeeds().length > 0)
                feedGroups.put(feed.getFeedDef().getId(), feed);
        }

        // Multi data charts read measure feeds from the data feed's top-level feeds; other charts
        // gather them from all feeds, nested ones included.
        Feed[] feeds = chartType.isMultiDataType() ? df.getFeeds() : df.getFullFeedList(true);
        for (Feed feed : feeds)
        {
            if (feed.getFeedDef().accepts(DataContainerType.MEASUREVALUES))
            {
                addMeasureFeed(feed);
            }
        }
    }

    /**
     * Feeds that share a definition ID are grouped in one list in arrival order, and that position
     * becomes the handler index.
     */
    private void addMeasureFeed(Feed feed)
    {
        List<Feed> feeds = measureFeeds.get(feed.getFeedDef().getId());
        if (feeds == null)
        {
            feeds = new ArrayList<Feed>();
            measureFeeds.put(feed.getFeedDef().getId(), feeds);
        }
        feeds.add(feed);
    }


    private boolean hasFeedGroup(String feedGroupID)
    {
        return feedGroups.containsKey(feedGroupID);
    }

    /**
     * A new handler is built on each call, so callers should keep the result.
     */
    List<MeasureValuesHandler> getMeasureValueHandlers()
    {
        List<MeasureValuesHandler> result = new ArrayList<MeasureValuesHandler>();

        for(List<Feed> feeds : measureFeeds.values())
        {
            for(int i=0; i<feeds.size(); i++)
            {
                result.add(getMeasureValuesHandler(feeds.get(i), i));
            }
        }
        return result;
    }

    private DimensionLabelsHandler seriesDimensionLabelsHandler;
    public DimensionLabelsHandler getSeriesDimensionLabelsHandler()
    {
        // Null when the chart has no feed group of this ID; otherwise the handler is built once
        // and cached.
        if (!hasFeedGroup(seriesFeedGroupID)) return null;
        if (seriesDimensionLabelsHandler == null)
        {
            seriesDimensionLabelsHandler = new DimensionLabelsHandler(feedGroups.get(seriesFeedGroupID), context);
        }
        return seriesDimensionLabelsHandler;
    }

    private DimensionLabelsHandler groupDimensionLabelsHandler;
    public DimensionLabelsHandler getGroupDimensionLabelsHandler()
    {
        if (!hasFeedGroup(groupFeedGroupID)) return null;
        if (groupDimensionLabelsHandler == null)
        {
            groupDimensionLabelsHandler = new DimensionLabelsHandler(feedGroups.get(groupFeedGroupID), context);
        }
        return groupDimensionLabelsHandler;
    }

    private MeasureValuesHandler getMeasureValuesHandler(Feed feed, int index)
    {
        // This reads the cached group handler only; if getGroupDimensionLabelsHandler was not
        // called first, rowIsSeries is false.
        boolean rowIsSeries = (groupDimensionLabelsHandler != null && groupDimensionLabelsHandler.getAnalysisAxisIndex() == 0);
        return new MeasureValuesHandler(feed, rowIsSeries, context, index);
    }
}
