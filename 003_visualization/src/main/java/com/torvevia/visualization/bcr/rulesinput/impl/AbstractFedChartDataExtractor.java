package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.IFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Abstract implementation of {@link IFedChartDataExtractor}. This class is to be extended instead of implementing IFedChartDataExtractor directly.
 */
public abstract class AbstractFedChartDataExtractor implements IFedChartDataExtractor
{
    /**
     * Subclasses use this to join parts of legend text, for example "A - B".
     */
    protected static final String LEGEND_SEPARATOR = " - ";

    /**
     * {@inheritDoc}
     */
    public void init (MetaDataExtractor metadata,
                      RawDataExtractor rawdata,
                      GraphicInstance gi,
                      BCRSettings settings,
                      DataManager manager)
    {
        // Validation runs before doInit, so subclasses may assume gi, settings and manager are
        // non-null and that gi has a feeder with a current data feed. metadata and rawdata are not
        // checked.
        checkNull (gi, settings, manager);
        doInit (metadata, rawdata, gi, settings, manager);
    }

    /**
     * Effectively do the extraction.
     * 
     * At this point, gi, settings and manager are guaranteed to not be <code>null</code>.
     * 
     * @param metadata
     *            The {@link MetaDataExtractor} helper for this DataDesc
     * @param rawdata
     *            The {@link RawDataExtractor} helper for this DataDesc
     * @param gi
     *            The {@link GraphicInstance} to extract data from.
     * @param settings
     *            The settings to set values in
     * @param manager
     *            The manager to set values into.
     */
    protected abstract void doInit (MetaDataExtractor metadata,
                                    RawDataExtractor rawdata,
                                    GraphicInstance gi,
                                    BCRSettings settings,
                                    DataManager manager);

    /**
     * Return the logger to use to log messages.
     * 
     * @return The logger to use.
     */
    protected abstract ILogger getLogger ();

    private void checkNull (GraphicInstance gi,
                            BCRSettings settings,
                            DataManager manager)
    {
        ILogger logger = getLogger ();

        if (gi == null || settings == null || manager == null)
        {
            logger.debug ("gi = " + gi + ", settings = " 
                                      + settings + ", manager = " + manager);
            throw new IllegalArgumentException ("To initialize the data extracor, graphic instance, settings and manager cannot be null");
        }
        // The feeder and its current feed are checked up front so a missing feed fails with a
        // clear message here rather than later inside doInit.
        Feeder feeder = gi.getFeeder();
        if (feeder == null)
        {
            throw new IllegalArgumentException ("GraphicInstance's Feeder is null");
        }
        DataFeed feed =  feeder.getCurrentDataFeed();
        if (feed == null)
        {
            throw new IllegalArgumentException ("GraphicInstance's Feeder's current DataFeed is null");
        }
    }
}
