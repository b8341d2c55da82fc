package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceMediator;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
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
 * 
 * This class contains all the specificty on the data for the MultiXY
 */
public class MultiXYDataHandlerContainer extends DataHandlerContainerEx{
	
	// - - - - - - - - - - - - - - - - - - [Domain constants] - - - - - - - - - - - - - - - - - - - - - - - - - 
	/*
	 *  -- FEED IDs --
	 *  NB: if hierarchy = MultiplierAxis, AxisLabels, PrimaryValues; and LegendAxis = RegionColor,
	 *  then if user add MND to RegionColor Feed, the analysisAxis becomes the RegionColor ;
	 *  and the title filters become (AxisLabels + 2ndaryValue as in normal case)
	 */
	/**
	 * Id of the Multiplier axis feed
	 */
	public static final String MULTIPLIER_FEED = "ChartMultiplier";
	/**
	 * Id of the SecondaryValues axis feed
	 */
	public static final String SECONDARYVALUES_FEED = "SecondaryValues";
		
	// - - - - - - - - - - - - - - - - - - [private variables] - - - - - - - - - - - - - - - - - - - - - - - - 
	// these variables depend on the feeds arrangement
	private int currentChartId_;
	/**
	 * The feed fields are set once in setupDimensionFeeds. Each one is null when its feed id has
	 * no feed.
	 */
	private Feed titleFeed_;
	private Feed legendFeed_;
	private Feed axesFeed_;
	/**
	 * These handlers are built lazily on first request and then kept for the life of the
	 * container.
	 */
	private FeedDimensionsHandler titleDimensionLabelsHandler_;	
	private FeedDimensionsHandler legendDimensionLabelsHandler_;
	private FeedDimensionsHandler axesDimensionLabelsHandler_;
	/**
	 * Row 0 holds the primary value handlers and row 1 the secondary ones. It is built once on the
	 * first indexed request.
	 */
	private FeedMeasuresHandler[][] measuresAxisHandler_;	
	/**
	 * This is the concatenation of both rows, primary first. It is built once and not rebuilt
	 * after that.
	 */
	private FeedMeasuresHandler[] allMeasuresAxisHandler_;  
	private DataFiltersIterator titleFiltersIterator_;
    private DataFiltersIterator axisLabelFilterIterator_;
    private DataFiltersIterator legendFilterIterator_;
    
    
    /*
     * This map is used to memorize user's data for each measureValue 
     */
    private Map<MeasureValues, DataFiltersIterator> filtersIteratorMap_ = 
    	new HashMap<MeasureValues, DataFiltersIterator>();
    
	/**
	 * 
	 * @param aContext the current GraphicInstance
	 */
	public MultiXYDataHandlerContainer(GraphicInstance aContext) {
		super(aContext);
		// Explicitly we have 4 structures :
		// 1) MND in title 2) MND in AxisLabel 3) MND in LegendAxis 4) other cases
		// these 4 structures have several features
		// Anyway we choose to get FeedGroup by using the following structure
		// title > Legend > Axis
		setupDimensionFeeds();
	}
	
	/**
	 * Return an array of primaryValues feeds
	 * @return an array of primaryValues feeds
	 */
	@Override
	public Feed[] getPrimaryValuesFeeds() {
		return getFeedsByDefId("PrimaryValues", DataContainerType.MEASUREVALUES);
	}
	

	public IRegion[] initFeeds(String[] regionDefs, MultiXYChartAdapter adapter){
		final String[] allowedTypes = new String[]{"surfaces", "lines", "bars"};
		// Only surfaces, lines and bars regions are accepted.
		IRegion[] regions =  super.initFeeds(regionDefs, allowedTypes,getContext(),adapter);
		return regions;
	}
	
// -- private methods --	
	/**
	 * The aim of this method is to set the fields of the GroupFeed
	 * This is a initial configuration. At runtime the handlers can change
	 *
	 */
	private void setupDimensionFeeds() {
		final Feed[] titleList = getFeedsByDefId(MULTIPLIER_FEED);
		final Feed[] legendList = getFeedsByDefId("RegionColor");			
		final Feed[] axisList = getFeedsByDefId("AxisLabels");		
		
		
		// The first feed of each kind is the one used. Any further feeds of the same id are
		// ignored.
		axesFeed_= (axisList==null || axisList.length==0)? null:axisList[0]	;
		legendFeed_= (legendList==null || legendList.length==0)? null:legendList[0];
		titleFeed_=(titleList==null || titleList.length==0)? null:titleList[0];
	}
	
