/*
 * Adds line-chart parameters to the DataManager after the inherited XY-family init. The first is a
 * flag telling whether the first dimension on the axis labels is a date; the others are the line
 * count and value range. The flag depends only on the feed and metadata, so it is always set,
 * while the other three need raw data.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRBool;
import com.torvevia.visualization.bcr.settings.BCRDouble;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

public class FedLineDataExtractor extends XYFamilyDataExtractor{
	
	private static final ILogger LOGGER = LoggerManager.getLogger(FedLineDataExtractor.class);
	
	// outputs
    /** Min/Max/Nb value */
    public static final String LINES_MAX = "Lines.max";
    public static final String LINES_MIN = "Lines.min";
    public static final String LINES_NB = "Lines.nb";

	/** Boolean value set to true if: - 1st dim displayed on AxisLabel is a Date */
	public static final String IS_FIRSTDIM_ON_AXISLABELS_TIME = "Is.firstDim.xAxis.Time";
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor  rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager){
		super.doInit(metadata, rawdata, gi, settings, manager);
		Feeder feeder = gi.getFeeder();
		// actual/current feed configuration applied
		DataFeed feed = feeder.getCurrentDataFeed();
		// Added before the rawdata check, so rules can rely on this key even without raw data.
		manager.addParameter(IS_FIRSTDIM_ON_AXISLABELS_TIME, isFirstDimsOnXAxisIsTime(feed, metadata) ? BCRBool.TRUE : BCRBool.FALSE);
				
		// With rawdata null, Lines.nb, Lines.min and Lines.max are not registered.
		if(rawdata!=null)
		{			
			// Counts one line per legend entry of the current feed.
			manager.addParameter(LINES_NB, new BCRInteger(this.getLegendEntriesCount(feed, metadata, rawdata)));
			manager.addParameter(LINES_MIN, new BCRDouble(rawdata.getMinValue()));
			manager.addParameter(LINES_MAX, new BCRDouble(rawdata.getMaxValue()));
		}
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}
}
