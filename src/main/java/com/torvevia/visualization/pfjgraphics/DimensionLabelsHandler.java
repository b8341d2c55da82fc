/*
 * Wraps one dimension feed, reading its labels through the DataHandler helpers and finding the
 * analysis axis that holds its DimensionLabels in the dataset descriptors. The labels and the axis
 * are fetched lazily and cached. The labels iterator is always taken from dataset 0.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.Feed;

public class DimensionLabelsHandler extends DataHandler
{
    // Dataset info
    private String[] labels_;

    // Feeds
    private final Feed axisFeed_;

    // Needed by renderer
    private AnalysisAxis analysisAxis_;
    /**
     * -1 means the axis has not been looked up yet, or no descriptor contains these labels.
     */
    private int axisIndex_ = -1;

    // Context
    private GraphicInstance context_;

    public DimensionLabelsHandler(Feed feedGroup, GraphicInstance gi)
    {
        // Only the first feed of a group (or the feed itself) and its first data container are used.
        axisFeed_= (feedGroup.getNestedFeeds().length > 0) ? feedGroup.getNestedFeeds()[0] : feedGroup;
        // An empty container array throws ArrayIndexOutOfBoundsException here.
        setDataContainer(axisFeed_.getDataContainers()[0]);

        context_ = gi;
    }

    public int getNumLabels()
    {
        // Each call re-reads the labels and replaces the cache, so a later getLabels returns this
        // fresh array.
        labels_ = getLabels(getIterator(), "");
        return labels_.length;
    }

    public String[] getLabels()
    {
        // Only the first call reads the iterator, unless getNumLabels has refreshed the cache.
        if (labels_==null)
        {
            labels_ = getLabels(getIterator(), "");
        }
        return labels_;
    }

    public AnalysisAxis getAnalysisAxis()
    {
        if (analysisAxis_ == null)
        {
            DatasetDescriptor[] descriptors = context_.getDataDescriptor().getDatasetDescriptorList();

            // Descriptors are scanned until the first match, so axisIndex_ keeps the matching
            // descriptor's result.
            for(int datasetIdx = 0; datasetIdx < descriptors.length; datasetIdx++)
            {
                DatasetDescriptor ds1 = descriptors[datasetIdx];
                // When no descriptor matches, axisIndex_ is left at -1 and analysisAxis_ at null,
                // so the next call scans again.
                axisIndex_ = ds1.getAxisIndex((DimensionLabels) getDataContainer());

                if(axisIndex_ != -1)
                {
                    analysisAxis_=ds1.getAxisList()[axisIndex_];
                    break;
                }
            }
        }
        return analysisAxis_;
    }

    // Fixed value, for MVC version
    public IDimensionLabelsIterator getIterator()
    {
        return getDimensionLabelsCallBack(context_,0,axisFeed_);
    }

    public int getAnalysisAxisIndex()
    {
        // Triggers the descriptor scan; the result stays -1 when the labels belong to no axis.
        if (axisIndex_<0)
        {
            getAnalysisAxis();
        }
        return axisIndex_;
    }

    public DimensionLabels getDimensionLabels()
    {
        return (DimensionLabels)getDataContainer();
    }
}
