package com.torvevia.visualization.businessgraphics.rendering;

/**
 * Rasterizer for a width x height area. Each public shape method picks an anti-aliased (aa) or
 * integer (i) path from shapeAntiAlias.
 */
public class DrawArea {

	/* member variables */
	protected int width;
	protected int height;
	/**
	 * When true, shapes go through the aa* methods with double coordinates; otherwise coordinates
	 * are rounded and drawn through the i* methods.
	 */
	private boolean shapeAntiAlias;

	/**
	 * 
	 * Abstract base class for edges. Their consecutive collection describes an
	 * area to fill
	 */
	private static abstract class Edge {
		/* find y limits to scan */
		abstract int getMinY();

		abstract int getMaxY();

		abstract boolean hasIntersection(int y);

		abstract boolean hasYMaxInter(int y);

		/* find x intersection for a scan line */
		abstract Range getX(int y);

		/* draw the edge line */
		abstract void draw(DrawArea area);

		/**
		 * A pair of ints. It serves as a scan-line x span and as the element type of the ellipse
		 * outline from makeOutline.
		 */
		private static class Range implements Comparable<Range> {
			int first;
			int second;

			Range() {
			}

			Range(int a, int b) {
				first = a;
				second = b;
			}

			private boolean operator_less(Range r) {
				return first < r.first ? true : second < r.second;
			}

			public int compareTo(Range rhs) {
				boolean ret = operator_less(rhs);
				if (ret) {
					return -1;
				} else {
					if (rhs.operator_less(this)) {
						return 1;
					} else {
						return 0;
					}
				}
			}
		}

		/**
		 * A span that also carries a color for each end, for the shaded fills.
		 */
		private static class ShadedRange extends Range {
			private int c1, c2;

			ShadedRange(int a, int b, int c1, int c2) {
				this.first = a;
				this.second = b;
				this.c1 = c1;
				this.c2 = c2;
			}
		}

	}

	private static class XYPoint {
		int x, y;
	}

	private void iPolygon(double[] x, double[] y, int noOfPoints,
			int edgeColor, int fillColor) {
		Edge[] edges = new Edge[noOfPoints];
		// Starting from the last point makes edges[0] the closing edge (last point to first), so
		// the polygon is always closed. With noOfPoints of 0 this index is -1 and throws.
		int xPos = iRound(x[noOfPoints - 1]);
		int yPos = iRound(y[noOfPoints - 1]);
		for (int i = 0; i < noOfPoints; i++) {
			edges[i] = new LineEdge(xPos, yPos, iRound(x[i]), iRound(y[i]),
					edgeColor);
			// Each end point is rounded the same way as the next edge's start, so neighboring
			// edges share an exact pixel vertex.
			xPos = iRound(x[i]);
			yPos = iRound(y[i]);
		}
		edgeFill(edges, noOfPoints, fillColor);
	}

	private void iPolyLine(int[] x, int[] y, int noOfPoints, int edgeColor) {
		// An open line gets noOfPoints - 1 edges, each drawn at once with no fill. A count of 0
		// gives a negative array size.
		Edge[] edges = new Edge[noOfPoints - 1];

		for (int i = 0; i < noOfPoints - 1; i++) {
			edges[i] = new LineEdge(x[i], y[i], x[i + 1], y[i + 1], edgeColor);
			edges[i].draw(this);
		}
	}

	private void iShadedPolygon(double[] x, double[] y, int noOfPoints,
			int[] color, boolean drawFilling, boolean drawEgdes) {
		Edge[] edges = new Edge[noOfPoints];
		int xPos = iRound(x[noOfPoints - 1]);
		int yPos = iRound(y[noOfPoints - 1]);
		// cPos follows the previous vertex, so each edge runs from the color of its start vertex
		// to the color of its end vertex.
		int cPos = color[noOfPoints - 1];
		for (int i = 0; i < noOfPoints; i++) {
			edges[i] = new ShadedLineEdge(xPos, yPos, iRound(x[i]), iRound(y[i]), cPos, color[i]);
			xPos = iRound(x[i]);
			yPos = iRound(y[i]);
			cPos = color[i];
		}
		shadedEdgeFill(edges, noOfPoints, drawFilling, drawEgdes);
	}

