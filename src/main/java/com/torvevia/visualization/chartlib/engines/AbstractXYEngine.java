/*
 * Gives XY chart engines typed access to the adapter that the base engine builds, leaving
 * construction and processing to ChartLibEngine.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;

/**
 * Base class of engines managing XY Charts.
 */
public abstract class AbstractXYEngine extends ChartLibEngine
{
    public AbstractXYEngine(final GraphicInstance context, final boolean isOverview)
    {
        super(context, isOverview);
    }

    // ----------------------------------------------------------------
    // Provide "xy" access to adapter
    // ----------------------------------------------------------------
    AbstractXYChartAdapter getAbstractXYChartAdapter()
    {
        // Null until the chart is built; the cast requires createChart to return an
        // AbstractXYChartAdapter, otherwise it throws ClassCastException.
        return (AbstractXYChartAdapter)getBaseChartAdapter();
    }
}
