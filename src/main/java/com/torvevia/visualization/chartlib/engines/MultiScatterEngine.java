/*
 * Drives the multi-scatter chart: it builds a MultiScatterChartAdapter on a new
 * MultiScatterDataHandlerContainer, sets the adapter's zone and preferred size, and computes
 * window sizes through MultiChartsWindowingHelper, using the scatter set-size maximum as the
 * primary feed cap. Unlike the radar engine, the no-argument best size counts labels only for the
 * multiplier and legend feeds, and it accepts either handler being null.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.IMultiChartDataHandler;
import com.torvevia.visualization.chartlib.MultiScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiScatterChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.window.WindowSize;

/**
 * Main class for Multi Scatter graphic type.
 *
 */
public class MultiScatterEngine extends ChartLibEngine
{
  private static final int RECOMMENDED_PIXEL_SPACE_FOR_MULTI = 200;

  /**
   * Passed with the maximum flag, under which the helper keeps the full root width instead of
   * removing 220 pixels for a legend.
   */
  private static final int MINIMUM_PIXEL_SPACE_FOR_MULTI = 20;

  protected MultiScatterEngine(GraphicInstance context, boolean isOverview)
  {
    super(context, isOverview);
  }

  @Override
  protected BaseChartAdapter createChart()
  {
    MultiScatterChartAdapter mCA = new MultiScatterChartAdapter(getGraphicInstance(), true, isOverview());
    mCA.setDataHandlerContainer(getDataHandlerContainer());
    return mCA;
  }

  @Override
  protected DataHandlerContainer getDataHandlerContainer()
  {
    return new MultiScatterDataHandlerContainer(getGraphicInstance());
  }

  @Override
  protected WindowSize getDataWindowBestSize()
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowBestSize() entering");
    }

    // Stays null when the data adapter is absent or unfilled; the helper then skips the chart
    // count and the no-windowing check.
    int[] axesLimit = null;
    boolean bGotRawData = getGraphicInstance().getDataAdapter() != null && getGraphicInstance().getDataAdapter().isFilled();
    if (bGotRawData)
    {
      axesLimit = new int[2];
      IMultiChartDataHandler mrDHC = new MultiScatterDataHandlerContainer(getGraphicInstance());

      FeedDimensionsHandler multiplierDHC = mrDHC.getMultiplierFeedDimensionsHandler();
      // A null handler maps to -1, the same value the checks below use for a feed on no axis, so
      // axesLimit keeps 0 there.
      int multiplierFeedAxisIndex = multiplierDHC == null ? -1 : multiplierDHC.getAnalysisAxisIndex();
      FeedDimensionsHandler legendFDH = mrDHC.getLegendFeedDimensionsHandler();
      int colorFeedAxisIndex = legendFDH == null ? -1 : legendFDH.getAnalysisAxisIndex();

      if (multiplierFeedAxisIndex != -1)
      {
        // The multiplier feed's label count becomes its axis limit, which the helper passes to
        // getChartCount to get the number of inner charts.
        axesLimit[multiplierFeedAxisIndex] = mrDHC.getMultiplierFeedDimensionsHandler().getLabels().length;
      }

      if (colorFeedAxisIndex != -1)
      {
        // Written after the multiplier entry, so if both feeds report the same axis index, the
        // legend label count is kept.
        axesLimit[colorFeedAxisIndex] = mrDHC.getLegendFeedDimensionsHandler().getLabels().length;
      }
    }
    return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);
  }

  @Override
  protected WindowSize getDataWindowBestSize(int[] axesLimit)
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowMaximumSize() entering");
    }
    // The best size reserves 200 pixels per inner chart, with no maximum limit, and applies the
    // given axis caps.
    return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_MULTI, false, axesLimit);
  }

  @Override
  protected WindowSize getDataWindowMaximumSize()
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowMaximumSize() entering");
    }
    return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_MULTI, true, null);
  }

  @Override
  protected void prepareChart()
  {
    MultiScatterChartAdapter chart = (MultiScatterChartAdapter) getBaseChartAdapter();
    chart.setChartZone();
    chart.checkPreferredChartSize();
  }

  private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit)
  {
    checkDescriptorExistsForWindowing();
    // The set-size cap reaches the result only on the maximum path, where the helper writes it on
    // the primary feed axis.
    MultiChartsWindowingHelper helper = new MultiChartsWindowingHelper(getGraphicInstance(), new MultiScatterDataHandlerContainer(getGraphicInstance()),
        ScatterEngine.MAX_SUPPORTED_SET_SIZE);
    return helper.computeMinimumSize(smallestSize, bMaximumLimit, axesLimit);
  }

  @Override
  protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
  {
    return new MultiChartBestCanvasSizeHelper(this);
  }

  private static final ILogger LOG = LoggerManager.getLogger(MultiScatterEngine.class);
}
