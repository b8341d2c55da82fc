/*
 * Supplies a pie chart with its feed handlers: a dimension handler for sector colour, a measure
 * handler for sector size and an optional one for sector depth. It also iterates the data contexts
 * for slices and for the legend. Handlers passed to the constructor are kept as they are; missing
 * ones are created on the first getter call from feeds found by definition id. A colour or size
 * feed that cannot be found throws, while a missing depth feed yields null. Both iterators are
 * built on their first call and reused afterwards, so each later call advances them.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.graphic.PublicGraphicDef;

public class PieDataHandlerContainer extends DataHandlerContainerEx {

    /**
     * Pie Color parameter feed
     */
    public static final String SECTOR_COLOR_FEED = "PieSectorColor";

    public static final String TITLE_FEED = "PieTitle";

    /**
     * Pie Size parameter feed
     */
    public static final String SECTOR_SIZE_FEED = "PieSectorSize";


    /**
     * Pie Depth parameter feed
     */
    public static final String SECTOR_DEPTH_FEED = "PieDepthSize";

    /**
     * Fixed at construction. It feeds the label callbacks of both iterators and the lazily created
     * colour handler.
     */
    private Feed sectorColorFeed_;

    private FeedDimensionsHandler sectorColorFeedDimensionsHandler_;

    private FeedMeasuresHandler sectorSizeFeedMeasuresHandler_;

    private FeedMeasuresHandler sectorDepthFeedMeasuresHandler_;

    /**
     * Turns false once a lookup finds no depth feed, so later calls skip the lookup and return
     * null straight away.
     */
    private boolean isDepth_ = true;


    /**
     * Created on first use and never reset in this class, so repeated calls keep walking the same
     * sequence.
     */
    private DataFiltersIterator legendFiltersIterator_;
    private DataFiltersIterator sliceFiltersIterator_;

    public PieDataHandlerContainer(GraphicInstance aContext) {
        this(aContext, null, null, null);
    }

    /**
     * Initializes the Pie DataHandlerContainer.
     * If no sector color handler is given, the sector color feed is looked up
     * with getFeedsByDefId.
     * 
     * @param aContext
     *            the GraphicInstance
     * @param sectorColorDimensionsHandler
     *            the DimensionsHandler for the SECTOR_COLOR_FEED feed
     * @param sectorSizeMeasuresHandler
     *            the MeasuresHandler for the SECTOR_SIZE_FEED feed
     * @param sectorDepthMeasuresHandler
     *            the MeasuresHandler for the SECTOR_DEPTH_FEED feed
     */
    public PieDataHandlerContainer(GraphicInstance aContext,
            FeedDimensionsHandler sectorColorDimensionsHandler,
            FeedMeasuresHandler sectorSizeMeasuresHandler,
            FeedMeasuresHandler sectorDepthMeasuresHandler) {
        super(aContext);
        // A given colour handler supplies the feed. Otherwise the first DIMENSIONSHIERARCHY feed
        // with the colour id is used, and if there is none the container cannot be built at all.
        if (sectorColorDimensionsHandler != null) {
            sectorColorFeed_ = sectorColorDimensionsHandler.getFeed();
        } else {
            final Feed[] sectorColorFeeds = getFeedsByDefId(SECTOR_COLOR_FEED,
                    DataContainerType.DIMENSIONSHIERARCHY);
            if (sectorColorFeeds.length == 0) {
                throw new VisualizationInternalException("There was no feed found for: " + SECTOR_COLOR_FEED);
            }
            sectorColorFeed_ = sectorColorFeeds[0];
        }
        // May be null here; getSectorColorFeedDimensionsHandler then builds the handler from
        // sectorColorFeed_ on first call.
        sectorColorFeedDimensionsHandler_ = sectorColorDimensionsHandler;
        sectorSizeFeedMeasuresHandler_ = sectorSizeMeasuresHandler;
        sectorDepthFeedMeasuresHandler_ = sectorDepthMeasuresHandler;

    }

    public FeedDimensionsHandler getSectorColorFeedDimensionsHandler() {
        if (sectorColorFeedDimensionsHandler_ != null) {
            return this.sectorColorFeedDimensionsHandler_;
        } else {
            // Built under filterParentNode() and cached, so later calls return this same instance.
            sectorColorFeedDimensionsHandler_ = new FeedDimensionsHandler(this.sectorColorFeed_,getContext(), filterParentNode());
            return sectorColorFeedDimensionsHandler_;
        }
    }

    public FeedMeasuresHandler getSectorDepthFeedMeasuresHandler() {
        // Returns the cached handler, or null once the depth feed is known to be absent. For
        // example, with no depth feed the first call sets isDepth_ to false and returns null, and
        // the second call returns null without searching.
        if (!isDepth_ || sectorDepthFeedMeasuresHandler_ != null) {
            return sectorDepthFeedMeasuresHandler_;
        } else {
            final Feed[] sectorDepthFeeds = getFeedsByDefId(SECTOR_DEPTH_FEED, DataContainerType.MEASUREVALUES);
            if ( sectorDepthFeeds.length > 0 ) {
                // Only the first matching depth feed is used, filtered by the computed filters.
                sectorDepthFeedMeasuresHandler_ = new FeedMeasuresHandler(sectorDepthFeeds[0],null,getContext(), getComputedFilters());
                return sectorDepthFeedMeasuresHandler_;
            }
            isDepth_ = false;
            return null;
        }
    }

    public FeedMeasuresHandler getSectorSizeFeedMeasuresHandler() {
        if (sectorSizeFeedMeasuresHandler_ != null) {
            return this.sectorSizeFeedMeasuresHandler_;
        } else {
            // The size feed is required: if no MEASUREVALUES feed has this id, the call throws
            // instead of returning null.
            final Feed[] sectorSizeFeeds = getFeedsByDefId(SECTOR_SIZE_FEED, DataContainerType.MEASUREVALUES);
            if (sectorSizeFeeds.length == 0) {
                throw new VisualizationInternalException("There was no feed found for: " + SECTOR_SIZE_FEED);
            }
            sectorSizeFeedMeasuresHandler_ = new FeedMeasuresHandler(sectorSizeFeeds[0],null, getContext(), getComputedFilters());
            return sectorSizeFeedMeasuresHandler_;
        }
    }

    /**
     * Indicates if rendering should be in multi pie mode.
     * 
     * @return <code>true</code> for the multi pie, <code>false</code>
     *         otherwise
     */
    public static boolean isMultiPie(PublicGraphicDef pgd) {
        // Multi-pie mode depends only on the title feed having a minimum restriction count above
        // zero.
        return pgd.getMinRestrictionCount(TITLE_FEED) > 0;
    }

    @Override
    protected Feed[] getPrimaryValuesFeeds() {
        // Looked up again on each call, and unlike the size getter it returns an empty array
        // instead of throwing when nothing matches.
        return getFeedsByDefId(SECTOR_SIZE_FEED, DataContainerType.MEASUREVALUES);
    }

    public DataContext nextDataFilters(boolean retrieveInvisible){
        if(sliceFiltersIterator_==null){
            // Reads the size and depth fields directly, not through the getters, so the size
            // handler must already be set by the constructor or getSectorSizeFeedMeasuresHandler.
            // The measure list holds the size values alone, or size then depth when a depth
            // handler is set.
            sliceFiltersIterator_ = new DataFiltersIterator(getContext(),
                    DataHandler.getDimensionLabelsCallBack(getContext(), sectorColorFeed_), null,
                    sectorDepthFeedMeasuresHandler_ == null ? new MeasureValues[]{sectorSizeFeedMeasuresHandler_.getMeasureValues()}
                                                            : new MeasureValues[]{sectorSizeFeedMeasuresHandler_.getMeasureValues(),
                                                                                  sectorDepthFeedMeasuresHandler_.getMeasureValues()},getComputedFilters());
        }
        // Both branches pass the same arguments; retrieveInvisible only chooses nextDC over next.
        if(retrieveInvisible){
            return sliceFiltersIterator_.nextDC(true,null,true);                    
        }
        return sliceFiltersIterator_.next(true,null,true);                    
    }
    
    public DataContext nextDataFiltersForLegend(){
        if(legendFiltersIterator_==null){
            // Carries no measure values, so it walks only the colour dimension labels under the
            // computed filters.
            legendFiltersIterator_ = new DataFiltersIterator(getContext(),
                    DataHandler.getDimensionLabelsCallBack(getContext(), this.sectorColorFeed_), null,null,getComputedFilters());
        }
        return legendFiltersIterator_.next(true);                    
    }
    
    @Override
    public FeedDimensionsHandler getLegendFeedDimensionsHandler() {
        // The legend is driven by the sector colour handler, which is created here if it does not
        // exist yet.
        return getSectorColorFeedDimensionsHandler();
    }

    @Override
    public String getLegendTitle() {
        FeedDimensionsHandler fdh = getLegendFeedDimensionsHandler();
        DataContainer dc[] = null;
        if (fdh != null) {
            Feed regionColorFeed = fdh.getFeed();
            dc = regionColorFeed.getDataContainers();
        }
        // The title is derived from the data containers of the legend handler's feed. dc stays
        // null only if no legend handler is returned.
        return getTitle(dc);
    }

    @Override
    public DataContext getLegendTitleDataContext() {
        FeedDimensionsHandler fdh = getLegendFeedDimensionsHandler();
        DataContainer dc[] = null;
        if (fdh != null) {
            Feed regionColorFeed = fdh.getFeed();
            dc = regionColorFeed.getDataContainers();
        }
        return getDataContext(dc);
    }

    @Override
    public FilterInfo[] getComputedFilters() {
        // Returns the inherited computedFilters_ when it is set. Otherwise the filters are
        // computed from the colour handler, which may create that handler on the way.
        if (computedFilters_ != null) {
            return computedFilters_;
        }
        return computeFilters(getSectorColorFeedDimensionsHandler(), null);
    }
}
