/*
 * Counts the region colors for feed-based charts, falling back to the measure count when
 * RegionColor is unfed, carries measure names, or no raw data is given.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.chartspecific;

import com.torvevia.visualization.bcr.rulesinput.impl.helpers.MetaDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.helpers.RawDataExtractor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;

public class HelperExtractors {
    
    protected static final String REGION_COLOR_FEED_NAME = "RegionColor";
    
    protected static int getLineColorsCount(DataFeed feed, MetaDataExtractor metadata, RawDataExtractor rawdata) {
        Feed[] feeds = feed.findByDefId(REGION_COLOR_FEED_NAME);
        if (feeds.length > 0) {
            // Only the first container of the first RegionColor feed is read; an empty container
            // array throws an index exception.
            DimensionLabels dlTest = (DimensionLabels) feeds[0].getDataContainers()[0];

            // The measure-names check compares by reference against the shared instance.
            if (rawdata == null || dlTest == DimensionLabels.MEASURENAMES_DIMENSION)
                return metadata.getMeasuresCount();

            return rawdata.getLabelsCount(dlTest);
        } else {
            // should not occur: this means there was a problem in getting the feeds
            return metadata.getMeasuresCount();
        }
    }
}
