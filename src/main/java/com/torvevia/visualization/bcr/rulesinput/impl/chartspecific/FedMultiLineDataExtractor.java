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
 * Data extractor for "Multi lines, "<br/>
 * <br/>
 * A multi lines(abstraction is done over the number of feed helpers) is a lines chart repeated N
 * times, one Dual per Measure giving Axes names, labels, and all the basic rendering stuff...
 * 
 */
public class FedMultiLineDataExtractor extends FedLineDataExtractor
{
    
    private static final ILogger LOGGER = LoggerManager.getLogger(FedMultiLineDataExtractor.class);

    /**
     * This key matches the multi dual extractors, so layout rules read one name across all multi
     * line charts.
     */
    public static final String CHARTS_NB      = "Charts.nb";      // number of charts

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.FedLineDataExtractor#doInit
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
                          BCRSettings bcrSettings,
                          DataManager manager)
    {
        // The parent sets up the shared line parameters before the chart count is added.
        super.doInit(metadata, rawdata, gi, bcrSettings, manager);        
        
        // The chart count is always computed, even when rawdata is null, because this class has no
        // guard like the one in the multi pie extractor.
        Feeder feeder = gi.getFeeder();
        DataFeed feed = feeder.getCurrentDataFeed();
        
        // add a parameter holding the number of charts
        manager.addParameter(CHARTS_NB, new BCRInteger(getChartsCount(feed, metadata, rawdata)));
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.bcr.rulesinput.impl.RawDataExtractor#getLogger()
     */
    @Override
    protected ILogger getLogger()
    {
        // The inherited code logs through this method, so entries carry this class name.
        return LOGGER;
    }
}
