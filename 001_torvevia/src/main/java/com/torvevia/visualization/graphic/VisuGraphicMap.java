/*
 * Keeps an ordered list of regions and answers hit tests against them. getRegion scans the regions
 * in insertion order and returns the first one whose coordinate sets contain the point, testing
 * each set as a circle, a rectangle or a polygon according to its array length. addRegion appends
 * a region and records its list position under its uid. getRegions, getGraphicElements and
 * toString expose only regions whose definition type is DYNAMIC, and every stored region must be a
 * Region, since lookups and listings cast to it.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.map.GraphicMapElement;
import com.torvevia.visualization.map.IGraphicMap;

import java.util.ArrayList;
import java.util.Hashtable;

public final class VisuGraphicMap implements IGraphicMap
{
	/**
	 * Maps each region uid to its index in regionList_; a repeated uid points at the newest index
	 * while both regions stay in the list.
	 */
	private Hashtable<String,Integer> regionKeyTable_ = new Hashtable<String,Integer>();
  private ArrayList<IRegion> regionList_ = new ArrayList<IRegion>();
  private int lastHit_;
  
  private IRegion computeRegion(int x, int y)
  {
   // Resetting here makes getHotSpot skip its last-hit check, so every lookup scans from index 0
   // and the first matching region in insertion order wins.
   lastHit_ = -1;
   return getHotSpot(x,y);
   
  }
  
  private Region getHotSpot(int x, int y)
  {
    if(lastHit_ >= 0)
    {
      Region lastRegion = (Region) regionList_.get(lastHit_);
      if (checkRegionCordinates(lastRegion.getRegionCoordinates(),x,y))
      {
        return lastRegion;
      }
    }
    
    int i = 0;
		
    while (true)
    {
      if (i >= regionList_.size())
			{
        break;
			}
			  
	    Region currentRegion = (Region) regionList_.get(i);
			if (checkRegionCordinates(currentRegion.getRegionCoordinates(),x,y))
			{
				lastHit_ = i;
				return currentRegion;
			}
			i++;
		}
	
	  lastHit_ = -1;
		return null;
  }
  
   
  
  
  /**
   * Tries each coordinate set in order and stops at the first one that contains the point; an
   * empty array gives false.
   */
  private boolean checkRegionCordinates(RegionCoordinates[] regionCoordinates, int x, int y )
  {
    boolean isHit = false;     
    int i =0;
    while((!isHit) && (i < regionCoordinates.length))
    {
      RegionCoordinates coord = regionCoordinates[i];
      isHit = inShape(coord.getCoordinates(),x,y);
      i++;
    }
    return isHit;
  }

  private boolean inShape(int[] polyList,int x, int y)
  {
    // The three values are centre x, centre y and radius, and a point exactly on the circle counts
    // as a hit.
    if(polyList.length == 3)
    {
      //this is a circle
      
      //check if  x,y hit circle
      // pow(x - center_x, 2) + pow(y - center_y, 2) <= pow(radius, 2)
      return (x - polyList[0])*(x - polyList[0]) + (y - polyList[1])*(y - polyList[1]) <= polyList[2]*polyList[2];
    }
    // The corners may come in either order, so each axis accepts a value between the two bounds
    // either way, edges included.
    if(polyList.length == 4)
    {
      //this is a rectangle given by two opposite corners
      if(((x >= polyList[0] && x <= polyList[2]) || (x >= polyList[2] && x <= polyList[0])) &&
         ((y >= polyList[1] && y <= polyList[3]) || (y >= polyList[3] && y <= polyList[1])))
        return true;
      else
        return false;
    }
    //it is not a circle or a rectangle: polygon, even-odd crossing test
       
    boolean polyC = false;

    // Values are flat x,y pairs, and j starts at the last vertex so the closing edge is tested.
    // For the square (0,0),(10,0),(10,10),(0,10) and point (5,5), only the edges at x=10 and x=0
    // span y=5, and only x=10 lies right of the point, so one toggle gives true.
    for (int i = 0, j = polyList.length-2; i < polyList.length; j = i, i +=2) {
                    // An edge counts only when its ends lie on opposite sides of y, which also
                    // keeps the divisor below from being zero.
                    if ((((polyList[i+1]<=y) && (polyList[j+1]>y))
                            || ((polyList[j+1]<=y) && (polyList[i+1] > y)))) {
                            if (x < ((double)(polyList[i]-polyList[j])*(y-polyList[j+1])/
                                    (polyList[i+1]-polyList[j+1])+polyList[j] ))
                            {
                                polyC = !polyC;
                    }
                }
    }
    
    
    return polyC;
    
  }
  

  
    
    
  public IRegion getRegion(int x, int y)
  {
    return computeRegion(x,y);
  }
  
  public void addRegion(IRegion iregion)
  {
    Integer index = new Integer(regionList_.size());
    // Hashtable rejects null keys, so a region with a null uid throws here and is never added to
    // the list.
    regionKeyTable_.put(iregion.getUid(),index);
    regionList_.add(iregion);
  }
  
  public GraphicMapElement[] getGraphicElements()
	{
    ArrayList elementList = getGraphicElementList();
    GraphicMapElement[] graphicMapElement = new GraphicMapElement[elementList.size()];
    elementList.toArray(graphicMapElement);
    return graphicMapElement;
  }

	private ArrayList<GraphicMapElement> getGraphicElementList() 
	{
		ArrayList<GraphicMapElement> elementList = new ArrayList<GraphicMapElement>();
	  for (Region r: (ArrayList<Region>) (ArrayList) regionList_)
		{
	    if (r.getRegionDef().getType() == RegionDefType.DYNAMIC)
			{
	    	Region reg = r;
	    	// Only the first coordinate set of each dynamic region is used, so a dynamic region
	    	// needs at least one.
	    	elementList.add(new GraphicMapElement(reg.getRegionCoordinates()[0],
	    			reg.getDataContext(), reg));
	    }
	  }
	  return elementList;
	}
  
  public IRegion[] getRegions()
  {
    ArrayList<Region> regionList = new ArrayList<Region>();
    for(Region region : (ArrayList<Region>) (ArrayList) regionList_)
    {
      if(region.getRegionDef().getType() == RegionDefType.DYNAMIC)
        regionList.add(region);
    }
    IRegion[] regionArray = new IRegion[regionList.size()];
    regionList.toArray(regionArray);
    return regionArray;
  }

  /**
   * gets the String of this GraphicMap
   * @return map string
   */
  public String toString()
  {
    final StringBuffer strBuff = new StringBuffer();
    strBuff.append("GraphicMap[");
    strBuff.append("elements_ = ");
    strBuff.append("[");
    final IRegion[] elements = getRegions();
    final int lastElementIdx = elements.length -1;
    for(int i=0; i<elements.length; i++)
    {
      final Region elem = (Region) elements[i];
      strBuff.append(elem.toMapString());
      if(i != lastElementIdx)
      {
        strBuff.append(", ");
      }
    }
    strBuff.append("]");
    strBuff.append("]");
    return strBuff.toString();
  }  
  


    
}
