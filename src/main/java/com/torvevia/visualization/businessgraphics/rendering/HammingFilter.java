/*
 * Hamming weight 0.54 + 0.46cos(πx): 1 at 0, 0.08 at ±1.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class HammingFilter extends Filter {
	@Override
	double filter(double x) {
		return 0.54 + 0.46 * Math.cos(x * Math.PI);
	}

	@Override
	double getWindowSize() {
		return 1.0;
	}

}
