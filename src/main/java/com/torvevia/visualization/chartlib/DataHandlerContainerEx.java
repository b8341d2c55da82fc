/*
 * Assigns the value feeds of a multi-layer chart to layer regions created dynamically under
 * root/plotarea, and keeps lookups built from that assignment. initFeeds runs once and caches its
 * result: it joins primary and secondary feeds, reserves layers for feeds whose data declares an
 * allowed regionType, places the remaining feeds by balancing, and fills the feed-to-region,
 * data-container-to-region and per-region settings maps. getFeeds and getRegionForDC return empty
 * or null before initFeeds, while the settings getters need it to have run.
 * getFeedMeasuresHandlerForRegion builds a measures handler from a region's feed and legend, then
 * caches it per region.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.ILegendItemFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public abstract class DataHandlerContainerEx extends DataHandlerContainer
{

    private static final ILogger LOG = LoggerManager.getLogger(DataHandlerContainerEx.class.getName());

    /**
     * A map of feed id/region id
     */
    private Map<String, String> regionsToFeedsMaps_;
    /**
     * A map of Region Id/Measures Handlers
     */
    private Map<String, FeedMeasuresHandler> measuresHandlersByRegionsId_;

    /**
     * A map of data container id/region
     */
    private Map<String, IRegion> mapDCGrp_;

    /**
     * List of Layer regions for this graphic, assigned the feeds during
     * {@link #initFeeds(String[], String[], GraphicInstance, BaseChartAdapter)}
     */
    private IRegion[] regions_;

    /**
     * Per-region settings keyed by region id, filled by initFeeds for XY containers with an
     * adapter: bars get BarSettings, lines get both SymbolSettings and LineSettings, and surfaces
     * get AreaSettings. The multi-XY case fills only SymbolSettings, and only for lines.
     */
    private HashMap<String, XYChartAdapter.LineSettings> lineSettings_;
    private HashMap<String, XYChartAdapter.SymbolSettings> symbolSettings_;
    private HashMap<String, XYChartAdapter.BarSettings> barSettings_;
    private HashMap<String, XYChartAdapter.AreaSettings> areaSettings_;

    public DataHandlerContainerEx(GraphicInstance aContext)
    {
        super(aContext);
    }

    /**
     * Preallocates feeds for given multi layer chart
     *
     * @param regionTypes
     * @param allowedTypes
     * @param gi
     * @param adapter
     * @return IRegion[] <code>IRegion</code> list of layers being used
     */
    public IRegion[] initFeeds(String[] regionTypes, String[] allowedTypes, GraphicInstance gi,
        BaseChartAdapter adapter)
    {
        // The first result is cached in regions_, so later calls return the same regions even when
        // passed different region types or adapter, and none of the maps are rebuilt.
        if (regions_ != null)
        {
            return regions_; // Already inited
        }
        Feed[] first = getPrimaryValuesFeeds();
        Feed[] second = getSecondaryValuesFeeds();
        // mnd is true when the chart's dimension feeds carry the measure-name dimension. In that
        // case the regionType prescan below is skipped, and every feed is placed by the balancing
        // steps instead.
        boolean mnd = false;
        if (adapter != null)
        {
            // Each branch casts the adapter's container to the container class that goes with that
            // adapter. The XY case builds a new FeedDimensionsHandler over the axis-label feeds,
            // and the multi-XY case asks its container's primary handler.
            if (adapter instanceof XYChartAdapter)
            {
                FeedDimensionsHandler fdh =
                    new FeedDimensionsHandler(((XYDataHandlerContainer) adapter.getDataHandlerContainer()).getAxisLabelsFeeds(), gi,
                        filterParentNode());
                mnd = fdh.isMeasureNameDimension();
            }
            else
            if (adapter instanceof MultiXYChartAdapter)
            {
                mnd =
                    ((MultiXYDataHandlerContainer) adapter.getDataHandlerContainer()).getPrimaryFeedDimensionsHandler()
                        .isMeasureNameDimension();
            }
        }
        Feed[] valueFeeds;
        // Secondary feeds of dual-axis charts are appended after the primary ones. For example, 2
        // primary and 1 secondary feed give 3 entries, where index 2 is the secondary feed. A null
        // or empty secondary array reuses the primary array itself.
        if (second != null && second.length > 0)
        {
            valueFeeds = new Feed[first.length + second.length];
            System.arraycopy(first, 0, valueFeeds, 0, first.length);
            System.arraycopy(second, 0, valueFeeds, first.length, second.length);
        }
        else
        {
            valueFeeds = first;
        }
        HashMap<String, ArrayList<Feed>> fmap = new HashMap<String, ArrayList<Feed>>(); // regionTypeId=>feeds
                                                                                        // to
                                                                                        // regions
        for (int i = 0; i < regionTypes.length; i++)
        {
            // Every declared region type starts with an empty list. A list that is still empty
            // means the type can take an automatically placed feed in the balancing pass.
            fmap.put(regionTypes[i], new ArrayList<Feed>());
        }
        // first check if region type (declared as additional property in dataset)
        // matches selected Layer -----------------------------
        String[] tgtdef = new String[valueFeeds.length];
        // Prefetch by scanning regionType property for each dc
        if (!mnd)
        {
            // Prescan: for each feed, the first data container whose style declares a regionType
            // other than default decides the feed's layer. This holds only if that type is one of
            // regionTypes or appears in allowedTypes; otherwise the next container is tried.
            // tgtdef keeps the chosen type per feed, or null when none was chosen.
            for (int iFeedIndex = 0; iFeedIndex < valueFeeds.length; iFeedIndex++)
            {
                DataContainer[] dcs = valueFeeds[iFeedIndex].getDataContainers();
                for (int i = 0; i < dcs.length; i++)
                {
                    IProperty p = gi.getStyle(dcs[i]).getProperty("regionType");
                    // The property value is cast to VisuState, and its id is used as the layer
                    // type name compared against regionTypes and allowedTypes.
                    String type = (p == null ? null : ((VisuState) p.getPropertyValue()).getId());
                    if (type != null && !type.equals("default")) // If regionType is
                                                                 // just declared, we
                                                                 // keep standard
                                                                 // balancing between
                                                                 // regions.
                    {
                        ArrayList<Feed> feeds = fmap.get(type);
                        if (feeds == null && allowedTypes != null)// Do not accept type
                                                                  // if not identical
                                                                  // to any allowed
                                                                  // one...
                        {
                            for (int j = 0; feeds == null && j < allowedTypes.length; j++)
                            {
                                if (allowedTypes[j].equals(type))
                                {
                                    feeds = new ArrayList<Feed>();
                                }
                            }
                            if (feeds != null)
                            {
                                // A type found only in allowedTypes gets its own list in fmap, so
                                // later feeds declaring the same type find it directly.
                                fmap.put(type, feeds);
                            }
                        }
                        if (feeds != null)
                        {
                            feeds.add(valueFeeds[iFeedIndex]); // reserve spot for this
                                                               // regionType so others
                                                               // cannot go here.
                            tgtdef[iFeedIndex] = type;
                            // Only the first matching container counts, so the prescan reserves
                            // each feed in at most one layer.
                            break;// get out for loop on dcs
                        }
                    }
                }
            }
        }
        // Each real initialisation starts from fresh maps. The measures-handler cache is cleared
        // because its handlers are built from the feed-to-region map being rebuilt here.
        regionsToFeedsMaps_ = new HashMap<String, String>();
        IRegion root = getContext().getGraphic().getRegion("root/plotarea");
        // index[idDef] counts the regions created at position idDef and supplies the dynamic
        // region instance number, so successive regions created at the same position get instances
        // 0, 1, 2 and so on.
        int[] index = new int[regionTypes.length];
        // Collects region types already holding a feed of a different feed definition; the
        // first-free-layer step skips these.
        Set<String> busyRegionDefs = new HashSet<String>();
        ArrayList<IRegion> regions = new ArrayList<IRegion>();
        // Initialization
        measuresHandlersByRegionsId_ = null;
        mapDCGrp_ = new HashMap<String, IRegion>();
        barSettings_ = new HashMap<String, XYChartAdapter.BarSettings>();
        symbolSettings_ = new HashMap<String, XYChartAdapter.SymbolSettings>();
        lineSettings_ = new HashMap<String, XYChartAdapter.LineSettings>();
        areaSettings_ = new HashMap<String, XYChartAdapter.AreaSettings>();
        // Get a shared region definition for all regions to share in the tree
        RegionDef rdef = null;
        // Each feed's type is chosen by trying, in order: the prescanned type; the last region
        // type with no feed yet; a type already holding a feed of the same feed definition; the
        // first type not marked busy; and finally the first type.
        for (int iFeedIndex = 0; iFeedIndex < valueFeeds.length; iFeedIndex++)
        {
            int idDef = 0;
            String targetDef = tgtdef[iFeedIndex]; // prefetched
            if (targetDef == null) // fetch by hand!
            {
                // Check for a region type with no feed yet
                for (int i = regionTypes.length - 1; i >= 0; i--)
                {
                    ArrayList<Feed> feeds = fmap.get(regionTypes[i]);
                    if (feeds != null && feeds.size() == 0)
                    {
                        targetDef = regionTypes[i];
                        break;
                    }
                }
            }
            if (targetDef == null) // Check for region with feed matching this feed
                                   // regardless of regionTypeId
            {
                // Groups the feed with an already placed feed that has the same feed definition
                // id. Each non-matching feed met before a match marks its type busy, and the
                // labelled break stops at the first match.
                nextLayer: for (int i = 0; i < regionTypes.length; i++)
                {
                    ArrayList<Feed> feeds = fmap.get(regionTypes[i]);
                    if (feeds != null)
                    {
                        Iterator<Feed> iter = feeds.iterator();
                        while (iter.hasNext())
                        {
                            Feed aFeed = iter.next();
                            if (aFeed.getFeedDef().getId().equals(valueFeeds[iFeedIndex].getFeedDef().getId()))
                            {
                                targetDef = regionTypes[i];
                                idDef = i;
                                break nextLayer;
                            }
                            else
                            {
                                busyRegionDefs.add(regionTypes[i]);
                            }
                        }
                    }
                }
            }
            if (targetDef == null) // take the first layer that is not busy
            {
                // With no region types there is no layer to fall back on, so the error reports the
                // public graphic definition id.
                if (regionTypes.length == 0)
                {
                    throw new VisualizationInternalException("No layers defined for this graphic Def:"
                        + getContext().getPublicGraphicDef().getId());
                }
                for (int i = 0; i < regionTypes.length; i++)
                {
                    if (!busyRegionDefs.contains(regionTypes[i]))
                    {
                        targetDef = regionTypes[i];
                        idDef = i;
                        break;
                    }
                }
            }
            if (targetDef == null) // Force into first one if all are filled
            {
                LOG.info("All layers are busy, forcing into feed into first one...");
                targetDef = regionTypes[0];
                idDef = 0;
            }
            DataContainer[] dc = valueFeeds[iFeedIndex].getDataContainers();// Fetch properties
                                                                            // on DC...
            IRegion region;
            // Types not starting with root/ are layer names: their region is an instance of the
            // shared root/plotarea/group definition, looked up once. Types starting with root/ are
            // region definition paths and are instantiated directly.
            if (!regionTypes[idDef].startsWith("root/"))
            {
                if (rdef == null)
                {
                    rdef = root.getRegionDef().getRegion("root/plotarea/group");
                }
                region = root.dynamicRegion(rdef, index[idDef]++);
                // Only XY containers tag the new region, and their data containers' styles, with
                // the chosen type as a VisuState; the adapter is then cast to XYChartAdapter.
                if (this instanceof AbstractXYDataHandlerContainer)
                {
                    VisuState vs = new VisuState(targetDef);
                    region.getProperty("regionType").setPropertyValue(vs);
                    if (adapter != null) // init adapter bar, plots etc...
                    {
                        XYChartAdapter xyCA = (XYChartAdapter) adapter;
                        // def is true when the layer came from an explicit regionType in the data.
                        // It is passed to the adapter's setting initialisers. Type names other
                        // than bars, lines and surfaces get no settings.
                        boolean def = tgtdef[iFeedIndex] != null && !tgtdef[iFeedIndex].equals("default"); // prefetched
                        if (targetDef.equals("bars"))
                        {
                            barSettings_.put(region.getId(), xyCA.initBarSetting(dc, def));
                        }
                        else
                        {
                            if (targetDef.equals("lines"))
                            {
                                symbolSettings_.put(region.getId(), xyCA.initSymbolSettings(dc, def));
                                lineSettings_.put(region.getId(), xyCA.initLineSetting(dc, def));
                            }
                            else
                            {
                                if (targetDef.equals("surfaces"))
                                {
                                    areaSettings_.put(region.getId(), xyCA.initSurfaceSetting(dc, def));
                                }
                            }
                        }
                    }
                    // now fill up feed dcs properties...
                    // Store regionType in styleSheet, for other operations
                    for (int i = 0; dc != null && i < dc.length; i++)
                    {
                        // The chosen type is written back only where the style already has a
                        // regionType property, so later reads of that property see the actual
                        // placement.
                        IProperty p = gi.getStyle(dc[i]).getProperty("regionType");
                        if (p != null)
                        {
                            p.setPropertyValue(vs);
                        }
                    }
                }
                else if (this instanceof MultiXYDataHandlerContainer && adapter != null && targetDef.equals("lines"))
                {
                    // The multi-XY container gets symbol settings alone, built without the data
                    // containers.
                    MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) adapter;
                    symbolSettings_.put(region.getId(), mxyCA.initSymbolSettings());
                }
            }
            else
            {
                region =
                    root.dynamicRegion(root.getRegionDef().getRegion(regionTypes[idDef]), index[idDef]++);
            }
            // Dynamic child regions left on the region are removed before the region is used.
            region.removeAllDynamicRegions();
            // Maps feed id to region id. Several feeds may map to the same region id, and getFeeds
            // relies on that to collect all the feeds of a region.
            regionsToFeedsMaps_.put(valueFeeds[iFeedIndex].getId(), region.getId());
            for (int i = 0; dc != null && i < dc.length; i++)
            {
                // A data container that appears in more than one feed keeps the region of the last
                // feed placed.
                mapDCGrp_.put(dc[i].getId(), region);
            }
            regions.add(region);
            // Recording the feed under its target type makes the type count as occupied for the
            // empty-type scan and the same-definition scan of later feeds.
            ArrayList<Feed> feeds = fmap.get(targetDef);
            if (feeds == null)
            {
                feeds = new ArrayList<Feed>();
                fmap.put(targetDef, feeds);
            }
            feeds.add(valueFeeds[iFeedIndex]); // No more capacity here
        }
        // The result has one region per value feed, in feed order, and is cached for later calls.
        regions_ = regions.toArray(new IRegion[regions.size()]);
        return regions_;
    }

    /**
     * The four settings getters look up by region id. They return null for regions without that
     * kind of settings and throw NullPointerException if initFeeds has not created the maps.
     */
    public XYChartAdapter.LineSettings getLineSettings(String id)
    {
        return lineSettings_.get(id);
    }

    public XYChartAdapter.BarSettings getBarSettings(String id)
    {
        return barSettings_.get(id);
    }

    public XYChartAdapter.AreaSettings getAreaSettings(String id)
    {
        return areaSettings_.get(id);
    }

    public XYChartAdapter.SymbolSettings getSymbolSettings(String id)
    {
        return symbolSettings_.get(id);
    }

    /**
     * @param dcid
     * @return Layers region matching regionTypes strings passed to
     *         {@link #initFeeds(String[], String[], GraphicInstance, BaseChartAdapter)}
     */
    public IRegion getRegionForDC(String dcid)
    {
        // Returns null before initFeeds has run, or for a data container id that no placed feed
        // contained.
        return mapDCGrp_ != null ? mapDCGrp_.get(dcid) : null;
    }

    /**
     * @param regionId
     * @return the feeds bound to the given region
     */
    public Collection<Feed> getFeeds(String regionId)
    {
        // Scans every feed-to-region entry and resolves the feed id against the current data feed.
        // Ids that are no longer found are removed through the iterator, so later calls skip them.
        // Order follows HashMap iteration, not feed order, and the result is never null.
        Stack<Feed> feeds = new Stack<Feed>();
        if (regionsToFeedsMaps_ == null)
        {
            return feeds;
        }
        Iterator<Map.Entry<String, String>> iter = regionsToFeedsMaps_.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, String> entry = iter.next();
            if (entry.getValue().equals(regionId))
            {
                Feed feed = getContext().getFeeder().getCurrentDataFeed().findByUid(entry.getKey());
                if (feed != null)
                {
                    feeds.push(feed);
                }
                else
                {
                    // Clean up the collection by removing rank
                    iter.remove();
                }
            }
        }
        return feeds;
    }

    /**
     * @return the valueFeeds
     */
    protected abstract Feed[] getPrimaryValuesFeeds();

    /**
     * Must be overriden by dual axis charts.
     * 
     * @return the secondary value feeds, null by default
     */
    protected Feed[] getSecondaryValuesFeeds()
    {
        return null;
    }

    /**
     * @return the regions
     */
    public IRegion[] getRegions()
    {
        // Null until initFeeds has run.
        return regions_;
    }

    /**
     * @param regionId String
     * @param lif ILegendItemFactory
     * @return feedMeasuresHandler FeedMeasuresHandler
     */
    public final FeedMeasuresHandler getFeedMeasuresHandlerForRegion(String regionId,
        ILegendItemFactory lif)
    {
        // Uses unfiltered label iteration.
        return getFeedMeasuresHandlerForRegion(regionId, lif, false);
    }

    /**
     * Legend for a region comes from {@link #getLegendFeedDimensionsHandler()}.
     * 
     * @return Returns the legend feed dimensions handler.
     */
    protected FeedDimensionsHandler getLegendFeedDimensionsHandlerEx()
    {
        // Hook used by both getFeedMeasuresHandlerForRegion and keepOrder, so an override changes
        // the legend source for region handlers and for ordering alike.
        return getLegendFeedDimensionsHandler();
    }

    /**
     * @param regionId String
     * @param lif ILegendItemFactory
     * @param filteredIteration boolean
     * @return feedMeasuresHandler FeedMeasuresHandler
     */
    public final FeedMeasuresHandler getFeedMeasuresHandlerForRegion(String regionId,
        ILegendItemFactory lif, boolean filteredIteration)
    {
        // A cached handler is returned without looking at lif or filteredIteration, so the
        // arguments of the first call for a region decide the handler.
        if (measuresHandlersByRegionsId_ == null)
        {
            measuresHandlersByRegionsId_ = new HashMap<String, FeedMeasuresHandler>();
        }
        FeedMeasuresHandler regionFeedMeasuresHandler =
            measuresHandlersByRegionsId_.get(regionId);
        if (regionFeedMeasuresHandler != null)
        {
            return regionFeedMeasuresHandler;
        }
        else
        {
            Collection<Feed> feedsCollection = getFeeds(regionId);
            // No feed maps to this region, for example before initFeeds or after every feed id
            // vanished from the current data feed.
            if (feedsCollection == null || feedsCollection.size() == 0)
            {
                if (LOG.isInfoEnabled())
                {
                    LOG.info("No MeasureValues bound to regionId:" + regionId);
                }
                return null;
            }
            // Only the first feed returned by getFeeds is used for the handler.
            Feed regionFeed =
                feedsCollection.iterator().next();
            int analysisAxisIndex = 0;
            IDimensionLabelsIterator iterator = null;
            String prefix = ""; // Default prefixing mode
            String[] serieNames = null;
            // With several regions, series labels are prefixed with the title of the first data
            // container of the region's feed. A single region uses the empty prefix.
            if (getRegions().length > 1)
            {
                // we need a prefix iff there is more than 1 region
                DataContainer dc = regionFeed.getDataContainers()[0];
                prefix =
                    DataHandler.getDataContainerAdapter(getContext(), dc).getTitle();
            }

            // get legend definition dimension feed
            FeedDimensionsHandler legendFDH = getLegendFeedDimensionsHandlerEx();
            if (legendFDH != null)
            {
                // Series names come from the legend's non-measure-name feed, unless the legend is
                // just a single measure-name dimension. In that case, or with no legend handler,
                // serieNames and iterator stay null and analysisAxisIndex stays 0.
                if (!legendFDH.isSingleMND())
                {
                    FeedDimensionsHandler dlFDH =
                        new FeedDimensionsHandler(legendFDH.getNotMNDFeed(), getContext(), false);
                    iterator = dlFDH.getIterator(filteredIteration);
                    IFormatFactory iff = getContext().getDataFormatFactory();
                    IFormatSettings ifs = getContext().getDataFormatSettings();
                    serieNames = dlFDH.getLabels(iterator, prefix, keepOrder(), iff, ifs);
                    FeedDimensionsHandler primaryFDH = getPrimaryFeedDimensionsHandler();
                    if (primaryFDH != null)
                    {
                        analysisAxisIndex = primaryFDH.getAnalysisAxisIndex();
                    }
                }
            }
            // end get legend definition dimension feed

            regionFeedMeasuresHandler =
                new FeedMeasuresHandler(regionFeed, serieNames, analysisAxisIndex, getContext(), getComputedFilters());
            // The same iterator and prefix used for the series names drive the legend items, so
            // labels and legend entries line up.
            regionFeedMeasuresHandler.fillInLegend(iterator, prefix, lif);
            // Cached so later calls for this region return this handler.
            putFeedMeasuresHandlerForRegion(regionId, regionFeedMeasuresHandler);
        }
        return regionFeedMeasuresHandler;
    }

    /**
     * @return whether dimension values keep the data order
     */
    public boolean keepOrder()
    {
        boolean keepDataOrder = true;
        // get legend definition dimension feed
        FeedDimensionsHandler legendFDH = getLegendFeedDimensionsHandlerEx();
        if (legendFDH != null)
        {
            Feed[] feeds = legendFDH.getFeeds();
            for (int i = 0; i < feeds.length; i++)
            {
                Feed feed = feeds[i];
                if (feed.getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION))
                {
                    keepDataOrder = false;
                    break;
                }
            }

            keepDataOrder |=
                getRegions().length < 2 || legendFDH == null
                    || legendFDH.getFeeds().length < 1
                    || legendFDH.getFeed().getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION;

            return keepDataOrder;
        }
        return keepDataOrder;
    }

    /**
     * @param regionId String
     * @param feedMeasuresHandler FeedMeasuresHandler
     */
    public void putFeedMeasuresHandlerForRegion(String regionId,
        FeedMeasuresHandler feedMeasuresHandler)
    {
        // Created lazily, since initFeeds resets the cache to null. A second call for the same
        // region id replaces the stored handler.
        if (measuresHandlersByRegionsId_ == null)
        {
            measuresHandlersByRegionsId_ = new HashMap<String, FeedMeasuresHandler>();
        }
        measuresHandlersByRegionsId_.put(regionId, feedMeasuresHandler);
    }

}
