/*
 * Holds an array of GraphDataInfoAdapter entries and converts it to and from its XML form. The XML
 * constructor builds one adapter per entry of the XML list, keeping list order, and getXMLDelegate
 * builds a fresh XML list from the current array in the same order, so a round trip keeps
 * positions.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDictionaryAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLGraphDataInfoAdapter;

import java.util.Iterator;

public final class DictionaryAdapter implements IXMLDelegator
{
    private GraphDataInfoAdapter[] graphDataInfoList_;
	
	/**
	 * Keeps the caller's array itself, so later changes to that array show through
	 * getgraphDataInfoList and serialization.
	 */
	public DictionaryAdapter(GraphDataInfoAdapter[] holderList)
	{
		this.graphDataInfoList_ = holderList;
	}
	
	public DictionaryAdapter(XMLDictionaryAdapter aXMLAdapter, SerializationHelper sh)
	{
		graphDataInfoList_ = new GraphDataInfoAdapter[aXMLAdapter.m_list_graphDataInfoAdapter.size()];
		int i = 0;
        Iterator<XMLGraphDataInfoAdapter> iter = aXMLAdapter.m_list_graphDataInfoAdapter.iterator();
		while(iter.hasNext())
		{
			graphDataInfoList_[i++] = new GraphDataInfoAdapter(iter.next(), sh);			
		}	   
    }
 
    public XMLDictionaryAdapter getXMLDelegate()
	{
		// A new XML object is built on each call, so two calls give two independent lists.
		XMLDictionaryAdapter xda = new XMLDictionaryAdapter();
		for (int i = 0; i < graphDataInfoList_.length; i++)
		{
			xda.m_list_graphDataInfoAdapter.add(graphDataInfoList_[i].getXMLDelegate());
		}
		return xda;
	}
	  
	public GraphDataInfoAdapter[] getgraphDataInfoList()
	{
		return graphDataInfoList_;
	}
	
	public void setGraphDataInfoList(GraphDataInfoAdapter[] graphDataInfoList)
	{
		this.graphDataInfoList_ = graphDataInfoList;
	}
	
}
