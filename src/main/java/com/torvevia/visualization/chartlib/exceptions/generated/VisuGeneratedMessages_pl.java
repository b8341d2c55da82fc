/*
 * Supplies the Polish texts for a charting library's messages: option labels, sort-order names,
 * layout and data warnings, and chart title templates, each reached by a fixed string key. The
 * standard ResourceBundle lookup picks this class for a Polish locale from the _pl suffix on the
 * base name, then calls getContents to get the key/value table. Callers ask for a key and get back
 * the matching string. Some values hold numbered slots such as {0}, {1} and {2}, so callers must
 * fill them with that many arguments before display.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means this class needs no lookup logic of its own: the base class
 * builds its key index from the pairs returned by getContents. A Polish key that is missing here
 * falls back to the parent bundle in the ResourceBundle chain.
 */
public class VisuGeneratedMessages_pl extends ListResourceBundle
{
    /**
     * Called by the ListResourceBundle machinery when it builds its lookup table, not normally by
     * application code.
     */
    public Object[][] getContents()
    {
        // Hands back the shared static table, so every call returns the same array and no new data
        // is built per lookup.
        return contents;
    }

    /**
     * Each row is a pair with the String key first and its localized value second.
     * ListResourceBundle rejects a null key or value with a NullPointerException when it loads the
     * table. Values with slots use java.text.MessageFormat syntax, so
     * VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE needs three arguments to fill {0}, {1} and {2}.
     */
    static final Object contents[][] = {
            {"VPC_MSG_BUBBLE_SIZE", "Rozmiar b\u0105belka:"}, 
            {"VPC_MSG_BUBBLE_WIDTH", "Szeroko\u015b\u0107 b\u0105belka:"}, 
            {"VPC_MSG_BUBBLE_HEIGHT", "Wysoko\u015b\u0107 b\u0105belka:"},
            {"VPC_MSG_DISTRIB_DIM", "Wymiar rozk\u0142adu:"},
            {"VPC_MSG_RECTANGLE_SIZE", "Rozmiar:"}, 
            {"VPC_MSG_TEXT_SIZE", "Rozmiar tekstu:"},
            {"VPC_MSG_PIE_DEPTH", "G\u0142\u0119boko\u015b\u0107 ko\u0142a:"},
            {"VPC_MSG_SHOW_OTHER", "Inne warto\u015bci"}, 
            {"VPC_MSG_SHOW", "Poka\u017c:"},
            {"VPC_MSG_ALL", "Wszystko"},
            {"VPC_MSG_MAX", "Maks."},
            {"VPC_MSG_SWAP", "Zamie\u0144"},
            {"VPC_MSG_SHOW_AS_SECTION", "Poka\u017c jako sekcj\u0119"},
            {"VPC_MSG_SHOW_AS_DETAILS", "Poka\u017c jako szczeg\u00f3\u0142y"},
            {"VPC_MSG_RANKED_GLOBALLY", "Oceniane globalnie"},
            {"VPC_MSG_CUSTOM", "Niestandardowe..."},
            {"VPC_MSG_ALL_MEASURES", "Wszystkie miary"},
            {"VPC_MSG_A_TO_Z", "Od A do Z"},
            {"VPC_MSG_Z_TO_A", "Od Z do A"},
            {"VPC_MSG_SMALLEST_TO_GREATEST", "Od najmniejszego do najwi\u0119kszego"},
            {"VPC_MSG_GREATEST_TO_SMALLEST", "Od najwi\u0119kszego do najmniejszego"},
            {"VPC_MSG_PARENT_WEIGHT_ERROR", "Waga w\u0119z\u0142a nadrz\u0119dnego nie jest r\u00f3wna sumie wag jego w\u0119z\u0142\u00f3w podrz\u0119dnych."},
            {"VPC_MSG_MISSING_WEIGHT", "Waga w\u0119z\u0142a nadrz\u0119dnego jest wi\u0119ksza ni\u017c suma wag jego w\u0119z\u0142\u00f3w podrz\u0119dnych."},
            {"VPC_MSG_TEXT_NO_DISPLAYED", "Za ma\u0142o miejsca na wy\u015bwietlenie tekstu."},
            {"VPC_MSG_NEGATIVE_VALUE", "Ten wykres obs\u0142uguje tylko warto\u015bci dodatnie. W przypadku warto\u015bci ujemnych u\u017cywana jest warto\u015b\u0107 bezwzgl\u0119dna."},
            {"VPC_MSG_LOG_NEGATIVE_VALUE", "O\u015b logarytmiczna obs\u0142uguje tylko warto\u015bci \u015bci\u015ble dodatnie."},
            {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Skalowanie logarytmiczne obs\u0142uguje tylko warto\u015bci \u015bci\u015ble dodatnie."},
            {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Nie mo\u017cna ustawia\u0107 schodkowo etykiet na pionowych osiach kategorii."},
            {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Nie mo\u017cna ustawia\u0107 schodkowo etykiet na wymiarach hierarchicznych lub tworz\u0105cych stos."},
            {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Nie mo\u017cna ustawia\u0107 schodkowo etykiet na pionowych osiach warto\u015bci."},
            {"VPC_MSG_CATEGORY_AXIS_REMOVED", "O\u015b kategorii zosta\u0142a usuni\u0119ta podczas uk\u0142adania wykresu, poniewa\u017c wykres jest zbyt ma\u0142y."},
            {"VPC_MSG_VALUE_AXIS_REMOVED", "O\u015b warto\u015bci zosta\u0142a usuni\u0119ta podczas uk\u0142adania wykresu, poniewa\u017c wykres jest zbyt ma\u0142y."},
            {"VPC_MSG_OUTOFRANGE_VALUE", "Warto\u015b\u0107 \u017ar\u00f3d\u0142owa jest spoza zakresu"},
            {"VPC_MSG_MIN_MAX_INCONSISTENT", "Minimalna warto\u015b\u0107 i maksymalna warto\u015b\u0107 s\u0105 niesp\u00f3jne."},
            {"VPC_MSG_EXCEEDED_MEASURE_VALUES", "Liczba warto\u015bci miary przekracza 1 warto\u015b\u0107."},
            {"ids_totalWaterfall", "Suma"},
            /* title */
            {"VPC_MSG_CHART_TITLE", "{0}"},
            {"VPC_MSG_CHART_COMPOSED_TITLE", "{0} Wed\u0142ug {1}"},
            {"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} w por\u00f3wnaniu z {1}"},
            {"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} w por\u00f3wnaniu z {1} wg {2}"},
            {"VPC_MSG_BOXPLOT_TITLE", "Rozk\u0142ad {0} wed\u0142ug {1}"},
            {"VPC_MSG_WATERFALL_TITLE", "Skumulow. {0} wed\u0142ug {1}"},
            {"VPC_MSG_TAGCLOUD_TITLE", "Liczba {0}"},
            {"VPC_MSG_SCATTER_MATRIX_TITLE", "Wykres macierzowy dla {0}"},
            {"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE",
                    "Wykres macierzowy dla {0} wg {1}"},
            {"VPC_MSG_DEFAULT_TITLE", "Tytu\u0142"},
            {"VPC_MSG_BY_SEPARATOR", "przez: {0}"},
            {"VPC_MSG_AND_SEPARATOR", " i "}};
}
