/*
 * Supplies Japanese display text for calculation names such as sum, median and quartiles, through
 * Java's ListResourceBundle, which reads its key lookup from the table returned by getContents.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ja extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this when it first builds its lookup, so the returned table is the
    * only source of keys.
    */
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Each row pairs a message key with its text; a null in either slot fails that load.
    */
   static final Object[][] contents =
   {
      /** Summary to display when no calculation has to be done. */
      { "VPC_MSG_CALCULATION_NONE","計算なし"},

      { "VPC_MSG_CALCULATION_SUM","合計"},

      { "VPC_MSG_CALCULATION_AVERAGE","平均"},

      { "VPC_MSG_CALCULATION_MIN","最小"},

      { "VPC_MSG_CALCULATION_MAX","最大"},

      { "VPC_MSG_CALCULATION_PERCENTAGE","パーセンテージ"},

      { "VPC_MSG_CALCULATION_OTHER","その他"},

      { "VPC_MSG_CALCULATION_MEDIAN","中央値"},

      { "VPC_MSG_CALCULATION_FIRST_QUARTILE","最初の四分位点"},

      { "VPC_MSG_CALCULATION_THIRD_QUARTILE","3 番目の四分位点"},

      { "VPC_MSG_CALCULATION_QUANTILE","四分位点"},

      { "VPC_MSG_CALCULATION_COUNT","件数"},

   };
}
