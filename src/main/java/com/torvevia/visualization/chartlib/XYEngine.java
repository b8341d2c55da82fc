package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.window.WindowSize;

/**
 * 
 * Class containing logic for XY charts
 * 
 * 
 */
public class XYEngine extends AbstractXYEngine {

	private static final ILogger LOG = LoggerManager.getLogger(XYEngine.class.getName());
	
	private static final int RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS = 40; // in pixel
	
	private static final int RECOMMENDED_PIXEL_SPACE_BETWEEN_STACKED_ZONES = 10;
	
	private static final double GRAPH_AREA_MARGIN = 0.05; // 5%
	
	private static final int MINIMUM_PIXEL_SPACE_BETWEEN_TICKS = 1 ;
	
	private static final int MINIMUM_PIXEL_SPACE_BETWEEN_STACKED_ZONES = 1 ;
	
	/**
	 * Constructor assigns context for chart
	 * 
	 * @param context
	 * @param isOverview
	 */
	protected XYEngine(GraphicInstance context, boolean isOverview) {
		super(context, isOverview);
	}

	/**
	 * Supplies the correct BaseChartAdapter for XY
	 * 
	 * @return the BaseChartAdapter
	 */
	public BaseChartAdapter createChart() {
		XYChartAdapter xyCA = new XYChartAdapter(getContext(), true, isOverview());
		xyCA.setDataHandlerContainer(getDataHandlerContainer());
		xyCA.initChart();
		xyCA.setPaletteColors();
		return xyCA;
	}

      /**
	 * Prepare the chart with the required adapters
	 * 
	 */
      protected void prepareChart() {
		XYChartAdapter xyCA = (XYChartAdapter) getChart();
		xyCA.prepareChart();
	}
	
	/**
	 * Returns a new data handler container
	 * 
	 * @return DataHandlerContainer
	 */
	protected DataHandlerContainer getDataHandlerContainer() {
		return new XYDataHandlerContainer(getContext(), isMapRetrieved());
	}

	
	/**
	 * 
	 * TODO later use FDH to determine if stacked or not
	 */
	private boolean isSideBySideBar(IRegion rootSettings) {
		boolean isClustered = isSideBySide(getContext().getGraphic().getRegion("root/yaxis"));
		IRegion yAxis = getContext().getGraphic().getRegion("root/yaxis2");
		if (yAxis != null)
			isClustered |= isSideBySide(yAxis);
		String chartTypeId = ((VisuString) rootSettings.getPropertyValue("General/chartType")).getXmlValue();
		// What about mixing row and cols?
		return isClustered && (chartTypeId.equals("bars") || chartTypeId.equals("combined")) ;
	}
	
	private boolean isSideBySide(IRegion axisSettings) {
		VisuState stackedState = (VisuState)axisSettings.getPropertyValue("stackedState");
		return !stackedState.getId().equals("globallyStacked");
	}
	
	private boolean isSurfaceOrLine(IRegion rootSettings) {
		String chartTypeId = ((VisuString) rootSettings.getPropertyValue("General/chartType")).getXmlValue();		
		return chartTypeId.equals("lines") || chartTypeId.equals("surfaces") ;
	}
	
