/*
 * Renders hierarchy charts straight to XML. process builds a HierarchyChartAdapter with its own
 * data handler container, creates the chart, and wraps the adapter in an XMLRenderer. The
 * inherited createChart path returns null, no legend is produced, and all sizing uses the default
 * minimum size.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.HierarchyDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.HierarchyChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.XMLRenderer;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for Hierarchy Chart in chart lib
 *  
 */
public class HierarchyEngine extends ChartLibEngine
{

   protected HierarchyEngine(GraphicInstance gi, boolean isOverviewRenderer)
   {
      super(gi, isOverviewRenderer);
   }

   @Override
   protected BaseChartAdapter createChart()
   {
      // The adapter is built in process, not through this factory.
      return null;
   }

   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      return new HierarchyDataHandlerContainer(this.getGraphicInstance());
   }
   
   @Override
   protected WindowSize getDataWindowBestSize()
   {
      return this.defaultMinimumSize();
   }
   
   @Override
   protected WindowSize getDataWindowBestSize(int[] axesLimit)
   {
      return this.defaultMinimumSize();
   }
   
   @Override
   protected WindowSize getDataWindowMaximumSize()
   {
      return this.defaultMinimumSize();
   }

   @Override
   protected void prepareChart()
   {
   }
   
   @Override
   public RenderEngine process(int outputType, boolean retrieveMap, boolean retrieveFeedingZones, boolean retrieveInvisible)
   {
      // A new adapter and container are made on each process call. The four arguments are ignored,
      // so the output is always XML.
      HierarchyChartAdapter hCA = new HierarchyChartAdapter(this.getGraphicInstance());
      hCA.setDataHandlerContainer(getDataHandlerContainer());
      // createChart must run before the adapter is wrapped, so the renderer sees a built chart.
      hCA.createChart();

      RenderEngine re = new XMLRenderer(hCA);
      return re;
   }

   @Override
   public Legend getLegend()
   {
      // Hierarchy output carries no legend.
      return null;
   }
}
