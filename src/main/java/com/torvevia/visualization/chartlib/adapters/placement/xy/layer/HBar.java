/*
 * Builds and paints one horizontal bar as a stack of segments. drawTo is called once per value and
 * appends a BarSegment that grows from the bar's current right or left end; it also updates the
 * extents, the cover colors, attach_ and the area map. paint then sorts the segments and draws, in
 * order, the shading, each real segment (flat, 3-pixel style or 3D), a top cap and a warning icon,
 * each inside draw-area groups. Because drawTo and paint share leftX_, rightX_, attach_, map_ and
 * the cover colors, every drawTo call must come before paint. Horizontal positions are clipped
 * against layer.getY() to layer.getY() + getHeight(), so the layer's Y extent serves as this bar's
 * horizontal range; parts beyond it get a margin and an over-scaling color.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

//------------------------------------------------------------------------------ 
//-- Name of File: HBar.java
//-- Type: file
//-- Subject: This file defines the class HBar
//-- 
//------------------------------------------------------------------------------ 
/**
 * Class HBar draws single horizontal bar of HBarLayer.
 */
class HBar extends Bar2D {

        /**
         * Vertical bounds of the bar. Most drawing code takes the min and max of the two, so their
         * order is not relied on there.
         */
        private double y1_;
        private double y2_;
        /**
         * Current right and left ends of the stacked bar. Both start at the base line, and drawTo
         * pushes one of them outward with each new segment.
         */
        private double rightX_;
        private double leftX_;
        // The relative position of shading.
        private double shadingOffsetX_;
        // Color and edge color of the right side.
        private VisuColor rightCoverColor_;
        private VisuColor rightCoverEdgeColor_;
        
        /**
         * Area map built by the latest drawTo call. paint inspects it to decide whether to open
         * the enclosing "HBAR" group.
         */
        private SquareAreaMap map_;

        /**
         * Accumulated attach bits: drawTo adds 0x4 when a segment grows from the right end and 0x8
         * when it grows from the left end, and adds both when a 100% bar reaches full width. The
         * value is passed to the rect and roundedRect calls, and ORed with 0x1 or 0x2 for the
         * shading strips.
         */
        private int attach_; 
 
        private boolean percent_; // indicate if it's 100% stacking cluster.
  
        /**
         * Distance in pixels that a partly out-of-range bar is drawn past the clip edge; it is
         * also the margin passed to getOverScalingColor.
         */
        private static final int ALPHA_MARGIN = 8;
        /**
         * Width of the stub drawn when the whole bar lies beyond one end of the range. That case
         * passes -OVER_MARGIN as the color margin.
         */
        private static final int OVER_MARGIN = 6;   
        
        /**
         * Constructs a HBar with its layer, shape, coordinates, and shading
         * Y-coordinate.
         * @param layer Layer. The BarLayer that contains this HBar.
         * @param shape int[]. The int array with the shape of the bar.
         * @param y1 double. The first Y-coordinates of this HBar.
         * @param y2 double. The second Y-coordinates of this HBar.
         * @param dataSet index. The data set index of this HBar.
         * @param shadingOffsetX int. The relative position of shading.
         * @param percent Boolean. Indicates if it's a 100% stacking cluster
         */
        HBar(final BarLayer layer, final int[] shape, double y1, double y2,
                final int dataSet, int shadingOffsetX, boolean percent) {
                // Bar2D stores the layer, the shape array and the data set index, which getLayer,
                // getShape and getDataSet return later.
                super(layer, shape, dataSet);
                y1_ = y1;
                y2_ = y2;
                shadingOffsetX_ = shadingOffsetX;
                leftX_ = getBaseLine();
                rightX_ = getBaseLine();
                percent_ = percent;
                // The base line becomes the exact coordinate of value 0 on this data set's axis.
                // drawShading, drawRect, overSurface and drawBarStyle3Pix compare against it to
                // tell which side of the range zero lies on.
                setBaseLine(layer.getExactYCoor(0, layer.getDataSet(dataSet).yAxis()));
        }
 
        /**
         * Draws a segment (BarSegment) starting from the base line to
         * certain X-coordinate, for each give data context. This method draw both
         * positive bars and negative bars in a single call.
         * @param x The X-coordinate of the end point of this bar segment.
         * @param color: The color used to draw the area.
         * @param edgeColor The edge color of this segment.
         * @param dc The data context for this segment.
         * @param lineWidth The line width of this segment.
         * @param roundedCornerEdge Whether the segment has rounded corners.
         * @return SquareAreaMap. The area map of the new bar segment.
         */
        public SquareAreaMap drawTo(double x, VisuColor color, 
                 VisuColor edgeColor, DataContext dc, int lineWidth, boolean roundedCornerEdge) {
                // Picks the segment start. An end at or beyond rightX_ grows the bar from the
                // right; otherwise it grows from leftX_. Example: with both ends at 100, x=140
                // gives the segment 100..140; a later x=60 gives 60..100.
                double x0; 
                if (x >= rightX_) {
                        x0 = rightX_;
                        attach_ |= 0x4;
                } else {
                        x0 = leftX_;
                        attach_ |= 0x8;
                } 

                // In a 100% cluster, an end that rounds to the right limit or beyond is snapped to
                // it exactly. Example: maxX=399.6 and x=399.5 both round to 400, so x becomes
                // 399.6 and both attach bits are set.
                BarLayer layer = getLayer();  
                // For a 100% cluster, paint the segment upto full width for rounding up.
                if (percent_) {
                       double maxX = layer.getY() + layer.getHeight(); 
                       if (Math.round(x) >= Math.round(maxX)) { 
                               attach_ |= 0xC;
                               x = maxX; 
                       }
                } 
                
                //if x0 < x, the first corrner of bar will be on LEFT. Otherwise on RIGHT.
                int attach = x0 > x ? 0x9 : 0x6; 
                double barBaseLine = layer.getZeroLineCache(getDataSet());
                boolean isRealSegment = 
                        !(barBaseLine >= layer.getY() 
                                        && barBaseLine <= layer.getY() + layer.getHeight() 
                                        && x == x0 
                                        && x <= rightX_
                        ); 
                
                // Creates a new segment and adds to the segment list.
                getSegments().add(new BarSegment(
                        x0, x, color, edgeColor, dc, lineWidth, isRealSegment, roundedCornerEdge
                )); 
               
                // Records the colors of the bar cover.
                if (rightCoverColor_ == null
                        || x > rightX_
                        || x == rightX_ && isZeroDirection()) {
                    // Cover colors come from the first segment, from any segment that passes the
                    // previous right end, or from a zero-length segment at the right end when
                    // isZeroDirection() holds. paint uses them to color the 3D top cap.
                    rightCoverColor_ = color;
                    rightCoverEdgeColor_ = edgeColor;
                }
                // The extents are updated only after the checks above, which compare x with the
                // previous rightX_. Moving this update earlier would change both isRealSegment and
                // the choice of cover color.
                if (x >= rightX_) {
                    rightX_ = x;
                } else {
                    leftX_ = x;
                }
 
                // With a log warning, the area map covers a square of icon size around the bar's
                // left end instead of the segment. It is centered vertically on the bar, with side
                // 2 × ww, and sits at the same spot where paint draws the warning icon.
                if (isLogWarning()) {
                    // different rounded corners radius
                    int ww = Icon.WARNING.getWidth() / 2;
                    int hh = Icon.WARNING.getHeight() / 2;
                    double yy = (y1_ + y2_) / 2 - ww;
                    double xx = leftX_ - hh;
                    // The corner radius here comes from the icon size, not from the bar thickness.
                    // A radius of 0 or less gives a plain square map.
                    int radius = DrawUtilities.calculateRoundedCornerRadius(ww * 2);
                    if (roundedCornerEdge && radius > 0){
                        map_ = new SquareAreaMap(
                            xx,
                            yy,
                            xx + ww * 2, 
                            yy + ww * 2,
                            dc,
                            color,
                            radius,
                            radius,
                            attach
                                    
                    );
                    } else {
                        map_ = new SquareAreaMap(
                                xx,
                                yy,
                                xx + ww * 2, 
                                yy + ww * 2,
                                dc,
                                color 
                        ); 
                   }
                    map_.setLogWarning(true);
                } else {
                    // The radius comes from the bar thickness and is capped at the segment length
                    // minus one. Example: radius 5 on a segment 3.7 px long gives dx=3 and radius
                    // 2; a radius of 0 or less falls back to the plain rectangle map.
                    int radius = DrawUtilities.calculateRoundedCornerRadius(y2_ - y1_);
                    int dx = (int)Math.abs(x - x0); 
                    if ((dx - 1) < radius){ 
                      radius = dx - 1;
                    }
                    if (roundedCornerEdge && radius > 0){
                        map_ = new SquareAreaMap(
                                x,
                                y1_,
                                x0,
                                y2_,
                                dc,
                                color,
                                radius,
                                radius,
                                attach); 
                    } else {
                        map_ = new SquareAreaMap(
                                x,
                                y1_,
                                x0,
                                y2_,
                                dc,
                                color);   
                    } 
                    // The negative-value warning flag is set only on the normal segment map, never
                    // on the log-warning icon map.
                    if (isNegWarning()) {
                        map_.setNegWarning(true);
                    } 
                }
                // The returned map is also kept in map_, so paint sees the map of the last drawTo
                // call.
                return map_; 
        }
  
