package com.torvevia.visualization.dataexchange.data.graph;

import java.util.Iterator;

/**
 * This graph structure is <b>not</b> multi-graph, meaning that for each
 * {@link INode} not more than one {@link IEdge} can exists from it to other
 * {@link INode} within the same {@link IAxisGraph} structure.<br>
 * {@link IllegalArgumentException} will thrown for parameters of wrong types or wrong
 * values.
 * 
 */
public interface IAxisGraph {
	/**
	 * Returns an iterator going over all {@link IEdge} elements in the current IAxisGraph
	 * 
	 * @return an iterator going over the edges existing in the current IAxisGraph. If the 
	 *         graph is empty, a iterator whose {@link Iterator#hasNext()} returns
	 *         <code>false</code> will be returned.
	 */
	public Iterator<IEdge> iterAllEdges(); 
	
	/**
	 * Returns an iterator going over the {@link IEdge} elements of the specified node
	 * 
	 * @param node
	 * @return an iterator going over the edges existing in the specified node. If the specified
	 *         node has no edges, an iterator whose {@link Iterator#hasNext()} returns
	 *         <code>false</code> will be returned.
	 */
	public Iterator<IEdge> iterEdges(INode node); 
	
	/**
	 * Returns the number of edges of a node
	 * 
	 * @param node
	 * @return the number of edges of the specified node
	 */
	public int getEdgesCount(INode node); 
	
	/**
	 * Returns the number of nodes in the axisGraph
	 * 
	 * @return the number of vertices in the graph
	 */
	public int getNodesCount();
	
	/**
	 * Returns the total number of edges in the graph
	 * 
	 * @return the total number of edges in the graph
	 */
	public int getEdgesCount();
	
	/**
	 * Returns the bound {@link INode} of the edge from the specified side.
	 * 
	 * @param edge
	 * @param node
	 * @return the bound node to the edge relevant to the specified node.
	 */
	public INode getBoundNode(IEdge edge, INode node);

	/**
	 * Returns an iterator going on all {@link INode} which are bound
	 * to the specified node via {@link IEdge}
	 * 
	 * @param node
	 * @return an {@link Iterator} of the specified node's bounded nodes.
	 */
	public Iterator<INode> iterBoundNodes(INode node); 

	/**
	 * 
	 * @return an {@link Iterator} going over all nodes in the axisGraph
	 */
	public Iterator<INode> iterAllNodes(); 
	
	/**
	 * 
	 * @return <code>true</code> if the axisGraph is directed
	 */
	public boolean isDirected();
	
	/**
	 * 
	 * @return <code>true</code> if the axisGraph is Tree structure
	 * as in {@link IAxisTree}
	 */
	public boolean isTree();
}
