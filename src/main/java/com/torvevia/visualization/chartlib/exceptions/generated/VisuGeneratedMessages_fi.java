/*
 * Supplies Finnish display strings for a charting library's labels, titles and warning messages.
 * Each string is keyed by an identifier that other code looks up through the standard
 * ResourceBundle mechanism. The static table holds the key/value rows, and getContents hands that
 * table to ListResourceBundle, which builds its lookup map from it on first use. Some values are
 * plain labels, while others are patterns whose numbered placeholders are filled from arguments
 * when a title or separator is formatted.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * The "_fi" suffix on the bundle's base name lets ResourceBundle.getBundle choose this class for a
 * Finnish locale. A key not found here is looked up in the parent bundle when one is set.
 */
public class VisuGeneratedMessages_fi extends ListResourceBundle {
    /**
     * ListResourceBundle calls this when the first lookup loads its map and keeps that map, so
     * later edits to the table are not seen by a bundle that has already loaded.
     */
    @Override
    public Object[][] getContents() {
        // The shared static table is returned as it is, not copied, so every call yields the same
        // array.
        return contents;
    }

    /**
     * Each row is a two-element pair with the String key first and the text second, and a null key
     * or value makes loading throw NullPointerException. Placeholders keep their argument
     * positions, so the bubble-scatter title given "Sales" and "Profit" reads "Sales vs Profit".
     * The box-plot and waterfall titles each take two arguments, and the composed bubble-scatter
     * title takes three.
     */
    static final Object[][] contents = new Object[][] {
            { "VPC_MSG_BUBBLE_SIZE", "Kuplan koko:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_BUBBLE_WIDTH", "Kuplan leveys:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_BUBBLE_HEIGHT", "Kuplan korkeus:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_DISTRIB_DIM", "Jakauman ulottuvuus:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_RECTANGLE_SIZE", "Koko:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_TEXT_SIZE", "Tekstin koko:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_PIE_DEPTH", "Ympyräkaavion syvyys:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_SHOW_OTHER", "Muut arvot" },
            { "VPC_MSG_SHOW", "Näytä:" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_ALL", "Kaikki" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_MAX", "Maksimi" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_SWAP", "Vaihda" },
            { "VPC_MSG_SHOW_AS_SECTION", "Näytä osana" },
            { "VPC_MSG_SHOW_AS_DETAILS", "Näytä yksityiskohtaisesti" },
            { "VPC_MSG_RANKED_GLOBALLY", "Globaali sijoitus" },
            { "VPC_MSG_CUSTOM", "Mukautettu..." },
            { "VPC_MSG_ALL_MEASURES", "Kaikki tunnusluvut" },
            { "VPC_MSG_A_TO_Z", "A - Ö" },
            { "VPC_MSG_Z_TO_A", "Ö - A" },
            { "VPC_MSG_SMALLEST_TO_GREATEST", "Pienimmästä suurimpaan" },
            { "VPC_MSG_GREATEST_TO_SMALLEST", "Suurimmasta pienimpään" },
            { "VPC_MSG_PARENT_WEIGHT_ERROR", "Ylätason solmun paino ei ole yhtä suuri kuin sen alikohteiden painojen summa." },
            { "VPC_MSG_MISSING_WEIGHT", "Ylätason solmun paino on suurempi kuin sen alikohteiden painojen summa." },
            { "VPC_MSG_TEXT_NO_DISPLAYED", "Tila ei riitä tekstin näyttämiseen." },
            { "VPC_MSG_NEGATIVE_VALUE", "Tämä kaavio käsittelee vain positiivisia arvoja. Jos tiedot ovat negatiiviset, käytetään tietojen absoluuttista arvoa." },
            { "VPC_MSG_LOG_NEGATIVE_VALUE", "Logaritminen akseli käsittelee vain positiivisia arvoja." },
            { "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logaritminen skaalaus käsittelee vain positiivisia arvoja." },
            { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Pinottuja otsikoita ei voi tehdä pystysuuntaisille luokka-akseleille." },
            { "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Pinottuja otsikoita ei voi tehdä pinotuille tai hierarkkisille ulottuvuuksille." },
            { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Pinottuja otsikoita ei voi tehdä pystysuuntaisille arvoakseleille." },
            { "VPC_MSG_CATEGORY_AXIS_REMOVED", "Luokka-akseli on poistettu kaavion asettelun yhteydessä, koska kaavio on liian pieni." },
            { "VPC_MSG_VALUE_AXIS_REMOVED", "Arvoakseli on poistettu kaavion asettelun yhteydessä, koska kaavio on liian pieni." },
            { "VPC_MSG_OUTOFRANGE_VALUE", "Syöttöarvo on alueen ulkopuolella" },
            { "VPC_MSG_MIN_MAX_INCONSISTENT", "Minimiarvo ja maksimiarvot ovat ristiriitaisia." },
            { "VPC_MSG_EXCEEDED_MEASURE_VALUES", "Tunnuslukuarvojen lukumäärä ylittää yhden arvon." },
            { "ids_totalWaterfall", "Kokonaisarvo" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_CHART_TITLE", "{0}" },
            { "VPC_MSG_CHART_COMPOSED_TITLE", "{0}/{1}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} vs {1}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} vs {1} x {2}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_BOXPLOT_TITLE", "Jakauma {0}/{1}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_WATERFALL_TITLE", "Kumulatiivinen {0}/{1}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_TAGCLOUD_TITLE", "Kohteen {0} lukumäärä" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_SCATTER_MATRIX_TITLE", "Matriisikuvaaja - {0}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Matriisikuvaaja - {0}/{1}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_DEFAULT_TITLE", "Nimi" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_BY_SEPARATOR", "{0}" }, //$NON-NLS-1$ //$NON-NLS-2$
            { "VPC_MSG_AND_SEPARATOR", "ja" }, //$NON-NLS-1$ //$NON-NLS-2$
    };
}
