package com.torvevia.visualization.bcr.settings;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Represents the state of a BCR setting.
 */
public final class BCRValueType {

  /**
   * These codes index SVALUES and must stay in the same order as the constants below.
   */
  public static final int I_NONE = 0;

  public static final int I_CUSTOM = 1;

  public static final int I_DEFAULT = 2;

  public static final int I_PARTIAL = 3;

  private static final String[] SVALUES = {
          "NONE", "CUSTOM", "DEFAULT", "PARTIAL"
  };

  public static final BCRValueType NONE = new BCRValueType(0);

  public static final BCRValueType CUSTOM = new BCRValueType(1);

  public static final BCRValueType DEFAULT = new BCRValueType(2);

  public static final BCRValueType PARTIAL = new BCRValueType(3);

  private final int value_;

  /**
   * Private, so the four constants are the only instances and may be compared with ==.
   */
  private BCRValueType(int intCode) {
    this.value_ = intCode;
  }

  @Override
  public String toString() {
    return SVALUES[this.value_];
  }

  /**
   * @param i The code to transform into a BCRValueType. Range: 0 <= i <= 3.
   * @return the BCRValueType that corresponds to the code given as a parameter
   */
  public static BCRValueType fromInt(int i) {
    switch (i) {
      case I_NONE:
        return NONE;
      case I_CUSTOM:
        return CUSTOM;
      case I_DEFAULT:
        return DEFAULT;
      case I_PARTIAL:
        return PARTIAL;
      // Codes outside 0 to 3 are rejected instead of being mapped to a type.
      default:
        throw new VisualizationInternalException("The given integer (" + i
                + ") is an invalid" + " code for a BCRValueType");
    }
  }

}
