package com.torvevia.visualization.dataexchange.callbacks;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.formatting.IFormatter;

import java.util.Properties;

/**
 * The interface offers attributes and nested iterators on a member (or tuple).
 */
public interface IMember
{
    /**
     * Returns the Value of the member as an Object.
     *
     * @return an Object containing the value of the member
     */
    Object getValue();

    /**
     * Returns the Formatted Value string of the member.
     *
     * @param formatter the formatter to use for conversion
     *
     * @return the formatted value of the member as a string
     */
    String getFormattedValue(IFormatter formatter);

    /**
     * Returns the DataType of the member.
     *
     * @return the DataType of the member
     */
    DataType getDataType();

    /**
     * Returns the Properties of the member as a Properties object
     *
     * @return the Properties object of the member
     */
    Properties getProperties();

    /**
     * Returns the leaf attribute of the member
     *
     * @return true if it is a leaf member otherwise false
     */
    boolean isLeaf();

    /**
     * Returns the Level of the member.
     *
     * @return the value of the member level
     */
    int getLevel();

    /**
     * Returns the DimensionIndex of the member.
     *
     * @return the value of the member dimension index
     */
    int getDimensionIndex();

    /**
     * Returns the StartIndex of the member.
     * The start index is the index of the first value of this member relative to the Axis.
     *
     * @return the value of the member start index
     */
    int getStartIndex();

    /**
     * Returns the IndexRange of the member.
     *
     * @return the value of the member IndexRange
     */
    int getIndexRange();

    /**
     * Returns an Iterator of the DimensionLabels being stacked, if any. Stacked just means that it holds all the leaf members of top-level members
     * holding the current member. The iterator can be used for determining the current member position within the rank of members having the same
     * "key".
     *
     * @return the iterator for stacked dimension labels, null if not a stack
     */
    IDimensionLabelsIterator getNextStackedDimensionIterator();

    /**
     * Returns the direct parent member of the current member. This method may return null for top-most members.
     *
     * @return the parent member of current member, null if parent is axis
     */
    IMember getParentMember();

    /**
     * @return the client information of the member
     */
    ClientInfoHolder getClientInfo();

    /**
     * @return the information the driver attached to the member
     */
    InfoHolder getDriverInfo();

    /**
     * @return the object the member stands for in its data array (a value, or a tree node)
     */
    Object getArrayValueImpl();

}
