/*
 * Supplies Spanish message text for chart-value placeholders and layout notices, looked up by key
 * through the standard ResourceBundle mechanism.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_es extends ListResourceBundle
{
	@Override
	public Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * Each row pairs a message key with its Spanish text; keys missing here resolve through the
	 * bundle's parent chain.
	 */
	static final Object[][] contents = {
			{"VPC_MSG_NOVALUE","Sin valores"},
			{"VPC_MSG_OTHER","Otros"},
			{"VPC_MSG_TITLE_REMOVED" , "El título del gráfico se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño."},
			{"VPC_MSG_LEGEND_REMOVED" , "La leyenda del gráfico se ha eliminado durante el diseño del gráfico porque el tamaño del gráfico es demasiado pequeño."},
	};
}
