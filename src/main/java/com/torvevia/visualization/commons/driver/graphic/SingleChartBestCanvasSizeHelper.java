/*
 * Picks the canvas size for a single chart. It sizes the chart without its legend, adds the
 * legend, and keeps that result only when it fits the viewport. Because
 * calculateBestCanvasParamsWithoutLegend returns null here, the full viewport comes back unless a
 * subclass overrides it.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;

public class SingleChartBestCanvasSizeHelper extends AbstractBestCanvasSizeHelper {

    public SingleChartBestCanvasSizeHelper(GraphicInstance context) {
        super(context);
    }

    
    protected SizeParams calculateBestCanvasParamsWithoutLegend(SizeParams viewport){
        return null;
    }
    
    
    @Override
    final SizeParams getBestCanvasSizeParams(SizeParams viewport, SizeParams viewportWithoutLegend) {
        SizeParams params = calculateBestCanvasParamsWithoutLegend(viewportWithoutLegend);
        if (params == null)
            return viewport; 
        appendLegend(params);
        
        // When the size with the legend is not contained in the viewport, the full viewport is
        // used.
        return params.isContained(viewport) ? params : viewport;
    }
}
