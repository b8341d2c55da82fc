/*
 * Base chart data handler that ties one GraphicInstance to feed lookups, data holders and title
 * text. The constructor builds a DataHolder from the instance's descriptor and adapter, and reads
 * the "General/show-parent" property once; the result is passed to every FeedDimensionsHandler
 * built here. Feed lookups go through the instance's feeder, either the current data feed or the
 * feed definition. Subclasses override the null-returning handler getters, counts and titles.
 * computeFilters merges two handlers' filter infos into computedFilters_, and getTitle resolves
 * captions from the dataset, falling back to two localized message bundles.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceMediator;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.internal.util.ResourceFormat;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;

/**
 * Subclasses must implement getComputedFilters and usually override the multiplier, legend and
 * primary handler getters, which return null here.
 */
public abstract class DataHandlerContainer implements IMultiChartDataHandler
{

    /**
     * Final, so every feed, descriptor, adapter and locale lookup targets the instance given to
     * the constructor.
     */
    private final GraphicInstance context_;

    /**
     * Built in the constructor from the context's descriptor and adapter; subclasses may replace
     * it through setDataHolder.
     */
    private DataHolder dataHolder_;

    /**
     * The inverse of the show-parent property: true only when show-parent is set to false.
     */
    private final boolean filterParentNode_;

    /**
     * Concatenated computed filter Infos.
     */
    protected FilterInfo[] computedFilters_;

    /**
     * Stores its result in computedFilters_ and returns it. Example: if first has 2 filters and
     * second has 3, the result is a new array of 5, with first's entries at 0-1 and second's at
     * 2-4. A null firstFDH gives null even when secondFDH is non-null.
     */
    protected FilterInfo[] computeFilters(FeedDimensionsHandler firstFDH,
                                          FeedDimensionsHandler secondFDH)
    {
        if (firstFDH != null)
        {
            if (secondFDH == null)
            {
                // With no second handler, first's list is used as is, even if null or empty.
                computedFilters_ = firstFDH.getcomputedFilterInfos();
            }
            else
            {
                FilterInfo[] firstList = firstFDH.getcomputedFilterInfos();
                if (firstList != null && firstList.length > 0)
                {
                    int firstListCount = firstList.length;
                    FilterInfo[] secondList = secondFDH.getcomputedFilterInfos();
                    if (secondList != null && secondList.length > 0)
                    {
                        int secondListCount = secondList.length;
                        // Only when both lists are non-empty is a new array allocated; the first
                        // handler's filters always come first.
                        computedFilters_ = new FilterInfo[firstListCount + secondListCount];
                        System.arraycopy(firstList, 0, computedFilters_, 0, firstListCount);
                        System.arraycopy(secondList, 0, computedFilters_, firstListCount,
                                secondListCount);
                    }
                    else
                    {
                        // Second list is null or empty, so first's array is shared, not copied.
                        computedFilters_ = firstList;
                    }
                }
                else
                {
                    // A null or empty first list is dropped and the second's list is taken as is,
                    // which may itself be null or empty.
                    computedFilters_ = secondFDH.getcomputedFilterInfos();
                }
            }
        }
        else
            computedFilters_ = null;
        return computedFilters_;
    }

    public abstract FilterInfo[] getComputedFilters();

    /**
     * aContext must be non-null and give a graphic, a data descriptor and a data adapter.
     */
    public DataHandlerContainer(GraphicInstance aContext)
    {
        context_ = aContext;
        dataHolder_ = new DataHolder(context_.getDataDescriptor(), context_.getDataAdapter());
        if (aContext.getGraphic().hasProperty("root", "General/show-parent"))
        {
            // Negated: show-parent true means parent nodes are kept (false), show-parent false
            // means they are filtered out (true).
            filterParentNode_ = !((VisuBool) aContext.getGraphic().getPropertyValue("root",
                    "General/show-parent")).booleanValue();
        }
        else
        {
            // Default value for filterParentNode
            filterParentNode_ = false;
        }
    }

    /**
     * Searches the current data feed; callers in this class check the result for both null and
     * empty.
     */
    public Feed[] getFeedsByDefId(String feedDefId)
    {
        return this.context_.getFeeder().getCurrentDataFeed().findByDefId(feedDefId);
    }

