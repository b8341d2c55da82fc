package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayoutUtilities;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.window.WindowSize;

/**
 * 
 * <p>
 * Driver part of Windowing for MultiCharts: computes the best window size for a custom canvas size
 * </p>
 */
public class MultiChartsWindowingHelper
{
	private GraphicInstance context_;

	private IMultiChartDataHandler multiChartsDataHandler_;
	private int maxPrimaryFeedItems_;

	private static final ILogger LOG = LoggerManager
			.getLogger(MultiChartsWindowingHelper.class.getName());

	public MultiChartsWindowingHelper(final GraphicInstance context, IMultiChartDataHandler multiChartsDataHandler,
			int maxPrimaryFeedItems)
	{
		context_ = context;
		multiChartsDataHandler_ = multiChartsDataHandler;
		maxPrimaryFeedItems_ = maxPrimaryFeedItems;
	}

	// ------------------------
	// --- Helper methods
	// ------------------------
	private IRegion getRootSettings()
	{
		return context_.getGraphic().getRegion("root");
	}

	WindowSize computeMinimumSize(final int smallestSize, boolean bMaximumLimit, int[] axesLimit)
	{
		final IRegion rootSettings = getRootSettings();
		int width = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxwidth"))
				.intValue();
		int height = ((VisuInteger) rootSettings.getPropertyValue("Dimensions/size/pxheight"))
				.intValue();

		if (width == 0 || height == 0)
		{
			LOG.warn("Available size for window is 0!");
			return new WindowSize(new int[] { WindowSize.UNKNOWN_WINDOW_SIZE, WindowSize.UNKNOWN_WINDOW_SIZE }, WindowSize.UNKNOWN_WINDOW_SIZE, null);
		}

		// Leave room for the legend
		if ((Layout.isLegendShowable(width) && !bMaximumLimit))
		{
			width -= 220;
		}

		// Raw data limits are only used when no maximum limit is requested
		boolean bGotRawData = axesLimit != null & !bMaximumLimit;

		// Read the primary feed information
		boolean isPrimaryFeedInAxis = true;
		int primaryFeedAxisIndex = 0;
		final FeedDimensionsHandler primaryFeedDimensionsHandler = multiChartsDataHandler_
				.getPrimaryFeedDimensionsHandler();
		if (primaryFeedDimensionsHandler != null)
		{
			isPrimaryFeedInAxis = !primaryFeedDimensionsHandler.isMeasureNameDimension();
			primaryFeedAxisIndex = primaryFeedDimensionsHandler.getAnalysisAxisIndex();
		}

		// Compute the number of clusters for the Chart
		final FeedDimensionsHandler multiplierFDH = multiChartsDataHandler_
				.getMultiplierFeedDimensionsHandler();
		final boolean isMultiplierFeedInAxis = (multiplierFDH == null ? false : !multiplierFDH
				.isMeasureNameDimension());
		final int multiplierFeedAxisIndex = multiplierFDH == null ? 0
				: multiplierFDH.getAnalysisAxisIndex();
		int nChartsCount = 0;
		if (bGotRawData)
		{
			nChartsCount = multiChartsDataHandler_
					.getChartCount(isMultiplierFeedInAxis ? axesLimit[multiplierFeedAxisIndex] : 1);
		}

		// compute the maximum number of pies per windows
		int nMaxNumChartsPerWindow = MultiChartBodyLayoutUtilities.getMaxPies(smallestSize, width,
				height);

		// compare the number of pies to the max number of pies per windows to know if you need a windowing
		if ((nMaxNumChartsPerWindow >= nChartsCount) && (bGotRawData == true))
		{
			if (LOG.isDebugEnabled())
			{
				LOG.debug("No Need for windowing, large enough display");
			}
			return new WindowSize(new int[] { WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE, null);
		}

		// Assume that there are more pies than measures
		int nMeasures = multiChartsDataHandler_.getFeededMeasureCount();

		int nMeasuresCountPerWindow = (!isMultiplierFeedInAxis) && (nMeasures > nMaxNumChartsPerWindow) ? nMaxNumChartsPerWindow
				: -3;
		int nClusterCountPerWindow = isMultiplierFeedInAxis ? nMaxNumChartsPerWindow : -3;

		boolean bGot2Axes = isMultiplierFeedInAxis && isPrimaryFeedInAxis;

		// Handle particuliar tiling section first
		if (bGotRawData) // Some raw data to check against !!!
		{
			if (multiChartsDataHandler_.hasMixedMeasureAndDimensionTitles())
			{
				nMeasuresCountPerWindow = -3;
				int iClusterSize = Math.round(nChartsCount / nMeasures);
				if ((nMaxNumChartsPerWindow > iClusterSize) && (nMeasures > 1))
				{
					nMeasuresCountPerWindow = (int) Math.floor(nMaxNumChartsPerWindow / iClusterSize);
					if (bGot2Axes)
					{
						nClusterCountPerWindow = iClusterSize;
					}
				}
				else
				{
					if (nMeasures > nMaxNumChartsPerWindow)
					{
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
		else
		// Nope, we need to rest on our guidelines...
		{
			if (multiChartsDataHandler_.hasMixedMeasureAndDimensionTitles())
			{
				nMeasuresCountPerWindow = -3;
				// Cluster mode widening, prioritize the filling of rows with single measure
				// from left to right.
				if (nMeasures > nMaxNumChartsPerWindow)
				{
					nMeasuresCountPerWindow = nMaxNumChartsPerWindow;
					// One cluster per measure.
					if (bGot2Axes)
					{
						nClusterCountPerWindow = 1;
					}
				}
				else
				// Try to fill the row
				{
					if (bGot2Axes)
					{
						nClusterCountPerWindow = Math
								.round((float) nMaxNumChartsPerWindow / (float) nMeasures);
					}
				}
			}
		}

		if (LOG.isDebugEnabled())
		{
			LOG.debug("Computed Best Window Size Axis: (-3, "
					+ nClusterCountPerWindow + ") " + "Measure: " + nMeasuresCountPerWindow);
		}

		// Fill up the optimal size according to the parameters
		int[] axesCount = { -3, -3 };
		if (isMultiplierFeedInAxis)
		{
			axesCount[multiplierFeedAxisIndex] = nClusterCountPerWindow;
		}
		if (isPrimaryFeedInAxis)
		{
			axesCount[primaryFeedAxisIndex] = (bMaximumLimit ? maxPrimaryFeedItems_ : -3);
		}

		return new WindowSize(axesCount, nMeasuresCountPerWindow, context_.getDataDescriptor()
				.getDatasetDescriptor());
	}

}
