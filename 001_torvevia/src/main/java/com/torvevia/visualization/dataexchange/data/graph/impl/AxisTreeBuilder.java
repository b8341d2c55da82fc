/*
 * Builds an IAxisTree from one value column per dimension: each row becomes a path through nested
 * linked maps, where equal values in the leading dimensions merge and the last dimension always
 * yields one leaf per row. process() fills these maps row by row, creates the AxisTreeImpl, then
 * turns the maps into edges in two passes. resolveHierarchies adds nodes and edges for TreeNode
 * parent chains within a dimension, and recurseMaps then links each node to the first nodes of the
 * next dimension. All of this work runs in the constructor, so getAxisTree only returns the
 * finished tree.
 */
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

public final class AxisTreeBuilder
{
  public AxisTreeBuilder(Data[] stackedData)
  {
    this(stackedData, null);
  }

  /**
   * A null dataRangeList means every row from 0 to the first dimension's value count is read.
   */
  public AxisTreeBuilder(Data[] stackedData, DataRange[] dataRangeList)
  {
    dataRangeList_ = dataRangeList;
    init(stackedData);
  }

  public AxisTreeBuilder(AnalysisAxisAdapter adapter)
  {
    this(adapter, 0, null);
  }

  /**
   * Only the dimensions from startDimIndex to the end are stacked, so startDimIndex 1 with three
   * dimensions gives a two-dimension tree.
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

  private void init(Data[] stackedData)
  {
    stackedData_ = stackedData;
    valuesToNodeNestedMapList_ = new LinkedHashMap<INodeKey, Object>();
    // The row count comes from the first dimension only, yet process() reads row i from every
    // dimension, so each of them must hold at least nRows_ values.
    nRows_ = stackedData_[0].getValuesCount(1);
    nCols_ = stackedData_.length;
    nodeCount_ = 0;
    process();
  }

  /**
   * Walks from the root down the prefix values[0..n-2], creating a NodeEntry with no row index
   * (-1) and dimension index i wherever a value is missing. It returns the entry whose map
   * receives the row's leaf.
   */
  private NodeEntry getValuesToNodeMap(Object[] values,
      ClientInfoHolder[] props, int row)
  {
    NodeEntry currEntry = getRoot();
    for (int i = 0; i < values.length - 1; i++)
    {
      INodeKey nodeKey = new MergeableNodeKeyImpl(values[i]);
      if (currEntry.map_.get(nodeKey) == null)
      {
        NodeImpl node = null;
        if (values[i] instanceof TreeNode)
        {
          TreeNode tnode = (TreeNode) values[i];
          node = new NodeImpl(-1, tnode.getType(), i, tnode.getValue(), tnode
              .getClientInfo(), tnode.getLevel());
        }
        else
        {
          node = new NodeImpl(-1, stackedData_[i].getType(), i, values[i],
              (props == null) ? null : props[i], 0);
        }
        // nodeCount_ is later passed as the tree's size hint, so each node created here is counted
        // once.
        nodeCount_++;
        currEntry.map_.put(nodeKey, new NodeEntry(node,
            new LinkedHashMap<INodeKey, Object>()));
      }
      currEntry = (NodeEntry) currEntry.map_.get(nodeKey);
    }
    return currEntry;
  }

  /**
   * Returns false without storing anything when the same row and last value were already placed,
   * for example when two data ranges overlap.
   */
  private boolean putNode(Object[] values, ClientInfoHolder[] props,
      NodeImpl node, int row)
  {
    NodeEntry entry = getValuesToNodeMap(values, props, row);
    // The row ordinal in the key keeps equal last-dimension values from different rows as separate
    // leaves.
    INodeKey leafKey = new LeafNodeKeyImpl(row, values[values.length - 1]);
    if (entry.map_.containsKey(leafKey))
    {
      return false;
    }
    entry.map_.put(leafKey, node);
    return true;
  }