	private void iShadedPolyLine(double[] x, double[] y, int noOfPoints,
			int[] color) {
		if (noOfPoints <=1) return;
		
		// One edge object is reset with set() for every later segment instead of allocating one
		// per segment.
		final ShadedLineEdge edge = new ShadedLineEdge(iRound(x[0]), iRound(y[0]), iRound(x[1]), iRound(y[1]), color[0], color[1]);
		edge.draw( this );
		for (int i=1; i<noOfPoints-1; i++) {
			edge.set(iRound(x[i]), iRound(y[i]), iRound(x[i+1]), iRound(y[i+1]), color[i], color[i+1]);
			edge.draw(this);
		}
	}
	
	// reused edge buffer, grown when a polygon has more points
	AALineEdge[] edges = new AALineEdge[16];
	/**
	 * The edges buffer belongs to the instance, so concurrent calls on one DrawArea share it. It
	 * only grows. Slots past noOfPoints may keep edges from earlier polygons, so the fill gets the
	 * count, not the array length.
	 */
	private void aaPolygon(double[] x, double[] y, int noOfPoints,
			int edgeColor, int fillColor, int lineWidth) {
		if (noOfPoints > edges.length) {
			AALineEdge ne[] = new AALineEdge[noOfPoints];
			// Old edge objects are copied over so they can be reused by set() rather than
			// reallocated.
			System.arraycopy(edges, 0, ne, 0, edges.length);
			edges = ne;
		}
		double xPos = x[noOfPoints - 1];
		double yPos = y[noOfPoints - 1];
		for (int i = 0; i < noOfPoints; i++) {
			if (edges[i] != null)
				edges[i].set(xPos, yPos, x[i], y[i], edgeColor,
						lineWidth, false);
			else
				edges[i] = new AALineEdge(xPos, yPos, x[i], y[i],
						edgeColor, lineWidth);
			xPos = x[i];
			yPos = y[i];
		}
		aaEdgeFill(edges, noOfPoints, fillColor);
	}

	private void aaPolyLine(int[] x, int[] y, int noOfPoints, int edgeColor) {
		if (noOfPoints <=1) return;
		
		AALineEdge	edge = new AALineEdge(x[0], y[0], x[1], y[1], edgeColor);
		edge.draw(this, null, null);

		// Its zero coordinates are placeholders; set() overwrites them before every draw.
		AALineEdge	edge2 = new AALineEdge(0.0, 0.0, 0.0, 0.0, edgeColor);
		int i;
		for ( i=1; i<noOfPoints-1; i++) { 
			edge2.set(x[i], y[i], x[i+1], y[i+1], edgeColor, 1, false);
			edge2.draw(this, edge2, i+1==noOfPoints ? edge :null);
		}
	}

	AAShadedLineEdge[] sedges = new AAShadedLineEdge[16];
	private void aaShadedPolygon(double[] x, double[] y, int noOfPoints,
			int[] color, boolean drawFilling, boolean drawEgdes) {
		if (noOfPoints > sedges.length) {
			AAShadedLineEdge ne[] = new AAShadedLineEdge[noOfPoints];
			System.arraycopy(sedges, 0, ne, 0, sedges.length);
			sedges = ne;
		}

		double xPos = x[noOfPoints - 1];
		double yPos = y[noOfPoints - 1];
		int cPos = color[noOfPoints - 1];
		for (int i = 0; i < noOfPoints; i++) {
			if (sedges[i] != null)
				sedges[i].set(xPos, yPos, x[i], y[i], cPos, color[i], false);
			else 
				sedges[i] = new AAShadedLineEdge(xPos, yPos, x[i], y[i], cPos, color[i], false);
			xPos = x[i];
			yPos = y[i];
			cPos = color[i];
		}
		aaShadedEdgeFill(sedges, noOfPoints, drawFilling, drawEgdes);
	}

