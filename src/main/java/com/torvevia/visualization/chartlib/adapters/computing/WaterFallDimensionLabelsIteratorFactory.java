/*
 * Builds the dimension-label iterator for one dimension of one axis of a dataset. Tree-shaped
 * label data gets either the post-order waterfall tree iterator or the standard tree iterator,
 * according to the mode fixed at construction; other data gets a simple iterator. The overloads
 * chain down, each filling in a default. The measure-names variant first expands the label list so
 * that each kept label appears once per measure value, then wraps the expanded list in an
 * iterator.
 */
package com.torvevia.visualization.chartlib.adapters.computing;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureNamesDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsSimpleIterator;
import com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsTreeIterator;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.ArrayList;

/**
 * Factory that produces instances of Dimension Labels iterators.
 *
 */
public class WaterFallDimensionLabelsIteratorFactory implements IDimensionLabelsIteratorFactory
{
    private static final ILogger LOGGER = LoggerManager.getLogger(WaterFallDimensionLabelsIteratorFactory.class);

    /**
     * Consulted only for tree data outside the measure-names expansion, which builds a standard
     * tree iterator in every case.
     */
    private final boolean waterfallTreeMode_;

    public WaterFallDimensionLabelsIteratorFactory(boolean treeMode)
    {
        waterfallTreeMode_ = treeMode;
    }

