package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.TrendComputerParameters;

/**
 * Default <code>Trend</code> implementation. Computes an exponential curve
 * (a*exp(c*X)) that fits the Y data as close as possible.
 */
public class DefaultExponentialTrend extends Trend
{

    public static final String EXPONENTIAL_TREND_ID = "ExponentialTrend";

    /** The resource key for this trend's name */
    private static final String EXPONENTIAL_TREND_NAME = "ids_ExponentialTrend";

    /** The resource key for this trend's description */
    private static final String EXPONENTIAL_TREND_DESC = "ids_ExponentialTrend_desc";

    /**
     * Uses the strict-positive intercept template, unlike the linear trend. The order of entries
     * follows the order in which they are passed to the template list.
     */
    private static final XMLPropertyTemplate[] templates =
    {
        COMMON_TEMPLATE,
        loadCommonTemplate(STRICT_POSITIVE_INTERCEPT_TEMPLATE_NAME),
        loadCommonTemplate(FORECAST_TEMPLATE_NAME)
    };

    /**
     * Creates an Exponential Trend, having a 'none' style and name, but with no
     * default forecast settings.
     */
    DefaultExponentialTrend(IActionEngine actionEngine)
    {
        super(actionEngine, EXPONENTIAL_TREND_ID, EXPONENTIAL_TREND_NAME, EXPONENTIAL_TREND_DESC, templates);
    }

    /**
     * Returns an exponential trend computer for a set of Y values.
     * 
     * @return The exponential trend computer.
     */
    @Override
    public ExponentialTrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters)
    {
        // Null, empty or mismatched X and Y arrays produce no computer, not an exception.
        if (x == null || y == null || (x.length != y.length) || x.length == 0)
        {
            return null;
        }
        else
        {
            // Computes settings from the parameters.
            Double intercept = null;
            // The intercept stays null unless it is supplied. The value must be a VisuDouble, or
            // the cast throws ClassCastException.
            if (parameters != null && parameters.containsKey(INTERCEPT_VALUE_PROPERTY_ID))
            {
                VisuDouble visuIntercept = (VisuDouble) parameters.get(INTERCEPT_VALUE_PROPERTY_ID);
                intercept = visuIntercept.doubleValue();
            }
            // A null intercept is passed through as is, with no default substituted.
            return new ExponentialTrendComputer(x, y, intercept);
        }
    }

}
