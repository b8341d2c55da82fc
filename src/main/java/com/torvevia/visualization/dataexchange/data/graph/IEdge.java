package com.torvevia.visualization.dataexchange.data.graph;

import java.util.Properties;

/**
 * Possible types of edges that bind Axis Nodes
 */
public interface IEdge
{
	/**
	 * @return User define Properties this edge is associated with (may be null)
	 * @postconditions returns either a Properties instance or null
	 */  
	 Properties getProperties();

	/**
	 * @return the relation index of the current edge
	 * @postconditions returns valid relation index 
	 */
	int getRelationIndex();
}