    /**
     * Unfiltered path: the tree iterators receive null filters and the simple iterator receives
     * none.
     */
    private IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, int maxLevel,
            boolean hasDimFilter)
    {
        // log cell number
        Data data = da.getAxisList()[iAxisIndex].getDimensionLabelsList()[iDimIndex].getData();
        // The logged count is the product of the value counts of levels 1 through the data's
        // cardinality, e.g. levels of 3 and 4 values log 12; null data logs 1.
        if (LOGGER.isDebugEnabled())
        {
            int c = data == null ? 0 : data.getCardinality();
            int v = 1;
            for (int i = 1; i <= c; ++i)
                v *= data.getValuesCount(i);
            LOGGER.debug("DLIterator.newInstance, axis=" + iAxisIndex + " dim=" + iDimIndex + " values=" + v);
        }
        if (data instanceof TreeNodeArray)
        {
            if (waterfallTreeMode_)
                return new WaterFallDimensionLabelsTreeIterator((TreeNodeArray) data, null, iAxisIndex, iDimIndex, maxLevel, hasDimFilter);
            else
                return new DimensionLabelsTreeIterator((TreeNodeArray) data, null, iAxisIndex, iDimIndex, maxLevel, hasDimFilter);
        }
        else
        {
            return new DimensionLabelsSimpleIterator(data, data.getType(), iAxisIndex, iDimIndex, hasDimFilter);
        }
    }

    /**
     * Defaults maxLevel to -1; the next overload then defaults hasDimFilter to false.
     */
    public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters)
    {
        return newInstance(da, iAxisIndex, iDimIndex, filters, -1);
    }

    public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters,
            int maxLevel)
    {
        return newInstance(da, iAxisIndex, iDimIndex, filters, maxLevel, false);
    }

    public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters,
            int maxLevel, boolean hasDimFilter)
    {
        // Null filters fall back to the unfiltered path; otherwise the same iterator choice is
        // made with the filter spec passed through.
        if (filters == null)
            return newInstance(da, iAxisIndex, iDimIndex, maxLevel, hasDimFilter);
        // log cell number
        Data data = da.getAxisList()[iAxisIndex].getDimensionLabelsList()[iDimIndex].getData();
        if (LOGGER.isDebugEnabled())
        {
            int c = data == null ? 0 : data.getCardinality();
            int v = 1;
            for (int i = 1; i <= c; ++i)
                v *= data.getValuesCount(i);
            LOGGER.debug("DLIterator.newInstance, axis=" + iAxisIndex + " dim=" + iDimIndex + " filters values=" + v);
        }

        if (data instanceof TreeNodeArray)
        {
            if (waterfallTreeMode_)
                return new WaterFallDimensionLabelsTreeIterator((TreeNodeArray) data, filters, iAxisIndex, iDimIndex,
                        maxLevel, hasDimFilter);
            else
                return new DimensionLabelsTreeIterator((TreeNodeArray) data, filters, iAxisIndex, iDimIndex,
                        maxLevel, hasDimFilter);
        }
        else
        {
            return new DimensionLabelsSimpleIterator(data, filters, data.getType(), iAxisIndex, iDimIndex, hasDimFilter);
        }
    }

    public IDimensionLabelsIterator newInstance(DatasetAdapter da, int iAxisIndex, int iDimIndex, IteratorFilterSpec filters,
            int maxLevel, boolean hasDimFilter, MeasureNamesDimensionAdapter mnd)
    {
        // This early return applies only when there are no filters and no measure-names
        // dimension; otherwise the measure-names expansion below runs.
        if (filters == null && mnd == null)
            return newInstance(da, iAxisIndex, iDimIndex, maxLevel, hasDimFilter);

        // log cell number
        Data data = da.getAxisList()[iAxisIndex].getDimensionLabelsList()[iDimIndex].getData();
        // filterInfo stays null when filters is null, which keeps every label in the expansion
        // loops below.
        FilterInfo[] filterInfo = null;
        if (filters != null)
            filterInfo = filters.getFilterInfoList();
        if (LOGGER.isDebugEnabled())
        {
            int c = data == null ? 0 : data.getCardinality();
            int v = 1;
            for (int i = 1; i <= c; ++i)
                v *= data.getValuesCount(i);
            LOGGER.debug("DLIterator.newInstance, axis=" + iAxisIndex + " dim=" + iDimIndex + " filters values=" + v);
        }
        int iteration2, iteration1;
        //       compute the number of measure values
        int mvCount = 0;
        // Sums the measure values over all value groups; this is the repeat factor for each kept
        // label.
        for (int i = 0; i < da.getValueGroupList().length; i++)
        {
            mvCount = mvCount
                    + da.getValueGroupList()[i].getMeasureValuesList().length;
        }
        // With isFirst the whole label list is repeated mvCount times; otherwise each label is
        // repeated mvCount times in place. With labels A, B and mvCount 2 this gives A, B, A, B
        // versus A, A, B, B.
        if (mnd.isFirst())
        {
            iteration1 = mvCount;
            iteration2 = 1;
        }
        else
        {
            iteration1 = 1;
            iteration2 = mvCount;
        }

        if (data instanceof TreeNodeArray)
        {
            TreeNode[] dLabels = (TreeNode[]) data.getValues();
            // The capacity equals the final size only when no label is excluded by the filters.
            ArrayList<TreeNode> labels = new ArrayList<TreeNode>(dLabels.length * mvCount);
            for (int k = 0; k < iteration1; ++k)
            {
                for (int i = 0; i < dLabels.length; ++i)
                {
                    // A label is kept when there is no filter info or its index on this axis is
                    // not in a filter; the check uses the position in the original label array, so
                    // an excluded label drops out of every repetition.
                    if (filterInfo == null || filterInfo.length == 0
                            || !FilterInfo.inFilter(filterInfo, iAxisIndex, i))
                    {
                        for (int j = 0; j < iteration2; ++j)
                            labels.add(dLabels[i]);
                    }
                }
            }

            TreeNodeArray dataMND = new TreeNodeArray(data.getType(), labels);
            // The expanded array replaces the original, so the iterator's positions count repeated
            // entries; the filter spec is passed on only when isFirst is false.
            return new DimensionLabelsTreeIterator(dataMND, mnd.isFirst() ? null : filters, iAxisIndex, iDimIndex, maxLevel,
                    hasDimFilter);
        }
        else
        {
            Data dataMND = null;
            Object dLabels[] = (Object[]) data.getValues();
            ArrayList<Object> labels = new ArrayList<Object>(dLabels.length * mvCount);
            for (int k = 0; k < iteration1; ++k)
            {
                for (int i = 0; i < dLabels.length; ++i)
                {
                    if (filterInfo == null || filterInfo.length == 0
                            || !FilterInfo.inFilter(filterInfo, iAxisIndex, i))
                    {
                        for (int j = 0; j < iteration2; ++j)
                            labels.add(dLabels[i]);
                    }
                }
            }

            // The expanded labels are rebuilt with the label-data class matching the original
            // type.
            if (data.getType() == DataType.STRING)
            {
                dataMND = new StringLabelData(labels.toArray(new String[labels.size()]));
            }
            else if (data.getType() == DataType.DOUBLE)
            {
                dataMND = new DoubleLabelData(labels.toArray(new Double[labels.size()]));
            }

            return new DimensionLabelsSimpleIterator(dataMND, mnd.isFirst() ? null : filters, dataMND.getType(),
                    iAxisIndex, iDimIndex, hasDimFilter);
        }
    }

}
