/*
 * Windowed sinc kernel that is symmetric in x and zero from distance 3 on.
 */
package com.torvevia.visualization.businessgraphics.rendering;

/** Lanczos filter with three lobes: sinc(x) * sinc(x/3). */
class LanczosFilter extends Filter {
    private static double sinc(double x) {
        // sin(x)/x tends to 1 at 0; this guard avoids the 0/0 that would give NaN.
        if (x == 0.0) return 1.0;
        x *= Math.PI;
        return Math.sin(x) / x;
    }

    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        // Both factors vanish at x = 3, so the cutoff has no jump.
        return (x < 3.0) ? sinc(x) * sinc(x / 3.0) : 0.0;
    }

    @Override
    double getWindowSize() {
        return 3.0;
    }
}
