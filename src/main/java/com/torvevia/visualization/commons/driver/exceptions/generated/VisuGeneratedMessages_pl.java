/*
 * Supplies Polish text for four chart message keys; ResourceBundle picks this class for the pl
 * locale by its _pl name suffix.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_pl extends ListResourceBundle
{
	
	public Object[][] getContents()
	{
		// ListResourceBundle reads this key-value array to build its lookup table on first use.
		return contents;
	}
	
	/**
	 * Each row pairs a message key with its Polish string, using Unicode escapes for the Polish
	 * letters.
	 */
	static final Object[][] contents = { 
			 
			 
			 
			 
			

			 
			{"VPC_MSG_NOVALUE","Brak warto\u015bci"},
			
			 
			 
			 
			
			 
			{"VPC_MSG_OTHER","Inne"},
			
			 
			 
			 
			
			 
			{"VPC_MSG_TITLE_REMOVED","Tytu\u0142 wykresu zosta\u0142 usuni\u0119ty podczas uk\u0142adania wykresu, poniewa\u017c wykres jest zbyt ma\u0142y."},
			
			 
			 
			 
			
			 
			{"VPC_MSG_LEGEND_REMOVED","Legenda wykresu zosta\u0142a usuni\u0119ta podczas uk\u0142adania wykresu, poniewa\u017c wykres jest zbyt ma\u0142y."}
			 
			 
			 
			 
			
	};
}
