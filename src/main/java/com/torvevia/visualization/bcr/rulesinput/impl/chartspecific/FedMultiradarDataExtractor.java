package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;

/**
 * Data extractor for "MultiRadars"<br/>
 * <br/>
 * This class is responsible for the MultiRadar chart; it will compute all the specific settings for
 * this chart <br/>
 * based on feeding helpers content and various other parameters. <br/>
 * </br> Here is an ascii art of the layout : <code>
 * |-------------------------------------------------|
 * |  R1       |   R2           |   ...      |  Rn    |
 * |           |                |            |        |
 * |-------------------------------------------------|
 * </code><br/>
 * <br/>
 * The layout is computed in the following order:
 * <li>Compute the number of radars (RadarsNb param)
 * 
 */
public class FedMultiradarDataExtractor extends RadarFamilyDataExtractor
{

    
    private static final ILogger LOGGER = LoggerManager.getLogger(FedMultiradarDataExtractor.class);

    public static final String RADARS_NB = "Radars.nb";

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.RadarFamilyDataExtractor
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
        // The radar count is added only after the shared radar parameters are in place, and only
        // when raw data exists.
        super.doInit(metadata, rawdata, gi, settings, manager);
        if (rawdata != null)
        {
            Feeder feeder = gi.getFeeder();
            DataFeed feed = feeder.getCurrentDataFeed();
            // The number of radars placed side by side is published under "Radars.nb".
            manager.addParameter(RADARS_NB, new BCRInteger(getRadarsCount(feed, metadata, rawdata)));
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.AbstractLineDataExtractor
     * #getLinesCount
     * (com.torvevia.visualization.feed.DataFeed,
     * com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor,
     * com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor)
     */
    @Override
    protected int getLinesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        // Without a "RadarMultiplier" feed there is a single line set, so the method returns 1.
        Feed[] feeds = feed.findByDefId("RadarMultiplier");
        if (feeds.length > 0)
        {
            // Overloading this function in order to take
            // into accounts several radars
            // the radars may be on Measure names
            // so, if exist, take the MeasuresCount
            Feed[] feedList = feed.findByDefId("RegionColor");
            // When measure names sit on an axis and a color feed exists, the line count is the
            // label count of the first color container. Otherwise it is the measure count.
            if ((areMeasNamesOnAxes(feed)) && (feedList.length > 0))
            {
                // Only the first container of the first color feed is counted, and it is cast to
                // DimensionLabels.
                DimensionLabels testDl = (DimensionLabels) feedList[0].getDataContainers()[0];
                return rawdata.getLabelsCount(testDl);
            }
            else
            {
                return metadata.getMeasuresCount();
            }
        }
        else
        {
            return 1;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.bcr.rulesinput.impl.chartspecific.RadarFamilyDataExtractor
     * #getLegendEntriesMaxLength
     * (com.torvevia.visualization.feed.DataFeed,
     * com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor)
     */
    @Override
    protected int getLegendEntriesMaxLength(DataFeed feed, RawDataExtractor rawdata)
    {
        // by default return the maximum of the measures titles chars
        // but in case the measure names are on the axis,
        // return the longuest measure name (rawdata) 
        
        // Try getting the max len of the labels dim
        Feed[] feedList = feed.findByDefId("RegionColor");
        // If measure names are on an axis and a color feed exists, the legend is sized from the
        // longest color label. Otherwise it is sized from the longest measure title.
        if ((areMeasNamesOnAxes(feed)) && (feedList.length > 0))
        {
            DimensionLabels testDl = (DimensionLabels) feedList[0].getDataContainers()[0];
            return rawdata.getLabelsMaxLength(testDl);
        }
        else 
        {
            // else return the max len of measures titles
            return rawdata.getMeasuresTitlesMaxLength();    
        }
    }

    /*
     * Computes the number of radars (number of measures or dimension(s), depending of the case)
     */
    protected int getRadarsCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        // the number of radars in feed is given by:
        // number of measures (standard case)
        // or by dimension if it is on the Y axis

        Feed[] feeds = feed.findByDefId("RadarMultiplier");
        // If the multiplier feed holds the measure-names dimension, there is one radar per
        // measure. Otherwise there is one radar per label of that dimension.
        if (feeds.length > 0)
        {
            DimensionLabels testDL = (DimensionLabels) feeds[0].getDataContainers()[0];
            // This is an identity comparison against the shared MEASURENAMES_DIMENSION instance.
            if (DimensionLabels.MEASURENAMES_DIMENSION == testDL)
            {
                return metadata.getMeasuresCount();
            }
            else
            {
                return rawdata.getLabelsCount(testDL);
            }
        }
        else
        {
            // Nothing on the Y axis, so count on the color axis
            return HelperExtractors.getLineColorsCount(feed, metadata, rawdata);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.bcr.rulesinput.impl.RawDataExtractor#getLogger()
     */
    protected ILogger getLogger()
    {
        // Shared code logs under this class.
        return LOGGER;
    }

}
