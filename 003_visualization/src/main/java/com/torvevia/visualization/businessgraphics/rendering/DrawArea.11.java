package com.torvevia.visualization.businessgraphics.rendering;
import java.util.Arrays;

public class DrawArea
{
	AALineEdge[] edges = new AALineEdge[16];
	protected int width;
	protected int height;
	public int[] pixels;
	private int clipLeft;
	private int clipTop;
	private int clipRight;
	private int clipBottom;

/**
* This duplicates data from a previous line, which can make the next
* line drawn continue seamlessly from the end of the previous line.
*/	
	public static class Stroke
	{	
		public int upperStroke;
		public int lowerStroke;
		public boolean swapXY;
	
	/**
	* Constructor of the class Stroke.
	*/	
		public Stroke(int upperStroke, int lowerStroke, boolean swapXY)
		{
			initStroke(upperStroke, lowerStroke, swapXY);
		}
	
	/**
	* The method to initialize a Stroke object.
	*/	
		public void initStroke(int upperStroke, int lowerStroke, 
				boolean swapXY)
		{
			this.upperStroke = upperStroke;
			this.lowerStroke = lowerStroke;
			this.swapXY = swapXY;
		}
	}

/**
* The class which stores all the information for a line edge.
* A line edge is a part of the edges of the polygon to be filled.
* It is used by fill routine aaEdgeFill.
*/	
	private static class AALineEdge extends AAEdge
	{
		private int color;
		private double x1, y1, x2, y2;
		private double minX,maxX;
		private double minY,maxY;
		private double sin_angle;
		private double i_slope, i_intercept;
		private int lineWidth;

	/**
	* Constructor of AALineEdge class.
	*/	
		AALineEdge(double x1, double y1, double x2, double y2, int c)
		{
			this(x1, y1, x2, y2, c, false);
		}
		
	/**
	* Constructor of AALineEdge class.
	*/	
		AALineEdge(double x1, double y1, double x2, double y2, 
				int c, boolean noRounding)
		{
			this(x1, y1, x2, y2, c, 1, noRounding);
		}
		
		/**
	* Constructor of AALineEdge class.
	*/	
	AALineEdge(double x1, double y1, double x2, double y2, int c,
					int lineWidth)
	{
			this(x1,y1,x2,y2,c,lineWidth,false);
	}
	
			/**
	* Constructor of AALineEdge class.
	*/	
		AALineEdge(double x1, double y1, double x2, double y2, int c,
					int lineWidth, boolean noRounding)
		{
			set(x1,y1,x2,y2,c,lineWidth, noRounding);
		}
		
		void set(double x1, double y1, double x2, double y2, int c,
					int lineWidth, boolean noRounding)
		{
		    color = c;
		    this.x1 = x1; this.x2 = x2;
		    this.y1 = y1; this.y2 = y2;
		    this.lineWidth = lineWidth;
		    
		    // The parameters shadow the fields, so rounding and snapping change only the local
		    // copies used for bounds and slope. The fields keep the exact endpoints, which draw
		    // passes to line.
		    if(!noRounding){
		        
			  x1 = ase.round2int(x1,0.001); y1 = ase.round2int(y1,0.001);
			  x2 = ase.round2int(x2,0.001); y2 = ase.round2int(y2,0.001);
			    
			  // Snapping nearly equal ends makes an almost flat edge exactly horizontal, so it
			  // takes the y1 == y2 branch below.
			  if (Math.abs(y2-y1) <= 0.001) y2 = y1;
		          if (Math.abs(x2-x1) <= 0.001) x2 = x1;
		        
		    }
		        
			minX = Math.min(x1, x2);	maxX = Math.max(x1, x2);
			minY = Math.min(y1, y2);	maxY = Math.max(y1, y2);
			
			if (y1 == y2) {
				i_intercept = y1;
				sin_angle = 0;
			} else {
				// i_slope is dx/dy, so x = i_slope * y + i_intercept. sin_angle is |dy| / length;
				// for (0,0) to (10,10) i_slope is 1 and sin_angle is about 0.707.
				i_slope = (x1-x2)/(y1-y2);
				i_intercept = x1 - i_slope * y1;
				sin_angle = 1/Math.sqrt(1+i_slope*i_slope);
			}
		}
		
		int getColor()
		{
    		return color;
		}
		
		double getMinY()
		{
    		return minY;
		}
		
		double getMaxY()
		{
    		return maxY;
		}
		
