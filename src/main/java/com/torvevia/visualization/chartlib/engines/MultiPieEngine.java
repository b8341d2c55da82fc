/*
 * Drives the multi-pie chart: it builds a MultiPieChartAdapter fed by a new
 * MultiPieDataHandlerContainer, sets the adapter's zone and preferred size, and answers
 * window-size queries by delegating to MultiChartsWindowingHelper. Best sizes ask for 200 pixels
 * per pie and may pass axis limits measured from filled data. The maximum size asks for 20 pixels
 * with no limits, so the helper skips its no-windowing shortcut and puts the per-pie slice cap on
 * the primary feed axis.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiPieDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiPieChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.AbstractBestCanvasSizeHelper;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for the multi pie chart: creates the chart adapter and computes the data window sizes.
 * 
 * 
 */
public class MultiPieEngine extends ChartLibEngine
{

  private static final int RECOMMENDED_PIXEL_SPACE_FOR_PIE = 200;

  private static final int MINIMUM_PIXEL_SPACE_FOR_PIE = 20;

  /**
   * Constructor.
   * 
   * @param graphicInstance the {@link GraphicInstance} related to this engine
   * @param isOverview true if the engine deals with an overview chart
   */
  protected MultiPieEngine(GraphicInstance graphicInstance, boolean isOverview)
  {
    super(graphicInstance, isOverview);
  }

  @Override
  protected BaseChartAdapter createChart()
  {
    MultiPieChartAdapter mCA = new MultiPieChartAdapter(getGraphicInstance(), true, isOverview());
    mCA.setDataHandlerContainer(getDataHandlerContainer());
    return mCA;
  }

  @Override
  protected void prepareChart()
  {
    MultiPieChartAdapter chart = (MultiPieChartAdapter) getBaseChartAdapter();
    chart.setChartZone();
    chart.checkPreferredChartSize();
  }

  @Override
  protected DataHandlerContainer getDataHandlerContainer()
  {
    // A new container is built on each call, so createChart and the sizing methods each read the
    // data through their own instance.
    return new MultiPieDataHandlerContainer(getGraphicInstance());
  }

  // Window sizing

  private WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit)
  {
    // Runs before the helper is built, so every window-size path passes through it.
    checkDescriptorExistsForWindowing();
    MultiChartsWindowingHelper helper = new MultiChartsWindowingHelper(getGraphicInstance(), new MultiPieDataHandlerContainer(getGraphicInstance()),
        PieEngine.MAXIMUM_SLICES_PER_PIE);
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
    // When there is no data adapter, or the adapter is not filled, axesLimit stays null and the
    // helper treats the request as having no raw data.
    if (bGotRawData)
    {
      axesLimit = new int[2];
      MultiPieDataHandlerContainer mDHC = new MultiPieDataHandlerContainer(getGraphicInstance());
      int labelsAxisIndex = mDHC.getSectorColorFeedDimensionsHandler().getAnalysisAxisIndex();
      int clusterAxisIndex = labelsAxisIndex == 0 ? 1 : 0;
      // The cluster axis is whichever of axes 0 and 1 the sector colors do not use. For example,
      // colors on axis 1 put the dataset count of the first sector-size measure in axesLimit[0],
      // and the colors' entry stays 0.
      axesLimit[clusterAxisIndex] = mDHC.getSectorSizeFeedMeasuresHandler(0).getDataSetCount();
    }
    return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_PIE, false, axesLimit);
  }

  @Override
  protected WindowSize getDataWindowBestSize(int[] axesLimit)
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowBestSize(int[]) entering");
    }

    return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_PIE, false, axesLimit);
  }

  @Override
  protected WindowSize getDataWindowMaximumSize()
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug("getDataWindowMaximumSize() entering");
    }
    return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_PIE, true, null);
  }

  @Override
  protected AbstractBestCanvasSizeHelper getBestCanvasSizeHelper()
  {
    return new MultiPieBestCanvasSizeHelper(this);
  }

  private static final ILogger LOG = LoggerManager.getLogger(MultiPieEngine.class);
}
