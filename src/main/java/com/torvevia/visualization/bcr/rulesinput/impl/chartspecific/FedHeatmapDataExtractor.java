/*
 * Registers how many feeds the heatmap has on its main label axis, rectangle color and secondary
 * label axis, plus the number of rectangles. The three feed counts come from the current feed
 * alone and are always added, while the rectangle count needs raw data. doInit does not call
 * super.doInit.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.AbstractFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Extracted data after feeding for Chart Heatmap
 * 
 */
public class FedHeatmapDataExtractor extends AbstractFedChartDataExtractor{

	private static final ILogger LOGGER=LoggerManager.getLogger(FedHeatmapDataExtractor.class);

	// Feed Categories
	private static final String MAIN_LABEL_AXIS_FEED_NAME = "MainLabelAxis";
	private static final String RECTANGLE_COLOR_FEED_NAME = "RectangleColor";
	private static final String SECONDARY_LABEL_AXIS_FEED_NAME = "SecondaryLabelAxis";
	
	// outputs
	public static final String FEEDS_MAIN_LABEL_AXIS_NB = "Feeds." + MAIN_LABEL_AXIS_FEED_NAME + ".nb";
	public static final String FEEDS_RECTANGLE_COLOR_NB = "Feeds." + RECTANGLE_COLOR_FEED_NAME + ".nb";
	/**
	 * Holds the count of SecondaryLabelAxis feeds.
	 */
	public static final String FEEDS_LABEL_AXIS_FEED_NB = "Feeds." + SECONDARY_LABEL_AXIS_FEED_NAME + ".nb";
	
	public static final String RECTANGLES_NB = "Rectangles.nb";
	
	
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor  rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager){
		Feeder feeder = gi.getFeeder();
		// actual/current feed configuration applied
		DataFeed feed = feeder.getCurrentDataFeed();
		
		// Each count is the number of feeds with that definition id, 0 when that feed is not fed.
		manager.addParameter(FEEDS_MAIN_LABEL_AXIS_NB, new BCRInteger(feed.findByDefId(MAIN_LABEL_AXIS_FEED_NAME).length));
		manager.addParameter(FEEDS_RECTANGLE_COLOR_NB, new BCRInteger(feed.findByDefId(RECTANGLE_COLOR_FEED_NAME).length));
		manager.addParameter(FEEDS_LABEL_AXIS_FEED_NB, new BCRInteger(feed.findByDefId(SECONDARY_LABEL_AXIS_FEED_NAME).length));
		
		// Rectangles.nb is left out when rawdata is null.
		if(rawdata!=null)
		{	
			manager.addParameter(RECTANGLES_NB, new BCRInteger(getRectanglesCount(feed, metadata, rawdata)));
		}	
	}

	/** Returns Rectangle count (labels of the first MainLabelAxis dimension, times labels of the first SecondaryLabelAxis dimension if any)
	 */
	protected int getRectanglesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		// An unfed MainLabelAxis gives no rectangles.
		Feed[] feeds=feed.findByDefId(MAIN_LABEL_AXIS_FEED_NAME);
		if(feeds.length==0)
			return 0;
		// Only the first MainLabelAxis feed and its first container are counted; that container is
		// cast to DimensionLabels.
		int count=rawdata.getLabelsCount((DimensionLabels)feeds[0].getDataContainers()[0]);
		
		feeds=feed.findByDefId(SECONDARY_LABEL_AXIS_FEED_NAME);
		// Without a secondary axis the count stays the main label count: 5 main labels and 3
		// secondary labels give 15, and with no secondary feed the result is 5.
		if(feeds.length>0)
			count*=rawdata.getLabelsCount((DimensionLabels)feeds[0].getDataContainers()[0]);
		
		return count;
	}

	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}
	
}