		boolean hasIntersection(int y)
		{
			return (minY <= y && maxY > y);
		}
		
		boolean isYMax(int y)
		{
    		return maxY == y;
		}
		
	/**
	* Gets the point at a vertical line which intersect the edge.
	*/	
		void getX(int y, Point p)
		{
			if (sin_angle <= 0) {
				p.setValues(i_intercept, sin_angle, minX, maxX);
			} else {
				p.setValues(ase.round2int(i_slope * y + i_intercept, 0.001),
							sin_angle, minX, maxX);
			}
		}

	/**
	* Draw the edge to the DrawArea.
	*/	
		void draw(DrawArea d, AAEdge prev, AAEdge next)
		{
    		// The stroke returned by line is kept on this edge so the edge drawn next can continue
    		// from it. A null result resets it to zeros.
    		Stroke s = d.line(x1,y1,x2,y2,color,lineWidth,prev,next);
    		if (s != null)
        		initStroke(s.upperStroke, s.lowerStroke, s.swapXY);
    		else
        		initStroke(0, 0, false);
		}
	}
	
/**
*The class which stores the information for a shaded line edge.
*It is similar to AALineEdge class but stores points in shaded color.
*/	
	private static class AAShadedLineEdge extends AAEdge
	{
		private double x1, y1;
		private int color1;
		private double x2, y2;
		private int color2;
		
		private double minX,maxX;
		private double minY,maxY;
		private double sin_angle;
		private double i_slope, i_intercept;

		AAShadedLineEdge(double x1, double y1, double x2, double y2, 
				int c1, int c2, boolean noRounding)
		{
			set(x1,y1,x2,y2,c1,c2, noRounding);
		}
			
		void set(double x1, double y1, double x2, double y2, int c1, int c2,
				boolean noRounding)
		{
			color1 = c1; color2 = c2;
		    this.x1 = x1; this.x2 = x2;
		    this.y1 = y1; this.y2 = y2;
		    
			if(!noRounding){
		        
			  x1 = ase.round2int(x1,0.001); y1 = ase.round2int(y1,0.001);
			  x2 = ase.round2int(x2,0.001); y2 = ase.round2int(y2,0.001);
			    
			  if (Math.abs(y2-y1) <= 0.001) y2 = y1;
		          if (Math.abs(x2-x1) <= 0.001) x2 = x1;
		        
		    }
			minX = Math.min(x1, x2);	maxX = Math.max(x1, x2);
			minY = Math.min(y1, y2);	maxY = Math.max(y1, y2);

			if (y1 == y2) {
				i_intercept = y1;
				sin_angle = 0;
			} else {
				i_slope = (x1-x2)/(y1-y2);
				i_intercept = x1 - i_slope * y1;
				sin_angle = 1/Math.sqrt(1+i_slope*i_slope);
			}
		}	
		
		int getColor()
		{
    		return color1;
		}
		
		double getMinY()
		{
    		return minY;
		}
		
		double getMaxY()
		{
    		return maxY;
		}
		
		boolean hasIntersection(int y)
		{
			return (minY <= y && maxY > y);
		}
		
		boolean isYMax(int y)
		{
    		return maxY==y;
		}
		
	/**
	* Gets the point in a vertical line which intersects the shaded edge.
	*/	
		void getX(int y, Point p)
		{
			ShadedPoint sp = (ShadedPoint)p;
			if (sin_angle <= 0) {
				sp.setValues(i_intercept, sin_angle, minX, maxX, color1);
			} else {
				int a;
				double r,g,b;
				double dr,dg,db;
				// Colour is interpolated from the endpoint with the smaller y. Red going 0 to 200
				// over y 10..20 gives 100 at y 15. Alpha comes from that endpoint only.
				if (y1 > y2) {
					a = color2 & 0xff000000;
					r = (color2>>16) & 0xff;
					g = (color2>>8) & 0xff;
					b = color2 & 0xff;
		    		double dy = y1-y2;
					dr = (((color1 >> 16) & 0xff) - r)/dy;
					dg = (((color1 >> 8) & 0xff) - g)/dy;
					db = ((color1 & 0xff) - b)/dy;
					r += dr*(y-y2); g += dg*(y-y2); b += db*(y-y2);
				} else {
					a = color1 & 0xff000000;
					r = (color1>>16) & 0xff;
					g = (color1>>8) & 0xff;
					b = color1 & 0xff;
					double dy = y2-y1;
					// dy can be zero only here, since the y1 > y2 branch excludes it.
					if (dy != 0) {
						dr = (((color2 >> 16) & 0xff) - r)/dy;
						dg = (((color2 >> 8) & 0xff) - g)/dy;
						db = ((color2 & 0xff) - b)/dy;
					} else
						dr = dg = db = 0;
					r += dr*(y-y1); g += dg*(y-y1); b += db*(y-y1);
				}
					
				if (r > 256 || g > 256 || b > 256)
					r = g = b = 255;
					
				sp.setValues(ase.round2int(i_slope * y + i_intercept, 0.001),
							sin_angle, minX, maxX, a | ((int)r<<16) |
							((int)g<<8) | (int)b);
			}
		}

