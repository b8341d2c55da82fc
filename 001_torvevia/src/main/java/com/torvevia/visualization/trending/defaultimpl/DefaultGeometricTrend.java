/*
 * Geometric trend action: with usable data it passes both arrays to a GeometricTrendComputer for
 * the power-law fit; DefaultTrendEngine keys it by the id constant.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.trending.Trend;

public class DefaultGeometricTrend extends Trend
{
    public static final String GEOMETRIC_TREND_ID = "GeometricTrend";
    
    private final static String GEOMETRIC_TREND_NAME  = "ids_GeometricTrend";
    private final static String GEOMETRIC_TREND_DESC = "ids_GeometricTrend_desc";

    DefaultGeometricTrend(IActionEngine actionEngine) {
        super(actionEngine, GEOMETRIC_TREND_ID, GEOMETRIC_TREND_NAME, GEOMETRIC_TREND_DESC);
    }

    @Override
    public GeometricTrendComputer initialize(double[] xValues, double[] yValues) {
        // Returns null for null, mismatched or empty input; the lengths must agree because the
        // computer pairs X and Y values by index.
        if ((xValues == null) || (yValues == null) || (xValues.length != yValues.length) ||
            (xValues.length == 0)) {
            return null;
        }
        return new GeometricTrendComputer(xValues, yValues);
    }
}
