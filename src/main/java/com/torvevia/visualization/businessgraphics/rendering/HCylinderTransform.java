/*
 * Remaps only rows: destination row y reads source row h/2 - yScale·asin((h/2 - y)/rh), cached per
 * row, and rows whose ratio leaves [-1, 1] get ySrc -1.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class HCylinderTransform extends XYTransform {
	HCylinderTransform(double dh, int h) {
		rh = dh / 2;
		h2 = h / 2.0;
		// yScale makes rows 0 and h map to source rows 0 and h.
		if (rh > h2)
			yScale = h2 / Math.asin(h2 / rh);
		else
			yScale = 2 * h2 / Math.PI;
		yPrevious = -1;
		ret.xBlur = 1;
		ret.yBlur = 1;
	}

	@Override
	TransformedPoint transform(int xDest, int yDest) {
		if (yDest != yPrevious) {
			yPrevious = yDest;
			double vRatio = (h2 - yDest) / rh;
			if (vRatio < -1 || vRatio > 1)
				ySrcCache = -1;
			else
				ySrcCache = h2 - yScale * Math.asin(vRatio);
		}
		if ((ret.ySrc = ySrcCache) < 0)
			return ret;
		ret.xSrc = xDest;
		return ret;
	}

	private double rh;
	private double h2;
	private double yScale;
	private int yPrevious;
	private double ySrcCache;
}
