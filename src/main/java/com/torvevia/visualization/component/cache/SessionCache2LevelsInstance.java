package com.torvevia.visualization.component.cache;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.component.model.IChartSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache instance implementation that caches in the session. It uses 2 levels of cache, having the data cache being cache at the application
 * context level, to allow multiple sessions on the same cluster to load the same data.
 */
public class SessionCache2LevelsInstance implements ICacheInstance {

    /**
     * chartInstanceBackingMap_ is used to store the chart instances
     */
    private Map<String, ChartInstance> chartInstanceBackingMap_ = new HashMap<String, ChartInstance>();

    /**
     * dataAppContextMap_ is used to store the datasets
     */
    private Map<String, CVOMDataHolder> dataAppContextMap_;

    /**
     * settingsBackingMap_ is used to store the settings
     */
    private Map<String, IChartSettings> settingsBackingMap_ = new HashMap<String, IChartSettings>();

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#getChartInstance(java.lang.String)
     */
    public ChartInstance getChartInstance(String token) {
        // Per-session map; a missing or null token returns null.
        return chartInstanceBackingMap_.get(token);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#getDataset(java.lang.String)
     */
    public CVOMDataHolder getDataset(String dataToken) {
        // Before setDataCacheMap is called the first get creates a private empty map and reports a
        // miss. A putDataset made before any get would throw NullPointerException.
        if (dataAppContextMap_ == null) {
            dataAppContextMap_ = new HashMap<String, CVOMDataHolder>();
            return null;
        }
        // When set by the manager this map is shared by every session in the application, so a
        // dataset put by one session is visible to all.
        return dataAppContextMap_.get(dataToken);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#getSettings(java.lang.String)
     */
    public IChartSettings getSettings(String settingsToken) {
        return settingsBackingMap_.get(settingsToken);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#putChartInstance(java.lang.String, com.torvevia.visualization.component.graphic.ChartInstance)
     */
    public void putChartInstance(String token, ChartInstance ci) {
        chartInstanceBackingMap_.put(token, ci);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#putDataset(java.lang.String, com.torvevia.visualization.component.data.CVOMDataHolder)
     */
    public void putDataset(String dataToken, CVOMDataHolder dataset) {
        // Writes into the shared map; an existing dataset under the same token is replaced for all
        // sessions.
        dataAppContextMap_.put(dataToken, dataset);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#putSettings(java.lang.String, com.torvevia.visualization.component.model.IChartSettings)
     */
    public void putSettings(String settingsToken, IChartSettings settings) {
        settingsBackingMap_.put(settingsToken, settings);
    }

	/**
	 * Replaces the dataset map, so any datasets held in a locally created map are dropped.
	 */
	public void setDataCacheMap(Map<String, CVOMDataHolder> dataMap) {
		dataAppContextMap_ = dataMap; 
	}

}
