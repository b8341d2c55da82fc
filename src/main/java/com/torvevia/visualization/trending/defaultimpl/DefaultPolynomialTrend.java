package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.TrendComputerParameters;

/**
 * Default <code>Trend</code> implementation. Computes a mono-variant
 * polynomial curve that fits the Y data as close as possible. The order of the
 * polynomial is given by the parameter "Order".
 */
public class DefaultPolynomialTrend extends Trend
{

    public static final String POLYNOMIAL_TREND_ID = "PolynomialTrend";

    /** The resource key for this trend's name */
    private static final String POLYNOMIAL_TREND_NAME = "ids_PolynomialTrend";

    /** The resource key for this trend's description */
    private static final String POLYNOMIAL_TREND_DESC = "ids_PolynomialTrend_desc";

    /** Name of the Polynomial's <code>XMLPropertyTemplate</code> */
    private static final String SPECIFIC_TEMPLATE_NAME = "PolynomialSettingsPT";

    /** The ID for the order parameter. */
    public static final String ORDER_PROPERTY_ID = "Order";

    /**
     * Used when no Order entry is present in the parameters.
     */
    private static final int DEFAULT_ORDER = 3;

    /**
     * The only trend with its own specific template on top of intercept and forecast.
     */
    private static final XMLPropertyTemplate[] templates =
    {
        COMMON_TEMPLATE,
        loadCommonTemplate(INTERCEPT_TEMPLATE_NAME),
        loadCommonTemplate(FORECAST_TEMPLATE_NAME),
        loadCommonTemplate(SPECIFIC_TEMPLATE_NAME)
    };

    /**
     * Creates a polynomial trend, having a 'none' style and name, but with no
     * default settings.
     */
    DefaultPolynomialTrend(IActionEngine actionEngine)
    {
        super(actionEngine, POLYNOMIAL_TREND_ID, POLYNOMIAL_TREND_NAME, POLYNOMIAL_TREND_DESC, templates);
    }

    /**
     * Returns a polynomial trend computer for a set of Y values.
     * 
     * @return The polynomial trend computer.
     */
    @Override
    public PolynomialTrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters)
    {
        // Null, empty or unequal-length inputs produce no computer.
        if (x == null || y == null || (x.length != y.length) || x.length == 0)
        {
            return null;
        }
        else
        {
            // Computes settings from the parameters.
            int order = DEFAULT_ORDER;
            // The value must be a VisuInteger. The order is passed on without a range check.
            if (parameters != null && parameters.containsKey(ORDER_PROPERTY_ID))
            {
                VisuInteger viOrder = (VisuInteger) parameters.get(ORDER_PROPERTY_ID);
                order = viOrder.intValue();
            }
            return new PolynomialTrendComputer(x, y, order);
        }
    }

}
