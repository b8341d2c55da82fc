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
import java.util.Collection;
import java.util.Iterator;

/**
 * The analysis axis is part of the definition of the contents of a dataset.
 * 
 * It contains two types of information: first a list of {@link DimensionLabels},
 * then a list of {@link GroupingDimension calculation} on the {@link
 * DimensionLabels}
 * 
 */
public class AnalysisAxis implements IXMLDelegator {
	/**
	 * The logger
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(AnalysisAxis.class);

	/**
	 * List of {@link DimensionLabels}
	 */
	private ArrayList/* <DimensionLabels> */dimensionLabelsList_;

	/**
	 * List of {@link GroupingDimension}
	 */
	private ArrayList groupingDimensionList_;

	/**
	 * Back reference to the dataset that contains this AnalysisAxis
	 */
	private DatasetDescriptor dataset_;

	public AnalysisAxis() {
		dimensionLabelsList_ = new ArrayList/* <DimensionLabels> */();
		groupingDimensionList_ = new ArrayList/* <GroupingDimension> */();
	}

	/**
	 * Dimension labels are not rebuilt here; each reference is resolved by uid through the helper,
	 * so the referenced containers must already be registered with it before this axis is read.
	 */
	protected AnalysisAxis(XMLAnalysisAxis analysisAxis, SerializationHelper helper) {
		this();
		ArrayList dimLabelsRefList = analysisAxis.m_list_dimensionLabelsRef;
		for (Iterator it = dimLabelsRefList.iterator(); it.hasNext();) {
			XMLDimensionLabelsRef dimensionLabelsRef = (XMLDimensionLabelsRef) it.next();
			String uid = dimensionLabelsRef.m_a_dataContainerId.id;
			// The result is cast without a check, so a uid that resolves to another type of object
			// fails here with a ClassCastException.
			dimensionLabelsList_.add((DimensionLabels) helper.getObjectFromSerialUid(uid));
		}

		ArrayList groupingDimensionList = analysisAxis.m_list_groupingDimension;
		for (Iterator it = groupingDimensionList.iterator(); it.hasNext();) {
			XMLGroupingDimension groupingDimension = (XMLGroupingDimension) it.next();
			// Grouping dimensions, unlike dimension labels, are owned by the axis and built fresh
			// from their XML form.
			groupingDimensionList_.add(new GroupingDimension(groupingDimension, helper));
		}
	}

	/**
	 * Clears all the contents of this object
	 */
	public void clear() {
		// Removal is announced to the data descriptor before the lists are emptied, because
		// notifyRemoved needs dataset_ still set.
		for (Iterator it = getDimensionLabelsIterator(); it.hasNext();) {
			notifyRemoved((DimensionLabels) it.next());
		}
		// The returned iterator is discarded, so this call has no effect on the grouping
		// dimensions.
		getGroupingDimensionIterator();
		dimensionLabelsList_.clear();
		groupingDimensionList_.clear();
		// Clearing drops the back reference, so later adds are not forwarded to any data
		// descriptor until setDataset is called again.
		dataset_ = null;
	}