	/**
	 * Returns how many slots of the recommended (or, with bMaximumLimit, minimum) pixel spacing
	 * fit along the tick axis (isTick) or the value axis. Returns -1 when the relevant pixel size
	 * is 0, and 0 for the value axis of side-by-side bars. Example: width 1000, not horizontal,
	 * legend showable: 1000-220=780, minus 5% gives 741, and 741/40 gives 18 tick slots.
	 */
	private int evaluateAvailableSlots(boolean isTick, boolean bMaximumLimit) {
		IRegion rootSettings = getContext().getGraphic().getRegion("root");
		boolean isHorizontal = ((VisuBool) rootSettings.getPropertyValue("General/horizontalOrientation")).booleanValue();
		boolean isSideBySideBar = isSideBySideBar(rootSettings);
		// No extra value axis slot
		if (isSideBySideBar && !isTick) return 0;

		int iAvailableSize = 0;
		int nAvailableSlots = 1;
		int width = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxwidth")).intValue();
		int height = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxheight")).intValue();
		// In vertical orientation ticks run along the width; horizontal orientation swaps the two
		// dimensions.
		if (!isHorizontal)
			iAvailableSize = isTick ? width : height;
		else
			iAvailableSize = isTick ? height : width;
		if (iAvailableSize == 0) {
			LOG.warn("Available size for window is 0!");
			return -1;
		}
		if (!bMaximumLimit) {
			//remove legend size from the available size
			if (isTick && Layout.isLegendShowable(iAvailableSize))
				iAvailableSize -= 220;
			// The compound assignment narrows the double result back to int, so the 5% margin
			// truncates toward zero.
			iAvailableSize -= iAvailableSize * GRAPH_AREA_MARGIN;
		}
			
		int smallestSize = 0;
		if (bMaximumLimit)
			smallestSize = isTick ? MINIMUM_PIXEL_SPACE_BETWEEN_TICKS : MINIMUM_PIXEL_SPACE_BETWEEN_STACKED_ZONES;
		else
			smallestSize = isTick ? RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS : RECOMMENDED_PIXEL_SPACE_BETWEEN_STACKED_ZONES;
		// A size at or below the spacing still yields one slot, so the result is at least 1 once
		// the size is non-zero.
		if (iAvailableSize > smallestSize)
			nAvailableSlots = iAvailableSize / smallestSize;
		return nAvailableSlots;		
	}
	
	/*
		If the axis is too small simply shrink the the number of measures (because values on y axis are most of the time superimposed)
	*/
	private int shrinkMeasureCluster(int iNumMes, int[] axisLimits, int clusterAxisIndex, boolean bGot2Axes, int nAvailableSlots) {
			// Both the || and the nested ternaries follow Java precedence: && binds before ||, and
			// each ?: nests to the right.
			int nMeasuresCountPerWindow = -3;
			if (iNumMes > nAvailableSlots && !bGot2Axes || axisLimits == null)
				// force to 1, no more room for having multiple clusters on the axis
				nMeasuresCountPerWindow = iNumMes > nAvailableSlots ? nAvailableSlots : iNumMes > 1 && bGot2Axes ? 1 : -3;
			else if (axisLimits[clusterAxisIndex] > nAvailableSlots)
				nMeasuresCountPerWindow = iNumMes > 1 ? 1 : -3;
			else
				nMeasuresCountPerWindow = nAvailableSlots / axisLimits[clusterAxisIndex];
		return nMeasuresCountPerWindow;
	}

	/*
		If the axis is too small simply shrink the the number of categories/dimension (because values on category axis can be outside of the window)
	*/
	private int shrinkDimCluster(int nMeasuresCountPerWindow, int iNumMes, int[] axisLimits, int clusterAxisIndex, boolean bGot2Axes, int nAvailableSlots) {
			int nClusterCountPerWindow = -3;
			if (bGot2Axes) {
				// Both conditions cover the cases where measures were forced down to a single one
				// per window: several measures cut to 1, or one measure left unlimited.
				if (nMeasuresCountPerWindow == 1 && iNumMes > 1 || nMeasuresCountPerWindow == -3 && iNumMes == 1) {
					nClusterCountPerWindow = axisLimits == null || axisLimits[clusterAxisIndex] >= nAvailableSlots ? nAvailableSlots : -3;		
				} else if (nMeasuresCountPerWindow <= nAvailableSlots && axisLimits == null)
					nClusterCountPerWindow= 1;
			}
			return nClusterCountPerWindow;
	}

