package com.torvevia.visualization.feed;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.SortInfo;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.generated.XMLDataFeed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <code>Feeder</code> is responsible of managing a <code>DataFeed</code>
 * and keeping the matching <code>DataDescriptor</code> in sync with it.
 * 
 */
public final class Feeder implements IFeedMediator 
{
    
    private static final ILogger LOGGER = LoggerManager.getLogger(Feeder.class);
    
    private DataFeedDefinition dataFeedDef_;
    private DataFeed currentFeed_;
    private DataDescriptor currentDataDescriptor_;
    private final IFeedMediator publicMediator_;
    private ArrayList<DataContainer> unfeededDataContainers_;
    
    private Feeder(DataFeedDefinition dataDef,IFeedMediator mediator, DataDescriptor dd) 
    {
        dataFeedDef_ = dataDef;
        currentDataDescriptor_ = dd;
        publicMediator_ = mediator;
    }
    
    /**
     * Creates a <code>Feeder</code> with an empty <code>DataFeed</code>.
     * @param dataDef the data feed definition used to build the current Feed
     * @param mediator the mediator used to notify about any changes.
     */
    public Feeder(DataFeedDefinition dataDef, IFeedMediator mediator) 
    {
        this(dataDef,mediator,null);
        currentFeed_ = new DataFeed(this,dataDef);
    }
    
    /**
     * Creates a <code>Feeder</code> with a <code>DataFeed</code> pre-populated
     * based upon the <code>xmlDataFeedDefinition</code> instance and the given
     * <code>dd</code>.
     * @param dataDef the dataFeed definition used to build the current Feed
     * @param dd the initial data descriptor
     * @param mediator the mediator used to notify about any changes.
     * @param xmlDataFeedDefinition the xml definition of the data feeds.
     * @param sh the serialization helper used to retrieve the data containers.
     */
    public Feeder(DataFeedDefinition dataDef, DataDescriptor dd,IFeedMediator mediator,
    		XMLDataFeed xmlDataFeedDefinition,SerializationHelper sh) 
    {
        this(dataDef,mediator,dd);
        currentFeed_ = new DataFeed(this,dataDef,dd,xmlDataFeedDefinition,sh);
    }
    
    /**
     * Attaches a <code>DataContainer</code> to a specific <code>FeedDef</code>.
     * If the attaching is not possible, it returns null.
     * @param feedDefId the targeted <code>FeedDef</code> identifier.
     * @param dc the <code>DataContainer</code> to be attached.
     * @return the <code>Feed</code> involved in the attaching or null is case of
     * failure.
     */    
    public Feed attach(String feedDefId, DataContainer dc) 
    {
    	Feed feed = null;
    	try
    	{
    		// Notifications from the inner feed are swallowed during the attach; the finally block
    		// restores this Feeder as mediator even if attach or the descriptor sync throws, so
    		// later feed events are forwarded again.
    		currentFeed_.setMediator(new BouchonMediator(publicMediator_));
    		feed = currentFeed_.attach(feedDefId, dc); 
    		// The descriptor is resynced before the feed-added notification, so listeners reacting
    		// to it already see the updated descriptor.
    		syncDescriptor();
    	}
    	finally
    	{
    		currentFeed_.setMediator(this);
    	}
    	if (feed != null) 
    	{
    		// Fires only on success; a null result means nothing was attached and no listener is
    		// told.
    		notifyFeedAdded(feed);
    	}
        return feed;
    }