	/**
	 * Adds a {@link DimensionLabels} object to this {@link AnalysisAxis}
	 * 
	 * @param dimensionLabels
	 *            the new {@link DimensionLabels} object
	 */
	public void addDimensionLabels(DimensionLabels dimensionLabels) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Adding to current:" + this + " dl:" + dimensionLabels);
		}
		// Duplicates are not rejected; the same labels object can be held twice and is then
		// registered twice with the descriptor.
		dimensionLabelsList_.add(dimensionLabels);
		// The descriptor is told only when this axis is already attached to a dataset that has
		// one; labels added before attachment are not registered by this method.
		if (dataset_ != null && dataset_.getDataDescriptor() != null) {
			dataset_.getDataDescriptor().addDataContainer(dimensionLabels);
		}
	}

	private void notifyRemoved(DimensionLabels dimensionLabels) {
		if (dataset_ != null && dataset_.getDataDescriptor() != null) {
			dataset_.getDataDescriptor().notifyRemoveDataContainer(dimensionLabels);
		}
	}

	/**
	 * Removes a {@link DimensionLabels} object from this {@link AnalysisAxis}
	 * 
	 * @param dimensionLabels
	 *            the {@link DimensionLabels} object to be removed
	 */
	public void removeDimensionLabels(DimensionLabels dimensionLabels) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Removing from current:" + this + " dl:" + dimensionLabels);
		}
		// List.remove drops only the first equal element, yet the descriptor is notified even when
		// nothing was removed.
		dimensionLabelsList_.remove(dimensionLabels);
		notifyRemoved(dimensionLabels);
	}

	/**
	 * Adds a {@link GroupingDimension} object to this {@link AnalysisAxis}
	 * 
	 * @param groupingDimension
	 *            the new {@link GroupingDimension} object
	 */
	public void addGroupingDimension(GroupingDimension groupingDimension) {
		groupingDimensionList_.add(groupingDimension);
	}

	/**
	 * Removes a {@link GroupingDimension} object from this
	 * {@link AnalysisAxis}
	 * 
	 * @param groupingDimension
	 *            the {@link GroupingDimension} to be removed
	 */
	public void removeGroupingDimension(GroupingDimension groupingDimension) {
		groupingDimensionList_.remove(groupingDimension);
	}

	/**
	 * Retrieves the array of {@link DimensionLabels} definitions
	 * 
	 * @return the array of {@link DimensionLabels} objects
	 */
	public DimensionLabels[] getDimensionLabelsList() {
		// Returns a new array each time, so changes to it do not reach the axis.
		return (DimensionLabels[]) (DimensionLabels[]) dimensionLabelsList_.toArray(new DimensionLabels[0]);
	}

	/**
	 * Retrieves the array of {@link GroupingDimension} objects
	 * 
	 * @return the array of {@link GroupingDimension} objects
	 */
	public GroupingDimension[] getGroupingDimensionList() {
		return (GroupingDimension[]) groupingDimensionList_.toArray(new GroupingDimension[0]);
	}

	/**
	 * Adapters are built in list order, so index i in each adapter array matches index i in the
	 * corresponding list.
	 */
	protected AnalysisAxisAdapter getAxisAdapter() {
		DimensionLabels[] dimLabels = getDimensionLabelsList();
		// Build a list of dimension label adapters
		DimensionLabelsAdapter[] dimLabelsAdapters = new DimensionLabelsAdapter[dimLabels.length];
		for (int i = 0; i < dimLabelsAdapters.length; i++) {
			dimLabelsAdapters[i] = dimLabels[i].getLabelAdapter();
		}

		// Build a list of grouping adapters
		GroupingDimension[] groupingDimensions = getGroupingDimensionList();
		GroupingDimensionAdapter[] groupingAdapters = new GroupingDimensionAdapter[groupingDimensions.length];
		for (int i = 0; i < groupingAdapters.length; i++) {
			groupingAdapters[i] = groupingDimensions[i].getCalculationAdapter();
		}
		return new AnalysisAxisAdapter(dimLabelsAdapters, groupingAdapters);
	}

	/**
	 * Getter for the dataset_ property
	 */
	public DatasetDescriptor getDataset() {
		return dataset_;
	}

	/**
	 * Setter for the dataset_ property
	 */
	public void setDataset(DatasetDescriptor dataset) {
		dataset_ = dataset;
	}

	/**
	 * Retrieves the iterator on the DimensionLabels
	 */
	private Iterator getDimensionLabelsIterator() {
		return dimensionLabelsList_.iterator();
	}

	/**
	 * Retrieves the iterator on the GroupingDimension
	 */
	private Iterator getGroupingDimensionIterator() {
		return groupingDimensionList_.iterator();
	}

	/**
	 * Create a new AnalysisAxis from an existing AnalysisAxis
	 * 
	 * @param axis
	 *            The source axis
	 * @return the new axis
	 */
	protected static AnalysisAxis newInstance(AnalysisAxis axis) {
		// The copy shares the same DimensionLabels and GroupingDimension objects as the source and
		// has no dataset, so its addDimensionLabels calls notify no descriptor.
		AnalysisAxis newAxis = new AnalysisAxis();
		for (Iterator it = axis.getDimensionLabelsIterator(); it.hasNext();) {
			newAxis.addDimensionLabels((DimensionLabels) it.next());
		}

		for (Iterator it = axis.getGroupingDimensionIterator(); it.hasNext();) {
			newAxis.addGroupingDimension((GroupingDimension) it.next());
		}
		return newAxis;
	}

	//
	// <! ----------------------------------------------------------------- ! >
	// <! --------------------------------------------- SERIALIZATION SUPPORT ! >
	// <! ----------------------------------------------------------------- ! >
	//

	/**
	 * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate
	 */
	public Object getXMLDelegate() {
		XMLAnalysisAxis xmlAnalysisAxis = new XMLAnalysisAxis();

		for (Iterator it = getDimensionLabelsIterator(); it.hasNext();) {
			DimensionLabels dl = (DimensionLabels) it.next();
			XMLDimensionLabelsRef dlRef = new XMLDimensionLabelsRef();
			// Only the uid of each dimension label is written; reading requires the labels to be
			// serialized and registered elsewhere under the same uid.
			dlRef.m_a_dataContainerId.id = dl.getUid();
			xmlAnalysisAxis.m_list_dimensionLabelsRef.add(dlRef);
		}

		for (Iterator it = getGroupingDimensionIterator(); it.hasNext();) {
			GroupingDimension gd = (GroupingDimension) it.next();
			XMLGroupingDimension xmlDimension = (XMLGroupingDimension) gd.getXMLDelegate();
			xmlAnalysisAxis.m_list_groupingDimension.add(xmlDimension);
		}
		return xmlAnalysisAxis;
	}

	/**
	 * @see java.lang.Object#equals
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (false == obj instanceof AnalysisAxis) {
			return false;
		}
		AnalysisAxis other = (AnalysisAxis) obj;

		/**
		 * Rep invariant:
		 * 
		 * Check the equality of {@link DimensionLabels} and {@link
		 * GroupingDimension} arrays
		 */
		return Arrays.equals(this.getDimensionLabelsList(), other.getDimensionLabelsList())
				&& Arrays.equals(this.getGroupingDimensionList(), other.getGroupingDimensionList());
	}

	/**
	 * @see java.lang.Object#hashCode
	 */
	public int hashCode() {
		// Rep Invariant:
		// Array of dimension Labels.
		int result = HashCodeHelper.hash(23, getDimensionLabelsList());
		// Uses the same two arrays as equals, keeping hashCode consistent with it.
		result = HashCodeHelper.hash(result, getGroupingDimensionList());
		return result;
	}

	// <! -------------------------------------------------------------- ! >
	// <! ------------------------------------------------ UTILITY METHODS ! >
	// <! -------------------------------------------------------------- ! >
	//

	/**
	 * Returns a copy of the list of data containers dependent on this axis
	 * 
	 * @return list of {@link DataContainer}
	 */
	Collection getAllDataContainers() {
		// A new list is returned, so callers may modify it without affecting this axis; grouping
		// dimensions are not included.
		ArrayList allDataContainers = new ArrayList();
		allDataContainers.addAll(dimensionLabelsList_);
		return allDataContainers;
	}

	/**
	 * Retrieves the index of a given dataContainer
	 * 
	 * @param dataContainer
	 *            {@link DimensionLabels}
	 * @return the index
	 */
	public int getDimensionLabelsIndex(DimensionLabels dataContainer) {
		int i = 0;
		for (Iterator it = dimensionLabelsList_.iterator(); it.hasNext(); i++) {
			DimensionLabels dc = (DimensionLabels) it.next();
			// Matching uses equals, not identity, so the first container with equal title, format
			// and client info wins; returns -1 when none matches or the list is empty.
			if (dc.equals(dataContainer)) {
				return i;
			}
		}
		return -1;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("AnalysisAxis[");
		sb.append(", dimensionLabelsList_ = ").append(dimensionLabelsList_);
		sb.append(", groupingDimensionList_ = ").append(groupingDimensionList_);
		sb.append("]");

		return sb.toString();
	}

}
