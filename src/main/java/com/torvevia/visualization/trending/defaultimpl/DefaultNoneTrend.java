package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.trending.ITrendComputer;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.TrendComputerParameters;

/**
 * Default <code>Trend</code> implementation. This class is a dummy trend
 * computer that does not compute anything, only returns null from every
 * methods. It is used to have a "none" style among the trend styles.
 */
public class DefaultNoneTrend extends Trend
{

    /**
     * Registered first by DefaultTrendEngine, so it is listed first in getActions.
     */
    public static final String NONE_TREND_ID = "NoneTrend";

    /** The resource key for this trend's name */
    private static final String NONE_TREND_NAME = "ids_NoneTrend";

    /** The resource key for this trend's description */
    private static final String NONE_TREND_DESC = "ids_NoneTrend_desc";

    /**
     * Creates a none trend, having a 'none' style and name, and no forecast
     * properties at all.
     */
    DefaultNoneTrend(IActionEngine actionEngine)
    {
        // Uses the single-template constructor, so only the common template is attached.
        super(actionEngine, NONE_TREND_ID, NONE_TREND_NAME, NONE_TREND_DESC);
    }

    /**
     * This trend computes nothing.
     * 
     * @return null
     */
    @Override
    public ITrendComputer getTrendComputer(double[] x, double[] y, final TrendComputerParameters parameters)
    {
        // Always null, whatever the input, so callers must handle a null computer.
        return null;
    }

    /**
     * Hides the trend. (the <code>DataStyle</code> and the GI are updated
     * accordingly);
     * 
     * @return null
     */
    @Override
    public final ActionType execute(final GraphicInstance gi, DataContext context)
    {
        // Removal is keyed by context and happens only when a style already exists for it.
        DataStyle style = gi.getStyleManager().getStyle(context);
        if (style != null)
        {
            // Remove trend
            gi.getStyleManager().getDataStyleMap().remove(context);
        }
        // Always returns null; there is no follow-up action type.
        return null;
    }

}
