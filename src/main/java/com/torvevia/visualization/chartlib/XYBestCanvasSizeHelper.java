package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Strings;
import com.torvevia.visualization.legend.ILegendItemFactory;

/**
 * The Class XYBestCanvasSizeHelper. This class calculates the best size of the viewport so that the
 * charts with axis look its best. This is call BCR.
 */
public class XYBestCanvasSizeHelper extends SingleChartBestCanvasSizeHelper
{
   // The recommended space in pixels between 2 major ticks
   private static final int RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS = 40;

   // The recommended space in pixels for a minimum cluster
   private static final int RECOMMENDED_PIXEL_SPACE_MIN_CLUSTER = 10;

   // The recommended space in pixels between 2 bars
   private static final int RECOMMENNED_PIXEL_SPACE_BAR = 10;

   // The recommended labels space
   private static final int RECOMMENDED_PIXEL_SPACE_LABELS = 40;

   // The minimum pixel space (pixels)
   private static final int RECOMMENDED_PIXEL_SPACE_MINIMUM = 100;

   // The margin between the labels and the end of the canvas
   private static final double GRAPH_AREA_MARGIN = 0.05;

   // The data handler container.
   private final XYDataHandlerContainer xyDHC_;

   // The legend item factory to create serie names for the chart
   private final ILegendItemFactory legendItemFactory_;

   // Is it multi.
   private final boolean isMulti_;


   /**
    * Instantiates a new XY best canvas size helper.
    * 
    * @param engine XYEngine reference
    */
   XYBestCanvasSizeHelper(XYEngine engine)
   {
      // This constructor is for a single chart (isMulti false), using the engine's own container
      // and default legend item factory.
      this(engine.getContext(), (XYDataHandlerContainer) engine.getDataHandlerContainer(),
               engine.getDefaultLegendItemFactory(), false);
   }


   /**
    * Instantiates a new XY best canvas size helper.
    * 
    * @param gi graphic instance
    * @param xyDHC XY data handler container
    * @param legendItemFactory legend item factory to create serie names
    * @param isMulti is it multi?
    */
   XYBestCanvasSizeHelper(GraphicInstance gi, XYDataHandlerContainer xyDHC,
                          ILegendItemFactory legendItemFactory, boolean isMulti)
   {
      super(gi);
      this.legendItemFactory_ = legendItemFactory;
      this.xyDHC_ = xyDHC;
      this.isMulti_ = isMulti;
   }


   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.chartlib.SingleChartBestCanvasSizeHelper#
    * calculateBestCanvasParamsWithoutLegend
    * (com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper.SizeParam)
    */
   @Override
   protected AbstractBestCanvasSizeHelper.SizeParams calculateBestCanvasParamsWithoutLegend(AbstractBestCanvasSizeHelper.SizeParams viewport)
   {
      // Axis limits are computed first because both fill methods index into them by axis.
      final int[] axisLimits = getAxesLimits();
      FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();
      CalculationParams calculationParams = new CalculationParams();
      calculationParams.isHorizontal_ = ((VisuBool) getRootSettings().getPropertyValue("General/horizontalOrientation")).booleanValue();
      // Caps the plot length at Integer.MAX_VALUE pixels so huge label counts cannot overflow the
      // pixel range.
      calculationParams.maxLength_ = Integer.MAX_VALUE;

      // A single measure-name dimension on the labels axis needs its own way of choosing the
      // cluster axis.
      if (xDL.isSingleMND())
      {
         fillCalculationParamsForMND(calculationParams, axisLimits);
      }
      else
      {
         fillCalculationParamsForStandard(calculationParams, axisLimits);
      }
      return getBestChartAreaSize(calculationParams, viewport);
   }


   /**
    * Fill in the calculation params for a Standard Registration. This means that the X-Axis is
    * linked to Dimension and the Y-Axis is linked to Measures
    * 
    * @param calculationParams calculation parameters
    * @param axisLimits axes limits
    */
   private void fillCalculationParamsForStandard(CalculationParams calculationParams,
                                                 int[] axisLimits)
   {
      FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();
      boolean bGotRawData = axisLimits != null;
      int labelsAxisIndex = xDL.getAnalysisAxisIndex();
      // The cluster axis is always the axis the labels are not on.
      int clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
      if (!bGotRawData)
         axisLimits[clusterAxisIndex] = 1;

      // number of horizontal scrollbars.
      calculationParams.nTotalClusterTickSize_ = getClusterSize(xyDHC_.getRegions(),
                                                                axisLimits[clusterAxisIndex]);
      // number of vertical scrollbars.
      calculationParams.nTotalTicks_ = axisLimits[labelsAxisIndex];
   }


