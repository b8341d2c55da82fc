package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataRange;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * The concrete IDimensionLabelsIterator implementations
 * provided by the Viz SDK implement this class. This implements common features
 * of IDimensionLabelsIterators. This class also provides some hook-methods that
 * need to be overridden to support concrete implementations.
 * 
 */
public abstract class DimensionLabelsBaseIterator implements
		IDimensionLabelsIterator {

	private static final int INVALID_INDEX = -1;
	private final int axisIndex_;
	private final int dimensionIndex_;
	private final int lowerIndexLimit_;
	private final int upperIndexLimit_;
	private final IteratorFilterSpec filters_;

	private int nextIndex_ = INVALID_INDEX; // nextIndex_ ==
	// DimensionLabelsBaseIterator.INVALID_INDEX : no next member
	private int currentIndex_ = INVALID_INDEX; // currentIndex_
	// ==
	// DimensionLabelsBaseIterator.INVALID_INDEX
	// : invalid
	private int lastIndex_ = INVALID_INDEX; // lastIndex_ ==
												// DimensionLabelsBaseIterator
												// .INVALID_INDEX: invalid

	private IMember previousMember_;
	private IMember currentMember_;
	private DimensionLabelsBaseIterator parentIterator_;
	private DimensionLabelsBaseIterator childIterator_;
	
	private boolean next_;
	private boolean hasDimFilter_;

	DimensionLabelsBaseIterator(Data data, int axisIndex, int dimensionIndex,
			IteratorFilterSpec iteratorFilterSpec, int defaultUpperIndexLimit,
			boolean hasDimFilter) {

		if (data == null) {
			throw new VisualizationInternalException(
					"Cannot instantiate iterator with null data");
		}

		axisIndex_ = axisIndex;
		dimensionIndex_ = dimensionIndex;

		if (iteratorFilterSpec != null) {
			filters_ = iteratorFilterSpec;
			// The filter bounds for this axis are used when given; 0 and the default upper limit
			// are used when a bound is not set.
			lowerIndexLimit_ = filters_.getLowerBound(axisIndex_, 0);
			upperIndexLimit_ = filters_.getUpperBound(axisIndex_,
					defaultUpperIndexLimit);

		} else {
			lowerIndexLimit_ = 0;
			upperIndexLimit_ = defaultUpperIndexLimit;

			// constructing a default filter to keep the filters_ object never
			// null
			filters_ = new IteratorFilterSpec(new DataRange(
					lowerIndexLimit_, upperIndexLimit_), null);
		}

		// reset() needs the lower limit, so it must run after the limits are set.
		reset();
		hasDimFilter_ = hasDimFilter;
		
		// With the default bounds the last index is inclusive, so a member can start at the upper
		// limit.
		lastIndex_ = upperIndexLimit_;
	}

	public boolean hasDimFilter(){
		return hasDimFilter_;
	}
	protected int computeNextIndex(IMember aMember) {

		// upper + 1 is passed as the exclusive bound of the search.
		int newIndex = getFilters().nextIndex(getAxisIndex(), getNextIndex(),
				getUpperIndexLimit() + 1);

		newIndex = skipRepetitions(aMember, newIndex);

		return newIndex;
	}

	@Override
	public IMember next() {

		if (!hasNext()) {
			throw new NoSuchElementException();
		}

		BaseMemberImpl aMember = getNextMember();

		// The member's start index must be taken before updateNext moves nextIndex_ on.
		aMember.setStartIndex(getNextIndex());

		int newIndex = computeNextIndex(aMember);
		updateNext(newIndex);

		// The range covers every index up to the next distinct member. For example, with start 3
		// and next 7 the range is 4. At the end it runs to upper + 1, so start 3 and upper 9 also
		// give a range of 7.
		if (hasNext()) {
			// index range of member is the subtraction of the current member
			// start index
			// from the beginning of the index of the next member
			aMember.setIndexRange(getNextIndex() - aMember.getStartIndex());
		} else {
			aMember.setIndexRange(getUpperIndexLimit() + 1
					- aMember.getStartIndex());
		}

		setCurrentMember(aMember);

		return aMember;
	}
	
	/**
	 * Skips repetitions according to the nature of the iterator member (nesting
	 * or nonNesting)
	 * 
	 * @return - the next index after skipping the repetitions.
	 */
	protected abstract int skipRepetitions(IMember aMember, int newIndex);

	/**
	 * Creates a new IMember based on the underlying data implementation
	 * 
	 * @return an IMember; This is then initialized with startIndex etc data.
	 */
	abstract BaseMemberImpl getNextMember();

	@Override
	public boolean hasNext() {
		// INVALID_INDEX (-1) always means exhausted, even though -1 is also at most lastIndex_.
		return ((nextIndex_ <= lastIndex_ && nextIndex_ != INVALID_INDEX)) ? true
				: false;
	}

	@Override
	public final IDimensionLabelsIterator getChildDimensionLabelsIterator() {

		return childIterator_;
	}

	@Override
	public final IDimensionLabelsIterator getParentDimensionLabelsIterator() {
		return parentIterator_;
	}

	@Override
	public final void setParentDimensionLabelsIterator(
			IDimensionLabelsIterator aIterator) {

		// Linking to a parent also registers this iterator as that parent's child; passing null
		// unlinks only this side.
		parentIterator_ = (DimensionLabelsBaseIterator) aIterator;
		if(parentIterator_!=null){
			((DimensionLabelsBaseIterator)aIterator).setChildDimensionLabels(this);
		}
	}

	/**
	 * Sets the child iterator of this iterator
	 * 
	 * @param child
	 *            the child iterator
	 */
	public abstract void setChildDimensionLabels(
			DimensionLabelsBaseIterator child);

	@Override
	public void reset() {
		currentIndex_ = getLowerIndexLimit();
		nextIndex_ = getLowerIndexLimit();
		currentMember_ = null;
	}

	protected final int getNextIndex() {
		return nextIndex_;
	}

	final int getCurrentIndex() {
		return currentIndex_;
	}

	final void updateNext(int next) {

		currentIndex_ = nextIndex_;
		nextIndex_ = next;
	}

	/*
	 * Delegates to the stacked iterator of the current member, or to the child
	 * iterator, before falling back to this iterator's current index.
	 */
	@Override
	public int getAbsoluteIndex() {

		// if we have a stacked iterator
		if (currentMember_ != null
				&& currentMember_.getNextStackedDimensionIterator() != null) {

			return currentMember_.getNextStackedDimensionIterator()
					.getAbsoluteIndex();
		}

		// if root iterator
		if (childIterator_ != null) {
			return childIterator_.getAbsoluteIndex();
		}

		return currentIndex_;
	}

	@Override
	public final int getDimensionIndex() {
		return dimensionIndex_;
	}

	@Override
	public final int getAxisIndex() {
		return axisIndex_;
	}

	/**
	 * Creates framed iterator of the special type of this iterator
	 * 
	 * @param iStartIndex
	 *            - The start index of the new iterator
	 * @param iRange
	 *            - The number of indices covered by the new iterator
	 */
	public IDimensionLabelsIterator createFramedIterator(int iStartIndex,
			int iRange) {

		// The frame is inclusive. For example, start 5 with range 3 covers indices 5 to 7. The
		// existing filter info is carried over.
		IteratorFilterSpec filters = new IteratorFilterSpec(new DataRange(
				iStartIndex, iStartIndex + iRange - 1), getFilters()
				.getFilterInfoList());

		DimensionLabelsBaseIterator iter = createIterator(filters);

		iter.setChildDimensionLabels(getChildIterator());

		iter.setParentDimensionLabelsIterator(getParentIterator());

		return iter;
	}

	/**
	 * Creates a new iterator. This is needed to support framed iterator
	 * creation.
	 * 
	 * @param filters
	 *            the filters of the new iterator
	 * @return the new iterator
	 */
	abstract DimensionLabelsBaseIterator createIterator(
			IteratorFilterSpec filters);

	/**
	 * This gets all the leaves of the current iterator. This is useful for
	 * sorting on leaves of dynamic query data. This is getting invoked on the
	 * root iterator.
	 * 
	 * @return The array of leaf-level members of this Iterator
	 */
	@Override
	public IMember[] nextLeaf() {

		ArrayList<IMember> memberList = new ArrayList<IMember>();

		nextLeaf(memberList);
		return memberList.toArray(new IMember[memberList.size()]);

	}

	void nextLeaf(ArrayList<IMember> memberList) {

		// next_ marks a member already added in an earlier call, so the iterator is advanced
		// before it is visited again.
		if (next_) {
			currentMember_ = next();
			next_ = false;
		}
	   // not a leaf level iterator
		if (getChildDimensionLabelsIterator() != null) {
			
			// for some members
			if (currentMember_ != null) {
				// stacked iterator that hasLeaves
				if (currentMember_.getNextStackedDimensionIterator().hasLeaves()) {
					
					// Remembering this member keeps it from being added a second time once its
					// stacked iterator runs out of leaves.
					previousMember_ = currentMember_;
					
					((DimensionLabelsBaseIterator) currentMember_.getNextStackedDimensionIterator())
							.nextLeaf(memberList);
					memberList.add(currentMember_);
				}
			
				// sibling iterator has no leaves and current member has changed
				else if (previousMember_ != currentMember_) {
					memberList.add(currentMember_);
					next_ = true;
				}
				// sibling iterator has no leaves and current member has not
				// changed
				else if (hasNext()) {
					currentMember_  = next();
					// Recurses after moving to the next member; the chain stops when hasNext
					// fails.
					nextLeaf(memberList);
				}
			} 
			// no current member yet
			else {
				currentMember_ = next();
				nextLeaf(memberList);
			}
		}
		else if(hasNext()){
			memberList.add(next());
		}
	}

	/**
	 * This checks all the leaves of the current iterator. This is useful for
	 * sorting on leaves of dynamic query data. This is getting invoked on the
	 * root iterator.
	 * 
	 * @return true if has leaves.
	 */
	@Override
	public boolean hasLeaves() {

		// A leaf iterator, or one with no current member yet, has leaves only while it has a next
		// member.
		if (getChildDimensionLabelsIterator() == null) {
			return hasNext();
		} else if (currentMember_ == null) {
			return hasNext();
		} else {
			return hasNext()
					|| currentMember_.getNextStackedDimensionIterator()
							.hasLeaves();
		}
	}

	DimensionLabelsBaseIterator getParentIterator() {
		return parentIterator_;
	}

	void setChildIterator(DimensionLabelsBaseIterator childIterator) {
		this.childIterator_ = childIterator;
	}

	DimensionLabelsBaseIterator getChildIterator() {
		return childIterator_;
	}

	protected int getLowerIndexLimit() {
		return lowerIndexLimit_;
	}

	protected int getUpperIndexLimit() {
		return upperIndexLimit_;
	}

	IteratorFilterSpec getFilters() {
		return filters_;
	}

	void setCurrentMember(IMember currentMember) {
		this.currentMember_ = currentMember;
	}

	IMember getCurrentMember() {
		return currentMember_;
	}

	void setLastIndex(int lastIndex) {
		this.lastIndex_ = lastIndex;
	}

	int getLastIndex() {
		return lastIndex_;
	}
	
}
