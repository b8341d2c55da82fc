package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.chartlib.WaterfallDataHandlerContainer;
import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.graphic.VisuBool;

/**
 * Helper class to calculate the best canvas size for Waterfall Chart.
 * This will be called by FloatingBoxEngine.
 * The result is the "Auto size" algorithm.
 * 
 * @see com.torvevia.visualization.chartlib.engines.XYBestCanvasSizeHelper
 * 
 */
class WaterfallChartBestCanvasSizeHelper extends SingleChartBestCanvasSizeHelper
{
	private static final int RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS = 40;

	private static final double GRAPH_AREA_MARGIN = 0.05;

	private static final int RECOMMENDED_PIXEL_SPACE_LABELS = 40;
	private static final int RECOMMENDED_PIXEL_SPACE_MINIMUM = 100;
	private FloatingBoxEngine engine_;

	
	WaterfallChartBestCanvasSizeHelper(FloatingBoxEngine engine) {
		super(engine.getGraphicInstance());
		engine_ = engine;
	}

	@Override
	protected SizeParams calculateBestCanvasParamsWithoutLegend(SizeParams viewport)
	{
		// A null label array counts as one label so a single category is still sized.
		String[] labels = ((WaterfallDataHandlerContainer)engine_.getDataHandlerContainer()).getPrimaryFeedDimensionsHandler().getLabels() ;
		// we have no axis in this case but we keep the algo similar to the XYchart one.
		int labelCount = (labels == null) ? 1 : labels.length;

		// number of pixels for each category based on numbers of labels
		double plotArea = RECOMMENDED_PIXEL_SPACE_BETWEEN_TICKS * labelCount;

		// add space to take into account the label position on the axis
		plotArea = plotArea * (1 + GRAPH_AREA_MARGIN);

		// the axis region will be to small when there are only one tick.
		plotArea = Math.max(plotArea + RECOMMENDED_PIXEL_SPACE_LABELS, RECOMMENDED_PIXEL_SPACE_MINIMUM);

		// Only the category axis length is computed; the other dimension is taken from the
		// viewport.
		boolean isHorizontal = ((VisuBool)getRootSettings().getPropertyValue(
        "General/horizontalOrientation")).booleanValue();

		double plotAreaWidth = 0;
		double plotAreaHeight = 0;
		// Vertical bars grow in width; horizontal ones grow in height.
		if (!isHorizontal) {
			plotAreaWidth = plotArea;
			plotAreaHeight = viewport.getHeight();
		}
		else {
			plotAreaWidth = viewport.getWidth();
			plotAreaHeight = plotArea;
		}

		return new SizeParams(plotAreaWidth, plotAreaHeight);
	}

}
