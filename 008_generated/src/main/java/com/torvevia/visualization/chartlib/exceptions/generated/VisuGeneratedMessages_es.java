/*
 * Supplies the Spanish texts for the chart library's option labels, sort choices and layout or
 * data warnings, keyed by message identifiers. ResourceBundle.getBundle finds the class by the _es
 * suffix when given a Spanish locale. It then calls getContents, and ListResourceBundle turns the
 * returned pairs into its key lookup. A key missing here falls through to the parent bundle chain,
 * if one exists.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_es extends ListResourceBundle
{
  /**
   * A public no-argument constructor is required because ResourceBundle.getBundle creates
   * class-based bundles reflectively; removing it or making it non-public stops the bundle from
   * loading.
   */
  public VisuGeneratedMessages_es()
  {
  }

  /**
   * Returns the shared static array directly rather than a copy, so a caller that changes it would
   * alter the data of this class. ListResourceBundle reads it lazily on the first lookup.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a {key, text} pair. Keys are matched exactly and case-sensitively, so
   * "ids_totalWaterfall" must be requested with that spelling. A null key or text makes
   * ListResourceBundle fail while loading, and for a duplicated key the later row wins.
   */
  static final Object[][] contents =
          {
                  {"VPC_MSG_BUBBLE_SIZE", "Tamaño de burbujas:"},
                  {"VPC_MSG_BUBBLE_WIDTH", "Ancho de burbujas:"},
                  {"VPC_MSG_BUBBLE_HEIGHT", "Alto de burbujas:"},
                  {"VPC_MSG_DISTRIB_DIM", "Dimensión de distribución:"},
                  {"VPC_MSG_RECTANGLE_SIZE", "Tamaño:"},
                  {"VPC_MSG_TEXT_SIZE", "Tamaño del texto:"},
                  {"VPC_MSG_PIE_DEPTH", "Profundidad del gráfico circular:"},
                  {"VPC_MSG_SHOW_OTHER", "Otros valores"},
                  {"VPC_MSG_SHOW", "Mostrar:"},
                  {"VPC_MSG_ALL", "Todo"},
                  {"VPC_MSG_MAX", "Máx."},
                  {"VPC_MSG_SWAP", "Permutar"},
                  {"VPC_MSG_SHOW_AS_SECTION", "Mostrar como sección"},
                  {"VPC_MSG_SHOW_AS_DETAILS", "Mostrar como detalles"},
                  {"VPC_MSG_RANKED_GLOBALLY", "Clasificación global"},
                  {"VPC_MSG_CUSTOM", "Personalizar..."},
                  {"VPC_MSG_ALL_MEASURES", "Todos los indicadores"},
                  {"VPC_MSG_A_TO_Z", "De la A a la Z"},
                  {"VPC_MSG_Z_TO_A", "De la Z a la A"},
                  {"VPC_MSG_SMALLEST_TO_GREATEST", "De menor a mayor"},
                  {"VPC_MSG_GREATEST_TO_SMALLEST", "De mayor a menor"},
                  {"VPC_MSG_PARENT_WEIGHT_ERROR", "El peso del nodo principal es distinto de la suma del peso de sus elementos secundarios."},
                  {"VPC_MSG_MISSING_WEIGHT", "El peso del nodo principal es mayor que la suma del peso de sus elementos secundarios."},
                  {"VPC_MSG_TEXT_NO_DISPLAYED", "No hay suficiente espacio disponible para mostrar el texto."},
                  {"VPC_MSG_NEGATIVE_VALUE", "Este gráfico sólo administra valores positivos. Si los datos son negativos, se utilizará su valor absoluto."},
                  {"VPC_MSG_LOG_NEGATIVE_VALUE", "El eje logarítmico sólo administra valores estrictamente positivos."},
                  {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "La escala logarítmica sólo administra valores estrictamente positivos."},
                  {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Las etiquetas escalonadas no se pueden hacer en ejes de categoría verticales."},
                  {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Las etiquetas escalonadas no se pueden hacer en dimensiones apiladas o jerárquicas."},
                  {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Las etiquetas escalonadas no se pueden hacer en ejes de valor verticales."},
                  {"VPC_MSG_CATEGORY_AXIS_REMOVED", "El eje de categoría se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño."},
                  {"VPC_MSG_VALUE_AXIS_REMOVED", "El eje de valor se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño."},
                  {"ids_totalWaterfall", "Total"}
          };
}
