/*
 * Supplies a fixed table of key-to-text pairs for the zh_CN locale to the standard
 * java.util.ResourceBundle lookup, which reads it through getContents. ResourceBundle.getBundle
 * picks this class when the requested locale matches the _zh_CN suffix on the base name. Each row
 * pairs a String key with a String value written as Unicode escapes. Several values hold numbered
 * placeholders such as {0}, {1} and {2} in the java.text.MessageFormat style, and one separator
 * value keeps a space at each end. The class keeps no state apart from the static contents array.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * 
 * Messages for Visualization
 */
public class VisuGeneratedMessages_zh_CN extends ListResourceBundle {

    /*
     * (non-Javadoc)
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents() {
        // ListResourceBundle calls this on the first lookup and copies the rows into a map. A null
        // key or value then raises NullPointerException, and if a key appeared twice, the later
        // row would replace the earlier one. Keys not found here fall through to the parent bundle
        // that ResourceBundle.getBundle chose, such as the base bundle with no locale suffix. A
        // key found nowhere makes getString throw MissingResourceException. For example,
        // VPC_MSG_CHART_TITLE maps to the bare placeholder {0}, so when it is formatted with
        // MessageFormat the title is just the first argument.
        return contents;
    }

    /**
     * Zh Contents
     */
    static final Object[][]    contents                                      = {

                                                                            {   "VPC_MSG_BUBBLE_SIZE",                     "\u6c14\u6ce1\u5927\u5c0f\uff1a"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_BUBBLE_WIDTH",                    "\u6c14\u6ce1\u5bbd\u5ea6\uff1a"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_BUBBLE_HEIGHT",                   "\u6c14\u6ce1\u9ad8\u5ea6\uff1a"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_DISTRIB_DIM",                     "\u5206\u5e03\u7ef4\uff1a"}, //$NON-NLS-1$  

                                                                            {   "VPC_MSG_RECTANGLE_SIZE",                  "\u5927\u5c0f:"}, //$NON-NLS-1$    
                                                                            {   "VPC_MSG_TEXT_SIZE",                       "\u6587\u672c\u5927\u5c0f\uff1a"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_PIE_DEPTH",                       "\u997c\u56fe\u6df1\u5ea6\uff1a"}, //$NON-NLS-1$  

                                                                            {   "VPC_MSG_SHOW_OTHER",                      "\u5176\u4ed6\u503c"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_SHOW",                            "\u663e\u793a\uff1a"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_ALL",                             "\u5168\u90e8"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_MAX",                             "\u6700\u5927\u503c"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_SWAP",                            "\u4ea4\u6362"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_SHOW_AS_SECTION",                 "\u663e\u793a\u4e3a\u8282"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_SHOW_AS_DETAILS",                 "\u663e\u793a\u4e3a\u8be6\u7ec6\u4fe1\u606f"}, //$NON-NLS-1$  

                                                                            {   "VPC_MSG_RANKED_GLOBALLY",                 "\u5168\u5c40\u6392\u540d"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_CUSTOM",                          "\u81ea\u5b9a\u4e49..."}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_ALL_MEASURES",                    "\u6240\u6709\u5ea6\u91cf"}, //$NON-NLS-1$      
                                                                            {   "VPC_MSG_A_TO_Z",                          "A \u5230 Z"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_Z_TO_A",                          "Z \u5230 A"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_SMALLEST_TO_GREATEST",            "\u6700\u5c0f\u5230\u6700\u5927"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_GREATEST_TO_SMALLEST",            "\u6700\u5927\u5230\u6700\u5c0f"}, //$NON-NLS-1$  

                                                                            {   "VPC_MSG_PARENT_WEIGHT_ERROR",	"\u7236\u8282\u70b9\u7684\u6743\u91cd\u4e0d\u7b49\u4e8e\u5176\u5b50\u8282\u70b9\u7684\u6743\u91cd\u603b\u548c\u3002"}, //$NON-NLS-1$
                                                                            {   "VPC_MSG_MISSING_WEIGHT",	"\u7236\u8282\u70b9\u7684\u6743\u91cd\u5927\u4e8e\u5176\u5b50\u8282\u70b9\u7684\u6743\u91cd\u603b\u548c\u3002"}, //$NON-NLS-1$

                                                                            {   "VPC_MSG_TEXT_NO_DISPLAYED",               "\u663e\u793a\u6587\u672c\u7684\u7a7a\u95f4\u4e0d\u591f\u7528\u3002"}, //$NON-NLS-1$   
                                                                            {   "VPC_MSG_NEGATIVE_VALUE", "\u6b64\u7edf\u8ba1\u56fe\u53ea\u5904\u7406\u6b63\u503c\u3002\u5982\u679c\u6570\u636e\u4e3a\u8d1f\u503c\uff0c\u5219\u4f7f\u7528\u5176\u7edd\u5bf9\u503c\u3002"}, //$NON-NLS-1$    
                                                                            {   "VPC_MSG_LOG_NEGATIVE_VALUE",              "\u5bf9\u6570\u8f74\u53ea\u5904\u7406\u5927\u4e8e\u96f6\u7684\u503c\u3002"}, //$NON-NLS-1$ 
                                                                            {   "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE",         "\u5bf9\u6570\u523b\u5ea6\u53ea\u5904\u7406\u5927\u4e8e\u96f6\u7684\u503c\u3002"}, //$NON-NLS-1$ 

                                                                            {   "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS",	
                                                                                "\u4ea4\u9519\u7684\u6807\u7b7e\u4e0d\u80fd\u7f6e\u4e8e\u5782\u76f4\u7684\u7c7b\u522b\u8f74\u4e0a\u3002"},  //$NON-NLS-1$ 
                                                                            {   "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS",
                                                                                "\u4ea4\u9519\u7684\u6807\u7b7e\u4e0d\u80fd\u7f6e\u4e8e\u5806\u79ef\u7ef4\u6216\u5206\u5c42\u7ef4\u4e0a\u3002"},  //$NON-NLS-1$
                                                                            {   "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS",
                                                                                    "\u4ea4\u9519\u7684\u6807\u7b7e\u4e0d\u80fd\u7f6e\u4e8e\u5782\u76f4\u7684\u503c\u8f74\u4e0a\u3002"},  //$NON-NLS-1$
                                                                            {   "VPC_MSG_CATEGORY_AXIS_REMOVED", 
                                                                                    "\u7531\u4e8e\u7edf\u8ba1\u56fe\u592a\u5c0f\uff0c\u5728\u7edf\u8ba1\u56fe\u5e03\u5c40\u671f\u95f4\u7c7b\u522b\u8f74\u5df2\u5220\u9664\u3002"},  //$NON-NLS-1$
                                                                            {   "VPC_MSG_VALUE_AXIS_REMOVED", 
                                                                                    "\u7531\u4e8e\u7edf\u8ba1\u56fe\u592a\u5c0f\uff0c\u5728\u7edf\u8ba1\u56fe\u5e03\u5c40\u671f\u95f4\u503c\u8f74\u5df2\u5220\u9664\u3002"},  //$NON-NLS-1$

                                                                            // //////////////////////////////////////////////////
                                                                            // /Misc.
                                                                            {   "VPC_MSG_OUTOFRANGE_VALUE",                "\u6e90\u503c\u8d85\u51fa\u8303\u56f4"}, //$NON-NLS-1$ 

                                                                            {   "VPC_MSG_MIN_MAX_INCONSISTENT",            "\u6700\u5c0f\u503c\u548c\u6700\u5927\u503c\u4e0d\u4e00\u81f4\u3002"}, //$NON-NLS-1$ 
                                                                            {   "VPC_MSG_EXCEEDED_MEASURE_VALUES",         "\u5ea6\u91cf\u503c\u7684\u6570\u91cf\u8d85\u8fc7\u4e00\u4e2a\u503c\u3002"}, //$NON-NLS-1$ 

                                                                            // ////////////////////////////////////////////////
                                                                            // /WaterfallChart
                                                                            {   "ids_totalWaterfall",                      "\u603b\u8ba1"}, //$NON-NLS-1$ 

    // ////////////////////////////////////////
    // TITLE messages

                                                                            {   "VPC_MSG_CHART_TITLE",                         "{0}"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_CHART_COMPOSED_TITLE",                "{0} \u6309 {1}"}, //$NON-NLS-1$  

                                                                            {   "VPC_MSG_BUBBLE_SCATTER_TITLE",                "{0} \u5bf9\u6bd4 {1}"}, //$NON-NLS-1$  
                                                                            {   "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE",       "{0} \u5bf9\u6bd4 {1}\uff08\u6309 {2}\uff09"}, //$NON-NLS-1$   

                                                                            {   "VPC_MSG_BOXPLOT_TITLE",                       "{0} \u7684\u5206\u5e03\uff08\u6309 {1}\uff09"}, //$NON-NLS-1$  

                                                                            {	"VPC_MSG_WATERFALL_TITLE",                     "\u7d2f\u79ef {0}\uff08\u6309 {1}\uff09"}, //$NON-NLS-1$ 
                                                                            {	"VPC_MSG_TAGCLOUD_TITLE",                      "{0} \u7684\u8ba1\u6570"}, //$NON-NLS-1$ 
                                                                            {	"VPC_MSG_SCATTER_MATRIX_TITLE",                "{0} \u7684\u77e9\u9635\u56fe"}, //$NON-NLS-1$ 
                                                                            {	"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE",       "{0} \u7684\u77e9\u9635\u56fe\uff08\u6309 {1}\uff09"}, //$NON-NLS-1$ 

                                                                            {   "VPC_MSG_DEFAULT_TITLE",	                   "\u6807\u9898"}, //$NON-NLS-1$

                                                                            {   "VPC_MSG_BY_SEPARATOR",	                       "\u6309 {0}"}, //$NON-NLS-1$
                                                                            {   "VPC_MSG_AND_SEPARATOR",	                   " \u548c "}, //$NON-NLS-1$


                                                                            };
}
