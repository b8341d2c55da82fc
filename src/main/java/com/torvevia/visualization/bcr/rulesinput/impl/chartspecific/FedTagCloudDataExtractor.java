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
 * Extracts data for the tag cloud graphic definition from: <br>
 * -expert <br>
 * -model properties <br>
 * -feed
 */

@SuppressWarnings("serial")
public class FedTagCloudDataExtractor extends AbstractFedChartDataExtractor {

	@SuppressWarnings("unused")
	private static final ILogger LOGGER = LoggerManager.getLogger(FedTagCloudDataExtractor.class);

	private static final String TAG_NAME_FEED_NAME = "TagName";
	private static final String TAG_WEIGHT_FEED_NAME = "TagWeight";
	private static final String TAG_FAMILY_FEED_NAME = "TagFamily";

	/**
	 * Parameter holding the number of feeds bound to the TagName (INTEGER)
	 */
	public static final String FEEDS_TAGNAME_NB = "Feeds.TagName.nb";
	
	/**
	 * Parameter holding the number of feeds bound to the TagWeight (INTEGER)
	 */
	public static final String FEEDS_TAGWEIGHT_NB = "Feeds.TagWeight.nb";

	/**
	 * Parameter holding the number of feeds bound to the TagFamily (INTEGER)
	 */
	public static final String FEEDS_TAGFAMILY_NB = "Feeds.TagFamily.nb";

	/**
	 * Parameter holding the number of labels (words) (INTEGER)
	 */
	public static final String LABELS_NB = "Labels.nb";
	

	/**
	 * Constant holding the result of rectangles Weight from the
 TagWeight feed containing negative values
	 */
	public static final String LABELS_WEIGHT_FEED_HAS_NEGATIVE = "Name.Weight.Feed.HasNegative";
	

	
	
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
		manager.addParameter(FEEDS_TAGNAME_NB, new BCRInteger(feed.findByDefId(TAG_NAME_FEED_NAME).length));
		manager.addParameter(FEEDS_TAGFAMILY_NB, new BCRInteger(feed.findByDefId(TAG_FAMILY_FEED_NAME).length));
		manager.addParameter(FEEDS_TAGWEIGHT_NB, new BCRInteger(feed.findByDefId(TAG_WEIGHT_FEED_NAME).length));

		// LABELS_NB and the negative weight flag need raw data; when it is null they are never
		// registered.
		if (rawdata != null) {
			//compute LABELS_NB
			manager.addParameter(LABELS_NB, new BCRInteger(this.getRectanglesCount(feed, metadata, rawdata)));

			// compute LABELS_WEIGHT_FEED_HAS_NEGATIVE
			manager.addParameter(LABELS_WEIGHT_FEED_HAS_NEGATIVE, (this.rectanglesWeightHasNegative(feed, metadata, rawdata) ? BCRBool.TRUE : BCRBool.FALSE));
			
		}
	}
	
	
	/**
	 * Only the first container of the first TagName feed is counted. An empty feed array gives 0;
	 * an empty container array throws an index exception.
	 */
	protected int getRectanglesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(TAG_NAME_FEED_NAME);
		if (feeds.length == 0) {
			return 0;
		}
		return rawdata.getLabelsCount((DimensionLabels) feeds[0].getDataContainers()[0]);
	}
	
	/**
	 * Returns false when no TagWeight feed or container exists, so a missing binding reads as "no
	 * negative weights".
	 */
	protected boolean rectanglesWeightHasNegative(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(TAG_WEIGHT_FEED_NAME, DataContainerType.MEASUREVALUES);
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
