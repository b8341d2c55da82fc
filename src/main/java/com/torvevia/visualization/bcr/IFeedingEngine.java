package com.torvevia.visualization.bcr;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

/**
 * Engine that chooses how a graphic is fed from the given metadata and data; instances come from
 * FeedingEngineFactory and are shared per implementation class.
 */
public interface IFeedingEngine extends IConfigurableElement {

	/**
	 * Client-based form of the deprecated overload taking a LocalizedEngine: returns the feeding
	 * the data extractors produce on their own, with no ranking among choices.
	 */
	public abstract GraphicInstance getAutoFeeding(String internalGraphicName,
			DataDescriptor metaData, DataAdapter rawData,
			VisualizationClient client);

	/**
	 * Client-based form of the deprecated overload taking a LocalizedEngine: returns the feeding
	 * with the highest score, which assumes extractor scores are comparable.
	 */
	public abstract GraphicInstance getBestFeeding(String internalGraphicName,
			DataDescriptor metaData, DataAdapter rawData,
			VisualizationClient client);

	/**
	 * Return the automatic feeding of the computed graphic. The DataExtractors
	 * will send the automatic feeding back to the BCREngine after having
	 * feeded themselves without any personal choice, that is why it is needed
	 * to compute the automatic feeding for every loaded graphics This method
	 * supposes to have every DataExtractor available
	 * 
	 * @param internalGraphicName
	 *          The graphic public ID
	 * @param metaData
	 *          The meta data
	 * @param rawData
	 *          The data
	 * @param locEngine
	 *          The VisualizationClient does not know anything about the
	 *          localization context, that is why it is needed.
	 * @return The automatic feeding
	 */
	@Deprecated 
	public abstract GraphicInstance getAutoFeeding(String internalGraphicName,
			DataDescriptor metaData, DataAdapter rawData,
			LocalizedEngine locEngine);

	/**
	 * Returns the feeding of the given graphic which holds the best graphic
	 * feeding. The DataExtractors have to keep their ranking scale (They must be
	 * able to be compared to each other) This method supposes to have every
	 * DataExtractor available
	 * 
	 * @param internalGraphicName
	 *          The graphic internal ID
	 * @param metaData
	 *          The meta data
	 * @param rawData
	 *          The data
	 * @param locEngine
	 *          The VisualizationClient does not know anything about the
	 *          localization context, that is why it is needed.
	 * @return The feeding that generates the best score
	 */
	@Deprecated 
	public abstract GraphicInstance getBestFeeding(String internalGraphicName,
			DataDescriptor metaData, DataAdapter rawData,
			LocalizedEngine locEngine);

	/**
	 * Return the list of the computed graphic feedings. There is no specified
	 * order. This method supposes to have every DataExtractor available
	 * 
	 * @param internalGraphicName
	 *          The graphic internal ID
	 * @param metaData
	 *          The meta data
	 * @param rawData
	 *          The data
	 * @param max
	 *          The maximum length of the feeding list
	 * @param locEngine
	 *          The VisualizationClient does not know anything about the
	 *          localization context, that is why it is needed.
	 * @return The list of the graphic feeding
	 */
	@Deprecated 
	public abstract GraphicInstance[] getFeedings(String internalGraphicName,
			DataDescriptor metaData, DataAdapter rawData, int max,
			LocalizedEngine locEngine);

	/**
	 * Returns the list of n feeding or less which are the best of possible
	 * feeding (the best first)
	 * 
	 * @param internalGraphicName
	 *          The graphic internal ID
	 * @param metaData
	 *          The meta data
	 * @param rawData
	 *          The data
	 * @param max
	 *          The maximum length of the feeding list
	 * @param locEngine
	 *          The VisualizationClient does not know anything about the
	 *          localization context, that is why it is needed.
	 * @return the list of best feedings
	 */
	@Deprecated 
	public abstract GraphicInstance[] getBestFeedings(String internalGraphicName,
			DataDescriptor metaData, DataAdapter rawData, int max,
			LocalizedEngine locEngine);

}
