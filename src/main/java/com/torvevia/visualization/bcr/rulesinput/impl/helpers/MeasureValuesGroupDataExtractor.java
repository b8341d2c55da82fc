package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class extract and calculate all needed values on a group of
 * {@link MeasureValues} for the THL.<br/>
 * The data is taken from the underlying {@link MeasureValuesGroup}s.
 * 
 */
@SuppressWarnings({ "PMD.AvoidDuplicateLiterals" })
class MeasureValuesGroupDataExtractor {
    private final MeasureValuesGroup group_;
    private final RawDataExtractor parent_;

    private double max_;
    private double min_;
    private boolean hasNoValue_;
    private int titlesMaxLength_;
    private int measCount_;
    // This is a per-group cache, so each MeasureValues gets its data scanned by one extractor
    // only; it relies on MeasureValues equals and hashCode.
    private final HashMap<MeasureValues, MeasureValuesDataExtractor> extractors_ = new HashMap<MeasureValues, MeasureValuesDataExtractor>();

    /**
     * Constructor.
     * 
     * @param group
     *            the {@link MeasureValuesGroup}
     * @param parent
     *            the parent, used to retrieve the corresponding
     *            {@link MeasureValuesAdapter}s
     */
    public MeasureValuesGroupDataExtractor(MeasureValuesGroup group,
            RawDataExtractor parent) {
        group_ = group;
        parent_ = parent;
        init();
    }

    /**
     * Initialise all fields.<br/>
     * All extraction from data is done by this method.
     */
    private void init() {
        // The order matters: the min/max pass creates and caches the extractors that the title and
        // count steps then reuse.
        ArrayList<MeasureValues> meas = group_.getMeasureValues();
        initMinMaxValueAndNoValue(meas);
        initTitlesMaxLength(meas);
        initMeasCount(meas);
    }

    /**
     * Initialise the measures count of the underline {@link MeasureValuesGroup}
     * .
     * 
     * @param meas
     *            the {@link MeasureValues} of the group
     */
    private void initMeasCount(ArrayList<MeasureValues> meas) {
        measCount_ = meas.size();
    }

    /**
     * Initialise the group maximum and minimum values of the underline
     * {@link MeasureValuesGroup} based on the
     * {@link MeasureValuesDataExtractor}s' values.<br/>
     * Also initialise it the group has a <code>NO Value</code> entry.
     * 
     * @param meas
     *            the {@link MeasureValues} of the group
     */
    private void initMinMaxValueAndNoValue(ArrayList<MeasureValues> meas) {
        // The maximum runs first with initNoValue true, so hasNoValue_ is set during it; the
        // minimum pass skips the check.
        initMaxValue(meas);
        initMinValue(meas);
    }

