package com.torvevia.visualization.businessgraphics.rendering;

public class DrawArea {

	protected int width;

	private Edge.Range[] ellipseOutline;
	private Edge.Range[] ellipseOutline2;
	private abstract static class Edge {
		abstract int getMinY();

		abstract int getMaxY();

		abstract boolean hasIntersection(int y);

		abstract boolean hasYMaxInter(int y);

		abstract Range getX(int y);

		abstract void draw(DrawArea d);

		private static class Range implements Comparable<Range> {
			Range(){};
			Range(int a, int b) {
				first = a;
				second = b;
			}
			int first;
			int second;
			private boolean operator_less(Range r) {
				return first < r.first ? true : second < r.second;
			}
			public int compareTo(Range rhs){
				boolean ret = operator_less(rhs);
				if(ret){
					return -1;
				}else if(rhs.operator_less(this)){
					return 1;
				}else{
					return 0;
				}
			}
		}
		private static class ShadedRange extends Range {
			ShadedRange(int a, int b, int c1, int c2) {
				first = a;
				second = b;
				this.c1 = c1;
				this.c2 = c2;
			}
			private int c1;
			private int c2;
		}
	}
	public static class Stroke {
		public Stroke(int upperStroke, int lowerStroke, boolean swapXY) {
			initStroke(upperStroke, lowerStroke, swapXY);
		}
		public void initStroke(int upperStroke, int lowerStroke, boolean swapXY){
			this.upperStroke = upperStroke;
			this.lowerStroke = lowerStroke;
			this.swapXY = swapXY;
		}
		public int upperStroke;
		public int lowerStroke;
		public boolean swapXY;
	}

	private static class LineEdge extends Edge {
		LineEdge(int x1, int y1, int x2, int y2, int c) {
			color = c;
			endX = x2;
			endY = y2;
			maxY = Math.max(y1, y2);
			minY = Math.min(y1, y2);
			outline = new Edge.Range[maxY - minY + 1];
			for (int i = 0; i < outline.length; i++)
				outline[i] = new Edge.Range(0, 0);

			int d;
			int incr1;
			int incr2;

			int dx = Math.abs(x2 - x1);
			int dy = Math.abs(y2 - y1);

			// For shallow lines, x advances every step and one row can hold a run of pixels, so
			// the ends are swapped to make x increase.
			if (dy <= dx) {
			    if (x1 > x2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			    }
			    // Bresenham decision terms; for dx=4, dy=2 they are d=0, incr1=4, incr2=-4.
			    d = 2 * dy - dx;
			    incr1 = 2 * dy;
			    incr2 = 2 * (dy - dx);
			    int yInc = (y2 > y1) ? 1 : -1;
				Edge.Range r = outline[y1 - minY];
				r.first = x1;
				r.second = x1;
			    while (x1++ < x2) {
			      if (d < 0)
			        d += incr1;
			      else {
			        y1 += yInc;
			        d += incr2;
			        r = outline[y1 - minY];
					r.first = x1;
				}
			      r.second = x1;
			    }
			  }
			else {
			    if (y1 > y2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			    }
			    d = 2 * dx - dy;
			    incr1 = 2 * dx;
			    incr2 = 2 * (dx - dy);
			    int xInc = (x2 > x1) ? 1 : -1;
				int pos = 0;
				Edge.Range r = outline[pos];
				r.first = x1;
				r.second = x1;
				while (y1++ < y2) {
			      if (d < 0)
			        d += incr1;
			      else {
			        x1 += xInc;
			        d += incr2;
			      }
				  r = outline[++pos];
				  r.first = x1;
				  r.second = x1;
			    }
			}
		}
		int getMinY() {
			return minY;
		}
		int getMaxY() {
			return maxY;
		}
		/**
		 * The range is half-open, so the row at maxY is excluded and a vertex shared by two edges
		 * is counted by only one of them.
		 */
		boolean hasIntersection(int y) {
			return minY <= y && maxY > y;
		}
		boolean hasYMaxInter(int y) {
			return maxY == y;
		}
		Edge.Range getX(int y) {
			return outline[y - minY];
		}
		void draw(DrawArea d) {
			for (int y = 0; y < outline.length; y++) {
				Edge.Range r = outline[y];
				// The end pixel (endX, endY) is left out of its row, so an edge that starts at the
				// same point does not draw it a second time.
				if (y+minY != endY)
					for (int x = r.first; x <= r.second; x++)
						d.pixel(x, y + minY, color);
				else {
					for (int x = r.first; x <= r.second; x++)
						if( x != endX)
							d.pixel(x, y + minY, color);

				}
			}
		}