    /**
     * Detaches a <code>DataContainer</code> from a specific <code>FeedDef</code>.
     * @param feedDefId the targeted <code>FeedDef</code> identifier.
     * @param dc the <code>DataContainer</code> to be detached.
     * @return the <code>Feed</code> involved in the detaching or null is case of
     * failure.
     */    
    public Feed detach(String feedDefId, DataContainer dc) 
    {
    	Feed feed = null;
    	try
    	{
    		// Same pattern as attach: inner notifications are muted and this Feeder is restored as
    		// mediator in the finally block.
    		currentFeed_.setMediator(new BouchonMediator(publicMediator_));
        	feed = currentFeed_.detach(feedDefId, dc);
        	syncDescriptor();
    	}
    	finally
    	{
    		currentFeed_.setMediator(this);    		
    	}
    	
    	// A removal is reported only once the feed holds no data containers; detaching one of
    	// several containers sends no feed notification, only a possible descriptor update.
    	if (feed != null && feed.getDataContainers().length == 0) 
        {
            notifyFeedRemoved(feed);
        }
    	
    	return feed;
    }
    
    /**
     * Replaces an old <code>DataContainer</code> by a new one.
     * 
     *   * This method should be used when possible
     *   * in order to manage correctly the <code>DataDescriptor</code> changes.
     * 
     * @param feedDefId the targeted <code>FeedDef</code> identifier.
     * @param oldDc the old <code>DataContainer</code>.
     * @param newDc the new <code>DataContainer</code>.
     * @return the <code>Feed</code> involved in the replacing or null is case of
     * failure.
     */
    public Feed replace(String feedDefId, DataContainer oldDc, DataContainer newDc) 
    {
    	// The shared measure-names dimension is never replaced here; either side being that
    	// instance makes the call return null.
    	if (oldDc == DimensionLabels.MEASURENAMES_DIMENSION ||
    			newDc == DimensionLabels.MEASURENAMES_DIMENSION) 
        {
            return null;
        } 
        
    	// Only like kinds can be swapped, labels for labels or values for values; a mixed pair
    	// falls through to null.
    	if ((oldDc instanceof DimensionLabels) && (newDc instanceof DimensionLabels) ||
				(oldDc instanceof MeasureValues) && (newDc instanceof MeasureValues)) 
    	{
    		Feed attachedFeed = currentFeed_.replace(feedDefId, oldDc, newDc);
    		// The descriptor is resynced only when the replace succeeded, so a failed replace
    		// leaves it and its listeners untouched.
    		if(attachedFeed != null)
    		{
    			syncDescriptor();
    		}
    		return attachedFeed;

        } 
        else 
        {
            //can't link different type of data container.
            return null;
        }
    }
    
