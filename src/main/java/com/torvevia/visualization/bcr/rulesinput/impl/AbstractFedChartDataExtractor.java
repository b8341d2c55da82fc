package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.IFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Base class of fed chart data extractors, checking the arguments before
 * initialization.
 */
public abstract class AbstractFedChartDataExtractor implements
		IFedChartDataExtractor {

	protected final static String LEGEND_SEPARATOR = " - ";

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IllegalArgumentException
	 *             if the graphic instance, its feeder or current data feed,
	 *             the settings or the manager is null.
	 */
	public void init(final MetaDataExtractor metaData,
			final RawDataExtractor rawData, final GraphicInstance gi,
			final BCRSettings settings, final DataManager manager) {

		// Checks run before doInit, so subclasses can rely on gi, its feeder, the current data
		// feed, settings and manager all being non-null; metaData and rawData are not checked.
		checkNull(gi, settings, manager);

		doInit(metaData, rawData, gi, settings, manager);
	}

	/**
	 * Does the job of initializing. It is called only after checkNull(..)
	 * has accepted the arguments.
	 * 
	 * @param metaData
	 * @param rawData
	 * @param gi
	 * @param settings
	 * @param manager
	 */
	protected abstract void doInit(final MetaDataExtractor metaData,
			final RawDataExtractor rawData, final GraphicInstance gi,
			final BCRSettings settings, final DataManager manager);

	/**
	 * Checks that the graphic instance, its feeder and current data feed, the
	 * settings and the manager are not null.
	 * 
	 * @param gi
	 * @param settings
	 * @param manager
	 */
	private void checkNull(final GraphicInstance gi, final BCRSettings settings,
			final DataManager manager) {
		// The arguments are checked in order: gi, then its feeder, then the feeder's current data
		// feed. The first failure throws, so later checks never dereference a null.
		final ILogger logger = getLogger();
		if (gi == null || settings == null || manager == null) {
			logger.debug("gi = " + gi + ", settings = " + settings
					+ ", manager = " + manager);
			throw new IllegalArgumentException(
					"To initialize the data extracor, graphic instance, settings and manager cannot be null");
		}
		final Feeder feeder = gi.getFeeder();
		if (feeder == null) {
			throw new IllegalArgumentException(
					"GraphicInstance's Feeder is null");
		}
		final DataFeed feed = feeder.getCurrentDataFeed();
		if (feed == null) {
			throw new IllegalArgumentException(
					"GraphicInstance's Feeder's current DataFeed is null");
		}
	}

	/**
	 * The logger of the data extractor, used for debug message.
	 * 
	 * @return the logger.
	 */
	protected abstract ILogger getLogger();

}
