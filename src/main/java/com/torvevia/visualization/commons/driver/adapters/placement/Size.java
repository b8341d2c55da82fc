/*
 * Mutable width and height pair in doubles. equals compares both dimensions through
 * ValueUtilities.equalsWithPrecision, while the zero test uses exact comparison.
 */
package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;

public class Size {
  
  static public final Size ZERO_SIZE = new Size(0,0);//Be careful using this object directly. You should always copy it.
  
  private double width_;
  private double height_;
  
  public Size(final double width, final double height) {
    this.width_ = width;
    this.height_ = height;  
  }
  
  public double getWidth() { return width_; }
  
   public void setWidth(double width) { this.width_ = width; }
  
  public double getHeight() { return height_; }
  
  public void setHeight(double height) { this.height_ = height; }

  /**
   * Either dimension exactly zero returns true, e.g. 5 x 0; tiny nonzero or negative values return
   * false.
   */
  public boolean isWidthOrHeightEqualZero(){
	  if (width_ == 0 || height_ == 0)
		 return true;
	  else
		 return false;
  }
  
  
  @Override
  public boolean equals(Object s) {
	// instanceof is also false for null, so equals(null) returns false without a separate check.
	if(!(s instanceof Size))
	  return false;
	Size sc = (Size)s;
	if (ValueUtilities.equalsWithPrecision(sc.getWidth(),width_) && ValueUtilities.equalsWithPrecision(sc.getHeight(),height_))
	 return true;
	else
	 return false;
  }
}
