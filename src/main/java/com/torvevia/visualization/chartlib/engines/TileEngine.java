package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.TileDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TileChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * Tile Engine.
 * 
 */
public class TileEngine extends ChartLibEngine
{

    /**
     * @param context the graphic instance
     */
    protected TileEngine(GraphicInstance context)
    {
        // There is no overview argument; the flag is always false.
        super(context, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        // Only the graphic instance and true go to the adapter.
        TileChartAdapter tileAdaptater =
            new TileChartAdapter(getGraphicInstance(), true);
        tileAdaptater.setDataHandlerContainer(getDataHandlerContainer());
        return tileAdaptater;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        ((TileChartAdapter) getBaseChartAdapter()).setDataZone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {
        // Every call builds a new container.
        return new TileDataHandlerContainer(getGraphicInstance());

    }

    /**
     * Returns -3 for both axes.
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        // No dataset descriptor is passed for the best size.
        return new WindowSize(
                new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE},
                WindowSize.NO_WINDOW_SIZE, null);
    }

    /**
     * Returns -3 for both axes and series.
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // Unlike the best size, the maximum passes the dataset descriptor.
        return new WindowSize(
                new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE},
                WindowSize.NO_WINDOW_SIZE,
                getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
    }

    /**
     * Tile map does not support axes checking.<br>
     * It always returns the same window size as {@link #getDataWindowBestSize()},
     * regardless of the axis limit values, if any.
     * 
     * @param axesLimit an array whose entries are the maximum number of labels along each axis
     * @return the best data window size
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        // The axis limits are ignored; the result matches the no-argument best size.
        return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE},
                              WindowSize.NO_WINDOW_SIZE, null);
    }
}
