package com.torvevia.visualization.dataexchange.consumer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.graph.IAxisGraph;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.internal.util.Strings;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dimensions helper class for dimension feeds.<BR>
 * Object will contain wrapped iterator on dimension labels(DimensionLabelsCallbacks) per feed and offers helper functions on top
 * of those iterators.
 */
public final class FeedDimensionsHandler extends DataHandler
{
    private String[] labels_;
    private int dlabels_;
    private boolean flabels_;
    private final Feed[] axisFeed_;

    private AnalysisAxis analysisAxis_;

    private int axisIndex_ = -1;

    /**
     * position of the measure name dimension among the feeds (-1 if none)
     */
    private final int mndIndex_;

    /**
     * Window range, generally corresponds to what's visible in the chart
     */
    private DataRange windowRange_;

    /**
     * Filters applied on this feed
     */
    private FilterInfo[] filters_;

    /**
     * Object used to describe how dimension labels iterator is handled
     */
    private IDimensionLabelsIteratorFactory dimLabelsIteratorFactory_;
    
    private boolean filterParentNode_;
    
    private FilterInfo[] computedFilters_;
	private final int mvCount_;

    /**
     * Will create a consumer on specified feeds
     * 
     * @param feeds 
     *            - Feed references for dimensions
     * @param dh
     *            - DataHolder object
     * @param windowRange
     *            - the Range to use starting from the beginning of the iterator (can be null for full range)
     * @deprecated use {@link #FeedDimensionsHandler(Feed[], DataHolder, DataRange, GraphicInstance)}
     */
    @Deprecated 
    public FeedDimensionsHandler(Feed[] feeds, DataHolder dh, DataRange windowRange)
    {
        this(feeds, dh, windowRange, (GraphicInstance) null);
    }

    /**
     * Will create a consumer on specified feeds
     * 
     * @param feeds
     *            - Feed reference for dimensions
     * @param dh
     *            - DataHolder object
     * @param windowRange
     *            - the Range to use starting from the beginning of the iterator (can be null for full range)
     * @param context
     *            - the graphic instance
     */
    public FeedDimensionsHandler(Feed[] feeds, DataHolder dh, DataRange windowRange, GraphicInstance context)
    {
        super(context);
        // Skip the measure names dimension when picking the data container, if another feed is available
        Feed firstFeed = feeds[0];
        // Only the first container of each feed is checked for the measure names dimension.
        if ((feeds.length > 1) && (firstFeed.getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION))
        {
            firstFeed = feeds[1];
        }
        init(dh, firstFeed.getDataContainers()[0]);
        axisFeed_ = feeds;

        windowRange_ = windowRange;

        // These run after axisFeed_ is assigned, because computeMNDIndex reads it.
        mndIndex_ = computeMNDIndex();
        mvCount_ = computeMVCount(context);
    }

    /**
     * Returns the total number of measure values across all value groups, or 0 without a context.
     * It is used as a divisor in computeFilterInfos.
     */
    private int computeMVCount(GraphicInstance context) {
        int mvCount = 0;
        if (context == null) {
            return mvCount;
        }
        DatasetAdapter da = context.getDataAdapter().getDataset();
        for(int i=0; i < da.getValueGroupList().length; ++i){
            mvCount += da.getValueGroupList()[i].getMeasureValuesList().length;
        }
        return mvCount;
    }

    /**
     * Will create a consumer on specified feeds
     * 
     * @param feeds
     *            - Feed reference for dimensions
     * @param dh
     *            - DataHolder object
     * @param windowRange
     *            - the Range to use starting from the beginning of the iterator (can be null for full range)
     * @param filters
     *            - filters to be used for data iteration
     * @deprecated use {@link #FeedDimensionsHandler(Feed[], DataHolder, DataRange, FilterInfo[], GraphicInstance)} instead
     */
    @Deprecated
    public FeedDimensionsHandler(Feed[] feeds, DataHolder dh, DataRange windowRange, FilterInfo[] filters)
    {
        this(feeds, dh, windowRange, filters, (GraphicInstance) null);
    }

