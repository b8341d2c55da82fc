package com.torvevia.visualization.dataexchange.consumer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.Feed;

import java.util.ArrayList;

/**
 * Abstract class to handle the data container in the definition of the dataadapter. This is a boring interface to
 * access the data.
 */
public abstract class DataHandler {
    /**
     * The container containing the entity definition.
     */
    private DataContainer dataContainer_;

    /**
     * Accessor to the title. Returns the title of the data container. A title could be dimension name, measure name
     * etc...
     * 
     * @return the title of the data container.
     */
    String getTitle() {
        // Throws NullPointerException if no data container has been set yet.
        return dataContainer_.getTitle();
    }

    /**
     * set a dataContainer to this Handler.
     * 
     * @param dataContainer
     *            the data container.
     */
    protected void setDataContainer(DataContainer dataContainer) {
        dataContainer_ = dataContainer;
    }

    /**
     * give the data container of this handler.
     * 
     * @return the data container.
     */
    DataContainer getDataContainer() {
        return dataContainer_;
    }

    /**
     * returns the dataRange on axis given x,y or z given the axis index <ul> <li>0 is for X</li> <li>1 is for Y</li>
     * <li>2 is for Z</li>.
     * 
     * @param graphic
     *            the graphicInstance.
     * @param axisIndex
     *            the axis index <ul> <li>0 is for X</li> <li>1 is for Y</li> <li>2 is for Z</li>.
     * @return the data Range on axis.
     */
    private static DataRange getWindowRange(GraphicInstance graphic, int axisIndex) {
        // A range is returned only when a data window exists and push mode is 0; otherwise null
        // means the whole axis.
        if (graphic.getWindowManager().checkDataWindow() != null) {

            if (graphic.getWindowManager().getDataPushMode() == 0) {
                // axisIndex must be within the window's per-axis range array or this throws.
                return graphic.getWindowManager().checkDataWindow().getDataRangeByAxis()[axisIndex];
            }
        }
        return null;
    }

    /**
     * Get the dimensionLabels callback interface on the first level of the structure data. Return the dimension labels
     * structure callback.
     * 
     * @param graphic
     *            the Graphic instance
     * @param datasetIndex
     *            the dataset index in the dataset array
     * @param feed
     *            the feed to be used
     * @return the dimension labels callback interface
     */
    public static IDimensionLabelsIterator getDimensionLabelsCallBack(GraphicInstance graphic, int datasetIndex,
                                                                      Feed feed) {
        // Depth -1 asks for all levels of the structure.
        return getDimensionLabelsCallBack(graphic, datasetIndex, feed, -1);
    }

    /**
     * Get the dimensionLabels callback interface. Return the dimension labels structure callback.
     * 
     * @param graphic
     *            the Graphic instance
     * @param datasetIndex
     *            the dataset index in the dataset array
     * @param feed
     *            the feed to be used
     * @param depth
     *            the depth in the structure: <ul> <li>-1 for all levels</li> <li>0 for the first level</li> <li>1 for
     *            the 2nd level</li> </ul>
     * @return the dimension labels callback interface
     */
    public static IDimensionLabelsIterator getDimensionLabelsCallBack(GraphicInstance graphic, int datasetIndex,
                                                                      Feed feed,
                                                                      int depth) {
        int axisIndex;
        int dimLabelsIndex;
        int setIndex = 0;

        // Get reference dimensionLabels container
        DimensionLabels dls = (DimensionLabels)feed.getDataContainers()[0];

        // Get axis and dimensionLabels indexes
        axisIndex = graphic.getDataDescriptor().getDatasetDescriptorList()[datasetIndex].getAxisIndex(dls);
        // The axis index from the dataset descriptor picks the axis that holds the labels
        // container.
        dimLabelsIndex =
            graphic.getDataDescriptor().
                getDatasetDescriptorList()[datasetIndex].getAxisList()[axisIndex].getDimensionLabelsIndex(dls);

        // Get and return callback object on the first dataset
        return
            graphic.getDataAdapter().getDatasets()[setIndex].getLabelsIterator(axisIndex,
                                                                            dimLabelsIndex,
                                                                            getWindowRange(graphic, axisIndex),
                                                                            depth);
    }

    /**
     * Get the hierarchical labels corresponding to an IDimensionLabelsIterator. For example, "n1 / n2 / Canada -
     * United-States - France"
     * 
     * @param rootIter
     *            the iterator to use. If null, null will be returned.
     * @param singleLabel
     *            the label to prefix the labels with, because the iterator corresponds to a single element on the
     *            parent axis, e.g. "n2". Example: "n1 / n2".
     * 
     * @return the labels, or null if the iterator is null.
     */
    public static String[] getLabels(IDimensionLabelsIterator rootIter, String singleLabel) {
        return getLabels(rootIter, singleLabel, -1);
    }

