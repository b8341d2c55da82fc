/*
 * Supplies Italian chart-library message texts as key/value pairs that java.util.ResourceBundle
 * looks up by key. ResourceBundle.getBundle picks this class for an Italian locale because of the
 * "_it" suffix on the class name. Keys not found here are resolved through the bundle's parent
 * chain. ListResourceBundle calls getContents to build its lookup table, so the static array is
 * the single source of every entry.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means handleGetObject and getKeys come from the superclass. This
 * class only has to hand over the key/value rows.
 */
public class VisuGeneratedMessages_it extends ListResourceBundle {

	 public Object[][] getContents() {
		// The shared static array is returned as is. Any change a caller makes to it would reach
		// later bundle lookups that read this array.
		return contents;
	 }
	 
	 static final Object[][] contents = {  // Localized messages
		    {"VPC_MSG_BUBBLE_SIZE", "Dimensioni bolla:"},
   		    {"VPC_MSG_BUBBLE_WIDTH", "Larghezza bolla:"},
		    {"VPC_MSG_BUBBLE_HEIGHT", "Altezza bolla:"},
		    {"VPC_MSG_DISTRIB_DIM", "Dimensioni distribuzione:"},
		    {"VPC_MSG_RECTANGLE_SIZE", "Dimensioni:"},
		    {"VPC_MSG_TEXT_SIZE", "Dimensione testo:"},
		    {"VPC_MSG_PIE_DEPTH", "Profondit\u00e0 torta:"},
		    {"VPC_MSG_SHOW_OTHER", "Altri valori"},
		    {"VPC_MSG_SHOW", "Mostra:"},
		    {"VPC_MSG_ALL", "Tutto"},
		    {"VPC_MSG_MAX", "Max"},
		    {"VPC_MSG_SWAP" , "Scambia"},
		    {"VPC_MSG_SHOW_AS_SECTION" , "Mostra come sezione"},
		    {"VPC_MSG_SHOW_AS_DETAILS" , "Mostra come dettagli"},
		    {"VPC_MSG_RANKED_GLOBALLY" , "Ordinato globalmente"},
		    {"VPC_MSG_CUSTOM" , "Personalizza..."},
		    {"VPC_MSG_ALL_MEASURES" , "Tutti gli indicatori"},
		    {"VPC_MSG_A_TO_Z" , "Da A a Z"},
		    {"VPC_MSG_Z_TO_A" , "Da Z ad A"},
		    {"VPC_MSG_SMALLEST_TO_GREATEST" , "Dal minore al maggiore"},
		    {"VPC_MSG_GREATEST_TO_SMALLEST" , "Dal maggiore al minore"},
		    {"VPC_MSG_PARENT_WEIGHT_ERROR" , "Il peso del nodo padre non \u00e8 uguale alla somma dei pesi dei relativi figli."},
		    {"VPC_MSG_MISSING_WEIGHT" , "Il peso del nodo padre \u00e8 maggiore della somma dei pesi dei relativi figli."},
		    {"VPC_MSG_TEXT_NO_DISPLAYED" , "Spazio disponibile insufficiente per visualizzare il testo."},
		    {"VPC_MSG_NEGATIVE_VALUE" , "Questo grafico supporta solo valori positivi. Se i dati sono negativi, viene utilizzato il relativo valore assoluto."},
		    {"VPC_MSG_LOG_NEGATIVE_VALUE" , "L''asse logaritmico supporta solo valori strettamente positivi."},
		    {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE" , "La scala logaritmica supporta solo valori strettamente positivi."},
		    {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS" , "Impossibile aggiungere etichette non allineate agli assi categoria verticali."},
		    {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS" , "Impossibile aggiungere etichette non allineate a dimensioni in pila o gerarchiche."},
		    {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS" , "Impossibile aggiungere etichette non allineate agli assi valore verticali."},
		    {"VPC_MSG_CATEGORY_AXIS_REMOVED" , "L''asse categoria \u00e8 stato rimosso durante il layout del grafico perch\u00e9 la dimensione del grafico \u00e8 troppo piccola."},
		    {"VPC_MSG_VALUE_AXIS_REMOVED" , "L''asse valore \u00e8 stato rimosso durante il layout del grafico perch\u00e9 la dimensione del grafico \u00e8 troppo piccola."},
		    {"ids_totalWaterfall" , "Totale"},};
		    
}
