/*
 * Narrows each row linearly about its centre and stretches it back in source space, with xBlur
 * growing as the row narrows.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class VTriangleTransform extends XYTransform {
	private double dh;
	private int w;
	private int h;

	VTriangleTransform(double dh, int w, int h) {
		this.dh = dh;
		this.h = h;
		this.w = w;
	}

	@Override
	TransformedPoint transform(int xDest, int yDest) {
		double hScale;

		if (dh > 0)
			hScale = (dh - h + yDest) / dh;
		else
			hScale = (dh + yDest) / dh;
		if (hScale < 0.0)
			ret.xSrc = -1.0;
		else {
			if (hScale == 0.0) {
				ret.xSrc = w / 2;
				ret.xBlur = w;
			} else {
				ret.xBlur = 1.0 / hScale;
				// E.g. w 100 at hScale 0.5 maps destination 25..75 onto source 0..100, with xBlur
				// 2.
				ret.xSrc = (xDest - w * (1.0 - hScale) / 2.0) * ret.xBlur;
			}
		}
		ret.ySrc = yDest;
		ret.yBlur = 1.0;
		return ret;
	}
}
