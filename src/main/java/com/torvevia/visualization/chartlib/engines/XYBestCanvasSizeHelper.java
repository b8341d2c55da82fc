package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.XYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Strings;
import com.torvevia.visualization.legend.ILegendItemFactory;

/**
 * Helper class to calculate the best canvas size for XY Chart.
 * The result is the "Auto size" algorithm.
 * 
 * @see com.torvevia.visualization.chartlib.engines.WaterfallChartBestCanvasSizeHelper
 * 
 */
public class XYBestCanvasSizeHelper extends SingleChartBestCanvasSizeHelper
{
	private static final int RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS = 40;

	private static final int RECOMMENDED_PIXEL_SPACE_MIN_CLUSTER = 10;
	private static final int RECOMMENNED_PIXEL_SPACE_BAR = 10;

	private static final int RECOMMENDED_PIXEL_SPACE_LABELS = 40;
	private static final int RECOMMENDED_PIXEL_SPACE_MINIMUM = 100;

	private static final double GRAPH_AREA_MARGIN = 0.05;

	private final XYDataHandlerContainer xyDHC_;

	private final ILegendItemFactory legendItemFactory_;
	private final boolean isMulti_;

	// Chart adapter taken from the engine, passed to the feed initialization in getAxesLimits().
	private XYChartAdapter xyChartAdapter_;

	XYBestCanvasSizeHelper(XYEngine engine)
	{
		// The chart adapter is fetched after delegation, so the four-argument constructor leaves
		// it null for the multi-chart path.
		this(engine.getGraphicInstance(), (XYDataHandlerContainer)engine.getDataHandlerContainer(), engine.getDefaultLegendItemFactory(), false);
		xyChartAdapter_ = (XYChartAdapter)engine.getBaseChartAdapter();
	}

	XYBestCanvasSizeHelper(GraphicInstance gi, XYDataHandlerContainer xyDHC, ILegendItemFactory legendItemFactory, boolean isMulti)
	{
		super(gi);
		legendItemFactory_ = legendItemFactory;
		xyDHC_ = xyDHC;
		isMulti_ = isMulti;
	}

	/**
	 * Computes the plot area size from the axis limits, without the legend.
	 */
	@Override
	protected SizeParams calculateBestCanvasParamsWithoutLegend(SizeParams viewport)
	{
		// Element 0 and element 1 are indexed by axis, not by role; the analysis axis index of
		// each feed picks the role.
		int[] axisLimits = getAxesLimits();

		FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();

		CalculationParams calculationParams = new CalculationParams();
		
		calculationParams.isHorizontal_ = ((VisuBool)getRootSettings().getPropertyValue("General/horizontalOrientation")).booleanValue();

		// No upper cap applies here, so the min against maxLength_ in getBestChartAreaSize never
		// reduces the area.
		calculationParams.maxLength_ = Integer.MAX_VALUE;

		if (xDL.isSingleMND())
		{
			fillCalculationParamsForMND(calculationParams, axisLimits);
		}
		else
		{
			// We consider here that the Label will have only one axis associated to him.
			fillCalculationParamsForStandard(calculationParams, axisLimits);
		}

		return getBestChartAreaSize(calculationParams, viewport);
	}

	private void fillCalculationParamsForStandard(CalculationParams calculationParams, int[] axisLimits)
	{
		FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();
		// getAxesLimits always returns a new array, so this flag is always true on the current
		// call path.
		boolean bGotRawData = axisLimits != null;

		int labelsAxisIndex = xDL.getAnalysisAxisIndex();
		// Of two axes the cluster axis is whichever one the labels do not use.
		int clusterAxisIndex = (labelsAxisIndex == 0) ? 1 : 0;

		if (!bGotRawData)
		{
			axisLimits[clusterAxisIndex] = 1;	// we don't have a second axis.
		}

		calculationParams.nTotalClusterTickSize_ = getClusterSize(xyDHC_.getRegions(), axisLimits[clusterAxisIndex]);
		calculationParams.nTotalTicks_ = axisLimits[labelsAxisIndex];

	}

