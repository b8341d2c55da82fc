/*
 * Supplies Italian display text for the chart library, keyed by message identifiers: labels for
 * chart settings, sort choices, data and layout warnings, and patterns for generated chart titles.
 * ResourceBundle picks this class for an Italian locale by its _it name suffix and reads the pairs
 * through getContents.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle, lookups by key are answered from the pairs getContents returns. A key
 * absent here is looked up in the parent bundle, if one is set, and otherwise getObject throws
 * MissingResourceException.
 */
public class VisuGeneratedMessages_it extends ListResourceBundle
{

	/**
	 * Returns the shared static array itself rather than a copy. ListResourceBundle reads it on
	 * the first lookup and builds its own key map from it.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each row is a key followed by its text. Values with {0}, {1} or {2} follow
	 * java.text.MessageFormat syntax, where a doubled apostrophe as in L''asse renders as one
	 * apostrophe. So "{0} per {1}" with arguments Vendite and Regione gives "Vendite per Regione".
	 * The spaces around " e " belong to the separator text itself.
	 */
	static final Object[][] contents = {
		{"VPC_MSG_BUBBLE_SIZE", "Dimensioni bolla:"},
		{"VPC_MSG_BUBBLE_WIDTH", "Larghezza bolla:"},
		{"VPC_MSG_BUBBLE_HEIGHT", "Altezza bolla:"},
		{"VPC_MSG_DISTRIB_DIM", "Dimensioni distribuzione:"},
		{"VPC_MSG_RECTANGLE_SIZE", "Dimensione:"},
		{"VPC_MSG_TEXT_SIZE", "Dimensione testo:"},
		{"VPC_MSG_PIE_DEPTH", "Profondità torta:"},
		{"VPC_MSG_SHOW_OTHER", "Altri valori"},
		{"VPC_MSG_SHOW", "Mostra:"},
		{"VPC_MSG_ALL", "Tutto"},
		{"VPC_MSG_MAX", "Max"},
		{"VPC_MSG_SWAP", "Scambia"},
		{"VPC_MSG_SHOW_AS_SECTION", "Mostra come sezione"},
		{"VPC_MSG_SHOW_AS_DETAILS", "Mostra come dettagli"},
		{"VPC_MSG_RANKED_GLOBALLY", "Ordinato globalmente"},
		{"VPC_MSG_CUSTOM", "Personalizzato..."},
		{"VPC_MSG_ALL_MEASURES", "Tutti gli indicatori"},
		{"VPC_MSG_A_TO_Z", "Da A a Z"},
		{"VPC_MSG_Z_TO_A", "Da Z ad A"},
		{"VPC_MSG_SMALLEST_TO_GREATEST", "Dal minore al maggiore"},
		{"VPC_MSG_GREATEST_TO_SMALLEST", "Dal maggiore al minore"},
		{"VPC_MSG_PARENT_WEIGHT_ERROR", "Il peso del nodo padre non è uguale alla somma dei pesi dei relativi figli."},
		{"VPC_MSG_MISSING_WEIGHT", "Il peso del nodo padre è maggiore della somma dei pesi dei relativi figli."},
		{"VPC_MSG_TEXT_NO_DISPLAYED", "Spazio disponibile insufficiente per visualizzare il testo."},
		{"VPC_MSG_NEGATIVE_VALUE", "Questo grafico supporta solo valori positivi. Se i dati sono negativi, viene utilizzato il relativo valore assoluto."},
		{"VPC_MSG_LOG_NEGATIVE_VALUE", "L''asse logaritmico supporta solo valori strettamente positivi."},
		{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "La scala logaritmica supporta solo valori strettamente positivi."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Impossibile aggiungere etichette non allineate agli assi categoria verticali."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Impossibile aggiungere etichette non allineate a dimensioni in pila o gerarchiche."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Impossibile aggiungere etichette non allineate agli assi valore verticali."},
		{"VPC_MSG_CATEGORY_AXIS_REMOVED", "L''asse categoria è stato rimosso durante il layout del grafico perché la dimensione del grafico è troppo piccola."},
		{"VPC_MSG_VALUE_AXIS_REMOVED", "L''asse valore è stato rimosso durante il layout del grafico perché la dimensione del grafico è troppo piccola."},
		{"VPC_MSG_OUTOFRANGE_VALUE", "Il valore di feed non rientra nell''intervallo"},
		{"VPC_MSG_MIN_MAX_INCONSISTENT", "Il valore minino e il valore massimo sono incoerenti."},
		{"VPC_MSG_EXCEEDED_MEASURE_VALUES", "Il numero di valori indicatore supera un valore."},
		{"ids_totalWaterfall", "Totale"},
		{"VPC_MSG_CHART_TITLE", "{0}"},
		{"VPC_MSG_CHART_COMPOSED_TITLE", "{0} per {1}"},
		{"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} in confronto a {1}"},
		{"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} in confronto a {1} per {2}"},
		{"VPC_MSG_BOXPLOT_TITLE", "Distribuzione di {0} per {1}"},
		{"VPC_MSG_WATERFALL_TITLE", "{0} accumulato per {1}"},
		{"VPC_MSG_TAGCLOUD_TITLE", "Conteggio di {0}"},
		{"VPC_MSG_SCATTER_MATRIX_TITLE", "Grafico matrice di {0}"},
		{"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Grafico matrice di {0} per {1}"},
		{"VPC_MSG_DEFAULT_TITLE", "Titolo"},
		{"VPC_MSG_BY_SEPARATOR", "per {0}"},
		{"VPC_MSG_AND_SEPARATOR", " e "},
	};

}
