/*
 * Builds the label iterator for one dimension of one axis of a dataset adapter. The public
 * overloads fill in defaults (max level -1, no dimension filter) and pass them on to the fuller
 * overload. When no filters and no measure-names adapter are given, the private overload builds
 * the iterator without filters. The runtime class of the label data picks the iterator: a
 * TreeNodeArray gets a tree iterator, and other data gets a simple iterator. With a measure-names
 * adapter, the labels are first copied into a flat list that repeats once per measure value, and
 * the iterator runs over that copy without filters.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureNamesDimensionAdapter;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.ArrayList;

/**
 * The DimensionLabelsIteratorFactory defines the use of the iterator
 */
public class DimensionLabelsIteratorDefaultFactory implements
		IDimensionLabelsIteratorFactory {
	private static final ILogger LOGGER = LoggerManager.getLogger(DimensionLabelsIteratorDefaultFactory.class);
	
	/**
	 * Create a new data iterator from the data adapter without filters
	 * @param da  the data adapter
	 * @param iAxisIndex the axis index of the data
	 * @param iDimIndex the dimension index of the data
	 * @param maxLevel the maximum tree level, -1 for no limit
	 * @param hasDimFilter if there is a filter for the dimension
	 * @return a data iterator
	 */
	private IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, int maxLevel, boolean hasDimFilter) {
		Data data = da.getAxisList()[iAxisIndex]
		.getDimensionLabelsList()[iDimIndex].getData();

		// The product is only built for the debug message. For example, cardinality 2 with value
		// counts 3 and 4 logs values=12; a null data gives cardinality 0 and logs 1.
		if (LOGGER.isDebugEnabled()) {
			int c = (data == null) ? 0 : data.getCardinality();
			int v = 1;
			for (int i=1; i<=c; i++) {
				v *= data.getValuesCount(i);
			}
			LOGGER.debug("DLIterator.newInstance, axis=" + iAxisIndex + " dim=" + iDimIndex + " values=" + v);
		}
		
		// Tree labels keep maxLevel; the simple iterator has no level limit, so maxLevel is
		// dropped on that branch.
		if (data instanceof TreeNodeArray){
			return new DimensionLabelsTreeIterator((TreeNodeArray) data, null, iAxisIndex, iDimIndex, maxLevel, hasDimFilter);
		}
		return new DimensionLabelsSimpleIterator(data, data.getType(), iAxisIndex, iDimIndex, hasDimFilter);
	}



	/**
	 * @see com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory#newInstance(DatasetAdapter, int, int, IteratorFilterSpec)
	 */
	@Override
	public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters) {
		return newInstance(da, iAxisIndex, iDimIndex, filters, -1);
	}
	
	/**
	 * @see com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory#newInstance(DatasetAdapter, int, int, IteratorFilterSpec, int)
	 */
	@Override
	public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters, int maxLevel) {
		return newInstance(da, iAxisIndex, iDimIndex, filters, maxLevel, false);
	}
	
	/**
	 * @see com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory#newInstance(DatasetAdapter, int, int, IteratorFilterSpec, int, boolean)
	 */
	@Override
	public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters, int maxLevel, boolean hasDimFilter) {
		// Without filters this behaves the same as the filterless private overload, so that
		// overload is reused.
		if (filters == null) {
			return newInstance(da
				, iAxisIndex
				, iDimIndex
				, maxLevel
				, hasDimFilter
			);
		}
		
		Data data = da.getAxisList()[iAxisIndex].getDimensionLabelsList()[iDimIndex].getData();

		if (LOGGER.isDebugEnabled()) {
			int c = (data == null) ? 0 : data.getCardinality();
			int v = 1;
			for (int i=1; i<=c; i++) {
				v *= data.getValuesCount(i);
			}
			LOGGER.debug("DLIterator.newInstance, axis=" +iAxisIndex + " dim=" +iDimIndex + " filters values=" + v);
		}
		
		if (data instanceof TreeNodeArray){
			// The filters go on to the iterator, which applies them while it walks the labels;
			// nothing is removed here.
			return new DimensionLabelsTreeIterator((TreeNodeArray) data, filters, iAxisIndex, iDimIndex, maxLevel, hasDimFilter);
		}
		return new DimensionLabelsSimpleIterator(data, filters, data.getType(), iAxisIndex, iDimIndex, hasDimFilter);
	}
	
	/**
	 * @see com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory#newInstance(DatasetAdapter, int, int, IteratorFilterSpec, int, boolean, MeasureNamesDimensionAdapter)
	 */
	@Override
	public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters, int maxLevel, boolean hasDimFilter, MeasureNamesDimensionAdapter mnd) {
		// When there is neither a filter nor a measure-names adapter, no flattening is needed, so
		// the plain iterator is returned.
		if (filters == null && mnd == null) {
			return newInstance(da
				, iAxisIndex
				, iDimIndex
				, maxLevel
				, hasDimFilter
			);
		}
		
		Data data = da.getAxisList()[iAxisIndex].getDimensionLabelsList()[iDimIndex].getData();
		
		FilterInfo[] filterInfo = null;
    	if (filters != null) {
    		filterInfo = filters.getFilterInfoList();
    	}

		if (LOGGER.isDebugEnabled()) {
			int c = (data == null) ? 0 : data.getCardinality();
			int v = 1;
			for (int i=1; i<=c; i++) {
				v *= data.getValuesCount(i);
			}
			LOGGER.debug("DLIterator.newInstance, axis=" +iAxisIndex + " dim=" +iDimIndex + " filters values=" + v);
		}

		// create a flat dimension list for MND
		// e.g. 1,2 and mveasure 1,2 => 1,1,2,2
		//      1,2 and mveasure 1,2 => 1,2,1,2
		int mvCount = 0;
		// mvCount is the total number of measure values over all value groups; it is the repeat
		// count for each label.
		for (int i=0;i<da.getValueGroupList().length;i++) {
			mvCount += da.getValueGroupList()[i].getMeasureValuesList().length;			
		}

		// [1,2,1,2] if the MND is in front of all dimensions
		// [1,1,2,2] if the MND is at the last position
		int iteration1 = 0;
		int iteration2 = 0;
		// With labels A,B and mvCount 2, a leading adapter repeats the whole sequence (A,B,A,B).
		// Otherwise each label is repeated in place (A,A,B,B). When mvCount is 0, either loop adds
		// nothing and the list is empty.
		if (mnd != null && mnd.isFirst()) {
			iteration1 = mvCount;
			iteration2 = 1;
		} else {
			iteration1 = 1;
			iteration2 = mvCount; 
		}

		boolean noFilter = true;
		// Filtering is skipped only when the filter list is empty, or when the adapter is not
		// first and there is no filter list. Without an adapter, noFilter stays true.
		if (mnd != null) {
			noFilter = (!mnd.isFirst() && 
						filterInfo == null) || 
					   (filterInfo != null && filterInfo.length == 0);
		}

		
		if (data instanceof TreeNodeArray){
			TreeNode[] dLabels = (TreeNode[])data.getValues();
			// dLabels.length * mvCount is the size when nothing is filtered out, so the list never
			// has to grow.
			ArrayList<TreeNode> labels = new ArrayList<TreeNode>(dLabels.length * mvCount);
			for (int k=0;k<iteration1;k++) {
	        	for (int i=0; i<dLabels.length; i++) {
					// The filter is checked against the original label index i, not the index in
					// the expanded list. A label that is filtered out is left out of every
					// repetition.
					if (noFilter || 
						! FilterInfo.inFilter(filterInfo, iAxisIndex, i)) {
						for (int j=0;j<iteration2;j++) {
							labels.add(dLabels[i]);
						}
					}
	        	}
			}
			TreeNodeArray dataMND = new TreeNodeArray(data.getType(), labels);
			// Filtering is already applied in the copied list, so the new iterator gets null
			// filters.
			return new DimensionLabelsTreeIterator(dataMND, null, iAxisIndex, iDimIndex, maxLevel, hasDimFilter);
		} else {
			Data dataMN = null;
			Object[] dLabels = (Object[])data.getValues();
			ArrayList<Object> labels = new ArrayList<Object>(dLabels.length * mvCount);
			for (int k=0;k<iteration1;k++) {
	        	for (int i=0; i<dLabels.length; i++) {
					if (noFilter || 
						! FilterInfo.inFilter(filterInfo, iAxisIndex, i)) {
						for (int j=0;j<iteration2;j++) {
							labels.add(dLabels[i]);
						}
					}
	        	}
			}
						
			// The container matches the source type, so a string or double iterator sees the same
			// element type as before.
			if(data.getType()==DataType.STRING)
				dataMN = new StringLabelData(labels.toArray(new String[labels.size()]));
			else if(data.getType()==DataType.DOUBLE)
				dataMN = new DoubleLabelData(labels.toArray(new Double[labels.size()]));
				
			return new DimensionLabelsSimpleIterator(dataMN, null, dataMN.getType(), iAxisIndex, iDimIndex, hasDimFilter);
		}
	}
}
