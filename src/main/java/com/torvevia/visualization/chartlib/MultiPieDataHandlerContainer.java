package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.window.DataWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles the access to the data source on the 'Multiple Pies "flat"' graphic definition.
 */
public class MultiPieDataHandlerContainer extends DataHandlerContainer {

	private Feed[] sectorSizeFeeds_;
	private Feed pieTitleFeed_;
	private Feed sectorColorFeed_;

	private FeedDimensionsHandler sectorColorFeedDimensionsHandler_;
	private FeedDimensionsHandler pieTitleFeedDimensionsHandler_;
	private FeedMeasuresHandler[] sectorSizeFeedMeasuresHandlerList_;
    private FeedMeasuresHandler sectorDepthFeedMeasuresHandler_ ;
    private boolean isDepth_ =true;

	private Map<MeasureValues, DataFiltersIterator> sliceFiltersIteratorMap_;
	private Map<MeasureValues, DataFiltersIterator> titleFiltersIteratorMap_;
	private DataFiltersIterator legendFiltersIterator_;
	private boolean isMNDBefore_ = true;

	/**
	 * Builds a 'Multiple Pies' datahandler container for the current graphic instance.
	 * 
	 * @param aContext :
	 *            the graphic Instance
	 */
	public MultiPieDataHandlerContainer(GraphicInstance aContext) {
		super(aContext);
		// When two PieTitle feeds exist and the first is the measure-names dimension, the second
		// feed becomes the title feed; otherwise the first is kept and measure names are taken to
		// come after it.
		Feed[] pieTitleFeeds = getFeedsByDefId("PieTitle");
		if (pieTitleFeeds.length > 0) {
			pieTitleFeed_ = pieTitleFeeds[0];
			if (pieTitleFeeds.length > 1) {
				// The container type is compared by reference, so this branch is taken only for
				// the very constant DataContainerType.MEASURENAMESDIMENSION.
				if (pieTitleFeed_.getDataContainerTypeName() == DataContainerType.MEASURENAMESDIMENSION) {
					pieTitleFeed_ = pieTitleFeeds[1];
				} else {
					isMNDBefore_ = false;
				}
			}
		} else {
			// With no PieTitle feed, a pseudo measure-names feed stands in, so pieTitleFeed_ is
			// never null after construction.
			pieTitleFeed_ = getPseudoMeasureNamesFeed("PieTitle");
		}
		sectorSizeFeeds_ = getFeedsByDefId("PieSectorSize", DataContainerType.MEASUREVALUES);
		Feed[] sectorColorFeeds = getFeedsByDefId("PieSectorColor", DataContainerType.DIMENSIONSHIERARCHY);
		// Only the first SectorColor hierarchy feed is used; having none is a fatal error for this
		// chart.
		if (sectorColorFeeds.length > 0) {
			sectorColorFeed_ = sectorColorFeeds[0];
		} else {
			throw new VisualizationInternalException("The SectorColor feed for pies is mandatory!!");
		}
	}

	/**
	 * Returns the handler of the data source in the 'SectorColor' feed of the 'flat' multiple pies.
	 * 
	 * @return : the Feed Dimensions Handler for 'SectorColor' feed.
	 */
	public FeedDimensionsHandler getSectorColorFeedDimensionsHandler() {
		if (sectorColorFeedDimensionsHandler_ != null) {
			return sectorColorFeedDimensionsHandler_;
		} else {
			sectorColorFeedDimensionsHandler_ = new FeedDimensionsHandler(sectorColorFeed_,
					getContext(),
					filterParentNode());
		}
		return sectorColorFeedDimensionsHandler_;
	}

