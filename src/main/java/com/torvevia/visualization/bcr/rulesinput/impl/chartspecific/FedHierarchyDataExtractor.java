/*
 * Fits the hierarchy chart into the fed-chart extractor scheme without registering any parameter:
 * doInit is empty and does not call super.doInit, so rules see nothing from this class.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.AbstractFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * Extracted data after feeding for Chart Hierarchy
 * 
 */
public class FedHierarchyDataExtractor extends AbstractFedChartDataExtractor{

	private static final ILogger LOGGER=LoggerManager.getLogger(FedHierarchyDataExtractor.class);

	/**
	 * The empty body leaves the DataManager untouched whatever the inputs, including null rawdata.
	 */
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor  rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager){
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}

}
