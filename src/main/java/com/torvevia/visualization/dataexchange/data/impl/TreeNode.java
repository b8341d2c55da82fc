package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.DataContainerIndex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

/**
 * TreeNode is the nodes in a TreeArray.
 */
public class TreeNode implements Externalizable
{
	/**
	 * Shared instance; newMissingNodeInstance gives a fresh node, so children or a parent attached
	 * to it affect only that node.
	 */
	public final static TreeNode MISSING_NODE = new TreeNode(null);

    private ArrayList   childNodeList_;

    private TreeNode    parentNode_;

    private Object      value_;

    private ClientInfoHolder clientInfo_;

    private InfoHolder  driverInfo_;

    /**
     * Assigned lazily from the static counter. 0 means not yet assigned, because the counter is
     * pre-incremented and first hands out 1.
     */
    private long        index_;

    /** the value of sequence index */
    private static long m_lIndexCounter = 0L;

    public TreeNode()
	{
	}

    /**
     * Creates a tree node with the given String value.
     *
     * @param nodeValue
     *            The node value
     * @param parentNode
     *            The parent node; may be null
     * @param properties
     *            The properties of this Object.
     */
	public TreeNode(final String nodeValue, final TreeNode parentNode,
            final Properties properties)
	{
        this.parentNode_ = parentNode;
        // Registering with the parent here links the node into the tree; calling addChild again
        // afterwards would list it twice.
        if (parentNode != null)
        {
            parentNode.addChild(this);
        }
        this.value_ = nodeValue;
        if (properties != null)
        {
            setProperties(properties);
        }
	}

    /**
     * Creates a tree node with the given String value, client and driver information.
     *
     * @param nodeValue
     *            The node value
     * @param parentNode
     *            The parent node; may be null
     * @param clientInfo
     *            The client information; may be null
     * @param driverInfo
     *            The driver information; may be null
     */
    public TreeNode(final String nodeValue, final TreeNode parentNode,
            final ClientInfoHolder clientInfo, final InfoHolder driverInfo)
    {
        this(nodeValue, parentNode, null);
        // Set after the delegated constructor, which passes null properties and so leaves both
        // fields unset.
        clientInfo_ = clientInfo;
        driverInfo_ = driverInfo;
    }

    /**
     * A node standing for a missing label.
     */
    public static TreeNode newMissingNodeInstance()
    {
        return new TreeNode(null);
    }

    /**
     * Creates a tree node with the given String value and properties.
     *
     * @param nodeValue
     *            The node value
     * @param parentNode
     *            The parent node; may be null
     * @param propertyName
     *            The property name
     * @param propertyValue
     *            The property value
     */
    public TreeNode(final String nodeValue, final TreeNode parentNode,
            final String propertyName, final String propertyValue)
    {
        this(nodeValue, parentNode, null);
        final Properties properties = new Properties();
        // Properties is a Hashtable, so a null name or value throws NullPointerException here.
        properties.setProperty(propertyName, propertyValue);
        setProperties(properties);
    }

    /**
     * Creates a tree node with the given String value.
     *
     * @param nodeValue
     *            The node value
     * @param parentNode
     *            The parent node; may be null
     */
    public TreeNode(final String nodeValue, final TreeNode parentNode)
    {
        this(nodeValue, parentNode, null);
    }

    /**
     * Creates a tree node with the given String value.
     *
     * @param nodeValue
     *            The node value
     */
    public TreeNode(final String nodeValue)
    {
        this(nodeValue, null, null);
    }

	private void createChildNodeList()
	{
		if (childNodeList_ == null)
		{
			childNodeList_ = new ArrayList();
		}
	}

    /**
     * No duplicate check: adding the same child twice lists it twice. A previous parent, if any,
     * still lists the child.
     */
    public TreeNode addChild(final TreeNode child)
	{
		createChildNodeList();
        childNodeList_.add(child);
        child.parentNode_ = this;
		return this;
	}

    /**
     * Creates the child list even for an empty array, after which isLeaf is false while
     * getChildren returns an empty array.
     */
    public TreeNode addChildren(final TreeNode[] children)
	{
		createChildNodeList();
		for (int i = 0; i < children.length; i++)
		{
            childNodeList_.add(children[i]);
            children[i].parentNode_ = this;
		}
		return this;
	}

