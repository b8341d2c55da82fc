package com.torvevia.visualization.chartlib.adapters.placement.pie;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Side surface represents the side surface of pie which face the outer side of
 * Y axis don't confuse this surface with the side surface of a cylinder-sector
 */
class SideSectorSurface extends SectorSurface {
  private double x1_;     // start x-coordinate
  private double y1_;     // start y-coordinate
  private double x2_;     // end x-coordinate
  private double y2_;     // end y-coordinate
  private double xDepth_; // x depth
  private double yDepth_; // y depth
  private VisuColor color_;  
  private VisuColor edgeColor_;  
  

  /**
   * Constructor
   */
  SideSectorSurface(double x1,         // start x-coordinate
                    double y1,         // start y-coordinate
                    double x2,         // end x-coordinate
                    double y2,         // end y-coordinate
                    double xDepth,     // x depth
                    double yDepth,     // y depth
                    VisuColor color,
                    VisuColor edgeColor,
                    double zOrder,
                    int sector) {
    super(SIDE_SURFACE, zOrder, sector);
    x1_ = x1;
    y1_ = y1;
    x2_ = x2;
    y2_ = y2;
    xDepth_  = xDepth;
    yDepth_  = yDepth;
    color_ = color;
    edgeColor_ = edgeColor;
  }
  
  
  /**
   * @see SectorSurface#paint(IDrawArea)
   */  
  void paint(IDrawArea g) {
    // Unlike the cylinder, the side passes yDepth_ unnegated, and its region polygon subtracts
    // yDepth_ from y.
    g.surface( x1_, y1_, x2_, y2_, xDepth_, yDepth_, edgeColor_, color_);
  }
  
  
  /**
   * @see SectorSurface#paintShadow(double, double, VisuColor, IDrawArea)
   */  
  void paintShadow(double offSetX, double offSetY, VisuColor shadingColor, IDrawArea g) {
    // The whole quad is shifted by the offset; the edge is transparent so the shadow has no
    // outline.
    g.surface( x1_ + offSetX, y1_ + offSetY, x2_ + offSetX, y2_ + offSetY,
              xDepth_, yDepth_ , VisuColor.TRANSPARENT, shadingColor);
  }
  
  
  /**
   * @see SectorSurface#getRegionCoordinates()
   */
  RegionCoordinates getRegionCoordinates() {
    // Quad in order: start point, start raised by depth, end raised by depth, end point. E.g.
    // x1=10,y1=20,xDepth=0,yDepth=5 gives (10,20),(10,15), and so on.
    double[] coords = {x1_, y1_,
                       x1_ + xDepth_, y1_ - yDepth_,
                       x2_ + xDepth_, y2_ - yDepth_,
                       x2_, y2_};
    return new RegionCoordinates(RegionShape.POLYGON, coords);
  }
}
