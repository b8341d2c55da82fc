/*
 * Piecewise cubic kernel that is symmetric in x and zero from distance 2 on.
 */
package com.torvevia.visualization.businessgraphics.rendering;

/** Mitchell-Netravali cubic filter with B = C = 1/3. */
class MitchellFilter extends Filter {
    private static final double B = 1.0 / 3.0;
    private static final double C = 1.0 / 3.0;

    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        double x2 = x * x;
        // With B = C = 1/3 the centre weight is (6 - 2/3) / 6 = 8/9, and at x = 1 this gives 1/18.
        if (x < 1.0)
            return ((12.0 - 9.0 * B - 6.0 * C) * x2 * x + (-18.0 + 12.0 * B + 6.0 * C) * x2 + (6.0 - 2.0 * B)) / 6.0;
        // At x = 1 this also gives 1/18, so the two pieces join, and at x = 2 every term cancels
        // to 0.
        if (x < 2.0)
            return ((-B - 6.0 * C) * x2 * x + (6.0 * B + 30.0 * C) * x2 + (-12.0 * B - 48.0 * C) * x + (8.0 * B + 24.0 * C)) / 6.0;
        return 0.0;
    }

    @Override
    double getWindowSize() {
        return 2.0;
    }
}
