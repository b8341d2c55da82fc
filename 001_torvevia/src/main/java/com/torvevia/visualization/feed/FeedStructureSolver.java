/*
 * Assigns each feed definition id a structure id, first for axes (AA ids) and then for measure
 * groups (MG ids), in one shared map. Each pass sorts the feeds into distinct, undefined and bound
 * lists by the structure id their definition declares. Bound feeds whose first data container has
 * a dataset index are then regrouped under that index. Slots 1 and 2 are filled from distinct
 * feeds first and bound feeds second, and all undefined feeds go to slot 1. Any distinct feed left
 * over makes the constructor throw.
 */
package com.torvevia.visualization.feed;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.definition.DataContainerType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Solver in charge of analyzing all user feeds to retrieve structures and collisions.
 * 
 * Maps each feed definition id to a structure id (AA or MG).
 */
class FeedStructureSolver
{
  private final List<Feed> feeds_;
  /**
   * The TreeMap keeps feed def ids sorted, so the slot scans below and callers of the getter see
   * them in a fixed order.
   */
  private final Map<String,String> feedDefToStructureMaps_ = new TreeMap<String,String>();
  private final DataDescriptor dataDescriptor_;
  
  FeedStructureSolver(List<Feed> feeds, DataDescriptor dd)
  {
    feeds_ = feeds;
    dataDescriptor_ = dd;
    // Both passes write to the same map, so an id put in the axis pass can be replaced by a later
    // put in the measure pass.
    compute(true);
    compute(false);
  }
  
  private void fillDatasetStructIdsMap(Feed feed, HashMap<String,List<String>> datasetStructIds)
  {
    if (dataDescriptor_ != null)
    {
      // Only the first data container is examined; a result of -1 means the dataset does not hold
      // it, and the feed is not regrouped.
      boolean bAxes = feed.getDataContainers()[0] instanceof DimensionLabels;
      int dcIdx = bAxes ? dataDescriptor_.getDatasetDescriptor().getAxisIndex((DimensionLabels)feed.getDataContainers()[0]) : dataDescriptor_.getDatasetDescriptor().getMeasureGroupIndex((MeasureValues)feed.getDataContainers()[0]);
      
      if (dcIdx != -1)
      {
        String prefix = bAxes ? FeedStructureHelper.AA_PREFIX : FeedStructureHelper.MG_PREFIX;
        // The zero-based index becomes a one-based id, so axis index 1 gives "AA2".
        String checkId = prefix + (dcIdx+1);
        if (datasetStructIds.containsKey(checkId))
        {
           datasetStructIds.get(checkId).add(feed.getFeedDef().getId());
        }
        else
        {
          List<String> list = new LinkedList<String>();
          list.add(feed.getFeedDef().getId());
          datasetStructIds.put(checkId, list);
        }
      }
    }
  }
  
