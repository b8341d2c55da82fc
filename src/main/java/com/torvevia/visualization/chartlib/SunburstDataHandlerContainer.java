/*
 * Supplies a sunburst chart with its feed handlers and with chart and legend titles built from
 * them. The dimension handler comes from the first "SunburstTitle" feed and is cached once found.
 * The measure handler comes from the "SunburstSectorSize" feed, filtered by filters derived from
 * that dimension handler. The chart title joins the measure title with the dimension feed's title.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.internal.util.Resources;

/**
 * Class that holds the data from the various feeds of a
 * sunburst
 */
public class SunburstDataHandlerContainer extends DataHandlerContainer
{
	private FeedDimensionsHandler axisDimensionLabelsHandler_;

	public SunburstDataHandlerContainer(GraphicInstance context) 
	{
		super(context);
	}
	
	public FeedDimensionsHandler getAxisDimensionLabelsHandler() 
	{
		// Once built, the handler is cached; while no SunburstTitle feed exists the field stays
		// null, so the lookup repeats on every call.
		if (axisDimensionLabelsHandler_ != null) 
		{
			return axisDimensionLabelsHandler_;
		}
		Feed[] seriesGroup = getFeedsByDefId("SunburstTitle");
		if (seriesGroup == null || seriesGroup.length == 0) 
		{
			axisDimensionLabelsHandler_ = null;
		}
		else
		{
			axisDimensionLabelsHandler_ = new FeedDimensionsHandler(seriesGroup[0], getContext(),filterParentNode());
		}
		return axisDimensionLabelsHandler_;
	}
	
	public FeedMeasuresHandler getFeedMeasuresHandler()
	{
		String[]  seriesNames =  null;
	   // No series names are passed, and only the first handler in the returned array is used.
	   return getFeedMeasuresHandlers("SunburstSectorSize",seriesNames,getComputedFilters())[0];
	}
	
		
	@Override
	public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int multiplierIndex) {
		// Callers get null for every index; no multiplier dimension handler is provided here.
		return null;
	}
	
	public String getChartTitle() 
	{
		String param[] = new String []{"",""};
		FeedMeasuresHandler mdh = getFeedMeasuresHandler();        
		if (mdh != null) 
		{
			param[0] = mdh.getTitle();
		}	
		// This reads the field, not the getter. getFeedMeasuresHandler above calls
		// getComputedFilters, which fills the field unless filters were already cached.
		FeedDimensionsHandler fdh = axisDimensionLabelsHandler_;
		if (fdh != null && !axisDimensionLabelsHandler_.isMeasureNameDimension())
		{
			Feed PrimaryFeed = fdh.getFeed();
			DataContainer[] dc = PrimaryFeed.getDataContainers();
			param[1] = getTitleWithSmartSeparator(dc);							
		}
		
		String localizationKey = "VPC_MSG_CHART_COMPOSED_TITLE";
		// Both parts must be non-empty for the composed key. For example, measure title "Sales"
		// with an empty dimension part falls back to the single-title key.
		if (param[0].length() == 0 || param[1].length() == 0)
		{
			localizationKey = "VPC_MSG_CHART_TITLE";
		}
		
		Object[] params = param; 
		String title = Resources.getResourceMsg(localizationKey,getResources(getContext()), params);
		return title;
	}
	
	public String getLegendTitle() 
	{        
		FeedMeasuresHandler fmh = getFeedMeasuresHandler();
		DataContainer[] dc = null;
		if (fmh != null) {
			// With no measure handler, null is passed on as the container array.
			dc = new DataContainer[] { fmh.getDataContainer() };
		}
		return getTitle(dc); 	
	}
	
	public DataContext getLegendTitleDataContext() 
	{
		FeedMeasuresHandler fmh = getFeedMeasuresHandler();
		DataContainer[] dc = null;
		if (fmh != null) {
			dc = new DataContainer[] { fmh.getDataContainer() };
		}
		return getDataContext(dc); 		
	}
	
	@Override
	public FilterInfo[] getComputedFilters() {
		
		// A cached result is returned first; otherwise filters are computed from the dimension
		// handler, which may be null.
		if (computedFilters_ != null)
		{
			return computedFilters_;
		}
		
		return computeFilters(getAxisDimensionLabelsHandler(),null);
	}
	
	
}
