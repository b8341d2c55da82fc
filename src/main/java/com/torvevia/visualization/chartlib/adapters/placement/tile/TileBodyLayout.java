/*
 * Fits a tile chart into this chart element. layout passes the element's current width and height
 * to the TileChart held by the adapter and then lays it out, and render passes the draw area to
 * the same chart. Both methods cast the adapter to TileChartAdapter, so they need an adapter of
 * that type.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tile;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TileChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuGraphicMap;

public class TileBodyLayout extends ChartlibChartElement {
    
    public TileBodyLayout(BaseChartAdapter chart) {
        super(chart);
    }

    @Override
    public Size getPreferredSize() {
        return null;
    }

    
    public IRegion getRegion() {
       return getChart().getGraphicInstance().getRegion("root");
    }

    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        double width = getWidth();
        double height = getHeight();
        
        TileChartAdapter tileChartAdapter = (TileChartAdapter) getBaseChartAdapter();
        TileChart tileChart = tileChartAdapter.getBaseChart();
        
        // The size is set first so the tile chart lays out within this element's current bounds.
        tileChart.setSize(width, height);
        tileChart.layout(graphicMap,retrieveInvisible);
    }

    @Override
    public void render(IDrawArea drawArea) {
        
        TileChartAdapter tileChartAdapter = (TileChartAdapter) getBaseChartAdapter();
        TileChart tileChart = tileChartAdapter.getBaseChart();
        tileChart.render(drawArea);
    }

    
}
