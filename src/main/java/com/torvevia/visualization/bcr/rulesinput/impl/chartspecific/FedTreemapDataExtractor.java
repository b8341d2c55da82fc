package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.AbstractFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRBool;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.definition.DataContainerType;

/**
 * Extracts data for the treemap graphic definition from: <br>
 * -expert <br>
 * -model properties <br>
 * -feed
 */

@SuppressWarnings("serial")
public class FedTreemapDataExtractor extends AbstractFedChartDataExtractor {

	@SuppressWarnings("unused")
	private static final ILogger LOGGER = LoggerManager.getLogger(FedTreemapDataExtractor.class);

	private static final String RECTANGLE_TITLE_FEED_NAME = "RectangleTitle";
	private static final String RECTANGLE_WEIGHT_FEED_NAME = "RectangleWeight";
	private static final String RECTANGLE_COLOR_FEED_NAME = "RectangleColor";

	/**
	 * Parameter holding the number of feeds bound to the RectangleTitle (INTEGER)
	 */
	public static final String FEEDS_RECTANGLE_TITLE_NB = "Feeds.RectangleTitle.nb";
	
	/**
	 * Parameter holding the number of feeds bound to the RectangleWeight (INTEGER)
	 */
	public static final String FEEDS_RECTANGLE_WEIGHT_NB = "Feeds.RectangleWeight.nb";

	/**
	 * Parameter holding the number of feeds bound to the RectangleColor (INTEGER)
	 */
	public static final String FEEDS_RECTANGLE_COLOR_NB = "Feeds.RectangleColor.nb";

	/**
	 * Parameter holding the number of labels (rectangles) (INTEGER)
	 */
	public static final String RECTANGLES_NB = "Rectangles.nb";
	

	/**
	 * Constant holding the result of rectangles Weight from the
 RectangleWeight feed containing negative values
	 */
	public static final String RECTANGLES_WEIGHT_FEED_HAS_NEGATIVE = "Rectangle.Weight.Feed.HasNegative";
	

	
	
	/**
	 * Feeds are used to determine the number of elements.
	 */
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager) {

		// get feeds
		Feeder feeder = gi.getFeeder();
		// The feed counts below are registered even without raw data, because they depend only on
		// the feed bindings.
		DataFeed feed = feeder.getCurrentDataFeed();

		// add feed info
		manager.addParameter(FEEDS_RECTANGLE_TITLE_NB, new BCRInteger(feed.findByDefId(RECTANGLE_TITLE_FEED_NAME).length));
		manager.addParameter(FEEDS_RECTANGLE_COLOR_NB, new BCRInteger(feed.findByDefId(RECTANGLE_COLOR_FEED_NAME).length));
		manager.addParameter(FEEDS_RECTANGLE_WEIGHT_NB, new BCRInteger(feed.findByDefId(RECTANGLE_WEIGHT_FEED_NAME).length));

		// RECTANGLES_NB and the negative weight flag need raw data; when it is null they are never
		// registered.
		if (rawdata != null) {
			//compute RECTANGLES_NB
			manager.addParameter(RECTANGLES_NB, new BCRInteger(this.getRectanglesCount(feed, metadata, rawdata)));

			// compute RECTANGLES_WEIGHT_FEED_HAS_NEGATIVE
			manager.addParameter(RECTANGLES_WEIGHT_FEED_HAS_NEGATIVE, (this.rectanglesWeightHasNegative(feed, metadata, rawdata) ? BCRBool.TRUE : BCRBool.FALSE));
			
		}
	}
	
	
	/**
	 * Only the first container of the first RectangleTitle feed is counted. An empty feed array
	 * gives 0; an empty container array throws an index exception.
	 */
	protected int getRectanglesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(RECTANGLE_TITLE_FEED_NAME);
		if (feeds.length == 0) {
			return 0;
		}
		return rawdata.getLabelsCount((DimensionLabels) feeds[0].getDataContainers()[0]);
	}
	
	/**
	 * Returns false when no RectangleWeight feed or container exists, so a missing binding reads
	 * as "no negative weights".
	 */
	protected boolean rectanglesWeightHasNegative(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(RECTANGLE_WEIGHT_FEED_NAME, DataContainerType.MEASUREVALUES);
		if (feeds.length > 0) {
			DataContainer dls[] = feeds[0].getDataContainers();
			if (dls.length > 0) {
				// A minimum below zero means at least one weight is negative; a weight of exactly
				// 0 does not count as negative.
				return rawdata.getMinValue((MeasureValues) dls[0]) < 0;
			} else {
				return false; // should not occur: this means there was a problem in getting the feeds
			}
		} else {
			return false; // should not occur: this means there was a problem in getting the feeds
		}
			
	}


	@Override
	protected ILogger getLogger() {
		return LOGGER;
	}
}
