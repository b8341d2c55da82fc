package com.torvevia.visualization.bcr.rulesinput;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * The interface for the data extractor of a single fed chart.
 */
public interface IFedChartDataExtractor {

	/**
	 * Initialize the data extractor and its data manager for the given
	 * graphic instance.
	 * 
	 * @param metaData the meta data source
	 * @param rawData the raw data source
	 * @param gi the fed chart
	 * @param settings the parameters settings
	 * @param manager the data manager to write data into
	 */
	void init(MetaDataExtractor metaData, RawDataExtractor rawData,
			GraphicInstance gi, BCRSettings settings, DataManager manager);

}
