/*
 * Wraps one TreeNode as a dimension member, pairing it with the labels iterator of the dimension
 * it belongs to. Node data such as value, type, level and properties is read straight from the
 * node. The start index, index range and valuated flag are set from outside and belong only to
 * this wrapper. The parent member and the iterator over the next stacked dimension are built on
 * first request and then cached. Because of this caching, the start index and range must be set
 * before the stacked iterator is first asked for.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.util.Date;
import java.util.Properties;

/**
 * 
 * TreeMember implementation of a tree Node
 * 
 */
public class TreeMemberImpl implements IMember {

    private static final ILogger LOGGER = LoggerManager
            .getLogger(TreeMemberImpl.class);

    /**
     * The wrapped node. Equality and hash code depend only on this field.
     */
    private final TreeNode treeNode_;
    private final IDimensionLabelsIterator dimIterator_;

    private int startIndex_;
    private int indexRange_;
    private boolean isValuated_;

    /**
     * A new member starts with no position: start index -1, range 0, not valuated.
     */
    protected TreeMemberImpl(final TreeNode treeNode,
            final IDimensionLabelsIterator dimIterator) {
        treeNode_ = treeNode;
        dimIterator_ = dimIterator;
        isValuated_ = false;
        indexRange_ = 0;
        startIndex_ = -1;
    }

    public Object getValue() {
        return treeNode_.getValue();
    }

    public String getFormattedValue() {
        // not implemented yet for tree members
        return null;
    }

    public DataType getDataType() {
        return treeNode_.getType();
    }

    /**
     * A member is a leaf only if its node has no children and no dimension is stacked below this
     * one. A node without children under a dimension that has a child iterator is therefore not a
     * leaf.
     */
    public boolean isLeaf() {
        return (treeNode_.isLeaf()) && (dimIterator_.getChildDimensionLabelsIterator() == null);
    }

    public boolean isValuated() {
        return isValuated_;
    }

    /**
     * Built once and cached. The parent wraps the node's parent with the same dimension iterator,
     * so its start index is -1 and its range is 0 unless it is set later. A root node gives null
     * every time.
     */
    public IMember getParentMember() {
        if (parentMember_ == null && this.treeNode_.getParent() != null) {
            parentMember_ = new TreeMemberImpl(this.treeNode_.getParent(),
                    this.dimIterator_);
        }
        return parentMember_;
    }

    public IMember[] getChildMembers() {
        if (childMembers_ == null) {
        }

        return childMembers_;
    }

    public int getDimensionIndex() {
        return this.dimIterator_.getDimensionIndex();
    }

    public int getLevel() {
        return this.treeNode_.getLevel();
    }

    public int getStartIndex() {
        return this.startIndex_;
    }

    public int getIndexRange() {
        return this.indexRange_;
    }

    /**
     * Builds a framed iterator over the child dimension, covering startIndex_ and the indexRange_
     * entries after it, and caches it. Later calls to setStartIndex or setIndexRange do not change
     * an iterator that has already been returned. The result is null when no dimension is stacked
     * below.
     */
    public IDimensionLabelsIterator getNextStackedDimensionIterator() {
        if (memberChildIterator_ == null
                && (dimIterator_.getChildDimensionLabelsIterator() != null)) {
            // The child iterator must be a DimensionLabelsBaseIterator. Any other implementation
            // fails here with a ClassCastException.
            memberChildIterator_ = ((DimensionLabelsBaseIterator) dimIterator_
                    .getChildDimensionLabelsIterator()).createFramedIterator(
                    this.startIndex_, this.indexRange_);
        }
        return memberChildIterator_;
    }

    public Properties getProperties() {
        return treeNode_.getProperties();
    }

    public void setIndexRange(final int indexRange) {
        this.indexRange_ = indexRange;
    }

    public void setValuated(final boolean isValuated) {
        this.isValuated_ = isValuated;
    }

    public void setStartIndex(final int startIndex) {
        this.startIndex_ = startIndex;
    }

    /**
     * get the delegate TreeNode
     * 
     * @return the delegate TreeNode
     */
    TreeNode getTreeNode() {
        return treeNode_;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
        // Two members are equal whenever they wrap the same node, even if their start index, range
        // or valuated flag differ. TreeNode does not override equals, so "same node" means the
        // same instance.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TreeMemberImpl)) {
            return false;
        }
        return this.treeNode_.equals(((TreeMemberImpl) obj).treeNode_);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes only treeNode_, which keeps it consistent with equals.
        return HashCodeHelper.hash(23, treeNode_);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("TreeMemberImpl[");
        sb.append("indexRange = ").append(this.indexRange_);
        sb.append(" startIndex = ").append(this.startIndex_);
        sb.append(" treeNode = ").append(this.treeNode_);
        sb.append("]");
        return sb.toString();
    }

    public String getFormattedValue(IFormatter formatter) {
		// Checks the node type against the formatter first. DOUBLE needs an INumericFormatter and
		// DATE needs an IDateFormatter; STRING and UNKNOWN are always rejected.
		if (treeNode_.getType().equals(DataType.DOUBLE)) {
			if (!(formatter instanceof INumericFormatter)) {
				throw new InvalidDataTypeException("VIZ_00023_ERR_FORMATTER_REQUIRED_S");
			}
		}
		
		if (treeNode_.getType().equals(DataType.DATE)) {
			if (!(formatter instanceof IDateFormatter)) {
				throw new InvalidDataTypeException("VIZ_00024_ERR_FORMATTER_REQUIRED_S");
			}
		}
		
		if (treeNode_.getType().equals(DataType.STRING) || treeNode_.getType().equals(DataType.UNKNOWN)) {
			throw new InvalidDataTypeException("VIZ_00025_ERR_THIS_MEMBER_TYPE_DOE");
		}
		
		String result = null;
		
		// The value is fed to the formatter and out() is read under one lock on the node. This
		// keeps the two steps together for callers that format through the same node.
		synchronized (treeNode_) {
			if (formatter instanceof INumericFormatter) {
				((INumericFormatter) formatter).format(((Double) this.treeNode_.getValue()).doubleValue());
			}
			
			else if (formatter instanceof IDateFormatter){
				((IDateFormatter) formatter).format((Date) this.treeNode_.getValue());				
			}
			result = formatter.out();
		}
		
		return result;
		
		
	}

    /**
     * parent Member
     */
    private TreeMemberImpl parentMember_;

    private IDimensionLabelsIterator memberChildIterator_;

    /**
     * Array containing all the child members of this member
     */
    private TreeMemberImpl[] childMembers_;

}
