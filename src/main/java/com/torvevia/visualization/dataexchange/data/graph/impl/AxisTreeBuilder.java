package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The Helper class that constructs an IAxisTree from the StackedData provides
 * you with the constructor.
 */
public final class AxisTreeBuilder
{
    /** Label used for creating the dummy root node. */
    final static String DUMMY_ROOT = "Dummy Root";

    /** Input StackedData[]. */
    private Data[] stackedData_;

    /** Uber-Map to hold values to left-most NodeImpl (Dim-0). */
    private LinkedHashMap<INodeKey, Object> valuesToNodeNestedMapList_;

    /** Tree for this StackedData. */
    private AxisTreeImpl axisTree_;

    /** Root node of the axis tree. */
    private NodeImpl rootNode_;

    /**
     * Root-NodeEntry which represents the whole nested map of the axis tree.
     */
    private NodeEntry rootNodeEntry_;

    /** Number of rows of this stack. */
    private int nRows_;

    /** Number of cols of this stack. */
    private int nCols_;

    /** Total number of nodes in this tree. */
    private int nodeCount_;

    /** optional list of data range to restrict the building of this axis tree. */
    private DataRange[] dataRangeList_;

    /**
     * flag reprsenting that a 'dummy' root has been associated with this axis
     * tree.
     */
    private boolean hasDummyRoot_;

    /**
     * Public constructor that takes data particulate to the axis tree which
     * acts as input.
     * 
     * @param stackedData
     *            The data from which this NodeTree has to be constructed.
     */
    public AxisTreeBuilder(Data[] stackedData)
    {
        this(stackedData, null);
    }

    /**
     * Public constructor that takes data particulate to the axis tree which
     * acts as input.
     * 
     * @param stackedData
     *            The data from which this NodeTree has to be constructed.
     * @param dataRangeList
     *            A possible subset of the data, used to build a subtree only.
     */
    public AxisTreeBuilder(Data[] stackedData, DataRange[] dataRangeList)
    {
        dataRangeList_ = dataRangeList;
        init(stackedData);
    }

    /**
     * Public constructor that takes a graphic axis as the input to construct
     * the graph. All the Datas of all the labels are computed out of the
     * DataList held within. <br>
     * Note: <code>adapter</code> 's TransformList MUST be initialized before
     * construction of this instance.
     * 
     * @param adapter
     *            AnalysisAxis instance
     */
    public AxisTreeBuilder(AnalysisAxisAdapter adapter)
    {
        this(adapter, 0, null);
    }

    /**
     * Note: <code>adapter</code> 's TransformList MUST be initialized before
     * construction of this instance.
     * 
     * @param adapter
     *            AnalysisAxis instance
     * @param startDimIndex
     *            index of the first dimension to take into the tree
     * @param dataRangeList
     *            A possible subset of the data, used to build a subtree only.
     */
    public AxisTreeBuilder(AnalysisAxisAdapter adapter, int startDimIndex,
            DataRange[] dataRangeList)
    {
        DimensionLabelsAdapter[] dlaList = adapter.getDimensionLabelsList();
        if (startDimIndex >= dlaList.length)
        {
            throw new IllegalArgumentException("invalid start dim index:"
                    + startDimIndex);
        }
        dataRangeList_ = dataRangeList;

        Data[] dataList = new Data[dlaList.length - startDimIndex];
        for (int i = startDimIndex; i < dlaList.length; i++)
        {
            dataList[i - startDimIndex] = dlaList[i].getData();
        }
        init(dataList);
    }

    /**
     * Initialization method called by all public constructors to intialize the
     * instance.
     * 
     * @param stackedData
     *            The same as public constructor.
     */
    private void init(Data[] stackedData)
    {
        stackedData_ = stackedData;
        valuesToNodeNestedMapList_ = new LinkedHashMap<INodeKey, Object>();
        // The row count comes from the first stacked data only, and every other column is indexed
        // with the same row numbers in process(), so all stacked data are expected to hold at
        // least this many values. An empty stackedData array fails here with an index error.
        nRows_ = stackedData_[0].getValuesCount(1);
        nCols_ = stackedData_.length;
        // The root is counted once, when getRoot() first builds it; the tree is then sized
        // nodeCount_ + 1 in process().
        nodeCount_ = 0; // This includes the root node

        process();
    }