  /**
   * Creates the root lazily on first use and caches it in rootNodeEntry_, so later calls return
   * the same entry.
   */
  private NodeEntry getRoot()
  {
    if (rootNode_ == null)
    {
      if (stackedData_[0].getStructure() == DataStructure.SIMPLE)
      {
        createDummyRoot();
      }
      else
      {
        TreeNode[] firstList = (TreeNode[]) stackedData_[0].getValues();
        if (firstList.length == 0)
        {
          createDummyRoot();
        }
        else
        {
          TreeNode currTreeNode = firstList[0].getRoot();
          int absIndex = -1;
          boolean multirooted = false;
          // Records where the tree's root itself sits among the first dimension's values, and sets
          // multirooted if any value belongs to a different tree.
          for (int i = 0; i < firstList.length; i++)
          {
            if (currTreeNode == firstList[i])
            {
              absIndex = i;
            }
            else if (firstList[i].getRoot() != currTreeNode)
            {
              multirooted = true;
            }
          }
          // We have more than one dimension and we are a tree
          if (stackedData_.length > 1)
          {
            // With more than one dimension the root stands for no single row, so it gets no row
            // index.
            absIndex = -1;
          }
          if (multirooted == false)
          {
            rootNode_ = new NodeImpl(absIndex, currTreeNode.getType(), 0,
                currTreeNode.getValue(), currTreeNode.getClientInfo(),
                currTreeNode.getLevel());
            // Registers the root tree node in the top-level map, so a row whose first value equals
            // it merges into this entry instead of creating a second node.
            valuesToNodeNestedMapList_.put(new MergeableNodeKeyImpl(
                currTreeNode), new NodeEntry(rootNode_,
                new LinkedHashMap<INodeKey, Object>()));
          }
          else
          {
            // Values from several trees have no common top, so a synthetic root is used.
            createDummyRoot();
          }
        }
      }
      // The root entry's map is the top-level map that process() and both tree passes start from.
      rootNodeEntry_ = new NodeEntry(rootNode_, valuesToNodeNestedMapList_);
      nodeCount_++;
    }
    return rootNodeEntry_;
  }

  private void createDummyRoot()
  {
    // Dimension index -1 lets recurseMaps treat every dimension-0 child (-1 + 1) as a direct child
    // of this root.
    rootNode_ = new NodeImpl(-1, null, -1, DUMMY_ROOT, (ClientInfoHolder) null,
        0);
    hasDummyRoot_ = true;
  }

  /**
   * Builds the leaf for the last dimension, tagged with its row and using either the TreeNode's
   * own fields or the column's type and client info.
   */
  private void putNode(Object[] values, ClientInfoHolder[] props, int row)
  {
    NodeImpl node = null;
    if (values[nCols_ - 1] instanceof TreeNode)
    {
      TreeNode tnode = (TreeNode) values[nCols_ - 1];
      node = new NodeImpl(row, tnode.getType(), nCols_ - 1, tnode.getValue(),
          tnode.getClientInfo(), tnode.getLevel());
    }
    else
    {
      node = new NodeImpl(row, stackedData_[nCols_ - 1].getType(),
          nCols_ - 1, values[nCols_ - 1], props != null ? props[nCols_ - 1]
              : null, 0);
    }
    if (putNode(values, props, node, row))
    {
      nodeCount_++;
    }
  }

  private void process()
  {
    int startIdx = 0;
    int endIdx = nRows_;
    int nRange = (dataRangeList_ == null) ? 1 : dataRangeList_.length;
    for (int currRange = 0; currRange < nRange; currRange++)
    {
      if (dataRangeList_ != null)
      {
        // The upper bound is inclusive, so lower 2 and upper 4 read rows 2, 3 and 4.
        startIdx = dataRangeList_[currRange].getLower();
        endIdx = dataRangeList_[currRange].getUpper() + 1; // make end inclusive
      }
      for (int i = startIdx; i < endIdx; i++)
      {
        Object[] rowValues = new Object[nCols_];
        ClientInfoHolder[] rowProps = new ClientInfoHolder[nCols_];
        for (int j = 0; j < nCols_; j++)
        {
          rowValues[j] = ((Object[]) stackedData_[j].getValues())[i];
          ClientInfoHolder[] props = (ClientInfoHolder[]) stackedData_[j]
              .getClientInfo();
          rowProps[j] = (props == null) ? null : props[i];
        }
        putNode(rowValues, rowProps, i);
      }
    }
    // With zero rows or empty ranges putNode never ran, so the root is created here before the
    // tree needs it.
    if (rootNode_ == null)
    {
      getRoot();
    }
    // The extra 1 leaves room beyond the counted nodes; parent nodes created in resolveHierarchies
    // are not counted.
    axisTree_ = new AxisTreeImpl(null, nodeCount_ + 1, rootNode_);
    // Hierarchies are resolved first because recurseMaps finds each tree's root node through the
    // map entries that this pass adds.
    resolveHierarchies(getRoot());
    recurseMaps(getRoot());
  }