	private void aaShadedPolyLine(double[] x, double[] y, int noOfPoints, int[] color) {
		if (noOfPoints <=1) return;
		
		AAShadedLineEdge	edge = new AAShadedLineEdge(x[0], y[0], x[1], y[1], color[0], color[1],false);
		edge.draw(this, null, null);

		AAShadedLineEdge	edge2 = new AAShadedLineEdge(0.0, 0.0, 0.0, 0.0,0,0, false);
		for (int i=1; i<noOfPoints-1; i++) { 
			edge2.set(x[i], y[i], x[i+1], y[i+1], color[i], color[i+1],false);
			edge2.draw(this, edge2, null);
		}
	}

	/**
	 * Scratch corners for surface(), reused across calls.
	 */
	private double[] xp_ = new double[4];
	private double[] yp_ = new double[4];

	public void surface(double x1, double y1, double x2, double y2, int depthX,
			int depthY, int edgeColor, int fillColor) {
		// A quad from the two points and their copies moved by the depth: right by depthX, up by
		// depthY. For example, (0,10)-(20,10) with depth 5,3 gives (0,10),(5,7),(25,7),(20,10).
		xp_[0] = x1;
		yp_[0] = y1;
		xp_[1] = x1 + depthX;
		yp_[1] = y1 - depthY;
		xp_[2] = x2 + depthX;
		yp_[2] = y2 - depthY;
		xp_[3] = x2;
		yp_[3] = y2;
		// The color transform is chosen by the segment's longer extent. Edge and fill always get
		// the same transform.
		if (Math.abs(y1 - y2) > Math.abs(x1 - x2)) { // Y gradient
			edgeColor = transformedColor(edgeColor, 4096 * 1, 0, 0, 4096 * 1,
					4096, (int) (-4096.0 * x1));
			fillColor = transformedColor(fillColor, 4096 * 1, 0, 0, 4096 * 1,
					4096, (int) (-4096.0 * x1));
		} else { // X gradient
			edgeColor = transformedColor(edgeColor, 4096 * 1, 4096 * 1,
					(int) (-4096.0 * y1), 0, 4096 * 1, 0);
			fillColor = transformedColor(fillColor, 4096 * 1, 4096 * 1,
					(int) (-4096.0 * y1), 0, 4096 * 1, 0);
		}

		polygon(xp_, yp_, 4, edgeColor, fillColor);
	}

	public void arc(int cx, int cy, int rx, int ry, double a1, double a2, int c,
			int w) {
		// Clip (very crude!)
		c = getARGBColor(c);
		// The shape is skipped when a radius is not positive, when its bounding box lies wholly
		// outside the area, or when the converted color equals 0xff000000.
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width
				|| cy - ry >= height || 
				c == 0xff000000)
			return;

		// The branches below compare against 180 and rely on both angles being reduced with period
		// 360 first.
		a1 = ase.pmod(a1, 360.0);
		a2 = ase.pmod(a2, 360.0);

