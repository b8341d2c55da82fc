package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import java.util.Arrays;

/**
 * Top byte of a color is transparency, not opacity: 0xFF000000 is fully transparent and is
 * skipped, and 0xFFFE in the top 16 bits marks an index into brushTable.
 */
public class DrawArea {
	private AALineStroke aastroke=new AALineStroke(0,0,false,0.0);
	protected int width;
	protected int height;
	public int[] pixels;
	private int clipLeft;
	private int clipTop;
	private int clipRight;
	private int clipBottom;
	private boolean shapeAntiAlias;
	private ColorBrush2D[] brushTable=new ColorBrush2D[128];
	private int brushTableSize=0;

	static public class Stroke {
		/**
		 * Pixel counts drawn on each side of the center pixel across the line; swapXY is true when
		 * the line's major axis is y.
		 */
		public int upperStroke,lowerStroke;

		public boolean swapXY;
		public Stroke (int upperStroke,int lowerStroke,boolean swapXY) {
			initStroke(upperStroke,lowerStroke,swapXY);
		}

		public void initStroke (int upperStroke,int lowerStroke,boolean swapXY) {
			this.upperStroke=upperStroke;
			this.lowerStroke=lowerStroke;
			this.swapXY=swapXY;
		}
	}

// Rotate the DrawArea by ANGLE, putting bgColor in the vacated space.
// Shift the image so that point (SHIFTX,SHIFTY) after rotation is in the
// same spot in the image as it was before.

	public void rotate (double angle, int bgColor, double shiftX, double shiftY) {
		rotate(angle, bgColor, shiftX, shiftY, 1, 1.0);
	}

	public void rotate (double angle, int bgColor, double shiftX) {
		rotate(angle, bgColor, shiftX, -1, 1, 1.0);
	}

	public void rotate (double angle, int bgColor) {
		rotate(angle, bgColor, -1, -1, 1, 1.0);
	}

	public void rotate (double angle) {
		// 0xFFFFFF has a zero top byte, so the default background is opaque white.
		rotate(angle, 0xFFFFFF, -1, -1);
	}

// Flip the image around the vertical axis.

	public void hFlip () {
		int offsetLeft,i,offsetRight,temp;
		for(i=0;i<height;i++) {
			for(offsetRight=i*width + width-1,offsetLeft=i*width + 0;offsetRight>offsetLeft;offsetRight--,offsetLeft++) {
				temp=pixels[offsetLeft];
				pixels[offsetLeft] = pixels[offsetRight];
				pixels[offsetRight] = temp;
			}
		}
	}

// Flip the image around the horizontal axis.

	public void vFlip () {
		int bottom,top;
		int[] temp=new int[width];
		// With an odd height the middle row meets itself and stays put; temp holds one row during
		// the swap.
		for(top=0,bottom=height-1;top<bottom;top++,bottom--) {
			System.arraycopy(pixels,top*width,temp,0,width);
			System.arraycopy(pixels,bottom*width,pixels,top*width,width);
			System.arraycopy(temp,0,pixels,bottom*width,width);
		}
	}

// Return the width or height of DA.

	public int getWidth () {
		return width;
	}
	
	public int getHeight () {
		return height;
	}

// Set the clipping rectangle to the given parameters, subject
// to the implicit clipping inherent in the drawArea bounds.

	public void setClipRect (int left,int top,int right,int bottom) {
		clipLeft=Math.max(0,left);
		clipTop=Math.max(0,top);
		clipRight=Math.min(width-1,right);
		clipBottom=Math.min(height-1,bottom);
		// An inverted range collapses to a single column or row, so the clip rectangle never comes
		// out empty; e.g. left 10, right 5 gives left = right = 5.
		if(clipLeft>clipRight) {
			clipLeft=clipRight;
		}
		if(clipTop>clipBottom) {
			clipTop=clipBottom;
		}
	}

// Set the background color of the drawArea.

