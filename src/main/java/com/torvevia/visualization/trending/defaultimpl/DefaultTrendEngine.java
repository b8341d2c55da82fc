package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.graphic.ExternalAction;
import com.torvevia.visualization.graphic.IActionEngine;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Default <code>IActionEngine</code> implementation. Computes Trends
 * with one of the default implementations provided with CVOM.
 */
public class DefaultTrendEngine implements IActionEngine
{
    // The engines UID
    public static final String UID = "CvomTrend";

    /**
     * A LinkedHashMap keeps registration order, which is the order getActions returns.
     */
    private final Map<String, ExternalAction> trendMap_ = new LinkedHashMap<String, ExternalAction>();

    public DefaultTrendEngine()
    {
        // Creation of all the trends.
        addTrend(new DefaultNoneTrend(this));
        addTrend(new DefaultLinearTrend(this));
        addTrend(new DefaultPowerTrend(this));
        addTrend(new DefaultLogarithmicTrend(this));
        addTrend(new DefaultExponentialTrend(this));
        addTrend(new DefaultMovingAverageTrend(this));
        addTrend(new DefaultPolynomialTrend(this));
    }

    private void addTrend(ExternalAction trend)
    {
        String trendUId = trend.getId();
        // Keyed by getId. A duplicate id replaces the earlier trend but keeps its original
        // position.
        trendMap_.put(trendUId, trend);
    }

    /**
     * Returns the UID "CvomTrend" for this engine.
     * 
     * @return The UID "CvomTrend" for this engine.
     */
    @Override
    public String getUID()
    {
        return UID;
    }

    /**
     * Returns a trend identified by the ID (UID of the style plus the ID of
     * the action, as declared in the XMl file. example: CvomTrend/LinearTrend)
     * 
     * @return The trend identified by the ID
     */
    @Override
    public ExternalAction getAction(String actionId)
    {
        // Returns null for an unknown id. The lookup uses the trend's own id, such as
        // "LinearTrend", as the key.
        return trendMap_.get(actionId);
    }

    /**
     * Returns all the trends (one line per trend in the GI settings panel)
     * 
     * @return The collection of <code>Trend</code>s for this engine.
     */
    @Override
    public Collection<ExternalAction> getActions()
    {
        // A live view of the map, so changes to the map show through it.
        return trendMap_.values();
    }

    @Override
    public Localizator getLocalizator()
    {
        return Localizator.COMMON_LOCALIZATOR;
    }

}
