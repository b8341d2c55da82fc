package com.torvevia.visualization.trending;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.trending.defaultimpl.DefaultTrendEngine;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Each trend of the default trend engine fitted on points that lie exactly on its curve.
 */
class CoreTrendsTest
{
    /**
     * Tolerance for fits whose exact result is a whole number.
     */
    private static final double EPS = 1e-6;

    /**
     * The marker that trends take for a missing x or y, and give back where they have no value.
     */
    private static final double MISSING = 1.7E308;

    private static Trend trend(String id)
    {
        // The cast fails with ClassCastException if the id names an action that is not a Trend.
        return (Trend) new DefaultTrendEngine().getAction(id);
    }

    @Test
    void eachTrendFitsPointsOnItsCurve()
    {
        // y = 2x + 1
        ITrendComputer linear = trend("LinearTrend").getTrendComputer(new double[] {1, 2, 3, 4}, new double[] {3, 5, 7, 9}, null);
        assertEquals(11, linear.computePoint(5), EPS);
        // The inverse of computePoint: on y = 2x + 1, a y of 11 is reached at x = 5.
        assertEquals(5, linear.computeXPoint(11), EPS);
        // Every point lies on the line, so the fit explains all of the variance.
        assertEquals(1, linear.getRSquare(), EPS);

        // y = 2x^2
        ITrendComputer power = trend("PowerTrend").getTrendComputer(new double[] {1, 2, 3, 4}, new double[] {2, 8, 18, 32}, null);
        // 2 * 5^2 = 50.
        assertEquals(50, power.computePoint(5), 1e-4);

        // y = 2 ln(x) + 1
        double e = Math.E;
        ITrendComputer log = trend("LogarithmicTrend").getTrendComputer(new double[] {1, e, e * e}, new double[] {1, 3, 5}, null);
        // 2 * ln(e^3) + 1 = 7.
        assertEquals(7, log.computePoint(e * e * e), EPS);

        // y = 2 e^x
        ITrendComputer exp = trend("ExponentialTrend").getTrendComputer(new double[] {0, 1, 2}, new double[] {2, 2 * e, 2 * e * e}, null);
        assertEquals(2 * Math.exp(3), exp.computePoint(3), 1e-4);

        // averages of 2 values; none before the first full period
        ITrendComputer sma = trend("MovingAverageTrend").getTrendComputer(new double[] {1, 2, 3, 4}, new double[] {1, 3, 5, 7}, null);
        // At x = 1 only one y is in the window, so no average of 2 exists yet.
        assertEquals(MISSING, sma.computePoint(1));
        // The window ending at x = 3 holds 3 and 5, giving 4.
        assertEquals(4, sma.computePoint(3), EPS);

        // y = x^2 - 2x + 3 with the default order 3
        ITrendComputer poly = trend("PolynomialTrend").getTrendComputer(new double[] {0, 1, 2, 3, 4}, new double[] {3, 2, 3, 6, 11}, null);
        // 25 - 10 + 3 = 18.
        assertEquals(18, poly.computePoint(5), 1e-4);
        assertEquals(1, poly.getRSquare(), EPS);

        // The none trend draws nothing, so it gives no computer at all.
        assertNull(trend("NoneTrend").getTrendComputer(new double[] {1, 2}, new double[] {1, 2}, null));
    }

