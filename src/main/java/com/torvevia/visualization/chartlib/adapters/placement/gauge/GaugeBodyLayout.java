/*
 * Wraps the gauge adapter's base chart as a placement element. Layout and render pass their
 * arguments unchanged to that chart. Preferred size and region stay null, so the element claims no
 * size or region of its own.
 */
package com.torvevia.visualization.chartlib.adapters.placement.gauge;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.GaugeChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuGraphicMap;

public class GaugeBodyLayout extends ChartlibChartElement {

    public GaugeBodyLayout(BaseChartAdapter chart)
	{
		super(chart);
	}
	
	public Size getPreferredSize() {
                       return null;
	}

    public IRegion getRegion() {
             return null;
    }
	
	public void layout(VisuGraphicMap graphicMap, boolean adjustInternalRadius) {
        // The adapter given to the constructor must be a GaugeChartAdapter. Any other adapter
        // makes this cast, and the one in render, throw ClassCastException.
        GaugeChartAdapter chartAdaptater = (GaugeChartAdapter)this.getBaseChartAdapter();
        chartAdaptater.getBaseChart().layout(graphicMap,adjustInternalRadius);
    }
	
	public void render(IDrawArea drawArea) {
        GaugeChartAdapter chartAdaptater = (GaugeChartAdapter)this.getBaseChartAdapter();
        chartAdaptater.getBaseChart().render(drawArea);
    }
}
