package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.SubDatasetAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLAggregateInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLAnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLFilterInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGroupByInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSortInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSubDatasetDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * All data needed to be exchanged will be described in this class.
 * It is the container for Axis and Measures.
 */
public class DatasetDescriptor implements IXMLDelegator {

    /**
     * Shared logger for this class; all debug and info calls below are guarded by level checks, so
     * their message strings are only built when that level is on.
     */
    private static final ILogger LOGGER = LoggerManager
            .getLogger(DatasetDescriptor.class);

    /**
     * Maximum number of analysis axes.
     */
    public final static int MAX_CARDINALITY = 2;

    public final static int CURRENT_VERSION = 0;

    /**
     * The list of AnalysisAxis
     */
    private final ArrayList<AnalysisAxis> axes_ = new ArrayList<AnalysisAxis>(
            MAX_CARDINALITY);

    /**
     * The list of MeasureValuesGroup - This array list will be
     * dynamically resized
     */
    private final ArrayList<MeasureValuesGroup> valueGroups_ = new ArrayList<MeasureValuesGroup>();

    /**
     * The list of SortInfo, this is a list for desired columns that are to be
     * sorted
     */
    private final ArrayList<SortInfo> sortInfoList_ = new ArrayList<SortInfo>();

    /** Filter info instances. */
    private final ArrayList<FilterInfo> filterInfoList_ = new ArrayList<FilterInfo>();
    
    /** Aggregate info instances. */
    private final ArrayList<AggregateInfo> aggregateInfoList_ = new ArrayList<AggregateInfo>();

    /**
     * The list of sub-data descriptors, each one is described in a sub-dataset; this is useful in order
     * to offer the ability to "cut" the data into more meaninful pieces.
     */
    private final ArrayList<SubDatasetDescriptor> subDatasets_ = new ArrayList<SubDatasetDescriptor>();

    /**
     * Constructor.
     */
    public DatasetDescriptor() {
        super();
    }

    /**
     * Constructor.
     */
    public DatasetDescriptor(XMLDatasetDescriptor xmlDataset,
            SerializationHelper sh) {
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Deserializing DatasetDescriptor (runtime version:"
                    + sh.getCurrentVersion() + ") from stream "
                    + "(serialized version:" + sh.getSerializedVersion() + ")");

        // Each restored sub-dataset, axis and value group gets a back-reference to this dataset.
        // Sort, filter and aggregate infos get none.
        for (XMLSubDatasetDescriptor xsdd : xmlDataset.m_list_subDatasetDescriptor) {
            SubDatasetDescriptor sds = new SubDatasetDescriptor(xsdd, sh);
            sds.setDependentDataset(this);
            subDatasets_.add(sds);
        }

        for (XMLAnalysisAxis xaa : xmlDataset.m_list_analysisAxis) {
            AnalysisAxis ax = new AnalysisAxis(xaa, sh);
            ax.setDataset(this);
            axes_.add(ax);
        }

        for (XMLMeasureValuesGroup xmvg : xmlDataset.m_list_measureValuesGroup) {
            MeasureValuesGroup mvg = new MeasureValuesGroup(xmvg, sh);
            mvg.setDataset(this);
            valueGroups_.add(mvg);
        }

        for (XMLSortInfo xsi : xmlDataset.m_list_sortInfo) {
            SortInfo si = new SortInfo(xsi, sh);
            sortInfoList_.add(si);
        }

        // Axes are read before filters so this range check sees the restored axis count. A filter
        // whose axis index is outside [0, axis count) is dropped without an error, unlike
        // addFilterInfo, which throws. With 2 axes, indices 0 and 1 are kept and 2 or -1 are
        // skipped.
        for (XMLFilterInfo xfi : xmlDataset.m_list_filterInfo) {
            if ((xfi.m_a_axis.intValue() < axes_.size())
                    && (xfi.m_a_axis.intValue() >= 0)) {
                FilterInfo fi = new FilterInfo(xfi, sh);
                filterInfoList_.add(fi);
            }
        }
        
        for (XMLAggregateInfo agg : xmlDataset.m_list_aggregateInfo) {
        	// The GroupByInfo branch is tested first so that group-by entries keep their specific
        	// type. Every other aggregate entry becomes a plain AggregateInfo.
        	if ( agg instanceof XMLGroupByInfo ) {
        		GroupByInfo gbi = new GroupByInfo((XMLGroupByInfo)agg, sh);
        		aggregateInfoList_.add(gbi);
        	}
        	else {
        		AggregateInfo ai = new AggregateInfo(agg, sh);
                aggregateInfoList_.add(ai);
        	}
        }
    }

