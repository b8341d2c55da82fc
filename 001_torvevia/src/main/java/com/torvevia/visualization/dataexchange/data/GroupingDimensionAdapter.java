/*
 * Forms a tree of grouping-dimension nodes, each with client info, optional string label data,
 * child nodes and two Vectors of DataRange arrays, one for dimension ranges and one for grouping
 * ranges. The XML constructor rebuilds a node and recurses into its children, and getXMLDelegate
 * walks the same tree back into XMLGroupingDimensionAdapter objects. fillRanges fills the range
 * Vectors on load and fillXMLRange writes them on save, keeping element order both ways.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLClientInfoAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRangeList;
import com.torvevia.visualization.dataexchange.data.generated.XMLGroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class GroupingDimensionAdapter stores labels for the grouping dimension with
 * set of info what part of data it refers to (index ranges).
 */
public class GroupingDimensionAdapter implements IXMLDelegator
{
    /**
     * Creates a new instance of GroupingDimensionAdapter
     */
    public GroupingDimensionAdapter(GroupingDimensionAdapter[] groupingDimensionAdapterList,
            ClientInfoAdapter clientInfoAdapter)
    {
        // Neither argument is checked; getXMLDelegate needs both to be non-null, and the two range
        // Vectors stay empty until the set methods add to them.
        this.clientInfoAdapter = clientInfoAdapter;
        this.groupingDimensionAdapterList = groupingDimensionAdapterList;
    }

    /**
     * Constructs a GroupingDimensionAdapter type object out of an
     * XMLGroupingDimensionAdapter type of object
     */
    public GroupingDimensionAdapter(XMLGroupingDimensionAdapter xmlGroupingDimensionAdapter,
            SerializationHelper serializationHelper)
    {
        clientInfoAdapter = new ClientInfoAdapter(xmlGroupingDimensionAdapter.m_clientInfoAdapter, serializationHelper);

        // Read in XML any possible records to the struture
        groupingDimensionAdapterList = new GroupingDimensionAdapter[xmlGroupingDimensionAdapter.m_list_groupingDimensionList
                .size()];
        Iterator xmlGroupingDimensionAdapterIter = xmlGroupingDimensionAdapter.m_list_groupingDimensionList.iterator();
        int counter = 0;
        while (xmlGroupingDimensionAdapterIter.hasNext())
        {
            // Each child is built by this same constructor, so the whole subtree is read before
            // the range lists of this node.
            GroupingDimensionAdapter grp = new GroupingDimensionAdapter(
                    (XMLGroupingDimensionAdapter) xmlGroupingDimensionAdapterIter.next(), serializationHelper);
            groupingDimensionAdapterList[counter++] = grp;
        }

        // fill the dimensionsDataRangeLists and groupingDataRangeLists
        fillRanges(xmlGroupingDimensionAdapter.m_list_dimensionRangeLists.iterator(), dimensionsDataRangeLists);
        // The Vectors already exist here because field initializers run before the constructor
        // body.
        fillRanges(xmlGroupingDimensionAdapter.m_list_groupingRangeLists.iterator(), groupingDataRangeLists);

        // Read in Data
        if (xmlGroupingDimensionAdapter.m_values != null)
        {
            // grouping dimension labels must be of the string data type (0)
            if (xmlGroupingDimensionAdapter.m_values.m_dataType.value() != 0)
            {
                // Labels of any other data type stop the load with a SerializationException; when
                // m_values is absent, data stays null and getXMLDelegate again leaves m_values
                // unset.
                throw new SerializationException("VIZ_00002_ERR_DESERIALIZATION_ERROR", "Invalid datatype for grouping"
                        + " dimensions:" + xmlGroupingDimensionAdapter.m_values.m_dataType);
            }

            this.data = new StringLabelData(xmlGroupingDimensionAdapter.m_values, serializationHelper);
        }
    }

    /**
     * Turns each XMLDataRangeList into a DataRange array of the same length and order and appends
     * it to rangeList. For example, two XML lists holding three ranges and one range give a Vector
     * of two arrays, of lengths 3 and 1.
     */
    private void fillRanges(Iterator xmlDataRangeLists, Vector rangeList)
    {
        int counter = 0;
        while (xmlDataRangeLists.hasNext())
        {
            XMLDataRangeList xmlDataRangeList = (XMLDataRangeList) xmlDataRangeLists.next();
            // Iterate in each Dimension Data Range List
            DataRange[] list = new DataRange[xmlDataRangeList.m_list_dataRangeList.size()];
            Iterator xmlListIter = xmlDataRangeList.m_list_dataRangeList.iterator();
            int counter2 = 0;
            while (xmlListIter.hasNext())
            {
                XMLDataRange dataRange = (XMLDataRange) xmlListIter.next();
                DataRange range = new DataRange(dataRange.m_a_lower, dataRange.m_a_upper);
                list[counter2++] = range;
            }

            // Because rangeList starts empty, inserting at the running counter appends, so XML
            // position i becomes Vector index i.
            rangeList.add(counter++, list);
        }
    }

