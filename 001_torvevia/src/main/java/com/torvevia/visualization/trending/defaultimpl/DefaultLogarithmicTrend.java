/*
 * Logarithmic trend action, registered by DefaultTrendEngine under the id constant; for valid
 * input it returns a LogarithmicTrendComputer built from the X and Y arrays.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.trending.Trend;

public class DefaultLogarithmicTrend extends Trend 
{
    public final static String LOG_TREND_ID  = "LogarithmicTrend";
    private final static String LOG_TREND_NAME  = "ids_LogarithmicTrend";
    private final static String LOG_TREND_DESC = "ids_LogarithmicTrend_desc";

    DefaultLogarithmicTrend(IActionEngine actionEngine)
    {
        super(actionEngine, LOG_TREND_ID, LOG_TREND_NAME, LOG_TREND_DESC);
    }

    @Override
    public LogarithmicTrendComputer initialize(double[] xValues, double[] yValues) {
        // Same guard as the other default trends: null, unequal-length or empty arrays return null
        // and no computer is made.
        if ((xValues == null) || (yValues == null) || (xValues.length != yValues.length) ||
            (xValues.length == 0)) {
            return null;
        }
        return new LogarithmicTrendComputer(xValues, yValues);
    }
}
