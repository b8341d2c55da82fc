package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;

/**
 * This class extract and calculate all needed values on a {@link MeasureValues}
 * for the THL.<br/>
 * The data is taken from the underlying {@link MeasureValuesAdapter}.
 * 
 */
class MeasureValuesDataExtractor {
    private static final ILogger LOGGER = LoggerManager
            .getLogger(MeasureValuesDataExtractor.class);

    private final MeasureValuesAdapter meas_;
    private double max_;
    private double min_;
    private double minNotZero_;
    private int titleLength_;
    private boolean hasNoValue_;
    private int valuesCount_;

    /**
     * Constructor.
     * 
     * @param meas
     *            the underlying {@link MeasureValuesAdapter}
     */
    public MeasureValuesDataExtractor(MeasureValuesAdapter meas) {
        meas_ = meas;
        init();
    }

    /**
     * Initialise all fields.<br/>
     * All extraction from data is done by this method.
     */
    private void init() {
        initMinMaxValuesAndNoValue();
        initTitleLength();
        initValuesCount();
    }

    /**
     * Initialise the values count.
     */
    private void initValuesCount() {
        Data dimData = meas_.getData();
        if (dimData instanceof DoubleValueData) {
            int cardinality = dimData.getCardinality();
            if (1 == cardinality) {
                // A 1-D array holds one value per entry, so its length is the count, e.g. 7 values
                // gives 7.
                valuesCount_ = ((double[]) dimData.getValues()).length;
            } else if (2 == cardinality) {
                // A 2-D array is treated as rectangular: the count is rows times the length of row
                // 0, e.g. 4 rows of 5 gives 20, and 0 rows gives 0.
                double[][] values = (double[][]) dimData.getValues();
                valuesCount_ = values.length;
                if (valuesCount_ > 0)
                    valuesCount_ *= values[0].length;
            } else if (3 == cardinality) {
                double[][][] values = (double[][][]) dimData.getValues();
                valuesCount_ = values.length;
                if (valuesCount_ > 0) {
                    // A 3-D count is values.length times values[0].length times
                    // values[0][0].length, so all three dimensions enter the product,
                    // e.g. 2x3x4 gives 24.
                    valuesCount_ *= values[0].length;
                    if (valuesCount_ > 0)
                        valuesCount_ *= values[0][0].length;
                }
            } else {
                LOGGER.debug("Data cardinality = " + cardinality);
                // Only cardinalities 1, 2 and 3 are handled; any other value fails construction of
                // the extractor.
                throw new VisualizationInternalException("The data for measure "
                        + meas_.getTitle() + "(uid = " + meas_.getUid()
                        + ") has " + "not a cardinality of 1, 2 or 3, "
                        + "which is unsupported.");
            }
        } else {
            // Any Data other than DoubleValueData is rejected, because the casts below assume
            // double arrays.
            throw new VisualizationInternalException(
                    "The data for measure " + meas_.getTitle() + "(uid = "
                            + meas_.getUid() + ") is an "
                            + "an unknown implementation of Data "
                            + "(not DoubleValueData).");
        }
    }

    /**
     * Initialise the maximum and minimum values of the underline
     * {@link MeasureValues} and if a <code>NO_VALUE</code> entry has been found.
     */
    private void initMinMaxValuesAndNoValue() {
        // Only the maximum pass sets hasNoValue_, so the maximum must stay the pass that scans for
        // NO_VALUE entries.
        initMaxValue();
        initMinValue();
        initMinNotZeroValue();
    }

