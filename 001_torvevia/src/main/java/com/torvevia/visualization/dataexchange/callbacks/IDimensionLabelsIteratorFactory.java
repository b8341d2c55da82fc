package com.torvevia.visualization.dataexchange.callbacks;

import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;

/**
 * This interface is designed to create IDimensionLabelsIterator. Chart engines use it to get HierarchiesIterators on Axes or nested Axes.
 */
public interface IDimensionLabelsIteratorFactory
{
    /**
     * This function creates a {@link IDimensionLabelsIterator} based on a Axis type higher than 0 (0 means all Axis).
     *
     * @param dsa DatasetAdapter.
     * @param targetAxis the targeted Axis (1,2 or 3...)
     * @param level the level in the Axis (0 means top level)
     * @param dataRange is the DataRange on which the iterator should iterate only
     * @return the IDimensionLabelsIterator object targeting given axis and level
     */
    public IDimensionLabelsIterator newInstance(DatasetAdapter dsa, int targetAxis, int level, DataRange dataRange);
}
