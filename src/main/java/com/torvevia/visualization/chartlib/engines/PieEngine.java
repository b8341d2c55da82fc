package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.PieDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PieChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * The engine to compute the Pie call.
 * 
 */
public class PieEngine extends ChartLibEngine
{
    /**
     * The maximum size of a Pie set
     */
    static final int MAXIMUM_SLICES_PER_PIE = 180;

    /**
     * @param context the graphic instance
     * @param isOverview overview retrieved
     */
    protected PieEngine(GraphicInstance context, boolean isOverview)
    {
        // This engine passes the overview flag to its parent, but createChart always hands the
        // adapter 0, 0 instead.
        super(context, isOverview);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        // The two trailing zeros are passed as they stand, with no overview value.
        PieChartAdapter pAC =
            new PieChartAdapter(getGraphicInstance(),
                true,
                0,
                0);
        pAC.setDataHandlerContainer(getDataHandlerContainer());
        // initChart runs only for a non-multi base chart; a multi chart is not initialised here.
        if(!pAC.isBaseChartMulti())
        {
            pAC.initChart( true );
        }
        return pAC;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        PieDataHandlerContainer pDHC = (PieDataHandlerContainer) 
                getBaseChartAdapter().getDataHandlerContainer();
        // Feeds must be filled before the data zone is set, because the zone reads the feeds.
        pDHC.initFeeds(new String[]{"root/plotarea/group"},
                       null,
                       getGraphicInstance(),
                       getBaseChartAdapter());
        PieChartAdapter pCA = (PieChartAdapter) getBaseChartAdapter();
        pCA.setDataZone(null, isInvisibleRetrieved());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        return new PieDataHandlerContainer(getGraphicInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        // -3 is used on both axes and on the series; it is the same value returned by the
        // axis-limit overload.
        return new WindowSize(new int[]
            {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // The first axis is capped at 180 slices; the second axis and the series stay at -3.
        return new WindowSize(new int[]
                              { MAXIMUM_SLICES_PER_PIE, WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE,
                getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
    }

    /**
     * Pie chart does not support axes checking.<br>
     * It always returns the same window size as {@link #getDataWindowBestSize()},
     * regardless of the axis limit values, if any.
     * 
     * @param axesLimit an array whose entries are the maximum number of labels along each axis
     * @return the best data window size
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        return new WindowSize(new int[]
            {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
    }
}
