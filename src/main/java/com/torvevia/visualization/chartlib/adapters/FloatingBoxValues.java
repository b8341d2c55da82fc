/*
 * Immutable holder of a box's bottom and top bounds plus one extra value, which the two-argument
 * constructor sets to 0.
 */
package com.torvevia.visualization.chartlib.adapters;

public class FloatingBoxValues{
  private final double boxBottom_;
  private final double boxTop_;
  private final double value_;
  
  public FloatingBoxValues( double boxBottom, double boxTop ){
    this(boxBottom, boxTop, 0);
  }
  
  public FloatingBoxValues( double boxBottom, double boxTop, double value ){
    boxBottom_ = boxBottom;
    boxTop_ = boxTop;
    value_ = value;
  }
  
  public double getBoxBottom(){
    return boxBottom_;
  }    
  
  public double getBoxTop(){
    return boxTop_;
  }    
  
  public double getValue(){
    return value_;
  }  
}
