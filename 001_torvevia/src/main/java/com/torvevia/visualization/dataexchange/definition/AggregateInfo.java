package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLAggregateInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * This class is used to specify the aggregation information for the
 * {@link DataOperationInfo}
 */
public class AggregateInfo extends DataOperationInfo
{
	/**
	 * Slot 0 holds the axis 0 indices and slot 1 the axis 1 indices; the outer array always has
	 * length two and either slot may be null.
	 */
	private int[][] dataIdx_;
	private int aggregateType_;
	private int[] aggregateTypes_;
	private DataContainer[] aggContainers_;
	private boolean excludedWithFilters_;
	/**
	 * Constructs an AggregateInfo for the DataOperationInfo with required
	 * params
	 * 
	 * @param operationType
	 *            The operation type used to construct the
	 *            {@link DataContainer}
	 * @param dataContainer
	 *            The {@link DataContainer} with which to apply the aggregation
	 * @param aggregateType
	 *            The Type of Aggregate
	 * @param aggContainers
	 *            An array of type {@link DataContainer} that will be use to
	 *            create the calculation column
	 * @param aggregateTypes
	 *            An array of type int specifying the aggregate calculation to
	 *            use for each column in {@link AggregateInfo#aggContainers_}
	 * @param dataIdx
	 *            An integer array (int[][] ) representing the indexes of which
	 *            data will be used in the aggregation calculations
	 */
	public AggregateInfo(int operationType, DataContainer dataContainer, int aggregateType,
		DataContainer[] aggContainers, int[] aggregateTypes, int[][] dataIdx)
	{
		// Delegates with excludedWithFilters set to false.
		this(operationType, dataContainer, aggregateType, aggContainers, aggregateTypes, dataIdx, false);
	}
	
	/**
	 * Constructs an AggregateInfo for the DataOperationInfo with required
	 * params
	 * 
	 * @param operationType
	 *            The operation type used to construct the
	 *            {@link DataContainer}
	 * @param dataContainer
	 *            The {@link DataContainer} with which to apply the aggregation
	 * @param aggregateType
	 *            The Type of Aggregate
	 * @param aggContainers
	 *            An array of type {@link DataContainer} that will be use to
	 *            create the calculation column
	 * @param aggregateTypes
	 *            An array of type int specifying the aggregate calculation to
	 *            use for each column in {@link AggregateInfo#aggContainers_}
	 * @param dataIdx
	 *            An integer array (int[][] ) representing the indexes of which
	 *            data will be used in the aggregation calculations
	 * @param excludedWithFilters
	 *            Whether the aggregation is excluded with filters
	 */
	public AggregateInfo(int operationType, DataContainer dataContainer, int aggregateType,
		DataContainer[] aggContainers, int[] aggregateTypes, int[][] dataIdx, boolean excludedWithFilters)
	{
		super(operationType, dataContainer);
		aggregateType_ = aggregateType;
		aggregateTypes_ = aggregateTypes;
		aggContainers_ = aggContainers;
		// The two slots must exist before setDataIndices runs, since it writes into them rather
		// than replacing the outer array.
		dataIdx_ = new int[][] { null, null };
		// A null or short idx leaves the missing axes null; the inner arrays are stored by
		// reference, not copied.
		setDataIndices(dataIdx);
		excludedWithFilters_ = excludedWithFilters;
	}

	/**
	 * Constructs AggregateInfo from corresponding
	 * {@link XMLAggregateInfo} object.
	 * 
	 * @param xmlAggregateInfo
	 *            The underlying XML implementation.
	 * @param sh
	 *            The Serialization helper for backward compatibility purpose.
	 */
	protected AggregateInfo(XMLAggregateInfo xmlAggregateInfo, SerializationHelper sh)
	{
		// The XML form carries the axes as two separate lists, so null is passed here and the
		// indices are filled in afterwards. The serial uid lookups assume the referenced
		// containers were already restored by sh.
		this(xmlAggregateInfo.m_a_operationType.intValue(), sh
			.getObjectFromSerialUid(xmlAggregateInfo.m_dataContainerRef.m_a_dataContainerId),
			xmlAggregateInfo.m_a_aggregateType.intValue(), getContainers(
				xmlAggregateInfo.m_list_dataContainerRefList, sh), getIntArray(xmlAggregateInfo.m_list_aggregateTypeList),
			(int[][]) null, xmlAggregateInfo.m_a_excludedWithFilters.booleanValue());
		// set array reference for this 2 dim array indexes references
		setDataIndices(xmlAggregateInfo.m_list_axis0, xmlAggregateInfo.m_list_axis1);
	}
	
