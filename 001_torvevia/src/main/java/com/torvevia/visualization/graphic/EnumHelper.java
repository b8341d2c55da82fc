/*
 * Builds the error used when an int cannot be turned into an enum constant.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

final class EnumHelper {
  private EnumHelper() {}
  
  /**
   * Only returns the exception, so the caller must throw it.
   */
  static VisualizationInternalException throwInvalidIntValueException(Object value, Class<?> c) {
    return new VisualizationInternalException("Invalid int value to initialize " + c.getSimpleName() + " : " + value);
  }

}
