/*
 * Supplies measure-based coloring for a tile chart using a measure value and a target value fixed
 * at construction. The feed measures handler is the target measures handler of the chart's tile
 * data handler container. The min/max range handed to the base coloring logic is computed from the
 * two stored values, not read from the feed.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.chartlib.TileDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoringHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;

/**
 *  This class specializes MeasureBasedColorHandler for a TileChart.
 */
public class TileMeasureBasedColoringHandler extends MeasureBasedColoringHandler
{

    private BaseChartAdapter chart_;
    private double targetValue_;
    private double measureValue_;

    public TileMeasureBasedColoringHandler (BaseChartAdapter chart, double value, double targetValue)
    {
        super();
        this.chart_ = chart;
        this.measureValue_ = value;
        this.targetValue_ = targetValue;
    }

    @Override
    public FeedMeasuresHandler getFeedMeasuresHandler()
    {
        TileDataHandlerContainer tileDHC = (TileDataHandlerContainer)this.chart_.getDataHandlerContainer();
        FeedMeasuresHandler targetFMH = tileDHC.getTargetFeedMesuresHandler();
        return targetFMH;
    }

    /**
     * check min max measure values are in first second measures
     *
     * @param objFeedMeasuresHandler:
     *            the feedMeasureHandler
     * @param adMeasureMinMaxValues:
     *            the double will be filled with min max;
     * @return true min max values exist else false
     */
    protected boolean getMeasureMinMaxValues(FeedMeasuresHandler objFeedMeasuresHandler, double[] adMeasureMinMaxValues)
    {
        // With a zero target, the range runs between zero and the measure: measure 5 gives [0, 5],
        // measure -3 gives [-3, 0], and a zero measure gives [-1, 0], so min and max never
        // coincide.
        if (this.targetValue_ == 0)
        {
            if (this.measureValue_ > this.targetValue_)
            {
                adMeasureMinMaxValues[0] = 0.0;
                adMeasureMinMaxValues[1] = this.measureValue_;
            }
            else if (this.measureValue_ < this.targetValue_)
            {
                adMeasureMinMaxValues[0] = this.measureValue_;
                adMeasureMinMaxValues[1] = 0.0;
            }
            else
            {
                adMeasureMinMaxValues[0] = -1.0;
                adMeasureMinMaxValues[1] = 0.0;
            }

        }
        else
        {
            // Any non-zero target sets the range to [0, target] whatever the measure, so target
            // 200 gives [0, 200]. In every branch the array must hold at least two entries, and
            // the method always reports true.
            adMeasureMinMaxValues[0] = 0.0;
            adMeasureMinMaxValues[1] = this.targetValue_;
        }

        return true;
    }

}
