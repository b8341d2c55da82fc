package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.Data;

/**
 * 
 * This iterator is used for flat (non-tree) dimension labels, such as strings
 * and doubles.
 * 
 */
public class DimensionLabelsSimpleIterator extends DimensionLabelsBaseIterator {
    
    // Data values
    private final Object[]         oArray_;
    /**
     * Parallel to oArray_ by index; null when the data carries no client info.
     */
    private final ClientInfoHolder[] clientInfo_;
    private final Data             data_;
    
    private final DataType defaultDataType_;
    
    /**
     * Parallel to oArray_ by index; null when the data carries no driver info.
     */
    private       InfoHolder[]     driverInfoHolder_;

    public DimensionLabelsSimpleIterator(Data data, DataType membersDefaultDataType, int iAxisIndex, int iDimIndex) {
    	this(data, membersDefaultDataType, iAxisIndex, iDimIndex, false);
    }
    
    public DimensionLabelsSimpleIterator(Data data, DataType membersDefaultDataType, int iAxisIndex, int iDimIndex
    	, boolean hasDimFilter) {
    	this(data, null, membersDefaultDataType, iAxisIndex, iDimIndex, hasDimFilter);
    }
    
    public DimensionLabelsSimpleIterator(Data data, IteratorFilterSpec filters, DataType membersDefaultDataType, int iAxisIndex, int iDimIndex, boolean hasDimFilter) {
    	// The upper index limit is the last array index, so an empty label array gives -1.
    	super(data, iAxisIndex, iDimIndex, filters, ((Object[]) data.getValues()).length - 1, hasDimFilter);
    	
        defaultDataType_ = membersDefaultDataType;
        data_ = data;
        oArray_ = (Object[]) data.getValues();
        clientInfo_ = (ClientInfoHolder[]) data.getClientInfo();
        driverInfoHolder_ = (InfoHolder[]) data.getDriverInfo();
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsBaseIterator
     * #getNextMember()
     */
    @Override
	protected SimpleMemberImpl getNextMember() {
    	// getNextIndex() is read three times, so it must return the same index for the value and
    	// both info arrays.
    	final SimpleMemberImpl aMember = 
    		new SimpleMemberImpl(oArray_[getNextIndex()]
    		    , defaultDataType_
		        , clientInfo_ != null
                    ? clientInfo_[getNextIndex()]
                    : null
                , driverInfoHolder_ != null
                    ? driverInfoHolder_[getNextIndex()]
                    : null
       			, this);
    	
        return aMember;
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsBaseIterator
     * #skipRepetitions(IMember, int)
     */
    @Override
	protected int skipRepetitions(IMember aMember, int newIndex) {
    	// we have to skip repetitions which will be hidden in the calculated result
    	// means we have repetitions if (in this order):
    	// - it has childs
    	// - there is a filter for the dimension
    	int indexAfterSkip = newIndex;
    	// Equal adjacent values are collapsed only when a child iterator or a dimension filter is
    	// present; otherwise each repeat is its own member.
    	if (getChildIterator() != null || hasDimFilter()) {
			// Moves forward through indexes the filter allows until the value changes; -1 means
			// the range is used up.
			while (indexAfterSkip != -1 && 
				   oArray_[indexAfterSkip].equals(aMember.getValue())) {
	        	indexAfterSkip =  getFilters().nextIndex(getAxisIndex(),
	    	            indexAfterSkip, getUpperIndexLimit() + 1);
	        }
    	}
        return indexAfterSkip;
    }
    /**
     * Returns a preconfigured iterator of the same class
	 * @param filters  the filters to be applied to the new iterator
     */
    @Override 
    DimensionLabelsBaseIterator createIterator(IteratorFilterSpec filters) {
        // The new iterator shares this data and settings but takes the given filters.
        final DimensionLabelsSimpleIterator newIter = 
            new DimensionLabelsSimpleIterator(
                    data_, 
                    filters, defaultDataType_, getAxisIndex(), getDimensionIndex(), hasDimFilter());
        
		return newIter;
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsBaseIterator
     * #setChildDimensionLabels
     * (com.torvevia.visualization.dataexchange.data.impl.
     * DimensionLabelsBaseIterator)
     */
    @Override
	public void setChildDimensionLabels(DimensionLabelsBaseIterator iterator) {
        // The child is attached before lastIndex is trimmed; the trimming only runs for a non-null
        // child.
        super.setChildIterator(iterator);
        
        // see allowMergeNodes also in DimensionLabelsTreeIterator
        // fix for leaf elements which have attachted a subtree
        if (iterator!=null && getLastIndex() >=0){
        	final Object lastValue = oArray_[getLastIndex()];
            int previousIndex = getFilters().previousIndex(getAxisIndex(), getLastIndex(),
                    getLowerIndexLimit() - 1);
        	// Pulls lastIndex back over trailing repeats of the last value, but never below the
        	// lower limit. For labels A,B,B,B it stops at the first B.
        	while (previousIndex > -1 && 
        		getLastIndex() - getLowerIndexLimit() > 0 && 
        		lastValue.equals(oArray_[previousIndex])) {
				setLastIndex(previousIndex);
	            previousIndex = getFilters().previousIndex(getAxisIndex(), getLastIndex(),
	                    getLowerIndexLimit() - 1);
			}
        }
    }
}
