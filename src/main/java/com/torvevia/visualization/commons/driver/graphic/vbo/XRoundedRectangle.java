package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * <br><strong>For internal use only</strong>
 */
public class XRoundedRectangle extends XGraphicArea
{
  /**
   * Constructor.
   * @param regionId The region id.
   */
  public XRoundedRectangle( double x, double y, double w, double h, int rx, int ry, XColor fill, XColor edge, int lineWidth, boolean raised, int sideAttachement, int roundedCorners, String regionId)
  {
    // Type 11 marks a rounded rectangle.
    super( 11, x, y, w, h, fill, edge, regionId);
    lw_ = lineWidth;
    raised_ = raised;
    sideAttachement_ = sideAttachement;
    rx_ = rx;
    ry_ = ry;
    roundedCorners_ = roundedCorners;
  }

  /**
   * @return float
   */
  public float getLineWidth()
  {
    return( (float)lw_);
  }

  public int getSideAttachement()
  {
    return( sideAttachement_);
  }

  /**
   * The integer radii are widened to double on return.
   */
  public double getRx()
  {
    return( rx_);
  }

  public double getRy()
  {
    return( ry_);
  }

  public double getRoundedCorners()
  {
    return( roundedCorners_);
  }

  /**
   * @return boolean
   */
  public boolean isRaised()
  {
    return( raised_);
  }

  /** Description of the property lw_. */
  private int lw_;
  /** Description of the property rx_. */
  private int rx_;
  /** Description of the property ry_. */
  private int ry_;
  /** Description of the property roundedCorners_. */
  private int roundedCorners_;
  /** Description of the property raised_. */
  private boolean raised_;
  /** Description of the property sideAttachement_. */
  private int sideAttachement_;
}
