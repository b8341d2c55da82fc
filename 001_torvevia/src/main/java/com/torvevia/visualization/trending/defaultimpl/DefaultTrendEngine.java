/*
 * Action engine that creates the four default trend actions when constructed and looks them up by
 * id in one shared map; each action is given this engine.
 */
package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.graphic.ExternalAction;
import com.torvevia.visualization.graphic.IActionEngine;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DefaultTrendEngine implements IActionEngine 
{
    public final static String UID = "CvomTrend";

    
    public DefaultTrendEngine()
    {
        // Runs after the field initializer, so trendMap_ already exists here; a later trend with a
        // repeated id would replace the earlier one in the map.
        addTrend(new DefaultLinearTrend(this));
        addTrend(new DefaultGeometricTrend(this));
        addTrend(new DefaultLogarithmicTrend(this));
        addTrend(new DefaultExponentialTrend(this));
    }

    private void addTrend(ExternalAction trend)
    {
        String trendUId = trend.getId();
        trendMap_.put(trendUId, trend);
    }
    
    public String getUID() {
        return UID;
    }

    public ExternalAction getAction(String actionId) {
        // Returns null for an id that was never registered.
        return trendMap_.get(actionId);
    }

    public Collection<ExternalAction> getActions() {
        // Read-only view of the map's values; since the map is a HashMap, the order is not fixed.
        return Collections.unmodifiableCollection(trendMap_.values());
    }
    
    /**
     * @return localization resources that will be used by trend engine
     */
    public Localizator getLocalizator() {
        return Localizator.COMMON_LOCALIZATOR;
    }

    private final Map<String, ExternalAction> trendMap_ = new HashMap<String, ExternalAction>(); 
}
