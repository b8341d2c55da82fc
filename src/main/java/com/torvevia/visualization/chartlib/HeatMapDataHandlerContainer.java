/*
 * Feeds a heat map from a main label-axis feed, an optional secondary label-axis feed and a
 * RectangleColor measure feed. The constructor resolves both dimension handlers and caches their
 * analysis-axis label lists, which getMultiplierDimensionLabels indexes by axis 0 or 1. The color
 * measures handler is built once, on demand, using the secondary axis labels as series names and
 * the main axis's analysis-axis index. The legend title and data context come from that handler's
 * container. Chart count and measure count are fixed at 1, and there is no legend or primary
 * dimensions handler.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

public class HeatMapDataHandlerContainer extends DataHandlerContainer
{

    /**
     * The main multiplier axis
     */
    public static final String MAIN_AXIS_FEED = "MainLabelAxis";
    /**
     * The secondary axis
     */
    public static final String SECONDARY_AXIS = "SecondaryLabelAxis";
    /**
     * the color of the rectangles
     */
    public static final String RECTANGLE_COLOR = "RectangleColor";

    private FeedDimensionsHandler mainMultiplierFeedDimensionsHandler_;
    private FeedDimensionsHandler secondMultiplierFeedDimensionsHandler_;
    private FeedMeasuresHandler feedMeasuresHandler_;
    private DimensionLabels[] mainMultiplierDimensionLabels_;
    private DimensionLabels[] secondMultiplierDimensionLabels_;

    /**
     * @param context
     */
    public HeatMapDataHandlerContainer(GraphicInstance context)
    {
        super(context);
        mainMultiplierFeedDimensionsHandler_ = getFeedDimensionsHandler(MAIN_AXIS_FEED);
        secondMultiplierFeedDimensionsHandler_ = getFeedDimensionsHandler(SECONDARY_AXIS);
        // The main axis handler is dereferenced without a null check, so the MainLabelAxis feed
        // must be present. The secondary axis is optional, and its labels stay null when it is
        // absent.
        mainMultiplierDimensionLabels_ =
            mainMultiplierFeedDimensionsHandler_.getAnalysisAxis().getDimensionLabelsList();
        if (secondMultiplierFeedDimensionsHandler_ != null)
        {
            secondMultiplierDimensionLabels_ =
                secondMultiplierFeedDimensionsHandler_.getAnalysisAxis().getDimensionLabelsList();
        }

    }

    /**
     * cached data
     * 
     * @param iMultiplierIndex int the index of multiplierAxis
     * @param iLabelIndex int the index of label
     * @return if multiplier exists return DimensionLabels else null
     */
    public DimensionLabels getMultiplierDimensionLabels(int iMultiplierIndex, int iLabelIndex)
    {
        // Index 0 reads the main axis labels, 1 reads the secondary ones, and any other index
        // returns null. Index 1 needs the secondary feed, since its array is null otherwise, and a
        // label index outside the cached list throws.
        if (iMultiplierIndex == 0)
        {
            return mainMultiplierDimensionLabels_[iLabelIndex];
        }
        else if (iMultiplierIndex == 1)
        {
            return secondMultiplierDimensionLabels_[iLabelIndex];
        }
        return null;
    }

    /**
     * @return a <code>FeedMeasuresHandler</code> for {@link #RECTANGLE_COLOR} feed
     */
    public FeedMeasuresHandler getFeedMeasuresHandler()
    {
        // Built on the first call and reused afterwards. Series labels stay null without a
        // secondary axis, and only the first handler returned for RECTANGLE_COLOR is kept.
        if (feedMeasuresHandler_ == null)
        {
            String[] labels = null;

            if (secondMultiplierFeedDimensionsHandler_ != null)
            {
                labels = secondMultiplierFeedDimensionsHandler_.getLabels(false);
            }
            int analysisAxisIndex = mainMultiplierFeedDimensionsHandler_.getAnalysisAxisIndex();
            feedMeasuresHandler_ =
                getFeedMeasuresHandlers(RECTANGLE_COLOR, labels, getComputedFilters(), analysisAxisIndex)[0];
        }
        return feedMeasuresHandler_;
    }

    @Override
    public int getChartCount(int multiplierAxisValuesCount)
    {
        // The argument is ignored: a heat map always draws one chart.
        return 1;
    }

    @Override
    public FeedDimensionsHandler getLegendFeedDimensionsHandler()
    {
        return null;
    }

    @Override
    public int getFeededMeasureCount()
    {

        return 1;

    }

    @Override
    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler()
    {
        return mainMultiplierFeedDimensionsHandler_;
    }

    @Override
    public FeedDimensionsHandler getSecondMultiplierFeedDimensionsHandler()
    {
        return secondMultiplierFeedDimensionsHandler_;
    }

    /**
     * @return null, a heat map has no primary feed dimensions handler
     */
    @Override
    public FeedDimensionsHandler getPrimaryFeedDimensionsHandler()
    {
        return null;
    }

    @Override
    public String getLegendTitle()
    {
        FeedMeasuresHandler fmh = getFeedMeasuresHandler();
        DataContainer[] dc = null;
        if (fmh != null)
        {
            // The title comes from the color measure's container. When the handler is null, null
            // is passed on to getTitle.
            dc = new DataContainer[] { fmh.getDataContainer() };
        }
        return getTitle(dc);
    }

    @Override
    public DataContext getLegendTitleDataContext()
    {
        FeedMeasuresHandler fmh = getFeedMeasuresHandler();
        DataContainer[] dc = null;
        if (fmh != null)
        {
            dc = new DataContainer[] { fmh.getDataContainer() };
        }
        return getDataContext(dc);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FilterInfo[] getComputedFilters()
    {
        // Returns the stored filters when present. Otherwise it computes them from both multiplier
        // handlers, and this method does not store the result itself.
        if (computedFilters_ != null)
        {
            return computedFilters_;
        }
        return
         computeFilters(getMultiplierFeedDimensionsHandler(),
            getSecondMultiplierFeedDimensionsHandler());
    }

}