    public boolean filterParentNode()
    {
        return filterParentNode_;
    }

    public Feed[] getFeedsByDefId(String feedDefId, DataContainerType dataContainerType)
    {
        return context_.getFeeder().getCurrentDataFeed().findByDefId(feedDefId, dataContainerType);
    }

    public FeedDef getFeedDefById(String feedDefId)
    {
        return this.context_.getFeeder().getDataFeedDefinition().findById(feedDefId);
    }

    /**
     * Returns the context of the current instance of the GraphicDef used.
     * 
     * @return the context for the GraphicDef used.
     */
    public final GraphicInstance getContext()
    {
        return this.context_;
    }

    public DataHolder getDataHolder()
    {
        return dataHolder_;
    }

    /**
     * @param aobjFeeds
     *            the list of feeds to test.
     * @return <code>true</code> if and only if none of the specified feeds contain the
     *         {@link DimensionLabels#MEASURENAMES_DIMENSION MEASURENAMES_DIMENSION} pseudo
     *         dimension.
     */
    public boolean noMeasureNamesDimensionIn(Feed[] aobjFeeds)
    {
        // A null array counts as having no measure-names dimension.
        if (aobjFeeds == null)
            return true;
        // Stops at the first feed that holds the pseudo dimension.
        for (int iFeedIndex = 0; iFeedIndex < aobjFeeds.length; iFeedIndex++)
            if (aobjFeeds[iFeedIndex].contains(DimensionLabels.MEASURENAMES_DIMENSION))
                return false;
        return true;
    }

    /**
     * Very specific method: creating a pseudo feed using the MeasureNames dimensions.
     * 
     * @param feedId
     *            The feed used as model of the pseudo multiplier feed.
     */
    protected Feed getPseudoMeasureNamesFeed(String feedId)
    {
        // Takes its definition from the feed definition with id feedId, but its only container is
        // the measure-names pseudo dimension added below.
        final Feed pseudoFeed = new Feed(new GraphicInstanceMediator(this.context_), this.getContext().getFeeder().getDataFeedDefinition().findById(feedId));
        pseudoFeed.addDataContainer(DimensionLabels.MEASURENAMES_DIMENSION);
        return pseudoFeed;
    }

    protected void setDataHolder(final DataHolder dh)
    {
        this.dataHolder_ = dh;
    }

    /**
     * Only the first feed matching the definition id is used; null when none match.
     */
    public FeedDimensionsHandler getFeedDimensionsHandler(String strFeedName)
    {
        Feed[] axisFeeds = getFeedsByDefId(strFeedName);
        if (axisFeeds == null || axisFeeds.length == 0)
            return null;
        return new FeedDimensionsHandler(axisFeeds[0], this.getContext(), this.filterParentNode_);
    }

    /**
     * One handler per feed, in the same order; null rather than an empty array for null or empty
     * input.
     */
    public FeedDimensionsHandler[] getFeedDimensionsHandlers(Feed[] feeds)
    {
        if (feeds == null || feeds.length == 0)
            return null;

        int iFeedCount = feeds.length;
        FeedDimensionsHandler[] fdhs = new FeedDimensionsHandler[iFeedCount];
        for (int iFeedIndex = 0; iFeedIndex < iFeedCount; iFeedIndex++)
        {
            fdhs[iFeedIndex] = new FeedDimensionsHandler(feeds[iFeedIndex], this.getContext(),
                    this.filterParentNode_);
        }
        return fdhs;
    }

    /**
     * Defaults to no computed filters and analysis axis 0.
     */
    public FeedMeasuresHandler[] getFeedMeasuresHandlers(String feedDefId, String[] series)
    {
        return getFeedMeasuresHandlers(feedDefId, series, null);
    }

    public FeedMeasuresHandler[] getFeedMeasuresHandlers(String feedDefId, String[] series, FilterInfo[] computedFilters)
    {
        return getFeedMeasuresHandlers(feedDefId, series, computedFilters, 0);
    }
    
