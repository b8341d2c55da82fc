/*
 * Abstract base for graph data items that each carry one of the integer type codes below, a title,
 * a client-info holder, a visibility flag and an ordered list of dependent data containers.
 * Subclasses implement getXMLDelegate and call toXMLDelegate to write these shared fields, which
 * store each dependent container only by its id. The XML constructor turns those ids back into
 * objects through the SerializationHelper. Equality covers every field, while the hash leaves out
 * the container list.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.GraphDataInfoAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGraphDataInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class GraphDataInfo implements IXMLDelegator
{
	/**
	 * Type codes kept in type_ and written to XML unchanged; nothing here checks that a given type
	 * is one of them.
	 */
	public static final int SINGULARITY_TYPE = 0;
	public static final int THRESHOLD_TYPE = 1;
	public static final int GOAL_TYPE = 2;
	public static final int COLORHIGHLIGHTER_TYPE = 3;
	public static final int DYNAMICLABEL_TYPE = 4;

	private final String title_;
	private final com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder_;
	private final int type_;

	/**
	 * Every constructor except the XML one leaves this true.
	 */
	private boolean visible_ = true;

	private final ArrayList<DataContainer> dependentDataContainerList_ = new ArrayList<DataContainer>();


	/**
	 * A null old-style holder is passed on as null instead of being converted.
	 */
	@Deprecated
	GraphDataInfo(int type, ClientInfoHolder clientInfoHolder, String title)
	{
		this(type, clientInfoHolder == null ? null : clientInfoHolder.convert(), title);
	}

	@Deprecated
	GraphDataInfo(int type, ClientInfoHolder clientInfoHolder, String title, Collection<DataContainer> dependentDataContainers)
	{
		this(type, clientInfoHolder == null ? null : clientInfoHolder.convert(), title, dependentDataContainers);
	}

	GraphDataInfo(int type, com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder, String title)
	{
		type_ = type;
		title_ = title;
		clientInfoHolder_ = clientInfoHolder;
	}

	GraphDataInfo(int type, com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfoHolder, String title, Collection<DataContainer> dependentDataContainers)
	{
		this(type, clientInfoHolder, title);

		// The containers are copied into this object's own list; a null collection makes addAll
		// throw NullPointerException.
		dependentDataContainerList_.addAll(dependentDataContainers);
	}




	/**
	 * Creates a GraphDataInfo from its XML form.
	 * @param xmlGraphDataInfo
	 * @param sh
	 */
	GraphDataInfo(XMLGraphDataInfo xmlGraphDataInfo, SerializationHelper sh)
	{
		visible_ = xmlGraphDataInfo.m_a_visible;
		// new always yields an object, so after reading from XML the holder is never a null
		// reference, even where null was written.
		clientInfoHolder_ = new com.torvevia.visualization.dataexchange.common.ClientInfoHolder( xmlGraphDataInfo.m_clientInfoHolder );

		title_ = xmlGraphDataInfo.m_a_title;
		type_ = xmlGraphDataInfo.m_a_type;
		// Each id is looked up in sh, so the list holds whatever container object sh returns for
		// that id.
		for(XMLDataContainerRef dcRef : xmlGraphDataInfo.m_list_dataContainerRef)
			dependentDataContainerList_.add( 
					sh.getObjectFromSerialUid(dcRef.m_a_dataContainerId) );
	}

	@Deprecated
	public ClientInfoHolder getClientInfoHolder() { return ClientInfoHolder.convert(clientInfoHolder_); }


	public com.torvevia.visualization.dataexchange.common.ClientInfoHolder getClientInfo() { return clientInfoHolder_; }

	public String getTitle() { return title_; }
	
	public int getType() { return type_; }

	public void addDataContainer(DataContainer dc)
	{
		dependentDataContainerList_.add(dc);
	}

	public DataContainer[] getDependentDataContainerList()
	{
		// Returns a new array each time, so changes to it leave the list as it is;
		// addDataContainer is the way to add.
		return dependentDataContainerList_.toArray(new DataContainer[0]);
	}

	public boolean isVisible() { return visible_; }

	public void setVisible(boolean bVisible) { this.visible_ = bVisible; }

	@Override
	public abstract XMLGraphDataInfo getXMLDelegate();

	protected void toXMLDelegate(XMLGraphDataInfo xmlGraphDataInfo)
	{
		xmlGraphDataInfo.m_a_visible = visible_;
		
		// A null holder, which the constructors allow, is written as null.
		xmlGraphDataInfo.m_clientInfoHolder = clientInfoHolder_ == null ? null : clientInfoHolder_.getXMLDelegate();
		xmlGraphDataInfo.m_a_title = title_;
		xmlGraphDataInfo.m_a_type = type_;

		for(DataContainer dc : dependentDataContainerList_)
		{
			XMLDataContainerRef aRef = new XMLDataContainerRef();
			
			// Only the id is written, which matches the lookup done by the XML constructor.
			aRef.m_a_dataContainerId = dc.getId();
			
			xmlGraphDataInfo.m_list_dataContainerRef.add(aRef);
		}
	}


	/**
	 * The dependent containers are left out of the hash; objects that equals accepts still hash
	 * alike, because equals checks every field used here.
	 */
	@Override
	public int hashCode()
	{
		int result = 23;
		result = HashCodeHelper.hash(result, visible_);
		result = HashCodeHelper.hash(result, clientInfoHolder_);
		result = HashCodeHelper.hash(result, title_);
		result = HashCodeHelper.hash(result, type_);

		return result;
	}


	@Override
	public boolean equals(Object oThat)
	{
		if (this == oThat)
			return true;

		if (!(oThat instanceof GraphDataInfo))
			return false;

		GraphDataInfo that = (GraphDataInfo) oThat;

		// Containers are compared in list order through their own equals; the instanceof check is
		// against the base type, so only the fields declared here are compared.
		return (visible_==that.visible_)
		&& (clientInfoHolder_ == null ? that.clientInfoHolder_ == null :clientInfoHolder_.equals(that.clientInfoHolder_))
		&& (title_ == null ? that.title_ == null : title_.equals(that.title_))
		&& (type_ == that.type_)
		&& Arrays.equals(getDependentDataContainerList(), that.getDependentDataContainerList());
	}

	protected GraphDataInfoAdapter getAdapter()
	{
		// Returns a new adapter, built without arguments, on each call; subclasses can override
		// this protected method.
		return new GraphDataInfoAdapter();
	}
}