    /**
     * Creates a <code>DataDescriptor</code> from the given feed.
     * 
     * @param dataFeed the Feed to have a dataDescriptor extracted from.
     * @param originDataDescriptor the origin <code>DataDescriptor</code> used to 
     * preserve the sorting and filter information.
     * @return a new <code>DataDescriptor</code> or null if the given feed is null.
     */
    private DataDescriptor normalize(DataFeed dataFeed, DataDescriptor originDataDescriptor) 
    {
        if (dataFeed == null) 
        {
            return null;
        }

        DatasetDescriptor currentDataset = new DatasetDescriptor();
        TreeMap<String, AnalysisAxis> axesTable = new TreeMap<String, AnalysisAxis>();
        // Axes fed by fake containers are kept apart so they can be appended after every real
        // axis.
        TreeMap<String, AnalysisAxis> fakeAxesTable = new TreeMap<String, AnalysisAxis>();
        TreeMap<String, MeasureValuesGroup> measureGroupsTable = new TreeMap<String, MeasureValuesGroup>();
        DataDescriptor dd = new DataDescriptor();
        // The maps are sorted by key, so axes and groups are added in the order of their structure
        // ids, not the order of the feeds.
        TreeMap<String, AnalysisAxis> currentAxisTable = axesTable;
        
        List<Feed> feeds = dataFeed.getFullFeedArrayList(true);
        
        FeedStructureSolver solver = new FeedStructureSolver(feeds,originDataDescriptor);
        Map<String, String> feedDefIdToStructureIdMap = solver.getOrderedFeedStructureMap();
        
        for (Feed feed : feeds) 
        {
        	// The whole feed goes to one table: a feed holding any fake container sends all its
        	// dimension labels to the fake axes.
        	currentAxisTable = (feed.hasFakeDataContainers()) ? fakeAxesTable : axesTable;
        	
            DataContainer[] dcList = feed.getAllNestedDataContainers();
            for (int i = 0; i < dcList.length; i++) 
            {
                // The shared measure-names dimension is not bound to an axis here and is skipped.
                if (!dcList[i].equals(DimensionLabels.MEASURENAMES_DIMENSION)) 
                {
                    if (dcList[i] instanceof DimensionLabels) 
                    {
                        AnalysisAxis currentAxis = null;
                        //Get axisID trough the solver
                        String axisID = feedDefIdToStructureIdMap.get(feed.getFeedDef().getId());
                        if (!currentAxisTable.containsKey(axisID)) 
                        {
                            currentAxis = new AnalysisAxis();
                            currentAxisTable.put(axisID, currentAxis);
                        } 
                        else 
                        {
                            currentAxis = currentAxisTable.get(axisID);
                        }
                        currentAxis.addDimensionLabels((DimensionLabels) dcList[i]);
                    } 
                    else 
                    {  // MeasureValues
                        MeasureValuesGroup currentMvg = null;
                        //Get the adequate structureID
                        String measureGroupID = feedDefIdToStructureIdMap.get(feed.getFeedDef().getId());
                        //A "ZZ" structure goes to the last created measure group, if any.
                        if (measureGroupID.equals("ZZ") && (measureGroupsTable.size() > 0)) 
                        {
                            // Example: with groups "A" and "B" present, a "ZZ" measure lands in
                            // "B".
                            measureGroupID = measureGroupsTable.lastKey();
                        } 
                        if (!measureGroupsTable.containsKey(measureGroupID)) 
                        {
                            currentMvg = new MeasureValuesGroup();
                            measureGroupsTable.put(measureGroupID, currentMvg);
                        } 
                        else 
                        {
                            currentMvg = measureGroupsTable.get(measureGroupID);
                        }
                        currentMvg.addMeasureValues((MeasureValues) dcList[i]);
                    }
                }
            }
            
        }
        
        // Fill in datasets
        for (AnalysisAxis aa : axesTable.values()) 
        {
            currentDataset.addAxis(aa);
        }
        
        //Must be after real axes
        for (AnalysisAxis aa : fakeAxesTable.values()) 
        {
        	currentDataset.addAxis(aa);
        }

        for (MeasureValuesGroup mvg : measureGroupsTable.values()) 
        {
        	currentDataset.addValueGroup(mvg);
        }
        
        // Add sort and filter info
        dd.setDatasetDescriptor(currentDataset);
        // Without an origin descriptor the result carries no sort or filter info, as in
        // changeDefinition where null is passed.
        if (originDataDescriptor != null) {
	        Iterator<SortInfo>   iterSI = originDataDescriptor.getDatasetDescriptor().getSortInfoListIterator();
	        while (iterSI.hasNext())
	        {
	        	dd.getDatasetDescriptor().addSortInfo(iterSI.next());
	        }
	        Iterator<FilterInfo> iterFI = originDataDescriptor.getDatasetDescriptor().getFilterInfoListIterator();
	        while (iterFI.hasNext())
	        {
	        	dd.getDatasetDescriptor().addFilterInfo(iterFI.next());
	        }
        }        
        
        return dd;
    }
    
    /* Synchronize datadescriptor  */
    private void syncDescriptor() 
    {
    	if (currentFeed_ == null) 
    	{
    		return;
    	}
    	
        DataDescriptor newDD = normalize(currentFeed_, currentDataDescriptor_);
        
        // normalize returns non-null here because currentFeed_ was checked above.
        if (!newDD.equals(currentDataDescriptor_)) 
        {
            currentDataDescriptor_ = newDD;
            publicMediator_.notifyDataDescriptorUpdated();
        }
    }
    
