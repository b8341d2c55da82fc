/*
 * Holds an ordered array of DataIndex entries and maps it to and from an XMLGraphDataInfoAdapter.
 * Each entry is handed to DataIndex's XML constructor or to its getXMLDelegate. The array can come
 * from the XML constructor, the array constructor or setDataIndexList. The default constructor
 * leaves it null, so one of the others must supply it before getXMLDelegate is called.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataIndex;
import com.torvevia.visualization.dataexchange.data.generated.XMLGraphDataInfoAdapter;

import java.util.Iterator;

/**
 * Class GraphDataInfoAdapter
 * 
 */
public class GraphDataInfoAdapter implements IXMLDelegator
{

    /**
     * Constructs a GraphDataInfoAdapter type object out of an
     * XMLGraphDataInfoAdapter type of object
     */
    public GraphDataInfoAdapter(XMLGraphDataInfoAdapter xmlGraphDataInfoAdapter, SerializationHelper serializationHelper)
    {
        this.dataIndexList = null;
        DataIndex dataIndex;
        Iterator iterator;
        
        // Deserialize list of DataIndex objects
        dataIndexList = new DataIndex[xmlGraphDataInfoAdapter.m_list_dataIndex.size()];
        iterator = xmlGraphDataInfoAdapter.m_list_dataIndex.iterator();
        int index = 0;
        while (iterator.hasNext())
        {
            // Each XML entry must be an XMLDataIndex, or the cast throws ClassCastException; the
            // new DataIndex lands at the same position it had in the XML list.
            dataIndex = new DataIndex((XMLDataIndex) iterator.next(), serializationHelper);
            this.dataIndexList[index++] = dataIndex;
        }        
    }

    /**
     * Default constructor
     */
    public GraphDataInfoAdapter()
    {
    }

    /**
     * Creates a new instance of GraphDataInfoAdapter
     * 
     */
    public GraphDataInfoAdapter(DataIndex[] dataIndexList)
    {
        this.dataIndexList = dataIndexList;
    }

    /**
     * @return the list of Data Index
     */
    public DataIndex[] getDataIndexList()
    {
        return this.dataIndexList;
    }

    /**
     * 
     * @param value
     */
    public void setDataIndexList(DataIndex[] value)
    {
        this.dataIndexList = value;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate
     * ()
     */
    public Object getXMLDelegate()
    {
        XMLGraphDataInfoAdapter xmlGraphDataInfoAdapter = new XMLGraphDataInfoAdapter();
        
        for (int i = 0; i < dataIndexList.length; i++)
        {
            // The cast matches the XMLDataIndex that DataIndex.getXMLDelegate builds; the XML list
            // is appended in array order, so a later deserialization rebuilds the same sequence.
            xmlGraphDataInfoAdapter.m_list_dataIndex.add(((XMLDataIndex)dataIndexList[i].getXMLDelegate())); 
        }
           
        
        return xmlGraphDataInfoAdapter;
    }

    // ---------------------------------
    // Members
    // ---------------------------------

    protected DataIndex[] dataIndexList;
}
