/*
 * Plugs the tree map into the chart engine by creating a TreeMapChartAdapter and giving it a new
 * TreeMapDataHandlerContainer. Every data window size query returns the default minimum size, so
 * tree map layout never depends on the amount of data. Chart preparation is delegated to the
 * adapter, which requires that getChart returns the adapter built by createChart.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TreeMapChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * The Class TreeMapEngine.
 */
public class TreeMapEngine extends ChartLibEngine
{

   private static final ILogger LOG = LoggerManager.getLogger(TreeMapEngine.class);


   /**
    * Instantiates a new tree map engine.
    * 
    * @param context the graphic instance context
    */
   protected TreeMapEngine(GraphicInstance context, boolean isOverview)
   {
      super(context, isOverview);

      // The level check avoids the debug call when debug output is off.
      if (LOG.isDebugEnabled())
         LOG.debug("new TreeMapEngine()");
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.ChartLibEngine#createChart()
    */
   @Override
   protected BaseChartAdapter createChart()
   {
      TreeMapChartAdapter tmCA = new TreeMapChartAdapter(getContext(), true, isOverview());
      // Each call to getDataHandlerContainer builds a new container, so this adapter gets its own
      // instance and its own cached handlers.
      tmCA.setDataHandlerContainer(getDataHandlerContainer());
      return tmCA;
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.ChartLibEngine#getDataHandlerContainer()
    */
   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      // Returns a fresh, unshared container on every call rather than caching one.
      return new TreeMapDataHandlerContainer(getContext());
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowBestSize()
    */
   @Override
   protected WindowSize getDataWindowBestSize()
   {
      return defaultMinimumSize();
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowBestSize(int[])
    */
   @Override
   protected WindowSize getDataWindowBestSize(int[] axesLimit)
   {
      // The axis limits are ignored, because a tree map has no axes to size.
      return defaultMinimumSize();
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.ChartLibEngine#getDataWindowMaximumSize()
    */
   @Override
   protected WindowSize getDataWindowMaximumSize()
   {
      return defaultMinimumSize();
   }


   /**
    * Prepare the chart to match the window data size.
    */
   @Override
   protected void prepareChart()
   {
      ((TreeMapChartAdapter) getChart()).prepareChart();
   }

}