    /**
     * Returns the <code>DataFeedDefinition</code> instance of the <code>Feeder</code>.
     * @return the <code>DataFeedDefinition</code> instance.
     */
    public DataFeedDefinition getDataFeedDefinition() 
    {
        return dataFeedDef_;
    }
    
    /**
     * Returns the actual <code>DataFeed</code>.
     * @return the actual <code>DataFeed</code>.
     */
    public DataFeed getCurrentDataFeed() 
    {
        return currentFeed_;
    }
    
    /**
     * Returns the actual <code>DataDescriptor</code>.
     * @return the actual <code>DataDescriptor</code>.
     */
    public DataDescriptor getCurrentDataDescriptor() 
    {
        return currentDataDescriptor_;
    }
    
    /**
     * Sets the <code>DataDescriptor</code>.
     * @param dd the new <code>DataDescriptor</code>.
     */
    public void setDataDescriptor(DataDescriptor dd) 
    {
        // The check is by reference: passing the same instance again does not re-initialise the
        // feed, but an equal copy does.
        if (dd != currentDataDescriptor_) 
        {
            currentDataDescriptor_ = dd;
            // The containers the feed could not place are kept for getUnfeededDataContainers.
            unfeededDataContainers_ = currentFeed_.init(dd);
        }
    }
    
    /**
     * <p>Returns true if the current feeds of the <code>Feeder</code>
     * fulfill the minimum <code>FeedDef</code> requirements, both in
     * number of feeds and in number of feeds per data container type.
     * Otherwise the result returns <code>false</code>.</p>
     * @param filteroutFakes filter out fake data containers from the search.
     * @return true if the current feeds of the <code>Feeder</code>
     * fulfill the minimum data requirements.
     */
    public boolean hasMinimumFeeds(boolean filteroutFakes) 
    {
    	// Manage the null use case.
        if ((currentFeed_ == null) || (dataFeedDef_ == null)) 
        {
            return false;
        }
        
        FeedDef[] feedDefList = dataFeedDef_.getFullFeedDefList(false);
        
        for (int i = 0; i < feedDefList.length; i++) 
        {
            // Definitions with no minimum are not checked at all, even for their per-type
            // minimums.
            if (feedDefList[i].getMin() > 0) 
            {
                Feed[] feedList = currentFeed_.findByDefId(feedDefList[i].getId(), null, filteroutFakes);
                if (feedList.length < feedDefList[i].getMin()) 
                {
                    return false;
                }
                
                // Count the feeds per data container type
                int nCountDims = 0;
            	int nCountMesNames = 0;
            	int nCountMes = 0;

            	for (int j = 0; j < feedList.length; j++) 
        		{
            		// Anything that is neither a dimension hierarchy nor the measure-names
            		// dimension counts as measure values.
            		if (feedList[j].getDataContainerTypeName() == DataContainerType.DIMENSIONSHIERARCHY)
            		{
            			nCountDims++;
            		}
            		else if (feedList[j].getDataContainerTypeName() == DataContainerType.MEASURENAMESDIMENSION)
            		{
            			nCountMesNames++;
            		}
            		else
            		{
            			nCountMes++;
            		}
        		}
        
        		if (feedDefList[i].getMin(DataContainerType.DIMENSIONSHIERARCHY) > nCountDims)
        		{
        			return false;
        		}
        		if (feedDefList[i].getMin(DataContainerType.MEASURENAMESDIMENSION) > nCountMesNames)
        		{
        			return false;
        		}
        		if (feedDefList[i].getMin(DataContainerType.MEASUREVALUES) > nCountMes)
        		{
        			return false;
        		}
            }
        }        
        return true;
    }
    
    
    /**
     * Call the hasMinimumFeeds with filteroutFakes parameter 
     * to true
     * @return true if the current feeding for this Feeder
     * has the minimum number of feedings for all the containers
     */
    public boolean hasMinimumFeeds()
    {
    	// Fake data containers do not count toward the minimums by default.
    	return hasMinimumFeeds(true);
    }
    
    
    /**
     * Returns true if all the feeds declared in the current feed
     * are satisfied.
     * @return true if the current <code>DataFeed</code> has its expected feeds
     */
    public boolean hasExpectedFeeds()
    {
    	if (( currentFeed_ == null ) || ( dataFeedDef_ == null )) 
    	{
    		return false;
    	}
    	return currentFeed_.hasExpectedFeeds();
    }

