/*
 * Piecewise cubic kernel that is symmetric in x and zero at and beyond distance 2.
 */
package com.torvevia.visualization.businessgraphics.rendering;

/** Catmull-Rom cubic filter. */
class CatromFilter extends Filter {
    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        // At x = 0 this gives 1 and at x = 1 it gives 0, so the kernel passes through the sample
        // values.
        if (x < 1.0) return 0.5 * (2.0 + x * x * (-5.0 + x * 3.0));
        if (x < 2.0) return 0.5 * (4.0 + x * (-8.0 + x * (5.0 - x)));
        return 0.0;
    }

    @Override
    double getWindowSize() {
        return 2.0;
    }
}
