/*
 * Supplies message texts for four VPC_MSG_ keys, which ResourceBundle lookup selects through the
 * locale suffix in the class name.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_is extends ListResourceBundle
{
  /**
   * Returns the static array itself, not a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a key followed by its text; a null in either makes ListResourceBundle fail when it
   * loads.
   */
  static final Object[][] contents =             
  {
    {"VPC_MSG_NOVALUE", "iAucune valeuri"},
    {"VPC_MSG_OTHER", "iSonstigei"},
    {"VPC_MSG_TITLE_REMOVED","iEl título del gráfico se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño.i"},
    {"VPC_MSG_LEGEND_REMOVED","iLa leyenda del gráfico se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño.i"}
  };
  
}