    /**
     * Not implemented.
     * 
     * @param dataSpecs the possible data feed definitions.
     * @param dd the data descriptor.
     * @return never returns; always throws <code>NotImplementedException</code>.
     */
    public static DataFeedDefinition[] getBestDataFeedDefinition(
            DataFeedDefinition[] dataSpecs, DataDescriptor dd) 
        {
        	throw new NotImplementedException();
        }
    
    /**
     * Not implemented.
     * @param dataSpec the definition of the feedings.
     * @param dd the data descriptor.
     * @return never returns; always throws <code>NotImplementedException</code>.
     */
    public static DataFeed getDefaultDataFeedDefiniton(DataFeedDefinition dataSpec, DataDescriptor dd) 
    {
    	throw new NotImplementedException();
    }
    
    /**
     * Not implemented.
     */
    public static DataFeed changeGraph(
            DataFeedDefinition[] dataSpecs, 
            DataFeedDefinition sourceSpec,
            DataFeedDefinition targetSpec,
            DataFeed sourceDataFeedDefiniton, 
            DataDescriptor dd) 
        {
    		throw new NotImplementedException();
        }

	@Override
	public void notifyFeedAdded(Feed feed) 
	{
		publicMediator_.notifyFeedAdded(feed);
	}

	@Override
	public void notifyFeedRemoved(Feed feed) 
	{
		publicMediator_.notifyFeedRemoved(feed);
	}
	
	@Override
	public void notifyFeedUpdated(Feed feed) 
	{
		throw new NotImplementedException();
	}
	
	@Override
	public void notifyDataDescriptorUpdated() 
	{   
		throw new NotImplementedException();
	}
	

	
	
