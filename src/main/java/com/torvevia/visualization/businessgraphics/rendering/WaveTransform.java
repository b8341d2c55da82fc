/*
 * Shifts each destination pixel by entries of two repeating offset tables, stored as given. In
 * longitudinal mode each axis is indexed by its own coordinate; otherwise the x shift follows
 * yDest and the y shift follows xDest.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class WaveTransform extends XYTransform {
	private double[] xOffset;
	private double[] yOffset;
	private boolean longitudinal;

	WaveTransform(double[] givenXOffset, double[] givenYOffset,
			boolean longitudinal) {
		xOffset = givenXOffset;
		yOffset = givenYOffset;
		this.longitudinal = longitudinal;
		ret.xBlur = 1.0;
		ret.yBlur = 1.0;
	}

	@Override
	TransformedPoint transform(int xDest, int yDest) {
		if (longitudinal) {
			ret.xSrc = xDest - xOffset[xDest % xOffset.length];
			ret.ySrc = yDest - yOffset[yDest % yOffset.length];
		} else {
			ret.xSrc = xDest - xOffset[yDest % xOffset.length];
			ret.ySrc = yDest - yOffset[xDest % yOffset.length];
		}
		return ret;
	}
}
