package com.torvevia.visualization.chartlib.adapters.placement.pie;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Top surface represents the top surface of pie 
 */
class TopSectorSurface extends SectorSurface {
  static final int TOP_EDGE_NORMAL = 0;
  static final int TOP_EDGE_NO_START = 1;
  /**
   * Names kept as they stand; this constant suppresses the end edge.
   */
  static final int TOPE_EDGE_NO_END = 2;

  private double cx_;   // center x-coordinate
  private double cy_;   // center y-coordinate
  private double rx_;   // width radius of outer arc
  private double ry_;   // height radius of outer arc
  private double rx2_;  // width radius of inner arc
  private double ry2_;  // height radius of inner arc
  private double a1_;   // start angle
  /**
   * End angle in radians, not a sweep like CylinderSectorSurface's a2.
   */
  private double a2_;   // end angle
  private VisuColor color_;
  private VisuColor edgeColor_;
  private int topEdgeMode_;

  
  /**
   * Constructor
   */
  TopSectorSurface(double cx,    // center x-coordinate
                   double cy,    // center y-coordinate
                   double rx,    // width radius of outer arc
                   double ry,    // height radius of outer arc
                   double rx2,   // width radius of inner arc
                   double ry2,   // height radius of inner arc
                   double a1,    // start angle
                   double a2,    // end angle
                   VisuColor color,
                   VisuColor edgeColor,
                   double zOrder,
                   int topEdgeMode,
                   int sector) {
    super(TOP_SURFACE, zOrder, sector);
    cx_ = cx;
    cy_ = cy;
    rx_ = rx;
    ry_ = ry;
    rx2_ = rx2;
    ry2_ = ry2;
    a1_ = a1;
    a2_ = a2;
    color_ = color;
    edgeColor_ = edgeColor;
    topEdgeMode_ = topEdgeMode;
  }
  
  
  /**
   * @see SectorSurface#paintShadow(double, double, VisuColor, IDrawArea)
   */  
  void paintShadow(double offSetX, double offSetY, VisuColor shadingColor, IDrawArea g) {
    double aa1 = Math.toDegrees(a1_);
    double aa2 = Math.toDegrees(a2_);
    double cx = cx_ + offSetX;
    double cy = cy_ + offSetY;
    // All three edges are transparent, so the shadow is a fill only.
    g.ringSector(cx, cy, rx_, ry_, rx2_, ry2_,
        aa1, aa2, VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, shadingColor);
  }
  
  
  /**
   * @see SectorSurface#paint(IDrawArea)
   */  
  void paint(IDrawArea g) {
    double aa1 = Math.toDegrees(a1_);
    double aa2 = Math.toDegrees(a2_);
    // start edge
    VisuColor sEdgeColor = (topEdgeMode_ == TOP_EDGE_NO_START) ? VisuColor.TRANSPARENT : edgeColor_;
    // end edge
    VisuColor eEdgeColor = (topEdgeMode_ == TOPE_EDGE_NO_END) ? VisuColor.TRANSPARENT : edgeColor_;
    
    // The arc edges always use edgeColor_; topEdgeMode_ can hide only the start or the end radial
    // edge, so neighbouring exploded sectors do not show a seam.
    g.ringSector(cx_, cy_, rx_, ry_, rx2_, ry2_, aa1, aa2, sEdgeColor, eEdgeColor, edgeColor_, color_);
  }  
  
  
  /**
   * @see SectorSurface#getRegionCoordinates()
   */
  RegionCoordinates getRegionCoordinates() {
    // Ring coordinates come relative to the center and are moved to absolute positions below.
    double[] coords = com.torvevia.visualization.businessgraphics.rendering.util.getRingCoor(a1_, a2_, rx_, ry_, rx2_, ry2_);
    // If the computed coordinates are not valid, no region is given for this sector.
    if (!com.torvevia.visualization.businessgraphics.rendering.util.areCoorsValid(coords))
    	return null;
    // coords holds x,y pairs, so each pass adds cx_ to the x and cy_ to the y of one point.
    for (int i = 0; i < coords.length; ){
    	coords[i++] += cx_;
    	coords[i++] += cy_;
    }
    // An inner radius of exactly 0 makes a plain sector; otherwise it is a ring.
    RegionCoordinates rc = new RegionCoordinates(((rx2_ == 0) ? RegionShape.SECTOR : RegionShape.RING), 
        coords);
    // The raw geometry, angles in radians, is attached for consumers of the region.
    double[] data = {cx_, cy_, rx_, ry_, rx2_, ry2_, a1_, a2_};
    rc.setData(data);

    return rc;
  }
}
