package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.TrendComputerParameters;

/**
 * Default <code>Trend</code> implementation. Computes a moving average
 * series with no forecast.
 */
public class DefaultMovingAverageTrend extends Trend
{

    public static final String SMA_TREND_ID = "MovingAverageTrend";

    /** The resource key for this trend's name */
    private static final String SMA_TREND_NAME = "ids_MovingAverageTrend";

    /** The resource key for this trend's description */
    private static final String SMA_TREND_DESC = "ids_MovingAverageTrend_desc";

    /** The ID for the Period parameter. */
    public static final String PERIOD_PROPERTY_ID = "Period";

    /**
     * Window size used when the parameters carry no Period entry.
     */
    private static final int DEFAULT_PERIOD = 2;

    /** Name of the Moving average's <code>XMLPropertyTemplate</code> */
    private static final String SPECIFIC_TEMPLATE_NAME = "MovingAverageSettingsPT";

    /**
     * No forecast template, matching the moving average description of no forecast.
     */
    private static final XMLPropertyTemplate[] templates =
    {
        COMMON_TEMPLATE,
        loadCommonTemplate(SPECIFIC_TEMPLATE_NAME)
    };

    /**
     * Creates a Moving Average Trend, having a 'none' style and name, but with
     * no default forecast settings.
     */
    DefaultMovingAverageTrend(IActionEngine actionEngine)
    {
        super(actionEngine, SMA_TREND_ID, SMA_TREND_NAME, SMA_TREND_DESC, templates);
    }

    /**
     * Returns a moving average trend computer for a set of Y values.
     * 
     * @return The moving average trend computer.
     */
    @Override
    public MovingAverageTrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters)
    {
        // Null, empty or unequal-length inputs produce no computer.
        if (x == null || y == null || (x.length != y.length) || x.length == 0)
        {
            return null;
        }
        else
        {
            // Computes settings from the parameters.
            int period = DEFAULT_PERIOD;
            // The value must be a VisuInteger. The period is passed on unvalidated, so zero, a
            // negative value or a value larger than the data length reaches the computer as is.
            if (parameters != null && parameters.containsKey(PERIOD_PROPERTY_ID))
            {
                VisuInteger viPeriod = (VisuInteger) parameters.get(PERIOD_PROPERTY_ID);
                period = viPeriod.intValue();
            }
            return new MovingAverageTrendComputer(x, y, period);
        }
    }

}
