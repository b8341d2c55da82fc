/*
 * Builds XYZ charts by reusing all of XYEngine's window-size and slot logic and swapping only the
 * chart adapter: createChart makes an XYZChartAdapter, attaches a new data handler container, then
 * calls initChart and setPaletteColors before returning it.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYZChartAdapter;

public class XYZEngine extends XYEngine {
	
	private static final ILogger LOG = LoggerManager.getLogger(XYEngine.class.getName());
	
	protected XYZEngine(GraphicInstance context, boolean isOverview) {
		super(context, isOverview);
	}
	
	/**
	 * Supplies the correct BaseChartAdapter for XYZ
	 * 
	 * @return the BaseChartAdapter
	 */
	public BaseChartAdapter createChart() {
		// Same arguments and call order that XYEngine.createChart uses for its XYChartAdapter.
		XYZChartAdapter xyCA = new XYZChartAdapter(getContext(), true, isOverview());
		xyCA.setDataHandlerContainer(getDataHandlerContainer());
		xyCA.initChart();
		xyCA.setPaletteColors();
		return xyCA;
	}

}
