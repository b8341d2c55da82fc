/*
 * Fills the DataManager with parameters that describe how an XY-family chart is fed. These are
 * feed counts for axis labels, primary values, secondary values and region color, plus a flag for
 * whether ChartMultiplier is fed. When raw data is present it also adds the longest legend entry
 * length and the x-axis label count. The legend helpers go through the RegionColor feeds: per-feed
 * entry counts are multiplied and per-feed maximum lengths are added. The measure-names dimension
 * is sized from measure metadata instead of raw labels. isMNDFed checks whether any feed carries
 * that dimension, which decides whether measures still add their own factor or suffix.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.rulesinput.impl.AbstractFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.DataManager;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.bcr.settings.BCRBool;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;

public abstract class XYFamilyDataExtractor extends AbstractFedChartDataExtractor
{
    /**
     * Feed definition ids; the first four also build "Feeds.<id>.nb" keys below.
     */
    protected static final String AXIS_LABELS_FEED_NAME = "AxisLabels";
    protected static final String PRIMARY_VALUES_FEED_NAME = "PrimaryValues";
    protected static final String SECONDARY_VALUES_FEED_NAME = "SecondaryValues";
    protected static final String REGION_COLOR_FEED_NAME = "RegionColor";
    protected static final String CHART_MUTIPLIER_FEED_NAME = "ChartMultiplier";

    public static final String FEEDS_REGION_COLOR_NB = "Feeds." + REGION_COLOR_FEED_NAME + ".nb";
    public static final String FEEDS_SECONDARY_VALUES_NB = "Feeds." + SECONDARY_VALUES_FEED_NAME + ".nb";
    public static final String FEEDS_PRIMARY_VALUES_NB = "Feeds." + PRIMARY_VALUES_FEED_NAME + ".nb";
    public static final String FEEDS_AXIS_LABELS_NB = "Feeds." + AXIS_LABELS_FEED_NAME + ".nb";

    /**
     * Key "Is.ChartMultiplier.Feeded", holding a BCRBool that doInit sets on every call, with or
     * without raw data.
     */
    public static final String IS_CHART_MULTIPLIER_FEEDED = "Is." + CHART_MUTIPLIER_FEED_NAME + ".Feeded";

    public static final String LEGEND_MAX_LENGTH = "Legend.maxLength";
    public static final String LABELS_NB = "Labels.nb";

    protected void doInit(MetaDataExtractor metadata, RawDataExtractor rawdata, GraphicInstance gi, BCRSettings settings, DataManager manager)
    {
        Feeder feeder = gi.getFeeder();
        DataFeed feed = feeder.getCurrentDataFeed();

        manager.addParameter(FEEDS_AXIS_LABELS_NB, new BCRInteger(feed.findByDefId(AXIS_LABELS_FEED_NAME).length));
        manager.addParameter(FEEDS_PRIMARY_VALUES_NB, new BCRInteger(feed.findByDefId(PRIMARY_VALUES_FEED_NAME).length));
        manager.addParameter(FEEDS_SECONDARY_VALUES_NB, new BCRInteger(feed.findByDefId(SECONDARY_VALUES_FEED_NAME).length));
        manager.addParameter(FEEDS_REGION_COLOR_NB, new BCRInteger(feed.findByDefId(REGION_COLOR_FEED_NAME).length));
        // Unlike the legend and label figures, this flag needs only the feed, so it is computed
        // before the raw-data check.
        manager.addParameter(IS_CHART_MULTIPLIER_FEEDED, isChartMultiplierFeeded(feed, metadata, rawdata) ? BCRBool.TRUE : BCRBool.FALSE);
        // Legend length and label count both read raw data, so they are left unset when it is
        // null.
        if (rawdata != null)
        {
            manager.addParameter(LEGEND_MAX_LENGTH, new BCRInteger(getLegendEntriesMaxLength(feed, metadata, rawdata)));
            manager.addParameter(LABELS_NB, new BCRInteger(getXAxisLabelsCount(feed, metadata, rawdata)));
        }
    }

    /**
     * For the measure-names dimension there is one legend entry per measure; any other dimension
     * contributes its raw label count.
     */
    private int getLegendEntriesCount(RawDataExtractor rawdata, MetaDataExtractor metadata, DimensionLabels dl)
    {
        if (dl == DimensionLabels.MEASURENAMES_DIMENSION)
            return metadata.getMeasuresCount();
        return rawdata.getLabelsCount(dl);
    }

    /**
     * Returns the product of per-feed entry counts, starting from 1. For example, RegionColor fed
     * with dimensions of 3 and 4 labels, 2 measures and measure names unfed gives 3 * 4 * 2 = 24.
     * With no RegionColor feed and measure names unfed, the result is just the measure count.
     */
    protected int getLegendEntriesCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        Feed[] feeds = feed.findByDefId(REGION_COLOR_FEED_NAME);
        int count = 1;
        for (int i = 0; i < feeds.length; i++)
        {
            count *= getLegendEntriesCount(rawdata, metadata, (DimensionLabels) feeds[i].getDataContainers()[0]);
        }
        if (!isMNDFed(metadata, rawdata, feed))
            count *= metadata.getMeasuresCount();
        return count;
    }

    /**
     * nbFeedsOnRC is the total number of RegionColor feeds, so the measure-names case can tell
     * whether it is stacked with other dimensions.
     */
    private int getLegendEntriesMaxLength(MetaDataExtractor metadata, RawDataExtractor rawdata, DimensionLabels dl, int nbFeedsOnRC)
    {
        if (dl == DimensionLabels.MEASURENAMES_DIMENSION)
        {
            // a single measure name stacked with other dimensions adds nothing to the legend text
            return (metadata.getMeasuresCount() > 1 || nbFeedsOnRC < 2) ? rawdata.getMeasuresTitlesMaxLength() : 0;
        }
        return rawdata.getStackedLegendLabelsMaxLength(dl);
    }

    /**
     * Adds the per-feed maximum lengths together, as if the parts of an entry were joined. For
     * example, two dimensions of maximum length 5 and 7, 2 measures, measure names unfed and a
     * longest measure title of 6 give 12, plus 3 for " - ", plus 6, which is 21.
     */
    protected int getLegendEntriesMaxLength(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        Feed[] feeds = feed.findByDefId(REGION_COLOR_FEED_NAME);
        int length = 0;
        for (int i = 0; i < feeds.length; i++)
        {
            DimensionLabels dl = (DimensionLabels) feeds[i].getDataContainers()[0];
            length += getLegendEntriesMaxLength(metadata, rawdata, dl, feeds.length);
        }
        final boolean isMNDNotFed = !isMNDFed(metadata, rawdata, feed);
        if (metadata.getMeasuresCount() > 1)
        {
            // The 3-character separator is counted once, either when several RegionColor feeds are
            // stacked or when a measure title follows at least one dimension.
            if (feeds.length > 1 || (isMNDNotFed && feeds.length > 0))
                length += " - ".length();
            if (isMNDNotFed)
                length += rawdata.getMeasuresTitlesMaxLength();
        }
        else
        {
            // With a single measure and no RegionColor feed, the legend length is the measure
            // title length. It replaces the 0 the loop left.
            if (feeds.length == 0)
                length = rawdata.getMeasuresTitlesMaxLength();
        }
        return length;
    }

    protected int getXAxisLabelsCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        Feed[] feeds = feed.findByDefId(AXIS_LABELS_FEED_NAME);
        // An unfed AxisLabels gives no labels; otherwise the first feed alone sets the label
        // count.
        if (feeds.length == 0)
            return 0;
        // Only the first AxisLabels feed and its first container are read; measure names count as
        // one label per measure.
        DimensionLabels dl = (DimensionLabels) feeds[0].getDataContainers()[0];
        return dl == DimensionLabels.MEASURENAMES_DIMENSION ? metadata.getMeasuresCount() : rawdata.getLabelsCount(dl);
    }

    /**
     * True only when the first AxisLabels feed has a first container of time dimension type; an
     * unfed AxisLabels or a feed with no containers gives false.
     */
    protected boolean isFirstDimsOnXAxisIsTime(DataFeed feed, MetaDataExtractor metadata)
    {
        Feed[] feeds = feed.findByDefId(AXIS_LABELS_FEED_NAME);
        if (feeds.length > 0)
        {
            DataContainer[] dls = feeds[0].getDataContainers();
            if (dls.length > 0)
            {
                if (((DimensionLabels) dls[0]).getDimensionType().equals(DimensionType.TIME))
                    return true;
            }
        }
        return false;
    }

    /**
     * Scans every feed in the data feed, not only RegionColor, and compares each feed's first
     * container by identity with the measure-names dimension. Each feed must have at least one
     * container. Only the feed argument is read.
     */
    protected static boolean isMNDFed(MetaDataExtractor metadata, RawDataExtractor rawdata, DataFeed feed)
    {
        Feed[] feeds = feed.getFeeds();
        for (int i = 0; i < feeds.length; i++)
        {
            DataContainer[] dlc = feeds[i].getDataContainers();
            if (dlc[0] == DimensionLabels.MEASURENAMES_DIMENSION)
                return true;
        }
        return false;
    }

    /**
     * A null or empty lookup result, or a first feed with no containers, counts as not fed.
     */
    protected boolean isChartMultiplierFeeded(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        Feed[] feeds = feed.findByDefId(CHART_MUTIPLIER_FEED_NAME);
        if (feeds == null || feeds.length == 0)
            return false;
        DataContainer[] containers = feeds[0].getDataContainers();
        return (containers.length > 0) ? true : false;
    }

    /**
     * With a measure-names multiplier the chart count is the measure count, and with a dimension
     * and raw data it is that dimension's label count. Otherwise, including a fed dimension when
     * rawdata is null, the count comes from HelperExtractors.getLineColorsCount.
     */
    protected int getChartsCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata)
    {
        Feed[] feeds = feed.findByDefId(CHART_MUTIPLIER_FEED_NAME);

        if (feeds.length > 0)
        {
            DimensionLabels testDL = (DimensionLabels) feeds[0].getDataContainers()[0];
            if (DimensionLabels.MEASURENAMES_DIMENSION == testDL)
                return metadata.getMeasuresCount();
            if (rawdata != null)
                return rawdata.getLabelsCount(testDL);
        }
        return HelperExtractors.getLineColorsCount(feed, metadata, rawdata);
    }
}
