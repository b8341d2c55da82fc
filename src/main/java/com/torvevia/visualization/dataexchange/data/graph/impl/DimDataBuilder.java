package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.graph.IAxisGraph;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tool class that builds data structures correspond to
 * an {@see AnalysisAxisAdapter}.
 * It is able to read data from {@see IAxisGraph} instances
 *
 */
public final class DimDataBuilder
{

    /**
     * Constructor.
     * @param graph the Ordered Graph (non-tree includes trees) of the dimensions
     * @param rowCount the number of rows on the axis
     * @param aaDescriptor the analysisAxis that is related to the axis
     * @param aaAdapter the adapter that wraps the axis data.
     */
    public DimDataBuilder(
            IAxisGraph graph,
            int rowCount,
            AnalysisAxis aaDescriptor,
            AnalysisAxisAdapter aaAdapter)
    {
        graph_ = graph;
        aaDescriptor_ = aaDescriptor;
        aaAdapter_ = aaAdapter;
        rowCount_ = rowCount;
    }

    /**
     *
     * @return whether the data has been already processed
     */
    private boolean wasProcessed()
    {
        // Both array sets are created together in process(), so either one being non-null means
        // process() already ran and its results are on the adapter.
        return flatData_ != null || treeNodeArrays_ != null;
    }


    /**
     * Processing of a graph.
     *
     */
    private void graphProcess()
    {
        Iterator<INode> iter = graph_.iterAllNodes();
        while (iter.hasNext())
        {
            INode node = iter.next();
            int dimIndex = node.getDimensionIndex();
            // The row is the node's own absolute index, whatever the order the nodes come in.
            int absoluteIndex = node.getAbsoluteIndex();

            // Which branch a node takes depends on the descriptor for its dimension index, so
            // every node's index must be a valid position in the dimension labels list.
            if (this.aaDescriptor_.getDimensionLabels().
                    get(dimIndex).
                    getDataStructure() == DataStructure.TREE)
            {
                // Tree nodes here are created flat with a null parent, so graph input gives no
                // hierarchy inside a TREE dimension.
                treeNodeArrays_[dimIndex][absoluteIndex] = new TreeNode(
                        (String) node.getValue(),
                        null,
                        node.getClientInfo(),
                        node.getDriverInfo());
            }
            else
            {
                // FLAT or GROUP case
                flatData_[dimIndex][absoluteIndex] = (String) node.getValue();

                if (node.getClientInfo() != null)
                {
                    // A zero-length row is the marker for a dimension with no client info yet; the
                    // full rowCount_ array is allocated only when the first non-null info arrives.
                    if (flatProperties_[dimIndex].length == 0)
                    {
                        flatProperties_[dimIndex] = new ClientInfoHolder[rowCount_];
                    }

                    flatProperties_[dimIndex][absoluteIndex] = node.getClientInfo();
                }

                if (node.getDriverInfo() != null)
                {
                    if (flatDriverInfo_[dimIndex].length == 0)
                    {
                        flatDriverInfo_[dimIndex] = new InfoHolder[rowCount_];
                    }

                    flatDriverInfo_[dimIndex][absoluteIndex] = node.getDriverInfo();
                }

            } // end if TREE
        }
        // fill missing nodes
        for (int i = 0; i < treeNodeArrays_.length; i++)
        {
            // Cells left null are filled with missing-node instances so TreeNodeArray never gets a
            // null entry; flat rows keep nulls.
            for (int j = 0; j < treeNodeArrays_[i].length; j++)
            {
                if (treeNodeArrays_[i][j] == null)
                {
                    treeNodeArrays_[i][j] = TreeNode.newMissingNodeInstance();
                }
            }
        }
    }

    private void treeProcess(IAxisTree tree)
    {
        Iterator<INode> dfsIter = tree.getDFSIterator(tree.getRootNode());

        while (dfsIter.hasNext())
        {
            INode node = dfsIter.next();
            int dimIndex = node.getDimensionIndex();

            // A dimension index of -1 marks a node outside any dimension; it is skipped, but its
            // descendants are still reached by the DFS.
            if (dimIndex == -1) // Tree node is bypassed
            {
                continue;
            }

            this.updateSimpleData(tree, dimIndex, node, null);
        }
    }

