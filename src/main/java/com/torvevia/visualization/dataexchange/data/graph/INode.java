package com.torvevia.visualization.dataexchange.data.graph;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.formatting.IFormatter;

import java.util.Properties;

/**
 * This interface represent a node within graph with value & properties. This
 * interface should be properly overridden for every hash and equality
 * implementation of the subclasses
 * 
 */
public interface INode {
	/**
	 * The raw value. getFormattedValue renders it with the given formatter.
	 */
	public Object getValue();

	public String getFormattedValue(IFormatter formatter);

	public DataType getDataType();

	/**
	 * @return I.Ds
	 * @deprecated
	 */
	@Deprecated
	public Properties getProperties();

	/**
	 * Client-side information, kept separately from the driver information returned by
	 * getDriverInfo.
	 */
	public ClientInfoHolder getClientInfo();

	public InfoHolder getDriverInfo();

	/**
	 * Returns the dimension index in which the node is in
	 * @return
	 */
	public int getDimensionIndex();

	/**
	 * Returns a node's level, root node depth is 0
	 * 
	 * @return
	 */
	public int getDimensionBasedLevel();
	
	/** Returns the node's absolute index
	 * @return
	 */
	public int getAbsoluteIndex();
}
