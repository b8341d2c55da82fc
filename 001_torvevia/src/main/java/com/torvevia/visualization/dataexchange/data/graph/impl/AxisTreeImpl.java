/*
 * Stores a rooted tree on top of the directed graph in AxisGraphImpl and keeps a child-to-parent
 * map beside the graph's adjacency lists. insertEdge is the path that keeps the two in step;
 * getParent, getLevel and the level iterators read the parent map. The breadth-first and
 * depth-first iterators walk the adj_ lists of AdjNode entries using integer node indexes. The
 * level-based iterators wrap a breadth-first walk from the root and filter it by the depth that
 * getLevel computes.
 */
package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public final class AxisTreeImpl extends AxisGraphImpl implements IAxisTree
{

  /**
   * This class recreates a tree using NodeImpl passed in. The tree internally
   * in this case is a DiGraph.
   * 
   * @param nodeList must contain all valid nodes. If valid insertEdge is called
   *          on the passed in nodes, the nodes must be from this vector.
   *          Otherwise IllegalArgumentExceptions are raised.
   * @param maxNodesSize to avoid resizing operations.
   * @param rootNode the non-null root of the tree.
   */
  public AxisTreeImpl(List<NodeImpl> nodeList, int maxNodesSize,
      NodeImpl rootNode)
  {
    super(nodeList, maxNodesSize, true, true, true);
    if (rootNode == null)
    {
      throw new IllegalArgumentException(
          "Need a non-null root for this tree");
    }
    rootNode_ = rootNode;
    parentMap_ = new HashMap<NodeImpl, NodeImpl>();
    bIsDiGraph_ = true;
    bIsTree_ = true;
  }

  /**
   * Inserts a directed edge and records the parent of the child node.
   * 
   * @param parentNode NodeImpl
   * @param childNode NodeImpl
   */
  public void insertEdge(NodeImpl parentNode, NodeImpl childNode)
  {
    insertEdge(parentNode, childNode, true, "", null, 0);
    // A later edge into the same child overwrites its recorded parent, which getParent and
    // getLevel then report.
    parentMap_.put(childNode, parentNode);
  }

  public Iterator<INode> getChildsIterator(INode parentNode)
  {
    return iterBoundNodes(parentNode);
  }

  public INode getParent(INode node)
  {
    // Returns null for the root or for any node that was never the child of an edge.
    return parentMap_.get(node);
  }

  /**
   * The root of this tree
   */
  public INode getRootNode()
  {
    return rootNode_;
  }

  public boolean isLeaf(INode node)
  {
    return getChildrenCount(node) == 0;
  }

  public int getChildrenCount(INode node)
  {
    // A node's child count is the graph's edge count for that node, so isLeaf is true when it
    // reports zero.
    return getEdgesCount(node);
  }

  /**
   * Basic simple queue of non-negative ints.
   */
  private static final class SimpleQueue
  {
    private final LinkedList<Integer> items_ = new LinkedList<Integer>();

    int enqueue(int element)
    {
      // Zero is accepted despite the message, because only negatives are rejected.
      if (element < 0)
      {
        throw new IllegalArgumentException(element
            + " only positive int allowed for this queue");
      }
      items_.add(Integer.valueOf(element));
      return element;
    }

    int dequeue()
    {
      if (items_.size() == 0)
      {
        // -1 stands for an empty queue; valid entries are never negative.
        return -1;
      }
      else
      {
        return items_.removeFirst().intValue();
      }
    }

    int size()
    {
      return items_.size();
    }

    boolean empty()
    {
      return size() == 0;
    }
  }

  /**
   * Walks the tree breadth first. The starting node's children are read directly; every later node
   * that has children is queued, and its child list is opened once all earlier siblings have been
   * returned.
   */
  public Iterator<INode> getBFSIterator(INode node)
  {
    final NodeImpl nodeImpl = checkValidNode(node);
    Iterator<INode> iter = new Iterator<INode>()
    {
      public boolean hasNext()
      {
        return currentIndex_ >= 0;
      }

      public INode next()
      {
        // An exhausted iterator returns null here instead of throwing.
        if (currentIndex_ == -1)
        {
          return null;
        }
        NodeImpl retNode = nodeList_.get(currentIndex_);
        if (currentAdjNode_ != null)
        {
          // Move on to the next sibling
          currentIndex_ = currentAdjNode_.v_;
          currentAdjNode_ = currentAdjNode_.next_;
        }
        else
        // dequeue the previous one
        {
          if (queue_.empty())
          {
            currentIndex_ = -1;
          }
          else
          {
            int lastDequeue = queue_.dequeue();
            currentIndex_ = AxisTreeImpl.this.adj_[lastDequeue].v_;
            currentAdjNode_ = adj_[lastDequeue].next_;
          }
        }
        // Only nodes that have an adjacency list are queued, so dequeued entries always open a
        // non-empty child list.
        if ((currentIndex_ != -1) && (adj_[currentIndex_] != null))
        {
          queue_.enqueue(currentIndex_);
        }
        return retNode;
      }

      public void remove()
      {
        throw new UnsupportedOperationException();
      }

      private SimpleQueue queue_ = new SimpleQueue();

      private int currentIndex_ = nodeImpl.internalIndex_;

      // A node with a negative index has no adjacency list, and hasNext is then false at once.
      private AdjNode currentAdjNode_ = (nodeImpl.internalIndex_ >= 0)
          ? adj_[nodeImpl.internalIndex_]
          : null;
    };
    return iter;
  }

  /**
   * Pre-order depth-first walk: the first child is entered directly and the remaining siblings are
   * pushed for later.
   */
  public Iterator<INode> getDFSIterator(INode node)
  {
    final NodeImpl nodeImpl = checkValidNodeFromGraph(node);
    Iterator<INode> iter = new Iterator<INode>()
    {
      public boolean hasNext()
      {
        return currentIndex_ >= 0;
      }

      public INode next()
      {
        if (currentIndex_ == -1)
        {
          return null;
        }
        INode retNode = nodeList_.get(currentIndex_);
        if (currentIndex_ != -1)
        {
          if (currentAdjNode_ != null)
          {
            // Maintain the DFS structure
            AdjNode tmpNode = currentAdjNode_.next_;
            // The siblings are pushed in list order, so they come off the stack in reverse;
            // children a, b, c are visited as a's subtree, then c, then b.
            while (tmpNode != null)
            {
              stack_.push(tmpNode.v_);
              tmpNode = tmpNode.next_;
            }
          }
        }
        if (currentAdjNode_ != null)
        {
          currentIndex_ = currentAdjNode_.v_;
          currentAdjNode_ = adj_[currentIndex_];
        }
        else
        // pop off the previous one
        {
          // A node without children resumes at the most recently pushed sibling, or ends the walk
          // when the stack is empty.
          if (stack_.empty())
          {
            currentIndex_ = -1;
          }
          else
          {
            int lastDequeue = stack_.pop();
            currentIndex_ = lastDequeue;
            currentAdjNode_ = adj_[lastDequeue];
          }
        }
        return retNode;
      }

      public void remove()
      {
        throw new UnsupportedOperationException();
      }

      private Stack<Integer> stack_ = new Stack<Integer>();

      private int currentIndex_ = nodeImpl.internalIndex_;

      private AdjNode currentAdjNode_ = adj_[nodeImpl.internalIndex_];
    };
    return iter;
  }

  /**
   * Counts parent links up to a node without a parent, so the cost grows with depth and each call
   * repeats the climb.
   */
  public int getLevel(INode node)
  {
    checkValidNodeFromGraph(node);
    INode parNode = getParent(node);
    if (parNode != null)
    {
      return (getLevel(parNode) + 1);
    }
    return 0;
  }

  /**
   * Filters a breadth-first walk from the root. Exact mode yields only nodes at the given level,
   * and limit mode yields every node at or above it; with levels 0, 1, 1, 2, level 1 gives two
   * nodes exact and three limited.
   */
  private Iterator<INode> getLevelBasedIterator(final int level,
      final boolean limitBased)
  {
    if (level < 0)
    {
      throw new IllegalArgumentException("level must be 0 or positive, current:"
          + level);
    }
    Iterator<INode> iter = new Iterator<INode>()
    {
      public boolean hasNext()
      {
        return nextNode_ != null;
      }

      public INode next()
      {
        INode current = nextNode_;
        if (limitBased)
        {
          while ((getLevel(current) > targetLevel_) && (bfsIterator_.hasNext()))
          {
            current = bfsIterator_.next();
          }
        }
        else
        {
          while ((getLevel(current) < targetLevel_) && (bfsIterator_.hasNext()))
          {
            current = bfsIterator_.next();
          }
        }
        nextNode_ = getNextNode();
        return current;
      }

      public void remove()
      {
        throw new UnsupportedOperationException();
      }

      // Advances the walk to the next node that passes the filter, or returns null when none
      // remains.
      private INode getNextNode()
      {
        INode nextNode = null;
        if (bfsIterator_.hasNext())
        {
          nextNode = bfsIterator_.next();
        }
        if (nextNode != null)
        {
          while (((getLevel(nextNode) > targetLevel_)
              || (!limitBased && (getLevel(nextNode) < targetLevel_)))
              && (bfsIterator_.hasNext()))
          {
            nextNode = bfsIterator_.next();
          }
          if ((getLevel(nextNode) > targetLevel_)
              || (!limitBased && (getLevel(nextNode) < targetLevel_)))
          {
            nextNode = null;
          }
        }
        return nextNode;
      }

      private int targetLevel_ = level;

      private Iterator<INode> bfsIterator_ = AxisTreeImpl.this
          .getBFSIterator(AxisTreeImpl.this.getRootNode());

      // Looks ahead one node so that hasNext only has to test for null.
      private INode nextNode_ = getNextNode();
    };
    return iter;
  }

  public Iterator<INode> getLevelBasedIterator(int level)
  {
    return getLevelBasedIterator(level, false);
  }

  public Iterator<INode> getLevelLimitBasedIterator(int limitLevel)
  {
    return getLevelBasedIterator(limitLevel, true);
  }

  private NodeImpl rootNode_;

  private HashMap<NodeImpl, NodeImpl> parentMap_;
}
