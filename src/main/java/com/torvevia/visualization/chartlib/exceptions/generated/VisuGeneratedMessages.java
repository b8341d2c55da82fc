/*
 * Supplies the default message texts of the chart library as a ListResourceBundle, keyed by string
 * ids. They cover axis and layout warnings, option labels and chart title patterns. ResourceBundle
 * builds its key lookup from the table returned by getContents. Several texts are MessageFormat
 * patterns with numbered placeholders such as {0} and {1} that must be filled in.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Base class for generated resource bundles
 * DO NOT MODIFY THIS FILE
 */
public class VisuGeneratedMessages extends ListResourceBundle
{
   
    public Object[][] getContents()
    {
        // The shared static array itself is returned, not a copy. ListResourceBundle reads it
        // once, when the bundle first builds its lookup, so later edits to the array are not seen
        // by that instance.
        return contents;
    }

    /**
     * Each row is a pair of key and text. ListResourceBundle rejects a null key or null text with
     * an exception, and if a key occurs twice the later row replaces the earlier one. The title
     * patterns take from one to three arguments; for example "{0} vs {1} by {2}" needs three.
     * "VPC_MSG_AND_SEPARATOR" keeps a space on each side so it can sit between two words, while
     * "VPC_MSG_BY_SEPARATOR" has none around it.
     */
    static final Object[][] contents = 
    {
        // VPC messages list

        {"VPC_MSG_BUBBLE_SIZE", "Bubble Size:"},
        {"VPC_MSG_BUBBLE_WIDTH", "Bubble Width:"},
        {"VPC_MSG_BUBBLE_HEIGHT", "Bubble Height:"},
        {"VPC_MSG_DISTRIB_DIM", "Distribution Dimension:"},
        {"VPC_MSG_RECTANGLE_SIZE", "Size:"},
        {"VPC_MSG_TEXT_SIZE", "Text Size:"},
        {"VPC_MSG_PIE_DEPTH", "Pie Depth:"},
        {"VPC_MSG_SHOW_OTHER", "Other Values"},
        {"VPC_MSG_SHOW", "Show:"},
        {"VPC_MSG_ALL", "All"},
        {"VPC_MSG_MAX", "Max"},
        {"VPC_MSG_SWAP", "Swap"},
        {"VPC_MSG_SHOW_AS_SECTION", "Show as Section"},
        {"VPC_MSG_SHOW_AS_DETAILS", "Show as Details"},
        {"VPC_MSG_RANKED_GLOBALLY", "Ranked Globally"},
        {"VPC_MSG_CUSTOM", "Custom..."},
        {"VPC_MSG_ALL_MEASURES", "All Measures"},
        {"VPC_MSG_A_TO_Z", "A to Z"},
        {"VPC_MSG_Z_TO_A", "Z to A"},
        {"VPC_MSG_SMALLEST_TO_GREATEST", "Smallest to Greatest"},
        {"VPC_MSG_GREATEST_TO_SMALLEST", "Greatest to Smallest"},
        {"VPC_MSG_PARENT_WEIGHT_ERROR", "Weight of parent node is not equal to the sum of the weight of its children."},
        {"VPC_MSG_MISSING_WEIGHT", "Weight of parent node is greater than the sum of the weight of its children."},
        {"VPC_MSG_TEXT_NO_DISPLAYED", "Not enough space available to display text."},
        {"VPC_MSG_NEGATIVE_VALUE", "This chart manages only positive values. If data is negative, its absolute value is used."},
        {"VPC_MSG_LOG_NEGATIVE_VALUE", "Logarithmic axis manages only strictly positive values."},
        {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "Logarithmic scaling manages only strictly positive values."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Staggered labels cannot be done on vertical category axes."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Staggered labels cannot be done on stacked or hierarchical dimensions."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Staggered labels cannot be done on vertical value axes."},
        {"VPC_MSG_CATEGORY_AXIS_REMOVED", "The category axis has been removed during the chart layout because the size of the chart is too small."},
        {"VPC_MSG_VALUE_AXIS_REMOVED", "The value axis has been removed during the chart layout because the size of the chart is too small."},
        {"VPC_MSG_OUTOFRANGE_VALUE", "The feeding value is out of range"},
        {"VPC_MSG_MIN_MAX_INCONSISTENT", "The minimum value and the maximum values are inconsistent."},
        {"VPC_MSG_EXCEEDED_MEASURE_VALUES", "The number of measure values exceeds one value."},
        {"ids_totalWaterfall", "Total"},
        {"VPC_MSG_CHART_TITLE", "{0}"},
        {"VPC_MSG_CHART_COMPOSED_TITLE", "{0} by {1}"},
        {"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} vs {1}"},
        {"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} vs {1} by {2}"},
        {"VPC_MSG_BOXPLOT_TITLE", "Distribution of {0} by {1}"},
        {"VPC_MSG_WATERFALL_TITLE", "Cumulated {0} by {1}"},
        {"VPC_MSG_TAGCLOUD_TITLE", "Count of {0}"},
        {"VPC_MSG_SCATTER_MATRIX_TITLE", "Matrix Plot of {0}"},
        {"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Matrix Plot of {0} by {1}"},
        {"VPC_MSG_DEFAULT_TITLE", "Title"},
        { "VPC_MSG_BY_SEPARATOR", "by {0}" },
        { "VPC_MSG_AND_SEPARATOR", " and " },                               
    };
}
