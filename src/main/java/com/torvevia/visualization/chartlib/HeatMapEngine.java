/*
 * Sizes and builds heat map charts. createChart wires a heat map adapter to a fresh heat map data
 * handler container. The size methods turn the window's pixel width and height into a count of
 * zones per axis: best size uses 80 pixels per zone and maximum size uses 1. When the data adapter
 * is filled, best size also caps each axis by its number of labels. Unless the default minimum
 * size is returned early, an axis whose fitted count reaches its cap becomes -3. Without a second
 * multiplier dimension, Y is -3 and X is rounded down to an even count.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.HeatMapChartAdapter;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.window.WindowSize;

/**
 * Class to manage heat map charts
 */
public class HeatMapEngine extends ChartLibEngine
{
    /**
     * common logger for all heat maps
     */
    private static final ILogger LOG = 
    								LoggerManager.getLogger(HeatMapEngine.class);

    /**
     * recommended minimum pixel space for one zone
     */
    private static final int RECOMMENDED_PIXEL_SPACE_FOR_ZONE = 80;
    
	/**
     * minimum pixel space for one zone
     */
    private static final int MINIMUM_PIXEL_SPACE_FOR_ZONE = 1;
    
    /**
     * protected constructor
     */
    protected HeatMapEngine(GraphicInstance context, boolean isOverview)
    {
        super(context, isOverview);
    }

	@Override
	protected BaseChartAdapter createChart()
	{
        // Each call builds a new adapter and attaches a newly created data handler container, so
        // adapters share no container.
        HeatMapChartAdapter hmCA = 
	    	new HeatMapChartAdapter(getContext(), true, isOverview());
	    hmCA.setDataHandlerContainer(getDataHandlerContainer());
        return hmCA;
    }

	@Override
	protected DataHandlerContainer getDataHandlerContainer()
	{
	    // A new container is created on every call; none is cached on the engine.
	    return new HeatMapDataHandlerContainer(getContext());
	}

    /**
     * Converts the window's pixel size into zone counts per axis at smallestSize pixels per zone;
     * axesLimit, when not null, holds the label count of each axis, index 0 for X and index 1 for
     * Y.
     */
    private WindowSize computeMinimumSize(int smallestSize,
                                          boolean bMaximumLimit,
                                          int[] axesLimit)
    {
        WindowSize defaultSize = defaultMinimumSize();
        // A default size whose first axis count is unknown is returned as is, and no per-zone
        // computation is done.
        if (defaultSize.getCountByAxis()[0] == WindowSize.UNKNOWN_WINDOW_SIZE)
        {
            return defaultSize;
        }

        // A separate container is built here to look up the multiplier dimension handlers.
        HeatMapDataHandlerContainer hDHC = 
        						new HeatMapDataHandlerContainer(getContext());
        // get X labels axis index
        int xLabelsAxisIndex = 
        hDHC.getMultiplierFeedDimensionsHandler(0).getAnalysisAxisIndex();
        // compute Y label axis index
        int yLabelsAxisIndex = (xLabelsAxisIndex == 0) ? 1 : 0;
        
        FeedDimensionsHandler dlh1 = 
        					hDHC.getMultiplierFeedDimensionsHandler(1);

        IRegion rootSettings = getRootSettings();
        // Both casts require the root settings to hold VisuInteger values at these paths; the
        // values are pixels.
        int width = ((VisuInteger)rootSettings.getPropertyValue("Dimensions/size/pxwidth")).intValue();
        int height = ((VisuInteger)rootSettings.getPropertyValue("Dimensions/size/pxheight")).intValue();

        // number of zones that fit in the window on each axis
        int nXaxisCountbyWindowWidth = Math.max(1, width / smallestSize);
        // With 80-pixel zones, a 500 by 150 window gives 6 and 1; a window narrower or shorter
        // than one zone still yields 1, because integer division alone would give 0.
        int nYaxisCountbyWindowHeight = Math.max(1, height / smallestSize);
        
        // With no second multiplier dimension only X is sized from the window, and Y is always set
        // to -3.
        if (dlh1 == null)
        {
            if(axesLimit != null && nXaxisCountbyWindowWidth >= axesLimit[0])
            {
                nXaxisCountbyWindowWidth = -3;
            }
            else
            {
                // Rounds X down to an even count: 7 becomes 6 and 6 stays 6, while 1 would become
                // 0, so max lifts it back to 1.
                nXaxisCountbyWindowWidth = Math.max(1, 
                                                    (nXaxisCountbyWindowWidth / 2) * 2);
            }
            nYaxisCountbyWindowHeight = -3;
        }
        else if(axesLimit != null)
        {
            // When a second dimension exists, each axis is checked against its own limit, and
            // counts below the limit are kept as fitted, without rounding.
            if(nXaxisCountbyWindowWidth >= axesLimit[0])
            {
                nXaxisCountbyWindowWidth = -3;
            }
            if(nYaxisCountbyWindowHeight >= axesLimit[1])
            {
                nYaxisCountbyWindowHeight = -3;
            }
        }

        return new WindowSize(new int[]{nXaxisCountbyWindowWidth, 
                                        nYaxisCountbyWindowHeight},
                              WindowSize.NO_WINDOW_SIZE,
                              getContext().getDataDescriptor().getDatasetDescriptor());
    }

