/*
 * Supplies chart label and layout-notice text as a ListResourceBundle, whose key lookups come from
 * the static contents table returned by getContents.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages extends ListResourceBundle
{
	public VisuGeneratedMessages()
	{ 
		super();
	}
	
	public Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * Each row pairs a lookup key with its message, so keys must stay unique.
	 */
	static final Object[][] contents =
		{
			{"VPC_MSG_NOVALUE",        "No Value"},
			{"VPC_MSG_OTHER",          "Other"},

			{"VPC_MSG_TITLE_REMOVED",                 "The chart title has been removed during the chart layout because the size of the chart is too small."},
			{"VPC_MSG_LEGEND_REMOVED",                "The chart legend has been removed during the chart layout because the size of the chart is too small."}
		};
	
}
