/*
 * Holds one 3D edge between two projected points, with a face normal, a color and a width. It
 * draws the edge as a flat 2D line only when the camera direction from the rendering parameters
 * gives a negative dot product with the normal.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.businessgraphics.rendering.Vector3D;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.graphic.VisuColor;

public class Line3D {
	private Point3D point0_;
	private Point3D point1_;
	private int width_;
	private VisuColor color_;
	private Vector3D normal_;

	public Line3D(Point3D point0, Point3D point1, Vector3D normal, VisuColor color, int width)  {
		point0_ = point0;
		point1_ = point1;
		normal_ = normal;
		width_	= width;
		color_ = color;
	}

  public void paint(IDrawArea da, RenderingParameters p) {
  	// A transparent color, or a width of zero or less, draws nothing before the camera is
  	// consulted.
  	if((color_ == VisuColor.TRANSPARENT) || width_ <= 0) 
  		return; 
    // Only X and Y of the points reach the draw area; a product of zero or more skips the edge.
    double backculling = p.getCamera().dotproduct(normal_); 
    if(backculling < 0)
      da.line(point0_.getX(), point0_.getY(), point1_.getX(), point1_.getY(), color_, width_, false);
  }
}
