package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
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
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.legend.ILegendItemFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper on data feeds for RadarEngine.
 * 
 */
public class RadarDataHandlerContainer extends DataHandlerContainerEx
{
    /** Feed definition ID for the radar axes values feed. */
    public static final String AXES_VALUES_FEED = "RadarAxesValues";
    /** Feed definition ID for the radar axes feed. */
    public static final String AXES_FEED = "RadarAxes";
    /** Feed definition ID for the region color feed. */
    public static final String REGION_COLOR_FEED = "RegionColor";
    /** Feed definition ID for the radar multiplier feed. */
    public static final String MULTIPLIER_FEED = "RadarMultiplier";
    /** Feed definition ID for the region shape feed. */
    public static final String REGION_SHAPE_FEED = "RegionShape";
    private boolean isDLHOnAxes_;
    private String primaryDLHFeedId_;
    private FeedDimensionsHandler axisDimensionLabelsHandler_;// cache
    // FeedDimensionsHandler for axisDLH
    private FeedDimensionsHandler clusterDimensionLabelsHandler_;// cache
    // FeedDimensionsHandler
    // for clusterDLH
    private DataFiltersIterator legendFilterIterator_;// cache DataFiltersIterator
    // for legend
    private DataFiltersIterator axisLabelFilterIterator_;// cache
    // DataFiltersIterator
    // for axis labels
    private Map<MeasureValues, DataFiltersIterator> filtersIteratorMap_ = new HashMap<MeasureValues, DataFiltersIterator>();
    private Map<MeasureValues, DataFiltersIterator> legendFiltersIteratorMap_ = new HashMap<MeasureValues, DataFiltersIterator>();