    /**
     * Destructor. Explicitly release all referenced objects.
     */
    public void clear() {
        // Filter infos are only dropped from their list, with no clear call. Children are cleared
        // before the lists are emptied.
        for (SubDatasetDescriptor sdd : subDatasets_) {
            sdd.clear();
        }

        for (AnalysisAxis aa : axes_) {
            aa.clear();
        }

        for (MeasureValuesGroup mvg : valueGroups_) {
            mvg.clear();
        }

        for (SortInfo si : sortInfoList_) {
            si.clear();
        }

        for (AggregateInfo ai : aggregateInfoList_) {
            ai.clear();
        }

        axes_.clear();
        valueGroups_.clear();
        sortInfoList_.clear();
        filterInfoList_.clear();
        aggregateInfoList_.clear();
        subDatasets_.clear();
    }

    // IXMLDelegator
    /**
     * @see IXMLDelegator#getXMLDelegate()
     */
    public XMLDatasetDescriptor getXMLDelegate() {
        // Collections are written in the same list order that the deserializing constructor reads
        // them back.
        XMLDatasetDescriptor xmlDataset = new XMLDatasetDescriptor();

        for (SubDatasetDescriptor sdd : subDatasets_) {
            xmlDataset.m_list_subDatasetDescriptor.add(sdd.getXMLDelegate());
        }

        for (AnalysisAxis aa : axes_) {
            xmlDataset.m_list_analysisAxis.add(aa.getXMLDelegate());
        }

        for (MeasureValuesGroup mvg : valueGroups_) {
            xmlDataset.m_list_measureValuesGroup.add(mvg.getXMLDelegate());
        }

        for (SortInfo si : sortInfoList_) {
            xmlDataset.m_list_sortInfo.add(si.getXMLDelegate());
        }

        for (FilterInfo fi : filterInfoList_) {
            xmlDataset.m_list_filterInfo.add(fi.getXMLDelegate());
        }

        for (AggregateInfo ai : aggregateInfoList_) {
            xmlDataset.m_list_aggregateInfo.add(ai.getXMLDelegate());
        }

        return xmlDataset;
    }

    /**
     * Add Analysis axis.
     * 
     * @param anAxis
     *            Axis to add
     * @exception InvalidDataOperationException
     *                if operation is invalid
     */
    public void addAxis(AnalysisAxis anAxis) {
        // The duplicate-id check runs before the cardinality check. A container id already used by
        // any axis or value group is therefore reported even when the axis list is already full.
        checkDataContainerIds(anAxis.getDimensionLabels());
        // MAX_CARDINALITY is 2, so adding a third axis throws and the list is left unchanged.
        if (getCardinality() >= MAX_CARDINALITY) {
            throw new InvalidDataOperationException(
                    "Cannot add more AnalysisAxis, cardinality currently limits to: "
                            + Integer.toString(MAX_CARDINALITY));
        }
        if (LOGGER.isInfoEnabled())
            LOGGER.info("adding axis #:" + axes_.size() + " with # of dim:"
                    + anAxis.getDataContainers().size());
        axes_.add(anAxis);
        // The back-reference is set only after the axis has passed both checks and been stored.
        anAxis.setDataset(this);
    }
    