    public ClientInfoAdapter getClientInfoAdapter()
    {
        return this.clientInfoAdapter;
    }

    public GroupingDimensionAdapter[] getGroupingDimensionAdapterList()
    {
        return groupingDimensionAdapterList;
    }

    /**
     * Vector.add(index, ...) inserts rather than replaces: index must lie between 0 and the
     * current size, and any arrays at or after it move up by one. For example, with two arrays
     * stored, setting at 1 pushes the old index-1 array to index 2.
     */
    public void setDimensionDataRangeListAt(int index, DataRange[] rangeList)
    {
        // If the Vector size is smaller than the index... throw
        // RunTimeException
        dimensionsDataRangeLists.add(index, rangeList);
    }

    /**
     * Returns the stored array itself; a negative index or one at or past the Vector's size throws
     * ArrayIndexOutOfBoundsException.
     */
    public DataRange[] getDimensionDataRangeListAt(int index)
    {
        return (DataRange[]) dimensionsDataRangeLists.get(index);
    }

    /**
     * Inserts in the same way as setDimensionDataRangeListAt, shifting later grouping arrays up by
     * one.
     */
    public void setGroupingDataRangeListAt(int index, DataRange[] rangeList)
    {
        // If the Vector size is smaller than the index... throw
        // RunTimeException
        groupingDataRangeLists.add(index, rangeList);
    }

    public DataRange[] getGroupingDataRangeListAt(int index)
    {
        return (DataRange[]) groupingDataRangeLists.get(index);
    }

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }

    /**
     * Writes one XMLDataRangeList per stored DataRange array, each holding one XMLDataRange per
     * bound pair, in Vector and array order; the cast assumes every element is a DataRange array.
     */
    private void fillXMLRange(Vector internalRangeList, ArrayList xmlRangeList)
    {
        for (int i = 0; i < internalRangeList.size(); i++)
        {
            DataRange[] range = (DataRange[]) internalRangeList.get(i);
            XMLDataRangeList xmlDataRange = new XMLDataRangeList();
            for (int j = 0; j < range.length; ++j)
            {
                XMLDataRange dataRangeTemp = new XMLDataRange();
                dataRangeTemp.m_a_lower = (int) range[j].getLower();
                dataRangeTemp.m_a_upper = (int) range[j].getUpper();

                // adding to the tree
                xmlDataRange.m_list_dataRangeList.add(dataRangeTemp);
            }
            // adding to the tree
            xmlRangeList.add(xmlDataRange);
        }
    }

    public Object getXMLDelegate()
    {
        XMLGroupingDimensionAdapter xmlGroupingDimensionAdapter = new XMLGroupingDimensionAdapter();

        fillXMLRange(groupingDataRangeLists, xmlGroupingDimensionAdapter.m_list_groupingRangeLists);
        fillXMLRange(dimensionsDataRangeLists, xmlGroupingDimensionAdapter.m_list_dimensionRangeLists);

        // Children are serialized recursively, so the returned object carries the whole subtree
        // below this node.
        for (int i = 0; i < groupingDimensionAdapterList.length; i++)
        {
            xmlGroupingDimensionAdapter.m_list_groupingDimensionList
                    .add((XMLGroupingDimensionAdapter) groupingDimensionAdapterList[i].getXMLDelegate());
        }

        xmlGroupingDimensionAdapter.m_clientInfoAdapter = (XMLClientInfoAdapter) clientInfoAdapter.getXMLDelegate();

        if (data != null)
        {
            xmlGroupingDimensionAdapter.m_values = (XMLData) data.getXMLDelegate();
        }

        return xmlGroupingDimensionAdapter;
    }

    /* Member declaration */

    private ClientInfoAdapter clientInfoAdapter;
    private Data data;
    private GroupingDimensionAdapter[] groupingDimensionAdapterList;
    /**
     * Each element is a DataRange array; only the set methods and fillRanges add to these Vectors.
     */
    private Vector dimensionsDataRangeLists = new Vector();
    private Vector groupingDataRangeLists = new Vector();
}
