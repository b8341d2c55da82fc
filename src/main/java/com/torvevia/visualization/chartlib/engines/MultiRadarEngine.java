/*
 * Drives the multi-radar chart: it builds a MultiRadarChartAdapter on a new
 * MultiRadarDataHandlerContainer, sets the adapter's zone and preferred size, and computes window
 * sizes through MultiChartsWindowingHelper, with the per-radar axis cap as the primary feed limit.
 * When data is filled, the best size with no argument counts the labels of the multiplier, primary
 * and legend feeds on their analysis axes. The maximum size uses 20 pixels per radar, no axis
 * limits and the cap.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.IMultiChartDataHandler;
import com.torvevia.visualization.chartlib.MultiRadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for the multi radar chart: creates the chart adapter and computes the data window sizes.
 * 
 * 
 */
public class MultiRadarEngine extends ChartLibEngine
{
  /**
   * Size per radar passed as smallestSize for both best-size requests; the helper hands it, with
   * the root region's pixel width and height, to getMaxPies to get the number of charts per
   * window.
   */
  private static final int RECOMMENDED_PIXEL_SPACE_FOR_RADAR = 200;

  private static final int MINIMUM_PIXEL_SPACE_FOR_RADAR = 20;

  /**
   * Constructor.
   * 
   * @param graphicInstance the {@link GraphicInstance} related to this engine
   * @param isOverview true if the engine deals with an overview chart
   */
  protected MultiRadarEngine(GraphicInstance graphicInstance, boolean isOverview)
  {
    super(graphicInstance, isOverview);
  }

  @Override
  protected BaseChartAdapter createChart()
  {
    MultiRadarChartAdapter mrca = new MultiRadarChartAdapter(getGraphicInstance(), true, isOverview());
    mrca.setDataHandlerContainer(getDataHandlerContainer());
    return mrca;
  }

  @Override
  protected void prepareChart()
  {
    MultiRadarChartAdapter chart = (MultiRadarChartAdapter) getBaseChartAdapter();
    chart.setChartZone();
    chart.checkPreferredChartSize();
  }

  @Override
  protected DataHandlerContainer getDataHandlerContainer()
  {
    return new MultiRadarDataHandlerContainer(getGraphicInstance());
  }

  // Window sizing

  private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit)
  {
    checkDescriptorExistsForWindowing();
    // The cap passed here only reaches the result when bMaximumLimit is true, in which case the
    // helper writes it on the primary feed axis; otherwise that axis gets -3.
    MultiChartsWindowingHelper helper = new MultiChartsWindowingHelper(getGraphicInstance(), new MultiRadarDataHandlerContainer(getGraphicInstance()),
        RadarEngine.MAXIMUM_AXES_PER_RADAR);
    return helper.computeMinimumSize(smallestSize, bMaximumLimit, axesLimit);
  }

  @Override
  protected WindowSize getDataWindowBestSize()
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowBestSize() entering");
    }

    int[] axesLimit = null;
    // false in case no data are provided, so raw data size will not be used
    boolean bGotRawData = getGraphicInstance().getDataAdapter() != null && getGraphicInstance().getDataAdapter().isFilled();
    if (bGotRawData)
    {
      axesLimit = new int[2];
      IMultiChartDataHandler mrDHC = new MultiRadarDataHandlerContainer(getGraphicInstance());

      int multiplierFeedAxisIndex = mrDHC.getMultiplierFeedDimensionsHandler().getAnalysisAxisIndex();
      int primaryFeedAxisIndex = mrDHC.getPrimaryFeedDimensionsHandler().getAnalysisAxisIndex();
      int colorFeedAxisIndex = mrDHC.getLegendFeedDimensionsHandler().getAnalysisAxisIndex();

      // An analysis axis index of -1 marks a feed that is not placed on an axis, so it is skipped.
      // If two feeds report the same index, the later write wins, so the legend count overrides
      // the primary one.
      if (multiplierFeedAxisIndex != -1)
      {
        axesLimit[multiplierFeedAxisIndex] = mrDHC.getMultiplierFeedDimensionsHandler().getLabels().length;
      }
      if (primaryFeedAxisIndex != -1)
      {
        axesLimit[primaryFeedAxisIndex] = mrDHC.getPrimaryFeedDimensionsHandler().getLabels().length;
      }
      if (colorFeedAxisIndex != -1)
      {
        axesLimit[colorFeedAxisIndex] = mrDHC.getLegendFeedDimensionsHandler().getLabels().length;
      }
    }
    return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_RADAR, false, axesLimit);
  }

  @Override
  protected WindowSize getDataWindowBestSize(int[] axesLimit)
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowBestSize(int[]) entering");
    }

    // The caller's limits are used as given; a null array makes the helper treat the data as
    // absent.
    return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_RADAR, false, axesLimit);
  }

  @Override
  protected WindowSize getDataWindowMaximumSize()
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowMaximumSize() entering");
    }
    // With no axis limits and the maximum flag set, the legend width is not subtracted and the
    // helper never returns the no-windowing size.
    return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_RADAR, true, null);
  }

  @Override
  protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
  {
    return new MultiChartBestCanvasSizeHelper(this);
  }

  private static final ILogger LOG = LoggerManager.getLogger(MultiRadarEngine.class);
}
