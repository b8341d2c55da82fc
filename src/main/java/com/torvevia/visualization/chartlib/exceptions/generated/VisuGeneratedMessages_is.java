/*
 * Supplies the message texts for one locale as a Java resource bundle, mapping fixed String keys
 * to display strings. ResourceBundle lookups call getContents, which hands over the static
 * contents table. Chart code then asks for texts by key, such as a generated chart title or a
 * warning about axis labels. Entries containing {0}, {1} or {2} are patterns that expect arguments
 * to be filled in at those positions.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * The _is suffix follows the ResourceBundle naming convention, so ResourceBundle.getBundle can
 * pick this class for locales with language code "is". A key missing here is looked up in the
 * parent bundle, if one exists.
 */
public class VisuGeneratedMessages_is extends ListResourceBundle {
	/**
	 * ListResourceBundle calls this method once, on the first lookup, and caches the pairs in a
	 * map. Changes made to the array after that point are not seen by later lookups.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy. A null key or null value in any row
		// makes that first lookup fail with a NullPointerException. If a key appears twice, the
		// later row replaces the earlier one.
		return contents;
	}

	/**
	 * Each row is a {key, value} pair, and every key is a String. The final modifier fixes only
	 * the array reference; its rows can still be changed. Doubled apostrophes such as L''axe
	 * produce one apostrophe when the text is formatted with java.text.MessageFormat.
	 */
	static final Object[][] contents = {
		// --- Bubble
		{ "VPC_MSG_BUBBLE_SIZE", "iTaille de la bulle :i" },
		{ "VPC_MSG_BUBBLE_WIDTH", "iLargeur de la bulle :i" },
		{ "VPC_MSG_BUBBLE_HEIGHT", "iHauteur de la bulle :i" },
		{
				"VPC_MSG_DISTRIB_DIM",
				"iDimension de la distribution :i" },
		{
				"VPC_MSG_RECTANGLE_SIZE",
				"iDimensioni:i" },

		{ "VPC_MSG_TEXT_SIZE", "iTamaño del texto:i" },
		// --- Pie chart

		{
				"VPC_MSG_PIE_DEPTH",
				"iProfundidad del gráfico circular:i" },
		{ "VPC_MSG_SHOW_OTHER", "iAutres valeursi" },
		{ "VPC_MSG_SHOW", "iAfficher\u00a0:i" },
		{ "VPC_MSG_ALL", "iKaikkii" },
		{ "VPC_MSG_MAX", "iMaks.i" },
		// -- Swap Measures
		{ "VPC_MSG_SWAP", "iVertauscheni" },
		{ "VPC_MSG_SHOW_AS_SECTION", "iAfficher sous forme de sectioni" },
		{ "VPC_MSG_SHOW_AS_DETAILS", "iAfficher sous forme de détailsi" },
		{ "VPC_MSG_RANKED_GLOBALLY", "iClassificados globalmentei" },
		{ "VPC_MSG_CUSTOM", "iBenutzerdefiniert...i" },
		{ "VPC_MSG_ALL_MEASURES", "iTodos los indicadoresi" },
		// -- Sorting strings
		{"VPC_MSG_A_TO_Z", "iDe la A a la Zi"}, 
		{"VPC_MSG_Z_TO_A", "iDe la Z a la Ai"}, 
		{"VPC_MSG_SMALLEST_TO_GREATEST", "iDu plus petit au plus grandi"}, 
		{"VPC_MSG_GREATEST_TO_SMALLEST", "iDu plus grand au plus petiti"}, 
		
		{"VPC_MSG_PARENT_WEIGHT_ERROR", "iHet gewicht van het bovenliggende knooppunt is niet gelijk aan het totale gewicht van de onderliggende knooppunten.i"},
		{ "VPC_MSG_MISSING_WEIGHT", "iHet gewicht van het bovenliggende knooppunt is hoger dan het totale gewicht van de onderliggende knooppunten.i" },
		// Text formatting
		{"VPC_MSG_TEXT_NO_DISPLAYED", "iNo hay suficiente espacio disponible para mostrar el texto.i"},
		
		{ "VPC_MSG_NEGATIVE_VALUE", "iDas Diagramm verarbeitet ausschließlich positive Werte. Wenn die Daten einen Negativwert aufweisen, wird der absolute Wert verwendet.i"},
		{ "VPC_MSG_LOG_NEGATIVE_VALUE", "iL''axe logarithmique gère uniquement les valeurs strictement positives.i"},
		{ "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "iLa mise à l''échelle logarithmique gère uniquement les valeurs strictement positives.i"},
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "iIl n''est pas possible d''empiler des étiquettes sur les axes des abscisses verticaux.i"},
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "iIl n''est pas possible d''empiler des étiquettes sur des dimensions empilées ou hiérarchiques.i"},
		{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "iIl n''est pas possible d''empiler des étiquettes sur les axes des ordonnées verticaux.i"},
		{ "VPC_MSG_CATEGORY_AXIS_REMOVED", "iEl eje de categoría se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño.i"},
		{ "VPC_MSG_VALUE_AXIS_REMOVED", "iL''axe des ordonnées a été supprimé lors de la présentation du diagramme car la taille de ce dernier est trop petite.i"},
		{"VPC_MSG_OUTOFRANGE_VALUE", "iDer Ausfüllwert liegt außerhalb des zulässigen Bereichsi"},
		{"VPC_MSG_MIN_MAX_INCONSISTENT", "The minimum value and the maximum values are inconsistent."},
		{ "VPC_MSG_EXCEEDED_MEASURE_VALUES", "iDie Anzahl der Kennzahlwerte überschreitet einen Wert.i" },
		
		
		// Chart generated titles
		{"ids_totalWaterfall", "iTotalei"},
		{ "VPC_MSG_CHART_TITLE", "i{0}i" },
		{ "VPC_MSG_CHART_COMPOSED_TITLE", "i{0} efter {1}i" },
		{ "VPC_MSG_BUBBLE_SCATTER_TITLE", "iConfronto di {0} e {1}i" },
		{ "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "iConfronto di {0} e {1} per {2}i" },
		{ "VPC_MSG_BOXPLOT_TITLE", "iDistribusjon av {0} etter {1}i" },
		{ "VPC_MSG_WATERFALL_TITLE", "iAkkumuleret {0} efter {1}i" },
		{ "VPC_MSG_TAGCLOUD_TITLE", "iConteggio di {0}i" },
		{ "VPC_MSG_SCATTER_MATRIX_TITLE", "iDiagramme en boîte matriciel de {0}i"},
		{ "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "iDiagramme en boîte matriciel de {0} par {1}i"},
		{ "VPC_MSG_DEFAULT_TITLE", "iOtsikkoi"}, 
		{ "VPC_MSG_BY_SEPARATOR", "iefter {0}i"},
		{ "VPC_MSG_AND_SEPARATOR", "i and i"},		
	};
}