    /**
     * Each handler gets a fresh DataHolder built from the context, not the dataHolder_ field.
     */
    public FeedMeasuresHandler[] getFeedMeasuresHandlers(String feedDefId, String[] series, FilterInfo[] computedFilters, int analysisAxisIndex)
    {        
        ArrayList<FeedMeasuresHandler> aList = new ArrayList<FeedMeasuresHandler>();
        Feed[] feeds = this.getFeedsByDefId(feedDefId);
        for (int i = 0; i < feeds.length; i ++)
        {
            aList.add(new FeedMeasuresHandler(feeds[i], series, analysisAxisIndex, new DataHolder(this.getContext().getDataDescriptor(), this.getContext().getDataAdapter()), this.getContext(), computedFilters));
        }
        
        // With no matching feeds, a one-element array holding null is returned, so a caller
        // reading index 0 gets null instead of an index error.
        if (aList.size() == 0)
            aList.add(null);
        return aList.toArray(new FeedMeasuresHandler[aList.size()]);
    }

    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler()
    {
        return null;
    }

    public FeedDimensionsHandler getSecondMultiplierFeedDimensionsHandler()
    {
        return null;
    }

    public FeedDimensionsHandler getLegendFeedDimensionsHandler()
    {
        return null;
    }

    public FeedDimensionsHandler getPrimaryFeedDimensionsHandler()
    {
        return null;
    }
    
