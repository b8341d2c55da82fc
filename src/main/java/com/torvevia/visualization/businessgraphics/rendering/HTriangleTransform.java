/*
 * Squeezes each column about its center by a factor falling linearly to 0 at x = dw, or at width +
 * dw for negative dw; columns beyond get ySrc -1.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class HTriangleTransform extends XYTransform {
	HTriangleTransform(double w, int width, int height) {
		dw = w;
		h = height;
		this.width = width;
	}

	@Override
	TransformedPoint transform(int xDest, int yDest) {
		double vScale;
		if (dw > 0) {
			vScale = (dw - xDest) / dw;
		} else
			vScale = (dw + width - xDest) / dw;
		if (vScale < 0)
			ret.ySrc = -1;
		else if (vScale == 0) {
			ret.ySrc = h / 2;
			ret.yBlur = h;
		} else {
			// Factor 0.5 with h 100: rows 25..75 read 0..100, blur 2.
			ret.yBlur = 1 / vScale;
			ret.ySrc = ((yDest - (h * (1 - vScale) / 2)) * ret.yBlur);
		}

		ret.xSrc = xDest;
		ret.xBlur = 1;
		return ret;
	}

	private double dw;
	private int h;
	private int width;
}
