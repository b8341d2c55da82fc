package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.AbstractFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRDouble;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Extracts Parameter Holders data for Radar chart altered metadata+FeedsAPI family from: <br>
 * -expert (empty) <br>
 * -model properties <br>
 * -feeds
 */
@SuppressWarnings("serial")
public abstract class RadarFamilyDataExtractor extends AbstractFedChartDataExtractor {

	/**
	 * Compute additional needed values, by reading data or peeking on values.
	 */
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager) {
		// get feeds
		Feeder feeder = gi.getFeeder();
		// These five feed counts are registered even without raw data, because they depend only on
		// the feed bindings.
		DataFeed feed = feeder.getCurrentDataFeed();

		manager.addParameter(FEEDS_RADAR_AXES_NB, new BCRInteger(feed.findByDefId(RADAR_AXES_FEED_NAME).length));
		manager.addParameter(FEEDS_REGION_COLOR_NB, new BCRInteger(feed.findByDefId(REGION_COLOR_FEED_NAME).length));
		manager.addParameter(FEEDS_REGION_SHAPE_FEED_NB, new BCRInteger(feed.findByDefId(REGION_SHAPE_FEED_NAME).length));
		manager.addParameter(FEEDS_RADAR_AXES_VALUES_NB, new BCRInteger(feed.findByDefId(RADAR_AXES_VALUES_FEED_NAME).length));
		manager.addParameter(FEEDS_RADAR_MULTIPLIER_NB, new BCRInteger(feed.findByDefId(RADAR_MULTIPLIER_FEED_NAME).length));

		// Every parameter below needs raw data; when it is null, none of them is registered.
		if (rawdata != null) {
			// if the data is available
			// the Labels.nb parameter depends on which entities are on the axes (Measures or dimension members)
			manager.addParameter(LABELS_NB, new BCRInteger(this.getLabelsCount(feed, metadata, rawdata)));
		
			// get the number of different colors (if the entity on the color feed is measures, then the number is
			// the number of measures; otherwise, the number of labels is used)
			manager.addParameter(LINES_COLORS_NB, new BCRInteger(HelperExtractors.getLineColorsCount(feed, metadata, rawdata)));
	
			// The line minimum and maximum span all raw data, not a single line set.
			manager.addParameter(LINES_MIN, new BCRDouble(rawdata.getMinValue()));
			manager.addParameter(LINES_MAX, new BCRDouble(rawdata.getMaxValue()));
		
			// Subclasses define the line count and the legend length, since they depend on the
			// chart variant.
			manager.addParameter(LINES_NB, new BCRInteger(this.getLinesCount(feed, metadata, rawdata)));

			manager.addParameter(LEGEND_MAX_LENGTH, new BCRInteger(this.getLegendEntriesMaxLength(feed, rawdata)));

		}
	}

	protected static final String RADAR_AXES_FEED_NAME = "RadarAxes";
	protected static final String REGION_COLOR_FEED_NAME = "RegionColor";
	protected static final String REGION_SHAPE_FEED_NAME = "RegionShape";
	protected static final String RADAR_AXES_VALUES_FEED_NAME = "RadarAxesValues";
	protected static final String RADAR_MULTIPLIER_FEED_NAME = "RadarMultiplier";

	/**
	 * Parameter holding the number of feeds for the RadarAxes (INTEGER)
	 * 
	 */
	public static final String FEEDS_RADAR_AXES_NB = "Feeds.RadarAxesFeed.nb";

	/**
	 * Parameter holding the number of feeds for the RegionColor (INTEGER)
	 * 
	 */
	public static final String FEEDS_REGION_COLOR_NB = "Feeds.RegionColorFeed.nb";

	/**
	 * Parameter holding the number of feeds for the RegionShape (INTEGER)
	 * 
	 */
	public static final String FEEDS_REGION_SHAPE_FEED_NB = "Feeds.RegionShapeFeed.nb";


	/**
	 * Parameter holding the number of feeds for the RadarAxesValues (INTEGER)
	 * 
	 */
	public static final String FEEDS_RADAR_AXES_VALUES_NB = "Feeds.RadarAxesValuesFeed.nb";

	/**
	 * Parameter holding the number of feeds for the RadarMultiplier (INTEGER)
	 * 
	 */
	public static final String FEEDS_RADAR_MULTIPLIER_NB = "Feeds.RadarMultiplierFeed.nb";

	/**
	 * Parameter holding the number of labels on the axes (INTEGER)
	 * 
	 */
	public static final String LABELS_NB = "Labels.nb";

	/**
	 * Parameter holding the number of colors distinguishing the different radar charts (INTEGER)
	 * 
	 */
	public static final String LINES_COLORS_NB = "Lines.Colors.nb";

	/**
	 * Parameter holding the maximum line value (DOUBLE)
	 * 
	 */
	public static final String LINES_MAX = "Lines.max";

	/**
	 * Parameter holding the minimum line value (DOUBLE)
	 * 
	 */
	public static final String LINES_MIN = "Lines.min";
	
	public static final String LEGEND_MAX_LENGTH = "Legend.maxLength";
	/**
	 * Parameter holding the number of lines within each set (INTEGER)
	 * 
	 */
	public static final String LINES_NB = "Lines.nb";

	/**
	 * Measure names on the axes give one label per measure; otherwise the first RadarAxes
	 * container's labels are counted, none when RadarAxes is not fed.
	 */
	protected int getLabelsCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
		if (areMeasNamesOnAxes(feed)) {
			return metadata.getMeasuresCount();
		}
		Feed[] feeds = feed.findByDefId(RADAR_AXES_FEED_NAME);
		return feeds.length == 0 ? 0 : rawdata.getLabelsCount((DimensionLabels) feeds[0].getDataContainers()[0]);
	}

	protected abstract int getLinesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata);
	
	protected abstract int getLegendEntriesMaxLength(DataFeed feed, RawDataExtractor rawdata);

	
	/**
	 * False when RadarAxes is not fed. It compares by reference against the shared measure-names
	 * instance.
	 */
	protected boolean areMeasNamesOnAxes(DataFeed feed) {
		Feed[] feeds = feed.findByDefId(RADAR_AXES_FEED_NAME);
		return feeds.length > 0 && DimensionLabels.MEASURENAMES_DIMENSION == feeds[0].getDataContainers()[0];
	}

	
}