	public void setBgColor (int c) {
		ColorBrush2D brush=null;
		int i,y,x;
		// At most 20 brush lookups are followed, so a chain of brush references cannot loop
		// forever.
		for(i=0;i<20;i++) {
			c=getARGBColor(c);
			if((c & 0xFFFF0000) != 0xFFFE0000) {
				break;
			}
			int brushNo = c & 0xffff;
			// An index beyond the filled part of brushTable falls back to fully transparent.
			if(brushNo >= brushTableSize) {
				c = 0xFF000000;
				break;
			}
			brush = brushTable[brushNo];
		}
		if(brush==null) {
			// Fill the rectangle.
			if(clipTop==0 && clipBottom==height-1 && clipLeft==0 && clipRight==width-1) {
				// Clip region equals DA bounds, so it's easy.
				Arrays.fill(pixels,0,width*height,c);
			} else {
				// Clip region is less than DA bounds.
				for(y=clipTop; y<=clipBottom; y++) {
					int rowOffset = clipLeft + y * width;
					Arrays.fill(pixels,rowOffset,rowOffset+clipRight-clipLeft+1,c);
				}
			}
			// Set transparent color
			if((c>>24 & 0xff) > 0) {
				this.setTransparentColor(0xff<<24 | 0xff<<16 | 0xff<<8 | 0xff);
			}
		} else if(brush instanceof ColorBrush2D.GradientBrush) {
			((ColorBrush2D.GradientBrush)brush).fillArea(clipTop, clipBottom, clipLeft, clipRight, width, pixels);
		} else {
			for (y = clipTop; y <= clipBottom; y++) {
				int rowOffset = y * width;
				for (x = clipLeft; x <= clipRight; x++) {
					pixels[rowOffset++] = getARGBColor(c,x,y);
				}
			}
		}
	}

// Draw the pixel (X,Y) with color C, subject to clipping.

	public void pixel (int x,int y,int c) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		c=getARGBColor(c);
		// Skip this pixel if opacity=0
		if(c==0xff000000) {
			return;
		}
		int pos = y * width + x;
		pixels[pos]=mix(pixels[pos],getARGBColor(c,x,y));
	}

	public void pixelNoBrush (int x,int y,int c) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		// Skip this pixel if opacity=0
		if(c==0xff000000) {
			return;
		}
		int pos = y * width + x;
		pixels[pos]=mix(pixels[pos],c);
	}

// Draw the pixel (X,Y) with color C, subject to clipping.
    // FRACTION describes the fraction of the corresponding grid square center
// which this pixel represents.

	void pixel (int x,int y,int c,double fraction) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		int pos = y * width + x;
		if(shapeAntiAlias) {
			c=getARGBColor(c,x,y);
			// Coverage is quantized to sixteenths: an opaque color at fraction 0.5 gives 255 -
			// 255*8/16 = 128, and fraction 0 gives 255, which is skipped.
			int t = 255 - (255-((c>>24)&0xff)) *	iRound(fraction*16) / 16;
			// Skip this pixel if opacity=0
			if(t < 255) {
				pixels[pos] = mix(pixels[pos],t<<24 | (c & 0xffffff));
			}
		} else {
			c=getARGBColor(c);
			// Skip this pixel if opacity=0
			if(c==0xff000000) {
				return;
			}
			// Without anti-aliasing the pixel is drawn whole or not at all, by whether it covers
			// at least half its square.
			if(fraction >= 0.5) {
        		pixels[pos] = mix(pixels[pos],getARGBColor(c,x,y));
			}
		}
	}

	void pixelNoBrush (int x,int y,int t,int c,double fraction) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		int pos = y * width + x;
		if(shapeAntiAlias) {
			int nt = 255 - (255-t) * iRound(fraction*16) / 16;
			// Skip this pixel if opacity=0
			if(nt < 255) {
				pixels[pos] = mix(pixels[pos], nt<<24 | c);
			}
		} else {
			if(fraction >= 0.5) {
        		pixels[pos] = mix(pixels[pos], t<<24 | c);
			}
		}
	}

