/*
 * Base engine for XY charts: passes the context and overview flag to ChartLibEngine and returns
 * its chart cast to AbstractXYChartAdapter.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;

abstract public class AbstractXYEngine extends ChartLibEngine
{

	 public AbstractXYEngine(GraphicInstance context, boolean isOverview)
	    {
	        super(context,isOverview);
	    }
	 
	 AbstractXYChartAdapter getAbstractXYChartAdapter()
	 {
	      return (AbstractXYChartAdapter) getChart();
	 }
	 
}
