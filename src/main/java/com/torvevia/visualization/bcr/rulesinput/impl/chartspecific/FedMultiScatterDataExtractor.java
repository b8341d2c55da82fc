package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * Data extractor for the "x-y" charts family. <br/>
 * <br/>
 * This class is responsible for the MultiScatterplots and MultiBubbles chart types. It will compute
 * all the specific settings for these charts
 * 
 */

public class FedMultiScatterDataExtractor extends ScatterFamilyDataExtractor
{

    /**
     * The logger is kept per class so that messages from the shared scatter code can be told apart
     * by chart type.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FedMultiScatterDataExtractor.class);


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
        // All of the x-y settings come from the parent, and this override adds nothing to them.
        super.doInit(metadata, rawdata, gi, bcrSettings, manager);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.bcr.rulesinput.impl.RawDataExtractor#getLogger()
     */
    protected ILogger getLogger()
    {
        // The parent code calls this method to log under this class.
        return LOGGER;
    }

}
