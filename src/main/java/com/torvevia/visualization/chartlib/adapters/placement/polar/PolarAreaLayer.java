/*
 * Paints a polar series as one filled polygon through the layer's computed points, outlined in the
 * edge color and filled with the series color.
 */
package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;

/**
 * PolarAreaLayer represents a area.
 */
public class PolarAreaLayer extends PolarLayer {
  
  /**
   * @see PolarLayer
   */
  void onPaint(IDrawArea drawarea, 
               int rc, 
               int idx) {

    int noOfPoints = getNoOfPoints();
    double[] xCoors = getXCoors();
    double[] yCoors = getYCoors();
    
    // draw the area
    drawarea.polygon(xCoors, yCoors, noOfPoints, getEdgeColor(), getColor());
  }
}
