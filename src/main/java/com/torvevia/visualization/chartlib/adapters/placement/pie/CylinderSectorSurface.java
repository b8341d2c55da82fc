package com.torvevia.visualization.chartlib.adapters.placement.pie;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Side surface represents the cylinder surface of pie which face the outer side
 * of Y axis don't confuse this surface with the cylinder surface of a
 * cylinder-sector
 */
class CylinderSectorSurface extends SectorSurface {
  /**
   * Angles a1_ and a2_ are kept in radians and converted to degrees only when drawing.
   */
  private double cx_;     // center x-coordinate
  private double cy_;     // center y-coordinate
  private double rx_;     // width radius of outer arc
  private double ry_;     // height radius of outer arc
  /**
   * Start angle in radians; paint and paintShadow pass it through Math.toDegrees.
   */
  private double a1_;     // start angle
  /**
   * Angle range (sweep), not an end angle, unlike TopSectorSurface whose a2 is an end angle.
   */
  private double a2_;     // angle range
  private double xDepth_; // x depth
  private double yDepth_; // y depth
  private VisuColor color_;
  private VisuColor edgeColor_;


  CylinderSectorSurface(double cx,    // center x-coordinate
                        double cy,    // center y-coordinate
                        double rx,    // width radius of outer arc
                        double ry,    // height radius of outer arc
                        double a1,    // start angle
                        double a2,    // angle range
                        double xDepth,// x depth
                        double yDepth,// y depth
                        VisuColor color,
                        VisuColor edgeColor,
                        double zOrder,
                        int sector) {
    super(CYLINDER_SURFACE, zOrder, sector);
    cx_ = cx;
    cy_ = cy;
    rx_ = rx;
    ry_ = ry;
    a1_ = a1;
    a2_ = a2;
    xDepth_ = xDepth;
    yDepth_ = yDepth;
    color_ = color;
    edgeColor_ = edgeColor;
  }
  
  
  /**
   * @see SectorSurface#paint(IDrawArea)
   */  
  void paint(IDrawArea g) {
    // The y depth is passed negated, so the cylinder wall is extruded opposite to the sign stored
    // in yDepth_.
    g.cylinder(cx_, cy_, rx_, ry_, Math.toDegrees(a1_),
              Math.toDegrees(a2_), xDepth_, -yDepth_, edgeColor_, color_);
  }
  
  
  /**
   * @see SectorSurface#paintShadow(double, double, VisuColor, IDrawArea)
   */  
  void paintShadow(double offSetX, double offSetY, VisuColor shadingColor, IDrawArea g) {
    // The shadow shifts only the center; radii, angles and depth stay the same, and the edge is
    // transparent so only the fill shows.
    g.cylinder(cx_ + offSetX, cy_ + offSetY, rx_, ry_, Math.toDegrees(a1_),
          Math.toDegrees(a2_), xDepth_, -yDepth_, VisuColor.TRANSPARENT, shadingColor);
  }
  
  
  /**
   * @see SectorSurface#getRegionCoordinates()
   */
  RegionCoordinates getRegionCoordinates() {
    // Callers must accept null, since the cylinder wall has no hit region.
    return null; // no region for the cylinder surface
  }
}
