/*
 * Builds a square matrix of scatter charts, one cell per title label from the matrix data handler
 * container. Diagonal cells become text-only placeholders showing the X axis data name, and the
 * other cells become full scatter charts. Every cell shares one ScatterDataHandlerContainer and
 * one LegendInfo, and the matrix legend reads its items from that LegendInfo, so setChartZone has
 * to run before getLegendItems.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.ScatterMatrixDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class ScatterMatrixChartAdapter.
 */
public class ScatterMatrixChartAdapter extends AbstractMultiScatterChartAdapter 
{
	/**
	 * Created in setChartZone and handed to each non-placeholder cell, which fills it; until
	 * setChartZone runs it holds no value.
	 */
	private ScatterChartLayerProvider.LegendInfo legendInfo_;
	
	/**
	 * Instantiates a new scatter matrix chart adapter.
	 *
	 * @param gi the GraphicInstance
	 * @param createChart the create chart
	 * @param isOverview the is overview
	 */
	public ScatterMatrixChartAdapter(GraphicInstance gi, boolean createChart, boolean isOverview)
	{
		super(gi, createChart, isOverview);
	}
	

	/**
	 * Sets the chart zone.
	 */
	@Override
	public void setChartZone()
	{
		ScatterMatrixDataHandlerContainer mpdhc = (ScatterMatrixDataHandlerContainer)getDataHandlerContainer();
		IRegion rootSettings = getGraphicInstance().getGraphic().getRegion("root");
		// Dynamic regions are dropped before the cells are rebuilt below.
		rootSettings.removeAllDynamicRegions();
		
		ArrayList<String> titles = mpdhc.getScatterTitleLabels();
		// The grid side is the square root of this count; with 9 titles each row holds 3 cells.
		int scatterCount = titles.size();
		
		ScatterChartAdapter scatterChart = null;
		// A single container is shared by every cell, built from the matrix container's context.
		ScatterDataHandlerContainer scatterDhc = new ScatterDataHandlerContainer(mpdhc.getContext());
		VisuFont titleFont = (VisuFont)getGraphic().getRegion("root/plotarea/title").getPropertyValue("font");

		legendInfo_ = new ScatterChartLayerProvider.LegendInfo(true);
		
		for(int i = 0; i < scatterCount; i++)
		{
			// For 9 titles and i=5: row (int)(5/3.0)=1, column (int)(5%3.0)=2, so it is a plotted
			// cell; i=0, 4 and 8 land on the diagonal.
			int rowNum = (int)(i / Math.sqrt(scatterCount));
			int colNum = (int)(i % Math.sqrt(scatterCount));
			boolean isPlaceHolder = rowNum == colNum;
			
			if(isPlaceHolder)
			{
				// this is a place holder, we only need a TextBoxElement here, just write the title of X dimension on it.
				scatterChart = new PlaceHolderChartAdapter(getGraphicInstance(), false, isOverview(), i, rowNum, titleFont);
			}
			else
				scatterChart = new ScatterChartAdapter(getGraphicInstance(), false, isOverview(), i, rowNum, colNum);

			// Each cell is configured before initChart, because a placeholder's initChart writes
			// its text at that point.
			scatterChart.retrieveMap(isRetrieveMap());
			scatterChart.setDataHandlerContainer(scatterDhc);
			scatterChart.setBaseChartMulti(this);
			scatterChart.setDPI(getDPI());
			scatterChart.setTitleLabel(titles.get(i), mpdhc.getScatterTitleDataContext(i));
			scatterChart.initChart();

			charts_.add(scatterChart);
			((MultiChartBodyLayout)getBodyLayout()).addChartElement(scatterChart.getBaseLayout());
			// Only plotted cells get axes, a layer provider sharing legendInfo_, and polar
			// settings; placeholders stay text-only.
			if(!isPlaceHolder)
			{
				scatterChart.setupAxis();
				scatterChart.initScatterChartLayerProvider(legendInfo_);
				scatterChart.initScatterPolarSettings(false);
			}
		}
	}

