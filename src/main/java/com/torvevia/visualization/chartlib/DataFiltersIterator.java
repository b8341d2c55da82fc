/*
 * Walks the leaf members of up to two dimension-label axis iterators and turns each position into
 * a DataContext. Each context holds the dimension label contexts, the measure values read at that
 * cell, and the cell's index array. With two axes it works as a nested loop: the labels of one
 * first-axis leaf are cached in currentDimFilters1_ while the second axis runs through its leaves,
 * and then the second axis is reset. With no axis iterators, a counter walks over the values of
 * the first measure instead. Filtering can skip points that fall inside a FilterInfo range. The
 * constructor calls reset, and reset must be called again to restart the walk.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

import java.util.ArrayList;

public class DataFiltersIterator {

	private DataHolder dataHolder_;
	private IDimensionLabelsIterator firstAxisIterator_;
	private IDimensionLabelsIterator secondAxisIterator_;
	/**
	 * Measures read at every point; it may be null, in which case contexts carry no measures.
	 */
	private MeasureValues[] mvList_;
	/**
	 * Built lazily the first time contexts are requested without measure points, then returned
	 * unchanged on every later such call.
	 */
	private MeasureValuesContext[] mvListCtx_;
	private static final MeasureValuesContext[] EMPTY_MEAS_CONTEXT = new MeasureValuesContext[0];
	/**
	 * Label contexts of the current first-axis leaf; an empty list means the next call must load a
	 * new first-axis leaf.
	 */
	private ArrayList<DimensionLabelsContext> currentDimFilters1_;
	/**
	 * Position counter used only when there are no axis iterators.
	 */
	private int nullIndex_;
	private FilterInfo[] extraFilters_;

	public DataFiltersIterator(GraphicInstance context, IDimensionLabelsIterator firstAxisIterator,
			IDimensionLabelsIterator secondAxisIterator, MeasureValues[] mvList, FilterInfo[] extraFilters) {
		this(new DataHolder(context.getDataDescriptor(), context.getDataAdapter()),firstAxisIterator, secondAxisIterator,mvList, extraFilters);
	}
	
	public DataFiltersIterator(DataHolder dataHolder, IDimensionLabelsIterator firstAxisIterator,
			IDimensionLabelsIterator secondAxisIterator, MeasureValues[] mvList, FilterInfo[] extraFilters) {
		dataHolder_ = dataHolder;
		firstAxisIterator_ = firstAxisIterator;
		secondAxisIterator_ = secondAxisIterator;
		mvList_ = mvList;
		currentDimFilters1_ = new ArrayList<DimensionLabelsContext>();
		extraFilters_ = extraFilters;
		reset();
	}

	/**
	 * Resolves the measure's group index and then its index within that group from the descriptor,
	 * and uses the pair to select the adapter's values grid.
	 */
	private IValuesGrid getMeasureCallBack(MeasureValues mv) {
		DatasetDescriptor dd = dataHolder_.getDataDescriptor()
				.getDatasetDescriptor();

		int mgIndex = dd.getMeasureGroupIndex(mv);
		int mvIndex = dd.getValueGroups().get(mgIndex)
				.getMeasureValuesIndex(mv);

		return dataHolder_.getDataAdapter().getDataset().getValuesGrid(mgIndex,
				mvIndex);
	}

	/**
	 * Uses the same two-step lookup, but returns the length of the raw value array. That array is
	 * cast to double[], so any other storage type throws ClassCastException.
	 */
	private int getMeasureValuesCount(MeasureValues mv) {
		DatasetDescriptor dd = dataHolder_.getDataDescriptor()
				.getDatasetDescriptor();

		int mgIndex = dd.getMeasureGroupIndex(mv);
		int mvIndex = dd.getValueGroups().get(mgIndex)
				.getMeasureValuesIndex(mv);

		return ((double[]) dataHolder_.getDataAdapter().getDataset()
				.getValueGroupList()[mgIndex].getMeasureValuesList()[mvIndex]
				.getData().getValues()).length;
	}

	public void reset() {
		if (firstAxisIterator_ != null)
			firstAxisIterator_.reset();
		if (secondAxisIterator_ != null)
			secondAxisIterator_.reset();
		currentDimFilters1_.clear();
		nullIndex_ = 0;
	}

	private void membersToFilters(
			ArrayList<DimensionLabelsContext> dlfList, IMember[] memberList,
			int iAxis) {
		// Members are walked from last to first, so for members [A, B, C] the contexts are
		// appended as C, B, A. The label object is found through the axis index and the member's
		// dimension index.
		for (int i = memberList.length - 1; i >= 0; i--) {
			InfoHolder driverInfo = memberList[i].getDriverInfo();
			DimensionLabelsContext dlc;
			if (driverInfo == null)
				dlc = new DimensionLabelsContext(memberList[i].getValue(),
						memberList[i].getLevel(), memberList[i].getClientInfo(),
						dataHolder_.getDataDescriptor()
						.getDatasetDescriptor().getAxis(iAxis).getDimensionLabels()
						.get(memberList[i].getDimensionIndex()));
			else
				dlc = new DimensionLabelsContextWithDriverInfo(
						memberList[i].getValue(), memberList[i].getLevel(),
						memberList[i].getClientInfo(), driverInfo,
						dataHolder_.getDataDescriptor()
						.getDatasetDescriptor().getAxis(iAxis).getDimensionLabels()
						.get(memberList[i].getDimensionIndex()));
			dlfList.add(dlc);
		}
	}

	/**
	 * With neither iterator set this returns false, even in counter mode.
	 */
	public boolean hasNext() {
		if (firstAxisIterator_ != null && firstAxisIterator_.hasLeaves())
			return true;
		if (secondAxisIterator_ != null && secondAxisIterator_.hasLeaves())
			return true;
		return false;
	}

	/**
	 * Measure values are included, no calculations are attached and no filtering is done.
	 */
	public DataContext next() {
		return next(false);
	}
	
	public DataContext next(boolean bFilter) {
		return next(true, null, bFilter);
	}

	public DataContext next(boolean bWithMeasureValuePoints,
			GraphicContextCalculation[] calcValueList) {
		return next(bWithMeasureValuePoints, calcValueList, false);
	}
	
	// Same as nextDC but skips data contexts holding a missing value
	public DataContext next(boolean bWithMeasureValuePoints,
			GraphicContextCalculation[] calcValueList, boolean bFilter) {
		DataContext dc = nextDC(bWithMeasureValuePoints, calcValueList, bFilter);
		// The loop ends when a context has all its values, when nextDC returns null, or when no
		// leaves remain; in the last case, the returned context may still lack a value.
		while (bWithMeasureValuePoints && hasNoValue(dc) && hasNext()) {
			dc = nextDC(bWithMeasureValuePoints, calcValueList, bFilter);
		}
		return dc;
	}

	public DataContext nextDC(boolean bWithMeasureValuePoints,
			GraphicContextCalculation[] calcValueList) {
		return nextDC(bWithMeasureValuePoints, calcValueList, false);
	}
	
	/**
	 * Recomputed on every call, so later changes to the descriptor's filters are picked up.
	 */
	private FilterInfo[] getFilterInfo() {
		DatasetDescriptor dataSetDesc = dataHolder_.getDataDescriptor().getDatasetDescriptor();
		FilterInfo[] filters = dataSetDesc.getFilterInfoList();
		// Append the extra filters to the native filtered info.
		FilterInfo[] mergedFilters = DataHandler.mergeFilterInfo(filters, extraFilters_);
		return mergedFilters;
	}
	
	public DataContext nextDC(boolean bWithMeasureValuePoints,
			GraphicContextCalculation[] calcValueList, boolean bFilter) {
		// A filtered point jumps back here through continue nextPoint, which starts again with a
		// fresh label list.
		nextPoint: while (true) {
		ArrayList<DimensionLabelsContext> dimList = new ArrayList<DimensionLabelsContext>();

		if (secondAxisIterator_ == null) {
			if (firstAxisIterator_ != null) { // 1 axis
				// One axis: each call consumes exactly one leaf.
				IMember[] memberList = firstAxisIterator_.nextLeaf();
				membersToFilters(dimList, memberList, firstAxisIterator_
						.getAxisIndex());
			}
		} else { // 2 axes
			if (firstAxisIterator_ != null) {
				if (currentDimFilters1_.size() == 0) {
					IMember[] memberList1 = firstAxisIterator_.nextLeaf();
					membersToFilters(currentDimFilters1_, memberList1,
							firstAxisIterator_.getAxisIndex());
				}
			}
			// First leaves a, b and second leaves x, y give (a,x), (a,y), (b,x), (b,y), and the
			// call after that returns null.
			if (secondAxisIterator_.hasLeaves()) {
				dimList.addAll(currentDimFilters1_);
				IMember[] memberList2 = secondAxisIterator_.nextLeaf();
				membersToFilters(dimList, memberList2, secondAxisIterator_
						.getAxisIndex());
			} else if (firstAxisIterator_ != null
					&& firstAxisIterator_.hasLeaves()) {
				// The second axis is exhausted, so the first axis advances and the second axis
				// starts over.
				currentDimFilters1_.clear();
				IMember[] memberList1 = firstAxisIterator_.nextLeaf();
				membersToFilters(currentDimFilters1_, memberList1,
						firstAxisIterator_.getAxisIndex());
				secondAxisIterator_.reset();
				dimList.addAll(currentDimFilters1_);
				IMember[] memberList2 = secondAxisIterator_.nextLeaf();
				membersToFilters(dimList, memberList2, secondAxisIterator_
						.getAxisIndex());
			} else {
				return null;
			}
		}

		int firstIndex = -1;
		int secondIndex = -1;
		if (secondAxisIterator_ == null) {
			if (firstAxisIterator_ != null) {
				firstIndex = firstAxisIterator_.getAbsoluteIndex();
			} else {
				// Counter mode: for a first measure with 3 values, calls yield indexes 0, 1 and 2,
				// then null. This needs mvList_ to be non-null and non-empty.
				firstIndex = nullIndex_++;
				if (firstIndex >= getMeasureValuesCount(mvList_[0]))
					return null;
			}
		} else {
			if (firstAxisIterator_ != null) {
				// When the first iterator is on axis index 1 it supplies firstIndex; otherwise the
				// two iterators swap roles.
				if (firstAxisIterator_.getAxisIndex() == 1) {
					firstIndex = firstAxisIterator_.getAbsoluteIndex();
					secondIndex = secondAxisIterator_.getAbsoluteIndex();
				} else {
					firstIndex = secondAxisIterator_.getAbsoluteIndex();
					secondIndex = firstAxisIterator_.getAbsoluteIndex();					
				}
			} else {
				// With only the second iterator, its index becomes firstIndex and secondIndex
				// stays -1.
				firstIndex = secondAxisIterator_.getAbsoluteIndex();				
			}
		}

		DimensionLabelsContext [] dlc = dimList
		.toArray(new DimensionLabelsContext[dimList.size()]);

		// Filtering
		// if this point is filtered (filter array is not null and an index of the point is from the filtered range)
		// then get the next point instead of this
		if (bFilter) {
			FilterInfo[] filter = getFilterInfo();
			if (filter != null && filter.length > 0) {
				// fai and sai follow the same pairing as firstIndex and secondIndex, so each
				// filter's axis index is compared with the matching position.
				int fai = -1;
				int sai = -1;
				if (secondAxisIterator_ != null) {
					if (firstAxisIterator_ != null) {
						if (firstAxisIterator_.getAxisIndex() == 1) {
							sai = secondAxisIterator_.getAxisIndex();
							fai = firstAxisIterator_.getAxisIndex();
						} else {
							fai = secondAxisIterator_.getAxisIndex();			
							sai = firstAxisIterator_.getAxisIndex();
						}
					} else {
						fai = secondAxisIterator_.getAxisIndex();				
					}
				} else {
					fai = (firstAxisIterator_ != null) ? firstAxisIterator_.getAxisIndex() : -1;
				}
				if (filter != null && filter.length > 0) {
					for (int i = 0; i < filter.length; i++) {
						int axisIdx = filter[i].getAxisIndex();
						int startIdx = filter[i].getStartIndex();
						int endIdx = filter[i].getEndIndex();
						// Ranges are inclusive: a filter on axis 1 from 2 to 4 drops firstIndex
						// values 2, 3 and 4 when fai is 1.
						if ((axisIdx == fai && firstIndex >= startIdx && firstIndex <= endIdx) 
								|| (axisIdx == sai && secondIndex >= startIdx && secondIndex <= endIdx)) {
							// get next data context to exclude the filtered from creation step
							// as a small optimization, first we check is there any data context left then move on to it
							if (!hasNext())
								return null;
							continue nextPoint;
						}
					}
				}
			}		
		}
		
		MeasureValuesContext[] mvFilterList;
		// The measures are read at the current cell; with no second index the second coordinate is
		// 0.
		if (mvList_ != null && bWithMeasureValuePoints) {
			mvFilterList = new MeasureValuesContext[mvList_.length];

			for (int i = 0; i < mvList_.length; ++i) {
				double val = 0;
				ClientInfoHolder clientInfo = null;
				InfoHolder driverInfo = null;
				IValuesGrid measureCallBack = getMeasureCallBack(mvList_[i]);
				if (measureCallBack.getSeriesCount() > 1 && secondIndex == -1) {
					val = measureCallBack.valueAt(firstIndex, 0, 0);
					clientInfo = measureCallBack.clientInfoAt(firstIndex, 0, 0);
					driverInfo = measureCallBack.driverInfoAt(firstIndex, 0, 0);
				} else {
					int y = secondIndex == -1 ? 0 : secondIndex;
					val = measureCallBack.valueAt(firstIndex, y, 0);
					clientInfo = measureCallBack.clientInfoAt(firstIndex, y, 0);
					driverInfo = measureCallBack.driverInfoAt(firstIndex, y, 0);
				}

				// 1.7E308 stands for "no value"
				mvFilterList[i] = driverInfo == null ? new MeasureValuesContext(
								val, mvList_[i], i == 0 ? calcValueList : null, clientInfo)
								: new MeasureValuesContextWithDriverInfo(val,
										DoubleValueData.NoValue, false, mvList_[i],
										i == 0 ? calcValueList : null, clientInfo,
												driverInfo);
			}
			if (secondAxisIterator_ == null) {
				currentDimFilters1_.clear();
			}
		} else if (mvList_ != null) {
			// Without measure points, the contexts hold only the measure definitions, and every
			// such call shares the same array.
			if (mvListCtx_ == null) {
				mvListCtx_ = new MeasureValuesContext[mvList_.length];
				for (int i = 0; i < mvList_.length; ++i) {
					mvListCtx_[i] = new MeasureValuesContext(mvList_[i]);
				}
			}
			mvFilterList = mvListCtx_;
		} else {
			mvFilterList = EMPTY_MEAS_CONTEXT;
		}

		// The second index comes first in the array: firstIndex 5 and secondIndex 2 give {2, 5}.
		return new DataContext(mvFilterList, dlc, secondIndex == -1 ? new int[] {
				firstIndex } : new int[] { secondIndex, firstIndex });
		}
	}

	/**
	 * A null context counts as having values, so next stops on it. Any measure equal to NoValue
	 * marks the whole context as missing.
	 */
	private static boolean hasNoValue(DataContext dataContext) {
		if (dataContext == null)
			return false;
		MeasureValuesContext[] mvContextList = dataContext
		.getMeasureValuesContexts();
		for (int i = 0; i < mvContextList.length; ++i) {
			// 1.7E308 marks a missing value
			if (mvContextList[i].getValue() == DoubleValueData.NoValue)
				return true;
		}
		return false;
	}
}
