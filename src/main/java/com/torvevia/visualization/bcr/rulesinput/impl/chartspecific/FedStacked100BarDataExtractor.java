/*
 * Adds bar-count parameters for 100% stacked bars on top of the XY-family setup. Once the
 * inherited initialisation has run, and only when raw data is present, it reads the labels count
 * already held in the data manager under "Labels.nb" and stores it again as the bar count
 * "Bars.Nb". It also stores the number of legend entries, taken from the current feed, as the
 * sub-bar count "SubBars.Nb", so each label gives one bar and each legend entry one segment of a
 * stack.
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
 * Data extractor for "stacked 100 bars" <br/>
 * <br/>
 * Means standard 100% stacked bars. evry stack always go from axisY to axisX <br/>
 * 
 * 
 */
public class FedStacked100BarDataExtractor extends XYFamilyDataExtractor
{

    
    /**
     * Logger keyed to this class; getLogger returns it instead of the parent's logger.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FedStacked100BarDataExtractor.class);

    /**
     * This class only reads this key; the value must already be in the manager when doInit looks
     * it up.
     */
    public static final String LABELS_NB  = "Labels.nb" ; // number of labels
    /**
     * Keys of the two values this class writes; lookups match the exact strings, including the
     * capital N.
     */
    public static final String BARS_NB    = "Bars.Nb" ;
    public static final String SUB_BARS_NB = "SubBars.Nb" ;
    
    
    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.XYFamilyDataExtractor#
     * doInit
     * (com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor,
     * com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor,
     * com.torvevia.visualization.GraphicInstance,
     * com.torvevia.visualization.bcr.settings.BCRSettings,
     * com.torvevia.visualization.bcr.rulesinput.impl.DataManager)
     * 
     */
    @Override
    protected void doInit(MetaDataExtractor metadata,
                          RawDataExtractor rawdata,
                          GraphicInstance gi,
                          BCRSettings settings,
                          DataManager manager)
    {
        // Runs first, because the LABELS_NB lookup below needs its value to be in the manager by
        // then.
        super.doInit(metadata, rawdata, gi, settings, manager);

        Feeder feeder = gi.getFeeder();
        DataFeed feed = feeder.getCurrentDataFeed();

        if(rawdata!=null)
        {
            // Casts the stored setting to BCRInteger; if it holds another type, the cast throws
            // before either parameter is added.
            int labelsCount = ((BCRInteger) manager.getValue(LABELS_NB)).intValue();

            // compute the subbars nb : number of legend entries
            int subBarsCount = getLegendEntriesCount(feed, metadata, rawdata);
            // The sub-bar count is the legend-entry count taken from the current feed, metadata
            // and raw data.
            manager.addParameter(SUB_BARS_NB, new BCRInteger(subBarsCount));
    
            // The bar count is the labels count unchanged: 4 labels with 3 legend entries give
            // Bars.Nb 4 and SubBars.Nb 3.
            manager.addParameter(BARS_NB, new BCRInteger(labelsCount));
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
