/*
 * Piecewise quadratic kernel that is symmetric in x and zero from distance 1.5 on.
 */
package com.torvevia.visualization.businessgraphics.rendering;

/** Quadratic B-spline filter. */
class QuadraticFilter extends Filter {
    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        // At x = 0.5 both pieces give 0.5, so the kernel is continuous there.
        if (x < 0.5) return 0.75 - x * x;
        if (x < 1.5) {
            // Shifts x so the value falls to 0 at 1.5.
            x -= 1.5;
            return 0.5 * x * x;
        }
        return 0.0;
    }

    @Override
    double getWindowSize() {
        return 1.5;
    }
}
