/*
 * Walks a tree of dimension labels in post-order, children before their parent, instead of in
 * node-array order. The constructor stores the node indexes in that order in indexes_, and the
 * positions used by the inherited iteration are positions in this list; getNextMember and
 * getAbsoluteIndex map them back to node indexes. Filtering is done here on those node indexes,
 * and the lowest and highest unfiltered positions bound the walk.
 */
package com.torvevia.visualization.chartlib.adapters.computing;

import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsTreeIterator;
import com.torvevia.visualization.dataexchange.data.impl.TreeMemberImpl;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.ArrayList;

/**
 * 
 * Iterator of Dimesion labels tree data 
 * 
 */
public class WaterFallDimensionLabelsTreeIterator extends DimensionLabelsTreeIterator
{
    /**
     * Node indexes in post-order; position i of the walk shows node indexes_.get(i). Example: if
     * root R has index 0 and children A and B have indexes 1 and 2, the list is [1, 2, 0].
     */
    private final ArrayList<Integer> indexes_;

    private final DataRange dataRange_;

    private final FilterInfo[] filtersInfo_;

    private final int lowerIndexLimit_;

    private final int upperIndexLimit_;

    WaterFallDimensionLabelsTreeIterator(TreeNodeArray data, IteratorFilterSpec filters, int axisIndex, int iDimIndex,
            int iMaxLevel, boolean hasDimFilter)
    {
        // Filters are withheld from the superclass and applied here through the position mapping
        // in isNotFiltered.
        super(data, null, axisIndex, iDimIndex, iMaxLevel, hasDimFilter);
        indexes_ = buildIndexes(data, filters, axisIndex);
        int maxRange = data == null ? 0 : ((TreeNode[]) data.getValues()).length - 1;
        if (filters == null)
        {
            dataRange_ = new DataRange(0, maxRange);
            filtersInfo_ = null;
            lowerIndexLimit_ = 0;
            upperIndexLimit_ = maxRange;
        }
        else
        {
            dataRange_ = filters.getDataRange();
            filtersInfo_ = filters.getFilterInfoList();
            lowerIndexLimit_ = computeLowerLimit(axisIndex);
            upperIndexLimit_ = computeUpperLimit(axisIndex);
        }
        // reset runs after the limits are assigned, since the overridden limit getters return
        // these fields.
        reset();
    }

    /**
     * A position is kept when its node index lies in the data range and is not in a filter for
     * this axis.
     */
    private boolean isNotFiltered(int axisIndex, int i)
    {
        int idx = indexes_.get(i);
        if (DataRange.inRange(dataRange_, idx)
                && !FilterInfo.inFilter(filtersInfo_, axisIndex, idx))
        {
            return true;
        }
        return false;
    }

    // returns the lowest index that is not filtered
    private int computeLowerLimit(int axisIndex)
    {
        // All positions but the last are tested; when none is kept, the last position is returned.
        int size = indexes_.size() - 1;
        for (int i = 0; i < size; ++i)
            if (isNotFiltered(axisIndex, i))
                return i;
        return size;

    }

    // returns the highest index that is not filtered
    private int computeUpperLimit(int axisIndex)
    {
        // Tests from the last position down to 1; when none is kept the result is 0.
        for (int i = indexes_.size() - 1; i > 0; --i)
        {
            if (isNotFiltered(axisIndex, i))
                return i;
        }
        return 0;
    }

    private ArrayList<Integer> buildIndexes(TreeNodeArray data, IteratorFilterSpec filters, int iAxisIndex)
    {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        TreeNode[] dLabels = (TreeNode[]) (data.getValues());
        for (int i = 0; i < dLabels.length; ++i)
        {
            TreeNode root = dLabels[i];
            // Only parentless nodes start a walk; their descendants are added through the
            // recursion.
            if (root.getParent() == null)
                buildTree(indexes, root, data, filters, iAxisIndex);
        }
        return indexes;
    }

    // adds the node indexes in post-order: children first, then the node itself
    private void buildTree(ArrayList<Integer> tree, TreeNode root, TreeNodeArray data, IteratorFilterSpec filters,
            int iAxisIndex)
    {
        TreeNode[] children = root.getChildren();
        if (children != null)
        {
            for (int i = 0; i < children.length; i++)
            {
                TreeNode child = children[i];
                buildTree(tree, child, data, filters, iAxisIndex);
            }
        }
        // manage node
        int nodeIdx = getTreeNodeIdx(root);
        // Nodes for which getTreeNodeIdx returns -1 are left out of the walk.
        if (nodeIdx != -1)
            tree.add(nodeIdx);
    }

    /** Returns the next unfiltered index below highest, or -1 */
    private int computeNextFilteredIndex(int current, int highest)
    {
        int axisIndex = getAxisIndex();
        // The search stops before highest; computeNextIndex passes the upper limit plus one so
        // that the upper limit itself can be returned.
        for (int nextIndex = current + 1; nextIndex < highest; ++nextIndex)
        {
            if (isNotFiltered(axisIndex, nextIndex))
                return nextIndex;
        }
        return -1;
    }

    /**
     * @see DimensionLabelsTreeIterator#computeNextIndex(IMember)
     */
    protected int computeNextIndex(IMember aMember)
    {
        // next member
        int newIndex = computeNextFilteredIndex(this.getNextIndex(), this.getUpperIndexLimit() + 1);
        // skip repetitions
        newIndex = skipRepetitions(aMember, newIndex);
        // return idx found
        return newIndex;
    }

    /** special process to get the next member from the current index, this method is redefined to apply the waterfall filter */
    protected TreeMemberImpl getNextMember()
    {
        // extract idx
        int idx = indexes_.get(getNextIndex());
        // getNextIndex is a walk position, so it is mapped through indexes_ to the node index
        // before the member is built.
        return generateNextMember(idx);
    }

    @Override
    public int getAbsoluteIndex()
    {
        // -1 from the superclass passes through unmapped; any other value is a walk position
        // turned into its node index.
        int absIdx = super.getAbsoluteIndex();
        if (absIdx == -1)
            return absIdx;
        return indexes_.get(absIdx);
    }

    protected int getLowerIndexLimit()
    {
        return lowerIndexLimit_;
    }

    protected int getUpperIndexLimit()
    {
        return upperIndexLimit_;
    }

}
