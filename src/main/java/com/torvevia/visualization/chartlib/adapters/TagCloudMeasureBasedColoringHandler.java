/*
 * Supplies measure-based coloring with the tag cloud container's measure handler, looked up
 * through the chart on every call rather than stored.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.chartlib.TagCloudDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoringHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

public class TagCloudMeasureBasedColoringHandler extends MeasureBasedColoringHandler
{

    private BaseChartAdapter chart_;

    public TagCloudMeasureBasedColoringHandler(BaseChartAdapter chart)
    {
        chart_ = chart;
    }

    @Override
    public FeedMeasuresHandler getFeedMeasuresHandler()
    {
        // Requires the chart's container to be a TagCloudDataHandlerContainer.
        return ((TagCloudDataHandlerContainer) chart_.getDataHandlerContainer()).getFeedMeasuresHandler(false);
    }
}