    /**
    * Removes a specific axis of this data set.
    * @param anAxis the axis to remove
    */
    public void removeAxis(AnalysisAxis anAxis) {
        if (LOGGER.isInfoEnabled())
            LOGGER.info("removing axis #:" + axes_.indexOf(anAxis) );
        // Removal goes through ArrayList.remove, so it matches by equals and removes only the
        // first match. The removed axis keeps its dataset reference, and filter axis indices are
        // not renumbered.
        axes_.remove(anAxis);
    }

    /**
     * Add a new MeasureValuesGroup.
     * 
     * @param aValueGroup
     *            MeasureValuesGroup type
     * 
     */
    public void addValueGroup(MeasureValuesGroup aValueGroup) {
        // Measure containers are checked against the ids of every axis and every value group.
        // There is no limit on the number of value groups.
        checkDataContainerIds(aValueGroup.getMeasureValues());
        if (LOGGER.isInfoEnabled())
            LOGGER.info("adding measurevaluegroup #:" + valueGroups_.size()
                    + " with name: " + aValueGroup.getGroupName() + "+ "
                    + "with # of mes:"
                    + aValueGroup.getDataContainers().size());
        valueGroups_.add(aValueGroup);
        aValueGroup.setDataset(this);
    }

    /**
    * Removes a specific value group of this data set.
    * @param aValueGroup the group to remove
    */
    public void removeValueGroup(MeasureValuesGroup aValueGroup) {
        if (LOGGER.isInfoEnabled())
            LOGGER.info("removing measurevaluegroup name:" + aValueGroup.getGroupName() );
        valueGroups_.remove(aValueGroup);
    }

    /**
     * Adds a new subdataset description
     * @param subDataset
     */
    public void addSubDataset(SubDatasetDescriptor subDataset) {
        // Sub-datasets are not checked for duplicates or limits before they are appended and
        // linked back.
        subDatasets_.add(subDataset);
        subDataset.setDependentDataset(this);
    }

    /**
     * Removes a subdataset description
     * @param subDataset
     */
    public void removeSubDataset(SubDatasetDescriptor subDataset) {
        subDatasets_.remove(subDataset);
    }

    /**
     * Adds a new SortInfo to Dataset object. Note that the axis ' s sort
     * direction is not affected by adding a SortInfo.
     * 
     * @param sortInfo
     *            SortInfo instance
     */
    public void addSortInfo(SortInfo sortInfo) {
        sortInfoList_.add(sortInfo);
    }

    /**
     * Removes a specific SortInfo from Dataset object. Note that the axis ' s
     * sort direction is not affected by removing a SortInfo.
     * 
     * @param sortInfo
     *            SortInfo instance
     */
    public void removeSortInfo(SortInfo sortInfo) {
        sortInfoList_.remove(sortInfo);
    }

    /**
     * Remove all SortInfo from Dataset.
     */
    public void removeAllSortInfo() {
        sortInfoList_.clear();
    }

    /**
     * Add Filter info.
     */
    public void addFilterInfo(FilterInfo filterInfo) {
        // A null filter is ignored without an error.
        if (filterInfo == null) {
            return;
        }      

        int axesCount = axes_.size();       
        // A valid axis index is in [0, axis count). With 2 axes, index 2 fails with "limits to:1".
        // With no axes, every non-negative index fails with the "no analysis axis" message.
        if (filterInfo.getAxisIndex() >= axesCount) {
            String message;
            if (axesCount == 0) {
                message = "Cannot add FilterInfo, no analysis axis";
            } else {
                message = "Cannot add FilterInfo, axis index currently limits to:" 
                        + Integer.toString(axesCount - 1);
            }
            throw new InvalidDataOperationException(message);
        }
        
        if (filterInfo.getAxisIndex() < 0) {
            String message = "Cannot add FilterInfo, axis index cannot be negative";
            throw new InvalidDataOperationException(message);
        }

        filterInfoList_.add(filterInfo);
    }

