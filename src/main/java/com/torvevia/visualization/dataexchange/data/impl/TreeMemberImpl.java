/*
 * Wraps a TreeNode as a member of a hierarchical dimension and passes value, type, level and both
 * info holders through to the node. Equality and hash code depend only on the wrapped node, so two
 * wrappers of the same node are equal. The parent wrapper is built on first request and cached.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;

public final class TreeMemberImpl extends BaseMemberImpl
{

	TreeMemberImpl(TreeNode treeNode, IDimensionLabelsIterator dimIterator)
	{
		super(dimIterator, -1, 0);
		this.treeNode_ = treeNode;
	}

	public Object getValue()
	{
		return treeNode_.getValue();
	}

	public DataType getDataType()
	{
		return treeNode_.getType();
	}

	/**
	 * A member is a leaf only when its node has no children and no child dimension follows.
	 */
	public boolean isLeaf()
	{
		return treeNode_.isLeaf() && getDimIterator().getChildDimensionLabelsIterator() == null;
	}

	/**
	 * Built once and then reused, so repeated calls return the same object; the parent shares this
	 * member's dimension iterator.
	 */
	public IMember getParentMember()
	{
		if (this.parentMember_ == null)
		{
			this.parentMember_ = new TreeMemberImpl(treeNode_.getParent(), getDimIterator());
		}
		return this.parentMember_;
	}

	public int getLevel()
	{
		// A null node gives level -1 instead of an exception.
		return treeNode_ == null ? -1 : treeNode_.getLevel();
	}
	
	public ClientInfoHolder getClientInfo()
	{
		return treeNode_.getClientInfo();
	}

	public InfoHolder getDriverInfo()
	{
		return treeNode_.getDriverInfo();
	}

	TreeNode getTreeNode()
	{
		return this.treeNode_;
	}

	@Override
	public boolean equals(Object oThat)
	{
		if (this == oThat)
		{
			return true;
		}
		else if (!(oThat instanceof TreeMemberImpl))
		{
			return false;
		}
		// Compares only the wrapped nodes, which hashCode also hashes, so equal members hash
		// alike.
		return this.treeNode_.equals(((TreeMemberImpl)oThat).treeNode_);
	}

	@Override
	public int hashCode()
	{
		int result = 23;
		result = HashCodeHelper.hash(result, this.treeNode_);
		return result;
	}

	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append(this.getClass().getSimpleName()+ "[");
		buffer.append("indexRange = ").append(getIndexRange());
		buffer.append(" startIndex = ").append(getStartIndex());
		buffer.append(" treeNode = ").append(treeNode_);
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * Exposes the node itself as the array value.
	 */
	@Override
	public Object getArrayValueImpl()
	{
		return treeNode_;
	}

	private final TreeNode treeNode_;

	private TreeMemberImpl parentMember_;
}
