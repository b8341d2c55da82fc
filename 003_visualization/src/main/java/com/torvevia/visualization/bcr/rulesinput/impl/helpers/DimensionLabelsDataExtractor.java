/*
 * Reads one dimension's label data once, in the constructor, and keeps what it derives: label
 * count, longest label length, title length, data type and structure, and the set of driver-info
 * property keys. init runs these steps in a fixed order, starting with the cardinality check. Data
 * that is not one-dimensional therefore throws before later steps cast its values to
 * one-dimensional arrays. The getters and containsDriverInfo only read these cached fields.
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
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper class for extracting data from CVOM meta and raw data. a one-shot helper that applies to only one dimension
 * labels.
 */
class DimensionLabelsDataExtractor
{

    private static final ILogger LOGGER = LoggerManager.getLogger(DimensionLabelsDataExtractor.class);
    private final DimensionLabelsAdapter dim_;

    // extracted data
    private int titleLength_;
    private int labelsMaxLength_;
    private int labelsCount_;
    private DataType type_;
    private DataStructure structure_;
    /**
     * Union of the property keys of all non-null info holders; empty rather than null when the
     * data has no driver info.
     */
    private Set<String> driverInfoKeys_;

    /**
     * Creates a new dimension labels data extraction helper.
     * 
     * @param dim
     *            the dimension that this helper applies to.
     */
    public DimensionLabelsDataExtractor(DimensionLabelsAdapter dim)
    {
        dim_ = dim;
        // Every field is filled here, so each getter is valid as soon as the constructor returns.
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
        // The driver info is cast to InfoHolder[], so any other array type fails with a
        // ClassCastException.
        InfoHolder[] holders = (InfoHolder[]) dimData.getDriverInfo();
        if (holders == null)
        {
            // The shared immutable empty set is sufficient because the set is only ever queried
            // with contains.
            driverInfoKeys_ = Collections.emptySet();
            return; //no info holders implies no driver info
        }
        driverInfoKeys_ = new HashSet<String>(); 
        // Null holders are skipped, and a key found in several holders is stored once.
        for(InfoHolder holder : holders)
        {
            if(holder != null)
            {
                driverInfoKeys_.addAll(holder.getProperties().keySet());
            }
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
        int max = 0;
        // For string labels the longest non-null label wins, so "a", "abc" and null give 3.
        if ((dimData instanceof StringLabelData))
        {
            String[] labels = (String[]) dim_.getData().getValues();
            for (int i = 0; i < labels.length; i++)
            {
                if ((labels[i] != null) && (labels[i].length() > max))
                {
                    max = labels[i].length();
                }
            }
        }
        else if ((dimData instanceof DoubleLabelData))
        {
            Double[] labels = (Double[]) dim_.getData().getValues();
            double maxValue = 0;
            for (int i = 0; i < labels.length; i++)
            {
                // The result is the printed length of the largest label (or of 0.0 when no label
                // is above 0).
                // 1.7E308 marks a missing value
                if ((labels[i] != null) && (labels[i].doubleValue() != 1.7E308)
                        && (!Double.isNaN(labels[i].doubleValue())) && (labels[i].doubleValue() != Double.POSITIVE_INFINITY))
                {
                    if (labels[i].doubleValue() > maxValue)
                    {
                        maxValue = labels[i].doubleValue();
                    }
                }
                // This runs on every pass but depends only on maxValue, so the last pass decides
                // the result. Labels 3.5 and 120.0 give "120.0", length 5. An empty array never
                // enters the loop and leaves max at 0.
                max = String.valueOf(maxValue).length();
            }
        }
        else if (dimData instanceof TreeNodeArray) {
            TreeNode[] nodes = (TreeNode[])dimData.getValues();
            for(int i = 0; i< nodes.length; i++)
            {
                TreeNode node = nodes[i];
                // For tree nodes the length of the value's toString counts, skipping null nodes
                // and null values.
                if(node != null 
                        && node.getValue() != null 
                        && node.getValue().toString().length() > max)
                {
                    max = node.getValue().toString().length();
                }
            }
        }
        else
        {
            // Any other Data implementation is rejected, so labelsMaxLength_ is only set for the
            // three supported kinds.
            throw new VisualizationInternalException("The data for dimension " + dim_
                    + ") is an unknown implementation of Data "
                    + "(neither StringLabelData nor DoubleLabelData nor TreeNodeArray).");
        }

        labelsMaxLength_ = max;
    }


    private void initLabelsCount()
    {
        // Dimension labels must be one-dimensional; this exception stops construction before any
        // other field is filled.
        if (dim_.getData().getCardinality() != 1)
        {
            LOGGER.debug("Data cardinality = " + dim_.getData().getCardinality());
            throw new VisualizationInternalException("The data for dimension " + dim_
                    + ") has not a cardinality of 1, which is bad for a dimension.");
        }
        labelsCount_ = dim_.getData().getValuesCount(1);
    }


    /**
     * @return the labelsCount
     */
    public int getLabelsCount()
    {
        return labelsCount_;
    }


    /**
     * @return the labelMaxLength
     */
    public int getLabelsMaxLength()
    {
        return labelsMaxLength_;
    }


    /**
     * @return the dataType
     */
    public DataType getDataType()
    {
        return type_;
    }


    /**
     * @return the dataStructure
     */
    public DataStructure getDataStructure()
    {
        return structure_;
    }


    /**
     * @return the titleLength
     */
    public int getTitleLength()
    {
        return titleLength_;
    }
    
    /**
     * True only if some non-null info holder had a property with this key; always false when the
     * data had no driver info.
     */
    public boolean containsDriverInfo(String key)
    {
        return driverInfoKeys_.contains(key);
    }
}
