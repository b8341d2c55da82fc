/*
 * Wraps an array of GraphDataInfoAdapter entries and converts it to and from an
 * XMLDictionaryAdapter. Each entry is handed to GraphDataInfoAdapter's own XML constructor or its
 * getXMLDelegate. Entry order is kept in both directions, so an entry's array index matches its
 * position in the XML list.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDictionaryAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLGraphDataInfoAdapter;

import java.util.Iterator;

/**
 * Class DictionaryAdapter This class wraps a list of graph data info adapters
 * 
 */
public class DictionaryAdapter implements IXMLDelegator
{
    /**
     * Creates a new instance of DictionaryAdapter
     */
    public DictionaryAdapter(GraphDataInfoAdapter[] graphDataInfoList)
    {
        this.graphDataInfoList = graphDataInfoList;
    }

    /**
     * Constructs a DictionaryAdapter type object out of an XMLDictionaryAdapter
     * type of object
     */
    public DictionaryAdapter(XMLDictionaryAdapter xmlDictionaryAdapter, SerializationHelper serializationHelper)
    {
        this.graphDataInfoList = null;

        GraphDataInfoAdapter graphDataInfoAdapter;
        Iterator iterator;
        iterator = xmlDictionaryAdapter.m_list_graphDataInfoAdapter.iterator();
        // The array is sized from the XML list up front and filled in iteration order; an empty
        // list yields a zero-length array, not null.
        this.graphDataInfoList = new GraphDataInfoAdapter[xmlDictionaryAdapter.m_list_graphDataInfoAdapter.size()];
        int index = 0;
        while (iterator.hasNext())
        {
            graphDataInfoAdapter = new GraphDataInfoAdapter((XMLGraphDataInfoAdapter) iterator.next(), serializationHelper);
            this.graphDataInfoList[index++] = graphDataInfoAdapter;
        }
    }

    public Object getXMLDelegate()
    {
        XMLDictionaryAdapter xmlDictionaryAdapter = new XMLDictionaryAdapter();
        // The array must be non-null when this runs, whether it came from a constructor or from
        // setGraphDataInfoList.
        for (int i = 0; i < graphDataInfoList.length; i++)
        {
            xmlDictionaryAdapter.m_list_graphDataInfoAdapter.add(graphDataInfoList[i].getXMLDelegate());
        }
        return xmlDictionaryAdapter;
    }

    /**
     * Returns the stored array itself, so edits to its elements change what getXMLDelegate writes.
     */
    public GraphDataInfoAdapter[] getgraphDataInfoList()
    {
        return graphDataInfoList;
    }

    public void setGraphDataInfoList(GraphDataInfoAdapter[] value)
    {
        graphDataInfoList = value;
    }

    private GraphDataInfoAdapter[] graphDataInfoList;
}
