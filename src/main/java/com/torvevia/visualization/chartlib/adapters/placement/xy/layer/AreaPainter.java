package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.graphic.VisuColor;

/**
 * Draws an area series one point at a time. The state of the previous point is kept in last*
 * fields, and pointIndex_ counts the points seen.
 */
class AreaPainter {
	private LayerPainter p_;
	private double axisLine_;
	private double xDepth_;
	private double yDepth_;
	private double firstX_;
	private double lastX_;
	private double lastY1_;
	private double lastY2_;
	private double zeroStart_;
	private int pointIndex_;
    private AreaLayer layer_;

    AreaPainter(AreaLayer layer) {
        layer_ = layer;
    }
	void init(LayerPainter p, double xDepth, double yDepth, double axisLine) {
		p_ = p;
		xDepth_ = xDepth;
		yDepth_ = yDepth;
		// -2.147483647E9 here means there is no axis line, and then the zero surface and the base
		// line are skipped.
		axisLine_ = axisLine; // y coordinate of the axis line (y=0)
		reset();
	}
	
	void reset() {
		pointIndex_ = 0;
		// Clears the zero-crossing start so that a new polyline begins without carry-over.
		zeroStart_ = -2.147483647E9;
	}
	
	private void updateState(double xPos, double yPos1, double yPos2) {
		// Only the first point sets firstX_, which the base line in closeFrontSurface starts from.
		if (++pointIndex_ == 1) {
			firstX_ = xPos;
		}
		lastX_ = xPos;
		lastY1_ = yPos1;
		lastY2_ = yPos2;
	}
	    

	//
	// drawTo(x, y, fillColor, edgeColor);
	// draw the area from the last point to the current (x, y) point in the specified color.
    // if edgeColor is transparent, the fill color is used as edge color.
	//
	// ........(x, y)
	// /  .'  .
	// /  .'   .
	// /  .'    .
	// /  .'     .
	// o-----------+
	// |111111111|222222222  +----> xPos, yPos
	// |111111111|222222222  |
	// |111111111|222222222  v
	// |111111111|222222222
	// |111111111|222333333
	// +----+------+---------
	// 333333333333333|
	// 333333333333333|
	// 333333333333333|
	//
	void drawTo(double xPos, double yPos, VisuColor color, VisuColor edgeColor) {
        // area
        VisuColor edgeColorTemp = edgeColor;
    	VisuColor fillColor = Layer.adjustBrightness(color, 0.75);
    	if(VisuColor.TRANSPARENT == edgeColor)
    	{
    		edgeColorTemp = fillColor;
    	}
		// The top and zero surfaces are drawn before the front surface so that the front is
		// painted over them. All three read the previous point, so updateState must come last.
		drawTopSurfaceImpl(xPos, yPos, fillColor, edgeColorTemp); // 1
		drawZeroSurfaceImpl(xPos, yPos, fillColor, edgeColorTemp); // 3

			// line
		drawFrontSurfaceImpl(xPos, yPos, axisLine_, color,
				(VisuColor.TRANSPARENT == edgeColor) ? color : edgeColor); // 2
		updateState(xPos, yPos, axisLine_);
	}

	// Do the local layout, return polygonal coordinates for
	// rendering in a later phase.	
	double[] layoutTo(double xPos, double yPos) {
		double[] ret = layoutFrontSurfaceImpl(xPos, yPos, axisLine_);
		updateState(xPos, yPos, axisLine_);
		return ret;
	}
	
	void drawTopSurfaceTo(double xPos, double yPos, VisuColor color, VisuColor edgeColor) {
        // area
    	VisuColor fillColor = Layer.adjustBrightness(color, 0.75);
		drawTopSurfaceImpl(xPos, yPos, fillColor, (VisuColor.TRANSPARENT == edgeColor) ? fillColor : edgeColor); // 1
		drawZeroSurfaceImpl(xPos, yPos, fillColor, (VisuColor.TRANSPARENT == edgeColor) ? fillColor : edgeColor); // 3
		updateState(xPos, yPos, axisLine_);		
	}

