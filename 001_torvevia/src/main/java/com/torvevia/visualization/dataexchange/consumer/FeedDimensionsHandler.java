package com.torvevia.visualization.dataexchange.consumer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.FeedGroup;

/**
 * Advanced ready to use data handler to access dimensions on a feed.
 */
public class FeedDimensionsHandler extends DataHandler {
    /**
     * the labels (at @param dlabels.)
     */
    private String[] labels_;

    /**
     * the depth dlabels.
     */
    private int dlabels_;

    /**
     * The feed corresponding to the chosen axis.
     */
    private final Feed axisFeed_;

    /**
     * the analysis Axis corresponding to the feed.
     */
    private AnalysisAxis analysisAxis_;

    /**
     * the graphic context.
     */
    private GraphicInstance context_;

    /**
     * the axis index.
     */
    private int axisIndex_ = -1;

    /**
     * Default constructor.
     * 
     * @param feedgroup
     *            the feed group containing all necessary feed
     * @param graphic
     *            the graphic instance.
     */
    public FeedDimensionsHandler(FeedGroup feedgroup, GraphicInstance graphic) {
        super();

        // Only the first feed of the group and its first container are handled.
        setDataContainer(feedgroup.getFeeds()[0].getDataContainers()[0]);
        axisFeed_ = feedgroup.getFeeds()[0];
        context_ = graphic;
    }

    /**
     * return all labeles (dimension Members)of the handled dimension.
     * @return the labels.
     */
    public String[] getLabels() {
        return getLabels(-1);
    }
    
    /**
     * return all labeles (dimension Members)of the handled dimension until
     * the dlabels dept.
     * 
     * @param dlabels specify the dimension labels dept.
     * @return the labels.
     */
    public String[] getLabels(int dlabels) {
        // The cache is rebuilt when the depth changes. Before the first call the cached depth is
        // 0, so the null check forces the first load.
        if (labels_ == null || dlabels_ != dlabels ) {
            // Labels have no prefix because this feed is not nested under a parent axis.
            labels_ = getLabels(getIterator(), "", dlabels);
            dlabels_ = dlabels;
        }
        return labels_;
    }

    /**
     * gives the analysisAxis related to the current over which the handled dimension is.
     * 
     * @return the analysisAxis.
     */
    public AnalysisAxis getAnalysisAxis() {
        if (null == analysisAxis_) {
            // All descriptors are scanned with no early exit; the index and the axis kept
            // are the ones from the last match.
            DatasetDescriptor[] datasetDesc = context_.getDataDescriptor().getDatasetDescriptorList();
            for (int i = 0; i < datasetDesc.length; i++) {
                int index = datasetDesc[i].getAxisIndex((DimensionLabels)getDataContainer());
                if (index != -1) {
                    axisIndex_ = index;
                    analysisAxis_ = datasetDesc[i].getAxisList()[index];
                }
            }
        }
        return analysisAxis_;
    }

    /**
     * Tells the goodies we are hierarchical.
     * 
     * @return true or false
     */
    public boolean isHierarchical() {
        // Counts as hierarchical if the container is marked TREE or the iterator has child labels;
        // each call builds a new iterator.
        if (((DimensionLabels)getDataContainer()).getDataStructure().equals(DataStructure.TREE)
            || getIterator().getChildDimensionLabelsIterator() != null) {
            return true;
        }
        return false;
    }

    /**
     * Return the iterator on the dimension feed.
     * 
     * @return the iterator.
     */
    public IDimensionLabelsIterator getIterator() {
        // Always dataset 0 with all depth levels.
        return getDimensionLabelsCallBack(context_, 0, axisFeed_);
    }

    /**
     * return the index of the corresponding axis.
     * 
     * @return the index of the corresponding axis.
     */
    public int getAnalysisAxisIndex() {
        // A negative index means not yet resolved, so the lookup runs again, and keeps running
        // while no descriptor matches.
        if (axisIndex_ < 0) {
            getAnalysisAxis();
        }
        return axisIndex_;
    }
}
