package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.TrendComputerParameters;

/**
 * Default <code>Trend</code> implementation. Computes a power
 * (a*X^c) curve that fits the Y data as close as possible.
 */
public class DefaultPowerTrend extends Trend
{

    public static final String POWER_TREND_ID = "PowerTrend";

    /** The resource key for this trend's name */
    private static final String POWER_TREND_NAME = "ids_PowerTrend";

    /** The resource key for this trend's description */
    private static final String POWER_TREND_DESC = "ids_PowerTrend_desc";

    /**
     * No intercept template, because the power computer takes no intercept.
     */
    private static final XMLPropertyTemplate[] templates =
    {
        COMMON_TEMPLATE,
        loadCommonTemplate(FORECAST_TEMPLATE_NAME)
    };

    /**
     * Creates a power law trend, having a 'none' style and name, but with no
     * default forecast settings.
     */
    DefaultPowerTrend(IActionEngine actionEngine)
    {
        super(actionEngine, POWER_TREND_ID, POWER_TREND_NAME, POWER_TREND_DESC, templates);
    }

    /**
     * Returns a power (geometric) trend computer for a set of Y values.
     * 
     * @return The power trend computer.
     */
    @Override
    public GeometricTrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters)
    {
        // Null, empty or unequal-length inputs produce no computer.
        if (x == null || y == null || (x.length != y.length) || x.length == 0)
        {
            return null;
        }
        else
        {
            // Parameters are ignored. The computer class is named Geometric although the trend is
            // a power trend.
            return new GeometricTrendComputer(x, y);
        }
    }

}
