/*
 * Owns one common DataManager and one DataManager per fed chart public id, and fills them by
 * asking the provider for the matching extractor. initCommonData fills the common manager and
 * initFedChartData fills the manager of the given chart. Accessors pair the common manager with a
 * chart manager so chart values override common ones. A manager for a chart id is created on first
 * use, by either an accessor request or an init, and then reused.
 */
package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractorsProvider;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

import java.util.HashMap;

/**
 * <p>
 * An implementation of the IDataExtractor which can arrange access to data for
 * both common and fed chart data sets.
 * </p>
 * <p>
 * The extractors used are given by an {@link IDataExtractorsProvider}; the
 * fed chart extractor chosen depends on the public chart id.
 * </p>
 */
public class DataExtractor implements IDataExtractor {

	private final DataManager commonManager_;

	/**
	 * Keyed by public chart id; entries are never removed, so a manager lives as long as this
	 * extractor.
	 */
	private final HashMap<String, DataManager> fedManagers_;

	private final MetaDataExtractor metadata_;
	private final RawDataExtractor rawdata_;
	private final BCRSettings settings_;
	private final IDataExtractorsProvider provider_;

	public DataExtractor(final DataDescriptor metadata, final DataAdapter rawdata,
			final BCRSettings settings, final IDataExtractorsProvider provider) {
		this.metadata_ = new MetaDataExtractor(metadata);
		// Raw data is optional: with no adapter the extractors receive a null raw data extractor,
		// while metadata is always wrapped.
		this.rawdata_ = (rawdata == null) ? null : new RawDataExtractor(
				metadata, rawdata);
		this.settings_ = settings;
		this.provider_ = provider;
		this.commonManager_ = new DataManager();
		this.fedManagers_ = new HashMap<String, DataManager>();
	}

	private DataManager getCommonManager() {
		return commonManager_;
	}

	private DataManager getFedChartManager(final String publicId) {
		final Object currentDM = fedManagers_.get(publicId);
		// An unknown id gets a fresh empty manager that is stored, so a later init or accessor for
		// the same id sees the same instance.
		if (currentDM == null) {
			final DataManager newDM = new DataManager();
			fedManagers_.put(publicId, newDM);
			return newDM;
		}
		return (DataManager) currentDM;
	}

	/**
	 * {@inheritDoc}
	 */
	public DataAccessor getCommonDataAccessor() {
		return new DataAccessor(getCommonManager(), null);
	}

	/**
	 * {@inheritDoc}
	 */
	public DataAccessor getDataAccessor(final String publicId) {
		// For an id never initialised the new manager is empty, so every lookup falls back to the
		// common values.
		return new DataAccessor(getCommonManager(), getFedChartManager(publicId));
	}


	/**
	 * {@inheritDoc}
	 */
	public void initCommonData() {
		provider_.getCommonDataExtractor().init(metadata_, rawdata_, settings_,
				commonManager_);

	}

	/**
	 * {@inheritDoc}
	 */
	public void initFedChartData(final GraphicInstance fedChart) {
		if (fedChart == null) {
			throw new IllegalArgumentException(
					"GraphicInstance is null, abort initializing fed chart data");
		}
		// The extractor is chosen by the chart's public id and writes into that id's manager;
		// calling this twice for one id writes into the same manager again.
		provider_.getFedChartDataExtractor(fedChart.getPublicGraphicId()).init(
				metadata_, rawdata_, fedChart, settings_,
				getFedChartManager(fedChart.getPublicGraphicId()));
	}


	public MetaDataExtractor getMetadataExtractor() {
		return metadata_;

	}

	public RawDataExtractor getRawdataExtractor() {
		return rawdata_;

	}

}