    /**
     * Remove a specific FilterInfo
     * 
     * @param filterInfo FilterInfo type.
     */
    public void removeFilterInfo(FilterInfo filterInfo) {
        filterInfoList_.remove(filterInfo);
    }

    /**
     * Remove all filters
     */
    public void removeAllFilterInfo() {
        filterInfoList_.clear();
    }

    /**
     * Add AggregateInfo.
     */
    public void addAggregateInfo(AggregateInfo aggregateInfo) {
        // A null aggregate is ignored; any non-null value is appended, duplicates included.
        if (aggregateInfo != null)
        	aggregateInfoList_.add(aggregateInfo);
    }

    /**
     * Remove a specific AggregateInfo
     * 
     * @param aggregateInfo AggregateInfo type.
     */
    public void removeAggregateInfo(AggregateInfo aggregateInfo) {
        aggregateInfoList_.remove(aggregateInfo);
    }

    /**
     * Remove all aggregates
     */
    public void removeAllAggregateInfo() {
        aggregateInfoList_.clear();
    }

    /**
     * Gets all analysis axes.
     * @return array of AnalysisAxis
     */
    public AnalysisAxis[] getAxisList() {
        return axes_.toArray(new AnalysisAxis[0]);
    }
    
    /**
     * Gets all analysis axes as a list.
     * @return the array list of AnalysisAxis
     */
    public ArrayList<AnalysisAxis> getAxes() {
        // This returns the live internal list. Adding to it directly skips the duplicate-id check,
        // the cardinality limit and the back-reference.
        return axes_; 
    }
    
    /**
     * Gets the axis at the specified index
     */
    public AnalysisAxis getAxis(int idx) {
        return axes_.get(idx);
    }

    /**
     * Gets all value groups.
     * @return array of MeasureValueGroup
     */
    public MeasureValuesGroup[] getValueGroupList() {
        return valueGroups_.toArray(new MeasureValuesGroup[0]);
    }
    
    /**
     * Gets all value groups as an ArrayList.
     * @return array of MeasureValueGroup
     */
    public ArrayList<MeasureValuesGroup> getValueGroups() {
        // This returns the live internal list, so the same rule as getAxes applies.
        return valueGroups_;
    }

    /**
     * Gets all SortInfo.
     * @return array of SortInfo
     */
    public SortInfo[] getSortInfoList() {
        return sortInfoList_.toArray(new SortInfo[0]);
    }

    /**
     * Check for filters
     * @return true if there is at least one filter defined
     */
    public boolean hasFilterInfo() {
        return filterInfoList_.size() > 0;
    }

    /**
     * Gets all filters as an array.
     * @return array of FilterInfo or the empty list if there are no filters
     * defined
     */
    public FilterInfo[] getFilterInfoList() {        
        if (filterInfoList_.size() == 0) {
            // One shared zero-length array serves every empty result. It is safe to share because
            // a zero-length array has no elements to change.
            return emptyList;
        }
        
        return filterInfoList_.toArray(new FilterInfo[filterInfoList_.size()]);
    }
    
    private static FilterInfo[] emptyList = new FilterInfo[0];

    /**
     * Check for aggregates
     * @return true if there are at least one info defined
     */
    public boolean hasAggregateInfo() {
        return aggregateInfoList_.size() > 0;
    }

    /**
     * Gets all aggregates as an array.
     * @return array of AggregateInfo
     */
    public AggregateInfo[] getAggregateInfoList() {
        return aggregateInfoList_.toArray(new AggregateInfo[0]);
    }

    /**
     * Gets all the sub datasets as an array.
     */
    public SubDatasetDescriptor[] getSubDatasetList() {
        return subDatasets_.toArray(new SubDatasetDescriptor[subDatasets_.size()]);
    }

