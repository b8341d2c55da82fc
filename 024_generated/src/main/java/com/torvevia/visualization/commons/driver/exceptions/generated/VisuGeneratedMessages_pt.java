/*
 * Supplies Portuguese chart-driver messages as a ListResourceBundle, keyed by message code.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_pt extends ListResourceBundle {

	/**
	 * ResourceBundle reads these key-text pairs through this method when a Portuguese locale is
	 * looked up.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs a key with its text, and the keys must be unique within the bundle.
	 */
	final static Object[][] contents = {
			
		/*
		 * Chart drivers messages
		 */
		{ "VPC_MSG_NOVALUE", "Sem Valor" },
		{ "VPC_MSG_OTHER", "Outro" },
		{
		    "VPC_MSG_TITLE_REMOVED",
		  	"O título do gráfico foi removido durante o layout do gráfico, porque o " +
		  	"tamanho do gráfico é muito pequeno."
            },
        {
            "VPC_MSG_LEGEND_REMOVED",
          	"A legenda do gráfico foi removida durante o layout do gráfico porque o " +
          	"tamanho do gráfico é muito pequeno."
        },
	};


}
