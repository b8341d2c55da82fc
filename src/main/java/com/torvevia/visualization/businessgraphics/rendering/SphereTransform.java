/*
 * Maps each destination pixel back onto a source image as if the source were wrapped on an
 * ellipsoid of diameters dw by dh seen from the front, using the arcsine of the offset from the
 * centre. Row values are cached per yDest, so scanning row by row is cheapest.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class SphereTransform extends XYTransform {
	private double rw;
	private double rh;
	private double w2;
	private double h2;
	private double yScale;
	private double xScale;
	private int yPrevious;
	private double ry;
	private double ySrcCache;

	SphereTransform(double dw, double dh, int w, int h) {
		rw = dw / 2.0;
		rh = dh / 2.0;
		w2 = w / 2.0;
		h2 = h / 2.0;
		// When the radius exceeds the half-height, this scale makes destination row 0 land exactly
		// on source row 0; otherwise the full ±π/2 arc spans the height.
		if (rh > h2)
			yScale = h2 / Math.asin(h2 / rh);
		else
			yScale = 2 * h2 / Math.PI;
		if (rw > w2)
			xScale = w2 / Math.asin(w2 / rw);
		else
			xScale = 2 * w2 / Math.PI;
		yPrevious = -1;
		ret.xBlur = 1.0;
		ret.yBlur = 1.0;
	}

	TransformedPoint transform(int xDest, int yDest) {
		double vRatio;
		double vAngle;
		double hRatio;
		double hAngle;

		if (yDest != yPrevious) {
			yPrevious = yDest;
			vRatio = (h2 - yDest) / rh;
			if ((vRatio < -1.0) || (vRatio > 1.0))
				ySrcCache = -1.0;
			else {
				vAngle = Math.asin(vRatio);
				ySrcCache = h2 - yScale * vAngle;
				ry = rw * Math.cos(vAngle);
			}
		}
		// A ySrc below zero means the row misses the sphere; xSrc is then left as it was.
		if ((ret.ySrc = ySrcCache) < 0.0)
			return ret;
		ret.xSrc = -1.0;
		hRatio = (w2 - xDest) / ry;
		if ((hRatio < -1.0) || (hRatio > 1.0))
			return ret;
		hAngle = Math.asin(hRatio);
		ret.xSrc = w2 - xScale * hAngle;
		return ret;
	}
}
