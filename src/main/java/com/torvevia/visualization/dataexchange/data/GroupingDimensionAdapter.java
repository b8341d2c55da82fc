/*
 * Describes a tree of grouping dimensions: each node holds child nodes of the same type, two
 * ordered lists of DataRange arrays (one for dimensions, one for groupings), optional client info
 * and optional string label data. The XML constructor rebuilds the whole subtree recursively and
 * turns each XML range list into a DataRange array, while getXMLDelegate writes the same parts
 * back into a new XML object. Range lists are positional: an index given to the set and get
 * methods addresses one array in the matching list.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRangeList;
import com.torvevia.visualization.dataexchange.data.generated.XMLGroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupingDimensionAdapter implements IXMLDelegator
{

//	fields definition
	private ClientInfoHolder clientInfo_;
	/**
	 * Child nodes; each one is serialized by its own getXMLDelegate, so the XML nesting mirrors
	 * this array.
	 */
	private GroupingDimensionAdapter   []  groupingDimensionAdapterList_;
	private List<DataRange[]>		dimensionsDataRangeLists_;
	private List<DataRange[]>		groupingDataRangeLists_;
	private Data data_;

	/**
	 * Client info and label data stay null here; only the two range lists start out empty, ready
	 * for the set...At methods.
	 */
	public GroupingDimensionAdapter(GroupingDimensionAdapter [] gda)
	{
		this.dimensionsDataRangeLists_ = new ArrayList<DataRange[]>();
		this.groupingDataRangeLists_   = new ArrayList<DataRange[]>();
		this.groupingDimensionAdapterList_ = gda;
	}

	public GroupingDimensionAdapter(XMLGroupingDimensionAdapter xmlGrouping, SerializationHelper sh)
	{
		dimensionsDataRangeLists_ = new ArrayList<DataRange[]>();
		groupingDataRangeLists_ = new ArrayList<DataRange[]>();

		clientInfo_ = new ClientInfoHolder(xmlGrouping.m_ClientInfoHolder);

		// Children are built first and recursively, each with the same SerializationHelper, before
		// the range lists are read.
		groupingDimensionAdapterList_ = new GroupingDimensionAdapter[xmlGrouping.m_list_groupingDimensionList.size()];
		
		int i = 0;
        Iterator<XMLGroupingDimensionAdapter> iter = xmlGrouping.m_list_groupingDimensionList.iterator();
        while(iter.hasNext())
        {
			XMLGroupingDimensionAdapter xgda = iter.next();
			groupingDimensionAdapterList_[i++] = new GroupingDimensionAdapter(xgda, sh);			
        }
        Iterator<XMLDataRangeList> xmlDataRangeListIter;
        xmlDataRangeListIter = xmlGrouping.m_list_dimensionRangeLists.iterator();
		fillRanges(xmlDataRangeListIter, dimensionsDataRangeLists_);
		xmlDataRangeListIter = xmlGrouping.m_list_groupingRangeLists.iterator();
		fillRanges(xmlDataRangeListIter, groupingDataRangeLists_);
        // Labels are optional. When present, only data type 0 is accepted and turned into
        // StringLabelData; any other type aborts deserialization with DeserializationException.
        if (xmlGrouping.m_values != null) {
            // only string labels (data type 0) are allowed for grouping dimensions
            if (xmlGrouping.m_values.m_dataType.value() != 0) {
                throw new DeserializationException("Invalid datatype for grouping dimensions:" + xmlGrouping.m_values.m_dataType);
            }else {
                data_ = new StringLabelData(xmlGrouping.m_values, sh);
            }
        }
	}

	/**
	 * Adds one DataRange array per XML range list. Because i counts from 0 and the target list
	 * starts empty, add(i++, ...) acts as an append: two XML lists of 3 and 1 ranges give entries
	 * 0 and 1 with lengths 3 and 1.
	 */
	private void fillRanges(Iterator<XMLDataRangeList> iter, List<DataRange[]> list) {
		int i=0;	
		while(iter.hasNext())
		{
			XMLDataRangeList xmlDataRangeList = iter.next();
			
			DataRange[] newDataRangeList = new DataRange[xmlDataRangeList.m_list_dataRangeList.size()];
			int j=0;
			Iterator<XMLDataRange> iter2 = xmlDataRangeList.m_list_dataRangeList.iterator();
			while(iter2.hasNext())
			{
				XMLDataRange xmlRange = iter2.next();
				newDataRangeList[j++] = new DataRange(xmlRange.m_a_lower.intValue(), xmlRange.m_a_upper.intValue()); 
			}
			list.add(i++, newDataRangeList);
		}
	}	

	public ClientInfoHolder getClientInfo()
	{
		return clientInfo_;
	}

	public void setClientInfo(ClientInfoHolder clientInfo )
	{
		this.clientInfo_ = clientInfo ;
	}

	public GroupingDimensionAdapter  [] getGroupingDimensionAdapterList()
	{
		return groupingDimensionAdapterList_;
	}

	/**
	 * List.add inserts rather than replaces: with entries [A, B], setDimensionDataRangeListAt(1,
	 * C) gives [A, C, B], and an index above the current size throws IndexOutOfBoundsException.
	 */
	public void setDimensionDataRangeListAt(int iDimensionIndex, DataRange[] dataRangeList)
	{
		dimensionsDataRangeLists_.add(iDimensionIndex, dataRangeList);
	}

	public DataRange[] getDimensionDataRangeListAt(int iDimensionIndex)
	{
		return dimensionsDataRangeLists_.get(iDimensionIndex);
	}

	/**
	 * @param iGroupingIndex is the 0-based index of the group where the range is inserted.
	 * @param dataRangeList
	 */
	public void setGroupingDataRangeListAt( int iGroupingIndex, DataRange [] dataRangeList)
	{
		// Same insert rule as for dimensions: entries at and after iGroupingIndex shift up by one.
		groupingDataRangeLists_.add(iGroupingIndex, dataRangeList);
	}

	/**
	 * @param iGroupingIndex is the 0-based index of the group from where to get the range.
	 * @return dataRangeList
	 */
	public DataRange[]getGroupingDataRangeListAt(int iGroupingIndex)
	{
		return groupingDataRangeLists_.get(iGroupingIndex);
	}
	
	public Data getData()
	{
		return data_;
	}
	
	public void setData(Data data)
	{
		this.data_ = data;
	}

	/**
	 * Inverse of fillRanges: each DataRange array becomes one XMLDataRangeList holding its ranges
	 * in order, which is then appended to xmlList.
	 */
	private void fillXMLRange(List<DataRange[]> list,
			List<XMLDataRangeList> xmlList) {
		Iterator<DataRange[]> iter = list.iterator();
		while(iter.hasNext())
		{
			XMLDataRangeList xmlDataRangeList = new XMLDataRangeList();
			
			DataRange[] aDataRange = iter.next();
			for(DataRange range:aDataRange)
            {
            	XMLDataRange xmlDataRange = new XMLDataRange();
            	xmlDataRange.m_a_lower = range.getLower(); 
            	xmlDataRange.m_a_upper = range.getUpper();
            	xmlDataRangeList.m_list_dataRangeList.add(xmlDataRange);
            }
			xmlList.add(xmlDataRangeList);
		}
	}	
	
	public XMLGroupingDimensionAdapter getXMLDelegate()
	{
		XMLGroupingDimensionAdapter xmlGrouping = new XMLGroupingDimensionAdapter();

		fillXMLRange(groupingDataRangeLists_, xmlGrouping.m_list_groupingRangeLists);
		fillXMLRange(dimensionsDataRangeLists_, xmlGrouping.m_list_dimensionRangeLists);

        for (GroupingDimensionAdapter gda : groupingDimensionAdapterList_) {
			xmlGrouping.m_list_groupingDimensionList.add(gda.getXMLDelegate());
		}
		// Client info and label data are written only when set, which matches the null defaults
		// left by the array constructor.
		if (clientInfo_ != null)
		{
			xmlGrouping.m_ClientInfoHolder = clientInfo_.getXMLDelegate();
		}
		
		if(data_ != null)
			xmlGrouping.m_values = data_.getXMLDelegate();
			
		
		return xmlGrouping;
	}
}
