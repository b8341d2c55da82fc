/*
 * Extends the bar extraction with the number of charts: the bar parameters come from
 * FedBarDataExtractor.doInit, then Charts.nb is added from the current feed.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Extracted data after feeding for MultiBar
 * 
 */
public class FedMultiBarDataExtractor extends FedBarDataExtractor{

	private static final ILogger LOGGER=LoggerManager.getLogger(FedMultiBarDataExtractor.class);
	public static final String CHARTS_NB  = "Charts.nb";
	
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor  rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager){
		// Runs the bar init first, so the bar counts and ranges are registered before Charts.nb.
		super.doInit(metadata, rawdata, gi, settings, manager);
		Feeder feeder = gi.getFeeder();
		// actual/current feed configuration applied
		DataFeed feed = feeder.getCurrentDataFeed();
		
		// Added even when rawdata is null, in which case null is passed on to getChartsCount.
		manager.addParameter(CHARTS_NB, new BCRInteger(this.getChartsCount(feed, metadata, rawdata)));
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}	
}