    /**
     * Constructor.
     * 
     * @param aContext
     *            Is the wrapped context.
     */
    public RadarDataHandlerContainer(GraphicInstance aContext)
    {
        super(aContext);
        Feed[] seriesGroup = getFeedsByDefId(AXES_FEED);
        if(seriesGroup.length == 0)
        {
            isDLHOnAxes_ = false;
        }
        else
        {
            // Axes carry dimension labels unless the first container of the first axes feed is the
            // measure names dimension; with no axes feed the measures themselves form the axes.
            isDLHOnAxes_ = !seriesGroup[0].getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION);
        }
        // The primary feed is the one whose labels are laid out around the radar: the axes feed
        // when it holds dimensions, otherwise region color.
        primaryDLHFeedId_ = isDLHOnAxes_
                ? AXES_FEED
                : REGION_COLOR_FEED;
    }

    /**
     * Check if multiple radar feed is set.
     * 
     * @return True if multiple radar feed is set
     */
    public static boolean isMultiRadar(PublicGraphicDef pgd)
    {
        // test if Multiplier feed extists
        return pgd.getMinRestrictionCount(MULTIPLIER_FEED) > 0;
    }

    /** {@link DataHandlerContainerEx#getPrimaryValuesFeeds()} */
    @Override
    protected Feed[] getPrimaryValuesFeeds()
    {
        return getFeedsByDefId(AXES_VALUES_FEED, DataContainerType.MEASUREVALUES);
    }

    /**
     * Initializes the feeds for the given region types and removes the dynamic regions of the plot area.
     * 
     * @param regionTypes
     *            Is the region types.
     * 
     * @return the created regions
     */
    public IRegion[] initFeeds(String[] regionTypes)
    {
        IRegion[] regions = super.initFeeds(regionTypes, null, getContext(), null);
        getContext().getRegion("root/plotarea").removeAllDynamicRegions();
        return regions;
    }

    public IRegion[] initFeeds(String[] regionTypes, GraphicInstance gi, BaseChartAdapter adapter)
    {
        IRegion[] regions = super.initFeeds(regionTypes, null, gi, adapter);
        gi.getRegion("root/plotarea").removeAllDynamicRegions();
        return regions;
    }

    /**
     * Returns FeedDimensionsHandler for non MND feed defined in RegionColor or RegionShape or Multiplyer feed.
     * 
     * @return FeedDimensionsHandler object
     */
    public FeedDimensionsHandler getClusterDimensionLabelsHandler()
    {
        if(clusterDimensionLabelsHandler_ != null)
        {
            return clusterDimensionLabelsHandler_;
        }
        Feed[] clusterAxisGroup = getFeedsByDefId(REGION_COLOR_FEED);
        if(clusterAxisGroup != null && clusterAxisGroup.length > 0)
        {
            // Measure names on region color in a multiple-radar chart give no cluster from color,
            // so the multiplier and shape feeds below get a chance.
            if(clusterAxisGroup[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION && isMultiRadar(getContext().getPublicGraphicDef()))
            {
                clusterDimensionLabelsHandler_ = null;
            }
            else
            {
                FeedDimensionsHandler candidateFeed = new FeedDimensionsHandler(clusterAxisGroup, getContext(), filterParentNode());
                // The handler built from color alone is discarded when it shares the axes'
                // analysis axis; the cache then stays null and the multiplier or shape fallback
                // below runs.
                if(candidateFeed.getAnalysisAxisIndex() != getAxisDimensionLabelsHandler().getAnalysisAxisIndex())
                {
                    // Region color lies on another analysis axis than the axes: cluster on color and shape feeds together
                    Feed[] shapeFeeds = getFeedsByDefId(REGION_SHAPE_FEED);
                    // Color feeds come first, then shape feeds, so the handler sees color
                    // containers before shape ones.
                    Feed[] clusterFeeds = new Feed[clusterAxisGroup.length + shapeFeeds.length];
                    System.arraycopy(clusterAxisGroup, 0, clusterFeeds, 0, clusterAxisGroup.length);
                    System.arraycopy(shapeFeeds, 0, clusterFeeds, clusterAxisGroup.length, shapeFeeds.length);
                    clusterDimensionLabelsHandler_ = new FeedDimensionsHandler(clusterFeeds, getContext(), filterParentNode());
                }
            }
        }
        // Reached when color gave no handler, either because it is unset or because it was
        // rejected above.
        if(clusterDimensionLabelsHandler_ == null)
        {
            clusterAxisGroup = getFeedsByDefId(MULTIPLIER_FEED);
            if(clusterAxisGroup != null && clusterAxisGroup.length > 0)
            {
                // A multiplier holding measure names, or no axis handler at all, leaves no cluster
                // dimension.
                if(!(clusterAxisGroup[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION) && getAxisDimensionLabelsHandler() != null)
                {
                    clusterDimensionLabelsHandler_ = new FeedDimensionsHandler(clusterAxisGroup[0], getContext(), filterParentNode());
                }
                else
                {
                    clusterDimensionLabelsHandler_ = null;
                }
            }
            else
            {
                clusterAxisGroup = getRegionShapeFeed();
                if(clusterAxisGroup != null && clusterAxisGroup.length > 0)
                {
                    if((clusterAxisGroup[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION && RadarDataHandlerContainer.isMultiRadar(getContext().getPublicGraphicDef())))
                    {
                        // In this case only Measures on axes ==> clustering is done only through shape if its not measures names and/or radar chart are not reduced to
                        // multiple radars
                        clusterDimensionLabelsHandler_ = null;
                    }
                    else
                    {
                        // Shape only clusters when the chart is not split into multiple radars.
                        clusterDimensionLabelsHandler_ = !RadarDataHandlerContainer.isMultiRadar(getContext().getPublicGraphicDef())
                                // In this case clustering is possible through shape if radar chart are not reduced to
                                // multiple radars
                                ? new FeedDimensionsHandler(clusterAxisGroup, getContext(), filterParentNode())
                                : null;
                    }
                }
                else
                {
                    clusterDimensionLabelsHandler_ = null;
                }
            }
        }
        // A null result is not cached, so every later call repeats the whole lookup.
        return clusterDimensionLabelsHandler_;
    }

    /**
     * Return the Feed objects set in Region Shape.
     * 
     * @return Feed array
     */
    public Feed[] getRegionShapeFeed()
    {
        return getFeedsByDefId(REGION_SHAPE_FEED);
    }

    /**
     * Return the Feed objects set in Region Color.
     * 
     * @return Feed array
     */
    public Feed[] getRegionColorFeed()
    {
        return getFeedsByDefId(REGION_COLOR_FEED);
    }

    /** {@link DataHandlerContainer#getLegendFeedDimensionsHandlerEx} */
    @Override
    protected FeedDimensionsHandler getLegendFeedDimensionsHandlerEx()
    {
        return getClusterDimensionLabelsHandler();
    }

    /** {@link DataHandlerContainer#getLegendFeedDimensionsHandler} */
    @Override
    public FeedDimensionsHandler getLegendFeedDimensionsHandler()
    {
        // The legend lists whatever is not on the axes: the cluster labels when dimensions are on
        // the axes, otherwise the axis labels, which are then the region color labels.
        return isDLHOnAxes()
                ? getClusterDimensionLabelsHandler()
                : getAxisDimensionLabelsHandler();
    }

    /**
     * Return true if cluster feed is Region Color and cluster feed is set and cluster feed is not a multi dim of measure names so on legend all container will be displayed
     * 
     * @return true or false
     */
    public boolean isClusterFeedRegionColorDimension()
    {
        if(getClusterDimensionLabelsHandler() == null)
        {
            return false;
        }
        if(getClusterDimensionLabelsHandler().isMeasureNameDimension())
        {
            return false;
        }
        return getClusterDimensionLabelsHandler().getFeed().getFeedDef().getId().equals(REGION_COLOR_FEED);
    }

    /**
     * Returns FeedDimensionsHandler for primary FeedDimensionsHandler
     * 
     * @return FeedDimensionsHandler object
     */
    public FeedDimensionsHandler getAxisDimensionLabelsHandler()
    {
        if(axisDimensionLabelsHandler_ != null)
        {
            return axisDimensionLabelsHandler_;
        }
        Feed[] seriesGroup = getFeedsByDefId(primaryDLHFeedId_);
        // A missing primary feed leaves this null, so the lookup runs again on each call.
        axisDimensionLabelsHandler_ = (seriesGroup == null || seriesGroup.length == 0)
                ? null
                : new FeedDimensionsHandler(seriesGroup[0], getContext(), filterParentNode());
        return axisDimensionLabelsHandler_;
    }

    /**
     * Get multiplier FeedDimensionsHandler for axis = axisIndex
     * 
     * @param axisIndex
     *            Is the axis index.
     * 
     * @return null always
     */
    @Override
    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int axisIndex)
    {
        return null;
    }

    /**
     * Get axis title
     * 
     * @param lif
     *            Is the legend factory.
     * 
     * @return array of axes title
     */
    public String[] getAxisLabels(ILegendItemFactory lif)
    {
        String[] axisLabels;
        if(isDLHOnAxes_)
        {
            FeedDimensionsHandler dl = getAxisDimensionLabelsHandler();
            // Throws if the primary feed is missing, since the handler is then null.
            axisLabels = dl.getLabels();
        }
        else
        {
            // With measures on the axes each region is one axis, titled by its measure.
            FeedMeasuresHandler[] mv = getAllFeedMeasuresHandlers(lif);
            axisLabels = new String[mv.length];
            for(int i = 0; i < mv.length; i++)
            {
                axisLabels[i] = mv[i].getTitle();
            }
        }
        return axisLabels;
    }

    /**
     * Returns the FeedMeasuresHandler of each region.
     * 
     * @param lif
     *            Is the legend factory.
     * 
     * @return array of FeedMeasuresHandler
     */
    public FeedMeasuresHandler[] getAllFeedMeasuresHandlers(ILegendItemFactory lif)
    {
        IRegion[] regions = getRegions();
        FeedMeasuresHandler[] allMeasureValuesHandler = new FeedMeasuresHandler[regions.length];
        for(int i = 0; i < regions.length; i++)
            allMeasureValuesHandler[i] = getFeedMeasuresHandlerForRegion(regions[i].getId(), lif);
        return allMeasureValuesHandler;
    }

    /** {@link DataHandlerContainer#getFeededMeasureCount()} */
    @Override
    public int getFeededMeasureCount()
    {
        return getRegions().length;
    }

    /**
     * Returns a FeedMeasuresHandler for each axes values feed.
     * 
     * @return array of FeedMeasuresHandler, or null if no axes values feed is set
     */
    public FeedMeasuresHandler[] getAxisMeasureHandler()
    {
        Feed[] feeds = getPrimaryValuesFeeds();
        // Callers that index the result directly fail with no axes values feed, since null is
        // returned then.
        if(feeds.length > 0)
        {
            FeedMeasuresHandler[] mv = new FeedMeasuresHandler[feeds.length];
            for(int i = 0; i < feeds.length; i++)
            {
                mv[i] = new FeedMeasuresHandler(feeds[i], null, getContext(), getComputedFilters());
            }
            return mv;
        }
        return null;
    }

    /** {@link DataHandlerContainer#getPrimaryFeedDimensionsHandler} */
    @Override
    public FeedDimensionsHandler getPrimaryFeedDimensionsHandler()
    {
        return getAxisDimensionLabelsHandler();
    }

    /** Clears the cached data filter iterators. */
    public void resetDataFilters()
    {
        legendFilterIterator_ = null;
        axisLabelFilterIterator_ = null;
        if(filtersIteratorMap_ != null)
        {
            filtersIteratorMap_.clear();
        }
        if(legendFiltersIteratorMap_ != null)
        {
            legendFiltersIteratorMap_.clear();
        }
    }

    private DataFiltersIterator getFiltersIterator(MeasureValues mv)
    {
        // One iterator is cached per measure values object, so successive calls advance through
        // the same sequence instead of restarting.
        DataFiltersIterator dfi = filtersIteratorMap_.get(mv);
        FeedDimensionsHandler clusterFDH = getClusterDimensionLabelsHandler();
        if(dfi == null)
        {
            if(getAxisDimensionLabelsHandler() != null)
            {
                IDimensionLabelsIterator clusterDimensionLabelIterator = null;
                // A cluster that is only measure names adds no dimension to iterate; only its non
                // measure names feed is walked.
                if((getClusterDimensionLabelsHandler() != null) && !clusterFDH.isSingleMND())
                {
                    FeedDimensionsHandler fDH = new FeedDimensionsHandler(clusterFDH.getNotMNDFeed(), getContext(), filterParentNode());
                    clusterDimensionLabelIterator = fDH.getIterator();
                }
                IDimensionLabelsIterator firstDLI;
                IDimensionLabelsIterator lastDLI;
                // The outer and inner iterators swap with the layout, so the loop order follows
                // the legend first and the axes second in both cases.
                if(isDLHOnAxes_)
                {
                    firstDLI = clusterDimensionLabelIterator;
                    lastDLI = getAxisDimensionLabelsHandler().getIterator();
                }
                else
                {
                    firstDLI = getAxisDimensionLabelsHandler().getIterator();
                    lastDLI = clusterDimensionLabelIterator;
                }
                dfi = new DataFiltersIterator(getContext(), firstDLI, lastDLI, new MeasureValues[]{mv}, getComputedFilters());
            }
            else if(clusterFDH != null)
            {
                FeedDimensionsHandler fDH = new FeedDimensionsHandler(clusterFDH.getNotMNDFeed(), getContext(), filterParentNode());
                dfi = new DataFiltersIterator(getContext(), fDH.getIterator(), null, new MeasureValues[]{mv}, getComputedFilters());
            }
            else
            {
                // With neither handler, the iterator walks the measure values alone.
                dfi = new DataFiltersIterator(getContext(), null, null, new MeasureValues[]{mv}, getComputedFilters());
            }
            filtersIteratorMap_.put(mv, dfi);
        }
        return dfi;
    }

    /**
     * Returns the next data filters for the given measure values.
     * 
     * @param measureValues
     *            Is the measure values.
     * @param retrieveInvisible
     *            Is true to retrieve invisible data too.
     * 
     * @return DataContext
     */
    public DataContext nextDataFilters(MeasureValues measureValues, boolean retrieveInvisible)
    {
        DataFiltersIterator dfi = getFiltersIterator(measureValues);
        if(retrieveInvisible)
        {
            return dfi.nextDC(true, null, true);
        }
        else
        {
            return dfi.next(true);
        }
    }

    private DataFiltersIterator getFiltersIteratorForLegend(MeasureValues mv)
    {
        DataFiltersIterator dfi = legendFiltersIteratorMap_.get(mv);
        if(dfi == null)
        {
            // No iterator is created or cached when there is no real cluster dimension; the caller
            // then builds a plain measure context.
            if(getClusterDimensionLabelsHandler() != null && !getClusterDimensionLabelsHandler().isSingleMND())
            {
                final Feed clusterFeed = getClusterDimensionLabelsHandler().getNotMNDFeed();
                MeasureValues[] mvList = new MeasureValues[]{mv};
                GraphicInstance context = getContext();
                dfi = new DataFiltersIterator(context, null, DataHandler.getDimensionLabelsCallBack(context, clusterFeed), mvList, getComputedFilters());
                legendFiltersIteratorMap_.put(mv, dfi);
            }
        }
        return dfi;
    }

    /**
     * Returns the next data filters for the legend.
     * 
     * @param measureValues
     *            Is the measure values.
     * 
     * @return DataContext
     */
    public DataContext nextDataFiltersForLegend(MeasureValues measureValues)
    {
        if(isDLHOnAxes_)
        {
            DataFiltersIterator dfi = getFiltersIteratorForLegend(measureValues);
            if(dfi != null)
            {
                // Each call advances the cached legend iterator for this measure.
                return dfi.next(false, null, true);
            }
            else
            {
                return new DataContext(new MeasureValuesContext[]{new MeasureValuesContext(measureValues)},
                        new DimensionLabelsContext[0]);
            }
        }
        else if(legendFilterIterator_ == null)
        {
            legendFilterIterator_ = getDataFiltersLegendIterator();
        }
        // With measures on the axes one shared iterator is used for every measure values argument.
        return legendFilterIterator_.next(true);
    }

    /**
     * Returns the next data filters for the axis label.
     * 
     * @param axisId
     *            Is the axis index.
     * 
     * @return DataContext
     */
    public DataContext nextDataFiltersForAxisLabel(int axisId)
    {
        if(!isDLHOnAxes_)
        {
            // With measures on the axes the label context is the measure at that axis index; an
            // out of range index throws.
            return new DataContext(new MeasureValuesContext[]{new MeasureValuesContext(getAxisMeasureHandler()[axisId].getMeasureValues())},
                    new DimensionLabelsContext[0]);
        }
        if(axisLabelFilterIterator_ == null)
        {
            // The primary feed is looked up again rather than through the cached handler, so the
            // label callback reads that feed directly.
            Feed[] serieFeedGroup = getFeedsByDefId(primaryDLHFeedId_);
            if(serieFeedGroup == null || serieFeedGroup.length == 0)
            {
                axisLabelFilterIterator_ = null;
            }
            else
            {
                Feed seriesFeed = serieFeedGroup[0];
                GraphicInstance context = getContext();
                axisLabelFilterIterator_ = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(context,
                        seriesFeed), null, null, getComputedFilters());
            }
        }
        // Throws when the primary feed is missing, since the iterator is left null.
        return axisLabelFilterIterator_.next(true);
    }

    private DataFiltersIterator getDataFiltersLegendIterator()
    {
        Feed[] serieFeedGroup = getFeedsByDefId(primaryDLHFeedId_);
        GraphicInstance context = getContext();
        DataFiltersIterator dfi;
        FeedDimensionsHandler clusterFDH = getClusterDimensionLabelsHandler();
        // With no primary feed clusterFDH must be set, otherwise getFeed throws.
        if(serieFeedGroup == null || serieFeedGroup.length == 0)
        {
            // Only a legend feed is set. In this case we don't need double loop.
            dfi = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(context, clusterFDH.getFeed()),
                    null, null, getComputedFilters());
        }
        else
        {
            Feed seriesFeed = serieFeedGroup[0];
            // A cluster made only of measure names adds no second loop, so only the series labels
            // are iterated.
            if(clusterFDH == null || clusterFDH.isSingleMND())
            {
                dfi = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(context, seriesFeed), null,
                        null, getComputedFilters());
            }
            else
            {
                Feed clusterFeed = clusterFDH.getNotMNDFeed();
                dfi = new DataFiltersIterator(context, DataHandler.getDimensionLabelsCallBack(context, seriesFeed),
                        DataHandler.getDimensionLabelsCallBack(context, clusterFeed), null, getComputedFilters());
            }
        }
        return dfi;
    }

    /**
     * @return isDLHOnAxes
     */
    public boolean isDLHOnAxes()
    {
        return isDLHOnAxes_;
    }

    private DataContainer[] getContainers()
    {
        FeedDimensionsHandler fdh = isDLHOnAxes()
                ? getClusterDimensionLabelsHandler()
                : getAxisDimensionLabelsHandler();
        DataContainer[] dc = null;
        ArrayList<DataContainer> list = new ArrayList<DataContainer>();
        if(isDLHOnAxes())
        {
            if(fdh != null)
            {
                for(int i = 0; i < fdh.getFeeds().length; i++)
                    list.addAll(Arrays.asList(fdh.getFeeds()[i].getDataContainers()));
            }
            else
            {
                // Without a cluster handler the legend is titled by measure names.
                list.add(0, DimensionLabels.MEASURENAMES_DIMENSION);
            }
        }
        else
        {
            if(fdh != null && !fdh.isSingleMND()) // feed cannot be mnd others containers are less informative
            {
                list.addAll(Arrays.asList(fdh.getFeed().getDataContainers()));
            }
            // The cluster containers are appended after the axis ones; with measures on the axes
            // the cluster handler is the shape or multiplier one.
            fdh = getClusterDimensionLabelsHandler();
            if(fdh != null && !fdh.isSingleMND()) // feed cannot be mnd others containers are less informative
            {
                list.addAll(Arrays.asList(fdh.getFeed().getDataContainers()));
            }
        }
        // An empty list yields null rather than an empty array.
        if(list.size() > 0)
        {
            dc = list.toArray(new DataContainer[list.size()]);
        }
        return dc;
    }

    private DataContainer[] getAxisContainers()
    {
        DataContainer[] dc = null;
        ArrayList<DataContainer> list = new ArrayList<DataContainer>();
        if(isDLHOnAxes_)
        {
            FeedDimensionsHandler fdh = getAxisDimensionLabelsHandler();
            if(fdh != null)
            {
                list.addAll(Arrays.asList(fdh.getFeed().getDataContainers()));
            }
        }
        else
        {
            // Measures on the axes are titled by the measure names dimension.
            list.add(0, DimensionLabels.MEASURENAMES_DIMENSION);
        }
        if(list.size() > 0)
        {
            dc = list.toArray(new DataContainer[list.size()]);
        }
        return dc;
    }

    /** {@link DataHandlerContainer#getLegendTitle()} */
    @Override
    public String getLegendTitle()
    {
        return getTitle(getContainers());
    }

    /** {@link com.torvevia.visualization.chartlib.DataHandlerContainer#getLegendTitleDataContext()} */
    @Override
    public DataContext getLegendTitleDataContext()
    {
        return getDataContext(getContainers());
    }

    /**
     * Get title of axes including filters
     * 
     * @return axes title
     */
    public String getAxesTitle()
    {
        return getTitle(getAxisContainers());
    }

    /**
     * Get DataContext of axes including filters
     * 
     * @return DataContext
     */
    public DataContext getAxesTitleDataContext()
    {
        return getDataContext(getAxisContainers());
    }

    /** Overwrite DataHandlerContainer to keep data order */
    @Override
    public boolean keepOrder()
    {
        // First determine if order should be kept according to DataHandlerContainer rules
        // Then enable to remove contraints according to FeedDimensionsHandler of FeedDimensionsHandler or
        // Shape FeedDimensionsHandler.
        // Remove constraint according to FeedDimensionsHandler constraint is possible if FeedDimensionsHandler is a MND.
        // Remove constraint according to Shape FeedDimensionsHandler constraint is possible if Shape FeedDimensionsHandler is a MND
        // and Axis FeedDimensionsHandler is also a MND ( chart is reduced to multiple radars)
        boolean keepDataOrder = true;
        FeedDimensionsHandler fDH = getClusterDimensionLabelsHandler();
        FeedDimensionsHandler axesFDH = getAxisDimensionLabelsHandler();
        // Order is kept only when the cluster is measure names, or the axes are measure names with
        // no shape feed; otherwise the cluster dimension lets it be dropped.
        if(fDH != null && !fDH.isSingleMND())
        {
            keepDataOrder = fDH.isMeasureNameDimension()
                    || (axesFDH != null && axesFDH.isMeasureNameDimension() && getRegionShapeFeed().length == 0);
        }
        // The base class rules can still force order off.
        keepDataOrder &= super.keepOrder();
        return keepDataOrder;
    }

    /**
     * Create PseudoShapeFeed
     * 
     * @return PseudoShapeFeed Feed
     */
    public Feed createPseudoShapeFeed()
    {
        return getPseudoMeasureNamesFeed(REGION_SHAPE_FEED);
    }

    /**
     * Returns the cached computed filters, or computes them from the axis and cluster FeedDimensionsHandlers.
     * 
     * @return FilterInfo[] filters
     */
    @Override
    public FilterInfo[] getComputedFilters()
    {
        // When nothing is cached the filters are recomputed on every call from the current
        // handlers.
        if(computedFilters_ != null)
        {
            return computedFilters_;
        }
        return computeFilters(getAxisDimensionLabelsHandler(), getClusterDimensionLabelsHandler());
    }
}
