package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;

/**
 * <code>ITooltipFormatter</code> specifies the interface of a tooltip formatter for
 * the <code>VisualizationPanel</code> class.
 */
public interface ITooltipFormatter {
	
	/**
	 * Formats the text for the tooltip.
	 * 
	 * @param gi The GraphicInstance where the tooltip text will be used.
	 * @param dc The DataContext for that it need to be shown.
	 * @param fact The IFormatFactory to use.
	 * @param formatSettings The IFormatSettings to use.
	 * @return The string for the tooltip.
	 */
	String getTooltipText(GraphicInstance gi, DataContext dc, IFormatFactory fact, IFormatSettings formatSettings);
}
