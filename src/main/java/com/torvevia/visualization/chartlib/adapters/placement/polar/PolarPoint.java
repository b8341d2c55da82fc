/*
 * Immutable x/y position with an isolated flag. The two-argument constructor sets the flag to
 * false.
 */
package com.torvevia.visualization.chartlib.adapters.placement.polar;

/**
 * Point class
 */
class PolarPoint {
  private double x_;
  private double y_;
  private boolean isolated_;

  /**
   * Constructor
   */
  PolarPoint(double x, double y, boolean isolated) {
    x_ = x;
    y_ = y;
    isolated_ = isolated;
  }
  
  PolarPoint(double x, double y) {
    this(x, y, false);
  }

  public boolean isIsolated() {
    return isolated_;
  }

  public double getX() {
    return x_;
  }

  public double getY() {
    return y_;
  }
}