	/*
		This algorithm is only valid for cartesian charts. More precisely for surfaces+lines(small multiples), bars, areas, bubbles and scatter.
		This algorithm is not valid when xL and yL are both reffering to 2 analysis axis i.e. 2D cartesian maps.
	*/
	//If nothing found at Best Size, Minimum size=4*
	//<categories>/NxM/0, total max number of points depending on container size.
	//<categories>/N/0, total max number of ticks depending on container size.
	//<categories>/???/0, total max number of tabs.
	//NxM/N is a threshold to decide the priority to reduce the number of categories or the number of measures
	//0<X stands for raw dataset. i.e category axis is superielur to 0
	//NxM/1/0 could be also expressed as NxM/N/0 if there are things cached...
	private WindowSize computeMinimumSize(boolean bMaximumLimit, int[] axisLimits) {		
		checkDescriptorExistsForWindowing();
		int nAvailableTickAxisSlots = evaluateAvailableSlots(true, bMaximumLimit);
		int nAvailableValueAxisSlots = evaluateAvailableSlots(false, bMaximumLimit);		
		// Either axis having a zero pixel size makes the whole window undefined.
		if (nAvailableTickAxisSlots == -1 || nAvailableValueAxisSlots == -1)
			return new WindowSize(new int[]{WindowSize.UNKNOWN_WINDOW_SIZE, WindowSize.UNKNOWN_WINDOW_SIZE}, WindowSize.UNKNOWN_WINDOW_SIZE, null);
		XYDataHandlerContainer xyDataHandlerContainer = new XYDataHandlerContainer(getContext(), false);
		FeedDimensionsHandler xDL = xyDataHandlerContainer.getPrimaryFeedDimensionsHandler();
		//No clustering for Measure Name dimension
		if (xDL.isMeasureNameDimension())
			return computeMinimumSizeForMND(bMaximumLimit, axisLimits, nAvailableTickAxisSlots, nAvailableValueAxisSlots);
		return computeStandardMinimumSize(bMaximumLimit, axisLimits, nAvailableTickAxisSlots, nAvailableValueAxisSlots);
	}
	
	private static int getLabelCount(FeedDimensionsHandler fDH) {
		String[] labels = fDH.getLabels();
		if (labels == null)
			// not known yet, arbitrary choose 1 label
			return 1;
		return labels.length;
	}
	
