/*
 * Supplies the Swedish texts for chart messages, looked up by string key: input labels, sort
 * options, data warnings and chart title patterns. It is a ListResourceBundle, so
 * ResourceBundle.getBundle selects it for a Swedish locale because of the _sv suffix on the class
 * name. It builds its key map from the array that getContents returns. Keys missing here are
 * looked up in the parent bundle chain, if one exists.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Keys are matched exactly and are case-sensitive, so every key here must be spelled the same as
 * in the other language bundles for this base name.
 */
public class VisuGeneratedMessages_sv extends ListResourceBundle {
  /**
   * Returns the shared static array, not a copy. ListResourceBundle reads it once, when the first
   * lookup loads the bundle, and caches the pairs in a map. Any later change to the array is
   * therefore ignored by a bundle that is already loaded.
   */
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {

    { "VPC_MSG_BUBBLE_SIZE", "Bubbelstorlek:" },

    { "VPC_MSG_BUBBLE_WIDTH", "Bubbelbredd:" },

    { "VPC_MSG_BUBBLE_HEIGHT", "Bubbelh\u00F6jd:" },

    { "VPC_MSG_DISTRIB_DIM", "Distributionsdimension:" },

    { "VPC_MSG_RECTANGLE_SIZE", "Storlek:" },

    { "VPC_MSG_TEXT_SIZE", "Textstorlek:" },

    { "VPC_MSG_PIE_DEPTH", "Cirkeldjup:" },

    { "VPC_MSG_SHOW_OTHER", "\u00D6vriga v\u00E4rden" },

    { "VPC_MSG_SHOW", "Visa:" },

    { "VPC_MSG_ALL", "Alla" },

    { "VPC_MSG_MAX", "Max" },

    { "VPC_MSG_SWAP", "V\u00E4xla" },

    { "VPC_MSG_SHOW_AS_SECTION", "Visa som avsnitt" },

    { "VPC_MSG_SHOW_AS_DETAILS", "Visa som detaljer" },

    { "VPC_MSG_RANKED_GLOBALLY", "Rangordning globalt" },

    { "VPC_MSG_CUSTOM", "Anpassad..." },

    { "VPC_MSG_ALL_MEASURES", "Alla m\u00E5tt" },

    { "VPC_MSG_A_TO_Z", "A till \u00D6" },

    { "VPC_MSG_Z_TO_A", "\u00D6 till A" },

    { "VPC_MSG_SMALLEST_TO_GREATEST", "Minsta till st\u00F6rsta" },

    { "VPC_MSG_GREATEST_TO_SMALLEST", "St\u00F6rsta till minsta" },

    { "VPC_MSG_PARENT_WEIGHT_ERROR", "Den \u00F6verordnade nodens vikt \u00E4r inte lika med summan av dess underordnade noders vikt." },

    { "VPC_MSG_MISSING_WEIGHT", "Den \u00F6verordnade nodens vikt \u00E4r st\u00F6rre \u00E4n summan av dess underordnade noders vikt." },

    { "VPC_MSG_TEXT_NO_DISPLAYED", "Det finns inte plats att visa text." },

    { "VPC_MSG_NEGATIVE_VALUE", "Diagrammet kan bara hantera positiva v\u00E4rden. \u00C4r data negativa visas deras absoluta v\u00E4rde." },

    { "VPC_MSG_LOG_NEGATIVE_VALUE", "Logaritmiska axlar kan bara hantera strikt positiva v\u00E4rden." },

    { "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logaritmisk skalning kan bara hantera strikt positiva v\u00E4rden." },

    { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "F\u00F6rskjutna etiketter kan inte till\u00E4mpas p\u00E5 vertikala kategoriaxlar." },

    { "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "F\u00F6rskjutna etiketter kan inte till\u00E4mpas p\u00E5 staplade eller hierarkiska dimensioner." },

    { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "F\u00F6rskjutna etiketter kan inte till\u00E4mpas p\u00E5 vertikala v\u00E4rdeaxlar." },

    { "VPC_MSG_CATEGORY_AXIS_REMOVED", "Kategoriaxeln har tagits bort n\u00E4r diagrammets layout skapades eftersom diagrammet \u00E4r f\u00F6r litet." },

    { "VPC_MSG_VALUE_AXIS_REMOVED", "V\u00E4rdeaxeln har tagits bort n\u00E4r diagrammets layout skapades eftersom diagrammet \u00E4r f\u00F6r litet." },

    { "VPC_MSG_OUTOFRANGE_VALUE", "Matningsv\u00E4rdet ligger utanf\u00F6r intervallet" }, 
    
    { "VPC_MSG_MIN_MAX_INCONSISTENT", "Minimiv\u00E4rdet och maximiv\u00E4rdet \u00E4r inkonsistenta." }, 

    { "VPC_MSG_EXCEEDED_MEASURE_VALUES", "Antalet m\u00E4tv\u00E4rden \u00E4r st\u00F6rre \u00E4n ett v\u00E4rde." }, 
    
    { "ids_totalWaterfall", "Totalt" },

    { "VPC_MSG_CHART_TITLE", "{0}" },

    { "VPC_MSG_CHART_COMPOSED_TITLE", "{0} per {1}" },

    { "VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} kontra {1}" },

    { "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} kontra {1} per {2}" },

    { "VPC_MSG_BOXPLOT_TITLE", "Distribution av {0} per {1}" },

    { "VPC_MSG_WATERFALL_TITLE", "Ackumulerad {0} per {1}" },

    { "VPC_MSG_TAGCLOUD_TITLE", "Antal f\u00F6r {0}" },

    { "VPC_MSG_SCATTER_MATRIX_TITLE", "Matrisritning av {0}" },

    { "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Matrisritning av {0} per {1}" },

    { "VPC_MSG_DEFAULT_TITLE", "Rubrik" },

    { "VPC_MSG_BY_SEPARATOR", "per {0}" },

    { "VPC_MSG_AND_SEPARATOR", "och" } 

  };

}
