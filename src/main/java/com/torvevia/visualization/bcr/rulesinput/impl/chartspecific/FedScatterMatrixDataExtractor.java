package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * Data extractor for the "FedScatterMatrix" charts family. <br/>
 * <br/>
 * This class is responsible for the MultiScatterplots and MultiBubbles charts. It will compute all
 * the specific settings for these charts
 * 
 * 
 */

public class FedScatterMatrixDataExtractor extends ScatterFamilyDataExtractor
{  

    /**
     * The logger is kept per class so that messages from the shared scatter code name this type.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FedScatterMatrixDataExtractor.class);

    /*
     * (non-Javadoc) Note: ScatterFamilyDataExtractor deals with the "x-y" series charts. So we don't
     * have to do anything here
     * @see com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.AbstractDataExtractor
     * #doInit(com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor,
     * com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor,
     * com.torvevia.visualization.GraphicInstance,
     * com.torvevia.visualization.bcr.settings.BCRSettings,
     * com.torvevia.visualization.bcr.rulesinput.impl.DataManager)
     */
    @Override
    protected void doInit(MetaDataExtractor metadata,
                          RawDataExtractor rawdata,
                          GraphicInstance gi,
                          BCRSettings bcrSettings,
                          DataManager manager)
    {
        // All of the x-y settings come from the parent class.
        super.doInit(metadata, rawdata, gi, bcrSettings, manager);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.bcr.rulesinput.impl.RawDataExtractor#getLogger()
     */
    protected ILogger getLogger()
    {
        // Inherited code logs under this class name.
        return LOGGER;
    }

}
