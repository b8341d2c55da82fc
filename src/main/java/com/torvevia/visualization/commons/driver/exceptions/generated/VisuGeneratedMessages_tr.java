/*
 * Supplies message keys and their text to Java resource bundle lookup, which picks this class for
 * the tr locale by its name suffix.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_tr extends ListResourceBundle {

    /**
     * Each row pairs a unique string key with its text; a key missing here falls back to the
     * parent bundle.
     */
    static final Object[][] contents = { 

        { "VPC_MSG_NOVALUE" ,
        "De\u011fer Yok"
        },

        { "VPC_MSG_OTHER" ,
        "Di\u011fer"
        },

        { "VPC_MSG_TITLE_REMOVED" ,
        "Grafik boyutu \u00e7ok k\u00fc\u00e7\u00fck oldu\u011fundan grafik d\u00fczeni s\u0131ras\u0131nda grafik ba\u015fl\u0131\u011f\u0131 kald\u0131r\u0131ld\u0131."
        },

        { "VPC_MSG_LEGEND_REMOVED" ,
        "Grafik boyutu \u00e7ok k\u00fc\u00e7\u00fck oldu\u011fundan grafik d\u00fczeni s\u0131ras\u0131nda grafik a\u00e7\u0131klamas\u0131 kald\u0131r\u0131ld\u0131."
        },
}; 




/**
 * ListResourceBundle calls this lazily to build its key lookup table.
 */
public Object[][] getContents() {
     return contents;  
  } 


}