    /**
     * Index 0 maps to the first multiplier, 1 to the second; any other index gives null.
     */
    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int multiplierIndex)
    {
        if (multiplierIndex==0)
            return getMultiplierFeedDimensionsHandler();
        else if (multiplierIndex==1)
            return getSecondMultiplierFeedDimensionsHandler();
        else
            return null;
    }

    public boolean hasMixedMeasureAndDimensionTitles()
    {
        return false;
    }

    /**
     * One chart by default, whatever the multiplier value count.
     */
    public int getChartCount(int multiplierAxisValuesCount)
    {
        return 1;
    }

    /**
     * A subclass must return a non-null handler from getMultiplierFeedDimensionsHandler before
     * this is called, since the base getter returns null.
     */
    public boolean areMeasureNamesMultiplier()
    {
        return this.getMultiplierFeedDimensionsHandler().isMeasureNameDimension();
    }

    /**
     * To override when there are more than one real measure and if the number of real measures
     * determine the number of charts generated.
     */
    public int getFeededMeasureCount()
    {
        return 1;
    }

    public String getLegendTitle()
    {
        return "";
    }

    /**
     * The chart's own title; chart types that build one from their feeds override it.
     */
    public String getChartTitle()
    {
        return "";
    }

    /**
     * Like getTitle(DataContainer[]), but the titles are joined with the localized "and"
     * separator, e.g. "Country and Year".
     */
    protected String getTitleWithSmartSeparator(final DataContainer[] dc)
    {
        // The separator text comes from the VPC_MSG_AND_SEPARATOR message in the in-chart locale.
        return getTitle(dc, Resources.getResourceMsg("VPC_MSG_AND_SEPARATOR", getResources(getContext())));
    }

    protected String getTitle(final DataContainer[] dc)
    {
        return getTitle(dc, " / ");
    }

    /**
     * A null array yields the localized all-measures message. Otherwise each element becomes a
     * caption: a dimension's title from the dataset axis, the all-measures message for the
     * measure-names pseudo dimension, or a measure's title from its value group, with the
     * element's id when no title is found.
     */
    private String getTitle(final DataContainer[] dc, final String separator)
    {
        final GraphicInstance gi = getContext();
        if (dc == null)
        {
            Resources[] res = getResources(gi);
            String msgId = "VPC_MSG_ALL_MEASURES";
            String msg = res[0].getMessage(msgId);
            // Bundles are tried in order; a null or "???" result counts as not found and moves on
            // to the next bundle.
            for (int i = 1; i < res.length && (msg == null || msg.equals("???")); i++)
                msg = (res[i] == null) ? null : res[i].getMessage(msgId);
            return msg;
        }
        else
        {
            final AnalysisAxisAdapter[] aa = gi.getDataAdapter().getDataset().getAxisList();
            final DatasetDescriptor dd = gi.getDataDescriptor().getDatasetDescriptor();
            final DataAdapter da = gi.getDataAdapter();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dc.length; i++)
            {
                // Each title after the first is joined with the separator (" / " for getTitle), so [Country, Revenue]
                // become "Country / Revenue".
                if (sb.length() > 0)
                    sb.append(separator);
                String t = "";
                if (dc[i] instanceof DimensionLabels)
                {
                    if (dc[i] != DimensionLabels.MEASURENAMES_DIMENSION)
                    {
                        // The descriptor's axis index is used to index the adapter's axis list, so
                        // the two must list axes in the same order.
                        final int axisIndex = dd.getAxisIndex((DimensionLabels) dc[i]);
                        final int dlIndex = dd.getAxis(axisIndex).getDimensionLabelsIndex(
                                (DimensionLabels) dc[i]);
                        t = aa[axisIndex].getDimensionLabelsList()[dlIndex].getTitle();
                    }
                    else
                    {
                        Resources[] res = getResources(gi);
                        String msgId = "VPC_MSG_ALL_MEASURES";
                        t = res[0].getMessage(msgId);
                        for (int j = 1; j < res.length && (t == null || t.equals("???")); j++)
                            t = (res[j] == null) ? null : res[j].getMessage(msgId);
                    }
                }
                else
                {
                    // Anything that is not DimensionLabels is cast to MeasureValues; another
                    // container type would throw ClassCastException.
                    int mvgIndex = dd.getMeasureGroupIndex((MeasureValues) dc[i]);
                    // Same index scheme as for dimensions: the descriptor's group and value
                    // positions select the dataset's value group and measure entry.
                    int mvIndex = dd.getValueGroups().get(mvgIndex).getMeasureValuesIndex((MeasureValues) dc[i]);
                    t = da.getDataset().getValueGroupList()[mvgIndex].getMeasureValuesList()[mvIndex].getTitle();
                }
                // Falls back to the container id when the dataset gives no title.
                if (t == null)
                    t = dc[i].getId();
                sb.append(t);
            }
            return sb.toString();
        }
    }

    public Resources[] getResources(GraphicInstance gi)
    {
        // The chartlib bundle is first, so its messages win over the commons driver bundle; both
        // use the instance's in-chart locale, and a new array is built on each call.
        final Resources[] res = new Resources[] {
                Resources.getResources(
                        new String[] { "com.torvevia.visualization.chartlib.exceptions.generated.VisuGeneratedMessages" },
                        gi.getInChartMessagesLocale(), ResourceFormat.DEFAULT),
                Resources.getResources(new String[] { "com.torvevia.visualization.commons.driver.exceptions.generated.VisuGeneratedMessages" },
                        gi.getInChartMessagesLocale(), ResourceFormat.DEFAULT) };
        return res;
    }

    public DataContext getLegendTitleDataContext()
    {
        return null;
    }

    /**
     * Used to build the DataContext.
     * 
     * @param dc
     *            the DataContainer contained in the DataContext.
     * @return The DataContext containing the specified DataContainer inside.
     */
    protected DataContext getDataContext(final DataContainer[] dc)
    {
        // Two passes: the first counts dimensions and measures so both arrays get exact sizes, the
        // second fills them; a null dc gives two empty arrays.
        int l = (dc == null) ? 0 : dc.length, dcount = 0, mcount = 0;
        for (int i = 0; i < l; i++)
        {
            if (dc[i] instanceof DimensionLabels)
                ++dcount;
            else
                ++mcount;
        }
        DimensionLabelsContext[] dlc = new DimensionLabelsContext[dcount];
        MeasureValuesContext[] mvc = new MeasureValuesContext[mcount];
        dcount = mcount = 0;
        // Example: [Country, Revenue, Year] gives dimension contexts [Country, Year] and measure
        // contexts [Revenue], keeping each kind's original order.
        for (int i = 0; i < l; i++)
        {
            if (dc[i] instanceof DimensionLabels)
                dlc[dcount++] = new DimensionLabelsContext((DimensionLabels) dc[i]);
            else
                mvc[mcount++] = new MeasureValuesContext((MeasureValues) dc[i]);
        }
        return new DataContext(mvc, dlc);
    }
}