	/**
	 * The Aggregation type carried by the current object
	 * 
	 * @return An integer value holding the operation
	 */
	public int getAggregateType()
	{
		return aggregateType_;
	}
	
	/**
	 * The aggregation types refering to each column carried within
	 * {@link AggregateInfo#aggContainers_}
	 * 
	 * @return Integer array (int[]) which indexes are matching the array of ref
	 *         returning by {@link AggregateInfo#getAggregatedContainers()}
	 */
	public int[] getAggregateTypes()
	{
		return aggregateTypes_;
	}
	
	/**
	 * The anchors to the containers that the aggregation will be done on
	 * 
	 * @return Array of type {@link DataContainer}
	 */
	public DataContainer[] getAggregatedContainers()
	{
		return aggContainers_;
	}
	
	/**
	 * An array of integer reprsenting the indices the calculation will be
	 * applied on
	 * 
	 * @param axisIdx
	 *            The index of the axis (0 or 1)
	 * 
	 * @return Integer array represented <i>[]</i> by the indexes of the values,
	 *         or null for any other axis index
	 */
	public int[] getDataIndices(int axisIdx)
	{
		// Any index other than 0 or 1 yields null instead of an ArrayIndexOutOfBoundsException.
		if (axisIdx >= 0 && axisIdx < 2)
			return dataIdx_[axisIdx];
		else
			return null;
	}
	
	/**
	 * An 2 dimensional array of integer representing the indices the
	 * calculations refer to
	 * 
	 * @return Integer array represented <i>[][]</i> by the indexes of the
	 *         values
	 */
	public int[][] getDataIndices()
	{
		return dataIdx_;
	}
	
	/**
	 * Fills the 2 given ArrayLists with the indices the calculations refer
	 * to
	 * 
	 * @param axis0
	 *            Receives the indices of axis 0
	 * @param axis1
	 *            Receives the indices of axis 1
	 */
	public void getDataIndices(ArrayList<Integer> axis0, ArrayList<Integer> axis1)
	{
		// A null axis adds nothing, so an empty list and a missing axis look the same to the
		// caller.
		if (dataIdx_[0] != null)
			for (int i = 0; i < dataIdx_[0].length; i++)
				axis0.add(dataIdx_[0][i]);
		
		if (dataIdx_[1] != null)
			for (int i = 0; i < dataIdx_[1].length; i++)
				axis1.add(dataIdx_[1][i]);
	}
	/**
	 * Set the various index list that the calculation will use. Since this
	 * method defined the whole terms of the data indices, the indice here
	 * <b>MUST</b> be set as the array of index returning by
	 * {@link AggregateInfo#getAggregatedContainers()} not of the array of
	 * {@link DataContainer} returning by
	 * {@link AggregateInfo#getAggregatedContainers()}
	 * 
	 * @param idx
	 *            An array of array of integer type <b>int[][]</b> which
	 *            terms-to-index-mapping are referencing the array of
	 *            {@link AggregateInfo#getAggregatedContainers()}
	 */
	public void setDataIndices(int[][] idx)
	{
		// Only the first two rows of idx are kept; for example, a three-row idx drops idx[2].
		dataIdx_[0] = (idx != null && idx.length > 0) ? idx[0] : null;
		dataIdx_[1] = (idx != null && idx.length > 1) ? idx[1] : null;
	}
	
	/**
	 * Set the two Integer ArrayList that the calculation will use. Since this
	 * method defined the whole terms of the data indices, the indice here
	 * <b>MUST</b> be set as the array of index returning by
	 * {@link AggregateInfo#getAggregatedContainers()} not of the array of
	 * {@link DataContainer} returning by
	 * {@link AggregateInfo#getAggregatedContainers()}
	 * 
	 * @param axis0
	 *            Integer ArrayList of the indices of axis 0
	 * @param axis1
	 *            Integer ArrayList of the indices of axis 1
	 */
	public void setDataIndices(ArrayList<Integer> axis0, ArrayList<Integer> axis1)
	{
		// An empty or null list becomes null, so round-tripping an empty axis gives null rather
		// than a zero-length array.
		dataIdx_[0] = (int[])getIntArray(axis0);
		dataIdx_[1] = (int[])getIntArray(axis1);
		
	}

	/* Get an array of int from an Integer list, or null if the list is null or empty */
	protected static int[] getIntArray(ArrayList<Integer> list)
	{
		// Null and empty lists are treated alike and both give null.
		int l = (list == null) ? 0 : list.size();
		if (l == 0)
			return null;
		int[] ret = new int[l];
		for (int i = 0; i < l; i++)
			ret[i] = ((Integer) list.get(i)).intValue();
		return ret;
	}
	
