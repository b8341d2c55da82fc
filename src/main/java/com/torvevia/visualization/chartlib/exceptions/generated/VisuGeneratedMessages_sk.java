/*
 * Supplies Slovak text for chart labels, titles and warnings as a ListResourceBundle.
 * ResourceBundle.getBundle picks it for an sk locale from the _sk suffix on the base name, then
 * finds each message by its string key among the pairs that getContents returns. A key not listed
 * here is looked up in the parent bundle of the lookup chain.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Holds no instance state; the implicit public no-argument constructor lets ResourceBundle create
 * it by reflection.
 */
public class VisuGeneratedMessages_sk extends ListResourceBundle {

    /**
     * ListResourceBundle calls this on the first lookup and loads the pairs into its own map, so a
     * later row with the same key would replace an earlier one. The same static array is returned
     * on every call.
     */
    @Override
    public Object[][] getContents() {
    return contents;
    }

    /**
     * Each row is a key followed by its Slovak value. Values holding {0}, {1} or {2} are
     * MessageFormat-style patterns whose arguments the caller supplies. For example, if
     * VPC_MSG_CHART_COMPOSED_TITLE is formatted with Sales and Region, the result is "Sales podľa
     * Region", while VPC_MSG_CHART_TITLE returns its one argument unchanged. VPC_MSG_AND_SEPARATOR
     * keeps its leading and trailing spaces so it can go straight between two names.
     */
    static final Object[][] contents = new Object[][] {

        {"VPC_MSG_BUBBLE_SIZE", "Veľkosť bubliny:"},

        {"VPC_MSG_BUBBLE_WIDTH", "Šírka bubliny:"},

        {"VPC_MSG_BUBBLE_HEIGHT", "Výška bubliny:"},

        {"VPC_MSG_DISTRIB_DIM", "Dimenzia distribúcie:"},

        {"VPC_MSG_RECTANGLE_SIZE", "Veľkosť:"},

        {"VPC_MSG_TEXT_SIZE", "Veľkosť textu:"},

        {"VPC_MSG_PIE_DEPTH", "Hĺbka koláčového grafu:"},

        {"VPC_MSG_SHOW_OTHER", "Iné hodnoty"},

        {"VPC_MSG_SHOW", "Zobraziť:"},

        {"VPC_MSG_ALL", "Všetko"},

        {"VPC_MSG_MAX", "Max."},

        {"VPC_MSG_SWAP", "Zameniť"},

        {"VPC_MSG_SHOW_AS_SECTION", "Zobraziť ako sekciu"},

        {"VPC_MSG_SHOW_AS_DETAILS", "Zobraziť ako podrobnosti"},

        {"VPC_MSG_RANKED_GLOBALLY", "Zoradené globálne"},

        {"VPC_MSG_CUSTOM", "Vlastné.."},

        {"VPC_MSG_ALL_MEASURES", "Všetky ukazovatele"},

        {"VPC_MSG_A_TO_Z", "A - Z"},

        {"VPC_MSG_Z_TO_A", "Z - A"},

        {"VPC_MSG_SMALLEST_TO_GREATEST", "Najmenšie - najväčšie"},

        {"VPC_MSG_GREATEST_TO_SMALLEST", "Najväčšie - najmenšie"},

        {"VPC_MSG_PARENT_WEIGHT_ERROR", "Váha nadradeného uzla sa nerovná súčtu váhy podradených uzlov."},

        {"VPC_MSG_MISSING_WEIGHT", "Váha nadradeného uzla je väčšia ako súčet váh podradených uzlov."},

        {"VPC_MSG_TEXT_NO_DISPLAYED", "Na zobrazenie textu nie je dostatok miesta."},

        {"VPC_MSG_NEGATIVE_VALUE", "Tento graf pracuje jen s kladnými hodnotami. Ak sú údaje záporné, použijú sa absolútne hodnoty."},

        {"VPC_MSG_LOG_NEGATIVE_VALUE", "Logaritmická os pracuje len s kladnými hodnotami."},

        {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logaritmická mierka pracuje len s kladnými hodnotami."},

        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Rozdelené menovky sa nemôžu použiť na zvislých osiach kategórií."},

        {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Rozdelené menovky sa nemôžu použiť na skladané ani hierarchické dimenzie."},

        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Rozdelené menovky sa nemôžu použiť na zvislých osiach hodnôt."},

        {"VPC_MSG_CATEGORY_AXIS_REMOVED", "Počas vytvárania rozloženia grafu sa odstránila os kategórie, pretože graf je príliš malý."},

        {"VPC_MSG_VALUE_AXIS_REMOVED", "Počas vytvárania rozloženia grafu sa odstránila os hodnoty, pretože graf je príliš malý."},

        {"VPC_MSG_OUTOFRANGE_VALUE", "Hodnota vyplnenia je mimo rozsahu"},

        {"VPC_MSG_MIN_MAX_INCONSISTENT", "Minimálna hodnota a maximálne hodnoty sú nekonzistentné."},

        {"VPC_MSG_EXCEEDED_MEASURE_VALUES", "Počet hodnôt ukazovateľov prekračuje jednu hodnotu."},

        {"ids_totalWaterfall", "Celkove"},

        {"VPC_MSG_CHART_TITLE", "{0}"},

        {"VPC_MSG_CHART_COMPOSED_TITLE", "{0} podľa {1}"},

        {"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} v porovnaní s {1}"},

        {"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} v porovnaní s {1} podľa {2}"},

        {"VPC_MSG_BOXPLOT_TITLE", "Distribúcia {0} podľa {1}"},

        {"VPC_MSG_WATERFALL_TITLE", "Kumulované {0} podľa {1}"},

        {"VPC_MSG_TAGCLOUD_TITLE", "Počet {0}"},

        {"VPC_MSG_SCATTER_MATRIX_TITLE", "Maticové vykreslenie pre {0}"},

        {"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Maticové vykreslenie pre {0} podľa {1}"},

        {"VPC_MSG_DEFAULT_TITLE", "Názov"},

        {"VPC_MSG_BY_SEPARATOR", "podľa {0}"},

        {"VPC_MSG_AND_SEPARATOR", " a "}};
}
