/*
 * Picks the feeds that give a multi-radar chart its radar titles (multiplier), legend colours and
 * axes, then hands out dimension and measure handlers and filter iterators that walk the data for
 * each radar, axis label, title and legend. The constructor runs setupDimensionFeeds once, so
 * every later getter works from those chosen feeds. Handlers and iterators are built on first use
 * and kept in fields; resetDataFilters and resetAxisLabelFilterIterator drop cached iterators so
 * the next call starts again. The measure-names branches of nextDataFiltersForTitle and
 * nextDataFiltersForAxisLabel index measuresAxisHandler_, so getAxisMeasureValuesHandlerList must
 * have filled it first.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.window.DataWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Chart datahandler container.
 */
public class MultiRadarDataHandlerContainer extends DataHandlerContainerEx
{

    /**
     * Radar index the axis-label iterator was last built for when titles are measure names; a
     * different radarId forces a rebuild.
     */
    private int currentRadarId_;
    private Feed titleFeed_;
    private Feed legendFeed_;
    private Feed axesFeed_;

    private FeedDimensionsHandler titleDimensionLabelsHandler_;
    private FeedDimensionsHandler legendDimensionLabelsHandler_;
    private FeedDimensionsHandler axesDimensionLabelsHandler_;
    /**
     * Filled by getAxisMeasureValuesHandlerList and holds only measures inside the data window's
     * measure range, so positions here can differ from feed positions.
     */
    private FeedMeasuresHandler[] measuresAxisHandler_;

    private DataFiltersIterator titleFiltersIterator_;
    private DataFiltersIterator axisLabelFilterIterator_;
    private DataFiltersIterator legendFilterIterator_;
    /**
     * One iterator per measure, built on first request by getFiltersIterator and cleared by
     * resetDataFilters.
     */
    private Map<MeasureValues, DataFiltersIterator> filtersIteratorMap_ = new HashMap<MeasureValues, DataFiltersIterator>();

    /**
     * True when title and legend resolve to the same feed; getFiltersIterator then skips the
     * legend iterator so one dimension is not iterated twice.
     */
    private boolean isSameFeedColorAndMultiplier_;

    public MultiRadarDataHandlerContainer(GraphicInstance aContext)
    {
        super(aContext);
        setupDimensionFeeds();
    }

    protected Feed[] getPrimaryValuesFeeds()
    {
        return getFeedsByDefId("RadarAxesValues",
                DataContainerType.MEASUREVALUES);
    }

    public IRegion[] initFeeds(String[] regionDefs)
    {
        IRegion[] regions = super.initFeeds(regionDefs, null, getContext(), null);
        getContext().getGraphic().getRegion("root/plotarea").removeAllDynamicRegions();
        return regions;
    }

