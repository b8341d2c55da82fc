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
 * This class is responsible for the Scatterplots and Bubbles chart types. It will compute all the
 * specific settings for these charts
 * 
 */

public class FedScatterDataExtractor extends ScatterFamilyDataExtractor
{
    

    /**
     * Each class has its own logger so that output from the shared scatter code names the chart
     * type.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FedScatterDataExtractor.class);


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
