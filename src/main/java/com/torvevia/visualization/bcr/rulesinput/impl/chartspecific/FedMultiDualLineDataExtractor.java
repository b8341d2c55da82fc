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
 * Data extractor for "Multidual lines, "<br/>
 * <br/>
 * A multi dual lines(abstraction is done over the number of feed helpers) is a dual lines chart
 * repeated N times, one Dual per Measure giving Axes names, labels, and all the basic rendering
 * stuff...
 * 
 */
public class FedMultiDualLineDataExtractor extends FedLineDataExtractor
{

    private static final ILogger LOGGER = LoggerManager.getLogger(FedMultiDualLineDataExtractor.class);

    /**
     * This is the same key as in the other multi extractors, so a rule that reads the chart count
     * need not know which chart type it is dealing with.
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
        // The line parameters are set up by the parent first, and the chart count is added after
        // them.
        super.doInit(metadata, rawdata, gi, bcrSettings, manager);
        
        // Unlike the pie and radar extractors, there is no null check on rawdata here, so the
        // chart count is always added.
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
        // Logging done by the inherited extraction code is attributed to this class.
        return LOGGER;
    }
}