		private int color;
		private int maxY;
		private int minY;
		private int endX;
		private int endY;
		private Edge.Range[] outline;
	}
	private static class ShadedLineEdge extends Edge {
		ShadedLineEdge(int x1, int y1, int x2, int y2, int c1, int c2) {
			set(x1, y1, x2, y2, c1, c2);
		 }
		void set(int x1, int y1, int x2, int y2, int c1, int c2) {
			startX = x1;
			startY = y1;
			endX = x2;
			endY = y2;
			color1 = c1;
			color2 = c2;

			maxY = Math.max(y1, y2);
			minY = Math.min(y1, y2);
			outline = new Edge.ShadedRange[maxY - minY + 1];
			for (int i = 0; i < outline.length; i++)
				outline[i] = new Edge.ShadedRange(0, 0, 0, 0);

			int d;
			int incr1;
			int incr2;

			int dx = Math.abs(x2 - x1);
			int dy = Math.abs(y2 - y1);

			if (dy <= dx) {
			    if (x1 > x2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			      // Colors are swapped with the ends so each color stays attached to its own
			      // endpoint.
			      temp = c1; c1 = c2; c2 = temp;
			    }
			    d = 2 * dy - dx;
			    incr1 = 2 * dy;
			    incr2 = 2 * (dy - dx);
			    int yInc = (y2 > y1) ? 1 : -1;

				// Alpha is taken from the start color only, and only red, green and blue are
				// interpolated.
				int a = ((c1 >> 24) & 0xFF);
				double r = ((c1 >> 16) & 0xFF);
				double g = ((c1 >> 8) & 0xFF);
				double b = (c1 & 0xFF);
				double dr, dg, db, dxc;
				// dxc is zero only for a single-point line, which would otherwise divide by zero.
				if( (dxc = x2 - x1) != 0.0 ){
					dr = (((c2 >> 16) & 0xFF) - r)/dxc;
					dg = (((c2 >> 8) & 0xFF) - g)/dxc;
					db = ((c2 & 0xFF) - b)/dxc;
				}
				else dr=dg=db=0.0;

				Edge.ShadedRange range = outline[y1 - minY];
				range.first = x1;
				range.c1 = c1;
				range.second = x1;
				range.c2 = c1;
			    while (x1++ < x2) {
					r += dr;
					g += dg;
					b += db;
					if (d < 0){
						d += incr1;
						range.second = x1;
						range.c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
					}
					else {
						y1 += yInc;
						d += incr2;
						range = outline[y1 - minY];
						range.first = x1;
						range.c1 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
						range.second = x1;
						range.c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
					}
			    }
			}
			else {
			    if (y1 > y2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			      temp = c1; c1 = c2; c2 = temp;
			    }
			    d = 2 * dx - dy;
			    incr1 = 2 * dx;
			    incr2 = 2 * (dx - dy);
			    int xInc = (x2 > x1) ? 1 : -1;

				int a = ((c1 >> 24) & 0xFF);
				double r = ((c1 >> 16) & 0xFF);
				double g = ((c1 >> 8) & 0xFF);
				double b = (c1 & 0xFF);
				double dr, dg, db, dyc;
				if( (dyc = y2 - y1) != 0 ){
					dr = (((c2 >> 16) & 0xFF) - r)/dyc;
					dg = (((c2 >> 8) & 0xFF) - g)/dyc;
					db = ((c2 & 0xFF) - b)/dyc;
				}
				else dr=dg=db=0;

				int pos = 0;
				Edge.ShadedRange range = outline[pos];
				range.first = x1;
				range.c1 = c1;
				range.second = x1;
				range.c2 = c1;
			    while (y1++ < y2) {
					r += dr;
					g += dg;
					b += db;
					if (d < 0)
						d += incr1;
					else {
						x1 += xInc;
						d += incr2;
					}
					range = outline[++pos];
					range.first = x1;
					range.c1 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
					range.second = x1;
					range.c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
				}
			}
		}
		int getMinY() {
			return minY;
		}
		int getMaxY() {
			return maxY;
		}
		boolean hasIntersection(int y) {
			return minY <= y && maxY > y;
		}
		boolean hasYMaxInter(int y) {
			return maxY == y;
		}
		/**
		 * The color for row y is recomputed from the endpoint with the smaller y, written into the
		 * stored range, and that same range object is returned. For a red channel going 0 to 200
		 * over minY=10..maxY=20, row 15 gets 100.
		 */
		Edge.Range getX(int y) {
			if(startY < endY){
				int a = ((color1 >> 24) & 0xFF);
				double r = ((color1 >> 16) & 0xFF);
				double g = ((color1 >> 8) & 0xFF);
				double b = (color1 & 0xFF);
				double dr, dg, db, dy;
				if( (dy = maxY - minY) != 0 ){
					dr = (((color2 >> 16) & 0xFF) - r)/dy;
					dg = (((color2 >> 8) & 0xFF) - g)/dy;
					db = ((color2 & 0xFF) - b)/dy;
				}
				else dr=dg=db=0;
				r += dr * (y - minY);
				g += dg * (y - minY);
				b += db * (y - minY);
				outline[y - minY].c1 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
			}else{
				int a = ((color2 >> 24) & 0xFF);
				double r = ((color2 >> 16) & 0xFF);
				double g = ((color2 >> 8) & 0xFF);
				double b = (color2 & 0xFF);
				double dr, dg, db, dy;
				if( (dy = maxY - minY) != 0 ){
					dr = (((color1 >> 16) & 0xFF) - r)/dy;
					dg = (((color1 >> 8) & 0xFF) - g)/dy;
					db = ((color1 & 0xFF) - b)/dy;
				}
				else dr=dg=db=0;
				r += dr * (y - minY);
				g += dg * (y - minY);
				b += db * (y - minY);
				outline[y - minY].c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
			}
			return outline[y - minY];
		}
		void draw(DrawArea d) {
			d.iShadedLine(startX, startY, endX, endY, color1, color2, null, null);
		}

