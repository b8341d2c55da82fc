/*
 * Supplies Slovenian display strings for chart labels, warnings and titles as a Java resource
 * bundle, which the ResourceBundle machinery picks for the "sl" locale by the class name's suffix.
 * Lookups call getContents, which hands back one static key/value table. Keys not in the table are
 * looked up in the parent bundle.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_sl extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this on the first lookup and copies the pairs into its own map. The
	 * returned static array is therefore read, not rebuilt, for each bundle instance. A null key
	 * or null value in it makes that load throw NullPointerException.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is {key, text}, and keys are matched exactly and case-sensitively. If a key
	 * appeared twice, the later row would replace the earlier one. Texts with {0}, {1} or {2} are
	 * templates returned unfilled. For example, "{0} proti {1}" only becomes a title once the
	 * caller substitutes its arguments. Leading and trailing spaces, as in the " in " separator,
	 * are part of the returned text.
	 */
	static final Object[][] contents = {
		{"VPC_MSG_BUBBLE_SIZE", "Velikost mehurčka:"},
		{"VPC_MSG_BUBBLE_WIDTH", "Širina mehurčka:"},
		{"VPC_MSG_BUBBLE_HEIGHT", "Višina mehurčka:"},
		{"VPC_MSG_DISTRIB_DIM", "Dimenzija porazdelitve:"},
		{"VPC_MSG_RECTANGLE_SIZE", "Velikost:"},
		{"VPC_MSG_TEXT_SIZE", "Velikost teksta:"},
		{"VPC_MSG_PIE_DEPTH", "Globina torte:"},
		{"VPC_MSG_SHOW_OTHER", "Druge vrednosti"},
		{"VPC_MSG_SHOW", "Prikaži:"},
		{"VPC_MSG_ALL", "Vse"},
		{"VPC_MSG_MAX", "Maksimum"},
		{"VPC_MSG_SWAP", "Zamenjava"},
		{"VPC_MSG_SHOW_AS_SECTION", "Prikaži kot segment"},
		{"VPC_MSG_SHOW_AS_DETAILS", "Prikaži kot detajle"},
		{"VPC_MSG_RANKED_GLOBALLY", "Globalno razvrščeno"},
		{"VPC_MSG_CUSTOM", "Po meri ..."},
		{"VPC_MSG_ALL_MEASURES", "Vsi kazalniki"},
		{"VPC_MSG_A_TO_Z", "Od A do Z"},
		{"VPC_MSG_Z_TO_A", "Od Z do A"},
		{"VPC_MSG_SMALLEST_TO_GREATEST", "Od najmanjšega do največjega"},
		{"VPC_MSG_GREATEST_TO_SMALLEST", "Od največjega do najmanjšega"},
		{"VPC_MSG_PARENT_WEIGHT_ERROR", "Teža nadrejenega vozlišča ni enaka vsoti teži podrejenih vozlišč."},
		{"VPC_MSG_MISSING_WEIGHT", "Teža nadrejenega vozlišča je večja od vsote teže podrejenih vozlišč."},
		{"VPC_MSG_TEXT_NO_DISPLAYED", "Ni dovolj prostora za prikaz teksta."},
		{"VPC_MSG_NEGATIVE_VALUE", "Ta diagram upravlja le pozitivne vrednosti. Če so podatki negativni, se uporabi ustrezna absolutna vrednost."},
		{"VPC_MSG_LOG_NEGATIVE_VALUE", "Logaritmična os upravlja le pozitivne vrednosti."},
		{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logaritmično spreminjanje velikosti upravlja le pozitivne vrednosti."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Stopničasto porazdeljenih oznak ni mogoče kreirati na navpičnih oseh kategorije."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Stopničasto porazdeljenih oznak ni mogoče kreirati na naloženih ali hierarhičnih dimenzijah."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Stopničasto porazdeljenih oznak ni mogoče kreirati na navpičnih oseh vrednosti."},
		{"VPC_MSG_CATEGORY_AXIS_REMOVED", "Os kategorije je bila odstranjena med postavitvijo diagrama, ker je diagram premajhen."},
		{"VPC_MSG_VALUE_AXIS_REMOVED", "Os vrednosti je bila odstranjena med postavitvijo diagrama, ker je diagram premajhen."},
		{"VPC_MSG_OUTOFRANGE_VALUE", "Vrednost podajanja je zunaj obsega"},
		{"VPC_MSG_MIN_MAX_INCONSISTENT", "Minimalna in maksimalna vrednost nista konsistentni."},
		{"VPC_MSG_EXCEEDED_MEASURE_VALUES", "Število vrednosti kazalnika presega eno vrednost."},
		{"ids_totalWaterfall", "Skupno"},
		{"VPC_MSG_CHART_TITLE", "{0}"},
		{"VPC_MSG_CHART_COMPOSED_TITLE", "{0} glede na {1}"},
		{"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} proti {1}"},
		{"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} proti {1} glede na {2}"},
		{"VPC_MSG_BOXPLOT_TITLE", "Distribucija {0} po {1}"},
		{"VPC_MSG_WATERFALL_TITLE", "Kumulirano {0} po {1}"},
		{"VPC_MSG_TAGCLOUD_TITLE", "Število {0}"},
		{"VPC_MSG_SCATTER_MATRIX_TITLE", "Risanje matrike za {0}"},
		{"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Risanje matrike za {0} po {1}"},
		{"VPC_MSG_DEFAULT_TITLE", "Naslov"},
		{"VPC_MSG_BY_SEPARATOR", "po {0}"},
		{"VPC_MSG_AND_SEPARATOR", " in "},
	};
}