	/**
	 * Returns the handler of the data source in the 'SectorDepth' feed of the 'flat' multiple pies.
	 * 
	 * @return : the Feed Measures Handler for 'SectorDepth' feed, or null if there is no depth.
	 */
	public FeedMeasuresHandler getSectorDepthFeedMeasuresHandler(){
        // isDepth_ starts true and is cleared the first time no PieDepthSize feed is found, so
        // later calls return null without looking up the feeds again.
        if (isDepth_ && sectorDepthFeedMeasuresHandler_==null) {
            Feed[] sectorDepthFeeds = getFeedsByDefId("PieDepthSize", DataContainerType.MEASUREVALUES);
            
            // if no depth, default is no depth.
            if (sectorDepthFeeds.length <= 0) {
                isDepth_ = false;
                return null;
            }
            
            
            // This title handler is built without the parent-node filter (false), unlike the
            // cached one from getPieTitleFeedDimensionsHandler; it is used only to build series
            // labels.
            FeedDimensionsHandler pieTitleFeedDimensionsHandler = new FeedDimensionsHandler(pieTitleFeed_, getContext(), false);
            IDimensionLabelsIterator pieTitleDimensionLabelsIterator = null;
            
            // A measure-names title has no dimension labels to iterate over, so the iterator stays
            // null and getLabels receives null.
            if (!pieTitleFeedDimensionsHandler.isMeasureNameDimension()) {
                pieTitleDimensionLabelsIterator  = pieTitleFeedDimensionsHandler.getIterator(false);
            }
            
            int iAnalysisAxisIndex = getSectorColorFeedDimensionsHandler().getAnalysisAxisIndex();
            IFormatFactory iff = getContext().getDataFormatFactory();
            IFormatSettings ifs = getContext().getDataFormatSettings();
            String[] serieNames = pieTitleFeedDimensionsHandler.getLabels(pieTitleDimensionLabelsIterator, "", iff, ifs);
      
            // The depth handler uses the same analysis axis and computed filters as the sector
            // size handlers, so depth values line up with slice values.
            sectorDepthFeedMeasuresHandler_ = new FeedMeasuresHandler(sectorDepthFeeds[0], serieNames, iAnalysisAxisIndex, getContext(), getComputedFilters());

        }
        
        return sectorDepthFeedMeasuresHandler_;
    }
	