	/**
	 * Return the grouper feed for title axis
	 * @return the grouper feed for title axis
	 */
	public Feed getTitleFeedGroup(){
		return titleFeed_;
		
	}
	
	/**
	 * Return the grouper feed for category axis
	 * @return the grouper feed for category axis
	 */
	private Feed getAxesFeed(){
		return axesFeed_;
	}
	
	/**
	 * Return the grouper feed for legend axis
	 * @return the grouper feed for legend axis
	 */
	private Feed getLegendFeed(){
		return legendFeed_;
	}	
	
	/**
	 * Return an unique DimensionLabelsHandler which consists
	 * of a FeedGroup with one feed.
	 * The aim is to merge 2 feeds into one , only for THE title axis
	 *  @return an unique DimensionLabelsHandler
	 */
	public FeedDimensionsHandler getTitleDimensionLabelsHandler(){
		// The handler is cached. A later change to titleFeed_ would not rebuild it.
		if (titleDimensionLabelsHandler_!=null)
			return titleDimensionLabelsHandler_;

		// With no multiplier feed there is no title handler, and every caller that dereferences
		// the result would fail.
		if (titleFeed_==null)  return null;
		titleDimensionLabelsHandler_= new FeedDimensionsHandler(titleFeed_,getContext(),filterParentNode());
		
		return titleDimensionLabelsHandler_;
	}

	

	/**
	 * Returns the number of Measure Values feeds for value axis
	 * @return the number of measure values feeds for value axis
	 */
	public int getAxisMeasureValuesHandlerCount(){
		// This counts all primary value feeds, including those outside the data window, unlike
		// getAxisMeasureValuesHandlerList.
		final Feed[] measureSizeGroup =  getFeedsByDefId("PrimaryValues");
		return measureSizeGroup.length; 		
	}
	
	
	/**
	 * Get the list of measure values feeds for value axis by index which index the handler feed group
	 * @param axisIndex index can be 0 or 1 which specific primary axis or secondary axis
	 * @return the handler for MeasureValues feeds for value axis by index
	 */
	public FeedMeasuresHandler[]  getAxisMeasureValuesHandlerList(int axisIndex){
		// Both rows are built on the first call for any index. The data window at that moment
		// decides which measures are kept.
		if(measuresAxisHandler_==null)
		{
			 int count = 0; // This number counts the MVHandler of Primary feeds + Secondary feeds
	         measuresAxisHandler_ = new FeedMeasuresHandler[2][] ;
	         for(int m = 0; m < measuresAxisHandler_.length; m++)
	         {
	             // take primary feeds first since m = 0 
	             final Feed[] measureSizeFeeds = (m == 0) ? getFeedsByDefId("PrimaryValues"): getSecondaryValuesFeeds();
	             final ArrayList<FeedMeasuresHandler> measuresList = new ArrayList<FeedMeasuresHandler>();
	
	             final int length = measureSizeFeeds.length;
	             if(length > 0)
	             {
	                 // A null data window keeps every measure.
	                 final DataWindow dw = getContext().getWindowManager().checkDataWindow();
	                 // keep only the measures inside the data window range
	                 
	                 for(int i = 0; i < length; i++)
	                 {                     
	                     final Feed feed = measureSizeFeeds[i];
	                     // Only the first data container of each feed is tested against the
	                     // measure range.
	                     final DataContainer data = feed.getDataContainers()[0];
	                     if((dw == null) || dw.getMeasureRange().isMeasureInRange((MeasureValues) data))
	                     {
	                         measuresList.add(new FeedMeasuresHandler(feed, null, getContext(),getComputedFilters()));
	                     }
	                 }
	             }
	
	             final int size = measuresList.size();
	             count += size;
	             measuresAxisHandler_[m] = measuresList.toArray(new FeedMeasuresHandler[size]);
	         }
	         // The exception is thrown only when both rows are empty. One empty row is allowed.
	         if(count == 0)
	         {
	             // Hard crash / RASSclient couldn't/shouldn't manage native pb
	             throw new ChartLibGraphicEngineProviderException("No Measure in MeasureAxis Feed!");
	         }			
		}		
		// axisIndex must be 0 or 1. Any other value throws an ArrayIndexOutOfBoundsException.
		return measuresAxisHandler_[axisIndex];
	}
	

