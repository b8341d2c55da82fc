/*
 * Supplies Czech text for four visualization message keys as a ListResourceBundle, where each
 * table row pairs a key with its message.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Visualization custom messages.
 */
public class VisuGeneratedMessages_cs extends ListResourceBundle
{
	/**
	 * Overrides.
	 */
	@Override
	public Object[][] getContents()
	{
		// Returns the shared static table itself, which ListResourceBundle reads to build its key
		// lookup.
		return contents;
	}

	/** static contents : id, message. */
	static final Object[][] contents = 
            {
		{ "VPC_MSG_NOVALUE", "Žádná hodnota" },
		{ "VPC_MSG_OTHER", "Ostatní" },
		{ "VPC_MSG_TITLE_REMOVED",	"Název grafu byl během rozvržení grafu odebrán, protože graf je příliš malý." },
		{ "VPC_MSG_LEGEND_REMOVED",	"Legenda grafu byla během rozvržení grafu odebrána, protože graf je příliš malý." }
	};
}
