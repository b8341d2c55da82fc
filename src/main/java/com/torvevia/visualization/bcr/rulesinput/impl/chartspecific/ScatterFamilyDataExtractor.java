/*
 * Publishes scatter- and bubble-chart feed facts as parameters on the DataManager during
 * initialisation. For each feed definition id it stores how many feeds the current DataFeed
 * returns for that id, and when raw data is present it also stores a point count. Each id string
 * is used twice: to look up feeds with findByDefId and to build the public parameter key, so
 * changing one changes both. Subclasses can override getPointsCount to count points another way.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.AbstractFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;

public abstract class ScatterFamilyDataExtractor extends AbstractFedChartDataExtractor
{
    /**
     * Feed definition ids passed to findByDefId; each is also embedded in one of the parameter
     * keys below.
     */
    protected static final String AXES_VALUES_PAIR_FEED_NAME= "AxesValuesPair";
    protected static final String PRIMARY_VALUES_FEED_NAME= "PrimaryValues";
    protected static final String SECONDARY_VALUES_FEED_NAME= "SecondaryValues";
    protected static final String BUBBLE_SIZE_FEED_NAME= "BubbleSize";     
    protected static final String BUBBLE_WIDTH_FEED_NAME = "BubbleWidth";
    protected static final String BUBBLE_HEIGHT_FEED_NAME = "BubbleHeight";
    protected static final String REGION_COLOR_FEED_NAME= "RegionColor";
    protected static final String REGION_SHAPE_FEED_NAME= "RegionShape";
    protected static final String SCATTER_TITLE_FEED_NAME= "ScatterTitle"; 

    
    /**
     * Parameter keys take the form "Feeds." + id + ".nb", so the BubbleSize count is stored under
     * "Feeds.BubbleSize.nb".
     */
    public static final String FEEDS_AXES_VALUES_PAIR_NB               = "Feeds." + AXES_VALUES_PAIR_FEED_NAME + ".nb";
    public static final String FEEDS_PRIMARY_VALUES_NB                 = "Feeds." + PRIMARY_VALUES_FEED_NAME   + ".nb";
    public static final String FEEDS_SECONDARY_VALUES_NB               = "Feeds." + SECONDARY_VALUES_FEED_NAME + ".nb";
    public static final String FEEDS_BUBBLE_SIZE_NB                    = "Feeds." + BUBBLE_SIZE_FEED_NAME      + ".nb";
    public static final String FEEDS_BUBBLE_WIDTH_NB                   = "Feeds." + BUBBLE_WIDTH_FEED_NAME      + ".nb";
    public static final String FEEDS_BUBBLE_HEIGHT_NB                  = "Feeds." + BUBBLE_HEIGHT_FEED_NAME      + ".nb"; 
    public static final String FEEDS_REGION_COLOR_NB                   = "Feeds." + REGION_COLOR_FEED_NAME     + ".nb";
    public static final String FEEDS_REGION_SHAPE_NB                   = "Feeds." + REGION_SHAPE_FEED_NAME     + ".nb";
    public static final String FEEDS_SCATTER_TITLE_NB                  = "Feeds." + SCATTER_TITLE_FEED_NAME    + ".nb";

    /**
     * Key for the point count, which doInit sets only when raw data is available.
     */
    public static final String POINTS_NB = "Points.nb";

    protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager)
    {
        // Each count below is the length of the array findByDefId returns for the current data
        // feed, so it is the number of feeds bound to that definition id.
        Feeder feeder = gi.getFeeder();
        DataFeed feed = feeder.getCurrentDataFeed();
        
        manager.addParameter(FEEDS_AXES_VALUES_PAIR_NB, new BCRInteger(feed.findByDefId(AXES_VALUES_PAIR_FEED_NAME).length));
        manager.addParameter(FEEDS_PRIMARY_VALUES_NB, new BCRInteger(feed.findByDefId(PRIMARY_VALUES_FEED_NAME).length));
        manager.addParameter(FEEDS_SECONDARY_VALUES_NB, new BCRInteger(feed.findByDefId(SECONDARY_VALUES_FEED_NAME).length));
        manager.addParameter(FEEDS_BUBBLE_SIZE_NB,new BCRInteger(feed.findByDefId(BUBBLE_SIZE_FEED_NAME).length));
        manager.addParameter(FEEDS_BUBBLE_WIDTH_NB,new BCRInteger(feed.findByDefId(BUBBLE_WIDTH_FEED_NAME).length));
        manager.addParameter(FEEDS_BUBBLE_HEIGHT_NB,new BCRInteger(feed.findByDefId(BUBBLE_HEIGHT_FEED_NAME).length));
        manager.addParameter(FEEDS_REGION_COLOR_NB, new BCRInteger(feed.findByDefId(REGION_COLOR_FEED_NAME).length));
        manager.addParameter(FEEDS_REGION_SHAPE_NB, new BCRInteger(feed.findByDefId(REGION_SHAPE_FEED_NAME).length));
        manager.addParameter(FEEDS_SCATTER_TITLE_NB, new BCRInteger(feed.findByDefId(SCATTER_TITLE_FEED_NAME).length));
        // With no raw data, POINTS_NB is left unset rather than set to zero, so anything reading
        // the parameters has to handle it being absent.
        if (rawdata != null) 
            manager.addParameter(POINTS_NB, new BCRInteger(getPointsCount(feed, metadata, rawdata)));
    }

    /**
     * Counts the values in the first data container of the first PrimaryValues feed. At least one
     * PrimaryValues feed with at least one container is required, or the array access throws. That
     * container is cast to MeasureValues.
     */
    protected int getPointsCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        return rawdata.getValuesCount((MeasureValues) feed.findByDefId(PRIMARY_VALUES_FEED_NAME)[0].getDataContainers()[0]);
    }
}