    private void process() 
    {
        if (wasProcessed())
        {
            // Later calls reuse the first result, so a graph changed after the first call is never
            // read again.
            return;
        }

        ArrayList<DimensionLabels> dlList = this.aaDescriptor_.getDimensionLabels();

        // create the arrays
        flatData_ = new String[dlList.size()][rowCount_];
        // Zero-length rows are placeholders that graphProcess and updateSimpleData grow lazily;
        // StringLabelData can receive an empty array when a dimension has no info.
        flatProperties_ = new ClientInfoHolder[dlList.size()][0];
        flatDriverInfo_ = new InfoHolder[dlList.size()][0];
        treeNodeArrays_ = new TreeNode[dlList.size()][rowCount_];

        if (graph_.isTree())
        {
            // One root TreeNode per dimension, filled lazily by getTreeNode; only the tree path
            // allocates it, so getTreeNode must not be reached from graphProcess.
            treeNodes_ = new TreeNode[dlList.size()];
            // process
            treeProcess((IAxisTree) graph_);
        }
        else
        {
            graphProcess();
        }



        DimensionLabelsAdapter[] dlaList = this.aaAdapter_.getDimensionLabelsList();

        // Adapters are matched to descriptors by position, so the adapter list and the dimension
        // labels list must be in the same order and the adapter list no longer.
        for (int i = 0; i < dlaList.length; i++)
        {
            DimensionLabels dli = dlList.get(i);

            if (dli.getDataStructure() == DataStructure.TREE)
            {
                dlaList[i].setData(new TreeNodeArray(dli.getDataType(), treeNodeArrays_[i]));
            }
            else if (dli.getDataType() == DataType.STRING)
            {
                dlaList[i].setData(new StringLabelData(flatData_[i], flatProperties_[i],
                        flatDriverInfo_[i]));
            }
            else
            {
                // Only TREE dimensions or flat STRING dimensions are handled; any other flat data
                // type stops processing here, after earlier adapters already got their data.
                throw new NotImplementedException();
            }
        }
    }


    private void updateSimpleData(
            IAxisTree tree,
            int dimIndex,
            INode node,
            INode walkingNode)
    {
        // When walking below a virtual node, the row comes from the descendant but the value still
        // comes from the virtual node.
        int absoluteIndex = (walkingNode == null)? node.getAbsoluteIndex() : walkingNode.getAbsoluteIndex();
        // a node can belong to a dimension without being of the dimension (virtual nodes)
        if (absoluteIndex == -1)
        {
            // virtual node, therefore get the corresponding tree node data only, and continue walking
            getTreeNode(tree, dimIndex, node);

            // A virtual node has no row, so its value is copied into the row of every real
            // descendant in another dimension; same-dimension descendants keep their own values.
            Iterator<INode> descendantsIter = tree.getBFSIterator((walkingNode == null)? node : walkingNode);
            while (descendantsIter.hasNext())
            {
                INode childNode = descendantsIter.next();
                if (childNode.getAbsoluteIndex() != -1)
                {
                    if (childNode.getDimensionIndex() != dimIndex)
                    {
                        // The recursive call passes the descendant with a real index, so it always
                        // takes the row branch and does not recurse again.
                        updateSimpleData(tree, dimIndex, node, childNode);
                    }
                }
            }
        }
        else
        {
            DimensionLabels dli = this.aaDescriptor_.getDimensionLabels().get(dimIndex);
            if (dli.getDataStructure() == DataStructure.TREE)
            {
                // A TREE row refers to the shared node inside the dimension's hierarchy, so equal
                // paths share one TreeNode instance.
                treeNodeArrays_[dimIndex][absoluteIndex] = getTreeNode(tree, dimIndex, node);
            }
            else // FLAT or GROUP
            {
                flatData_[dimIndex][absoluteIndex] = (String) node.getValue();
                if (node.getClientInfo() != null)
                {
                    if (flatProperties_[dimIndex].length == 0)
                    {
                        flatProperties_[dimIndex] = new ClientInfoHolder[rowCount_];
                    }
                    flatProperties_[dimIndex][absoluteIndex] = node.getClientInfo();
                }
                if (node.getDriverInfo() != null)
                {
                    if (flatDriverInfo_[dimIndex].length == 0)
                    {
                        flatDriverInfo_[dimIndex] = new InfoHolder[rowCount_];
                    }
                    flatDriverInfo_[dimIndex][absoluteIndex] = node.getDriverInfo();
                }
            }
        }
    }

