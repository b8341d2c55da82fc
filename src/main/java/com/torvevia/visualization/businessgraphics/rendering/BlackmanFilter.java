/*
 * Blackman window: after scaling by pi, the weight is 1 at x = 0 and falls to 0 at x = ±1,
 * matching window size 1.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class BlackmanFilter extends Filter {
    @Override
    double filter(double x) {
        x *= Math.PI;
        return (0.42 + 0.5 * Math.cos(x) + 0.08 * Math.cos(2.0 * x));
    }

    @Override
    double getWindowSize() {
        return 1.0;
    }
}
