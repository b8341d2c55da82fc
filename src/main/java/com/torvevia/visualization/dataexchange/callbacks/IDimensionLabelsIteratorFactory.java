package com.torvevia.visualization.dataexchange.callbacks;

import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureNamesDimensionAdapter;

/**
 * This interface is designed to create IDimensionLabelsIterator. Chart engines use it to get HierarchiesIterators on Axes or nested Axes.
 */
public interface IDimensionLabelsIteratorFactory
{
    /**
     * This function creates a {@link IDimensionLabelsIterator} on a dimension of an axis.
     *
     * @param dsa DatasetAdapter.
     * @param targetAxis the index of the targeted Axis
     * @param level the index of the dimension in the Axis (0 means top level)
     * @param filters the data range and filters the iterator should iterate on only
     * @return the IDimensionLabelsIterator object targeting given axis and level
     */
    public IDimensionLabelsIterator newInstance(DatasetAdapter dsa, int targetAxis, int level, IteratorFilterSpec filters);

    /**
     * @param maxLevel the deepest tree level iterated, -1 for all
     */
    public IDimensionLabelsIterator newInstance(DatasetAdapter dsa, int targetAxis, int level, IteratorFilterSpec filters, int maxLevel);

    /**
     * @param hasDimFilter whether deeper dimensions of the axis filter this one
     */
    public IDimensionLabelsIterator newInstance(DatasetAdapter dsa, int targetAxis, int level, IteratorFilterSpec filters, int maxLevel,
            boolean hasDimFilter);

    /**
     * @param mnd the measure names dimension of the axis; a factory that does not place it keeps the other arguments only
     */
    public default IDimensionLabelsIterator newInstance(DatasetAdapter dsa, int targetAxis, int level, IteratorFilterSpec filters, int maxLevel,
            boolean hasDimFilter, MeasureNamesDimensionAdapter mnd)
    {
        return newInstance(dsa, targetAxis, level, filters, maxLevel, hasDimFilter);
    }
}
