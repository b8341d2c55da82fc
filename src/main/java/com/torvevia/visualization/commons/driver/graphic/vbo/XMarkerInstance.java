package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * <br><strong>For internal use only</strong>
 */
public class XMarkerInstance extends XGraphicObject
{
  /**
   * Constructor.
   * @param angle angle in radian
   * @param regionId The region id.
   */
  public XMarkerInstance(XMarker marker, double cx, double cy, double angle, double scaleX, double scaleY, XColor fillColor, XColor edgeColor, String regionId)
  {
    // Type 15 marks a marker instance.
    super( 15, fillColor, edgeColor, regionId);
    cx_ = cx;
    cy_ = cy;
    angle_ = angle;
    scaleX_ = scaleX;
    scaleY_ = scaleY;
    marker_ = marker;
  }

  /**
   * @see Object#equals(Object)
   * @param o The object to compare
   */
  public boolean equals( final Object o)
  {
    if ( o != null && o instanceof XMarkerInstance )
    {
      final XMarkerInstance i = ( XMarkerInstance )o;
      // Equality and hash depend only on the marker, so instances with different positions,
      // angles, scales or colours compare equal.
      return marker_.equals( i.marker_);
    }
    return false;
  }

  /**
   * @see Object#hashCode
   * @return int
   */
  public int hashCode()
  {
    return marker_.hashCode();
  }

  /**
   * Returns the angle in radians.
   * @return the angle in radians.
   */
  public double getAngle()
  {
    return angle_;
  }

  /**
   * @return double
   */
  public double getScaleX()
  {
    return scaleX_;
  }

  /**
   * @return double
   */
  public double getScaleY()
  {
    return scaleY_;
  }

  /**
   * @return The marker.
   */
  public XMarker getMarker()
  {
    return marker_;
  }

  /**
   * Returns the x coodinate of the origin of this marker in this plane.
   * @return the x coodinate of the origin of this marker in this plane.
   */
  public double getCX()
  {
    return cx_;
  }

  /**
   * Returns the y coodinate of the origin of this marker in this plane.
   * @return the y coodinate of the origin of this marker in this plane.
   */
  public double getCY()
  {
    return cy_;
  }

  /** CX. */
  private double cx_;
  /** CY. */
  private double cy_;
  /** Marker. */
  private XMarker marker_;
  /** Angle. */
  private double angle_;
  /** Scale_x. */
  private double scaleX_;
  /** Scale_y. */
  private double scaleY_;
}
