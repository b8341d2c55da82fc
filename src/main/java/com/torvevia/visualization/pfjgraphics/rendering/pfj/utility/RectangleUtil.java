package com.torvevia.visualization.pfjgraphics.rendering.pfj.utility;

import java.awt.Rectangle;
import java.util.List;

public class RectangleUtil
{
	// For use with the inBounds method.
	public static int BOUNDS_NONE   = 0;
	/**
	 * These are single bits so several checks can be combined with | for inBounds.
	 */
	public static int BOUNDS_BOTTOM = 1 << 0;
	public static int BOUNDS_TOP    = 1 << 1;
	public static int BOUNDS_RIGHT  = 1 << 2;
	public static int BOUNDS_LEFT   = 1 << 3;
	
	// Define constants for putting rectangles inside of other rectangles.
	public static final int TOP_AND_BOTTOM  =  5; // Can take more than one location... TOP | BOTTOM
	public static final int LEFT_AND_RIGHT  =  6;
	public static final int FREE_FLOAT      = -1;
	public static final int AUTO            =  0;
	public static final int BOTTOM          =  1;
	public static final int RIGHT           =  2;
	public static final int LEFT            =  3;
	public static final int TOP             =  4;
	public static final int RIGHT_TOP       =  5;
	public static final int RIGHT_BOTTOM    =  6;
  public static final int LEFT_TOP        =  7;
  public static final int LEFT_BOTTOM     =  8;
  public static final int BOTTOM_LEFT     =  9;
  public static final int BOTTOM_RIGHT    = 10;
  public static final int TOP_LEFT        = 11;
  public static final int TOP_RIGHT       = 12;	

	/** 
	 * Subtracts the given thickness from the given side of the rectangle, reducing the thickness
	 * so that the rectangle keeps at least the given minimum size.
	 **/
	public static final void subtract(Rectangle rect, int thickness, int side, int minSize) {
		
		switch (side) {
			case BOTTOM: case TOP:
				if (rect.height - thickness < minSize) { // Check min size
					// The thickness is clamped so the rectangle keeps minSize, and it never goes
					// below 0 when the rectangle is already smaller than minSize.
					thickness = Math.max(0, rect.height - minSize);
				}
				break;
			case RIGHT: case LEFT:
				if (rect.width - thickness < minSize) {  // Check min size
					thickness = Math.max(0, rect.width - minSize);
				}
				break;
			case TOP_AND_BOTTOM:
				if (rect.height - thickness * 2 < minSize) { // Check min size
					// The spare space is split evenly between the two sides; for example height
					// 10, minSize 4 and thickness 5 gives (10 - 4) / 2 = 3 per side.
					thickness = Math.max(0, rect.height - minSize) / 2;
				}
				break;
			case LEFT_AND_RIGHT:
				if (rect.width - thickness * 2 < minSize) {  // Check min size
					thickness = Math.max(0, rect.width - minSize) / 2;
				}
				break;
				
			default: // Do nothing
		}
		
		subtract(rect, thickness, side);
	}
	
