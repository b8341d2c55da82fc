/*
 * Linear trend action: for valid input it builds a LinearTrendComputer, which holds the
 * least-squares line and its correlation; DefaultTrendEngine keys it by the id constant.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.trending.Trend;

public class DefaultLinearTrend extends Trend 
{
    public static final String LINEAR_TREND_ID = "LinearTrend";
    private final static String LINEAR_TREND_NAME  = "ids_LinearTrend";
    private final static String LINEAR_TREND_DESC = "ids_LinearTrend_desc";
    
    DefaultLinearTrend(IActionEngine actionEngine) {
        super(actionEngine, LINEAR_TREND_ID, LINEAR_TREND_NAME, LINEAR_TREND_DESC);
    }

    @Override
    public LinearTrendComputer initialize(double[] xValues, double[] yValues) {
        // Null, mismatched-length or empty arrays give null instead of a fit, so callers must
        // handle that result.
        if ((xValues == null) || (yValues == null) || (xValues.length != yValues.length) ||
            (xValues.length == 0)) {
            return null;
        }
        return new LinearTrendComputer(xValues, yValues);
    }
}
