/*
 * Computes the best plot area size for a waterfall chart from the number of category labels. The
 * length along the category axis grows by 40 pixels per label plus a 5% margin, then adds tick
 * space and is held to at least 100 pixels. The orientation setting decides whether that length
 * becomes the width or the height, and the other side is taken from the viewport.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.graphic.VisuBool;

class WaterfallChartBestCanvasSizeHelper extends SingleChartBestCanvasSizeHelper
{
   private static final int RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS = 40;

   private static final double GRAPH_AREA_MARGIN = 0.05;

   private static final int RECOMMENDED_PIXEL_SPACE_LABELS = 40;

   private static final int RECOMMENDED_PIXEL_SPACE_MINIMUM = 100;

   private FloatingBoxEngine engine_;


   WaterfallChartBestCanvasSizeHelper(FloatingBoxEngine engine)
   {
      super(engine.getContext());
      engine_ = engine;
   }


   protected AbstractBestCanvasSizeHelper.SizeParams calculateBestCanvasParamsWithoutLegend(AbstractBestCanvasSizeHelper.SizeParams viewport)
   {
      // The cast requires that the engine's container is a WaterfallDataHandlerContainer.
      String[] labels = ((WaterfallDataHandlerContainer) engine_.getDataHandlerContainer()).getPrimaryFeedDimensionsHandler().getLabels();
      // A null label array counts as one label, so an empty chart still gets space for one bar.
      int labelCount = labels == null ? 1 : labels.length;

      // Example: 10 labels give 1.05 × 400 = 420 pixels, plus 40 gives 460, which is above the 100
      // minimum. A null label array gives 42 + 40 = 82, which is raised to 100.
      double plotArea = (1 + GRAPH_AREA_MARGIN) * (labelCount * RECOMMENDED_PIXEL_SPACE_LABELS);
      plotArea = Math.max(plotArea + RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS, RECOMMENDED_PIXEL_SPACE_MINIMUM);

      boolean isHorizontal = ((VisuBool) getRootSettings().getPropertyValue("General/horizontalOrientation")).booleanValue();

      double plotAreaWidth = 0;
      double plotAreaHeight = 0;

      // In vertical orientation the categories run across, so the computed length is the width and
      // the viewport height is kept.
      if (!isHorizontal)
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
}
