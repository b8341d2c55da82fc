package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Traditional Chinese bundle that ResourceBundle selects for the zh_TW locale. Any key missing
 * here falls back to the parent bundle of the same base name.
 */
public class VisuGeneratedMessages_zh_TW extends ListResourceBundle
{
   /**
    * Hands back the shared static array itself, not a copy, so callers must not modify it.
    */
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Each row is a {key, text} pair. Keys must be unique and non-null, and a null key or value
    * makes bundle loading throw.
    */
   static final Object[][] contents =
   {
      
      /**
       * English: None
       * Chinese: 不使用計算
       */
      { "VPC_MSG_CALCULATION_NONE", "不使用計算" },
      
      /**
       * English: Sum
       * Chinese: 總和
       */
      { "VPC_MSG_CALCULATION_SUM", "總和" },
      
      /**
       * English: Average
       * Chinese: 平均
       */
      { "VPC_MSG_CALCULATION_AVERAGE", "平均" },
      
      /**
       * English: Min
       * Chinese: 下限
       */
      { "VPC_MSG_CALCULATION_MIN", "下限" },
      
      /**
       * English: Max
       * Chinese: 上限
       */
      { "VPC_MSG_CALCULATION_MAX", "上限" },
      
      /**
       * English: Percentage 
       * Chinese: 百分比
       */
      { "VPC_MSG_CALCULATION_PERCENTAGE", "百分比" },
      
      /**
       * English: Other
       * Chinese: 其他
       */
      { "VPC_MSG_CALCULATION_OTHER", "其他" },
      
      /**
       * English: Median
       * Chinese: 中位數
       */
      { "VPC_MSG_CALCULATION_MEDIAN", "中位數" },
      
      /**
       * English: First Quartile
       * Chinese: 第一四分位
       */
      { "VPC_MSG_CALCULATION_FIRST_QUARTILE", "第一四分位" },
      
      /**
       * English: Third Quartile
       * Chinese: 第三四分位
       */
      { "VPC_MSG_CALCULATION_THIRD_QUARTILE", "第三四分位" },
      
      /**
       * English: Quantile
       * Chinese: 四分位數
       */
      { "VPC_MSG_CALCULATION_QUANTILE", "四分位數" },
      
      /**
       * English: Count
       * Chinese: 計數
       */
      { "VPC_MSG_CALCULATION_COUNT", "計數" },
      
   };

}
