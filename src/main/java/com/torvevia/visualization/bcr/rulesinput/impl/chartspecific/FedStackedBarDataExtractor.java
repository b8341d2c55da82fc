package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRDouble;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Extracts data for feed based stacked bar like charts from: <br>
 * -expert <br>
 * -model properties <br>
 * -feeds
 */
 

@SuppressWarnings("serial")
public class FedStackedBarDataExtractor extends XYFamilyDataExtractor {

	
	@SuppressWarnings("unused")
	private static final ILogger LOGGER = LoggerManager.getLogger(FedStackedBarDataExtractor.class);
	
	
	/**
	 * Parameter holding the number of labels (categories) (INTEGER)
	 * 
	 */
	public static final String LABELS_NB  = "Labels.nb";
	
	/**
	 * Parameter holding the number of bars in each stack (INTEGER)
	 * 
	 */
	public static final String BARS_NB = "Bars.Nb";
	

	/**
	 * Parameter holding the number of sub bars in each stack (INTEGER)
	 * 
	 */
	public static final String SUB_BARS_NB = "SubBars.Nb";
	
	/**
	 * Parameter holding the Max sub bar value in each stack (DOUBLE)
	 * 
	 */
	public static final String SUB_BARS_MAX = "SubBars.Max";
	
	/**
	 * Parameter holding the Min sub bar value in each stack (DOUBLE)
	 * 
	 */
	public static final String SUB_BARS_MIN = "SubBars.Min";
	
    
	/**
	 *  @see com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.XYFamilyDataExtractor#doInit(
	 *  com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor, 
	 *  com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor, 
	 *  com.torvevia.visualization.GraphicInstance, com.torvevia.visualization.bcr.settings.BCRSettings, com.torvevia.visualization.bcr.rulesinput.impl.DataManager)
	 */
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager) {
		// The superclass runs first; LABELS_NB is read from the manager further down, so it must
		// already be registered by then.
		super.doInit(metadata, rawdata, gi, settings, manager);
		
		//get feeds
		Feeder feeder = gi.getFeeder();
		DataFeed feed = feeder.getCurrentDataFeed();
		
		// Without raw data none of the counts or min/max values can be computed, so only the
		// inherited parameters are registered.
		if (rawdata == null)
			return; // nothing more to do
		
		// The cast fails with a NullPointerException if no LABELS_NB parameter was added before
		// this point.
		int labelsCount = ((BCRInteger)manager.getValue(LABELS_NB)).intValue();
				
		// Each legend entry is one sub bar, so the sub bar count equals the legend entry count.
		int subBarsCount = this.getLegendEntriesCount(feed, metadata, rawdata);

		//add additional parameters
		manager.addParameter(SUB_BARS_NB, new BCRInteger(subBarsCount));
		// Each label holds one stack of bars, so BARS_NB equals the label count; with 12 labels,
		// BARS_NB is 12.
		manager.addParameter(BARS_NB, new BCRInteger(labelsCount));
		// The minimum and maximum are taken over all raw data, not per stack.
		manager.addParameter(SUB_BARS_MIN, new BCRDouble(rawdata.getMinValue()));
		manager.addParameter(SUB_BARS_MAX, new BCRDouble(rawdata.getMaxValue()));
		
	}
	
		

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}




}