	void closeTopSurface(double yPos2, VisuColor color, VisuColor edgeColor) {
		// With no points drawn there is nothing to close.
		if (pointIndex_ <= 0) return;

    	VisuColor fillColor = Layer.adjustBrightness(color, 0.75);
    	VisuColor eColor = (VisuColor.TRANSPARENT == edgeColor) ? fillColor : edgeColor;
		drawTopSurfaceImpl(lastX_, yPos2, fillColor, eColor);

        if ((pointIndex_ > 0) && ((xDepth_ != 0 || yDepth_ != 0))) {
            // 3D case
            //  ____
            // /__ /| <- draw this top line
            // |__|/
        	double minY = layer_.getY();
        	double maxY = layer_.getY() + layer_.getHeight();

    		VisuColor ecolor;
        	if((yPos2 < minY) || (yPos2 > maxY) || (yPos2 + yDepth_ < minY) || (yPos2 + yDepth_ > maxY)) {
        		if( layer_.isSwapXY() ) {
        			ecolor = layer_.getOverScalingColor(eColor, layer_.isSwapXY(), minY, layer_.getX(), maxY, layer_.getX()+layer_.getWidth(), 8);
        		} else {
        			ecolor = layer_.getOverScalingColor(eColor, layer_.isSwapXY(), layer_.getX(), minY, layer_.getX()+layer_.getWidth(), maxY, 8);
        		}
        	} else {
        		ecolor = eColor;
        	}

        	// Draws the closing depth edge at the last x, from the front top to the back top.
        	p_.line(lastX_, yPos2, lastX_ + xDepth_, yPos2 + yDepth_, ecolor, 1, false);
        }

        drawZeroSurfaceImpl(lastX_, axisLine_, color, eColor);
	}

	void drawFrontSurfaceTo(double xPos, double yPos1, double yPos2, VisuColor color, VisuColor edgeColor) {
		drawFrontSurfaceImpl(xPos, yPos1, yPos2, color, (VisuColor.TRANSPARENT == edgeColor) ? color : edgeColor);
		updateState(xPos, yPos1, yPos2);		
	}	
	
	double[] layoutFrontSurfaceTo(double xPos, double yPos1, double yPos2) {
		double[] ret = layoutFrontSurfaceImpl(xPos, yPos1, yPos2);
		updateState(xPos, yPos1, yPos2);
		return ret;
	}	

	void closeFrontSurface(VisuColor initialEdgeColor) {
		VisuColor edgeColor = initialEdgeColor;
		
	   	double minY = layer_.getY();
    	double maxY = layer_.getY() + layer_.getHeight();

    	// use the over-scaling color when the line leaves the zone
    	if( (lastY2_ < minY) || (lastY2_ > maxY) || (lastY1_ < minY) || (lastY1_ > maxY)) {
    		if( layer_.isSwapXY() ) {
    			edgeColor =  layer_.getOverScalingColor(edgeColor, layer_.isSwapXY(), minY, layer_.getX(), maxY, layer_.getX()+layer_.getWidth(), 8);
    		} else {
    			edgeColor =  layer_.getOverScalingColor(edgeColor, layer_.isSwapXY(), layer_.getX(), minY, layer_.getX()+layer_.getWidth(), maxY, 8);
    		}
    	}

		// Draws the right vertical edge of the front surface at the last point.
		p_.line(lastX_, lastY2_, lastX_, lastY1_, edgeColor, 1, false);

		if (axisLine_ != -2.147483647E9) {
            p_.line(firstX_, axisLine_, lastX_, axisLine_, edgeColor, 1, false);
        }
	}

