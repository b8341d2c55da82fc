/*
 * Wraps the source around a vertical cylinder of diameter dw. Source columns are computed once per
 * destination column, so transform is a table lookup and rows pass through unchanged.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class VCylinderTransform extends XYTransform {
	private double[] xSrcTable;

	VCylinderTransform(double dw, int w) {
		double rw = dw / 2.0;
		double w2 = w / 2.0;
		double xScale;

		if (rw > w2)
			xScale = w2 / Math.asin(w2 / rw);
		else
			xScale = 2 * w2 / Math.PI;
		xSrcTable = new double[w];
		for (int i = 0; i < w; i++) {
			double hRatio = (w2 - i) / rw;
			// Columns outside the cylinder get -1.
			if ((hRatio < -1.0) || (hRatio > 1.0))
				xSrcTable[i] = -1.0;
			else
				xSrcTable[i] = w2 - xScale * Math.asin(hRatio);
		}
		ret.xBlur = 1.0;
		ret.yBlur = 1.0;
	}

	@Override
	TransformedPoint transform(int xDest, int yDest) {
		if ((ret.xSrc = xSrcTable[xDest]) < 0.0)
			return ret;
		ret.ySrc = yDest;
		return ret;
	}
}
