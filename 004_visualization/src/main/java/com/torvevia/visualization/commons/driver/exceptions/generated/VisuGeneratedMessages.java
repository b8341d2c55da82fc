/*
 * Supplies four fixed chart messages, each a key paired with English text, as a
 * ListResourceBundle, so ResourceBundle lookups by key find them; getContents returns the shared
 * static array itself rather than a copy.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages extends ListResourceBundle {

	@Override
	public Object[][] getContents() {
		return contents;
	}

	static final Object[][] contents = {
			
			{ "VPC_MSG_NOVALUE", "No value" },//$NON-NLS-1$ //$NON-NLS-2$
			{ "VPC_MSG_OTHER", "Other" },//$NON-NLS-1$ //$NON-NLS-2$			
			{ "VPC_MSG_TITLE_REMOVED","The chart title has been removed during the chart layout because the size of the chart is too small."},//$NON-NLS-1$ //$NON-NLS-2$
			{ "VPC_MSG_LEGEND_REMOVED","The chart legend has been removed during the chart layout because the size of the chart is too small."}//$NON-NLS-1$ //$NON-NLS-2$
			
	};

}
