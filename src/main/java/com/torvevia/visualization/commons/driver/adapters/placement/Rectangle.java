/*
 * Mutable axis-aligned rectangle stored as an origin plus width and height in public double
 * fields. It offers insetting, inclusive corner coordinates, two text forms, exact value equality
 * and an overlap test.
 */
package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.common.internal.HashCodeHelper;

public class Rectangle {
  public double x_;
  public double y_;
  public double w_;
  public double h_;
  
  public Rectangle(double x, double y, double w, double h) {
    super();
    x_ = x;
    y_ = y;
    w_ = w;
    h_ = h;
  }
  
  public Rectangle(Rectangle r) {
    super();
    x_ = r.x_;
    y_ = r.y_;
    w_ = r.w_;
    h_ = r.h_;
  }
  
  /**
   * Moves the origin by the margin and shrinks width and height by the same single amount, so
   * (0,0,10,10) with margin 2 becomes (2,2,8,8).
   */
  public void setMargin(double margin) {
    x_ += margin;
    y_ += margin;
    h_ -= margin;
    w_ -= margin;
  }
  
  /**
   * Right and bottom are inclusive last positions, so (0,0,10,10) gives {0,0,9,9}.
   */
  public double[] getCoordinates() {
    return new double[] { x_, y_, x_ + w_ - 1, y_ + h_ - 1 };
  }
  
  @Override
  public String toString() {
    return "Rectangle(" + x_ + " " + y_ + " " + w_ + " " + h_ + ")";
  }

  /**
   * Each value is truncated to int and the string starts with a comma.
   */
  public String toFlash() {
    return "," + (int)x_ + "," + (int)y_ + "," + (int)w_ + "," + (int)h_;
  }

  @Override
  public boolean equals(Object o) {
    if((o == null) || !(o instanceof Rectangle)) return false;
    Rectangle r = (Rectangle)o;
    return (r.x_ == x_ && r.y_ == y_ && r.w_ == w_ && r.h_ == h_);
  }

  @Override
  public int hashCode() {
    int result = 23;
    result = HashCodeHelper.hash(result, x_);
    result = HashCodeHelper.hash(result, y_);
    result = HashCodeHelper.hash(result, w_);
    result = HashCodeHelper.hash(result, h_);
    return result;

  }
  
  public boolean intersects(Rectangle r) {
     double tw = w_;
	 double th = h_;
	 double rw = r.w_;
	 double rh = r.h_;
     // Any empty or negative-sized rectangle never intersects anything.
     if (rw <= 0 || rh <= 0 || tw <= 0 || th <= 0) {
         return false;
     }
     double tx = x_;
     double ty = y_;
     double rx = r.x_;
     double ry = r.y_;
     // From here rw, rh, tw and th hold right and bottom edges rather than sizes.
     rw += rx;
     rh += ry;
     tw += tx;
     th += ty;
     // Edges that only touch do not count: (0,0,10,10) against (10,0,5,5) fails because tw=10 is
     // not greater than rx=10.
     return ((rw < rx || rw > tx) && (rh < ry || rh > ty) && (tw < tx ||tw > rx) && (th < ty || th > ry));
  }
}
