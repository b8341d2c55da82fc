/*
 * Wraps an array of DataIndex entries and maps it to and from an XML adapter whose list holds one
 * XML element per entry. Deserialization sizes the array from the XML list and fills it by
 * iteration, passing the same SerializationHelper to each DataIndex. getXMLDelegate walks the
 * array in index order, so element order is kept both ways.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataIndex;
import com.torvevia.visualization.dataexchange.data.generated.XMLGraphDataInfoAdapter;

import java.util.Iterator;

/**
 * 
 * Adapter to the GraphData Holder for Chart Objects.
 * 
 */
public final class GraphDataInfoAdapter implements IXMLDelegator
{

    private DataIndex[] dataIndexList_;

	/**
	 * Leaves the index list null, so setDataIndexList has to supply it before getXMLDelegate is
	 * called, since that method reads its length.
	 */
	public GraphDataInfoAdapter()
	{
	}

    public GraphDataInfoAdapter(DataIndex[] dataIndexList)
	{
		this.dataIndexList_ = dataIndexList;
	}    

    public GraphDataInfoAdapter(XMLGraphDataInfoAdapter aGraphDataInfoAdapter,  SerializationHelper sh)
	{
		dataIndexList_ = new DataIndex[aGraphDataInfoAdapter.m_list_dataIndex.size()];
		int i = 0;
		
		Iterator<XMLDataIndex> dataIndexListIter = aGraphDataInfoAdapter.m_list_dataIndex.iterator();
		while(dataIndexListIter.hasNext())
		{
			dataIndexList_[i++] = new DataIndex(dataIndexListIter.next(), sh);	
		}	
	  }

    
    public DataIndex[] getDataIndexList() 
	{
		return dataIndexList_;
	}
    
    public void setDataIndexList(DataIndex[] dataIndexList)
	{
		this.dataIndexList_ = dataIndexList;
	}

	public XMLGraphDataInfoAdapter getXMLDelegate()
	{
		XMLGraphDataInfoAdapter xmlAdapter = new XMLGraphDataInfoAdapter();
		
		for (int i = 0; i < dataIndexList_.length; i++)
		{
            
			xmlAdapter.m_list_dataIndex.add(dataIndexList_[i].getXMLDelegate());
		}
		return xmlAdapter;
	}		
	
}
