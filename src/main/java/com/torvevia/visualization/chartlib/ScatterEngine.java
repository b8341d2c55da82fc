/*
 * Builds the scatter chart for a graphic instance: createChart pairs a ScatterChartAdapter with a
 * new ScatterDataHandlerContainer and initializes it, and prepareChart later passes the adapter
 * the invisible-retrieval flag. The data window methods bound how much of the dataset is
 * requested.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.ScatterChartAdapter;
import com.torvevia.visualization.window.WindowSize;

/**
 * {@link ChartLibEngine} implementation for scatter charts.<br>
 * 
 */
public class ScatterEngine extends AbstractXYEngine
{   
   private static final ILogger LOG = LoggerManager.getLogger(ScatterEngine.class.getName());
   /**
    * Cap on the first axis of the data window in getDataWindowMaximumSize.
    */
   public static final int MAX_SUPPORTED_SET_SIZE = 34000;

   /**
    * Default constructor.<br>
    *
    * @param context Engine's context.
    * @param isOverview specify whether the chart should be created to be used
    * in the visualizer overview feeder
    */
   protected ScatterEngine(GraphicInstance context, boolean isOverview)
   {
      super(context, isOverview);
      if (LOG.isDebugEnabled())
      {
         LOG.debug("new ScatterEngine()");
      }
   }
   /** {@inheritDoc} */
   @Override
   protected BaseChartAdapter createChart()
   {
      ScatterChartAdapter sCA = new ScatterChartAdapter(getContext(), true, isOverview());
      // The container is attached before initChart is called; getDataHandlerContainer builds a new
      // container on every call, so each chart gets its own.
      sCA.setDataHandlerContainer(getDataHandlerContainer());
      sCA.initChart();
      return sCA;      
   }   
	
	/** {@inheritDoc} */
	@Override
	protected void prepareChart() 
	{
      ((ScatterChartAdapter)getChart()).prepareChart(isInvisibleRetrieved());
   }

   /** {@inheritDoc} */
   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      return new ScatterDataHandlerContainer(getContext());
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
       // With cardinality above 1 the second axis is limited to one value, giving {34000, 1}; with
       // cardinality 1 it gives {34000, NO_WINDOW_SIZE}.
       boolean bGot2Axes = getContext().getDataDescriptor().getDatasetDescriptor().getCardinality() > 1;
       // Scatter got a maximum of 2 axis.
       return new WindowSize( new int[]{ MAX_SUPPORTED_SET_SIZE, bGot2Axes ? 1 : WindowSize.NO_WINDOW_SIZE} , WindowSize.NO_WINDOW_SIZE, getContext().getDataDescriptor().getDatasetDescriptor());
    }
    
    /**
     * Ignores limitSize and returns the same default minimum as the no-argument overload.
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] limitSize)
    {
       return defaultMinimumSize();
    }


}
