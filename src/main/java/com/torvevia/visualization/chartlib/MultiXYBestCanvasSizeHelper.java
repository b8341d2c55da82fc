package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.commons.driver.graphic.SingleChartBestCanvasSizeHelper;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;

/**
 * Multi XY Engine specific best canvas size helper (BCS).
 */
public class MultiXYBestCanvasSizeHelper extends MultiChartBestCanvasSizeHelper
{

    /**
     * @param engine
     *            current Multi XY Engine
     */
    MultiXYBestCanvasSizeHelper(final MultiXYEngine engine)
    {
        super(engine);
    }

    /**
     * @return the best canvas size helper for a single inner chart.
     */
    protected SingleChartBestCanvasSizeHelper getSingleChartBestCanvasSizeHelper()
    {
        final FeedDimensionsHandler multiplierFeedDimensionsHandler = getMultiplierFeedDimensionsHandler();
        
        XYDataHandlerContainer xyDHC = null;
        // The inner chart is built around the first primary values feed only when the multiplier
        // feed holds a single measure names dimension. The cast assumes the engine's container is
        // a MultiXYDataHandlerContainer.
        if (multiplierFeedDimensionsHandler != null &&
        	multiplierFeedDimensionsHandler.isSingleMND()) {
			// replace primary feeds with the multiplied names in order to get correct best width values
			xyDHC = new XYDataHandlerContainer(getContext(), false, 
        			((MultiXYDataHandlerContainer)getDataHandlerContainer()).getPrimaryValuesFeeds()[0]);
		}
		else{
			// single chart
			xyDHC = new XYDataHandlerContainer(getContext(), false);
		}
        
        // Each inner chart is sized with the engine's default legend item factory.
        return new XYBestCanvasSizeHelper(getContext(), xyDHC, getEngine().getDefaultLegendItemFactory(), true);
    }
}
