package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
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

public class XYEngine extends AbstractXYEngine {
	// ------------------------------------------------------------------------------------------------------
	// VARIABLES
	// ------------------------------------------------------------------------------------------------------
	private static final ILogger LOG = LoggerManager.getLogger(XYEngine.class.getName());

	// ------------------------------------------------------------------------------------------------------
	// CONSTANTS
	// ------------------------------------------------------------------------------------------------------
	final private static int
		RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS = 40,
		RECOMMENDED_PIXEL_SPACE_BETWEEN_STACKED_ZONES = 10;

	private static final double GRAPH_AREA_MARGIN = 0.05;

	final private static int
		MINIMUM_PIXEL_SPACE_BETWEEN_TICKS = 1,
		MINIMUM_PIXEL_SPACE_BETWEEN_STACKED_ZONES = 1;
	//
	// ------------------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------------------------------------
	protected XYEngine(GraphicInstance context, boolean isOverview){
	  super(context, isOverview);
	}

	@Override
	public BaseChartAdapter createChart(){
		XYChartAdapter xyCA = new XYChartAdapter( getGraphicInstance(), true, isOverview() );
		xyCA.setDataHandlerContainer( getDataHandlerContainer() );
		//
		xyCA.initChart();
		xyCA.setPaletteColors();
		return  xyCA;
	}

	@Override
	protected void prepareChart() {
		((XYChartAdapter)getBaseChartAdapter()).prepareChart();
	}
	
