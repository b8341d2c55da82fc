/*
 * Wires a radar chart into the generic engine. createChart builds the RadarChartAdapter and gives
 * it a RadarDataHandlerContainer. prepareChart then reads that same container back from the
 * adapter and lays out data zones in one of two modes, picked by whether dimension labels sit on
 * the radar axes. The window-size methods put no limit on the best size and cap the maximum at
 * MAXIMUM_AXES_PER_RADAR.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.RadarChartAdapter;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.window.WindowSize;

/**
 * Radar graphics entry point: Chart Library generic methods.
 * 
 */
public class RadarEngine extends ChartLibEngine
{
    /** Maximum number of axes per radar chart. */
    final static int MAXIMUM_AXES_PER_RADAR = 180;

    /**
     * Radar constructor.
     * 
     * @param context
     *            Is UI interface.
     * @param isOverview
     *            Is true if used for overview.
     */
    protected RadarEngine(GraphicInstance context, boolean isOverview)
    {
        // Overview is passed on to the base class as given in isOverview.
        super(context, isOverview);
    }

    /** {@link ChartLibEngine#createChart} */
    @Override
    protected BaseChartAdapter createChart()
    {
        RadarChartAdapter rCA = new RadarChartAdapter(getContext(), true, 0, isOverview());
        rCA.setDataHandlerContainer(getDataHandlerContainer());
        // The radial axis takes its style from the first axes values feed's container, so at least
        // one RadarAxesValues feed must be set; otherwise getAxisMeasureHandler returns null.
        DataStyleManager radialAxisDSM = getContext().getStyleManager(
                getDataHandlerContainer().getAxisMeasureHandler()[0].getDataContainer());
        rCA.initialize(radialAxisDSM);
        return rCA;
    }

    /** {@link ChartLibEngine#prepareChart} */
    @Override
    protected void prepareChart()
    {
        // getDataHandlerContainer builds a new container on each call, so the one stored on the
        // adapter is used to keep its cached handlers and filter iterators.
        RadarChartAdapter radarCA = (RadarChartAdapter) getChart();
        RadarDataHandlerContainer rDHC = (RadarDataHandlerContainer) radarCA.getDataHandlerContainer();

        final boolean isDLHOnAxes = rDHC.isDLHOnAxes();

        radarCA.setShadowRenderMode();

        // Besides creating the "radar" regions, this also removes every dynamic region under
        // root/plotarea.
        IRegion[] regions = rDHC.initFeeds(new String[]{"radar"});
        radarCA.setIsDLHOnAxes(isDLHOnAxes);
        // In swap mode each region gets its own data zone, indexed by its position in the array,
        // and a grid is drawn. Otherwise a single data zone covers all measures.
        if(isDLHOnAxes)
        {
            for(int regionIdx = 0; regionIdx < regions.length; regionIdx++)
            {
                radarCA.setSwapDataZone(regions[regionIdx], regionIdx, isInvisibleRetrieved());
            }
            radarCA.setGrid();
        }
        else
        {
            radarCA.setDataZone(isInvisibleRetrieved());
        }
    }

    /** {@link com.torvevia.visualization.chartlib.ChartLibEngine#getDataHandlerContainer()} */
    @Override
    protected RadarDataHandlerContainer getDataHandlerContainer()
    {
        // Not cached: each call returns a fresh container that reads the current feeds.
        return new RadarDataHandlerContainer(getContext());
    }

    /** {@link com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowBestSize()} */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
    }

    /** {@link com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowMaximumSize()} */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // A throwaway container is enough here because only feed definitions are read.
        RadarDataHandlerContainer rdhc = new RadarDataHandlerContainer(getContext());
        if(rdhc.getAxisDimensionLabelsHandler() != null && !rdhc.getAxisDimensionLabelsHandler().getDataContainer().equals(
                DimensionLabels.MEASURENAMES_DIMENSION))
        {
            // With dimension labels on the axis handler, the 180 cap goes on that handler's
            // analysis axis; for example, analysis axis 1 gives {NO_WINDOW_SIZE, 180}.
            if(rdhc.getAxisDimensionLabelsHandler().getAnalysisAxisIndex() == 0)
            {
                return new WindowSize(new int[]{RadarEngine.MAXIMUM_AXES_PER_RADAR, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE,
                        null);
            }
            else
            {
                return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE, RadarEngine.MAXIMUM_AXES_PER_RADAR}, WindowSize.NO_WINDOW_SIZE,
                        null);
            }
        }
        else
        {
            // With no axis handler, or with measure names, neither analysis axis is capped, and
            // the limit moves to the third argument.
            return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, RadarEngine.MAXIMUM_AXES_PER_RADAR, null);
        }
    }

    /** {@link com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowBestSize(int[])} */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        // axesLimit is ignored, so the best size is unlimited, as in the overload without
        // arguments.
        return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
    }

}
