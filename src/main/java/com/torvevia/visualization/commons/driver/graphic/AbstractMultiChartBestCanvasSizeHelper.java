/*
 * Sizes a canvas holding a grid of small charts. The root region's General/layout-mode picks the
 * grid's columns and rows. The space left after headers and a per-cell title allowance is split
 * into cells, and a single-chart helper turns one cell into a best cell size. That size is capped
 * to the request if it doesn't fit, then multiplied by the grid, with header space and legend
 * width added. Subclasses supply the chart count, the dimension title helper and optionally
 * another single-chart helper.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.utils.MultiDimensionTitleHelper;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

public abstract class AbstractMultiChartBestCanvasSizeHelper extends AbstractBestCanvasSizeHelper {

	// Leave 40 pixels for multi chart title
	private static final int RECOMMENDED_PIXEL_SPACE_FOR_MULTI_CHART_TITLE = 40;
	private static final int RECOMMENDED_PIXEL_SPACE_FOR_DIMENSIONAL_ROW_HEADER_WIDTH = 100;
	private static final int RECOMMENDED_PIXEL_SPACE_FOR_DIMENSIONAL_COL_HEADER_HEIGHT = 50;
	

	protected abstract int calculateChartsCount();


	@Override
	final SizeParams getBestCanvasSizeParams(final SizeParams availableSizeParams, final SizeParams availableSizeWithoutLegend) {

		int colCount = 1;
		int rowCount = 1;
		String propertyId = "General/layout-mode";
		final IRegion rootSettings = getRootSettings();
		IProperty prop = rootSettings.getProperty(propertyId);
		int multiChartsCount = calculateChartsCount();
		MultiDimensionTitleHelper dimTitleHelper = null;
		boolean automaticMode = false;
		if(prop != null) {
			String layoutMode  = ((VisuState)prop.getPropertyValue()).getId();
			if (layoutMode.equals("auto"))
				automaticMode = true;
			else if ("col-layout".equals(layoutMode) || "row-layout".equals(layoutMode)) {
				String layoutElementsId = propertyId + "/" + "layout-elements";
				int layoutElements = ((VisuInteger) rootSettings.getPropertyValue(layoutElementsId)).intValue();
				int boxCount = (int) Math.ceil(multiChartsCount / (double) layoutElements);
				if ("row-layout".equals(layoutMode)) {
					colCount = boxCount;
					rowCount = layoutElements;
				} else {
					colCount = layoutElements;
					rowCount = boxCount;
				}
			}
			else if (layoutMode.equals("dimensional-layout")){
				dimTitleHelper = getMultiDimensionTitleHelper();
				if(dimTitleHelper != null){
					colCount = dimTitleHelper.getTotalColCount();
					rowCount = dimTitleHelper.getTotalRowCount();
				}
			}
		}
		else
			automaticMode = true;
		
		// sets the automatic layout here.
		if (automaticMode) {
			// Builds a near-square grid. For example, 5 charts give sq 2 and 3 * 2 >= 5, so 3
			// columns and 2 rows; 7 charts give 3 by 3.
			final int sq = (int) Math.sqrt(multiChartsCount);
			if (sq * sq == multiChartsCount) {
				colCount = sq;
				rowCount = sq;
			} else {
				if ((sq + 1) * sq >= multiChartsCount) {
					colCount = sq + 1;
					rowCount = sq;
				} else {
					colCount = sq + 1;
					rowCount = sq + 1;
				}
			}
		}

		// actually calculate width and height
		double totalWidth = 0, totalHeight = 0;
		int multiChartMinHeight = RECOMMENDED_PIXEL_SPACE_FOR_MULTI_CHART_TITLE;
		// Dimensional layout reserves header space per level and drops the per-cell title
		// allowance.
		if(dimTitleHelper != null){
			totalWidth += RECOMMENDED_PIXEL_SPACE_FOR_DIMENSIONAL_ROW_HEADER_WIDTH * (dimTitleHelper.getRowHeaderLevelCount());
			totalHeight += RECOMMENDED_PIXEL_SPACE_FOR_DIMENSIONAL_COL_HEADER_HEIGHT * (dimTitleHelper.getColumnHeaderLevelCount());
			multiChartMinHeight = 0;
		}
		// Example without headers: 600 by 400 without legend, split into 3 columns and 2 rows,
		// gives cells of 200 by 160 after 40 for the title.
		final double singleWidth = (availableSizeWithoutLegend.getWidth() - totalWidth) / colCount;
		final double singleHeight = (availableSizeWithoutLegend.getHeight() -totalHeight) / rowCount - multiChartMinHeight;

		final SingleChartBestCanvasSizeHelper bestHelper = getSingleChartBestCanvasSizeHelper();
		final SizeParams maxSizeParams = bestHelper.calculateBestCanvasParamsWithoutLegend(new SizeParams(singleWidth, singleHeight));

		// add constant pixel of multiChartTitleHeight
		maxSizeParams.setHeight(maxSizeParams.getHeight() + multiChartMinHeight);

		// Checks the one-cell size against the whole request and caps each side separately if it
		// overflows.
		if (maxSizeParams.isContained(availableSizeParams))
			return getBestCanvasSizeParams(maxSizeParams, rowCount, colCount,totalWidth,totalHeight);
		else {
			final SizeParams minSizeParams = new SizeParams(Math.min(maxSizeParams.getWidth(), availableSizeParams.getWidth()), Math.min(maxSizeParams.getHeight(), availableSizeParams.getHeight()));
			return getBestCanvasSizeParams(minSizeParams, rowCount, colCount,totalWidth,totalHeight);
		}
	}

	/**
	 * Example: a 200 by 240 cell on 3 columns and 2 rows without headers gives 600 by 480, or 680
	 * by 480 with a legend.
	 */
	private SizeParams getBestCanvasSizeParams(final SizeParams sizeParams, final int rowCount, final int colCount, double totalWidth,double totalHeight) {
		final SizeParams result = new SizeParams(sizeParams.getWidth() * colCount + totalWidth, sizeParams.getHeight() * rowCount + totalHeight);
		appendLegend(result);
		return result;
	}
	protected AbstractMultiChartBestCanvasSizeHelper(final GraphicInstance context) {
		super(context);
	}

	protected SingleChartBestCanvasSizeHelper getSingleChartBestCanvasSizeHelper() {
		return new DefaultSingleChartHelper(getContext());
	}

	private static final class DefaultSingleChartHelper extends SingleChartBestCanvasSizeHelper {

		private static final int DEFAULT_HEIGHT_IN_MULTI_CHART = 200;
		private static final int DEFAULT_WIDTH_IN_MULTI_CHART = 200;

		private DefaultSingleChartHelper(final GraphicInstance context) {
			super(context);
		}

		@Override
		protected SizeParams calculateBestCanvasParamsWithoutLegend(final SizeParams availableSizeParams) {
			// Ignores the space offered and always answers 200 by 200.
			return new SizeParams(DEFAULT_WIDTH_IN_MULTI_CHART, DEFAULT_HEIGHT_IN_MULTI_CHART);
		}
	}
	
	abstract protected MultiDimensionTitleHelper getMultiDimensionTitleHelper();

}
