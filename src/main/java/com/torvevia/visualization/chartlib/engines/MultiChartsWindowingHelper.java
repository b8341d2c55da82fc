package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.IMultiChartDataHandler;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayoutUtilities;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.window.WindowSize;

/**
 * Computes how many charts and measures fit in one data window for multi-chart engines; -3 in a
 * returned count leaves that dimension unwindowed.
 */
public class MultiChartsWindowingHelper
{

  public MultiChartsWindowingHelper(GraphicInstance context, IMultiChartDataHandler multiChartsDataHandler, int maxPrimaryFeedItems)
  {
    context_ = context;
    multiChartsDataHandler_ = multiChartsDataHandler;
    maxPrimaryFeedItems_ = maxPrimaryFeedItems;
  }

  private IRegion getRootSettings()
  {
    return context_.getGraphic().getRegion("root");
  }

  /**
   * method that computes window size for multi charts<br>
   * the method takes into account the spacing that we need between charts<br>
   * according to this number and the groupby title counts we compute the window size in terms of charts/measures if applicable
   *
   * @param smallestSize the best size for a single chart.
   * @param bMaximumLimit whether this is the maximum size that is returned
   * @param axesLimit the raw data axes limit, or null if we want to use the grouped item counts
   */
  WindowSize computeMinimumSize(int smallestSize, boolean bMaximumLimit, int[] axesLimit)
  {
    IRegion rootSettings = getRootSettings();
    int width = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxwidth")).intValue();
    int height = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxheight")).intValue();

    // A zero width or height returns -1 in every slot instead of a window, so callers must not
    // treat it as a real size.
    if (width == 0 || height == 0)
    {
      LOG.warn("Available size for window is 0!");
      return new WindowSize(new int[]
      { WindowSize.UNKNOWN_WINDOW_SIZE, WindowSize.UNKNOWN_WINDOW_SIZE }, WindowSize.UNKNOWN_WINDOW_SIZE, null);
    }
    // leave room for the legend
    if (Layout.isLegendShowable(width) && !bMaximumLimit)
    {
      // The legend width comes off only for the best size; the maximum size keeps the full width
      // so more charts fit.
      width -= 220;
    }

    // Raw data counts are used only for a best-size request with limits; a maximum-size request
    // ignores axesLimit even when it is given.
    boolean bGotRawData = axesLimit != null & !bMaximumLimit;
    boolean isPrimaryFeedInAxis = true;
    int primaryFeedAxisIndex = 0;
    FeedDimensionsHandler primaryFeedDimensionsHandler = multiChartsDataHandler_.getPrimaryFeedDimensionsHandler();
    if (primaryFeedDimensionsHandler != null)
    {
      isPrimaryFeedInAxis = !primaryFeedDimensionsHandler.isMeasureNameDimension();
      primaryFeedAxisIndex = primaryFeedDimensionsHandler.getAnalysisAxisIndex();
    }
    FeedDimensionsHandler multiplierFDH = multiChartsDataHandler_.getMultiplierFeedDimensionsHandler();
    boolean isMultiplierFeedInAxis = multiplierFDH == null ? false : !multiplierFDH.isMeasureNameDimension();
    int multiplierFeedAxisIndex = multiplierFDH == null ? 0 : multiplierFDH.getAnalysisAxisIndex();

    int nChartsCount = 0;
    if (bGotRawData) // this is not a maximum window but only a basic one, just make a nice fit to the available space
    {
      // With the multiplier on a measure-names dimension there is no axis count, so 1 is passed as
      // the item count.
      nChartsCount = multiChartsDataHandler_.getChartCount(isMultiplierFeedInAxis ? axesLimit[multiplierFeedAxisIndex] : 1);
    }
    int nMaxNumChartsPerWindow = MultiChartBodyLayoutUtilities.getMaxPies(smallestSize, width, height);
    // When every chart already fits, all -3 tells the caller not to window at all.
    if (nMaxNumChartsPerWindow >= nChartsCount && bGotRawData)
    {
      if (LOG.isDebugEnabled())
      {
        LOG.debug("No Need for windowing, large enough display");
      }
      return new WindowSize(new int[]
      { WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE, null);
    }

    int nMeasures = multiChartsDataHandler_.getFeededMeasureCount();
    // Measures are windowed only when they drive the multiplier and outnumber the charts that fit,
    // e.g. 8 measures with room for 6 gives 6.
    int nMeasuresCountPerWindow = !isMultiplierFeedInAxis && nMeasures > nMaxNumChartsPerWindow ? nMaxNumChartsPerWindow : -3;
    int nClusterCountPerWindow = isMultiplierFeedInAxis ? nMaxNumChartsPerWindow : -3;

    boolean bGot2Axes = isMultiplierFeedInAxis && isPrimaryFeedInAxis;

    if (bGotRawData)
    {
      if (multiChartsDataHandler_.hasMixedMeasureAndDimensionTitles())
      {
        nMeasuresCountPerWindow = -3;
        // Integer division happens before Math.round, so 7 charts over 2 measures gives a cluster
        // size of 3, not 4.
        int iClusterSize = Math.round(nChartsCount / nMeasures);
        if (nMaxNumChartsPerWindow > iClusterSize && nMeasures > 1)
        {
          // Whole clusters per window, e.g. room for 10 with clusters of 3 gives 3 measures per
          // window.
          nMeasuresCountPerWindow = (int) Math.floor(nMaxNumChartsPerWindow / iClusterSize);
          if (bGot2Axes)
          {
            // Each window keeps whole clusters, so the cluster count is the cluster size, e.g. 3.
            nClusterCountPerWindow = iClusterSize;
          }
        }
        else
        // cluster is too large, we definitely want measures oblong
        {
          if (nMeasures > nMaxNumChartsPerWindow)
          {
            // When clusters are windowed on an axis, measures go one at a time so each window
            // keeps a full cluster row.
            if (nClusterCountPerWindow != -3)
            {
              nMeasuresCountPerWindow = 1;
            }
            else
            {
              nMeasuresCountPerWindow = nMaxNumChartsPerWindow;
            }
          }
        }
      }
    }
    else if (multiChartsDataHandler_.hasMixedMeasureAndDimensionTitles())
    {
      nMeasuresCountPerWindow = -3;

      if (nMeasures > nMaxNumChartsPerWindow)
      {
        nMeasuresCountPerWindow = nMaxNumChartsPerWindow;
        if (bGot2Axes)
        {
          nClusterCountPerWindow = 1;
        }
      }
      else
      {
        if (bGot2Axes)
        {
          // Float division so rounding is real, e.g. room for 10 over 4 measures gives 3 clusters
          // per window.
          nClusterCountPerWindow = Math.round((float) nMaxNumChartsPerWindow / nMeasures);
        }
      }
    }

    if (LOG.isDebugEnabled())
    {
      LOG.debug("Computed Best Window Size Axis: (-3, " + nClusterCountPerWindow + ") Measure: " + nMeasuresCountPerWindow);
    }

    int[] axesCount =
    { -3, -3 };
    if (isMultiplierFeedInAxis)
    {
      axesCount[multiplierFeedAxisIndex] = nClusterCountPerWindow;
    }
    if (isPrimaryFeedInAxis)
    {
      // Only a maximum-size request caps the primary feed, using the per-engine limit given at
      // construction.
      axesCount[primaryFeedAxisIndex] = bMaximumLimit ? maxPrimaryFeedItems_ : -3;
    }
    return new WindowSize(axesCount, nMeasuresCountPerWindow, context_.getDataDescriptor().getDatasetDescriptor());
  }

  private GraphicInstance context_;

  private IMultiChartDataHandler multiChartsDataHandler_;

  private int maxPrimaryFeedItems_;

  private static final ILogger LOG = LoggerManager.getLogger(MultiChartsWindowingHelper.class.getName());

}