    /**
     * Will create a consumer on specified feeds
     * 
     * @param feeds
     *            - Feed reference for dimensions
     * @param dh
     *            - DataHolder object
     * @param windowRange
     *            - the Range to use starting from the beginning of the iterator (can be null for full range)
     * @param filters
     *            - filters to be used for data iteration
     * @param context
     *            - the graphic instance
     */
    public FeedDimensionsHandler(Feed[] feeds, DataHolder dh, DataRange windowRange, FilterInfo[] filters,
    		GraphicInstance context)
    {
        this(feeds, dh, windowRange, context);
        filters_ = filters;
    }
    

    /**
     * New Constructor to create a FeedDimensionsHandler. This one uses a GraphicInstance as a parameter.
     * @param feed
     *            - Feed reference for dimensions
     * @param context
     *            - the graphic instance
     * @param filterParentNode
     * 			  - boolean to create FilerInfo for parent nodes           
     */
    public FeedDimensionsHandler(Feed[] feed, GraphicInstance context, boolean filterParentNode)
    {
        this(feed, new DataHolder(context.getDataDescriptor(), context.getDataAdapter()), null,context);
        // The window range has to be set after this() because it needs the analysis axis index,
        // which the delegated constructor makes available.
        windowRange_ = getWindowRange(context, getAnalysisAxisIndex());
        filters_ = context.getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
        filterParentNode_ = filterParentNode;
        // This must stay last, since building the filters iterates with the window range and
        // filters set above.
        computedFilters_ = generateFilterInfos();
    }

    /**
     * New Constructor to create a FeedDimensionsHandler. This one uses a GraphicInstance as a parameter.
     * @param feed
     *            - Feed reference for dimensions
     * @param context
     *            - the graphic instance
     */
    public FeedDimensionsHandler(Feed[] feed, GraphicInstance context)
    {
        this(feed, new DataHolder(context.getDataDescriptor(), context.getDataAdapter()), null,context);
        windowRange_ = getWindowRange(context, getAnalysisAxisIndex());
        filters_ = context.getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
    }
    
    /**
     * Will create a consumper on specified feed
     * 
     * @param feed -
     *            Feed reference for dimensions
     * @param dh -
     *            DataHolder object
     * @param windowRange -
     *            the Range to use starting from the beginning of the iterator (can be null for full range)
     * @deprecated use {@link #FeedDimensionsHandler(Feed, DataHolder, DataRange, GraphicInstance)} instead
     */
    @Deprecated 
    
    public FeedDimensionsHandler(Feed feed, DataHolder dh, DataRange windowRange)
    {
        this(new Feed[] { feed }, dh, windowRange, (GraphicInstance) null);
    }

    /**
     * Will create a consumper on specified feed
     * 
     * @param feed
     *            - Feed reference for dimensions
     * @param dh
     *            - DataHolder object
     * @param windowRange
     *            - the Range to use starting from the beginning of the iterator (can be null for full range)
     * @param context
     *            - the graphic instance
     */
    public FeedDimensionsHandler(Feed feed, DataHolder dh, DataRange windowRange, GraphicInstance context)
    {
        this(new Feed[] { feed }, dh, windowRange, context);
    }
    
    /**
     * New Constructor to create a FeedDimensionsHandler. This one uses a GraphicInstance as a parameter.
     * @param feed
     *            - Feed reference for dimensions
     * @param context
     *            - the graphic instance
     */
    public FeedDimensionsHandler(Feed feed, GraphicInstance context)
    {
    	this(feed, new DataHolder(context.getDataDescriptor(), context.getDataAdapter()), null,context);
    	windowRange_ = getWindowRange(context, getAnalysisAxisIndex());
    	filters_ = context.getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
    }
    
    /**
     * New Constructor to create a FeedDimensionsHandler. This one uses a GraphicInstance as a parameter.
     * @param feed
     *            - Feed reference for dimensions
     * @param context
     *            - the graphic instance
     * @param filterParentNode
     * 			  - boolean to create FilerInfo for parent nodes           
     */
    public FeedDimensionsHandler(Feed feed, GraphicInstance context, boolean filterParentNode)
    {
    	this(feed, new DataHolder(context.getDataDescriptor(), context.getDataAdapter()), null,context);
    	windowRange_ = getWindowRange(context, getAnalysisAxisIndex());
    	filters_ = context.getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
        filterParentNode_ = filterParentNode;
        computedFilters_ = generateFilterInfos();
    }

