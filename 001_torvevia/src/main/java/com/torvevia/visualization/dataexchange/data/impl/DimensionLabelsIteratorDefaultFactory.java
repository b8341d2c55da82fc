/*
 * Builds a dimension labels iterator for one dimension of one axis of a dataset adapter. Both
 * entry points find the label Data at axisList[axisIndex].dimensionLabelsList[dimensionIndex]. A
 * TreeNodeArray gets a tree iterator, and any other Data gets a simple iterator typed with the
 * data's own type. A null range or the full range takes the unframed path, and any other range
 * becomes a lower index plus a count.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;

/**
 * Simple Factory implementation for the
 * IDimensionLabelsIteratorFactory interface. It decides what type of Iterator
 * is created depending on whether the data is a TreeNodeArray or not.
 */
public class DimensionLabelsIteratorDefaultFactory implements
		IDimensionLabelsIteratorFactory {

	private static final ILogger LOGGER = LoggerManager
			.getLogger(DimensionLabelsIteratorDefaultFactory.class);

	/**
	 * In the unframed case both iterators are built with their -1/-1 defaults, so they cover the
	 * whole label array.
	 */
	private IDimensionLabelsIterator newInstance(final DatasetAdapter adapter,
			final int axisIndex, final int dimensionIndex) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DLIterator.newInstance, axis=" + axisIndex + " dim="
					+ dimensionIndex);
		}
		final Data labelData = adapter.getAxisList()[axisIndex]
				.getDimensionLabelsList()[dimensionIndex].getData();
		if (labelData instanceof TreeNodeArray) {
			return new DimensionLabelsTreeIterator((TreeNodeArray) labelData,
					axisIndex, dimensionIndex);
		} else {
			return new DimensionLabelsSimpleIterator(labelData,
					labelData.getType(), axisIndex, dimensionIndex);
		}
	}

	public IDimensionLabelsIterator newInstance(DatasetAdapter adapter,
			int axisIndex, int dimensionIndex, DataRange range) {
		if (range == null || range.equals(DataRange.FULL_RANGE)) {
			return newInstance(adapter, axisIndex, dimensionIndex);
		}
		final Data labelData = adapter.getAxisList()[axisIndex]
				.getDimensionLabelsList()[dimensionIndex].getData();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DLIterator.newInstance, axis=" + axisIndex + " dim="
					+ dimensionIndex + " " + range.toString());
		}

		// The range bounds are inclusive, so the count is upper - lower + 1. For lower 3 and upper
		// 7 the count is 5, and the base class sets the iterator's upper limit to 3 + 5 - 1 = 7.
		if (labelData instanceof TreeNodeArray){
			return new DimensionLabelsTreeIterator((TreeNodeArray) labelData, range
					.getLower(), range.getUpper() - range.getLower() + 1,
					axisIndex, dimensionIndex);
		}else{
			return new DimensionLabelsSimpleIterator(labelData, range
					.getLower(), range.getUpper() - range.getLower() + 1,
					labelData.getType(), axisIndex, dimensionIndex);
		}
	}

}