  /**
   * Map values are either a NodeEntry for a merged prefix value or a bare NodeImpl for a leaf or a
   * resolved parent; null yields null.
   */
  private NodeImpl getNodeFromMap(Object mapValueEntry)
  {
    NodeImpl currNodeImpl = null;
    if (mapValueEntry instanceof NodeEntry)
    {
      currNodeImpl = ((NodeEntry) mapValueEntry).node_;
    }
    else if (mapValueEntry != null)
    {
      // else it will be a leaf pointing to a NodeImpl
      currNodeImpl = (NodeImpl) mapValueEntry;
    }
    return currNodeImpl;
  }

  /**
   * Works depth first through the nested maps. For each TreeNode key it walks the parent chain,
   * reusing a node already in this map or creating one, and adds parent-to-child edges up to the
   * topmost parent.
   */
  private void resolveHierarchies(NodeEntry nodeEntry)
  {
    LinkedHashMap<INodeKey, NodeImpl> newMap = new LinkedHashMap<INodeKey, NodeImpl>();
    for (Map.Entry<INodeKey, Object> entry : nodeEntry.map_.entrySet())
    {
      if (entry.getValue() instanceof NodeEntry)
      {
        resolveHierarchies((NodeEntry) entry.getValue());
      }
      INodeKey nodeKey = entry.getKey();
      if (nodeKey.getValue() instanceof TreeNode)
      {
        TreeNode node = (TreeNode) nodeKey.getValue();
        NodeImpl currNodeImpl = getNodeFromMap(entry.getValue());
        TreeNode pnode = node.getParent();
        while (pnode != null)
        {
          NodeImpl nodeimpl = null;
          INodeKey pnodeKey = nodeEntry.searchKey(pnode);
          if (pnodeKey == null)
          {
            // A new parent key is the same kind as the child's key; leaf parents use ordinal -1
            // because they belong to no row.
            if (nodeKey instanceof LeafNodeKeyImpl) // use the correct key
            {
              pnodeKey = new LeafNodeKeyImpl(-1, pnode);
            }
            else
            {
              pnodeKey = new MergeableNodeKeyImpl(pnode);
            }
          }
          if (nodeEntry.map_.containsKey(pnodeKey) == false) // new stuff
          {
            // newMap makes siblings that share a missing parent reuse one node, so the parent is
            // created once and gets both edges.
            if (newMap.containsKey(pnodeKey) == false)
            {
              nodeimpl = new NodeImpl(-1, pnode.getType(), currNodeImpl
                  .getDimensionIndex(), pnode.getValue(), pnode.getClientInfo(),
                  pnode.getLevel());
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

          // The check prevents a duplicate edge when several children climb through the same
          // parent.
          if (!axisTree_.areBoundNodes(nodeimpl, currNodeImpl))
          {
            axisTree_.insertEdge(nodeimpl, currNodeImpl);
          }
          currNodeImpl = nodeimpl;
          pnode = pnode.getParent();
        }
        // Under a synthetic root, the top of each parent chain is attached to that root.
        if ((hasDummyRoot_)
            && (!axisTree_.areBoundNodes(getRoot().node_, currNodeImpl)))
        {
          axisTree_.insertEdge(getRoot().node_, currNodeImpl);
        }
      }
    }
    // New parents are added only after the loop, because putting them into the map while iterating
    // its entry set would throw ConcurrentModificationException.
    nodeEntry.map_.putAll(newMap);
  }

  /**
   * Adds the links between dimensions, depth first: a map entry is linked to its owner only when
   * it lies in the next dimension.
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
      if (childNode.getDimensionIndex() == parentNode.getDimensionIndex() + 1)
      {
        // First check if the node we're on is in the
        // same tree as parent
        INodeKey nodeKey = entry.getKey();
        if (nodeKey.getValue() instanceof TreeNode)
        {
          TreeNode t = (TreeNode) nodeKey.getValue();
          // For a TreeNode child the edge goes to the node for that child's tree root in the same
          // map, so the parent attaches to the top of the hierarchy rather than to every member.
          INodeKey daRootKey = nodeEntry.searchKey(t.getRoot());
          childNode = getNodeFromMap(nodeEntry.map_.get(daRootKey));
        }
        if (!axisTree_.areBoundNodes(parentNode, childNode))
        {
          axisTree_.insertEdge(parentNode, childNode);
        }
      }
    }
  }

  public IAxisTree getAxisTree()
  {
    return axisTree_;
  }

  /**
   * Pairs a tree node with the insertion-ordered map of its children, whose values are NodeEntry
   * or NodeImpl objects.
   */
  private static class NodeEntry
  {
    NodeEntry(NodeImpl node, LinkedHashMap<INodeKey, Object> map)
    {
      node_ = node;
      map_ = map;
    }

    final NodeImpl node_;

    final LinkedHashMap<INodeKey, Object> map_;

    /**
     * Linear scan that matches on the key's value alone, ignoring the key kind and the row
     * ordinal; it returns the first match in insertion order or null.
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
        if (akey.getValue() == null)
        {
          if (value == null)
          {
            key = akey;
            break;
          }
        }
        else
        {
          if (akey.getValue().equals(value))
          {
            key = akey;
            break;
          }
        }
      }
      return key;
    }

    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      sb.append("NodeImpl Value:" + (node_ != null ? node_.getValue() : null)
          + "\n");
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

  private interface INodeKey
  {
    Object getValue();
  }

  /**
   * Key compared by value only, so equal values in the same map merge into one entry.
   */
  private static class MergeableNodeKeyImpl implements INodeKey
  {
    MergeableNodeKeyImpl(Object value)
    {
      value_ = value;
    }

    public Object getValue()
    {
      return value_;
    }

    private Object value_;

    @Override
    public boolean equals(Object oThat)
    {
      if (this == oThat)
        return true;
      if (!(oThat instanceof MergeableNodeKeyImpl))
        return false;
      if (value_.equals(((MergeableNodeKeyImpl) oThat).value_))
        return true;
      return false;
    }

    @Override
    public int hashCode()
    {
      return value_.hashCode();
    }
  }

  /**
   * Key compared by value and row ordinal, so each row keeps its own leaf.
   */
  private static class LeafNodeKeyImpl implements INodeKey
  {
    LeafNodeKeyImpl(int ordinal, Object value)
    {
      value_ = value;
      ordinal_ = ordinal;
    }

    public Object getValue()
    {
      return value_;
    }

    @Override
    public boolean equals(Object oThat)
    {
      if (this == oThat)
        return true;
      if (!(oThat instanceof LeafNodeKeyImpl))
        return false;
      if ((value_.equals(((LeafNodeKeyImpl) oThat).value_))
          && (ordinal_ == ((LeafNodeKeyImpl) oThat).ordinal_))
      {
        return true;
      }
      return false;
    }

    @Override
    public int hashCode()
    {
      int result = 23;
      result = HashCodeHelper.hash(result, value_);
      result = HashCodeHelper.hash(result, ordinal_);
      return result;
    }

    private int ordinal_;

    private Object value_;
  }

  private Data[] stackedData_;

  /**
   * Top-level map of the root entry; process() and both tree passes start from it.
   */
  private LinkedHashMap<INodeKey, Object> valuesToNodeNestedMapList_;

  private AxisTreeImpl axisTree_;

  private NodeImpl rootNode_;

  private NodeEntry rootNodeEntry_;

  private int nRows_;

  private int nCols_;

  private int nodeCount_;

  private DataRange[] dataRangeList_;

  /**
   * Set when a synthetic root is used; resolveHierarchies then attaches the top of each parent
   * chain to it.
   */
  private boolean hasDummyRoot_;

  static final String DUMMY_ROOT = "Dummy Root";
}
