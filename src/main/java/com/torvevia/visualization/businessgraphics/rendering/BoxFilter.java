/*
 * Box filter that gives weight 1 inside [-0.5, 0.5) and 0 elsewhere, so its window size is 0.5.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class BoxFilter extends Filter {
    @Override
    double filter(double x) {
        if ((x >= -0.5) && (x < 0.5))
            return (1.0);
        else
            return (0.0);
    }

    @Override
    double getWindowSize() {
        return .5;
    }

}