	/**
	 * Returns the handlers of the new graphic instance mapping on feeds associated to 'SectorSize' of the 'flat' multiple pies definition.
	 * If the windowManager is on, this will have the effect of filtering out the not selected measure of the original source graphic
	 * instance.
	 * 
	 * @return : the list of Feed Measures Handlers for 'SectorSize' feed.
	 */
	public FeedMeasuresHandler[] getSectorSizeFeedMeasuresHandlerList() {
		// The list is built once and cached; resetDataFilters does not clear it.
		if (sectorSizeFeedMeasuresHandlerList_ != null) {
			return sectorSizeFeedMeasuresHandlerList_;
		}
		if (sectorSizeFeeds_.length == 0) {
			throw new ChartLibGraphicEngineProviderException("No Measure for pie in SectorSize Feed!");
		}
		int iAnalysisAxisIndex = getSectorColorFeedDimensionsHandler().getAnalysisAxisIndex();
		FeedDimensionsHandler pieTitleFeedDimensionsHandler = new FeedDimensionsHandler(pieTitleFeed_, getContext(), false);
		IDimensionLabelsIterator pieTitleDimensionLabelsIterator = null;
		if (!pieTitleFeedDimensionsHandler.isMeasureNameDimension()) {
			pieTitleDimensionLabelsIterator = pieTitleFeedDimensionsHandler.getIterator(false);
		}
				
		// With a single measure the series names use an empty title, and the data window is not
		// consulted, so that measure is always kept.
		if (sectorSizeFeeds_.length == 1) {
			sectorSizeFeedMeasuresHandlerList_ = new FeedMeasuresHandler[1];
			IFormatFactory iff = getContext().getDataFormatFactory();
			IFormatSettings ifs = getContext().getDataFormatSettings();
			String[] serieNames = pieTitleFeedDimensionsHandler.getLabels(pieTitleDimensionLabelsIterator, "", iff, ifs);
			sectorSizeFeedMeasuresHandlerList_[0] = new FeedMeasuresHandler(sectorSizeFeeds_[0], serieNames, iAnalysisAxisIndex, getContext(), getComputedFilters());
		} else {

			// With several measures, a data window narrows the list to the measures in its range,
			// so the list may end up shorter than sectorSizeFeeds_, or even empty.
			DataWindow dw = getContext().getWindowManager().checkDataWindow();
			final ArrayList<FeedMeasuresHandler> measuresList = new ArrayList<FeedMeasuresHandler>();
			for (int iFeedIndex = 0; iFeedIndex < sectorSizeFeeds_.length; iFeedIndex++) {
				// With a data window, keep only the measures inside its measure range
				if (dw == null
						|| dw.getMeasureRange().isMeasureInRange(
								(MeasureValues) sectorSizeFeeds_[iFeedIndex].getDataContainers()[0])) {

					String title = DataHandler.getDataContainerAdapter(getContext(),
							sectorSizeFeeds_[iFeedIndex].getDataContainers()[0]).getTitle();
					IFormatFactory iff = getContext().getDataFormatFactory();
					IFormatSettings ifs = getContext().getDataFormatSettings();
					// Each measure's title is merged into the series labels, placed before or
					// after the dimension labels according to isMNDBefore().
					String[] serieNames = pieTitleFeedDimensionsHandler.getLabels(pieTitleDimensionLabelsIterator, title, isMNDBefore(),iff, ifs);
					measuresList.add(new FeedMeasuresHandler(sectorSizeFeeds_[iFeedIndex], serieNames,
							iAnalysisAxisIndex, getContext(), getComputedFilters()));
				}
			}
			sectorSizeFeedMeasuresHandlerList_ = measuresList.toArray(new FeedMeasuresHandler[0]);
		}
		return sectorSizeFeedMeasuresHandlerList_;
	}

	/**
	 * Returns the handler for the measure of index 'iIndex' in the 'SectorSize' feed of the 'flat' multiple pies.
	 * 
	 * @param iIndex :
	 *            the index of the measure to retrieve.
	 * @return : the Feed Measures Handler for the measure as indexed in 'SectorSize' feed.
	 */
	public FeedMeasuresHandler getSectorSizeFeedMeasuresHandler(int iIndex) {
		// Calling the list getter here also builds the cache, which the next line reads directly.
		// Negative indexes are not checked and raise the array exception.
		if (iIndex >= getSectorSizeFeedMeasuresHandlerList().length) {
			throw new ChartLibGraphicEngineProviderException("Invalid Index for pie measure: " + iIndex);
		}
		return sectorSizeFeedMeasuresHandlerList_[iIndex];
	}

	/**
	 * Returns the handler of the data source in the 'PieTitle' feed of the 'flat' multiple pies.
	 * 
	 * @return : the Feed Dimensions Handler for 'PieTitle' feed.
	 */
	public FeedDimensionsHandler getPieTitleFeedDimensionsHandler() {
		if (pieTitleFeedDimensionsHandler_ == null) {
			pieTitleFeedDimensionsHandler_ = new FeedDimensionsHandler(pieTitleFeed_, getContext(),
					filterParentNode());
		}
		return pieTitleFeedDimensionsHandler_;
	}

	/**
	 * Resets the Data filters for iterators.
	 */
	public void resetDataFilters() {
		// The maps are only cleared, not set to null, so the per-measure iterators are rebuilt
		// lazily the next time they are asked for.
		if (sliceFiltersIteratorMap_ != null) {
			sliceFiltersIteratorMap_.clear();
		}
		if (titleFiltersIteratorMap_ != null) {
			titleFiltersIteratorMap_.clear();
		}
		legendFiltersIterator_ = null;
	}
	
