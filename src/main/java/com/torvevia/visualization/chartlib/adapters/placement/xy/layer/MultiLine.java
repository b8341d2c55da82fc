/*
 * Piecewise linear line over points added with setData in x order, either ascending or descending.
 * getY shifts x by the layout origin, binary-searches the list and interpolates between
 * neighbours. It sets the isolated flag from the matching point or from the lower-index neighbour.
 * A missing value marks the preceding point isolated instead of adding a point.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import java.util.ArrayList;

class MultiLine  extends LineObj {
	private ArrayList<LineLayer.XYPoint> coors_	    = new ArrayList<LineLayer.XYPoint>();
  private double originX_;
  private double originY_;
      
  /**
   * For an ascending list, returns the first index whose x is at least the target, or size when
   * there is none.
   */
  int lowerBound(double x) {
	int first = 0;
	int noOfElements = coors_.size();
    int half, middle;

	while (noOfElements > 0)
	{
	    half = noOfElements >> 1;
	    middle = first + half;
	    if (coors_.get(middle).getX() < x)
	    {
	        first = middle + 1;
	        noOfElements = noOfElements - half - 1;
	    }
	    else
	    {
	        noOfElements = half;
	    }
	}
	return first;
  }

  /**
   * For a descending list, returns the first index whose x is at most the target, or size when
   * there is none.
   */
  int upperBound(double x) {
	  int first = 0;
	  int noOfElements = coors_.size();
	  int half, middle;

	  while (noOfElements > 0)
	  {
	        half = noOfElements >> 1;
	        middle = first + half;
	        if (coors_.get(middle).getX() > x)
	        {
	            first = middle + 1;
	            noOfElements = noOfElements - half - 1;
	        }
	        else
	            noOfElements = half;
	  }
	  return first;
  }
	  
  void setData(double x,double y){
	// A NoValue in either coordinate adds nothing; a NoValue before any point has been added is
	// ignored.
	if(x != DoubleValueData.NoValue && y != DoubleValueData.NoValue)
		coors_.add(new LineLayer.XYPoint(x, y));
	else if(coors_.size() > 0) {
		//set the last point as isolated obj
		(coors_.get(coors_.size() - 1)).setIsolated(true);
	}
  }
  
  ArrayList<LineLayer.XYPoint> getPoints(){
	return coors_;
  }
  
  void layout(double left,double top){
    originX_ = left;
    originY_ = top;
  }
  
  @Override
  public double getY(double x) {
    int i;
    LineLayer.XYPoint pi,pj;
    double alpha;
    
    // Cleared first, so a no-value result never reports a stale flag.
    setIsolated(false);
    
    if(coors_.size() <= 0)
      return 1.7e308;
    
    x += originX_;

    // Direction is judged from the first and last points only.
    if(coors_.get(0).getX() <= coors_.get(coors_.size() - 1).getX()) 
    	i = lowerBound(x);
    else
    	i = upperBound(x);
    		
    if(i == coors_.size()) 
    	return 1.7e308;

    pi = (coors_.get(i));
    
    if(pi.getX() == x){
      setIsolated(pi.isIsolated());
      return pi.getY()-originY_;
    }
    
    if(i == 0) 
    	return 1.7e308;

    pj = coors_.get(i-1);
      
    setIsolated(pj.isIsolated());
    
    // Example: points (0,5) and (10,15), origin 0, x=4 gives i=1, alpha=0.6 and 0.4*15+0.6*5=9.
    alpha = (pi.getX() - x) / (pi.getX() - pj.getX());
    
    return (1.0 - alpha) * pi.getY() + alpha * pj.getY()-originY_;
  }
}
