/*
 * A fixed set of eight gradient orientations, each a shared instance holding an int code from 0 to
 * 7. The code indexes SVALUES for display text. fromString and fromInt turn a code back into the
 * shared instance, so instances can be compared by identity.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

public final class VisuGradientOrientationType
{
  public static final int I_HORIZONTAL = 0;
  public static final int I_HORIZONTAL_INV = 1;
  public static final int I_VERTICAL = 2;
  public static final int I_VERTICAL_INV = 3; 
  public static final int I_DIAGONAL_UP = 4;  
  public static final int I_DIAGONAL_UP_INV = 5;
  public static final int I_DIAGONAL_DOWN = 6;
  public static final int I_DIAGONAL_DOWN_INV = 7;
  
  /**
   * Ordered so that each code constant is the index of its own name.
   */
  private static final String[] SVALUES = new String[] { "HORIZONTAL","HORIZONTAL INV", "VERTICAL","VERTICAL INV", "DIAGONAL UP","DIAGONAL UP INV","DIAGONAL DOWN","DIAGONAL DOWN INV" };
  
  static public final VisuGradientOrientationType HORIZONTAL = new VisuGradientOrientationType(I_HORIZONTAL);
  static public final VisuGradientOrientationType HORIZONTAL_INV = new VisuGradientOrientationType(I_HORIZONTAL_INV);
  static public final VisuGradientOrientationType VERTICAL = new VisuGradientOrientationType(I_VERTICAL);
  static public final VisuGradientOrientationType VERTICAL_INV = new VisuGradientOrientationType(I_VERTICAL_INV);
  static public final VisuGradientOrientationType DIAGONAL_UP = new VisuGradientOrientationType(I_DIAGONAL_UP);
  static public final VisuGradientOrientationType DIAGONAL_UP_INV = new VisuGradientOrientationType(I_DIAGONAL_UP_INV);
  static public final VisuGradientOrientationType DIAGONAL_DOWN = new VisuGradientOrientationType(I_DIAGONAL_DOWN);
  static public final VisuGradientOrientationType DIAGONAL_DOWN_INV = new VisuGradientOrientationType(I_DIAGONAL_DOWN_INV);

  private final int value_;
  
  /**
   * The constructor is private, so the eight constants below are the only instances.
   */
  private VisuGradientOrientationType(int value)
  {
    value_ = value;
  }
  
  public int value()
  {
     return value_;
  }
  
  public String toString()
 {
    return SVALUES[value_];
 }
  
  /**
   * Accepts only the decimal code, not the display name: "2" gives VERTICAL, while "VERTICAL" or
   * null throws VisualizationRuntimeException.
   */
  public static VisuGradientOrientationType fromString(String value)
  {    
    int intValue;   
    try
    {
      intValue = Integer.parseInt(value);
    }
    catch (NumberFormatException ex)
    {
      throw new VisualizationRuntimeException("VIZ_00123_ERR_INVALID_STRING_TO_IN", new Object[]{value});
    }
    
    return fromInt(intValue);
    
  }  
  static VisuGradientOrientationType fromInt(int type)
  {
    // Codes outside 0 to 7 throw VisualizationRuntimeException, so toString on a returned value
    // always finds its name.
    switch (type)
    {
      case I_HORIZONTAL :  return HORIZONTAL;
      case I_HORIZONTAL_INV : return HORIZONTAL_INV;
      case I_VERTICAL : return VERTICAL;
      case I_VERTICAL_INV : return VERTICAL_INV;
      case I_DIAGONAL_UP : return DIAGONAL_UP;
      case I_DIAGONAL_UP_INV : return DIAGONAL_UP_INV;
      case I_DIAGONAL_DOWN : return DIAGONAL_DOWN;
      case I_DIAGONAL_DOWN_INV : return DIAGONAL_DOWN_INV;
      default:
      {
        throw new VisualizationRuntimeException("VIZ_00124_ERR_INVALID_TYPE_TO_INIT", new Object[]{new Integer(type)});
      }
    }
  }
}
