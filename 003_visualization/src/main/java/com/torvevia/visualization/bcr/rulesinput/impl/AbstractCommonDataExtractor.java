package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.visualization.bcr.rulesinput.ICommonDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * Abstract implementation of {@link ICommonDataExtractor}. This class is to be extended instead of implementing ICommonDataExtractor directly.
 */
public abstract class AbstractCommonDataExtractor implements ICommonDataExtractor
{
    /**
     * {@inheritDoc}
     */
    public void init (MetaDataExtractor metadata,
                      RawDataExtractor rawdata,
                      BCRSettings settings,
                      DataManager manager)
    {
        // Validation runs before doInit, which is what lets subclasses rely on metadata, settings
        // and manager being non-null. rawdata is not checked and may be null.
        checkNull (metadata, settings, manager);
        doInit (metadata, rawdata, settings, manager);
    }

    /**
     * Effectively do the extraction. At this point, metadata, settings and manager are guaranteed not to be <code>null</code>.
     * 
     * @param metadata
     *            The {@link MetaDataExtractor} helper for this DataDesc
     * @param rawdata
     *            The {@link RawDataExtractor} helper for this DataDesc
     * @param settings
     *            The settings
     * @param manager
     *            The manager to set values into.
     */
    protected abstract void doInit (MetaDataExtractor metadata,
                                    RawDataExtractor rawdata,
                                    BCRSettings settings,
                                    DataManager manager);

    /**
     * Return the logger to use to log messages.
     * 
     * @return The logger.
     */
    protected abstract ILogger getLogger ();

    /**
     * getLogger is abstract, so it is called on the subclass before the subclass's own
     * initialisation has run; implementations should not depend on state set in doInit.
     */
    private void checkNull (MetaDataExtractor metadata,
                            BCRSettings settings,
                            DataManager manager)
    {
        ILogger logger = getLogger ();

        // The values are logged at debug level before throwing, so the failing argument can be
        // identified.
        if (metadata == null || settings == null || manager == null)
        {
            logger.debug ("metaData = " + metadata + ", settings = " 
                                       + settings + ", manager = " + manager);
            throw new IllegalArgumentException ("To initialize the data extracor, meta data, settings and manager cannot be null");
        }
    }
}
