package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.HeatMapDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.HeatMapChartAdapter;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for Heat Map Chart in chart lib
 *  
 */
public class HeatMapEngine extends ChartLibEngine
{
   private static final ILogger LOG = LoggerManager.getLogger(HeatMapEngine.class);

   private static final int RECOMMENDED_PIXEL_SPACE_FOR_ZONE = 80;

   private static final int MINIMUM_PIXEL_SPACE_FOR_ZONE = 1;

   protected HeatMapEngine(GraphicInstance gi, boolean isOverviewRenderer)
   {
      super(gi, isOverviewRenderer);
   }

   @Override
   protected BaseChartAdapter createChart()
   {
      HeatMapChartAdapter hmCA = new HeatMapChartAdapter(this.getGraphicInstance(), true, this.isOverview());
      hmCA.setDataHandlerContainer(getDataHandlerContainer());
      return hmCA;
   }

   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      return new HeatMapDataHandlerContainer(this.getGraphicInstance());
   }
   
   /** Computes window minimum size from pixel space reserved for heat map zone.
    * @param smallestSize pixel space reserved for heat map zone (square and in pixel count)
    * @param bMaximumLimit true if heat map zones can never be resized under this smallest value
    * @param axesLimit array giving for each arrays number of bins under which heat map zones can we be resized, or null if no restriction
    * @return the window size
    */
   private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit)
   {
      WindowSize defaultSize = this.defaultMinimumSize();
      if (defaultSize.getCountByAxis()[0] == WindowSize.UNKNOWN_WINDOW_SIZE)
         return defaultSize;
      HeatMapDataHandlerContainer hDHC = new HeatMapDataHandlerContainer(this.getGraphicInstance());
      // The first multiplier feed gives the X labels axis; Y is the other of the two axes.
      int xLabelsAxisIndex = hDHC.getMultiplierFeedDimensionsHandler(0).getAnalysisAxisIndex();
      int yLabelsAxisIndex = xLabelsAxisIndex == 0 ? 1 : 0;

      // Gets degree of freedom (i.e. axes on which heat map grid can be cutted)
      FeedDimensionsHandler dlh1 = hDHC.getMultiplierFeedDimensionsHandler(1);

      IRegion rootSettings = this.getRootSettings();
      final int width = ((VisuInteger)rootSettings.getPropertyValue("Dimensions/size/pxwidth")).intValue();
      final int height = ((VisuInteger)rootSettings.getPropertyValue("Dimensions/size/pxheight")).intValue();

      // Zones that fit in the window, at least 1; e.g. width 500 with 80 px zones gives 6.
      int nXaxisCountbyWindowWidth = Math.max(1, width / smallestSize);
      int nYaxisCountbyWindowHeight = Math.max(1, height / smallestSize);

      // 1D or 0D case
      if (dlh1 == null)
      {
         // Once the window fits every bin on the axis, the count becomes -3 instead of a number.
         if (axesLimit != null && nXaxisCountbyWindowWidth >= axesLimit[0])
         {
            nXaxisCountbyWindowWidth = -3;
         }
         else
         {
            // To not mix up 1 counter, only keep even cases
            nXaxisCountbyWindowWidth = Math.max(1, (nXaxisCountbyWindowWidth / 2) * 2);
         }
         // With no second feed only one axis is cut, so height never limits the count.
         nYaxisCountbyWindowHeight = -3;
      }
      else
      // 2D, 3D... case
      {
         // With no limits array, both counts stay as computed from pixels.
         if (axesLimit != null)
         {
            if (nXaxisCountbyWindowWidth >= axesLimit[0])
            {
               nXaxisCountbyWindowWidth = -3;
            }
            if (nYaxisCountbyWindowHeight >= axesLimit[1])
            {
               nYaxisCountbyWindowHeight = -3;
            }
         }
      }

      // bMaximumLimit is not read; best and maximum sizes differ only in zone pixel size and
      // limits.
      return new WindowSize(new int[] { nXaxisCountbyWindowWidth, nYaxisCountbyWindowHeight }, WindowSize.NO_WINDOW_SIZE, this.getGraphicInstance().getDataDescriptor().getDatasetDescriptor());
   }
   
   @Override
   protected WindowSize getDataWindowBestSize()
   {
      if (LOG.isDebugEnabled())
         LOG.debug("getDataWindowBestSize() entering");
      
      int[] axesLimit = null;
      // Bin limits are only known when the data adapter exists and is filled; otherwise counts are
      // unlimited by data.
      boolean bGotRawData = (this.getGraphicInstance().getDataAdapter() != null && this.getGraphicInstance().getDataAdapter().isFilled());
      if (bGotRawData)
      {
         axesLimit = new int[2];
         HeatMapDataHandlerContainer hmdc = new HeatMapDataHandlerContainer(getGraphicInstance());
         final int mainAxisIndex = hmdc.getMultiplierFeedDimensionsHandler(0).getAnalysisAxisIndex();
         final int secondaryAxisIndex = hmdc.getMultiplierFeedDimensionsHandler(1)!=null ? hmdc.getMultiplierFeedDimensionsHandler(1).getAnalysisAxisIndex() : -1;
         FeedDimensionsHandler dlh0 = hmdc.getMultiplierFeedDimensionsHandler(0);
         // Limit for the main axis is its label count, taken from the first multiplier handler.
         axesLimit[mainAxisIndex] = dlh0.getLabels().length;
         if (secondaryAxisIndex==-1)
         {
            // If the main axis is index 1, this overwrites its limit with 0, and index 0 keeps its
            // default 0.
            axesLimit[1] = 0; // Set limit to 0, which is not reachable, so that size will always be unlimited for this axis
         }
         else
         {
            FeedDimensionsHandler dlh1 = hmdc.getMultiplierFeedDimensionsHandler(secondaryAxisIndex);
            axesLimit[secondaryAxisIndex] = dlh1.getLabels().length;
         }
      }
      return this.computeMinimumSize(HeatMapEngine.RECOMMENDED_PIXEL_SPACE_FOR_ZONE, false, axesLimit);
   }
   
   @Override
   protected WindowSize getDataWindowBestSize(int[] axesLimit)
   {
      if (LOG.isDebugEnabled())
         LOG.debug("getDataWindowBestSize(int[]) entering");
      
      return this.computeMinimumSize(HeatMapEngine.RECOMMENDED_PIXEL_SPACE_FOR_ZONE, false, axesLimit);
   }
   
   @Override
   protected WindowSize getDataWindowMaximumSize()
   {
      if (LOG.isDebugEnabled())
         LOG.debug("getDataWindowMaximumSize() entering");
      
      return this.computeMinimumSize(HeatMapEngine.MINIMUM_PIXEL_SPACE_FOR_ZONE, true, null);
   }
   
   
   
   @Override
   protected void prepareChart()
   {
   }
}