		private int startX;
		private int startY;
		private int endX;
		private int endY;
		private int maxY;
		private int minY;
		private int color1;
		private int color2;
		private Edge.ShadedRange[] outline;
	}
	private static class EllipseEdge extends Edge {
		EllipseEdge(){
		}
		EllipseEdge(int cx, int cy, Edge.Range[] outline, int startX, int startY, int endX, int endY, int color, int width) {
			init(cx, cy, outline, startX, startY, endX, endY, color, width);
		}
		Edge init(int cx, int cy, Edge.Range[] outline, int startX, int startY, int endX, int endY, int color, int width) {
			this.color = color;
			this.cx = cx;
			this.cy = cy;
			this.startX = Math.abs(startX);
			this.startY = startY;
			this.endX = Math.abs(endX);
			this.endY = endY;
			this.outline = outline;
			// Any negative x puts the arc on the left half, and so does a vertical arc at x=0 that
			// runs upward.
			onLeft = ( startX < 0 || endX < 0 ||
				((startX == 0 && endX == 0) && endY > startY));
			// Arc y values point up while screen y points down, so the extremes flip; cy=100 with
			// startY=30 and endY=-10 gives minY=70 and maxY=110.
			maxY = cy - Math.min(startY, endY);
			minY = cy - Math.max(startY, endY);
			this.width = width;
			return this;
		}
		int getMinY() {
			return minY;
		}
		int getMaxY() {
			return maxY;
		}
		boolean hasIntersection(int y) {
			return minY <= y && maxY > y;
		}
		boolean hasYMaxInter(int y) {
			return maxY == y;
		}
		Edge.Range getX(int y) {
			// The outline is indexed by |y| and stores first-quadrant ranges, and on the left half
			// it is mirrored and reversed so that first <= second still holds.
			Edge.Range r = outline[Math.abs(cy -y)];
			if (onLeft)
				return new Edge.Range(cx - r.second, cx - r.first);
			else
				return new Edge.Range(cx + r.first, cx + r.second);
		}
		void draw(DrawArea d) {
			// This variant leaves the end point out of each row, while the one below leaves the
			// start point out instead.
			if (startY == endY) {
				// calculate start-end range of single or multiscan line
				if (startX < endX)
					drawHLine(d, startX, endX -1 , startY, color);
				else if (startX > endX)
					drawHLine(d, startX, endX + 1, startY, color);
			} else {
				//draw first line
				Edge.Range r1 = outline[Math.abs(startY)];
				if ( (onLeft && startY > 0) || (!onLeft && startY < 0) )
					drawHLine(d, r1.first, startX, startY, color);
				else
					drawHLine(d, startX, r1.second, startY, color);

				// draw all intermediate lines
				int y1 = Math.min(startY, endY) + 1;
				int y2 = Math.max(startY, endY) - 1;
				for (int y = y1; y <= y2; y++)
					drawHLine(d, outline[Math.abs(y)].first, outline[Math.abs(y)].second, y, color);

				//draw last line
				Edge.Range r2 = outline[Math.abs(endY)];
				if ( (onLeft && endY > 0) || (!onLeft && endY < 0) ) {
					// If the end sits on the range edge, nothing is left once the end pixel is
					// excluded.
					if (endX != r2.second)
						drawHLine(d, endX + 1, r2.second, endY, color);
				} else if (endX != r2.first)
					drawHLine(d, r2.first, endX - 1, endY, color);
			}
		}
		void drawHLine(DrawArea d, int x1, int x2, int y, int color) {
			if (x1 > x2) {
				int temp = x1;
				x1 = x2;
				x2 = temp;
			}
			for (int x = x1; x <= x2; x++)
				if (onLeft)
					d.pixel(cx - x, cy - y, color);
				else
					d.pixel(cx + x, cy - y, color);
		}

