package com.torvevia.visualization.bcr.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.bcr.IFeedingEngine;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.feed.Feeder;

/**
 * The <b><code>BaseFeedingEngine</code></b> class provides several methods which get
 * feeding(s) for a dataset.
 */
abstract public class BaseFeedingEngine implements IFeedingEngine {

    /**
     * The feedingEngine logger.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(BaseFeedingEngine.class);

    /**
     * Default constructor.
     */
    public BaseFeedingEngine() {
    }

    /**
     * Feeds the graphic with the given public id based on the given dataset.
     *
     * @param publicId The public id to get a GraphicInstance.
     * @param metaData The meta data used to feed.
     * @param rawData The data (with the specified graphic/matching the meta data) to set after instantiation.
     * @param client The visualization client used for fetching the GraphicInstance.
     *
     * @return Return a GraphicInstence if the raw datas are compatible with the meta data, null otherwise.
     *
     * @throws IllegalArgumentException If publicId, metaData or client is null.
     */
    public GraphicInstance getAutoFeeding(final String publicId, final DataDescriptor metaData, final DataAdapter rawData, final VisualizationClient client) {
        // Only rawData may be null; it is passed as is to setDataAdapter.
        if (publicId == null || metaData == null || client == null) {
            LOGGER.debug("publicId = " + publicId + ", metaData = " + metaData + ", locEngine = " + client);
            throw new IllegalArgumentException("A required argument is null, cannot get the feeding(s).");
        }

        // A fresh instance is built from the metadata on every call, so no state is shared between
        // calls.
        GraphicInstance temp = client.getGraphicInstanceFactory().getGraphicInstance(metaData);
        boolean isValid = true;
        // Any exception from turnTo or the feeder checks counts as "not feedable" rather than
        // propagating.
        try {
            temp.turnTo(publicId);

            final Feeder feeder = temp.getFeeder();
            // Valid only when every data container is fed and the minimum feed count is met.
            isValid = !feeder.hasUnfeededDataContainers() && feeder.hasMinimumFeeds();
        } catch (Exception e) {
            isValid = false;
        }

        // Data is attached only after validation passes; on failure the caller gets null and the
        // instance is dropped.
        if (isValid) {
            temp.setDataAdapter(rawData);
            return temp;
        } else {
            // getFeeder may yield null here when turnTo failed before a feeder existed.
            if (temp.getFeeder() == null) {
                return null;
            }

            // Return value deliberately ignored
            temp.getFeeder().hasUnfeededDataContainers();
            return null;
        }
    }

    /**
     * Feeds the graphic with the given public id based on the given dataset.
     *
     * @param publicId The public id to get a GraphicInstance.
     * @param metaData The meta data used to feed.
     * @param rawData The data (with the specified graphic/matching the meta data) to set after instantiation.
     * @param locEngine The engine used for getting the VisualizationClient.
     *
     * @return Return a GraphicInstence if the raw datas are compatible with the meta data, <b><code>null</code></b> otherwise.
     *
     * @deprecated Use the getAutoFeeding(String, metaData, rawData, visualizationClient) instead.
     */
    @Deprecated
    public GraphicInstance getAutoFeeding(final String publicId, final DataDescriptor metaData, final DataAdapter rawData, final LocalizedEngine locEngine) {
        // Throws NullPointerException if locEngine is null, before the argument check in the
        // delegate.
        return getAutoFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient());
    }

    /**
     * Gets the best GraphicInstance for the specified dimension.
     * 
     * @param publicId The public id to get a GraphicInstance.
     * @param metaData The meta data used to feed.
     * @param rawData The data (with the specified graphic/matching the meta data). Can be <b><code>null</code></b>.
     * @param client The visualization client used for fetching the GraphicInstance.
     *
     * @return Always <b><code>null</code></b>.
     */
    public GraphicInstance getBestFeeding(final String publicId, final DataDescriptor metaData, final DataAdapter rawData, final VisualizationClient client) {
        // Base behaviour finds nothing; every wrapper below inherits this null unless overridden.
        return null;
    }

    /**
     * Gets the best GraphicInstance for the specified dimension.
     *
     * @param publicId The public id to get a GraphicInstance.
     * @param metaData The meta data used to feed.
     * @param rawData The data (with the specified graphic/matching the meta data) to set after instantiation.
     * @param locEngine The engine used for getting the VisualizationClient.
     *
     * @return The result of getBestFeeding(String, metaData, rawData, visualizationClient).
     *
     * @deprecated Use the getBestFeeding(String, metaData, rawData, visualizationClient) instead.
     */
    @Deprecated
    public GraphicInstance getBestFeeding(final String publicId, final DataDescriptor metaData, final DataAdapter rawData, final LocalizedEngine locEngine) {
        return getBestFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient());
    }

    /**
     * Retrieves the best feeding wrapped in an array.
     * 
     * @param publicId The public id to get a GraphicInstance.
     * @param metaData The meta data used to feed.
     * @param rawData The data (with the specified graphic/matching the meta data). Can be <b><code>null</code></b>.
     * @param nbMax Not used.
     * @param locEngine The engine used for getting the VisualizationClient.
     *
     * @return An array containing the single result of getBestFeeding.
     * @deprecated Use the getBestFeeding(String, metaData, rawData, visualizationClient) instead.
     */
    @Deprecated
    public GraphicInstance[] getBestFeedings(final String publicId, final DataDescriptor metaData, final DataAdapter rawData, final int nbMax, final LocalizedEngine locEngine) {
        // Always a one-element array, possibly holding null; nbMax has no effect.
        return new GraphicInstance[] { getBestFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient()) };
    }

    /**
     * Retrieves the best feeding wrapped in an array.
     *
     * @param publicId The public id to get a GraphicInstance.
     * @param metaData The meta data used to feed.
     * @param rawData The data (with the specified graphic/matching the meta data) to set after instantiation.
     * @param nbMax Not used.
     * @param locEngine The engine used for getting the VisualizationClient.
     *
     * @return An array containing the single result of getBestFeeding.
     *
     * @deprecated Use the getBestFeeding(String, metaData, rawData, visualizationClient) instead.
     */
    @Deprecated
    public GraphicInstance[] getFeedings(final String publicId, final DataDescriptor metaData, final DataAdapter rawData, final int nbMax, final LocalizedEngine locEngine) {
        // Same as getBestFeedings, returning one possibly null element.
        return new GraphicInstance[] { getBestFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient()) };
    }
}