// Get the pixel at (X,Y).

	public int getPixel (int x, int y, int l) {
		// Bounds use width and height, but the index uses L, the row length of the buffer.
		if(x < 0 || x >= width || y < 0 || y >= height) {
			return -1;
		}
		return pixels[y * l + x];
	}

// Compute the color of a sub-pixel given by the indicated coordinates.
//
// FS is the filter to use; XBLUR (YBLUR) is the width of the filter in
// pixels; L is the row length of the pixel buffer.

	double[] yFactor=null;

	int getSubPixel (double x,double y,Filter fs,double xBlur,double yBlur, int l) {
		int top,i,j,bottom,ac,right,left;
		double a=0,r=0,g=0,b=0,totalWeight=0,totalOpacity=0,opacityFactor,xFactor;
		boolean isBounded;
		double xFilterWidth = ((Filter)fs).getWindowSize() * xBlur;
		// A filter window entirely outside the canvas samples nothing but transparency.
		left=(int)(x-xFilterWidth);
		if(left>=width) {
			return 0xFF000000;
		}
		right=(int)(x+xFilterWidth);
		if(right<0) {
			return 0xFF000000;
		}
		double yFilterWidth = ((Filter)fs).getWindowSize() * yBlur;
		top=(int)(y-yFilterWidth);
		if(top>=height) {
			return 0xFF000000;
		}
		bottom=(int)(y+yFilterWidth);
		if(bottom<0) {
			return 0xFF000000;
		}
		isBounded=(left>=0 && right<width && top>=0 && bottom<height);
		// Inside the canvas, a window of one uniform color returns that color without filtering.
		if(isBounded) {
			boolean singleColor=true;
			int firstColor=pixels[top*l + left];
			for(i=top; singleColor && i<=bottom; i++) {
				int rowOffset = i * l;
				for(j=left; j<=right; j++) {
					if(pixels[rowOffset + j] != firstColor) {
						singleColor=false;
						break;
					}
				}
			}
			if(singleColor) {
				return firstColor;
			}
		}
		// The buffer only grows and is reused across calls.
		if(yFactor==null || yFactor.length<bottom-top+1) {
			yFactor=new double[bottom-top+1];
		}
		for(i=top; i<=bottom; i++) {
			yFactor[i-top]=((Filter)fs).filter((y-i)/yBlur);
		}
		for(i=left; i<=right; i++) {
			xFactor=((Filter)fs).filter((x-i)/xBlur);
			for(j=top; j<=bottom; j++) {
				double xyFactor=xFactor*yFactor[j-top];
				// Samples outside the canvas count as fully transparent and add nothing to r, g or
				// b.
				if(!isBounded && (j<0 || j>=height || i<0 || i>=width)) {
					a+=255*xyFactor;
				} else {
					int targetPixel=pixels[j*l + i];
					ac=(targetPixel>>24)&0xff;
					// Color is weighted by opacity (255 - ac) so transparent pixels do not pull
					// the color toward their RGB.
					opacityFactor=(255-ac)*xyFactor;
					a+=ac*xyFactor;
					r+=((targetPixel>>16)&0xff)*opacityFactor;
					g+=((targetPixel>>8)&0xff)*opacityFactor;
					b+=(targetPixel&0xff)*opacityFactor;
					totalOpacity+=opacityFactor;
				}
				totalWeight+=xyFactor;
			}
		}
		a=a/totalWeight;
		// If every sample is fully transparent, a is exactly 255 and this returns before the
		// division by a zero totalOpacity.
		if(a>=255-0.5) {
			return 0xFF000000;
		}
		r=r/totalOpacity;
		g=g/totalOpacity;
		b=b/totalOpacity;
		// Each channel is clamped to 0..255 before packing.
		return ((a>0.0? (a<255? (int)a : 255) : 0) << 24)
			| ((r>0? (r<255? (int)r : 255) : 0) << 16)
			| ((g>0? (g<255? (int)g : 255) : 0) << 8)
			| ((b>0? (b<255? (int)b : 255) : 0));
	}

