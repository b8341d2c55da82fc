/*
 * Supplies Turkish text for the chart library's messages, looked up by key through the standard
 * ListResourceBundle mechanism. The class's only method hands back one static table of key/value
 * rows, from which the base class builds its lookup. Most entries are chart option labels and
 * warning texts under the VPC_MSG prefix. One entry, the waterfall total label, uses a different
 * key style.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * A message bundle (ListResourceBundle) containing the messages for the exception objects for the 
 * chart library.
 */
public class VisuGeneratedMessages_tr extends ListResourceBundle
{

	/**
	* Gets the values of the resource bundle.
	* @return the values of the resource bundle.
	*/
	@Override
	public Object[][] getContents()
	{
		// Returns the same static table on every call instead of building a new one.
		// ListResourceBundle reads it to fill its key-to-value map. A null key or value in any row
		// makes that load throw a NullPointerException.
		return contents;
	}

	static final Object[][] contents =
	{
		
		{"VPC_MSG_BUBBLE_SIZE", "Kabarc\u0131k Boyutu:"},
		{"VPC_MSG_BUBBLE_WIDTH", "Kabarc\u0131k Geni\u015fli\u011fi:"},
		{"VPC_MSG_BUBBLE_HEIGHT", "Kabarc\u0131k Y\u00fcksekli\u011fi:"},
		{"VPC_MSG_DISTRIB_DIM", "Da\u011F\u0131t\u0131m Boyutu:"},
		{"VPC_MSG_RECTANGLE_SIZE", "Boyut:"},
		{"VPC_MSG_TEXT_SIZE", "Metin Boyutu:"},
		{"VPC_MSG_PIE_DEPTH", "Pasta Derinli\u011Fi:"},
		{"VPC_MSG_SHOW_OTHER", "Di\u011fer De\u011ferler"},
		{"VPC_MSG_SHOW", "G\u00f6ster:"},
		{"VPC_MSG_ALL", "T\u00FC\u006D\u00FC"},
		{"VPC_MSG_MAX", "\u00DCst S\u0131n\u0131r"},
		{"VPC_MSG_SWAP", "De\u011Fi\u015Ftir"},
		{"VPC_MSG_SHOW_AS_SECTION", "B\u00F6l\u00FCm olarak G\u00F6ster"},
		{"VPC_MSG_SHOW_AS_DETAILS", "Ayr\u0131nt\u0131lar olarak G\u00F6ster"},
		{"VPC_MSG_RANKED_GLOBALLY", "Global Derecelendirilmi\u015F"},
		{"VPC_MSG_CUSTOM", "\u00D6zel..."},
		{"VPC_MSG_ALL_MEASURES", "T\u00fcm \u00d6l\u00e7\u00fcmler"},
		{"VPC_MSG_A_TO_Z", "A''dan Z''ye"},
		{"VPC_MSG_Z_TO_A", "Z''den A''ya"},
		{"VPC_MSG_SMALLEST_TO_GREATEST", "En K\u00fc\u00e7\u00fckten En B\u00fcy\u00fc\u011fe"},
		{"VPC_MSG_GREATEST_TO_SMALLEST", "En B\u00fcy\u00fckten En K\u00fc\u00e7\u00fc\u011fe"},
		{"VPC_MSG_PARENT_WEIGHT_ERROR", "\u00dcst d\u00fc\u011f\u00fcm\u00fcn a\u011f\u0131rl\u0131\u011f\u0131, alt \u00f6\u011felerinin a\u011f\u0131rl\u0131klar\u0131 toplam\u0131na e\u015fit de\u011fildir."},
		{"VPC_MSG_MISSING_WEIGHT", "\u00dcst d\u00fc\u011f\u00fcm\u00fcn a\u011f\u0131rl\u0131\u011f\u0131, alt \u00f6\u011felerinin a\u011f\u0131rl\u0131klar\u0131 toplam\u0131ndan b\u00fcy\u00fckt\u00fcr."},
		{"VPC_MSG_TEXT_NO_DISPLAYED", "Metni g\u00f6r\u00fcnt\u00fclemek i\u00e7in yeterli alan yok."},
		{"VPC_MSG_NEGATIVE_VALUE", "Bu grafik yaln\u0131zca pozitif de\u011ferleri y\u00f6netir. Veriler negatifse, verilerin mutlak de\u011feri kullan\u0131l\u0131r."},
		{"VPC_MSG_LOG_NEGATIVE_VALUE", "Logaritmik eksen yaln\u0131zca tam olarak pozitif de\u011ferleri y\u00f6netir."},
		{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logaritmik \u00f6l\u00e7ekleme yaln\u0131zca tam olarak pozitif de\u011ferleri y\u00f6netir."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Dikey kategori eksenlerine a\u015famal\u0131 etiket yerle\u015ftirilemez."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Y\u0131\u011f\u0131lm\u0131\u015f veya hiyerar\u015fik boyutlara a\u015famal\u0131 etiket yerle\u015ftirilemez."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Dikey de\u011fer eksenlerine a\u015famal\u0131 etiket yerle\u015ftirilemez."},
		{"VPC_MSG_CATEGORY_AXIS_REMOVED", "Grafik boyutu \u00e7ok k\u00fc\u00e7\u00fck oldu\u011fundan grafik d\u00fczeni s\u0131ras\u0131nda kategori ekseni kald\u0131r\u0131ld\u0131."},
		{"VPC_MSG_VALUE_AXIS_REMOVED", "Grafik boyutu \u00e7ok k\u00fc\u00e7\u00fck oldu\u011fundan grafik d\u00fczeni s\u0131ras\u0131nda de\u011fer ekseni kald\u0131r\u0131ld\u0131."},
		{"ids_totalWaterfall", "Toplam"},		
	};
}
