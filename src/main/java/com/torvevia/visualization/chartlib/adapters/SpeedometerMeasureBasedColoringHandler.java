package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.chartlib.GaugeDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoring;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoringHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

/**
 * This class specializes MeasureBasedColorHandler for a SpeedometerChart.
 */
public class SpeedometerMeasureBasedColoringHandler extends MeasureBasedColoringHandler
{

    /**
     * Chart whose data handler container supplies the measures; it must hold a
     * GaugeDataHandlerContainer or getFeedMeasuresHandler fails with a ClassCastException.
     */
    private BaseChartAdapter chart_;

    public SpeedometerMeasureBasedColoringHandler(BaseChartAdapter chart)
    {
        super();
        this.chart_ = chart;
    }

    @Override
    public FeedMeasuresHandler getFeedMeasuresHandler()
    {
        // Resolved on each call rather than cached, so it follows whatever container the chart
        // holds at that moment.
        return ((GaugeDataHandlerContainer) this.chart_.getDataHandlerContainer()).getFeedMeasuresHandler();
    }

    /**
     * check min max measure values are ine first second measures
     *
     * @param objFeedMeasuresHandler
     *            : the feedMeasureHandler
     * @param adMeasureMinMaxValues
     *            : the double will be filled with min max values
     * @return true min max values exist else false
     */
    protected boolean getMeasureMinMaxValues(FeedMeasuresHandler objFeedMeasuresHandler, double[] adMeasureMinMaxValues)
    {
        // The range is fixed at 0..100 whatever the feed holds; the handler argument is ignored
        // and the method always reports that a range exists.
        adMeasureMinMaxValues[0] = 0.0;
        adMeasureMinMaxValues[1] = 100.0;
        return true;
    }

    //Get/Set methods

    /**
     * Get the measure based coloring definition
     *
     * @return the measure based coloring
     */
    public MeasureBasedColoring getMeasureBasedColoring()
    {
        // Exposes the inherited coloring definition; it can be null if the superclass has not set
        // it.
        return objMeasureBasedColoring_;
    }

}
