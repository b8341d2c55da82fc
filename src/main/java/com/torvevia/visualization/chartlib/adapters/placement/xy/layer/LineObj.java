/*
 * Base for line shapes sampled per pixel column through getY, with static routines that turn
 * sampled lines into painter calls. draw strokes one line segment by segment, polyfill fills a
 * quadrilateral between two lines, and fill paints each column between two lines through
 * LayerPainter.aaVFill. getY may set the isolated flag, and these routines read isIsolated right
 * after calling getY, so that order decides whether the normal or the gap color applies. A getY
 * result of 1.7e308 stands for no value.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.graphic.VisuColor;

public abstract class LineObj {
	/**
	 * Set by subclass getY for the last sampled column, so reading it is only meaningful straight
	 * after getY.
	 */
	private boolean isIsolated_;
	
	public abstract double 	getY(double x);
	
	static void draw(LayerPainter p,LineObj line,VisuColor color,int lineWidth,int left,int top,int width,int height) {
		draw(p,line,color,color,lineWidth,left,top,width,height);
	}

	static void draw(LayerPainter p,LineObj line,VisuColor color,VisuColor gapColor,int lineWidth,int left,int top,int width,int height)
	{
		VisuColor	lineColor;
		
		// A negative width, or both colors transparent, draws nothing; a width of zero still goes
		// on.
		if(lineWidth < 0 || (color == VisuColor.TRANSPARENT && gapColor == VisuColor.TRANSPARENT))
			return;

		double startY;
		double endY;
		
		for(int xCoor = 0; xCoor < width - 1; xCoor++) {
			startY = line.getY(xCoor);
			// Read after getY(xCoor) but before getY(xCoor + 1), so the flag describes the column
			// at xCoor.
			boolean isIsolated = line.isIsolated(); 
			
			endY = line.getY(xCoor + 1);
			lineColor = (isIsolated ? gapColor : color);
			
			// Skips a segment only when both ends fail the 1.0 to height - 1 bound check; join is
			// false for the first segment only.
			if((lineColor != VisuColor.TRANSPARENT) && (Util.isBound(1.0,startY,height - 1) || (Util.isBound(1.0, endY,height - 1)))) {
				p.line((xCoor + left),startY + top,(xCoor + left + 1),endY + top,lineColor,lineWidth,xCoor > 0);
			}
		}
	}
	
	/**
	 * Returns the signed step from y to its smaller neighbour, or 0 when y is at least both
	 * neighbours; a missing neighbour (1.7e308) counts as equal to y. Example: lastY=2, y=5,
	 * nextY=8 gives 3; lastY=8, y=5, nextY=2 gives -3.
	 */
	private static double getUpperSlope(double lastY,double y,double nextY)
	{
		if(lastY == 1.7e308)
			lastY	= y;
		
		if(nextY == 1.7e308)
			nextY	= y;

		if(y >= lastY && y >= nextY)
			return 0.0;
		
		if(lastY <= nextY)	//lastY is upper
			return y - lastY;

		return nextY - y;		//nextY is upper
	}

	/**
	 * Counterpart of getUpperSlope using the larger neighbour: it returns 0 when y is at most both
	 * neighbours, else the signed step from y toward that neighbour.
	 */
	private static double getLowerSlope(double lastY,double y,double nextY)
	{
		if(lastY == 1.7e308)
			lastY	= y;
		
		if(nextY == 1.7e308)
			nextY	= y;

		if(y <= lastY && y <= nextY)
			return 0.0;
		
		if(lastY >= nextY)	//lastY is lower
			return y - lastY;

		return nextY - y;		//nextY is lower
	}
	//fills the polygon between two lines
	static void polyfill(LayerPainter p,LineObj line1,LineObj line2,VisuColor fillcolor,double left,double top,double width,double height){
		// Samples each line only at x=1 and x=width-1, so any bend between them is not followed;
		// in swapped mode the left side starts at 0 instead of 1.
		p.polygon(new double[]{left + (p.getSwapXY() ? 0 : 1),left + width - 1.0,left + width - 1.0,left + (p.getSwapXY() ? 0 : 1)},
				      new double[]{top + line1.getY(1.0),top + line1.getY(width - 1.0),top + line2.getY(width - 1.0),top + line2.getY(1.0)},
				      fillcolor,fillcolor);
	}
	
	static void fill(LayerPainter p,LineObj line1,LineObj line2,VisuColor color12,VisuColor color21,int left,int top,int width,int height)
	{
		fill(p,line1,line2,color12,color21,color12,color21,left,top,width,height);
	}

	static void fill(LayerPainter p,LineObj line1,LineObj line2,VisuColor color12,VisuColor color21,VisuColor gapColor12,VisuColor gapColor21,int left,int top,int width,int height)
	{
		double	y1,y2;
		double	lastY1,lastY2;
		double	nextY1,nextY2;
		boolean  curIsIsolated;
		boolean  nextIsIsolated;
		double	s1,s2;
		VisuColor	c;

		y1			= line1.getY(0.0);
		y2			= line2.getY(0.0);
		
		curIsIsolated = line1.isIsolated() || line2.isIsolated();

		nextY1	= line1.getY(1.0);
		nextY2	= line2.getY(1.0);

		nextIsIsolated = line1.isIsolated() || line2.isIsolated();

		// Keeps a sliding window of previous, current and next samples per line; column 0 only
		// seeds that window and is never filled.
		for (int xCoor = 1; xCoor < width; xCoor++) {
			lastY1	= y1;
			lastY2	= y2;
			
			y1		= nextY1;
			y2		= nextY2;
			
			curIsIsolated = nextIsIsolated;
			
			// At the last column the next sample becomes the no-value marker, so the slope helpers
			// treat that side as flat.
			if(xCoor == width - 1) {
				nextY1	= 1.7e308;
				nextY2	= 1.7e308;
				
				nextIsIsolated = false;
			}
			else {
				nextY1	= line1.getY(xCoor + 1);
				nextY2	= line2.getY(xCoor + 1);

				nextIsIsolated = line1.isIsolated() || line2.isIsolated();
			}

			//If all entries are valid

			if((y1 != 1.7e308) && (y2 != 1.7e308))
			{
				// color12 is used where line2 is at or above line1 in value and color21 otherwise,
				// each replaced by its gap variant when either line is isolated at this column.
				if(y2 >= y1)
				{
					if(curIsIsolated)
						c	= gapColor12;
					else
						c	= color12;
				}
				else
				{
					if(curIsIsolated)
						c	= gapColor21;
					else
						c	= color21;
				}

				if(c != VisuColor.TRANSPARENT)
				{
					// The line with the smaller value takes the upper slope and the other the
					// lower slope, matching aaVFill's reordering by height.
					if(y1 <= y2)
					{
						s1				= getUpperSlope(lastY1,y1,nextY1);
						s2				= getLowerSlope(lastY2,y2,nextY2);
					}
					else
					{
						s1				= getLowerSlope(lastY1,y1,nextY1);
						s2				= getUpperSlope(lastY2,y2,nextY2);
					}

					// Heights that fail the bound check are clamped to half a pixel inside the
					// area and lose their slope.
					if(!Util.isBound(1.0, y1, height - 1))
					{
						y1 = Util.bound(0.5, y1, height - 0.5);
						s1 = 0.0;
					}
					
					if(!Util.isBound(1.0, y2, height - 1))
					{
						y2 = Util.bound(0.5, y2, height - 0.5);
						s2 = 0.0;
					}

					// Equal heights would give an empty span.
					if(y2 != y1)	//fill if y1 different from y2!
						p.aaVFill(xCoor + left,y1 + top,y2 + top,s1,s2,c);
				}
			}
		}
	}

	public boolean isIsolated() {
		return isIsolated_;
	}

	public void setIsolated(boolean isIsolated) {
		this.isIsolated_ = isIsolated;
	}
}