// Draw a horizontal line at Y from X1 to X2, subject to clipping.

	public void hline (int x1,int x2,int y,int c) {
		c=getARGBColor(c);
		if(y < clipTop || y > clipBottom || c==0xFF000000) {
			return;
		}
		// Endpoint order does not matter; after clipping an empty span draws nothing.
		if(x1 > x2) {
			int temp=x1;
			x1=x2;
			x2=temp;
		}
		x1=Math.max(x1,clipLeft);
		x2=Math.min(x2,clipRight);
		if(x1>x2) {
			return;
		}
		hlineImpl(x1,x2,y,c);
	}

// Draw a vertical line at X from Y1 to Y2, subject to clipping.

	public void vline (int y1,int y2,int x,int c) {
		c=getARGBColor(c);
		if(x < clipLeft || x > clipRight || c==0xFF000000) {
			return;
		}
		if(y1 > y2) {
			int temp=y1;
			y1=y2;
			y2=temp;
		}
		y1=Math.max(y1,clipTop);
		y2=Math.min(y2,clipBottom);
		if(y1>y2) {
			return;
		}
		vlineImpl(y1,y2,x,c);
	}

/*
 * Using the routines below, draw a polyline as follows:
 *
 *      da.initLineTo();
 *      da.lineTo(x0,y0,x1,y1,c,w);
 *      da.lineTo(x1,y1,x2,y2,c,w);
 *      ....
 *
 * For lines wider than one pixel, this sequence fills in the corner
 * at each vertex where two consecutive segments meet.
 */

	// Record last point location for line joint fix
	private double lastX2, lastY2;
	private double lastX1, lastY1;
	private int lastLineWidth;

	void initLineTo () {
		// A huge value no real endpoint can equal, so the first lineTo never counts as a joint.
		lastX1=1.7e308;
	}

	void lineTo (double x1,double y1,double x2,double y2,int c,int w) {
		c=getARGBColor(c);
		if(c==0xFF000000 || w<=0) {
			return;
		}
		line(x1,y1,x2,y2,c,w,null,null);
		// Without anti-aliasing the points are rounded so the joint test compares the pixel
		// positions actually drawn.
		if(!shapeAntiAlias) {
			x1=(double)iRound(x1);
			y1=(double)iRound(y1);
			x2=(double)iRound(x2);
			y2=(double)iRound(y2);
		}
		// A corner is added only when this segment starts where the previous one ended, with the
		// same width above 1.
		if(lastX1==x1 && lastY1==y1 && w==lastLineWidth && w>1) {
			fixLineJoint(x2,y2,c,w);
		}
		// lastX2/lastY2 keep the previous segment's start and lastX1/lastY1 its end.
		lastX2=x1;
		lastY2=y1;
		lastX1=x2;
		lastY1=y2;
		lastLineWidth=w;
	}

	private void fixLineJoint (double x2,double y2,int c,int w) {
		double xx1,xx2,yy1,yy2,len;
		int x,y,halfColor;
		double interceptX,jointLen;

		// Draw corner for line joints
		xx1=lastX1-lastX2;
		yy1=lastY1-lastY2;
		if(xx1==0 && yy1==0) {
			xx1=1;
		}
		// Each segment is snapped to its dominant axis; a zero-length segment counts as
		// horizontal.
		if(Math.abs(xx1)>=Math.abs(yy1)) {
			yy1=0;
		} else {
			xx1=0;
		}
		xx2=x2-lastX1;
		yy2=y2-lastY1;
		if(xx2==0 && yy2==0) {
			xx2=1;
		}
		if(Math.abs(xx2)>=Math.abs(yy2)) {
			yy2=0;
		} else {
			xx2=0;
		}
		// Two horizontal or two vertical segments need no corner.
		if(yy1==0 && yy2==0) {
			return;
		}
		if(xx1==0 && xx2==0) {
			return;
		}
		// Check which line edge will need fix, upper or lower
		len = (xx1*yy2-yy1*xx2>0)? (w/2) : (w-1)/2;
		if(len==0) {
			return;
		}
		int polarityX=ase.sign(xx1-xx2);
		int polarityY=ase.sign(yy1-yy2);
		// Lighter color for the edge pixels of the joint
		halfColor=((int)(16*Math.sqrt(c>>>24))<<24)|((c)&0xffffff);
		x=iRound(lastX1);
		y=iRound(lastY1);
		// Calculate left overflow
		interceptX = len+(lastX1-x)*polarityX+(lastY1-y)*polarityY;
		for(int yy=0;yy<=len;yy++) {
			int yCoor=y+yy*polarityY;
			jointLen=interceptX-yy;
			if(jointLen<0) {
				continue;
			}
			int color=halfColor;
			// The first pixel of each row and all of row 0 use the lighter color; the last pixel
			// gets partial coverage.
			int color2=yy==0?halfColor:c;
			int iXLimit=iFloor(jointLen);
			for(int xx=0;xx<=iXLimit;xx++) {
				pixel(x+(xx)*polarityX,yCoor,color);
				color=color2;
			}
			pixel(x+(iXLimit+1)*polarityX,yCoor,color,jointLen-iXLimit);
		}
	}


