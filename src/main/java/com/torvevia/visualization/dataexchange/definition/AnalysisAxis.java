package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.GroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLAnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGroupingDimension;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The AnalysisAxis class represents an Axis of a Document. An Axis in this
 * context is a container of {@link DimensionLabels}s and {@link GroupingDimension}s.
 * 
 * @see GraphDefinition
 */
public final class AnalysisAxis extends BaseDataContainerGroup<DimensionLabels> implements IXMLDelegator {
    private static final ILogger         LOGGER                   = LoggerManager.getLogger(AnalysisAxis.class);

    /**
     * Kept beside the DimensionLabels held by the base class; clear(), equals, hashCode and the
     * XML delegate all cover both lists together.
     */
    private final ArrayList<GroupingDimension> groupingDimensionList_ = new ArrayList<GroupingDimension>();

    /**
     * Creates an {@link AnalysisAxis}.
     */
    public AnalysisAxis() {
    }

    /**
     * Constructs a Client Model {@link AnalysisAxis} from an XMLAnalysisAxis.
     * 
     * @param xmlAxis XMLAnalysisAxis from which the Client Model
     *                {@link AnalysisAxis} is constructed
     * @param sh      SerializationHelper that is used for getting the
     *                {@link DimensionLabels} in the Client Model
     *                {@link AnalysisAxis}
     */
    protected AnalysisAxis(XMLAnalysisAxis xmlAxis, SerializationHelper sh) {
        this();
        // References are resolved by data container id through the SerializationHelper, so each
        // DimensionLabels must already be registered there before the axis is rebuilt; the cast
        // fails if the id maps to another container type.
        for (XMLDimensionLabelsRef dimRef : xmlAxis.m_list_dimensionLabelsRef) {
            addDataContainer((DimensionLabels)sh.getObjectFromSerialUid(dimRef.m_a_dataContainerId));
        }

        // Grouping dimensions are rebuilt in XML order, which keeps their indexes stable for
        // Calculations that refer to them by position.
        for (XMLGroupingDimension group : xmlAxis.m_list_groupingDimension) {
            groupingDimensionList_.add(new GroupingDimension(group, sh));
        }
    }

    @Override
    public void clear() {
      // Both lists are emptied, so a cleared axis equals a freshly built one.
      super.clear();
      groupingDimensionList_.clear();
    }

    /**
     * Adds the specified DimensionLabels to the current AnalysisAxis.
     * 
     * @param aLabel The {@link DimensionLabels} instance that needs to be added
     *               to the current AnalysisAxis.
     */
    public void addDimensionLabels(DimensionLabels aLabel) {
        // The guard skips building the message string, which calls toString on the axis and the
        // labels, when debug is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Adding to current:" + this + " dl:" + aLabel);
        }

