/*
 * A flat member that holds one label value with its data type, client info and driver info. It
 * always reports level 0 and no parent, and it counts as a leaf only when the dimension iterator
 * has no child iterator below it.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;

public final class SimpleMemberImpl extends BaseMemberImpl
{
	public SimpleMemberImpl(Object value, DataType dataType, ClientInfoHolder clientInfo, InfoHolder driverInfo, IDimensionLabelsIterator dimIterator)
	{
		super(dimIterator);
		value_ = value;
		dataType_ = dataType;
		clientInfo_ = clientInfo;
		// A null driver info is replaced by the shared empty holder, so getDriverInfo never
		// returns null; client info is kept as given and may be null.
		driverInfo_ = driverInfo == null ? InfoHolder.EMPTY_HOLDER : driverInfo;
	}

	public Object getValue()
	{
		return value_;
	}

	public DataType getDataType()
	{
		return dataType_;
	}

	public int getLevel()
	{
		return 0;
	}

	/**
	 * Leafness depends on the dimension, not on the value: when a child dimension follows, every
	 * member here has children.
	 */
	public boolean isLeaf()
	{
		return getDimIterator().getChildDimensionLabelsIterator() == null;
	}

	public IMember getParentMember()
	{
		return null;
	}

	public ClientInfoHolder getClientInfo()
	{
		return clientInfo_;
	}

	public InfoHolder getDriverInfo()
	{
		return driverInfo_;
	}

	private final Object value_;
	private final DataType dataType_;
	private final ClientInfoHolder clientInfo_;
	private InfoHolder driverInfo_;
}
