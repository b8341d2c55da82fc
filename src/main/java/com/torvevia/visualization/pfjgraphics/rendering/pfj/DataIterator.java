package com.torvevia.visualization.pfjgraphics.rendering.pfj;

/**
 * A nodeIterator provides functions to move about nodes in a
 * data object.
 */
public interface DataIterator
{
    /** Restart iteration. */
    public abstract void reset();

    /** Return node number, and advance to the next node. */
    public abstract int next();

    /** Return true if there is a node number pending. */
    public abstract boolean hasNext();

    /** Return current node number (before next() is called). */
    public abstract int get(int count);

    /** Return a node at a position relative to the current node. */
    public abstract int getRelative(int count);

    /** Return the node Number of previous item in data Serie */
    public abstract int peekBefore(int gNum);

    /** Return the node Number of next node in data Serie */
    public abstract int peekAfter(int gNum);

    /** Return the node number of the next node without advancing */
    public abstract int peekNext();

    /** Return the last processed node's index. */
    public abstract int getLast();

    /** Return the number of nodes in this data-structure */
    public abstract int size();
}