	/**
	* Draw the shaded edge to the DrawArea.
	*/	
		void draw(DrawArea d, AAEdge prev, AAEdge next)
		{
			d.aaShadedLine(x1,y1,x2,y2,color1,color2,prev,next);
		}	
	}
	
	private static class AAEllipseEdge extends AAEdge
	{
		int color;
		int cx, cy, rx, ry;
		boolean onLeft;
		int width;
		double minY,maxY;
		double xAtMinY,xAtMaxY;
		boolean maxIsStart;
		
		int rx2;
		double ecc2,ecc4;

	private final void splitLine(DrawArea d, double x1, double y1, 
							double x2, double y2, int color, 
							double splitPoint)
	{
		double midX = (x1+x2) * 0.5;
		// The middle vertex sits at the x midpoint, and its y is weighted toward y1. From (0,10)
		// to (4,11) with 0.667 it is (2, 10.333).
		double yAsMidX = y1 * splitPoint + y2 * (1 - splitPoint);
		d.line(x1, y1, midX, yAsMidX, color, width , null, null);
		d.line(midX, yAsMidX, x2, y2, color, width , null, null);
	}
		
		AAEllipseEdge() {}
	
	/**
	* Constructor of AAEllipseEdge.
	*/	
		AAEllipseEdge(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width)
		{
			init(cx, cy, rx, ry, startX, startY, endX, endY, color, width);
		}
		
	/**
	* The interface to initialize the AAEllipseEdge object.
	*/	
		AAEdge init(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width)
		{
		    return init(cx, cy, rx, ry, 
				startX, startY, endX, endY,
				color, width, false);
		}
		
	/**
	* The interface to initialize the AAEllipseEdge object.
	*/	
		AAEdge init(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width, boolean bUseWidth)
		{
		    this.color = color;
		    this.cx = cx; this.cy = cy; this.rx = rx; this.ry = ry;
		    this.width = bUseWidth ? width:1;

		    //cache the area calculations for speed, these values dont change per call
			rx2 = rx*rx;
			// ecc2 = rx²/ry² gives x² = rx² - (y-cy)²·ecc2 from the ellipse equation; rx 4, ry 2
			// gives 4. With ry 0, the huge value leaves no real x away from cy.
			if(ry != 0)
				ecc2 = (double)rx2 / (ry*ry);
			else	
				ecc2 = 1.0e100;
			
			ecc4 = ecc2*ecc2;

			// The arc is on the left half if either end has a negative x offset, or both ends lie
			// on the vertical axis with endY above startY.
			onLeft = startX < 0 || endX < 0 ||
					 ( startX == 0.0 && endX == 0.0 && endY > startY );
			
			// Offsets are relative to the centre with y pointing up, so screen y is cy minus the
			// offset. maxIsStart records whether the start has the larger screen y.
			maxY = cy - startY; xAtMaxY = cx + startX;
			minY = cy - endY;   xAtMinY = cx + endX;
			
			maxIsStart = (maxY >= minY);
			if (!maxIsStart) {
				double temp = minY;
				minY = maxY;
				maxY = temp;
				
				temp = xAtMaxY;
				xAtMaxY = xAtMinY;
				xAtMinY = temp;
			}
			
			return this;
		}
		
		int getColor()
		{
    		return color;
		}
		
		double getMinY()
		{
    		return minY;
		}
		
		double getMaxY()
		{
    		return maxY;
		}
		
		boolean hasIntersection(int y)
		{
			return (minY <= y && maxY > y);
		}
		
		boolean isYMax(int y)
		{
    		return maxY == y;
		}
		
