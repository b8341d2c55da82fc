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
 * Data extractor for "Multidual bars".<br/>
 * <br/>
 * A multi dual bar(abstraction will be done over the number of feeding helpers) is a dual bars
 * chart repeated N times, one Dual bars for each Measure delivered in the datafeed multidual feed
 * ("Measures" key)
 * 
 * 
 */
public class FedMultiDualBarDataExtractor extends FedBarDataExtractor
{

    private static final ILogger LOGGER = LoggerManager.getLogger(FedMultiDualBarDataExtractor.class);

    /**
     * This key is shared by name with the other multi chart extractors, so rules that read
     * "Charts.nb" work for all of them.
     */
    public static final String CHARTS_NB      = "Charts.nb";      // number of charts

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.FedBarDataExtractor#
     * doInit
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
        // The parent initialisation runs first so that the base bar parameters exist before the
        // chart count is added to the manager.
        super.doInit(metadata, rawdata, gi, bcrSettings, manager);

        // The count is read from the feeder's current data feed, so it reflects whatever feed is
        // active at the time this method runs.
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
        // Each subclass returns its own logger so that messages logged by the inherited code name
        // this class.
        return LOGGER;
    }

}
