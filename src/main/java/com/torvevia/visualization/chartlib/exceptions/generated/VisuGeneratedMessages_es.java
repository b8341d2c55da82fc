/*
 * Supplies the Spanish text for a chart library's widget labels, layout and data warnings, and
 * chart title patterns, as a ListResourceBundle keyed by message identifiers. The base
 * ResourceBundle class calls getContents to read the contents table when it builds its lookup, and
 * ResourceBundle.getBundle selects this class for Spanish locales because of the _es suffix. Title
 * entries hold numbered placeholders for the caller to fill, while label and warning entries are
 * complete text. Accented characters are written as Unicode escapes so the source stays ASCII.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Unmatched keys fall back to the parent bundle that ResourceBundle assigns, so this table only
 * needs the keys that have Spanish text.
 */
public class VisuGeneratedMessages_es extends  ListResourceBundle { 

    /**
     * Returns the shared static array itself rather than a copy, so the bundle reads exactly the
     * rows declared below.
     */
    public  Object[][]  getContents()   {return contents; }
    static final Object[][] contents={      
     // Labels for widgets
    {"VPC_MSG_BUBBLE_SIZE", "Tama\u00f1o de burbujas:"},
    {"VPC_MSG_BUBBLE_WIDTH", "Ancho de burbujas:"},
    {"VPC_MSG_BUBBLE_HEIGHT", "Alto de burbujas:"},
    {"VPC_MSG_DISTRIB_DIM", "Dimensi\u00f3n de distribuci\u00f3n:"},
    {"VPC_MSG_RECTANGLE_SIZE", "Tama\u00f1o:"},
    {"VPC_MSG_TEXT_SIZE", "Tama\u00f1o del texto:"},
    {"VPC_MSG_PIE_DEPTH", "Profundidad del gr\u00e1fico circular:"},
    {"VPC_MSG_SHOW_OTHER", "Otros valores"},
    {"VPC_MSG_SHOW", "Mostrar:"},
    {"VPC_MSG_ALL", "Todo"},
    {"VPC_MSG_MAX", "M\u00e1x."},
    {"VPC_MSG_SWAP", "Intercambiar"},
    {"VPC_MSG_SHOW_AS_SECTION", "Mostrar como secci\u00f3n"},
    {"VPC_MSG_SHOW_AS_DETAILS", "Mostrar como detalles"},
    {"VPC_MSG_RANKED_GLOBALLY", "Clasificaci\u00f3n global"},
    {"VPC_MSG_CUSTOM", "Personalizado..."},
    {"VPC_MSG_ALL_MEASURES", "Todos los indicadores"},
    {"VPC_MSG_A_TO_Z", "A a Z"},
    {"VPC_MSG_Z_TO_A", "Z a A"},
    {"VPC_MSG_SMALLEST_TO_GREATEST", "De menor a mayor"},
    {"VPC_MSG_GREATEST_TO_SMALLEST", "De mayor a menor"}, 

    {"VPC_MSG_PARENT_WEIGHT_ERROR", "El peso del nodo principal es distinto de la suma del peso de sus elementos secundarios."}, 
    {"VPC_MSG_MISSING_WEIGHT", "El peso del nodo principal es mayor que la suma del peso de sus elementos secundarios."}, 

        {"VPC_MSG_TEXT_NO_DISPLAYED", "No hay suficiente espacio disponible para mostrar el texto."},         
        {"VPC_MSG_NEGATIVE_VALUE", "Este gr\u00e1fico s\u00f3lo administra valores positivos. Si los datos son negativos, se utilizar\u00e1 su valor absoluto."},
        {"VPC_MSG_LOG_NEGATIVE_VALUE", "El eje logar\u00edtmico s\u00f3lo administra valores estrictamente positivos."},
        {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "La escala logar\u00edtmica s\u00f3lo administra valores estrictamente positivos."},
         {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Las etiquetas escalonadas no se pueden hacer en ejes de categor\u00eda verticales."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Las etiquetas escalonadas no se pueden hacer en dimensiones apiladas o jer\u00e1rquicas."}, 
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Las etiquetas escalonadas no se pueden hacer en ejes de valor verticales."},

        {"VPC_MSG_CATEGORY_AXIS_REMOVED", "El eje de categor\u00eda se ha eliminado durante el dise\u00f1o del gr\u00e1fico porque el tama\u00f1o del gr\u00e1fico es demasiado peque\u00f1o."},
        {"VPC_MSG_VALUE_AXIS_REMOVED", "El eje de valor se ha eliminado durante el dise\u00f1o del gr\u00e1fico porque el tama\u00f1o del gr\u00e1fico es demasiado peque\u00f1o."},         
        {"VPC_MSG_OUTOFRANGE_VALUE", "El valor de alimentaci\u00f3n est\u00e1 fuera de rango"},        
        {"VPC_MSG_MIN_MAX_INCONSISTENT", "El valor m\u00ednimo y los valores m\u00e1ximos son incoherentes."},                
        {"VPC_MSG_EXCEEDED_MEASURE_VALUES", "La cantidad de valores de medida supera un valor."},        
        {"ids_totalWaterfall","Total"},
        
        // Chart titles
{"VPC_MSG_CHART_TITLE","{0}"},
{"VPC_MSG_CHART_COMPOSED_TITLE","{0} por {1}"},
{"VPC_MSG_BUBBLE_SCATTER_TITLE","{0} vs. {1}"},
{"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE","{0} vs. {1} por {2}"},        
{"VPC_MSG_BOXPLOT_TITLE","Distribuci\u00f3n de {0} por {1}"},
{"VPC_MSG_WATERFALL_TITLE","Acumulado {0} por {1}"},
{"VPC_MSG_TAGCLOUD_TITLE","Recuento de {0}"},
{"VPC_MSG_SCATTER_MATRIX_TITLE","Diagrama de matriz de {0}"},
{"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE","Diagrama de matriz de {0} por {1}"},
{"VPC_MSG_DEFAULT_TITLE","T\u00edtulo"},
{"VPC_MSG_BY_SEPARATOR","por {0}"},
{"VPC_MSG_AND_SEPARATOR","y"}, 

}; 
}