	/**
	* Get the point on the edge at which a vertical line intersect the edge.
	*/	
		void getX(int y, Point p)
		{
			// At or above the arc's top row, the stored endpoint is used instead of evaluating the
			// square root.
			if (y <= getMinY()) {
				p.setValues(xAtMinY, 1, cx - rx, cx + rx);
				return;
			}
			int y2 = (y-cy)*(y-cy);
			double x2 = rx2 - y2 * ecc2;
			double coor = Math.sqrt(x2);
			// Same meaning as a line edge's sin_angle: 1/sqrt(1+(dx/dy)²), with dx/dy =
			// ecc2·(y-cy)/x on the ellipse.
			double sin_angle = Math.sqrt( x2 / (x2 + y2*ecc4) );
						
			if (onLeft) {
				p.setValues(cx - coor, sin_angle, cx - rx, cx);
			} else {
				p.setValues(cx + coor, sin_angle, cx, cx + rx);
			}
		}
		
	/**
	* Draws the edge curve onto the DrawArea.
	*/	
		void draw(DrawArea d, AAEdge prev, AAEdge next)
		{
			// The arc is drawn as a polyline with one vertex per integer row, walked from the
			// start end. Segments that touch the apex y = cy ± ry are split in two.
			if (maxIsStart) {
				double lastY = maxY;
				double lastX = xAtMaxY;
				for (int y = iCeil(maxY-1); y > minY; y--) {
				
					double x = Math.sqrt(rx2 - ((y-cy)*(y-cy)) * ecc2);
					if (onLeft)
						x = cx - x;
					else
						x = cx + x;
					if (lastY == cy + ry)
						splitLine(d, lastX, lastY, x, y, color, 0.667);
					else
						d.line(lastX, lastY, x, y, color, width , null, null);
					lastY = y; lastX = x;
				}
				if (minY == cy - ry)
					splitLine(d, lastX, lastY, xAtMinY, minY, color, 0.333);
				else
					d.line(lastX, lastY, xAtMinY, minY, color, width , null, null);
			} else {
				double lastY = minY;
				double lastX = xAtMinY;
				for (int y = iFloor(minY+1); y < maxY; y++) {
					double x = Math.sqrt(rx2 - ((y-cy)*(y-cy)) * ecc2);
					if (onLeft)
						x = cx - x;
					else
						x = cx + x;
					if (lastY == cy - ry)
						splitLine(d, lastX, lastY, x, y, color, 0.667);
					else
						d.line(lastX, lastY, x, y, color, width , null, null);
					lastY = y; lastX = x;
				}
				if (maxY == cy + ry)
					splitLine(d, lastX, lastY, xAtMaxY, maxY, color, 0.333);
				else
					d.line(lastX, lastY, xAtMaxY, maxY, color, width , null, null);
			}
		}
	}

/**
* An ellipse edge which is drawn in the reverse direction.
*/	
	private static class AAREllipseEdge extends AAEllipseEdge
	{
		AAREllipseEdge(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width)
		{
			super(cx,cy, rx,ry, startX,startY, endX,endY,color, width);
			
			//now we want the other value
			maxIsStart = !maxIsStart;
		}
	}

	private void aaEdgeFill(AAEdge[] edges, int noOfEdges, int fillColor) 
	{
		aaEdgeFill(edges, noOfEdges, fillColor, false);
	}
	
