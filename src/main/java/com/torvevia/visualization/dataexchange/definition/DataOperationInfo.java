package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;

/**
 * Information about a data operation.
 */
public abstract class DataOperationInfo implements IXMLDelegator
{
    /**
     * Operation type codes stored in type_ and compared by value in equals and hashCode.
     */
    public static final int NONE = 0;
    public static final int SORT = 1;
    public static final int GROUP = 2;
    public static final int GROUPBY = 3;
    public static final int USER_DEFINED = 4;

    /** Type of the operation applied. */
    private int type_;

    /**
     * The data container on which the operation has been applied.
     */
    private DataContainer dataContainer_;

    /**
     * Constructs a DataOperationInfo.
     *
     * @param type is the type of the operation applied.
     * @param dataContainer is the DataContainer holding the dimension an operation has been applied
     *            to.
     */
    public DataOperationInfo(final int type, final DataContainer dataContainer)
    {
        type_ = type;
        dataContainer_ = dataContainer;
    }

    /**
     * Gets the applied operation.
     *
     * @return the type of the operation applied.
     */
    public int getOperationType()
    {
        return type_;
    }

    /**
     * Gets the data container.
     *
     * @return the data container that has an operation applied to.
     */
    public DataContainer getDataContainer()
    {
        return dataContainer_;
    }

    /**
     * @see IXMLDelegator#getXMLDelegate()
     */
    @Override
    public abstract Object getXMLDelegate();

    /**
     * Clears the object.
     */
    public void clear()
    {
        // Only the container reference is dropped; the type stays, so equality and hash then rest
        // on the type alone.
        dataContainer_ = null;
    }

    /**
     * Returns a hash code value for this object.
     * 
     * @return a hash code value for this object.
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        int result = 23;
        result = HashCodeHelper.hash(result, this.type_);
        result = HashCodeHelper.hash(result, this.dataContainer_);
        return result;
    }

    /**
     * Indicates if the given object is equal to this one.
     * 
     * @param oThat The object to compare to.
     * @return true if both objects are the same, false otherwise.
     */
    @Override
    public boolean equals(final Object oThat)
    {
        if (this == oThat) {
            return true;
        }
        // The null check is redundant, since instanceof is false for null. Any two subclasses with
        // the same type and container count as equal.
        if (!(oThat != null && oThat instanceof DataOperationInfo)) {
            return false;
        }
        final DataOperationInfo that = (DataOperationInfo) oThat;
        return (this.type_ == that.type_)
               && (this.dataContainer_ == null ? that.dataContainer_ == null : this.dataContainer_
                                                                                    .equals(that.dataContainer_));
    }

    /**
     * The measure-names dimension is a shared instance and is never registered, so its id is
     * matched first. Every other id is looked up among objects registered during deserialization.
     * A null id takes the lookup branch.
     */
    protected static DataContainer unserializeDataContainer(final String dataContainerId, final SerializationHelper sh)
    {
        return (DimensionLabels.MEASURENAMES_DIMENSION.getId().equals(dataContainerId)) ? DimensionLabels.MEASURENAMES_DIMENSION
                                                                                       : sh.getObjectFromSerialUid(dataContainerId);
    }
}
