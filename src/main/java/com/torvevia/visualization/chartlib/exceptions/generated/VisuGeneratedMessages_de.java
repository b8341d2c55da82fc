/*
 * Supplies German display strings for a charting library as a ListResourceBundle. A static
 * key-to-text table holds the entries, and getContents hands that table to the ResourceBundle
 * machinery, which reads it on the first lookup and then answers getString or getObject calls by
 * key. Each value is a short label, a warning about a layout or data problem, or a title template
 * with numbered placeholders.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * The _de suffix is what lets ResourceBundle.getBundle choose this class for a German locale when
 * it is asked for the base name VisuGeneratedMessages in this package.
 */
public class VisuGeneratedMessages_de extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this lazily and copies the pairs into its own lookup map. If a key
   * appeared twice, the later entry would win, and a null key or value would fail at that load
   * with a NullPointerException.
   */
  public Object[][] getContents()
  {
	// Returns the shared static array itself rather than a copy, so every instance of this bundle
	// reads the same table.
	return _contents;
  }

  /**
   * Each row is a two-element pair of a key string and its German value, and a key must match the
   * requested name exactly, case included. Templates use {n} slots in java.text.MessageFormat
   * style, filled in the order the formatter receives its arguments. For example,
   * VPC_MSG_CHART_COMPOSED_TITLE with Umsatz and Region yields "Umsatz nach Region".
   * VPC_MSG_AND_SEPARATOR keeps its surrounding spaces so that joined names stay apart.
   */
  static final Object _contents[][] =
  {

  	{	"VPC_MSG_BUBBLE_SIZE"												,	"Blasengröße:" },
  	{	"VPC_MSG_BUBBLE_WIDTH"												,	"Blasenbreite:" },
  	{	"VPC_MSG_BUBBLE_HEIGHT"												,	"Blasenhöhe:" },
  	{	"VPC_MSG_DISTRIB_DIM"												,	"Verteilungsdimension:" },
  	{	"VPC_MSG_RECTANGLE_SIZE"											,	"Größe:" },
  	{	"VPC_MSG_TEXT_SIZE"													,	"Textgröße:" },
  	{	"VPC_MSG_PIE_DEPTH"													,	"Kreistiefe:" },
  	{	"VPC_MSG_SHOW_OTHER"												,	"Andere Werte" },
  	{	"VPC_MSG_SHOW"														,	"Anzeigen:" },
  	{	"VPC_MSG_ALL"														,	"Alle" },
  	{	"VPC_MSG_MAX"														,	"Max." },
  	{	"VPC_MSG_SWAP"														,	"Vertauschen" },
  	{	"VPC_MSG_SHOW_AS_SECTION"											,	"Als Sektion anzeigen" },	
    {	"VPC_MSG_SHOW_AS_DETAILS"											,	"Als Details anzeigen" },
  	{	"VPC_MSG_RANKED_GLOBALLY"											,	"Globale Rangfolge" },
  	{	"VPC_MSG_CUSTOM"													,	"Benutzerdefiniert ..." },

	{	"VPC_MSG_ALL_MEASURES"												,	"Alle Kennzahlen" },
	{	"VPC_MSG_A_TO_Z"													,	"A bis Z" },
	{	"VPC_MSG_Z_TO_A"													,	"Z bis A" },
	{	"VPC_MSG_SMALLEST_TO_GREATEST"										,	"Aufsteigende Größe" },
	{	"VPC_MSG_GREATEST_TO_SMALLEST"										,	"Absteigende Größe" },
	
	{	"VPC_MSG_PARENT_WEIGHT_ERROR" ,	
		"Die Gewichtung des übergeordneten Knotens ist nicht gleich der Summe der Gewichtung seiner untergeordneten Knoten." },

	{	"VPC_MSG_MISSING_WEIGHT" ,	
		"Die Gewichtung des übergeordneten Knotens ist größer als die Summe der Gewichtung seiner untergeordneten Knoten." },

	{	"VPC_MSG_TEXT_NO_DISPLAYED"											,	"Nicht genügend Platz zur Anzeige des Texts." },
	{	"VPC_MSG_NEGATIVE_VALUE"											,	"Das Diagramm verarbeitet ausschließlich positive Werte. Wenn die Daten einen Negativwert aufweisen, wird der absolute Wert verwendet." },

	{	"VPC_MSG_LOG_NEGATIVE_VALUE"										,	"Die logarithmische Achse verarbeitet ausschließlich positive Werte." },
	{	"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE"									,	"Die logarithmische Skalierung verarbeitet ausschließlich positive Werte." },

	{	"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS"				,	"Versetzte Beschriftungen sind auf vertikalen Kategorieachsen nicht möglich." },
	{	"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS"			,	"Versetzte Beschriftungen sind auf Stapel- oder Hierarchiedimensionen nicht möglich." },	
	{	"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS"				,	"Versetzte Beschriftungen sind auf vertikalen Wertachsen nicht möglich." },


	{	"VPC_MSG_CATEGORY_AXIS_REMOVED"										,	"Die Kategorieachse wurde während des Diagrammlayouts entfernt, da das Diagramm zu klein ist." },
	{	"VPC_MSG_VALUE_AXIS_REMOVED"										,	"Die Wertachse wurde während des Diagrammlayouts entfernt, da das Diagramm zu klein ist." },


	{	"VPC_MSG_OUTOFRANGE_VALUE"											,	"Der Ausfüllwert liegt außerhalb des zulässigen Bereichs" },
	{	"VPC_MSG_MIN_MAX_INCONSISTENT"										,	"Der Mindestwert und die Höchstwerte sind inkonsistent." },
	{	"VPC_MSG_EXCEEDED_MEASURE_VALUES"									,	"Die Anzahl der Kennzahlwerte überschreitet einen Wert." },

  	{	"ids_totalWaterfall"												,	"Gesamt" },

  	{	"VPC_MSG_CHART_TITLE"                                               ,   "{0}" },
  	{	"VPC_MSG_CHART_COMPOSED_TITLE"                                      ,   "{0} nach {1}" },
  	{	"VPC_MSG_BUBBLE_SCATTER_TITLE"                                      ,   "{0} vs. {1}" },
  	{	"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE"                             ,   "{0} vs. {1} nach {2}" },
  	{	"VPC_MSG_BOXPLOT_TITLE"                                             ,   "Verteilung von {0} nach {1}" },
  	{	"VPC_MSG_WATERFALL_TITLE"                                           ,   "{0} nach {1} kumuliert" },
  	{	"VPC_MSG_TAGCLOUD_TITLE"                                            ,   "Anzahl von {0}" },
  	{	"VPC_MSG_SCATTER_MATRIX_TITLE"                                      ,   "Matrixdiagramm von {0}" },
  	{	"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE"                             ,   "Matrixdiagramm von {0} nach {1}" },
  	{	"VPC_MSG_DEFAULT_TITLE"                                            	,   "Titel" },
  	{	"VPC_MSG_BY_SEPARATOR"                                              ,   "von {0}" },
  	{	"VPC_MSG_AND_SEPARATOR"												,	" und " },

  };

}
