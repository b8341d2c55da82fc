package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.HashCodeHelper;

/**
 * Types of data structures available in the DimensionLabels object.
 */
public final class DataStructure {
    private static final int I_SIMPLE = 0;

    private static final int I_TREE = 1;

    /**
     * This value should be used if the dimension labels container does not represent a dimension labels container tree,
     * has no parent, no children, no Depth, no descendant. As its name indicates, this object is usable in most of the
     * visualizations.
     */
    public static final DataStructure SIMPLE = new DataStructure(I_SIMPLE);

    /**
     * This value should be used if the dimension labels container represent a dimension labels container tree, and has
     * children, Depth, descendant. Some visualizations does not support the display of a container structured as tree.
     */
    public static final DataStructure TREE = new DataStructure(I_TREE);

    /**
     * Only these two instances exist because the constructor is private, but equality is by value
     * so deserialized or reflected copies still compare equal.
     */
    private final int value_;

    /**
     * Private constructor.
     * 
     * @param value
     *            the data structure value.
     */
    private DataStructure(int value) {
        value_ = value;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataStructure)) {
            return false;
        }
        // Compares the int code, not identity, so hashCode must hash the same field to stay
        // consistent.
        return value_ == ((DataStructure)obj).value_;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Seeded with 23 and the code; two instances with the same code always give the same hash.
        return HashCodeHelper.hash(23, value_);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Prints the raw code (0 for SIMPLE, 1 for TREE), not the constant name.
        StringBuffer buffer = new StringBuffer();
        buffer.append("DataStructure[");
        buffer.append("value = ").append(value_);
        buffer.append("]");
        return buffer.toString();
    }

}
