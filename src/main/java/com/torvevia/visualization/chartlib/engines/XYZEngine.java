/*
 * Builds charts through an XYZ chart adapter while inheriting all windowing and best-size
 * calculations unchanged from XYEngine.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYZChartAdapter;

public class XYZEngine extends XYEngine {
	// ------------------------------------------------------------------------------------------------------
	// VARIABLES
	// ------------------------------------------------------------------------------------------------------
    private static final ILogger LOG =
        LoggerManager.getLogger(XYEngine.class.getName());

	protected XYZEngine(GraphicInstance context, boolean isOverview){
	  super(context, isOverview);
	}

	@Override
	public BaseChartAdapter createChart(){
		XYZChartAdapter xyCA = new XYZChartAdapter( getGraphicInstance(), true, isOverview() );
		// The inherited getDataHandlerContainer creates a new XYDataHandlerContainer on each call,
		// so every adapter built here gets its own container.
		xyCA.setDataHandlerContainer( getDataHandlerContainer() );
		//
		xyCA.initChart();
		// Same order as XYEngine.createChart: the container is attached, then the chart is
		// initialised, then palette colours are set.
		xyCA.setPaletteColors();
		return  xyCA;
	}


}
