/*
 * Supplies Slovenian display strings for twelve calculation-type message keys, such as sum, median
 * or count, through Java's ListResourceBundle. ResourceBundle.getBundle selects this class by its
 * "_sl" suffix for a Slovenian locale.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * A key not listed here falls back to a parent bundle, such as the base-named class, when one
 * exists.
 */
public class VisuGeneratedMessages_sl extends ListResourceBundle
{

	/**
	 * Each row pairs a key with its text; ListResourceBundle reads these rows when it first builds
	 * its lookup.
	 */
	public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy.
        return contents;
    }

	/**
	 * Localized resources.
	 */
	static final Object[][] contents = {
		{ "VPC_MSG_CALCULATION_NONE", "Brez izra\u010duna" },                       //$NON-NLS-1$ //$NON-NLS-2$
		{ "VPC_MSG_CALCULATION_SUM", "Vsota" },                                     //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_AVERAGE", "Povpre\u010dje" },                        //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_MIN", "Minimum" },                                   //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_MAX", "Maksimum" },                                  //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_PERCENTAGE", "Odstotek" },                           //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_OTHER", "Drugo" },                                   //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_MEDIAN", "Mediana" },                                //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_FIRST_QUARTILE", "Prvi kvartil" },                   //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Tretji kvartil" },                 //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_QUANTILE", "Kvantil" },                              //$NON-NLS-1$ //$NON-NLS-2$
    	{ "VPC_MSG_CALCULATION_COUNT", "\u0160tevilo" }                             //$NON-NLS-1$ //$NON-NLS-2$
	};
	
}
