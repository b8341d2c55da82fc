/*
 * Walks a TreeNodeArray of dimension labels as a sequence of members, where a run of consecutive
 * equal nodes forms one member spanning several indexes. The constructor fixes the frame through
 * the base class limits. It then pulls the last index back over a trailing run of equal nodes, so
 * hasNext turns false after the member that starts that run. next() gives that last member an
 * index range reaching to the upper limit. Each next() records the member as current, which the
 * base class uses for absolute indexes and leaf walking.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;

/**
 * Implementation class for dimension labels iterator when data is in
 * TreeNodeArray format.
 */
public class DimensionLabelsTreeIterator extends DimensionLabelsBaseIterator
{

	private final static ILogger LOGGER = LoggerManager.getLogger(DimensionLabelsTreeIterator.class);

	private TreeNode[] treeNodes_;
	private TreeNodeArray data_;

	/**
	 * Constructor
	 * 
	 * @param treeNodeArray the data that have to be iterated
	 */
	public DimensionLabelsTreeIterator( final TreeNodeArray treeNodeArray, 
										final int axisIndex, 
										final int dimensionIndex )
	{
		// Passing -1 for both start and count leaves the lower limit at 0 and the upper limit at
		// the last array index.
		this(treeNodeArray,-1,-1, axisIndex, dimensionIndex);
	}

	/**
	 * Constructor
	 * 
	 * @param treeNodeArray the data that have to be iterated
	 */
	public DimensionLabelsTreeIterator( final TreeNodeArray treeNodeArray, 
						final int lowerIndex, 
						final int count,
						final int axisIndex, 
						final int dimensionIndex )
	{
		if ( treeNodeArray == null )
        {
            throw new VisualizationRuntimeException(
                    "VIZ_00017_ERR_CANNOT_INSTANTIATE_I");
        }
		axisIndex_ = axisIndex;
		dimensionIndex_ = dimensionIndex;

		data_ = treeNodeArray;
		treeNodes_ = (TreeNode[]) treeNodeArray.getValues(); 
		setLimits(lowerIndex, count, treeNodes_.length - 1);
		reset();
		lastIndex_ = upperIndexLimit_;
		// Example with nodes A,B,B,B and lower limit 0: lastIndex_ goes 3, 2, 1 and stops once it
		// is only 1 past the lower limit. Iteration then yields A with range 1, then B with range
		// 3 + 1 - 1 = 3.
		while (((lastIndex_ - this.lowerIndexLimit_) > 1)
				&& treeNodes_[lastIndex_].equals(treeNodes_[lastIndex_ - 1]))
		{
			lastIndex_--;
		}
		if ( LOGGER.isDebugEnabled() )
		{
			LOGGER.debug("Created DimTreeIter : " + this.toString());
		}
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
		
		TreeMemberImpl member = new TreeMemberImpl(treeNodes_[this.currentIndex_], this);
		member.setStartIndex(this.currentIndex_);
		member.setValuated( true );
		
		currentIndex_++;
		// repeated nodes belong to the same member
		while (hasNext()
				&& treeNodes_[this.currentIndex_].equals(member.getTreeNode()))
		{
			this.currentIndex_++;
		}
		// Once the frame is exhausted, the range runs to the upper limit rather than to the
		// current index. This covers the trailing repeats that the constructor cut off from
		// lastIndex_.
		if (hasNext())
		{
			member.setIndexRange(this.currentIndex_ - member.getStartIndex());
		}
		else
		{
			member.setIndexRange(upperIndexLimit_ + 1 - member.getStartIndex());
		}
		currentMember_ = member;
		return  member;
	}

	/**
	 * {@inheritDoc}
	 **/
	public IDimensionLabelsIterator createFramedIterator(final int lowerIndex,
			final int count)
	{
		DimensionLabelsTreeIterator newDimensionLabelsTreeIterator = 
			new DimensionLabelsTreeIterator( data_,
											 lowerIndex, 
											 count, 
											 axisIndex_,
											 dimensionIndex_);
		// The copy shares this iterator's child. Attaching it to the same parent also makes the
		// parent's child point at the new copy, because setParentDimensionLabelsIterator calls
		// back setChildDimensionLabels on the parent.
		newDimensionLabelsTreeIterator.setChildDimensionLabels(childIterator_);
		newDimensionLabelsTreeIterator.setParentDimensionLabelsIterator(parentIterator_);
		return newDimensionLabelsTreeIterator;
	}
	
	/**
	 * {@inheritDoc}
	 **/
	public void setChildDimensionLabels( final DimensionLabelsBaseIterator child )
	{
		childIterator_ = child;
	}
	
	public String toString()
	{
		StringBuffer desc = new StringBuffer();
		desc.append( "DimensionLabelsTreeIterator[" );
		desc.append( " childIterator_ = " ).append( childIterator_ );
		desc.append( " currentIndex_ = " ).append( currentIndex_ );
		desc.append( " currentMember_ = " ).append( currentMember_ );
		desc.append( " dimensionDefaultDataType_ = " ).append( dimensionDefaultDataType_ );
		desc.append( " dimensionIndex_ = " ).append( dimensionIndex_);
		desc.append( " parentIterator_ = " ).append( parentIterator_ );
		desc.append( " lastIndex_ = " ).append( lastIndex_ );				
		desc.append( " lowerIndexLimit_ = ").append( lowerIndexLimit_);							
		desc.append( " upperIndexLimit_ = ").append( upperIndexLimit_);
		desc.append( "]" );
		return desc.toString();
	}

}