    /**
     * Given the StackData , insert the values as first set of LinkedHashMaps
     * into the uber-List of LinkedHashMaps.
     * 
     * @param values
     *            Values to be mapped to the NodeImpl.
     * @param props
     *            parallel array of client data for the values
     * @param row
     *            Represents row information for the node
     * @return NodeEntry The NodeEntry associated with the last value in the
     *         list of values.
     */
    @SuppressWarnings("unchecked")
    private NodeEntry getValuesToNodeMap(Object[] values,
            ClientInfoHolder[] props, int row)
    {
        NodeEntry currEntry = getRoot(); // Start with root list to search
        NodeImpl node = null; // Hold the node being added
        // With a single column there are no intermediate levels, so the root entry itself receives
        // the leaf.
        if (values.length > 1)
        {
            for (int i = 0; i < values.length - 1; i++)
            {
                // Intermediate values use MergeableNodeKeyImpl, which compares the value alone, so
                // rows that share a prefix value share one intermediate node. Example: rows (A, x)
                // and (A, y) both walk through the same entry for A.
                INodeKey nodeKey = new MergeableNodeKeyImpl(values[i]);
                if (currEntry.map_.get(nodeKey) == null)
                {
                    if (values[i] instanceof TreeNode)
                    {
                        TreeNode tnode = (TreeNode) values[i];
                        node = new NodeImpl(-1, tnode.getType(), i, tnode
                                .getValue(), tnode.getClientInfo(), tnode
                                .getLevel());
                    }
                    else
                    {
                        // Plain values take their type from the column's Data and have level 0;
                        // TreeNode values carry their own type, client info and level.
                        node = new NodeImpl(-1, stackedData_[i].getType(), i,
                                values[i], (props == null) ? null : props[i], 0);
                    }
                    // Only a newly created intermediate node is counted; a revisit of an existing
                    // key adds nothing.
                    nodeCount_++;
                    currEntry.map_.put(nodeKey, new NodeEntry(node,
                            new LinkedHashMap<INodeKey, Object>()));
                }
                currEntry = (NodeEntry) currEntry.map_.get(nodeKey);
            }
        }
        return currEntry;
    }

    /**
     * For a given set of values that correspond to a row, put a NodeImpl in the
     * map for the last value and collate all the intermediate Node
     * 
     * Typically, for a given rowWise value of <b>n</b> columns, <b>n-1</b>
     * entries will be inserted.
     * 
     * @param values
     *            Array of values for which the NodeImpl has to be filled
     * @param props
     *            parallel array of client data for the values
     * @param node
     *            Proposed node to be added
     * @param row
     *            The row number given by the row value array
     * @return boolean True, if this node was inserted fresh, false if it was a
     *         duplicate.
     */
    private boolean putNode(Object[] values, ClientInfoHolder[] props,
            NodeImpl node, int row)
    {
        NodeEntry entry = getValuesToNodeMap(values, props, row);
        // We could have got duplicates, count this only if a new insert is
        // taking place
        INodeKey leafKey = new LeafNodeKeyImpl(row, values[values.length - 1]);
        if (entry.map_.containsKey(leafKey))
        {
            // If this can take duplicates, then we can mask an old entry
            return false;
        }
        entry.map_.put(leafKey, node);
        return true;
    }

