package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataType;

import java.util.ArrayList;

/**
 * Implementation class for dimension labels iterator.
 */
public abstract class DimensionLabelsBaseIterator implements IDimensionLabelsIterator {

	private static final ILogger LOGGER = LoggerManager
			.getLogger(DimensionLabelsBaseIterator.class);

	// Linked list
	protected DimensionLabelsBaseIterator parentIterator_ = null;

	/**
	 * Together with parentIterator_ this links the stacked dimensions from the outer level down to
	 * the inner one.
	 */
	protected DimensionLabelsBaseIterator childIterator_ = null;

	protected int axisIndex_;

	protected int dimensionIndex_;

	protected DataType dimensionDefaultDataType_;

	// Index of the next member to be retrieved
	protected int currentIndex_ = 0;

	// index of the last member
	protected int lastIndex_ = -1;

	// start limit
	protected int lowerIndexLimit_ = 0;

	// upper limit index
	protected int upperIndexLimit_ = -1;

	protected IMember currentMember_;

	/**
	 * sets the iteration limits.
	 * 
	 * @param lowerIndex
	 *            start limit index
	 * @param count
	 *            number of items to include
	 * @param maxIndex
	 *            upper limit used when no count or start index is given
	 */
	protected void setLimits(final int lowerIndex, final int count,
			final int maxIndex) {
        // -1 means "not given" for both lowerIndex and count. A count is only used with a lower
        // index; the upper limit is inclusive, for example lowerIndex 3 and count 4 give 6.
        if (lowerIndex != -1) lowerIndexLimit_ = lowerIndex;
        if ( count != -1 && lowerIndex != -1 ) 
        {
        	upperIndexLimit_ = lowerIndex + count - 1;
        }
        else 
        {
            upperIndexLimit_ = maxIndex;
        }
	}

	/**
	 * {@inheritDoc}
	 **/
	final public boolean hasNext() {
		// lastIndex_ is inclusive; -1 with currentIndex_ 0 means no members.
		return currentIndex_ <= lastIndex_;
	}

	abstract public IMember next();

	/**
	 * {@inheritDoc}
	 **/
	public final IDimensionLabelsIterator getChildDimensionLabelsIterator() {
		return childIterator_;
	}

	/**
	 * {@inheritDoc}
	 **/
	public final IDimensionLabelsIterator getParentDimensionLabelsIterator() {
		return parentIterator_;
	}

	/**
	 * {@inheritDoc}
	 **/
	public final void setParentDimensionLabelsIterator(
			final IDimensionLabelsIterator parentIterator) {
		// Sets the link in both directions, so the parent also gets this iterator as its child.
		parentIterator_ = (DimensionLabelsBaseIterator) parentIterator;
		if (parentIterator != null) {
			((DimensionLabelsBaseIterator) parentIterator)
					.setChildDimensionLabels(this);
		}
	}

	/**
	 * Sets the given iterator as the child of this one.
	 **/
	abstract public void setChildDimensionLabels(DimensionLabelsBaseIterator child);

	/**
	 * {@inheritDoc}
	 **/
	public void reset() {
		// Restarts at the lower limit, not at 0, so a framed iterator stays inside its frame.
		currentIndex_ = lowerIndexLimit_;
		currentMember_ = null;
	}

	final int currentIndex() {
		return currentIndex_;
	}

	/**
	 * {@inheritDoc}
	 **/
	final public int getAbsoluteIndex() {
		// Asks the innermost active level first: the member's stacked iterator, then the child
		// iterator.
		if ((currentMember_ != null)
				&& (currentMember_.getNextStackedDimensionIterator() != null)) {
			return currentMember_.getNextStackedDimensionIterator()
					.getAbsoluteIndex();
		}
		if (childIterator_ != null) {
			return childIterator_.getAbsoluteIndex();
		}
		// currentIndex_ already points past the member just returned, so this gives that member's
		// index; before any next() call it is clamped to 0.
		if (currentIndex_ < 1) {
			return 0;
		} else {
			return currentIndex_ - 1;
		}
	}

	/**
	 * {@inheritDoc}
	 **/
	final public int getDimensionIndex() {
		return dimensionIndex_;
	}

	/**
	 * {@inheritDoc}
	 **/
	final public int getAxisIndex() {
		return axisIndex_;
	}

	/**
	 * create a copy of this iterator.
	 * 
	 * @param lowerIndex
	 * @param count
	 * @return
	 */
	abstract public IDimensionLabelsIterator createFramedIterator(
			int lowerIndex, int count);

	/**
	 * Advances the iteration to the next branch of the tree that leads to a
	 * leaf. This method is helpful in addressing hierarchical data for looping
	 * on the measures iterator to gets its absoluteIndex.
	 * 
	 * @return An array of members (sorted starting from the leaf) to get to the
	 *         next leaf.
	 */
	public IMember[] nextLeaf() {
		final ArrayList list = new ArrayList();
		nextLeaf(list);
		return (IMember[]) list.toArray(new IMember[0]);
	}

	/**
	 * Collects the path leaf first. With a child level, it goes into the current member's stacked
	 * iterator; when that has no leaves left, it moves to the next member and tries again.
	 */
	void nextLeaf(final ArrayList list) {

		if (getChildDimensionLabelsIterator() != null) {

			if (currentMember_ != null) {
				// Assumes each member of a level with children has a non-null stacked iterator.
				if (currentMember_.getNextStackedDimensionIterator().hasLeaves()) {
					((DimensionLabelsBaseIterator) currentMember_
							.getNextStackedDimensionIterator()).nextLeaf(list);
					list.add(currentMember_);
				} else if (hasNext()) {
					currentMember_ = (IMember) next();
					nextLeaf(list);
				}
			} else {
				currentMember_ = (IMember) next();
				nextLeaf(list);
			}
		} else if (hasNext()) {
			list.add(next());
		}
	}

	/**
	 * Tests whether a leaf can be reached on this branch by next() method call.
	 * 
	 * @return
	 */
	public boolean hasLeaves() {
		// With no current member, a level with children reports true before any member has been
		// fetched, even if it is empty.
		if (getChildDimensionLabelsIterator() == null) {
			return hasNext();
		} else if (currentMember_ != null) {
			return hasNext() || currentMember_.getNextStackedDimensionIterator().hasLeaves();
		}else{
			return true;
		}
	}
	
}
