/*
 * Concrete per-chart extractor that adds no parameters: doInit leaves the DataManager unchanged.
 * getLogger gives the base class a single logger that every instance of this class shares.
 */
package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

public class DefaultFedChartDataExtractor extends AbstractFedChartDataExtractor {

	 private static final ILogger LOGGER  = LoggerManager.getLogger(DefaultFedChartDataExtractor.class);
    @Override
    protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager) {
    }
    
	 @Override
	protected ILogger getLogger() {
		return LOGGER;
	}


	
}