    private TreeNode addNode(
            TreeNode startNode,
            Object parentValue,
            int level,
            Object value,
            ClientInfoHolder props,
            InfoHolder driverInfo)
    {
        // A null parent or level 0 means there is nothing to attach under; the caller handles
        // level 0 by returning the root itself.
        if ((parentValue == null) || (level == 0))
        {
            return null;
        }
        else if (startNode.getValue().equals(parentValue) && startNode.getLevel() == level - 1)
        {
            if (!startNode.isLeaf())
            {
                // search for a matching child
                Iterator<TreeNode> children = startNode.getChildrenCollection().iterator();
                while (children.hasNext())
                {
                    TreeNode aNode = children.next();
                    if (aNode.getValue().equals(value))
                    {
                        // Reusing an existing child with the same value stops repeated rows from
                        // creating duplicate siblings.
                        return aNode;
                    }
                }
            }

            // no match found => create a new node
            return new TreeNode((String) value, startNode, props, driverInfo);
        }
        else if (!startNode.isLeaf())
        {
            // parent doesn't match, but maybe we will find it deeper in the hierarchy
            Iterator<TreeNode> children = startNode.getChildrenCollection().iterator();
            while (children.hasNext())
            {
                TreeNode aNode = children.next();
                // The first matching parent in depth-first order wins, even if the same value and
                // level appear in several branches.
                TreeNode foundNode = addNode(aNode, parentValue, level, value, props, driverInfo);
                if (foundNode != null)
                {
                    return foundNode;
                }
            }
        }
        return null;
    }

    private TreeNode getTreeNode(IAxisTree tree, int dimIndex, INode node)
    {
        node.getDimensionBasedLevel();
        if (treeNodes_[dimIndex] == null)
        {
            // find out the root value
            INode rootNode = null;
            INode parentNode = tree.getParent(node);
            // The walk goes up while the parents stay in the same dimension; the highest one
            // becomes the root value of the dimension's tree.
            while ((parentNode != null) && (parentNode.getDimensionIndex() == dimIndex))
            {
                rootNode = parentNode;
                parentNode = tree.getParent(parentNode);
            }

            // create the root tree node
            // NB: when the graph is not clean (i.e. nodes which are part of the
            // dimension but followed by or preceded by node of other dimensions),
            // we can end up here with a root node not being an actual root node.
            if (rootNode == null)
            {
                treeNodes_[dimIndex] = new TreeNode((String) node.getValue(), null,
                        node.getClientInfo(), node.getDriverInfo());
            }
            else
            {
                treeNodes_[dimIndex] = new TreeNode(
                        (String) rootNode.getValue(),
                        null,
                        rootNode.getClientInfo(),
                        rootNode.getDriverInfo());
            }
        }
        // Level 0 maps to the dimension root, so every level-0 node in a dimension maps to one
        // shared root, whatever its value.
        if (node.getDimensionBasedLevel() == 0)
        {
            return treeNodes_[dimIndex];
        }
        else
        {
            // The parent is read from graph_, which must be the same tree passed in as tree; a
            // level above 0 with no parent would fail here.
            return addNode(treeNodes_[dimIndex],
                    ((IAxisTree) graph_).getParent(node).getValue(),
                    node.getDimensionBasedLevel(),
                    node.getValue(),
                    node.getClientInfo(),
                    node.getDriverInfo());
        }
    }

    /**
     * Returns an AnalysisAxisAdapter with data properly set.
     *
     * @return an AnalysisAxisAdapter with properly set data
     */
    public AnalysisAxisAdapter getAnalysisAxisAdapter()
    {
        process();
        return this.aaAdapter_;
    }

    /**
     * Returns the data contained in an AnalysisAxisAdapter when it matchs the
     * given DimensionLabelsAdapter.
     *
     * @param   adapter the DimensionLabelsAdapter for which we want to get the data
     * @return  the data corresponding to the DimensionLabels which is wrapped in
     * the given adapter.
     */
    public Data getData(DimensionLabelsAdapter adapter)
    {
        process();
        DimensionLabelsAdapter[] dlList = this.aaAdapter_.getDimensionLabelsList();
        for (int i = 0; i < dlList.length; i++)
        {
            // Adapters are matched by identity, not equals, so only an instance from this
            // adapter's list is found.
            if (adapter == dlList[i])
            {
                return adapter.getData();
            }
        }
        throw new VisualizationInternalException("Could not find matching dimensionLabels adapter");
    }


    // DATA
    private AnalysisAxis aaDescriptor_;
    private AnalysisAxisAdapter aaAdapter_;
    private IAxisGraph graph_;
    private int rowCount_;

    private String[][] flatData_;
    private ClientInfoHolder[][] flatProperties_;
    private InfoHolder[][] flatDriverInfo_;
    private TreeNode[] treeNodes_;
    private TreeNode[][] treeNodeArrays_;
}