    /**
     * return labels for selected feed, regardless of the depth
     * 
     * @return dimension labels for selected feed
     *         <BR>
     *         <B>NOTE : </B> this function recomputes labels if dimension label index has changed
     */
    public String[] getLabels()
    {
        return getLabels(-1, true);
    }
    
    /**
     * return labels for selected feed, regardless of the depth
     * 
     * @param filter
     *            - whether filters are applied
     * @return dimension labels for selected feed
     *         <BR>
     *         <B>NOTE : </B> this function recomputes labels if dimension label index has changed
     */
    public String[] getLabels(boolean filter)
    {
        return getLabels(-1, filter);
    }

    /**
     * Get the Range to use starting from the beginning of the iterator
     */
    public DataRange getWindowRange()
    {
        return windowRange_;
    }
    
 
    public FilterInfo[] getFilters()
    {
    	return filters_;
    }
    
    /**
     * return labels for selected feed
     * 
     * @param depth
     *            - desired depth, -1 for full depth
     * @return dimension labels for selected feed
     *         <BR>
     *         <B>NOTE :</B> this function recomputes labels if dimension label index has changed
     */
    public String[] getLabels(int depth)
    {
    	  return getLabels(depth, true);
    }
    
    private boolean hasData(){
    	DataContainerAdapter dcA = getDataContainerAdapter(getGraphicInstance(), getDataContainer());    	
        if (dcA.getData() == null)
        {
        	return false;
        }
        return true;
    }

    /**
     * return labels for selected feed
     * 
     * @param depth
     *            - desired depth, -1 for full depth
     * @param filters
     *            - whether filters are applied
     * @return dimension labels for selected feed
     *         <BR>
     *         <B>NOTE :</B> this function recomputes labels if dimension label index has changed
     */
    public String[] getLabels(int depth, boolean filters)
    {
        // The cache is keyed on depth and on the filters flag.
        if (labels_ == null || dlabels_ != depth || flabels_ != filters)
        {
            final GraphicInstance context = getGraphicInstance();
            final IFormatFactory iff = (context == null)?         null: context.getDataFormatFactory();
            final IFormatSettings ifs = (context == null)?        null: context.getDataFormatSettings();
            labels_  = getLabels(getIterator(filters), "", depth, iff, ifs);
            dlabels_ = depth;
            flabels_ = filters;
        }
        return labels_;
    }
    
    /**
     * Unlike getLabels, this always rebuilds and never touches the cached labels or depth.
     */
    public String[] recomputeLabels(boolean filters)
    {            
        final GraphicInstance context = getGraphicInstance();
        final IFormatFactory  iff     = (context == null)? null: context.getDataFormatFactory();
        final IFormatSettings ifs     = (context == null)? null: context.getDataFormatSettings();
        return getLabels(getIterator(filters), "", -1, iff, ifs);         
    }

    /**
     * collects the legend info of a feed, by asking each iterator in the tree to return its
     * corresponding labels, values, etc.
     * 
     * @param lif
     *            - factory used to create legend items
     * @param legendItems
     *            - array to collect the legend items in
     * @param legendGroups
     *            - array to collect the legend groups in
     */
    public void getLegendInfos(ILegendItemFactory lif, ArrayList<LegendItem> legendItems,
            HashMap<Integer, LegendGroup> legendGroups)
    {        
        getLegendInfos(-1, lif, legendItems, legendGroups);        
    }
    
    /**
     * collects the legend info of a feed, by asking each iterator in the tree to return its corresponding labels, values, etc.
     * 
     * @param depth -  max depth to use each iterator for
     * @param lif - factory used to create legend items
     * @param legendItems - array to collect the legend items in
     * @param legendGroups - array to collect the legend groups in
     */
    public void getLegendInfos(int depth,  ILegendItemFactory lif, ArrayList<LegendItem> legendItems,
            HashMap<Integer, LegendGroup> legendGroups)
    {        
        getLegendInfos(depth, lif, legendItems, legendGroups, true);      
    }
    
