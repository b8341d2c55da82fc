/*
 * Provides calculation-name message texts, keyed by VPC_MSG_CALCULATION_* identifiers, as a
 * ListResourceBundle that java.util.ResourceBundle picks for the locale suffix in the class name.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_is extends ListResourceBundle {

   /**
    * Returns the shared static array itself; ListResourceBundle reads it once on first lookup, and
    * any null key or value there makes loading throw NullPointerException.
    */
   public Object[][] getContents() {
      return contents;
   }

   // message text
   static final Object[][] contents = {
      { "VPC_MSG_CALCULATION_NONE"          , "iKeine Berechnungi"   },
      { "VPC_MSG_CALCULATION_SUM"           , "iSummei"              },
      { "VPC_MSG_CALCULATION_AVERAGE"       , "iKeskim\u00e4\u00e4r\u00e4ineni"		},
      { "VPC_MSG_CALCULATION_MIN"           , "iMinimumi"            },
      { "VPC_MSG_CALCULATION_MAX"           , "iMaksimumi"              },
      { "VPC_MSG_CALCULATION_PERCENTAGE"    , "iProzentsatzi"  },
      { "VPC_MSG_CALCULATION_OTHER"         , "iSonstigei"                  },
      { "VPC_MSG_CALCULATION_MEDIAN"          , "iValeur m\u00e9dianei"     },
      { "VPC_MSG_CALCULATION_FIRST_QUARTILE"  , "iEnsimm\u00e4inen kvartiilii"},
      { "VPC_MSG_CALCULATION_THIRD_QUARTILE"  , "iTroisi\u00e8me quartilei"},
      { "VPC_MSG_CALCULATION_QUANTILE"  , "iKvantiilii"},
      { "VPC_MSG_CALCULATION_COUNT"     , "iConteggioi"},
   };
}