    /**
     * Initialise the maximum values and if the group has it.
     * 
     * @param meas
     *            the {@link MeasureValues} of the group
     */
    private void initMaxValue(ArrayList<MeasureValues> meas) {
        max_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MAX, meas, true);
    }

    /**
     * Initialise the minimum values.
     * 
     * @param meas
     *            the {@link MeasureValues} of the group
     */
    private void initMinValue(ArrayList<MeasureValues> meas) {
        min_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MIN, meas, false);
    }

    /**
     * Initialise the maximum or minimum value depending on the parameter and if
     * asked the existence of a <code>NO_VALUE</code> entry. The maximum or
     * minimum values are initialised used the
     * {@link MeasureValuesDataExtractor#getMinMaxValue(com.torvevia.visualization.dataexchange.consumer.MinMaxHelper.MinMax)}
     * method.
     * 
     * @param mm
     *            <code>MinMax</code>, used to call
     *            {@link MinMaxHelper#computeMinMax(double[], MinMaxHelper.MinMax, boolean)}
     * @param meas
     *            the {@link MeasureValues} of the group
     * @param initNoValue
     *            if <code>true</code>, the existence of a
     *            <code>NO_VALUE</code> entry is initialised based on the
     *            underlying {@link MeasureValuesDataExtractor}
     * @return
     *         <ul>
     *         <li>the maximum value of the group, if <code>mm=GET_MAX</code>
     *         </li>
     *         <li>the minimum value of the group, if <code>mm=GET_MIN</code>
     *         </li>
     *         </ul>
     */
    private double initMinMaxValueAndNoValue(
            com.torvevia.visualization.dataexchange.consumer.MinMaxHelper.MinMax mm,
            ArrayList<MeasureValues> meas, boolean initNoValue) {
        double[] temp = new double[meas.size()];
        for (int i = 0; i < temp.length; i++) {
            MeasureValuesDataExtractor extr = getExtractor(meas.get(i));
            // Each measure contributes its own extreme, and the group extreme is the extreme of
            // those, e.g. measure maxima {3,9} give a group maximum of 9.
            temp[i] = extr.getMinMaxValue(mm);
            if (initNoValue && !hasNoValue_) {
                // Stops checking after the first measure with a NO_VALUE entry; an empty group
                // leaves it false.
                hasNoValue_ = extr.hasNoValueEntry();
            }
        }
        // For an empty group temp is empty, and the result is whatever computeMinMax returns for
        // an empty array.
        return MinMaxHelper.computeMinMax(temp, mm, false);
    }

    /**
     * Initialise the maximum {@link MeasureValues} title length of the group.
     * 
     * @param meas
     *            the {@link MeasureValues} of the group
     */
    private void initTitlesMaxLength(ArrayList<MeasureValues> meas) {
        // Stays -1 when the group has no measures, so -1 marks an empty group rather than a
        // zero-length title.
        int max = -1;
        for (int i = 0; i < meas.size(); i++) {
            int temp = getExtractor(meas.get(i)).getTitleLength();
            if (temp > max) {
                max = temp;
            }
        }
        titlesMaxLength_ = max;
    }

    /**
     * Return the measures count of the underlying {@link MeasureValuesGroup}.
     * 
     * @return the measures count
     */
    public int getMeasuresCount() {
        return measCount_;
    }

    /**
     * Return the maximum value of the group.
     * 
     * @return the maximum value
     */
    public double getMaxValue() {
        return max_;
    }

    /**
     * Return the maximum value of the {@link MeasureValues}, based on its
     * corresponding {@link MeasureValuesDataExtractor}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the maximum value
     */
    public double getMaxValue(MeasureValues mv) {
        return getExtractor(mv).getMaxValue();
    }

    /**
     * Return the minimum value of the group.
     * 
     * @return the minimum value
     */
    public double getMinValue() {
        return min_;
    }

    /**
     * Return the minimum value of the {@link MeasureValues}, based on its
     * corresponding {@link MeasureValuesDataExtractor}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the minimum value
     */
    public double getMinValue(MeasureValues mv) {
        return getExtractor(mv).getMinValue();
    }

    /**
     * Return the minimum, had zero value excluded, value of the
     * {@link MeasureValues}, based on its corresponding
     * {@link MeasureValuesDataExtractor}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the minimum, had zero value excluded, value
     */
    public double getMinNotZeroValue(MeasureValues mv) {
        return getExtractor(mv).getMinNotZeroValue();
    }

    /**
     * Return the maximum, or the minimum value, depending on the parameter, of
     * the group.
     * 
     * @param mm
     *            <code>MinMax</code>
     * @return
     *         <ul>
     *         <li>the maximum value, if <code>mm=GET_MAX</code></li>
     *         <li>the minimum value, if <code>mm=GET_MIN</code></li>
     *         </ul>
     */
    double getMinMaxValue(MinMaxHelper.MinMax mm) {
        // Any mode other than GET_MAX returns the minimum; the group keeps no zero-excluding
        // minimum.
        return (mm == MinMaxHelper.GET_MAX) ? max_ : min_;
    }

    /**
     * Return if the group has a <code>NO_VALUE</code> entry.
     * 
     * @return <code>true</code> if there is a <code>NO_VALUE</code> entry
     */
    public boolean hasNoValueEntry() {
        return hasNoValue_;
    }

    /**
     * Return if the underline {@link MeasureValues} has a
     * <code>NO_VALUE</code> entry.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return <code>true</code> if there is a <code>NO_VALUE</code> entry
     */
    public boolean hasNoValueEntry(MeasureValues mv) {
        return getExtractor(mv).hasNoValueEntry();
    }

    /**
     * Return the maximum {@link MeasureValues} title length of the group.
     * 
     * @return the maximum {@link MeasureValues} title length
     */
    public int getTitlesMaxLength() {
        return titlesMaxLength_;
    }

    /**
     * Return the title length of the {@link MeasureValues}.
     * 
     * @param mv
     *            the {@link MeasureValues} for which to get the title length
     * @return the title's length
     */
    public int getTitleLength(MeasureValues mv) {
        return getExtractor(mv).getTitleLength();
    }

    /**
     * Return the values count of the {@link MeasureValues}.
     * 
     * @param mv
     *            the {@link MeasureValues} for which to get the values count
     * @return the values count
     */
    public int getValuesCount(MeasureValues mv) {
        return getExtractor(mv).getValuesCount();
    }

    /**
     * Return the {@link MeasureValuesDataExtractor} for a
     * {@link MeasureValues}. If the latter is already done, i.e. if the
     * extractor is already created, return it. If not, create it and then
     * return it.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the {@link MeasureValuesDataExtractor} for the
     *         {@link MeasureValues}
     */
    private MeasureValuesDataExtractor getExtractor(MeasureValues mv) {
        if (extractors_.containsKey(mv)) {
            // return the already created MeasureValuesDataExtractor
            return extractors_.get(mv);
        }
        // extract the MeasureValuesAdapter from the MeasureValues
        MeasureValuesAdapter meas = (MeasureValuesAdapter) parent_
                .getDataContainerAdapter(mv);
        if (meas == null) {
            // A missing adapter is reported here with the MeasureValues in the message instead of
            // failing later inside the extractor.
            throw new NullPointerException(
                    "The MeasureValuesAdapter found for MeasureValues " + mv
                            + " is null");
        }
        // initialise the MeasureValuesDataExtractor, keep it and return it
        MeasureValuesDataExtractor extr = new MeasureValuesDataExtractor(meas);
        extractors_.put(mv, extr);
        return extr;
    }
}