	@Override
	protected WindowSize getDataWindowBestSize()
	{
		if (LOG.isDebugEnabled())
		{
        	LOG.debug("getDataWindowBestSize() entering");
    	}
        
    	// Stays null while raw data is not filled, so computeMinimumSize then applies no
    	// label-count caps.
    	int[] axesLimit = null;
    	
    	boolean bGotRawData = 
    	        (getContext().getDataAdapter() != null) && 
    	        (getContext().getDataAdapter().isFilled());
    	
    	if(bGotRawData) // Raw data should be available
    	{
            axesLimit = new int[2];
            HeatMapDataHandlerContainer hmdc = 
            							new HeatMapDataHandlerContainer(getContext());
            
            // Get the indices of main axis and secondary axis
            // TODO test if there is not a multiplier dim on second axis before calling this
            int mainAxisIndex = 
            	hmdc.getMultiplierFeedDimensionsHandler(0).getAnalysisAxisIndex();
            
            // -1 marks that there is no second multiplier dimension.
            int secondaryAxisIndex = 
                (hmdc.getMultiplierFeedDimensionsHandler(1) != null) ?
                hmdc.getMultiplierFeedDimensionsHandler(1).getAnalysisAxisIndex() : -1;
            
            // Compute count of distinct labels of X axis
            FeedDimensionsHandler mainLabelsHandler = 
            					hmdc.getMultiplierFeedDimensionsHandler(0);
            // The main axis limit is its label count; with 12 labels, a fitted count of 11 is kept
            // and a count of 12 or more becomes -3.
            axesLimit[mainAxisIndex] = mainLabelsHandler.getLabels().length;
            
            // If secondary axis defined, compute count of distinct labels of second axis
            if(secondaryAxisIndex == -1)
            {   // No y axis
                // With no second dimension the Y limit is 0.
                axesLimit[1] = 0;
            }
            else
            {
                FeedDimensionsHandler secondaryLabelsHandler = 
	                hmdc.getMultiplierFeedDimensionsHandler(secondaryAxisIndex);
                
                axesLimit[secondaryAxisIndex] = 
                						secondaryLabelsHandler.getLabels().length;
            }
    	}

        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_ZONE, 
                                  false, 
                                  axesLimit);
	}

	@Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        if (LOG.isDebugEnabled())
        {
        	LOG.debug("getDataWindowBestSize(int[]) entering");
        }
        // Uses the caller's limits instead of reading label counts from the data adapter.
        return computeMinimumSize(RECOMMENDED_PIXEL_SPACE_FOR_ZONE,
                                  false,
                                  axesLimit);
    }
	
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        if (LOG.isDebugEnabled())
        {
        	LOG.debug("getDataWindowMaximumSize() entering");
        }
        // One pixel per zone gives the largest counts the window can hold, e.g. an 800 by 600
        // window gives 800 and 600, with no label caps applied.
        return computeMinimumSize(MINIMUM_PIXEL_SPACE_FOR_ZONE, 
                                  true, 
                                  null);
    }
    
    /**
     * No specialized code is needed.
     */
	@Override
	protected void prepareChart()
    {
   }
	
}
