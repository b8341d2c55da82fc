/*
 * Wraps a single ChartInstance created at construction and returns that same object for any chart
 * token; datasets and settings are neither stored nor returned. PseudoCacheManagerForGI builds a
 * fresh instance on each getCacheInstance call. It passes in the GraphicInstance held by the
 * GIToken through setGraphicInstance before returning it, so the chart a caller gets already
 * carries that graphic.
 */
package com.torvevia.visualization.component.cache;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.component.model.IChartSettings;

/**
 * Pseudo cache implementation that delegates every cacheInstance_ to a regular ChartInstance.
 * Useful for non session aware applications.
 ***/

public class PseudoCacheInstanceForGI implements ICacheInstance {
	/**
	 * The only state, shared by every caller of getChartInstance on this object.
	 */
	private ChartInstance ci_;
	
	public PseudoCacheInstanceForGI() {
		// Created eagerly so that getChartInstance never returns null.
		ci_ = new ChartInstance();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.visualization.component.cache.ICacheInstance#getChartInstance(java.lang.String)
	 */
	public ChartInstance getChartInstance(String token) {
		// The token is ignored, so every key yields the same chart instance.
		return ci_;
	}
	
	public void setGraphicInstance(GraphicInstance graphicInstance) {
		// Forwards to the wrapped chart, so later getChartInstance calls see this graphic.
		ci_.setGraphicInstance(graphicInstance);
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
		// There is no dataset storage, so this is a miss for every key.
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
		// There is no settings storage, so any put before this is lost.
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
