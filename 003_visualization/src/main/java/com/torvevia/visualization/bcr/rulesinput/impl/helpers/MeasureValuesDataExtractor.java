package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

/**
 * Helper class for extracting data from CVOM meta and raw data. a one-shot helper that applies to only one measure
 * values.
 */
class MeasureValuesDataExtractor
{

    private static final ILogger LOGGER = LoggerManager.getLogger(MeasureValuesDataExtractor.class);
    private final MeasureValuesAdapter meas_;

    private double max_;
    private double min_;
    private double minNotZero_;
    private int titleLength_;
    private boolean hasNoValue_;
    private int valuesCount_;

    /**
     * Creates a new measures data extraction helper.
     * 
     * @param meas
     *            the measure values this helper applies to.
     */
    public MeasureValuesDataExtractor(MeasureValuesAdapter meas)
    {
        meas_ = meas;
        init();
    }


    private void init()
    {
        initMinMaxValuesAndNoValue();
        initTitleLength();
        initValuesCount();
    }


    /**
     * Computes and inits the number of values of the measure
     */
    private void initValuesCount()
    {
        Data dimData = meas_.getData();
        if (dimData instanceof DoubleValueData)
        {
            int cardinality = dimData.getCardinality();
            if (cardinality == 1)
            {
                valuesCount_ = ((double[]) dimData.getValues()).length;
            }
            else if (cardinality == 2)
            {
                double[][] values = (double[][]) dimData.getValues();
                valuesCount_ = values.length;
                if (valuesCount_ > 0)
                {
                    // Assumes rectangular data: row count times the first row's length, e.g. 3 x 4
                    // gives 12; an empty outer array gives 0.
                    valuesCount_ = valuesCount_ * values[0].length;
                }
            }
            else if (cardinality == 3)
            {
                double[][][] values = (double[][][]) dimData.getValues();
                valuesCount_ = values.length;
                if (valuesCount_ > 0)
                {
                    // The first row and first inner array give all sizes, e.g. 2 x 3 x 5 gives 30;
                    // a zero size at any level leaves the count at 0.
                    valuesCount_ = valuesCount_ * values[0].length;
                    if (valuesCount_ > 0)
                    {
                        valuesCount_ = valuesCount_ * values[0][0].length;
                    }
                }
            }
            else
            {
                LOGGER.debug("Data cardinality = " + cardinality);
                throw new VisualizationInternalException("The data for measure " + meas_.getTitle() + "(uid = "
                        + meas_.getUid() + ") has not a cardinality of 1, 2 or 3, which is unsupported.");
            }
        }
        else
        {
            throw new VisualizationInternalException("The data for measure " + meas_.getTitle() + "(uid = "
                    + meas_.getUid() + ") is an an unknown implementation of Data (not DoubleValueData).");
        }
    }


    /**
     * search and init the max and min value of all values objects
     */
    private void initMinMaxValuesAndNoValue()
    {
        // Max must be computed first because it is the only pass that sets hasNoValue_.
        initMaxValue();
        initMinValue();
        initMinNotZeroValue();
    }


    private void initMaxValue()
    {
        // Only the max pass scans for the missing-value marker; the min passes pass false so the
        // same arrays are not searched again.
        max_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MAX, true);
    }


    private void initMinValue()
    {
        min_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MIN, false);
    }


    private void initMinNotZeroValue()
    {
        minNotZero_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MIN_NOT_ZERO, false);
    }


    private double initMinMaxValueAndNoValue(final MinMaxHelper.MinMax minMax, final boolean initNoValue)
    {
        double[] temp;
        Data dimData = meas_.getData();
        if (dimData instanceof DoubleValueData)
        {
            int cardinality = dimData.getCardinality();
            if (cardinality == 1)
            {
                temp = (double[]) dimData.getValues();
                searchNoValueEntry(temp, initNoValue);
            }
            else if (cardinality == 2)
            {
                double[][] values = (double[][]) dimData.getValues();
                temp = new double[values.length];
                for (int i = 0; i < values.length; i++)
                {
                    // Each row is reduced to one min or max, then line 658 reduces those partial
                    // results, giving the same overall extreme as a flat scan.
                    temp[i] = MinMaxHelper.computeMinMax(values[i], minMax, false);
                    searchNoValueEntry(values[i], initNoValue);
                }
            }
            else if (cardinality == 3)
            {
                double[][][] values = (double[][][]) dimData.getValues();
                // The buffer size uses the first block's length for every block, so ragged arrays
                // are not supported; an empty outer array gives an empty buffer.
                // Example: 2 x 3 blocks give 6 partial results stored at i * 3 + j.
                temp = new double[values.length == 0 ? 0 : values.length * values[0].length];
                for (int i = 0; i < values.length; i++)
                {
                    for (int j = 0; j < values[0].length; j++)
                    {
                        temp[i * values[0].length + j] = MinMaxHelper.computeMinMax(values[i][j], minMax, false);
                        searchNoValueEntry(values[i][j], initNoValue);
                    }
                }
            }
            else
            {
                LOGGER.debug("Data cardinality = " + cardinality);
                throw new VisualizationInternalException("The data for measure " + meas_.getTitle() + "(uid = "
                        + meas_.getUid() + ") has not a cardinality of 1, 2 or 3, which is unsupported.");
            }
        }
        else
        {
            throw new VisualizationInternalException("The data for measure " + meas_.getTitle() + "(uid = "
                    + meas_.getUid() + ") is an an unknown implementation of Data (not DoubleValueData).");
        }

        return MinMaxHelper.computeMinMax(temp, minMax, false);
    }


    private void searchNoValueEntry(double[] temp, boolean initNoValue)
    {
        // Once one array holds the marker, later arrays are not scanned, since the flag can only
        // become true.
        if (initNoValue && !hasNoValue_)
        {
            hasNoValue_ = hasNoValueEntry(temp);
        }
    }


    private boolean hasNoValueEntry(double[] temp)
    {
        for (int i = 0; i < temp.length; i++)
        {
            // 1.7E308 marks a missing value
            if (temp[i] == 1.7E308) { return true; }
        }
        return false;
    }


    /**
     * Inits the title length of the measure
     */
    private void initTitleLength()
    {
        titleLength_ = meas_.getTitle().length();
    }


    /**
     * @return the max measure value
     */
    public double getMaxValue()
    {
        return max_;
    }


    /**
     * @return the min measure value
     */
    public double getMinValue()
    {
        return min_;
    }


    /**
     * @return the min non zero measure value
     */
    public double getMinNotZeroValue()
    {
        return minNotZero_;
    }

    /**
     * @return the min or max measure value
     */
    double getMinMaxValue(final MinMaxHelper.MinMax minMax)
    {
        double minMaxValue;
        if (minMax == MinMaxHelper.GET_MAX)
        {
            minMaxValue = max_;
        }
        else if (minMax == MinMaxHelper.GET_MIN)
        {
            minMaxValue = min_;
        }
        else
        {
            // Any MinMax other than GET_MAX or GET_MIN returns the minimum non-zero value.
            minMaxValue = minNotZero_;
        }
        return minMaxValue;
    }


    /**
     * @return the title length of the measure
     */
    public int getTitleLength()
    {
        return titleLength_;
    }


    /**
     * @return the values count
     */
    public int getValuesCount()
    {
        return valuesCount_;
    }


    /**
     * @return true if at least one value is a NO_VALUE
     */
    public boolean hasNoValueEntry()
    {
        return hasNoValue_;
    }

}
