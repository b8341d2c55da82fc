/*
 * Holds one node of the parsed query tree: its kind, its parent, its ordered children and the
 * first and last tokens it spans. QueryParser creates each node, sets its token bounds and
 * attaches it with jjtAddChild, which also links the child back to its parent.
 */
package com.torvevia.sdk.biar.om.internal.query;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the parsed query tree. The id is one of QueryParserTreeConstants; the node covers the
 * tokens from getFirst() to getLast().
 */
public class Node
{
    private final int m_id;
    private Node m_parent;
    private final List<Node> m_children = new ArrayList<Node>();
    private Token m_first;
    private Token m_last;

    Node(int id)
    {
        m_id = id;
    }

    public int getID()
    {
        return m_id;
    }

    public Token getFirst()
    {
        return m_first;
    }

    public Token getLast()
    {
        return m_last;
    }

    void setFirst(Token first)
    {
        m_first = first;
    }

    void setLast(Token last)
    {
        m_last = last;
    }

    public Node jjtGetParent()
    {
        return m_parent;
    }

    void jjtAddChild(Node child)
    {
        // Linking the parent here keeps jjtGetParent in step with the child list.
        child.m_parent = this;
        m_children.add(child);
    }

    public Node jjtGetChild(int i)
    {
        return m_children.get(i);
    }

    public int jjtGetNumChildren()
    {
        return m_children.size();
    }

    public String toString()
    {
        // The id indexes jjtNodeName directly.
        return QueryParserTreeConstants.jjtNodeName[m_id];
    }
}
