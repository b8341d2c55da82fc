/*
 * Builds gauge charts. createChart returns a GaugeChartAdapter fed by a new
 * GaugeDataHandlerContainer, and prepareChart does nothing. Sizing leaves both axis counts unset;
 * only the maximum size carries the dataset descriptor.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.GaugeDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.GaugeChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for Gauge Chart in chart lib
 *  
 */
public class GaugeEngine extends ChartLibEngine
{

   protected GaugeEngine(GraphicInstance gi, boolean bOverview)
   {
      super(gi, bOverview);
   }

   @Override
   protected BaseChartAdapter createChart()
   {
      // The adapter always gets false as its last argument, whatever bOverview the engine was
      // built with. Unlike the funnel or floating-box engines, no initChart call follows.
      GaugeChartAdapter gaugeAdaptater = new GaugeChartAdapter(this.getGraphicInstance(), true, false);
      gaugeAdaptater.setDataHandlerContainer(getDataHandlerContainer());
      return gaugeAdaptater;
   }

   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      return new GaugeDataHandlerContainer(this.getGraphicInstance());
   }

   @Override
   protected WindowSize getDataWindowBestSize()
   {
      // No dataset descriptor is passed here or in the limited best size; only the maximum size
      // carries one.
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
      return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
   }

   /**
    * Nothing to prepare, because createChart already attached the data handler container.
    */
   @Override
   protected void prepareChart()
   {
   }
}