    /**
     * Gets all the sub datasets as an ArrayList.
     */
    public ArrayList<SubDatasetDescriptor> getSubDatasets() {
        return subDatasets_;
    }

    /**
     * Returns the Data Set cardinality, defined by the # of AnalysisAxis.
     */
    public int getCardinality() {        
        return axes_.size();
    }

    /**
     * Gets the Axis iterator.
     */
    public Iterator<AnalysisAxis> getAxisIterator() {
        return axes_.iterator();
    }

    /**
     * Gets the datasets iterator.
     */
    public Iterator<SubDatasetDescriptor> getSubDatasetIterator() {
        return subDatasets_.iterator();
    }

    /**
     * Gets the value group iterator.
     */
    public Iterator<MeasureValuesGroup> getValueGroupIterator() {        
        return valueGroups_.iterator();
    }

    /**
     * Gets the SortInfo iterator.
     */
    public Iterator<SortInfo> getSortInfoListIterator() {
        return sortInfoList_.iterator();
    }

    /**
     * Gets the Filter iterator.
     */
    public Iterator<FilterInfo> getFilterInfoListIterator() {
        return filterInfoList_.iterator();
    }

    /**
     * Gets the Aggregate iterator.
     */
    public Iterator<AggregateInfo> getAggregateInfoListIterator() {
        return aggregateInfoList_.iterator();
    }

    /**
     * Converts the dataset description to an adapter.
     * @return an adapter for use with the data sender object model.
     */
    public DatasetAdapter getDatasetAdapter() {
        DatasetAdapter dsAdapter = new DatasetAdapter();
        
        ArrayList<AnalysisAxis> axeList = getAxes();
        AnalysisAxisAdapter[] axisAdapters = new AnalysisAxisAdapter[axeList.size()];
        for (int i=0 ; i<axisAdapters.length ; i++) {
            axisAdapters[i] = axeList.get(i).getAxisAdapter();
        }
        dsAdapter.setAxisList(axisAdapters);
        
        ArrayList<MeasureValuesGroup> valueGroupList = getValueGroups();
        MeasureValuesGroupAdapter[] valueGroupAdapters = new MeasureValuesGroupAdapter[valueGroupList.size()];
        for (int i=0 ; i<valueGroupAdapters.length ; i++) {
            valueGroupAdapters[i] = valueGroupList.get(i).getValueGroupAdapter();
        }
        dsAdapter.setValueGroups(valueGroupAdapters);
        
        ArrayList<SubDatasetDescriptor> subDatasetList = getSubDatasets();
        SubDatasetAdapter[] subDatasetAdapters = new SubDatasetAdapter[subDatasetList.size()];
        for (int i=0 ; i<subDatasetAdapters.length ; i++) {
            // The axis and value-group adapters are set on dsAdapter before this loop, so each
            // sub-dataset adapter receives a parent that is already filled in.
            subDatasetAdapters[i] = subDatasetList.get(i).getSubDatasetAdapter(dsAdapter);
        }
        dsAdapter.setSubDatasets(subDatasetAdapters);
        
        return dsAdapter;
    }

