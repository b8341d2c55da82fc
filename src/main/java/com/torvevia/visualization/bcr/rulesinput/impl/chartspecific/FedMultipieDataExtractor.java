/*
 * Extends the pie-family setup for a row of pies: once the inherited initialisation has run, it
 * reads the graphic's current data feed and stores the number of pies under "Pies.nb" in the data
 * manager, so later rules can lay out Pie1 to PieN side by side. The count is added only when raw
 * data is present.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

/**
 * MultiPieExtractor, 
 * only one aspect:
 * <li>compute piesCount
 * 
 *|-------------------------------------------------|
 *|  Pie1     |   Pie2          |   ...      |  PieN |
 *|           |                 |            |       |
 *|-------------------------------------------------|
 * 
 */
public class FedMultipieDataExtractor extends PieFamilyDataExtractor
{
    

    /**
     * Logger keyed to this class; getLogger returns it in place of the parent's logger.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FedMultipieDataExtractor.class);

    /**
     * Key under which doInit stores the pie count; values are looked up by this exact string.
     */
    public static final String PIES_NB              = "Pies.nb";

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
        // The parent's setup runs first, so the pie-family parameters are already in the manager
        // when the count is added.
        super.doInit(metadata, rawdata, gi, settings, manager);

        // With no raw data, this method does not add the pie count and does not fetch the feed.
        if (rawdata != null)
        {
            Feeder feeder = gi.getFeeder();
            DataFeed feed = feeder.getCurrentDataFeed();
            // getPiesCount works from the current feed together with the metadata and raw data;
            // its int result is wrapped in a BCRInteger, the settings type addParameter takes
            // here.
            manager.addParameter(PIES_NB, new BCRInteger(getPiesCount(feed, metadata, rawdata)));
        }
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
