/*
 * Raised cosine 0.5 + 0.5cos(πx): 1 at 0, 0 at ±1.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class HanningFilter extends Filter {

	@Override
	double filter(double x) {
		return 0.5 + 0.5 * Math.cos(x * Math.PI);
	}

	@Override
	double getWindowSize() {
		return 1;
	}

}