    /**
     * Copies a data set into another instance. The old data is not cleared before the copy.
     * Axes, value groups, sub datasets and sort infos are copied; filter and aggregate infos are shared.
     * 
     * @param aDataset Reference dataset
     * @param newDataset Dataset where data will be copied
     */
    static void copyInstance(DatasetDescriptor aDataset, DatasetDescriptor newDataset) {
        // Axes and groups go through addAxis and addValueGroup, so the duplicate-id and
        // cardinality checks apply. Because the target is not cleared first, copying into a
        // non-empty dataset can throw part-way through.
        for (AnalysisAxis aa : aDataset.axes_) {
            newDataset.addAxis(AnalysisAxis.newInstance(aa));
        }

        for (MeasureValuesGroup mvg : aDataset.valueGroups_) {
            newDataset.addValueGroup(MeasureValuesGroup.newInstance(mvg));
        }

        for (SubDatasetDescriptor sdd : aDataset.subDatasets_) {
            newDataset.addSubDataset(SubDatasetDescriptor.newInstance(sdd));
        }

        for (SortInfo si : aDataset.sortInfoList_) {
            newDataset.addSortInfo(new SortInfo(si.getSortDirection(), si.getDataContainer()));
        }

        // Filters are added after the axes so that addFilterInfo validates their axis indices
        // against the copied axes.
        for (FilterInfo fi : aDataset.filterInfoList_) {
            newDataset.addFilterInfo(fi);
        }

        for (AggregateInfo ai : aDataset.aggregateInfoList_) {
            newDataset.addAggregateInfo(ai);
        }
    }

    /**
     * Clone a data set definition.
     * 
     * @param aDataset Original data set
     * @return Cloned data set
     */
    public static DatasetDescriptor newInstance(DatasetDescriptor aDataset) {        
        DatasetDescriptor newDataset = new DatasetDescriptor();
        // The new dataset starts empty, so the add checks only see containers that come from
        // aDataset.
        copyInstance(aDataset, newDataset);
        return newDataset;
    }

    /**
     * Equality method for DatasetDescriptor objects.
     */
    public boolean equals(Object oThat) {
        if (this == oThat)
            return true;
        if (!(oThat instanceof DatasetDescriptor))
            return false;
        DatasetDescriptor that = (DatasetDescriptor) oThat;
        // Every list is compared element by element in order. The same items in a different order
        // make the two datasets unequal.
        if (!Arrays.equals(getAxisList(), that.getAxisList()))
            return false;
        if (!Arrays.equals(getValueGroupList(), that.getValueGroupList()))
            return false;
        if (!Arrays.equals(getSubDatasetList(), that.getSubDatasetList()))
            return false;
        if (!Arrays.equals(getSortInfoList(), that.getSortInfoList()))
            return false;
        if (!Arrays.equals(getFilterInfoList(), that.getFilterInfoList()))
            return false;
        if (!Arrays.equals(getAggregateInfoList(), that.getAggregateInfoList()))
            return false;
        return true;
    }

    /**
     * hashcode.
     */
    public int hashCode() {
        // This hashes the same six collections that equals compares, in the same order, so equal
        // datasets produce equal hashes.
        int result = 23;
        result = HashCodeHelper.hash(result, getAxes());
        result = HashCodeHelper.hash(result, getValueGroups());
        result = HashCodeHelper.hash(result, getSubDatasets());
        result = HashCodeHelper.hash(result, getSortInfoList());
        result = HashCodeHelper.hash(result, getFilterInfoList());
        result = HashCodeHelper.hash(result, getAggregateInfoList());
        return result;
    }

    /**
     * Gets all data containers of all value groups and axes.
     * @return ArrayList of all the data containers
     */
    public ArrayList<DataContainer> getAllDataContainers() {
        // Axis containers come first, then measure containers, each in list order.
        ArrayList<DataContainer> al = new ArrayList<DataContainer>();

        for (AnalysisAxis aa : getAxes()) {
            al.addAll(aa.getDataContainers());
        }

        for (MeasureValuesGroup mvg : getValueGroups()) {
            al.addAll(mvg.getDataContainers());
        }

        return al;
    }

    /*
     * Gets the axis indice where a specific DimensionLabels is contained.
     */
    public int getAxisIndex(DimensionLabels dl) {
        // This returns the position of the first axis that contains dl, or -1 if no axis does.
        int i = 0;
        for (AnalysisAxis aa : axes_) {
            if (aa.getDimensionLabelsIndex(dl) != -1) {
                return i;
            }

            i++;
        }

        return -1;
    }