    /**
     * collects the legend info of a feed, by asking each iterator in the tree to return its corresponding labels, values, etc.
     * 
     * @param depth -  max depth to use each iterator for
     * @param lif - factory used to create legend items
     * @param legendItems - array to collect the legend items in
     * @param legendGroups - array to collect the legend groups in
     * @param filter - whether filters are applied
     */
    public void getLegendInfos(int depth,  ILegendItemFactory lif, ArrayList<LegendItem> legendItems,
            HashMap<Integer, LegendGroup> legendGroups, boolean filter)
    {
        final GraphicInstance context = getGraphicInstance();
        final IFormatFactory iff = (context == null)? null: context.getDataFormatFactory();
        final IFormatSettings ifs = (context == null)? null: context.getDataFormatSettings();
              
        getLegendInfos(getIterator(filter), lif, legendItems, legendGroups, "", depth, iff, ifs);
    }
    
    /**
    * Return associated analysis axis
    */
    public AnalysisAxis getAnalysisAxis()
    {
        if ((analysisAxis_ == null) && (getAnalysisAxisIndex() != -1))
        {
            analysisAxis_ = getDataHolder().getDataDescriptor().getDatasetDescriptor().getAxis(getAnalysisAxisIndex()); 
        }
        return analysisAxis_;
    }

    /**
     * @deprecated
     * @see #getAxisGraph()
     */
    @Deprecated
    public IAxisTree getAxisTree(){
        return (IAxisTree)getAxisGraph();
    }


    /**
    * Returns the axis graph for this helper
    * @return the axisGraph
     * or null if there is no analysis axis
     */
    public IAxisGraph getAxisGraph()
    {
        if (getAnalysisAxisIndex() != -1)
        {
            final AnalysisAxisAdapter analysisAxisAdapter = getDataHolder().getDataAdapter().getDataset().getAxisList()[getAnalysisAxisIndex()];
            return analysisAxisAdapter.getAxisGraph();
        }   
        return null;
    }

    /**
    * @return returns true if datacontainer is a tree or several dimensions/feeds are used
    */
    public boolean isHierarchical()
    {
        // The handler counts as hierarchical for tree data, for several containers in the first
        // feed, or for more than one feed.
        return ((DimensionLabels) getDataContainer()).getDataStructure().equals(DataStructure.TREE)|| (axisFeed_[0].getDataContainers().length > 1)|| (axisFeed_.length > 1);
    }
    
    public Feed getFeed()
    {
        return axisFeed_[0];
    }
    
        
    /**
    * return the Feed that is not the Measure Names Dimension
    * @return first feed that isn't the measure names dimension
    */
    public Feed getNotMNDFeed()
    {
        if (axisFeed_[0].getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION)
        {
            return axisFeed_[0];
        } else if ((axisFeed_.length > 1) && (axisFeed_[1].getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION))
        {
            return axisFeed_[1];        
        }
        return null;
    }
     