	private void fillCalculationParamsForMND(CalculationParams calculationParams, int[] axisLimits)
	{
		FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();
		FeedDimensionsHandler lDL = xyDHC_.getLegendFeedDimensionsHandler();
		boolean bGot2Axes = lDL != null;

		int labelsAxisIndex = xDL.getAnalysisAxisIndex();
		// Preference order: opposite of the labels axis, then the legend feed axis, then axis 1.
		int clusterAxisIndex = -1;

		// IF there are many axis (query without any meas, xy feed is only one axe label OR label feed)
		// THEN one can not determine by the label how to calculate the canvas
		// So we take the label by default to calculate the canvas.
		if (labelsAxisIndex != -1)
		{
			clusterAxisIndex = (labelsAxisIndex == 0) ? 1 : 0;
		}
		else if (bGot2Axes)
		{
			clusterAxisIndex = lDL.getAnalysisAxisIndex();
		}
		else
		{
			clusterAxisIndex = 1;
		}

		calculationParams.nTotalClusterTickSize_ = getClusterSize(xyDHC_.getRegions(), axisLimits[clusterAxisIndex]);
		// Tick count comes from whichever axis is not the cluster axis.
		calculationParams.nTotalTicks_ = axisLimits[(clusterAxisIndex == 0) ? 1 : 0];
	}

	private SizeParams getBestChartAreaSize(CalculationParams calculationParams, SizeParams viewport)
	{
		// Example: 3 bars per cluster gives max(3*10, 10) = 30 px; zero bars still gives 10 px.
		double clusterWidth = Math.max(calculationParams.nTotalClusterTickSize_ * RECOMMENDED_PIXEL_SPACE_MIN_CLUSTER, RECOMMENNED_PIXEL_SPACE_BAR);

		// Each tick gets at least 40 px, so 5 ticks of 30 px clusters give 5*40 = 200 px.
		double plotArea = calculationParams.nTotalTicks_ * Math.max(clusterWidth, RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS);

		// add space to take into account the label position on the axis
		plotArea = plotArea * (1 + GRAPH_AREA_MARGIN);


		// the plotting area is not more than the maximum length
		plotArea = Math.min(plotArea, calculationParams.maxLength_);

		// the axis region will be to small when there are only one tick.
		plotArea = Math.max(plotArea + RECOMMENDED_PIXEL_SPACE_LABELS, RECOMMENDED_PIXEL_SPACE_MINIMUM);

		double plotAreaWidth = 0;
		double plotAreaHeight = 0;

		if (!calculationParams.isHorizontal_) {

			plotAreaWidth = plotArea;
			plotAreaHeight = viewport.getHeight();

		}
		else {
			plotAreaWidth = viewport.getWidth();
			plotAreaHeight = plotArea;
		}

		return new SizeParams(plotAreaWidth, plotAreaHeight);
	}

	
	/**
	 * Computes the axis limits from the feeds.
	 * 
	 * @return integer array of 2 elements containing the axis code limits
	 *         indicating the number of label values and the number of
	 *         measures/series.
	 */
	private int[] getAxesLimits()
	{
		GraphicInstance gi = getContext();

		// Feeds have to be initialized before the measure handlers can be read for the returned
		// regions.
		IRegion[] r = XYChartAdapter.initFeeds(gi.getGraphic().getRegion("root"), xyDHC_, gi, xyChartAdapter_);

		int axesLimit[] = new int[2];
		FeedDimensionsHandler xDL = xyDHC_.getPrimaryFeedDimensionsHandler();

		if (xDL.isSingleMND())
		{
			FeedDimensionsHandler colorFDH = xyDHC_.getLegendFeedDimensionsHandler();
			if (colorFDH != null)
			{
				int clusterAxisIndex = colorFDH.getAnalysisAxisIndex();
				int labelsAxisIndex = (clusterAxisIndex == 0) ? 1 : 0;

				// With a legend feed, the cluster axis holds the data set count of the first
				// region and the label axis the number of measure handlers.
				axesLimit[clusterAxisIndex] = xyDHC_.getFeedMeasuresHandlerForRegion(r[0].getId(), legendItemFactory_).getDataSetCount();
				axesLimit[labelsAxisIndex] = xyDHC_.getAllFeedMeasuresHandlers(r, legendItemFactory_).length;
			}
			else
			{
				int labelsAxisIndex = xDL.getAnalysisAxisIndex();
				if (labelsAxisIndex != -1)
				{
					// IF there are many axis (query without any meas, xy feed is only one axe label OR label feed)
					// THEN one can not determine by the label how to calculate the canvas
					// So we take the label by default to calculate the canvas.
					int clusterAxisIndex = (labelsAxisIndex == 0) ? 1 : 0;

					// we assume that all feedMeasureHandler contains a valid dataCount
					int measureCount = xyDHC_.getAllFeedMeasuresHandlers(r, legendItemFactory_).length;
					int labelCount = getLabelCount(xDL);
					// Example: 4 labels and 3 measures give 12 ticks on the label axis.
					axesLimit[labelsAxisIndex] = labelCount * measureCount;
					axesLimit[clusterAxisIndex] = 1;
				}
				else
				{
					// No MND for label, we get the max from feedMeasureHandler
					FeedMeasuresHandler[] feedMeasuresHandler = xyDHC_.getAllFeedMeasuresHandlers(r, legendItemFactory_);
					axesLimit[0] = feedMeasuresHandler.length;

					if (isMulti_)
					{
						// we have no measures in the label axis, so the number of series here is 1
						axesLimit[1] = 1;

					}
					else
					{
						// Uses the length of the first data row of the first handler as the series
						// count.
						axesLimit[1] = feedMeasuresHandler[0].getData(0).length;

					}
				}
			}
		}
		else
		{
			// Standard case, the regular label and measures are set
			int labelsAxisIndex = xDL.getAnalysisAxisIndex();
			int clusterAxisIndex = (labelsAxisIndex == 0) ? 1 : 0;

			// Standard case: labels on their axis, data set count of the first region on the
			// other.
			axesLimit[labelsAxisIndex] = getLabelCount(xDL);
			axesLimit[clusterAxisIndex] = xyDHC_.getFeedMeasuresHandlerForRegion(r[0].getId(), legendItemFactory_).getDataSetCount();
		}

		return axesLimit;
	}