	/*
		This method should not be used if there is no measure name dimension.
	*/
	private WindowSize computeMinimumSizeForMND(boolean bMaximumLimit, int[] axisLimits, int nAvailableTickAxisSlots, int nAvailableValueAxisSlots) {
		XYDataHandlerContainer xyDHC = new XYDataHandlerContainer(getContext(), false);
		IRegion rootSettings = getContext().getGraphic().getRegion("root");
		//Create Feeds
		XYChartAdapter.initFeeds(rootSettings, xyDHC, getContext(), null);
		boolean bGotRawData = axisLimits != null && !bMaximumLimit;
		FeedDimensionsHandler xDL = xyDHC.getPrimaryFeedDimensionsHandler();
		FeedDimensionsHandler lDL = xyDHC.getLegendFeedDimensionsHandler();
		boolean bGot2Axes = lDL != null;
		//Draw Feeds contains both categories and measure, so this index will be raw
		int labelsAxisIndex = xDL.getAnalysisAxisIndex();
		//find the index representing the measure axis, if there are 2 then this is not yet known
		int clusterAxisIndex = -1;
		// With two analysis axes, the cluster axis is whichever one the labels do not use; it
		// stays -1 when neither feed gives an index.
		if (labelsAxisIndex != -1)
			clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
		else if (bGot2Axes)
			//a measure is needed
			clusterAxisIndex = lDL.getAnalysisAxisIndex();
		//we suppose to have at least one measure
		if (!bGot2Axes && bGotRawData && clusterAxisIndex != -1)
			axisLimits[clusterAxisIndex] = 1;
		boolean isSideBySideBar = isSideBySideBar(rootSettings);
		//non raw behaviour
		int nXAxisCountPerWindow = -3;
		int nClusterCountPerWindow = -3;
		int nMeasuresCountPerWindow = -3;
		int nTotalClusterTickSize;
		long nTotalTicks;
		if (axisLimits != null) {
			//nClusterCountPerWindow is either a dimension or a measure
			nTotalClusterTickSize = clusterAxisIndex != -1 ? axisLimits[clusterAxisIndex] : 1;
			//we never must have a view with the label axis at -3 !
			nTotalTicks = labelsAxisIndex != -1 ? (long)axisLimits[labelsAxisIndex] * nTotalClusterTickSize : nTotalClusterTickSize;
		} else {
			//here this is always a measure axis with a raw dataset, so its size is unknown
			//TODO check cardinality
			nTotalClusterTickSize = bGot2Axes ? getLabelCount(lDL) : 1;
			//TODO not used therefore consider label axis size as unknown
			nTotalTicks = Long.MAX_VALUE;
		}
		if (nTotalTicks > nAvailableTickAxisSlots) {
			if (nTotalClusterTickSize > nAvailableTickAxisSlots && isSideBySideBar) {
				//iterate 1 by 1 on cluster
				nXAxisCountPerWindow = 1;
				//Cannot reduce as this is a measure name
				nMeasuresCountPerWindow = 1;
				// The cluster size is larger than the tick slots in this branch, so the window
				// holds as many clusters as there are tick slots.
				nClusterCountPerWindow = nAvailableTickAxisSlots;
			}
			else {
				nMeasuresCountPerWindow = -3;
				nClusterCountPerWindow = axisLimits == null && bGot2Axes ? 1 : -3;
				nXAxisCountPerWindow = nAvailableTickAxisSlots / nTotalClusterTickSize;
			}
		}
		if (LOG.isDebugEnabled())
			LOG.debug(new StringBuilder().append("Computed Best Window Size Axis: (").append(nXAxisCountPerWindow).append(", ").append(nClusterCountPerWindow).append(") ").append("Measure: ").append(nMeasuresCountPerWindow).toString());
		//Special Line or Surface case
		if (nXAxisCountPerWindow == 1 && isSurfaceOrLine(rootSettings))
			nXAxisCountPerWindow = 2;
		int[] countByAxis = new int[]{nXAxisCountPerWindow, nClusterCountPerWindow};
		//TODO for reusing description, because all the measures are in the same category, lines suffer from not having 2 points for the y axis. We avoid using WindowManager into DescriptorBuilder if there is only a iterative view.
		getContext().getWindowManager().setIterationMode(true);
		return new WindowSize(countByAxis, nMeasuresCountPerWindow, getContext().getDataDescriptor().getDatasetDescriptor());
	}
	