    /**
     * Lazily creates the root node, either from the common root of the first
     * stacked data or as a dummy root.
     * 
     * @return the NodeEntry holding the root node and the whole nested map
     */
    private NodeEntry getRoot()
    {
        if (rootNode_ == null)
        {
            // SIMPLE data is not read as TreeNode[], because the cast would fail; it always gets a
            // dummy root.
            if (stackedData_[0].getStructure() == DataStructure.SIMPLE)
            {
                // stackedData_[0].getValues() will throw a ClassCastException
                // for Simple space
                createDummyRoot();
            }
            else
            {
                TreeNode[] firstList = (TreeNode[]) stackedData_[0]
                        .getValues();

                if (firstList.length == 0)
                {
                    // no values, so don't put any nodes.
                    createDummyRoot();
                }
                else
                {
                    // The candidate root is the root of the first value; every other value is
                    // compared against it by identity.
                    TreeNode curRootNode = firstList[0].getRoot();
                    // Go through the first set of values to determine teh root
                    // of this tree.
                    int absIndex = -1;
                    boolean multirooted = false;
                    // Stays true only if every node sharing the root is
                    // the root itself (which implies a dummyroot).
                    boolean isOnlyOneRoot = true;
                    for (int i = 0; i < firstList.length; i++)
                    {
                        if (curRootNode == firstList[i])
                        {
                            absIndex = i;
                        }
                        if (firstList[i].getRoot() != curRootNode)
                        {
                            multirooted = true;
                        }
                        else
                        {
                            // This node shares the root node
                            if (firstList[i].getRoot() != firstList[i])
                            {
                                // this node is not the root itself.
                                isOnlyOneRoot = false;
                            }
                        }
                    }
                    // If there are multiple stacked data, we assume there
                    // is only one row, ie all columns are level based only.
                    if (stackedData_.length > 1)
                    {
                        // With more than one column the root is not tied to any row, so its row
                        // index is reset to -1.
                        absIndex = -1;
                    }
                    // I am not rooted, or I have found that there are
                    // multiple root
                    // nodes or all nodes are roots themselves
                    if (multirooted || isOnlyOneRoot)
                    {
                        createDummyRoot();
                    }
                    else
                    {
                        rootNode_ = new NodeImpl(absIndex, curRootNode.getType(),
                                0, curRootNode.getValue(), curRootNode
                                        .getClientInfo(), curRootNode.getLevel());
                        // The real root is also stored as a mergeable key in the top map, so
                        // resolveHierarchies finds it through searchKey instead of creating a
                        // second node for it.
                        valuesToNodeNestedMapList_.put(new MergeableNodeKeyImpl(
                                        curRootNode), new NodeEntry(rootNode_,
                                        new LinkedHashMap<INodeKey, Object>()));
                    }
                }
            }
            // The root entry wraps the whole top-level map, so every later lookup starts here. The
            // null check on rootNode_ makes this run once.
            rootNodeEntry_ = new NodeEntry(rootNode_,
                    valuesToNodeNestedMapList_);
            nodeCount_++;
        }
        return rootNodeEntry_;        
    }

    private void createDummyRoot()
    {
        // Create root with some 'dummy' label
        rootNode_ = new NodeImpl(-1, null, -1, DUMMY_ROOT, (ClientInfoHolder) null, 0);
        hasDummyRoot_ = true;
    }
    
    /**
     * The method takes up a row of data items from all the 'stacked' Data and
     * sets of TreeNodes forming the root sub-tree. This method is an adapter
     * for putNode(Object[], ClientInfoHolder[], NodeImpl, int).
     * 
     * @param values
     *            Array of values for which the NodeImpl has to be filled
     * @param props
     *            client data corresponding to each value
     * @param row
     *            The row number given by the row value array
     */
    @SuppressWarnings("unchecked")
    private void putNode(Object[] values, ClientInfoHolder[] props, int row)
    {
        NodeImpl node = null;
        

        // The leaf is always the last column, with dimension index nCols_ - 1, and its row index
        // is the real row, unlike intermediate nodes which get -1.
        if (values[nCols_ - 1] instanceof TreeNode)
        {
            TreeNode tnode = (TreeNode) values[nCols_ - 1];
            node = new NodeImpl(row, tnode.getType(), nCols_ - 1, tnode
                    .getValue(), tnode.getClientInfo(), tnode.getLevel());
        }
        else
        {
            node = new NodeImpl(row, stackedData_[nCols_ - 1].getType(), nCols_ - 1,
                    values[nCols_ - 1], (props != null) ? props[nCols_ - 1] : null, 0);
        }

        // If any new entry was inserted, then take as a new node and
        // increase node count
        if (putNode(values, props, node, row))
        {
            nodeCount_++;
        }
    }

