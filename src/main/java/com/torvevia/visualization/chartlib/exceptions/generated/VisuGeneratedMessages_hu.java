/*
 * Supplies Hungarian text for chart-library messages as a Java resource bundle: labels, warnings
 * about chart data and axes, and title patterns, each looked up by a string key. ResourceBundle
 * machinery picks this class for a Hungarian locale because of the _hu suffix on its name. It then
 * reads the key and value pairs through getContents. Nothing here formats or checks the text;
 * callers fill in the placeholders.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written. The base class answers
 * lookups by key from the returned pairs, and keys missing here fall back to a parent bundle when
 * one is set up.
 */
public class VisuGeneratedMessages_hu extends ListResourceBundle
{
 	/**
 	 * Returns the shared static table itself rather than building a new one, so every load of this
 	 * bundle sees the same rows.
 	 */
 	public Object[][] getContents()
 	{
		return contents;
	}
	/**
	 * Each row is a key then its text, and ListResourceBundle expects neither part to be null.
	 * Values such as "{0} vs {1} / {2}" carry numbered placeholders that a caller must fill in, so
	 * the numbers have to stay matched to the arguments passed. The and-separator text keeps its
	 * leading and trailing spaces, which must survive any edit.
	 */
	static final Object[][] contents =
	{
				{"VPC_MSG_BUBBLE_SIZE", "Buborék mérete:"},
				{"VPC_MSG_BUBBLE_WIDTH", "Buborék szélessége:"},
				{"VPC_MSG_BUBBLE_HEIGHT", "Buborék magassága:"},
				{"VPC_MSG_DISTRIB_DIM", "Eloszlásdimenzió:"},
				{"VPC_MSG_RECTANGLE_SIZE", "Méret:"},
				{"VPC_MSG_TEXT_SIZE", "Szövegméret:"},
				{"VPC_MSG_PIE_DEPTH", "Kördiagram mélysége:"},
				{"VPC_MSG_SHOW_OTHER", "Egyéb értékek"},
				{"VPC_MSG_SHOW", "Megjelenítés:"},
				{"VPC_MSG_ALL", "Mind"},
				{"VPC_MSG_MAX", "Max"},
				{"VPC_MSG_SWAP", "Felcserélés"},
				{"VPC_MSG_SHOW_AS_SECTION", "Megjelenítés szakaszként"},
				{"VPC_MSG_SHOW_AS_DETAILS", "Megjelenítés részletekként"},
				{"VPC_MSG_RANKED_GLOBALLY", "Globális rangsorolás"},
				{"VPC_MSG_CUSTOM", "Egyéni..."},
				{"VPC_MSG_ALL_MEASURES", "Minden mutatószám"},
				{"VPC_MSG_A_TO_Z", "Növekvően"},
				{"VPC_MSG_Z_TO_A", "Csökkenően"},
				{"VPC_MSG_SMALLEST_TO_GREATEST", "Méret szerint növekvő"},
				{"VPC_MSG_GREATEST_TO_SMALLEST", "Méret szerint csökkenő"},
				{"VPC_MSG_PARENT_WEIGHT_ERROR", "A szülőcsomópont súlya nem egyenlő a gyermekek súlyának összegével."},
				{"VPC_MSG_MISSING_WEIGHT", "A szülőcsomópont súlya nagyobb, mint a gyermekek súlyának összege."},
				{"VPC_MSG_TEXT_NO_DISPLAYED", "Nincs elegendő terület a szöveg megjelenítéséhez."},
				{"VPC_MSG_NEGATIVE_VALUE", "A diagram csak pozitív adatokat kezel. Negatív adat esetén a rendszer annak abszolút értékét használja."},
				{"VPC_MSG_LOG_NEGATIVE_VALUE", "A logaritmikus tengely kizárólag szigorúan pozitív értékeket kezel."},
				{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "A logaritmikus méretezés kizárólag szigorúan pozitív értékeket kezel."},
				{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Lépcsőzetes címkék nem használhatók függőleges kategóriatengelyeken."},
				{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Lépcsőzetes címkék nem használhatók halmozott vagy hierarchikus dimenziókon."},
				{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Lépcsőzetes címkék nem használhatók függőleges értéktengelyeken."},
				{"VPC_MSG_CATEGORY_AXIS_REMOVED", "A diagram elrendezése során az alkalmazás eltávolította a kategóriatengelyt, mert a diagram túl kicsi."},
				{"VPC_MSG_VALUE_AXIS_REMOVED", "A diagram elrendezése során az alkalmazás eltávolította az értéktengelyt, mert a diagram túl kicsi."},
				{"VPC_MSG_OUTOFRANGE_VALUE", "Az adagolás értéke tartományon kívül van"},
				{"VPC_MSG_MIN_MAX_INCONSISTENT", "A minimális és a maximális érték inkonzisztens."},
				{"VPC_MSG_EXCEEDED_MEASURE_VALUES", "A mérési értékek túllépnek egy értéket."},
				{"ids_totalWaterfall", "Összes"},
				{"VPC_MSG_CHART_TITLE", "{0}"},
				{"VPC_MSG_CHART_COMPOSED_TITLE", "{0} / {1}"},
				{"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} vs {1}"},
				{"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} vs {1} / {2}"},
				{"VPC_MSG_BOXPLOT_TITLE", "{0} eloszlása {1} szerint"},
				{"VPC_MSG_WATERFALL_TITLE", "Kumulált {0} {1} szerint"},
				{"VPC_MSG_TAGCLOUD_TITLE", "A(z) {0} darabszáma"},
				{"VPC_MSG_SCATTER_MATRIX_TITLE", "A(z) {0} mátrixdiagramja"},
				{"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "A(z) {0} {1} szerinti mátrixdiagramja"},
				{"VPC_MSG_DEFAULT_TITLE", "Cím"},
				{"VPC_MSG_BY_SEPARATOR", "{0} szerint"},
				{"VPC_MSG_AND_SEPARATOR", " és "},
	};
}