	/**
	 * Subtracts the given thickness from the given rectangle on the given side, modifying
	 * the given rectangle.
	 **/
	public static final void subtract(Rectangle rect, int thickness , int side) {
    		switch (side) {
			case BOTTOM:
				// BOTTOM moves y up while TOP only shrinks the height, so y is taken to grow
				// upward from the bottom edge.
				rect.y += thickness;
				rect.height -= thickness;
				break;
			case RIGHT:
				rect.width -= thickness;
				break;
			case LEFT:
				rect.x += thickness;
				rect.width -= thickness;
				break;
			case TOP:
				rect.height -= thickness;
				break;
			case TOP_AND_BOTTOM:
				rect.y += thickness;
				rect.height -= thickness * 2;
				break;
			case LEFT_AND_RIGHT:
				rect.x += thickness;
				rect.width -= thickness * 2;
				break;
			
			default: // Do nothing
		}
	}
	
	
	/**
	 * Positions the rectangle 'toBePositioned' in such a way that it will be inside the rectangel 'bounds',
	 * and is best positioned according to the specified dock. This routine assumes that the 'bounds' rectangle
	 * is positioned with 0,0 located at the center of the default Cartesian coordinate system.
	 **/ 
  public static final Rectangle positionRect(int position, Rectangle bounds, Rectangle toBePositioned) {
  	int x = 0;
  	int y = 0;
  	final int plotMaxValue = 16000; // TODO: What is the max value of x,y,height and width in Spec's coordinate system???
  	// The fixed edges are at plus or minus 16000 with a 500 margin; for example RIGHT with width
  	// 2000 gives x = 16000 - 2000 - 500 = 13500.
  	final int margin = 500;         // Account for any margin between bounding rectangle and edge...
  	
  	switch (position) {
  		case FREE_FLOAT:
  			x = toBePositioned.x;
  			y = toBePositioned.y;
  			break;
  			
  		case AUTO:
				// If the rectangle is taller than it is wide, place it at the right side of the plot,
				// otherwise center it at the bottom.
				if (toBePositioned.height > toBePositioned.width) {
					x = plotMaxValue - toBePositioned.width - margin;
					// This is -height/2 under integer division, which centres the rectangle
					// vertically on 0.
					y = toBePositioned.height / 2 - toBePositioned.height;
				}
				else {
					x = -toBePositioned.width / 2; // Position left edge at center of bounds
					y = bounds.y; // Top edge of bounds
				}
  			break;
  			
  		case TOP:
  			x = -toBePositioned.width / 2; // Position left edge at center
  			y = (bounds.y + bounds.height) - toBePositioned.height - margin;
  			break;
  			
  		case BOTTOM:
  			x = -toBePositioned.width / 2; // Position left edge at center
  			y = bounds.y;
  			break;
  			
  		case RIGHT:
  			x = plotMaxValue - toBePositioned.width - margin;
  			y = toBePositioned.height / 2 - toBePositioned.height;
  			break;
  			
  		case LEFT:
  			x = -plotMaxValue + margin;
  			y = toBePositioned.height / 2 - toBePositioned.height;
  			break;
  			
  		case RIGHT_TOP:
  			x = plotMaxValue - toBePositioned.width - margin;
  			y = (bounds.y + bounds.height) - toBePositioned.height;
  			break;
  			
  		case RIGHT_BOTTOM:
  			x = plotMaxValue - toBePositioned.width - margin;
  			y = bounds.y;
  			break;
  			
  		case LEFT_TOP:
  			x = -plotMaxValue + margin;
  			y = (bounds.y + bounds.height) - toBePositioned.height;
  			break;
  			
  		case LEFT_BOTTOM:
  			x = -plotMaxValue + margin;
  			y = bounds.y;
  			break;
  			
  		case BOTTOM_LEFT:
  			x = -plotMaxValue + margin;
  			y = bounds.y;
  			break;
  			
  		case BOTTOM_RIGHT:
  			x = plotMaxValue - toBePositioned.width - margin;
  			y = bounds.y;
  			break;
  			
  		case TOP_LEFT:
  			x = -plotMaxValue + margin;
  			y = (bounds.y + bounds.height) - toBePositioned.height;
  			break;
  			
  		case TOP_RIGHT:
  			x = plotMaxValue - toBePositioned.width - margin;
  			y = (bounds.y + bounds.height) - toBePositioned.height;
  			break;
  			
  		default: // Should never get here
  			break;
  	}

  	return new Rectangle(x, y, toBePositioned.width, toBePositioned.height);
  }
	