    /**
     * Returns null, not an empty array, for a node with no child list.
     */
    public TreeNode[] getChildren()
	{
		if (childNodeList_ == null)
			return null;

        return (TreeNode[]) childNodeList_.toArray(new TreeNode[]
		{ });
	}

    public Collection getChildrenCollection()
    {
		if (childNodeList_ == null)
			return null;

        // A shallow copy: adding to or removing from it leaves this node's children unchanged.
        return (ArrayList) childNodeList_.clone();
    }

    public int getLevel()
    {
        final TreeNode parentNode = this.getParent();
        if (parentNode != null)
            return parentNode.getLevel() + 1;
        else
            return 0;
    }

    public TreeNode getParent()
    {
        return this.parentNode_;
    }

	public Object getValue()
	{
        return this.value_;
    }

	public DataType getType()
	{
		return DataType.STRING;
	}

	public boolean isLeaf()
	{
		return (childNodeList_ == null);
	}

	public boolean isRoot()
	{
        return (this.parentNode_ == null);
	}

	/**
	 * Height below this node: a leaf gives 0, and a root whose only child has one child gives 2.
	 */
	public int getDepth()
	{
		int depth = 0;

		if (isLeaf())
			return 0;

		for (Iterator iter = childNodeList_.iterator(); iter.hasNext();)
		{
			TreeNode childNode = (TreeNode) iter.next();
			int childNodeDepth = childNode.getDepth() + 1;
			if (depth < childNodeDepth)
				depth = childNodeDepth;
		}

		return depth;
	}

	/**
	 * Returns an empty array rather than null when no node sits at that level.
	 */
	public TreeNode[] getTreeNodesByLevel(final int level)
	{
        final Collection treeNodes = getTreeNodesByLevelInternal(level);
		if (treeNodes == null)
        {
			return new TreeNode[] { };
        }

		return (TreeNode[]) treeNodes.toArray(new TreeNode[] { });
	}

    /**
     * This method return an ArrayList of TreeNodes same as the level.
     */
    private Collection getTreeNodesByLevelInternal(final int level)
	{
        // The level is counted from the root, not from this node. Returns null when nothing
        // matches; recursion stops at the target level, so deeper nodes are never visited.
        ArrayList treeNodes = null;

        final int currentLevel = getLevel();
        if (currentLevel == level)
        {
            treeNodes = new ArrayList();
            treeNodes.add(this);
        }
        else if (currentLevel < level)
        {
            final Collection childNodes = getChildrenCollection();
            if (childNodes == null)
            {
                return null;
            }

            for (final Iterator iter = childNodes.iterator(); iter.hasNext();)
            {
                final TreeNode childNode = (TreeNode) iter.next();
                final ArrayList childTreeNodes = (ArrayList) childNode
                        .getTreeNodesByLevelInternal(level);
                if (childTreeNodes != null)
                {
					if (treeNodes == null)
                    {
						treeNodes = new ArrayList();
                    }
                    treeNodes.addAll(childTreeNodes);
                }
			}
		}

        return treeNodes;
	}

    public boolean isIndexedBy(final DataContainerIndex dataIndex)
	{
        // Compares only the X coordinate with this node's index, and assigns an index first if the
        // node has none.
        if (dataIndex.getX() == getIndex())
        {
			return true;
        }

		return false;
	}

    public TreeNode[] getTreeNodesByIndex(final DataContainerIndex[] dataIndexs)
    {
        final Collection treeNodes = getTreeNodesByIndexInternal(dataIndexs);
        if (treeNodes == null)
        {
			return new TreeNode[] { };
        }

		return (TreeNode[]) treeNodes.toArray(new TreeNode[] { });

	}

