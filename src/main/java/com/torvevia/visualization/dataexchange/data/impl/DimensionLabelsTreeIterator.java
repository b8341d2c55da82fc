package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;

import java.util.ArrayList;

/**
 * 
 * This iterator is used for tree dimension labels.
 * 
 */
public class DimensionLabelsTreeIterator extends DimensionLabelsBaseIterator {

	/**
	 * Used only to log the iterator state after construction.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(DimensionLabelsTreeIterator.class);
	
    // Data values

    private final ArrayList<TreeNode>        treeNodes_;
    /**
     * Kept so createIterator can build sibling iterators over the same tree.
     */
    private final TreeNodeArray          data_;

    // index used to remove subtrees or reduce the subtree
    private final int maxLevel_ ;

    /**
     * Creates a null member iterator over a not-null tree
     * 
     * @param data    the data on which to iterate
     * @param iAxisIndex the axis index of the data
     * @param iDimIndex  the dimension index of which the data is part
     */
    public DimensionLabelsTreeIterator(TreeNodeArray data
    		, int iAxisIndex, int iDimIndex) {
    	// Passing -1 means no level limit and no dimension filter.
    	this(data, null, iAxisIndex, iDimIndex, -1, false);
    }


    /**
     * Creates a null member iterator over a not-null tree
     * 
     * @param data    the data on which to iterate
     * @param iAxisIndex the axis index of the data
     * @param iDimIndex  the dimension index of which the data is part
     * @param iMaxLevel  the maximum level of the node, a node is a leaf if the level is greater than iMaxLevel
     */
    public DimensionLabelsTreeIterator(TreeNodeArray data
    	,  int iAxisIndex, int iDimIndex, int iMaxLevel) {
    	this(data, null, iAxisIndex, iDimIndex, iMaxLevel, false);
    }
    
    /**
     * Creates a null member iterator over a not-null tree with member filters
     * 
     * @param data    the data on which to iterate
     * @param filters the filters to be applied to the data
     * @param iAxisIndex the axis index of the data
     * @param iDimIndex  the dimension index of which the data is part
     */
    public DimensionLabelsTreeIterator(TreeNodeArray data
		, IteratorFilterSpec filters
		, int iAxisIndex, int iDimIndex) {
    	this(data, filters, iAxisIndex, iDimIndex, -1, false);
    }

    /**
     * Creates a null member iterator over a not-null tree with member filters
     * 
     * @param data   the data on which to iterate
     * @param filters the filters to be applied to the data
     * @param iAxisIndex the axis index of the data
     * @param iDimIndex  the dimension index of which the data is part
     * @param iMaxLevel  the maximum level of the node, a node is a leaf if the level is greater than iMaxLevel
     */
    public DimensionLabelsTreeIterator(TreeNodeArray data
        , IteratorFilterSpec filters
        , int iAxisIndex, int iDimIndex, int iMaxLevel) {
    	this(data, filters, iAxisIndex, iDimIndex, iMaxLevel, false);
    }
    