    /**
     * Get the hierarchical labels corresponding to an IDimensionLabelsIterator. For example, "n1 / n2 / Canada -
     * United-States - France"
     * 
     * @param rootIter
     *            the iterator to use. If null, null will be returned.
     * @param singleLabel
     *            the label to prefix the labels with, because the iterator corresponds to a single element on the
     *            parent axis, e.g. "n2". Example: "n1 / n2".
     * @param numLevels
     *            The number of levels to go down in the axis hierarchy. For example, 2 means n1 / n2 / values.
     * 
     * @return the labels, or null if the iterator is null.
     */

    public static String[] getLabels(IDimensionLabelsIterator rootIter, String singleLabel, int numLevels) {
        if (rootIter == null) {
            return null;
        }
        // Reset first so a previously consumed iterator starts again from its first member.
        rootIter.reset();

        ArrayList list = new ArrayList();
        // Starts at axis index 0 with an empty prefix; the labels are collected in visiting order.
        new Recurser().recurse(rootIter, 0, "", list, singleLabel, numLevels);

        // An empty iterator yields an empty array, not null.
        return (String[])list.toArray(new String[0]);
    }

    /**
     * The main goal of this class is to be able to recursively build appropriate labels containing the names of dim
     * members for stacked stacked dataset.
     */
    private static final class Recurser {
        private static final String DIM_SEPARATOR = " / ";

        private static final String PREFIX_SEPARATOR = " - ";

        /**
         * Construct the name of the labels to be displayed on measures stored in a stacked dataset.
         * 
         * @param dims
         *            a dimension labels iterator.
         * @param axeIndex
         *            the dimension index of the parent member.
         * @param prefix
         *            a formated string containing the name of all dim members encoutered during recursion with the "
         *            / " separator. Example: "n1 / n2 / n3".
         * @param labelList
         *            the labels array will be returned by calling "x.toArray()"
         * @param unstackedLabel
         *            The label of the unstacked axis, e.g. the labels "France", "UK", "US" on the quarters.
         * @param numLevels
         *            the number of levels still to go down in the hierarchy.
         */
        public void recurse(IDimensionLabelsIterator dims, int axeIndex, String prefix, ArrayList labelList,
                            String unstackedLabel,
                            int numLevels) {
            // A null child iterator adds no labels.
            if (dims == null) {
                return;
            }

            while (dims.hasNext()) {
                IMember dim = dims.next();

                // A null next-stacked iterator marks a leaf; a leaf adds one label per member.
                IDimensionLabelsIterator f = dim.getNextStackedDimensionIterator();
                if (f == null) {
                    /*
                     * This is the last stacked dim member, add it's name to the formated prefix, and get back the
                     * labels details (the values)
                     */

                    StringBuffer sb = new StringBuffer();
                    // singleLabel must not be null; an empty one adds no " - " prefix.
                    if (unstackedLabel.length() != 0) {
                        sb.append(unstackedLabel).append(PREFIX_SEPARATOR);
                    }
                    
                    // When the level budget reaches 0 the leaf's own value is dropped and only the
                    // prefix is kept, e.g. "n1 / n2".
                    if(numLevels == 0){
                        sb.append(prefix);
                    }else if (prefix.length() != 0) {
                        // e.g. prefix "n1 / n2" and value "Canada" give "n1 / n2 / Canada".
                        sb.append(prefix).append(DIM_SEPARATOR).append(dim.getValue());
                    } else {
                        sb.append(dim.getValue());
                    }
                    
                    labelList.add(sb.toString());
                } else {
                    /*
                     * There is more stacked dim members in this stacking.
                     */
                    String currentPrefix = "";
                    // At numLevels 0 the branch adds nothing; a negative count never reaches 0 and
                    // so recurses fully.
                    if (numLevels != 0) {
                        
                        if (prefix.length() != 0) {
                            // Non-leaf values are cast to String, so a non-String member value
                            // throws ClassCastException here.
                            currentPrefix = prefix + DIM_SEPARATOR + (String)dim.getValue();
                        } else {
                            currentPrefix = (String)dim.getValue();
                        }
                        // Each level down uses one level of the budget.
                        recurse(f, dim.getDimensionIndex() , currentPrefix, labelList, unstackedLabel, numLevels - 1);
                    }
                }
            }
        }
    }
}