        /**
         * Fills a rectangle with a vertical gradient that runs from the shading color at the given
         * alpha to the same RGB at alpha 0xFE. The outline is MARKER. The x ends are clipped to
         * the layer's horizontal range first.
         */
        private void drawHShading(double x0, double x1, double y1, double y2, int alpha, int attach) {
                Layer layer = getLayer();
                double maxY = layer.getY() + layer.getHeight(); 
                
                // The shading color's content is cast to VisuRGBA, so this method relies on the
                // layer's shading color being RGBA.
                VisuRGBA argb = (VisuRGBA)getLayer().getShadingColor().getColorContent();
                VisuRGBA startColor = new VisuRGBA(argb.getRed(), argb.getGreen(), argb.getBlue(), alpha);
                VisuRGBA endColor = new VisuRGBA(argb.getRed(), argb.getGreen(), argb.getBlue(), 0xFE);	
            
                VisuGradient gradient =
                        new VisuGradient(startColor, endColor, VisuGradientOrientationType.VERTICAL);
                VisuColor fillColor = new VisuColor(gradient);
                double xx0 = BarLayer.clipValue(x0, layer.getY(), maxY);
                double xx1 = BarLayer.clipValue(x1, layer.getY(), maxY); 
                // The clipped ends are put in ascending order. Example: x0=300 and x1=120 give a
                // rectangle from 120 to 300, so callers can pass the ends in either order.
                if (xx1 <= xx0) {
                        double temp = xx0;
                        xx0 = xx1;
                        xx1 = temp;
                }
                getDrawArea().rect(xx0, y1, xx1, y2,
                        VisuColor.MARKER, fillColor, 0x0, 15, 1, attach);
        }
        
        /**
         * Draws the shading of the bar.
         */
        private void drawShading(double x1, double y1, double x2, double y2) { 
                // A vertical shading offset of zero disables the shadow entirely, whatever the
                // shading style.
                if (0 == getLayer().getShadingOffsetY()) {
                        return;
                }
                // The bar counts as positive only when its left end equals the base line exactly.
                boolean positive = getBaseLine() == x1;	
                
                // Limits shadingOffsetX_ so the shadow cannot pass the bar's far end, and stores
                // the result in the field for later calls. Example: positive bar 100..160 with
                // offset -80 gives -80+160=80 < 100, so the offset becomes -60.
                if (positive) {
                        if (shadingOffsetX_ + x2 < x1)
                                shadingOffsetX_ = x1 - x2;
                } else if (shadingOffsetX_ + x1 > x2) {
                        shadingOffsetX_ = x2 - x1;
                }
              
                int alpha =
                        ((VisuRGBA)getLayer().getShadingColor().getColorContent()).getAlpha();

                double coorX1;
                double coorX2; 
                
                // Style 1 draws a gradient strip along one long edge, shortened by the size of the
                // horizontal offset. Example: positive bar 100..160 with offset 10 gives a strip
                // from 100 to 150.
                switch (getLayer().getShadingStyle()) {
                     
                case 1:
                        double offsetX = Math.abs(shadingOffsetX_);
                        if (positive) {
                                coorX1 = x1;
                                coorX2 = x2 - offsetX;
                        } else {
                                coorX1 = x2;
                                coorX2 = x1 + offsetX;
                        }
                              
                        // A positive vertical offset places the strip below y2 with height
                        // offset+1 and attach bit 0x1. A negative offset places it above y1 with
                        // bit 0x2.
                        if(getLayer().getShadingOffsetY() > 0){ 
                            drawHShading(coorX1, coorX2, y2,
                                    y2 + getLayer().getShadingOffsetY() + 1, alpha, attach_ | 0x1);
                        }else{

                            drawHShading(coorX1, coorX2, y1,
                                    y1 + getLayer().getShadingOffsetY() - 1, alpha, attach_ | 0x2);
                        }
                        break;
                      
                // Style 2 draws the part of a shifted copy of the bar that sticks out below (or
                // above) and past one end. It uses either a six-point L-shaped polygon in the
                // solid shading color or a gradient strip, depending on the bar's direction and
                // the sign of the horizontal offset.
                case 2:
                        if (positive) {
                                if (shadingOffsetX_ > 0) {
                                        coorX1 = 1 + x1 + shadingOffsetX_;
                                        coorX2 = x2 + 1;
                                        double coorX3 = 1 + x2 + shadingOffsetX_;
            
                                        // Example with a positive vertical offset: the vertices
                                        // run from the shifted start along the bar's bottom edge,
                                        // down to the shifted bottom, right to the shifted end, up
                                        // to the shifted top, left to the bar's right end + 1, and
                                        // back down to the bottom edge.
                                        double[] coorX = { coorX1, coorX1, coorX3, coorX3,
                                                coorX2, coorX2 };
                                                 
                                        if(getLayer().getShadingOffsetY() > 0){ 
                                                double coorY1 = y2 + getLayer().getShadingOffsetY() + 1;
                                                double coorY2 = y2;
                                                double coorY3 = y1 + getLayer().getShadingOffsetY() + 1;
           
                                                double[] coorY = { coorY2, coorY1, coorY1, coorY3,
                                                        coorY3, coorY2 };
                                                        
                                                getDrawArea().polygon(coorX, coorY, 6,
                                                        VisuColor.TRANSPARENT, getLayer().getShadingColor());
                                        }else{ 
                                                // A negative vertical offset mirrors the L upward,
                                                // so it hugs the top edge y1 instead of y2.
                                                double coorY1 = y2 + getLayer().getShadingOffsetY() - 1;
                                                double coorY2 = y1;
                                                double coorY3 = y1 + getLayer().getShadingOffsetY() - 1;   
                                                double[] coorY = { coorY2, coorY3, coorY3, coorY1,
                                                        coorY1, coorY2 };
                                                      
                                                getDrawArea().polygon(coorX, coorY, 6,
                                                        VisuColor.TRANSPARENT, getLayer().getShadingColor());	
                                        }
	 
                                } else {
                                        // A positive bar with a non-positive offset gets only a
                                        // gradient strip, from its left end to the right end
                                        // shifted by the offset.
                                        coorX2 = x2 + shadingOffsetX_;
                                         
                                        if(getLayer().getShadingOffsetY() > 0){ 
                                                drawHShading(x1, coorX2, y2 - 1,
                                                        y2 + getLayer().getShadingOffsetY() + 1, alpha, attach_ | 0x1);	
                                        }else{ 
                                                drawHShading(x1, coorX2, y1 + getLayer().getShadingOffsetY() - 1,
                                                        y1, alpha, attach_ | 0x2);	
                                        }
                                }
                        } else if (shadingOffsetX_ > 0) {
                                // A negative bar with a positive offset gets a strip from x2 to x1
                                // plus the offset; drawHShading sorts the two ends.
                                coorX2 = x1 + shadingOffsetX_;
                                        
                                if(getLayer().getShadingOffsetY() > 0){ 
                                        drawHShading(x2, coorX2, y2 - 1,
                                                y2 + getLayer().getShadingOffsetY() + 1, alpha, attach_ | 0x1);		
                                }else{ 
                                        drawHShading(x2, coorX2, y1 + getLayer().getShadingOffsetY() - 1,
                                                y1, alpha, attach_ | 0x2);		
                                }
	 
                        } else {
                                // A negative bar with a non-positive offset gets an L-polygon on
                                // its left side. All x values are shifted one pixel left, matching
                                // the +1 shift used for positive bars.
                                coorX1 = x1 + shadingOffsetX_ - 1;
                                coorX2 = x1 - 1;
                                double coorX3 = x2 + shadingOffsetX_ - 1;
            
                                double[] coorX = { coorX1, coorX1, coorX3, coorX3,
                                        coorX2, coorX2 };
                                         
                                if(getLayer().getShadingOffsetY() > 0){ 
                                        double coorY1 = y2 + getLayer().getShadingOffsetY() + 1;
                                        double coorY2 = y2;
                                        double coorY3 = y1 + getLayer().getShadingOffsetY() + 1;
           
                                        double[] coorY = { coorY3, coorY1, coorY1, coorY2,
                                                coorY2, coorY3 };
                                                
                                        getDrawArea().polygon(coorX, coorY, 6,
                                                VisuColor.TRANSPARENT, getLayer().getShadingColor());	
                                }else{ 
                                        double coorY1 = y2 + getLayer().getShadingOffsetY() - 1;
                                        double coorY2 = y1;
                                        double coorY3 = y1 + getLayer().getShadingOffsetY() - 1; 
                                          
                                        double[] coorY = { coorY1, coorY3, coorY3, coorY2,
                                                coorY2, coorY1 };
                                               
                                        getDrawArea().polygon(coorX, coorY, 6,
                                                VisuColor.TRANSPARENT, getLayer().getShadingColor());	
                                }
                        }
                        break;
                        
                // Style 0 and any style other than 1 or 2 draw no shadow.
                default:
                        break;
                }
        }
        
