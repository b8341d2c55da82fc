package com.torvevia.visualization.component.model;

import com.torvevia.visualization.component.data.CVOMDataHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Plain host delegate: serves the data sets and chart settings the host put under their tokens
 * (a token with nothing under it gives null, so charts render sample data), in the US locale.
 * GraphDataService creates it from its host.delegate init parameter; the host reaches it through
 * CVOMService.getHostDelegate().
 */
public class TokenHostDelegate implements IHostDelegate {

    /**
     * Synchronized maps let the host put entries while request threads read them. A null token is
     * accepted and keys a single entry.
     */
    private final Map<String, CVOMDataHolder> dataHolders_ = Collections.synchronizedMap(new HashMap<String, CVOMDataHolder>());

    private final Map<String, IChartSettings> settings_ = Collections.synchronizedMap(new HashMap<String, IChartSettings>());

    /**
     * A later put under the same token replaces the earlier holder.
     */
    public void putDataHolder(String dataToken, CVOMDataHolder dataHolder) {
        dataHolders_.put(dataToken, dataHolder);
    }

    public void putSettingsHolder(String settingsToken, IChartSettings settings) {
        settings_.put(settingsToken, settings);
    }

    public CVOMDataHolder getDataHolder(String dataSource) {
        return dataHolders_.get(dataSource);
    }

    /**
     * The chart id is used as the settings token, so settings must be put under the chart id to be
     * found.
     */
    public IChartSettings getSettingsHolder(String chartId) {
        return settings_.get(chartId);
    }

    public Locale getLocale() {
        return Locale.US;
    }
}
