package com.torvevia.visualization.graphic;

/**
 * Objects implementing this interface are indicating that they can be filtered against property filters. 
 * 
 */ 
public interface IFilterable
{
	/**
	 * Returns true if the object is a definition, false if it is an instance.
	 * 
	 * @return if the object is a definition
	 */
	boolean isDefinition();
	
	/**
	 * Returns a tree filtered with the filter provided.
	 * 
	 * @param propertyFilter the filter for the tree
	 * @return a filtered tree
	 */
	SettingsTree getTree(final PropertyFilter propertyFilter);
}
