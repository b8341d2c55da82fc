/*
 * Weight falls linearly from 1 at the centre to 0 at distance 1; for example x = 0.25 gives 0.75.
 */
package com.torvevia.visualization.businessgraphics.rendering;

/** Linear (tent) filter. */
class TriangleFilter extends Filter {
    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        return (x < 1.0) ? 1.0 - x : 0.0;
    }

    @Override
    double getWindowSize() {
        return 1.0;
    }
}
