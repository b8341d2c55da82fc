/*
 * Adds bar-count and value-range parameters to the DataManager after the inherited XY-family init.
 * When rawdata is null, nothing is added beyond what the superclass registers. Otherwise the bar
 * count per tick comes from the legend entries of the current feed, and it is multiplied by the
 * Labels.nb value read back from the manager.
 */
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
 * Extracted data after feeding for Bar/Stacked Bar
 * 
 */
public class FedBarDataExtractor extends XYFamilyDataExtractor{
	
	private static final ILogger LOGGER=LoggerManager.getLogger(FedBarDataExtractor.class);
	
	// outputs
	/** Bars in total and on each axis label */
	public static final String BARS_TOTAL_NUMBER = "Bars.TotalNumber";
	public static final String BARS_NUMBER_PER_TICK = "Bars.NumberPerTick";
    /** Min/Max value */
    public static final String BARS_MAX = "Bars.Max";
    public static final String BARS_MIN = "Bars.Min";
    	
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor  rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager){
		super.doInit(metadata, rawdata, gi, settings, manager);
		Feeder feeder = gi.getFeeder();
		// actual/current feed configuration applied
		DataFeed feed = feeder.getCurrentDataFeed();
		
		// Without raw data no bar counts or ranges are registered, so rules must not expect these
		// keys.
		if(rawdata!=null)
		{			
			// Labels.nb must already be in the manager as a BCRInteger, or this cast fails.
			int labelsCount=((BCRInteger)manager.getValue("Labels.nb")).intValue();
			int barsCount=this.getLegendEntriesCount(feed, metadata, rawdata);
			
			manager.addParameter(BARS_NUMBER_PER_TICK, new BCRInteger(barsCount));
			// The total is bars per tick times labels: 3 legend entries over 4 axis labels give 12
			// bars.
			manager.addParameter(BARS_TOTAL_NUMBER, new BCRInteger(barsCount*labelsCount));

			manager.addParameter(BARS_MIN, new BCRDouble(rawdata.getMinValue()));
			manager.addParameter(BARS_MAX, new BCRDouble(rawdata.getMaxValue()));
		}	
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}	
}
