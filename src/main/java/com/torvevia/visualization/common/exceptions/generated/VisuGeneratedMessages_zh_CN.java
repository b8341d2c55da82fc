/*
 * Supplies the zh_CN locale's text for calculation-type message keys, as a ListResourceBundle that
 * ResourceBundle.getBundle can pick for that locale.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_zh_CN extends ListResourceBundle {
    @Override
    public java.lang.Object[][] getContents() {
        // Hands back the shared static array itself rather than a copy; ListResourceBundle reads
        // it to build its key lookup.
        return contents;
    }

    /**
     * Each row pairs a key with its localized value, written as Unicode escapes so the source
     * stays ASCII.
     */
    static final Object[][] contents = {
        {"VPC_MSG_CALCULATION_NONE", "\u65E0\u8BA1\u7B97"},
        {"VPC_MSG_CALCULATION_SUM", "\u603B\u8BA1"},
        {"VPC_MSG_CALCULATION_AVERAGE", "\u5E73\u5747\u503C"},
        {"VPC_MSG_CALCULATION_MIN", "\u6700\u5C0F\u503C"},
        {"VPC_MSG_CALCULATION_MAX", "\u6700\u5927\u503C"},
        {"VPC_MSG_CALCULATION_PERCENTAGE", "\u767E\u5206\u6BD4"},
        {"VPC_MSG_CALCULATION_OTHER", "\u5176\u4ED6"},
        {"VPC_MSG_CALCULATION_MEDIAN", "\u4E2D\u95F4\u503C"},
        {"VPC_MSG_CALCULATION_FIRST_QUARTILE", "\u7B2C\u4E00\u56DB\u5206\u4F4D\u6570"},
        {"VPC_MSG_CALCULATION_THIRD_QUARTILE", "\u7B2C\u4E09\u56DB\u5206\u4F4D\u6570"},
        {"VPC_MSG_CALCULATION_QUANTILE", "\u56DB\u5206\u4F4D\u6570"},
        {"VPC_MSG_CALCULATION_COUNT", "\u8BA1\u6570"}
    };
}
