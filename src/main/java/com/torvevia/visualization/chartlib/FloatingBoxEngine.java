/*
 * Chart engine that serves both box-plot and waterfall charts, choosing the adapter, data handler
 * container and canvas-size helper from the FloatingBoxType fixed at construction. createChart
 * builds the adapter, attaches a newly created container and initialises it. prepareChart then
 * casts getChart() to the same adapter class, so the two calls agree only because the type never
 * changes after construction.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BoxPlotChartAdapter;
import com.torvevia.visualization.chartlib.adapters.WaterfallChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

public class FloatingBoxEngine extends AbstractXYEngine {
    
    enum FloatingBoxType {
        BOXPLOT, 
        WATERFALL
    }

    /**
     * Replaced by the constructor argument. A null argument sends every branch to the waterfall
     * side, because each branch tests only for BOXPLOT.
     */
    private FloatingBoxType floatingBoxType_ = FloatingBoxType.BOXPLOT;
    
    protected FloatingBoxEngine(GraphicInstance context, boolean isOverview, FloatingBoxType floatingBoxType)
    {
        super(context, isOverview);
        floatingBoxType_ = floatingBoxType;
    }

    @Override
    protected BaseChartAdapter createChart()
    {
        if (floatingBoxType_ == FloatingBoxType.BOXPLOT) {
            BoxPlotChartAdapter xyCA = new BoxPlotChartAdapter(getContext(),true,isOverview());
            // The container must be attached before initChart runs on the adapter.
            xyCA.setDataHandlerContainer(getDataHandlerContainer());
            xyCA.initChart();
            return xyCA;
        }
        else
        {
            WaterfallChartAdapter xyCA = new WaterfallChartAdapter(getContext(), true, isOverview());
            xyCA.setDataHandlerContainer(getDataHandlerContainer());
            xyCA.initChart();
            return (xyCA);
        }   
    }

    @Override
    protected void prepareChart()
    {
        if (floatingBoxType_ == FloatingBoxType.BOXPLOT) {
            ((BoxPlotChartAdapter) getChart()).prepareChart();
        }
        else {
            ((WaterfallChartAdapter) getChart()).prepareChart();
        }
    }

    @Override
    protected DataHandlerContainer getDataHandlerContainer()
    {   
        // Each call creates a new container, so every adapter built by createChart gets its own
        // instance.
        if (floatingBoxType_ == FloatingBoxType.BOXPLOT) {
            return new BoxPlotDataHandlerContainer(getContext());
        }
        else {
            return new WaterfallDataHandlerContainer(getContext());
        }
    }
    
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        // No window limit on either axis or on the third size. Unlike the other two size methods,
        // no dataset descriptor is passed.
        return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE,WindowSize.NO_WINDOW_SIZE},
               WindowSize.NO_WINDOW_SIZE,null);
    }

    @Override
    protected WindowSize getDataWindowMaximumSize() {
        return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE,WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE,
                              getContext().getDataDescriptor().getDatasetDescriptor());
    }
    
    
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        // Maximum size of window
        return new WindowSize(new int[]{WindowSize.NO_WINDOW_SIZE,WindowSize.NO_WINDOW_SIZE},
                                   WindowSize.NO_WINDOW_SIZE,getContext().getDataDescriptor().getDatasetDescriptor());
    }
    
    @Override
    protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
    {
        // Only waterfall charts use a dedicated canvas-size helper; box plots keep the inherited
        // one.
        if (floatingBoxType_ == FloatingBoxType.WATERFALL) {
            return new WaterfallChartBestCanvasSizeHelper(this);
        }
        return super.getBestCanvasSizeHelper();
    }
}
