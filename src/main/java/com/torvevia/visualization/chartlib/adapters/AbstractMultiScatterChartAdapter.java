/*
 * Lays out a grid of scatter sub-charts, each a ScatterChartAdapter held in charts_, and builds
 * one shared legend for all of them. addChart sizes and prepares one sub-chart and copies this
 * adapter's computed scale and margin into it. The legend is built lazily, once: getLegendItems or
 * getLegendGroups call generateLegend on first use. generateLegend walks the legend feed's axis
 * tree at a configured depth, skips series whose leaves are all filtered, and gives each remaining
 * series a marker, plus a color when shapes are fed. getLegendBox picks its renderer by whether a
 * legend feed exists, and subclasses supply setChartZone.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.AbstractMultiScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextFactory;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.map.IConcurrentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractMultiScatterChartAdapter extends BaseMultiChartAdapter {

	/**
	 * Starts at 1.7E308 until setComputedScale stores another value; addChart copies whatever
	 * value is current, so the scale must be set before sub-charts are added.
	 */
	private double computedScale_;
	/**
	 * Set at the end of generateLegend even when there is no legend feed, so generation runs at
	 * most once and the items stay empty in that case.
	 */
	private boolean legendHasAlreadyBeenGenerated_; 
	private ArrayList<LegendItem> legendItems_;
	private HashMap<Integer, LegendGroup> legendGroups_;
	/**
	 * Indexes passed to addChart and getUnfilteredChartIndex are positions in this list and must
	 * be in range.
	 */
	protected ArrayList<ScatterChartAdapter> charts_;
	private int scatterCount_;
	
	private int serieCount_; 
	
	public AbstractMultiScatterChartAdapter(GraphicInstance gi, boolean createChart, boolean isOverview) {
		super(gi, createChart, isOverview);
		computedScale_ = 1.7E308;
		legendItems_ = new ArrayList<LegendItem>();
		legendGroups_ = new HashMap<Integer, LegendGroup>();
		
		charts_ = new ArrayList<ScatterChartAdapter>();
	}

	public abstract void setChartZone();
	
	@Override
	public void addChart(int i, boolean retrieveInvisible) {
		// Creates the sub-chart at its base layout's width and height and its own DPI, then
		// prepares it as part of a multi-chart before copying the shared scale and this adapter's
		// margin.
		ScatterChartAdapter scatterChart = charts_.get(i);		
		IChartElement chartLayout = scatterChart.getBaseLayout();
	
		scatterChart.createChart(chartLayout.getWidth(), chartLayout.getHeight(), scatterChart.getDPI());
		//indicates that it isn't a standalone chart
		scatterChart.prepareChart(false);
		scatterChart.setComputedScale(computedScale_);
		scatterChart.setMargin(getMargin());
	}

	@Override
	public double computeMaxTitleHeight(double fChartWidth, double fChartHeight){
		// Always 0, whatever chart size is passed.
		return 0;
	}

	@Override
	public BaseSubChartElement createSubChartElement(IMember[][] multiplierMembers,
			int[] multiplierIndexes, Rectangle rRect, int iSubChartIndex) {
		return null;
	}

	@Override
	public void setPlotAreaSize(double width, double height) {
	}
	
	@Override
	protected ChartElement createBodyLayout()
	{
		// The body layout is bound to this adapter, so it can reach the sub-charts' state.
		return new MultiChartBodyLayout(this);
	}
	
	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZones)
	{
		
	}
	
	public int getScatterCount(){ 	
		// Post-increment: returns the current count and then advances it, so the first call gives
		// 0 and the next gives 1.
		return scatterCount_++;
	}
	
	@Override
	public LegendBox getLegendBox(boolean bForCalcul) {
		// Both branches go through getLegendItems and getLegendGroups, so either branch triggers
		// legend generation on first use; without a legend feed the box is built by
		// PolarScatterHelper from the root settings.
		AbstractMultiScatterDataHandlerContainer msdhc = (AbstractMultiScatterDataHandlerContainer)getDataHandlerContainer();
		if(msdhc.getLegendFeed()!=null)
		{
			return getLegendBox(bForCalcul, getLegendItems(), getLegendGroups());
		}
		else
		{
			return PolarScatterHelper.getLegendBox(this, bForCalcul, getLegendItems(),getLegendGroups(), getRootSettings());
		}
	}
	
	/**
	 * Get Legend groups structure, generating the legend on first use.
	 * @return The legend groups, keyed by index.
	 */
	protected HashMap<Integer, LegendGroup> getLegendGroups()
	{
		if (!legendHasAlreadyBeenGenerated_)
		{
			generateLegend();
		}
		return legendGroups_;
	}
	
	/**
	 * Get the legend items structure, generating the legend on first use.
	 * <p>
	 * Depending on the mode (classic feed or shape feed)
	 * the legend items are generated differently.
	 * <p>
	 * @return A collection of legend item.
	 */
	protected ArrayList<LegendItem> getLegendItems()
	{
		if (!legendHasAlreadyBeenGenerated_)
		{
			generateLegend();
		}
		return legendItems_;
	}
	
	private void generateLegend()
	{
		AbstractMultiScatterDataHandlerContainer msDHC = (AbstractMultiScatterDataHandlerContainer)getDataHandlerContainer();
		if (msDHC.getLegendFeed()!=null)
		{
			FeedDimensionsHandler labelsHandler = msDHC.getLegendFeedDimensionsHandler();
			IRegion root = getGraphicInstance().getGraphic().getRegion("root");
			boolean isShapeFeeded = false;
			//A dataContainer is available only if a shape is binded.
			if (msDHC.getShapeDimensionLabelsHandler()!=null)
			{
				isShapeFeeded = true;
			}
			int regionDimLevel = PolarScatterHelper.getLevel(isShapeFeeded?"General/shapegroups":"General/colorgroups",
					isShapeFeeded?"General/shapegroups/depth":"General/colorgroups/depth",
					root);
			IAxisTree regionDimTree = (IAxisTree)labelsHandler.getAxisGraph();
			//if depth is -1 then set it to the maximum depth.
			if (regionDimLevel == -1 ||
				regionDimLevel > labelsHandler.getFeed().getDataContainers().length)
			{
				regionDimLevel = labelsHandler.getFeed().getDataContainers().length;
			}
			//Create context
			DimensionLabelsContextFactory dimensionLabelsContextFactory = new DimensionLabelsContextFactory();
			// This container is built on the same context only to get its computed filters, which
			// are merged with the dataset's filters.
			ScatterDataHandlerContainer scatterDHC = new ScatterDataHandlerContainer(msDHC.getContext());
			FilterInfo[] filters = getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
			filters = DataHandler.mergeFilterInfo(filters, scatterDHC.getComputedFilters());	
			//Walk a level with the appropriate depth
			int axisIndex = 0;
			Iterator<INode> seriesIter  = regionDimTree.getLevelBasedIterator(regionDimLevel);
			//for all series, generate a legendItem only if one of the membrs is not filtered
			int regionDimIdx = -1;
			String label;
			INode regionDimNode;
			
			while (seriesIter.hasNext())
			{
			
				regionDimNode = seriesIter.next();
				Iterator<INode> iter =  regionDimTree.getDFSIterator(regionDimNode);
				label = PolarScatterHelper.getSeriesName(regionDimNode,regionDimTree,-1);
				boolean bAllFiltered = true;
				// Defaults to the series' first leaf position and is replaced by the first
				// unfiltered leaf; for example, if series A has leaves 0 and 1, series B has
				// leaves 2 to 4 and leaf 2 is filtered, B gets 3.
				regionDimIdx = axisIndex;
				while (iter.hasNext())
				{
					INode node = iter.next();
					if ( regionDimTree.isLeaf(node) )
					{
						if(bAllFiltered && !FilterInfo.inFilter(filters, labelsHandler.getAnalysisAxisIndex(), axisIndex))
						{
							regionDimIdx = axisIndex;
							bAllFiltered = false;
						}
						axisIndex++;
					}
				}
				// A series whose leaves are all filtered gets no item, and neither does a series
				// with no leaves, because the flag stays true.
				if (bAllFiltered)
				{
					continue;
				}
				//generate a legend based on this seris
				LegendItemEncoder lItem = new LegendItemEncoder(label, -1);
				//generate the context
				ArrayList<DimensionLabelsContext> dcList = new ArrayList<DimensionLabelsContext>();
				PolarScatterHelper.populateDimContexts(dcList, labelsHandler, regionDimNode, dimensionLabelsContextFactory );
				// The context carries the series' dimension labels and the chosen leaf position,
				// and it is what the palette and marker map read later.
				DataContext dc = new DataContext(null,dcList.toArray(new DimensionLabelsContext[dcList.size()]), new int[]{regionDimIdx});
				lItem.setContext(dc);
				//based on the mode, determine the color and/or the shapes
				if (isShapeFeeded)
				{
					//Determine the shape of the legend : if shapeFeed is not null
					setColorMarkerForShapeItem(lItem, legendItems_.size());
				}
				else
				{
					// In color-group mode only the marker is set here.
					lItem.setVisuMarker(VisuMarker.STANDARD_CIRCLE);	
				}
				legendItems_.add(lItem);
							
			}
		}
		legendHasAlreadyBeenGenerated_=true;
	}
		
	private void setColorMarkerForShapeItem(LegendItemEncoder lItem, int shapeIdx)
	{
		IRegion rootSettings = getGraphicInstance().getGraphic().getRegion("root");
		VisuColor currentColor;
		VisuMarker currentShape = null;
		//Get color setting
		if (((VisuBool) rootSettings.getPropertyValue("graphiceffects/marker/monocolor")).booleanValue()) 
		{
			currentColor = ((VisuColor)rootSettings.getPropertyValue("graphiceffects/marker/monocolor/datacolor"));
		}
		else 
		{
			//Manage the FX
			boolean fx = ! ((VisuState) rootSettings.getPropertyValue("graphiceffects/scatterfx/fxtype")).getId().equals("no-fx");
			// Turns the effect id into an effect number, or 0 when the effect id is "no-fx".
			int fxType = fx ?  ScatterChartLayerProvider.convertfxType(((VisuState) rootSettings.getPropertyValue("graphiceffects/scatterfx/fxtype")).getId()) : 0;
			//TODO: replace 0 by seriesId
			currentColor = getDynamicColorPalette().getColor(0, true, lItem.getDataContext(), null);
			if (fx && fxType>0) {
				// A positive effect number n wraps the palette color with effect index n - 1; for
				// example, 2 gives index 1.
				currentColor = new VisuColorEx((VisuRGBA) currentColor.getColorContent(), fxType - 1, null);
			}
		}
		lItem.setColor(currentColor);
		//If shape are feeded, then shapeFeeding needs to be retrieved
		if (getGraphicInstance().getConcurrentMarkerMap()==null)
		{
			//Use the palette
			currentShape = getVisuMarkerPalette(rootSettings).get(shapeIdx);
		}
		else
		{
			//Get custom shape
			IConcurrentMap<VisuMarker> markersMap = getGraphicInstance().getConcurrentMarkerMap();
			currentShape = markersMap.getElement(0, shapeIdx, lItem.getDataContext());
		}
		lItem.setVisuMarker(currentShape);
	}
	
	@Override
	public int getUnfilteredChartIndex(int iChartIndex){
		// Delegates to the sub-chart, which keeps its own unfiltered index.
		return charts_.get(iChartIndex).getUnfilteredChartIndex();
	}
	
	@Override
	protected void setComputedScale(double d) { this.computedScale_ = d; }
	
	public int getSeriesCount(){
		// Post-increment like getScatterCount, but on a separate counter.
		return serieCount_++;
	}
	
}
