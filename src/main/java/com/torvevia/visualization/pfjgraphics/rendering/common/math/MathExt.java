package com.torvevia.visualization.pfjgraphics.rendering.common.math;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Class of misc functions that are basically MapGraphics extentions of java Math.
 */
public final class MathExt {

	private MathExt() {}

    // define PI as a variable
	public static final double TWO_PI = 6.283185307179586;          // pi * 2
	public static final double HALF_PI = 1.5707963267948966;        // pi / 2

	// used for converting from radians to degrees
	public static final double DEG_PER_RAD = 57.29577951308232;     // used for converting from radians to degrees
	public static final double RAD_PER_DEG = 0.017453292519943295;  // used for converting from degrees to radians

	public static final double COS_SIN_45 = 0.7071067811865475;     // cos/sin 45 degree value

    /* ************************************************************* 
     *                                                               
     *  Function name : polToCart                                       
     *  Description   : Convert a polar coord to a cartesian Point. 
     *  Return type   : Point                                        
     *           
     * ************************************************************** */
	public static Point polToCart(double dAngle, double dMag, Point ptOrigin) {
		// Convert the degrees to radians
        Point ret = new Point(0, 0);
		double relX, relY;
		
		// dAngle is in degrees and is converted to radians here.
		relX = dMag * Math.cos(dAngle * RAD_PER_DEG);
		relY = dMag * Math.sin(dAngle * RAD_PER_DEG);

		// The int cast truncates toward zero rather than rounding, so 2.9 becomes 2 and -2.9
		// becomes -2.
		ret.x = ptOrigin.x + (int)relX;
		ret.y = ptOrigin.y + (int)relY;
		
		return ret;
	} // polToCart


    /* ************************************************************* 
     *                                                               
     *  Function name : findQuadrantAngle                                       
	 *				  :	Return a 1 for 1st Quadrant, 2 for 2nd Quadrant, etc
     *                                   
     *  Return type   : int                                        
     *           
     * ************************************************************** */
	public static int findQuadrantAngle(double dAngle) {

		// Only angles of 360 or more are reduced; negative angles fall below 90 and are reported
		// as quadrant 1.
		while(dAngle >= 360.0)
			dAngle -= 360.0;

		if(dAngle < 90.0) return 1;
		else if(dAngle < 180.0) return 2;
		else if(dAngle < 270.0) return 3;
		else return 4;

	} // findQuadrantAngle

	/**
	 * For use in rotating the x and y axes.  Gives the x intercept to the
	 * new axis given two points on the old axis
	 *
	 * 0 clockwise means negative angles as you go clockwise from the top (+y) 
	 */
	public static double getIntercept(double dFixedX, double dFixedY, double dX,double dZ0X, double dZ0Y){

		// The new value = change in x on old axis * the slope of old axis on to the new axis +
		// the inverse of the x intercept of the old axis on to the new axis
		
		double dZeroYCur = (dZ0Y - dFixedY);
		double dZeroXCur =  (dZ0X - dFixedY);
		
		
		double dSlope = dZeroYCur / dZeroXCur;

		dZeroXCur = (dX - dFixedX);
		
		double dInverseIntercept = dFixedX ;

		return dInverseIntercept + dZeroXCur * dSlope;

	} // getIntercept

	/**
	 * Core 3D value for rotation:  org values are the old new axes axes.  The axis that
	 * every thing is being translated to has a 0 slope axis x axis when the vector org values
	 * are the orinal x values to the new coordinate system
	 *
	 * 0 clockwise means negative angles as you go clockwise from the top (+y) 
	 */  
	public static Point rotatePoint(Point pt, Point origin, double iAngle){
		Point ptResult = new Point();
        
		// Screen y grows downward, so the y difference is negated to obtain a y-up angle.
		double dAngle = -pt.y +origin.y, 
		dRelX = pt.x - origin.x, dMag;

		// get the magnitude of the point from the origin
		dMag = Math.sqrt(dAngle*dAngle + dRelX*dRelX);

		// A point at or very near the origin has no defined angle, so it is returned as the same
		// object rather than a copy.
		if(dMag > 1.e-14){
			// get the angle of the point within the circle from org pt
			dAngle = Math.asin(dAngle/dMag)*180/Math.PI;
			// change the angle if the x was negative
			if(dRelX < 0) {
				// asin only returns -90 to 90, so points on the left side are mirrored into 90 to
				// 270.
				dAngle = 180.0 - dAngle;			
			}
			
			dAngle += iAngle;
            
			// A single wrap keeps the angle in 0 to 360 only when the input rotation lies between
			// -360 and 360.
			if(dAngle < 0.0){ dAngle += 360;} 
			if(dAngle > 360.0){ dAngle -= 360;}
            
			ptResult.x = (int)(origin.x + dMag*Math.cos(dAngle*Math.PI/180.0));
			ptResult.y = (int)(origin.y - dMag*Math.sin(dAngle*Math.PI/180.0));
		} 
		else
		{
			ptResult = pt;
		}

		return ptResult;
	}

