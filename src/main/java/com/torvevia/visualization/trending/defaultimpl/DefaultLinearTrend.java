package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.TrendComputerParameters;

/**
 * Default <code>Trend</code> implementation. Computes a line (ax+b) that
 * fits the Y data as close as possible.
 */
public class DefaultLinearTrend extends Trend
{

    public static final String LINEAR_TREND_ID = "LinearTrend";

    /** The resource key for this trend's name */
    private static final String LINEAR_TREND_NAME = "ids_LinearTrend";

    /** The resource key for this trend's description */
    private static final String LINEAR_TREND_DESC = "ids_LinearTrend_desc";

    /**
     * Common, intercept and forecast templates, in that order, are given to the action.
     */
    private static final XMLPropertyTemplate[] templates =
    {
        COMMON_TEMPLATE,
        loadCommonTemplate(INTERCEPT_TEMPLATE_NAME),
        loadCommonTemplate(FORECAST_TEMPLATE_NAME)
    };

    /**
     * Creates a Linear Trend, having a 'none' style and no default forecast
     * settings.
     */
    DefaultLinearTrend(IActionEngine actionEngine)
    {
        super(actionEngine, LINEAR_TREND_ID, LINEAR_TREND_NAME, LINEAR_TREND_DESC, templates);
    }

    /**
     * Returns a linear trend computer for a set of Y values.
     * 
     * @return The linear trend computer.
     */
    @Override
    public LinearTrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters)
    {
        // Same input guard as the other trends: invalid arrays produce null.
        if (x == null || y == null || (x.length != y.length) || x.length == 0)
        {
            return null;
        }
        else
        {
            // Computes settings from the parameters.
            Double intercept = null;
            // A missing intercept leaves null. A value of another VisuObject type makes the cast
            // throw.
            if (parameters != null && parameters.containsKey(INTERCEPT_VALUE_PROPERTY_ID))
            {
                VisuDouble visuIntercept = (VisuDouble) parameters.get(INTERCEPT_VALUE_PROPERTY_ID);
                intercept = visuIntercept.doubleValue();
            }
            // A null intercept is passed to the computer unchanged.
            return new LinearTrendComputer(x, y, intercept);
        }
    }

}
