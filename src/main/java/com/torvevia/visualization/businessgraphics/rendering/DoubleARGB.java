package com.torvevia.visualization.businessgraphics.rendering;

/** One pixel's channels as doubles, summed with filter weights while resampling in DrawArea. */
class DoubleARGB {
    /**
     * Channels stay unrounded here so weighted sums keep their fractions until resizeTo rounds
     * them with roundColor.
     */
    double a, r, g, b;
}
