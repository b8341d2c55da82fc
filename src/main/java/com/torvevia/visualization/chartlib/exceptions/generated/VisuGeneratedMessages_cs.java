/*
 * Supplies Czech-language text for chart-library messages: labels for chart settings, sort-order
 * choices, warnings about layout and invalid data, and patterns for generated chart titles. Java's
 * resource-bundle lookup picks this class by its _cs locale suffix when Czech text is asked for
 * under the VisuGeneratedMessages base name. It then reads the strings by key through getContents.
 * Title patterns hold positional placeholders such as {0}, {1} and {2} for the names to be
 * inserted.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means lookups go through a key map built from getContents; a key
 * not found here falls back to the parent bundle that ResourceBundle.getBundle links in.
 */
public class VisuGeneratedMessages_cs extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this when it first needs a key and builds its lookup map from the
     * rows it gets back.
     */
    public Object[][] getContents()
    {
    	// Hands back the static array itself, so every bundle instance reads the same rows.
    	return contents;
    }
    
 	static final Object[][] contents =
 	{
 		{"VPC_MSG_BUBBLE_SIZE","Velikost bubliny:"},
 		{"VPC_MSG_BUBBLE_WIDTH","\u0160\u00ed\u0159ka bubliny:"},
 		{"VPC_MSG_BUBBLE_HEIGHT","V\u00fd\u0161ka bubliny:"},
 		{"VPC_MSG_DISTRIB_DIM","Dimenze distribuce:"},
 		{"VPC_MSG_RECTANGLE_SIZE","Velikost:"},
 		{"VPC_MSG_TEXT_SIZE","Velikost textu:"},
 		{"VPC_MSG_PIE_DEPTH","Hloubka v\u00fdse\u010de:"},
 		{"VPC_MSG_SHOW_OTHER","Jin\u00e9 hodnoty"},
 		{"VPC_MSG_SHOW","Zobrazit:"},
 		{"VPC_MSG_ALL","V\u0161e"},
 		{"VPC_MSG_MAX","Max."},
 		{"VPC_MSG_SWAP","P\u0159epnout"},
 		{"VPC_MSG_SHOW_AS_SECTION","Zobrazit jako sekci"},
 		{"VPC_MSG_SHOW_AS_DETAILS","Zobrazit jako podrobnosti"},
 		{"VPC_MSG_RANKED_GLOBALLY","Glob\u00e1ln\u011b se\u0159azeno"},
 		{"VPC_MSG_CUSTOM","Vlastn\u00ed..."},
 		{"VPC_MSG_ALL_MEASURES","V\u0161echny ukazatele"},
 		{"VPC_MSG_A_TO_Z","A a\u017e Z"},
 		{"VPC_MSG_Z_TO_A","Z a\u017e A"},
 		{"VPC_MSG_SMALLEST_TO_GREATEST","Od nejmen\u0161\u00edho po nejv\u011bt\u0161\u00ed"},
 		{"VPC_MSG_GREATEST_TO_SMALLEST","Od nejv\u011bt\u0161\u00edho po nejmen\u0161\u00ed"},
 		{"VPC_MSG_PARENT_WEIGHT_ERROR","V\u00e1ha nad\u0159azen\u00e9ho uzlu nen\u00ed rovna sou\u010dtu vah jeho pod\u0159\u00edzen\u00fdch uzl\u016f."},
 		{"VPC_MSG_MISSING_WEIGHT","V\u00e1ha nad\u0159azen\u00e9ho uzlu je v\u011bt\u0161\u00ed ne\u017e sou\u010det vah jeho pod\u0159\u00edzen\u00fdch uzl\u016f."},
 		{"VPC_MSG_TEXT_NO_DISPLAYED","Nedostatek m\u00edsta k zobrazen\u00ed textu."},
		{"VPC_MSG_NEGATIVE_VALUE","Tento graf pracuje jen s kladn\u00fdmi hodnotami. U z\u00e1porn\u00fdch hodnot se pou\u017eije jejich absolutn\u00ed hodnota."},
		{"VPC_MSG_LOG_NEGATIVE_VALUE","Logaritmick\u00e1 osa pracuje pouze s kladn\u00fdmi hodnotami."},
		{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE","Logaritmick\u00e9 m\u011b\u0159\u00edtko pracuje jen s kladn\u00fdmi hodnotami."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS","Odstup\u0148ovan\u00e9 popisky nelze pou\u017e\u00edt na svisl\u00e9 osy kategori\u00ed."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS","Odstup\u0148ovan\u00e9 popisky nelze pou\u017e\u00edt na skl\u00e1dan\u00e9 nebo hierarchick\u00e9 dimenze."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS","Odstup\u0148ovan\u00e9 popisky nelze pou\u017e\u00edt na svisl\u00e9 osy hodnot."},
		{"VPC_MSG_CATEGORY_AXIS_REMOVED","Osa kategori\u00ed byla b\u011bhem rozvr\u017een\u00ed grafu odebr\u00e1na, proto\u017ee graf je p\u0159\u00edli\u0161 mal\u00fd."},
		{"VPC_MSG_VALUE_AXIS_REMOVED","Osa hodnot byla b\u011bhem rozvr\u017een\u00ed grafu odebr\u00e1na, proto\u017ee graf je p\u0159\u00edli\u0161 mal\u00fd."},
		{"VPC_MSG_OUTOFRANGE_VALUE","Vstupn\u00ed hodnota je mimo rozsah"},
		{"VPC_MSG_MIN_MAX_INCONSISTENT","Minim\u00e1ln\u00ed hodnota a maxim\u00e1ln\u00ed hodnoty jsou nekonzistentn\u00ed."},
		{"VPC_MSG_EXCEEDED_MEASURE_VALUES","Po\u010det m\u011b\u0159\u00edtek p\u0159ekra\u010duje jednu hodnotu."},
		{"ids_totalWaterfall", "Sou\u010det"},
		{"VPC_MSG_CHART_TITLE", "{0}"},
		{"VPC_MSG_CHART_COMPOSED_TITLE", "{0} podle {1}"},
		{"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} vs. {1}"},
		{"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} vs. {1} podle {2}"},
		{"VPC_MSG_BOXPLOT_TITLE", "Distribuce {0} podle {1}"},
		{"VPC_MSG_WATERFALL_TITLE", "Kumulovan\u00e9 {0} podle {1}"},
		{"VPC_MSG_TAGCLOUD_TITLE", "Po\u010det {0}"},
		{"VPC_MSG_SCATTER_MATRIX_TITLE", "Maticov\u00e1 oblast {0}"},
		{"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Maticov\u00e1 oblast {0} podle {1}"},
		{"VPC_MSG_DEFAULT_TITLE", "N\u00e1zev"},
		{"VPC_MSG_BY_SEPARATOR", "podle {0}"},
		{"VPC_MSG_AND_SEPARATOR", " a "},


		
 	};
    
    
}
