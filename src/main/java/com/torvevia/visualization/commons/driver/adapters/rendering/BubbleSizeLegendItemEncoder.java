/*
 * Builds the image bytes for one bubble-size legend entry. Each generate call creates a fresh
 * ChartRenderer for the chart's graphic instance and picks a draw area from the numeric format
 * code. It then has render draw the symbol and serializes the area. render draws a standard
 * marker's circle, ellipse or polygon, sized by getSymbolSize. getSymbolSize computes that size
 * from the marker coordinates once and caches it in symbolSize_. Without a usable marker, render
 * fills a plain square of the requested size with the item color.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuStandardMarker;

public class BubbleSizeLegendItemEncoder extends LegendItemEncoder {

	/**
	 * Stays null until the first getSymbolSize or calculateSymbolSize call. After that
	 * getSymbolSize reuses it, while a direct calculateSymbolSize call overwrites it.
	 */
	private Size symbolSize_;
	private static final String BUBBLE_SIZE_TYPE = "BUBBLE_SIZE";

	/**
	 * Constructor for a legend item render with all information about its
	 * values.
	 *
	 * @param item
	 * @param label
	 * @param dcontext
	 * @param color
	 * @param vm
	 * @param index
	 * @param chart
	 */
	public BubbleSizeLegendItemEncoder(final Object item, final String label, final DataContext dcontext,
			final VisuColor color, final VisuMarker vm, final int index, final ChartAdapter chart) {
		super(item, label, dcontext, color, vm, index, chart);
	}

	/**
	 * Constructor with no information about color. Default parameter color
	 * and shape must be used in this situation
	 *
	 * @param item
	 * @param label
	 * @param index
	 * @param chart
	 */
	public BubbleSizeLegendItemEncoder(final Object item, final String label, final int index, final ChartAdapter chart) {
		super(label, index, chart);
	}

	@Override
	public byte[] generate(final int format) {
		// The default of 9 only affects the fallback square in render, since marker symbols take
		// their size from the marker coordinates.
		return generate(format, 9);
	}

	@Override
	public byte[] generate(final int format, final int imageSize) {
		final ChartRenderer subChartRenderer = new ChartRenderer(false, format, null, getChart().getGraphicInstance(), getChart());
		switch (format) {
		case 1:
		case 2:
		case 4:
		case 8: {
			// The four bitmap codes share one draw area; the inner switch picks the encoder
			// applied to its background area.
			final BitmapDrawArea da = new BitmapDrawArea(subChartRenderer, 72);
			render(da, imageSize);
			final DrawArea bgda = da.getBGDrawArea();
			switch (format) {
			case 1:
				return bgda.outBMP();
			case 2:
				return bgda.outJPG();
			case 4:
				return bgda.outPNG();
			case 8:
				return bgda.outGIF();
			}
			break;
		}
		case 256:
		case 512: {
			final XamlDrawArea da = new XamlDrawArea(subChartRenderer, format, 0);
			render(da, imageSize);
			return da.outXML(null);
		}
		case 2048: {
			final IDrawArea da = new VBODrawArea(subChartRenderer);
			render(da, imageSize);
			return ((VBODrawArea) da).write(null);
		}
		// Any code not listed above, including unknown ones, is written through the Flash draw
		// area.
		default:

			final FlashDrawArea da = new FlashDrawArea(subChartRenderer);
			render(da, imageSize);
			return da.outXML(null);
		}
		return null;
	}

	public Size getSymbolSize() {
		if (symbolSize_ == null) {
			calculateSymbolSize();
		}
		return symbolSize_;
	}

	/**
	 * Draws the legend symbol: the marker shape if a standard marker is set,
	 * otherwise a square filled with the item color.
	 *
	 * @param da
	 * @param defaultSymbolSize
	 */
	private void render(final IDrawArea da, final int defaultSymbolSize) {

		final VisuMarker vm = getVisuMarker();
		// The shape branch needs a non-null, non-empty standard marker; anything else falls
		// through to the colored square.
		if (vm != null && !vm.isEmpty() && vm.getMarkerType() == VisuMarkerType.STANDARD) {
			final VisuStandardMarker vsm = (VisuStandardMarker) vm.getMarkerContent();
			final int[] coord = vsm.getCoordinates();
			final Size symbolSize = getSymbolSize();
			if (vsm.isCircle() || vsm.isEllipse()) {
				// The area is one pixel larger than the bounding box. For example, a radius of 4
				// gives an 8x8 symbol in a 9x9 area, with a circle centered at (4,4) with radii 4.
				da.setSize(symbolSize.getWidth() + 1, symbolSize.getHeight() + 1);
				da.setBgColor(VisuColor.TRANSPARENT);
				da.circle(symbolSize.getWidth() / 2.0, symbolSize.getHeight() / 2.0, symbolSize.getWidth() / 2.0, symbolSize.getHeight() / 2.0, getColor(), getColor());
			} else {
				da.setSize(symbolSize.getWidth(), symbolSize.getHeight());
				da.setBgColor(VisuColor.TRANSPARENT);
				final double[] xCoor = new double[coord.length / 2];
				final double[] yCoor = new double[coord.length / 2];
				// Shift by the same minimums (starting at 0) used to size the area.
				double minX = 0;
				double minY = 0;
				// The minimums start at 0, so only negative coordinates cause a shift. For
				// example, the points (-3,2) and (5,6) give minX -3 and minY 0, and are drawn at
				// (0,2) and (8,6).
				for (int j = 0; j < xCoor.length; j++) {
					minX = Math.min(minX, coord[2 * j]);
					minY = Math.min(minY, coord[2 * j + 1]);
				}
				for (int j = 0; j < xCoor.length; j++) {
					xCoor[j] = coord[2 * j] - minX;
					yCoor[j] = coord[2 * j + 1] - minY;
				}
				da.polygon(xCoor, yCoor, xCoor.length, getColor(), getColor());
			}
		} else {
			// No shape is drawn here; the background color alone fills the whole square.
			da.setSize(defaultSymbolSize, defaultSymbolSize);
			da.setBgColor(getColor());
		}
	}

	@Override
	public String getType() {
		return BUBBLE_SIZE_TYPE;
	}

	public void calculateSymbolSize() {
		final VisuMarker symbol = getVisuMarker();
		// This expects a standard marker, since it casts the content without checks. For circles
		// coords[2] is doubled into both dimensions, and for ellipses coords[2] and coords[3] are
		// doubled separately.
		final VisuStandardMarker vsm = (VisuStandardMarker) symbol.getMarkerContent();
		final int[] coords = vsm.getCoordinates();
		if (vsm.isCircle()) {
			symbolSize_ = new Size(coords[2] * 2, coords[2] * 2);
		} else if (vsm.isEllipse()) {
			symbolSize_ = new Size(coords[2] * 2, coords[3] * 2);
		} else {
			// The bounds start at 0, so the box always includes the origin. For example, the
			// points (-3,2) and (5,6) give x -3..5 and y 0..6, so Size(8,6), which matches the
			// shift render applies.
			int minX = 0;
			int maxX = 0;
			int minY = 0;
			int maxY = 0;

			// coordinates are stored as consecutive (x, y) pairs
			final int count = coords.length / 2;
			for (int i = 0; i < count; i++) {
				if (coords[2 * i] < minX) {
					minX = coords[2 * i];
				} else if (coords[2 * i] > maxX) {
					maxX = coords[2 * i];
				}

				if (coords[2 * i + 1] < minY) {
					minY = coords[2 * i + 1];
				} else if (coords[2 * i + 1] > maxY) {
					maxY = coords[2 * i + 1];
				}
			}
			symbolSize_ = new Size(maxX - minX, maxY - minY);
		}
	}
}
