/*
 * Piecewise cubic kernel that is symmetric in x and zero from distance 2 on.
 */
package com.torvevia.visualization.businessgraphics.rendering;

/** Cubic B-spline filter (Chart.BSplineFilter). */
class CubicFilter extends Filter {
    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        // The centre weight is 4/6 = 2/3 rather than 1, so this kernel smooths; at x = 1 this
        // gives 1/6.
        if (x < 1.0) return (4.0 + x * x * (3.0 * x - 6.0)) / 6.0;
        if (x < 2.0) {
            // Mirrors the outer piece so it falls from 1/6 at x = 1 to 0 at x = 2.
            x = 2.0 - x;
            return x * x * x / 6.0;
        }
        return 0.0;
    }

    @Override
    double getWindowSize() {
        return 2.0;
    }
}