    /**
     * Pre-order: this node comes before its descendants, and appears at most once however many
     * indexes match it.
     */
    private Collection getTreeNodesByIndexInternal(
            final DataContainerIndex[] dataIndexs)
	{
        ArrayList treeNodes = null;

        for (int i = 0; i < dataIndexs.length; i++)
		{
            if (isIndexedBy(dataIndexs[i]))
            {
                treeNodes = new ArrayList();
                treeNodes.add(this);
				break;
			}
		}

        final Collection childNodes = getChildrenCollection();
        if (childNodes == null)
        {
            return treeNodes;
        }

        for (final Iterator iter = childNodes.iterator(); iter.hasNext();)
        {
            final TreeNode childNode = (TreeNode) iter.next();
            final ArrayList childTreeNodes = (ArrayList) childNode
                    .getTreeNodesByIndexInternal(dataIndexs);
            if (childTreeNodes != null)
            {
                if (treeNodes == null)
                {
                    treeNodes = new ArrayList();
                }
                treeNodes.addAll(childTreeNodes);
            }
		}

        return treeNodes;
	}

    /**
     * Counts descendants, not this node: a root with two leaf children gives 2.
     */
    public int getNodeCount()
    {
        if (getChildrenCollection() == null)
        {
            return 0;
        }

        int count = 0;
        for (final Iterator iter = getChildrenCollection().iterator(); iter
                .hasNext();)
        {
            final TreeNode child = (TreeNode) iter.next();
			count += (child.getNodeCount() + 1);
		}

        return count;
    }

    public void setProperties(final Properties properties)
    {
        // A null argument clears the client info; driver info is untouched.
        this.clientInfo_ = (properties == null) ? null : ClientInfoHolder.fromProperties(properties);
    }

    public Properties getProperties()
    {
        return (clientInfo_ == null) ? null : ClientInfoHolder.toProperties(clientInfo_);
    }

    public ClientInfoHolder getClientInfo()
    {
        return clientInfo_;
    }

    public InfoHolder getDriverInfo()
    {
        return driverInfo_;
    }

    /**
     * @return the top node of the tree holding this node
     */
    public TreeNode getRoot()
    {
        TreeNode root = this;
        while (root.parentNode_ != null)
        {
            root = root.parentNode_;
        }
        return root;
    }

    /**
     * Method readExternal.
     *
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     * @see java.io.Externalizable#readExternal(ObjectInput)
     */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
        index_ = in.readLong();
        // Same monitor as the static synchronized getNextIndex. Raising the counter to the highest
        // index read keeps later assigned indexes from reusing it.
        synchronized (TreeNode.class)
        {
            if (m_lIndexCounter < index_)
            {
                m_lIndexCounter = index_;
            }
        }
		// Read order must match writeExternal: index, value, child count, children, properties.
		value_ = in.readObject();
		int size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			TreeNode child = (TreeNode) in.readObject();
            child.parentNode_ = this;
			addChild(child);
		}
        setProperties((Properties) in.readObject());
	}

    /**
     * Method writeExternal.
     *
     * @param out
     * @throws IOException
     * @see java.io.Externalizable#writeExternal(ObjectOutput)
     */
	public void writeExternal(ObjectOutput out) throws IOException
	{
        // Writing assigns an index if none was set yet, so serializing advances the counter.
        out.writeLong(getIndex());
		out.writeObject(value_);
		out.writeInt(childNodeList_ != null ? childNodeList_.size() : 0);
		if (!isLeaf())
			for (Iterator it = childNodeList_.iterator(); it.hasNext();)
				out.writeObject(it.next());
        out.writeObject(getProperties());
	}

    private long getIndex()
    {
        if (index_ == 0L)
        {
            index_ = getNextIndex();
        }
        return index_;
    }

    /**
     * the internal flat node index of this node.
     */
    public DataContainerIndex getDataIndex()
    {
        return new DataContainerIndex((int)getIndex());
    }

    /**
     * return the next index for DataContainerIndex that avoid duplication.
     *
     * @return value for next index.
     */
    private static synchronized long getNextIndex()
    {
        m_lIndexCounter++;
        return m_lIndexCounter;
    }

    public String toString()
    {
        final StringBuffer sb = new StringBuffer();
        sb.append("TreeNode[");
        sb.append("value_ = ").append(this.value_);
        sb.append(" index_ = ").append(this.index_);
        sb.append("]");
        return sb.toString();
    }
}
