package com.torvevia.visualization.dataexchange.data.graph;

import java.util.Iterator;

/**
 * Tree structure for axis. {@link IEdge}s has to be reachable from RootNode and
 * must have same {@link IEdge} pointing to its parent.<br>
 * {@link IllegalArgumentException} will thrown for parameters of wrong types or wrong
 * values.
 * 
 */
public interface IAxisTree extends IAxisGraph {
	/**
	 * 
	 * @return root node
	 */
	public abstract INode getRootNode();

	/**
	 * Returns the parent node of the specified node
	 * 
	 * @param node
	 * @return
	 */
	public abstract INode getParent(INode node);

	/**
	 * Return the immidiate children of the given node.
	 * 
	 * @param node
	 * @return the specified node's children.
	 */
	public abstract Iterator<INode> getChildsIterator(INode node);

	/**
	 * Checks if a node is a leaf node which means that does not have children
	 * 
	 * @param node
	 * @return <code>true</code> if the specified node is a leaf.
	 */
	public abstract boolean isLeaf(INode node);

	/**
	 * Returns the number of children from a node
	 * 
	 * @param node
	 * @return int represent the number of children a specified node has
	 */
	public abstract int getChildrenCount(INode node);

	/**
	 * Iterates all the nodes of a tree in the Breath First Search manner
	 * 
	 * @param node
	 * @return the BFS {@link Iterator}, starting at the specified root 
	 */
	public abstract Iterator<INode> getBFSIterator(INode node);

	/**
	 * Iterates all the nodes at given level<br>
	 * Root level is 0
	 * 
	 * @param level
	 * @return the BFS {@link Iterator}, starting at the tree's root node.
	 */
	public abstract Iterator<INode> getLevelBasedIterator(int level);

	/**
	 * Iterates all the nodes up to the specified level limit.<br>
	 * 
	 * @param level
	 * @return BFS iterator limited to specified level size.
	 */
	public abstract Iterator<INode> getLevelLimitBasedIterator(int level);

	/**
	 * Returns an iterator going over the {@link INode} specified in Depth First
	 * Search manner, starting at the specified parent
	 * 
	 * @param node
	 * @return {@link Iterator} set to start at the specified parent's depth
	 */
	public abstract Iterator<INode> getDFSIterator(INode node);

	/**
	 * Returns the level the {@link INode} is in the {@link IAxisTree}<br>
	 * Root level is 0
	 * 
	 * @param node
	 * @return the Level of the specified <code>node</code>
	 */
	public abstract int getLevel(INode node);
}
