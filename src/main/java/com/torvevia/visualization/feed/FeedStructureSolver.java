/*
 * Assigns each accepted feed definition one of two structure slots per kind, first for axes and
 * then for measure groups, storing the result in one map keyed by feed definition id. A declared
 * fixed id may be redirected to the slot where the data descriptor places the feed's first
 * container. Free slots are then filled from "Distinct" definitions, then from bound ones, and
 * definitions with an empty id fall into slot 1. Both passes run in the constructor, so the map is
 * complete once construction returns.
 */
package com.torvevia.visualization.feed;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.FeedDef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class FeedStructureSolver
{
    private final List<Feed> feeds_;
    /**
     * Keys sort in natural String order; each value starts as the declared id and is overwritten
     * with the chosen slot.
     */
    private final Map<String, String> feedDefToStructureMaps_ = new TreeMap<>();
    private final DataDescriptor dataDescriptor_;
    
    FeedStructureSolver(final List<Feed> feeds, final DataDescriptor dd)
    {
        this.feeds_ = feeds;
        this.dataDescriptor_ = dd;
        // Both passes write the same map, so a definition visited by both keeps the measure-pass
        // value.
        this.compute(true);
        this.compute(false);
    }

    /**
     * With no descriptor nothing is recorded and no redirect happens.
     */
    private void fillDatasetStructIdsMap(Feed feed, HashMap<String, List<String>> datasetStructIds)
    {
        if (this.dataDescriptor_ != null)
        {
            int dcIdx;
            String prefix;
            boolean bAxes = feed.getDataContainers()[0] instanceof DimensionLabels;
            
            if (bAxes)
            {
                dcIdx = this.dataDescriptor_.getDatasetDescriptor().getAxisIndex((DimensionLabels)feed.getDataContainers()[0]);
                prefix = "AA";
            }
            else
            {
                dcIdx = this.dataDescriptor_.getDatasetDescriptor().getMeasureGroupIndex((MeasureValues)feed.getDataContainers()[0]);
                prefix = "MG";
            }
                
            if (-1 != dcIdx)
            {
                // Indices are zero-based, so axis index 1 gives key "AA2".
                String checkId = prefix + (dcIdx + 1);
                if (datasetStructIds.containsKey(checkId))
                {
                    datasetStructIds.get(checkId).add(feed.getFeedDef().getId());
                }
                else
                {
                    List<String> list = new LinkedList<>();
                    list.add(feed.getFeedDef().getId());
                    datasetStructIds.put(checkId, list);
                }
            }
        }
    }
    
    // Assigns each feed definition a structure id ("AA1"/"AA2" for axes, "MG1"/"MG2" for measure groups).
    private void compute(final boolean bAxes)
    {
        List<String> boundFeedDefIdList = new LinkedList<>();
        List<String> distinctFeedDefIdList = new LinkedList<>();
        List<String> undefinedFeedDefIdList = new LinkedList<>();
        HashMap<String, List<String>> datasetStructIds = new HashMap<>();

        for (Feed feed : this.feeds_)
        {
            FeedDef feedDef = feed.getFeedDef();
            // A feed that does not take this pass's container type, or that holds the measure
            // names dimension, gets no entry in this pass.
            if ((bAxes && !feedDef.accepts(DataContainerType.DIMENSIONSHIERARCHY))
                    ||
                    (!bAxes && !feedDef.accepts(DataContainerType.MEASUREVALUES))
                    || feed.contains(DimensionLabels.MEASURENAMES_DIMENSION))
            {
                continue;
            }
            String id = bAxes ? feedDef.getStructureId(DataContainerType.DIMENSIONSHIERARCHY) : 
                feedDef.getStructureId(DataContainerType.MEASUREVALUES);
            
            final String feedDefId = feedDef.getId();
            
            if (id.equals("Distinct"))
            {
                if (!distinctFeedDefIdList.contains(feedDefId))
                {
                    distinctFeedDefIdList.add(feedDefId);
                }
            }
            else if (id.equals(""))
            {
                if (!undefinedFeedDefIdList.contains(feedDefId))
                {
                    undefinedFeedDefIdList.add(feedDefId);
                }
            }
            else
            {
                if (!boundFeedDefIdList.contains(feedDefId))
                {
                    boundFeedDefIdList.add(feedDefId);
                }
                this.fillDatasetStructIdsMap(feed, datasetStructIds);
            }
            
            // For "Distinct" and empty ids this stored value is a placeholder that the later loops
            // replace.
            this.feedDefToStructureMaps_.put(feedDefId, id);
        }
        
        String prefix = bAxes ? "AA" : "MG";
        for (int i = 1; i <= 2; i++)
        {
            String checkId = prefix + i;
            if (datasetStructIds.containsKey(checkId))
            {
                List<String> redirectedFeeds = datasetStructIds.get(checkId);
                Iterator<String> iterator = this.feedDefToStructureMaps_.keySet().iterator();
                while (iterator.hasNext())
                {
                    String feedDefId = iterator.next();
                    if (this.feedDefToStructureMaps_.get(feedDefId).equals(checkId)
                            && !redirectedFeeds.contains(feedDefId))
                    {
                        // A definition that declared this slot but whose data sits elsewhere loses
                        // it and waits like a distinct one.
                        distinctFeedDefIdList.add(feedDefId);
                    }
                }
                for (String redirectedFeedDefId : redirectedFeeds)
                {
                    this.feedDefToStructureMaps_.put(redirectedFeedDefId, checkId);
                    // Example: a definition declaring "AA1" whose axis is the second one is queued
                    // as displaced at slot 1, then moved here to "AA2" and taken back off the
                    // queue.
                    distinctFeedDefIdList.remove(redirectedFeedDefId);
                }
            }
        }

        for (int i = 1; i <= 2; i++)
        {
            String checkId = prefix + i;
            // A slot nobody holds goes to the oldest waiting distinct definition, else to the
            // first bound one, which then moves: a bound "AA2" with "AA1" free and nothing
            // distinct ends up on "AA1", leaving "AA2" empty.
            if (!this.feedDefToStructureMaps_.containsValue(checkId))
            {
                if (!distinctFeedDefIdList.isEmpty())
                {
                    this.feedDefToStructureMaps_.put(distinctFeedDefIdList.remove(0), checkId);
                }
                else if (!boundFeedDefIdList.isEmpty())
                {
                    this.feedDefToStructureMaps_.put(boundFeedDefIdList.remove(0), checkId);
                }
            }
            else
            {
                // Bound definitions already on a taken slot are dropped so a later slot cannot
                // pull them away.
                Iterator<String> iterator = boundFeedDefIdList.iterator();
                while (iterator.hasNext())
                {
                    String feedDefId = iterator.next();
                    if (this.feedDefToStructureMaps_.get(feedDefId).equals(checkId))
                    {
                        iterator.remove();
                    }
                }
            }
        }
        
        while (!undefinedFeedDefIdList.isEmpty())
        {
            // All definitions with an empty id share slot 1, even if another definition holds it.
            this.feedDefToStructureMaps_.put(undefinedFeedDefIdList.remove(0), prefix + 1);
        }
        
        // Leftovers mean more than two definitions needed their own slot, e.g. three "Distinct"
        // axis feeds fill AA1 and AA2 and the third reaches this throw.
        if (!distinctFeedDefIdList.isEmpty())
        {
            throw new VisualizationInternalException("Cannot find available structureId in StructureSolver:");
        }
    }

    Map<String, String> getOrderedFeedStructureMap()
    {
        // Returns the solver's own map, not a copy, so changes by callers alter it.
        return this.feedDefToStructureMaps_;
    }
     
}
