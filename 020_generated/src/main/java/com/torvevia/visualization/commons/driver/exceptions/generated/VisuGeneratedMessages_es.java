/*
 * Supplies Spanish text for chart message keys as a ListResourceBundle, which ResourceBundle
 * returns for Spanish locale lookups.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_es extends ListResourceBundle
{
	/**
	 * Each row pairs a lookup key with its Spanish string.
	 */
	static final Object[][] contents = {
	{"VPC_MSG_NOVALUE","Ningún valor"},
	{"VPC_MSG_OTHER","Otro"},
	{"VPC_MSG_TITLE_REMOVED","El título del gráfico se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño."},
	{"VPC_MSG_LEGEND_REMOVED","La leyenda del gráfico se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño."},
	};
	
	@Override
	public Object[][] getContents()
	{
		// Returns the shared static array itself, not a copy.
		return contents;
	}
}
