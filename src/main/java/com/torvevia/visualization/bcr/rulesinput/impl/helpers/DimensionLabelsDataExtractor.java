/*
 * Reads one dimension's label adapter once, at construction, and keeps its label count, longest
 * label length, title length, data type, structure and the set of driver-info property keys, so
 * later queries do not rescan the labels. initLabelsCount runs first and rejects data whose
 * cardinality is not 1, so no other figure is computed for such a dimension. Label length is
 * measured per data implementation: string labels by their length, double labels by the decimal
 * text of the largest positive value, and tree nodes by the text of their values.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Contains all the data about a Dimension labels (title, count, max length ...)
 * of a measures axis.
 * Those measures depends on all the data (labels) of an axis, and we want to get
 * those data only for the real need of them. So, we don't want to get the data
 * of an axis if we need only one measure.
 *
 */
class DimensionLabelsDataExtractor
{
    private static final ILogger LOGGER =
                LoggerManager.getLogger(DimensionLabelsDataExtractor.class);

    private final DimensionLabelsAdapter dim_;

    private int titleLength_;
    private int labelsMaxLength_;
    private int labelsCount_;
    private DataType type_;
    private DataStructure structure_;
    /**
     * Union of property keys over all driver-info holders, or an empty immutable set when the data
     * has no driver info.
     */
    private Set<String> driverInfoKeys_;

    public DimensionLabelsDataExtractor(DimensionLabelsAdapter dim)
    {
        dim_ = dim;

        init();
    }

    private void init()
    {
        initLabelsCount();
        initLabelsMaxLength();
        initTitleLength();
        initDataType();
        initDataStructure();
        initContainsInfoHolder();
    }

    private void initContainsInfoHolder()
    {
        Data dimData = dim_.getData();
        // The driver info is cast to an InfoHolder array; null entries in it are skipped below.
        InfoHolder [] holders = (InfoHolder[])dimData.getDriverInfo();
        if ( holders == null )
        {
            driverInfoKeys_ = Collections.<String>emptySet();
            return;
        }

        driverInfoKeys_ = new HashSet<String>();
        for ( InfoHolder holder : holders)
        {
            if ( holder != null )
                driverInfoKeys_.addAll( holder.getProperties().keySet());
        }

    }

    private void initDataStructure()
    {
        structure_ = dim_.getData().getStructure();
    }

    private void initDataType()
    {
        type_ = dim_.getData().getType();
    }

    private void initTitleLength()
    {
        titleLength_ = dim_.getTitle().length();
    }

    private void initLabelsMaxLength()
    {
        Data dimData = dim_.getData();

        // Stays 0 when there are no labels, or when every string label or tree node value is null.
        int max = 0;

        if (dimData instanceof StringLabelData)
        {
            String [] labels = (String[]) dim_.getData().getValues();
            for (int i = 0; i < labels.length; i++)
                if (labels[i] != null &&  // Skip empty labels
                    labels[i].length() > max)
                    max = labels[i].length();
        }
        else if (dimData instanceof DoubleLabelData)
        {
            Double [] labels = (Double[]) dim_.getData().getValues();
            double maxD = 0;
            for (int i = 0; i < labels.length; i++)
            {
                if (
                    labels[i] != null && // Skip empty labels
                    labels[i] != DoubleValueData.NoValue &&
                    labels[i] != Double.NaN &&
                    labels[i] != Double.POSITIVE_INFINITY &&
                    labels[i] > maxD)
                {
                    maxD = labels[i];
                }
                // Recomputed on each pass from the running maximum, so the result is the length of
                // String.valueOf of the largest positive label. A maximum of 12.5 gives "12.5",
                // length 4; labels that are all zero or negative give "0.0", length 3.
                max = String.valueOf(maxD).length();
            }
        }
        else if (dimData instanceof TreeNodeArray)
        {
            TreeNode[] nodes = (TreeNode[]) dimData.getValues();
            for (int i = 0; i < nodes.length; i++)
            {
                TreeNode node = nodes[i];
                // A node counts only when both it and its value are non-null, and the length of
                // the value's toString is what gets compared.
                if ((node != null) &&
                    (node.getValue() != null) &&
                    (node.getValue().toString().length() > max) )
                {
                    max = node.getValue().toString().length();
                }
            }
        }
        else
            throw new VisualizationInternalException(
                "The data for dimension " + dim_ + ") is an " +
                "unknown implementation of Data (neither StringLabelData" +
                " nor DoubleLabelData nor TreeNodeArray).");

        labelsMaxLength_ = max;
    }

    private void initLabelsCount()
    {
        if (dim_.getData().getCardinality() != 1)
        {
            LOGGER.debug("Data cardinality = " + dim_.getData().getCardinality());
            throw new VisualizationInternalException(
                "The data for dimension " + dim_ + ") has " +
                "not a cardinality of 1, which is bad for a dimension.");
        }

        // Cardinality is already known to be 1 here, so the count of the first and only level is
        // the number of labels.
        labelsCount_ = dim_.getData().getValuesCount(1);
    }

    public int getLabelsCount()
    {
        return labelsCount_;
    }

    public int getLabelsMaxLength()
    {
        return labelsMaxLength_;
    }

    public DataType getDataType()
    {
        return type_;
    }

    public DataStructure getDataStructure()
    {
        return structure_;
    }

    public int getTitleLength()
    {
        return titleLength_;
    }

    public boolean containsDriverInfo(String key)
    {
        // Exact, case-sensitive lookup in the key set gathered from the driver-info holders.
        return driverInfoKeys_.contains(key);
    }
}