// Draw a line from (X1,Y1) to (X2,Y2), subject to clipping. C is the
// color, W is the line width, PREV (NEXT) is the Stroke describing the
// previous (next) segment in a polyline, and PATTERN selects the dash
// pattern (0 draws a solid line, 1 to 3 draw dashed lines).
//
//  The routine returns the Stroke describing the details of the drawn
// line, or null if nothing is drawn.

	public Stroke line (double x1,double y1,double x2,double y2,int c,int w,Stroke prev,Stroke next) {
		return line(x1, y1, x2, y2, c, w, prev, next, 0);
	}

	public Stroke line (double x1,double y1,double x2,double y2,int c,int w,Stroke prev,Stroke next,int pattern) {
		c=getARGBColor(c);
		if(c==0xFF000000 || w<=0) {
			return null;
		}
		// Limit the line width to the larger canvas dimension
		w = Math.min(w, Math.max(width,height));
		// Skip lines lying entirely outside the canvas
		if(x1 < 0 && x2 < 0 || x1 > width-1 && x2 > width-1) {
			return null;
		}
		if(y1 < 0 && y2 < 0 || y1 > height-1 && y2 > height-1) {
			return null;
		}
		if(pattern != 0) {
			if(pattern == 1) {
				c = dashLineColor(c,0x202);
			} else if(pattern == 2) {
				c = dashLineColor(c,0x505);
			} else if(pattern == 3) {
				c = dashLineColor(c,0x5050505);
			}
		}
		// If the AA options is off, or the line is vertical, horizontal, or
		// a diagonal on whole pixels, use the DDA and the specified width.
		// Otherwise use the anti-aliased line code.
		if(shapeAntiAlias==false
		   || Math.abs(x1-x2) <= 0.001
		   || Math.abs(y1-y2) <  0.001
		   || Math.abs(x1-x2) == Math.abs(y1-y2) && x1 == (double)iFloor(x1)
		   && x2 == (double)iFloor(x2) && y1 == (double)iFloor(y1)) {
			iLine(iRound(x1),iRound(y1),iRound(x2),iRound(y2),c,w,prev,next);
		   	// istroke and aastroke are fields of this DrawArea, so the returned Stroke is shared
		   	// and holds the last line drawn.
		   	return istroke;
		} else {
			aaLine(x1,y1,x2,y2,c,w,prev,next);
			return aastroke;
		}
	}

// Single-pixel-wide form
	public Stroke line (double x1,double y1,double x2,double y2,int c,Stroke prev,Stroke next) {
		return line(x1,y1,x2,y2,c,1,prev,next);
	}

