package com.torvevia.visualization.bcr.rulesinput;

import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * The interface for the common data extractor (see {@link IDataExtractor} for details).
 * Note: the common data has to be extracted at all time so the init method must
 * be called.
 */
public interface ICommonDataExtractor {

	/**
	 * Initialize the data extractor and its data manager with the given
	 * information sources.
	 * 
	 * @param metaData Used to retrieve meta data information (dimension and
	 *        measure names).
	 * @param rawData Used to retrieve cell values from the dataset.
	 * @param settings Used to retrieve parameters settings.
	 * @param manager The data manager to write data into.
	 */
	void init(final MetaDataExtractor metaData, final RawDataExtractor rawData,
			final BCRSettings settings, final DataManager manager);

}
