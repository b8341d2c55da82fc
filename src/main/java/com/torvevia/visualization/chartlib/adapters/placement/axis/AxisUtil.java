/*
 * Holds the factor that turns natural logarithms into base-10 logarithms.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

abstract class AxisUtil{

    static final double LOG10FACTOR = 1.0 / Math.log( 10.0 );

    private AxisUtil() {
    }
}
