/*
 * Satisfies the cache contract without storing anything. Each put method ignores its arguments,
 * and each get method returns null for any key, so every lookup is a miss. Callers that treat null
 * as "not cached" therefore rebuild the chart, dataset or settings on every request. The manager
 * that hands this class out keeps one shared object, which is harmless because the class holds no
 * state.
 */
package com.torvevia.visualization.component.cache;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.component.model.IChartSettings;

/**
 * Cache instance implementation that does not cache anything.
 */
public class NoCacheCacheInstance implements ICacheInstance {

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#getChartInstance(java.lang.String)
     */
    public ChartInstance getChartInstance(String token) {
        // Always a miss, even right after putChartInstance with the same token, because that put
        // keeps nothing.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#putChartInstance(java.lang.String, com.torvevia.visualization.component.graphic.ChartInstance)
     */
    public void putChartInstance(String token, ChartInstance ci) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#getDataset(java.lang.String)
     */
    public CVOMDataHolder getDataset(String dataToken) {
        // Null for any data token, including one just given to putDataset, so callers must load
        // the dataset themselves.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#putDataset(java.lang.String, com.torvevia.visualization.component.data.CVOMDataHolder)
     */
    public void putDataset(String dataToken, CVOMDataHolder dataset) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#getSettings(java.lang.String)
     */
    public IChartSettings getSettings(String settingsToken) {
        // Null for every settings token, so settings must be supplied again on each call.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ICacheInstance#putSettings(java.lang.String, com.torvevia.visualization.component.model.IChartSettings)
     */
    public void putSettings(String settingsToken, IChartSettings settings) {

    }
}