	AAEdge.Point[] intersections = null;

/**
* Draws and fills the polygon.
*/	
	private void aaEdgeFill(AAEdge[] edges, int noOfEdges, int fillColor,
								boolean isSector) 
	{
		boolean drawEdges;
				
		// -16777216 is 0xff000000; with that fill colour no rows are filled and the edges are
		// always drawn.
		if (fillColor != -16777216) {
    		double dMinY = edges[0].getMinY();
    		double dMaxY = edges[0].getMaxY();
    		drawEdges = false;

    		//Find draw range
    		for (int e = 1; e < noOfEdges; e++) {
        		if (edges[e].getMinY() < dMinY) dMinY = edges[e].getMinY();
        		if (edges[e].getMaxY() > dMaxY) dMaxY = edges[e].getMaxY();
        		if (!drawEdges && edges[e].getColor() != -16777216)
            		drawEdges = true;
    		}
    		int minY = iFloor(Math.max(dMinY, 0));
    		int maxY = iCeil(Math.max(dMaxY, getHeight()));

			//Update intersections buf to hold enough points

    		if (intersections == null || intersections.length < noOfEdges) {
        		AAEdge.Point[] intersections2 = new AAEdge.Point[noOfEdges];
        		int l = intersections == null ? 0 : intersections.length;
        		if (l > 0)
            		System.arraycopy(intersections, 0, intersections2, 0, l);
        		intersections = intersections2;
	
       	 //Initialize intersection objects
        		for (int e = l; e < noOfEdges; e++)
            		intersections[e] = new AAEdge.Point();
    		}

			//Find the intersections of each Y coor with the edges
			//and fill in the colors.
    		for (int y = minY; y <= maxY; y++) {
        		int noOfIntersections = 0;
        		for (int e = 0; e < noOfEdges; e++) {
            		// Each edge covers rows minY <= y < maxY, so a vertex where one edge ends and
            		// the next begins is counted once.
            		if (edges[e].hasIntersection(y))
                		edges[e].getX(y, intersections[noOfIntersections++]);
        		}

    	    //Fill in pixels separately for each line
        	    Arrays.sort(intersections, 0, noOfIntersections);
	        	for (int i = 0; i < noOfIntersections; i += 2) {
    	        	// For pie slice, don't fill zero-size slices
        	    	if (isSector
            	    	&& intersections[i].coor
                	   		== intersections[i + 1].coor) continue;
            		aaFill(y, intersections[i],intersections[i + 1],
                   		fillColor);
        		}
    		}
		}
		else
		{
    		drawEdges = edges != null && edges.length > 0;
		}
		
		// Draw the edges
		if(drawEdges)
		{
    		for (int e = 0; e < noOfEdges; e++)
        		edges[e].draw(this, (e == 0) ? null : edges[e-1],
            		(e+1 == noOfEdges) ? edges[0] : edges[e+1]);
		}
	}

/**
* Fills the polygon in shaded color.
*/	
	private void aaShadedEdgeFill(AAEdge[] edges, int noOfEdges,
				boolean drawFilling, boolean drawEgdes)
	{
		if (drawFilling) {
			//Find draw range
    		double dMinY = edges[0].getMinY();
    		double dMaxY = edges[0].getMaxY();
    		for (int e = 1; e < noOfEdges; e++) {
        		if (edges[e].getMinY() < dMinY) dMinY = edges[e].getMinY();
        		if (edges[e].getMaxY() > dMaxY) dMaxY = edges[e].getMaxY();
  			}
    		int minY = iFloor(dMinY);
    		int maxY = iCeil(dMaxY);
			
			//Allocate space for points
    		AAEdge.ShadedPoint[] intersections = new AAEdge.ShadedPoint[noOfEdges];
    		AAEdge.ShadedPoint[] vertices = new AAEdge.ShadedPoint[noOfEdges];
    		for (int e = 0; e < noOfEdges; e++) {
        		intersections[e] = new AAEdge.ShadedPoint();
        		vertices[e] = new AAEdge.ShadedPoint();
    		}
			
			//Calculate the scan lines and fill them in
    		for (int y = minY; y <= maxY; y++) {
        		int noOfIntersections = 0;
        		int noOfVertices = 0;
        		for (int e = 0; e < noOfEdges; e++) {
            		if (edges[e].hasIntersection(y))
                		edges[e].getX(y, intersections[noOfIntersections++]);
            		if (edges[e].isYMax(y))
                		edges[e].getX(y, vertices[noOfVertices++]);
        		}

        		Arrays.sort(intersections, 0, noOfIntersections);
        		Arrays.sort(vertices, 0, noOfVertices);

        		for (int i = 0; i < noOfIntersections; i += 2) {
            		// Zero-width spans are not filled.
            		if (intersections[i].coor != intersections[i + 1].coor)
                		aaShadedFill(y, intersections[i], intersections[i + 1]);
        		}
        		for (int i = 0; i < noOfVertices; i += 2) {
            		if (vertices[i].coor == vertices[i + 1].coor)
                		aaShadedFill(y, vertices[i], vertices[i + 1]);
        		}
    		}
		}
		
		if (drawEgdes) {
    		for (int e = 0; e < noOfEdges; e++) {
        		edges[e].draw(this, (e == 0) ? null : edges[e-1],
            		(e+1 == noOfEdges) ? edges[0] : null);
    		}
		}
	}

/**
* Fills the (xCoor,yCoor) position in left.coor, right.coor by fillColor.
*/	
	private void aaFill(int yCoor, AAEdge.Point left, AAEdge.Point right,
								int fillColor) 
	{
		// Rows outside both the clip box and the image are skipped.
		if (yCoor < Math.max(0,clipTop) || yCoor >= Math.min(height, clipBottom+1)) return;
		
		double delta1 = left.sin_angle;
		double delta2 = right.sin_angle;
		// Coverage of the edge pixel reaches half a pixel across the edge, measured horizontally
		// as 0.5 / sin_angle; with sin_angle 0.5 that is one pixel. It is clamped to the edge's x
		// range.
		double xCoor1 = left.coor + 0.5 / delta1;
		if (xCoor1 < left.minX) xCoor1 = left.minX;
		else if (xCoor1 > left.maxX) xCoor1 = left.maxX;
		double xCoor2 = right.coor - 0.5 / delta2;
		if (xCoor2 < right.minX) xCoor2 = right.minX;
		else if (xCoor2 > right.maxX) xCoor2 = right.maxX;
		
		int minX = iCeil(left.minX); if (minX < clipLeft) minX = clipLeft;
		int maxX = iFloor(right.maxX); if (maxX > clipRight) maxX = clipRight;
				
		int x1 = iFloor(xCoor1); 
		// Keeps x2 at least one pixel right of x1.
		int x2 = iCeil(xCoor2); if (x1 >= x2) x2 = x1 + 1;
		
		int xCoor = x1;
		// f1 is the coverage of pixel x1 and falls by delta1 per pixel leftward. f2 subtracts the
		// right edge's coverage when both edges reach the same pixels.
		double f1 = 1 - (xCoor1 - x1) * delta1;
		double f2 = Math.max((x1-xCoor2) * delta2, 0);
		
		// Colours whose top 16 bits are 0xfffe go through pixel; others go through pixelNoBrush
		// with the alpha byte split off.
		if ((fillColor & 0xffff0000) == 0xfffe0000) {
			while (f1 > 0 && xCoor >= minX) {
				pixel(xCoor--, yCoor, fillColor, f1 - f2);
				f1 -= delta1;
				if (f2 > delta2) 
					f2 -= delta2;
				else 
					f2 = 0;
			}
		} else {
			int t = (fillColor >> 24) & 0xff;
			int c = fillColor & 0xffffff;
			while (f1 > 0 && xCoor >= minX) {
				pixelNoBrush(xCoor--, yCoor, t, c, f1 - f2);
				f1 -= delta1;
				if (f2 > delta2) 
					f2 -= delta2;
				else 
					f2 = 0;
			}
		}
				
		xCoor = x2;
		f1 = Math.max((xCoor1-x2) * delta1, 0);
		f2 = 1 - (x2-xCoor2) * delta2;
		
		if ((fillColor & 0xffff0000) == 0xfffe0000) {
			while (f2 > 0 && xCoor <= maxX) {
				pixel(xCoor++, yCoor, fillColor, f2-f1);
				if (f1 > delta1)
					f1 -= delta1;
				else 
					f1 = 0;
				f2 -= delta2;
			}
		} else {
			int t = (fillColor >> 24) & 0xff;
			int c = fillColor & 0xffffff;
			while (f2 > 0 && xCoor <= maxX) {
				pixelNoBrush(xCoor++, yCoor, t, c, f2-f1);
				if (f1 > delta1)
					f1 -= delta1;
				else 
					f1 = 0;
				f2 -= delta2;
			}
		}
				
		// Pixels strictly between x1 and x2 are fully covered and written without coverage
		// weighting, clipped to clipLeft..clipRight.
		x1++; if (x1 < clipLeft) x1 = clipLeft;
		x2--; if (x2 > clipRight) x2 = clipRight;
		
		if (x1 <= x2) {
			int newColor = getARGBColor(fillColor);
			int x;
   			int pos;
 
			// When getARGBColor gives alpha 0, fillColor is stored as is. Otherwise it is mixed
			// into the existing pixel, and 0xfffe colours get a per-pixel colour.
			if (((newColor >> 24) & 0xff) == 0) {
				for (x=x1, pos=yCoor*width+x1; x<=x2; x++, pos++)
					pixels[pos] = fillColor;
			} else if ((fillColor & 0xffff0000) == 0xfffe0000) {
				for (x=x1, pos=yCoor*width+x1; x<=x2; x++, pos++) {
					pixels[pos] = mix(pixels[pos], getARGBColor(fillColor,x,yCoor));
				}
			} else {
				for (x=x1, pos=yCoor*width+x1; x<=x2; x++, pos++) {
					pixels[pos] = mix(pixels[pos], fillColor);
				}
			}
		}
	}
}
