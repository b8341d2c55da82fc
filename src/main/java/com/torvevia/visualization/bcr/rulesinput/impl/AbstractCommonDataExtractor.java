package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.visualization.bcr.rulesinput.ICommonDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * <p>
 * Abstraction of a data extractor simplifies implementation.
 * </p>
 */
public abstract class AbstractCommonDataExtractor implements
		ICommonDataExtractor {

	/**
	 * {@inheritDoc}
	 */
	public void init(final MetaDataExtractor metadata, final RawDataExtractor rawdata,
			final BCRSettings settings, final DataManager manager) {

		// Only metadata, settings and manager are checked; rawdata may be null, because
		// DataExtractor passes null when no data adapter is given.
		checkNull(metadata, settings, manager);

		doInit(metadata, rawdata, settings, manager);

	}

	/**
	 * Logs the offending values at debug level before throwing, since the exception message does
	 * not say which argument was null.
	 */
	private void checkNull(final MetaDataExtractor metadata, final BCRSettings settings,
			final DataManager manager) {
		final ILogger logger = getLogger();
		if (metadata == null || settings == null || manager == null) {
			logger.debug("metaData = " + metadata + ", settings = " + settings
					+ ", manager = " + manager);
			throw new IllegalArgumentException(
					"To initialize the data extracor, meta data, settings and manager cannot be null");
		}
	}

	/**
	 * Do the initialization job. It will be called after initialization
	 * parameters have been checked to prevent null values.
	 * 
	 * @param metaData
	 * @param rawData
	 * @param settings
	 * @param manager
	 */
	protected abstract void doInit(MetaDataExtractor metaData,
			RawDataExtractor rawData, BCRSettings settings, DataManager manager);

	/**
	 * The logger of the data extractor, used for debug message.
	 * 
	 * @return the logger.
	 */
	protected abstract ILogger getLogger();

}
