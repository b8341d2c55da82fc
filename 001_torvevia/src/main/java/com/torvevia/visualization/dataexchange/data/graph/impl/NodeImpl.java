package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.formatting.IFormatter;

import java.util.Properties;

/**
 * Implementation of the INode interface with final data fields.
 *
 */
public final class NodeImpl implements INode
{
	public NodeImpl(
	        int absoluteIndex,
            DataType dataType,
			int dimensionIndex,
			Object value,
			ClientInfoHolder clientInfo,
			int dimLevel)
	{
		this(absoluteIndex, dataType, dimensionIndex, value, clientInfo, null, dimLevel);
	}

    /**
     * Constructor.
     *
     * @param absoluteIndex
     *            the absolute index of this node. If the node is not part of the underlying data source, for instance, if it is a virtual node, set it to -1 (
     *            < 0).
     * @param  dataType the data type wrapped in this node
     * @param dimensionIndex
     *            the dimensionIndex of this node
     * @param value
     *            the data value (as object) of this node
     * @param clientInfo the client informations about the data in this node
     * @param driverInfo the provider informations about the data in this node
     * @param dimLevel the level within the dimension
     */
    public NodeImpl(
            int absoluteIndex,
            DataType dataType,
            int dimensionIndex,
            Object value,
            ClientInfoHolder clientInfo,
            InfoHolder driverInfo,
            int dimLevel)
    {
        // preconditions
        if (absoluteIndex < -1)
        {
            // -1 is the only negative value allowed; it marks a virtual node with no row in the
            // data source.
            throw new IllegalArgumentException("cannot take < -1 abs index values");
        }
        if (dimensionIndex < -1)
        {
            // -1 is allowed for nodes outside any dimension, and tree processing skips those
            // nodes.
            throw new IllegalArgumentException("cannot take < -1 dim Index values");
        }
        if (dimLevel < 0)
        {
            // Level 0 is a dimension root; unlike the indexes, there is no -1 marker for levels.
            throw new IllegalArgumentException("cannot take < 0 dim level values");
        }
        // instanciation
        this.absoluteIndex_ = absoluteIndex;
        this.dataType_ = dataType;
        this.dimensionIndex_ = dimensionIndex;
        this.value_ = value;
        this.clientInfo_ = clientInfo;
        this.driverInfo_ = driverInfo;
        // It starts at -1 until the node is added to a graph; it is transient and is not part of
        // the constructor arguments.
        this.internalIndex_ = -1;
        this.dimLevel_ = dimLevel;
    }

    /**
     * Constructor with properties.
     *
     * @deprecated use {@link NodeImpl#NodeImpl(int, DataType, int, Object, ClientInfoHolder,
     * InfoHolder, int)} instead.
     *
     * @param absoluteIndex
     *            the absolute index of this node. If the node is not part of the underlying data source, for instance, if it is a virtual node, set it to -1 (
     *            < 0).
     * @param  dataType the data type wrapped in this node
     * @param dimensionIndex
     *            the dimensionIndex of this node
     * @param value
     *            the data value (as object) of this node
     * @param properties
     *            the properties of the node
     * @param dimLevel the level within the dimension
     */
    @Deprecated
    public NodeImpl(int absoluteIndex, DataType dataType, int dimensionIndex, Object value, Properties properties, int dimLevel)
    {
        // Properties are turned into client info only; this path always has a null driver info.
        this(absoluteIndex, dataType, dimensionIndex, value, ClientInfoHolder.fromProperties(properties), dimLevel);
    }

	public int getAbsoluteIndex()
	{
		return this.absoluteIndex_;
	}

    public DataType getDataType() {
        return this.dataType_;
    }

    public int getDimensionIndex() {
        return this.dimensionIndex_;
    }

	public String getFormattedValue(IFormatter formatter)
	{
		// Any call fails, so formatted values cannot be obtained from this node type.
		throw new NotImplementedException();
	}

    /**
     * Gets the properties associated to a data label.
     *
     * @deprecated use {@link NodeImpl#getClientInfo()} or {@link NodeImpl#getDriverInfo()}
     * instead.
     *
     * @return a java.util.Properties instance that contains the properties in
     *         relationship to a data label (node).
     */
    @Deprecated
    public Properties getProperties()
    {
        // This is built from client info only, so driver info never shows up in the returned
        // Properties.
        return ClientInfoHolder.toProperties(clientInfo_);
    }

    public ClientInfoHolder getClientInfo()
    {
        return clientInfo_;
    }

    public InfoHolder getDriverInfo()
    {
        return driverInfo_;
    }

    public Object getValue() {
        return this.value_;
    }

    @Override
    public String toString() {
    	return "NodeImpl[value:" + this.value_ + " dimIdx:" + this.dimensionIndex_ + " absIdx:" + this.absoluteIndex_ + "]";
    }

    public int getDimensionBasedLevel()
    {
        return this.dimLevel_;
    }

    // data to fill
	private final int absoluteIndex_;
    private final DataType dataType_;
	private final int dimensionIndex_;
	private final int dimLevel_;
	private final Object value_;
	private final ClientInfoHolder clientInfo_;
	private final InfoHolder driverInfo_;

    // only for internal purposes
	/**
	 * The internal node index in its graph representation. Set to -1 if the node
	 * is still not inserted in the graph.
	 */
	 transient int internalIndex_;
}
