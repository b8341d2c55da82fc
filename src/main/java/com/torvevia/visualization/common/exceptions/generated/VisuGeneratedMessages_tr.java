/*
 * Supplies Turkish display text for calculation-type message keys through the standard
 * ListResourceBundle lookup, which reads the key and text pairs that getContents returns.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_tr extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each inner pair holds a key and then its text; a key not listed here falls back to the parent
   * bundle's value.
   */
  static final Object[][] contents = { { "VPC_MSG_CALCULATION_NONE", "Hesaplama yok" }, 
  { "VPC_MSG_CALCULATION_SUM", "Toplam" }, 
  { "VPC_MSG_CALCULATION_AVERAGE", "Ortalama" }, 
  { "VPC_MSG_CALCULATION_MIN", "Asgari" }, 
  { "VPC_MSG_CALCULATION_MAX", "Azami" }, 
  { "VPC_MSG_CALCULATION_PERCENTAGE", "Yüzde" }, 
  { "VPC_MSG_CALCULATION_OTHER", "Diğer" }, 
  { "VPC_MSG_CALCULATION_MEDIAN", "Medyan" }, 
  { "VPC_MSG_CALCULATION_FIRST_QUARTILE", "İlk çeyrek" }, 
  { "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Üçüncü çeyrek" }, 
  { "VPC_MSG_CALCULATION_QUANTILE", "Dağılım" }, 
  { "VPC_MSG_CALCULATION_COUNT", "Sayı" } };
}