    /**
     * Process the StackedData, using the data in the uber-List. This facilitiates a flat
     * structure of the values to NodeImpl. Once this is done, then we can
     * try to find a root in the space existent and put in the overall node tree
     * structure expected.
     */
    private void process()
    {
        int startIdx = 0; 
        int endIdx = nRows_;
        int nRange = (dataRangeList_ == null) ? 1 : dataRangeList_.length;
        for (int currRange = 0; currRange < nRange; currRange++)
        {
            if (dataRangeList_ != null)
            {
                startIdx = dataRangeList_[currRange].getLower();
                endIdx = dataRangeList_[currRange].getUpper() + 1;
            }
            for (int i = startIdx; i < endIdx; i++)
            {
                Object[] rowValues = new Object[nCols_];
                ClientInfoHolder[] rowProps = new ClientInfoHolder[nCols_];
                for (int j = 0; j < nCols_; j++)
                {
                    // The values array is fetched again for every cell. Each column must supply an
                    // Object[] of at least nRows_ entries.
                    rowValues[j] = ((Object[]) stackedData_[j].getValues())[i];
                    ClientInfoHolder[] props = (ClientInfoHolder[]) stackedData_[j]
                            .getClientInfo();
                    rowProps[j] = (props == null) ? null : props[i]; 
                }
                putNode(rowValues, rowProps, i);
            }
        }
        // With no rows, or only empty ranges, getRoot() has not run yet. Calling it here ensures
        // the tree still gets a root.
        if (rootNode_ == null)
        {
            // Could be true only if no values were put into the axis-tree.
            getRoot();
        }
        // The extra slot beyond nodeCount_ leaves room in the adjacency list. Parent nodes that
        // resolveHierarchies adds later are not part of this count.
        axisTree_ = new AxisTreeImpl(null, nodeCount_ + 1, rootNode_);

        // Hierarchy edges must be built before recurseMaps. recurseMaps looks up roots through
        // searchKey in maps that resolveHierarchies has already filled with parent entries.
        resolveHierarchies(getRoot());
        // Once the maps are complete, recurse the maps and put the node into
        // the tree.
        recurseMaps(getRoot());
    }

    /**
     * @param mapValueEntry
     * @return NodeImpl
     */
    private NodeImpl getNodeFromMap(Object mapValueEntry)
    {
        NodeImpl currNodeImpl = null;
        // The map entry is a NodeImpl only for the last value set
        if (mapValueEntry instanceof NodeEntry)
        {
            // If the index is of the immediate previous, then we find
            // the NodeEntry pointing to the current row position. from the
            // NodeEntry value that we got our. This is the actual current node.
            currNodeImpl = ((NodeEntry) mapValueEntry).node_;
        }
        else if (mapValueEntry != null)
        {
            currNodeImpl = (NodeImpl)mapValueEntry;
        }
        return currNodeImpl;
    }

