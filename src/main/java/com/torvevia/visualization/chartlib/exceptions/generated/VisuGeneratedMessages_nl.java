/*
 * Supplies Dutch texts for chart labels, warnings and titles as a ListResourceBundle that maps
 * each string key to a translated string. ResourceBundle.getBundle picks this class for Dutch
 * locales because of the "_nl" suffix on its base name. The base class then calls getContents to
 * build its key lookup. Title entries hold numbered placeholders such as {0}, written in
 * java.text.MessageFormat pattern style.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

/**
 * A key missing here falls back to the parent bundle that ResourceBundle.getBundle links for the
 * less specific locale, if such a bundle exists.
 */
public class VisuGeneratedMessages_nl extends java.util.ListResourceBundle {
	/**
	 * Returns the shared static array itself rather than a copy, so every instance exposes the
	 * same rows.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a key and value pair; ListResourceBundle rejects a null key or a null value when
	 * it builds its lookup. Marking the field final fixes only the array reference, not its rows.
	 * Spaces inside values, such as those around " en ", are part of the text. With arguments A
	 * and B, "{0} bij {1}" reads "A bij B".
	 */
	final static Object[][] contents = {
		{ "VPC_MSG_BUBBLE_SIZE", "Ballongrootte:" }, 
		{ "VPC_MSG_BUBBLE_WIDTH", "Ballonbreedte:" },
		{ "VPC_MSG_BUBBLE_HEIGHT", "Ballonhoogte:" },
		{ "VPC_MSG_DISTRIB_DIM", "Distributiedimensie:" }, 
		{ "VPC_MSG_RECTANGLE_SIZE", "Grootte:" },
		{ "VPC_MSG_TEXT_SIZE", "Tekstgrootte:" }, 
		{ "VPC_MSG_PIE_DEPTH", "Diepte van cirkeldiagram:" },
		{ "VPC_MSG_SHOW_OTHER", "Andere waarden" }, 
		{ "VPC_MSG_SHOW", "Weergeven:" }, 
		{ "VPC_MSG_ALL", "Alles" },
		{ "VPC_MSG_MAX", "Max" }, 
		{ "VPC_MSG_SWAP", "Omwisselen" }, 
		{ "VPC_MSG_SHOW_AS_SECTION", "Weergeven als sectie" },
		{ "VPC_MSG_SHOW_AS_DETAILS", "Weergeven als details" }, 
		{ "VPC_MSG_RANKED_GLOBALLY", "Globaal geclassificeerd" }, 
		{ "VPC_MSG_CUSTOM", "Aangepast..." },
		{ "VPC_MSG_ALL_MEASURES", "Alle meetwaarden" }, 
		{ "VPC_MSG_A_TO_Z", "A naar Z" }, 
		{ "VPC_MSG_Z_TO_A", "Z naar A" },
		{ "VPC_MSG_SMALLEST_TO_GREATEST", "Van klein naar groot" }, 
		{ "VPC_MSG_GREATEST_TO_SMALLEST", "Van groot naar klein" }, 
		{ "VPC_MSG_PARENT_WEIGHT_ERROR", "Het gewicht van het bovenliggende knooppunt is niet gelijk aan het totale gewicht van de onderliggende knooppunten." },
		{ "VPC_MSG_MISSING_WEIGHT", "Het gewicht van het bovenliggende knooppunt is hoger dan het totale gewicht van de onderliggende knooppunten."}, 
		{ "VPC_MSG_TEXT_NO_DISPLAYED", "Onvoldoende ruimte beschikbaar om tekst weer te geven." }, 
		{ "VPC_MSG_NEGATIVE_VALUE", "In dit diagram worden alleen positieve waarden beheerd. Als gegevens negatief zijn, wordt de absolute waarde gebruikt."},
		{ "VPC_MSG_LOG_NEGATIVE_VALUE", "De logaritmische as beheert enkel strikt positieve waarden." },
		{ "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logaritmisch schalen beheert enkel strikt positieve waarden." },
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Verspringende labels kunnen niet op verticale categorie-assen worden gemaakt."},
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Verspringende labels kunnen niet op gestapelde of hiërarchische dimensies worden gemaakt." },
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Verpringende labels kunnen niet worden gemaakt op verticale waardenassen."},
		{ "VPC_MSG_CATEGORY_AXIS_REMOVED", "De categorieas is tijdens de opmaak van het diagram verwijderd omdat het diagram te klein is." },
		{ "VPC_MSG_VALUE_AXIS_REMOVED", "De waardeas is tijdens de opmaak van het diagram verwijderd omdat het diagram te klein is." }, 
		{ "VPC_MSG_OUTOFRANGE_VALUE", "Invoerwaarde valt buiten bereik" }, 
		{ "VPC_MSG_MIN_MAX_INCONSISTENT", "De minimum- en maximumwaarden zijn niet consistent." }, 
		{ "VPC_MSG_EXCEEDED_MEASURE_VALUES", "Aantal meetwaarden overschrijdt één waarde." }, 
		{ "ids_totalWaterfall", "Totaal" }, 
		{ "VPC_MSG_CHART_TITLE", "{0}" },
		{ "VPC_MSG_CHART_COMPOSED_TITLE", "{0} bij {1}" }, 
		{ "VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} tegenover {1}" },
		{ "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} tegenover {1} bij {2}" }, 
		{ "VPC_MSG_BOXPLOT_TITLE", "Verdeling van {0} bij {1}" }, 
		{ "VPC_MSG_WATERFALL_TITLE", "Gecumuleerd {0} bij {1}" }, 
		{ "VPC_MSG_TAGCLOUD_TITLE", "Aantal van {0}" }, 
		{ "VPC_MSG_SCATTER_MATRIX_TITLE", "Matrixplot van {0}" },
		{ "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Matrixplot van {0} bij {1}" }, 
		{ "VPC_MSG_DEFAULT_TITLE", "Titel" }, 
		{ "VPC_MSG_BY_SEPARATOR", "op {0}" },
		{ "VPC_MSG_AND_SEPARATOR", " en " }
	};
}