   /**
    * Fill in the calculation params for a MND Registration. It might mean that the X-Axis i linked
    * to either a Dimension or a Measure and the value on it.
    * 
    * @param calculationParams calculation parameters
    * @param axisLimits axes limits
    */
   private void fillCalculationParamsForMND(CalculationParams calculationParams, int[] axisLimits)
   {
      FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();
      FeedDimensionsHandler lDL = xyDHC_.getLegendFeedDimensionsHandler();
      boolean bGot2Axes = lDL != null;

      // by default we presume:
      // X: categories of a dimension plus as much as data values the dimension has
      // Y: sum of measures (or one single measure if the MND IS in the categories).
      int labelsAxisIndex = xDL.getAnalysisAxisIndex();
      // A labels axis index of -1 means no dimension is on the labels axis.
      int clusterAxisIndex = -1;

      // if there is a dimension on the X-Axis
      if (labelsAxisIndex != -1)
      {
         // detect it
         clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
      }
      else
      {
         // there is presumably the MND on one axis and the Measures on the other
         // detect it
         clusterAxisIndex = bGot2Axes ? lDL.getAnalysisAxisIndex() : 1;
      }

      // number of horizontal scrollbars.
      calculationParams.nTotalClusterTickSize_ = getClusterSize(xyDHC_.getRegions(),
                                                                axisLimits[clusterAxisIndex]);
      // number of vertical scrollbars. Use the numbers of measures or number of the values of the
      // dimension
      calculationParams.nTotalTicks_ = axisLimits[clusterAxisIndex == 0 ? 1 : 0];
   }


   /**
    * Gets the best chart area size.
    * 
    * @param calculationParams the calculation parameters
    * @param viewport the viewport
    * @return the best chart area size
    */
   private AbstractBestCanvasSizeHelper.SizeParams getBestChartAreaSize(CalculationParams calculationParams,
                                                                        AbstractBestCanvasSizeHelper.SizeParams viewport)
   {
      // The cluster width.
      double clusterWidth = Math.max(calculationParams.nTotalClusterTickSize_
                                           * RECOMMENDED_PIXEL_SPACE_MIN_CLUSTER,
                                     RECOMMENNED_PIXEL_SPACE_BAR);

      // The length available in the canvas to draw the clusters with
      // clusterWidth pixels.
      double plotArea = calculationParams.nTotalTicks_
               * Math.max(clusterWidth, RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS)
               * (1 + GRAPH_AREA_MARGIN);

      // Get the minimum value to avoid distortion when close to 2G value.
      plotArea = Math.min(plotArea, calculationParams.maxLength_);

      // Take into account labels height
      plotArea = Math.max(plotArea + RECOMMENDED_PIXEL_SPACE_LABELS, RECOMMENDED_PIXEL_SPACE_MINIMUM);

      // Plot area width and height
      double plotAreaWidth = 0;
      double plotAreaHeight = 0;

      // In vertical orientation the computed length is the width. In horizontal orientation it is
      // the height.
      if (!calculationParams.isHorizontal_)
      {
         plotAreaWidth = plotArea;
         plotAreaHeight = viewport.getHeight();
      }
      else
      {
         plotAreaWidth = viewport.getWidth();
         plotAreaHeight = plotArea;
      }
      return new AbstractBestCanvasSizeHelper.SizeParams(plotAreaWidth, plotAreaHeight);
   }


   /**
    * Gets the axes limits (in number of tick marks/labels).
    * 
    * 2 values : index 0 for the x axis and index 1 for the Y axis.
    * 
    * @return the axes limits
    */
   private int[] getAxesLimits()
   {
      GraphicInstance gi = getContext();
      // Regions are initialised from the root region here, and the same array is used for all
      // measure counts below.
      IRegion[] r = XYChartAdapter.initFeeds(gi.getGraphic().getRegion("root"), xyDHC_, gi,
                                             null);

      // Store the axes limits (in number of tick marks/labels)
      // 2 values : index 0 for the x axis and index 1 for the Y axis.
      int[] axesLimit = new int[2];

      FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();

      if (xDL.isSingleMND())
      {
         FeedDimensionsHandler colorFDH = xyDHC_.getLegendFeedDimensionsHandler();

         // Legend dimension present: the cluster axis takes the dataset count, and the labels axis
         // takes the number of measure handlers.
         if (colorFDH != null)
         { // in a case like: SELECT fact-contry, fact-contry-2, number_of_month, sales
            int clusterAxisIndex = colorFDH.getAnalysisAxisIndex(); // yaxis
            int labelsAxisIndex = clusterAxisIndex == 0 ? 1 : 0; // xaxis
            // dataset axis limit (number of dataset tick marks) [nbre of serie]
            axesLimit[clusterAxisIndex] = xyDHC_.getFeedMeasuresHandlerForRegion(r[0].getId(),
                                                                                 legendItemFactory_).getDataSetCount();
            // label axis limit (number of labels tick marks) [nbre of dimension * nbre of measure]
            axesLimit[labelsAxisIndex] = xyDHC_.getAllFeedMeasuresHandlers(r, legendItemFactory_).length;
         }
         else
         {
            int labelsAxisIndex = xDL.getAnalysisAxisIndex(); // case with only one dimension
                                                              // category

            if (labelsAxisIndex != -1)
            {
               int clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;

               // The labels axis limit is labels times measures. Example: 4 labels and 3 measures
               // give 12.
               int measureCount = xyDHC_.getAllFeedMeasuresHandlers(r, legendItemFactory_).length;

               int labelCount = getLabelCount(xDL);

               // labels axis limit (number of labels tick marks)
               axesLimit[labelsAxisIndex] = labelCount * measureCount;

               // there is only one dataset when there is only one dimension category
               axesLimit[clusterAxisIndex] = 1;
            }
            else
            { // the classic registration for XY: brush [measurevalues]*
               // measuresvalues[measuresdimension+]

               FeedMeasuresHandler[] feedMeasuresHandler = xyDHC_.getAllFeedMeasuresHandlers(r,
                                                                                             legendItemFactory_);

               axesLimit[0] = feedMeasuresHandler.length;

               // A multi chart counts one value per handler. Otherwise the number of values in the
               // first handler's first data row is used.
               if (isMulti_)
                  axesLimit[1] = 1;
               else
                  axesLimit[1] = feedMeasuresHandler[0].getData(0).length;
            }
         }
      }
      else
      { // Standard brush [measurevalues]*
         // measuresvalues[dimension+]
         int labelsAxisIndex = xDL.getAnalysisAxisIndex();
         int clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
         axesLimit[labelsAxisIndex] = getLabelCount(xDL);
         axesLimit[clusterAxisIndex] = xyDHC_.getFeedMeasuresHandlerForRegion(r[0].getId(),
                                                                              legendItemFactory_).getDataSetCount();
      }
      return axesLimit;
   }


