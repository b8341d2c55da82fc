/*
 * Gives chart code one entry point to the services held by a CVOMService: host delegate, cache
 * manager, token and transform factories, templates, palettes and the visualization client, each
 * fetched from the service on every call rather than kept here. Settings and datasets are read
 * through a per-token cache instance and loaded from the host delegate on a miss, then stored. New
 * chart instances are wired back to this manager, given the host locale and registered in the
 * cache instance under their token.
 */
package com.torvevia.visualization.component.graphic;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.component.CVOMService;
import com.torvevia.visualization.component.ITransformFactory;
import com.torvevia.visualization.component.TemplateManagerAdapter;
import com.torvevia.visualization.component.cache.ICacheInstance;
import com.torvevia.visualization.component.cache.ICacheManager;
import com.torvevia.visualization.component.cache.IToken;
import com.torvevia.visualization.component.cache.ITokenFactory;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.model.IChartSettings;
import com.torvevia.visualization.component.model.IHostDelegate;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphic.resource.GraphicResource;

import java.util.Locale;

public class ChartManager {
	private CVOMService cvomService_;

	public ChartManager(
			CVOMService cvomService) {
		super();
		cvomService_ = cvomService;
	}
	
	public void setHostDelegate(IHostDelegate hostDelegate) {
	}
	
	public void setCacheManager(ICacheManager cacheManager) {
	}

	/**
	 * Looks up the cache instance for the token, then returns cached settings or, on a miss,
	 * fetches them from the host delegate and stores them. A null from the host is stored and
	 * returned as is; because null reads as a miss, a later call asks the host again.
	 */
	public IChartSettings getSettings(IToken token, String settingsToken) {
		ICacheInstance cacheInstance = getCacheManager().getCacheInstance(token);
		IChartSettings settings = cacheInstance.getSettings(settingsToken);
		if (settings == null) {
			settings = getHostDelegate().getSettingsHolder(settingsToken);
			cacheInstance.putSettings(settingsToken, settings);
		}
		return settings;
	}

	/**
	 * Same cache-or-load steps as the token-based getSettings, for datasets keyed by dataToken.
	 */
	public CVOMDataHolder getDataset(IToken token, String dataToken) {
		ICacheInstance cacheInstance = getCacheManager().getCacheInstance(token);
		CVOMDataHolder dataset = cacheInstance.getDataset(dataToken);
		if (dataset == null) {
			dataset = getHostDelegate().getDataHolder(dataToken);
			cacheInstance.putDataset(dataToken, dataset);
		}
		return dataset;
	}

	public IHostDelegate getHostDelegate() {
		return cvomService_.getHostDelegate();
	}

	public ICacheManager getCacheManager() {
		return cvomService_.getCacheManager();
	}

	public ITokenFactory getTokenFactory() {
		return getCacheManager().getTokenFactory();
	}

	public ITransformFactory getTransformFactory() {
		return cvomService_.getTransformFactory();
	}

	public ChartInstance getChartInstanceFromCache(String token,ICacheInstance cacheInstance) {	
		return cacheInstance.getChartInstance(token);
	}
	
	/**
	 * Manager and locale are set before the instance is put in the cache, so whatever the cache
	 * hands out later already carries both.
	 */
	public ChartInstance createChartInstance(String token, ICacheInstance cacheInstance) {
		ChartInstance chartInstance = new ChartInstance();
		chartInstance.setChartManager(this);
		chartInstance.setLocale(getLocale());
		cacheInstance.putChartInstance(token, chartInstance);
		return chartInstance;
	}

	/**
	 * Read from the host delegate on each call, so instances created later pick up whatever locale
	 * the host reports at that time.
	 */
	public Locale getLocale() {
		return cvomService_.getHostDelegate().getLocale();
	}

	/**
	 * Overload for callers that already hold the cache instance; it skips the token lookup but
	 * otherwise loads and stores like the token-based getDataset.
	 */
	public CVOMDataHolder getDataset(String dataToken, ICacheInstance cacheInstance) {
		CVOMDataHolder dataset = cacheInstance.getDataset(dataToken);
		if (dataset == null) {
			dataset = cvomService_.getHostDelegate().getDataHolder(dataToken);
			cacheInstance.putDataset(dataToken, dataset);
		}
		return dataset;
	}

	public IChartSettings getSettings(String settingsToken, ICacheInstance cacheInstance) {
		IChartSettings settings = cacheInstance.getSettings(settingsToken);
		if (settings == null) {
			settings = cvomService_.getHostDelegate().getSettingsHolder(settingsToken);
			cacheInstance.putSettings(settingsToken, settings);
		}
		return settings;
	}
	
	public void setDefaultTemplateManager(TemplateManagerAdapter templateManager) {
	}

	/**
	 * Color palettes are the registered graphic resources of type COLORPALETTE.
	 */
	public GraphicResource[] getPalettes() {
		GraphicResource[] palettes = cvomService_.getResources().getResources(VisuObjectType.COLORPALETTE);
		return palettes;
	}

	public VisuTemplate[] getTemplates() {
		return cvomService_.getTemplateManager().getTemplates();
	}

	@Deprecated
	public LocalizedEngine getLocalizedEngine(
			Class<? extends IFormatFactory> formatFactory) {
		return cvomService_.getLocalizedEngine(formatFactory);
	}
	
	public VisualizationClient getVisualizationClient() {
		return cvomService_.getVisuClient();
	}
	
	public TemplateManagerAdapter getTemplateManager() {
		return cvomService_.getTemplateManager();
	}
}
