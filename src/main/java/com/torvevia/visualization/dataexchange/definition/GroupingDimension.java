/*
 * Builds a tree of groups in which each node has a title, a client-info holder, references to
 * DimensionLabels and a list of nested GroupingDimension children. Labels are written to XML by id
 * only and looked up again through the SerializationHelper on reading, while child groups are
 * written and read in place by recursion into the same methods. getCalculationAdapter, equals and
 * hashCode also walk the children, and both lists keep insertion order.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.GroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGroupingDimension;

import java.util.ArrayList;

public final class GroupingDimension implements IXMLDelegator
{
	private final ArrayList<DimensionLabels> dimensionLabelsList_ = new ArrayList<DimensionLabels>();
	private final ArrayList<GroupingDimension> groupingDimensionList_ = new ArrayList<GroupingDimension>();
	private com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder_;
	private String title_;

	
	@Deprecated
	public GroupingDimension(String title, ClientInfoHolder cih)
	{
		// A null deprecated holder stays null instead of being converted.
		clientInfoHolder_ = cih == null ? null : cih.convert();
		title_ = title;
	}

	/**
	 * Constructor for a GroupingDimension
	 * @param title
	 * @param cih
	 */
	public GroupingDimension(String title, com.torvevia.visualization.dataexchange.common.ClientInfoHolder cih)
	{
		clientInfoHolder_ = cih;
		title_ = title;
	}


	GroupingDimension(XMLGroupingDimension xmlGroup, SerializationHelper sh)
	{
		// Always creates a holder object from the XML data, so the holder read back is never a
		// null reference, even where null was written.
		this(xmlGroup.m_a_title, new com.torvevia.visualization.dataexchange.common.ClientInfoHolder(xmlGroup.m_clientInfoHolder));
		
		// The cast expects the id to name a DimensionLabels; any other object under that id makes
		// it throw ClassCastException.
		for(XMLDimensionLabelsRef dimRef : xmlGroup.m_list_dimensionLabelsRef)
			dimensionLabelsList_.add(
				(DimensionLabels) sh.getObjectFromSerialUid(dimRef.m_a_dataContainerId));
		
		// The recursion goes as deep as the groups are nested in the XML.
		for(XMLGroupingDimension group : xmlGroup.m_list_groupingDimension)
			groupingDimensionList_.add(new GroupingDimension(group, sh));
	}

	@Override
	public XMLGroupingDimension getXMLDelegate()
	{
		XMLGroupingDimension xmlGroup = new XMLGroupingDimension();

		// Title and holder are written before the two lists, and the lists are appended in
		// insertion order.
		xmlGroup.m_a_title = title_;
		// The XML holder data is left null when the holder was null at construction.
		xmlGroup.m_clientInfoHolder = clientInfoHolder_ == null ? null : clientInfoHolder_.getXMLDelegate();

		for(DimensionLabels dl : dimensionLabelsList_)
		{
			XMLDimensionLabelsRef aRef = new XMLDimensionLabelsRef();
			
			aRef.m_a_dataContainerId = dl.getId();
			
			xmlGroup.m_list_dimensionLabelsRef.add(aRef);
		}

		// Children are embedded as full XML elements, not as references, so the written tree has
		// the same shape as the object tree.
		for(GroupingDimension gd : groupingDimensionList_)
			xmlGroup.m_list_groupingDimension.add(gd.getXMLDelegate());

		return xmlGroup;
	}

	public void addGroupingDimension(GroupingDimension gd)
	{
		groupingDimensionList_.add(gd);
	}

	public void addDimensionLabels(DimensionLabels dl)
	{
		dimensionLabelsList_.add(dl);
	}

	public DimensionLabels[] getDimensionLabelsList()
	{
		// Both list getters return new arrays; editing them leaves this group unchanged.
		return dimensionLabelsList_.toArray(new DimensionLabels[0]);
	}

	public GroupingDimension[] getGroupingDimensionList()
	{
		return groupingDimensionList_.toArray(new GroupingDimension[0]);
	}

	public String getTitle() { return title_; }
	
	@Deprecated
	public ClientInfoHolder getClientInfoHolder() { return ClientInfoHolder.convert(clientInfoHolder_); }

	public com.torvevia.visualization.dataexchange.common.ClientInfoHolder getClientInfo() { return clientInfoHolder_; }



	public GroupingDimensionAdapter getCalculationAdapter()
	{
		// Builds one adapter per child group, depth first, and wraps them; the labels and the
		// title play no part. A group with no children gets an adapter over an empty array.
		GroupingDimension[] groupingList = getGroupingDimensionList();
		GroupingDimensionAdapter[] groupingAdapters = new GroupingDimensionAdapter[groupingList.length];
		for (int i=0 ; i<groupingAdapters.length ; i++)
		{
			groupingAdapters[i] = groupingList[i].getCalculationAdapter();
		}

		return new GroupingDimensionAdapter(groupingAdapters);
	}


	@Override
	public boolean equals(Object oThat)
	{
		if (this == oThat)
			return true;

		if (!(oThat instanceof GroupingDimension))
			return false;

		// Both lists are compared in order, and children recursively, so the same children added
		// in a different order make two groups unequal.
		GroupingDimension that = (GroupingDimension) oThat;

		// A null title_ or clientInfoHolder_ equals only a null counterpart.
		return ( dimensionLabelsList_.equals(that.dimensionLabelsList_)
		&& groupingDimensionList_.equals(that.groupingDimensionList_)
		&& (title_ == null ? that.title_ == null : title_.equals(that.title_))
		&& (clientInfoHolder_ == null ? that.clientInfoHolder_ == null : clientInfoHolder_.equals(that.clientInfoHolder_)) );
	}

	@Override
	public int hashCode()
	{
		int hash = 23;

		hash = HashCodeHelper.hash(hash, dimensionLabelsList_);
		hash = HashCodeHelper.hash(hash, groupingDimensionList_);
		hash = HashCodeHelper.hash(hash, title_);
		hash = HashCodeHelper.hash(hash, clientInfoHolder_);

		return hash;
	}

}