// Draw a bicolor (C1,C2) line segment between DA points (X1,Y1) and (X2,Y2).
// PREV (NEXT) is the Stroke describing the previous (next) segment in a
// polyline.

	public void shadedLine (double x1,double y1,double x2,double y2,int c1,int c2,
	  Stroke prev,Stroke next) {
		if(x1 < 0 && x2 < 0 || x1 > width-1 && x2 > width-1) {
			return;
		}
		if(y1 < 0 && y2 < 0 || y1 > height-1 && y2 > height-1) {
			return;
		}
		// Unlike line, axis-aligned segments still take the anti-aliased path when it is on.
		if(shapeAntiAlias
			&& (Math.abs(x1-x2) != Math.abs(y1-y2) || x1 != (double)iFloor(x1)
			|| x2 != (double)iFloor(x2) || y1 != (double)iFloor(y1))) {
			aaShadedLine(x1,y1,x2,y2,c1,c2,prev,next);
		} else {
			iShadedLine(iRound(x1),iRound(y1),iRound(x2),iRound(y2),c1,c2,prev,next);
		}
	}

	LineStroke istroke=new LineStroke(0,0,false);

    private void iLine (int x1,int y1,int x2,int y2,int c,int w,Stroke prev,
      Stroke next) {
	//
	// Draw a thick Bresenham line.
	//
    int dx=Math.abs(x2-x1);
        int incr1,incr2,d,dy;
    int temp,yInc,x1Save,y1Save;
    boolean swapXY;
        boolean swap12;
    int upperStroke,lowerStroke;
        int xLimit,yLimit;

	dy=Math.abs(y2-y1);
	// After these swaps x is the major axis and runs left to right.
	swapXY=dy>dx;
	if(swapXY) {
	    temp=x1;
	    x1=y1;
	    y1=temp;
	    temp=x2;
	    x2=y2;
	    y2=temp;
	    temp=dx;
	    dx=dy;
	    dy=temp;
	}
	swap12=x1>x2;
	if(swap12) {
	    temp=x1;
	    x1=x2;
	    x2=temp;
	    temp=y1;
	    y1=y2;
	    y2=temp;
	}
	yInc=y2>y1?1:-1;
	x1Save=x1;
        y1Save=y1;
        xLimit=swapXY? height-1 : width-1;
        yLimit=swapXY? width-1 : height-1;
        // Clip to reality, but do NOT consider drawable region
        // lines whose endpoints are in the canvas are not clipped at all
        if(y2 < 0) {
            int xIntercept=x1+iRound(y1*dx/(double)dy);
            if(ase.isBound(0,xIntercept,xLimit)) {
                x2=xIntercept;
                y2=0;
            }
        }
        if(y2 > yLimit) {
            int xIntercept=x1+iRound((yLimit-y1)*dx/(double)dy);
            if(ase.isBound(0,xIntercept,xLimit)) {
                x2=xIntercept;
                y2=yLimit;
            }
        }
        if(x2 > xLimit) {
            int yIntercept=y1+iRound((xLimit-x1)*dy*yInc/(double)dx);
            if(ase.isBound(0,yIntercept,yLimit)) {
                x2=xLimit;
                y2=yIntercept;
            }
        }
        if(y1 < 0) {
            int xIntercept=x1-iRound(y1*dx*yInc/(double)dy);
            if(ase.isBound(0,xIntercept,xLimit)) {
                x1=xIntercept;
                y1=0;
            }
        }
        if(y1 > yLimit) {
            int xIntercept=x1+iRound((y1-yLimit)*dx/(double)dy);
            if(ase.isBound(0,xIntercept,xLimit)) {
                x1=xIntercept;
                y1=yLimit;
            }
        }
        if(x1 < 0) {
            int yIntercept=y1-iRound(x1*dy*yInc/(double)dx);
            if(ase.isBound(0,yIntercept,yLimit)) {
                x1=0;
                y1=yIntercept;
            }
        }
        // A line still outside after clipping draws nothing and leaves istroke at 0,0.
        if(ase.isBound(0, x1, xLimit) && ase.isBound(0, x2, xLimit)
            && ase.isBound(0, y1, yLimit) && ase.isBound(0, y2, yLimit)){

	// Extra width splits with the larger half on the upper side; w = 4 gives lower 1, upper 2.
	lowerStroke=(w-1)/2;
	upperStroke=w-1-lowerStroke;
	// Swapping exactly one of axis or direction mirrors the sides, so the halves are exchanged to
	// stay on the same side of the original line.
	if(swapXY^swap12) {
	    temp=lowerStroke;
	    lowerStroke=upperStroke;
	    upperStroke=temp;
	}
	// Line joint adjust
	if(prev != null 
	&& ((prev.lowerStroke != lowerStroke || prev.upperStroke != upperStroke)
	&& prev.lowerStroke+prev.upperStroke == upperStroke+lowerStroke)) {
		lowerStroke=prev.lowerStroke;
		upperStroke=prev.upperStroke;
	}
	istroke.initStroke(upperStroke,lowerStroke,swapXY);
	incr1=2*dy;
	incr2=2*(dy-dx);
	if(swap12==false) {           // Draw from top-left to bottom-right
	    // The decision variable is offset by how far clipping moved the start, so the clipped line
	    // keeps the pixels of the unclipped one.
	    d=2*((x1-x1Save)*dy+yInc*(y1Save-y1)*dx+dy)-dx;
        // Brush colors need the per-pixel draw; plain colors use the faster drawNoBrush forms.
        if((c & 0xFFFF0000) != 0xFFFE0000) {
            if(swapXY) {
                istroke.drawNoBrushSwap(this,x1,y1,c);
                while(x1<x2) {
                    x1++;
                    if(d<0) d+=incr1;
                    else {
                        y1+=yInc;
                        d+=incr2;
                    }
                    istroke.drawNoBrushSwap(this,x1,y1,c);
                }
            } else {
                // Use the LineStroke which knows how to draw a line rapidly
                istroke.drawNoBrush(this,x1,y1,c);
                while(x1<x2) {
                    x1++;
                    if(d<0) d+=incr1;
                    else {
                        y1+=yInc;
                        d+=incr2;
                    }
                    istroke.drawNoBrush(this,x1,y1,c);
                }
            }
        } else {
            istroke.draw(this,x1,y1,c);
            while(x1<x2) {
                x1++;
                if(d<0) d+=incr1;
                else {
                    y1+=yInc;
                    d+=incr2;
                }
                istroke.draw(this,x1,y1,c);
            }
        }
	} else {                  // Draw from bottom-right to top-left
	    // Drawn from the far end backward; the test below mirrors the forward step rule.
	    d=2*((x2-x1Save)*dy+yInc*(y1Save-y2)*dx+dy)-dx;
        if((c & 0xFFFF0000) != 0xFFFE0000) {
            if(swapXY) {
                istroke.drawNoBrushSwap(this,x2,y2,c);
                while(x1<x2) {
                    x2--;
                    if(d-incr2<incr1) {
                        d-=incr2;
                        y2-=yInc;
                    } else d-=incr1;
                    istroke.drawNoBrushSwap(this,x2,y2,c);
                }
            } else {
                // Use the LineStroke which knows how to draw a line rapidly
                istroke.drawNoBrush(this,x2,y2,c);
                while(x1<x2) {
                    x2--;
                    if(d-incr2<incr1) {
                        d-=incr2;
                        y2-=yInc;
                    } else d-=incr1;
                    istroke.drawNoBrush(this,x2,y2,c);
                }
            }
        } else {
            istroke.draw(this,x2,y2,c);
            while(x1<x2) {
                x2--;
                if(d-incr2<incr1) {
                    d-=incr2;
                    y2-=yInc;
                } else d-=incr1;
                istroke.draw(this,x2,y2,c);
            }
        }
	}
        }else {
             istroke.initStroke(0,0,false);
        }
    }

 }