	/**
	 * For use in rotating the x and y axes given a polygon.
	 *
	 * 0 clockwise means negative angles as you go clockwise from the top (+y) 
	 */
	public static Polygon rotatePolygon(Polygon shape, Point ptOrigin, double dAngle){

		Polygon resultShape = new Polygon();
		// ptCur is reused for every vertex; this works because rotatePoint returns a new Point
		// except at the origin, and the result is copied by addPoint at once.
		Point ptCur = new Point(), ptResult;

		for (int cnt = 0 ; cnt < shape.npoints ; cnt++){

			ptCur.x = shape.xpoints[cnt];
			ptCur.y = shape.ypoints[cnt];

			ptResult = rotatePoint(ptCur, ptOrigin, dAngle);
			resultShape.addPoint (ptResult.x, ptResult.y);

		} // for each point in the poly
        
		return (resultShape);
	} // rotatePolygon

    /**
     * offset all the points in a polygon by the specified x, y values
     */
    public static Polygon offsetPolygon(Polygon src, int iOffX, int iOffY){

        Polygon resultShape = new Polygon();
        
        for (int cnt = 0 ; cnt < src.npoints ; cnt++){

            resultShape.addPoint (src.xpoints[cnt]+iOffX, 
                                  src.ypoints[cnt]+iOffY);

        } // for each point in the poly
        
        // return the offset shaped polygon.
        return (resultShape);
    } // offsetPolygon
	
	public static Shape offsetShape(Shape                 src, 
									int                     iOffX, 
									int                     iOffY){
		AffineTransform af = AffineTransform.getTranslateInstance(iOffX, iOffY);
		
		Shape result = af.createTransformedShape(src);

		// return the offset shaped polygon. 
		return (result);
	
	} // offsetShape

	/** 
	*   Force all parts of a given polygon to be equal or
	* 	less then a given y coord and equal or greater than
	*	another y coord (one of which is optionnal)
	*/
	static void limitYPolygon(Polygon pg, int iMostToLimitY, int iLeastToLimitY){

		for (int cnt = 0 ; cnt < pg.npoints ; cnt++){
			// A value of -1 switches off that bound; the larger limit is applied first and the
			// smaller one wins if the two overlap.
			if (iMostToLimitY != -1) pg.ypoints[cnt] = Math.max (pg.ypoints[cnt], iMostToLimitY);
			if (iLeastToLimitY != -1) pg.ypoints[cnt] = Math.min (pg.ypoints[cnt], iLeastToLimitY);
		
		}
	} // limitYPolygon

	/* ***************************************************************
	 *                                                                
	 *  Function      : sigdigits                                 
	 *  Description   : numbits is the number of significant digits  
	 *                  after the decimal                                                                  
	 * ************************************************************** */
    
	public static double sigdigits(double dIn, int numbits)
	{
		boolean decimal=false, negative=false;
		// Works on the decimal text of the double, so exponent forms such as 1.0E10 take part in
		// the digit counts and the substring.
		if((Double.toString(dIn)).indexOf(".")!= -1)
				decimal=true;
		if(dIn<0)
				negative=true;
		int ind=numbits;
		if(decimal)
			ind=ind+1;
		if(negative)
			ind=ind+1;
		if((Double.toString(dIn)).length()<ind)
			return(dIn);
		
		String subs = (Double.toString(dIn)).substring(ind,(Double.toString(dIn)).length());
		// The digits beyond the cut point are read back as a fraction in order to decide rounding.
		double rem = new Double("0."+subs).doubleValue();
		
		String nums="0.";
		
		for(int i=1;i<numbits;i++)
			nums = nums + "0";
		nums = nums + "5";
		
		double ret=dIn;
		// Above one half, the last kept digit is moved away from zero by 5 in the next place.
		if(rem>0.5)
		{
			if(negative)
			// round down if negative
				ret=dIn-(new Double(nums).doubleValue());
			else
			// round up is positive
				ret=dIn+(new Double(nums).doubleValue());
		}
		else if(FP.equal(rem,0.5))
		// round up to next even number
		{
			// For an exact half, the digit just before the cut decides the direction, and only odd
			// digits are moved.
			String sIn = Double.toString(dIn);
			int cut = (sIn.charAt(ind-1) == '.') ? ind-2 : ind-1;
			int lastnum= (new Integer(sIn.substring(cut,cut+1))).intValue();
			if((lastnum%2)!=0)
			{
				if(negative)
					ret=dIn-(new Double(nums).doubleValue());
				else
					ret=dIn+(new Double(nums).doubleValue());
			}
		}
		String sRet = Double.toString(ret);
		int exp = sRet.indexOf('E');
		int end = (exp == -1) ? sRet.length() : exp;
		if(end > ind)
			ret = new Double(sRet.substring(0, ind) + sRet.substring(end)).doubleValue();
		return(ret);
	}
} // Math Extensions
