package com.torvevia.visualization.map;

import com.torvevia.visualization.graphic.IRegion;

import java.util.ArrayList;

/**
 * GraphicMap will contain an array of GraphicMapElement's.
 * This array will represent all the 
 * interactive elements that have the application.
 *
 */
public class GraphicMap implements IGraphicMap 
{
    /**
     * Insertion order is kept; nothing here removes elements or rejects duplicates, so the same
     * element added twice appears twice.
     */
    private ArrayList elements_ = new ArrayList();  
 
    /**
     * Add a new GrapicMapElement to the list
     * @param mapElement GraphicMapElement object
     * @conditions Input parameter is not allow null 
     */
    public void add(GraphicMapElement mapElement)
    {
        // No null check is made, so a null element is stored and later returned in the array.
        elements_.add(mapElement);
    }
    
    /**
     * Provides all the graphic map elements composing this graphic map
     * @return A array of GraphicMapElement objects
     */
    public GraphicMapElement[] getGraphicElements()
    {
        // A new array on each call; an empty map gives a zero-length array.
        return (GraphicMapElement[])elements_.toArray(new GraphicMapElement[0]);
    }
    
    
    /**
     * Gets the Region at the given point; currently always null
     * @param  x - x coordinate location of the point 
     * @param  y - y coordinate location of the point 
     * @return null
     */
    public IRegion getRegion(int x, int y)
    {
    	// Ignores both coordinates and always returns null, so callers must handle null.
    	return null;
    }
    
    /**
     * Returns the array of regions in the GraphicMap; currently always null
     * @return null
     */
    public IRegion[] getRegions()
    {
    	// Always null, not an empty array, even when elements have been added.
    	return null;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
    	StringBuffer buffer = new StringBuffer();
		buffer.append("GraphicMap[");
		// Relies on each element's own toString, which ends with a line separator, so the output
		// spans several lines.
		buffer.append("elements_ = ").append(elements_);
		buffer.append("]");
		
		return buffer.toString();
    }
}