    private void setupDimensionFeeds()
    {
        Feed[] titleList = getFeedsByDefId("RadarMultiplier");
        Feed[] legendList = getFeedsByDefId("RegionColor");
        // Only the first RadarAxes feed is used, and at least one must exist or indexing [0]
        // throws.
        axesFeed_ = getFeedsByDefId("RadarAxes")[0];

        // With no multiplier, title and legend share one feed: the colour feed if present,
        // otherwise a pseudo measure-names feed, unless the axes already hold measure names, in
        // which case no dimension is left and construction fails.
        if (titleList.length == 0) {
            if (legendList.length == 0) {
                if (axesFeed_.getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION)) {
                    throw new ChartLibGraphicEngineProviderException(
                            "MultiRadar needs at least one Dimension attached to RegionColor, Multiplier or Axes feeds !");
                }
                else {
                    // This is the case when data is colored by measure names
                    titleFeed_ = getPseudoMeasureNamesFeed("RadarMultiplier");
                    legendFeed_ = titleFeed_;
                }
            }
            else {
                legendFeed_ = legendList[0];
                titleFeed_ = legendFeed_;
            }
            // Set for every path through the no-multiplier branch, since each one makes titleFeed_
            // and legendFeed_ the same feed.
            isSameFeedColorAndMultiplier_ = true;
        }
        else {
            titleFeed_ = titleList[0];
            if (legendList.length == 0) {
                // With a multiplier but no colour feed, measure names go to the legend unless the
                // axes already show them; then the legend reuses the title feed.
                if (!axesFeed_.getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION)) {
                    legendFeed_ = getPseudoMeasureNamesFeed("RegionColor");
                }
                else {
                    legendFeed_ = titleFeed_;
                    isSameFeedColorAndMultiplier_ = true;
                }
            }
            else {
                legendFeed_ = legendList[0];
            }
        }
    }

    public Feed getRadarTitleFeedGroup()
    {
        return titleFeed_;
    }

    private Feed getAxesFeed()
    {
        return axesFeed_;
    }

    private Feed getLegendFeed()
    {
        return legendFeed_;
    }

    public FeedDimensionsHandler getTitleDimensionLabelsHandler()
    {
        if (titleDimensionLabelsHandler_ != null)
            return titleDimensionLabelsHandler_;

        // Built from the title feed chosen in setupDimensionFeeds and reused for every later call.
        titleDimensionLabelsHandler_ = new FeedDimensionsHandler(getRadarTitleFeedGroup(), getContext(), filterParentNode());
        return titleDimensionLabelsHandler_;
    }

    public int getAxisMeasureValuesHandlerCount()
    {
        // Counts every RadarAxesValues feed, while getAxisMeasureValuesHandlerList drops those
        // outside the data window, so the two counts can differ.
        Feed[] measureSizeGroup = getFeedsByDefId("RadarAxesValues");
        return measureSizeGroup.length;
    }

    public FeedMeasuresHandler[] getAxisMeasureValuesHandlerList()
    {
        if (measuresAxisHandler_ != null)
            return measuresAxisHandler_;

        Feed[] measureSizeFeeds = getFeedsByDefId("RadarAxesValues");
        if (measureSizeFeeds.length > 0) {
            // A null data window means no windowing, so every measure is kept.
            DataWindow dw = getContext().getWindowManager().checkDataWindow();
            ArrayList<FeedMeasuresHandler> measuresList = new ArrayList<FeedMeasuresHandler>();
            for (int i = 0; i < measureSizeFeeds.length; i++) {
                Feed feed = measureSizeFeeds[i];
                DataContainer data = feed.getDataContainers()[0];
                // The cast expects the first container of each RadarAxesValues feed to be measure
                // values.
                if (dw == null || dw.getMeasureRange().isMeasureInRange((MeasureValues) data)) {
                    measuresList.add(new FeedMeasuresHandler(feed, null, getContext(), getComputedFilters()));
                }
            }

            // Cached even when every measure was filtered out, so an empty array is returned from
            // then on; the exception below fires only when there is no RadarAxesValues feed at
            // all.
            measuresAxisHandler_ = measuresList.toArray(new FeedMeasuresHandler[measuresList.size()]);
            return measuresAxisHandler_;
        }

        throw new ChartLibGraphicEngineProviderException("No Measure for radar in MeasureAxis Feed!");
    }

    public int getRadarCount()
    {
        int iMultiplierAxisCount = 0;
        // For measure-name titles the 0 passed here is ignored, because getChartCount returns the
        // label count itself; either way a title dimension with 5 labels gives 5 radars.
        if (!getTitleDimensionLabelsHandler().isMeasureNameDimension())
            iMultiplierAxisCount = getTitleDimensionLabelsHandler().getLabels().length;

        return getChartCount(iMultiplierAxisCount);
    }

    public void resetDataFilters()
    {
        // The axis-label iterator is left alone here; it has its own reset.
        titleFiltersIterator_ = null;
        legendFilterIterator_ = null;
        if (filtersIteratorMap_ != null) {
            filtersIteratorMap_.clear();
        }
    }

    public void resetAxisLabelFilterIterator()
    {

        axisLabelFilterIterator_ = null;
    }

    private DataFiltersIterator getFiltersIterator(MeasureValues mv)
    {
        DataFiltersIterator dfi = filtersIteratorMap_.get(mv);
        if (dfi == null) {

            IDimensionLabelsIterator primaryDimensionLabelIterator = null;
            IDimensionLabelsIterator secondaryDimensionLabelIterator = null;

            // Title becomes the primary iterator; the axes take secondary when a title exists and
            // primary otherwise, so a separate legend stays secondary only if the axes are not on
            // an analysis axis. Example: title on axis 0 and axes on axis 1 give primary title,
            // secondary axes.
            if (getLegendFeedDimensionsHandler().getAnalysisAxisIndex() != -1 && !isSameFeedColorAndMultiplier_)
                secondaryDimensionLabelIterator = getLegendFeedDimensionsHandler().getIterator();

            if (getTitleDimensionLabelsHandler().getAnalysisAxisIndex() != -1)
                primaryDimensionLabelIterator = getTitleDimensionLabelsHandler().getIterator();

            if (getFeedAxesDimensionHandler().getAnalysisAxisIndex() != -1) {
                if (primaryDimensionLabelIterator != null)
                    secondaryDimensionLabelIterator = getFeedAxesDimensionHandler().getIterator();
                else
                    primaryDimensionLabelIterator = getFeedAxesDimensionHandler().getIterator();
            }

            // Each cached iterator is restricted to the single measure it was requested for.
            dfi = new DataFiltersIterator(getContext(), primaryDimensionLabelIterator, secondaryDimensionLabelIterator,
                    new MeasureValues[] { mv }, getComputedFilters());
            filtersIteratorMap_.put(mv, dfi);
        }

        return dfi;
    }

    public DataContext nextDataFilters(MeasureValues measureValues, boolean retrieveInvisible)
    {
        if (retrieveInvisible)
            return getFiltersIterator(measureValues).nextDC(true, null, true);

        return getFiltersIterator(measureValues).next(true);
    }

    public DataContext nextDataFiltersForTitle(int mvHandlerIndex)
    {
        // Measure-name titles need no iterator: a fresh context holds only the measure at
        // mvHandlerIndex.
        if (getTitleDimensionLabelsHandler().isMeasureNameDimension()) {
            // the data context should contain only measurevalues and no dimensionlabels
            MeasureValues measureValues = measuresAxisHandler_[mvHandlerIndex].getMeasureValues();
            return new DataContext(new MeasureValuesContext[] { new MeasureValuesContext(measureValues) },
                    new DimensionLabelsContext[0]);
        }
        else {
            // Built once, then each call advances it until resetDataFilters clears it.
            if (titleFiltersIterator_ == null) {
                Feed seriesFeed = getTitleDimensionLabelsHandler().getFeed();
                GraphicInstance context = getContext();

                titleFiltersIterator_ = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(context,
                        seriesFeed), null, null, getComputedFilters());
            }
        }

        return titleFiltersIterator_.next(true);
    }

    public DataContext nextDataFiltersForAxisLabel(int axisId, int radarId, DimensionLabelsContext[] dLCs)
    {
        // Three cases: axes are measure names, giving the measure at axisId with the caller's
        // labels; title is a dimension, giving one shared iterator over title and axes labels;
        // title is measure names, giving an iterator over axes labels limited to radarId's
        // measure.
        if (getAxesFeed().getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION)) {
            return new DataContext(
                    new MeasureValuesContext[] { new MeasureValuesContext(measuresAxisHandler_[axisId].getMeasureValues()) },
                    dLCs);
        }
        else if (!getRadarTitleFeedGroup().getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION)) {
            if (axisLabelFilterIterator_ == null) {
                GraphicInstance context = getContext();

                axisLabelFilterIterator_ = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(
                        context, getRadarTitleFeedGroup()), DataHandler.getDimensionLabelsCallBack(context, getAxesFeed()),
                        null, getComputedFilters());
            }
        }
        else {
            // Calls for radar 0 reuse one iterator; the first call with radar 1 rebuilds it for
            // that radar's measure.
            if (axisLabelFilterIterator_ == null || radarId != currentRadarId_) {
                GraphicInstance context = getContext();
                currentRadarId_ = radarId;
                axisLabelFilterIterator_ = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(context,
                        getAxesFeed()), null, new MeasureValues[] { measuresAxisHandler_[currentRadarId_].getMeasureValues() },
                        // remember to reset this call back
                        // for each measures axes id
                        getComputedFilters());
            }
        }
        return axisLabelFilterIterator_.next(false, null, true);
    }

    public DataContext nextDataFiltersForLegend(MeasureValues measureValues)
    {
        // A measure-name legend needs no iterator; the context holds only the given measure.
        if (getLegendFeedDimensionsHandler().isMeasureNameDimension()) {
            // the data context should contain only measurevalues and no dimensionlabels
            return new DataContext(new MeasureValuesContext[] { new MeasureValuesContext(measureValues) },
                    new DimensionLabelsContext[0]);
        }
        if (legendFilterIterator_ == null) {
            GraphicInstance context = getContext();
            legendFilterIterator_ = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(context,
                    getLegendFeed()), null, null, getComputedFilters());
        }
        return legendFilterIterator_.next(true);
    }

    public int getChartCount(int multiplierAxisValuesCount)
    {
        // With measure-name titles the count is the number of title labels, e.g. three measures on
        // the multiplier give three radars, whatever count was passed.
        if (getTitleDimensionLabelsHandler().isMeasureNameDimension())
            return getTitleDimensionLabelsHandler().getLabels().length;

        return multiplierAxisValuesCount;
    }

    public FeedDimensionsHandler getLegendFeedDimensionsHandler()
    {
        if (legendDimensionLabelsHandler_ != null)
            return legendDimensionLabelsHandler_;

        legendDimensionLabelsHandler_ = new FeedDimensionsHandler(getLegendFeed(), getContext(), filterParentNode());
        return legendDimensionLabelsHandler_;
    }

    public FeedDimensionsHandler getFeedAxesDimensionHandler()
    {
        if (axesDimensionLabelsHandler_ != null)
            return axesDimensionLabelsHandler_;

        axesDimensionLabelsHandler_ = new FeedDimensionsHandler(getAxesFeed(), getContext(), filterParentNode());
        return axesDimensionLabelsHandler_;
    }

    /**
     * Multiplier and primary are aliases for the title and axes handlers, which MultiRadarEngine
     * reads through IMultiChartDataHandler.
     */
    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler()
    {
        return getTitleDimensionLabelsHandler();
    }

    public FeedDimensionsHandler getPrimaryFeedDimensionsHandler()
    {
        return getFeedAxesDimensionHandler();
    }

    public int getFeededMeasureCount()
    {
        return getFeedsByDefId("RadarAxesValues").length;
    }

    /**
     * Retrieves the legend title from the data containers of the legend feed.
     */
    public String getLegendTitle()
    {
        Feed regionColorFeed = getLegendFeed();
        // A missing legend feed passes null containers to getTitle.
        DataContainer[] dc = regionColorFeed == null ? null : regionColorFeed.getDataContainers();
        return getTitle(dc);
    }

    public DataContext getLegendTitleDataContext()
    {
        Feed regionColorFeed = getLegendFeed();
        DataContainer[] dc = regionColorFeed == null ? null : regionColorFeed.getDataContainers();
        return getDataContext(dc);
    }

    public FilterInfo[] getComputedFilters()
    {
        if (computedFilters_ != null)
            return computedFilters_;

        FeedDimensionsHandler axisFDH = getFeedAxesDimensionHandler();
        FeedDimensionsHandler titleFDH = getTitleDimensionLabelsHandler();
        FeedDimensionsHandler legendFDH = getLegendFeedDimensionsHandler();

        // A handler that is a single measure-names dimension is left out and the other two go to
        // computeFilters; if neither axes nor title is, axes and title are used and the legend is
        // left out.
        if (axisFDH != null && axisFDH.isSingleMND())
            return computeFilters(titleFDH, legendFDH);
        else if (titleFDH != null && titleFDH.isSingleMND())
            return computeFilters(axisFDH, legendFDH);
        else
            return computeFilters(axisFDH, titleFDH);
    }

}