	/*
		We assume without being suited for the general case, that the axis having the smallest number of values is for clustering.
		This algorithm is not valid when xL and yL are both reffering to 2 analysis axis i.e. 2D cartesian maps, which is not yet valid.
	*/
	private WindowSize computeStandardMinimumSize(boolean bMaximumLimit, int[] axisLimits, int nAvailableTickAxisSlots, int nAvailableValueAxisSlots) {
		XYDataHandlerContainer xyDHC = new XYDataHandlerContainer(getContext(), false);
		IRegion rootSettings = getContext().getGraphic().getRegion("root");
		//Create Feeds
		XYChartAdapter.initFeeds(rootSettings, xyDHC, getContext(), null);
		boolean bGotRawData = axisLimits != null && !bMaximumLimit;
		FeedDimensionsHandler xDL = xyDHC.getPrimaryFeedDimensionsHandler();
		FeedDimensionsHandler lDL = xyDHC.getLegendFeedDimensionsHandler();
		boolean bGot2Axes = lDL != null && !lDL.isMeasureNameDimension();
		int labelsAxisIndex = xDL.getAnalysisAxisIndex();
		//TODO for now suppose to have a unique cluster axis.
		int clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
		// Each region counts as one measure.
		int iNumMes = xyDHC.getRegions().length;
		//We already have enough information, if we got only 1 axis with no measure name dimension then we can deduct that there is only 1 measure (not counting characteristic)
		if (!bGot2Axes && bGotRawData)
			axisLimits[clusterAxisIndex] = 1;
		boolean isSideBySideBar = isSideBySideBar(rootSettings);
		int nXAxisCountPerWindow = -3;
		int nClusterCountPerWindow = -3;
		int nMeasuresCountPerWindow = -3;
		long nTotalClusterTickSize = axisLimits == null ? iNumMes : xyDHC.getClusterSize(xyDHC.getRegions(), axisLimits[clusterAxisIndex]);
		// Integer times long is computed in long, so the product does not overflow here.
		long nTotalTicks = axisLimits == null ? Long.MAX_VALUE: axisLimits[labelsAxisIndex] * nTotalClusterTickSize;
		//Case for Surface or Small Multiples
		if (nTotalTicks > nAvailableTickAxisSlots) {
			// If the axis is too small simply shrink the the number of measures (because values on y axis are most of the time superimposed)
			if (nTotalClusterTickSize > nAvailableTickAxisSlots && isSideBySideBar) {
				//iterate 1 by 1 on cluster
				nXAxisCountPerWindow = 1;
				nMeasuresCountPerWindow = shrinkMeasureCluster(iNumMes, axisLimits, clusterAxisIndex, bGot2Axes, nAvailableTickAxisSlots);
				nClusterCountPerWindow = shrinkDimCluster(nMeasuresCountPerWindow, iNumMes, axisLimits, clusterAxisIndex, bGot2Axes, nAvailableTickAxisSlots);
			}
			else {
				//non raw behaviour
				nMeasuresCountPerWindow = -3;
				nClusterCountPerWindow = axisLimits == null && bGot2Axes ? 1 : -3;
				// Side-by-side bars use up one slot per measure on each tick, so the tick count is
				// divided by iNumMes. Example: 18 slots and 3 measures give 6 ticks.
				nXAxisCountPerWindow = nAvailableTickAxisSlots / (!isSideBySideBar ? 1 : iNumMes);
				if (axisLimits != null && isSideBySideBar && nTotalClusterTickSize > 1)
					nXAxisCountPerWindow = nXAxisCountPerWindow / (axisLimits != null && isSideBySideBar ? axisLimits[clusterAxisIndex] : 1);
			}
		}
		//Shrink window if not stacked moreover total values must be countable
		if (!isSideBySideBar) {
			// This product is computed in int, unlike the tick totals.
			int nTotalValues = axisLimits == null ? Integer.MAX_VALUE : axisLimits[clusterAxisIndex] * iNumMes;
			if (nTotalValues > nAvailableValueAxisSlots && nAvailableValueAxisSlots > 0) {
				//If the axis is too small simply shrink the the number of measures (because values on y axis are most of the time superimposed)
				nMeasuresCountPerWindow = shrinkMeasureCluster(iNumMes, axisLimits, clusterAxisIndex, bGot2Axes, nAvailableValueAxisSlots);
				nClusterCountPerWindow = shrinkDimCluster(nMeasuresCountPerWindow, iNumMes, axisLimits, clusterAxisIndex, bGot2Axes, nAvailableValueAxisSlots);
			}
			
		}
		if (LOG.isDebugEnabled())
			LOG.debug(new StringBuilder().append("Computed Best Window Size Axis: (").append(nXAxisCountPerWindow).append(", ").append(nClusterCountPerWindow).append(") ").append("Measure: ").append(nMeasuresCountPerWindow).toString());
		//Special Line or Surface case
		if (nXAxisCountPerWindow == 1 && isSurfaceOrLine(rootSettings))
			nXAxisCountPerWindow = 2;
		// Places the x count at the labels' axis position and the cluster count at the other
		// position.
		int[] countByAxis = xDL.getAnalysisAxisIndex() == 0 ? new int[]{nXAxisCountPerWindow, nClusterCountPerWindow} : new int[]{nClusterCountPerWindow, nXAxisCountPerWindow};
		return new WindowSize(countByAxis, nMeasuresCountPerWindow, getContext().getDataDescriptor().getDatasetDescriptor());
	}
	
