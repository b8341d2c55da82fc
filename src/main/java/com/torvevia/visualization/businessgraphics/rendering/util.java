package com.torvevia.visualization.businessgraphics.rendering;

public class util 
{
    //* returns circle coords from startAngle to endAngle (with circle center at origin).
    //* returns 'null' if startAngle is equal to endAngle.
    public static double[] getRingCoor( double startAngle, double endAngle, 
                                        double rx1, double ry1,  //* outer circle: radius in x and y axis 
                                        double rx2, double ry2 ) //* inner circle: if these radii are 0 the can-like cylinder are returned.
    {
        //* outer circles are rendered *slightly* (1%) bigger 
        //* and inner circles are rendered *slightly* (1.5%) smaller
        rx1 *= 1.01;
        ry1 *= 1.01;
        rx2 *= 0.985;
        ry2 *= 0.985;

        //* 7.5 degrees per segment
        final double stepAngle = 0.1308996938995747;

        // An end angle below the start is taken as wrapping past 2*pi, so the arc always runs with
        // increasing angle; after this, equal angles give null, never a full circle.
        if( endAngle < startAngle )
            endAngle += 2 * Math.PI;
        if( startAngle == endAngle )
            return null;

        //* 0.05 - epsilon for handle round/cast to int error
        double noOfSegments = Math.max( 1, Math.ceil((endAngle - startAngle)/stepAngle - 0.05) );
        double angle;
        double[] ret;
        // Ring layout: outer points fill the first half in order and inner points fill the second
        // half from the end backward, so length is (segments+1)*4. Without an inner radius, each
        // point takes 2 slots plus a trailing center point.
        if( rx2 > 0 && ry2 > 0 )
            ret = new double[(int) (noOfSegments + 1) * 4];
        else
        {
            //* circle coords +mid point
            ret = new double[((int) (noOfSegments + 1) * 2) + 2];
            //* mid point
            ret[ret.length - 2] = 0;
            ret[ret.length - 1] = 0;
        }
  
        //* the last angle is clamped to endAngle
        for( int i = 0; i<=noOfSegments; i++ )
        {
          //* we intentionally use multiplation instead of summation 
          //* (the summation would introduces a big and unacceptable round-off error)
            angle = startAngle + stepAngle * i;  
            // Only the last step can pass endAngle, so the final point lands exactly on it.
            if ( angle > endAngle ) angle = endAngle;

            int pos = i * 2;
            double sinAngle = Math.sin(angle);
            double cosAngle = Math.cos(angle);

            // Angle 0 maps to (0, -ry), and the x/y sign choice sets the direction the points run.
            ret[pos]       = rx1 * sinAngle;
            ret[pos + 1]   = -ry1 * cosAngle;
            if( rx2 > 0 && ry2 > 0 )
            {
                //* we need an inverse order for inner circle for 'GL_TRIAGLE_STRIP'
                ret[(ret.length - 2) - pos]       = rx2 * sinAngle;
                ret[(ret.length - 1) - pos]       = -ry2 * cosAngle;
            }
        }
        return ret;
    }

    //* Test geometry coords (eg. for GL_TRIANGLES each three coords defines one triangle).
    public static boolean areCoorsValid( double[] coors )
    {
        //* at least triangle is needed
        if(    null == coors 
            || coors.length < 3)
        {
            return false;
        }
    
        //* coords that are all zero are not valid
        int i;
        // Stops at the first non-zero value. Any single non-zero entry makes the array valid.
        for( i=0; i<coors.length && coors[i] == 0; i++ ) {}

        return (i != coors.length);
    }

    /**
     * return value in range [0, 2*pi)
     */
    public static double mod2pi(double a)
    {
        return Util.pmod(a, 2.0 * Math.PI);
    }

    /**
     * return value in range (-pi, pi]
     */
    public static double modpi(double a)
    {
        double ret = mod2pi(a);
        // Folds (pi, 2*pi) down by 2*pi. For example, 1.5*pi becomes -0.5*pi, while exactly pi
        // stays pi.
        if( ret > Math.PI)
            ret -= 2 * Math.PI;
        
        return ret;
    }

    /**
     * See comments to "isClockWise()"
     */
    public static double midAngle(double a, double b)
    {
        // When b <= a the arc wraps past 2*pi, so the mean moves by pi. Equal inputs return the
        // opposite direction, a + pi, not a itself.
        if( b> a )
            return (a+b)/2;
        else   // it will effectively add 2*pi to 'b'
            return mod2pi((a+b)/2 + Math.PI);
    }

 
    /**
     * This function is responsible to detect if angle B is clockwise from C if 
     * both are seen from A.
     * Input is ranges is not restricted, all values will be normalized
     * to first range.
     * 
     * Returns true if B in clockwise from C.
     */
    public static boolean isClockWise( double aStart, double a, double b )
    {
        double oldA;
        double oldB;
        
        oldA = mod2pi(a - aStart);
        oldB = mod2pi(b - aStart);

        // True when a comes before b going up in angle from aStart. Equal offsets give false.
        return oldA < oldB;
    }

    //* align: 1..3 top, 4..6 middle, 7..9 bottom; left, center, right within each row
    public static int alignX(int w, int align)
    {
    	int ret;
    	switch(align)
    	{
    		case 1:
    		case 4:
    		case 7: ret = 0; break; 
    		case 2:
    		case 5:
    		case 8: ret = w / 2; break;
    		case 9:
    		case 6:
    		// w-1 is the last index, so right alignment stays inside a width of w.
    		case 3:  ret = w-1; break; 
    		default: ret = 0; break;
    	}

    	return ret;
    }

    public static int alignY(int h, int align)
    {
    	int ret;
    	switch(align)
    	{
    		case 1:
    		case 3:
    		// The top row maps to h-1 and the bottom row to 0, so y grows upward here. Unknown
    		// codes fall to 0 on both axes.
    		case 2:  ret = h-1; break; 
    		case 4:
    		case 5:
    		case 6: ret = h / 2; break;
    		case 7:
    		case 8:
    		case 9: ret = 0; break;
    		default: ret = 0; break;
    	}
    	return ret;
    }

}