	/**
	 * Left empty so no title feeding zone is placed on the base chart element.
	 */
	@Override
	/**
	 * disable placement of title on the BaseChartElement
	 */
	public void addTitleFeedingZone(RegionCoordinates[] titleRCs)
	{
	}
	
	@Override
	/**
	 * @see com.torvevia.visualization.chartlib.adapters.AbstractMultiScatterChartAdapter#layout(com.torvevia.visualization.graphic.VisuGraphicMap, boolean)
	 */
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		// Plot area coordinates are cleared so the superclass layout computes them afresh.
		getRootSettings().getRegion("root/plotarea").resetRegionCoordinates();
		super.layout(graphicMap, retrieveInvisible);
	}


	/**
	 * Gets the legend groups.
	 *
	 * @return the legend groups
	 */
	@Override
	protected HashMap<Integer, LegendGroup> getLegendGroups()
	{
		// No legend groups are supplied; the legend is built from getLegendItems alone.
		return null;
	}
	
	/**
	 * Gets the legend items.
	 *
	 * @return the legend items
	 */
	@Override
	protected ArrayList<LegendItem> getLegendItems()
	{
		return legendInfo_.getLegendItems();
	}
	/**
	 * Creates the feeding zones.
	 *
	 * @param feedingZonesMap the feeding zones map
	 */
	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
	{
		// Color and shape legend zones come first, then the PrimaryValues feed is attached to both
		// the X axis and the Y axis regions.
		addLegendFeedingZone(feedingZonesMap, "RegionColor");
		addLegendFeedingZone(feedingZonesMap, "RegionShape");
		IRegion rootSettings = getRootSettings();
		FeedDef primaryValuesFeedDef = getDataHandlerContainer().getFeedDefById("PrimaryValues");
		addFeedingZone(feedingZonesMap, primaryValuesFeedDef, 
				rootSettings.getRegion("root/xaxis").getRegionCoordinates());
		addFeedingZone(feedingZonesMap, primaryValuesFeedDef, 
				rootSettings.getRegion("root/yaxis").getRegionCoordinates());
	}
	
	private static class PlaceHolderChartAdapter extends ScatterChartAdapter
	{
    	private VisuFont font_;

		public PlaceHolderChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview, int chartIndex, int feedIndex, VisuFont font)
		{
			// The row number is passed as both of the last two arguments, matching a diagonal cell
			// whose row equals its column.
			super(gi, createChart, bOverview, chartIndex, feedIndex, feedIndex);
			font_ = font; 
		}

		/**
		 * Empty so nothing is prepared for plotting in a placeholder.
		 */
		@Override
		public void prepareChart(boolean retrieveInvisible)
		{
		}	

		@Override
		public void initChart()
		{
			// The cast holds because createBodyLayout returns a PlaceHolderChartElement.
			PlaceHolderChartElement bodyLayout = (PlaceHolderChartElement)getBodyLayout();
			bodyLayout.updateText(getXAxisDataName(), font_);
		}
		
		@Override
		protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
		{
		}
		
		@Override
		protected ChartElement createBodyLayout()
		{
			return new PlaceHolderChartElement(this);
		}
		   
		/**
		 * A text box whose text area is always the whole element: both text sizes return the
		 * element's own width and height.
		 */
		private static class PlaceHolderChartElement extends TextBoxElement
		{
			public PlaceHolderChartElement(PlaceHolderChartAdapter chart)
			{
				super(chart);
				setAlignment(18);
			}

			@Override
			public double getTextWidth()
			{
				return getWidth();
			}

			@Override
			public double getTextHeight()
			{
				return getHeight();
			}

			@Override
			public void setSize(double width, double height)
			{
			       super.setSize(width, height);
			       // The Size overload is called as well, so the size is set through both setSize
			       // forms.
			       this.setSize(new Size(width, height));
			}
			
		}
	}
}