    /**
     * Initialise the maximum values.
     */
    private void initMaxValue() {
        max_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MAX, true);
    }

    /**
     * Initialise the minimum values.
     */
    private void initMinValue() {
        min_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MIN, false);
    }

    /**
     * Initialise the minimum values had zero excluded.
     */
    private void initMinNotZeroValue() {
        // The zero-excluding minimum is computed per row and then again over the row results, so
        // it applies at both levels.
        minNotZero_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MIN_NOT_ZERO,
                false);
    }

    /**
     * Initialise the maximum or minimum value depending on the parameter and if
     * asked the existence of a <code>NO_VALUE</code> entry. The maximum or
     * minimum values are initialised for all entries (or just for one if only
     * one is available).
     * 
     * @param mmh
     *            <code>MinMax</code>, used to call
     *            {@link MinMaxHelper#computeMinMax(double[], MinMaxHelper.MinMax, boolean)}
     * @param initNoValue
     *            if <code>true</code>, the existence of a
     *            <code>NO_VALUE</code> entry is initialised
     * @return
     *         <ul>
     *         <li>the maximum value of the {@link MeasureValues}, if
     *         <code>mmh=GET_MAX</code></li>
     *         <li>the minimum value of the {@link MeasureValues}, if
     *         <code>mmh=GET_MIN</code></li>
     *         <li>the minimum, had zero excluded if there is more than one
     *         value, value of the {@link MeasureValues}, if
     *         <code>mmh=GET_MIN_NOT_ZERO</code></li>
     *         </ul>
     */
    private double initMinMaxValueAndNoValue(
            com.torvevia.visualization.dataexchange.consumer.MinMaxHelper.MinMax mmh,
            boolean initNoValue) {
        // The values are reduced to one flat array and then passed once to computeMinMax at the
        // end.
        double[] temp;
        Data dimData = meas_.getData();
        if (dimData instanceof DoubleValueData) {
            int cardinality = dimData.getCardinality();
            if (1 == cardinality) {
                temp = (double[]) dimData.getValues();
                // With cardinality 1 the raw array is used directly, with no per-row reduction.
                searchNoValueEntry(temp, initNoValue);
            } else if (2 == cardinality) {
                double[][] values = (double[][]) dimData.getValues();
                temp = new double[values.length];
                for (int i = 0; i < values.length; i++) {
                    // Each row is reduced to its own extreme first, so temp has one entry per row,
                    // e.g. rows {1,5} and {3,2} give {5,3} for GET_MAX.
                    temp[i] = MinMaxHelper
                            .computeMinMax(values[i], mmh, false);
                    searchNoValueEntry(values[i], initNoValue);
                }
            } else if (3 == cardinality) {
                double[][][] values = (double[][][]) dimData.getValues();
                // Every inner array is assumed to have the length of values[0]; an outer array of
                // length 0 gives an empty buffer.
                temp = new double[values.length == 0 ? 0 : values.length * values[0].length];
                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < values[0].length; j++) {
                        temp[i * values[0].length + j] = MinMaxHelper.computeMinMax(values[i][j], mmh, false);
                        searchNoValueEntry(values[i][j], initNoValue);
                    }
                }
            } else {
                LOGGER.debug("Data cardinality = " + cardinality);
                throw new VisualizationInternalException("The data for measure "
                        + meas_.getTitle() + "(uid = " + meas_.getUid()
                        + ") has " + "not a cardinality of 1, 2 or 3, "
                        + "which is unsupported.");
            }
        } else {
            throw new VisualizationInternalException(
                    "The data for measure " + meas_.getTitle() + "(uid = "
                            + meas_.getUid() + ") is an "
                            + "an unknown implementation of Data "
                            + "(not DoubleValueData).");
        }
        // The final reduction over the per-row or per-cell results uses the requested mmh.
        return MinMaxHelper.computeMinMax(temp, mmh, false);
    }

    /**
     * Search if the given 1D array contains a <code>NO_VALUE</code> entry if the
     * <code>initNoValue</code> parameter is <code>true</code> and if the
     * existence is not already known.
     * 
     * @param temp
     *            the 1D array
     * @param initNoValue
     *            <code>true</code> if the search is required
     */
    private void searchNoValueEntry(double[] temp, boolean initNoValue) {
        // Once a NO_VALUE entry is found, later arrays are not scanned again; this only works
        // because hasNoValue_ starts false and is never reset.
        if (initNoValue && !hasNoValue_) {
            hasNoValue_ = hasNoValueEntry(temp);
        }
    }

    /**
     * Search if the given array contains a <code>NO_VALUE</code> entry.
     * 
     * @param temp
     *            the array
     * @return <code>true</code> if the array has a <code>NO_VALUE</code> entry
     */
    private boolean hasNoValueEntry(double[] temp) {
        for (int i = 0; i < temp.length; i++) {
            // 1.7E308 marks a NO_VALUE entry
            if (temp[i] == DoubleValueData.NoValue) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initialise the length of the {@link MeasureValues} title.
     */
    private void initTitleLength() {
        // Throws if the adapter title is null.
        titleLength_ = meas_.getTitle().length();
    }

    /**
     * Return the maximum value of the {@link MeasureValues}.
     * 
     * @return the maximum value
     */
    public double getMaxValue() {
        return max_;
    }

    /**
     * Return the minimum value of the {@link MeasureValues}.
     * 
     * @return the minimum value
     */
    public double getMinValue() {
        return min_;
    }

    /**
     * Return the minimum, had zero value excluded, value of the
     * {@link MeasureValues}.
     * 
     * @return the minimum, had zero value excluded, value
     */
    public double getMinNotZeroValue() {
        return minNotZero_;
    }

    /**
     * Return the maximum, or the minimum value, depending on the parameter, of
     * the {@link MeasureValues}.
     * 
     * @param mm
     *            <code>MinMax</code>
     * @return
     *         <ul>
     *         <li>the maximum value, if <code>mm=GET_MAX</code></li>
     *         <li>the minimum value, if <code>mm=GET_MIN</code></li>
     *         <li>the minimum, had zero excluded if there is more than 1 value,
     *         otherwise the minimum value, if <code>mm=GET_MIN_NOT_ZERO</code>
     *         </li>
     *         </ul>
     */
    double getMinMaxValue(MinMaxHelper.MinMax mm) {
        // Any mode other than GET_MAX or GET_MIN falls through to the zero-excluding minimum.
        if (mm == MinMaxHelper.GET_MAX) {
            return max_;
        } else if (mm == MinMaxHelper.GET_MIN) {
            return min_;
        } else {
            return minNotZero_;
        }
    }

    /**
     * Return the title length of the {@link MeasureValues}.
     * 
     * @return the title's length
     */
    public int getTitleLength() {
        return titleLength_;
    }

    /**
     * Return the values count of the {@link MeasureValues}.
     * 
     * @return the values count
     */
    public int getValuesCount() {
        return valuesCount_;
    }

    /**
     * Return if the underline {@link MeasureValues} has a
     * <code>NO_VALUE</code> entry.
     * 
     * @return <code>true</code> if there is a <code>NO_VALUE</code> entry
     */
    public boolean hasNoValueEntry() {
        return hasNoValue_;
    }

}
