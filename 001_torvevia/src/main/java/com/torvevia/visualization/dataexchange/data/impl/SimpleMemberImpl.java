/*
 * Represents one flat member of a dimension: its value, data type, properties and the labels
 * iterator of its dimension. A caller sets the member's slot start and range with setStartIndex
 * and setIndexRange. getNextStackedDimensionIterator then builds, once, a child iterator framed to
 * those slots. getFormattedValue checks that the formatter kind suits the data type before
 * formatting the value.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.util.Date;
import java.util.Properties;

public class SimpleMemberImpl implements IMember {
	protected SimpleMemberImpl(
		Object value,
		DataType type,
		Properties properties,
		IDimensionLabelsIterator dimIterator
		) {
		value_ = value;
		dataType_ = type;
		properties_ = properties;
		dimIterator_ = dimIterator;
	}

	public Object getValue() {
		return value_;
	}

	public DataType getDataType() {
		return dataType_;
	}

	/**
	 * These members always sit at level 0 and have no parent member.
	 */
	public int getLevel() {
		return 0;
	}
	
	public int getDimensionIndex() {
		return dimIterator_.getDimensionIndex();
	}

	/**
	 * @return Returns the startIndex.
	 */
	public int getStartIndex() {
		return startIndex_;
	}
	
	/**
	 * @return the number slots in the cube depending on this member
	 */
	public int getIndexRange() {
		return indexRange_;
	}

	public boolean isLeaf() {
		// A member is a leaf when its dimension has no child dimension iterator.
		return dimIterator_.getChildDimensionLabelsIterator() == null;
	}

	public IDimensionLabelsIterator getNextStackedDimensionIterator() {
		// The framed child iterator is built on the first call and cached, so setStartIndex and
		// setIndexRange must be called before this; later changes do not reach it. The child must
		// be a DimensionLabelsBaseIterator, or the cast throws ClassCastException.
		if ((memberChildIterator_ == null) && 
			(dimIterator_.getChildDimensionLabelsIterator() != null)) {
            memberChildIterator_ = ((DimensionLabelsBaseIterator)dimIterator_.getChildDimensionLabelsIterator()).createFramedIterator(startIndex_,indexRange_);
		}
		
		return memberChildIterator_;
	}

	public IMember getParentMember() {
		return null;
	}

	public Properties getProperties() {
		return properties_;
	}

	/**
	 * @param indexRange The indexRange to set.
	 */
	public void setIndexRange(int indexRange) {
		indexRange_ = indexRange;
	}

	/**
	 * @param startIndex The startIndex to set.
	 */
	public void setStartIndex(int startIndex) {
		startIndex_ = startIndex;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.callbacks.IMember#getFormattedValue(com.torvevia.visualization.formatting.IFormatter)
	 */
	public String getFormattedValue(IFormatter format_) {
		// A null formatter fails the instanceof test, so DOUBLE and DATE members throw here for
		// it.
		if (dataType_.equals(DataType.DOUBLE) && (false == format_ instanceof INumericFormatter)) {
			throw new InvalidDataTypeException("VIZ_00023_ERR_FORMATTER_REQUIRED_S");
		}
		if (dataType_.equals(DataType.DATE) && (false == format_ instanceof IDateFormatter)) {
			throw new InvalidDataTypeException("VIZ_00024_ERR_FORMATTER_REQUIRED_S");
		}

		if (dataType_.equals(DataType.STRING) || dataType_.equals(DataType.UNKNOWN)) {
			throw new InvalidDataTypeException("VIZ_00025_ERR_THIS_MEMBER_TYPE_DOE");
		}
		// The format/out pair runs under the value's monitor; a DOUBLE member's value must be a
		// Double for the cast below.
		synchronized (value_) {
		    if (format_ instanceof INumericFormatter){
				((INumericFormatter)format_).format(((Double)value_).doubleValue());
		    }
		    else if (format_ instanceof IDateFormatter){
		        ((IDateFormatter)format_).format((Date)value_);
		    }
			return format_.out();
		}
	}
	
	private final Object				value_;
	private final DataType 				dataType_;
	private final Properties 			properties_;
	private final IDimensionLabelsIterator 	dimIterator_;
	
	private int						startIndex_;
	private int						indexRange_;
	
	private IDimensionLabelsIterator memberChildIterator_;
}
