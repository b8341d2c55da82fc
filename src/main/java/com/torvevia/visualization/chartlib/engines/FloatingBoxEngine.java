/*
 * Builds box-plot or waterfall charts. The FloatingBoxType chosen at construction is tested in
 * each factory method, so that the adapter, its data handler container, the prepare step and the
 * canvas-size helper all match. Any value other than BOXPLOT, null included, takes the waterfall
 * branch. Sizing leaves both axis counts unset. Only the unlimited best size omits the dataset
 * descriptor.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.BoxPlotDataHandlerContainer;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.WaterfallDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BoxPlotChartAdapter;
import com.torvevia.visualization.chartlib.adapters.WaterfallChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for Box Plot and Waterfall Charts in chart lib
 *  
 */
public class FloatingBoxEngine extends AbstractXYEngine
{
   enum FloatingBoxType
   {
      BOXPLOT, WATERFALL
   }

   /**
    * The BOXPLOT default is always overwritten by the constructor. Passing null there makes every
    * `== BOXPLOT` test fail, so the engine then behaves as a waterfall engine.
    */
   private FloatingBoxType floatingBoxType_ = FloatingBoxType.BOXPLOT;

   protected FloatingBoxEngine(GraphicInstance gi, boolean isOverviewRenderer, FloatingBoxType floatingBoxType)
   {
      super(gi, isOverviewRenderer);

      this.floatingBoxType_ = floatingBoxType;
   }

   @Override
   protected BaseChartAdapter createChart()
   {
      // Boxplot
      if (this.floatingBoxType_ == FloatingBoxType.BOXPLOT)
      {
         // Each call gets a fresh container from getDataHandlerContainer. initChart runs only
         // after the container is set, so the adapter initialises against that data.
         BoxPlotChartAdapter xyCA = new BoxPlotChartAdapter(this.getGraphicInstance(), true, isOverview());
         xyCA.setDataHandlerContainer(getDataHandlerContainer());
         xyCA.initChart();
         return xyCA;
      }
      else
      // Waterfall
      {
         WaterfallChartAdapter xyCA = new WaterfallChartAdapter(this.getGraphicInstance(), true, isOverview());
         xyCA.setDataHandlerContainer(getDataHandlerContainer());
         xyCA.initChart();
         return xyCA;
      }
   }


   /**
    * The casts require the current base adapter to be the one createChart built for the same type;
    * any other adapter class throws ClassCastException.
    */
   @Override
   protected void prepareChart()
   {
      if (this.floatingBoxType_ == FloatingBoxType.BOXPLOT)
      {
         ((BoxPlotChartAdapter)this.getBaseChartAdapter()).prepareChart();
      }
      else
      {
         ((WaterfallChartAdapter)this.getBaseChartAdapter()).prepareChart();
      }
   }

   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      if (this.floatingBoxType_ == FloatingBoxType.BOXPLOT)
      {
         return new BoxPlotDataHandlerContainer(this.getGraphicInstance());
      }

      else
      {
         return new WaterfallDataHandlerContainer(this.getGraphicInstance());
      }
   }
   
   @Override
   protected WindowSize getDataWindowBestSize()
   {
      // Without axis limits no dataset descriptor is passed, unlike the maximum size and the
      // limited best size.
      return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
   }
   
   @Override
   protected WindowSize getDataWindowMaximumSize()
   {
      return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
   }

   @Override
   protected WindowSize getDataWindowBestSize(int[] axesLimit)
   {
      return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
   }
   
   @Override
   protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
   {
      // Waterfall charts get their own canvas-size helper; box plots keep the one inherited from
      // the XY engine.
      return (floatingBoxType_ == FloatingBoxType.WATERFALL) ? new WaterfallChartBestCanvasSizeHelper(this) : super.getBestCanvasSizeHelper(); 
   }
}
