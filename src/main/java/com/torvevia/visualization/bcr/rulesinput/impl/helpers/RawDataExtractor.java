package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class extract and calculate all needed values on dimensions and measures
 * for the THL.<br/>
 * The data is taken from the underlying {@link DataAdapter}, and especially
 * from the {@link DataContainerAdapter}s depending on the {@link DataContainer}
 * s of the underlying {@link DataDescriptor}.
 * 
 */
@SuppressWarnings({ "PMD.AvoidFieldNameMatchingMethodName" })
public class RawDataExtractor {
    private final DataDescriptor metaData_;
    private final DataAdapter rawData_;
    // Axis extractors are created lazily by getAxisIndex, the first time a dimension on that axis
    // is looked up.
    private final AnalysisAxisDataExtractor[] axes_ = new AnalysisAxisDataExtractor[3];
    private final MeasureValuesGroupDataExtractor[] groups_;

    private final Map<DimensionLabels, Integer> dims_ = new HashMap<DimensionLabels, Integer>();
    private final Map<MeasureValues, Integer> meas_ = new HashMap<MeasureValues, Integer>();

    private int measCount_;
    private double measMin_;
    private double measMax_;
    private int measTitlesMaxLength_;
    private boolean hasNoValue_;

    /**
     * Constructor.
     * 
     * @param metaData
     *            the underlying {@link DataDescriptor}
     * @param rawData
     *            the underlying {@link DataAdapter}
     */
    public RawDataExtractor(DataDescriptor metaData, DataAdapter rawData) {
        if ((rawData == null) || (metaData == null)) {
            throw new IllegalArgumentException("The CVOM raw & "
                    + "meta data cannot be null to extract raw data");
        }
        if (rawData.getDataset() == null) {
            throw new IllegalArgumentException("The data set cannot be null "
                    + "to extract raw data");
        }
        metaData_ = metaData;
        rawData_ = rawData;
        // The extractor array is sized from the raw dataset, but groups are read from the
        // descriptor list by the same index, so both must have the same number of groups.
        groups_ = new MeasureValuesGroupDataExtractor[rawData.getDataset()
                .getValueGroupList().length];
        init();
    }

    /**
     * Initialise all fields.<br/>
     * All extraction from data is done by this method.
     */
    private void init() {
        // initMeasCount must run first: it creates every group extractor, which the later steps
        // then reuse.
        ArrayList<MeasureValuesGroup> groups = metaData_.getDatasetDescriptor()
                .getValueGroups();
        initMeasCount(groups);
        initMinMaxValuesAndNoValue(groups);
        initTitlesMaxLength(groups);
    }

    /**
     * Return the number of labels of the specific {@link DimensionLabels}.
     * 
     * @param dl
     *            the {@link DimensionLabels}
     * @return the labels count of the specific {@link DimensionLabels}
     */
    public int getLabelsCount(DimensionLabels dl) {
        return axes_[getAxisIndex(dl)].getLabelsCount();
    }

    /**
     * Return the title length of the specific {@link DimensionLabels}.
     * 
     * @param dl
     *            the {@link DimensionLabels}
     * @return the {@link DimensionLabels} title's length
     */
    public int getDimensionTitleLength(DimensionLabels dl) {
        return axes_[getAxisIndex(dl)].getTitleLength(dl);
    }

    /**
     * Return the maximum {@link DimensionLabels} title's length of the axis
     * corresponding to the specific {@link DimensionLabels} .
     * 
     * @param dl
     *            the {@link DimensionLabels}
     * @return the maximum {@link DimensionLabels} title's length of the axis
     */
    public int getAxisTitleMaxLength(DimensionLabels dl) {
        return axes_[getAxisIndex(dl)].getTitlesMaxLength();
    }

    /**
     * Return the maximum stacked legend labels length of the axis
     * corresponding to the specific {@link DimensionLabels}.
     * 
     * @param dl
     *            the {@link DimensionLabels}
     * @return the stacked labels's maximum length
     */
    public int getStackedLegendLabelsMaxLength(DimensionLabels dl) {
        return axes_[getAxisIndex(dl)].getStackedLegendLabelsMaxLength();
    }

