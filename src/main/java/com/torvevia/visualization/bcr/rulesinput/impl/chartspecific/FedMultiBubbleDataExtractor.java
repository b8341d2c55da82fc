/*
 * Adds to the DataManager the range of the measures fed on bubble width and bubble height for
 * multi-bubble charts, after the inherited scatter-family init. It uses the same lookup as the
 * single bubble extractor. Each of the two pairs is registered only when raw data exists and its
 * feed is present.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRDouble;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Extracted data after feeding for MultiBubble
 * 
 */
public class FedMultiBubbleDataExtractor extends ScatterFamilyDataExtractor{
	
	private static final ILogger LOGGER=LoggerManager.getLogger(FedMultiBubbleDataExtractor.class);
	
    // outputs
	public static final String BUBBLE_WIDTH_MIN = "BubbleWidth.min";
	public static final String BUBBLE_WIDTH_MAX = "BubbleWidth.max";
	public static final String BUBBLE_HEIGHT_MIN = "BubbleHeight.min";
	public static final String BUBBLE_HEIGHT_MAX = "BubbleHeight.max";

	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor  rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager){
		super.doInit(metadata, rawdata, gi, settings, manager);
		Feeder feeder = gi.getFeeder();
		// actual/current feed configuration applied
		DataFeed feed = feeder.getCurrentDataFeed();
		
		// Null rawdata leaves only what super.doInit registered.
		if(rawdata!=null)
		{			
			Feed[] bw=feed.findByDefId("BubbleWidth");
			// Without a BubbleWidth feed the width min and max keys stay absent.
			if(bw.length>0)
			{
				// Only the first feed's first container is read and cast to MeasureValues, and the
				// range is that measure's own min and max.
				MeasureValues mv=(MeasureValues)bw[0].getDataContainers()[0];
				manager.addParameter(BUBBLE_WIDTH_MIN, new BCRDouble(rawdata.getMinValue(mv)));
				manager.addParameter(BUBBLE_WIDTH_MAX, new BCRDouble(rawdata.getMaxValue(mv)));
			}
			// Height is looked up independently, so a chart fed on height only still gets
			// BubbleHeight.min and BubbleHeight.max.
			bw=feed.findByDefId("BubbleHeight");
			if(bw.length>0)
			{
				MeasureValues mv=(MeasureValues)bw[0].getDataContainers()[0];
				manager.addParameter(BUBBLE_HEIGHT_MIN, new BCRDouble(rawdata.getMinValue(mv)));
				manager.addParameter(BUBBLE_HEIGHT_MAX, new BCRDouble(rawdata.getMaxValue(mv)));
			}
		}	
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}	
}
