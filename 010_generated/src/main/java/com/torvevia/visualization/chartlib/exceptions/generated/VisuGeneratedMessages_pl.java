/*
 * Supplies Polish display strings for chart messages as key-value pairs that the standard Java
 * ResourceBundle lookup loads for the pl locale. The class exposes one static table through
 * getContents, which ListResourceBundle reads to build its key map, so callers look up text by key
 * rather than calling this class directly.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * The _pl suffix is what lets ResourceBundle.getBundle pick this class for Polish locales; a key
 * absent here is resolved from the parent bundle in the locale fallback chain.
 */
public class VisuGeneratedMessages_pl extends ListResourceBundle {

    static final Object[][] contents = new Object[][]{
            {"VPC_MSG_BUBBLE_SIZE", "Rozmiar b\u0105belka:"},
            {
                    "VPC_MSG_BUBBLE_WIDTH", "Szeroko\u015b\u0107 b\u0105belka:"
            }, {
            "VPC_MSG_BUBBLE_HEIGHT", "Wysoko\u015b\u0107 b\u0105belka:"
    }, {
            "VPC_MSG_DISTRIB_DIM", "Wymiar rozk\u0142adu:"
    }, {
            "VPC_MSG_RECTANGLE_SIZE", "Rozmiar:"
    }, {
            "VPC_MSG_TEXT_SIZE", "Rozmiar tekstu:"
    }, {
            "VPC_MSG_PIE_DEPTH", "G\u0142\u0119boko\u015b\u0107 ko\u0142a:"
    }, {
            "VPC_MSG_SHOW_OTHER", "Inne warto\u015bci"
    }, {
            "VPC_MSG_SHOW",
            "Wy\u015bwietlanie:"
    }, {
            "VPC_MSG_ALL", "Wszystkie"
    }, {
            "VPC_MSG_MAX", "Maksimum"
    }, {
            "VPC_MSG_SWAP",
            "Zamie\u0144"
    }, {
            "VPC_MSG_SHOW_AS_SECTION", "Poka\u017c jako sekcj\u0119"
    }, {
            "VPC_MSG_SHOW_AS_DETAILS", "Poka\u017c jako szczeg\u00f3\u0142y"
    }, {
            "VPC_MSG_RANKED_GLOBALLY", "Oceniane globalnie"
    }, {
            "VPC_MSG_CUSTOM",
            "Niestandardowe..."
    }, {
            "VPC_MSG_ALL_MEASURES", "Wszystkie miary"
    }, {
            "VPC_MSG_A_TO_Z", "Od A do Z"
    }, {
            "VPC_MSG_Z_TO_A",
            "Od Z do A"
    }, {
            "VPC_MSG_SMALLEST_TO_GREATEST", "Od najmniejszego do najwi\u0119kszego"
    }, {
            "VPC_MSG_GREATEST_TO_SMALLEST", "Od najwi\u0119kszego do najmniejszego"
    }, {
            "VPC_MSG_PARENT_WEIGHT_ERROR", "Waga w\u0119z\u0142a nadrz\u0119dnego nie jest r\u00f3wna sumie wag jego w\u0119z\u0142\u00f3w podrz\u0119dnych."
    }, {
            "VPC_MSG_MISSING_WEIGHT", "Waga w\u0119z\u0142a nadrz\u0119dnego jest wi\u0119ksza ni\u017c suma wag jego w\u0119z\u0142\u00f3w podrz\u0119dnych."
    }, {
            "VPC_MSG_TEXT_NO_DISPLAYED", "Za ma\u0142o miejsca na wy\u015bwietlenie tekstu."
    }, {
            "VPC_MSG_NEGATIVE_VALUE", "Ten wykres umo\u017cliwia wy\u015bwietlanie tylko z warto\u015bci dodatnich. W przypadku warto\u015bci ujemnych u\u017cywana jest warto\u015b\u0107 bezwzgl\u0119dna."
    }, {
            "VPC_MSG_LOG_NEGATIVE_VALUE", "Korzystanie z osi logarytmicznej jest mo\u017cliwe tylko w przypadku warto\u015bci \u015bci\u015ble dodatnich."
    }, {
            "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Korzystanie ze skali logarytmicznej jest mo\u017cliwe tylko w przypadku warto\u015bci \u015bci\u015ble dodatnich."
    }, {
            "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Nie mo\u017cna ustawia\u0107 schodkowo etykiet na pionowych osiach kategorii."
    }, {
            "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Nie mo\u017cna ustawia\u0107 schodkowo etykiet na wymiarach hierarchicznych lub tworz\u0105cych stos."
    }, {
            "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Nie mo\u017cna ustawia\u0107 schodkowo etykiet na pionowych osiach warto\u015bci."
    }, {
            "VPC_MSG_CATEGORY_AXIS_REMOVED", "O\u015b kategorii zosta\u0142a usuni\u0119ta podczas uk\u0142adania wykresu, poniewa\u017c wykres jest zbyt ma\u0142y."
    }, {
            "VPC_MSG_VALUE_AXIS_REMOVED", "O\u015b warto\u015bci zosta\u0142a usuni\u0119ta podczas uk\u0142adania wykresu, poniewa\u017c wykres jest zbyt ma\u0142y."
    }, {
            "ids_totalWaterfall", "Suma"
    }
    };

    /**
     * The shared array itself is returned on each call. ListResourceBundle copies its pairs into
     * an internal map on first lookup, so later edits to the array would not reach bundle lookups.
     */
    public Object[][] getContents() {
        return contents;
    }
}