	/* Get an array of DataContainer from XMLDataContainerRef list */
	protected static DataContainer[] getContainers(ArrayList<XMLDataContainerRef> list, SerializationHelper sh)
	{
		// Null and empty lists both give null rather than an empty array.
		int l = (list == null) ? 0 : list.size();
		if (l == 0)
			return null;
		DataContainer[] ret = new DataContainer[l];
		for (int i = 0; i < l; i++)
			ret[i] = sh.getObjectFromSerialUid(((XMLDataContainerRef) list.get(i)).m_a_dataContainerId);

		return ret;
	}
	
	/**
	 * Returns the corresponding
	 * {@link XMLAggregateInfo} object. This returned
	 * object is then ready to be marshaled out to a Xml Stream.
	 * 
	 * @return The XML Object representation of the
	 *         AggregateInfo.
	 * 
	 */
	@Override
	public XMLAggregateInfo getXMLDelegate()
	{
		XMLAggregateInfo xmlAggregateInfo = new XMLAggregateInfo();
		fillAggregateInfo(xmlAggregateInfo);
		return xmlAggregateInfo;
	}

	/**
	 * Fill the given aggregate info with the data of this AggregateInfo.
	 * @param xmlAggregateInfo The aggregate info to fill.
	 */
	protected void fillAggregateInfo(XMLAggregateInfo xmlAggregateInfo)
	{

		xmlAggregateInfo.m_a_operationType = getOperationType();
		xmlAggregateInfo.m_a_aggregateType = getAggregateType();
		xmlAggregateInfo.m_list_aggregateTypeList = new ArrayList<Integer>();
		// aggContainers_ is indexed in step with aggregateTypes_, so it must be at least as long,
		// or this throws. Each type is written together with the id of the container at the same
		// position.
		for (int i = 0; aggregateTypes_ != null && i < aggregateTypes_.length; i++)
		{
			xmlAggregateInfo.m_list_aggregateTypeList.add(aggregateTypes_[i]);
			XMLDataContainerRef dcref = new XMLDataContainerRef();
			dcref.m_a_dataContainerId = aggContainers_[i].getId();
			// This adds to a list the XML object is expected to create itself; only the other
			// lists are assigned here.
			xmlAggregateInfo.m_list_dataContainerRefList.add(dcref);
		}
		// set array
		xmlAggregateInfo.m_list_axis0 = new ArrayList<Integer>();
		xmlAggregateInfo.m_list_axis1 = new ArrayList<Integer>();
		// Copies both axes into the fresh lists; a null axis leaves its list empty.
		getDataIndices(xmlAggregateInfo.m_list_axis0, xmlAggregateInfo.m_list_axis1);
		xmlAggregateInfo.m_dataContainerRef = new XMLDataContainerRef();
		xmlAggregateInfo.m_dataContainerRef.m_a_dataContainerId = getDataContainer().getId();
		// The primitive boolean is autoboxed, since the constructor reads it back with
		// booleanValue().
		xmlAggregateInfo.m_a_excludedWithFilters = isExcludedWithFilters(); 
	}

	/**
	 * aggregateType_ is left out here; equal infos still hash alike.
	 */
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = HashCodeHelper.hash(result, aggContainers_);
		result = HashCodeHelper.hash(result, aggregateTypes_);
		result = HashCodeHelper.hash(result, dataIdx_);
		result = HashCodeHelper.hash(result, excludedWithFilters_);
		return result;
	}
	
	/**
	 * Arrays.deepEquals on dataIdx_ compares the inner int[] rows by content, not by reference.
	 * Two infos with equal but separately allocated index arrays are therefore equal.
	 */
	@Override
	public boolean equals(Object oThat)
	{
		if (this == oThat)
			return true;
		else if (oThat == null || !(oThat instanceof AggregateInfo))
			return false;
		AggregateInfo that = ((AggregateInfo) oThat);
		return super.equals(that) && 
			aggregateType_ == that.aggregateType_ &&
			Arrays.equals(aggregateTypes_, that.aggregateTypes_) && 
			Arrays.equals(aggContainers_, that.aggContainers_) && 
			Arrays.deepEquals(dataIdx_, that.dataIdx_) &&
			excludedWithFilters_ == that.excludedWithFilters_;
	}
	public boolean isExcludedWithFilters() {
		return excludedWithFilters_;
	}
	public void setExcludedWithFilters(boolean excludedWithFilters) {
		this.excludedWithFilters_ = excludedWithFilters;
	}
}
