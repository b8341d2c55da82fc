package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.TrendComputerParameters;

/**
 * Default <code>Trend</code> implementation. Computes a logarithm
 * (a*Ln(c*X) + b) curve that fits the Y data as close as possible.
 */
public class DefaultLogarithmicTrend extends Trend
{

    public static final String LOG_TREND_ID = "LogarithmicTrend";

    /** The resource key for this trend's name */
    private static final String LOG_TREND_NAME = "ids_LogarithmicTrend";

    /** The resource key for this trend's description */
    private static final String LOG_TREND_DESC = "ids_LogarithmicTrend_desc";

    /**
     * No intercept template, because the logarithmic computer takes no intercept.
     */
    private static final XMLPropertyTemplate[] templates =
    {
        COMMON_TEMPLATE,
        loadCommonTemplate(FORECAST_TEMPLATE_NAME)
    };

    /**
     * Creates a Logarithm Trend, having a 'none' style and name, but with no
     * default forecast settings.
     */
    DefaultLogarithmicTrend(IActionEngine actionEngine)
    {
        super(actionEngine, LOG_TREND_ID, LOG_TREND_NAME, LOG_TREND_DESC, templates);
    }

    /**
     * Returns a logarithmic trend computer for a set of Y values.
     * 
     * @return The logarithmic trend computer.
     */
    @Override
    public LogarithmicTrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters)
    {
        // Null, empty or unequal-length inputs produce no computer.
        if (x == null || y == null || (x.length != y.length) || x.length == 0)
        {
            return null;
        }
        else
        {
            // Parameters are ignored entirely for this trend.
            return new LogarithmicTrendComputer(x, y);
        }
    }

}
