/*
 * Single-pie extractor that adds no parameters of its own: doInit only delegates to the pie-family
 * base class, so every value it produces comes from that class. Its only other override,
 * getLogger, swaps in this class's logger. Unlike the multi-pie extractor, it stores no pie count.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;

/**
 * PieExtractor, 
 * 
 *|-------------------------------------------------|
 *|                   Pie1                          |
 *|                                                 |
 *|-------------------------------------------------|
 * 
 */
public class FedPieDataExtractor extends PieFamilyDataExtractor
{
    
    /**
     * Logger keyed to this class; getLogger returns it instead of the parent's logger.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FedPieDataExtractor.class);

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.PieFamilyDataExtractor
     * #doInit
     * (com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor,
     * com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor,
     * com.torvevia.visualization.GraphicInstance,
     * com.torvevia.visualization.bcr.settings.BCRSettings,
     * com.torvevia.visualization.bcr.rulesinput.impl.DataManager)
     */
    @Override
    protected void doInit(MetaDataExtractor metadata,
                          RawDataExtractor rawdata,
                          GraphicInstance gi,
                          BCRSettings settings,
                          DataManager manager)
    {
        // Kept only to call the parent; behaviour is the same as inheriting doInit directly, so
        // any pie-specific step would go after this call.
        super.doInit(metadata, rawdata, gi, settings, manager);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.bcr.rulesinput.impl.RawDataExtractor#getLogger()
     */
    protected ILogger getLogger()
    {
        // Every instance returns the same static logger.
        return LOGGER;
    }
    
}
