package com.torvevia.visualization.commons.driver.graphic.flash;

/**
 * Base class for graphic objects defined by a rectangle surrounding
 * them. 
 */
public abstract class XGraphicArea extends XGraphicObject
{
  private double x_;
  
  private double y_;
  
  private double width_;
  
  private double height_;
    
  /**
   * Constructor.
   * @param type type of the object
   * @param x X coordinate
   * @param y Y coordinate
   * @param w Width
   * @param h Height
   * @param fill fill color
   * @param edge edge color
   * @param regionId region ID
   */
  public XGraphicArea(int type, double x, double y, double w, double h,
                      XColor fill, XColor edge, String regionId)
  {
    // The type passed on is the index the subclasses use into the counters array when drawing.
    super(type, fill, edge, regionId);
    // Uses the setters, so a subclass overriding them is called before its own constructor has
    // run.
    setX(x);
    setY(y);
    setWidth(w);
    setHeight(h);
  }

  /** 
   * Returns x position of area.
   * @return x position of area
   */
  public double getX()
  {
    return x_;
  }

  /** 
   * Sets x position of area.
   * @param x new value of x position
   */
  public void setX(double x)
  {
    // NaN is allowed; subclasses then leave the x attribute out.
    this.x_ = x;
  }

  /** 
   * Returns y position of area.
   * @return y position of area
   */
  public double getY()
  {
    return y_;
  }

  /** 
   * Sets y position of area.
   * @param y new value of y position
   */
  public void setY(double y)
  {
    // NaN is allowed; subclasses then leave the y attribute out.
    this.y_ = y;
  }

  /** 
   * Returns height of area.
   * @return height of area
   */
  public double getHeight()
  {
    return height_;
  }

  /** 
   * Sets height of area.
   * @param height new value of height
   */
  public void setHeight(double height)
  {
    this.height_ = height;
  }

  /** 
   * Returns width of area.
   * @return width of area
   */
  public double getWidth()
  {
    return width_;
  }

  /** 
   * Sets width of area.
   * @param width new value of width
   */
  public void setWidth(double width)
  {
    this.width_ = width;
  }
}
