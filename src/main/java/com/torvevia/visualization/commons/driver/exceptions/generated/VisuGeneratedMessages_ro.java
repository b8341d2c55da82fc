/*
 * Supplies Romanian text for four message keys, which Java's ResourceBundle lookup reads as
 * key/value pairs from getContents.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ro extends ListResourceBundle
{  
  /**
   * Each row pairs a key string with its Romanian text, and both keys and values must be non-null.
   */
  static final Object[][] contents = 
  {
    {"VPC_MSG_NOVALUE", "Fără valoare"},
    {"VPC_MSG_OTHER", "Altele"},
    {"VPC_MSG_TITLE_REMOVED", "Titlu diagramă a fost eliminat la layout diagramă deoarece mărime diagramă este prea mică."},
    {"VPC_MSG_LEGEND_REMOVED", "Legendă diagramă a fost eliminată la layout diagramă deoarece mărime diagramă este prea mică."},
  };
  
  @Override
  public Object[][] getContents()
  {
    return contents;
  }
}
