/*
 * Supplies Dutch texts for calculation-type message keys through ListResourceBundle, which
 * ResourceBundle picks for the nl locale by its suffix.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_nl extends ListResourceBundle {
  
  /**
   * Returns the shared static array itself, from which ListResourceBundle builds its key lookup.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Each row pairs a key with its Dutch text; keys absent here are looked up in a parent bundle,
   * if one exists.
   */
  static final Object[][] contents = { { "VPC_MSG_CALCULATION_NONE", "Geen berekening"}, { "VPC_MSG_CALCULATION_SUM", "Som"}, { "VPC_MSG_CALCULATION_AVERAGE", "Gemiddelde"}, { "VPC_MSG_CALCULATION_MIN", "Minimum"}, { "VPC_MSG_CALCULATION_MAX", "Maximum"}, { "VPC_MSG_CALCULATION_PERCENTAGE", "Percentage"}, { "VPC_MSG_CALCULATION_OTHER", "Overig"}, { "VPC_MSG_CALCULATION_MEDIAN", "Mediaan"}, { "VPC_MSG_CALCULATION_FIRST_QUARTILE", "Eerste kwartiel"}, { "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Derde kwartiel"}, { "VPC_MSG_CALCULATION_QUANTILE", "Kwantiel"}, { "VPC_MSG_CALCULATION_COUNT", "Telling"}};
  
}
