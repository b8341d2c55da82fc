/*
 * Builds the min/max measure range that solid gauge coloring uses, from the gauge's current and
 * target values, and reads the feed measures handler from the chart's gauge data container.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.chartlib.GaugeDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.ManualMeasureBasedColoring;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoringHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

/**
 * MeasureBasedColoring Handler to be used for Gauge Solid Charts
 */
public class SolidGaugeMeasureBasedColoringHandler extends
		MeasureBasedColoringHandler {

	public SolidGaugeMeasureBasedColoringHandler(BaseChartAdapter chart,
			double value, double targetValue) {
		chart_ = chart;
		measureValue_ = value;
		targetValue_ = targetValue;
	}

	/**
	 * True only when the inherited coloring object is manual; any other value, null included,
	 * means automatic coloring.
	 */
	public boolean isTargetCompletion() {
		if (objMeasureBasedColoring_ instanceof ManualMeasureBasedColoring)
			return true;
		else
			// Automatic coloring
			return false;
	}

	private BaseChartAdapter chart_;

	private double targetValue_;
	private double measureValue_;

	@Override
	public FeedMeasuresHandler getFeedMeasuresHandler() {
		// Throws ClassCastException if the chart's container is not a GaugeDataHandlerContainer.
		return ((GaugeDataHandlerContainer) chart_.getDataHandlerContainer())
				.getFeedMeasuresHandler();
	}

	@Override
	protected boolean getMeasureMinMaxValues(
			FeedMeasuresHandler objFeedMeasuresHandler,
			double[] adMeasureMinMaxValues) {

		// With a zero target the range runs from zero to the measure: 5 gives [0, 5] and -3 gives
		// [-3, 0], while a zero measure gives [-1, 0].
		if (targetValue_ == 0) {
			if (measureValue_ > targetValue_) {
				adMeasureMinMaxValues[0] = 0.0;
				adMeasureMinMaxValues[1] = measureValue_;
			} else if (measureValue_ < targetValue_) {
				adMeasureMinMaxValues[0] = measureValue_;
				adMeasureMinMaxValues[1] = 0.0;
			} else {
				adMeasureMinMaxValues[0] = -1.0;
				adMeasureMinMaxValues[1] = 0.0;
			}
		} else {
			// With a non-zero target the range is zero to the target whatever the measure, so
			// target 80 gives [0, 80].
			adMeasureMinMaxValues[0] = 0.0;
			adMeasureMinMaxValues[1] = targetValue_;
		}
		return true;
	};
}
