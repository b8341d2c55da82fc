package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;

//TODO: Review javadoc ( in all DataX project)

/**
 * Data operations
 * 
 */
public abstract class DataOperationInfo implements IXMLDelegator
{
	/**
	 * Enumeration for operations.
	 */
	public static final int NONE = 0;
	/**
	 * These values are stored as the operation type and returned by getOperationType.
	 */
	public static final int SORT = 1;
	public static final int GROUP = 2;
	public static final int GROUPBY = 3;
	public static final int USER_DEFINED = 4;

	// Utility fields use for persistence
	private int type_; // Operation type.
	private DataContainer dataContainer_; // Container on which operation could
										  // apply.

	/**
	 * Constructor
	 * 
	 * @param type Operation type.
	 * @param dataContainer Container for this operation.
	 */
	public DataOperationInfo(int type, DataContainer dataContainer)
	{
		type_ = type;
		dataContainer_ = dataContainer;
	}

	/**
	 * Gets an int representing the type of operation.
	 * 
	 * @return NONE if this operation is no-op, SORT if result is sorted, GROUP
	 *         if result is grouped, GROUPBY for a group by operation,
	 *         USER_DEFINED for a custom operation.
	 */
	public int getOperationType()
	{
		return type_;
	}
	
	/**
	 * Gets the containers where this operation is applied.
	 * 
	 * @return the data container.
	 */
	public DataContainer getDataContainer()
	{
		return dataContainer_;
	}

	/**
	 * After clear, getDataContainer returns null, but the operation type is kept.
	 */
	@Override
	public void clear()
	{
	  // Set to null parts that are clearable
	  // (java destroys automatically objects that are no more references)
	  dataContainer_ = null;
	}

	@Override
	public int hashCode()
	{
		int result = 23;
		result = HashCodeHelper.hash(result, type_);
		// The container is part of the hash, so clearing an operation changes its hash code. Clear
		// it only after removing it from any hash-based collection.
		result = HashCodeHelper.hash(result, dataContainer_);

		return result;
	}
	
  @Override
	public abstract Object getXMLDelegate();
  @Override
	public boolean equals(Object oThat)
	{
		if (this == oThat)
			return true;

		// The instanceof test accepts any subclass, so operations of different subclasses with the
		// same type and container compare equal.
		if (oThat == null || !(oThat instanceof DataOperationInfo))
			return false;

		DataOperationInfo that = (DataOperationInfo) oThat;

		// Two operations are equal when type and container match, with two null containers
		// counting as equal. This agrees with hashCode, which uses the same two fields.
		return this.type_ == that.type_
				&& ((this.dataContainer_ == null && that.dataContainer_ == null)
						|| (this.dataContainer_ != null && this.dataContainer_.equals(that.dataContainer_)));
	}
}
