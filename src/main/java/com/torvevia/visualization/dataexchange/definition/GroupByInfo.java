package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGroupByInfo;

/**
 * A AggregateInfo that is injected on the group by value. It defines the
 * aggregations that will be applied compared to the whole data when exporting
 * over the maxValues. All values not aggregated such as part of the result set
 * will be part of "Other".
 */
public final class GroupByInfo extends AggregateInfo implements Cloneable {
    /**
     * ALL_VALUES can be used as max value to not limit the unique values and
     * get all the results set.
     */
    public static final int ALL_VALUES= -1;
    /*
     * logger
     */
    private static final ILogger LOGGER= LoggerManager.getLogger(GroupByInfo.class.getName());
    private int maxValues_;
    private int maxSelectableValueCount_;
    private boolean computeOther_;
    private boolean groupByDistinct_;

    /**
     * This constructor will create an aggregation with 0 or more aggregated
     * values included by group by.
     * 
     * @param dataContainer
     *          The group by information to be exported
     * @param maxValues
     *          The maximum unique values to be exported
     * @param maxSelectableValueCount
     *          The max value to propose the selection of
     * @param computeOther
     *          A boolean to compute other unique values not included by the
     *          maxValue parameter.
     * @param groupByDistinct
     *          A boolean to compute unique values as key.
     * 
     * @param aggregatedContainers
     *          Virtual data containers "belonging" to the aggregation
     * @param aggregateTypes
     *          Aggregation function for each data container linked to that
     *          aggregation
     */
    public GroupByInfo(DataContainer dataContainer, int maxValues, int maxSelectableValueCount, boolean computeOther, boolean groupByDistinct, DataContainer[] aggregatedContainers, int[] aggregateTypes, int[][] dataIndices) {
        // The 8 is passed to AggregateInfo unchanged; its meaning lives there, so keep it in step
        // with any change to that class.
        super(GROUPBY, dataContainer, 8, aggregatedContainers, aggregateTypes, dataIndices);
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("GroupByInfo()");
        // No range check is made here: ALL_VALUES (-1) is stored like any other count and means
        // the unique values are not limited.
        maxValues_= maxValues;
        maxSelectableValueCount_= maxSelectableValueCount;
        computeOther_= computeOther;
        groupByDistinct_= groupByDistinct;
    }

    /**
     * Clone this data set.<br>
     * The cloned data set will reference the same DataContainer object (no
     * cloning is done on it).
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The clone shares the DataContainer and whatever arrays the getters return with this
        // instance, so changing one of them through the clone is seen by both.
        GroupByInfo clone= new GroupByInfo(this.getDataContainer(), this.getMaxValues(), this.getMaxSelectableValueCount(), this.isComputeOther(), this.groupByDistinctValues(), this.getAggregatedContainers(), this.getAggregateTypes(), this.getDataIndices());
        return clone;
    }
    /**
     * Serialization constructor
     * 
     * @param xmlGroupByInfo
     * @param serializationHelper
     */
    protected GroupByInfo(XMLGroupByInfo xmlGroupByInfo, SerializationHelper serializationHelper) {
        super(xmlGroupByInfo, serializationHelper);
        maxValues_= xmlGroupByInfo.m_a_maxValues;
        maxSelectableValueCount_= xmlGroupByInfo.m_a_maxSelectableValueCount;
        computeOther_= xmlGroupByInfo.m_a_other;
        // m_a_distinct is a boxed Boolean; when an XML document omits it, groupByDistinct_ keeps
        // its field default of false rather than failing on unboxing.
        if (xmlGroupByInfo.m_a_distinct != null)
            groupByDistinct_= xmlGroupByInfo.m_a_distinct;
    }
    /**
     * Serialization of this object to XML
     * 
     * @return The serialized object
     */
    @Override
    public XMLGroupByInfo getXMLDelegate() {
        XMLGroupByInfo xmlGroupByInfo= new XMLGroupByInfo();
        // The inherited aggregation fields are written first; the group-by attributes below are
        // added on the same delegate.
        fillAggregateInfo(xmlGroupByInfo);
        xmlGroupByInfo.m_a_maxValues= maxValues_;
        xmlGroupByInfo.m_a_maxSelectableValueCount= maxSelectableValueCount_;
        xmlGroupByInfo.m_a_other= computeOther_;
        // This is always written, so a round trip through XML gives back the same flag even though
        // reading it accepts null.
        xmlGroupByInfo.m_a_distinct= groupByDistinct_;
        return xmlGroupByInfo;
    }

    /**
     * @return the maximum number of values to be computed
     */
    public int getMaxValues() {
        return maxValues_;
    }

    /**
     * @return the maximum number of values to be selected
     */
    public int getMaxSelectableValueCount() {
        return maxSelectableValueCount_;
    }

    /**
     * Changes the maximum number of values allowed to be selected.
     * 
     * @param newMaxSelectableValueCount
     *          the value of the new maximum value number that could be selected.
     */
    public void setMaxSelectableValueCount(int newMaxSelectableValueCount) {
        // This is the only mutable field, and it takes part in equals and hashCode, so changing it
        // while the object is a hash key loses it.
        this.maxSelectableValueCount_= newMaxSelectableValueCount;
    }

    /**
     * @return true if some values are aggregated "other".
     */
    public boolean isComputeOther() {
        return computeOther_;
    }

    @Override
    public boolean equals(Object oThat) {
        if (this == oThat)
            return true;
        if (!(oThat instanceof GroupByInfo))
            return false;
        GroupByInfo that= (GroupByInfo) oThat;
        // All four group-by fields are compared on top of the inherited state, which matches the
        // fields mixed into hashCode below.
        return super.equals(that) && (computeOther_ == that.computeOther_) && (groupByDistinct_ == that.groupByDistinct_) && (maxSelectableValueCount_ == that.maxSelectableValueCount_) && (maxValues_ == that.maxValues_);
    }

    @Override
    public int hashCode() {
        int result= super.hashCode();
        result= HashCodeHelper.hash(result, maxValues_);
        result= HashCodeHelper.hash(result, maxSelectableValueCount_);
        result= HashCodeHelper.hash(result, computeOther_);
        result= HashCodeHelper.hash(result, groupByDistinct_);
        return result;
    }

    /**
     * Returns the flag that makes unique values be used as the key; it is the value the clone and
     * XML delegate copy.
     */
    public boolean groupByDistinctValues() {
        return groupByDistinct_;
    }
}
