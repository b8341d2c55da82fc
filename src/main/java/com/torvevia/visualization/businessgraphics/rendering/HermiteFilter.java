package com.torvevia.visualization.businessgraphics.rendering;

/** Hermite filter: the cubic with zero slope at 0 and 1. */
class HermiteFilter extends Filter {
    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        // The value is 1 at x = 0 and 0 at x = 1, e.g. 0.5 at x = 0.5.
        if (x < 1.0) return (2.0 * x - 3.0) * x * x + 1.0;
        return 0.0;
    }

    @Override
    double getWindowSize() {
        return 1.0;
    }
}
