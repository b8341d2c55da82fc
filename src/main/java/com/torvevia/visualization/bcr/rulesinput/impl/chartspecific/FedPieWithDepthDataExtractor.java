/*
 * Pie-family extractor that also records a depth range. Once the inherited initialisation has run,
 * and only when raw data is present, it takes the graphic's current data feed and stores a minimum
 * and a maximum depth as doubles under "Depth.min" and "Depth.max". Both bounds are computed from
 * the same feed and raw data, and the minimum is added before the maximum.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRDouble;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

/**
 * PieExtractor, 
 * 
 *|-------------------------------------------------|
 *|                   Pie1                          |
 *|                                                 |
 *|-------------------------------------------------|
 * 
 */

public class FedPieWithDepthDataExtractor extends PieFamilyDataExtractor
{
    

    /**
     * Logger keyed to this class; getLogger returns it instead of the parent's logger.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FedPieWithDepthDataExtractor.class);

    /**
     * Keys for the depth bounds; the values are read back by these exact strings, including case.
     */
    public static final String DEPTH_MAX          = "Depth.max";
    public static final String DEPTH_MIN          = "Depth.min";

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
        // Base pie setup comes first, so its parameters are already in the manager before the
        // depth bounds are added.
        super.doInit(metadata, rawdata, gi, settings, manager);

        // Without raw data, neither depth bound is added and the feed is never fetched.
        if (rawdata != null)
        {
            Feeder feeder = gi.getFeeder();
            DataFeed feed = feeder.getCurrentDataFeed();

            // getDepthMin and getDepthMax each take the same feed and raw data; the results are
            // stored as BCRDouble, so depth keeps a fractional part, unlike the integer counts
            // that BCRInteger holds.
            manager.addParameter(DEPTH_MIN, new BCRDouble(getDepthMin(feed, rawdata)));
            manager.addParameter(DEPTH_MAX, new BCRDouble(getDepthMax(feed, rawdata)));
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