	//
	// drawTopSurface(x, y);
    //
	// - if this is the first call for this polyline (i.e, this is the first vertex point),
	// no surface for 1 is drawn.
    //
	// ........(x, y)
	// /  .'  .
	// /  .'   .
	// /  .'    .
	// /  .'     .
	// o-----------+
	// |111111111|222222222 +----> xPos, yPos
	// |111111111|222222222 |
	// |111111111|222222222 v
	// |111111111|222222222
	// |111111111|222333333
	// +----+------+---------
	// 333333333333333|
	// 333333333333333|
	// 333333333333333|
	//    	
	private void drawTopSurfaceImpl(double xPos, double yPos1, VisuColor initialColor, VisuColor initialEdgeColor) {
		// The first point only records state, because a segment needs a previous point.
		if (pointIndex_ <= 0)
		{
			return;
		}
		
		if ((xDepth_ != 0) || (yDepth_ != 0)) {
            // 3D case
            //  ____
            // /__ /| <- draw this top surface
            // |__|/
    		VisuColor edgeColor = initialEdgeColor;
    		VisuColor color = initialColor;
    		
        	double minY = layer_.getY();
        	double maxY = layer_.getY() + layer_.getHeight();

        	if((yPos1 < minY) || (yPos1 > maxY) || (lastY1_ < minY) || (lastY1_ > maxY)) {
        		if( layer_.isSwapXY() ) {
        			color =  layer_.getOverScalingColor(color, layer_.isSwapXY(), minY, layer_.getX(), maxY, layer_.getX()+layer_.getWidth(), 8);
        			edgeColor =  layer_.getOverScalingColor(edgeColor, layer_.isSwapXY(), minY, layer_.getX(), maxY, layer_.getX()+layer_.getWidth(), 8);
        		} else {
        			color =  layer_.getOverScalingColor(color, layer_.isSwapXY(), layer_.getX(), minY, layer_.getX()+layer_.getWidth(), maxY, 8);
        			edgeColor =  layer_.getOverScalingColor(edgeColor, layer_.isSwapXY(), layer_.getX(), minY, layer_.getX()+layer_.getWidth(), maxY, 8);
        		}
        	}

        	p_.surface(lastX_, lastY1_, xPos, yPos1, edgeColor, color);    	       	
		}
	}
	
	//
	// drawZeroSurface(x, y, fillColor, edgeColor);
    //
	// ........(x, y)
	// /  .'  .
	// /  .'   .
	// /  .'    .
	// /  .'     .
	// o-----------+-------+
	//+-----------------> xDepth_, yDepth_
	// |             (x+xDepth_, y+yDepth_)
	// |   
	// |   333
	// |   333
	// |   333
	// +---+-------+
    //
	private void drawZeroSurfaceImpl(double xPos, double yPos1, VisuColor color, VisuColor edgeColor) {
		if (axisLine_ == -2.147483647E9) {
			return;
		}
			
		if (pointIndex_ == 0) {
			// On the first point, a start value below the axis (for positive depth) opens a zero
			// surface at that x.
			if ((yDepth_ > 0 && yPos1 < axisLine_) || (yDepth_ < 0 && yPos1 > axisLine_)) { 
				zeroStart_ = xPos;
			}
		} else if ((yDepth_ > 0 && yPos1 < axisLine_ && lastY1_ >= axisLine_)
			|| (yDepth_ < 0 && yPos1 > axisLine_ && lastY1_ <= axisLine_)	) {
			// Linear interpolation of where the segment crosses the axis. Example: last (0,10),
			// current (4,-10), axis 0 gives 0 + 4*10/20 = 2.
			zeroStart_ = (xPos - lastX_) * (lastY1_ - axisLine_) / (lastY1_ - yPos1) +  lastX_;
		} else if ((yDepth_ > 0 && yPos1 >= axisLine_ && lastY1_ < axisLine_)
			|| (yDepth_ < 0 && yPos1 <= axisLine_ && lastY1_ > axisLine_)) { 
			// The segment crosses back, which closes the zero surface between zeroStart_ and this
			// crossing.
			double zeroEnd = (xPos - lastX_) * (lastY1_ - axisLine_) / (lastY1_ - yPos1) +  lastX_;
			// A zero-width span draws only one depth edge instead of a surface.
			if (zeroStart_ != zeroEnd) {
            	p_.surface(zeroStart_, axisLine_, zeroEnd, axisLine_, VisuColor.TRANSPARENT, color);
            	p_.line(zeroStart_, axisLine_, zeroStart_ + xDepth_, axisLine_ + yDepth_, edgeColor, 1, false);
            	p_.line(zeroEnd, axisLine_, zeroEnd + xDepth_, axisLine_ + yDepth_, edgeColor, 1, false);
			} else {
				p_.line(zeroStart_, axisLine_, zeroStart_ + xDepth_, axisLine_ + yDepth_, edgeColor, 1, false);
			}
			// Resets to the no-start marker until the next crossing.
			zeroStart_ = -2.147483647E9;
		} 
	}   
    
