/*
 * Stores a graph as an adjacency list of linked AdjNode chains, one chain per node slot in adj_,
 * plus a set of the EdgeImpl objects inserted. Each node's internalIndex_ is its position in
 * nodeList_ and its slot in adj_, so insertEdge attaches new nodes, grows adj_ if needed and then
 * calls insert. The graph-wide edge count and iterAllEdges read edges_, while the per-node queries
 * walk adj_. In an undirected graph each edge is linked from both of its endpoints.
 */
package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.dataexchange.data.graph.IAxisGraph;
import com.torvevia.visualization.dataexchange.data.graph.IEdge;
import com.torvevia.visualization.dataexchange.data.graph.INode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class AxisGraphImpl implements IAxisGraph {

	/*
	 * This is Dynamic adjacency list. It adds nodes from the node list
	 * array, and resizes the array once the array is full.
	 */

	ArrayList<NodeImpl> nodeList_;

	/**
	 * Sized as a capacity, so it can be longer than nodeList_; unused slots stay null.
	 */
	AdjNode adj_[];

	/**
	 * One link in a node's chain: v_ is the index of the node at the other end and edge_ is the
	 * edge that joins them.
	 */
	static class AdjNode {
		int v_;

		AdjNode next_;

		EdgeImpl edge_;

		AdjNode(int v, AdjNode next, EdgeImpl edge) {
			v_ = v;
			next_ = next;
			edge_ = edge;
		}
	}

	private final HashSet<EdgeImpl> edges_ = new HashSet<EdgeImpl>();

	boolean bIsDiGraph_;

	boolean bIsTree_;

	boolean bKeepOrdered_ = true;

	/**
	 * Remembers the last link appended by addAdjToEnd and the slot it was appended to, so that
	 * repeated appends to one slot skip walking the chain.
	 */
	int cacheIndex_ = -1;

	AdjNode cacheAdjNode_ = null;

	public AxisGraphImpl(List<NodeImpl> nodeList, int maxNodesSize,
			boolean bIsDiGraph, boolean bIsTree, boolean bKeepInsertionOrder) {
		// A supplied nodeList overrides maxNodesSize, and adj_ is then sized exactly to the list;
		// maxNodesSize is only used for an empty start.
		if (maxNodesSize < 0)
			throw new IllegalArgumentException("maxNodesSize must be >= 0");
		if (nodeList != null) {
			nodeList_ = new ArrayList<NodeImpl>(nodeList);
			int counter = 0;
			for (NodeImpl node : nodeList) {
				node.internalIndex_ = counter++;
			}
			adj_ = new AdjNode[nodeList_.size()];
		} else {
			nodeList_ = new ArrayList<NodeImpl>();
			adj_ = new AdjNode[maxNodesSize];
		}

		bIsDiGraph_ = bIsDiGraph;
		bIsTree_ = bIsTree;
	}

	public void insert(EdgeImpl e) {
		checkValidEdge(e);
		if (!bKeepOrdered_) {
			// Prepends in constant time, so a node's chain lists its edges newest first.
			adj_[e.srcIndex_] = new AdjNode(e.destlIndex_, adj_[e.srcIndex_], e);
			if (!bIsDiGraph_) {
				adj_[e.destlIndex_] = new AdjNode(e.srcIndex_,
						adj_[e.destlIndex_], e);
			}
		} else {
			// Appends so that each chain keeps insertion order; an undirected edge is added to
			// both endpoint chains.
			addAdjToEnd(e, e.srcIndex_, e.destlIndex_);
			if (!bIsDiGraph_) {
				addAdjToEnd(e, e.destlIndex_, e.srcIndex_);
			}
		}
		edges_.add(e);
	}

	private void addAdjToEnd(EdgeImpl e, int src, int dest) {
		AdjNode adj = adj_[src];
		if (adj == null) {
			adj_[src] = new AdjNode(dest, null, e);
		} else {
			// cache:
			if (src == cacheIndex_)
				adj = cacheAdjNode_;
			else {
				while (adj.next_ != null)
					adj = adj.next_;
			}
			adj.next_ = new AdjNode(dest, null, e);
			// add cache
			cacheIndex_ = src;
			cacheAdjNode_ = adj.next_;
		}
	}

	public void insertEdge(NodeImpl src, NodeImpl dest, boolean bisParentChild,
			String name, Properties edgeProperties, int relationIndex) {
		checkValidNode(src);
		checkValidNode(dest);

		// An internalIndex_ of -1 marks a node not yet in the graph; it is appended and takes the
		// next free index.
		if (src.internalIndex_ == -1) {
			src.internalIndex_ = nodeList_.size();
			nodeList_.add(src);
		} else {
			checkValidNodeFromGraph(src);
		}
		if (dest.internalIndex_ == -1) {
			dest.internalIndex_ = nodeList_.size();
			nodeList_.add(dest);
		} else {
			checkValidNodeFromGraph(dest);
		}
		// Must run before insert, because checkValidEdge rejects indexes at or past adj_.length.
		if (nodeList_.size() > adj_.length) {
			resizeAdjArray();
		}
		EdgeImpl edge = new EdgeImpl(src.internalIndex_, dest.internalIndex_,
				relationIndex, bisParentChild, name, edgeProperties);
		insert(edge);
	}

	private void resizeAdjArray() {

		// Doubles the capacity but takes at least the node count: a length of 0 with 2 nodes gives
		// 2, and a length of 4 with 5 nodes gives 8.
		AdjNode newData[] = new AdjNode[Math.max(adj_.length * 2, nodeList_.size())];

		System.arraycopy(adj_, 0, newData, 0, adj_.length);

		this.adj_ = newData;
	}

	public int getEdgesCount() {
		return edges_.size();
	}

	public int getNodesCount() {
		return nodeList_.size();
	}

	/**
	 * Counts and yields each entry of edges_ once, even when an undirected edge sits in two
	 * chains.
	 */
	public Iterator<IEdge> iterAllEdges() {
		return Collections.<IEdge> unmodifiableSet(edges_).iterator();
	}

	public Iterator<IEdge> iterEdges(final INode node) {
		checkValidNodeFromGraph(node);
		return new Iterator<IEdge>() {
			private AdjNode currentNode_ = adj_[((NodeImpl) node).internalIndex_];

			public boolean hasNext() {
				return currentNode_ != null && currentNode_.edge_ != null;
			}

			// Returns null at the end of the chain instead of throwing NoSuchElementException.
			public IEdge next() {
				if (currentNode_ == null)
					return null;
				EdgeImpl retEdge = currentNode_.edge_;
				currentNode_ = currentNode_.next_;
				return retEdge;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}

		};
	}

	public Iterator<INode> iterBoundNodes(INode node) {
		NodeImpl nodeImpl = checkValidNode(node);
		return new Iterator<INode>() {
			// A node that was never attached (index -1) yields an empty iterator instead of
			// failing.
			private AdjNode currentNode_ = (nodeImpl).internalIndex_ >= 0 ? adj_[nodeImpl.internalIndex_]
					: null;

			public boolean hasNext() {
				return currentNode_ != null && currentNode_.edge_ != null;
			}

			public INode next() {
				if (currentNode_ == null)
					return null;
				INode retNode = nodeList_.get(currentNode_.v_);
				currentNode_ = currentNode_.next_;
				return retNode;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}

		};
	}

	public Iterator<INode> iterAllNodes() {
		return Collections.<INode> unmodifiableList(nodeList_).iterator();
	}

	/**
	 * 
	 * @param edge
	 * @param srcNode
	 * @return the bound node of the edge from the specified side
	 */
	public NodeImpl getBoundNode(IEdge edge, INode srcNode) {
		NodeImpl nodeImpl = checkValidNodeFromGraph(srcNode);
		EdgeImpl edgeImpl = checkValidEdge(edge);
		// Returns the endpoint opposite srcNode; for a self-loop both ends match, so the node
		// itself is returned.
		if (edgeImpl.destlIndex_ == nodeImpl.internalIndex_) {
			return nodeList_.get(edgeImpl.srcIndex_);
		}
		return nodeList_.get(edgeImpl.destlIndex_);
	}

	public boolean isDirected() {
		return bIsDiGraph_;
	}

	public boolean isTree() {
		return bIsTree_;
	}

	final static String NEWLINE = System.getProperty("line.separator");

	public String toDotFormat() {
		StringBuilder sb = new StringBuilder();
		if (bIsDiGraph_) {
			sb.append("digraph G {").append(NEWLINE);
		} else {
			sb.append("graph G {").append(NEWLINE);
		}
		// In an undirected graph each edge is printed twice, once from each endpoint's chain. Each
		// label joins the node value, its absolute index and its hashCode, so that equal values
		// stay distinct.
		for (NodeImpl node : nodeList_) {
			Iterator<IEdge> edgeIter = iterEdges(node);
			while (edgeIter.hasNext()) {
				EdgeImpl edge = (EdgeImpl) edgeIter.next();
				NodeImpl toNode = getBoundNode(edge, node);
				sb
						.append(
								new StringBuilder("\"").append(node.getValue())
										.append(" (").append(
												node.getAbsoluteIndex())
										.append(",").append(node.hashCode())
										.append(") ").append("\"").append(" -")
										.append(bIsDiGraph_ ? ">" : "-")
										.append(" ").toString()).append(
										new StringBuilder().append("\"")
												.append(toNode.getValue())
												.append(" (").append(
														toNode
																.getAbsoluteIndex())
												.append(",").append(
														toNode.hashCode())
												.append(") ").append("\"")
												.append(" ").toString());
				sb.append(";").append(NEWLINE);
			}
		}
		sb.append("}");
		return sb.toString();
	}

	boolean isValidIndex(int index) {
		// Checks against the array capacity, not against the node count.
		if (index >= 0 && index < adj_.length)
			return true;
		return false;
	}

	NodeImpl checkValidNode(INode node) {
		if (node == null)
			throw new IllegalArgumentException("Node cannot be null");
		if (!(node instanceof NodeImpl))
			throw new IllegalArgumentException("Node must be of type NodeImpl");
		NodeImpl n = (NodeImpl) node;
		// Accepts -1 so that unattached nodes pass; checkValidNodeFromGraph adds the non-negative
		// check.
		if (n.internalIndex_ >= adj_.length)
			throw new IllegalArgumentException("Bad Index for node:"
					+ n.internalIndex_);
		return (NodeImpl) node;
	}

	NodeImpl checkValidNodeFromGraph(INode node) {
		NodeImpl n = checkValidNode(node);
		if (!isValidIndex(n.internalIndex_))
			throw new IllegalArgumentException(
					"Node must be part of the current graph");
		return n;
	}

	EdgeImpl checkValidEdge(IEdge edge) {
		if (edge == null)
			throw new IllegalArgumentException("Cannot pass null edge");
		if (!(edge instanceof EdgeImpl))
			throw new IllegalArgumentException("need an edge of type EdgeImpl");
		EdgeImpl e = (EdgeImpl) edge;
		if (!(isValidIndex(e.srcIndex_) && isValidIndex(e.destlIndex_))) {
			throw new IllegalArgumentException(
					"Edge needs to have valid indexes to the nodeList indexes");
		}
		return e;
	}

	public boolean areBoundNodes(INode srcNode, INode dstNode) {
		int srcIndex = checkValidNode(srcNode).internalIndex_;
		int dstIndex = checkValidNode(dstNode).internalIndex_;
		if (srcIndex == -1 || dstIndex == -1)
			return false;
		// Scans only the source node's chain, so in a directed graph this finds outgoing links
		// only.
		AdjNode currAdjNode = adj_[srcIndex];
		while (currAdjNode != null && currAdjNode.v_ != dstIndex) {
			currAdjNode = currAdjNode.next_;
		}
		return currAdjNode != null;
	}

	public int getEdgesCount(INode node) {
		NodeImpl nodeImpl = checkValidNodeFromGraph(node);
		AdjNode currentNode = adj_[nodeImpl.internalIndex_];
		int count = 0;
		// Counts chain links, so an undirected self-loop counts twice here.
		while (currentNode != null) {
			count++;
			currentNode = currentNode.next_;
		}
		return count;
	}
}
