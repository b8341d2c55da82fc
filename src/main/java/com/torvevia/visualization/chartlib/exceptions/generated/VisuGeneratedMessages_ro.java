/*
 * Supplies Romanian text for chart prompts, warnings and title templates as key/value pairs that
 * the standard ResourceBundle lookup serves. ResourceBundle.getBundle picks this class by its _ro
 * suffix when the requested locale is Romanian, and falls back to the parent bundle for any key
 * absent here. The only state is the static contents table, which getContents hands to the
 * ListResourceBundle base class.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ro extends ListResourceBundle {
	
	/**
	 * ListResourceBundle calls this once, on the first lookup, and copies the pairs into its own
	 * map, so later lookups read that map rather than the table.
	 */
	@Override
	public Object[][] getContents() {

		// Returns the table itself, not a copy. Each row must be a two-element key/value pair, and
		// a null key or value makes the base class throw NullPointerException when it loads the
		// table.
		return contents;
	}
	
	/**
	 * Rows are loaded into a map in order, so if a key were repeated the later row would win.
	 * Values containing {0}, {1} or {2} are java.text.MessageFormat patterns returned unformatted.
	 * Spaces inside values, such as those around the AND separator, are kept as part of the
	 * string. The comma after the last row is legal Java.
	 */
	static final Object[][] contents = {
		{ 
			"VPC_MSG_BUBBLE_SIZE", "Mărime bule:"
		},
		{ 
			"VPC_MSG_BUBBLE_WIDTH", "Lățime bule:"
		},
		{ 
			"VPC_MSG_BUBBLE_HEIGHT", "Înălțime bule:"
		},
		{ 
			"VPC_MSG_DISTRIB_DIM", "Dimensiune distribuție:"
		},
		{ 
			"VPC_MSG_RECTANGLE_SIZE", "Mărime:"
		},
		{ 
			"VPC_MSG_TEXT_SIZE", "Mărime text:"
		},
		{ 
			"VPC_MSG_PIE_DEPTH", "Adâncime diagramă cu sectoare circulare:"
		},
		{ 
			"VPC_MSG_SHOW_OTHER", "Alte valori"
		},
		{ 
			"VPC_MSG_SHOW", "Afișare:"
		},
		{ 
			"VPC_MSG_ALL", "Tot"
		},
		{ 
			"VPC_MSG_MAX", "Maxim"
		},
		{ 
			"VPC_MSG_SWAP", "Schimbare"
		},
		{ 
			"VPC_MSG_SHOW_AS_SECTION", "Afișare ca secțiune"
		},
		{ 
			"VPC_MSG_SHOW_AS_DETAILS", "Afișare ca detalii"
		},
		{ 
			"VPC_MSG_RANKED_GLOBALLY", "Clasificat global"
		},
		{ 
			"VPC_MSG_CUSTOM", "Definit de utilizator..."
		},
		{ 
			"VPC_MSG_ALL_MEASURES", "Toate măsurile"
		},
		{ 
			"VPC_MSG_A_TO_Z", "De la A la Z"
		},
		{ 
			"VPC_MSG_Z_TO_A", "De la Z la A"
		},
		{ 
			"VPC_MSG_SMALLEST_TO_GREATEST", "De la cel mai mic la cel mai mare"
		},
		{ 
			"VPC_MSG_GREATEST_TO_SMALLEST", "De la cel mai mare la cel mai mic"
		},
		{ 
			"VPC_MSG_PARENT_WEIGHT_ERROR", "Greutate nod supraordonat nu este egală cu suma greutății elementelor sale subordonate."
		},
		{ 
			"VPC_MSG_MISSING_WEIGHT", "Greutate nod supraordonat este mai mare decât suma greutății elementelor sale subordonate."
		},
		{ 
			"VPC_MSG_TEXT_NO_DISPLAYED", "Nu este disponibil spațiu suficient pentru afișare text."
		},
		{ 
			"VPC_MSG_NEGATIVE_VALUE", "Această diagramă gestionează doar valori pozitive. Dacă datele sunt negative, este utilizată valoarea sa absolută."
		},
		{ 
			"VPC_MSG_LOG_NEGATIVE_VALUE", "Axă logaritmică gestionează doar valori strict pozitive."
		},
		{ 
			"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Scalare logaritmică gestionează doar valori strict pozitive."
		},
		{ 
			"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Etichetele decalate nu pot fi efectuate pe axe de categorii verticale."
		},
		{ 
			"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Etichetele decalate nu pot fi efectuate pe dimensiuni suprapuse sau ierarhice."
		},
		{ 
			"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Etichetele decalate nu pot fi efectuate pe axe de valori verticale."
		},
		{ 
			"VPC_MSG_CATEGORY_AXIS_REMOVED", "Axă de categorii a fost eliminată la layout diagramă deoarece mărime diagramă este prea mică."
		},
		{ 
			"VPC_MSG_VALUE_AXIS_REMOVED", "Axă de valori a fost eliminată la layout diagramă deoarece mărime diagramă este prea mică."
		},
		{ 
			"VPC_MSG_OUTOFRANGE_VALUE", "Valoare de alimentare este în afara intervalului"
		},
		{ 
			"VPC_MSG_MIN_MAX_INCONSISTENT", "Valorile minimă și maximă sunt inconsistente."
		},
		{ 
			"VPC_MSG_EXCEEDED_MEASURE_VALUES", "Număr de valori de măsură depășește o valoare."
		},
		{ 
			"ids_totalWaterfall", "Total"
		},
		{ 
			"VPC_MSG_CHART_TITLE", "{0}"
		},
		{ 
			"VPC_MSG_CHART_COMPOSED_TITLE", "{0} după {1}"
		},
		{ 
			"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} vs {1}"
		},
		{ 
			"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} vs {1} după {2}"
		},
		{ 
			"VPC_MSG_BOXPLOT_TITLE", "Distribuție {0} după {1}"
		},
		{ 
			"VPC_MSG_WATERFALL_TITLE", "Cumulat {0} după {1}"
		},
		{ 
			"VPC_MSG_TAGCLOUD_TITLE", "Număr de {0}"
		},
		{ 
			"VPC_MSG_SCATTER_MATRIX_TITLE", "Trasare matrice {0}"
		},
		{ 
			"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Trasare matrice {0} după {1}"
		},
		{ 
			"VPC_MSG_DEFAULT_TITLE", "Titlu"
		},
		{ 
			"VPC_MSG_BY_SEPARATOR", "de {0}"
		},
		{ 
			"VPC_MSG_AND_SEPARATOR", " și "
		},
	};
}