	//
	// drawFrontSurface(x, yLower, yHigher, fillColor, edgeColor)
	//
	// fill the area between the last point and the current x position, bounded
	// by the (lastX, lastY1)-(x, yLower) and (lastX, lastY2)-(x, yHigher) lines.
	// For the first segment the left vertical edge is drawn too.
	//
    private void drawFrontSurfaceImpl(double xPos, double yPos1, double yPos2, VisuColor initialColor, VisuColor initialEdgeColor) {
        if (pointIndex_ <= 0) return;
        
        VisuColor color = initialColor;
        VisuColor edgeColor = initialEdgeColor;

    	double xMin = Math.min(lastX_, xPos);
		double yMin = Math.min(lastY1_, Math.min(yPos1, Math.min(lastY2_, yPos2)));
		double yMax =  Math.max(lastY1_, Math.max(yPos1, Math.max(lastY2_, yPos2)));

    	double minY = layer_.getY();
    	double maxY = layer_.getY() + layer_.getHeight();

    	// use the over-scaling color when the area leaves the zone
    	if((yMin < minY) || (yMax > maxY)) {
    		if( layer_.isSwapXY() ) {
    			color =  layer_.getOverScalingColor(color, layer_.isSwapXY(), minY, layer_.getX(), maxY, layer_.getX()+layer_.getWidth(), 8);
    			edgeColor =  layer_.getOverScalingColor(edgeColor, layer_.isSwapXY(), minY, layer_.getX(), maxY, layer_.getX()+layer_.getWidth(), 8);
    		} else {
    			color =  layer_.getOverScalingColor(color, layer_.isSwapXY(), layer_.getX(), minY, layer_.getX()+layer_.getWidth(), maxY, 8);
    			edgeColor =  layer_.getOverScalingColor(edgeColor, layer_.isSwapXY(), layer_.getX(), minY, layer_.getX()+layer_.getWidth(), maxY, 8);
    		}
    	}

		// The edges are built relative to xMin and yMin because polyfill takes an origin plus a
		// local box. The +1 in the box size keeps the last pixel row and column.
		AreaLine line1 = new AreaLine(lastX_ - xMin, lastY1_ - yMin, xPos - xMin,	yPos1 - yMin);
		AreaLine line2 = new AreaLine(lastX_ - xMin, lastY2_ - yMin, xPos - xMin, yPos2 - yMin);

		LineObj.polyfill(p_, line1, line2, color, xMin, yMin,  Math.abs(xPos - lastX_) + 1.0, yMax-yMin + 1.0);

		// Only the first segment draws its left vertical edge, because later segments share the
		// previous right edge.
		if (pointIndex_ == 1) {
			p_.line(lastX_, lastY2_, lastX_, lastY1_, edgeColor, 1, false);
		}
	}

    // Do the local laying out, returns the four corner coordinates x1, y1, x2, y2, x3, y3, x4, y4
    // of the front surface (x1 and x4 are the last x, x2 and x3 the current x), or null for the first point.
    private double[] layoutFrontSurfaceImpl(double xPos, double yPos1, double yPos2) {
        if (pointIndex_ <= 0) return null;        
        return new double [] { lastX_, lastY1_, xPos, yPos1, xPos, yPos2, lastX_, lastY2_ };
    }

}