	/**
	 * Calculates the union of all of the rectangles in the given list, which have a width and height greater than
	 * zero.
	 * @param rects    The set of rectangles that will undergo a union operation, disregarding areas that are equil to zero.
	 * @return The rectangle bounding all of the passed in list of diminions that are rectangles containing the area.
	 */
	public static Rectangle calcBoundingRectangle(List rects)	{
	  int size = rects.size();
		Rectangle unionRect = null;
		
		if (size == 0) {
			return null;
		}
		
		// Perform union of all member set rectangles
		for (int i = 0; i < size; ++i) {
		  Rectangle r = (Rectangle) rects.get(i);
		  // Rectangles with zero width or height are skipped, so the method returns null when
		  // every rectangle in the list is empty.
		  if (r.width != 0 && r.height != 0) {
		    if (unionRect == null) {
		      // The first rectangle is copied so the union never changes a rectangle in the
		      // caller's list.
		      unionRect = new Rectangle(r);
		    }
		    unionRect.add((Rectangle) rects.get(i));
		  }
		}
		
		return unionRect;
	}
	
	/**
	 * Determines if a rectangle is within the bounds of a containing rectangle by comparing the components
	 * of the bounds parameter which will determine the boundary checks to be performed.
	 * @param containingRect  This is the rectangle that the specified rectangle will be compared against
	 * @param rect        This is the rectangle that will be checked for inclusion within the first rectangle
	 * @param bounds         This is the list of boudary determining values comained within a bits of an integer
	 */
	public static boolean inBounds( Rectangle containingRect, Rectangle rect, int bounds ) {
	  boolean inBounds = true;
	  
	  // LEFT
	  if ((bounds & BOUNDS_LEFT) == BOUNDS_LEFT) {
	    // Each enabled bit checks only one edge of rect against the container, so partial
	    // containment can still pass.
	    inBounds = inBounds &&
                (rect.x >= containingRect.x) &&
                (rect.x <= containingRect.getMaxX());                
	  }
	  
	  // RIGHT
	  if ((bounds & BOUNDS_RIGHT) == BOUNDS_RIGHT) {
	    inBounds = inBounds && 
                (rect.getMaxX() >= containingRect.x) &&
                (rect.getMaxX() <= containingRect.getMaxX());
	  }
	  
	  // TOP Indicating the ORIGIN to be top
	  if ((bounds & BOUNDS_TOP) == BOUNDS_TOP) {
	    inBounds = inBounds &&
                (rect.y >= containingRect.y) &&
                (rect.y <= containingRect.getMaxY());
	  }
	  
	  // BOTTOM
	  if ((bounds & BOUNDS_BOTTOM) == BOUNDS_BOTTOM) {
	    inBounds = inBounds &&
                (rect.getMaxY() >= containingRect.y) &&
                (rect.getMaxY() <= containingRect.getMaxY());
	  }
	  
	  return inBounds;	  
	}
	
  public static boolean hasSide(int side, int pos) {
    // Any pos other than the four single sides reaches the exception below.
    switch (pos) {
      case BOTTOM:
        return (side == BOTTOM) ||
               (side == TOP_AND_BOTTOM) ||
               (side == BOTTOM_LEFT) ||
               (side == BOTTOM_RIGHT) ||
               (side == LEFT_BOTTOM) ||
               (side == RIGHT_BOTTOM);
        
      case TOP:
        return (side == TOP) ||
               (side == TOP_AND_BOTTOM) ||
               (side == TOP_LEFT) ||
               (side == TOP_RIGHT);
               
      case LEFT:
        return (side == LEFT) ||
               (side == BOTTOM_LEFT) ||
               (side == LEFT_AND_RIGHT) ||
               (side == LEFT_TOP) ||
               (side == LEFT_BOTTOM);
               
      case RIGHT:
        return (side == RIGHT) ||
               (side == LEFT_AND_RIGHT) ||
               (side == BOTTOM_RIGHT) ||
               (side == TOP_RIGHT) ||
               (side == LEFT_AND_RIGHT) ||
               (side == TOP_AND_BOTTOM);
    }
    
    throw new RuntimeException("Implement me!");
  }
}