    /*
     * Gets the measure indice where a specific MeasureValue is contained.
     */
    public int getMeasureGroupIndex(MeasureValues mv) {
        // This returns the position of the first group that contains mv, or -1 if no group does.
        int i = 0;

        for (MeasureValuesGroup mvg : valueGroups_) {
            if (mvg.getMeasureValuesIndex(mv) != -1) {
                return i;
            }

            i++;
        }

        return -1;
    }

    /**
     * This method is used to determine if the current DatasetDescriptor is a
     * subset of the DatasetDescriptor, which is passed-in.
     * 
     * @param containerDescriptor
     *            DatasetDescriptor
     * @return Boolean
     */
    public boolean subsetOf(DatasetDescriptor containerDescriptor) {
        //check value groups
        if (valueGroups_.size() > containerDescriptor.valueGroups_.size()) {
            return false;
        }
        
        // Groups are matched by position. If this dataset has 1 group and the container has 2,
        // only the container's first group is checked. The size test above guarantees that
        // containerGroupIter never runs out.
        Iterator<MeasureValuesGroup> vGroupIter = valueGroups_.iterator();
        Iterator<MeasureValuesGroup> containerGroupIter = containerDescriptor.valueGroups_.iterator();
        while (vGroupIter.hasNext() ) {
            MeasureValuesGroup mvg = vGroupIter.next();
            MeasureValuesGroup containerMvg = containerGroupIter.next();
            
            if (!containerMvg.getDataContainers().containsAll(mvg.getDataContainers())) {
                    return false;
            }
        }
        
        //check axes
        if (axes_.size() != containerDescriptor.axes_.size()) {
            //axes size should be the same
            return false;
        }
        
        // Axis counts are equal at this point, so each axis is compared with the axis at the same
        // position. An empty dataset with the same axis count as the container is a subset.
        Iterator<AnalysisAxis> vAxisIter = axes_.iterator();
        Iterator<AnalysisAxis> containerAxisIter = containerDescriptor.axes_.iterator();
        while (vAxisIter.hasNext() ) {
            AnalysisAxis aa = vAxisIter.next();
            AnalysisAxis containerAa = containerAxisIter.next();
            
            if (!containerAa.getDataContainers().containsAll(aa.getDataContainers())) {
                return false;
            }
                
        }
        return true;
    }

    /**
     * Checks the data container identifiers of the parameter against the identifiers of this data set.
     * @param dataContainerList the data containers which identifiers are tested
     */
    private void checkDataContainerIds(ArrayList<? extends DataContainer> dataContainerList) {
        // Every container in the list is checked before anything is stored, so a rejected add
        // leaves the dataset unchanged.
        for ( DataContainer dc : dataContainerList ) {
            checkDataContainerId(dc);
        }
    }

    /**
    * Checks the data container identifier against the identifiers of this data set.
    * This detect double usage of a data container in the data set.   
    * This is package access, use carefully
    * @param dataContainer the data container which identifier is tested
    */
    void checkDataContainerId(DataContainer dataContainer) {
        //check every axis
        for ( AnalysisAxis aa : axes_ ) {
            // Any rejection of a duplicate id comes from checkDuplicate on the axis or the value
            // group.
            aa.checkDuplicate(dataContainer.getId());
        }
        
        //check every measure values group
        for ( MeasureValuesGroup mvg : valueGroups_) {
            mvg.checkDuplicate(dataContainer.getId());
        }
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("DatasetDescriptor[");
        buffer.append("axes_ = ").append(axes_);
        buffer.append(", valueGroups_ = ").append(valueGroups_);
        buffer.append(", sortInfoList_ = ").append(sortInfoList_);
        buffer.append(", filterInfoList_ = ").append(filterInfoList_);
        buffer.append(", aggregateInfoList_ = ").append(aggregateInfoList_);
        buffer.append(", subDatasets_ = ").append(subDatasets_);
        buffer.append("]");
        return buffer.toString();
    }

}
