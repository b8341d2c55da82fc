/*
 * Holds the data container shared by the dimension-label and measure handlers, plus static helpers
 * that turn a feed's dimension labels into flat strings. getDimensionLabelsCallBack looks up the
 * axis and label indices in a dataset's descriptor and asks that dataset for a labels iterator,
 * limited by any active data window on that axis. getLabels then walks the iterator depth first
 * through stacked dimensions and yields one string per leaf member. Subclasses must call
 * setDataContainer before getTitle or getDataContainer is used.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.Feed;

import java.util.ArrayList;

public abstract class DataHandler
{
    /*
     An abstract class that can access some generic data info for both
     MeasureValues and DimensionLabels (like their title)
    */
    private DataContainer dataContainer_;

    /**
     * A data container is known by its id, which is the name the data was given.
     */
    String getTitle()
    {
        return dataContainer_.getId();
    }
    /**
     * Subclasses call this from their constructors; until then getTitle throws a
     * NullPointerException.
     */
    protected void setDataContainer(DataContainer dataContainer)
    {
        dataContainer_ = dataContainer;
    }
    DataContainer getDataContainer()
    {
        return dataContainer_;
    }

    /**
     * The window's ranges are indexed by axis, so index must be an axis index; null is returned
     * when no data window is active.
     */
    private static DataRange getWindowRange(GraphicInstance graphicInst, int index)
    {
        DataRange dataRange=null;
        if (graphicInst.getWindowManager().checkDataWindow() != null)
        {
            dataRange=graphicInst.getWindowManager().checkDataWindow().getDataRangeByAxis()[index];
        }
        return dataRange;
    }

    // Generic methods, no data processing
    public static IDimensionLabelsIterator getDimensionLabelsCallBack(GraphicInstance graphicInst, int datasetIndex, Feed axisFeed)
    {
        // Retrieve callback from GraphicInstance
        DataContainer dataContainer=axisFeed.getDataContainers()[0];
        // The feed's first data container must be DimensionLabels, or the cast throws
        // ClassCastException.
        int axisIdx = graphicInst.getDataDescriptor().getDatasetDescriptorList()[datasetIndex].getAxisIndex((DimensionLabels) dataContainer);
        // The label index is the position of these labels within the axis found above.
        int dimLabelIdx = graphicInst.getDataDescriptor().getDatasetDescriptorList()[datasetIndex].getAxisList()[axisIdx].getDimensionLabelsIndex((DimensionLabels) dataContainer);
        // The axis and label indices come from the given dataset's descriptor, and the iterator is
        // taken from the same dataset of the adapter.
        return graphicInst.getDataAdapter().getDatasets()[datasetIndex].getLabelsIterator(axisIdx, dimLabelIdx, getWindowRange(graphicInst, axisIdx));
    }

    public static String[] getLabels(IDimensionLabelsIterator iterator, String prefix)
    {
        // A null iterator gives null rather than an empty array.
        if (iterator==null)return null;
        // Resetting first lets the same iterator be read again on later calls.
        iterator.reset();

        ArrayList<String> labelList=new ArrayList<String>();
        Recurser recurser= new Recurser();
        recurser.recurse(iterator, 0, "", labelList, prefix);

        return labelList.toArray(new String[0]);
    }

    // Hide details
    private final static class Recurser
    {
        /**
         * Recursively collects stacked dimension labels...
         */
        private static final String DIM_SEPARATOR = " / ";
        /**
         * Example: with prefix "P", an outer member "2020" and a leaf "Q1", the label built is "P
         * - 2020 / Q1".
         */
        private static final String PREFIX_SEPARATOR = " - ";

        public void recurse(
            IDimensionLabelsIterator iterator, int dimensionLabelsIndex, String dimLabelList, ArrayList<String> labelList, String prefix
            )
        {
            if (iterator == null) return;

            while (iterator.hasNext())
            {
                IMember member = iterator.next();

                // A member with no stacked child iterator is a leaf and produces one label;
                // otherwise its value joins the path and the child level is walked.
                IDimensionLabelsIterator childIterator = member.getNextStackedDimensionIterator();
                if (childIterator == null)
                {
                    StringBuffer label = new StringBuffer();

                    // An empty prefix adds neither the prefix nor its separator.
                    if (prefix.length() != 0)
                    {
                        label.append(prefix).append(PREFIX_SEPARATOR);
                    }

                    if (dimLabelList.length() != 0)
                    {
                        // Leaf values are appended through their string form, so they need not be
                        // Strings.
                        label.append(dimLabelList).append(DIM_SEPARATOR).append(member.getValue());
                    }
                    else
                    {
                        label.append(member.getValue());
                    }

                    labelList.add(label.toString());
                }
                else
                {
                    String newItem = dimLabelList;

                    if (dimLabelList.length() != 0)
                    {
                        // Non-leaf values are cast to String, so a non-String value here throws
                        // ClassCastException.
                        newItem = dimLabelList + DIM_SEPARATOR + (String)member.getValue();
                    }
                    else newItem = (String)member.getValue();

                    // Recursion depth equals the number of stacked dimension levels, and labels
                    // are added in iteration order.
                    recurse(childIterator, member.getDimensionIndex(), newItem, labelList, prefix);
                }
            }
        }
    }
}
