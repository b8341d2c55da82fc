/*
 * Exponential trend action: with usable data it hands both arrays to an ExponentialTrendComputer,
 * which fits the curve; DefaultTrendEngine registers it under the id constant.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.trending.Trend;

public class DefaultExponentialTrend extends Trend 
{
    public static final String EXPONENTIAL_TREND_ID = "ExponentialTrend";
    private final static String EXPONENTIAL_TREND_NAME  = "ids_ExponentialTrend";
    private final static String EXPONENTIAL_TREND_DESC = "ids_ExponentialTrend_desc";

    DefaultExponentialTrend(IActionEngine actionEngine) {
        super(actionEngine, EXPONENTIAL_TREND_ID, EXPONENTIAL_TREND_NAME, EXPONENTIAL_TREND_DESC);
    }

    @Override
    public ExponentialTrendComputer initialize(double[] xValues, double[] yValues) {
        // Null, unequal-length or empty arrays yield null rather than a computer, so callers must
        // check the result.
        if ((xValues == null) || (yValues == null) || (xValues.length != yValues.length) ||
            (xValues.length == 0)) {
            return null;
        }
        return new ExponentialTrendComputer(xValues, yValues);
    }
}