        addDataContainer(aLabel);
    }

    /**
     * Removes the specified DimensionLabels from the current AnalysisAxis.
     * 
     * @param aLabel The {@link DimensionLabels} instance that needs to be removed
     *               from the current AnalysisAxis.
     */
    public void removeDimensionLabels(DimensionLabels aLabel) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Removing from current:" + this + " dl:" + aLabel);
        }

        removeDataContainer(aLabel);
    }
    
    /**
     * Adds the specified {@link GroupingDimension} to the current AnalysisAxis.
     * 
     * @param groupingDimension The {@link GroupingDimension} instance that
     *                          needs to be added to the current AnalysisAxis.
     */
    public void addGroupingDimension(GroupingDimension groupingDimension) {
        // No duplicate or null check; the same GroupingDimension can appear twice and then counts
        // twice in equals and the adapter.
        groupingDimensionList_.add(groupingDimension);
    }

    /**
     * Removes the specified {@link GroupingDimension} from the current AnalysisAxis.
     * If the specified object is not present in this AnalysisAxis, then the call has
     * no effect.
     * 
     * @param groupingDimension The {@link GroupingDimension} instance that
     *                          needs to be removed from the current AnalysisAxis.
     */
    public void removeGroupingDimension(GroupingDimension groupingDimension) {
        // Removes only the first occurrence, matched by equals rather than identity.
        groupingDimensionList_.remove(groupingDimension);
    }

    /**
     * Gets the ordered list of {@link DimensionLabels} that are referenced by
     * the current AnalysisAxis.
     * 
     * @return An array of {@link DimensionLabels} that are referenced by the
     *         current AnalysisAxis.
     */
    public DimensionLabels[] getDimensionLabelsList() {
        // Returns a new array, so changes to it do not reach the axis.
        return getDimensionLabels().toArray(new DimensionLabels[0]);
    }

    /**
     * Gets the ordered list of {@link DimensionLabels} that are referenced by
     * the current AnalysisAxis.
     * 
     * @return A list of {@link DimensionLabels} that are referenced by the
     *         current AnalysisAxis.
     */
    public ArrayList<DimensionLabels> getDimensionLabels() {
        // Returns the base class list itself, not a copy; edits to it change this axis.
        return getDataContainers();
    }

    /**
     * Gets the ordered list of {@link GroupingDimension}s that are referenced
     * by the current AnalysisAxis.
     * 
     * @return An array of {@link GroupingDimension}s that are referenced by
     *         the current AnalysisAxis.
     */
    public GroupingDimension[] getGroupingDimensionList() {
        return groupingDimensionList_.toArray(new GroupingDimension[0]);
    }

    /**
     * Gets the ordered list of {@link GroupingDimension}s that are referenced
     * by the current AnalysisAxis.
     * 
     * @return A list of {@link GroupingDimension}s that are referenced by
     *         the current AnalysisAxis.
     */
    public ArrayList<GroupingDimension> getGroupingDimensions() {
        // Returns the live list; callers adding or removing through it bypass addGroupingDimension
        // and removeGroupingDimension.
        return groupingDimensionList_;
    }

    /**
     * Returns the AnalysisAxisAdapter(used in DataEngine) instance constructed from
     * the current AnalysisAxis.
     * 
     * @return AnalysisAxisAdapter instance constructed from the current
     *         AnalysisAxis.
     */
    protected AnalysisAxisAdapter getAxisAdapter() {
        // Adapters are built in list order, so the adapter's positions match
        // getDimensionLabelsIndex and the grouping indexes stored in Calculations.
        ArrayList<DimensionLabels> labelList = getDimensionLabels();
        DimensionLabelsAdapter[] labelAdapters = new DimensionLabelsAdapter[labelList.size()];
        for (int i = 0; i < labelAdapters.length; i++) {
            labelAdapters[i] = labelList.get(i).getLabelAdapter();
        }
        ArrayList<GroupingDimension> groupingList = getGroupingDimensions();
        GroupingDimensionAdapter[] groupingAdapters = new GroupingDimensionAdapter[groupingList.size()];
        for (int i = 0; i < groupingAdapters.length; i++) {
            groupingAdapters[i] = groupingList.get(i).getCalculationAdapter();
        }
        return new AnalysisAxisAdapter(labelAdapters, groupingAdapters);
    }

    /**
     * Constructs a new AnalysisAxis from the specified AnalysisAxis.
     * 
     * @param axis the old AnalysisAxis
     * @return a new instance of AnalysisAxis
     */
    protected static AnalysisAxis newInstance(AnalysisAxis axis) {
        // A shallow copy: the new axis shares the same DimensionLabels and GroupingDimension
        // objects, only the lists are new.
        AnalysisAxis newAxis = new AnalysisAxis();
        for (DimensionLabels dl : axis.getDimensionLabels()) {
            newAxis.addDimensionLabels(dl);
        }
        for (GroupingDimension gd : axis.getGroupingDimensions()) {
            newAxis.addGroupingDimension(gd);
        }
        return newAxis;
    }

	@Override
	public XMLAnalysisAxis getXMLDelegate() {
		XMLAnalysisAxis xmlAxis = new XMLAnalysisAxis();
		// Labels are written as id references only, matching the constructor that resolves them
		// back through the SerializationHelper; grouping dimensions are written in full.
		for (DimensionLabels dl : getDimensionLabels()) {
			XMLDimensionLabelsRef aRef = new XMLDimensionLabelsRef();
			aRef.m_a_dataContainerId = dl.getId();
			xmlAxis.m_list_dimensionLabelsRef.add(aRef);
		}
		for (GroupingDimension gd : getGroupingDimensions()) {
			xmlAxis.m_list_groupingDimension.add(gd.getXMLDelegate());
		}
		return xmlAxis;
	}
	
    @Override
    public boolean equals(Object oThat) {
        if (this == oThat) return true;
        if (!(oThat instanceof AnalysisAxis)) return false;
        AnalysisAxis that = (AnalysisAxis)oThat;
        // Order matters: two axes holding the same labels in a different order are not equal.
        return (Arrays.equals(getDimensionLabelsList(), that.getDimensionLabelsList()) &&
                Arrays.equals(getGroupingDimensionList(), that.getGroupingDimensionList()));
    }

    @Override
    public int hashCode() {
        int result = 23;
        // Hashes the same two lists equals compares, keeping equal axes at equal hash codes.
        result = HashCodeHelper.hash(result, getDimensionLabels());
        result = HashCodeHelper.hash(result, getGroupingDimensions());
        return result;
    }

    /**
     * Returns the index of the specified DimensionLabels
     * 
     * @param dl the DimensionLabels for which index is needed
     * @return the index of dl in current AnalysisAxis Or -1 if labels dl does
     *         not exists in the current AnalysisAxis.
     */
    public int getDimensionLabelsIndex(DimensionLabels dl) {
        return super.getDataContainerIndex(dl);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("AnalysisAxis[");
        // The leading comma after the bracket is emitted as is; output reads "AnalysisAxis[,
        // dimensionLabelsList_ = ...".
        buffer.append(", dimensionLabelsList_ = ").append(getDataContainers());
        buffer.append(", groupingDimensionList_ = ").append(groupingDimensionList_);
        buffer.append("]");
        return buffer.toString();
    }
}
