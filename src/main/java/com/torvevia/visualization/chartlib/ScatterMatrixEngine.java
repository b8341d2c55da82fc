/*
 * Builds the scatter matrix chart: createChart pairs a ScatterMatrixChartAdapter with a new
 * ScatterMatrixDataHandlerContainer, prepareChart sets the adapter's chart zone and then checks
 * its preferred size, and canvas sizing goes through a multi-chart helper. Unlike the plain
 * scatter engine, createChart makes no initChart call. The window size methods match the scatter
 * engine: the best size is the default minimum, and the maximum caps the first axis at 34000.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.ScatterMatrixChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

/**
 * {@link ChartLibEngine} implementation for Scatter Matrix charts.<br>
 * 
 */
public class ScatterMatrixEngine extends ChartLibEngine
{
   private static final ILogger LOG = LoggerManager.getLogger(ScatterMatrixEngine.class.getName());
   public static final int MAX_SUPPORTED_SET_SIZE = 34000;

   /**
    * Default constructor.<br>
    * 
    * @param context
    *           Engine's context.
    * @param isOverview
    *           specify whether the chart should be created to be used in the
    *           visualizer overview feeder
    */
   protected ScatterMatrixEngine(GraphicInstance context, boolean isOverview)
   {
      super(context, isOverview);
      if (LOG.isDebugEnabled())
      {
         LOG.debug("new ScatterMatrixEngine()");
      }
   }

   /** {@inheritDoc} */
   @Override
   protected BaseChartAdapter createChart()
   {
      ScatterMatrixChartAdapter sMCA = new ScatterMatrixChartAdapter(getContext(), true, isOverview());
      // A new container is built on each call, so this adapter holds its own; its chart count is
      // one chart per ordered pair of primary measures, n*n for n measures.
      sMCA.setDataHandlerContainer(getDataHandlerContainer());
      return sMCA;
   }

   /** {@inheritDoc} */
   @Override
   protected void prepareChart() 
   {
     ((ScatterMatrixChartAdapter)getChart()).setChartZone();
     ((ScatterMatrixChartAdapter)getChart()).checkPreferredChartSize();
   }

   /** {@inheritDoc} */
   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      return new ScatterMatrixDataHandlerContainer(getContext());
   }
    
   /** {@inheritDoc} */
   @Override
   protected WindowSize getDataWindowBestSize()
   {
      return defaultMinimumSize();
   }

   /** {@inheritDoc} */
   @Override
   protected WindowSize getDataWindowMaximumSize()
   {
      boolean bGot2Axes = getContext().getDataDescriptor().getDatasetDescriptor().getCardinality() > 1;
      // A second axis (cardinality above 1) is limited to a single value, e.g. {34000, 1}; with
      // one axis the second entry is NO_WINDOW_SIZE.
      return new WindowSize(new int[]
      { MAX_SUPPORTED_SET_SIZE, bGot2Axes ? 1 : WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE, getContext()
            .getDataDescriptor().getDatasetDescriptor());
   }

   /**
    * limitSize is not used; the result equals that of the no-argument overload.
    */
   @Override
   protected WindowSize getDataWindowBestSize(int[] limitSize)
   {
      return defaultMinimumSize();
   }
   
   /**
    * Canvas sizing is delegated to MultiChartBestCanvasSizeHelper, built with this engine, since
    * the matrix lays out several charts.
    */
   @Override
   protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
   {
      return new MultiChartBestCanvasSizeHelper(this);
   }
}
