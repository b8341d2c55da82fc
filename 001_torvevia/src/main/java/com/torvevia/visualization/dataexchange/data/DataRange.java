package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;

/**
 * Class DataRange
 * 
 * This class provides functionality to process a matched pair of numbers to
 * define the end points of a mathematical interval.
 */
public class DataRange implements IXMLDelegator
{

    /* Full data set */
    public static final DataRange FULL_RANGE = new DataRange(0, -1);

    /**
     * Creates a new instance of DataRange
     * 
     * @param i
     *            lower bound of the range
     * @param j
     *            upper bound of the range
     */
    public DataRange(int i, int j)
    {
        // Bounds are stored as given; nothing checks that lower is at most upper.
        lower_ = i;
        upper_ = j;
    }

    /**
     * Constructs a DataRange type object out of an XMLDataRange type of object
     * 
     * @param xmlDataRange
     *            Xml blob (or model)
     * @param serializationHelper
     *            SerializationHelpers object
     */
    public DataRange(XMLDataRange xmlDataRange, SerializationHelper serializationHelper)
    {
        lower_ = xmlDataRange.m_a_lower;
        upper_ = xmlDataRange.m_a_upper;
    }

    /**
     * Returns lower bound value
     * 
     * @return lower value
     */
    public int getLower()
    {
        return lower_;
    }

    /**
     * Returns upper bound value
     * 
     * @return upper value
     */
    public int getUpper()
    {
        return upper_;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DataRange))
        {
            return false;
        }

        // Two ranges are equal exactly when both bounds match, and hashCode uses the same two
        // fields, so ranges can serve as hash keys.
        return lower_ == ((DataRange) obj).lower_ && upper_ == ((DataRange) obj).upper_;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // The seed 23 is folded with lower first and then upper, so swapping the bounds changes
        // the hash.
        int hashcode = 23;
        hashcode = HashCodeHelper.hash(hashcode, lower_);
        return HashCodeHelper.hash(hashcode, upper_);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("DataRange[");
        result.append("lower_ = ").append(lower_);
        result.append(", upper_ = ").append(upper_);
        result.append("]");
        return result.toString();
    }

    // /////////////////////////////////////////////////////////////////////////

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate
     * ()
     */
    public Object getXMLDelegate()
    {
        XMLDataRange xmlDataRange = new XMLDataRange();
        // The casts are no-ops, because both fields are already int.
        xmlDataRange.m_a_lower = (int) lower_;
        xmlDataRange.m_a_upper = (int) upper_;

        return xmlDataRange;
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    private final int lower_;
    private final int upper_;
}
