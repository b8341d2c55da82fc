/*
 * Supplies Russian display names for calculation types as a ListResourceBundle, which
 * ResourceBundle picks for the ru locale.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ru extends ListResourceBundle{

  /**
   * Returns the static table itself rather than a copy; ListResourceBundle reads it once to build
   * its key lookup.
   */
  public Object[][] getContents(){
    return contents;
  }
    
  /**
   * Each row pairs a lookup key with its Russian text; a key absent here falls back to the parent
   * bundle.
   */
  static final Object[][] contents = {
	{"VPC_MSG_CALCULATION_NONE","Без вычисления"},
	{"VPC_MSG_CALCULATION_SUM","Сумма"},
	{"VPC_MSG_CALCULATION_AVERAGE","Среднее"},
	{"VPC_MSG_CALCULATION_MIN","Минимум"},
	{"VPC_MSG_CALCULATION_MAX","Максимум"},
	{"VPC_MSG_CALCULATION_PERCENTAGE","Процент"},
	{"VPC_MSG_CALCULATION_OTHER","Другие"},
	{"VPC_MSG_CALCULATION_MEDIAN","Медиана"},
	{"VPC_MSG_CALCULATION_FIRST_QUARTILE","Первый квартиль"},
	{"VPC_MSG_CALCULATION_THIRD_QUARTILE","Третий квартиль"},
	{"VPC_MSG_CALCULATION_QUANTILE","Квантиль"},
	{"VPC_MSG_CALCULATION_COUNT","Счетчик"},
  };
}
