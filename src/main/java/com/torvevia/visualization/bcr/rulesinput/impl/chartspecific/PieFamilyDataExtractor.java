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
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;

@SuppressWarnings("serial")
public abstract class PieFamilyDataExtractor extends AbstractFedChartDataExtractor {

	private static final String PIE_SECTOR_SIZE_FEED_NAME = "PieSectorSize";
	private static final String PIE_DEPTH_SIZE_FEED_NAME = "PieDepthSize";
	private static final String PIE_SECTOR_COLOR_FEED_NAME = "PieSectorColor";
	private static final String PIE_TITLE_FEED_NAME = "PieTitle";

	/**
	 * Parameter holding the number of feeds bound to the Sector Color (INTEGER)
	 *
	 */
	public static final String FEEDS_PIE_SECTOR_COLOR_NB = "Feeds.PieSectorColorFeed.nb";

	/**
	 * Parameter holding the number of feeds bound to the Pie Sector Size (INTEGER)
	 *
	 */
	public static final String FEEDS_SECTOR_SIZE_NB = "Feeds.PieSectorSizeFeed.nb";

	/**
	 * Parameter holding the number of feeds bound to the Pie Depth Size (INTEGER)
	 *
	 */
	public static final String FEEDS_DEPTH_SIZE_NB = "Feeds.PieDepthSizeFeed.nb";

	/**
	 * Parameter holding the number of feeds bound to the Pie Title (INTEGER)
	 */
	public static final String FEEDS_PIE_TITLE_NB = "Feeds.PieTitleFeed.nb";

	public static final String LEGEND_MAX_LENGTH = "Legend.maxLength";

	/**
	 * Parameter holding the number of Sectors within a pie (INTEGER)
	 *
	 */
	public static final String SECTORS_NB = "Sectors.nb";

	/**
	 * Parameter holding the Maximum value of Pie Sector (DOUBLE)
	 *
	 */
	public static final String SECTORS_SIZE_MAX = "Sectors.Size.max";

	/**
	 * Parameter holding the Minimum value of Pie Sector (DOUBLE)
	 *
	 */
	public static final String SECTORS_SIZE_MIN = "Sectors.Size.min";



	/**
	 * The feed counts below are registered whether or not raw data is present.
	 */
	@Override
	protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager) {

		// get feeds
		Feeder feeder = gi.getFeeder();
		DataFeed feed = feeder.getCurrentDataFeed();


		manager.addParameter(FEEDS_PIE_SECTOR_COLOR_NB, new BCRInteger(feed.findByDefId(PIE_SECTOR_COLOR_FEED_NAME).length));
		manager.addParameter(FEEDS_SECTOR_SIZE_NB, new BCRInteger(feed.findByDefId(PIE_SECTOR_SIZE_FEED_NAME).length));
		manager.addParameter(FEEDS_DEPTH_SIZE_NB, new BCRInteger(feed.findByDefId(PIE_DEPTH_SIZE_FEED_NAME).length));
		manager.addParameter(FEEDS_PIE_TITLE_NB, new BCRInteger(feed.findByDefId(PIE_TITLE_FEED_NAME).length));

		// The sector counts and sizes need raw data; when it is null they are never registered.
		if (rawdata != null) {
			manager.addParameter(SECTORS_NB, new BCRInteger(this.getLegendEntriesCount(feed, rawdata)));
			manager.addParameter(LEGEND_MAX_LENGTH, new BCRInteger(this.getLegendEntriesMaxLength(feed, rawdata)));
			manager.addParameter(SECTORS_SIZE_MIN, new BCRDouble(this.getSectorsMin(feed, rawdata)));
			manager.addParameter(SECTORS_SIZE_MAX, new BCRDouble(this.getSectorsMax(feed, rawdata)));
		}

	}


	/**
	 * The legend lists one entry per sector color label, taken from the first PieSectorColor
	 * container; none when PieSectorColor is not fed.
	 */
	protected int getLegendEntriesCount(DataFeed feed, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(PIE_SECTOR_COLOR_FEED_NAME);
		return feeds.length == 0 ? 0 : rawdata.getLabelsCount((DimensionLabels) feeds[0].getDataContainers()[0]);
	}
	
	protected int getLegendEntriesMaxLength(DataFeed feed, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(PIE_SECTOR_COLOR_FEED_NAME);
		return feeds.length == 0 ? 0 : rawdata.getStackedLegendLabelsMaxLength((DimensionLabels) feeds[0].getDataContainers()[0]);
	}

	
	
	/**
	 * The minimum is taken across every measure container bound to PieSectorSize, not only the
	 * first.
	 */
	protected double getSectorsMin(DataFeed feed, RawDataExtractor rawdata) {
		return rawdata.getMinValue((MeasureValues[]) MetaDataExtractor.getDataContainers(feed, PIE_SECTOR_SIZE_FEED_NAME,new MeasureValues[0]));
	}
	
    protected double getSectorsMax(DataFeed feed, RawDataExtractor rawdata) {
		return rawdata.getMaxValue((MeasureValues[]) MetaDataExtractor.getDataContainers(feed, PIE_SECTOR_SIZE_FEED_NAME,new MeasureValues[0]));
	}
    
	/**
	 * Returns 0 when no depth feed is bound, so 0 stands for both "no depth" and a real zero.
	 */
	protected double getDepthMin(DataFeed feed, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(PIE_DEPTH_SIZE_FEED_NAME);
		return feeds.length == 0 ? 0 : rawdata.getMinValue((MeasureValues) feeds[0].getDataContainers()[0]);
	}

	protected double getDepthMax(DataFeed feed, RawDataExtractor rawdata) {
		Feed[] feeds = feed.findByDefId(PIE_DEPTH_SIZE_FEED_NAME);
		return feeds.length == 0 ? 0 : rawdata.getMaxValue((MeasureValues) feeds[0].getDataContainers()[0]);
	}

    /**
     * This starts from the measure count. For example, 3 measures with 4 PieTitle labels give 12
     * pies. Measure names on PieTitle leave the count at 3.
     */
    protected int getPiesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
    	// compute the number of pies : 1 or the number of Measures or the number of measures multiplied by the number of values on the PieTitle
    	int count = metadata.getMeasuresCount();

    	Feed[] feeds = feed.findByDefId(PIE_TITLE_FEED_NAME);
		if (feeds.length != 0) {
			DimensionLabels testDL = (DimensionLabels) feeds[0].getDataContainers()[0];
			// Measure names on the title are already counted by the measure count, so multiplying
			// again would count them twice.
			if (DimensionLabels.MEASURENAMES_DIMENSION != testDL) {
				count *= rawdata.getLabelsCount(testDL);
			}
		}
		return count;
    }


}
