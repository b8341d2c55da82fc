/*
 * Supplies the English display text for chart labels, warnings and automatic titles as a
 * list-based resource bundle. Java's ResourceBundle lookup finds this class by its base name plus
 * the _en suffix when the locale is English. It then calls getContents to get the key-value pairs
 * held in the static contents table and answers getString requests from them. Some values are
 * message patterns with numbered placeholders that a caller fills in with MessageFormat, and the
 * rest are shown as they are.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written, because the superclass
 * builds its key lookup from that array on first use and serves handleGetObject and getKeys from
 * it. A key missing here is looked up in the parent bundle, and if no bundle in the chain has it,
 * getString throws MissingResourceException.
 */
public class VisuGeneratedMessages_en extends ListResourceBundle {
    /**
     * ListResourceBundle calls this when it first needs its lookup table, so each row must be a
     * two-element pair of a String key and a non-null value. A null key or value raises
     * NullPointerException at that point, and for a repeated key the later row replaces the
     * earlier one.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so the same rows back every
        // instance of this bundle.
        return contents;
    }

    /**
     * Each inner row pairs a lookup key with its English text. Entries holding {0}, {1} or {2} are
     * MessageFormat patterns: formatting VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE with Sales, Profit
     * and Region yields Sales vs Profit by Region. VPC_MSG_AND_SEPARATOR keeps its surrounding
     * spaces, so joining Sales and Profit around it reads Sales and Profit, while
     * VPC_MSG_BY_SEPARATOR has no leading space. A single quote added to any pattern would need
     * doubling, because MessageFormat treats it as a quoting character.
     */
    static final Object[][] contents = {
	/***********************************************
   * BUBBLE CHART                                *
   ***********************************************/
	//Bubble Size
	{"VPC_MSG_BUBBLE_SIZE" , "Bubble Size:"},
	//Bubble Width
	{"VPC_MSG_BUBBLE_WIDTH" , "Bubble Width:"},
	//Bubble Height
	{"VPC_MSG_BUBBLE_HEIGHT" , "Bubble Height:"},


	/***********************************************
   * DISTRIBUTION CHART                          *
   ***********************************************/
    //Distribution Dimension
    {"VPC_MSG_DISTRIB_DIM", "Distribution Dimension:"},

    /***********************************************
   * RECTANGLE CHART                             *
   ***********************************************/
	//Rectangle Size
	{"VPC_MSG_RECTANGLE_SIZE" , "Size:"},

	/***********************************************
   * TEXT CHART                                  *
   ***********************************************/
	//Text Size
	{"VPC_MSG_TEXT_SIZE" , "Text Size:"},

     /***********************************************
   * PIE CHART                                   *
   ***********************************************/
	//Pie Depth
	{"VPC_MSG_PIE_DEPTH" , "Pie Depth:"},
	//Show Other Values
	{"VPC_MSG_SHOW_OTHER" , "Other Values"},
	//Show
	{"VPC_MSG_SHOW" , "Show:"},
	//All
	{"VPC_MSG_ALL" , "All"},
    //Max
    {"VPC_MSG_MAX" , "Max"},
    //Swap
    {"VPC_MSG_SWAP","Swap"},

 	/***********************************************
     * Section option                                   *
     ***********************************************/

    //Show as Section
    {"VPC_MSG_SHOW_AS_SECTION", "Show as Section"},

    //Show as Details
    {"VPC_MSG_SHOW_AS_DETAILS", "Show as Details"},


	/***********************************************
   * COHERENCY ERROR CHART                       *
   ***********************************************/

    //Ranking
    {"VPC_MSG_RANKED_GLOBALLY", "Ranked Globally"},

    //Custom
    {"VPC_MSG_CUSTOM", "Custom..."},

    //All Measures rank
    {"VPC_MSG_ALL_MEASURES", "All Measures"},

    //Sort Item
    //Ascending A to Z
    {"VPC_MSG_A_TO_Z", "A to Z"},
      //Descending Z to A
    {"VPC_MSG_Z_TO_A", "Z to A"},
     //Ascending Smallest to Greatest
    {"VPC_MSG_SMALLEST_TO_GREATEST", "Smallest to Greatest"},
     //Descending Greatest to Smallest
    {"VPC_MSG_GREATEST_TO_SMALLEST", "Greatest to Smallest"},

	/***********************************************
   * TREE MAP CHART                              *
   ***********************************************/
	//Parent Weight
	{"VPC_MSG_PARENT_WEIGHT_ERROR", "Weight of parent node is not equal to the sum of the weight of its children."},

	//Missing Weight
	{"VPC_MSG_MISSING_WEIGHT", "Weight of parent node is greater than the sum of the weight of its children."},

/***********************************************
   * BAR CHART (TEXT FIELD)                      *
   ***********************************************/
	{"VPC_MSG_TEXT_NO_DISPLAYED", "Not enough space available to display text."},
	{"VPC_MSG_NEGATIVE_VALUE", "This chart manages only positive values. If data is negative, its absolute value is used."},
	{"VPC_MSG_LOG_NEGATIVE_VALUE", "Logarithmic axis manages only strictly positive values."},
	{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logarithmic scaling manages only strictly positive values."},
	{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Staggered labels cannot be done on vertical category axes."},
	{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Staggered labels cannot be done on stacked or hierarchical dimensions."},
	{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Staggered labels cannot be done on vertical value axes."},

	/***********************************************
   * CHART SIZE                                  *
   ***********************************************/
	{"VPC_MSG_CATEGORY_AXIS_REMOVED", "The category axis has been removed during the chart layout because the size of the chart is too small."},
	{"VPC_MSG_VALUE_AXIS_REMOVED", "The value axis has been removed during the chart layout because the size of the chart is too small."},

	/***********************************************
   * MEASURE VALUES                              *
   ***********************************************/
	{"VPC_MSG_OUTOFRANGE_VALUE", "The feeding value is out of range"},
	{"VPC_MSG_MIN_MAX_INCONSISTENT", "The minimum value and the maximum values are inconsistent."},
	{"VPC_MSG_EXCEEDED_MEASURE_VALUES", "The number of measure values exceeds one value."},

    /***********************************************
   * Waterfall Chart
   ***********************************************/
    //Label Axis
    {"ids_totalWaterfall","Total"},

  	/***********************************************
   * AUTOMATIC TITLE                                  *
   ***********************************************/
    {"VPC_MSG_CHART_TITLE", "{0}"},
    {"VPC_MSG_CHART_COMPOSED_TITLE", "{0} by {1}"},
    {"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} vs {1}"},
    {"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} vs {1} by {2}"},
    {"VPC_MSG_BOXPLOT_TITLE","Distribution of {0} by {1}"},
    {"VPC_MSG_WATERFALL_TITLE","Cumulated {0} by {1}"},
    {"VPC_MSG_TAGCLOUD_TITLE","Count of {0}"},
    {"VPC_MSG_SCATTER_MATRIX_TITLE","Matrix Plot of {0}"},
    {"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE","Matrix Plot of {0} by {1}"},
    {"VPC_MSG_DEFAULT_TITLE", "Title"},
    {"VPC_MSG_BY_SEPARATOR", "by {0}"},
    {"VPC_MSG_AND_SEPARATOR", " and "},
};
}
