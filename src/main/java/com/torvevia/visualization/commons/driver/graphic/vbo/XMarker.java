package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.Arrays;

/**
 * <br><strong>For internal use only</strong>
 */
public class XMarker extends XPolygon
{
  /**
   * Constructor.
   * @param polygon The polygon.
   */
  public XMarker(int[] polygon)
  {
    // The array is kept by reference, so changes by the caller show in getPolygon but not in the
    // already copied point arrays.
    polygon_ = polygon;
    final int length = polygon_.length;
    // The array holds x,y pairs; e.g. {0,0, 4,0, 4,3} gives three points, and an odd trailing
    // value is ignored.
    final int pointCount = length >> 1;
    xp_ = new double[pointCount];
    yp_ = new double[pointCount];
    for ( int i = 0; i + 1 < length; i += 2 )
    {
      xp_[i >> 1] = polygon_[i];
      yp_[i >> 1] = polygon_[i + 1];
    }
  }

  /**
   * @see Object#equals(Object)
   * @param o The object to compare
   */
  public boolean equals( Object o)
  {
    if ( o != null && o instanceof XMarker )
    {
      final XMarker p = ( XMarker )o;
      // Equal markers have equal template arrays; scale, angle and position play no part.
      return Arrays.equals( polygon_, p.polygon_);
    }
    return false;
  }

  /**
   * @see Object#hashCode
   * @return int
   */
  public int hashCode()
  {
    int hc = super.hashCode();
    hc = HashCodeHelper.hash( hc, polygon_);
    return hc;
  }

  /**
   * Returns the polygon, in its template description.
   * @return The polygon, in its template description.
   */
  public int[] getPolygon()
  {
    return polygon_;
  }

  /**
   * Returns the x coordinates of the polygon
   * @return The x coordinates of the polygon
   */
  protected double[] getXPoints()
  {
    return xp_;
  }

  /**
   * Returns the y coordinates of the polygon
   * @return The y coordinates of the polygon
   */
  protected double[] getYPoints()
  {
    return yp_;
  }

  /** Polygon. */
  private final int[] polygon_;
  /** xp. */
  private final double[] xp_;
  /** yp. */
  private final double[] yp_;
}