    /**
     * This method resolves the hierarchies implied by the uber list. The
     * uber-list has a First level flat structure of all labels to all
     * corresponding NodeImpl that is transferred to the axis Tree via the
     * <code>recurseMaps()</code>. This starts of recussion of the heirarchical
     * structure of the values available in the transfomed copy.
     * 
     * @param nodeEntry
     */
    private void resolveHierarchies(NodeEntry nodeEntry)
    {
        // we need a temp map in order to avoid concurrent modification errors
        LinkedHashMap<INodeKey, NodeImpl> newMap = new LinkedHashMap<INodeKey, NodeImpl>();

        for (Map.Entry<INodeKey, Object> entry : nodeEntry.map_.entrySet())
        {
            NodeImpl currNodeImpl;

            // first recurse to process the deepest layer of nodes first
            if (entry.getValue() instanceof NodeEntry)
            {
                resolveHierarchies((NodeEntry) entry.getValue());
            }
            INodeKey nodeKey = entry.getKey();
            if (!(nodeKey.getValue() instanceof TreeNode))
            {
                continue;
            }

            TreeNode node = (TreeNode) nodeKey.getValue();
            currNodeImpl = getNodeFromMap(entry.getValue());

            // node from the itemData encountered in the recursion of the space. The
            // root of the node is also considered.
            TreeNode pnode = node.getParent();
            // This walks from the node up its TreeNode ancestors. Each ancestor is found among
            // this map's keys by value, or else created once and reused through newMap, so
            // siblings share a single parent node.
            while(pnode != null)
            {                
                INodeKey pnodeKey;
                NodeImpl nodeimpl = null;
                pnodeKey = nodeEntry.searchKey(pnode);
                
                if (pnodeKey == null)
                {
                    // A missing parent gets the same kind of key as its child. Leaf-level parents
                    // use row -1 so they never match a real row's leaf key.
                    if (nodeKey instanceof LeafNodeKeyImpl)
                    {
                        pnodeKey = 
                            new LeafNodeKeyImpl(-1, pnode);                    
                    }
                    else
                    {
                        pnodeKey = 
                            new MergeableNodeKeyImpl(pnode);
                    }
                }
                
                // in the not found scenario, then create a new node and put into
                // the tree. This node is processed for the roots and put into the
                // same map again. ie nodeEntry.map_ .
                if (!nodeEntry.map_.containsKey(pnodeKey)) 
                {
                    if (!newMap.containsKey(pnodeKey))
                    {                    
                        nodeimpl = new NodeImpl(-1, pnode.getType(),
                                                         currNodeImpl.getDimensionIndex(),
                                                         pnode.getValue(), pnode.getClientInfo(), pnode.getLevel());                 
                        newMap.put(pnodeKey, nodeimpl);
                    }
                    else
                    {
                        nodeimpl = newMap.get(pnodeKey);
                    }
                }
                else
                {
                    nodeimpl = getNodeFromMap(nodeEntry.map_.get(pnodeKey));
                }
                
                // connect the parent node to the current node unless they
                // are already bound.
                if (!axisTree_.areBoundNodes(nodeimpl, currNodeImpl))
                {
                    axisTree_.insertEdge(nodeimpl, currNodeImpl);
                }
                currNodeImpl = nodeimpl;
                pnode = pnode.getParent();
            }
            
            // Dummy root related connections.
            if (hasDummyRoot_)
            {
                // With a dummy root, the top ancestor of each dimension-0 chain is attached to it
                // directly. Deeper dimensions are linked through recurseMaps instead.
                if (currNodeImpl.getDimensionIndex() < 1)
                {
                    if (! axisTree_.areBoundNodes(getRoot().node_, currNodeImpl))
                    {
                        axisTree_.insertEdge(getRoot().node_, currNodeImpl);
                    }
                }
            }
        }
        nodeEntry.map_.putAll(newMap);    
    }
    
    
    /**
     * Recurse the first level of the nested linked list structure. At the
     * beginning of every recursion, it is assured that we are always processing
     * a LinkedHashMaps and we pick the correct index out of the List.
     * 
     * @param nodeEntry
     */
    private void recurseMaps(NodeEntry nodeEntry)
    {
        NodeImpl parentNode = nodeEntry.node_;

        for (Map.Entry<INodeKey, Object> entry : nodeEntry.map_.entrySet())
        {
            NodeImpl childNode = null;
            if (entry.getValue() instanceof NodeEntry)
            {
                recurseMaps((NodeEntry) entry.getValue());
            }           
            childNode = getNodeFromMap(entry.getValue());
            // Only links between adjacent dimensions are made here; nodes in the same dimension
            // were linked by resolveHierarchies. A child that belongs to a tree is replaced by its
            // tree's root, looked up in this map, so the parent attaches to the top of that
            // hierarchy.
            if (childNode.getDimensionIndex() == (parentNode.getDimensionIndex() + 1))
            {
                INodeKey nodeKey = entry.getKey();
                if (nodeKey.getValue() instanceof TreeNode)
                {
                    TreeNode t = (TreeNode) nodeKey.getValue();
                    TreeNode tRoot = t.getRoot();
                    if (tRoot != t)
                    {
                        INodeKey daRootKey = nodeEntry.searchKey(tRoot);
                        childNode = getNodeFromMap(nodeEntry.map_.get(daRootKey));
                    }
                }
                if (!axisTree_.areBoundNodes(parentNode, childNode))
                {
                    axisTree_.insertEdge(parentNode, childNode);
                }
            }
        }
    }
    
