package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.formatting.IFormatter;

import java.util.Properties;

/**
 * Represents a node of the graph from <a href="package-summary.html#graph">a
 * graph implementation of the SDK</a>.
 *
 */
public final class NodeImpl implements INode {

    /**
     * Kept as passed in; -1 means the index could not be computed, and no value below -1 is
     * accepted.
     */
    private final int absoluteIndex_;
    private final DataType dataType_;
    private final int dimensionIndex_;
    private final int dimLevel_;
    private final Object value_;
    private final ClientInfoHolder clientInfo_;
    private final InfoHolder driverInfo_;
    /**
     * Starts at -1 in every constructor and is the only field not final, so other code in the
     * package can assign it later.
     */
    transient int internalIndex_; // internal index, not serialized

    /**
     * Constructs a node.
     * 
     * @param absoluteIndex
     *            typically the absolute index, or -1 if it cannot be computed.
     * @param dataType
     *            the data type of the node's value.
     * @param dimensionIndex
     *            the dimension index of the node.
     * @param value
     *            the value of the node.
     * @param clientInfo
     *            an instance of <code>ClientInfoHolder</code>, which contains
     *            metavalues useful to the client.
     * @param dimLevel
     *            the level of the node in the dimension tree considered >= 0
     */
    public NodeImpl(int absoluteIndex, DataType dataType, int dimensionIndex,
            Object value, ClientInfoHolder clientInfo, int dimLevel) {
        // A null driver info is passed on unchecked, so getDriverInfo returns null for nodes built
        // through this constructor.
        this(absoluteIndex, dataType, dimensionIndex, value, clientInfo, null,
                dimLevel);
    }

    /**
     * Constructs a node.
     * 
     * @param absoluteIndex
     *            typically the absolute index, or -1 if it cannot be computed.
     * @param dataType
     *            the data type of the node's value.
     * @param dimensionIndex
     *            the dimension index of the node.
     * @param value
     *            the value of the node.
     * @param clientInfo
     *            an instance of <code>ClientInfoHolder</code>, which contains
     *            metavalues useful to the client.
     * @param driverInfo
     *            an instance of <code>InfoHolder</code>, which contains metavalues
     *            useful to the driver.
     * @param dimLevel
     *            the level of the node in the dimension tree considered >= 0
     */
    public NodeImpl(int absoluteIndex, DataType dataType, int dimensionIndex,
            Object value, ClientInfoHolder clientInfo, InfoHolder driverInfo,
            int dimLevel) {
        // -1 is the only negative allowed, used when the absolute index is unknown; -2 and below
        // are rejected before any field is set.
        if (absoluteIndex < -1) {
            throw new IllegalArgumentException(
                    "cannot take < -1 abs index values");
        }
        // The dimension index follows the same rule as the absolute index: -1 is allowed and
        // anything lower is rejected.
        if (dimensionIndex < -1) {
            throw new IllegalArgumentException(
                    "cannot take < -1 dim Index values");
        }
        // The level has no "unknown" value; it must be zero or more.
        if (dimLevel < 0) {
            throw new IllegalArgumentException(
                    "cannot take < 0 dim level values");
        }

        // Data type, value and client info are stored as given and not checked, so any of them may
        // be null.
        absoluteIndex_ = absoluteIndex;
        dataType_ = dataType;
        dimensionIndex_ = dimensionIndex;
        value_ = value;
        clientInfo_ = clientInfo;
        driverInfo_ = driverInfo;
        internalIndex_ = -1;
        dimLevel_ = dimLevel;
    }

    /**
     * Constructs a node.
     * 
     * @param absoluteIndex
     *            typically the absolute index, or -1 if it cannot be computed.
     * @param dataType
     *            the data type of the node's value.
     * @param dimensionIndex
     *            the dimension index of the node.
     * @param value
     *            the value of the node.
     * @param properties
     *            the properties (meta values) of the node.
     * @param dimLevel
     *            the level of the node in the dimension tree considered >= 0
     * 
     * @deprecated new code should use
     *             {@link NodeImpl#NodeImpl(int, DataType, int, Object, ClientInfoHolder, int)}
     *             instead.
     */
    @Deprecated
    public NodeImpl(int absoluteIndex, DataType dataType, int dimensionIndex,
            Object value, Properties properties, int dimLevel) {
        // The properties are converted to a client info holder once, here; getProperties converts
        // back on each call instead of returning the object passed in.
        this(absoluteIndex, dataType, dimensionIndex, value, ClientInfoHolder
                .fromProperties(properties), dimLevel);
    }

    /**
     * Returns the absolute index of the node. This method does not compute the
     * absolute index. It returns the value passed in the constructor.
     */
    @Override
    public int getAbsoluteIndex() {
        return absoluteIndex_;
    }

    /**
     * Returns the datatype of the node's value.
     */
    @Override
    public DataType getDataType() {
        return dataType_;
    }

    /**
     * Returns the dimension index corresponding to this node.
     * 
     * @return the dimension index corresponding to this node.
     */
    @Override
    public int getDimensionIndex() {
        return dimensionIndex_;
    }

    /**
     * Formatting is not implemented for nodes; this method always throws.
     * 
     * @param format
     *            The desired formatter for string conversion.
     * @return never returns normally.
     * @throws NotImplementedException
     *             always.
     */
    @Override
    public String getFormattedValue(IFormatter format) {
        // Callers have to format the raw value from getValue themselves.
        throw new NotImplementedException();
    }

    /**
     * @deprecated use {@link #getClientInfo()} instead
     */
    @Override
    @Deprecated
    public Properties getProperties() {
        return ClientInfoHolder
                .toProperties(clientInfo_);
    }

    @Override
    public ClientInfoHolder getClientInfo() {
        return clientInfo_;
    }

    
    /**
     * @see InfoHolder
     * @return the driver info
     */
    @Override
    public InfoHolder getDriverInfo() {
        return driverInfo_;
    }

    /**
     * Returns the value of the node.
     * 
     * @return the value
     */
    @Override
    public Object getValue() {
        return value_;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Only value and the two indices are shown; data type, level and info holders are left
        // out.
        return "NodeImpl[value:" + value_ + " dimIdx:" + dimensionIndex_
                + " absIdx:" + absoluteIndex_ + "]";
    }

    @Override
    public int getDimensionBasedLevel() {
        return dimLevel_;
    }
}
