package com.torvevia.visualization.bcr.impl;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

/**
 * A default implementation of a feeding engine.
 * It is currently inactive (will return no feeding - empty chart)
 * 
 */


public final class FeedingEngineImplTest extends BaseFeedingEngine{

    @Deprecated
    public FeedingEngineImplTest(){}
    
    @Deprecated
    public FeedingEngineImplTest(String rootFile){}
  
    /**
     * Default method, will return no feeding - empty chart
     */
    public GraphicInstance getBestFeeding(String publicGraphicId, DataDescriptor metaData, DataAdapter rawData,VisualizationClient client) {
    	// Always null, so callers get an empty chart.
    	return null;
    }

}