        /**
         * Completes drawing of this bar and records the data mapping areas of this 
         * open ended HBAR.
         * @param dc DataContext. Bar data context.
         * @return SquareAreaMap. The SquareAreaMap of this bar.
         */
        public SquareAreaMap close(DataContext dc) {
            // The map spans the clamped left and right extents over the bar thickness and carries
            // no color. It is built only from the fields, so any drawTo calls should come first.
            SquareAreaMap map =
                    new SquareAreaMap(getCoor(leftX_), y1_, getCoor(rightX_), y2_, dc, null);
            return map;
        }
 
        /**
         * Paints this bar on DrawArea, and draws the warning icon for supersized
         * bars.
         * @param drawArea The IDrawArea to used to paint this bar segment.
         */
        public void paint(IDrawArea drawArea) {
                // The draw area is stored first because draw, drawRect, drawShading and the other
                // helpers fetch it through getDrawArea().
                setDrawArea(drawArea);
                boolean inGroup = false;
                // The "HBAR" group opens only when map_ has a rectangular or rounded-rectangle
                // first region that is not EMPTY_RECTANGLE. inGroup records this so the matching
                // endGroup at the end runs only when a group was opened.
                if (map_ != null && map_.getRegion() != null && map_.getDataContext() != null
                    && map_.getRegion().getRegionCoordinates() != null
                    && (map_.getRegion().getRegionCoordinates()[0].getShape() == RegionShape.RECTANGLE
                        || map_.getRegion().getRegionCoordinates()[0].getShape() == RegionShape.ROUNDEDRECTANGLE)
                    && map_.getRegion().getRegionCoordinates()[0] != RegionCoordinates.EMPTY_RECTANGLE)
                {
                        drawArea.startGroup("HBAR", leftX_, y1_, rightX_ - leftX_, y2_ - y1_, null, 0);
                        inGroup = true;
                }
                
                List<BarSegment> segments = getSegments();
                // The segment list is sorted in place and reversed when the horizontal depth is
                // negative. The resulting order is the drawing order, and every index used below
                // (lastSegment, roundedIndexes) refers to it.
                Collections.sort(segments);	
                BarSegment s;
                double xDepth = getXDepth();
                double yDepth = getYDepth();
                if (xDepth < 0) {
                    Collections.reverse(segments);
                }
                
                // lastSegment stays 0 unless the first segment runs left to right (p1 < p2); then
                // it becomes the last index. It is passed as the stacking index to draw and picks
                // the segment that decides whether a top cap is drawn.
                boolean hasTop = false;
                int lastSegment = 0;
                s = null;
                if (segments.size() > 0) {
                    s = segments.get(0);
                    if (s.getP1() < s.getP2()) {
                        lastSegment = segments.size() - 1;
                    }
                }

                double leftX = getCoor(leftX_);
                double rightX = getCoor(rightX_);

                // Scans backward for the last real segment that runs left to right. The forward
                // scan below finds the first real segment that runs right to left. Only these two
                // indexes may get rounded corners. Example: with [negative, positive, positive]
                // the indexes are 2 and 0.
                int index = segments.size() - 1;
                ArrayList<Integer> roundedIndexes = new ArrayList<Integer>();
                for (; index >= 0; --index) {
                        BarSegment seg = segments.get(index);
                                                 
                        if (seg.isRealSegment()
                            && seg.getP1() < seg.getP2()) {
                                break;
                        }
                }
                if (index >= 0) roundedIndexes.add(index);
                
                
                for (index = 0; index < segments.size(); ++index) {
                        BarSegment seg = segments.get(index);
                
                        if (seg.isRealSegment()
                                        && seg.getP1() > seg.getP2()) {
                                        break;
                        }
                }
                if (index < segments.size()) roundedIndexes.add(index);
                        
                // The shadow is drawn when there is more than one segment, or a single segment
                // with a non-transparent color, provided the shading style is nonzero and the
                // clamped extents differ. Its position is shifted by the 3D depth.
                if (
                    (segments.size() > 1 || (s != null && s.getColor() != null && !s.getColor().isTransparent())) 
                    && getLayer().getShadingStyle() != 0
                    && leftX != rightX
                )
                {
                        // The "SHADOW" and "SEGMENTS" groups pass 1.7E308 for every bound, while
                        // the "HBAR" and "SEGMENT" groups pass real geometry.
                        drawArea.startGroup("SHADOW", 1.7E308, 1.7E308,
                                1.7E308, 1.7E308, null, 0);
                        double yy1 = y1_ - yDepth;
                        double yy2 = y2_ - yDepth;
                        drawShading(leftX + xDepth, yy1, rightX + xDepth, yy2);
                        drawArea.endGroup();
                }
            
                // A top cap applies only in 3D. With no segments, lastSegment (0) is not below the
                // size, so the cap depends on the clamped extents lying within the range.
                if (xDepth != 0 || yDepth != 0) {
                    if (segments == null || lastSegment >= segments.size()) {
                         hasTop = rightX <= getLayer().getY() + getLayer().getHeight()
                         // coordinates of right and left ends of the bar will not be allowed being smaller than Y axis 
                         && leftX >= getLayer().getY();
                    } else {
                         // Otherwise the chosen segment decides. Its far end must lie strictly
                         // inside the range, or the segment must have zero length at the range
                         // start. Example: with range 0..400, a segment 100..450 gives maxY 450,
                         // which is not below 400, so no cap is drawn.
                         BarSegment last = segments.get(lastSegment);
                         double fromX = last.getP1();
                         double toX = last.getP2();
                         double minY = Math.min(fromX, toX);
                         double maxY = Math.max(fromX, toX); 
                         double lastY = getLayer().getY() + getLayer().getHeight();
                         
                         hasTop = (maxY > getLayer().getY() && maxY < lastY)
                                          || minY == getLayer().getY() && maxY == minY;
                              
                    }
                }
 
                drawArea.startGroup("SEGMENTS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0); 

                for (int i = 0; i < segments.size(); ++i) {
                        s = segments.get(i);
                        // Each real segment gets its own "SEGMENT" group, one pixel wider and
                        // taller than its span. A segment that is not real only registers its data
                        // context, so its value stays linked to the area without anything being
                        // painted.
                        if (s.isRealSegment()) {
                                drawArea
                                                .startGroup(
                                                                "SEGMENT",
                                                                s.getP1(),
                                                                Math.min(y1_, y2_),
                                                                s.getP2() - s.getP1() + 1,
                                                                Math.max(y1_, y2_) - Math.min(y1_, y2_)
                                                                                + 1, null, 0);
                                // Rounded corners are requested only for the two indexes found
                                // above, and only when the segment itself asks for them.
                                draw(s.getP1(), s.getP2(), s.getColor(), s.getEdgeColor(), 
                                        s.getDataContext(), i, lastSegment, s.getLineWidth(), 
                                          roundedIndexes.contains(i) && s.isRoundedCorner());
                                drawArea.endGroup();
                                
                        } else {
                                drawArea.setCurrentDataContext(null, s.getDataContext());
                        }
                } 
                drawArea.endGroup();  
                

                if (hasTop) {
                    int[] shape = getShape();
                    // Without a polygon shape (null or fewer than 6 ints), the cap is an ellipse
                    // at the right end shifted by half the depth. Its radii are |xDepth/2| and
                    // half the thickness. It is brightened by 1.5 when there is no shape or
                    // shape[0] is 0, and darkened to 0.75 otherwise.
                    if (shape == null || shape.length < 6) {
                        double radiusX = xDepth / 2;
                        double radiusY = (y2_ - y1_) / 2;
                        VisuColor fillColor = Layer.adjustBrightness(rightCoverColor_, (shape == null || shape.length <= 0) ? 1.5 : (shape[0] == 0 ? 1.5 : 0.75));  
                        // A MARKER edge color is replaced by the fill color darkened to 0.65, so
                        // the outline is derived from the cap's own fill.
                        VisuColor lineColor = rightCoverEdgeColor_ == VisuColor.MARKER ? Layer
                                .adjustBrightness(fillColor, 0.65) : rightCoverEdgeColor_;
                         
                        getDrawArea().circle(rightX + radiusX, y1_ + radiusY, 
                                        Math.abs(radiusX), Math.abs(radiusY), lineColor, fillColor);
                    } else if (hasTop) {
                        // The polygon cap uses the shape as x,y pairs transformed by the depth
                        // projection and moved to the right end. With an odd length, the last
                        // value is left out by the integer division.
                        double xCoor[] = new double[shape.length / 2];
                        double yCoor[] = new double[xCoor.length];
                        for (int i = 0; i < xCoor.length; ++i) {
                            double rawX = shape[i * 2];
                            double rawY = shape[i * 2 + 1];
                            // At 144 DPI or more, the cap is shifted half a pixel left.
                            xCoor[i] = rightX + getTransformedX(rawX, rawY) - (getDrawArea().getDPI() >= 144 ? 0.5 : 0);
                            yCoor[i] = getTransformedY(rawX, rawY);
                        }
                        VisuColor fillColor = Layer.adjustBrightness(rightCoverColor_, 0.75); 
                        VisuColor lineColor = rightCoverEdgeColor_ == VisuColor.MARKER ? Layer
                                .adjustBrightness(fillColor, 0.65) : rightCoverEdgeColor_;
                        getDrawArea().polygon(xCoor, yCoor, xCoor.length, lineColor, fillColor);
                        
                   }
                }
                
                // The local names are swapped: x holds the vertical center of the bar and y holds
                // leftX_. The icon is centered on the bar's left end, which is where drawTo placed
                // its area map.
                if (isLogWarning()) {
                        Icon icon = Icon.WARNING;
                        double x = (y1_ + y2_) / 2;
                        double y = leftX_;
                        getDrawArea().drawIcon(icon,
                                        y - icon.getWidth() / 2,
                                        x - icon.getHeight() / 2, null);
                }
                
                if(inGroup){ 
                      drawArea.endGroup();
                }
        }
 
        public TextPos getOuterTextPos(double x) {
                // When getDirection(x) holds, the outer label goes past the right end plus the
                // horizontal depth, raised by the vertical depth, with code 1. Otherwise it goes
                // at the left end with code 4.
                if (getDirection(x)) {
                        return new TextPos(rightX_ + getXDepth(),
                                        (y1_ + y2_) / 2 - getYDepth(),
                                    1);
                }
                return new TextPos(leftX_,
                                (y1_ + y2_) / 2,
                                4);
        }

        public TextPos getInnerTextPos(double x) {
                // The inner label sits at x on the bar's vertical middle. Its code is 4 or 1, the
                // reverse of the outer label's pairing for the same direction.
                return new TextPos(x, (y1_ + y2_) / 2, getDirection(x)
                                ? 4 : 1);
        }

        private double getTransformedX(double x, double y) {
            // Shape x values range over -500..500 on a 1000 scale and map onto the horizontal
            // depth, plus half a pixel. Example: xDepth=20 with x=500 gives 20.5, and x=-500 gives
            // 0.5.
            return (getXDepth() * (x + 500) + 500) / 1000;
        }
        
        private double getTransformedY(double x, double y) {
            // Shape y (0..1000) maps from the bar's bottom toward its top, with the depth term
            // lifting the point as shape x grows. Example: y1_=10, y2_=30, yDepth=0: y=1000 gives
            // 9.5 and y=0 gives 29.5.
            return y2_ - ((y2_ - y1_) * y + getYDepth() * (x + 500)  + 500) / 1000;
        }
        
        private void draw(double x0, double x1, VisuColor color, VisuColor edgeColor,
                DataContext dc, int chronologicalIndex, int stackingIndex, int lw, 
                boolean bRoundendCorner) {
                // Any nonzero depth selects the 3D drawing. Flat bars use the raw color when the
                // shape is a polygon or shape[0] is nonzero, and a cylinder-lit color otherwise.
                if (getXDepth() != 0 || getYDepth() != 0) {
                        draw3D(x0, x1, color, edgeColor, dc, lw, bRoundendCorner);
                } else {
                    int[] shape = getShape();
                    VisuColor fillColor =
                        shape != null && shape.length > 0 && (shape.length >= 6 || shape[0] != 0)
                        ? color
                        : getLayer().lightingColor(BarLayer.CYLINDER_LIGHTING, color, 0, (y2_ - y1_) / 256, 0, y1_); 
                    // The y bounds are ordered, and a zero-thickness bar is widened to one pixel
                    // so it stays visible.
                    double y1 = Math.min(y1_, y2_);
                    double y2 = Math.max(y1_, y2_);    
                   
                    if (y2 == y1){ 
                            y2 += 1; 
                    }
                    boolean b = false;

                    // The 3-pixel style is tried first. It declines bars that are 4 px or less
                    // long or thick, and then drawRect draws them instead.
                    if (getLayer().isStyle3Pix()) {
                            b = drawBarStyle3Pix(x0, x1, y1, y2, 
                                    fillColor, chronologicalIndex, stackingIndex, bRoundendCorner);
                    }
                    
                    if (!b) {
                        // A MARKER edge becomes the fill darkened to 0.75. A TRANSPARENT edge is
                        // replaced by the fill color, so the outline matches the body.
                        VisuColor lineColor = edgeColor == VisuColor.MARKER ? Layer
                                    .adjustBrightness(fillColor, 0.75) : edgeColor;
                        if (lineColor == VisuColor.TRANSPARENT){ 
                               lineColor = fillColor;
                        }
            
                        drawRect(x0, x1, y1, y2, lineColor, fillColor, dc, lw, bRoundendCorner);
                    }

                }
        }

        private void draw3D(double x0, double x1, VisuColor color, VisuColor edgeColor,
                DataContext dc, int lw, boolean bRoundendCorner) {
            double xDepth = getXDepth();
            double yDepth = getYDepth();
            int[] shape = getShape();
            
            // Without a polygon shape, the bar is drawn as a lying cylinder. The data context is
            // active only while the cylinder body is drawn, so the edge lines and the end arc are
            // not tied to the data.
            if (shape == null || shape.length < 6) {
                double radiusX = xDepth / 2;
                double radiusY = (y2_ - y1_) / 2;
                VisuColor fillColor = 
                    shape != null && shape.length > 0
                    ? (shape[0] == 0
                       ? getLayer().lightingColor(BarLayer.CYLINDER_LIGHTING, color, 0, (y2_ - y1_) / 256, 0, y1_)
                       : color)
                    : getLayer().lightingColor(BarLayer.CYLINDER_LIGHTING, color, 0, (y2_ - y1_) / 256, 0, y1_); 
                VisuColor lineColor = edgeColor == VisuColor.MARKER ? Layer
                        .adjustBrightness(fillColor, 0.65) : edgeColor;
                IDrawArea g = getDrawArea();
                g.setCurrentDataContext(null, dc);
                // The top and bottom faces.
                g.cylinder(x1 + radiusX, y1_ + radiusY, Math.abs(radiusX),
                                Math.abs(radiusY), 180, 0, x0 - x1, 0, fillColor, fillColor);
                g.setCurrentDataContext(null, null);
                // The straight top and bottom outlines run along y1_ and y1_ + thickness, shifted
                // by half the depth. The arc closes the end with the smaller x.
                g.line(x0 + radiusX, y1_, x1 + radiusX, y1_, lineColor, 1, false);
                g.line(x0 + radiusX, y1_ + radiusY * 2, x1 + radiusX, y1_ + radiusY * 2, lineColor, 1, false);
                // The right side.
                // - draw different radius for xlen and ylen when radiusX and radiusY are not the same
                g.arc(Math.min(x0, x1) + radiusX, y1_ + radiusY, Math.abs(radiusX), Math.abs(radiusY), 180, 0, lineColor);                
            } else if (shape.length >= 6) {
                // The face order is computed once per bar and cached. Each edge, from the previous
                // vertex to the current one, gets a key made of (65536 − midpoint x), then the
                // signed midpoint y, then the vertex index in the low 16 bits. Sorting the keys
                // orders the faces, and masking with 0xFFFF turns each key back into a vertex
                // index into shape.
                long[] surfaceZ = getSurfaceZ();
                if (surfaceZ == null) {
                        int area = 0;
                        setSurfaceZ(new long[shape.length / 2]);
                        surfaceZ = getSurfaceZ();
                        for (int i = 0; i < shape.length; i += 2) {
                            // The modulo wraps the previous vertex around for the first pair.
                            // Example: a triangle has 6 ints, and i=0 pairs with the vertex at
                            // shape[4], shape[5].
                            int lastX = shape[(i + shape.length - 2) % shape.length];
                            int lastY = shape[(i + shape.length - 1) % shape.length];
                            int currentX = shape[i];
                            int currentY = shape[i + 1];
                       
                            surfaceZ[i / 2] = (long)(65536 - (currentX + lastX) / 2) << 16;
                            surfaceZ[i / 2] += ((currentY + lastY) / 2 * (yDepth >= 0 ? -1 : 1));
                            surfaceZ[i / 2] = (surfaceZ[i / 2] << 16) + i;
                          
                            // The cross products add up to twice the signed polygon area. A
                            // negative sum marks the shape as clockwise, which the face culling
                            // below depends on.
                            area += lastX * currentY - lastY * currentX;
                        }
                       
                        Arrays.sort(surfaceZ);
                        for (int i = 0; i < surfaceZ.length; ++i) {
                                surfaceZ[i] = surfaceZ[i] & 0xFFFF;
                        }
        
                        setClockWise(area < 0);
                        setLightScale(1 / (0.75 + xDepth
                                        / Math.sqrt(8 * (xDepth * xDepth + yDepth * yDepth)))); 
                } 
            
                for (int i = 0; i < surfaceZ.length; ++i) {
                        int zIndex = (int)surfaceZ[i];
                        int lastX = shape[(zIndex + shape.length - 2) % shape.length];
                        int lastY = shape[(zIndex + shape.length - 1) % shape.length];
                        int currentX = shape[zIndex];
                        int currentY = shape[zIndex + 1];

                        double yOffset1 = getTransformedY(lastX, lastY);
                        double yOffset2 = getTransformedY(currentX, currentY);
                        // A face is drawn only when its two projected y values differ and its
                        // direction XOR the winding shows it facing front. The others are skipped
                        // as hidden.
                        if (yOffset1 != yOffset2 && (yOffset2 > yOffset1) ^ isClockWise()) {
                        
    
                       
                                double vectorX = (currentX - lastX) / 1000.0; 
                                double vectorY = (currentY - lastY) / 1000.0;
                          
                                // Lighting is 0.75 plus the normalized cross product of the edge
                                // vector with the depth vector, sign-corrected for the winding.
                                // Example: an edge parallel to the depth gives a cross product of
                                // 0 and a factor of 0.75.
                                double lightFactor =
                                        (0.75 + (vectorX * yDepth - vectorY * xDepth)
                                                        * (isClockWise() ? -1 : 1)
                                                        / Math.sqrt(8 * (vectorX * vectorX + vectorY * vectorY)
                                                                        * (xDepth * xDepth + yDepth
                                                                                        * yDepth)));
                            
                                VisuColor fillColor =
                                        Layer.adjustBrightness(color, getLightScale() * lightFactor);
                                VisuColor lineColor =
                                        edgeColor == VisuColor.MARKER ? Layer
                                                        .adjustBrightness(fillColor, 0.75) : edgeColor;
                              
                                double xOffset1 = getTransformedX(lastX, lastY);
                                double xOffset2 = getTransformedX(currentX, currentY);
                           
                            // A face with equal x offsets at both ends is drawn as a rectangle
                            // across the bar's length. Any other face becomes a surface that
                            // slants by the x and y offset differences.
                            if (xOffset2 == xOffset1){
                                    overRect(x0 + xOffset1, yOffset1, x1 + xOffset1, yOffset2, 
                                                lineColor, fillColor, dc, lw, bRoundendCorner);
                            }else{
                                    overSurface(x1 + xOffset1, yOffset1, x0 + xOffset1,  yOffset1, 
                                                   xOffset2 - xOffset1, yOffset1 - yOffset2, 
                                                   lineColor, fillColor, dc);
                            }
                        }
                }
             
            }
        }

        public void overRect(double x0, double y0, double x1, double y1,
                VisuColor lineColor, VisuColor fillColor, DataContext dc, int lw,  boolean bRoundendCorner) {
            // The y values are ordered and given at least one pixel before drawRect clips and
            // draws the rectangle.
            double yy1 = Math.min(y0, y1);
            double yy2 = Math.max(y0, y1);
            if (yy2 == yy1) ++yy2;
            drawRect(x0, x1, yy1, yy2, lineColor, fillColor, dc, lw, bRoundendCorner);
        }

        private void overSurface(double x0, double z0, double x1, double z1, double depthX,
            double depthZ, VisuColor lineColor, VisuColor fillColor, DataContext dc) {
            Layer layer = getLayer();
            double maxY = layer.getY() + layer.getHeight(); 
            double minY = layer.getY(); 
            
            // The surface is skipped when both ends lie before the plot start, or when both ends
            // lie beyond its end.
            if (x1 < minY && x0 < minY || x1 >= maxY && x0 >= maxY ) {
                // No need to draw.
                return;
            }
            
            // maxX is used only to compute the over-scaling colors.
            double maxX = layer.getX() + layer.getWidth();
           
            double xx1 = BarLayer.clipValue(x1, minY, maxY);
            double xx0 = BarLayer.clipValue(x0, minY, maxY);
                   
            boolean zeroOut0 = getBaseLine() < minY;
            boolean zeroOut1 = getBaseLine() > maxY;
                  
            IDrawArea g = getDrawArea();
            g.setCurrentDataContext(null, dc);
            // The plain surface is drawn only when the base line is inside the range and neither
            // end was clipped. Everything else uses over-scaling colors with the ends adjusted
            // below.
            if ((zeroOut0 == false && zeroOut1 == false)
                    && xx1 == x1 && xx0 == x0) {
                g.surface(x0, z0, x1, z1, depthX, depthZ, lineColor, fillColor);
            } else {
                final int margin = ALPHA_MARGIN;
                VisuColor fcolor = layer.getOverScalingColor(
                        fillColor, layer.isSwapXY(), minY, layer.getX(), maxY, maxX, margin);
                VisuColor lcolor = layer.getOverScalingColor(
                        lineColor, layer.isSwapXY(), minY, layer.getX(), maxY, maxX, margin);
                
                // If x0 was clipped down at the upper limit, it is set back to its original value.
                if (x0 > xx0) {
                    xx0 = x0;
                }
                
                // With the base line before the range, an x0 before the range start draws nothing;
                // with the base line after the range, an x0 past its end draws nothing. Otherwise
                // the clipped x1 is pushed ALPHA_MARGIN outward on the base line's side.
                if (zeroOut0 && x0 < layer.getY()) {
                    return;
                } else if (zeroOut1 && x0 > maxY) {
                    return;
                } else if (zeroOut0) {
                    xx1 -= ALPHA_MARGIN;
                } else if (zeroOut1) {
                    xx1 += ALPHA_MARGIN;
                } else if (x0 > x1 && x0 > maxY) {
                    xx0 -= ALPHA_MARGIN;
                }
                
                g.surface(xx0, z0, xx1, z1, depthX, depthZ, lcolor, fcolor);
            }
            g.setCurrentDataContext(null, null);
        }
        
        private boolean drawBarStyle3Pix(double x1, double x2,
                double y1, double y2, VisuColor fillColor,
                int chronologicalIndex, int stackingIndex, boolean isRoundedCornerEdge) {

                double barHeight = y2 - y1;
                double barWidth = Math.abs(x1 - x2);
                // The radius from the thickness is capped at length minus one, and rounding is
                // used only when the capped radius stays positive.
                int radius = DrawUtilities.calculateRoundedCornerRadius(barHeight);
                if ((barWidth - 1.0) < radius){
                           radius = (int)(barWidth - 1);
                }
                int attach = x1 > x2 ? 0x9 : 0x6;
                
                // Only bars longer and thicker than 4 px are drawn here. The method returns false
                // otherwise so draw can fall back to drawRect.
                if (barWidth > 4 && barHeight > 4) {

                        // The gradient band grows with the thickness. Example: thickness 20 with
                        // adjust factor 0.1 gives a band of 2, and a length of 50 shrinks to 46.
                        double barHGradient = barHeight * getLayer().getAdjustWidthSide();
                        barWidth -= 2 * barHGradient;
                                                     
                        double adjustUp = getLayer().getAdjustColorUp() - 1;
                        double adjustDn = 1 - getLayer().getAdjustColorDown();

                        // If the band is zero, half the reduced length rounded up is used instead.
                        // The final argument is 1 when this segment is the stacking segment at
                        // index 0, 2 when it is the stacking segment at another index, and 0
                        // otherwise.
                        VisuColorEx col3pix = 
                           new VisuColorEx((VisuRGBA)fillColor.getColorContent(), true, ((XYChartAdapter) getLayer().getContainer().getAdapter()).isProgAlpha(),
                                 (int) (0 == barHGradient ? Math.ceil(barWidth/2) : barHGradient), adjustUp, adjustDn, (chronologicalIndex == stackingIndex) ? ((stackingIndex == 0) ? 1 : 2) : 0);
                          
                        BarLayer layer = getLayer();  
                        double maxX  = layer.getX() + layer.getWidth();
                        double maxY  = layer.getY() + layer.getHeight(); 
                        double minY  = layer.getY();
                       
                        double xx1;
                        double xx2;
                        double xOld1 = Math.min(x1, x2);
                        double xOld2 = Math.max(x1, x2);
                        xx1 = BarLayer.clipValue(xOld1, minY, maxY);
                        xx2 = BarLayer.clipValue(xOld2, minY, maxY);
                        
                        boolean zeroOut0 = getBaseLine() < minY;
                        boolean zeroOut1 = getBaseLine() > maxY;
                        // The bar counts as out of range when the base line lies outside the range
                        // or either end was clipped.
                        boolean out = zeroOut0 || zeroOut1 || xx1 != xOld1 || xx2 != xOld2;
                         
                        int iMargin = ALPHA_MARGIN;
                        IDrawArea g = getDrawArea();

                        boolean bRoundendCorner = isRoundedCornerEdge && radius > 0; 
                        
                        if (out) {

                                // If the whole bar lies before the range with the base line there
                                // too, a 6-px stub is drawn just before minY and the color margin
                                // becomes -6. Example: range 0..400, base line -50, bar -50..-10
                                // gives a stub from -6 to 0.
                                if (zeroOut0 && xOld1 < minY && xOld2 <= minY) {
                                        xx1 = minY - OVER_MARGIN;
                                        xx2 = minY;
                                        iMargin = -OVER_MARGIN;
                                } else if (zeroOut1 && xOld1 >= maxY && xOld2 > maxY) {
                                        xx1 = maxY;
                                        xx2 = maxY + OVER_MARGIN;
                                        iMargin = -OVER_MARGIN;
                                } else if (zeroOut0) {
                                        xx1 = minY - iMargin;
                                        if (xOld2 > maxY) {
                                                xx2 = maxY + iMargin;
                                        }
                                } else if (zeroOut1) {
                                        xx2 = maxY + iMargin;
                                        if (xOld1 < minY) {
                                                xx1 = minY - iMargin;
                                        }
                                } else {
                                        if (xOld1 < minY) {
                                                xx1 = minY - iMargin;
                                        }
                                        if (xOld2 > maxY) {
                                                xx2 = maxY + iMargin;
                                        }
                                }
                         
                                // Out-of-range bars use the over-scaling fill with a transparent
                                // outline instead of the 3-pixel color.
                                VisuColor fcolor = layer.getOverScalingColor(
                                        fillColor, layer.isSwapXY(), 
                                                layer.getY(), layer.getX(), maxY, maxX, iMargin);

                                if(bRoundendCorner){
                                    getDrawArea().roundedRect(xx1, y1, xx2, y2, radius, radius,
                                         VisuColor.TRANSPARENT,
                                         fcolor,
                                         0x0, 15, 1, attach_, attach);
                                }else{
                                    g.rect(xx1, y1, xx2, y2, 
                                          VisuColor.TRANSPARENT, fcolor, 0x0, 15, 1, attach_);
                                } 
                        
                        } else if(bRoundendCorner) {
                                // In-range bars use the 3-pixel color for both the outline and the
                                // fill.
                                getDrawArea().roundedRect(xx1, y1, xx2, y2, radius, radius, col3pix, col3pix, 0x0, 15, 1, attach_, attach);
                        } else {
                                g.rect(xx1, y1, xx2, y2, col3pix, col3pix, 0x0, 15, 1, attach_);
                        }
                        return true;
                }
                return false;
        } 
         
        // Clamps the coordinate to the horizontal extent of the layer.
        private double getCoor (double coor) { 
                // The limits passed to Util.bound are layer.getY() − xDepth − 1 and layer.getY() +
                // container width + 1. Example: getY 40, xDepth 10, width 600 give 29..641.
                Layer layer = getLayer();
                return Util.bound(layer.getY() - getXDepth() - 1, coor, layer.getY() + layer.getContainer().getWidth() + 1);
        }
        
        private void drawRect(double x0, double x1, double y1,
                double y2, VisuColor lineColor, VisuColor fillColor, DataContext dc, int lw, boolean bRoundendCorner ) { 
                BarLayer layer = getLayer();  
                double maxX  = layer.getX() + layer.getWidth();
                double maxY  = layer.getY() + layer.getHeight(); 
                double minY  = layer.getY();
                double xOld1 = Math.min(x0, x1);
                double xOld2 = Math.max(x0, x1); 
                double xx1 = BarLayer.clipValue(xOld1, minY, maxY);
                double xx2 = BarLayer.clipValue(xOld2, minY, maxY);
                boolean zeroOut0 = getBaseLine() < minY;
                boolean zeroOut1 = getBaseLine() > maxY; 
                 
                //if negative value, set attach to LEFT, otherwise, set to RIGHT.    
                int attach = x0 > x1 ? 0x9 : 0x6;
                IDrawArea g = getDrawArea();
         
                // The data context stays set for the whole method and is cleared at its end, so
                // every shape drawn here maps to dc.
                g.setCurrentDataContext(null, dc);
                int radius = DrawUtilities.calculateRoundedCornerRadius(y2 - y1);
                // This branch is the in-range case: the base line lies inside the range and both
                // ends match their clipped values within the precision tolerance.
                if (!zeroOut0
                    && !zeroOut1
                    && !ValueUtilities.notEqualsWithPrecision(xOld1, xx1)
                    && !ValueUtilities.notEqualsWithPrecision(xOld2, xx2)
                    ) {  
                    // if radius is, say, 3 or 4, than less then one pixel width still should be drawed
                    if ((xOld2 - xOld1 - 1) < radius){
                        // The radius is capped at length minus one, and a result below 1 disables
                        // rounding. Example: length 3.5 with radius 4 gives (int)2.5 = 2.
                        radius = (int)(xOld2 - xOld1 - 1); 
                }
                      if(radius < 1){
                        bRoundendCorner = false;
                      }
                    // A non-gradient fill is drawn in one call. A gradient fill takes two passes:
                    // first the fill with a MARKER outline, then the outline alone with a MARKER
                    // fill.
                    if(fillColor.getColorType() != VisuColorType.GRADIENT){
                        if(bRoundendCorner){
                            g.roundedRect(x0, y1, x1, y2, radius, radius, lineColor, fillColor, getRaisedEffect(), 15, lw, attach_, attach);
                        }else{
                            g.rect(x0, y1, x1, y2, lineColor, fillColor, getRaisedEffect(), 15, lw, attach_);
                        }
                }else{
                        if(bRoundendCorner){
                            g.roundedRect(x0, y1, x1, y2, radius, radius, VisuColor.MARKER, fillColor, getRaisedEffect(), 15, lw, attach_, attach);
                            g.roundedRect(x0, y1, x1, y2, radius, radius, lineColor, VisuColor.MARKER, getRaisedEffect(), 15, lw, attach_, attach);
                     }else {
                        g.rect(x0, y1, x1, y2, VisuColor.MARKER, fillColor, getRaisedEffect(), 15, lw, attach_); 
                        g.rect(x0, y1, x1, y2, lineColor, VisuColor.MARKER, getRaisedEffect(), 15, lw, attach_);
                             
                     }
                    }
                } else {
                    // The out-of-range margins follow the same rules as drawBarStyle3Pix. The line
                    // color always uses ALPHA_MARGIN, while the fill color uses iMargin, which is
                    // -OVER_MARGIN for stubs.
                    int iMargin = ALPHA_MARGIN;
                    if (zeroOut0 && xOld1 < minY && xOld2 <= minY) {
                            xx1 = minY - OVER_MARGIN;
                            xx2 = minY;
                            iMargin = -OVER_MARGIN;
                    } else if (zeroOut1 && xOld1 >= maxY && xOld2 > maxY) {
                            xx1 = maxY;
                            xx2 = maxY + OVER_MARGIN;
                            iMargin = -OVER_MARGIN;
                    } else if (zeroOut0) {
                            xx1 = minY - ALPHA_MARGIN;
                            if (xOld2 > maxY) {
                                    xx2 = maxY + ALPHA_MARGIN;
                            }
                    } else if (zeroOut1) {
                            xx2 = maxY + ALPHA_MARGIN;
                            if (xOld1 < minY) {
                                    xx1 = minY - ALPHA_MARGIN;
                            }
                    } else {
                            if (xOld1 < minY) {
                                    xx1 = minY - ALPHA_MARGIN;
                            }
                            if (xOld2 > maxY) {
                                    xx2 = maxY + ALPHA_MARGIN;
                            }
                    }
                    
                    VisuColor lcolor = layer.getOverScalingColor(
                            lineColor, layer.isSwapXY(), layer.getY(), layer.getX(), maxY, maxX, ALPHA_MARGIN);
                    VisuColor fcolor = layer.getOverScalingColor(
                            fillColor, layer.isSwapXY(), layer.getY(), layer.getX(), maxY, maxX, iMargin);
                   
                    // nobrush is true for a plain RGBA color that is not a VisuColorEx. In that
                    // case the overflow pieces are drawn in over-scaling colors and the in-range
                    // piece in the original colors. For other fills, one piece with the
                    // over-scaling colors spans the whole clipped extent.
                    boolean nobrush = !(fillColor instanceof VisuColorEx) && 
                           fillColor.getColorType() == VisuColorType.RGBA; 
                    // left and right record whether the in-range piece keeps its left and right
                    // edges. Each overflow piece clears the flag on its side.
                    boolean left = true;
                    boolean right = true;
                    
                    double uu = Math.min(xx1,xx2);
                    double vv;
                    // This is the piece before the range start. With ALPHA_MARGIN, a nobrush fill
                    // draws the overflow from uu to minY, adding mask bit 0x4 when it ends exactly
                    // at minY. A stub is drawn with a transparent outline up to minY − 1.
                    if (uu < minY) {
                            if (iMargin == ALPHA_MARGIN) {
                                    int mask = 0x0003;
                                    if (Math.max(xx1, xx2) == minY) {
                                            mask |= 0x0004;
                                            right = false;
                                    }
                                    if (nobrush) {
                                      // radius is, say, 3 or 4, than less then one pixel width still should be drawed    
                                      if(bRoundendCorner && radius > 0 && (int)(minY - uu - 1) > 0){
                                       if((minY - uu - 1) < radius){
                                          radius = (int)(minY - uu - 1); 
                                         }
                                          g.roundedRect(uu, y1, minY, y2, radius, radius, lcolor, fcolor, getRaisedEffect(), mask, lw, ALPHA_MARGIN, attach);
                                       }else {
                                          g.rect(uu, y1, minY, y2, lcolor, fcolor, getRaisedEffect(), mask, lw, ALPHA_MARGIN);
                                } 
                            }
                            } else {
                                    right = false;
                                    // Last segment of stacked HBar is transparent with rounded corner enabled;
                                    // there is issue with the rightmost virtual segment
                                    if(bRoundendCorner && radius > 0 && (int)(minY - uu -2.0) > 0){
                                        // for the case of "virtual" right segment radius is less on virtual drawing area
                                        if((minY - uu -2.0) < radius){
                                           radius = (int)(minY - uu - 2.0);
                                        }
                                        g.roundedRect(uu, y1, minY - 1, y2, radius, radius, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 0x000F, lw, 0xC, attach);
                            } else {
                                    g.rect(uu, y1, minY - 1, y2, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 0x000F, lw, 0xC);
                            } 
                            }
                            left = false;
                    }
             
                    uu = Math.max(xx1, xx2);
                    // This is the piece past the range end, mirroring the start case: an overflow
                    // from maxY with mask bit 0x8 when it starts exactly at maxY, or a transparent
                    // stub beginning at maxY + 1.
                    if (uu > maxY) {
                            if (iMargin == ALPHA_MARGIN) {
                                    int mask = 0x0003;
                                    if (Math.min(xx1, xx2) == maxY) {
                                            mask |= 0x0008;
                                            left = false;
                                    }
                                    if (nobrush) { 
                                    // negative HBAR, radius mustn't be negative, and corner must be displayed
                                    if(bRoundendCorner && radius > 0 && (int)(uu - maxY - 1) > 0){
                                        if((uu - maxY - 1) < radius){
                                            radius = (int)(uu - maxY - 1); 
                                        }
                                        g.roundedRect(maxY, y1, uu, y2, radius, radius, lcolor, fcolor, getRaisedEffect(), mask, lw, 0x4, attach);
                            } else {
                                    g.rect(maxY, y1, uu, y2, lcolor, fcolor, getRaisedEffect(), mask, lw, 0x4);
                            }
                            }
                            } else {
                                    left = false;
                                    // HBAR Negative chart has a leading transparent segment;
                                    // last segment of stacked HBar is transparent with rounded corner enabled
                                    if(bRoundendCorner && radius > 0 && (int)(uu - maxY - 2) > 0){
                                        if((uu - maxY - 2) < radius){
                                          radius = (int)(uu - maxY - 2);
                                         }
                                        g.roundedRect(maxY + 1, y1, uu, y2, radius, radius, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 0x000F, lw, 0xC, attach);
                                    } else {
                                        g.rect(maxY + 1, y1, uu, y2, VisuColor.TRANSPARENT, fcolor, getRaisedEffect(), 0x000F, lw, 0xC);
                            }
                            } 
                            right = false;
                    }
                   
                    uu = Math.min(Math.max(xx1,xx2), maxY);
                    vv = Math.min(xx1,xx2);
                    // The in-range piece is drawn only if the clipped span overlaps the range.
                    // Example: range 0..400 with xx1=-8 and xx2=250 gives the piece 0..250 with
                    // mask 0x3 | 0x8, because the left overflow cleared left.
                    if (vv < maxY && uu > minY) {
                            int mask = 0x0003;
                            if (left) mask |= 0x0004;
                            if (right) mask |= 0x0008;
                            vv = Math.max(vv, minY);
                            if (nobrush) {
                            // positive HBAR, radius mustn't be negative/zero, and corner must be displayed
                            if(bRoundendCorner && radius > 0 && (int)(uu - vv - 1) > 0){
                                if((uu - vv -1) < radius){
                                radius = (int)(uu - vv - 1); 
                                }
                                g.roundedRect(vv, y1, uu, y2, 
                                            radius, radius, 
                                            lineColor, fillColor, getRaisedEffect(), mask, lw, (left ? ((attach_ & 0x4)) : 0x4) | (right ? ((attach_ & 0x8)) : 0x8), attach);
                            } else {
                            // In the attach argument, a side whose edge is kept passes on only
                            // that side's bit from attach_; a side cut off by an overflow piece
                            // always sets its bit.
                            g.rect(vv, y1, uu, y2, lineColor, fillColor, getRaisedEffect(), mask, lw, (left ? ((attach_ & 0x4)) : 0x4) | (right ? ((attach_ & 0x8)) : 0x8));
                            }
                    } else {
                            // Not nobrush, use lcolor and fcolor to draw the
                            // combo.
                            // using roundedCorner here means drawing corner twice,
                            // but it is OK
                            if(bRoundendCorner && radius > 0 && (int)(Math.abs(xx2 - xx1) - 1) > 0){
                                                // For brush fills, the radius is capped at the span
                                                // minus one. The plain rect below is drawn in every
                                                // case, after the rounded one when rounding applies.
                                                if((Math.abs(xx2 - xx1) - 1) < radius){
                                    radius = (int)(Math.abs(xx2 - xx1)) - 1;       
                                                }
                                        g.roundedRect(Math.min(xx1, xx2), y1,
		                          Math.max(xx1, xx2), y2, radius, radius, 
		                          lcolor, fcolor, 
		                          getRaisedEffect(),
		                          mask, lw, (left ? ((attach_ & 0x4)) : 0x4) | (right ? ((attach_ & 0x8)) : 0x8), attach);
                             }
                        g.rect(Math.min(xx1, xx2), y1,
                                                 Math.max(xx1, xx2), y2,
                                                 lcolor, fcolor, getRaisedEffect(),
                                                 mask, lw, (left ? ((attach_ & 0x4)) : 0x4) |
                                                                 (right ? ((attach_ & 0x8)) : 0x8));
                            }
                    }
                }
                // Clears the data context set at the start, so shapes drawn afterward are not
                // attached to this bar's data.
                g.setCurrentDataContext(null, null);
        } 
}
