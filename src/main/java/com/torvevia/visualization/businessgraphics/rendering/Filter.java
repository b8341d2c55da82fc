package com.torvevia.visualization.businessgraphics.rendering;

/**
 * A resampling filter kernel: the weight of a source pixel at distance x from the sample
 * centre, non-zero only within [-getWindowSize(), getWindowSize()].
 * DrawArea.getFilter(int) returns one per Chart.*Filter constant.
 */
abstract class Filter {
    abstract double filter(double x);

    /**
     * Half-width: the kernel is non-zero across twice this distance.
     */
    abstract double getWindowSize();
}
