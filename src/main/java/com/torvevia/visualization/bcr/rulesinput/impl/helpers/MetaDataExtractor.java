package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;

import java.util.ArrayList;

/**
 * This class extract and calculate all the needed CVOM data extracted from the
 * underling {@link DataDescriptor}.
 * 
 */
public class MetaDataExtractor {
    private final DataDescriptor metaData_;

    private int axesCount_;
    private int dimsCount_;
    /**
     * Sized for at most 3 axes; initDimensionsCount throws ArrayIndexOutOfBoundsException if the
     * descriptor has more.
     */
    private int[] dimsCounts_ = new int[3];
    private int measCount_;
    private int groupsCount_;
    private boolean haveGeoDimension_;
    private boolean haveTimeDimension_;

    /**
     * Cast the list of {@link DataContainer}s in a specific dataset.
     * 
     * @param feed
     *            the global {@link DataFeed}
     * @param dataSetDefId
     *            the dataset id
     * @param array
     *            the array
     * @return the list of {@link DataContainer}s
     */
    public static DataContainer[] getDataContainers(DataFeed feed,
            String dataSetDefId, DataContainer[] array) {
        // Containers from every feed that matches the id are merged in feed order.
        Feed[] feeds = feed.findByDefId(dataSetDefId);
        ArrayList<DataContainer> list = new ArrayList<DataContainer>();
        for (int i = 0; i < feeds.length; i++) {
            DataContainer[] temp = feeds[i].getDataContainers();
            for (int j = 0; j < temp.length; j++) {
                list.add(temp[j]);
            }
        }
        // Follows the toArray(T[]) contract: the given array is filled if it is large enough,
        // otherwise a new one of the same type is returned.
        return list.toArray(array);
    }

    /**
     * Constructor.
     * 
     * @param metaData
     *            the CVOM {@link DataDescriptor}
     */
    public MetaDataExtractor(DataDescriptor metaData) {
        if (metaData == null) {
            throw new IllegalArgumentException(
                    "The CVOM meta data cannot be null to extract meta data");
        }
        if (metaData.getDatasetDescriptor() == null) {
            throw new IllegalArgumentException(
                    "The data set descriptor cannot be null to extract "
                            + "meta data");
        }
        metaData_ = metaData;
        init();
    }

    /**
     * Initialise all fields.<br/>
     * All extraction from data is done by this method.
     */
    private void init() {
        initAxesCount();
        initDimensionsCount();
        initMeasuresGroupsCount();
        initMeasuresCount();
        initHaveDimensionTypeDim();
    }

    /**
     * Initialise the axes count of the underlying {@link DataDescriptor} .
     */
    private void initAxesCount() {
        axesCount_ = metaData_.getDatasetDescriptor().getCardinality();
    }

    /**
     * Initialise the dimensions count of the underlying {@link DataDescriptor}.
     */
    private void initDimensionsCount() {
        int nbDims = 0;
        int nbCur;
        ArrayList<AnalysisAxis> axes = metaData_.getDatasetDescriptor()
                .getAxes();
        for (int i = 0; i < axes.size(); i++) {
            nbCur = axes.get(i).getDimensionLabels().size();
            nbDims += nbCur;
            // The per-axis counts line up with the axis order of the descriptor; axes that are
            // absent keep a count of 0.
            dimsCounts_[i] = nbCur;
        }
        dimsCount_ = nbDims;
    }

    /**
     * Initialise the measure groups count of the underlying
     * {@link DataDescriptor} .
     */
    private void initMeasuresGroupsCount() {
        groupsCount_ = metaData_.getDatasetDescriptor().getValueGroups().size();
    }

    /**
     * Initialise the total measure count of the underlying
     * {@link DataDescriptor} .
     */
    private void initMeasuresCount() {
        int nbMeas = 0;
        ArrayList<MeasureValuesGroup> measGroups = metaData_
                .getDatasetDescriptor().getValueGroups();
        for (int i = 0; i < measGroups.size(); i++) {
            // This is the sum across groups, unlike RawDataExtractor, which multiplies the group
            // sizes.
            nbMeas += measGroups.get(i).getMeasureValues().size();
        }
        measCount_ = nbMeas;
    }

    /**
     * Initialise if the data set had at least one dimension of type 'geography'
     * or 'time' if it is the case.
     */
    private void initHaveDimensionTypeDim() {
        ArrayList<AnalysisAxis> axes = metaData_.getDatasetDescriptor()
                .getAxes();
        // Both loops stop early once both flags are set.
        for (int i = 0; i < axes.size()
                && (!haveGeoDimension_ || !haveTimeDimension_); i++) {
            ArrayList<DimensionLabels> dims = axes.get(i).getDimensionLabels();
            for (int j = 0; j < dims.size()
                    && (!haveGeoDimension_ || !haveTimeDimension_); j++) {
                DimensionLabels dl = dims.get(j);
                if (!haveGeoDimension_
                        && (DimensionType.GEOGRAPHIC.equals(dl
                                .getDimensionType()))) {
                    haveGeoDimension_ = true;
                } else if (haveTimeDimension_
                        || (DimensionType.TIME.equals(dl.getDimensionType()))) {
                    haveTimeDimension_ = true;
                }
            }
        }
    }

    /**
     * Return the axes count of the underlying {@link DataDescriptor}.
     * 
     * @return the axes count
     */
    public int getAxesCount() {
        return axesCount_;
    }

    /**
     * Return the measure groups count of the underlying {@link DataDescriptor}
     * .
     * 
     * @return the measure groups count
     */
    public int getMeasuresGroupsCount() {
        return groupsCount_;
    }

    /**
     * Return the dimensions count of the underlying {@link DataDescriptor}.
     * 
     * @return the dimensions count
     */
    public int getDimensionsCount() {
        return dimsCount_;
    }

    /**
     * Return the dimensions count of a specific axis (i.e. <code>0</code>,
     * <code>1</code> or <code>2</code>). If the index is not correct, an
     * {@link ArrayIndexOutOfBoundsException} is thrown.
     * 
     * @param axisIndex
     *            the axis index
     * @return the dimension count of the corresponding axis
     */
    public int getDimensionsCount(int axisIndex) {
        return dimsCounts_[axisIndex];
    }

    /**
     * Return the total measures count of the underlying {@link DataDescriptor}.
     * 
     * @return the measures count
     */
    public int getMeasuresCount() {
        return measCount_;
    }

    /**
     * Return if the underlying {@link DataDescriptor} contains a
     * {@link DimensionLabels} with a {@link DimensionType} of
     * {@link DimensionType#GEOGRAPHIC}.
     * 
     * @return <code>true</code> if the underlying {@link DataDescriptor}
     *         contains a <code>geography</code> dimension
     */
    public boolean haveGeoDimension() {
        return haveGeoDimension_;
    }

    /**
     * Return if the underlying {@link DataDescriptor} contains a
     * {@link DimensionLabels} with a {@link DimensionType} of
     * {@link DimensionType#TIME}.
     * 
     * @return <code>true</code> if the underlying {@link DataDescriptor}
     *         contains a <code>time</code> dimension
     */
    public boolean haveTimeDimension() {
        return haveTimeDimension_;
    }

    /**
     * Return the underlying {@link DataDescriptor}.
     * 
     * @return the underlying {@link DataDescriptor}
     */
    public DataDescriptor getMetaData() {
        return metaData_;
    }

}
