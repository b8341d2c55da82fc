package com.torvevia.visualization.businessgraphics.rendering;

/** Bessel filter: J1(pi x) / (2 x), windowed by a Blackman window over its support. */
class BesselFilter extends Filter {
    private static final double WINDOW = 3.2383;

    /** Bessel function of the first kind, order 1, by its power series (enough for |z| below 11). */
    private static double besselJ1(double z) {
        double half = z / 2.0;
        double term = half;
        double sum = term;
        double h2 = half * half;
        // Forty terms cover every argument filter passes in, since PI * WINDOW is about 10.17,
        // which is below the stated limit of 11.
        for (int k = 1; k < 40; k++) {
            term *= -h2 / (k * (k + 1.0));
            sum += term;
        }
        return sum;
    }

    @Override
    double filter(double x) {
        if (x < 0.0) x = -x;
        if (x >= WINDOW) return 0.0;
        // At x = 0 the quotient is 0/0. Near 0, J1(z) is about z/2, so J1(PI x) / (2 x) tends to
        // PI/4, which is about 0.785.
        double b = (x == 0.0) ? Math.PI / 4.0 : besselJ1(Math.PI * x) / (2.0 * x);
        double t = Math.PI * x / WINDOW;
        // These are the Blackman weights. At x = 0 the window is 0.42 + 0.5 + 0.08 = 1, and at x =
        // WINDOW, t = PI gives 0.42 - 0.5 + 0.08 = 0, so the cut at WINDOW is continuous.
        return b * (0.42 + 0.5 * Math.cos(t) + 0.08 * Math.cos(2.0 * t));
    }

    @Override
    double getWindowSize() {
        return WINDOW;
    }
}