    @Test
    void missingValuesAndAFixedInterceptShapeTheFit()
    {
        // the missing y is left out of the fit
        ITrendComputer linear = trend("LinearTrend").getTrendComputer(new double[] {1, 2, 3, 4}, new double[] {3, MISSING, 7, 9}, null);
        // The fit runs on (1,3), (3,7) and (4,9), which still lie on y = 2x + 1.
        assertEquals(11, linear.computePoint(5), EPS);

        // so is a missing x: y = 2x + 1 and y = 2 ln(x) + 1 again
        ITrendComputer linearNoX = trend("LinearTrend").getTrendComputer(new double[] {1, MISSING, 3, 4}, new double[] {3, 100, 7, 9}, null);
        // The y of 100 sits beside the missing x, so it never pulls the line.
        assertEquals(11, linearNoX.computePoint(5), EPS);
        double e = Math.E;
        ITrendComputer logNoX = trend("LogarithmicTrend").getTrendComputer(new double[] {1, e, MISSING, e * e}, new double[] {1, 3, 100, 5}, null);
        assertEquals(7, logNoX.computePoint(e * e * e), EPS);

        // a zero or negative x has no logarithm and is left out too
        ITrendComputer logNegX = trend("LogarithmicTrend").getTrendComputer(new double[] {-1, 1, e, 0, e * e}, new double[] {100, 1, 3, 100, 5}, null);
        // Both 100s sit at x = -1 and x = 0, so the fit sees only the three points on the curve.
        assertEquals(7, logNegX.computePoint(e * e * e), EPS);
        ITrendComputer powerZeroX = trend("PowerTrend").getTrendComputer(new double[] {0, 1, 2, 3, 4}, new double[] {100, 2, 8, 18, 32}, null);
        assertEquals(50, powerZeroX.computePoint(5), 1e-4);

        // R squared is taken on the points that have a value and a prediction
        assertEquals(1, linearNoX.getRSquare(), EPS);
        assertEquals(1, logNegX.getRSquare(), EPS);

        // a missing y is left out of the moving average: (1 + 3) / 2 at the third point
        ITrendComputer smaGap = trend("MovingAverageTrend").getTrendComputer(new double[] {1, 2, 3, 4}, new double[] {1, MISSING, 3, 5}, null);
        // The window ending at x = 2 holds 1 and the missing value only, so there is no average
        // there.
        assertEquals(MISSING, smaGap.computePoint(2));
        assertEquals(2, smaGap.computePoint(3), EPS);

        // forced through 0: the slope solves sum(y) = a sum(x), so a = 4/3 on (1,1), (2,3)
        TrendComputerParameters parameters = new TrendComputerParameters();
        parameters.put(Trend.INTERCEPT_VALUE_PROPERTY_ID, new VisuDouble(0.0));
        ITrendComputer forced = trend("LinearTrend").getTrendComputer(new double[] {1, 2}, new double[] {1, 3}, parameters);
        assertEquals(0, forced.computePoint(0), EPS);
        // With a = 4/3, x = 3 gives 4.
        assertEquals(4, forced.computePoint(3), EPS);

        // too few points for the order: the fit falls back to the line through them
        ITrendComputer poly = trend("PolynomialTrend").getTrendComputer(new double[] {1, 2}, new double[] {1, 3}, null);
        // The line through (1,1) and (2,3) is y = 2x - 1, which gives 5 at x = 3.
        assertEquals(5, poly.computePoint(3), EPS);

        // unequal lengths give no computer
        assertNull(trend("LinearTrend").getTrendComputer(new double[] {1, 2}, new double[] {1}, null));
    }

    @Test
    void aTrendOnASeriesTakesItsStateSettingsAndHasAName()
    {
        GraphicInstance gi = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory().getGraphicInstance("coretest/bar");
        // The trend is taken from this instance's own engine, so executing it binds it to that
        // graphic.
        Trend linear = (Trend) gi.getActionEngine(DefaultTrendEngine.UID).getAction("LinearTrend");
        ActionType at = linear.execute(gi,
            new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(new MeasureValues("sales"))}, new DimensionLabelsContext[0]));

        // the manual line colour and the custom title are settings of those states
        at.getProperty("lineColor").setPropertyValue(new VisuState("manualColor"));
        at.getProperty("lineColor/background-color").setPropertyValue(VisuColor.GREEN);
        at.getProperty("titlevalue").setPropertyValue(new VisuState("free"));
        at.getProperty("titlevalue/label").setPropertyValue(new VisuString("Sales trend"));
        // BLACK is only the fallback; a manual colour that has been set wins over it.
        assertEquals(VisuColor.GREEN, at.getLineColor(VisuColor.BLACK));
        assertEquals("Sales trend", at.getCustomName());

        // A French locale still gets the English name.
        assertEquals("Linear trend", linear.getName(Locale.FRENCH));
    }
}
