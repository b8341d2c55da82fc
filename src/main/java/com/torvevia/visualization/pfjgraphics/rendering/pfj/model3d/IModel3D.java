package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.geom.Point2D;

/**
 * A common interface that 3D models have to implement
 * 
 */
public interface IModel3D {

  /**
   * to get the identification object
   */
  IdentObj getIdentObj();

  /**
   * to get the center
   */
  Point3d getCenter();

  /**
   * to get the distance of this model
   */
  double getDistance();

  /**
   * calculate distance from accumulated transformation Mat4d
   */
  void calcDistance(Matrix4d accumulatedNonNormalMat, Point3d eye);

  /**
   * to calculate 4 grid lines in XZ plane.
   */
  void calcGrids();

  /**
   * Transform the point by the given transformation matrix.
   */
  Point2D getPosition(Matrix4d matA,
                      int projType) throws UnsupportedOperationException;

  /**
   * display
   */
  void display();

}
