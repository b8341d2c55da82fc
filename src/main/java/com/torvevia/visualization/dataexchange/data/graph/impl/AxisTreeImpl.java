package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * The Tree class. <br>
 * 
 * Important: The NodeIndices assumes the following format:
 * 
 * {@link INode#BASE_NODE_INDEX} for the root index and any positive integer
 * beginning with 0 for every node that follows.
 * 
 * @see AxisGraphImpl
 */
public final class AxisTreeImpl extends AxisGraphImpl implements IAxisTree
{

    /**
     * Map containing the KEY as a child node and the VALUE being its parent
     * node.
     */
    private HashMap<NodeImpl, NodeImpl> parentMap_;
    
    /** Root node of the tree. */
    private NodeImpl rootNode_;
    
    /**
     * Creates a new Tree of the given size. The NodeList may optionally be
     * provided to the super class. It is the responsibility of the User that
     * the values are properly related.
     * 
     * @param nodeList
     *            (Optional) may set to null
     * @param maxNodesSize
     *            The size of the Adjacency List. This must atleast have an
     *            entry 0..1 for the root node.
     * @param rootNode A non-null root node
     */
    public AxisTreeImpl(List<NodeImpl> nodeList, int maxNodesSize, NodeImpl rootNode)
    {
        // The three flags passed to the graph constructor are fixed, and this class also sets the
        // digraph and tree flags afterwards.
        super(nodeList, maxNodesSize, true, true, true);
        if (rootNode == null)
        {
            throw new IllegalArgumentException("Need a non-null root for this tree");
        }
        rootNode_ = rootNode;
        parentMap_ = new HashMap<NodeImpl, NodeImpl>();
        bIsDiGraph_ = true;
        bIsTree_ = true;
    }

    /**
     * Creates an Edge in the Tree and records the parent of the child node.
     * 
     * @param parentNode
     *            The Parent Node for this relationship.
     * @param childNode
     *            The child Node for this relationship.
     */
    public void insertEdge(NodeImpl parentNode, NodeImpl childNode)
    {
        insertEdge(parentNode, childNode, true, "", null, 0);
        // Each child has a single parent entry, so a second edge to the same child replaces the
        // recorded parent; getParent and getLevel then follow the newer one.
        parentMap_.put(childNode, parentNode);
    }

    /****************************************************************************************/
    /*                             ITree Implementation                                     */
    /****************************************************************************************/
    /**
     * Returns an iterator over the children of the given node.
     */
    public Iterator<INode> getChildsIterator(INode parentNode)
    {
        return iterBoundNodes(parentNode);
    }

    /**
     * Returns the parent of the given node, or null if it has none.
     */
    public INode getParent(INode node)
    {
        return parentMap_.get(node);
    }

    /**
     * Returns the root node of this tree.
     */
    public INode getRootNode()
    {
        return rootNode_;
    }

    /**
     * Returns true if the given node has no children.
     */
    public boolean isLeaf(INode node)
    {
        return (getChildrenCount(node) == 0);
    }

    /**
     * Returns the number of children of the given node.
     */
    public int getChildrenCount(INode node)
    {
        // In this tree the edge count of a node is taken as its child count, because edges are
        // stored only from parent to child.
        return getEdgesCount(node);
    }

   
    private static final class SimpleQueue
    {
        private final LinkedList<Integer> items_ = new LinkedList<Integer>();
        
        int enqueue(int element)
        {
            // Negative values are rejected because -1 is the sentinel returned by dequeue on an
            // empty queue.
            if (element < 0)
            {
                throw new IllegalArgumentException(element + " only positive int allowed for this queue");
            }
            items_.add(element);
            return element;
        }
        
        int dequeue()
        {
            if (items_.size() == 0)
            {
                return -1;
            }
            return items_.removeFirst().intValue();
        }
        
        int size()
        {
            return items_.size();
        }
        
        boolean empty()
        {
            return (size() == 0);
        }

    }
    /**
     * Return back a iterator that can be used to traverse through the Tree
     * breadth first. The users can use this API to traverse the tree instance
     * in their own algorithms.
     * 
     * The first node returned by this iterator is the given node.
     * 
     * @return Iterator for node BFS traversal
     */
    
    public Iterator<INode> getBFSIterator(final INode node)
    {
        
        final NodeImpl nodeImpl = checkValidNode(node);
        
        return new Iterator<INode>()
        {
            private SimpleQueue queue_ = new SimpleQueue() ;
            
            // A node with a negative internal index has no adjacency row, so the iterator returns
            // only that node.
            private int currentIndex_ = nodeImpl.internalIndex_;
            private AdjNode currentAdjNode_ = 
                (nodeImpl.internalIndex_ >= 0) ? adj_[nodeImpl.internalIndex_] : null;
            
            /**
             * @see java.util.Iterator#hasNext()
             */
            public boolean hasNext()
            {
                return (currentIndex_ >= 0);
            }
           
            /*
             * @see java.util.Iterator#next()
             */
            public INode next()
            {
                if (currentIndex_ == -1)
                {
                    return null;
                }
                
                NodeImpl retNode = nodeList_.get(currentIndex_);
                                
                // The iterator first runs along the current node's child list. When that list
                // ends, it takes the next queued node and continues with that node's children.
                if (currentAdjNode_ != null)
                {
                    currentIndex_ = currentAdjNode_.v_;
                    currentAdjNode_ = currentAdjNode_.next_;
                }
                else
                {
                    if (queue_.empty())
                    {
                        currentIndex_ = -1;
                    }
                    else
                    {
                        int lastDequeue = queue_.dequeue();
                        currentIndex_ = adj_[lastDequeue].v_;
                        currentAdjNode_ = adj_[lastDequeue].next_;
                    }
                }               
                
                if (currentIndex_ != -1)
                {
                    // Only nodes that have children are queued, so a dequeued index always has an
                    // adjacency entry.
                    if (adj_[currentIndex_] != null)
                    {
                        queue_.enqueue(currentIndex_);
                    }
                }
                return retNode;
            }
              
            /**
             * @see java.util.Iterator#remove()
             */
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        };       
    }   
    
    /**
     * Return back a iterator that can be used to traverse through the Tree
     * descending up the first child all the way.
     * 
     * The first node returned by this iterator is the given node.
     * 
     * @return Iterator for node traversal
     */
    public Iterator<INode> getDFSIterator(final INode node)
    {
        final NodeImpl nodeImpl = checkValidNodeFromGraph(node);
        
        return new Iterator<INode>()
        {
            private Stack<Integer> stack_ = new Stack<Integer>();
            private int currentIndex_ = nodeImpl.internalIndex_;
            // Unlike the BFS iterator, this reads adj_ without checking the index, so the node
            // must have a non-negative internal index.
            private AdjNode currentAdjNode_ = adj_[nodeImpl.internalIndex_];
            
            /**
             * @see java.util.Iterator#hasNext()
             */
            public boolean hasNext()
            {
                return (currentIndex_ >= 0);
            }
           
            /*
             * @see java.util.Iterator#next()
             */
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
                        // The remaining siblings go on the stack and the first child is followed
                        // next. This gives depth-first order along first children, with siblings
                        // taken from the stack in reverse order.
                        AdjNode tmpNode = currentAdjNode_.next_;
                        while(tmpNode != null)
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
                {
                    if (stack_.empty())
                    {
                        currentIndex_ = -1;
                    }
                    else
                    {
                        int lastDequeue = stack_.pop().intValue();
                        currentIndex_ = lastDequeue;
                        currentAdjNode_ = adj_[lastDequeue];
                    }
                }               
                
                return retNode;
            }
              
            /**
             * @see java.util.Iterator#remove()
             */
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        };       
    }   
    
    /**
     * Returns the level of the node in the tree starting at 0.
     *  
     * @return The level of the node in the tree.
     */
    public int getLevel(INode node)
    {
        // The level is found by following the parent map back to the root, one call per step. A
        // node with no recorded parent has level 0.
        checkValidNodeFromGraph(node);
        INode parNode = getParent(node);
        if (parNode != null)
        {
            return (getLevel(parNode) + 1);
        }
        return 0;        
    }
    
    private Iterator<INode> getLevelBasedIterator(final int level, final boolean limitBased)
    {
        if (level < 0)
        {
            throw new IllegalArgumentException(
                  "level must be 0 or positive, current:" + level);
        }
        return new Iterator<INode>()
        {
            private Iterator<INode> bfsIterator_ = getBFSIterator(getRootNode());
            private int targetLevel_ = level;
            private INode nextNode_ = getNextNode();
            
            /**
             * @see java.util.Iterator#hasNext()
             */
            public boolean hasNext()
            {
                return (nextNode_ != null);
            }
           
            /*
             * @see java.util.Iterator#next()
             */
            public INode next()
            {
                INode current = nextNode_;
                if (limitBased)
                {
                    // The limit mode skips nodes deeper than the limit, while the exact mode skips
                    // nodes shallower than the target. In both modes the look-ahead in getNextNode
                    // ends the iteration once BFS has passed below the target depth.
                    while((getLevel(current) > targetLevel_) && bfsIterator_.hasNext())
                    {
                        current = bfsIterator_.next();                        
                    }
                }
                else
                {
                    while((getLevel(current) < targetLevel_) && bfsIterator_.hasNext())
                    {
                        current = bfsIterator_.next();                        
                    }                
                }
                nextNode_ = getNextNode();
                return current;
            }
              
            /*
             * @see java.util.Iterator#remove()
             */
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
            
            /**
             * Gets the next valid node.
             * 
             * @return The next valid node.
             */
            private INode getNextNode()
            {
                INode nextNode = (bfsIterator_.hasNext()) ? bfsIterator_.next() : null;
                if (nextNode != null)
                {
                    // Breadth-first order visits levels in ascending order, so once no node at or
                    // above the target is left, the iterator reports that it is exhausted.
                    while(((getLevel(nextNode) > targetLevel_)
                        || (!limitBased && (getLevel(nextNode) < targetLevel_))) && bfsIterator_.hasNext())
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
        };       
    }   
    
    /**
     * Gets the iterator for a level based iteration.
     * 
     * Algorithm, Use BFSIterator, skip nodes until you find the one matching 
     * the required level.
     * 
     * @param level
     * @return the level based iterator.
     */
    public Iterator<INode> getLevelBasedIterator(int level)
    {
        return getLevelBasedIterator(level, false);
    }
   
    /**
     * Gets the iterator that only iterates up to the given level.
     * 
     * @param limitLevel
     */
    public Iterator<INode> getLevelLimitBasedIterator(int limitLevel)
    {
        return getLevelBasedIterator(limitLevel, true);
    }    
}
