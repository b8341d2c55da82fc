/*
 * Holds one member of a dimension labels iterator: the owning iterator, plus the first index the
 * member covers and how many indices it spans. The iterator builds a member with getNextMember,
 * then sets its start index and index range through the package-private setters as it advances.
 * Formatting checks the formatter against the member's data type before formatting the value. The
 * stacked child iterator is built once, framed to this member's indices, and then reused.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.util.Date;
import java.util.Properties;

/**
 * Base member implementation holding the owning iterator together with the
 * member's start index and index range.
 * 
 */
abstract class BaseMemberImpl implements IMember {

    /**
     * Owning iterator. The dimension index and the child iterator template are both read from it.
     */
    private final IDimensionLabelsIterator dimIterator_;
    private int startIndex_;
    private int indexRange_;

    /**
     * Cached result of getNextStackedDimensionIterator. It stays null until a child iterator
     * exists on the owning iterator.
     */
    private IDimensionLabelsIterator memberChildIterator_;

    BaseMemberImpl(IDimensionLabelsIterator sdi) {

        dimIterator_ = sdi;
    }

    BaseMemberImpl(IDimensionLabelsIterator sdi, int startIndex, int indexrange) {

        this(sdi);

        startIndex_ = startIndex;
        indexRange_ = indexrange;
    }

    /**
     * @deprecated use {@link #getClientInfo()} instead
     */
    @Override
    @Deprecated
    public Properties getProperties() {
        return ClientInfoHolder
                .toProperties(getClientInfo());
    }

    @Override
    public int getDimensionIndex() {
        // Delegates to the owning iterator, so every member of one iterator reports the same
        // dimension index.
        return getDimIterator().getDimensionIndex();
    }

    @Override
    public String getFormattedValue(IFormatter format) {

        // The checks run in order. DOUBLE needs an INumericFormatter, DATE needs an
        // IDateFormatter, and STRING or UNKNOWN are rejected whatever formatter is passed.
        if (getDataType().equals(DataType.DOUBLE)
                && !(format instanceof INumericFormatter)) {
            throw new InvalidDataTypeException(
                    "The required formatter must be an INumericFormatter.");
        }

        if (getDataType().equals(DataType.DATE)
                && !(format instanceof IDateFormatter)) {
            throw new InvalidDataTypeException(
                    "The required formatter must be an IDateFormatter.");
        }

        if (getDataType().equals(DataType.STRING)
                || getDataType().equals(DataType.UNKNOWN)) {
            throw new InvalidDataTypeException(
                    "The member type does not support formatting.");
        }

        // Locks on the value object while the formatter reads it. A null value makes the
        // synchronized statement throw NullPointerException.
        synchronized (getValue()) {
            if (format instanceof INumericFormatter) {
                ((INumericFormatter) format).format(((Double) getValue())
                        .doubleValue());
            } else if (format instanceof IDateFormatter) {
                ((IDateFormatter) format).format((Date) getValue());
            }
            // The formatter returns its output from out() after format() has been called on it.
            return format.out();
        }
    }

    @Override
    public int getIndexRange() {
        return indexRange_;
    }

    @Override
    public IDimensionLabelsIterator getNextStackedDimensionIterator() {
        IDimensionLabelsIterator childIterator = getDimIterator()
                .getChildDimensionLabelsIterator();

        // The child iterator is built only on the first call that finds a child. Later changes to
        // start index or range do not rebuild it.
        if (memberChildIterator_ == null && childIterator != null) {
            // Frames the child to this member's indices. For example, start 4 and range 3 give a
            // child limited to indices 4 through 6.
            memberChildIterator_ = ((DimensionLabelsBaseIterator) childIterator)
                    .createFramedIterator(startIndex_, indexRange_);
        }

        return memberChildIterator_;
    }

    @Override
    public int getStartIndex() {
        return startIndex_;
    }

    @Override
    public Object getArrayValueImpl() {
        return getValue();
    }

    IDimensionLabelsIterator getDimIterator() {
        return dimIterator_;
    }

    void setIndexRange(int indexRange) {
        indexRange_ = indexRange;
    }

    void setStartIndex(int startIndex) {
        startIndex_ = startIndex;
    }
}
