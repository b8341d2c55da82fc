package com.torvevia.sdk.plugin.desktop.overload;

/**
 * The CeOverloadRightID class defines the access levels associated with an
 * overload object type.
 */
public class CeOverloadRightID {

  /**
   * Grants the ability to apply associted overload rights/restrictions to a
   * user.
   */
  public static final int APPLY_OVERLOAD_TO_USER = 1;

}
