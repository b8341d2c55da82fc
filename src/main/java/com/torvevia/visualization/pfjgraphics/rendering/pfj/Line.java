/*
 * Extends Line2D.Double with a slope and with evenly spaced points along the segment.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Line extends Line2D.Double
{
    public Line(double x1, double y1, double x2, double y2)
    {
        super(x1, y1, x2, y2);
    }

    public Line(Point2D p1, Point2D p2)
    {
        super(p1, p2);
    }
    
    double slope()
    {
    	// A vertical segment returns 1.0 instead of dividing by zero.
    	if ( x2-x1 == 0.0 )
    		return 1.0;
    	
    	return( ( y2-y1 ) / ( x2 - x1 ) );
    }
    
    /**
     * Returns step x of iNbrSplits equal steps from (x1,y1); for (0,0)-(10,20) with x 1 and 4
     * splits this is (2.5, 5). A split count of zero gives infinite or NaN coordinates rather than
     * an exception.
     */
    public Point2D fractionalPoint ( int x, int iNbrSplits )
    {    		
		return new Point2D.Double ( x1 + ( x * ( ( x2 -x1 ) / iNbrSplits ) ), y1 + ( x * ( (y2 -y1 ) / iNbrSplits ) ) );
    }
    
    public String toString()
    {
        return "(" + x1 + "," + y1 + ") , (" + x2 + "," + y2 + ")";    
    }
}
