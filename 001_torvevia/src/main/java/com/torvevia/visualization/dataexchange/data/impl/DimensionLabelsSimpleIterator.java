package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;

import java.util.Properties;

/**
 * Implementation class for dimension labels iterator when data is not a
 * TreeNodeArray.
 */
public class DimensionLabelsSimpleIterator extends DimensionLabelsBaseIterator
{

	private Object[] oArray_;

	private Properties[] properties_;

	private Data data_;

	private DataType defaultDataType_;

	/**
	 * Constructor
	 * 
	 * @param data the data that have to be iterated
	 * @param defaultDataType
	 * @param axisIndex
	 * @param dimensionIndex
	 */
	public DimensionLabelsSimpleIterator(final Data data,
			final DataType defaultDataType, final int axisIndex,
			final int dimensionIndex)
	{
		this(data, -1, -1, defaultDataType, axisIndex, dimensionIndex);
	}

	/**
	 * Constructor
	 * 
	 * @param data the data that have to be iterated
	 * @param lowerIndex start limit index
	 * @param count number of items to include
	 * @param defaultDataType
	 * @param axisIndex
	 * @param dimensionIndex
	 */
	public DimensionLabelsSimpleIterator(final Data data, final int lowerIndex,
			final int count, final DataType defaultDataType,
			final int axisIndex, final int dimensionIndex)
	{
		if (data == null)
		{
			throw new VisualizationRuntimeException(
					"VIZ_00017_ERR_CANNOT_INSTANTIATE_I");
		}
		axisIndex_ = axisIndex;
		dimensionIndex_ = dimensionIndex;

		defaultDataType_ = defaultDataType;
		data_ = data;
		// The values must be an Object array, or the cast throws ClassCastException.
		oArray_ = (Object[]) data.getValues();
		properties_ = (Properties[]) data.getProperties();
		setLimits(lowerIndex, count, oArray_.length - 1);
		reset();
		// The end of iteration is taken from the upper limit, which was set after the frame.
		lastIndex_ = upperIndexLimit_;
	}

	/**
	 * {@inheritDoc}
	 **/
	public IMember next()
	{
		if (!hasNext())
		{
			throw new VisualizationRuntimeException(
					"VIZ_00018_ERR_CANNOT_MOVE_NEXT_LAB");
		}
		final SimpleMemberImpl member = new SimpleMemberImpl(
				oArray_[this.currentIndex_], defaultDataType_,
				(properties_ != null) ? properties_[this.currentIndex_] : null,
				this);
		member.setStartIndex(this.currentIndex_);
		currentIndex_++;
		// we increase the range if the member has children
		if (childIterator_ != null)
		{
			// With a child level, runs of equal values belong to one member; it spans the whole
			// run.
			while (hasNext() && oArray_[this.currentIndex_].equals(member.getValue()))
			{
				this.currentIndex_++;
			}
		}
		if (hasNext())
		{
			// The index range is the number of rows this member covers, for example start 2 with
			// next index 5 gives 3.
			member.setIndexRange(this.currentIndex_ - member.getStartIndex());
		}
		else
		{
			// The last member runs to the frame's upper limit, including rows after a lastIndex_
			// that was cut back.
			member.setIndexRange(upperIndexLimit_ + 1 - member.getStartIndex());
		}
		currentMember_ = member;
		return member;
	}

	/**
	 * {@inheritDoc}
	 **/
	public IDimensionLabelsIterator createFramedIterator(final int lowerIndex,
			final int count)
	{
		final DimensionLabelsSimpleIterator newDimensionLabelsSimpleIterator = new DimensionLabelsSimpleIterator(
				data_, lowerIndex, count, defaultDataType_, axisIndex_,
				dimensionIndex_);
		if (childIterator_ != null)
		{
			// The child is set before the parent, so lastIndex_ is cut back on the new frame.
			newDimensionLabelsSimpleIterator.setChildDimensionLabels(childIterator_);
		}
		newDimensionLabelsSimpleIterator.setParentDimensionLabelsIterator(parentIterator_);
		return newDimensionLabelsSimpleIterator;
	}
	
	
	/**
	 * set the given dimension label as the child of this dimension label. On
	 * simple values the last index has to be adjusted when iterators are
	 * stacked.
	 * 
	 * @param childDimensionLabels
	 */
	public void setChildDimensionLabels(DimensionLabelsBaseIterator childDimensionLabels)
	{
		childIterator_ = childDimensionLabels;
		if ( childIterator_ != null && lastIndex_ >= 0 )
		{
			// Not reached when the frame is empty, since lastIndex_ is -1.
			Object lastValue = this.oArray_[lastIndex_];
			// special treatment the last index
			// if this class has children then the last index is moved back to
			// the first index of the trailing repetition of the last element
			while ((lastIndex_ - this.lowerIndexLimit_ > 1
					&& lastValue.equals(this.oArray_[lastIndex_ - 1])))
			{
				lastIndex_--;
			}
		}
	}

	
}