    /**
     * Creates a null member iterator over a not-null tree with member filters
     * 
     * @param data   the data on which to iterate
     * @param filters the filters to be applied to the data
     * @param iAxisIndex the axis index of the data
     * @param iDimIndex  the dimension index of which the data is part
     */
    public DimensionLabelsTreeIterator(TreeNodeArray data
    	, IteratorFilterSpec filters
    	, int iAxisIndex, int iDimIndex
    	, int iMaxLevel, boolean hasDimFilter) {
    	
    	// Nodes are also copied into a list so getTreeNodeIdx can use indexOf.
    	super(data, iAxisIndex, iDimIndex, filters, ((TreeNode[])data.getValues()).length - 1, hasDimFilter);
        
        // -1 is mapped to Integer.MAX_VALUE, which is the no-limit sentinel checked in getTreeNode
        // and allowMergeNodes.
        maxLevel_ = (iMaxLevel == -1) ? Integer.MAX_VALUE : iMaxLevel; 
        
        data_ = data;

		TreeNode[] trees = (TreeNode[]) data.getValues();
		treeNodes_ = new ArrayList<TreeNode>(trees.length);

		for (TreeNode treeNode : trees) {
			treeNodes_.add(treeNode);
		}

		// see allowMergeNodes also in DimensionLabelsSimpleIterator
		if (allowMergeNodes()) {
			// The child iterator is not set yet, so this trim depends only on the dimension filter
			// and level limit. Equal trailing nodes, compared after level folding, are pulled back
			// to the first of the run, but not below the lower limit.
			while (getLastIndex() - getLowerIndexLimit() > 0
					&& getTreeNode(getLastIndex()).equals(getTreeNode(getLastIndex() - 1))) {
				setLastIndex(getLastIndex() - 1);
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Created DimTreeIter : " + toString());
		}
    }

    /**
     * Generates the member for the node at the given index
     * 
     * @param idx the index of the node
     * @return the member
     */
    protected TreeMemberImpl generateNextMember(int idx) {
    	// The member wraps the node after folding to maxLevel_, not the raw stored node.
    	final TreeMemberImpl aMember = 
    		new TreeMemberImpl(getTreeNode(idx), this);

		return aMember;
	}
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsBaseIterator
     * #getNextMember()
     */
    @Override
	protected TreeMemberImpl getNextMember() {
		return generateNextMember(getNextIndex());
	}


    /**
     * Tells whether repeated adjacent nodes are merged
     * 
     * @return true if repetitions have to be skipped
     */
    private boolean allowMergeNodes() {
		// we have to skip repetitions which will be hidden in the calculated result
    	// means we have repetitions if (in this order):
    	// - it has childs
    	// - there is a filter for the dimension
		// - a max level is set
     	return getChildIterator() != null || hasDimFilter() || maxLevel_ < Integer.MAX_VALUE;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsBaseIterator
     * #skipRepetitions(IMember, int)
     */
    @Override
	protected int skipRepetitions(final IMember aMember, final int newIndex) {
    	TreeMemberImpl treeMember = (TreeMemberImpl) aMember;
    	int indexAfterSkip = newIndex;

		if (allowMergeNodes()) {
	        // Skips forward past indexes whose folded node equals the current member's node, using
	        // the filter's next index; -1 ends the loop.
	        while (indexAfterSkip != -1 && 
	        	getTreeNode(indexAfterSkip).equals(treeMember.getTreeNode())) {
	        	indexAfterSkip =  getFilters().nextIndex(getAxisIndex(),
	    	            indexAfterSkip, getUpperIndexLimit() + 1);
	        }
    	}
        return indexAfterSkip;
    }
    /**
     * Gets the index of a tree node
     */
    protected int getTreeNodeIdx(TreeNode treeNode) {
    	// Uses list equality and returns the first match, or -1 when the node is absent.
    	return treeNodes_.indexOf(treeNode);
    }

    /**
     * Gets the index-th visible node in the tree
     * 
     * @param index
     *            the index of a node
     * @return the index-th visible treeNode
     */
    TreeNode getTreeNode(int index) {
    	if (Integer.MAX_VALUE == maxLevel_) {
        	return treeNodes_.get(index);
    	}
    	// index is associated to the children elements
    	// find the first parent with level of maxLevel_
    	// check level > maxLevel_ to deal also with error cases
		TreeNode node = treeNodes_.get(index);
		// Climbs parents until the level is at most maxLevel_. With maxLevel_ 1, a level-3 node
		// maps to its level-1 ancestor. A node with no ancestor at that level would reach a null
		// parent.
		while (node.getLevel() > maxLevel_) {
			node = node.getParent();
		}
		return node;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsBaseIterator
     * #createIterator(IteratorFilterSpec)
     */
    @Override
    DimensionLabelsBaseIterator createIterator(final IteratorFilterSpec filters) {
        // Keeps maxLevel_ as already mapped, so an unlimited iterator passes MAX_VALUE rather than
        // -1.
        final DimensionLabelsTreeIterator newIter =
            new DimensionLabelsTreeIterator(data_, 
            		filters, getAxisIndex(), getDimensionIndex(), maxLevel_, hasDimFilter());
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
    public void setChildDimensionLabels(final DimensionLabelsBaseIterator iterator) {
    	// Unlike the simple iterator, lastIndex is not trimmed here; trimming was done once in the
    	// constructor.
    	super.setChildIterator(iterator);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("DimensionLabelsTreeIterator[");
        
        buffer.append(" childIterator_ = ").append(getChildIterator());
        // Labelled currentIndex_ but shows getNextIndex().
        buffer.append(" currentIndex_ = ").append(getNextIndex());
        buffer.append(" currentMember_ = ").append(getCurrentMember());
        buffer.append(" dimensionIndex_ = ").append(getDimensionIndex());
        buffer.append(" maxLevelIndex_ = ").append(maxLevel_);        
        buffer.append(" parentIterator_ = ").append(getParentIterator());
        buffer.append(" lastIndex_ = ").append(getLastIndex());
        buffer.append(" lowerIndexLimit_ = ").append(getLowerIndexLimit());
        buffer.append(" upperIndexLimit_ = ").append(getUpperIndexLimit());

        buffer.append("]");
        return buffer.toString();
    }
}
