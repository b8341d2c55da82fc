/*
 * Exposes what a chart implementation provides to its callers: its graphic, background color,
 * graphic instance, resources, root region settings, title text and chart element. Legend data
 * comes in pairs, with one getter taking no argument and one taking legendIndex, alongside
 * getLegendCount.
 */
package com.torvevia.visualization.commons.driver.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;

public interface ChartAdapter
{
	public com.torvevia.visualization.graphic.IGraphic getGraphic() ;

	public com.torvevia.visualization.graphic.VisuColor getBackground() ;

	//* graphic instance
	public GraphicInstance getGraphicInstance();

	public boolean isOverview();

	public com.torvevia.visualization.internal.util.Resources getResources();

	public com.torvevia.visualization.internal.util.Resources[] getResourcesList();

	public com.torvevia.visualization.graphic.IRegion getRootSettings();

	/**
	 * The title shown when the title region's label is set to auto.
	 */
	public String getChartTitle();

	public String getLegendTitle() ;

	public FeedDimensionsHandler getLegendFeedDimensionsHandler() ;

	public DataContext getLegendTitleDataContext() ;

	public LegendBox getLegendBox();

	public String getLegendTitle(int legendIndex) ;

	public FeedDimensionsHandler getLegendFeedDimensionsHandler(int legendIndex) ;

	public DataContext getLegendTitleDataContext(int legendIndex) ;

	public LegendBox getLegendBox(int legendIndex) ;
		
	public int getLegendCount() ;

	public IChartElement getChartElement();

	/**
	 * This method is declared without public, yet like every interface method it is implicitly
	 * public, so implementations must declare it public.
	 */
	boolean showTotal() ;

	public int getNextDynamicRegionIdx();  
}