	@Override
	public boolean checkRestrictions(int nFeedCount, String feedDefId) 
	{
		return publicMediator_.checkRestrictions(nFeedCount,feedDefId);
	}
	
	
	/**
	 * Check that the dataFeed preserves data, i.e. it will allow
	 * retrieving the current data descriptor.
	 * 
	 * This is not the case if there is no longer the same defId 
	 * on a given axis.
	 * 
	 * @param dataFeed dataFeed to check
	 * @return true if data is preserved
	 * @see changeDefinition
	 */
	private boolean checkPreservesData(DataFeed dataFeed) 
	{
		if(currentDataDescriptor_ == null) 
		{
			return true;
		}
		
		// Each dimension of the current descriptor must still land on a single feed definition per
		// axis; two definitions on one axis means the data would not come back the same.
		DataContainer[] dcList = currentDataDescriptor_.getDataContainerList();
		// Sized for two axes; an axis index of 2 or more from the descriptor would overflow this
		// array.
		String[] feedDefIds = new String[2];
		for(int i = 0; i < dcList.length; i++) 
		{
			Feed feed = dataFeed.getFeed(dcList[i]);
			if(!dcList[i].equals(DimensionLabels.MEASURENAMES_DIMENSION) && dcList[i] instanceof DimensionLabels && feed != null && feed.getFeedDef().accepts(DataContainerType.DIMENSIONSHIERARCHY)) 
			{
				int axisIdx = currentDataDescriptor_.getDatasetDescriptor().getAxisIndex((DimensionLabels)dcList[i]);
				if(feedDefIds[axisIdx] != null && !feed.getFeedDef().getId().equals(feedDefIds[axisIdx])) 
				{
					if (LOGGER.isDebugEnabled()) 
					{
						LOGGER.debug("Found faulty axis idx:" + axisIdx + " for feed:" + feed.getFeedDef().getId());						
					}
					return false;
				}
				feedDefIds[axisIdx] = feed.getFeedDef().getId();
			}
		}
		
		return true;
	}
	
	
	/**
	 * Changes the definition without preserving the feeding.
	 * @param newDfs the new DataFeedDefinition.
	 * @param bPreserveData if true, the new feed must preserve the current data.
	 */
	public void changeDefinition(DataFeedDefinition newDfs, boolean bPreserveData)
	{
		changeDefinition(newDfs, bPreserveData, false);
	}
	
	
	/**
	 * Change the Feeder current definition.
	 * 
	 * When bPreserveData is set, this operation assumes that the newDfs is strictly
	 * equivalent to the current definition for the current data descriptor: same number
	 * and types of axie, measure group and measure values, and raises an exception if
	 * this condition is not fulfilled.
	 * 
	 * @param newDfs the new DataFeedDefinition.
	 * @param bPreserveData if true, the new feed must preserve the current data.
	 * @param bPreserveFeeding if true, preserve the feeding. 
	 */
	public void changeDefinition(DataFeedDefinition newDfs, boolean bPreserveData, boolean bPreserveFeeding) 
	{
		// Built with a muting mediator so its init does not send events before the switch; the
		// real mediator is set only once the new feed is installed.
		DataFeed newFeed = new DataFeed(new BouchonMediator(publicMediator_),newDfs);
		if (bPreserveFeeding) 
		{
			unfeededDataContainers_ = newFeed.init(currentDataDescriptor_, currentFeed_);
		} 
		else 
		{
			unfeededDataContainers_ = newFeed.init(currentDataDescriptor_);
		}
		
		boolean bDataChanged = false;
		// When data must be preserved, the descriptor is kept as is and no update is sent; a
		// mismatch throws before any field changes.
		if (bPreserveData) 
		{
			if (!checkPreservesData(newFeed))
			{
				throw new VisualizationInternalException("It is not possible to retrieve" +
						" the Feed transform that does not alter data.");
			}
		} 
		else 
		{
			DataDescriptor newDD = normalize(newFeed, null);
			if (!newDD.equals(currentDataDescriptor_)) 
			{
				// If the new descriptor only dropped containers that could not be fed and stays a
				// subset of the old one, it is replaced silently without a data-changed event.
				if (unfeededDataContainers_.size() > 0 && newDD.subsetOf(currentDataDescriptor_)) 
				{
					bDataChanged = false;
				}
				else 
				{
					bDataChanged = true;
				}
			}
			// Stored even when no event is sent, so the descriptor always reflects the new feed.
			currentDataDescriptor_ = newDD;
		}
		newFeed.setMediator(this);
		currentFeed_ = newFeed;
		dataFeedDef_ = newDfs;
		if (bDataChanged) 
		{
			publicMediator_.notifyDataDescriptorUpdated();	
		}
	}
	
	
	/**
	 * Returns the collection of DataContainer which are not present in the data descriptor.
	 * @return the list of unused data containers.
	 */
	public ArrayList<DataContainer> getUnfeededDataContainers() 
	{
		return unfeededDataContainers_;
	}
	
	
	/**
	 * Returns false both when no init has run yet (null list) and when every container was placed.
	 */
	public boolean hasUnfeededDataContainers()
	{
		if (unfeededDataContainers_ == null) 
		{
			return false;
		}
		
		if (unfeededDataContainers_.size() <= 0) 
		{
			return false;
		}
		
		return true;
	}
	
	
	@Override
	public int getMaxOccurence(FeedDef feed) 
	{
		return publicMediator_.getMaxOccurence(feed);
	}
	