    /**
     * Return the maximum labels length of the {@link DimensionLabels}.
     * 
     * @param dl
     *            the {@link DimensionLabels}
     * @return the labels maximum length
     */
    public int getLabelsMaxLength(DimensionLabels dl) {
        return axes_[getAxisIndex(dl)].getLabelsMaxLength(dl);
    }

    /**
     * Return the maximum labels length of the axis corresponding to the
     * specific {@link DimensionLabels}.
     * 
     * @param dl
     *            the {@link DimensionLabels}
     * @return the axis labels maximum length
     */
    public int getAxisLabelsMaxLength(DimensionLabels dl) {
        return axes_[getAxisIndex(dl)].getLabelsMaxLength();
    }

    /**
     * Initialise the measure count as the product of the measures counts of
     * all groups.
     * 
     * @param groups
     *            the {@link MeasureValuesGroup}
     */
    private void initMeasCount(ArrayList<MeasureValuesGroup> groups) {
        // This is a product, not a sum, e.g. groups of 2 and 3 measures give 6, and no groups give
        // 1; a group with no measures makes it 0.
        measCount_ = 1;
        for (int i = 0; i < groups_.length; i++) {
            initGroupExtractor(groups, i);
            measCount_ *= groups_[i].getMeasuresCount();
        }
    }

