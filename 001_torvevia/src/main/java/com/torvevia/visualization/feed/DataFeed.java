package com.torvevia.visualization.feed;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.definition.FeedDefGroup;
import com.torvevia.visualization.feed.definition.FeedDefStructure;
import com.torvevia.visualization.feed.definition.FeedDefType;
import com.torvevia.visualization.feed.generated.XMLAction;
import com.torvevia.visualization.feed.generated.XMLDataFeed;
import com.torvevia.visualization.feed.generated.XMLFeedGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Convenient class to handle data mapping for a PublicGraphicDef. 
 * This class defines the relation between data structures & their requirements for visualization.
 */
public class DataFeed implements IXMLDelegator
    {
    private static final ILogger LOGGER = LoggerManager.getLogger(DataFeed.class);

    private final transient DataFeedDefinition      dataFeedDef_;    
    private transient IFeedMediator                 internalMediator_;
    private String                                  id_;
    private ArrayList                               feedGroupList_;
    private ArrayList                               actionList_;
    private static long                             staticIndexCounter = 0;
	
	/**
	 * Default constructor
	 * @param internalMediator The feed mediator for publication/restrictions validation
	 * @param dataFeedDef The data feeds definition.
	 */
    public DataFeed(IFeedMediator internalMediator, DataFeedDefinition dataFeedDef)
    	{
    	internalMediator_ = internalMediator;
        dataFeedDef_ = dataFeedDef;
        feedGroupList_ = new ArrayList();
        actionList_ = new ArrayList();
        // The id is the definition id followed by a process-wide counter, e.g. definition "X" and
        // counter 7 give "XDef7", so two feeds on the same definition never share an id.
        id_ = dataFeedDef_.getId() + getNextDefId();
    	}

	/**
	 * Constructs from a XMLDataFeed bean
	 * @param internalMediator The feed mediator for publication/restrictions validation
	 * @param dataFeedDef The data feeds definition.
	 * @param dataDesc This data descriptor.
	 * @param xmlFeed The XMLDataFeed for this dataFeedDef.
	 * @param sh The serialization helper passed to the feed groups and actions.
	 */
	public DataFeed(IFeedMediator internalMediator, DataFeedDefinition dataFeedDef, DataDescriptor dataDesc, XMLDataFeed xmlFeed, SerializationHelper sh)
		{
		this(internalMediator, dataFeedDef);
		// The stored definition id must match the definition passed in; otherwise the restored
		// groups would be resolved against the wrong definition.
		if (!xmlFeed.m_a_DefId.equals(dataFeedDef_.getId()))
			{
			throw new VisualizationInternalException("Mismatch in FeedDef:" + dataFeedDef_.getId() + " vs. " + xmlFeed.m_a_DefId);
			}
		// The generated id is replaced by the serialized one so references to this instance
		// survive a round trip; the counter has still been advanced.
		id_ = xmlFeed.m_a_Id;
		Iterator it = xmlFeed.m_list_FeedGroup.iterator();
		while(it.hasNext())
			{
			XMLFeedGroup xmlFeedGroup = (XMLFeedGroup) it.next();
			// Each group is resolved by its definition id. Groups and actions keep their
			// serialized order.
			FeedGroup feedGroup = new FeedGroup(internalMediator_, dataFeedDef_.findGroupById(xmlFeedGroup.m_a_DefId));
			feedGroup.init(dataDesc, xmlFeedGroup, sh);
			feedGroupList_.add(feedGroup);
			}
		it = xmlFeed.m_list_Action.iterator();
		while(it.hasNext())
			{
			XMLAction xmlAction = (XMLAction) it.next();
			Action action = new Action(xmlAction, sh);
			actionList_.add(action);
			}
		}	

	/**
	 * Default initialization of feed/data mapping using some heuristic mapping algorithm based on some rules (present in code).
	 * This method clears any previous feeding before initializing.
	 * @param dataDesc The data descriptor; it must contain exactly one dataset.
	 * @return The DataContainers of the dataset that could not be fed.
	 */
	public ArrayList init(DataDescriptor dataDesc)
		{
		LOGGER.debug("entering: default init for feed");
		////		CLEANER
		feedGroupList_.clear();
		actionList_.clear();

		////		FILTER BY DATASET
		DatasetDescriptor[] datasetsDescList = dataDesc.getDatasetDescriptorList();

		// Exactly one dataset is accepted. Both zero and two or more datasets are rejected before
		// any feeding starts, but after the previous feeding was already cleared.
		if ((datasetsDescList.length == 0) | (datasetsDescList.length > 1))
			{
			throw new VisualizationInternalException("Invalid number of Datasets provided for default feeding:" + datasetsDescList.length);
			}
		DatasetDescriptor datasetDesc = datasetsDescList[0];

		ArrayList dcList = datasetDesc.getAllDataContainers();
		FeedGroupMultiplier feedGroupMultiplier = new FeedGroupMultiplier(null);
		FeedMultiplier feedMultiplier;
		FeedAdder feedAdder;
		feedMultiplier = new FeedMultiplier(feedGroupMultiplier);
		feedAdder = new FeedAdder(true, feedMultiplier);
		// The chain is built back to front, so the pass order is: mandatory FeedAdder,
		// FeedMultiplier, optional FeedAdder, FeedMultiplier, then FeedGroupMultiplier. Each stage
		// only sees the DataContainers the earlier stages left in dcList.
		feedMultiplier = new FeedMultiplier(feedAdder);
		feedAdder = new FeedAdder(false, feedMultiplier);
	
		// dcList is mutated in place by the strategies; whatever remains afterwards is exactly
		// what could not be fed, which is why the same list is returned.
		feedAdder.feed(this, dcList, datasetDesc);
		LOGGER.debug("exiting: default init for feed");
		return dcList;
		}	
	
	
	////		IXMLDelegator
	/**
	 * @see IXMLDelegator#getXMLDelegate()
	 */
	public Object 					getXMLDelegate()
		{
		XMLDataFeed xmlDataFeed = new XMLDataFeed();
		xmlDataFeed.m_a_Id = id_;
		xmlDataFeed.m_a_DefId = dataFeedDef_.getId();
		Iterator it;
		it = feedGroupList_.iterator();
		while(it.hasNext())
			{
			XMLFeedGroup xmlFeedGroup = (XMLFeedGroup) ((FeedGroup)it.next()).getXMLDelegate();
			xmlDataFeed.m_list_FeedGroup.add(xmlFeedGroup);
			}
		it = actionList_.iterator();
		while(it.hasNext())
			{
			XMLAction xmlAction = (XMLAction) ((Action)it.next()).getXMLDelegate();
			xmlDataFeed.m_list_Action.add(xmlAction);
			}
	
		return xmlDataFeed;
		}
		
	////		ACCESSORS
	/**
	 * Gets a list of FeedGroup contained by this DataFeed.
	 * @return The list of FeedGroup.
	 */
	public FeedGroup[] 			getFeedGroups()
	    {
	    return (FeedGroup[]) feedGroupList_.toArray(new FeedGroup[0]);
	    }	

	/**
	 * Gets a list of FeedGroup contained by this DataFeed linked to a specific FeedDefGroup.
	 * @param feedDefGroup The definition associated to the asked FeedGroup list.
	 * @return The list of FeedGroup.
	 */
	public FeedGroup[] 			getFeedGroupsByDef(FeedDefGroup feedDefGroup)
	    {
		if (feedDefGroup == null)
		{
			return new FeedGroup[0];
		}
		ArrayList fgl = new ArrayList();
		Iterator itFeedGroup;
	
		itFeedGroup = feedGroupList_.iterator();
		while(itFeedGroup.hasNext())
			{
			FeedGroup feedGroup = (FeedGroup) itFeedGroup.next();
			if (feedGroup.getFeedDefGroup().getId().equals(feedDefGroup.getId()))
				{
				fgl.add(feedGroup);
				}
			}
	    return (FeedGroup[]) fgl.toArray(new FeedGroup[0]);
	    }	

	/**
	 * Gets the list of Action found in this feed.
	 * @return List of interactions.
	 */
	public Action[] 			getActionList()
	    {
	    return (Action[]) actionList_.toArray(new Action[0]);
	    }

	/**
	 * Returns the Iterator on the list of FeedGroup.
	 * This iterator may NOT be modified outside of this class.	    
	 * @see Iterator 
	 * @return Iterator on the list of FeedGroup.
	 */
	public Iterator             getFeedGroupsIterator()
	    {
	    return feedGroupList_.iterator();
	    }
	    
    /**
     * Adds a new feed group to this data feed.
     * @param feedGroup The FeedGroup to add.
     * @return true (as per the general contract of the Collection.add method).
     * @see Collection#add(Object)
     */
    public boolean             addFeedGroup(FeedGroup feedGroup)
    	{
    	// A group count of -1 means unlimited. Otherwise the number of existing groups sharing
    	// this definition may not reach the count, e.g. count 2 with 2 present rejects a third.
    	if (feedGroup.getFeedDefGroup().getCount() != -1 && getFeedGroupsByDef(feedGroup.getFeedDefGroup()).length >= feedGroup.getFeedDefGroup().getCount())
    		{
    		throw new VisualizationInternalException("Cannot feed current definition, count limit already reached on group:"+feedGroup.getFeedDefGroup());
    		}
        return feedGroupList_.add(feedGroup);
        }

    /**
     * Removes the feed group linked to <code>feedGroupDef</code> from this data feed.
     * There may be more than one FeedGroup using the same definition, in this case they will all be removed.
     * @param feedGroupDef The FeedGroup to remove.
     * @return true if the data feed is modified as a result of this call.
     * @see Collection#remove(Object)
     */
    public boolean             removeFeedGroup(FeedDefGroup feedGroupDef)
    	{
    	boolean returnValue = false;
	    Iterator it = feedGroupList_.iterator();
	    while(it.hasNext())
	        {
	        FeedGroup feedGroup = (FeedGroup) it.next();
	        // Matching is by definition id, not identity, so every group built on that definition
	        // is removed.
	        if (feedGroup.getFeedDefGroup().getId().equals(feedGroupDef.getId()))
	            {
	            returnValue = true;
	            it.remove();
	            }
	        }
        return returnValue;
        }
	
	    
    /**
     * Adds a new interaction to this data feed.
     * <!> Not implemented: always throws a NotImplementedException.
     * @param action The action to add.
     * @return never returns normally.
     */
    public boolean             addAction(Action action)
    	{
    	throw new NotImplementedException();
        }
	    
    /**
     * Removes the interaction <code>action</code> from this data feed.
     * <!> Not implemented: always throws a NotImplementedException.
     * @param action the action to remove.
     * @return never returns normally.
     */
    public boolean             removeAction(Action action)
    	{
    	throw new NotImplementedException();
        }

    ////    FEED/DATA MANIPULATION
    /**
     * This method is used to remove DataContainer reference from this <code>DataFeed</code>. 
     * 
     * @param feedDefId the Id of the definition <code>FeedDef</code> of the feed to remove the <code>DataContainer</code> from.
     * @param dc the <code>DataContainer</code> reference to remove.  
     * @return the <code>Feed</code> the <code>DataContainer</code> was removed from.
     * @see com.torvevia.visualization.feed.DataFeed#attach(String, DataContainer)
     */
    public Feed 				detach(String feedDefId, DataContainer dc)
    	{
    ////    	FIND FEED LINKED TO THIS DC
    	Feed[] feed = new Feed[0];
    	FeedGroup feedGroup = null;
    	Iterator itFeedGroup = feedGroupList_.iterator();
		// Only the first feed group with feeds for this definition is searched, and feedGroup
		// stays pointing at it for the cleanup below.
		while(itFeedGroup.hasNext() && feed.length == 0)
			{
			feedGroup = (FeedGroup) itFeedGroup.next();
			feed = feedGroup.findByDefId(feedDefId);
			}
    ////    	REMOVE THIS DC FROM FEED (DATA ASSOCIATION)
		for (int i=0;i<feed.length;i++)
			{
			DataContainer[] dataContainers = feed[i].getDataContainers();
			for (int j=0;j<dataContainers.length;j++)
				{
				if (dataContainers[j].equals(dc))
					{
					feed[i].removeDataContainer(dc);
					// The length was taken before removal, so 1 means the feed is now empty and is
					// dropped together with its group when that group becomes empty.
					if (dataContainers.length == 1) 
						{
//					Need to remove feed from feedGroup if there's nothing left in the feed (no more dc attached)
						feedGroup.removeFeed(feed[i]);
//					Need to remove feedGroup from feedGroup list if there's nothing left in the feed group (no more feed attached)
						if (feedGroup.getFeeds().length == 0)
							{
							feedGroupList_.remove(feedGroup);
							}
						}
					return feed[i];
					}
				}
			}
		// Reached when no feed on this definition holds dc, including when no group has such a
		// feed.
		throw new VisualizationRuntimeException("VIZ_00030_ERR_COULD_NOT_FIND_FEEDD", new Object[] {feedDefId, dc} );
    	}

    /**
     * Attaches a DataContainer to a feed following the given definition,
     * creating the feed (and its feed group) when needed.
     * @param feedDefId the Id of the definition <code>FeedDef</code> of the feed.
     * @param dc the <code>DataContainer</code> to attach.
     * @return the <code>Feed</code> the <code>DataContainer</code> was attached to.
     */
    public Feed 				attach(String feedDefId, DataContainer dc)
    	{
    	Feed[] feed = findByDefId(feedDefId);

    	int feedSize = feed.length;		
    	
    	// The mediator is asked whether one more feed on this definition is allowed, counting
    	// feeds only in the first matching group.
    	if (!internalMediator_.checkRestrictions(feedSize + 1, feedDefId))
    	{
    		// dropping or ignoring this request violates the feed restrictions
    		throw new VisualizationInternalException("Cannot attach DataContainer to this feed:"+feedDefId+" , check the feed restriction of your publicGraphic ");
    	}
    	
    	Feed lastFeed = null;
        FeedGroup feedGroup = null;
    	FeedDef feedDef = dataFeedDef_.findById(feedDefId);
    	if (feedDef == null)
    		{
    		throw new VisualizationInternalException("DefId: " + feedDefId + " not found in current spec: " + dataFeedDef_);
    		}
    	Iterator itFeedGroup = feedGroupList_.iterator();
		while(itFeedGroup.hasNext() && lastFeed == null)
			{
			FeedGroup currentFeedGroup = (FeedGroup) itFeedGroup.next();
//			Checking if this feedGroup from feed is linked to the feedDefGroup found from feedDefId
			
			if (currentFeedGroup.getFeedDefGroup().getId().equals(feedDef.getFeedDefGroup().getId()))
				{
				feedGroup = currentFeedGroup;
//				TODO: there are various possible situations, we need to track down which one we have:
//				- the feed def is simple / feed def Group count == only one feed
//				- the feed def is tree	structure / feed def Group count > 1 multiple feeds							
				Feed[] feedList = currentFeedGroup.getFeeds();
				if (feedList != null)
					{
					for (int i=0;i<feedList.length;i++)
						{
						if (feedList[i].getFeedDef().getId().equals(feedDefId))
							{
							lastFeed = feedList[i];
							break;
							}
						}
					}
				}			
			}
// needs to add a new feed group
		if (feedGroup == null)
			{
			feedGroup = new FeedGroup(internalMediator_, feedDef.getFeedDefGroup());
			addFeedGroup(feedGroup);
			}
// adds new feed
		
		if (lastFeed == null)	
			{
			lastFeed = new Feed(internalMediator_, feedDef);
			feedGroup.addFeed(lastFeed);
			}
		else
		if (lastFeed.getDataContainers().length > 0)
			{
			// Count -1 means unlimited. A full, non-empty feed gets a sibling only while the group
			// is below the definition count; the comparison uses only the feeds in the group on
			// this definition.
			if (lastFeed.getFeedDef().getCount() == -1 || feedGroup.getFeedsByDef(lastFeed.getFeedDef()).length < lastFeed.getFeedDef().getCount())
				{
				lastFeed = new Feed(internalMediator_, feedDef);
				feedGroup.addFeed(lastFeed);
				}
			else
			if (lastFeed.getFeedDef().getFeedDefStructure() != FeedDefStructure.TREE)			
				{
				throw new VisualizationInternalException("Cannot attach DataContainer to this feed:"+feedDefId+" , it's already filled");
				}
			}
			
		lastFeed.addDataContainer(dc);		

		// The restriction check above already dereferences the mediator, so this guard never
		// prevents a failure here.
		if (internalMediator_ != null)
    		internalMediator_.notifyFeedAdded(lastFeed);

    	return lastFeed;
    	}

	////    UTIL CLASSES INTEGRAL TO FEEDING STRATEGY
	/*
	 * The sequence is: FeedAdder -> FeedMultiplier -> FeedAdder (optional) -> FeedMultiplier -> FeedGroupMultiplier 
	 */
	abstract static class FeedStrategy
		{
		////	FIELDS
		private FeedStrategy	nextStrategy_;
		////	CONSTRUCTOR
		protected FeedStrategy( FeedStrategy nextStrategy)
			{
			nextStrategy_ = nextStrategy;
			}
		////	ABSTRACT
		/**
		 * @param dataFeed the data feed to fill
		 * @param dcList for ArrayList<DataContainers>
		 * @param dataDS the dataset descriptor the DataContainers belong to
		 */
		protected abstract void feed(DataFeed dataFeed, ArrayList dcList, DatasetDescriptor dataDS);
	
		////	UTIL
		/**
		 * @param dataDS the dataset descriptor
		 * @param dc the DataContainer
		 * @return the axis index for DimensionLabels, the measure group index otherwise
		 */
		protected int getStructureIndex(DatasetDescriptor dataDS, DataContainer dc)
			{
			// -1 is returned only if the dataset lookup yields it; any container that is not
			// DimensionLabels is cast to MeasureValues.
			int structureIndex = -1;
			if (dc instanceof DimensionLabels)
				{
				structureIndex = dataDS.getAxisIndex((DimensionLabels) dc);
				}
			else
				{
				structureIndex = dataDS.getMeasureGroupIndex((MeasureValues) dc);
				}
			return structureIndex;
			}

		/**
		 * @param fd the feed definition
		 * @param dc the DataContainer
		 * @return true if the DataContainer type matches the feed definition type
		 */
		protected boolean checkFeedType(FeedDef fd, DataContainer dc)
			{
			// Containers of any other type match no definition and are skipped by every strategy.
			return 
					(fd.getFeedDefType() == FeedDefType.DIMENSIONLABELS && dc instanceof DimensionLabels) ||
					(fd.getFeedDefType() == FeedDefType.MEASUREVALUES && dc instanceof MeasureValues);
			}
		////	SINGLE ACCESS POINT TO NEXT STRATEGY
		protected FeedStrategy getNextStrategy()
			{
			return nextStrategy_;
			}			
		}

	static class FeedGroupMultiplier extends FeedStrategy
		{
		public FeedGroupMultiplier( FeedStrategy nextStrategy)
			{
			super(nextStrategy);
			}
		protected void feed(DataFeed dataFeed, ArrayList dcList, DatasetDescriptor dataDS)
			{
//			FEEDGROUP
			int dcCount = dcList.size();
			if (dcCount == 0)
				{
				return;
				}
			LOGGER.debug("starting FeedGroupMultiplier with dcCount:" + dcCount);
			FeedGroup feedGroup;
			for (Iterator itFeedDefGroup = dataFeed.dataFeedDef_.getFeedDefGroupIterator();itFeedDefGroup.hasNext();)
			{
				FeedDefGroup feedDefGroup = (FeedDefGroup) itFeedDefGroup.next();
				feedGroup = null;	
				FeedGroup[] feedGroupAlreadyInUseArr = dataFeed.getFeedGroupsByDef(feedDefGroup);
				int localcount0 = feedGroupAlreadyInUseArr.length;
				// Count -1 means unlimited groups. Each round places at most one container per
				// feed definition, and the loop stops when a round places nothing.
				while (dcCount > 0 &&
						(feedDefGroup.getCount() > localcount0 || feedDefGroup.getCount() == -1)
					)
				{
					int localcount1 = localcount0;
					feedGroup = null;
					FeedDef feedDefList[];
//					FEED
					feedDefList = feedDefGroup.getFeedDefList();
					for (int feedDefIndex = 0; feedDefIndex < feedDefList.length; feedDefIndex++)
					{
						Iterator itDC = dcList.iterator();
						while (itDC.hasNext())
						{
//							existence of any restriction ?
//								yes: respect at least the minimum
//								no: there is no limitation so one feed by dc
							DataContainer dc = (DataContainer) itDC.next();
							
							if (!checkFeedType(feedDefList[feedDefIndex], dc))
							{
								continue;
							}
							int structureIndex = getStructureIndex(dataDS, dc);	
							int existingSize = dataFeed.findByDefId(feedDefList[feedDefIndex].getId()).length;

							if (dataFeed.internalMediator_.checkRestrictions(existingSize + 1, feedDefList[feedDefIndex].getId()))
							{
								if (feedGroup == null)
								{
//									one is needed, we didn't have any linked to this
									feedGroup = new FeedGroup(dataFeed.internalMediator_, feedDefGroup);
									dataFeed.addFeedGroup(feedGroup);
									localcount1++;
								}
								else
								{
									// Once a group exists, containers on another axis or measure
									// group are skipped, so one group never mixes structures.
									if (feedGroup.getStructureIndex() != structureIndex)
									{
										continue;
									}
								}
								Feed feed = new Feed(dataFeed.internalMediator_, feedDefList[feedDefIndex]);
								feed.addDataContainer(dc);
								feedGroup.addFeed(structureIndex, feed);
								itDC.remove();
								dcCount--;
								dataFeed.internalMediator_.notifyFeedAdded(feed);
						}
					}
						if (dcCount == 0)
						{
							break;
						}
					}
					// Stopping when nothing was placed prevents an endless loop under an unlimited
					// count.
					if (localcount1 == localcount0)
					{
						break;
					}
					localcount0 = localcount1;
				}
			}
//		NEXT STEP
			FeedStrategy nextStrategy = getNextStrategy();
			if (nextStrategy != null)
				{
				getNextStrategy().feed(dataFeed, dcList, dataDS);
				}
			else
				{
				if (dcCount > 0)
					{
					LOGGER.warn("No more strategy to feed, but DataContainers remaining :" + dcCount);
					}
				}
			}
		}	

	static class FeedMultiplier extends FeedStrategy
		{
		public FeedMultiplier( FeedStrategy nextStrategy)
			{
			super(nextStrategy);
			}
		protected void feed(DataFeed dataFeed, ArrayList dcList, DatasetDescriptor dataDS)
			{
//			FEEDGROUP
			int dcCount = dcList.size();
			if (dcCount == 0)
				{
				return;
				}
			LOGGER.debug("starting FeedMultiplier with dcCount:" + dcCount);
			for (Iterator itFeedGroup = dataFeed.feedGroupList_.iterator();itFeedGroup.hasNext();)
				{
				FeedGroup feedGroup = (FeedGroup) itFeedGroup.next();
//			FEED

				Feed dList[] = feedGroup.getFeeds();
				for (int fi = 0; fi < dList.length; fi++)
					{
					FeedDef feedDef = dList[fi].getFeedDef();
					int existingDefSize = feedGroup.getFeedsByDef(feedDef).length;
					// Tree feeds keep taking containers regardless of count; other feeds stop once
					// the group has as many feeds on that definition as the count allows.
					for (Iterator itDC = dcList.iterator(); itDC.hasNext() &&
							(feedDef.getFeedDefStructure() == FeedDefStructure.TREE ||
								((feedDef.getCount() > existingDefSize) || 
								feedDef.getCount() == -1)
							);)
						{
						DataContainer dc = (DataContainer) itDC.next();
						if (!checkFeedType(feedDef, dc))
							{
							continue;
							}

//						existence of any restriction ?
//							yes: respect at least the minimum																
//							no: there is no limitation so one feed by dc
						
						int structureIndex = getStructureIndex(dataDS, dc);
						// Only containers on the same axis or measure group as the group are
						// added, keeping each group on one structure.
						if (feedGroup.getStructureIndex() != structureIndex)
							{
							continue;
							}
						
						int existingSize = dataFeed.findByDefId(feedDef.getId()).length;
						if (dataFeed.internalMediator_.checkRestrictions(existingSize + 1, feedDef.getId()))
							{
							// A tree feed absorbs the container itself; a simple definition gets a
							// new feed holding just this container.
							if (feedDef.getFeedDefStructure() == FeedDefStructure.TREE)
								{
								dList[fi].addDataContainer(dc);										
								}
							else
								{
								Feed feed = new Feed(dataFeed.internalMediator_, feedDef);
								feed.addDataContainer(dc);
								feedGroup.addFeed(structureIndex, feed);
								existingDefSize++;
								if (dataFeed.internalMediator_ != null)
									{
									dataFeed.internalMediator_.notifyFeedAdded(feed);
									}
								}
							itDC.remove();
							dcCount--;
							}
						}
					}
				}
			FeedStrategy nextStrategy = getNextStrategy();
			if (nextStrategy != null)
				{
				getNextStrategy().feed(dataFeed, dcList, dataDS);
				}
			else
				{
				if (dcCount > 0)
					{
					LOGGER.warn("No more strategy to feed, but DataContainers remaining :" + dcCount);
					}
				}
			}
		}	

	/**
	* Algo: 
	*   - for each group that is optional (or mandatory, depending on bOptional_), in defined order,
	*     place one matching DataContainer per feed definition, adding a new group when needed<br>
	*   - keep the axis / measure group mapping consistent between groups <br>
	*/
	static class FeedAdder extends FeedStrategy
		{
		private final boolean bOptional_;
		public FeedAdder( boolean bOptional, FeedStrategy nextStrategy)
			{
			super(nextStrategy);
			bOptional_ = bOptional;
			}
		protected void feed(DataFeed dataFeed, ArrayList dcList, DatasetDescriptor dataDS)
			{
			FeedDefGroup feedDefGroupList[];
//			FEEDGROUP
			feedDefGroupList = dataFeed.dataFeedDef_.getFeedDefGroupList();
			FeedGroup feedGroup;
			
			int dcCount = dcList.size();
			if (dcCount == 0)
			{
				return;
			}
			LOGGER.debug("starting FeedAdder optional:" + bOptional_ + " with dcCount:" + dcCount);
			
			// Size 3 limits structure indexes to 0 to 2; a higher axis or measure group index
			// throws ArrayIndexOutOfBoundsException in checkStructureMapping.
			String[] feedAxisMapping = new String[3];
			String[] feedMeasureMapping = new String[3];
			
			for (int feedDefGroupIndex = 0; feedDefGroupIndex < feedDefGroupList.length; feedDefGroupIndex++)
			{
				feedGroup = null;
				//optional 
				if ((!feedDefGroupList[feedDefGroupIndex].isOptional()) & bOptional_)
				{
					continue;
				}
				if (feedDefGroupList[feedDefGroupIndex].isOptional() & (!bOptional_))
				{
					continue;
				}
//			FEED
				FeedDef feedDefList[];
				feedDefList = feedDefGroupList[feedDefGroupIndex].getFeedDefList();
				for (int feedDefIndex = 0; feedDefIndex < feedDefList.length; feedDefIndex++)
				{
					Iterator itDC;
					itDC = dcList.iterator();
					boolean bPlaced = false;
					// At most one container is placed per feed definition, the first in list order
					// that matches type, mapping and restrictions.
					while (itDC.hasNext() && !bPlaced)
					{
						DataContainer dc = (DataContainer) itDC.next();
						
						if (!checkFeedType(feedDefList[feedDefIndex], dc))
						{
							continue;
						}
//							optional : existence of any restriction ? yes: respect at least the minimum
//								no: there is no limitation so one feed by dc
//							NOT AN OPTIONAL
//								existence of any restriction ? yes: respect just the maximum
//								no: there is no limitation so one feed by dc
						int structureIndex = getStructureIndex(dataDS, dc);
						boolean bOk = true;

						if (dc instanceof DimensionLabels)
						{
							// Axis and measure ids have separate maps, so an axis id and a measure
							// group id may reuse the same index.
							bOk = checkStructureMapping(feedAxisMapping, structureIndex, feedDefGroupList[feedDefGroupIndex].getAxisId());
						}
						else
						{
							bOk = checkStructureMapping(feedMeasureMapping, structureIndex, feedDefGroupList[feedDefGroupIndex].getMeasureGroupId());
						}
						if (bOk) 
						{
							int existingSize = dataFeed.findByDefId(feedDefList[feedDefIndex].getId()).length;
							if (dataFeed.internalMediator_.checkRestrictions(existingSize + 1, feedDefList[feedDefIndex].getId()))
							
							{
								Feed feed = new Feed(dataFeed.internalMediator_, feedDefList[feedDefIndex]);
								feed.addDataContainer(dc);
								if (feedGroup == null)
								{
									feedGroup = new FeedGroup(dataFeed.internalMediator_, feedDefGroupList[feedDefGroupIndex]);
									dataFeed.addFeedGroup(feedGroup);
								}
								feedGroup.addFeed(structureIndex, feed);
								bPlaced = true;
								itDC.remove();
								dcCount--;
								if (dataFeed.internalMediator_ != null)
								{
									dataFeed.internalMediator_.notifyFeedAdded(feed);
								}
							}
						}
					}
				}
			}
//		NEXT STEP
			FeedStrategy nextStrategy = getNextStrategy();
			if (nextStrategy != null)
				{
				getNextStrategy().feed(dataFeed, dcList, dataDS);
				}
			else
				{
				if (dcCount > 0)
					{
					LOGGER.warn("No more strategy to feed, but DataContainers remaining : " + dcCount);
					}
				}
			}
		/**
		 * @param data is the array that will contains previous index 
		 * @param feedDefStructure index of the definition structure in the dataStructure
		 * @param feedId could be feedAxisId or feedMeasureId, is used to check data coherence 
		 * @return true if it definition is consistent according to mapping
		 */
		private boolean checkStructureMapping(String data[], int feedDefStructure, String feedId)
			{
			boolean bOk=true;
			// An id already mapped must keep its index; an unmapped id may take only a free index
			// or one holding the same id. E.g. with "A" at 0, "A" at 1 fails and "B" at 0 fails.
			int idx = indexOf(data, feedId);
			if (idx == -1)
				{
				// check if no one have this index
				bOk = (data[feedDefStructure] == null || feedId.equals(data[feedDefStructure]));
				}
			else
				{
				bOk = feedDefStructure == idx;
				}
				
			if (bOk)
				{
				// The mapping is recorded on check success, even if the restriction check later
				// refuses the container.
				data[feedDefStructure] = feedId;
				}
			return bOk;
			}
		}

	/**
	 * Sets the feed mediator used for publication/restrictions validation.
	 * @param mediator The feed mediator.
	 */
	public void setMediator(IFeedMediator mediator)
		{
		internalMediator_ = mediator;
		}

	////		UTIL
	/**
	 * Finds the given id inside the map of Def id. 
	 * @param array The array of axis id.
	 * @param id the axis id to try to find.
	 * @return -1 if <code>id</code> was not found, <code>index</code> otherwise.
	 */
	private static int indexOf(String array[], String id)
		{
		for (int i = 0; i < array.length; i++)
			{
			// A null id never matches, so indexOf returns -1 for it.
			if (id != null && id.equals(array[i]))
				{
				return i;
				}
			}
		return -1;
		}
	
	

	/**
	 * Used to build unique identifiers for feeds and data feeds.
	 * However not very efficient if used a lot, since it is synchronized.
	 * @return A unique identifier.
	 */
	protected synchronized static String  getNextDefId()
		{
		staticIndexCounter++;
		return "Def"+staticIndexCounter;
		}

	/**
	 * Find <code>Feed</code>s instances that follow the specified definition <code>defId</code>(s).
	 * Attached to a <code>DataFeed</code> instance (your own public graphic data mapping instance),
	 * the returned list contains the <code>Feed</code> instances of the first feed group that matches the specified definition id.
	 * @param defId the Id of the definition <code>FeedDef</code> (and not the instance unique Id)
	 * @return the list of <code>Feed</code> that matches the definition specified by the id <code>defId</code>
	 */
	public Feed[] 				findByDefId(String defId)
		{
	    //		when a defId is found, add the list to the returned array
		Feed[] feedsList = new Feed[0];
		Iterator it = feedGroupList_.iterator();
		// Stops at the first group that yields any feed, so feeds on this definition in later
		// groups are not returned.
		while(it.hasNext() && feedsList.length == 0)
			{
			FeedGroup feedGroup = (FeedGroup) it.next();
			feedsList = feedGroup.findByDefId(defId);
			}
		return feedsList;
		}

    /**
     * Find the <code>Feed</code> instance with the given unique identifier.
     * Attached to a <code>DataFeed</code> instance (your own public graphic data mapping instance).
     * Unique id are unique per instances, no need further filtering.
     * @param uid the unique ID of the instance.
     * @return the <code>Feed</code> that matches the specified unique Id <code>uid</code>, or null.
     */
	public Feed findByUid(String uid)
		{
		Feed feed = null;
        Iterator it = feedGroupList_.iterator();
		// Returns the first match across groups, or null when none has the uid.
		while(it.hasNext() && feed == null)
            {
			FeedGroup feedGroup = (FeedGroup) it.next();
            feed = feedGroup.findByUid(uid);
            }
		return feed;
		}

	////		OBJECT OVERRIDE
	public String toString()
		{
		StringBuffer sb = new StringBuffer();
		sb.append("DataFeedinition[");
		sb.append("id = ").append(id_);
		sb.append(", feedGroupList = ").append(feedGroupList_);
		sb.append(", actionList = ").append(actionList_);
		sb.append("]");
		return sb.toString();
		}

	/**
	 * Returns all feeds whose definition is a base feed.
	 * @return the base feeds.
	 */
	public Collection getBaseFeeds()
		{
		ArrayList baseFeeds = new ArrayList();
        Iterator it = feedGroupList_.iterator();
        while (it.hasNext())
            {
			FeedGroup feedGroup = (FeedGroup) it.next();
			Iterator it2 = feedGroup.getFeedsIterator();
			while(it2.hasNext())
                {
				Feed feed = (Feed)it2.next();
				if (feed.getFeedDef().isBaseFeed())
					{
					baseFeeds.add(feed);
					}
				}
			}
		return baseFeeds;
		}	
	}