	@Override
	public int getMinOccurence(FeedDef feed) 
	{
		return publicMediator_.getMinOccurence(feed);
	}


	@Override
	public boolean isFeedMandatory(FeedDef feedDef) 
	{
		return publicMediator_.isFeedMandatory(feedDef);
	}


	@Override
	public boolean isFeedOptional(FeedDef feedDef) 
	{
		return publicMediator_.isFeedOptional(feedDef);
	}
	
	
	@Override
	public boolean isFeedVisible(FeedDef feedDef)
	{
		return publicMediator_.isFeedVisible(feedDef);
	}
	
	
	@Override
	public String nextFeedUid() 
	{
		return publicMediator_.nextFeedUid();
	}

	/**
	 * Mediator that swallows notifications and forwards the other calls.
	 */
	final static class BouchonMediator implements IFeedMediator
	{
		private final IFeedMediator realMediator_;
		public BouchonMediator(IFeedMediator realMediator) 
		{
			realMediator_ = realMediator;
		}
		
		@Override
		public void notifyFeedAdded(Feed feed) 
		{
			// Do nothing
		}

		@Override
		public void notifyFeedRemoved(Feed feed) 
		{
			// Do nothing
		}

		@Override
		public void notifyFeedUpdated(Feed feed) 
		{
			//do nothing
		}
		
		@Override
		public void notifyDataDescriptorUpdated() 
		{
			// Do nothing

		}		
		
		@Override
		public boolean checkRestrictions(int nFeedCount, String feedDefId) 
		{
			return realMediator_.checkRestrictions(nFeedCount, feedDefId);
		}

		@Override
		public int getMaxOccurence(FeedDef feed) 
		{
			return realMediator_.getMaxOccurence(feed);
		}

		@Override
		public int getMinOccurence(FeedDef feed) 
		{
			return realMediator_.getMinOccurence(feed);
		}

		@Override
		public boolean isFeedMandatory(FeedDef feedDef) 
		{
			return realMediator_.isFeedMandatory(feedDef);
		}

		@Override
		public boolean isFeedOptional(FeedDef feedDef) 
		{
			return realMediator_.isFeedOptional(feedDef);
		}

		@Override
		public boolean isFeedVisible(FeedDef feedDef) 
		{
			return realMediator_.isFeedVisible(feedDef);
		}

		@Override
		public String nextFeedUid() 
		{
			return realMediator_.nextFeedUid();
		}
		
	}

	
	/*
	 * Clears the current Feed.
	 */
	public void clear() 
	{
		if(currentFeed_ != null)
		{
			currentFeed_.clear();
			currentDataDescriptor_ = null;
			// Listeners are told even though the descriptor becomes null; an empty feeder has no
			// descriptor.
			publicMediator_.notifyDataDescriptorUpdated();
		}
	}


