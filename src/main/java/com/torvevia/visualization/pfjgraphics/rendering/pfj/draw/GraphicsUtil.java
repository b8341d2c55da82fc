/*
 * Static geometry and color helpers: flattening a shape's outline into an integer Polygon, moving
 * a Rectangle so a chosen anchor lands on its old location, finding an anchor point on a
 * rectangle's edge, shifting or vertically correcting a rectangle by orientation, and blending or
 * brightening RGB colors. The orientation methods share the CENTER to BOTTOM_RIGHT constants, and
 * any value outside a switch's cases leaves the rectangle untouched. Except for
 * getLinkPointByOrientation, which works on a copy, the rectangle methods change the Rectangle
 * passed in. The color methods build colors from red, green and blue only, so the result is
 * opaque.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;

/** Static helpers for positioning rectangles relative to an orientation,
    converting shapes to polygons and blending colors.
  */                                   
  public class GraphicsUtil
  {
  	/**
  	 * Starting value of the pX and pY offsets before a switch case sets them.
  	 */
  	public static int NONE = -1;
  	
  	/** Center position constant. */
    public static final int CENTER = 0;
    
     /** Top position constant. */
   public static final int TOP = 1;
  
  
    /** Top/Left position constant. */
    public static final int TOP_LEFT = 2;

    /** Top/Right position constant. */
    public static final int TOP_RIGHT = 3;

    /** Left position constant. */
    public static final int LEFT = 4;
    
     /** Right position constant. */
   public static final int RIGHT = 5;

    /** Bottom position constant. */
    public static final int BOTTOM = 6;
  
    /** Bottom/Left position constant. */
    public static final int BOTTOM_LEFT = 7;

    /** Bottom/Right position constant. */
    public static final int BOTTOM_RIGHT = 8;
  
    /** This provides a default value for the postion of the DataPointsContainer in the DataObjectContainer */
  	public static final Insets DEFAULT_INSETS = new Insets(200,200,200,200);
  	public static final Insets DEFAULT_BORDER_WIDTH = new Insets(0,0,0,0); 
  	
  	public static final int DEFAULT_LINE_WIDTH = 1;
  	 
  	/**
  	 * Curves are flattened with a flatness of 1.0, so the iterator yields only move, line and
  	 * close segments, each with its end point in the first two slots. Coordinates are truncated to
  	 * int, and several subpaths end up in one point list. A null shape throws NullPointerException
  	 * at getPathIterator.
  	 */
  	public static Polygon toPolygon(java.awt.Shape s) throws NullPointerException
  	{
  		PathIterator ap = new FlatteningPathIterator(s.getPathIterator(null),1.0);
  		Polygon p = new Polygon();
  	
  		while(ap.isDone() == false) 
				{
						
						double[] dbbl = new double[6];
						int nSegmentAndCoordSetNum = ap.currentSegment(dbbl);
				  
						switch (nSegmentAndCoordSetNum) 
						{
				  	
								case (PathIterator.SEG_LINETO):
								p.addPoint((int)dbbl[0], (int)dbbl[1]);
								break;
				  	
								// Polygon is implicitly closed, so a close segment adds no point.
								case (PathIterator.SEG_CLOSE):
								//do nothing
								break;
								
								case (PathIterator.SEG_MOVETO):
								p.addPoint((int)dbbl[0], (int)dbbl[1]);
								break;
				  	
								default:
								throw new IllegalStateException("Illegal seg type : " + nSegmentAndCoordSetNum);
					  
						}
			
				ap.next();
			
				}// end while
				
			return p;
  		
  	}

	
	// Offset the rectangle so that its location
	// lies at the correct position relative to the orientation
	public static void translatePointByOrientation(Rectangle RectOfShape,int shapeOrientation)
	{
		//determine orientation offset
		int pX = NONE;
		int pY = NONE;
		// Subtracts an offset from the location. For a rectangle at (100,50) of size 40x20, CENTER
		// gives (80,40), BOTTOM gives (80,30) and TOP_LEFT gives (60,50). TOP_RIGHT keeps the
		// location as it is.
		switch(shapeOrientation)
		{
			case CENTER:
			{
				pX = RectOfShape.width/2;
				pY = RectOfShape.height/2;
				RectOfShape.x -= pX;
				RectOfShape.y -= pY;
		
				break;
			}
			case TOP:
			{
				pX = RectOfShape.width/2;
				RectOfShape.x -= pX;
				
				break;
			}
			case TOP_LEFT:
			{
				RectOfShape.x -= RectOfShape. width;
				
				break;
			}
			case TOP_RIGHT:
			{
		
				break;
			}
			case LEFT:
			{
				pY = RectOfShape.height/2;
				RectOfShape.y -= pY;
				RectOfShape.x -= RectOfShape. width;
				
				break;
			}
			case RIGHT:
			{
				pY = RectOfShape.height/2;
				RectOfShape.y -= pY;
				
				break;
			}
			case BOTTOM:
			{
				pX = RectOfShape.width/2;
				RectOfShape.x -= pX;
				RectOfShape.y -= RectOfShape.height;
				
				break;
			}
			case BOTTOM_LEFT:
			{
				RectOfShape.x -= RectOfShape. width;
				RectOfShape.y -= RectOfShape.height;
		
				break;
			}
			case BOTTOM_RIGHT:
			{
				RectOfShape.y -= RectOfShape.height;
				
				break;
			}
		}
	}
		 	
	/*........................................................*
     * Get the linking pt relative to the given orientation.. *
     *........................................................*/
    public static Point getLinkPointByOrientation(Rectangle RectOfShape,int originPosition)
    {
          /*
      	returns the point of the given rectangle on which
      	link pipes should be draw to connect to that object.
      	each point (bottom right, middle left, top, etc) is used
      	as linking pipe origin based on the area that surrounds
      	that object.
      */
      Rectangle result = new Rectangle(RectOfShape);
  		int pX = NONE;
  		int pY = NONE;
  		// Here TOP and the TOP_* cases add the height to y, and BOTTOM and the BOTTOM_* cases
  		// leave y alone. For (100,50) at size 40x20, RIGHT gives (140,60) and TOP gives (120,70).
  		// BOTTOM_LEFT and any unknown value return the rectangle's own location.
  		switch(originPosition)
  		{
  			case CENTER:
  			{
  				pX = result.width/2;
  				pY = result.height/2;
  				result.x += pX;
  				result.y += pY;
  		
  				break;
  			}
  			case TOP:
  			{
  				pX = result.width/2;
  				result.x += pX;
  				result.y += result.height;
  				
  				break;
  			}
  			case TOP_LEFT:
  			{
  				result.y += result.height;
  		
  				break;
  			}
  			case TOP_RIGHT:
  			{
  				result.x += result.width;
  				result.y += result.height;
  				
  				break;
  			}
  			case LEFT:
  			{
  				pY = result.height/2;
  				result.y += pY;
  				
  				break;
  			}
  			case RIGHT:
  			{
  				pY = result.height/2;
  				result.y += pY;
  				result.x += result.width;
  				
  				break;
  			}
  			case BOTTOM:
  			{
  				pX = result.width/2;
  				result.x += pX;
  				
  				break;
  			}
  			case BOTTOM_LEFT:
  			{
  					
  				break;
  			}
  			case BOTTOM_RIGHT:
  			{
  				result.x += result.width;
  				
  				break;
  			}
  		}
  			 return result.getLocation();
      
    }

		
		public static void shiftLocationByBox(Rectangle RectOfShape,int orientation) 
		{ 				 							 				 	
			 // Moves the rectangle by one full width and/or height, with TOP adding to y as in
			 // getLinkPointByOrientation. For (100,50) at size 40x20, BOTTOM_LEFT gives (60,30)
			 // and TOP_RIGHT gives (140,70). CENTER and unknown values change nothing.
			 switch (orientation) 	
			 {   
					 case TOP_LEFT:  
					 {     
						RectOfShape.x -= RectOfShape.width;       
						RectOfShape.y += RectOfShape.height;       
					 		break;    
						 }  
					 case TOP_RIGHT:  
					 {     
						RectOfShape.x += RectOfShape.width;       
						RectOfShape.y += RectOfShape.height;       
						break;    
						}   
					case BOTTOM_LEFT:  
					{    
						RectOfShape.x -= RectOfShape.width;       
						RectOfShape.y -= RectOfShape.height;       
						break;   
					} 
					case BOTTOM_RIGHT:  
					{    
						RectOfShape.x += RectOfShape.width;       
						RectOfShape.y -= RectOfShape.height;       
						break;   
					} 
					case LEFT:   
					{     
						RectOfShape.x -= RectOfShape.width;       
						break;    
					}  
					case RIGHT:   
					{     
						RectOfShape.x += RectOfShape.width;       
						break;    
					}  
					case TOP:   
					{     
						RectOfShape.y += RectOfShape.height;       
						break;    
					}  
					case BOTTOM:   
					{     
						RectOfShape.y -= RectOfShape.height;       
						break;    
					}   
					default:  
					{                   
						break;   
					} 
				}  
		}
		
		
		public static void correctAdjustedRectPositionRelativeToOrientation(Rectangle RectOfShape,int xExtentAdjustment, int orientation)
		{
			// Only y changes. LEFT and RIGHT add half the adjustment using integer division, so 5
			// adds 2, while the three BOTTOM cases add all of it. The remaining orientations are
			// left unchanged.
			switch(orientation)
		{
			case LEFT:  
			{
				RectOfShape.y += xExtentAdjustment/2;
				break;
			}
			case RIGHT:  
			{
				RectOfShape.y += xExtentAdjustment/2;
				break;
			}
			case BOTTOM:  
			{
				RectOfShape.y += xExtentAdjustment;
				break;
			}
			case BOTTOM_LEFT:  
			{
				RectOfShape.y += xExtentAdjustment;
				break;
			}
			case BOTTOM_RIGHT:  
			{
				RectOfShape.y += xExtentAdjustment;
				break;
			}	
		}
	}
	
  
  	/**
  	 * Linearly blends each channel from the start color to the end color, where 0 gives the start
  	 * and 1 gives the end. For example, red 200 and 100 at 0.25 gives 200 + (-100 * 0.25) = 175.
  	 * The fraction must keep every result within 0 to 255, or the Color constructor throws
  	 * IllegalArgumentException.
  	 */
  	public static Color darker(Color pStartColor, Color pEndColor,
									   double dFraction)
  	{
		int r1 = pStartColor.getRed();
		int g1 = pStartColor.getGreen();
		int b1 = pStartColor.getBlue();

		int r2 = pEndColor.getRed();
		int g2 = pEndColor.getGreen();
		int b2 = pEndColor.getBlue();
		    
		int newR = lerp(r1, r2, dFraction);
		int newG = lerp(g1, g2, dFraction);
		int newB = lerp(b1, b2, dFraction);

		return new Color(newR, newG, newB);
  	}
  	
  	
  	/**
	 * brighten the color a given amount. Checks to make sure each is still in
	 * the 0-255 range
	 */
	public static Color brighten(Color c, double dFraction)
	{
		int red = c.getRed();
		int green = c.getGreen();
		int blue = c.getBlue();

		// Each channel moves toward 255 by the given fraction of its remaining distance,
		// truncated. For example, 100 at 0.5 becomes 100 + 77 = 177.
		red += (int) ((255 - red) * dFraction);
		green += (int) ((255 - green) * dFraction);
		blue += (int) ((255 - blue) * dFraction);

		// These clamps take effect when dFraction is above 1.
		if (red > 255) red = 255;
		if (green > 255) green = 255;
		if (blue > 255) blue = 255;

		return new Color(red, green, blue);
	}
	
  	private static int lerp(int nVal1, int nVal2, double dFraction)
	{
		// The cast truncates toward zero, so 10 and 20 at 0.55 gives 15.5, which becomes 15.
		return (int) (nVal1+(nVal2-nVal1)*dFraction);
	}
  
  }
