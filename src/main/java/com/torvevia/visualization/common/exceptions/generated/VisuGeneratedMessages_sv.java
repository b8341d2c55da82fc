/*
 * Supplies Swedish display text for calculation types, which Java's ResourceBundle lookup picks
 * for a Swedish locale by the _sv suffix on the class name.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Swedish message localization.
 */

public class VisuGeneratedMessages_sv extends ListResourceBundle {

   /**
    * ListResourceBundle calls this once and loads the returned pairs into its own map; a null key
    * or value makes that load fail.
    */
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Each row is a {key, text} pair, and keys must match those used in the other locales' bundles.
    */
   static final Object[][] contents =
   {
			   {"VPC_MSG_CALCULATION_NONE",           "Ingen ber\u00e4kning"},
			   {"VPC_MSG_CALCULATION_SUM",            "Summa"},
			   {"VPC_MSG_CALCULATION_AVERAGE",        "Genomsnitt"},
			   {"VPC_MSG_CALCULATION_MIN",            "Minimum"},
			   {"VPC_MSG_CALCULATION_MAX",            "H\u00f6gsta"},
			   {"VPC_MSG_CALCULATION_PERCENTAGE",     "Procentsats"},
			   {"VPC_MSG_CALCULATION_OTHER",          "Annat"},
			   {"VPC_MSG_CALCULATION_MEDIAN",         "Median"},
			   {"VPC_MSG_CALCULATION_FIRST_QUARTILE", "F\u00f6rsta kvartilen"},
			   {"VPC_MSG_CALCULATION_THIRD_QUARTILE", "Tredje kvartilen"},
			   {"VPC_MSG_CALCULATION_QUANTILE",       "Kvantil"},
			   {"VPC_MSG_CALCULATION_COUNT",          "Antal"}      };
}