	/**
	 * Returns the next DataContext for flat pies definition depending the measure selected and the parameter to retrieve invisible label or not. Here the dimension are the
	 * SectorColor and PieTitle values accordingly to an iterative mechanism. Filter is related to all Pie in Slice by size axis.
	 * 
	 * @param mvIteratorIndex :
	 *            the index of the measure to iterate on.
	 * @param retrieveInvisible : a boolean parameter to allow to retrieve all filetrs even the invisible ones.
	 * @return : the DataContext containing the filters for the current sliceMark.
	 */
	public DataContext nextDataFilters(int mvIteratorIndex, boolean retrieveInvisible) {
		// One iterator is kept per MeasureValues, so repeated calls for the same measure advance
		// its iterator instead of starting over. getSectorSizeFeedMeasuresHandlerList must have
		// been called first, or the array below is null.
		if (sliceFiltersIteratorMap_ == null) {
			sliceFiltersIteratorMap_ = new HashMap<MeasureValues, DataFiltersIterator>();
		}
		// filter to measure if multi-measure
		// get the measureValues related to the filters
		MeasureValues mv = sectorSizeFeedMeasuresHandlerList_[mvIteratorIndex].getMeasureValues();
		
		DataFiltersIterator dfi = sliceFiltersIteratorMap_.get(mv);
		if (dfi == null) {
			MeasureValues[] mvList;
			// Depth values are iterated only if getSectorDepthFeedMeasuresHandler has already
			// built the handler; otherwise slices carry the size measure alone.
			if (sectorDepthFeedMeasuresHandler_!=null) {
	            mvList = new MeasureValues[]{mv, (MeasureValues)sectorDepthFeedMeasuresHandler_.getDataContainer()};
	        }
	        else {
	            mvList = new MeasureValues[]{mv};
	        }
            // With measure-name titles, only the SectorColor dimension drives the iteration;
            // otherwise PieTitle is the outer callback and SectorColor the inner one.
            if (!getPieTitleFeedDimensionsHandler().isMeasureNameDimension()) {
		    	dfi = new DataFiltersIterator(getContext(),
					DataHandler.getDimensionLabelsCallBack(getContext(), pieTitleFeed_),
					DataHandler.getDimensionLabelsCallBack(getContext(), sectorColorFeed_),
					mvList,
                    getComputedFilters());
            } else {
                dfi = new DataFiltersIterator(getContext(),
                    DataHandler.getDimensionLabelsCallBack(getContext(), sectorColorFeed_),
                    null,
                    mvList,
                    getComputedFilters());  
            }   
			sliceFiltersIteratorMap_.put(mv, dfi);
		}
		if (retrieveInvisible) {
        	return dfi.nextDC(true, null, true);
        } else {
        	return dfi.next(true, null, true);
        }
	}

	/**
	 * Returns the next DataContext for flat pies definition depending the measure selected for title. Here the dimension are the
	 * PieTitle values accordingly to an iterative mechanism. Filter is related to a pie in Slice by size axis.
	 * 
	 * @param mvIteratorIndex :
	 *            the index of the measure to iterate on.
	 * @return : the DataContext containing the filters for the current pie Title.
	 */
	public DataContext nextDataFiltersForTitle(int mvIteratorIndex) {
		if (titleFiltersIteratorMap_ == null) {
			titleFiltersIteratorMap_ = new HashMap<MeasureValues, DataFiltersIterator>();
		}

		MeasureValues currentMv = sectorSizeFeedMeasuresHandlerList_[mvIteratorIndex].getMeasureValues();
		DataFiltersIterator dfi = titleFiltersIteratorMap_.get(currentMv);
		if (dfi == null) {
			// With measure-name titles, each call returns a fresh context holding only the
			// measure, and nothing is cached, so it never runs out.
			if (getPieTitleFeedDimensionsHandler().isMeasureNameDimension()) {
			    DataContext result = new DataContext(
			            new MeasureValuesContext[]{new MeasureValuesContext(currentMv)},
			            new DimensionLabelsContext[0]);
			    return result;
			}
		    dfi = new DataFiltersIterator(getContext(), 
				        null,
	            		DataHandler.getDimensionLabelsCallBack(getContext(), pieTitleFeed_),
					    new MeasureValues[]{currentMv},
					    getComputedFilters());
			titleFiltersIteratorMap_.put(currentMv, dfi);
		}

		return dfi.next(false, null, true);
	}

