/*
 * Supplies Norwegian Bokmål text for chart messages by mapping each message key to its translated
 * string. ResourceBundle.getBundle can pick this class for a locale whose language is "nb" when
 * the base name VisuGeneratedMessages is requested, and lookups then read the pairs that
 * getContents returns. Several values hold numbered placeholders such as {0} and {1} for the
 * caller to fill, and unicode escapes keep letters like ø and å intact whatever the source
 * encoding.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Inherits handleGetObject and getKeys from ListResourceBundle, so only the key/value table is
 * supplied here; a key missing from this table is looked up in a parent bundle if getBundle has
 * linked one.
 */
public class VisuGeneratedMessages_nb extends ListResourceBundle{
    /**
     * Returns the static table itself, not a copy; ListResourceBundle reads it once, on the first
     * lookup, to build its key map.
     */
    public Object[][] getContents () {
        return contents;
    }

    /**
     * Each row is a key followed by its value, and neither may be null because ListResourceBundle
     * rejects null entries; a repeated key would let the later row replace the earlier one. A
     * value like "{0} vs. {1} etter {2}" needs three arguments, so Sales, Profit and Region give
     * "Sales vs. Profit etter Region".
     */
    static final Object[][] contents = {
        {"VPC_MSG_BUBBLE_SIZE", "Boblest\u00f8rrelse:"},	
{"VPC_MSG_BUBBLE_WIDTH", "Boblebredde:"},	
{"VPC_MSG_BUBBLE_HEIGHT", "Bobleh\u00f8yde:"},	
{"VPC_MSG_DISTRIB_DIM", "Distribusjonsdimensjon:"},	
{"VPC_MSG_RECTANGLE_SIZE", "St\u00f8rrelse:"},	
{"VPC_MSG_TEXT_SIZE", "Tekstst\u00f8rrelse:"},	
{"VPC_MSG_PIE_DEPTH", "Dybde p\u00e5 sektordiagram:"},	
{"VPC_MSG_SHOW_OTHER", "Andre verdier"},	
{"VPC_MSG_SHOW", "Vis:"},	
{"VPC_MSG_ALL", "Alle"},	
{"VPC_MSG_MAX", "Maks"},	
{"VPC_MSG_SWAP", "Bytt"},	
{"VPC_MSG_SHOW_AS_SECTION", "Vis som avsnitt"},	
{"VPC_MSG_SHOW_AS_DETAILS", "Vis som detaljer"},	
{"VPC_MSG_RANKED_GLOBALLY", "Rangert globalt"},	
{"VPC_MSG_CUSTOM", "Egendefinert..."},	
{"VPC_MSG_ALL_MEASURES", "Alle m\u00e5ltall"},	
{"VPC_MSG_A_TO_Z", "A til Z"},	
{"VPC_MSG_Z_TO_A", "Z til A"},	
{"VPC_MSG_SMALLEST_TO_GREATEST", "Minst til st\u00f8rst"},	
{"VPC_MSG_GREATEST_TO_SMALLEST", "St\u00f8rst til minst"},	
{"VPC_MSG_PARENT_WEIGHT_ERROR", "Vekten p\u00e5 det overordnede knutepunktet er ikke lik den samlede vekten av de underordnede knutepunktene."},	
{"VPC_MSG_MISSING_WEIGHT", "Vekten p\u00e5 det overordnede knutepunktet er st\u00f8rre enn den samlede vekten av de underordnede knutepunktene."},	
{"VPC_MSG_TEXT_NO_DISPLAYED", "Ikke nok tilgjengelig plass til \u00e5 vise tekst."},	
{"VPC_MSG_NEGATIVE_VALUE", "Dette diagrammet kan bare h\u00e5ndtere positive verdier. For negative data brukes den absolutte verdien."},	
{"VPC_MSG_LOG_NEGATIVE_VALUE", "Logaritmisk akse kan bare h\u00e5ndtere positive verdier."},	
{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logaritmisk skalering kan bare h\u00e5ndtere positive verdier."},	
{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Forskj\u00f8vede etiketter kan ikke plasseres p\u00e5 loddrette kategoriakser."},	
{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Forskj\u00f8vede etiketter kan ikke plasseres p\u00e5 stablede eller hierarkiske dimensjoner."},	
{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Forskj\u00f8vede etiketter kan ikke plasseres p\u00e5 loddrette verdiakser."},	
{"VPC_MSG_CATEGORY_AXIS_REMOVED", "Kategoriaksen er blitt fjernet under diagramoppsettet fordi diagramst\u00f8rrelsen er for liten."},	
{"VPC_MSG_VALUE_AXIS_REMOVED", "Verdiaksen er blitt fjernet under diagramoppsettet fordi diagramst\u00f8rrelsen er for liten."},	
{"VPC_MSG_OUTOFRANGE_VALUE", "Matingsverdien er utenfor omr\u00e5det"},	
{"VPC_MSG_MIN_MAX_INCONSISTENT", "Minimumsverdien og maksimumsverdien er inkonsistente."},	
{"VPC_MSG_EXCEEDED_MEASURE_VALUES", "Antall m\u00e5leverdier overskrider \u00e9n verdi."},	
{"ids_totalWaterfall", "Totalt"},	
{"VPC_MSG_CHART_TITLE", "{0}"},	
{"VPC_MSG_CHART_COMPOSED_TITLE", "{0} etter {1}"},	
{"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} vs. {1}"},	
{"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} vs. {1} etter {2}"},	
{"VPC_MSG_BOXPLOT_TITLE", "Distribusjon av {0} etter {1}"},	
{"VPC_MSG_WATERFALL_TITLE", "Akkumulert {0} etter {1}"},	
{"VPC_MSG_TAGCLOUD_TITLE", "Antall av {0}"},	
{"VPC_MSG_SCATTER_MATRIX_TITLE", "Matriseplotting av {0}"},	
{"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Matriseplotting av {0} etter {1}"},	
{"VPC_MSG_DEFAULT_TITLE", "Tittel"},	
{"VPC_MSG_BY_SEPARATOR", "etter {0}"},	
{"VPC_MSG_AND_SEPARATOR", " og "},	
        
      };
}
