/*
 * Works out a recommended pixel canvas size for a chart. getBestCanvasSize builds two sizes from
 * the request: one whole, and one minus a fixed 80-pixel legend width when a root/legend region
 * exists whose layout policy isn't LAYOUT_POLICY_NEVER. It hands both to the subclass, which adds
 * the legend back through appendLegend. SizeParams clamps negative dimensions to zero.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.SizeUnit;

public abstract class AbstractBestCanvasSizeHelper {
	
	private final static int DEFAULT_LEGEND_WIDTH = 80;
	private static final SizeUnit DEFAULT_UNIT = SizeUnit.PIXEL;
	private final GraphicInstance context_;

	protected AbstractBestCanvasSizeHelper(final GraphicInstance context) {
		context_ = context;
	}

	public final Size getBestCanvasSize(int width,int height) {
		final SizeParams availableSizeParams = new SizeParams(width, height);
		removeLegend(availableSizeParams);
		// Example with a legend: a 500 by 300 request yields 500 by 300 whole and 420 by 300
		// without the legend.
		final SizeParams sizeParams = getBestCanvasSizeParams(new SizeParams(width, height), availableSizeParams);
		return new Size(sizeParams.width_, sizeParams.height_, DEFAULT_UNIT);
	}

	abstract SizeParams getBestCanvasSizeParams(SizeParams availableSizeParams, SizeParams availbleSizeWithoutLegend);

	final protected IRegion getRootSettings() {
		return context_.getRegion("root");
	}

	final protected GraphicInstance getContext() {
		return context_;
	}

	protected static final class SizeParams {

		private double width_;
		private double height_;

		public SizeParams(final double width, final double height) {
			setWidth(width);
			setHeight(height);
		}

		boolean isContained(final SizeParams another) {
			return width_ <= another.width_ && height_ <= another.height_;
		}

		public double getWidth() {
			return width_;
		}

		public double getHeight() {
			return height_;
		}

		/**
		 * A negative width is stored as 0, so removing the legend from a 60-pixel request gives 0,
		 * not -20.
		 */
		void setWidth(final double width) {
			width_ = width;
			if (width_ < 0)
				width_ = 0;
		}

		void setHeight(final double height) {
			height_ = height;
			if (height_ < 0)
				height_ = 0;
		}
	}
	
	final void appendLegend(final SizeParams sizeParams) {
		if (hasLegend())
			sizeParams.setWidth(sizeParams.getWidth() + DEFAULT_LEGEND_WIDTH);
	}
	
	private void removeLegend(final SizeParams sizeParams) {
		if (hasLegend())
			sizeParams.setWidth(sizeParams.getWidth() - DEFAULT_LEGEND_WIDTH);
	}

	private boolean hasLegend() {
		final IRegion rootSettings = getContext().getRegion("root/legend");

		// A missing legend region counts as no legend.
		if (rootSettings == null || IRegion.LAYOUT_POLICY_NEVER.equals(rootSettings.getLayoutPolicy())) {
			return false;
		} else {
			return true;
		}
	}
}