	/**
	 * Returns the next DataContext for legend on flat pies definition. Here the dimension are the SectorColor values
	 * accordingly to an iterative mechanism.
	 * 
	 * @return : the DataContext containing the filters for the next legend title.
	 */
	public DataContext nextDataFiltersForLegend() {
		if (legendFiltersIterator_ == null) {
			legendFiltersIterator_ = new DataFiltersIterator(getContext(), 
					DataHandler.getDimensionLabelsCallBack(getContext(), sectorColorFeed_),
				    null,
				    null,
				    getComputedFilters());
		}
		return legendFiltersIterator_.next();
	}

	/**
	 * Returns <code>true</code>.
	 * 
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#hasMixedMeasureAndDimensionTitles()
	 */
	@Override
    public boolean hasMixedMeasureAndDimensionTitles() {
		return true;
	}

	/**
	 * Computes the total number of charts: the number of feeded measures times the number of charts defined by iteration (MultiCharts).
	 * 
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getChartCount(int)
	 */
	@Override
    public int getChartCount(int multiplierAxisValuesCount) {
		// Example: 3 measures and 4 multiplier values give 12 pies.
		return getFeededMeasureCount() * multiplierAxisValuesCount;
	}

	/**
	 * Returns the number of measures feeded in the 'SectorSize' feed.
	 * 
	 * @see com.torvevia.visualization.chartlib.DataHandlerContainer#getFeededMeasureCount()
	 */
	@Override
    public int getFeededMeasureCount() {
		// Kept for safety, although the constructor always assigns this array.
		if (sectorSizeFeeds_ == null) {
			return 0;
		}
		return sectorSizeFeeds_.length;
	}

	@Override
    public FeedDimensionsHandler getPrimaryFeedDimensionsHandler() {
		return getSectorColorFeedDimensionsHandler();
	}

	@Override
    public FeedDimensionsHandler getLegendFeedDimensionsHandler() {
		return getSectorColorFeedDimensionsHandler();
	}

	@Override
    public FeedDimensionsHandler getMultiplierFeedDimensionsHandler() {
		return getPieTitleFeedDimensionsHandler();
	}

	@Override
    public String getLegendTitle() {
	    FeedDimensionsHandler fdh = getLegendFeedDimensionsHandler();
	    DataContainer[] dc = null;
	    if (fdh!=null) {
		    Feed regionColorFeed = fdh.getFeed();
		    dc = regionColorFeed.getDataContainers();
	    }
		return getTitle(dc);
	}
	
    @Override
    public DataContext getLegendTitleDataContext() {
        FeedDimensionsHandler fdh = getLegendFeedDimensionsHandler();
        DataContainer[] dc = null;
        if (fdh!=null) {
            Feed regionColorFeed = fdh.getFeed();
            dc = regionColorFeed.getDataContainers();
        }
        return getDataContext(dc);
    }
    
    @Override
    public FilterInfo[] getComputedFilters() {
    	// If computedFilters_ is null the filters are recomputed on every call; they are not
    	// stored here.
    	if (computedFilters_!=null) {
    		return computedFilters_;
    	} else {
    		return computeFilters(getSectorColorFeedDimensionsHandler(),getPieTitleFeedDimensionsHandler());
    	}
    }
    
    public boolean isMNDBefore() {
        return isMNDBefore_;
    }
}
