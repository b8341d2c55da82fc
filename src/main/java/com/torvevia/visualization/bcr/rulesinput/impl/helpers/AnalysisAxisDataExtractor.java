/*
 * Computes, once at construction, label statistics for one analysis axis: the filtered label
 * count, the longest label and title among its dimensions, and the width of a stacked legend entry
 * that joins all dimension labels. Each dimension's figures come from a
 * DimensionLabelsDataExtractor, built lazily from the adapter the parent RawDataExtractor returns
 * and cached per DimensionLabels. The four init passes and the later per-dimension getters
 * therefore share one extractor per dimension. The axis must have at least one dimension, since
 * the count is taken from the first.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.HashMap;

/**
 * Contains The different measures about labels (max count, max length ...)
 * of a measures axis.
 * Those measures depends on all the data (labels) of an axis. So,
 * these measures are calculated once when the rules must be calculated.
 *
 */
class AnalysisAxisDataExtractor
{
    private final AnalysisAxis axis_;

    private final RawDataExtractor parent_;
    private final FilterInfo [] filterInfos_;  // list of all the filters of the axis
    /**
     * Passed with the filters to FilterInfo.getIndexes when the filtered label count is computed.
     */
    private final int index_;   // index of the current axis, according to
                                // the dataSet definition

    private int titlesMaxLength_;
    private int labelsMaxLength_;
    private int stackedLabelsMaxLength_;

    private int labelsCount_;

    /**
     * Cache keyed by DimensionLabels through equals and hashCode. It is filled by getExtractor, so
     * each dimension's data is scanned at most once per axis extractor.
     */
    private final HashMap<DimensionLabels,DimensionLabelsDataExtractor>
                                                extractors_ = new HashMap<DimensionLabels, DimensionLabelsDataExtractor>();

    public AnalysisAxisDataExtractor(int index,
                                     AnalysisAxis axis,
                                     RawDataExtractor parent,
                                     FilterInfo[] filterInfos)
    {
        index_ = index;
        axis_ = axis;
        parent_ = parent;
        filterInfos_ = filterInfos;

        init();
    }

	private void init()
    {
        DimensionLabels [] dims = axis_.getDimensionLabelsList();

        // Runs first and reads dims[0], so an axis with no dimensions fails here with an
        // ArrayIndexOutOfBoundsException before any maximum is computed.
        initLabelsCount(dims);
        initLabelsMaxLength(dims);
        initTitleMaxLength(dims);
        initStackedLegendLabelsMaxLength(dims);
    }

    private void initLabelsCount(DimensionLabels [] dims)
    {
        int nbTotalLabelsWithoutfilter = getExtractor(dims[0]).getLabelsCount();
        // The axis count becomes the number of indexes kept after filtering. It is derived from
        // the first dimension's unfiltered label count only; the other dimensions are not
        // consulted.
        int [] filterValues = FilterInfo.getIndexes(nbTotalLabelsWithoutfilter, filterInfos_, index_);

        labelsCount_ = filterValues.length;
    }

    private void initLabelsMaxLength(DimensionLabels [] dims)
    {
        // Starts at -1 and keeps larger values. Every dimension extractor reports a length of at
        // least zero, so the result is the largest length seen.
        int max = -1;
        for (int i = 0; i < dims.length; i++)
        {
            int temp = getExtractor(dims[i]).getLabelsMaxLength();
            if ( temp > max )
                max = temp;
        }

        labelsMaxLength_ = max;
    }

    private void initTitleMaxLength(DimensionLabels [] dims)
    {
        int max = -1;
        for (int i = 0; i < dims.length; i++)
        {
            int temp = getExtractor(dims[i]).getTitleLength();
            if ( temp > max )
                max = temp;
        }

        titlesMaxLength_ = max;
    }

    private void initStackedLegendLabelsMaxLength(DimensionLabels [] dims)
    {
        int max = 0;
        for (int i = 0; i < dims.length; i++)
            max += getExtractor(dims[i]).getLabelsMaxLength();

        // Width of legend text in which every dimension's longest label is joined by the
        // separator. For two dimensions with longest labels of 5 and 8 characters this gives 5 + 8
        // + 1 × 3 = 16.
        stackedLabelsMaxLength_ = max +
                              (dims.length - 1) * LEGEND_DIMENSIONS_SEPARATOR.length();
    }

    public int getLabelsCount()
    {
        return labelsCount_;
    }

    public int getLabelsCount(DimensionLabels dl)
    {
        return getExtractor(dl).getLabelsCount();
    }

    public int getLabelsMaxLength()
    {
        return labelsMaxLength_;
    }

    public int getLabelsMaxLength(DimensionLabels dl)
    {
        return getExtractor(dl).getLabelsMaxLength();
    }

    public int getStackedLegendLabelsMaxLength()
    {
        return stackedLabelsMaxLength_;
    }

    public int getTitlesMaxLength()
    {
        return titlesMaxLength_;
    }

    public int getTitleLength(DimensionLabels dl)
    {
        DimensionLabelsDataExtractor extr = getExtractor(dl);

        return extr.getTitleLength();
    }

    private DimensionLabelsDataExtractor getExtractor(DimensionLabels dl)
    {
        if (extractors_.containsKey(dl))
            return extractors_.get(dl);

        // The cast expects the parent to return a DimensionLabelsAdapter for a DimensionLabels
        // key. A null adapter is turned into an explicit NullPointerException that names the
        // dimension.
        DimensionLabelsAdapter dim =(DimensionLabelsAdapter) parent_.getDataContainerAdapter(dl);
        if (dim == null)
            throw new NullPointerException("The DimensionLabelsAdapter " +
                                           "found for DimensionLabels " + dl +
                                           " is null");

        DimensionLabelsDataExtractor extr = new DimensionLabelsDataExtractor(dim);
        // Stored before returning, so later calls for the same dimension reuse this extractor
        // instead of rescanning its data.
        extractors_.put(dl, extr);

        return extr;
    }

    /**
     * True when any driver-info holder of the dimension carries a property with this key.
     */
    public boolean containsDriverInfo(String key, DimensionLabels dl)
    {
        return getExtractor(dl).containsDriverInfo(key);
    }

    private static final String LEGEND_DIMENSIONS_SEPARATOR = " / ";
}