	@Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        return new XYDataHandlerContainer(getGraphicInstance(), isMapRetrieved());
    }
	// ------------------------------------------------------------------------------------------------------
	// PRIVATE METHOD(S)
	// ------------------------------------------------------------------------------------------------------
	private boolean isSideBySideBar(IRegion rootSettings) {
		boolean isClustered = isSideBySide(getGraphicInstance().getGraphic().getRegion("root/yaxis"));
		IRegion yAxis = getGraphicInstance().getGraphic().getRegion("root/yaxis2");
		if (yAxis != null) {
			isClustered |= isSideBySide(yAxis);
		}
		String chartTypeId = ((VisuString) rootSettings.getPropertyValue("General/chartType")).getXmlValue();
		return isClustered && (chartTypeId.equals("bars") || chartTypeId.equals("combined"));
	}

	private boolean isSideBySide(IRegion axisSettings) {
		VisuState stackedState = (VisuState) axisSettings.getPropertyValue("stackedState");
		return (!(stackedState.getId().equals("globallyStacked")));
	}

	private boolean isSurfaceOrLine(IRegion rootSettings) {
		String chartTypeId = ((VisuString) rootSettings.getPropertyValue("General/chartType")).getXmlValue();
		return (chartTypeId.equals("lines") || chartTypeId.equals("surfaces"));
	}

	/**
	 * Gets available slots denoting number of available fixed size (recommended or minimum) canvas in available size
	 * which is decided on basis of tick or measure axis(denoting current orientation of chart)
	 * @param isTick
	 * @param bMaximumLimit
	 * @return available slots number; -1 means error occurs, because available size calculated is zero
	 */
	private int evaluateAvailableSlots(boolean isTick, boolean bMaximumLimit) {
		// Returns 0 for the value axis of a side-by-side bar chart, -1 when the relevant pixel
		// size is zero, and otherwise at least 1. For example, a 1000 px tick axis with the legend
		// shown gives (1000 - 220) * 0.95 = 741 px, so 741 / 40 = 18 slots.
		IRegion rootSettings = getGraphicInstance().getGraphic().getRegion("root");
		boolean isHorizontal = ((VisuBool) rootSettings.getPropertyValue("General/horizontalOrientation")).booleanValue();
		boolean isSideBySideBar = isSideBySideBar(rootSettings);
		if (isSideBySideBar && !isTick) {
			return 0;
		}
		int iAvailableSize = 0;
		int nAvailableSlots = 1;
		int width = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxwidth")).intValue();
		int height = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxheight")).intValue();
		if (!isHorizontal) {
			iAvailableSize = isTick ? width : height;
		} else {
			iAvailableSize = isTick ? height : width;
		}
		// when available size is zero, it means window is not set well.
		if (iAvailableSize == 0) {
			LOG.warn("Available size for window is 0!");
			return -1;
		}
		else
		{
			if (! bMaximumLimit)
			{
				// since for tick axis we should leave space for legend if it is visible, subtract the reserved legend size
				if (isTick && Layout.isLegendShowable(iAvailableSize)) {
					// Fixed legend reserve in pixels, taken only from the tick axis and only for
					// the recommended (non-maximum) count.
					iAvailableSize -= 220;
				}
	
				// calculate available canvas area through GRAPH_AREA_MARGIN for (width, height)
				iAvailableSize=(int)(iAvailableSize -(iAvailableSize*GRAPH_AREA_MARGIN));
			}
		}

		int smallestSize = 0;
		if(bMaximumLimit)
			smallestSize = isTick ? MINIMUM_PIXEL_SPACE_BETWEEN_TICKS : MINIMUM_PIXEL_SPACE_BETWEEN_STACKED_ZONES;
		else
			smallestSize = isTick ? RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS : RECOMMENDED_PIXEL_SPACE_BETWEEN_STACKED_ZONES;
		// When the size does not exceed the slot width, the count stays at 1 rather than 0, so
		// callers never divide by a zero slot count from this path.
		if (iAvailableSize > smallestSize) {
			nAvailableSlots = iAvailableSize / smallestSize;
		}
		return nAvailableSlots;
	}

	/**
	 * Returns the number of measures per window, or -3 for no limit. Without a second axis, or
	 * with no axis limits, measures are capped at the slot count. Otherwise, when the cluster axis
	 * exceeds the slots, one measure is kept if there are several. For example, 20 slots over a
	 * cluster limit of 4 gives 5 measures.
	 */
	private int shrinkMeasureCluster(int iNumMes, int[] axisLimits, int clusterAxisIndex, boolean bGot2Axes, int nAvailableSlots) {
		int nMeasuresCountPerWindow = -3;
		// Precedence makes this (iNumMes > slots && !bGot2Axes) || axisLimits == null; the null
		// case must fall into this branch because the else branch indexes axisLimits.
		if (iNumMes > nAvailableSlots && !bGot2Axes || axisLimits == null) {
			if (iNumMes > nAvailableSlots) {
				nMeasuresCountPerWindow = nAvailableSlots;
			} else {
				nMeasuresCountPerWindow = iNumMes > 1 && bGot2Axes ? 1 : -3;
			}
		} else {
			if (axisLimits[clusterAxisIndex] > nAvailableSlots) {
				nMeasuresCountPerWindow = iNumMes > 1 ? 1 : -3;
			} else {
				nMeasuresCountPerWindow = nAvailableSlots / axisLimits[clusterAxisIndex];
			}
		}
		return nMeasuresCountPerWindow;
	}

	/**
	 * Only limits the dimension cluster when a second (legend) axis exists, otherwise it returns
	 * -3. A single-measure window with a cluster that fits leaves the cluster unlimited; otherwise
	 * the cluster takes the slot count.
	 */
	private int shrinkDimCluster(int nMeasuresCountPerWindow, int iNumMes, int[] axisLimits, int clusterAxisIndex, boolean bGot2Axes, int nAvailableSlots) {
		int nClusterCountPerWindow = -3;
		if (bGot2Axes) {
			if (nMeasuresCountPerWindow == 1 && iNumMes > 1 || nMeasuresCountPerWindow == -3
					&& iNumMes == 1) {
				// The null check comes first because axisLimits is optional for every caller.
				if (axisLimits != null && axisLimits[clusterAxisIndex] < nAvailableSlots) {
					nClusterCountPerWindow = -3;
				} else {
					nClusterCountPerWindow = nAvailableSlots;
				}
			} else {
				if (nMeasuresCountPerWindow <= nAvailableSlots && axisLimits == null) {
					// Magic number for one object in the cluster,
					// like -3 for all objects in the cluster
					nClusterCountPerWindow = 1;
				}
			}
		}
		return nClusterCountPerWindow;
	}

	// --------------------  COMPUTE MIN / MAX WINDOW COUNT --------------------

	/**
	 * computes minimum size
	 * @param bMaximumLimit if minimum or maximum
	 * @param axisLimits limits per axis, or null if unknown
	 * @return
	 */
	private WindowSize computeMinimumSize(boolean bMaximumLimit, int[] axisLimits) {
		checkDescriptorExistsForWindowing();
		
		int nAvailableTickAxisSlots = 
			evaluateAvailableSlots(true, bMaximumLimit);
		int nAvailableValueAxisSlots = 
			evaluateAvailableSlots(false, bMaximumLimit);
		
		// available size is zero, window is not set well
		if(nAvailableTickAxisSlots == - 1 || nAvailableValueAxisSlots == -1)
			return new WindowSize(new int[] { WindowSize.UNKNOWN_WINDOW_SIZE, WindowSize.UNKNOWN_WINDOW_SIZE }, WindowSize.UNKNOWN_WINDOW_SIZE, null); 

		XYDataHandlerContainer xyDataHandlerContainer =	new XYDataHandlerContainer(getGraphicInstance(), false);
		 FeedDimensionsHandler xDL = xyDataHandlerContainer.getPrimaryFeedDimensionsHandler(); 
		 // A measure-name primary feed puts measures on the tick axis, so it needs a separate
		 // counting rule.
		 if(xDL.isMeasureNameDimension())
		{
			return computeMinimumSizeForMND(bMaximumLimit, axisLimits, nAvailableTickAxisSlots, nAvailableValueAxisSlots);			
		}
		else
		{
			return computeStandardMinimumSize(bMaximumLimit, axisLimits, nAvailableTickAxisSlots, nAvailableValueAxisSlots);			
		}
	} 
	
    /**
     * A missing label array counts as one label, so products and divisions using it never see
     * zero.
     */
    private static int getLabelCount(FeedDimensionsHandler fDH)
    {
    	String[] labels = fDH.getLabels();
    	if(labels == null)
    		return 1;
    	
    	return labels.length;
    }
	
	/**
	 * Window sizing when the primary feed is the measure-name dimension. The cluster axis is the
	 * one not used by the labels, or the legend's axis when the labels have no axis. In this
	 * version -3 means "all" for every axis and for the measure count.
	 */
	private WindowSize computeMinimumSizeForMND(boolean bMaximumLimit, int[] axisLimits, int nAvailableTickAxisSlots,
			int nAvailableValueAxisSlots) 
	{
	   // use a separate method for measure name XY chart type
		int nXAxisCountPerWindow;
		XYDataHandlerContainer xyDHC =	new XYDataHandlerContainer(getGraphicInstance(), false);
		 IRegion rootSettings = getGraphicInstance().getGraphic().getRegion("root");
	     XYChartAdapter.initFeeds(rootSettings, xyDHC, getGraphicInstance(), (XYChartAdapter)getBaseChartAdapter());
	
	    // if boolean for axisLimits existing and not considering bMaximumLimit,
	    // means source axisLimits computed from raw data, refine it by available size 
	    boolean bGotRawData = (axisLimits != null) && (!bMaximumLimit);		
	    
		 FeedDimensionsHandler xDL = xyDHC.getPrimaryFeedDimensionsHandler(); 
		 FeedDimensionsHandler lDL = xyDHC.getLegendFeedDimensionsHandler();
				

		 // Any legend feed counts as a second axis here, unlike the standard path, which excludes
		 // a measure-name legend.
		 boolean bGot2Axes = lDL != null ? true : false;
		 int clusterAxisIndex = -1;
		 int labelsAxisIndex = xDL.getAnalysisAxisIndex();
		 if (labelsAxisIndex != -1) {
			 clusterAxisIndex = (labelsAxisIndex == 0)? 1: 0;		
		 }
		 else if (bGot2Axes)
			 clusterAxisIndex = lDL.getAnalysisAxisIndex();
		
		 // if only got one axis, reset axisLimits to count of MeasureNamesContainerRegion
		 // since for this case mesure name dimension exists in cluster axis
		 if (!bGot2Axes && bGotRawData && clusterAxisIndex != -1)
			axisLimits[clusterAxisIndex] = 1;
			 
		boolean isSideBySideBar = isSideBySideBar(rootSettings);
		
		nXAxisCountPerWindow = -3;
		int nClusterCountPerWindow = -3;
		int nMeasuresCountPerWindow = -3;
		
		long nTotalTicks;
		int nTotalClusterTickSize;
		
		// if axisLimits exists, it can be computed by SD or raw data
		if (axisLimits != null) {
			// The long multiplication avoids int overflow when both axis limits are large.
			nTotalClusterTickSize = (clusterAxisIndex != -1) ? axisLimits[clusterAxisIndex] : 1;
			if(labelsAxisIndex!=-1)
				nTotalTicks = (long)axisLimits[labelsAxisIndex] * nTotalClusterTickSize;
			else
				nTotalTicks = nTotalClusterTickSize;
		
		} else {
			nTotalClusterTickSize = bGot2Axes ? getLabelCount(lDL) : 1;
			// With unknown limits the total is treated as infinite, so the window is always shrunk
			// to the available slots.
			nTotalTicks = Long.MAX_VALUE;
		}
			

			if (nTotalTicks > nAvailableTickAxisSlots) {
				if (nTotalClusterTickSize > nAvailableTickAxisSlots && isSideBySideBar) {
					nXAxisCountPerWindow = 1;
					nMeasuresCountPerWindow = 1;
					// A side-by-side bar cluster too wide for the slots shows one tick and one
					// measure and splits the cluster. For example, 18 slots over a 20-wide cluster
					// gives 18 cluster members per window.
					nClusterCountPerWindow  = nAvailableTickAxisSlots;
															
				} else {
					nMeasuresCountPerWindow = -3;
					nClusterCountPerWindow = (axisLimits == null && bGot2Axes) ? 1 : -3;
					// Each tick takes nTotalClusterTickSize slots. A label count of zero would
					// divide by zero here.
					nXAxisCountPerWindow = nAvailableTickAxisSlots / nTotalClusterTickSize;
				}
			} 

		if (LOG.isDebugEnabled()) {
			LOG.debug("Computed Best Window Size Axis: (" + nXAxisCountPerWindow + ", " + nClusterCountPerWindow + ") Measure: " + nMeasuresCountPerWindow);
		}

		// Lines and surfaces need at least two points to draw a segment, so a single-tick window
		// is widened to 2.
		if (nXAxisCountPerWindow == 1 && isSurfaceOrLine(rootSettings)) {
			nXAxisCountPerWindow = 2;
		}

		int[] countByAxis = new int[] { nXAxisCountPerWindow, nClusterCountPerWindow };
		// Only the measure-name path switches the window manager to iteration mode before
		// returning.
		getGraphicInstance().getWindowManager().setIterationMode(true);
		return new WindowSize(countByAxis, nMeasuresCountPerWindow, getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
		
	}

	/**
	 * Window sizing for ordinary dimensions. The tick axis limits the ticks, and for
	 * non-side-by-side charts the value axis limits the measures and the cluster.
	 */
	private WindowSize computeStandardMinimumSize(boolean bMaximumLimit, int[] axisLimits, int nAvailableTickAxisSlots,
			int nAvailableValueAxisSlots) {
		XYDataHandlerContainer xyDHC = new XYDataHandlerContainer(getGraphicInstance(), false);
		IRegion rootSettings = getGraphicInstance().getGraphic().getRegion("root");
		XYChartAdapter.initFeeds(rootSettings, xyDHC, getGraphicInstance(), (XYChartAdapter) getBaseChartAdapter());

		// if boolean for axisLimits existing and not considering bMaximumLimit,
		// means source axisLimits computed from raw data, refine it by available size
		boolean bGotRawData = (axisLimits != null) && (!bMaximumLimit);

		FeedDimensionsHandler xDL = xyDHC.getPrimaryFeedDimensionsHandler();
		FeedDimensionsHandler lDL = xyDHC.getLegendFeedDimensionsHandler();
		boolean bGot2Axes = lDL != null  && (! lDL.isMeasureNameDimension());
		
		int labelsAxisIndex = xDL.getAnalysisAxisIndex();
		// The cluster axis is always the opposite of the labels axis, so labelsAxisIndex must be 0
		// or 1 here; a -1 would fail when indexing axisLimits.
		int clusterAxisIndex = (labelsAxisIndex == 0) ? 1 : 0;
		
		int iNumMes = xyDHC.getRegions().length;

		// if only got one axis, reset axisLimits to count of MeasureNamesContainerRegion

		// since for this case mesure name dimension exists in cluster axis
		if (!bGot2Axes && bGotRawData)
			axisLimits[clusterAxisIndex] = 1;

		boolean isSideBySideBar = isSideBySideBar(rootSettings);

		int nXAxisCountPerWindow = -3;
		int nClusterCountPerWindow = -3;
		int nMeasuresCountPerWindow = -3;

		long nTotalTicks;
		long nTotalClusterTickSize;

		// if axisLimits exists, it can be computed by SD or raw data
		if (axisLimits != null) {
			nTotalClusterTickSize = xyDHC.getClusterSize(xyDHC.getRegions(), axisLimits[clusterAxisIndex]);
			nTotalTicks = (long) axisLimits[labelsAxisIndex] * nTotalClusterTickSize;
		} else {			
			nTotalClusterTickSize = iNumMes;
			nTotalTicks = Long.MAX_VALUE;
		}

		if (nTotalTicks > nAvailableTickAxisSlots) {
			if (nTotalClusterTickSize > nAvailableTickAxisSlots && isSideBySideBar) {
				nXAxisCountPerWindow = 1;
				nMeasuresCountPerWindow = shrinkMeasureCluster(iNumMes, axisLimits, clusterAxisIndex, bGot2Axes, nAvailableTickAxisSlots);
				nClusterCountPerWindow = shrinkDimCluster(nMeasuresCountPerWindow, iNumMes, axisLimits, clusterAxisIndex,
						bGot2Axes, nAvailableTickAxisSlots);
			} else {
				nMeasuresCountPerWindow = -3;
				nClusterCountPerWindow = (axisLimits == null && bGot2Axes) ? 1 : -3;
				// Side-by-side bars spend one slot per measure under each tick, so the tick count
				// is divided by the number of measures.
				nXAxisCountPerWindow = nAvailableTickAxisSlots / ((isSideBySideBar)? iNumMes: 1);

				// Further divides by the cluster limit when the cluster holds more than one
				// member. For example, 40 slots / 2 measures / 4 cluster members gives 5 ticks.
				if (axisLimits != null && isSideBySideBar && nTotalClusterTickSize > 1) {
					nXAxisCountPerWindow /= ((axisLimits != null && isSideBySideBar) ? axisLimits[clusterAxisIndex]: 1);
				}
			}
		}

		if (!isSideBySideBar) {
			// When the limits are unknown, Integer.MAX_VALUE forces shrinking. The int product can
			// overflow for very large limits.
			int nTotalValues = (axisLimits == null) ? Integer.MAX_VALUE : axisLimits[clusterAxisIndex] * iNumMes;
			// A value-axis slot count of 0 (side-by-side) or -1 skips this step.
			if (nTotalValues > nAvailableValueAxisSlots && nAvailableValueAxisSlots > 0) {
				nMeasuresCountPerWindow = shrinkMeasureCluster(iNumMes, axisLimits, clusterAxisIndex, bGot2Axes, nAvailableValueAxisSlots);
				nClusterCountPerWindow = shrinkDimCluster(nMeasuresCountPerWindow, iNumMes, axisLimits, clusterAxisIndex,
						bGot2Axes, nAvailableValueAxisSlots);
			}
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("Computed Best Window Size Axis: (" + nXAxisCountPerWindow + ", " + nClusterCountPerWindow + ") Measure: " + nMeasuresCountPerWindow);
		}

		if (nXAxisCountPerWindow == 1 && isSurfaceOrLine(rootSettings)) {
			nXAxisCountPerWindow = 2;
		}

		// Tick must be at position 0
		int[] countByAxis = (xDL.getAnalysisAxisIndex() == 0) ? new int[] { nXAxisCountPerWindow, nClusterCountPerWindow }: new int[] { nClusterCountPerWindow, nXAxisCountPerWindow };
		return new WindowSize(countByAxis, nMeasuresCountPerWindow, getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
	}

	// --------------------  COMPUTE BEST WINDOW COUNT --------------------
	@Override
	protected WindowSize getDataWindowBestSize()
	{
		if (LOG.isDebugEnabled()) {
			LOG.debug("getDataWindowBestSize() entering");
		}
	    
	    checkDescriptorExistsForWindowing();

		XYDataHandlerContainer xyDHC =	new XYDataHandlerContainer(getGraphicInstance(), false);
		
		IRegion[] r = XYChartAdapter.initFeeds(getGraphicInstance().getGraphic().getRegion("root"), xyDHC, getGraphicInstance(), (XYChartAdapter)getBaseChartAdapter());
			
		int axesLimit[] = null;

		boolean bGotRawData = (getGraphicInstance().getDataAdapter() != null) && (getGraphicInstance().getDataAdapter().isFilled());

		if (bGotRawData)
		{
			axesLimit = new int[2];
			FeedDimensionsHandler xDL = xyDHC.getPrimaryFeedDimensionsHandler();
			if (xDL.isMeasureNameDimension())
			{
				FeedDimensionsHandler colorFDH = xyDHC.getLegendFeedDimensionsHandler();
				// color dimension exists, which means mult-measure data, input data used measure names dimension
	
				if(colorFDH != null)
				{	
					int clusterAxisIndex = colorFDH.getAnalysisAxisIndex();
					int labelsAxisIndex = (clusterAxisIndex == 0) ? 1 : 0;
		
					// The labels count is the dataset count of the first region's measure handler,
					// so r must not be empty here.
					axesLimit[labelsAxisIndex] = xyDHC.getFeedMeasuresHandlerForRegion(r[0].getId(), getDefaultLegendItemFactory()).getDataSetCount();				
					axesLimit[clusterAxisIndex] = xyDHC.getAllFeedMeasuresHandlers(r, getDefaultLegendItemFactory()).length;
				}
				else
				{
					// if color dimension does not exist, input data only has one measure, set clusterAxis to ALL
					int labelsAxisIndex = xDL.getAnalysisAxisIndex();
					if(labelsAxisIndex != -1)
					{ 
						// just xAxis exist
						int clusterAxisIndex = (labelsAxisIndex == 0) ? 1 : 0;
						int measureCount = xyDHC.getAllFeedMeasuresHandlers(r, getDefaultLegendItemFactory()).length;
						int labelCount = getLabelCount(xDL);
						axesLimit[labelsAxisIndex] = measureCount*labelCount;
						// -3 marks the cluster axis as unlimited when there is no colour feed.
						axesLimit[clusterAxisIndex] = -3;
					}
					else
					{
						//both axis are not allowed to bind with dimensions, just measure name dimension bound to x axis
						axesLimit[0] = xyDHC.getAllFeedMeasuresHandlers(r, getDefaultLegendItemFactory()).length;
						axesLimit[1] = -3; 								
					}
				}
			}
			else
			{
				// xDL is not measure name dimension
				int labelsAxisIndex = xDL.getAnalysisAxisIndex();
				int clusterAxisIndex = (labelsAxisIndex == 0) ? 1 : 0;
			
				axesLimit[labelsAxisIndex] = getLabelCount(xDL);
				// The cluster limit here is the first region's dataset count, taken as
				// representative of all the regions.
				axesLimit[clusterAxisIndex] = xyDHC.getFeedMeasuresHandlerForRegion(r[0].getId(), getDefaultLegendItemFactory()).getDataSetCount();			
			}	
		}

		return computeMinimumSize(false, axesLimit);
	  }

	  @Override
	  protected WindowSize getDataWindowBestSize(int[] axisLimits)
	  {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getDataWindowBestSize(int[]) entering");
			}
	    return computeMinimumSize(false, axisLimits);

	  }

	  @Override
	  protected WindowSize getDataWindowMaximumSize()
	  {
		  if (LOG.isDebugEnabled()) {
				LOG.debug("getDataWindowMaximumSize() entering");
			}
		  // Maximum size uses the 1-pixel minimum spacing and no data limits.
		  return computeMinimumSize(true, null);
	  }	

	  @Override
	  protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper() {
		  return new XYBestCanvasSizeHelper(this);
	  }
	
}
