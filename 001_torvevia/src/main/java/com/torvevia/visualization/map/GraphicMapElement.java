package com.torvevia.visualization.map;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;

/**
 * GraphicMapElement support direct access to a data context &
 * the graphic coordinates of its region.
 *
 */

public class GraphicMapElement 
{
    private DataContext dataContext_;
    private RegionCoordinates regionCoordinates_;
    /**
     * Only the three-argument constructor sets this; elements built with two arguments return null
     * from getRegion.
     */
    private IRegion region_;
    
    /**
     * Constructor for create GraphicMapElement
     * @param regionCoordinates the region coordinates
     * @param dataCont the DaaContext 
     * @code_condition dc & rc not allowed null value
     */
    public GraphicMapElement (RegionCoordinates regionCoordinates, DataContext dataCont)
    {
        this.regionCoordinates_ = regionCoordinates;
        // Neither argument is checked, so null passes through to the getters and to toString.
        this.dataContext_ = dataCont;
    }
    
    /***********************************************************************
    * Constructor for create GraphicMapElement
    * @param regionCoordinates the region coordinates
    * @param dataCont the DaaContext
    * @param regionObj the IRegion 
    * @code_condition dc & rc not allowed null value
    */
    public GraphicMapElement (RegionCoordinates regionCoordinates, DataContext dataCont, IRegion regionObj)
    {
        // Chaining to the two-argument constructor keeps coordinate and context assignment in one
        // place.
        this(regionCoordinates, dataCont);
        region_ = regionObj;
    }   
    
    /**
     * Gets the Data context from the given GraphicMapElement
     * @return Datacontext of the GraphicMapElement
     */
    public DataContext getDataContext()
    {
        return dataContext_;
    }
    
    /**
     * Retrieves the RegionCoordinates of the Graphic Map Element. RegionCoordinates 
     * contain all the information about the internal Rectangle and Ellipse objects 
     * that make up this Graphic Map Element's region
     * @return RegionCoordinate objects
     * @repository
     * @repositoryName RegionCoords
     * @repositoryDisplayName Region Coordinates
     * @repositoryDescription RegionCoordinates contain all the information about the internal Rectangle and Ellipse objects that make up this Graphic Map Element's region
     * @repositoryExamples
     * @conditions
     * @publicRemarks
     * @publicUsage Use to retrieve the coordinates of a Region.  A region contains one
     * or more rectangle or ellipse objects.
     * @publicReturn This function returns RegionCoordinates
     */
    public RegionCoordinates getRegionCoordinates()
    {
        return regionCoordinates_;
    }
    
    /**
     * Overrides the default toString method
     * @return graphic map element info
     */
    public String toString()
    {
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("GMElem[");
        // The data context is printed under the label filters_, so search logs for that label, not
        // for dataContext.
        buffer.append(" filters_ = ").append(dataContext_);
        buffer.append(" rCoord_ = ").append(regionCoordinates_);
		// The trailing platform line separator makes each element print on its own line inside
		// GraphicMap.toString.
		buffer.append("]" + System.getProperty("line.separator"));
		return buffer.toString();
    }
    
    /**
     * Returns the region in this map element     
     * @return IRegion
     */
    public IRegion getRegion()
    {
    	return region_;
    }
}
