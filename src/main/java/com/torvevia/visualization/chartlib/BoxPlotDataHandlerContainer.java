package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.IFloatingBoxDataHandlerContainer;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.legend.ILegendItemFactory;

public class BoxPlotDataHandlerContainer extends AbstractXYDataHandlerContainer
implements IFloatingBoxDataHandlerContainer
{
	public static final String AXISLABELS_FEED = "AxisLabels";
	public static final String PRIMARYVALUES_FEED = "PrimaryValues";
	public static final String REGIONCOLOR_FEED = "RegionColor";

	private Feed[] axisLabelsFeeds_;
	private Feed[] primaryValuesFeeds_;
	private Feed[] regionColorFeeds_;
	
	private FeedMeasuresHandler feedMeasuresHandlers_[];
	
    /**
     * Default constructor.
     * 
     * @param aContext
     *            the current graphic instance.
     */
    public BoxPlotDataHandlerContainer(GraphicInstance aContext)
    {
        super(aContext);
    }
    
	protected Feed[] getAxisLabelsFeeds() {
		// Each feed list is looked up once, restricted to its container type, and then cached.
		if( axisLabelsFeeds_ == null)
			axisLabelsFeeds_ = getFeedsByDefId( AXISLABELS_FEED, DataContainerType.DIMENSIONSHIERARCHY);
		return axisLabelsFeeds_;
	} 

	public Feed[] getPrimaryValuesFeeds() {
		if( primaryValuesFeeds_ == null)
			primaryValuesFeeds_ = getFeedsByDefId( PRIMARYVALUES_FEED, DataContainerType.MEASUREVALUES);
		return primaryValuesFeeds_;
	} 

	public Feed[] getRegionColorFeeds() {
		if( regionColorFeeds_ == null)
			regionColorFeeds_ = getFeedsByDefId( REGIONCOLOR_FEED, DataContainerType.DIMENSIONSHIERARCHY);
		return regionColorFeeds_;
	} 

	/**
	 * Creates the measures handler for a given data series. It fills in the new
	 * items to the legend.
	 * 
	 * @param lif
	 *            the legend item factory. Can be null if no need to fill in the
	 *            legend.
	 * @param idx
	 *            the index of the data series, which measures handler needs to
	 *            be created.
	 * @return the measures handler.
	 */
	private FeedMeasuresHandler getFeedMeasuresHandler(ILegendItemFactory lif, int idx) {		
		Feed[] feeds = getPrimaryValuesFeeds();
		if( feeds != null && idx >= 0 && idx < feeds.length )
		{
			// A series-name prefix is added only when several PrimaryValues feeds exist, so that
			// their legend entries stay distinct.
			String prefix = feeds.length > 1 ? DataHandler.getDataContainerAdapter(getContext(), feeds[idx].getDataContainers()[0]).getTitle(): "";
			String[] serieNames = null;
			IDimensionLabelsIterator iterator = null;
			int workingAnalysisAxis = 0;
			// Without a legend feed the series names stay null, the iterator stays null and
			// analysis axis 0 is used.
			if (getLegendFeedDimensionsHandler() != null)
			{
				iterator = getLegendFeedDimensionsHandler().getIterator();
				IFormatFactory iff = getContext().getDataFormatFactory() ;
				IFormatSettings ifs = getContext().getDataFormatSettings();
				serieNames = getLegendFeedDimensionsHandler().getLabels(iterator, prefix, iff, ifs);
				workingAnalysisAxis = getPrimaryFeedDimensionsHandler().getAnalysisAxisIndex();
			}
			FeedMeasuresHandler mvh = new FeedMeasuresHandler(feeds[idx], serieNames, workingAnalysisAxis, getDataHolder(), getContext(), null);
			// Called even when lif is null; the legend is filled only when a factory is given.
			mvh.fillInLegend(iterator, prefix, lif);
			return mvh;
		}
		// Returns null for an index outside the PrimaryValues feeds.
		return null;
	}
	
	/**
	 * Get the number of measures value in the chart
	 */
	public int getMeasureValuesCount() {
		return getPrimaryValuesFeeds().length;
	}

	/**
	 * Gets all measures handlers for all measure values instances.
	 * 
	 * @param lif
	 *            the legend item factory. Can be null if no need to fill in the
	 *            legend.
	 * @return the array of all measures handlers.
	 */
	public FeedMeasuresHandler[] getFeedMeasuresHandlers(ILegendItemFactory lif) {
		// Built once, so the lif given on the first call is the only one used for legend filling;
		// later calls ignore their factory.
		if (feedMeasuresHandlers_ == null) {
			feedMeasuresHandlers_ = new FeedMeasuresHandler[getMeasureValuesCount()];
			for (int i = 0; i < feedMeasuresHandlers_.length; i++) {
				feedMeasuresHandlers_[i] = getFeedMeasuresHandler(lif, i);
			}
		}
		return feedMeasuresHandlers_;
	}
}
