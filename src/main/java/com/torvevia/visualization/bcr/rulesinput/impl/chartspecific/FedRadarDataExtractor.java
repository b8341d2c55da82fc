package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;

/**
 * Data extractor for "Radars"<br/>
 * <br/>
 * This class is responsible for the Radar chart; it will compute all the specific settings for this
 * chart <br/>
 * based on feeding helpers content and various other parameters. <br/>
 * </br> Here is an ascii art of the layout : <code>
 * |-------------------------------------------------|
 * |  R1       |
 * |           |
 * |-------------------------------------------------|
 * </code><br/>
 * 
 */

public class FedRadarDataExtractor extends RadarFamilyDataExtractor
{
    

    private static final ILogger LOGGER = LoggerManager.getLogger(FedRadarDataExtractor.class);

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
        // All of the radar settings come from the parent class.
        super.doInit(metadata, rawdata, gi, settings, manager);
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
        // Lines are counted as the product of the measure count, or 1 when measure names are on an
        // axis, and the label count of each color and shape feed.
        return computeLegendSizes(feed, metadata, rawdata, /*bMaxLabelLength =*/ false);
    }


    /*
     * Helper on computeLegendSizes, it only computes a new size from a feed and its containers
     */
    private int computeSize(int length, Feed[] feeds, RawDataExtractor rawdata, boolean bMaxLabelLength)
    {
    // When the feed array is empty, the length passes through unchanged.
    int newLength = length;    
        if (feeds.length > 0)
        {
            DataContainer[] testDl = feeds[0].getDataContainers();
            if (bMaxLabelLength)
            {
                // Add " - " size
                newLength += " - ".length() * (testDl.length-1);

                // and labels lengths
                for (int j=0; j<testDl.length; j++)
                {
                    newLength += rawdata.getLabelsMaxLength((DimensionLabels)testDl[j]);
                }
            }
            else
            {
                // Only the first container's label count is multiplied in. For example, a length
                // of 2 measures times 5 color labels gives 10 lines.
                newLength = length * rawdata.getLabelsCount((DimensionLabels)testDl[0]);
            }
        }   
        return newLength;
    }

    /*
     * This helper computes the different sizes for the legend: the lines count, or the legend
     * entries max length when the bMaxLabelLength flag is true
     */
    private int computeLegendSizes(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata, boolean bMaxLabelLength)
    {
        int length = 0;
        boolean bHasMND = areMeasNamesOnAxes(feed);
        
        if (bMaxLabelLength)
        {
            // Compute the maximum number of chars found by the measures titles or meas name on axes
            length = bHasMND ? 0 : rawdata.getMeasuresTitlesMaxLength();
        }
        else
        {
            // The count starts at 1 when measure names are on an axis, because they are counted
            // through the feeds instead.
            length = bHasMND ? 1 : metadata.getMeasuresCount();
        }
        
        // Then compute the Color's dimension(s) height
        Feed[] dimColorFeeds = feed.findByDefId("RegionColor", DataContainerType.DIMENSIONSHIERARCHY);
        // The color feeds are applied before the shape feeds, and either may be absent and leave
        // the length unchanged.
        length = computeSize(length, dimColorFeeds, rawdata, bMaxLabelLength);

        // Then compute the Shape's dimension(s) height
        Feed[] dimShapeFeeds = feed.findByDefId("RegionShape", DataContainerType.DIMENSIONSHIERARCHY);
        length = computeSize(length, dimShapeFeeds, rawdata, bMaxLabelLength);
        
        // Add the separators
        if (bMaxLabelLength)
        {
            // This adds the separator between the measure title and the dimension labels, but only
            // when both are present.
            if (!bHasMND &&
                    ((dimColorFeeds.length>0) || (dimShapeFeeds.length>0)))
            {
                length += " - ".length();
            }
            // This adds the separator between the color and shape label groups when both exist.
            if ((dimColorFeeds.length>0) && (dimShapeFeeds.length>0)) 
            {
                length += " - ".length();
            }
        }
        
        return length;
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
        // The metadata is passed as null, and that is only safe because the length branch never
        // reads it.
        return computeLegendSizes(feed, null, rawdata, true);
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
