/*
 * Builds funnel charts. createChart makes a FunnelChartAdapter fed by a new
 * FunnelDataHandlerContainer and initialises it only when it is not a multi-chart. prepareChart
 * then initialises the container's feeds and sets the data zone, and it relies on createChart's
 * adapter and container types. The maximum window size caps the first axis entry at
 * MAXIMUM_SECTOR; the other sizes leave both entries unset.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.FunnelDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.FunnelChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for Funnel Chart in chart lib
 *  
 */
public class FunnelEngine extends ChartLibEngine
{
   /**
    * Used only as the first axis entry of the maximum window size.
    */
   static final int MAXIMUM_SECTOR = 180;

   protected FunnelEngine(GraphicInstance gi, boolean isOverviewRenderer)
   {
      super(gi, isOverviewRenderer);
   }

   @Override
   protected BaseChartAdapter createChart()
   {
      FunnelChartAdapter funnelChartAdapter = new FunnelChartAdapter(this.getGraphicInstance(), true, 0, 0);
      funnelChartAdapter.setDataHandlerContainer(getDataHandlerContainer());
      // Multi-chart adapters skip initChart here.
      if (!funnelChartAdapter.isBaseChartMulti())
      {
         funnelChartAdapter.initChart(true);
      }
      return funnelChartAdapter;
   }
   
   /**
    * The container's feeds are set up with the single "root/plotarea/group" path before the data
    * zone is set. The invisible-data flag is forwarded so hidden items can be included. Both casts
    * assume createChart's adapter and container types.
    */
   @Override
   protected void prepareChart()
   {
      ((FunnelDataHandlerContainer)this.getBaseChartAdapter().getDataHandlerContainer()).initFeeds(new String[] { "root/plotarea/group" }, null, this.getGraphicInstance(), this.getBaseChartAdapter());
      ((FunnelChartAdapter)this.getBaseChartAdapter()).setDataZone(null, this.isInvisibleRetrieved());
   }

   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      return new FunnelDataHandlerContainer(this.getGraphicInstance());
   }
   
   @Override
   protected WindowSize getDataWindowBestSize()
   {
      return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
   }
   
   @Override
   protected WindowSize getDataWindowMaximumSize()
   {
      // Only the maximum size limits the first axis, to 180; the second stays unset.
      return new WindowSize(new int[] {MAXIMUM_SECTOR, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
   }

   @Override
   protected WindowSize getDataWindowBestSize(int[] axesLimit)
   {
      return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
   }
}
