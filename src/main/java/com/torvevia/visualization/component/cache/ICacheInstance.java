package com.torvevia.visualization.component.cache;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.component.model.IChartSettings;

/**
 * Interface representing a chart cache, allows storage and retrieval of chart objects.
 */
public interface ICacheInstance {

    /**
     * Sets a chart instance in the cache.
     * 
     * @param token The unique token identifying the chart instance.
     * @param ci The chart instance to cache.
     */
    void putChartInstance(String token, ChartInstance ci);

    /**
     * Gets a chart instance from the cache.
     * 
     * @param token The unique token identifying the chart instance.
     * @return The chart instance or null if not found.
     */
    ChartInstance getChartInstance(String token);

    /**
     * Gets a dataset from the cache.
     * 
     * @param dataToken The unique token identifying the dataset.
     * @return The CVOMDataHolder or null if not found.
     */
    CVOMDataHolder getDataset(String dataToken);

    /**
     * Sets a dataset in the cache.
     * 
     * @param dataToken The unique token identifying the dataset.
     * @param dataset The dataset to cache.
     */
    void putDataset(String dataToken, CVOMDataHolder dataset);

    /**
     * Gets chart settings from the cache.
     * 
     * @param token The unique token identifying the settings.
     * @return The chart settings or null if not found.
     */
    IChartSettings getSettings(String token);

    /**
     * Sets chart settings in the cache.
     * 
     * @param token The unique token identifying the settings.
     * @param settings The chart settings to cache.
     */
    void putSettings(String token, IChartSettings settings);

}
