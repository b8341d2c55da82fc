package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.dataexchange.data.graph.IEdge;

import java.util.Properties;

/**
 * Concrete implementation of the IEdge.
 */
public final class EdgeImpl implements IEdge
{
    /** Property that defines the type of relation as a parent child relation. */    
    public static final String EDGE_TYPE = "edge_type";
    
    /** Value of property representing the parent-child relation. */
    public static final String EDGE_TYPE_PARENT_CHILD = "parent-child";

    /**
     * Property that denotes a name given to this edge.
     */
    private static final String EDGE_NAME = "edge_name";

    private final Properties properties_;

    private final int relationIndex_;

    final int srcIndex_;

    final int destlIndex_;
    
    /**
     * Constructor for the EdgeImpl for maximum user flexibility.
     * The <code>props</code> will be returned as it is by getProperties().
     * 
     * @param srcIndex the source node index.
     * @param destIndex the destination node index.
     * @param relationIndex the relation index.
     * @param props the edge properties.
     */
    public EdgeImpl(int srcIndex,
                    int destIndex,
                    int relationIndex,
                    Properties props)
    {
        relationIndex_ = relationIndex;
        properties_ = props;
        srcIndex_ = srcIndex;
        destlIndex_ = destIndex;
    }

    /**
     * Constructor for the EdgeImpl.
     * 
     * @param srcIndex
     *            the source node index.
     * @param destIndex
     *            the destination node index.
     * @param relationIndex
     *            the relation index.
     * @param isParentOf
     *            whether this is a parent-child relation.
     */
    public EdgeImpl(int srcIndex, int destIndex, int relationIndex, boolean isParentOf)
    {
        this(srcIndex, destIndex, relationIndex, isParentOf, null, null);
    }
    
    /**
     * Constructor for the EdgeImpl for maximum user flexibility.
     * The parent-child type and the <code>name</code> are added to
     * <code>props</code>, which is created when needed.
     * 
     * @param srcIndex the source node index.
     * @param destIndex the destination node index.
     * @param relationIndex the relation index.
     * @param isParentOf whether this is a parent-child relation.
     * @param name an optional edge-name
     * @param props an optional Properties instance.
     */
    public EdgeImpl(int srcIndex,
                    int destIndex,
                    int relationIndex,
                    boolean isParentOf,
                    String name,
                    Properties props)
    {
        // A Properties object is created only when something is to be written into it. Otherwise
        // props, which may be null, is kept as it is. The caller's props object is changed in
        // place when it is passed in.
        if (name != null || isParentOf)
        {
            if(props == null)
            {
                properties_ = new Properties();
            }
            else
            {
                properties_ = props;
            }
            if (isParentOf)
            {
                properties_.put(EDGE_TYPE, EDGE_TYPE_PARENT_CHILD);
            }
            if (name != null)
            {
                properties_.put(EDGE_NAME, name);
            }
        }
        else
        {
            properties_ = props;
        }
        relationIndex_ = relationIndex;
        srcIndex_ = srcIndex;
        destlIndex_ = destIndex;
    }

    /**
     * Returns the properties of this edge.
     */
    public Properties getProperties()
    {
        return properties_;
    }

    /**
     * Returns the relation index of this edge.
     */
    public int getRelationIndex()
    {
        return relationIndex_;
    }
}
