/*
 * Gaussian weight sqrt(2/π)·exp(-2x²), integrating to 1, windowed at 1.25.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class GaussianFilter extends Filter {
	@Override
	double filter(double x) {
		double a = Math.sqrt(2 / Math.PI);
		return Math.exp(-2 * x * x) * a;
	}

	@Override
	double getWindowSize() {
		return 1.25;
	}
}