	/**
	 * Get the list of measure values feeds for value axis. These values are stacked
	 * @return the list of measure values feeds for value axis. These values are stacked
	 */
	public FeedMeasuresHandler[]  getAxisMeasureValuesHandlerList(){
		if(allMeasuresAxisHandler_==null)
		{
			FeedMeasuresHandler[] primaryMeasureValuesHandler = getAxisMeasureValuesHandlerList(0);
			FeedMeasuresHandler[] secondMeasureValuesHandler = getAxisMeasureValuesHandlerList(1);
	        final int len1 = primaryMeasureValuesHandler.length;
	        final int len2 = secondMeasureValuesHandler.length;
	        // Primary handlers fill indices 0 to len1-1 and secondary handlers follow. For
	        // example, 2 primary and 1 secondary give indices 0, 1 and 2.
	        allMeasuresAxisHandler_ = new FeedMeasuresHandler[ len1 + len2];
	        System.arraycopy(primaryMeasureValuesHandler, 0, allMeasuresAxisHandler_, 0, len1);
	        System.arraycopy(secondMeasureValuesHandler, 0, allMeasuresAxisHandler_, len1, len2);
		}
        return allMeasuresAxisHandler_;

	}


	/**
	 * Get the count of chart on display area
	 * @return the count of chart on display area
	 */
	public int getChartCount()
	{		
		/*A hack : multiplierAxisValuesCount is only used by the PluggedChart engine, a kind of especial chart. 
		 * In our case we suppose there there are no multiple MND except placed on multiplier axis
		 * and consequently corresponds to the number of inner charts */
		int iMultiplierAxisCount = 0;
		// A multiplier that holds measure names is counted by getChartCount(int) itself. Here only
		// a dimension multiplier contributes its label count.
		if (getTitleDimensionLabelsHandler() != null && getTitleDimensionLabelsHandler().isMeasureNameDimension()==false)
			iMultiplierAxisCount= getTitleDimensionLabelsHandler().getLabels().length;
		return getChartCount(iMultiplierAxisCount);
	}

	/**
	 * Reset the data filter iterator for each measure value
	 */
	public void resetDataFilters(){
		// The axis label iterator is not reset here. resetAxisLabelFilterIterator handles it
		// separately.
		titleFiltersIterator_ = null;
		legendFilterIterator_ = null;
		if(filtersIteratorMap_ != null) filtersIteratorMap_.clear();
	}

