/*
 * Chart element bound to a BaseChartAdapter that turns the adapter's graphic-effect settings into
 * a 2D filter. When effects are on and a filter other than "nofilter" is chosen, set2dfilter reads
 * the root settings region and stores an FXFilter under the element's "filter" property.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.graphic.FXFilter;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

public abstract class ChartlibChartElement extends ChartElement 
{
	
	public ChartlibChartElement(BaseChartAdapter chart) 
	{
		super(chart);
	}
	
	/**
	 * Returns the base chart adapter associated with this layout
	 * @return BaseChartAdapter 
	 */
	public BaseChartAdapter getBaseChartAdapter()
	{
		// The constructor takes only a BaseChartAdapter, so this cast holds as long as getChart
		// returns the chart passed to super.
		return (BaseChartAdapter)getChart();
	}
	
	/**
	 * Computes the 2D filter to apply.
	 */
	protected void set2dfilter()
	{
		IRegion root = getBaseChartAdapter().getRootSettings();
		// the filter is applied only if one boolean property is set to "true"
		if (!root.hasProperty("graphiceffects") || !root.hasProperty("graphiceffects/2dfilter") ||
			!((VisuBool)root.getPropertyValue("graphiceffects")).booleanValue())
			return;
			
		String filter = ((VisuState)root.getPropertyValue("graphiceffects/2dfilter")).getId();
		// With "nofilter" the method returns without calling setProperty, so any filter set
		// earlier stays unchanged.
		if (filter.equals("nofilter"))
			return;
		
		// The offsets, light power, pass count, window size and shadow color are read from child
		// properties of graphiceffects/2dfilter. They are passed to FXFilter in that order, after
		// the filter id.
		int dx = ((VisuInteger)root.getPropertyValue("graphiceffects/2dfilter/shadowdx")).intValue();
		int dy = ((VisuInteger)root.getPropertyValue("graphiceffects/2dfilter/shadowdy")).intValue();
		double power = ((VisuDouble)root.getPropertyValue("graphiceffects/2dfilter/lightpower")).doubleValue();
		int pass = ((VisuInteger)root.getPropertyValue("graphiceffects/2dfilter/pass")).intValue();
		int wsize = ((VisuInteger)root.getPropertyValue("graphiceffects/2dfilter/winsize")).intValue();
				
		VisuColor vc = ((VisuColor)root.getPropertyValue("graphiceffects/2dfilter/shadowcolor"));
		
		setProperty("filter", new FXFilter(filter, dx, dy, power, pass, wsize, vc));
	}
	
}
