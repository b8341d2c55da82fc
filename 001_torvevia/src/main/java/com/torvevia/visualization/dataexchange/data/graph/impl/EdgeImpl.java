package com.torvevia.visualization.dataexchange.data.graph.impl;

import com.torvevia.visualization.dataexchange.data.graph.IEdge;

import java.util.Properties;

/**
 * Implementation of an IEdge interface.
 * 
 */
public final class EdgeImpl implements IEdge
{

    /**
     * Property key in case of a named node instance (i.e. Edge is not anonymous).
     */
    private static final String EDGE_NAME = "edge_name";

	// adjacency info
	final int srcIndex_;
    /**
     * These are kept but never read in this class; only the relation index and properties are
     * exposed.
     */
    final int destlIndex_;
    
    /**
     * Constructor that takes all the data needed to construct the edge.
     * 
     * @param srcIndex
     *            the source abs index
     * @param destIndex
     *            the destination abs index
     * @param relationIndex
     *            the relation index
     * @param props
     *            the property set of the edge
     */
    public EdgeImpl(int srcIndex, int destIndex, int relationIndex, Properties props)
    {
        this.relationIndex_ = relationIndex;
        this.properties_ = props;
        this.srcIndex_ = srcIndex;
        this.destlIndex_ = destIndex;
    }


    /**
     * Constructor.
     * 
     * @param srcIndex
     *            the source abs index
     * @param destIndex
     *            the destination abs index
     * @param relationIndex
     *            the relation index
     * @param isParentOf
     *            this boolean will be true if this edge is a parent -> child edge. If you want to use the constructor without a properties set you can use
     *            this boolean. If you dont want this edge to be specified as parent -> child just use another constructor.
     */
    public EdgeImpl(int srcIndex, int destIndex, int relationIndex, boolean isParentOf)
    {
        this(srcIndex, destIndex, relationIndex, isParentOf, null, null);
    }
    
    /**
     * Constructor.
     * 
     * @param srcIndex
     *            the source abs index
     * @param destIndex
     *            the destination abs index
     * @param relationIndex
     *            the relation index
     * @param isParentOf
     *            this boolean will be true if this edge is a parent -> child edge. If you want to use the constructor without a properties set you can use
     *            this boolean. If you dont want this edge to be specified as parent -> child just use another constructor.
     * @param name the name of the edge
     * @param props
     *            the property set of the edge
     */
    public EdgeImpl(int srcIndex, int destIndex, int relationIndex, boolean isParentOf, String name,  Properties props)
    {
    	// An anonymous edge that is not parent-child keeps props exactly as given, including null,
    	// so getProperties can return null.
    	if (name == null && !isParentOf) 
    	{
    	    this.properties_ = props;
    	} 
    	else 
    	{
    	    if (props == null) 
    	    {
    			// A fresh Properties is made only when a key has to be stored, so the markers can
    			// be written safely.
    			this.properties_ = new Properties();
    	    } 
    	    else 
    	    {
    			this.properties_ = props;
    	    }
    	    
    	    if (isParentOf) 
    	    {
    	        // A caller-supplied Properties object is changed in place by these puts, so any
    	        // other holder of that object sees the added keys.
    	        this.properties_.put(EDGE_TYPE, EDGE_TYPE_PARENT_CHILD);
    	    }
    	    
    	    if (name != null) 
    	    {
    	        this.properties_.put(EDGE_NAME, name);
    	    }
    	}
    	
        this.relationIndex_ = relationIndex;
        this.srcIndex_ = srcIndex;
        this.destlIndex_ = destIndex;
    }
    
    public Properties getProperties()
    {
        return this.properties_;
    }

    public int getRelationIndex()
    {
        return this.relationIndex_;
    }
    
    private final Properties properties_;
    private final int relationIndex_;

    public static final String EDGE_TYPE = "edge_type";
    
    public static final String EDGE_TYPE_PARENT_CHILD = "parent-child";
}
