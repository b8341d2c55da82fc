/*
 * Supplies Traditional Chinese (Taiwan) text for chart labels, titles and warnings through the
 * standard ResourceBundle mechanism. ResourceBundle.getBundle picks this class for the zh_TW
 * locale by its name suffix, then calls getContents once to build its key lookup. Keys not found
 * here are looked up in parent bundles.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_zh_TW extends ListResourceBundle {

    /**
     * Returns the shared static array itself, so callers must not modify its rows.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a key and its localized string, and keys must match those of the other locale
     * bundles exactly. Placeholders such as {0} follow java.text.MessageFormat: formatting
     * VPC_MSG_CHART_COMPOSED_TITLE with Sales and Region yields "Sales，由 Region".
     * VPC_MSG_AND_SEPARATOR keeps its leading and trailing spaces for joining names.
     */
    static final Object[][] contents = { { "VPC_MSG_BUBBLE_SIZE", "泡泡大小:" }, { "VPC_MSG_BUBBLE_WIDTH", "泡泡寬度:" }, { "VPC_MSG_BUBBLE_HEIGHT", "泡泡高度:" }, { "VPC_MSG_DISTRIB_DIM", "散發維度:" }, { "VPC_MSG_RECTANGLE_SIZE", "大小:" }, { "VPC_MSG_TEXT_SIZE", "文字大小:" }, { "VPC_MSG_PIE_DEPTH", "圓形圖深度:" }, { "VPC_MSG_SHOW_OTHER", "其他值" }, { "VPC_MSG_SHOW", "顯示:" }, { "VPC_MSG_ALL", "全部" }, { "VPC_MSG_MAX", "最大" }, { "VPC_MSG_SWAP", "交換" }, { "VPC_MSG_SHOW_AS_SECTION", "顯示為區段" }, { "VPC_MSG_SHOW_AS_DETAILS", "顯示為詳細資料" }, { "VPC_MSG_RANKED_GLOBALLY", "全域排序" }, { "VPC_MSG_CUSTOM", "自訂..." }, { "VPC_MSG_ALL_MEASURES", "所有計量" }, { "VPC_MSG_A_TO_Z", "A 到 Z" }, { "VPC_MSG_Z_TO_A", "Z 到 A" }, { "VPC_MSG_SMALLEST_TO_GREATEST", "最小到最大" }, { "VPC_MSG_GREATEST_TO_SMALLEST", "最大到最小" }, { "VPC_MSG_PARENT_WEIGHT_ERROR", "父節點權重不等於其子節點權重的總和。" }, { "VPC_MSG_MISSING_WEIGHT", "父節點權重大於其子節點權重的總和。" }, { "VPC_MSG_TEXT_NO_DISPLAYED", "空間不足，無法顯示文字。" }, { "VPC_MSG_NEGATIVE_VALUE", "此圖表僅處理正數。如果資料為負數，則使用資料的絕對值。" }, { "VPC_MSG_LOG_NEGATIVE_VALUE", "對數軸僅處理正數。" }, { "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "對數縮放僅處理正數。" }, { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "無法在垂直類別座標軸上完成交錯標籤。" }, { "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "無法在堆疊或階層維度上完成交錯標籤。" }, { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "無法在垂直數值座標軸上完成交錯標籤。" }, { "VPC_MSG_CATEGORY_AXIS_REMOVED", "由於圖表大小過小，因此圖表配置期間已移除類別座標軸。" }, { "VPC_MSG_VALUE_AXIS_REMOVED", "由於圖表大小過小，因此圖表配置期間已移除值座標軸。" }, { "VPC_MSG_OUTOFRANGE_VALUE", "摘要值超出範圍" }, { "VPC_MSG_MIN_MAX_INCONSISTENT", "最小值和最大值不一致。" }, { "VPC_MSG_EXCEEDED_MEASURE_VALUES", "計量值的數量超過一個值。" }, { "ids_totalWaterfall", "總計" }, { "VPC_MSG_CHART_TITLE", "{0}" }, { "VPC_MSG_CHART_COMPOSED_TITLE", "{0}，由 {1}" }, { "VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} 對 {1}" }, { "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} 對 {1}，由 {2}" }, { "VPC_MSG_BOXPLOT_TITLE", "散發 {0}，由 {1}" }, { "VPC_MSG_WATERFALL_TITLE", "累積 {0}，由 {1}" }, { "VPC_MSG_TAGCLOUD_TITLE", "{0} 的計數" }, { "VPC_MSG_SCATTER_MATRIX_TITLE", "{0} 的矩陣圖" }, { "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "{0} 的矩陣圖，由 {1}" }, { "VPC_MSG_DEFAULT_TITLE", "標題" }, { "VPC_MSG_BY_SEPARATOR", "依 {0}" }, { "VPC_MSG_AND_SEPARATOR", " 和 " } };

}
