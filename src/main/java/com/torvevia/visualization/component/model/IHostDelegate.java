package com.torvevia.visualization.component.model;

import com.torvevia.visualization.component.data.CVOMDataHolder;

import java.util.Locale;

/**
 * Host application hook: supplies data, chart settings and locale to the CVOM component.
 * GraphDataService creates it by reflection, so an implementation needs a public no-argument
 * constructor.
 */
public interface IHostDelegate {
    public CVOMDataHolder getDataHolder(String dataSource);
    
    
    /**
     * Returns the settings registered for the given chart id.
     */
    public IChartSettings getSettingsHolder(String chartId); 
    
    
    /**
     * Provides a locale to acquire encoders specific to what the locale of the 
     * application requires.
     * 
     * @return the locale to use when fetching encoders.
     */
    public Locale getLocale();

}