		if (shapeAntiAlias) {
			aaArc(cx, cy, rx, ry, a1, a2, c, w);
		} else {
			iArc(cx, cy, rx, ry, a1, a2, c, w);
		}
	}

	private void iArc(int cx, int cy, int rx, int ry, double a1, double a2, int c, int w)
	{
		Edge.Range[] outline = makeOutline(rx, ry);
		
		XYPoint start = computeXY(outline, rx, ry, a1);
		XYPoint end = computeXY(outline, rx, ry, a2);
		int startX = start.x;
		int startY = start.y;
		int endX = end.x;
		int endY = end.y;
	
		EllipseEdge e = new EllipseEdge();
	
		// Each ellipse edge stays within one half of the ellipse. Arcs that cross 180, or wrap
		// past 0 when a1 > a2, are split at (0,-ry), the 180 point, and (0,ry), the 0/360 point.
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				e.init(cx, cy, outline, startX, startY, endX, endY, c, w).draw(this);
			else {
				e.init(cx, cy, outline, startX, startY, 0, -ry, c, w).draw( this);
				e.init(cx, cy, outline, 0, -ry, endX, endY, c, w).draw( this );
			}
		} else {
			if( a1 < 180.0 ) {
				e.init(cx, cy, outline, startX, startY, 0, -ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, -ry, 0, ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, ry, endX, endY, c, w).draw( this );
			} else if( a2 > 180.0 ) {
				e.init(cx, cy, outline, startX, startY, 0, ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, ry, 0, -ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, -ry, endX, endY, c, w).draw( this );
			} else {
				e.init(cx, cy, outline, startX, startY, 0, ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, ry, endX, endY, c, w).draw( this );
			}
		}

		// set the end point pixel explicitly
		pixel(endX, endY, c);
	}
	
	private void aaArc(int cx, int cy, int rx, int ry, double a1, double a2, int c, int w)
	{
		aaArc(cx, cy, rx, ry, a1, a2, c, w, false);
	}
	private void aaArc(int cx, int cy, int rx, int ry, double a1, double a2, int c, int w, boolean bUseWidth)
	{
		double ra1 = Math.toRadians(a1);
		double ra2 = Math.toRadians(a2);

		// Angle 0 is the top and angles grow clockwise. For example, a1 = 90, rx = 50, ry = 30
		// gives start (50, 0). Values under 0.01 are snapped to 0 so that, say, 180 degrees lands
		// exactly on the split point (0,-ry).
		double startX = rx * Math.sin(ra1);
		double startY = ry * Math.cos(ra1);
		
		double endX = rx * Math.sin(ra2);
		double endY = ry * Math.cos(ra2);

		//small offset fix
		startX = (Math.abs(startX) < 0.01) ? 0.0 : startX;
		startY = (Math.abs(startY) < 0.01) ? 0.0 : startY;
		endX = (Math.abs(endX) < 0.01) ? 0.0 : endX;
		endY = (Math.abs(endY) < 0.01) ? 0.0 : endY;
	
		AAEllipseEdge e = new AAEllipseEdge();
	
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				e.init(cx, cy, rx, ry, startX, startY, endX, endY, c, w, bUseWidth).draw(this, null, null);
			else {
				e.init(cx, cy, rx, ry, startX, startY, 0, -ry, c, w, bUseWidth).draw( this, null, null);
				e.init(cx, cy, rx, ry, 0, -ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			}
		} else {
			if( a1 < 180.0 ) {
				e.init(cx, cy, rx, ry, startX, startY, 0, -ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, -ry, 0, ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			} else if( a2 > 180.0 ) {
				e.init(cx, cy, rx, ry, startX, startY, 0, ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, ry, 0, -ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, -ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			} else if( a2 > 0.0){	// a1(180.0) <= a2
				e.init(cx, cy, rx, ry, startX, startY, 0, ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			}else {	// a1(360.0) <= a2 = 0.0
				e.init(cx, cy, rx, ry, startX, startY, 0, ry, c, w, bUseWidth).draw( this, null, null );
			}
		}
	}

	public void sector(int cx, int cy, int rx, int ry, double a1, double a2,
			int edgeColor, int fillColor, int lineWidth) {
		sectorEx( cx, cy, rx, ry, a1, a2, edgeColor, edgeColor, edgeColor, fillColor, lineWidth);
	}
	
	/**
	 * The three edge colors are for the start radius, the end radius and the arc. setSector runs
	 * before the clip and color checks, so it is called even when nothing is drawn.
	 */
	void sectorEx(int cx, int cy, int rx, int ry, double a1, double a2,
			int sEdgeColor, int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth) {
		a1 = ase.pmod(a1, 360.0);
		a2 = ase.pmod(a2, 360.0);

		sEdgeColor = getARGBColor(sEdgeColor);
		eEdgeColor = getARGBColor(eEdgeColor);
		aEdgeColor = getARGBColor(aEdgeColor);
		fillColor = getARGBColor(fillColor);
		
		setSector(fillColor, cx, cy, rx, ry);
		
		// Clip (very crude!)
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width
				|| cy - ry >= height)
			return;

		if((sEdgeColor == 0xff000000) &&
			(eEdgeColor == 0xff000000) &&
			(aEdgeColor == 0xff000000) &&
			(fillColor == 0xff000000))
			return;
		
		if(shapeAntiAlias) {
			aaSector(cx, cy, rx, ry, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
		} else {
			iSector(cx, cy, rx, ry, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
		}
	}
	
	private void iSector(int cx, int cy, int rx, int ry, double a1, double a2,
			int sEdgeColor, int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth){
		Edge.Range[] outline = makeOutline(rx, ry);

		XYPoint start = computeXY(outline, rx, ry, a1);
		XYPoint end = computeXY(outline, rx, ry, a2);
		int startX = start.x;
		int startY = start.y;
		int endX = end.x;
		int endY = end.y;
	
		int e=0;
		// There are at most three arc pieces plus two radii.
		Edge eEdge[] = new Edge[5];
	
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, endX, endY, aEdgeColor, lineWidth);
			else {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
			}
		} else {
			if( a1 < 180.0 ) {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);				
			} else if( a2 > 180.0 ) {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
 			} else {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);				
			}
		}
		// The two radii close the arc into a wedge. Screen y grows downward, hence cy - startY.
		eEdge[e++]=new LineEdge(cx, cy, cx+startX, cy-startY, sEdgeColor);
		eEdge[e++]=new LineEdge(cx+endX, cy-endY, cx, cy, eEdgeColor);
	
		edgeFill(eEdge, e, fillColor);
	}
	
	private void aaSector(int cx, int cy, int rx, int ry, double a1, double a2,
			int sEdgeColor, int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth){
		double ra1 = Math.toRadians(a1);
		double ra2 = Math.toRadians(a2);

		double startX = rx * Math.sin(ra1);
		double startY = ry * Math.cos(ra1);
		
		double endX = rx * Math.sin(ra2);
		double endY = ry * Math.cos(ra2);
	
		//small offset fix
		startX = (Math.abs(startX) < 0.01) ? 0.0 : startX;
		startY = (Math.abs(startY) < 0.01) ? 0.0 : startY;
		endX = (Math.abs(endX) < 0.01) ? 0.0 : endX;
		endY = (Math.abs(endY) < 0.01) ? 0.0 : endY;

		int e=0;
		AAEdge eEdge[] = new AAEdge[5];
	
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, endX, endY, aEdgeColor, lineWidth);
			else {
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
			}
		} else {
			if( a1 < 180.0 ) {
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, ry, endX, endY, aEdgeColor, lineWidth);				
			} else if( a2 > 180.0 ) {
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, ry, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
 			} else if( a2 > 0.0 ) {		     // a1(180.0) <= a2
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, ry, endX, endY, aEdgeColor, lineWidth);				
 			}else{	// a1(360.0) <= a2 = 0.0
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, ry, aEdgeColor, lineWidth);				
			}
		}
		eEdge[e++]=new AALineEdge(cx, cy, cx+startX, cy-startY, sEdgeColor,true);
		eEdge[e++]=new AALineEdge(cx+endX, cy-endY, cx, cy, eEdgeColor,true);
	
		aaEdgeFill(eEdge, e, fillColor,true);
	}
	

	/**
	 * 
	 * Draw a cylinder
	 * 
	 */
	public void cylinder(int cx, int cy, int rx, int ry, double a1, double a2,
			int depthX, int depthY, int edgeColor, int fillColor, int lineWidth) {
		// Colors are converted first so the comparison with 0xff000000 sees the final value.
		edgeColor = getARGBColor(edgeColor);
		fillColor = getARGBColor(fillColor);

		// Clip (very crude!)
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width
				|| cy - ry >= height
				|| (
						edgeColor == 0xff000000 && 
						fillColor == 0xff000000
				)
			)
			return;

			a1 = ase.pmod(a1, 360.0);
			a2 = ase.pmod(a2, 360.0);

		if (shapeAntiAlias) {
			aaCylinder(cx,cy,rx,ry,a1,a2,depthX,depthY,edgeColor,fillColor,lineWidth);
		} else
			iCylinder(cx,cy,rx,ry,a1,a2,depthX,depthY,edgeColor,fillColor,lineWidth);
	}

}
