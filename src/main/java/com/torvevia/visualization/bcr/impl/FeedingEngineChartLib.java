/*
 * Picks a feeding for the two stacked 100% bar charts in MND_CHARTS and returns null for any other
 * chart or data shape. getBestFeeding first checks the chart id and then the data shape:
 * cardinality 1 and a single dimension on axis 0. On a match it takes the inherited auto feeding
 * and rearranges it with dispatchMeasureNameDimension.
 */
package com.torvevia.visualization.bcr.impl;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

public final class FeedingEngineChartLib extends BaseFeedingEngine
{
	
	static final String AXIS_LABEL_FEED = "AxisLabels";
    static final String REGION_COLOR_FEED = "RegionColor";
    static final String[] MND_CHARTS =
    		{	
    			"businessgraphics/vertical_stacked_100_bar", 
    			"businessgraphics/horizontal_stacked_100_bar" 
    		};

    @Deprecated
    public FeedingEngineChartLib() {}
	
    @Deprecated
    public FeedingEngineChartLib(String rootFile) {}

	/**
	 * Returns null when the chart or data is not MND-compatible, so callers must handle a missing
	 * feeding.
	 */
	public GraphicInstance getBestFeeding(String publicGraphicId, DataDescriptor metaData, DataAdapter rawData,VisualizationClient client)
	{
		if (isMNDCompatible(publicGraphicId, metaData))
		{
			GraphicInstance gi = getAutoFeeding(publicGraphicId, metaData, rawData, client);
			dispatchMeasureNameDimension(gi);
			return gi;
		}
        return null;
	}
	
	private boolean isMNDCompatible(String publicGraphicId, DataDescriptor metaData)
	{
		// Scans the two ids in order; the metadata check runs only once an id matches.
		for (int i = 0; i < MND_CHARTS.length; i++) 
		{
			if (MND_CHARTS[i].equals(publicGraphicId) && isMNDCompatible(metaData))
				return true;
		}
		return false;
	}
	
	private static boolean isMNDCompatible(DataDescriptor metaData)
	{
		// Both conditions must hold: dataset cardinality 1 and exactly one dimension on axis 0, so
		// two dimensions on that axis fail the check.
		if (metaData.getDatasetDescriptor().getCardinality() == 1 && metaData.getDatasetDescriptor().getAxis(0).getDimensionLabelsList().length == 1)
			return true;
		return false;
	}
	
	public void dispatchMeasureNameDimension(GraphicInstance graphicInstance)
	{
		// Puts the measure-names dimension on AxisLabels first, then moves the single axis 0
		// dimension from AxisLabels to RegionColor; get(0) relies on the one-dimension check
		// above.
		graphicInstance.getFeeder().attach(AXIS_LABEL_FEED, DimensionLabels.MEASURENAMES_DIMENSION);

		DimensionLabels labels = graphicInstance.getDataDescriptor().getDatasetDescriptor().getAxis(0).getDimensionLabels().get(0);
		graphicInstance.getFeeder().detach(AXIS_LABEL_FEED, labels);	
		graphicInstance.getFeeder().attach(REGION_COLOR_FEED, labels);	
	}
}