    /**
     * Initialise the global maximum and minimum values based on the
     * {@link MeasureValuesGroupDataExtractor}s' values.<br/>
     * Also initialise it one of the group has a <code>NO Value</code> entry.
     * 
     * @param groups
     *            the {@link MeasureValuesGroup}
     */
    private void initMinMaxValuesAndNoValue(ArrayList<MeasureValuesGroup> groups) {
        // The minimum pass runs first with initNoValue true, so it is the pass that collects
        // hasNoValue_.
        measMin_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MIN, groups, true);
        measMax_ = initMinMaxValueAndNoValue(MinMaxHelper.GET_MAX, groups,
                false);
    }

    /**
     * Initialise the maximum or minimum value depending on the parameter and if
     * asked the existence of a <code>NO_VALUE</code> entry. The maximum or
     * minimum values are initialised using the
     * {@link MeasureValuesGroupDataExtractor#getMinMaxValue(com.torvevia.visualization.dataexchange.consumer.MinMaxHelper.MinMax)}
     * method.
     * 
     * @param mm
     *            <code>MinMax</code>, used to call
     *            {@link MinMaxHelper#computeMinMax(double[], MinMaxHelper.MinMax, boolean)}
     * @param groups
     *            the {@link MeasureValuesGroup}
     * @param initNoValue
     *            if <code>true</code>, the existence of a
     *            <code>NO_VALUE</code> entry is initialised based on the
     *            underlying {@link MeasureValuesGroupDataExtractor}
     * @return
     *         <ul>
     *         <li>the global maximum value, if <code>mm=GET_MAX</code></li>
     *         <li>the global minimum value, if <code>mm=GET_MIN</code></li>
     *         </ul>
     */
    private double initMinMaxValueAndNoValue(
            com.torvevia.visualization.dataexchange.consumer.MinMaxHelper.MinMax mm,
            ArrayList<MeasureValuesGroup> groups, boolean initNoValue) {
        double[] temp = new double[groups_.length];
        for (int i = 0; i < groups_.length; i++) {
            // Reuses the extractor created by initMeasCount; the call only creates one if the slot
            // is still empty.
            initGroupExtractor(groups, i);
            temp[i] = groups_[i].getMinMaxValue(mm);
            if (initNoValue && !hasNoValue_) {
                hasNoValue_ = groups_[i].hasNoValueEntry();
            }
        }
        // Takes the extreme of the group extremes, e.g. group maxima {4,10} give 10.
        return MinMaxHelper.computeMinMax(temp, mm, false);
    }

    /**
     * Initialise the maximum {@link MeasureValues} title length.
     * 
     * @param groups
     *            the {@link MeasureValuesGroup}
     */
    private void initTitlesMaxLength(ArrayList<MeasureValuesGroup> groups) {
        // Stays -1 when there are no groups or every group is empty.
        measTitlesMaxLength_ = -1;
        for (int i = 0; i < groups_.length; i++) {
            initGroupExtractor(groups, i);
            int temp = groups_[i].getTitlesMaxLength();
            if (temp > measTitlesMaxLength_) {
                measTitlesMaxLength_ = temp;
            }
        }
    }

    /**
     * Return the global maximum value.
     * 
     * @return the global maximum value
     */
    public double getMaxValue() {
        return measMax_;
    }

    /**
     * Return the global minimum value.
     * 
     * @return the global minimum value
     */
    public double getMinValue() {
        return measMin_;
    }

    /**
     * Return the maximum value of the specific {@link MeasureValues}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the maximum value
     * @see #getGroupIndex(MeasureValues)
     */
    public double getMaxValue(MeasureValues mv) {
        return groups_[getGroupIndex(mv)].getMaxValue(mv);
    }

    /**
     * Return the minimum value of the specific {@link MeasureValues}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the minimum value
     * @see #getGroupIndex(MeasureValues)
     */
    public double getMinValue(MeasureValues mv) {
        return groups_[getGroupIndex(mv)].getMinValue(mv);
    }

    /**
     * Return the minimum, had zero excluded, value of the
     * {@link MeasureValues}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the minimum, had zero value excluded, value
     * @see #getGroupIndex(MeasureValues)
     */
    public double getMinNotZeroValue(MeasureValues mv) {
        return groups_[getGroupIndex(mv)].getMinNotZeroValue(mv);
    }

    /**
     * Return the maximum value for each {@link MeasureValues}.
     * 
     * @param mvs
     *            the list of {@link MeasureValues}
     * @return the maximum value, if <code>mvs</code> is not <code>null</code>
     *         and if it is not empty, {@link Double#NEGATIVE_INFINITY}
     *         otherwise
     */
    public double getMaxValue(MeasureValues[] mvs) {
        double max = Double.NEGATIVE_INFINITY;
        // A null array returns the sentinel directly; an empty array skips the loop and returns
        // the same sentinel.
        if (mvs == null) {
            return max;
        }
        double thisMax;
        for (int i = 0; i < mvs.length; i++) {
            thisMax = getMaxValue(mvs[i]);
            // A NaN from a measure never replaces the running maximum, because the comparison with
            // NaN is false.
            max = (max < thisMax) ? thisMax : max;
        }
        return max;
    }

    /**
     * Return the minimum value for each {@link MeasureValues}.
     * 
     * @param mvs
     *            the list of {@link MeasureValues}
     * @return the minimum value, if <code>mvs</code> is not <code>null</code>
     *         and if it is not empty, {@link Double#POSITIVE_INFINITY}
     *         otherwise
     */
    public double getMinValue(MeasureValues[] mvs) {
        double min = Double.POSITIVE_INFINITY;
        if (mvs == null) {
            return min;
        }
        double thisMin;
        for (int i = 0; i < mvs.length; i++) {
            thisMin = getMinValue(mvs[i]);
            // A NaN from a measure never replaces the running minimum, for the same reason.
            min = (min > thisMin) ? thisMin : min;
        }
        return min;
    }

    /**
     * Return if the dataset has at least one <code>NO_VALUE</code> entry.
     * 
     * @return <code>true</code> if there is at least one <code>NO_VALUE</code>
     *         entry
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
     * @see #getGroupIndex(MeasureValues)
     */
    public boolean hasNoValueEntry(MeasureValues mv) {
        return groups_[getGroupIndex(mv)].hasNoValueEntry(mv);
    }

    /**
     * Return the values count of the {@link MeasureValues}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the values count
     * @see #getGroupIndex(MeasureValues)
     */
    public int getValuesCount(MeasureValues mv) {
        return groups_[getGroupIndex(mv)].getValuesCount(mv);
    }

    /**
     * Return the maximum {@link MeasureValues} title length.
     * 
     * @return the maximum {@link MeasureValues} title length
     */
    public int getMeasuresTitlesMaxLength() {
        return measTitlesMaxLength_;
    }

    /**
     * Return the {@link DataContainerAdapter} corresponding to the
     * {@link DataContainer} of the parameter.
     * 
     * @param dc
     *            the {@link DataContainer}
     * @return corresponding the {@link DataContainerAdapter}
     */
    DataContainerAdapter getDataContainerAdapter(DataContainer dc) {
        // No caching here; each call asks DataHandler again, and the group extractors cache the
        // result themselves.
        return DataHandler.getDataContainerAdapter(metaData_, rawData_, dc);
    }

    /**
     * This method find the index of the {@link AnalysisAxis} that contains the
     * specific {@link DimensionLabels}.
     * 
     * @param dl
     *            the {@link DimensionLabels}
     * @return the axis index
     */
    private int getAxisIndex(DimensionLabels dl) {
        if (dims_.containsKey(dl)) {
            // return the already known axis index from the map
            return dims_.get(dl);
        }
        // extract the AnalysisAxis index from the DimensionLabels from the
        // DataDescriptor
        int index = metaData_.getDatasetDescriptor().getAxisIndex(dl);
        // A dimension that is not in the descriptor fails fast instead of indexing axes_ with -1.
        if (index == -1) {
            throw new VisualizationInternalException("The DimensionLabels "
                    + dl + " was not found in the DataDescriptor.");
        }
        // add the DimensionLabels and the retrieve index to the map
        dims_.put(dl, index);
        // The extractor is built after the index is cached, so any re-entrant lookup from its
        // constructor hits the cache.
        if (axes_[index] == null) {
            // init the corresponding the AnalysisAxisDataExtractor
            axes_[index] = new AnalysisAxisDataExtractor(index, metaData_
                    .getDatasetDescriptor().getAxis(index), this,
                    metaData_.getDatasetDescriptor().getFilterInfoList());
        }
        // return the index
        return index;
    }

    /**
     * This method find the index of the {@link MeasureValuesGroup} that
     * contains the specific {@link MeasureValues}.
     * 
     * @param mv
     *            the {@link MeasureValues}
     * @return the group index
     */
    private int getGroupIndex(MeasureValues mv) {
        if (meas_.containsKey(mv)) {
            // return the value of the right group index in the map
            return meas_.get(mv);
        }
        // extract the MeasureValuesGroup index from the MeasureValues from the
        // DataDescriptor
        int index = metaData_.getDatasetDescriptor().getMeasureGroupIndex(mv);
        // A measure that is not in the descriptor fails fast instead of indexing groups_ with -1.
        if (index == -1) {
            throw new VisualizationInternalException("The MeasureValues " + mv
                    + " was not found in the DataDescriptor.");
        }
        // add the MeasureValues and the retrieve index to the map
        meas_.put(mv, index);
        // init the corresponding the MeasureValuesGroupDataExtractor
        initGroupExtractor(metaData_.getDatasetDescriptor().getValueGroups(),
                index);
        // return the index
        return index;
    }

    /**
     * Initialise the
     * {@link MeasureValuesGroupDataExtractor} corresponding to the
     * specific <code>groupIndex</code>.
     * 
     * @param groups
     *            the {@link MeasureValuesGroup} list
     * @param groupIndex
     *            the index of the group
     */
    private void initGroupExtractor(ArrayList<MeasureValuesGroup> groups,
            int groupIndex) {
        // Creates at most one extractor per group, whichever of init or a lookup reaches the group
        // first.
        if (groups_[groupIndex] == null) {
            groups_[groupIndex] = new MeasureValuesGroupDataExtractor(groups
                    .get(groupIndex), this);
        }
    }

    /**
     * Search if in the specific {@link AnalysisAxis}, to the specific
     * {@link DimensionLabels} corresponds a key of a driver property in the
     * underlying {@link DataDescriptor}.
     * 
     * @param key
     *            the key of the property
     * @param dl
     *            the {@link DimensionLabels}
     * @return <code>true</code> if this key is present in a driver property for
     *         the specific {@link AnalysisAxis}
     */
    public boolean containsDriverInfo(String key, DimensionLabels dl) {
        return axes_[getAxisIndex(dl)].containsDriverInfo(key, dl);
    }

}