		int color;
		int cx;
		int cy;
		int startX;
		int startY;
		int endX;
		int endY;
		Edge.Range[] outline;
		boolean onLeft;
		int minY;
		int maxY;
		int width;
	}
	//make outline for Ellipse, reusing the cached one when the radii match
	private Edge.Range[] makeOutline(int rx, int ry) {
		// The cache is reused only when the row count and the width at y=0 both match, so the
		// returned array is shared with every later call that has the same radii.
		if (null != ellipseOutline && ellipseOutline.length == ry + 1 &&
			ellipseOutline[0].second == rx) {
			return ellipseOutline;
		}
		return ellipseOutline = makeOutlineImpl(rx, ry);
	}
	private Edge.Range[] makeOutline2(int rx, int ry) {
		if (null != ellipseOutline2 && ellipseOutline2.length == ry + 1 &&
			ellipseOutline2[0].second == rx) {
			return ellipseOutline2;
		}
		return ellipseOutline2 = makeOutlineImpl(rx, ry);
	}
	// midpoint ellipse algorithm: x range of the first quadrant for each y
	private Edge.Range[] makeOutlineImpl(int rx, int ry) {
		Edge.Range[] ret = new Edge.Range[ry+1];
		for (int i = 0; i < ret.length; i++)
				ret[i] = new Edge.Range(0, 0);
		long d;
		long rx2 = rx*rx;
		long ry2 = ry*ry;
		int x = 0;
		int y = ry;
		// xlimit is the x where the ellipse slope reaches -1, rx²/sqrt(rx²+ry²); for rx=10, ry=5
		// this gives sqrt(10000/125)=8.94, truncated to 8.
		int xlimit = (int)Math.sqrt((double)rx2*rx2/(rx2+ry2));
		// Decision value at the first midpoint (1, ry-1/2); for rx=10, ry=5 it is 25 - 500 + 25 =
		// -450, so the first step keeps y.
		d = ry2 - rx2*ry + rx2/4;
		//start at (0, ry)
		ret[y].first = 0;
		//loop 1st
		while( x <= xlimit ) {
			//draw current point for 1st quadrant
			ret[y].second = x;
			if( d < 0 )
				d += ry2*(2*x + 3);
			else {
				d += ry2*(2*x + 3) + rx2*(2 - 2*y);
				y--;
				// When y steps down, the new row's range starts one past the current x.
				ret[y].first = x + 1;
			}
			++x;
		}
		// Region two fills rows 0..ylimit, walking up from (rx, 0), and writes one pixel per row
		// because x moves by at most one per row there.
		int ylimit = y;
		d = rx2 - ry2*rx + ry2/4;
		x = rx;
		y = 0;
		//loop 2nd
		while( y <= ylimit )
		{
			//draw current point for 1st quadrant
			Edge.Range range = ret[y];
			ret[y].second = x;
			range.first = x;
			if( d < 0 )
				d += rx2*(2*y + 3);
			else {
				d += rx2*(2*y + 3) + ry2*(2 - 2*x);
				x--;
			}
			y++;
		}
		return ret;
	}
	private static class REllipseEdge extends EllipseEdge {
		REllipseEdge(int cx, int cy, Edge.Range[] outline, int startX, int startY, int endX, int endY, int color, int width) {
			super(cx, cy, outline, startX, startY, endX, endY, color, width);
		}
		void draw(DrawArea d) {
			if (startY == endY) {
				// calculate start-end range of single or multiscan line
				if (startX < endX)
					drawHLine(d, startX + 1, endX, startY, color);
				else if (startX > endX)
					drawHLine(d, startX - 1, endX, startY, color);
			} else {
				//draw first line
				Edge.Range r1 = outline[Math.abs(startY)];
				if ( (onLeft && startY > 0) || (!onLeft && startY < 0) ) {
					if (startX != r1.first)
						drawHLine(d, r1.first, startX - 1, startY, color);
				} else if (startX != r1.second)
					drawHLine(d, startX + 1, r1.second, startY, color);

				// draw all intermediate lines
				int y1 = Math.min(startY, endY) + 1;
				int y2 = Math.max(startY, endY) - 1;
				for (int y = y1; y <= y2; y++)
					drawHLine(d, outline[Math.abs(y)].first, outline[Math.abs(y)].second, y, color);

				//draw last line
				Edge.Range r2 = outline[Math.abs(endY)];
				if ( (onLeft && endY > 0) || (!onLeft && endY < 0) ) {
					drawHLine(d, endX, r2.second, endY, color);
				} else
					drawHLine(d, r2.first, endX, endY, color);
			}
		}
	}
	private static class XYPoint {
		int x;
		int y;
	}
	private static class XYCPoint {
		int x;
		int y;
		int c;
	}
	private XYPoint computeXY(Edge.Range[] outline,
		int rx, int ry, double a) {

		XYPoint ret = new XYPoint();

		// The angle is in degrees, with 0 straight up and 90 at (rx, 0); the x value is then
		// snapped onto the outline row so the point lies on drawn pixels.
		ret.y = iRound(ry * Math.cos(Math.toRadians(a)));
		ret.x = iRound(rx * Math.sin(Math.toRadians(a)));
		Edge.Range r = outline[Math.abs(ret.y)];
		int ax = Math.abs(ret.x);
		if ((ax >= r.first) && ax <= r.second)
			return ret;
		if( ax < r.first )
			ret.x = r.first;
		else
			ret.x = r.second;
		// Outline values are never negative, so the left-half sign is restored here.
		if ( a > 180.0 )
			ret.x = -ret.x;

		return ret;
	}
	private abstract static class AAEdge extends Stroke {
		AAEdge() { super(0, 0, false); }
		abstract int getColor();
		abstract double getMinY();
		abstract double getMaxY();
		abstract boolean hasIntersection(int y);
		abstract boolean isYMax(int y);
		abstract void getX(int y, Point range);

		/**
		 * Points are ordered by coor alone, and equal coor compares as 0.
		 */
		private static class Point implements Comparable<Point> {
			Point() {}
			double coor;

			double sin_angle;
			double minX;
			double maxX;
			boolean operator_less(Point r) {
				return coor < r.coor;
			}
			public int compareTo(Point rhs){
				boolean ret = operator_less(rhs);
				if(ret){
					return -1;
				}else if(rhs.operator_less(this)){
					return 1;
				}else{
					return 0;
				}
			}
			void setValues(double coor, double sin_angle, double minX, double maxX){
				this.coor = coor;
				this.sin_angle = sin_angle;
				this.minX = minX;
				this.maxX = maxX;
			}
		}
		/**
		 * Same as Point, with a color for the crossing.
		 */
		private static class ShadedPoint extends Point {
			ShadedPoint()  {}
			int color;
			void setValues(double coor, double sin_angle, double minX, double maxX, int color){
				this.coor = coor;
				this.sin_angle = sin_angle;
				this.minX = minX;
				this.maxX = maxX;
				this.color = color;
			}
		}
		abstract void draw(DrawArea d, AAEdge left, AAEdge right);
	}
}