    /**
    * return the Feed that is the Measure Names Dimension
    * @return first feed that is the measure names dimension
    */
    public Feed getMNDFeed()
    {
        if (axisFeed_[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION)
        {
            return axisFeed_[0];
        } else if ((axisFeed_.length > 1) && (axisFeed_[1].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION))
        {
            return axisFeed_[1];
        }
        return null;
    }

    public Feed[] getFeeds()
    {
        return axisFeed_;
    }

    /**
    * Create a DimensionLabelsCallBack adhering to the specification of the current FeedDimensionsHandler instance
    * Iterates over all levels
    * @return DimensionLabelsCallBack iterator over Dimension labels
    */
    public IDimensionLabelsIterator getIterator()
    {
        return getIterator(-1, -1);
    }
    
    /**
     * Create a DimensionLabelsCallBack adhering to the specification of the current FeedDimensionsHandler instance
     * Iterates over all levels
     * if filteredIteration is true, only filtered result will be returned
     * @param filteredIteration
     * @return DimensionLabelsCallBack iterator over Dimension labels
     */
    public IDimensionLabelsIterator getIterator(boolean filteredIteration)
    {
        return getIterator(-1, -1, filteredIteration);
    }

    /**
    * Create a DimensionLabelIterator adhering to the specification of the current FeedDimensionsHandler instance
    * @param maxLevel max depth to iterate on
    * @param maxDimIndex
    *            max dimension to iterate on
    * @return DimensionLabelsCallBack iterator over Dimension labels
    */
    public IDimensionLabelsIterator getIterator(int maxLevel, int maxDimIndex)
    {
        return getIterator(maxLevel, maxDimIndex, true);
    }
    
    /**
     * Create a DimensionLabelIterator adhering to the specification of the current FeedDimensionsHandler instance
     * @param maxLevel max depth to iterate on
     * @param maxDimIndex
     *            max dimension to iterate on
     * @param filteredIteration 
     * @return DimensionLabelsCallBack iterator over Dimension labels, or null if there is no data
     */
    public IDimensionLabelsIterator getIterator(int maxLevel, int maxDimIndex, boolean filteredIteration)
    {
    	// A null return here means the data container holds no data, and callers must handle it.
    	if (!hasData()){
    		return null;
    	}
        // Filters are used only when filtered iteration is requested and the list is non-empty.
        // The parent-node filters in computedFilters_ are merged in either way.
        FilterInfo[] filters = ((!filteredIteration) || (filters_ == null) || (filters_.length<=0)) ? null:filters_;
        filters = mergeFilterInfo(filters, computedFilters_);
        // With two feeds, both are passed to build a stacked iterator, and any further feeds are
        // not used.
        if (axisFeed_.length == 1)
        {
        	return getDimensionLabelsCallBack(getDataHolder(), axisFeed_[0], maxDimIndex, maxLevel, getWindowRange(), filters, dimLabelsIteratorFactory_);
        }
        return getDimensionLabelsCallBack(getDataHolder(), axisFeed_[0], axisFeed_[1], maxDimIndex, maxLevel, getWindowRange(), filters, dimLabelsIteratorFactory_);
    }

    /**
    * Set the object used to create dimension labels iterators
    * @param dimLabelsItrFactory hook for creating dimension labels iterators
    */
    public void setDimlabelsIteratorFactory(IDimensionLabelsIteratorFactory dimLabelsItrFactory)
    {
        dimLabelsIteratorFactory_ = dimLabelsItrFactory;
    }

    /**
    * called in the constructor to determine the position of the measure name dimension
    * @return -1 if none, 0 if first, 1 if second
    */
    private int computeMNDIndex()
    {
        if ((axisFeed_.length == 1) && (axisFeed_[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION))
        {
            return 0;
        } else if (axisFeed_.length > 1)
        {
            if (axisFeed_[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION)
            {
                return 0;
            } else
            {
                return 1;
            }
        }
        return -1;
    }

    /**
    * return the index of the analysis axis for this object
    */
    public int getAnalysisAxisIndex()
    {
        // The index is cached once it is non-negative. It stays -1 for a single measure names
        // feed, so the lookup is repeated on each call.
        if (axisIndex_ < 0)
        {
            DatasetDescriptor dset = getDataHolder().getDataDescriptor().getDatasetDescriptor();
            if ((axisFeed_.length == 1) && (axisFeed_[0].getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION))
            {
                axisIndex_ = dset.getAxisIndex((DimensionLabels) getDataContainer());
            } else if (axisFeed_.length > 1)
            {
                // use the feed that is not the measure names dimension
                if (axisFeed_[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION)
                {
                    axisIndex_ = dset.getAxisIndex((DimensionLabels) axisFeed_[1].getDataContainers()[0]);
                } else
                {
                    axisIndex_ = dset.getAxisIndex((DimensionLabels) axisFeed_[0].getDataContainers()[0]);
                }
            }
        }
        return axisIndex_;
    }

    /**
     * Takes the titles of a DimensionsLabels or a Dataset Container and combine them into a title. 
     * If there is more then one <dimensionLabels> in an axis the combine all their titles in one. 
     * @param dataContainer
     * @return the entire title of an axis or defaults on the DatasetContainer name
     */
    private String constructTitle(DataContainer dataContainer){
        // Only the first dimension label of the axis gets a combined title such as "A / B". The
        // others return their own title.
        int dimIndex = getAnalysisAxis().getDimensionLabelsIndex((DimensionLabels) dataContainer);
        String title = getTitle(dimIndex); 

        /// if there more then one DimenssionLabels combine them, otherwise use the one from the given DimensionLabels index
        if(dimIndex == 0){
            int dimensionLabelsListLength = getAnalysisAxis().getDimensionLabels().size();
            if(dimensionLabelsListLength > 1 && title != null){
                StringBuilder sb = new StringBuilder();
                sb.append(title);
                for(int i = 1; i < dimensionLabelsListLength; ++i){   
                    // The separator depends on the previous title being non-empty, so an empty
                    // title is not followed by " / ".
                    if(!Strings.isEmpty(title)){
                        sb.append(" / ");
                    }
                    title = getTitle(i);
                    if( title != null)
                        sb.append(title);
                }
                title = sb.toString();
            }            
        }
        return title;
    }
    
    /**
     * @return the title of the axis for this helper
     */
    @Override
    public String getTitle(){
        return constructTitle(getDataContainer());
    }
    
    /**
     * The logic for getting the title of a axis is 
     * 1 if its a MND - the given default MND title
     * 2 if has a MND - axis.Title - MND
     * 3 else - axis.Title
     * @param defaultMNDTitle string to decorate with the title of the DimensionLabelsIndex
     * @return the title of the axis for this helper
     */
    public String getTitle(String defaultMNDTitle){
        if(isSingleMND())
            return defaultMNDTitle;
        
        if (this.isMeasureNameDimension()){
            final String dimTitle = constructTitle(getNotMNDFeed().getDataContainers()[0]);
            String mvTitle = defaultMNDTitle;

            // The order follows the feed order, so a dimension first gives "Dim - MND", and the
            // measure names dimension first gives "MND - Dim".
            return (getFeed() == getNotMNDFeed()) ? (dimTitle + " - " + mvTitle) : (mvTitle + " - " + dimTitle); 
        }else{
            return constructTitle(getDataContainer());
        }
    }

    /**
     * @param index of the dimensionLabels on a givn axis
     * @return the title of the axis for this helper if not title then id
     */
    public String getTitle(int index)
    {
        // When the adapter has no title, this falls back to the definition id at the same index.
        DimensionLabelsAdapter[] dlList = getDataHolder().getDataAdapter().getDataset().getAxisList()[getAnalysisAxisIndex()].getDimensionLabelsList();
        String title = dlList[index].getTitle();
        if (title == null)
        {
            // DEFAULT
            ArrayList<DimensionLabels> dimList = getDataHolder().getDataDescriptor().getDatasetDescriptor().getAxis(getAnalysisAxisIndex()).getDimensionLabels();
            title = dimList.get(index).getId();
        }
        return title;
    }

    /**
     * @param index of the dimensionLabels on a given axis
     * @return the DimensionLabels Definition  for this ax
     */
    public DimensionLabels getDimensionLabels(int index)
    {
            ArrayList<DimensionLabels> dimList = getDataHolder().getDataDescriptor().getDatasetDescriptor().getAxis(getAnalysisAxisIndex()).getDimensionLabels();
            return dimList.get(index);
    }

    /**
     * return whether one of the feeds used by the object is a measure name dimension
     * 
     * @return whether one of the feeds used by the object is a measure name dimension
     */
    public boolean isMeasureNameDimension()
    {
        for (int i = 0; i < axisFeed_.length; i++)
        {
            Feed feed = axisFeed_[i];
            DataContainer[] dataContainers = feed.getDataContainers();
            if (dataContainers[0] == DimensionLabels.MEASURENAMES_DIMENSION)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if this helper doesn't contain a Dataset dimension
     * @return true if it doesn't contain a Dataset dimension
     */
    public boolean isSingleMND()
    {
        return ((axisFeed_.length == 1) && (axisFeed_[0].getDataContainers()[0] == DimensionLabels.MEASURENAMES_DIMENSION));
    }
    
    /**
     * returns the computed filters
     * @return the filters computed for parent nodes, or null
     */
    public FilterInfo[] getcomputedFilterInfos()
	{
		return computedFilters_;
	}
	
	/**
	 * compute the computedFilters_ to filter parent nodes (and not leaves)
	 * @param filterInfoList
	 * @param itr - iterator
	 * @param parentMember - parent member if we are in a stackedIterator
	 */
	private void computeFilterInfos(ArrayList<FilterInfo> filterInfoList, IDimensionLabelsIterator itr, IMember parentMember){		
		// All filters produced here use the single analysis axis of this handler.
		int axisIdx = getAnalysisAxisIndex();
		IMember currentMember = null;
	
		//loop on iterator
		while( itr.hasNext()){
			currentMember = itr.next();
			IDimensionLabelsIterator nextStackedItr = currentMember.getNextStackedDimensionIterator();
			// go down level if we have a Stacked Iterator
			if(nextStackedItr!=null){
				computeFilterInfos(filterInfoList, nextStackedItr, currentMember);
			}else{
				// get the treeNode for this current member
				Object dataValue = currentMember.getArrayValueImpl();
				if (dataValue instanceof TreeNode){
					TreeNode value = (TreeNode)dataValue;
					// filter only non leave TreeNodes
					if (!value.isLeaf()){
						// The filter is inclusive at both ends, hence the minus one. Start 2 with
						// range 3 covers positions 2 to 4.
						int idx = currentMember.getStartIndex();
						int rangeIdx = idx + currentMember.getIndexRange()-1;
						filterInfoList.add(new FilterInfo(axisIdx, idx, rangeIdx));
					}
				}
			}
		}
		
		// If we have a parent member, compute the corresponding filterInfo
		if (parentMember!=null){
			Object dataValue = parentMember.getArrayValueImpl();	
			if (dataValue instanceof TreeNode){
				TreeNode value = (TreeNode)dataValue;
				if (!value.isLeaf()){
					switch ( mndIndex_ ){
						case 0:
							{
							// With the measure names dimension stacked first or second, member
							// indexes count one slot per measure value, so they are divided by
							// mvCount_ to get axis positions. For example, start 6 and range 3
							// with mvCount_ 3 give positions 2 to 2.
							int idx = parentMember.getStartIndex() / mvCount_;
							int rangeIdx = idx + (parentMember.getIndexRange() / mvCount_) -1;
							filterInfoList.add(new FilterInfo(axisIdx, idx, rangeIdx));
							} break;
						case 1:
							{
							int idx = parentMember.getStartIndex() / mvCount_;
							int rangeIdx = idx + (parentMember.getIndexRange() / mvCount_) -1;
							filterInfoList.add(new FilterInfo(axisIdx, idx, rangeIdx));
							} break;
						default:	
							{
							// Without a measure names dimension, member indexes are already axis
							// positions. A start of 4 with a range of 3 covers positions 4 to 6.
							int idx = parentMember.getStartIndex();
							int rangeIdx = idx + parentMember.getIndexRange() -1;
							filterInfoList.add(new FilterInfo(axisIdx, idx, rangeIdx));
							} break;
					}
				}
			}
		}
	}	
		
	
	private FilterInfo[] generateFilterInfos()
	{
		// Parent-node filters are built only when requested. Otherwise computedFilters_ stays null
		// and nothing is merged in getIterator.
		if (!filterParentNode_){
			return null;
		}
		DataContainerAdapter dcA = getDataContainerAdapter(getGraphicInstance(), getDataContainer());
		Data data = dcA.getData();
		
        if (data == null){
            return null;
        }
        ArrayList<FilterInfo> filterInfoList = new ArrayList<FilterInfo>();
        // This runs from the constructor while computedFilters_ is still null, so the iterator
        // sees only the plain filters and not the ones being computed now.
        IDimensionLabelsIterator itr = getIterator(true);
        computeFilterInfos(filterInfoList, itr, null);
		return filterInfoList.toArray(new FilterInfo[filterInfoList
				.size()]);				
	}        
}