	public boolean hasFakeDataContainers() 
	{
		Feed[] feeds = currentFeed_.getFullFeedList(true);
		
		for (int fIdx = 0; fIdx < feeds.length; fIdx++)
		{
			if (feeds[fIdx].hasFakeDataContainers())
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	public void addFakeMetaData(DataDescriptor fakeDd)
	{
		// The fake descriptor is turned into a feed with the current definition so its containers
		// land on the same feed definitions.
		DataFeed fakeDataFeed = new DataFeed(this,dataFeedDef_);
		fakeDataFeed.init(fakeDd);
		currentFeed_.addFakeMetaData(fakeDataFeed);
		// Fake containers are dropped from the unfed list before syncing, so the list holds only
		// real containers the feed could not place.
		removeUnfeededFakeDataContainers();
		syncDescriptor(); //Order is important
	}
	
	
	private void removeUnfeededFakeDataContainers()
	{
		if (unfeededDataContainers_ == null)
		{
			return;
		}
		
		Iterator<DataContainer> iter = unfeededDataContainers_.iterator();

		while (iter.hasNext())
		{
			DataContainer currentDc = iter.next();
			if (currentDc.isFake())
			{
				iter.remove();
			}
		}
	}
	
	
	public void removeFakeDataContainers()
	{
		currentFeed_.removeFakeDataContainers(null);
		syncDescriptor();
	}
	
	
	/**
	 * Placeholder containers used only to probe which structure a feed definition would land on.
	 */
	private static final DimensionLabels CHECK_DL = new DimensionLabels("__checkDL", DataType.STRING, DataStructure.SIMPLE);
	private static final MeasureValues CHECK_MV = new MeasureValues("__checkMV");
	
	/**
	 * Finds the target axis index or measure group index matching a feed.
	 * 
	 * If the feed already holds data containers, the current data descriptor
	 * is used; otherwise a temporary feed is added and the solver is run.
	 * 
	 * @param feedDefId the feed definition identifier
	 * @param dcType the data container type the feed is looked up for
	 * @return the structure index, -1 if not found
	 */
	private int getStructureIndexFromFeed(String feedDefId, DataContainerType dcType)
	{
		// The measure-names dimension belongs to no axis or group.
		if (dcType == DataContainerType.MEASURENAMESDIMENSION)
			return -1;
		
		Feed[] feeds = currentFeed_.findByDefId(feedDefId, dcType);
		
		// With real data already fed, the position of its first container in the current
		// descriptor is authoritative.
		if (feeds.length > 0 && feeds[0].getDataContainers().length > 0 && getCurrentDataDescriptor() != null)
		{
			//Time to use our first data container to know which structure it is on
			if (dcType == DataContainerType.DIMENSIONSHIERARCHY)
			{
				DimensionLabels firstDim =  (DimensionLabels)feeds[0].getDataContainers()[0];
				return getCurrentDataDescriptor().getDatasetDescriptor().getAxisIndex(firstDim);
			}
			else //If Measure
			{
				MeasureValues mv =  (MeasureValues)feeds[0].getDataContainers()[0];
				return getCurrentDataDescriptor().getDatasetDescriptor().getMeasureGroupIndex(mv);
			}
		}
		else //No feeds found in data feed, just use the solver
		{
			DataContainer checkDc = (dcType == DataContainerType.DIMENSIONSHIERARCHY) ? CHECK_DL : CHECK_MV;
			
			//Test if this feeddef accepts a qualification or a measure 
			//If not then return -1
			if (!currentFeed_.accepts(feedDefId, checkDc)) 
			{
				return -1;
			}
			
			// Otherwise a probe feed is added to a copy of the feed list and the solver decides
			// where it would go; the current feed is not changed.
			List<Feed> allfeeds = currentFeed_.getFullFeedArrayList(true);
			allfeeds.add(currentFeed_.createNewFeed(feedDefId, checkDc));		
			FeedStructureSolver solver = new FeedStructureSolver(allfeeds,getCurrentDataDescriptor());
			String structureId = solver.getOrderedFeedStructureMap().get(feedDefId);
			
			return FeedStructureHelper.getFeedStructureIndexFromId(structureId);
		}
	}
	
	
	/**
	 * Returns axis Index that this feed is located on
	 * @param feedDefId feedDefId whose axis is searched
	 * @return the axisIndex, -1 if not found
	 */
	public int getAxisIndexFromFeed(String feedDefId)
	{
		return getStructureIndexFromFeed(feedDefId, DataContainerType.DIMENSIONSHIERARCHY);
	}
	
	
	/**
	 * Returns measure group Index that this feed is located on
	 * @param feedDefId feedDefId whose measure group is searched
	 * @return the measureGroup, -1 if not found
	 */
	public int getMeasureGroupIndexFromFeed(String feedDefId)
	{
		return getStructureIndexFromFeed(feedDefId, DataContainerType.MEASUREVALUES);
	}
}
