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
 * Base class of the feeding engines, building graphic instances fed with the
 * received data.
 *
 */
public abstract class BaseFeedingEngine
        implements IFeedingEngine
{
    private static final ILogger LOGGER = LoggerManager.getLogger(BaseFeedingEngine.class);

    public BaseFeedingEngine()
    {
    }

    /**
     * Returns the graphic which allows to show the received data with the
     * default rank.
     *
     * @param metaData
     * @param rawData
     * @param client the visualization client
     * @return the fed graphic instance, or null if it cannot be fed
     */
    public GraphicInstance getAutoFeeding(String publicId, DataDescriptor metaData, DataAdapter rawData, VisualizationClient client)
    {
        // publicId, metaData and client must be non-null; rawData may be null and is only attached
        // once the graphic is valid.
        if ((publicId != null) && (metaData != null) && (client != null))
        {
            // get the temporary object
            GraphicInstance temp = client.getGraphicInstanceFactory().getGraphicInstance(metaData);

            // check if temp fits the rawdata
            boolean isValid = true;
            // Any exception while turning or checking the feeder, including a null feeder, marks
            // the graphic unusable instead of propagating.
            try
            {
                // try to check if mandatory encodings are fed, if an exception
                // occurs, set isValid to false...
                temp.turnTo(publicId);
                Feeder feeder = temp.getFeeder();
                // Valid only when no data container is left unfed and the minimum feeds are met.
                isValid = !feeder.hasUnfeededDataContainers() && feeder.hasMinimumFeeds();
            }
            catch (Exception e)
            {
                isValid = false;
            }
            if (isValid)
            {
                // Data is attached only after validation, so a rejected graphic never holds the
                // raw data.
                temp.setDataAdapter(rawData);
                return temp;
            }
            else
            {
                // A null feeder, or any invalid graphic, yields null rather than an exception.
                if (temp.getFeeder() == null)
                {
                    return null;
                }

                // The result of this call is discarded; the method returns null either way.
                temp.getFeeder().hasUnfeededDataContainers();
                return null;
            }
        }
        else
        {
            // Logs all three required arguments so the one that was null can be identified.
            LOGGER.debug("publicId = " + publicId + ", metaData = " + metaData + ", locEngine = " + client);
            throw new IllegalArgumentException("A required argument is null, cannot get the feeding(s).");
        }
    }

    /**
     * Returns the graphic which allows to show the received data with the
     * default rank.
     *
     * @param metaData
     * @param rawData
     * @param locEngine the localized engine
     * @return the fed graphic instance, or null if it cannot be fed
     */
    @Deprecated
    public GraphicInstance getAutoFeeding(String publicId, DataDescriptor metaData, DataAdapter rawData, LocalizedEngine locEngine)
    {
        // Throws NullPointerException when locEngine is null, before the argument check of the
        // delegate.
        return getAutoFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient());
    }

    /**
     * @param publicId
     * @param metaData
     * @param rawData
     * @param client
     * @return null, no best feeding is computed by default
     */
    public GraphicInstance getBestFeeding(String publicId, DataDescriptor metaData, DataAdapter rawData, VisualizationClient client)
    {
        // Subclasses override this to offer a best feeding; the array-returning methods below wrap
        // whatever it returns, null included.
        return null;
    }

    /**
     * @param publicId
     * @param metaData
     * @param rawData
     * @param locEngine
     * @return the best feeding for the visualization client of locEngine
     */
    @Deprecated
    public GraphicInstance getBestFeeding(String publicId, DataDescriptor metaData, DataAdapter rawData, LocalizedEngine locEngine)
    {
        return getBestFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient());
    }

    /**
     * @param publicId
     * @param metaData
     * @param rawData
     * @param nbMax ignored
     * @param locEngine
     * @return an array holding only the best feeding
     */
    @Deprecated
    public GraphicInstance[] getBestFeedings(String publicId, DataDescriptor metaData, DataAdapter rawData, int nbMax,
            LocalizedEngine locEngine)
    {
        // Always a one-element array, possibly holding null; nbMax has no effect.
        return new GraphicInstance[] { getBestFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient()) };
    }

    /**
     * @param publicId
     * @param metaData
     * @param rawData
     * @param nbMax ignored
     * @param locEngine
     * @return an array holding only the best feeding
     */
    @Deprecated
    public GraphicInstance[] getFeedings(String publicId, DataDescriptor metaData, DataAdapter rawData, int nbMax,
            LocalizedEngine locEngine)
    {
        // Same result as getBestFeedings: one best feeding, with nbMax ignored.
        return new GraphicInstance[] { getBestFeeding(publicId, metaData, rawData, locEngine.getVisualizationClient()) };
    }

}
