package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * <br><strong>For internal use only</strong>
 */
public class XRectangle extends XGraphicArea
{
  /**
   * Constructor.
   * @param regionId The region id.
   */
  public XRectangle( double x, double y, double w, double h, XColor fill, XColor edge, int lineWidth, boolean raised, int sideAttachement, String regionId)
  {
    // Type 0 marks a rectangle.
    super( 0, x, y, w, h, fill, edge, regionId);
    lw_ = lineWidth;
    raised_ = raised;
    sideAttachement_ = sideAttachement;
  }

  public int getLineWidth()
  {
    return( lw_);
  }

  /**
   * @return boolean
   */
  public boolean isRaised()
  {
    return( raised_);
  }

  public int getSideAttachement()
  {
    return( sideAttachement_);
  }

  /** Line width. */
  private int lw_;
  /** Description of the property raised_. */
  private boolean raised_;
  /** Description of the property sideAttachement_. */
  private int sideAttachement_;
}