  private void compute(boolean bAxes)
  {
    List<String> boundFeedDefIdList = new LinkedList<String>();
    List<String> distinctFeedDefIdList = new LinkedList<String>();
    List<String> undefinedFeedDefIdList = new LinkedList<String>();
    HashMap<String,List<String>> datasetStructIds = new HashMap<String,List<String>>();
    
    for(Iterator<Feed> iterator = feeds_.iterator(); iterator.hasNext();)
    {
      Feed feed = iterator.next();
      // Feeds that do not accept this pass's container type, or that hold the measure-names
      // dimension, get no entry from this pass.
      if((bAxes && !feed.getFeedDef().accepts(DataContainerType.DIMENSIONSHIERARCHY)) 
          || (!bAxes && !feed.getFeedDef().accepts(DataContainerType.MEASUREVALUES))
          || feed.contains(DimensionLabels.MEASURENAMES_DIMENSION))
      {
        continue;
      }
      String id = bAxes ? feed.getFeedDef().getStructureId(DataContainerType.DIMENSIONSHIERARCHY) : feed.getFeedDef().getStructureId(DataContainerType.MEASUREVALUES);
      if(id.equals(FeedStructureHelper.DISTINCT_STRUCTURE))
      {
        if(!distinctFeedDefIdList.contains(feed.getFeedDef().getId()))
        {
          distinctFeedDefIdList.add(feed.getFeedDef().getId());
        }
      }
      else
      {
        if(id.equals(FeedStructureHelper.UNDEFINED_STRUCTURE))
        {
          if(!undefinedFeedDefIdList.contains(feed.getFeedDef().getId()))
          {
            undefinedFeedDefIdList.add(feed.getFeedDef().getId());
          }
        }
        else
        {
          if(!boundFeedDefIdList.contains(feed.getFeedDef().getId()))
          {
            boundFeedDefIdList.add(feed.getFeedDef().getId());
          }
          fillDatasetStructIdsMap(feed, datasetStructIds);
        }
      }
      // The declared id is stored even when it is "Distinct" or empty; the steps below replace
      // those placeholders.
      feedDefToStructureMaps_.put(feed.getFeedDef().getId(), id);
    }
    
    String prefix = bAxes ? FeedStructureHelper.AA_PREFIX : FeedStructureHelper.MG_PREFIX;
    // Only slots 1 and 2 are checked, so groups built for a dataset index of 2 or higher are not
    // applied here.
    for (int i=1;i<=2;i++)
    {
      String checkId = prefix + i;
      if (datasetStructIds.containsKey(checkId) )
      {
        List<String> redirectedFeeds = datasetStructIds.get(checkId);
        for (Iterator<String> iterator = feedDefToStructureMaps_.keySet().iterator(); iterator.hasNext();)
        {
          String feedDefId = iterator.next();
          // Example: if F declares AA1 but its axis is at index 1 while another feed fills index
          // 0, F moves to the distinct list here. On the next loop pass F is redirected to AA2 and
          // taken off that list.
          if (feedDefToStructureMaps_.get(feedDefId).equals(checkId) && !(redirectedFeeds.contains(feedDefId)))
          {
            distinctFeedDefIdList.add(feedDefId);
          }
        }
        for (String redirectedFeedDefId : redirectedFeeds)
        {
          feedDefToStructureMaps_.put(redirectedFeedDefId, checkId);
          // Remove them from the distinctFeedDefIdList, as they are ready to be feed.
          distinctFeedDefIdList.remove(redirectedFeedDefId);
        }
      }
    }
    
    // A free slot takes a distinct feed first, then a bound feed whose own slot was not honoured.
    // For a slot already in use, bound feeds holding it are dropped so they cannot be moved into a
    // later free slot.
    for(int i=1;i<=2;i++)
    {
      String checkId = prefix + i;
      // structure is not mapped
      if(!feedDefToStructureMaps_.containsValue(checkId))
      {
        // there is a Feed with distinct structure available ( more simple one )
        if(!distinctFeedDefIdList.isEmpty())
        {
          feedDefToStructureMaps_.put(distinctFeedDefIdList.remove(0), checkId);
        }
        else
        {
          // we take a bound Feed which doesn't have its propper structure
          if(!boundFeedDefIdList.isEmpty())
          {
            feedDefToStructureMaps_.put(boundFeedDefIdList.remove(0), checkId);
          }
        }
      }
      else
      {
        // we remove bound Feed which collide on structure
        Iterator<String> iterator = boundFeedDefIdList.iterator();
        while(iterator.hasNext())
        {
          String feedDefId = iterator.next();
          if(feedDefToStructureMaps_.get(feedDefId).equals(checkId))
          {
            iterator.remove();
          }
        }
      }
    }
    
    // Feeds with undefined structure id
    // all axes are equivalent, we have only one structureId not defined
    while(!undefinedFeedDefIdList.isEmpty())
    {
      // Undefined feeds all share slot 1, for example "MG1" in the measure pass.
      feedDefToStructureMaps_.put(undefinedFeedDefIdList.remove(0), prefix + 1);
    }
    // Example: three distinct feeds and no bound ones fill slots 1 and 2, so the third one remains
    // and triggers the exception.
    if(!distinctFeedDefIdList.isEmpty())
    {
      throw new VisualizationInternalException("Cannot find available structureId in StructureSolver:");
    }
  }
  
  Map<String , String> getOrderedFeedStructureMap()
  {
    // The internal map itself is returned, so changes made by a caller affect this solver's state.
    return feedDefToStructureMaps_;
  }
}