    /**
     * The get method to return the generated tree
     * 
     * @return Tree
     */
    public IAxisTree getAxisTree()
    {
        return axisTree_;
    }
    
    private static interface INodeKey
    {
        Object getValue();
    }
    
    private static class MergeableNodeKeyImpl implements INodeKey
    {
        private Object value_;
        MergeableNodeKeyImpl(Object value)
        {
            value_ = value;
        }
        public Object getValue()
        {
            return value_;
        }
        public boolean equals(Object oThat)
        {
            // new Height field can be added here without affecting the equality
            // operator if that height is not required to be an equality
            // decider.
            if (this == oThat)
                return true;
            if (!(oThat instanceof MergeableNodeKeyImpl))
                return false;
            
            // Equality is by value only; a null value would throw here and in hashCode.
            if (value_.equals(((MergeableNodeKeyImpl) oThat).value_))
                return true;
            else
                return false;
        }
        public int hashCode()
        {
            return value_.hashCode();
        }
    }
    
    private static class LeafNodeKeyImpl implements INodeKey
    {
        private Object value_;
        private int ordinal_;
        LeafNodeKeyImpl(int ordinal, Object value)
        {
            value_ = value;
            ordinal_ = ordinal;
        }
        public Object getValue()
        {
            return value_;
        }
        public boolean equals(Object oThat)
        {
            // new Height field can be added here without affecting the equality
            // operator if that height is not required to be an equality
            // decider.
            if (this == oThat)
                return true;
            if (!(oThat instanceof LeafNodeKeyImpl))
                return false;
            
            // Keys match only when both the value and the row ordinal are equal.
            if (value_.equals(((LeafNodeKeyImpl) oThat).value_)
                && ordinal_ == (((LeafNodeKeyImpl) oThat)).ordinal_)
                return true;
            else
                return false;
        }
        public int hashCode()
        {
            int result = 23;
            result = HashCodeHelper.hash(result, value_);
            result = HashCodeHelper.hash(result, ordinal_);
            return result;
        }
    }
    
    
    /**
     * An inner class used to hold the LinkedHashMap to represent this node and
     * the NodeImpl itself.
     */
    private static class NodeEntry
    {
        /** Reference to NodeImpl for the Entry. */
        private final NodeImpl node_;

        /** Child map for this NodeImpl. */
        private final LinkedHashMap<INodeKey, Object> map_;

        /**
         * The constructor takes in the LinkedHashMap and the NodeImpl to represent
         * the entry.
         * 
         * @param node
         * @param map
         */
        NodeEntry(NodeImpl node, LinkedHashMap<INodeKey, Object> map)
        {
            node_ = node;
            map_ = map;
        }
        
        /**
         * This is a linear scan that matches on the value alone, so it finds mergeable and leaf
         * keys alike and returns the first match in insertion order. A null value matches a key
         * whose value is null. It returns null if nothing matches.
         */
        INodeKey searchKey(Object value)
        {
            INodeKey key = null;
            Set<INodeKey> keySet = map_.keySet();
            for (INodeKey akey : keySet)
            {
                if (akey == null)
                {
                    continue;
                }
                else if (akey.getValue() == null)
                {
                   if (value != null)
                   {
                       continue;
                   }
                   else
                   {
                       key = akey;
                       break;
                   }
                }
                else if (akey.getValue().equals(value))                    
                {
                    key = akey;
                    break;
                }
            }
            return key;
        }
        
        /**
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("NodeImpl Value:" + ((node_ != null) ? node_.getValue() : null) + "\n");
            sb.append("LinkedHashMap Value:");
            if (map_ == null)
            {
                sb.append("null\n");
            }
            else
            {
                sb.append("\n");
                for (Map.Entry<INodeKey, Object> entry : map_.entrySet())
                {
                    sb.append("  key=" + entry.getKey().toString() + "=");
                    sb.append(entry.getValue().toString() + "\n");
                }
            }
            return sb.toString();
        }
    }
}
