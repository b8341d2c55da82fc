/*
 * Supplies zh_CN message strings through Java's ListResourceBundle, which the standard
 * ResourceBundle lookup picks by the locale suffix on the class name.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

// Simplified Chinese message strings.
public class VisuGeneratedMessages_zh_CN extends ListResourceBundle
{
    public Object[][] getContents()
    {
        // Returns the shared array itself, which ListResourceBundle loads into its lookup table on
        // first use.
        return contents;
    }

    /**
     * Each row pairs a message key with its Unicode-escaped text.
     */
    static final Object[][] contents = {
        { "VPC_MSG_NOVALUE", "\u65E0\u503C" },
        { "VPC_MSG_OTHER", "\u5176\u4ED6" },
        { "VPC_MSG_TITLE_REMOVED", "\u7531\u4E8E\u7EDF\u8BA1\u56FE\u592A\u5C0F\uFF0C\u5728\u7EDF\u8BA1\u56FE\u5E03\u5C40\u671F\u95F4\u7EDF\u8BA1\u56FE\u6807\u9898\u5DF2\u5220\u9664\u3002" },
        { "VPC_MSG_LEGEND_REMOVED", "\u7531\u4E8E\u7EDF\u8BA1\u56FE\u592A\u5C0F\uFF0C\u5728\u7EDF\u8BA1\u56FE\u5E03\u5C40\u671F\u95F4\u7EDF\u8BA1\u56FE\u56FE\u4F8B\u5DF2\u5220\u9664\u3002" },

    };
}
