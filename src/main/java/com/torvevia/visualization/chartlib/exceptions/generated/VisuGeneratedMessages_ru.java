package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

// ****************************************************************************
/**
 * Contains default exception messages in russian
 */
//****************************************************************************

public class VisuGeneratedMessages_ru extends ListResourceBundle
{
    
    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents() {

        // This returns the shared static array itself, not a copy. ListResourceBundle reads it
        // once, on first lookup, into its own key-to-value map, so later changes to the array are
        // not seen by that bundle instance. Any other code that calls this method can still modify
        // the array elements, and every later caller would see that change. Keep the method free
        // of per-call work, because it must give the same pairs every time it is called.
        return contents;

    }

    static final Object[][] contents = {
  
        {  "VPC_MSG_BUBBLE_SIZE", 
           "\u0420\u0430\u0437\u043C\u0435\u0440 \u043F\u0443\u0437\u044B\u0440\u044C\u043A\u0430:" }, // Bubble size:
                
        {  "VPC_MSG_BUBBLE_WIDTH", 
           "\u0428\u0438\u0440\u0438\u043D\u0430 \u043F\u0443\u0437\u044B\u0440\u044C\u043A\u0430:" }, // Bubble width:
  
        {  "VPC_MSG_BUBBLE_HEIGHT", 
           "\u0412\u044B\u0441\u043E\u0442\u0430 \u043F\u0443\u0437\u044B\u0440\u044C\u043A\u0430:" }, // Bubble height:

        {  "VPC_MSG_DISTRIB_DIM", 
           "\u0418\u0437\u043C\u0435\u0440\u0435\u043D\u0438\u0435 \u0440\u0430\u0441\u043F\u0440\u0435\u0434\u0435\u043B\u0435\u043D\u0438\u044F:" }, // Distribution dimension:

        {  "VPC_MSG_RECTANGLE_SIZE", 
           "\u0420\u0430\u0437\u043C\u0435\u0440:" }, // Size:

        {  "VPC_MSG_TEXT_SIZE", 
           "\u0420\u0430\u0437\u043C\u0435\u0440 \u0442\u0435\u043A\u0441\u0442\u0430:" }, // Text size:

        {  "VPC_MSG_PIE_DEPTH", 
           "\u0413\u043B\u0443\u0431\u0438\u043D\u0430 \u0441\u0435\u043A\u0442\u043E\u0440\u043D\u043E\u0439 \u0434\u0438\u0430\u0433\u0440\u0430\u043C\u043C\u044B:" }, // Pie depth:

        {  "VPC_MSG_SHOW_OTHER", 
           "\u0414\u0440\u0443\u0433\u0438\u0435 \u0437\u043D\u0430\u0447\u0435\u043D\u0438\u044F" }, // Show Other

        {  "VPC_MSG_SHOW", 
           "\u041F\u043E\u043A\u0430\u0437\u0430\u0442\u044C:" }, // Show

        {  "VPC_MSG_ALL", 
           "\u0412\u0441\u0435" }, // All

        {  "VPC_MSG_MAX", 
           "\u041C\u0430\u043A\u0441." }, // Max

        {  "VPC_MSG_SWAP", 
           "\u041F\u043E\u043C\u0435\u043D\u044F\u0442\u044C \u043C\u0435\u0441\u0442\u0430\u043C\u0438" }, // Swap

        {  "VPC_MSG_SHOW_AS_SECTION", 
           "\u041F\u043E\u043A\u0430\u0437\u0430\u0442\u044C \u0440\u0430\u0437\u0434\u0435\u043B\u044B" }, // Show as section 

        {  "VPC_MSG_SHOW_AS_DETAILS", 
           "\u041F\u043E\u043A\u0430\u0437\u0430\u0442\u044C \u043F\u043E\u0434\u0440\u043E\u0431\u043D\u043E\u0441\u0442\u0438" }, // Show as details 

        {  "VPC_MSG_RANKED_GLOBALLY", 
           "\u0413\u043B\u043E\u0431\u0430\u043B\u044C\u043D\u043E\u0435 \u0440\u0430\u043D\u0436\u0438\u0440\u043E\u0432\u0430\u043D\u0438\u0435" }, // Ranked Globally

        {  "VPC_MSG_CUSTOM", 
           "\u041D\u0430\u0441\u0442\u0440\u043E\u0438\u0442\u044C..." }, // Custom...

        {  "VPC_MSG_ALL_MEASURES", 
           "\u0412\u0441\u0435 \u043F\u043E\u043A\u0430\u0437\u0430\u0442\u0435\u043B\u0438" }, // All of the measures

        {  "VPC_MSG_A_TO_Z", 
           "\u041E\u0442 \u0410 \u0434\u043E \u042F" }, // A to Z

        {  "VPC_MSG_Z_TO_A", 
           "\u041E\u0442 \u042F \u0434\u043E \u0410" }, // Z to A

        {  "VPC_MSG_SMALLEST_TO_GREATEST", 
           "\u041F\u043E \u0432\u043E\u0437\u0440\u0430\u0441\u0442\u0430\u043D\u0438\u044E" }, // From Smallest To Greatest

        {  "VPC_MSG_GREATEST_TO_SMALLEST", 
           "\u041F\u043E \u0443\u0431\u044B\u0432\u0430\u043D\u0438\u044E" }, // From Greatest To Smallest

        {  "VPC_MSG_PARENT_WEIGHT_ERROR",
           "\u0412\u0435\u0441 \u0440\u043E\u0434\u0438\u0442\u0435\u043B\u044C\u0441\u043A\u043E\u0433\u043E \u0443\u0437\u043B\u0430 \u043D\u0435 \u0440\u0430\u0432\u0435\u043D \u0441\u0443\u043C\u043C\u0435 \u0432\u0435\u0441\u043E\u0432 \u0435\u0433\u043E \u0434\u043E\u0447\u0435\u0440\u043D\u0438\u0445 \u044D\u043B\u0435\u043C\u0435\u043D\u0442\u043E\u0432." },
        // "The weight of parent is not equal to the sum of its children's weights."

        {  "VPC_MSG_MISSING_WEIGHT",
           "\u0412\u0435\u0441 \u0440\u043E\u0434\u0438\u0442\u0435\u043B\u044C\u0441\u043A\u043E\u0433\u043E \u0443\u0437\u043B\u0430 \u0431\u043E\u043B\u044C\u0448\u0435 \u0441\u0443\u043C\u043C\u044B \u0432\u0435\u0441\u043E\u0432 \u0435\u0433\u043E \u0434\u043E\u0447\u0435\u0440\u043D\u0438\u0445 \u044D\u043B\u0435\u043C\u0435\u043D\u0442\u043E\u0432." },
        // "The weight of parent is more than the sum of its children's weights."

        {  "VPC_MSG_TEXT_NO_DISPLAYED",
           "\u041D\u0435\u0434\u043E\u0441\u0442\u0430\u0442\u043E\u0447\u043D\u043E \u043C\u0435\u0441\u0442\u0430 \u0434\u043B\u044F \u043E\u0442\u043E\u0431\u0440\u0430\u0436\u0435\u043D\u0438\u044F \u0442\u0435\u043A\u0441\u0442\u0430." }, 
        // "There is not enough space for displaying text."

        {  "VPC_MSG_NEGATIVE_VALUE", 
           "\u042D\u0442\u0430 \u0434\u0438\u0430\u0433\u0440\u0430\u043C\u043C\u0430 \u043F\u043E\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442 \u0442\u043E\u043B\u044C\u043A\u043E \u043F\u043E\u043B\u043E\u0436\u0438\u0442\u0435\u043B\u044C\u043D\u044B\u0435 \u0437\u043D\u0430\u0447\u0435\u043D\u0438\u044F. \u0414\u043B\u044F \u043E\u0442\u0440\u0438\u0446\u0430\u0442\u0435\u043B\u044C\u043D\u044B\u0445 \u0447\u0438\u0441\u0435\u043B \u0438\u0441\u043F\u043E\u043B\u044C\u0437\u0443\u044E\u0442\u0441\u044F \u0430\u0431\u0441\u043E\u043B\u044E\u0442\u043D\u044B\u0435 \u0437\u043D\u0430\u0447\u0435\u043D\u0438\u044F." },
        // "This type of chart supports only positive values. For negative values, the absolute value is used."

        {  "VPC_MSG_LOG_NEGATIVE_VALUE", 
           "\u0414\u043b\u044f \u043e\u0441\u0435\u0439 \u043b\u043e\u0433\u0430\u0440\u0438\u0444\u043c\u0438\u0447\u0435\u0441\u043a\u043e\u0439 \u0448\u043a\u0430\u043b\u044b \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u044e\u0442\u0441\u044f \u0442\u043e\u043b\u044c\u043a\u043e \u0441\u0442\u0440\u043e\u0433\u043e \u043f\u043e\u043b\u043e\u0436\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f." },
        // "For logarithmic axes, only strictly positive values are supported."

        {  "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", 
           "\u0414\u043b\u044f \u043b\u043e\u0433\u0430\u0440\u0438\u0444\u043c\u0438\u0447\u0435\u0441\u043a\u043e\u0439 \u0448\u043a\u0430\u043b\u044b \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u044e\u0442\u0441\u044f \u0442\u043e\u043b\u044c\u043a\u043e \u0441\u0442\u0440\u043e\u0433\u043e \u043f\u043e\u043b\u043e\u0436\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f." },
        // "For logarithmic axes, only strictly positive values are supported."

        {  "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", 
           "\u041c\u0435\u0442\u043A\u0438 \u0432 \u0448\u0430\u0445\u043C\u0430\u0442\u043D\u043E\u043C \u043F\u043E\u0440\u044F\u0434\u043A\u0435 \u043d\u0435\u043B\u044C\u0437\u044F \u0440\u0430\u0441\u043F\u043E\u043B\u0430\u0433\u0430\u0442\u044C \u043D\u0430 \u0432\u0435\u0440\u0442\u0438\u043A\u0430\u043B\u044C\u043D\u043E\u0439 \u043E\u0441\u0438 \u043A\u0430\u0442\u0435\u0433\u043E\u0440\u0438\u0438." },
        // "Labels in staggered order cannot be placed on a vertical category axis."
  
        {  "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", 
           "\u041c\u0435\u0442\u043A\u0438 \u0432 \u0448\u0430\u0445\u043C\u0430\u0442\u043D\u043E\u043C \u043F\u043E\u0440\u044F\u0434\u043A\u0435 \u043D\u0435\u043B\u044C\u0437\u044F \u0440\u0430\u0441\u043F\u043E\u043B\u0430\u0433\u0430\u0442\u044C \u0432 \u0438\u0435\u0440\u0430\u0440\u0445\u0438\u0447\u0435\u0441\u043A\u0438\u0445 \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u044f\u0445 \u0438\u043b\u0438 \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u044f\u0445 \u0441 \u043d\u0430\u043a\u043e\u043f\u043b\u0435\u043d\u0438\u0435\u043c." },
        // "Labels in staggered order cannot be placed on hierarchical or stacked dimensions."

        {  "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", 
           "\u041c\u0435\u0442\u043A\u0438 \u0432 \u0448\u0430\u0445\u043C\u0430\u0442\u043D\u043E\u043C \u043F\u043E\u0440\u044F\u0434\u043A\u0435 \u043d\u0435\u043B\u044C\u0437\u044F \u0440\u0430\u0441\u043F\u043E\u043B\u0430\u0433\u0430\u0442\u044C \u043D\u0430 \u0432\u0435\u0440\u0442\u0438\u043A\u0430\u043B\u044C\u043D\u043E\u0439 \u043e\u0441\u0438 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0439." },
        // "Labels in staggered order cannot be placed on a vertical value axis."

        {  "VPC_MSG_CATEGORY_AXIS_REMOVED", 
           "\u041e\u0441\u044c \u043a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u0439 \u0443\u0434\u0430\u043b\u0435\u043d\u0430 \u043f\u043e \u0432\u0440\u0435\u043c\u044f \u043c\u0430\u043a\u0435\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u0434\u0438\u0430\u0433\u0440\u0430\u043c\u043c\u044b, \u0442\u0430\u043a \u043a\u0430\u043a \u0440\u0430\u0437\u043c\u0435\u0440 \u0434\u0438\u0430\u0433\u0440\u0430\u043c\u043c\u044b \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u043c\u0430\u043b\u0435\u043d\u044c\u043a\u0438\u0439." },
        // "The category axis was removed during the layout of the chart because the size of the chart is too small."

        {  "VPC_MSG_VALUE_AXIS_REMOVED", 
           "\u041e\u0441\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0439 \u0443\u0434\u0430\u043b\u0435\u043d\u0430 \u043F\u043E \u0432\u0440\u0435\u043c\u044F \u043C\u0430\u043A\u0435\u0442\u0438\u0440\u043E\u0432\u0430\u043D\u0438\u044F \u0434\u0438\u0430\u0433\u0440\u0430\u043C\u043C\u044B, \u0442\u0430\u043A \u043A\u0430\u043A \u0440\u0430\u0437\u043C\u0435\u0440 \u0434\u0438\u0430\u0433\u0440\u0430\u043C\u043C\u044B \u0441\u043B\u0438\u0448\u043A\u043E\u043C \u043C\u0430\u043B\u0435\u043D\u044C\u043A\u0438\u0439." },
        // "The value axis was removed during the layout of the chart because the size of the chart is too small."

        {  "VPC_MSG_OUTOFRANGE_VALUE",
           "\u0412\u0445\u043E\u0434\u043D\u043E\u0435 \u0437\u043D\u0430\u0447\u0435\u043d\u0438\u0435 \u0432\u043D\u0435 \u0434\u0438\u0430\u043F\u0430\u0437\u043E\u043D\u0430" },
        // "The input value is not in the acceptable range"
        
        {  "VPC_MSG_MIN_MAX_INCONSISTENT",
           "\u041C\u0438\u043D\u0438\u043C\u0430\u043B\u044C\u043D\u043E\u0435 \u0438 \u043C\u0430\u043A\u0441\u0438\u043C\u0430\u043B\u044C\u043D\u043E\u0435 \u0437\u043D\u0430\u0447\u0435\u043D\u0438\u044F \u043F\u0440\u043E\u0442\u0438\u0432\u043E\u0440\u0435\u0447\u0438\u0432\u044B." },
        // "The min and max values are conflicting."
        
        {  "VPC_MSG_EXCEEDED_MEASURE_VALUES",
           "\u0427\u0438\u0441\u043B\u043E \u0437\u043D\u0430\u0447\u0435\u043D\u0438\u0439 \u043F\u043E\u043A\u0430\u0437\u0430\u0442\u0435\u043B\u044F \u043F\u0440\u0435\u0432\u044B\u0448\u0430\u0435\u0442 \u043E\u0434\u043D\u043E \u0437\u043D\u0430\u0447\u0435\u043D\u0438\u0435." },
        // "The number of values of a measure exceeds one."

        // waterfall
        {  "ids_totalWaterfall", "\u0412\u0441\u0435\u0433\u043E"} ,  //Total

        // comands
        {  "VPC_MSG_CHART_TITLE", "{0}" }, // {0}
        {  "VPC_MSG_CHART_COMPOSED_TITLE", "{0} \u043f\u043e {1}" }, // {0} by {1}
        {  "VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} \u0438 {1}" }, // {0} and {1}
        {  "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} \u0438 {1} \u043f\u043e {2}" }, // {0} and {1} by {2}
        {  "VPC_MSG_BOXPLOT_TITLE", "\u0420\u0430\u0441\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d\u0438\u0435 {0} \u043f\u043e {1}" }, // Distribution of {0} by {1}
        {  "VPC_MSG_WATERFALL_TITLE", "\u0410\u043a\u043a\u0443\u043c. {0} \u043f\u043e {1}" }, // Accum. {0} by {1}
        {  "VPC_MSG_TAGCLOUD_TITLE", "\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e {0}" }, // Number of {0}
        {  "VPC_MSG_SCATTER_MATRIX_TITLE", "\u041C\u0430\u0442\u0440\u0438\u0447\u043D\u044B\u0439 \u0433\u0440\u0430\u0444\u0438\u043A {0}" }, // Matrix of {0}
        {  "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "\u041C\u0430\u0442\u0440\u0438\u0447\u043D\u044B\u0439 \u0433\u0440\u0430\u0444\u0438\u043A {0} \u043F\u043E {1}" }, // Matrix of {0} by {1}
        {  "VPC_MSG_DEFAULT_TITLE", "\u0417\u0430\u0433\u043e\u043b\u043e\u0432\u043e\u043a" }, // Title
        {  "VPC_MSG_BY_SEPARATOR", "\u043f\u043e {0}" }, // by {0}
        {  "VPC_MSG_AND_SEPARATOR", " \u0438 " }, // and

        // endcommands 

    }; // contents
    

} // VisuGeneratedMessages_ru