   /**
    * Null labels count as one label, matching the waterfall helper.
    */
   private static int getLabelCount(FeedDimensionsHandler fDH)
   {
      String[] labels = fDH.getLabels();
      if (labels == null)
      {
         return 1;
      }
      return labels.length;
   }

   // An internal representation of calculation parameters
   private final static class CalculationParams
   {
      // The number of ticks that represents a cluster on axis
      private int nTotalClusterTickSize_;

      // The total number of ticks (usually the number of labels to display).
      private int nTotalTicks_;

      // what's the maximum length. I.E Due the 2GB Pixel limitation.
      private double maxLength_;

      // Is it horizontal or vertical?
      private boolean isHorizontal_;
   }


   /**
    * Gets the cluster size.
    * 
    * @param regions the regions
    * @param clusterAxisLimit the cluster axis limit
    * @return the cluster size
    */
   private int getClusterSize(IRegion[] regions, int clusterAxisLimit)
   {
      int clusterCount = 0;
      int lineRegionsCount = 0;
      int surfaceRegionsCount = 0;
      int regionCount = xyDHC_.getPrimaryValuesFeeds().length;
      int j = 0;
      boolean mndInAxisLabel = xyDHC_.getPrimaryFeedDimensionsHandler().isMeasureNameDimension();

      // Checks at most two value axes, "root/yaxis" and "root/yaxis2". The index j carries over
      // from the first pass into the second.
      for (int i = 0; i < 2; i++)
      {
         IRegion root = getContext().getGraphic().getRegion(i == 0 ? "root/yaxis" : "root/yaxis2");
         VisuState stackedState = (VisuState) root.getPropertyValue("stackedState");
         String stackedStateId = stackedState == null ? null : stackedState.getId();
         // Global stacking collapses every bar measure into one per cluster. Normal stacking
         // collapses the cluster axis to one.
         boolean isGloballyStacked = "globallyStacked".equals(stackedStateId);
         boolean isStacked = isGloballyStacked
                  || "normalStacked".equals(stackedStateId);

         int barRegionsCount = 0; // number of bars regions to take into account (1 at least)

         // In the first pass only the primary values regions are scanned. The second pass
         // continues up to regions.length.
         for (; j < regionCount; ++j)
         {
            IRegion region = regions[j];
            String strRegionType = region.getPropertyValue("regionType").toString();

            if ("bars".equals(strRegionType))
            {
               ++barRegionsCount;
            }
            else if ("lines".equals(strRegionType))
            {
               ++lineRegionsCount;
            }
            else if ("surfaces".equals(strRegionType))
            {
               ++surfaceRegionsCount;
            }
            else
            {
               // Any regionType other than bars, lines or surfaces is rejected with an exception.
               throw new VisualizationInternalException(Strings.concatenate(new String[] {
                        "Found some new value ", strRegionType, " for setting regionType" }));
            }
         }
         if (barRegionsCount > 0)
         {
            // Example: 2 unstacked bar regions with a cluster limit of 3 give 2 * 3 = 6 cluster
            // ticks.
            final int clusterAxisCount = isStacked ? 1 : clusterAxisLimit;
            final int measuresCountInCluster = isGloballyStacked || mndInAxisLabel ? 1
                     : barRegionsCount;
            clusterCount += measuresCountInCluster * clusterAxisCount;
         }

         // Go on next axis only if last region was on current axis.
         if (j == regions.length)
         {
            break;
         }
         regionCount = regions.length;

      }
      // A chart with only lines or surfaces still counts one cluster, so the cluster width is
      // never zero for real series.
      if ((lineRegionsCount > 0 || surfaceRegionsCount > 0) && clusterCount == 0)
      {
         clusterCount = 1;
      }

      return clusterCount;
   }

}
