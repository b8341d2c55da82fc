package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.encoders.PNGWriter;

/**
 * Represents an icon instance
 * <br><strong>For internal use only</strong>
 */
public class XIconInstance extends XGraphicArea
{
  /**
   * Constructor.
   * @param icon The icon.
   * @param x The left position of the instance.
   * @param y The top position of the instance.
   * @param fill The fill color.
   * @param angleDeg The angle of the icon in degree.
   * @param regionId The region id.
   */
  public XIconInstance( final Icon icon,
                        final double x, final double y,
                        final XColor fill, double angleDeg,
                        final String regionId)
  {
    // The icon's id serves as the instance id; a null icon throws here.
    this( icon, x, y, fill, angleDeg, icon.getId(), regionId);
  }

  /**
   * Constructor.
   * @param icon The icon.
   * @param x The left position of the instance.
   * @param y The top position of the instance.
   * @param fill The fill color.
   * @param angleDeg The angle of the icon in degree.
   * @param id The id.
   * @param regionId The region id.
   */
  public XIconInstance( final Icon icon,
                        final double x, final double y,
                        final XColor fill, final double angleDeg,
                        final String id,
                        final String regionId)
  {
    // Width and height default to the icon's own size.
    this( icon, x, y, icon.getWidth(), icon.getHeight(), fill, angleDeg, id, regionId);
  }

  /**
   * Constructor.
   * @param icon The icon.
   * @param x The left position of the instance.
   * @param y The top position of the instance.
   * @param w Width of the instance.
   * @param h Height of the instance.
   * @param id The id.
   * @param angleDeg The angle of the icon in degree.
   * @param fill The fill color.
   * @param regionId The region id.
   */
  public XIconInstance( final Icon icon,
                        final double x, final double y,
                        final double w, final double h,
                        final XColor fill, final double angleDeg,
                        final String id,
                        final String regionId)
  {
    // Type 5 marks an icon instance; the fill colour is passed for both colour slots.
    super( 5, x, y, w, h, fill, fill, regionId);
    icon_ = icon;
    iconId_ = id;
    angleDeg_ = angleDeg;
  }

  /**
   * Returns the icon.
   * @return The icon.
   */
  public Icon getIcon()
  {
    return icon_;
  }

  /**
   * @see Object#equals(Object)
   * @param o The object to compare
   */
  public boolean equals( final Object o)
  {
    // The instanceof test already rejects null.
    if ( o != null && o instanceof XIconInstance )
    {
      final XIconInstance i = ( XIconInstance )o;
      // Equality and hash depend only on the icon, so instances at different positions, angles or
      // colours compare equal.
      return icon_.equals( i.getIcon());
    }
    return false;
  }

  /**
   * @see Object#hashCode
   * @return int
   */
  public int hashCode()
  {
    return( icon_.hashCode());
  }

  /**
   * @return String
   */
  public String toFlash()
  {
    // The icon's pixels are written as PNG and then Base64 encoded into a string.
    return( Base64Coder.encode( PNGWriter.encode( icon_.getWidth(), icon_.getHeight(), icon_.getPixels())));
  }

  /**
   * @return String
   */
  public String getIconId()
  {
    return( iconId_);
  }

  /**
   * @return double
   */
  public double getAngleDeg()
  {
    return( angleDeg_);
  }

  /**
   * @return int[]
   */
  public int[] getPixels()
  {
    return( icon_.getPixels());
  }

  /** Icon. */
  private Icon icon_;
  /**  The id. */
  private String iconId_;
  /**  The angle. */
  private double angleDeg_;
}
