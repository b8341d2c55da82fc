/*
 * Copies the data sets of one FeedMeasuresHandler into an array when constructed, optionally
 * dropping those matched by the handler's merged filters. The kept sets are then handed out in
 * order through hasNext and next, or by position through getDataSet. The cursor only moves forward
 * and has no reset.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * A class to manage iteration over a single filtered data measuresHandler
 *
 */

public class FilteredMeasuresHandlerIterator {
	private MeasureValuesDataSet[] dataSets_;
	private int dataSetCount_;
	/**
	 * Position of the next data set that next() returns. It runs from 0 up to dataSetCount_.
	 */
	private int dataSetCurrentIdx_;

	public FilteredMeasuresHandlerIterator( FeedMeasuresHandler measureHandler) {
		this(measureHandler, true);
	}

	public FilteredMeasuresHandlerIterator( FeedMeasuresHandler measureHandler, boolean filter){
		// Getting values
		FilterInfo[] filters = null;
		// When filter is false, filters stays null, so the loop keeps every data set.
		if (filter) {
			filters = (filter) ? measureHandler.getFilterInfo() : null;
			// Merge with the handler's computed filters
			FilterInfo[] computedFilters = measureHandler.getComputedFilter();
			filters = DataHandler.mergeFilterInfo(filters,computedFilters);
		}

		ArrayList<MeasureValuesDataSet> dataSetArray = new ArrayList<MeasureValuesDataSet>();

		for (int dataIdx=0; dataIdx < measureHandler.getDataSetCount(); dataIdx++) {
			// An empty merged filter array is treated the same as having no filters.
			if (filters != null && filters.length != 0){
				// A data set is kept only when inFilter returns false for the handler's cluster
				// index and this data index.
				if(!FilterInfo.inFilter(filters, measureHandler.getClusterIndex(), dataIdx)){
					String mvDataName =  measureHandler.getDataName(dataIdx);
					double[] mvData = measureHandler.getData(dataIdx);
					ClientInfoHolder[] ciHolders = measureHandler.getClientInfo(dataIdx);
					InfoHolder[] diHolders = measureHandler.getDriverInfo(dataIdx);
					dataSetArray.add(new MeasureValuesDataSet(mvDataName, mvData, ciHolders,diHolders));
				}
			}
			else {
				// no filters
				String mvDataName =  measureHandler.getDataName(dataIdx);
				double[] mvData = measureHandler.getData(dataIdx);
				ClientInfoHolder[] ciHolders = measureHandler.getClientInfo(dataIdx);
				InfoHolder[] diHolders = measureHandler.getDriverInfo(dataIdx);
				dataSetArray.add(new MeasureValuesDataSet(mvDataName, mvData, ciHolders,diHolders));

			}
		}
		dataSetCurrentIdx_ = 0;
		dataSetCount_ = dataSetArray.size();

		dataSets_ = dataSetArray.toArray(new MeasureValuesDataSet[dataSetCount_]);
	}

	public boolean hasNext() {
		return dataSetCurrentIdx_ < dataSetCount_;
	}

	/**
	 * Indexes the kept sets, not the handler's indices. For example, with three sets and the
	 * middle one dropped, index 1 returns the handler's third set. An out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public MeasureValuesDataSet getDataSet(int dataSetIdx) {
		return dataSets_[dataSetIdx];
	}

	public MeasureValuesDataSet next() {
		if (! hasNext()) {
			throw new NoSuchElementException();
		}

		// Post-increment returns the current set and then advances the cursor.
		return dataSets_[dataSetCurrentIdx_++];
	}
}
