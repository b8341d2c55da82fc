/*
 * Lays out several scatter sub-charts, held in charts_, as one multi-chart, and builds the shared
 * legend for them. addChart sizes and prepares one sub-chart, then gives it the shared computed
 * scale and margin so all sub-charts line up. The legend is built lazily: the first call to
 * getLegendItems or getLegendGroups runs generateLegend, which walks the legend feed's axis tree
 * and makes one item per series that still has an unfiltered leaf.
 * changeLegendVisibilityDependingOnFeeding sets the legend layout policy from the monocolor
 * setting and the colour and shape feeds.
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
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.feed.Feed;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractMultiScatterChartAdapter extends
		BaseMultiChartAdapter {

	/**
	 * Set at the end of generateLegend even when there is no legend feed, so after one successful
	 * run the getters return the stored collections without rebuilding them.
	 */
	private boolean legendHasAlreadyBeenGenerated_;
	private ArrayList<LegendItem> legendItems_;
	private HashMap<Integer, LegendGroup> legendGroups_;
	
	protected ArrayList<ScatterChartAdapter> charts_;

	/**
	 * Given to every sub-chart in addChart, so setComputedScale must be called before addChart for
	 * the new value to reach a sub-chart.
	 */
	private double computedScale_ = 1.7E308;
	
	public AbstractMultiScatterChartAdapter(GraphicInstance gi,
			boolean createChart, boolean isOverview) {
		super(gi, createChart, isOverview);
		
		legendItems_ = new ArrayList<LegendItem>();
		legendGroups_ = new HashMap<Integer, LegendGroup>();
		charts_ = new ArrayList<ScatterChartAdapter>();
	}

	public abstract void setChartZone();

	/**
	 * chartIdx must be a valid index into charts_. The chart is created at its base layout's width
	 * and height before it is prepared, and scale and margin are applied only after preparation.
	 */
	public void addChart(int chartIdx, boolean retrieveInvisible) {
		
		ScatterChartAdapter scatterChart = charts_.get(chartIdx);
		
		IChartElement chartLayout = scatterChart.getBaseLayout();
		scatterChart.createChart(chartLayout.getWidth(), chartLayout
				.getHeight(), scatterChart.getDPI());
		scatterChart.prepareChart(false);
		
		// Set the computed scale on the chartadapter
		scatterChart.setComputedScale(computedScale_);
		
		// Set the margin for the chartadapter (to align all charts)
		scatterChart.setMargin(getMargin());
	}

	public double computeMaxTitleHeight(double chartWidth, double chartHeight) {
		return 0;
	}

	public BaseSubChartElement createSubChartElement(
			IMember[][] multiplierMembers, int[] multiplierIndexes,
			Rectangle r, int iSubChartIndex) {
		return null;
	}

	public void setPlotAreaSize(double chartWidth, double chartHeight) {
		// nothing to do
	}

	protected ChartElement createBodyLayout() {
		return new MultiChartBodyLayout(this);
	}

	protected void createFeedingZones(FeedingZonesMap feedingZonesMap) {
		// nothing to do
	}
	
	private int scatterCount_;
	
	/**
	 * Post-increment: the first call returns 0 and each later call returns the next number, so
	 * every call uses up one value.
	 */
	public int getScatterCount() {
		return scatterCount_++;
	}
	
	/**
	 * Both branches go through getLegendItems and getLegendGroups, so the legend is generated here
	 * if it has not been built yet.
	 */
	public LegendBox getLegendBox(boolean horiz) {
		AbstractMultiScatterDataHandlerContainer msdhc = (AbstractMultiScatterDataHandlerContainer) getDataHandlerContainer();
		if (msdhc.getLegendFeed() != null) {
			return this.getLegendBox(horiz, getLegendItems(), getLegendGroups());
		} else {
			return PolarScatterHelper.getLegendBox(this, horiz, getLegendItems(), getLegendGroups(), this.getRootSettings());
		}		
	}
	
	protected HashMap<Integer, LegendGroup> getLegendGroups() {
		if (!legendHasAlreadyBeenGenerated_) {
			// generate legend if needed before returning
			// as legend group
			generateLegend();
		}
		
		return legendGroups_;
	}
	
	protected ArrayList<LegendItem> getLegendItems() {
		if (!legendHasAlreadyBeenGenerated_) {
			generateLegend();
		}

		return legendItems_;
	}
	
	/**
	 * Fills legendItems_ only when a legend feed exists; otherwise it only sets the flag, and the
	 * legend stays empty.
	 */
	private void generateLegend() {
		
		AbstractMultiScatterDataHandlerContainer msDHC = (AbstractMultiScatterDataHandlerContainer) getDataHandlerContainer();
		
		// verify first if we have a legend feeding
		if (msDHC.getLegendFeed() != null) {
			FeedDimensionsHandler labelsHandler = msDHC.getLegendFeedDimensionsHandler();
			// get the region dimensions used to populate the item's context
			IRegion root = getGraphicInstance().getGraphic()
					.getRegion("root");
			boolean isShapeFeeded = false;
			if (msDHC.getShapeDimensionLabelsHandler() != null) {
				isShapeFeeded = true;
			}

			// The depth setting is read from the shape-group properties when a shape dimension is
			// fed, and from the colour-group properties otherwise.
			int regionDimLevel = PolarScatterHelper.getLevel(
						(isShapeFeeded) ? "General/shapegroups"
								: "General/colorgroups",
						(isShapeFeeded) ? "General/shapegroups/depth"
								: "General/colorgroups/depth", root);

			IAxisTree regionDimTree = (IAxisTree) labelsHandler
					.getAxisGraph();

			// depth is based on base feeded level, not the dimAxis level always
			if (regionDimLevel == -1
					|| regionDimLevel > labelsHandler.getFeed()
							.getDataContainers().length) {
				regionDimLevel = labelsHandler.getFeed()
						.getDataContainers().length;
			}

			DimensionLabelsContextFactory dimensionLabelsContextFactory = new DimensionLabelsContextFactory();
			
			// Need to remove filter from Legend Feed, so create computed dhc
			// to access to the computed filters
			ScatterDataHandlerContainer scatterDHC = new ScatterDataHandlerContainer( msDHC.getGraphicInstance() );
			
			FilterInfo[] filters = getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
			filters = DataHandler.mergeFilterInfo(filters, scatterDHC.getComputedFilters());			
			
			// generate legend label
			int axisIndex = 0;
			Iterator<INode> seriesIter = regionDimTree
					.getLevelBasedIterator(regionDimLevel);

			while (seriesIter.hasNext()) {
				INode regionDimNode = seriesIter.next();

				// Walks the series node's subtree depth-first; only leaves move axisIndex forward.
				Iterator<INode> iter = regionDimTree.getDFSIterator(regionDimNode);
				String label = PolarScatterHelper.getSeriesName(regionDimNode, regionDimTree,
						-1);
				
				boolean bAllFiltered = true;
				// Replaced by the index of the first leaf not covered by the filters. For example,
				// if series A holds leaves 0 and 1 and series B holds leaves 2 and 3, with leaf 2
				// filtered, B uses index 3.
				int regionDimIdx = axisIndex;
				
				while (iter.hasNext()) {
					INode node = iter.next();
					
					if (regionDimTree.isLeaf(node)) {
						// check if visible (unfiltered ?)
						// use the global filtered info index (over all datadescriptor, whereas axisIndex is only for computed dataset
						if ( (bAllFiltered) && (!FilterInfo.inFilter(filters, labelsHandler.getAnalysisAxisIndex(), axisIndex)) )
						{
							regionDimIdx = axisIndex;
							bAllFiltered = false;
						}
						
						axisIndex++;
					}
				}
				
				// A series whose leaves are all filtered gets no legend item, though its leaves
				// have still advanced axisIndex.
				if (!bAllFiltered) {
					LegendItemEncoder lItem = new LegendItemEncoder(label, -1, this);
					
					// set the data context
					ArrayList<DimensionLabelsContext> dcList = new ArrayList<DimensionLabelsContext>();
					PolarScatterHelper.populateDimContexts(dcList, labelsHandler, regionDimNode,
							dimensionLabelsContextFactory);
					
					// preset the data context the index that correspond to the first dim leaf
					DataContext dc = new DataContext(null,
							dcList.toArray(new DimensionLabelsContext[dcList.size()]),
							new int[]{regionDimIdx});
					lItem.setContext(dc);

					// set the visual properties
					if (isShapeFeeded) {
						// The shape index is the number of items already added, so filtered series
						// do not take up a marker slot.
						setColorMarkerForShapeItem(lItem,
								legendItems_.size());
					} else {
						lItem.setVisuMarker(VisuMarker.STANDARD_CIRCLE);
					}

					legendItems_.add(lItem);
				}
			}
				
		}
		legendHasAlreadyBeenGenerated_ = true;
	}
	
	private void setColorMarkerForShapeItem(LegendItemEncoder lItem,
			int shapeIdx) {
		IRegion root = getGraphicInstance().getGraphic().getRegion("root");
		VisuColor currentColor;
		// Monocolor gives every item the fixed data colour. Otherwise the item takes palette
		// colour 0 for its own data context, wrapped with the effect when an effect other than
		// "no-fx" converts to a type above 0; the VisuColorEx gets fxType - 1.
		if (((VisuBool) root
				.getPropertyValue("graphiceffects/marker/monocolor")).booleanValue()) {
			currentColor = (VisuColor) root
					.getPropertyValue("graphiceffects/marker/monocolor/datacolor");
		} else {
			boolean fx = !((VisuState) root
							.getPropertyValue("graphiceffects/scatterfx/fxtype"))
									.getId().equals("no-fx");
			int fxType;
			if (fx) {
				fxType = ScatterChartLayerProvider
						.convertfxType(((VisuState) root
								.getPropertyValue("graphiceffects/scatterfx/fxtype"))
								.getId());
			} else {
				fxType = 0;
			}

			currentColor = getDynamicColorPalette().getColor(0, true,
					lItem.getDataContext(), null);

			if (fx) {
				if(fxType > 0){
					currentColor = new VisuColorEx((VisuRGBA) currentColor
							.getColorContent(), fxType - 1, null);
				}
			}
		}
		lItem.setColor(currentColor);
		VisuMarker currentShape = null;
		
		// manage concurrent shape map (no shape feeding)
		if (getGraphicInstance().getConcurrentMarkerMap() == null)
			currentShape = getVisuMarkerPalette(root).get(
				shapeIdx);
		else {
			IConcurrentMap<VisuMarker> markersMap = getGraphicInstance().getConcurrentMarkerMap();
			currentShape = markersMap.getElement(0, shapeIdx, lItem.getDataContext());
		}
		lItem.setVisuMarker(currentShape);
	}
	
	/**
	 * Delegates to the sub-chart, so chartIndex must be a valid index into charts_.
	 */
	public int getUnfilteredChartIndex(int chartIndex) {
		return charts_.get(chartIndex).getUnfilteredChartIndex();
	}
	
	protected void setComputedScale(double computedScale) {
		computedScale_ = computedScale;
	}
	
	private int serieCount_;
	/**
	 * Same return-then-increment counter as getScatterCount, kept separately.
	 */
	public int getSeriesCount() {
		return serieCount_++;
	}

	/**
	 * Monocolor under the auto policy always hides the legend. Fake data containers force the
	 * legend on and end the method at once. Otherwise, under auto, the legend is hidden when the
	 * RegionColor and RegionShape feeds each are absent or hold just one distinct value; a policy
	 * other than auto is left unchanged in that case.
	 */
	public void changeLegendVisibilityDependingOnFeeding()
	{
		boolean bDisableLegend = false;
		
		if(chartLayout_.getLegendVisibility().equals(IRegion.LAYOUT_POLICY_AUTO)
				&& ((VisuBool) getRootSettings().getPropertyValue("graphiceffects/marker/monocolor")).booleanValue()){
			bDisableLegend = true;
		} else {		
			GraphicInstance graphicInstance = getGraphicInstance();
			if (graphicInstance.getFeeder().hasFakeDataContainers()) {
				chartLayout_.setLegendVisible(IRegion.LAYOUT_POLICY_ALWAYS);
				return;
			}
			else if (chartLayout_.getLegendVisibility().equals(IRegion.LAYOUT_POLICY_AUTO)) {
				Feed[] regionColors = getDataHandlerContainer().getFeedsByDefId("RegionColor");					
				boolean hasNoRegionColor = (regionColors.length == 0);					
				if (!hasNoRegionColor) {
					hasNoRegionColor = countValues(graphicInstance, regionColors);					
				}
				Feed[] regionShapes = getDataHandlerContainer().getFeedsByDefId("RegionShape");					
				boolean hasNoRegionShape = (regionShapes.length == 0);					
				if (!hasNoRegionShape) {
					hasNoRegionShape = countValues(graphicInstance, regionShapes);
				}
				if (hasNoRegionColor && hasNoRegionShape) {
					bDisableLegend = true;
				}
			}
		}		
		if(bDisableLegend)
		{
			chartLayout_.setLegendVisible(IRegion.LAYOUT_POLICY_NEVER);
		}
	}

	/**
	 * Returns true when the product of the distinct-name counts of every resolvable container is
	 * 1; containers with no adapter are skipped. For example, counts of 3 and 1 give 3, so the
	 * feed has values; a container with no names gives 0, which also returns false.
	 */
	private boolean countValues(GraphicInstance graphicInstance,
			Feed[] regionColors) {
		int count = 1;				
		DataAdapter dataAdapter = graphicInstance.getDataAdapter();
		for (Feed feed : regionColors) {
			DataContainer[] dataContainers = feed.getDataContainers();
			for (DataContainer dataContainer : dataContainers) {
				String id = dataContainer.getId();
				DataContainerAdapter dataContainerAdapter = dataAdapter.getDataContainerAdapterById(id);
				if (dataContainerAdapter != null) {
					Data data = dataContainerAdapter.getData();
					ArrayList<String>[] names = data.getNames();
					int distinctCount = distinctCount(names);
					count *= distinctCount;
				}
			}
		}
		boolean hasNoValue = (count == 1);
		return hasNoValue;
	}
	
	/**
	 * Names are merged across all lists into one set, so a name that appears in several lists
	 * counts once.
	 */
	private int distinctCount(ArrayList<String>[] names) {
		Set<String> stringSet = new HashSet<String>();
		for (int i = 0; i < names.length; i++) {
			ArrayList<String> aNames = names[i];
			for (String name: aNames) {
				stringSet.add(name);
			}
		}
		int count = stringSet.size();
		return count;
	}
}
