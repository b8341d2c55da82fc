/*
 * Handles hierarchy charts outside the generic chart path. createChart returns null, every size
 * query returns the default minimum size, and no legend is provided. process builds a hierarchy
 * adapter over a new hierarchy data handler container, lets the adapter build its chart, then
 * wraps it in an XML renderer.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.HierarchyChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.XMLRenderer;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.window.WindowSize;

public class HierarchyEngine extends ChartLibEngine
{
	protected HierarchyEngine(GraphicInstance context, boolean isOverview)
	{
		super(context, isOverview);
	}
	
	@Override
	protected BaseChartAdapter createChart()
	{
        return null;
    }
	
	@Override
	protected DataHandlerContainer getDataHandlerContainer()
	{
        return new HierarchyDataHandlerContainer(getContext());
	}
	
	@Override
	protected WindowSize getDataWindowBestSize()
	{
        return defaultMinimumSize();
	}
	
	@Override
	protected WindowSize getDataWindowBestSize(int[] axesLimit)
	{
        return defaultMinimumSize();
	}
	
	@Override
	protected WindowSize getDataWindowMaximumSize()
	{
        return defaultMinimumSize();
    }

	@Override
	protected void prepareChart()
	{
        // Nothing needed
    }
    
	@Override
	public RenderEngine process(int outputType,
								boolean retrieveMap,
								boolean retrieveFeedingZones,
								boolean retrieveInvisible)
	{
	    // All four parameters are ignored; the adapter builds its chart before it is handed to the
	    // renderer.
	    HierarchyChartAdapter hCA = new HierarchyChartAdapter(getContext());
	    hCA.setDataHandlerContainer(getDataHandlerContainer());
	    hCA.createChart();
        RenderEngine re = new XMLRenderer(hCA);
	    return re;
	}

	@Override
	public Legend getLegend()
	{
		return null;
	}
	
}