	/**
	 * See AbstractEngine for method details
	 */
	protected WindowSize getDataWindowBestSize() {
		if (LOG.isDebugEnabled())
			LOG.debug("getDataWindowBestSize() entering");
		checkDescriptorExistsForWindowing();
		XYDataHandlerContainer xyDHC = new XYDataHandlerContainer(getContext(), false);
		IRegion[] regions = XYChartAdapter.initFeeds(getContext().getGraphic().getRegion("root"), xyDHC, getContext(), null);
		//Trick to fill feedmeasure handles
		int[] axesLimit = null;
		// Real axis limits are built only when the data adapter is already filled; otherwise null
		// limits mean the sizes are unknown.
		boolean bGotRawData = getContext().getDataAdapter() != null && getContext().getDataAdapter().isFilled(); 
		if ( bGotRawData ) {
			axesLimit = new int[2];
			FeedDimensionsHandler xDL = xyDHC.getPrimaryFeedDimensionsHandler();
			if (xDL.isMeasureNameDimension()) {
				//In this case we consider xDL to be the DimensionID-based dimension, by contract
				FeedDimensionsHandler colorFDH = xyDHC.getLegendFeedDimensionsHandler();
				if (colorFDH != null) {
					int clusterAxisIndex = colorFDH.getAnalysisAxisIndex();
					int labelsAxisIndex = clusterAxisIndex == 0 ? 1 : 0;
					// Uses the first region's dataset count as the label axis length, so regions
					// must not be empty here.
					axesLimit[labelsAxisIndex] = xyDHC.getFeedMeasuresHandlerForRegion(regions[0].getId(), getDefaultLegendItemFactory()).getDataSetCount();
					axesLimit[clusterAxisIndex] = xyDHC.getAllFeedMeasuresHandlers(regions, getDefaultLegendItemFactory()).length;
				} else {
					int labelsAxisIndex = xDL.getAnalysisAxisIndex();
					if (labelsAxisIndex != -1) {
						int clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
						int measureCount = xyDHC.getAllFeedMeasuresHandlers(regions, getDefaultLegendItemFactory()).length;
						int labelCount = getLabelCount(xDL);
						// All measures share the single label axis, so its length is labels times
						// measures; -3 marks the cluster axis as having no size.
						axesLimit[labelsAxisIndex] = labelCount * measureCount;
						axesLimit[clusterAxisIndex] = -3;
					} else {
						axesLimit[0] = xyDHC.getAllFeedMeasuresHandlers(regions, getDefaultLegendItemFactory()).length;
						//not used anyway as when there are 2 drawAnalysisAxis it is a map chart
						axesLimit[1] = -3;
					}
				}
			} else {
				int labelsAxisIndex = xDL.getAnalysisAxisIndex();
				int clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
				// getLabelCount falls back to 1 while the labels are still unknown.
				axesLimit[labelsAxisIndex] = getLabelCount(xDL);
				axesLimit[clusterAxisIndex] = xyDHC.getFeedMeasuresHandlerForRegion(regions[0].getId(), getDefaultLegendItemFactory()).getDataSetCount();
			}
		}
		return computeMinimumSize(false, axesLimit);
	}

	/**
	 * See AbstractEngine for method details
	 */
	protected WindowSize getDataWindowBestSize(int[] axisLimits) {
		if (LOG.isDebugEnabled())
			LOG.debug("getDataWindowBestSize(int[]) entering");
		return computeMinimumSize(false, axisLimits);
	}
	
	/**
	 * See AbstractEngine for method details
	 */
	protected WindowSize getDataWindowMaximumSize() {
		if (LOG.isDebugEnabled())
			LOG.debug("getDataWindowMaximumSize() entering");
		// The maximum size uses minimum pixel spacing and no axis limits.
		return computeMinimumSize(true, null);
	}
	
	/**
	 * See AbstractEngine for method details
	 */
	protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper() {
		return new XYBestCanvasSizeHelper(this);
	}

}
