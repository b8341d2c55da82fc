/*
 * Chooses a legend feed for multi-scatter charts, taking the first "RegionColor" feed or, if there
 * is none, the first "RegionShape" feed. It builds cached dimension-label handlers for the color
 * and shape feeds. The legend handler and legend containers come from these getters, and color
 * comes before shape. The legend title is the id of the first BubbleWidth measure's container when
 * the adapter reports a bubble legend; otherwise it is built from the combined color and shape
 * containers. Per-chart title contexts are generated by the subclass hook on first request.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;

import java.util.ArrayList;
import java.util.Arrays;

abstract public class AbstractMultiScatterDataHandlerContainer extends DataHandlerContainer {
	
	/**
	 * Set once in the constructor and null when neither a RegionColor nor a RegionShape feed
	 * exists.
	 */
	private Feed legendFeed_;  
	/**
	 * Built on the first getter call; while no RegionColor feed exists it stays null, so the
	 * lookup repeats on every call.
	 */
	private FeedDimensionsHandler colorDimensionLabelsHandler_;
	private FeedDimensionsHandler shapeDimensionLabelsHandler_;
	
	/**
	 * Indexed by chart index; while the list is empty, the titles are treated as not yet
	 * generated.
	 */
	protected ArrayList<DataContext> titlesDataContext_;
	
	public static final String BUBBLE_WIDTH = "BubbleWidth";
	public static final String BUBBLE_HEIGHT = "BubbleHeight";
	
	public AbstractMultiScatterDataHandlerContainer(GraphicInstance aContext) {
		super(aContext);
		// Color takes precedence, so a chart fed with both color and shape uses the RegionColor
		// feed as its legend feed.
		Feed[] legendList = getFeedsByDefId("RegionColor");
		if (legendList != null && legendList.length > 0) {
			legendFeed_ = legendList[0] ;
		}else {
			legendList = getFeedsByDefId("RegionShape");
			if (legendList != null && legendList.length > 0) {
				legendFeed_ = legendList[0] ;
			}else
				legendFeed_ = null ;
		}
		
		titlesDataContext_ = new ArrayList<DataContext>();
		
	}
	
	/**
	 * Implementations must add one DataContext per chart to titlesDataContext_, in chart-index
	 * order, because getScatterTitleDataContext reads them by position.
	 */
	protected abstract void generateScatterTitlesDataContext();
	
	public Feed getLegendFeed() {
		return legendFeed_ ;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getLegendFeedDimensionsHandler()
	 */
	public FeedDimensionsHandler getLegendFeedDimensionsHandler() {
		// TODO use only one FeedDimensionHandler instead of two
		// for shape and color
		if (getColorDimensionLabelsHandler() == null)
			return getShapeDimensionLabelsHandler() ;
		else
			return getColorDimensionLabelsHandler() ;
	}
	
	public FilterInfo[] getComputedFilters() {
		return null ;
	}
	
	/**
	 * Generation runs only while the list is empty, so chartIndex must be below the number of
	 * contexts the subclass added, or ArrayList.get throws IndexOutOfBoundsException.
	 */
	public DataContext getScatterTitleDataContext(int chartIndex) {
		if (titlesDataContext_.size() == 0)
			generateScatterTitlesDataContext();
		return titlesDataContext_.get(chartIndex);
	}
	
	public String getLegendTitle() {
		if (BaseChartAdapter.isBubbleLegend(getContext()))
			return getBubbleLegendTitle();
		return getColorLegendTitle();
	}
	
	public String getBubbleLegendTitle()
	{
		// The title is the data-container id of the first BubbleWidth measures handler, or the
		// empty string when no BubbleWidth feed is present.
		return hasBubbleWidthFeed() ? this.getFeedMeasuresHandlers("BubbleWidth", null)[0].getDataContainer().getId() : "";
	}
	
	public String getColorLegendTitle()
	{
		return getTitle(getColorLegendDataContainers());
	}
	
	  private boolean hasBubbleWidthFeed()
	  {
	    return getFeedsByDefId("BubbleWidth").length > 0;
	  }
	  
	  public boolean hasBubbleHeightFeed()
	  {
	    return getFeedsByDefId("BubbleHeight").length > 0;
	  }
 	  
	public DataContext getLegendTitleDataContext(){
		return getDataContext(getColorLegendDataContainers());
	}

	/**
	 * Concatenates the color feed's containers and then the shape feed's containers. For example,
	 * 2 color containers and 1 shape container give an array of 3 with the color containers first.
	 * The result is null, not empty, when neither handler exists or both feeds have no containers.
	 */
	protected DataContainer[] getColorLegendDataContainers()
	{
		DataContainer[] dc = null;
		ArrayList<DataContainer> list = null;
		if (getColorDimensionLabelsHandler() != null)
		{
			
			FeedDimensionsHandler fdh = getColorDimensionLabelsHandler();
			Feed regionColorFeed = fdh.getFeed();
			list = new ArrayList<DataContainer>();
			list.addAll(Arrays.asList(regionColorFeed.getDataContainers()));
		}
			
		if (getShapeDimensionLabelsHandler() != null)
		{
			if(list==null)
				list = new ArrayList<DataContainer>();
			FeedDimensionsHandler fdh = getShapeDimensionLabelsHandler();
			Feed regionShapeFeed = fdh.getFeed();
			list.addAll(Arrays.asList(regionShapeFeed.getDataContainers()));
		}
		
		// The null result for an empty list is what getTitle and getDataContext receive when no
		// color or shape data is fed.
		if (list != null && list.size() > 0)
			dc = list.toArray(new DataContainer[list.size()]);

		return dc ; 
	}
	
	public FeedDimensionsHandler getColorDimensionLabelsHandler(){
		
		if (colorDimensionLabelsHandler_ != null)
			return colorDimensionLabelsHandler_;
		
		Feed[] feedList = getFeedsByDefId("RegionColor");
		
		if (feedList == null || feedList.length == 0)
			colorDimensionLabelsHandler_ = null;
		else 
			colorDimensionLabelsHandler_ = new FeedDimensionsHandler(feedList[0], this.getContext(), this.filterParentNode());

		return colorDimensionLabelsHandler_;
	}
	
	public FeedDimensionsHandler getShapeDimensionLabelsHandler(){
		
		if (shapeDimensionLabelsHandler_ != null)
			return shapeDimensionLabelsHandler_;
		
		Feed[] feedList = getFeedsByDefId("RegionShape");
		
		if (feedList == null || feedList.length == 0) {
			shapeDimensionLabelsHandler_ = null;
		} else {
			shapeDimensionLabelsHandler_ = new FeedDimensionsHandler(feedList[0], this.getContext(), this.filterParentNode());
		}

		return shapeDimensionLabelsHandler_;
	}	
}
