package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * <br><strong>For internal use only</strong>
 */
public class XLine extends XGraphicObject
{
  /**
   * Constructor.
   */
  public XLine( double x1, double y1, double x2, double y2, XColor lineColor, double lineWidth, boolean join, String regionId)
  {
    // Type 4 marks a line; there is no fill colour.
    super( 4, lineColor, null, regionId);
    x1_ = x1;
    y1_ = y1;
    x2_ = x2;
    y2_ = y2;
    lw_ = lineWidth;
    join_ = join;
  }

  /**
   * @return double
   */
  public double getX1()
  {
    return( x1_);
  }

  /**
   * @return double
   */
  public double getY1()
  {
    return( y1_);
  }

  /**
   * @return double
   */
  public double getX2()
  {
    return( x2_);
  }

  /**
   * @return double
   */
  public double getY2()
  {
    return( y2_);
  }

  /**
   * @return float
   */
  public float getLineWidth()
  {
    // The stored double width is narrowed to float.
    return( (float)lw_);
  }

  /**
   * @return boolean
   */
  public boolean doJoin()
  {
    return( join_);
  }

  /** Description of the property x1_. */
  private double x1_;
  /** Description of the property y1_. */
  private double y1_;
  /** Description of the property x2_. */
  private double x2_;
  /** Description of the property y2_. */
  private double y2_;
  /** Line width. */
  private double lw_;
  /** Description of the property join_. */
  private boolean join_;
}
