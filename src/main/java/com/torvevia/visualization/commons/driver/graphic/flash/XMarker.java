/*
 * Stores a marker shape as a flat int array of interleaved x,y pairs and builds the polygon
 * coordinates from it. Equality compares the arrays element by element.
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.Arrays;

/**
 * Marker
 */
public class XMarker extends XPolygon
{
    private final int[] polygon_;

    public XMarker(int[] polygon)
    {
        this.polygon_ = polygon;    
        
        // The implicit XPolygon() constructor stores no points, so initCoords here supplies them.
        // The array must hold whole x,y pairs: {0,0, 10,0, 5,8} gives xp {0,10,5} and yp {0,0,8},
        // which initCoords then reorders starting at the leftmost point.
        int length = polygon_.length;
        double[] xp = new double[length>>1];
        double[] yp = new double[length>>1];
        
        for(int i=0; i<length; i+=2)
        {
            xp[i>>1] = (double)polygon_[i];
            yp[i>>1] = (double)polygon_[i+1];
        }
        
        initCoords(xp, yp, length>>1, null);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        if(o != null && o instanceof XMarker)
        {
            if(this == o)
                return true;
            
            XMarker p = (XMarker)o;
            
            return Arrays.equals(this.polygon_, p.polygon_);
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() 
    {
        int hc = super.hashCode();
        hc = HashCodeHelper.hash(hc, polygon_);
        
        return hc;
    }
    
    public int[] getPolygon()
    {
        return polygon_;
    }
}
