package com.torvevia.visualization.legend;

import com.torvevia.visualization.graphic.IRegion;

import java.util.ArrayList;

/**
 * This class provides the list of the graphic elements which will be enclosed
 * in a legend for a given cross tab or chart.
 *          
 */
public class GraphicLegend implements IGraphicLegend
{
    /**
     * Elements are kept in insertion order; getLegendElements returns them in the order add was
     * called. The list is never cleared or shrunk here.
     */
    private ArrayList elements_ = new ArrayList();
    private IRegion region_;

    /***********************************************************************
     * Add the legend element in a map
     * @param legElemObj GraphicLegendElement object
     * @conditions Input parameter is not allow null 
     */
    public void add(GraphicLegendElement legElemObj)
    {
        // No null check is made, so a null element is stored as is and shows up in the returned
        // array.
        elements_.add(legElemObj);
    }
    
    /***********************************************************************
     * Return the list of the legend elements
     * @return A list of GraphicLegendElement objects
     */
    public GraphicLegendElement[] getLegendElements()
    {
        // Returns a fresh array each call, so changing its slots does not reorder or remove stored
        // elements; an empty legend yields a zero-length array, not null.
        return (GraphicLegendElement[])elements_.toArray(new GraphicLegendElement[0]);
    }
    
    /**
    * Set the present legend properties
    * @param legSettObj contain the legend settings
    */
    public void setLegendSettings(IRegion legSettObj)
    {
        region_ = legSettObj;
    }
    
    /**
    * Returns the Legnd Properties
    * @return region_
    */
    public IRegion getLegendSettings()    
    {
    	// Null until setLegendSettings has been called.
    	return region_;
    }
}
