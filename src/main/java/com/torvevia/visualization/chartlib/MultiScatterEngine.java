package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiScatterChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.window.WindowSize;

/**
 * Multi scatters classical engine
 */
public class MultiScatterEngine extends ChartLibEngine
{
    // - - - - - - - - - - - - - - - - - - [protected static final constants] - - - - - - - - - - - - - - - - -
    private static final int RECOMMENDED_PIXEL_SPACE_FOR_MULTI = 200;
    private static final int MINIMUM_PIXEL_SPACE_FOR_MULTI = 20;

    // - - - - - - - - - - - - - - - - - - [private static final variables] - - - - - - - - - - - - - - - - - -
    private static final ILogger LOG = LoggerManager.getLogger(MultiScatterEngine.class);

    // - - - - - - - - - - - - - - - - - - [class Constructor(s)] - - - - - - - - - - - - - - - - - - - - - - -
    /**
     * Constructor.
     * @param context the context of the graphic instance to build from
     * @param isOverview true if the engine is for overview mode.
     */
    protected MultiScatterEngine(final GraphicInstance context, final boolean isOverview)
    {
        super(context, isOverview);
    }

    // - - - - - - - - - - - - - - - - - - [overriding IChartLibEngine] - - - - - - - - - - - - - - - - - - - -
    /**
     * @return the chart/adapter linked to the graphic engine.
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        final MultiScatterChartAdapter mCA = new MultiScatterChartAdapter(getContext(), true, isOverview());
        // getDataHandlerContainer returns a new container on every call, so the adapter holds its
        // own instance.
        mCA.setDataHandlerContainer(getDataHandlerContainer());
        return mCA;
    }


    /**
     * Create the datahandler
     * @return the DataHandlerContainerEx linked to the graphic engine.
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        return new MultiScatterDataHandlerContainer(getContext());
    }



    /**
     * @return 1/ the engine "best size" : Biggest size of one of the engine charts needed to display all <em>visible</em> data in the raw<br/>
     *         2/ If GCA is closing that it will record this size inside the InternalPersistenceInfo (A binary based state).<br/>
     *         3/ when GCA is re-opening it will use this size (instead of doing an engine "best size" computation).
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        if(LOG.isDebugEnabled())
		{
			LOG.debug("getDataWindowBestSize() entering");
		}
        
     // Compute axes exclusion list
        int[] axesLimit = null;
        // Axis limits are only computed when the data adapter exists and is filled. Otherwise
        // axesLimit stays null and the helper gets no per-axis cap.
        final boolean bGotRawData = (getContext().getDataAdapter() != null) && (getContext().getDataAdapter().isFilled());
        if(bGotRawData)
        {
	        // There is one slot per analysis axis index (0 and 1). An axis that holds neither the
	        // multiplier nor the legend feed keeps the default 0.
	        axesLimit = new int[2]; // axesLimit has a size of 2
	        final IMultiChartDataHandler mrDHC = new MultiScatterDataHandlerContainer(getContext());
	        
	        // Supposition was made that MND cannot be added to a Multiplier Feed
	        final FeedDimensionsHandler multiplierDHC = mrDHC.getMultiplierFeedDimensionsHandler();
	        // -1 stands for no multiplier feed or no analysis axis. In that case no slot is
	        // written.
	        final int multiplierFeedAxisIndex = (multiplierDHC == null) ? -1 : multiplierDHC.getAnalysisAxisIndex();
	        final FeedDimensionsHandler legendFDH = mrDHC.getLegendFeedDimensionsHandler();
	        final int colorFeedAxisIndex = (legendFDH == null) ? -1 : legendFDH.getAnalysisAxisIndex();
	
	        // The label count becomes the cap for that axis. For example, 5 multiplier labels on
	        // axis 1 give {0, 5}.
	        if(multiplierFeedAxisIndex != -1) axesLimit[multiplierFeedAxisIndex] = mrDHC.getMultiplierFeedDimensionsHandler().getLabels().length;
	        // This is written after the multiplier entry, so if both feeds report the same axis
	        // index, the legend count replaces the multiplier count.
	        if(colorFeedAxisIndex != -1) axesLimit[colorFeedAxisIndex] = mrDHC.getLegendFeedDimensionsHandler().getLabels().length;
        }
         
        // The best size reserves 200 pixels per inner chart, with no maximum limit.
        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);
    }

    /**
     * @param axesLimit
     *            For each [analysis] axis index, (0 = x, 1 = y), limitcount value. <br>
     *            limitcount is maximum dimension label count for a multiplier than what the open GCA supports.
     * @return 1/ the engine "best size" : Biggest size of one of the engine charts needed to display all <em>visible</em> data in the raw<br/>
     *         2/ If GCA is closing that it will record this size inside the InternalPersistenceInfo (A binary based state).<br/>
     *         3/ when GCA is re-opening it will use this size (instead of doing an engine "best size" computation).
     */
    @Override
    protected WindowSize getDataWindowBestSize(final int[] axesLimit)
    {
        if(LOG.isDebugEnabled())
		{
			LOG.debug("getDataWindowMaximumSize() entering");
		}
        // The best size reserves 200 pixels per inner chart, with no maximum limit, and applies the
        // given axis caps.
        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);
    }

    /**
     * @return the engine "maximum size" : Biggest size needed to display all <em>visible</em> data from the source<br/>
     *         2/ At GCA level, use engine maximum size : If GCA is closing that it will record this size inside the InternalPersistenceInfo (A binary based state).<br/>
     *         4/ when GCA is re-opening it may use this size for global optimisation.
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
    	if(LOG.isDebugEnabled())
		{
			LOG.debug("getDataWindowMaximumSize() entering");
		}
    	
        // This uses a 20 pixel floor per inner chart, applies the maximum limit, and passes no
        // axis caps.
        return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_MULTI, true, null);
    }

    @Override
    protected void prepareChart()
    {
        final MultiScatterChartAdapter chart = (MultiScatterChartAdapter) getChart();
        // The chart zone is set before the preferred size is checked.
        chart.setChartZone();
        chart.checkPreferredChartSize();
    }

    // - - - - - - - - - - - - - - - - - - [private methods] - - - - - - - - - - - - - - - - - - - - - - - - -
    private WindowSize computeMinimumSize(final int smallestSize, final boolean bMaximumLimit, final int[] axesLimit)
    {
        // The windowing descriptor is checked before the helper is built.
        checkDescriptorExistsForWindowing();
        // A new data handler container is built on every call, so the size reflects the current
        // feeds.
        final MultiChartsWindowingHelper helper = new MultiChartsWindowingHelper(getContext(), new MultiScatterDataHandlerContainer(getContext()),
                                                                                ScatterEngine.MAX_SUPPORTED_SET_SIZE);

        return helper.computeMinimumSize(smallestSize, bMaximumLimit, axesLimit);
    }

    /**
     * @return tailored BestCanvasSizeHelper for current engine.
     */
    @Override
    protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
    {
        return new MultiChartBestCanvasSizeHelper(this);
    }
}
