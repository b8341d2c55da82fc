/*
 * Multi-scatter container that uses the optional ScatterTitle feed as the multiplier and builds
 * title data contexts by iterating it. It also serves the BubbleWidth measure for bubble sizing
 * and for the size-legend title. The bubble-width handler is cached after the first successful
 * build.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.feed.Feed;

import java.util.ArrayList;

/**
 * Chart datahandler container.
 */
public class MultiScatterDataHandlerContainer extends AbstractMultiScatterDataHandlerContainer
{
    private Feed scatterTitleFeed_;
    private FeedDimensionsHandler scatterTitleFeedDimensionsHandler_;
    private FeedMeasuresHandler multiScatterBubbleXFeedMeasuresHandler_;

    public MultiScatterDataHandlerContainer(GraphicInstance aContext)
    {
        super(aContext);

        // initialize scatter feed title
        Feed[] scatterTitleFeeds = getFeedsByDefId("ScatterTitle");
        // With no ScatterTitle feed this stays null, and getScatterTitleDimensionsHandler and
        // getMultiplierFeedDimensionsHandler then return null.
        if (scatterTitleFeeds.length > 0) {
            scatterTitleFeed_ = scatterTitleFeeds[0];
        }
        else {
            scatterTitleFeed_ = null;
        }
    }

    /**
     * Fills the title data contexts from the scatter title feed.
     */
    protected void generateScatterTitlesDataContext()
    {
        // Appends to the inherited titlesDataContext_ without clearing it, one context per title
        // label combination returned by the iterator.
        DataFiltersIterator titleFiltersIterator = new DataFiltersIterator(getContext(), DataHandler
                    .getDimensionLabelsCallBack(getContext(), scatterTitleFeed_), null, null, getComputedFilters());
        while (titleFiltersIterator.hasNext()) {
            titlesDataContext_.add(titleFiltersIterator.next());
        }
    }

    public FeedDimensionsHandler getScatterTitleDimensionsHandler()
    {
        // Built once, and only when a title feed exists.
        if (scatterTitleFeedDimensionsHandler_ == null && scatterTitleFeed_ != null) {
            scatterTitleFeedDimensionsHandler_ = new FeedDimensionsHandler(scatterTitleFeed_, getContext(),
                        filterParentNode());
        }
        return scatterTitleFeedDimensionsHandler_;
    }

    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler()
    {
        return getScatterTitleDimensionsHandler();
    }

    public double getBubbleMaxWidth()
    {
        // Returns the larger of the maximum and the absolute minimum, e.g. max 30 and min -45 give
        // 45; with no BubbleWidth feed it returns 0.
        FeedMeasuresHandler bubbleXFeedMeasuresHandler = getBubbleWidthFeedMeasureHandler();
        if (bubbleXFeedMeasuresHandler == null)
            return 0;

        // Get maximum.
        double max = bubbleXFeedMeasuresHandler.getMax(true, true, true);

        // Take absolute value of minimum, that takes positive and negative values into account.
        double min = Math.abs(bubbleXFeedMeasuresHandler.getMin(false, true, true));

        // Return max value.
        return Math.max(max, min);

    }

    public FeedMeasuresHandler getBubbleWidthFeedMeasureHandler()
    {
        return getBubbleXFeedMeasureHandler("BubbleWidth", 0);
    }

    private FeedMeasuresHandler getBubbleXFeedMeasureHandler(String feedDefId, int idx)
    {
        // Once cached, the handler is returned whatever feedDefId and idx are passed.
        if (multiScatterBubbleXFeedMeasuresHandler_ != null)
            return multiScatterBubbleXFeedMeasuresHandler_;

        Feed[] feeds = getFeedsByDefId(feedDefId);

        // An out-of-range idx returns null without caching, so a later call tries again.
        if (feeds == null || (idx < 0 || idx >= feeds.length))
            return null;

        // With no legend handler, analysis axis 0 is used.
        int legendAnalysisAxis = getLegendFeedDimensionsHandler() == null ? 0
                    : getLegendFeedDimensionsHandler().getAnalysisAxisIndex();

        multiScatterBubbleXFeedMeasuresHandler_ = new FeedMeasuresHandler(feeds[idx], null, legendAnalysisAxis,
                    getDataHolder(), getContext(), getComputedFilters());
        return multiScatterBubbleXFeedMeasuresHandler_;
    }

    public DataContext getLegendTitleDataContext()
    {
        // Bubble legends take their title from the BubbleWidth measure; other legends use the
        // colour legend containers.
        if (BaseChartAdapter.isBubbleLegend(getContext()))
            return this.getSizeLegendTitleDataContext();
        else
            return getDataContext(getColorLegendDataContainers());
    }

    public DataContext getSizeLegendTitleDataContext()
    {
        ArrayList<DataContainer> list = new ArrayList<DataContainer>();
        // Needs a BubbleWidth feed; without one the handler is null and this line throws.
        list.add(getBubbleWidthFeedMeasureHandler().getDataContainer());
        DataContainer[] dc = list.toArray(new DataContainer[list.size()]);
        return getDataContext(dc);
    }

    public int getChartCount(int multiplierAxisValuesCount)
    {
        // The multiplier count is used as is, with no substitution for measure-name multipliers as
        // the radar container does.
        return multiplierAxisValuesCount;
    }
}
