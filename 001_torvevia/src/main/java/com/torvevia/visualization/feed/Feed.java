package com.torvevia.visualization.feed;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.definition.FeedDefStructure;
import com.torvevia.visualization.feed.definition.FeedDefType;
import com.torvevia.visualization.feed.generated.XMLDataContainerRef;
import com.torvevia.visualization.feed.generated.XMLFeed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class aims to add/remove DataContainer references to a specific FeedDef & gives access to the FeedDef.
 */
public class Feed implements IXMLDelegator
    {
	private final transient FeedDef feedDef_;	
	private final transient IFeedMediator internalMediator_;
	private ArrayList dataContainerList_;
	private String id_;
		
	/**
	 * Default constructor	
	 * @param feedDef feed definition
	 * @param internalMediator The feed mediator for publication/restrictions validation
	 */
	public Feed(IFeedMediator internalMediator,FeedDef feedDef) 
		{
		internalMediator_ = internalMediator;
		feedDef_ = feedDef;
		dataContainerList_ = new ArrayList();
        // Same scheme as DataFeed ids: definition id plus shared counter, e.g. "F" becomes
        // "FDef12".
        id_ = feedDef_.getId() + DataFeed.getNextDefId();
		}
	
	/**
	 * Intializes this object from an XML representation
	 * @param dataDescriptor using this DataDescriptor to dereference uid->dataset->DataContainers
	 * @param xmlFeed XMLFeed representation of member variables
	 * @param sh the serialization helper
	 */
	public void  init(DataDescriptor dataDescriptor, XMLFeed xmlFeed, SerializationHelper sh) 
		{
		// The serialized definition id must match this feed's definition before any container is
		// restored.
		if (!xmlFeed.m_a_DefId.equals(feedDef_.getId()))
			{
			throw new VisualizationInternalException("Mismatch in FeedDef:" + feedDef_.getId() + " vs. " + xmlFeed.m_a_DefId);
			}
		id_ = xmlFeed.m_a_Id;
		Iterator it = xmlFeed.m_list_DataContainerRefId.iterator();
		while(it.hasNext())
			{
			XMLDataContainerRef dataContainerRefId = (XMLDataContainerRef) it.next();
			// Containers are dereferenced by uid through the descriptor; a uid unknown to the
			// descriptor is rejected.
			DataContainer dataContainer = dataDescriptor.getDataContainerByUid(dataContainerRefId.m_a_Id.id);
			if (dataContainer == null)
				{
				throw new VisualizationInternalException("Unknown DataContainer uid:" + dataContainerRefId.m_a_Id.id);
				}
			dataContainerList_.add(dataContainer);
			}
		}
	
	////	IXMLDelegate
	/**
	 * @see IXMLDelegator#getXMLDelegate()
	 */
	public Object getXMLDelegate()
		{
		XMLFeed xmlFeed = new XMLFeed();
		xmlFeed.m_a_Id = id_;
		xmlFeed.m_a_DefId = feedDef_.getId();

		Iterator it;
		it = dataContainerList_.iterator();
		while(it.hasNext())
			{
			DataContainer dataContainer = (DataContainer)it.next();
			XMLDataContainerRef dataContainerId = new XMLDataContainerRef();
			// Containers are serialized by uid only, so restoring requires a descriptor holding
			// the same uids.
			dataContainerId.m_a_Id.id = dataContainer.getUid();
			xmlFeed.m_list_DataContainerRefId.add(dataContainerId);	
			}
		return xmlFeed;
		}	
	
	////    ACCESSORS/MUTATORS
	/**
	 * Returns an array of DataContainer.
	 * @return array of DataContainer.
	 */
	public DataContainer[] getDataContainers()
		{
		return (DataContainer[]) dataContainerList_.toArray(new DataContainer[0]);
        }

	/**
	 * Adds a reference to a DataContainer.
	 * <p>
	 * Only a feed with a tree structure accepts more than one DataContainer.
	 * The DataContainer type is restricted accordingly to the FeedDef.FeedDefType.
	 * </p>
	 * @param dataContainer A DataContainer object.
	 * @return true (as per the general contract of the Collection.add method).
	 * @see com.torvevia.visualization.feed.DataFeed#attach(String, DataContainer)
	 */ 
	public boolean addDataContainer(DataContainer dataContainer)
		{
		////		CHECK MULTIDC ONLY AGAINST TREE
		if (dataContainerList_.size() > 0 && feedDef_.getFeedDefStructure() == FeedDefStructure.SIMPLE)
			{
			throw new VisualizationInternalException("Argg, can only add multiple DataContainersRef to Feed on Tree Structure only");
			}
		////		CHECK TYPE
		if (dataContainer instanceof DimensionLabels && feedDef_.getFeedDefType() != FeedDefType.DIMENSIONLABELS)
			{
			throw new VisualizationInternalException("Cannot feed " + feedDef_ + " with DimensionLabels");
			}
		if (dataContainer instanceof MeasureValues && feedDef_.getFeedDefType() != FeedDefType.MEASUREVALUES)
			{
			throw new VisualizationInternalException("Cannot feed " + feedDef_ + " with MeasureValues");
			}
		return dataContainerList_.add(dataContainer);
    	}

	/**
	 * Removes an association to a DataContainer.
	 * @param dataContainer A DataContainer object.
	 * @return true if the data container is modified as a result of this call.
	 * @see java.util.Collection#remove(Object)
	 */
	public boolean removeDataContainer(DataContainer dataContainer)
		{
		// Removes only the first equal occurrence.
		return dataContainerList_.remove(dataContainer);
		}
	
	/**
	 * Returns the definition of this feed.
	 * @return the definition of this feed.
	 */
	public FeedDef getFeedDef()
		{
		return feedDef_;
    	}
	/**
	 * Returns the id of the instance of <code>this</code> feed.
	 * @return the id of the instance of <code>this</code> feed.
	 */
	public String getId()
		{
		return id_;
    	}	    

	////		OBJECT OVERRIDE
	public String toString()
		{
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("Feed[");
		sb.append("id = ").append(id_);
		sb.append(", dataContainerList = ").append(dataContainerList_);
		return sb.toString();
		}
	}
