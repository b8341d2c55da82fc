package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiPieChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

/**
 * This engine handles flat Pies Graphic Instance descriptor.
 * 
 */
public class MultiPieEngine extends ChartLibEngine {
	private final static ILogger LOG = LoggerManager.getLogger(MultiPieEngine.class);

	/**
	 * Recommended pixel space allocation for a simple <code>Pie + Axis</code>.
	 */
	private static final int RECOMMENDED_PIXEL_SPACE_FOR_PIE = 200;

	/**
	 * Minimum pixel space allocation for a simple <code>Pie</code>.
	 */
	private static final int MINIMUM_PIXEL_SPACE_FOR_PIE = 20;

	/**
	 * Builds the engine for the given graphic instance.
	 * 
	 * @param context :
	 *            the graphic instance to render.
	 * @param isOverview <code>true</code> if the engine is used to render the small overview canvas.
	 */
	protected MultiPieEngine(GraphicInstance context, boolean isOverview) {
		super(context, isOverview);
	}

	/**
	 * @return a dedicated ChartAdapter for this type of graphic descriptor
	 */
	@Override
    protected BaseChartAdapter createChart() {
		// The adapter gets a fresh data handler container, since getDataHandlerContainer creates a
		// new one on each call.
		MultiPieChartAdapter mCA = new MultiPieChartAdapter(getContext(), true, isOverview());
		mCA.setDataHandlerContainer(getDataHandlerContainer());
		return mCA;
	}

	/**
	 * Prepares the MultiPieChartAdapter: sets its chart zone and checks its preferred chart size.
	 */
	@Override
    protected void prepareChart() {
		MultiPieChartAdapter chart = (MultiPieChartAdapter) getChart();
		// The chart zone is set before the preferred size check.
		chart.setChartZone();
		chart.checkPreferredChartSize();
	}
	
	
	@Override
    protected DataHandlerContainer getDataHandlerContainer() {
		return new MultiPieDataHandlerContainer(getContext());
	}

	/**
	 * Returns the minimum size allowed for this chart, as computed by the multi charts windowing helper.
	 * 
	 * @param smallestSize :
	 *            minimum possible size of a cell.
	 * @param bMaximumLimit : will compute a maximum limit or minimum limit if bMaximumLimit is true/false
	 * @param axesLimit : limit (at least faked) of the main axes (dataSets, measureValues), or null if we only have to compute a static limit by shape
	 * @return : the minimum size allowed for this chart.
	 */
	private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit) {
		checkDescriptorExistsForWindowing();
        // A separate container is built for the windowing helper, so its cached handlers are not
        // shared with the chart's. 180 is passed to the helper as given.
        MultiChartsWindowingHelper helper = new MultiChartsWindowingHelper(getContext(), new MultiPieDataHandlerContainer(getContext()), PieEngine.MAXIMUM_SLICES_PER_PIE);
        return helper.computeMinimumSize(smallestSize, bMaximumLimit, axesLimit);
	}
	
	
	/**
	 * @see com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowBestSize()
	 */
	@Override
    protected WindowSize getDataWindowBestSize() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getDataWindowBestSize() entering");
        }
		int[] axesLimit = null;

		// use data from the raw data source. 

		boolean bGotRawData = (getContext().getDataAdapter() != null) && getContext().getDataAdapter().isFilled();
		// Without a filled data adapter, axesLimit stays null, which asks for a static limit by
		// shape only.
		if (bGotRawData) {
			axesLimit = new int[2];
			MultiPieDataHandlerContainer mDHC = new MultiPieDataHandlerContainer(getContext());
			int labelsAxisIndex = mDHC.getSectorColorFeedDimensionsHandler().getAnalysisAxisIndex();
			// Only two axes are assumed. The data set count goes on the axis that is not the
			// SectorColor analysis axis, for example index 1 when labels are on axis 0.
			int clusterAxisIndex =labelsAxisIndex == 0 ? 1 : 0;
			// Index 0 throws if the data window leaves no sector size measure in the list.
			axesLimit[clusterAxisIndex] = mDHC.getSectorSizeFeedMeasuresHandler(0).getDataSetCount();
		}

		// The best size uses the recommended 200-pixel cell and asks for a minimum limit (false).
		return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_PIE, false, axesLimit);
	}
	
	/**
	 * @see com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowBestSize(int[])
	 */
	@Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit) {
	    if (LOG.isDebugEnabled()) {
            LOG.debug("getDataWindowBestSize(int[]) entering");
        }
		return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_PIE, false, axesLimit);
	}

	/**
	 * Specific Data Window Maximum Size for MultiPie.
	 * 
	 * @return the maximum size allowed of data to represent 
	 */
	@Override
    protected WindowSize getDataWindowMaximumSize() {
	    if (LOG.isDebugEnabled()) {
            LOG.debug("getDataWindowMaximumSize() entering");
        }
		// The maximum size uses the smallest 20-pixel cell and no axis limits, so it depends only
		// on shape.
		return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_PIE, true, null);
	}
	/**
	 * Specific best Canvas Size Helper for Multi Charts.
	 * 
	 * @see com.torvevia.visualization.chartlib.ChartLibEngine#getBestCanvasSizeHelper()
	 */
	@Override
    protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper() {
		return new MultiPieBestCanvasSizeHelper(this);
	}
}
