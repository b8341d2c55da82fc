package com.torvevia.visualization.dataexchange.common;

import com.torvevia.visualization.common.internal.HashCodeHelper;

/**
 * Supported data types. The UNKNOWN type should be used when the source of the data is not known or when handling
 * null values is important but there is no other way to map their provider datatype to one of the values below.
 */
public final class DataType {
    private static final int I_STRING = 0;

    private static final int I_DATE = 1;

    private static final int I_DOUBLE = 2;

    /**
     * UNKNOWN uses 9, leaving a gap after 2; equality and hashing rely only on the code, so codes
     * must stay distinct.
     */
    private static final int I_UNKNOWN = 9;

    public static final DataType STRING = new DataType(I_STRING);

    public static final DataType DATE = new DataType(I_DATE);

    public static final DataType DOUBLE = new DataType(I_DOUBLE);

    public static final DataType UNKNOWN = new DataType(I_UNKNOWN);

    /**
     * The only state; the private constructor limits instances to the four constants.
     */
    private final int value_;

    /**
     * Private constructor.
     * 
     * @param value
     *            the data type value.
     */
    private DataType(int value) {
        value_ = value;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataType)) {
            return false;
        }
        // Compares by code, so any instance with the same code is equal to the constant.
        return value_ == ((DataType)obj).value_;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Must hash the same field that equals compares.
        return HashCodeHelper.hash(23, value_);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Prints the numeric code, e.g. "DataType[value = 9]" for UNKNOWN.
        StringBuffer buffer = new StringBuffer();
        buffer.append("DataType[");
        buffer.append("value = ").append(value_);
        buffer.append("]");
        return buffer.toString();
    }

}