	/**
	 * Reset the data filter iterator for axis labels
	 */
	public void resetAxisLabelFilterIterator(){
		axisLabelFilterIterator_ = null;
	}
	
	
	/**
	 * Return the iterator of filters
	 * @param mv MeasureValues
	 * @return the iterator of filters
	 */
	private DataFiltersIterator getFiltersIterator(MeasureValues mv){
		// There is one iterator per MeasureValues. Reusing it makes each call advance through that
		// measure's filters.
		DataFiltersIterator dfi = filtersIteratorMap_.get(mv);
		
		if (dfi==null)
		{
			IDimensionLabelsIterator primaryDimensionLabelIterator = null;
			IDimensionLabelsIterator secondaryDimensionLabelIterator = null;
			
			FeedDimensionsHandler legendFDH = getLegendFeedDimensionsHandler();
			// The legend handler's iterator fills the secondary slot only when the legend sits on
			// an analysis axis.
			if(legendFDH != null && legendFDH.getAnalysisAxisIndex() != -1)
				secondaryDimensionLabelIterator =getLegendFeedDimensionsHandler().getIterator();
			
			// The title handler's iterator is taken as primary when a title handler exists.
			if(getTitleDimensionLabelsHandler() != null && getTitleDimensionLabelsHandler().getAnalysisAxisIndex() != -1)
				primaryDimensionLabelIterator =getTitleDimensionLabelsHandler().getIterator();

			// The axis label iterator fills whichever slot is still free. If the title already
			// took primary, it replaces a legend iterator in the secondary slot.
			if(getFeedAxesDimensionHandler().getAnalysisAxisIndex() != -1)
				if (primaryDimensionLabelIterator!=null)
					secondaryDimensionLabelIterator =getFeedAxesDimensionHandler().getIterator();
				else
					primaryDimensionLabelIterator = getFeedAxesDimensionHandler().getIterator();
			
			dfi= new DataFiltersIterator(getContext(),
					primaryDimensionLabelIterator,secondaryDimensionLabelIterator,
					new MeasureValues[]{mv},getComputedFilters());
			filtersIteratorMap_.put(mv, dfi);
		}
		return dfi;
	}	
	
	
	/**
	 * Return a data context referenced an MeasureValue and perhap a dimension (current state)
	 * @param measureValues
	 * 				the MeasureValues
	 * @param retrieveInvisible 
	 * 				explains whether the iterator should retrieve 
	 * 				a hide value it it finds one. Used mainly for cross object navigation
	 * @return a data context referenced an MeasureValue and perhap a dimension (current state)
	 */
	public DataContext nextDataFilters(MeasureValues measureValues, boolean retrieveInvisible) {
		// The retrieveInvisible path also returns hidden values, for example for cross-object
		// navigation.
		if (retrieveInvisible == true)
			return getFiltersIterator(measureValues).nextDC(true, null, true);		
		else
			return getFiltersIterator(measureValues).next(true);
	}	

	/**
	 * Return the DataContext for title axis
	 * @param mvHandlerIndex index of the FeedMeasuresHandler
	 * @return dataContext for title
	 */
	public DataContext nextDataFiltersForTitle(int mvHandlerIndex)
	{
		// With measure names on the multiplier, each chart stands for one measure. The context
		// carries only that measure and no dimension labels.
		if(getTitleDimensionLabelsHandler().isMeasureNameDimension())
		{
			// the following instructions mean there are only MeasureValues (No dimension) in Multiplier axis feed  
			MeasureValues measureValues = getAxisMeasureValuesHandlerList()[mvHandlerIndex].getMeasureValues();
			return new DataContext( new MeasureValuesContext[] { new MeasureValuesContext(measureValues)}, new DimensionLabelsContext[0]);
		}
		
		// A single title iterator is shared across calls, so each call moves it to the next title
		// until resetDataFilters runs.
		if(titleFiltersIterator_ == null)
        {
			final Feed seriesFeed = getTitleDimensionLabelsHandler().getFeed();
            final GraphicInstance context = getContext();
            titleFiltersIterator_ = new DataFiltersIterator(context,
                                                     DataHandler.getDimensionLabelsCallBack(context, seriesFeed),
                                                     null,null,getComputedFilters());
        }
        return titleFiltersIterator_.next(true);
	}
	
	/**
	 * Return the DataContext for a specific axis label for axis
	 * @param axisId id of the axis
	 * @param chartId id of the current chart at display
	 * @param dLCs dimension labels contexts used when the axis feed holds the measure names
	 * @return the DataContext for a specific axis label for axis
	 */
	public DataContext nextDataFiltersForAxisLabel(int axisId, int chartId, DimensionLabelsContext[] dLCs) {
		
		// Case 1: We have only one MND only in CategoryAxis: a 'flatten' simplified version of XYChart 
		if (getAxesFeed().getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION))
			return new DataContext( new MeasureValuesContext[] {
					new MeasureValuesContext(getAxisMeasureValuesHandlerList()[axisId].getMeasureValues())},dLCs);
		