	private static int getLabelCount(FeedDimensionsHandler fDH) {
		String[] labels = fDH.getLabels();
		if (labels == null) {
			//No Labels. We must still display one datapoint though.
			return 1;
		}
		return labels.length;
	}

	private static final class CalculationParams {
		private int nTotalClusterTickSize_;
		private int nTotalTicks_;
		private double maxLength_;
		private boolean isHorizontal_;
	}

	/**
	 * Counts bar slots per cluster over the primary axis and then the secondary axis, stacking
	 * collapsing each group to one.
	 */
	private int getClusterSize(IRegion[] regions, int clusterAxisLimit) {
		int clusterCount = 0;
		int lineRegionsCount = 0;
		int surfaceRegionsCount = 0;
		// The first pass covers only the primary value feeds; the second pass continues j up to
		// the end of all regions.
		int regionCount = xyDHC_.getPrimaryValuesFeeds().length;
		int j = 0;

		boolean mndInAxisLabel = xyDHC_.getPrimaryFeedDimensionsHandler().isMeasureNameDimension();

		for (int i = 0; i < 2; ++i) {

			IRegion root = getContext().getGraphic().getRegion(i == 0 ? "root/yaxis" : "root/yaxis2");
			VisuState stackedState = (VisuState) root.getPropertyValue("stackedState");
			String stackedStateId = stackedState == null ? null : stackedState.getId();

			boolean isGloballyStacked = "globallyStacked".equals(stackedStateId);
			boolean isStacked = isGloballyStacked || "normalStacked".equals(stackedStateId);

			int barRegionsCount = 0;

			while (j < regionCount) {
				IRegion region = regions[j++];

				// Any region type other than bars, lines or surfaces fails with an internal
				// exception.
				String strRegionType = region.getPropertyValue("regionType").toString();
				if ("bars".equals(strRegionType)) {
					++barRegionsCount;
				} else if ("lines".equals(strRegionType)) {
					++lineRegionsCount;
				} else if ("surfaces".equals(strRegionType)) {
					++surfaceRegionsCount;
				} else {
					throw new VisualizationInternalException(Strings.concatenate(new String[]{"Found some new value ", strRegionType, " for setting regionType"}));
				}
			}

			if (barRegionsCount > 0) {
				int clusterAxisCount = (isStacked ? 1 : clusterAxisLimit);

				// Global stacking or measure names on the label axis put one bar per cluster
				// regardless of how many bar regions exist.
				int measuresCountInCluster = ((isGloballyStacked || mndInAxisLabel) ? 1 : barRegionsCount);

				// Example: 2 unstacked bar regions with a cluster limit of 3 add 6 slots.
				clusterCount += measuresCountInCluster * clusterAxisCount;
			}

			// Stops once all regions are consumed so the secondary axis is read only when regions
			// remain.
			if (j == regions.length) {
				break;
			}

			regionCount = regions.length;
		}

		// Lines or surfaces without bars still need one slot so ticks keep a non-zero cluster
		// width.
		if ((lineRegionsCount > 0 || surfaceRegionsCount > 0) && clusterCount == 0) {
			clusterCount = 1;
		}

		return clusterCount;
	}
}