		// Case 2: We have more than 1 dimension on the MultiplierAxis
		// Here more than 1 iterators are used : title iterator for titleAxis & category iterator for category axis. 
		// There is 1 category iterator, used alone when there is no multiplier feed
		if (getTitleFeedGroup() == null || getTitleFeedGroup().getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION) == false)
		{
			if (axisLabelFilterIterator_ == null) {
				final GraphicInstance context = getContext();
				axisLabelFilterIterator_ = new DataFiltersIterator(context, 
						getTitleFeedGroup() == null ? null : DataHandler.getDimensionLabelsCallBack(context, getTitleFeedGroup()), 
						DataHandler.getDimensionLabelsCallBack(context, getAxesFeed()), 
						null,getComputedFilters());
			}
			return axisLabelFilterIterator_.next(false, null, true);
		}
		// Case 3: We have an only MND in the title. Then we have as many iterators as there are measures
		// 1 iterator per measures. 1 chart = 1 measure. 1 measure => 1 iterator of AxisLabels
		else
		{
			// With measure names on the multiplier, the iterator is rebuilt whenever the chart
			// changes. chartId indexes the combined measure list.
			if (axisLabelFilterIterator_ == null || chartId != currentChartId_ ) {					
				final GraphicInstance context = getContext();
				currentChartId_ = chartId;
				axisLabelFilterIterator_ = new DataFiltersIterator(context, 
						DataHandler.getDimensionLabelsCallBack(context, getAxesFeed()), 
						null,
						new MeasureValues[]{getAxisMeasureValuesHandlerList()[currentChartId_].getMeasureValues()},
						getComputedFilters());
			}
	        return axisLabelFilterIterator_.next(false, null, true);
		}
	}

	/**
	 * Get the datacontext for a legend
	 * @param measureValues the measure values
	 * @return the datacontext for a legend
	 */
	public  DataContext nextDataFiltersForLegend(MeasureValues measureValues){
		// Measure names in the legend yield one context per measure and no dimension labels.
		if(getLegendFeedDimensionsHandler().isMeasureNameDimension())
		{
			return new DataContext( new MeasureValuesContext[] { new MeasureValuesContext(measureValues)}, new DimensionLabelsContext[0]);
		}
		
		// The legend iterator is shared and advances on each call until resetDataFilters clears
		// it.
		if(legendFilterIterator_ == null) {
            final GraphicInstance context = getContext();
            legendFilterIterator_ = new DataFiltersIterator(context,
                                                     DataHandler.getDimensionLabelsCallBack(context, getLegendFeed()),
                                                     null,null,getComputedFilters());
        }
        return legendFilterIterator_.next(true);
	}

	
	/**
	 * Get the count of charts without actually calculate
	 * @param multiplierAxisValuesCount
	 * @return value
	 */
	@Override
	public int getChartCount(int multiplierAxisValuesCount)
	{
		if (getTitleDimensionLabelsHandler() == null)
		{
			// With no multiplier feed there are no inner charts.
			return 0;
		}
		else if (getTitleDimensionLabelsHandler().isMeasureNameDimension())
		{
			// With measure names on the multiplier, there is one chart per measure name label.
			return getTitleDimensionLabelsHandler().getLabels().length;
		}
		else
		{
			// For a dimension multiplier, the caller supplies the count.
			return multiplierAxisValuesCount;
		}
	}


	/**
	 * Get pseudo MND feed
	 * @param feedId id of feed
	 * @return pseudo MND feed
	 */
	@Override
	protected Feed getPseudoMeasureNamesFeed(String feedId){				
		Feed pseudoFeed = new Feed(new GraphicInstanceMediator(getContext()),getContext().getFeeder().getDataFeedDefinition().findById(feedId));
		// The feed uses the definition found for feedId and holds only the measure names
		// dimension.
		pseudoFeed.addDataContainer(DimensionLabels.MEASURENAMES_DIMENSION);
		return pseudoFeed;
	}
	

	
	/**
	 * Return the dimensionHandler for legend axis
	 * @return the dimensionHandler for legend axis
	 */
	@Override
	public FeedDimensionsHandler getLegendFeedDimensionsHandler(){

		if (legendDimensionLabelsHandler_!=null)
			return legendDimensionLabelsHandler_;
		
		
		// With no region color feed, a legend is built from pseudo measure names only when both
		// the axis feed and the multiplier feed exist and neither holds measure names. Otherwise
		// the handler stays null and is looked up again on the next call.
		if (legendFeed_==null)
		{
			if(axesFeed_ != null && axesFeed_.getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION &&
					titleFeed_ != null && titleFeed_.getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION)
			{
				// 1 legend dimension "Measure Names" if we don't have a plugged RC and neither
				// the axis feed nor the multiplier feed holds the measure names.
				// Then we can build a legend
				legendDimensionLabelsHandler_ = new FeedDimensionsHandler(
						getPseudoMeasureNamesFeed("RegionColor"),getContext(),filterParentNode());		
			}
		}
		else
		{
			// A handler built from a region color feed is cached.
			legendDimensionLabelsHandler_ = new FeedDimensionsHandler(
					getLegendFeed(), getContext(),filterParentNode());		
		}		
		return legendDimensionLabelsHandler_;		
	}
	

	/**
	 * Return the dimensionHandler for axes
	 * @return the dimensionHandler for axes
	 */
	public FeedDimensionsHandler getFeedAxesDimensionHandler(){
		if (axesDimensionLabelsHandler_!=null)
			return axesDimensionLabelsHandler_;	
		
		// This is built even when the axis feed is null.
		axesDimensionLabelsHandler_ = new FeedDimensionsHandler(getAxesFeed(), getContext(),filterParentNode());					
		return axesDimensionLabelsHandler_;
	}
	
	/**
	 * Return the multiplyer dimensionHandler
	 * @return the multiplyer dimensionHandler
	 */
	@Override
	public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(){					
		return getTitleDimensionLabelsHandler();
	}
	
	
	
	/**
	 * Return the primary dimension handler
	 * @return the primary dimension handler
	 */
	@Override
	public FeedDimensionsHandler getPrimaryFeedDimensionsHandler(){
		return getFeedAxesDimensionHandler();
	}
	
	/**
	 * Return the number of feeded measures
	 * No ShadowFeeds are considered
	 */
	@Override
	public int getFeededMeasureCount(){
		// This counts primary value feeds only, and ignores the data window.
		return getFeedsByDefId("PrimaryValues").length;
	}
	
	/**
	 * get legend title
	 * @return the legend title
	 */
	@Override
	public String getLegendTitle() {
		final Feed regionColorFeed = getLegendFeed();					
		// Without a region color feed, a null container array is passed on.
		final DataContainer[] dc = regionColorFeed == null? null: regionColorFeed.getDataContainers();
		return getTitle(dc);
	}
	
	/**
	 * get the legend title data context
	 * @return the legend title data context
	 */
	@Override
	public DataContext getLegendTitleDataContext(){
		final Feed regionColorFeed = getLegendFeed();					
		final DataContainer[] dc = regionColorFeed ==null?null:regionColorFeed.getDataContainers();
		return getDataContext(dc);
	}

	
	/**
	 * Return the data filters for this engine
	 * @return computed filters
	 */
	@Override
	public FilterInfo[] getComputedFilters(){
		// The cached filters are returned as they are, so later feed changes are not reflected.
		if(computedFilters_ != null) return computedFilters_;
		
		final FeedDimensionsHandler axisFDH = getFeedAxesDimensionHandler(); // primary
		final FeedDimensionsHandler titleFDH = getTitleDimensionLabelsHandler();
		final FeedDimensionsHandler legendFDH =getLegendFeedDimensionsHandler();
		
		// When one handler alone holds measure names, the filters come from the other two
		// handlers.
		if (axisFDH!= null && axisFDH.isSingleMND()) // category MND is the only MND
			return computeFilters (titleFDH, legendFDH);
		
		if (titleFDH!= null && titleFDH.isSingleMND()) // multiplier MND is the only MND
			return computeFilters (axisFDH, legendFDH);
		
		// no mnd mets the cases above 
		// FInd category or multiplier filters
		return computeFilters (axisFDH, titleFDH);
	}	
	

	
	/**
	 * Return an array of secondaryValues feeds
	 * @return an array of secondaryValues feeds
	 */
	@Override
	public Feed[] getSecondaryValuesFeeds() {
		return getFeedsByDefId(SECONDARYVALUES_FEED, DataContainerType.MEASUREVALUES);
	}

}
