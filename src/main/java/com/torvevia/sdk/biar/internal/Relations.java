/*
 * Records which relation properties of imported property bags still need their edges reconciled,
 * then turns them into update properties on a destination bag. updateRelationships drains the
 * queued pointers and groups them by the relationship endpoint each property queries. Each
 * endpoint is then checked by shouldImport and is either reconciled or has its source edge bags
 * stripped. Reconciliation reads source edges from the parent bags and existing edges from the
 * target object, then writes delta add/remove bags, an explicit full-set bag, or both. If a parent
 * bag is replaced before updateRelationships runs, updateToNewParentBag must be called so the
 * queued pointers still reach the right bag.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.internal.rel.DeltaUpdaters;
import com.torvevia.sdk.biar.internal.rel.EndpointInfo;
import com.torvevia.sdk.biar.internal.rel.PropType;
import com.torvevia.sdk.biar.internal.rel.PropertyInfo;
import com.torvevia.sdk.biar.internal.rel.Relationship;
import com.torvevia.sdk.biar.internal.rel.RelationshipManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.IReadOnlyView;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.plugin.desktop.servergroup.IServerGroup;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Relations implements Serializable
{
    private static final ILogger LOG = LoggerManager.getLogger(Relations.class);
    private static final long serialVersionUID = 0L;

    /**
     * An edge is either a bare Integer ID or a PropertyBag. A bag holding only one item is treated
     * like a plain ID, while a bag with a second item counts as carrying attributes.
     */
    private static boolean relationHasAttributes(Object r)
    {
        return r instanceof PropertyBag && ((PropertyBag) r).size() > 1;
    }

    /**
     * Reduces both edge forms to their Integer so they can be compared in the ID sets. Any other
     * type fails the cast with ClassCastException.
     */
    private static Integer getID(Object r)
    {
        if (r instanceof PropertyBag)
            return (Integer) ((PropertyBag) r).getItem(PropertyIDs.SI_ID).getValue();
        return ((Integer) r);
    }

    /**
     * Pending (parent bag, relation property name) pairs queued by addRelationToUpdate.
     * updateRelationships drains this list, and updateToNewParentBag rewrites its bag references.
     */
    private final List<RelationshipPointer> m_relationshipPtrs;

    public Relations()
    {
        m_relationshipPtrs = new LinkedList<RelationshipPointer>();
    }

    /**
     * Nothing is read from parentBag now, so the bag must still hold this property when
     * updateRelationships runs.
     */
    public void addRelationToUpdate(ImportPropertyBag parentBag, String relationPropertyName)
    {
        m_relationshipPtrs.add(new RelationshipPointer(parentBag, relationPropertyName));
    }

    /**
     * Passing no read-only view makes shouldImport skip its parent-existence check.
     */
    public void updateRelationships(RelationshipManager relMgr, IInfoObject target, ImportPropertyBag destBag, ImportOptions options)
    {
        updateRelationships(relMgr, target, destBag, options, null);
    }

    /**
     * Every queued pointer is consumed by this call whether or not it leads to an update, so a
     * second call does nothing until new pointers are queued.
     */
    public void updateRelationships(RelationshipManager relMgr, IInfoObject target, ImportPropertyBag destBag, ImportOptions options, IReadOnlyView odb)
    {
        // With explicit relations there is nothing to update here; just drop the pending pointers.
        if (options.isExplicitRelations())
        {
            m_relationshipPtrs.clear();
            return;
        }

        Iterator<RelationshipPointer> itr = m_relationshipPtrs.iterator();
        Map<EndpointInfo, EndpointImportData> importDatas = new HashMap<EndpointInfo, EndpointImportData>();
        while (itr.hasNext())
        {
            RelationshipPointer ptr = itr.next();
            // Removing as we go empties the queue even for pointers skipped below, so those are
            // dropped rather than kept.
            itr.remove();

            PropertyInfo pInfo = relMgr.getQueryPropertyInfo(ptr.propertyName);
            // An unknown name is logged and skipped, and its local edge bag stays in the parent
            // bag untouched.
            if (pInfo == null)
            {
                LOG.warn("Cannot update relations for '" + ptr.propertyName + "' since it is not a query property for any relationship in the current CMS.");
                continue;
            }

            EndpointInfo endpoint = pInfo.getEndpoint();
            // Grouping by endpoint lets the members, groups and unqualified query properties of
            // one endpoint be reconciled together.
            EndpointImportData importData = importDatas.get(endpoint);
            if (importData == null)
            {
                importData = new EndpointImportData(endpoint);
                importDatas.put(endpoint, importData);
            }
            // The map is keyed by name, so two pointers with the same property name for one
            // endpoint keep only the later parent bag.
            importData.addImportedEdges(ptr);
        }

        // HashMap iteration, so endpoints are processed in no fixed order.
        for (Map.Entry<EndpointInfo, EndpointImportData> e : importDatas.entrySet())
            updateRelationship(target, destBag, e.getValue(), options, odb);
    }

    /**
     * Per-endpoint grouping of queued pointers, mapping each relation property name to the bag
     * that holds its source edges.
     */
    private static class EndpointImportData
    {
        public final EndpointInfo endpoint;
        private final Map<String, ImportPropertyBag> m_edgeParents;
        private EndpointImportData(EndpointInfo endpoint)
        {
            this.endpoint = endpoint;
            m_edgeParents = new HashMap<String, ImportPropertyBag>();
        }

        public void addImportedEdges(RelationshipPointer relPtr)
        {
            m_edgeParents.put(relPtr.propertyName, relPtr.parentBag);
        }

        public ImportPropertyBag getParentForEdges(String name)
        {
            return m_edgeParents.get(name);
        }

        /**
         * Returns a read-only view of the names. The stripping loop in updateRelationship removes
         * entries from the parent bags, not from this map.
         */
        public Set<String> getEdgeBagNames()
        {
            return Collections.unmodifiableMap(m_edgeParents).keySet();
        }
    }

    private void updateRelationship(IInfoObject target, ImportPropertyBag destBag, EndpointImportData importData, ImportOptions options, IReadOnlyView odb)
    {
        EndpointInfo endpoint = importData.endpoint;
        Relationship rel = endpoint.getRelationship();
        ImportOptions.RelationshipOptions relOpts = options.getRelationshipOptions(rel.getName());

        if (shouldImport(options, relOpts, endpoint, importData, odb))
        {
            // With members properties present, members and then groups (if present) are reconciled
            // as two separate passes, each with its own edge sets. The unqualified list is used
            // only when there are no members properties.
            List<PropertyInfo> membersInfos = endpoint.getMembersQueryProperties();
            if (membersInfos != null)
            {
                update(target, destBag, membersInfos, importData, options, relOpts);
                List<PropertyInfo> groupsInfos = endpoint.getGroupsQueryProperties();
                if (groupsInfos != null)
                    update(target, destBag, groupsInfos, importData, options, relOpts);
            }
            else
            {
                List<PropertyInfo> queryInfos = endpoint.getUnqualifiedQueryProperties();
                if (queryInfos == null)
                {
                    // The edge bags stay in their parent bags here, as nothing removes them on
                    // this path.
                    LOG.warn("Cannot update the relationship '" + rel.getName() + "' since necessary relationship properties were not found.");
                    return;
                }
                update(target, destBag, queryInfos, importData, options, relOpts);
            }
        }
        else
        {
            // Not importing this side: drop the local edge bags so the relation is not updated.
            for (String bagName : importData.getEdgeBagNames())
                importData.getParentForEdges(bagName).removeLocal(bagName);
        }
    }

    /**
     * Merges the source edges of the listed query properties with the edges already on the target,
     * then writes update bags into destBag.
     */
    private void update(IInfoObject target, ImportPropertyBag destBag, List<PropertyInfo> queryInfos, EndpointImportData importData, ImportOptions opts,
        ImportOptions.RelationshipOptions relOpts)
    {
        // The ID sets deduplicate across query properties: an edge listed under two properties is
        // kept once, in the order first seen.
        List<Object> sourceEdges = new ArrayList<Object>();
        Set<Integer> sourceEdgeIDs = new HashSet<Integer>();
        List<Object> existingEdges = new ArrayList<Object>();
        Set<Integer> existingEdgeIDs = new HashSet<Integer>();
        String canonicalQueryName = null;
        // Edges are gathered from each property up to and including the first canonical one, but
        // every property's local edge bag is removed from its parent. Example: for [A, B
        // canonical, C], edges come from A and B, and C's bag is removed and ignored.
        for (PropertyInfo info : queryInfos)
        {
            String queryName = info.getName();
            PropertyBag parentBag = importData.getParentForEdges(queryName);
            if (parentBag != null)
            {
                // At this point, the 'local' edge bag is the 'source' edge bag.
                PropertyBag edgeBag = ((Property) parentBag.removeLocal(queryName)).getPropertyBag();

                // Collect the source edges until the canonical query property has been seen.
                if (canonicalQueryName == null)
                    extractEdges(edgeBag, sourceEdges, sourceEdgeIDs);
            }

            // Collect the existing edges until the canonical query property has been seen.
            if (canonicalQueryName == null)
            {
                // A target with no value for this property contributes no existing edges.
                PropertyBag existingEdgeBag = (PropertyBag) target.properties().getProperties(queryName);
                if (existingEdgeBag != null)
                    extractEdges(existingEdgeBag, existingEdges, existingEdgeIDs);
            }

            if (info.isCanonical())
                canonicalQueryName = queryName;
        }

        EndpointInfo endpoint = importData.endpoint;
        // The type comes from the first entry. Both updater choosers throw Error for anything but
        // the three query kinds.
        PropType queryType = queryInfos.get(0).getType();
        // overwrite is false when delta relations are requested globally or this side is in MERGE
        // mode. In that case, existing edges missing from the source are kept.
        boolean overwrite = !shouldMerge(opts, relOpts, endpoint);

        // Try to find 'incremental' delta updaters.
        DeltaUpdaters deltas = chooseDeltaUpdaters(target, queryType, endpoint);

        // Delta and explicit updates are not exclusive: an endpoint offering both gets both
        // written into destBag.
        if (deltas != null)
            updateByDifference(destBag, existingEdges, existingEdgeIDs, sourceEdges, sourceEdgeIDs, deltas, overwrite);

        // Try to find an 'explicit' updater.
        String explicitName = chooseExplicitUpdater(target, queryType, endpoint);
        // Without an explicit updater, the canonical query property itself becomes the update
        // site, so a full set is still written.
        if (explicitName != null || canonicalQueryName != null)
        {
            String updateSite = (explicitName == null) ? canonicalQueryName : explicitName;
            // updateByExplicit returns false when existing and source IDs match, and then nothing
            // below runs.
            if (updateByExplicit(destBag, existingEdges, existingEdgeIDs, sourceEdges, sourceEdgeIDs, updateSite, overwrite))
            {
                // For an explicit updater on an existing object, record the original edge info.
                Property origProp = (Property) target.properties().removeLocal(updateSite); // may be null.
                // The prior edge bag is saved under SI_ADM_ORIG_EDGE_INFO, keyed by updater name,
                // only when the explicit updater was chosen and the target already exists. The
                // local removal above happens regardless.
                if (updateSite == explicitName && !((IInternalInfoObject) target).isNew())
                {
                    PropertyBag origEdgeInfo;

                    // Take the current bag if there was one; otherwise a new bag with a total of 0.
                    if (origProp != null)
                        origEdgeInfo = origProp.getPropertyBag();
                    else
                    {
                        // An absent property is recorded as an empty edge array with SI_TOTAL 0.
                        origEdgeInfo = new PropertyBag();
                        origEdgeInfo.addItem(PropertyIDs.SI_TOTAL, new Integer(0), 0);
                    }
                    ((PropertyBag) target.properties().getProperties(PropertyIDs.SI_ADM_ORIG_EDGE_INFO, true)).addItem(explicitName, origEdgeInfo, 0);
                }
            }
        }

        // A canonical-only update still logs this, because the check looks only at the delta and
        // explicit updaters.
        if (deltas == null && explicitName == null)
            LOG.error("Could not import some edges for '" + endpoint.getRelationship().getName() + "' since appropriate update properties were not found.");
    }

    /**
     * Reads the SI_TOTAL-counted array in edgeBag and appends each edge whose ID is new to
     * edgeIDs. The set is shared across calls, so duplicates across bags are dropped.
     * SDKPropertyBag edges are wrapped as ImportPropertyBag, and other edges are added unchanged.
     */
    private void extractEdges(PropertyBag edgeBag, List<Object> edges, Set<Integer> edgeIDs)
    {
        PropertyArrayHelper<Object> edgeArray = new PropertyArrayHelper<Object>(edgeBag, PropertyIDs.SI_TOTAL);
        for (int i=0; i < edgeArray.size(); i++)
        {
            Object edge = edgeArray.get(i);
            if (edgeIDs.add(getID(edge)))
            {
                if (edge instanceof SDKPropertyBag)
                    edges.add(new ImportPropertyBag((PropertyBag) edge));
                else
                    edges.add(edge);
            }
        }
    }

    /**
     * Returns false in IGNORE mode. It also returns false for the child side when the parent
     * dictates edge order, owns the edges, and every parent ID the child references is in odb.
     * Otherwise the result is whether this endpoint owns the edges.
     */
    private boolean shouldImport(ImportOptions opts, ImportOptions.RelationshipOptions relOpts, EndpointInfo endpoint, EndpointImportData importData, IReadOnlyView odb)
    {
        // Check if relationship mode has specifically told us not to import.
        boolean isChild = endpoint.isChildEndpoint();
        if ((isChild ? relOpts.getChildMode() : relOpts.getParentMode()) == RelationshipMode.IGNORE)
            return false;

        // When the parent owns the edges, the child side is skipped if every referenced parent
        // already exists in the target database.
        Relationship relationship = endpoint.getRelationship();
        if (odb != null && relationship.parentDictatesEdgeOrder())
        {
            boolean isParentOwner = relationship.getEndpointInfo(false).ownsEdges();
            // only examine children when the parent is owner.
            if (isChild && isParentOwner)
            {
                // find the 'source-side' relation
                List<PropertyInfo> relPropInfos = new LinkedList<PropertyInfo>();
                List<PropertyInfo> queryProps = endpoint.getMembersQueryProperties();
                if (queryProps != null)
                    relPropInfos.addAll(queryProps);
                queryProps = endpoint.getGroupsQueryProperties();
                if (queryProps != null)
                    relPropInfos.addAll(queryProps);
                queryProps = endpoint.getUnqualifiedQueryProperties();
                if (queryProps != null)
                    relPropInfos.addAll(queryProps);

                // if there's no place to look, fall through to the ownership check.
                if (!relPropInfos.isEmpty())
                {
                    List<Object> sourceEdges = new ArrayList<Object>();
                    Set<Integer> sourceEdgeIDs = new HashSet<Integer>();

                    for (PropertyInfo info : relPropInfos)
                    {
                        String relPropName = info.getName();
                        PropertyBag parentBag = importData.getParentForEdges(relPropName);
                        if (parentBag != null)
                        {
                            // Reads with get and leaves the bag in its parent, because update runs
                            // after this check and removes it then.
                            PropertyBag edgeBag = parentBag.get(relPropName).getPropertyBag();
                            if (edgeBag != null)
                                extractEdges(edgeBag, sourceEdges, sourceEdgeIDs);
                        }
                    }

                    try
                    {
                        // With no referenced parents the check is skipped, so an empty set never
                        // counts as all present. Example: IDs {10, 11} with only 10 in odb give 1
                        // against 2, so the check falls through.
                        if (!sourceEdgeIDs.isEmpty())
                        {
                            // all referenced parents already exist.
                            if (odb.containedIds(sourceEdgeIDs.iterator()).size() == sourceEdgeIDs.size())
                                return false;
                        }
                    }
                    catch (OMException.StorageException e)
                    {
                        // A storage failure is logged and treated as not all present, falling
                        // through to the ownership check.
                        LOG.error("Relations#shouldImport: Error during parent existence check", e);
                    }
                }
            }
        }

        // Otherwise import only when this endpoint owns the edges.
        return endpoint.ownsEdges();
    }

    /**
     * Delta relations force a merge. Otherwise the side's mode decides, and IGNORE never gets here
     * because shouldImport returns false for it.
     */
    private boolean shouldMerge(ImportOptions opts, ImportOptions.RelationshipOptions relOpts, EndpointInfo endpoint)
    {
        if (opts.isAddRelationsAsDelta())
            return true;

        return (endpoint.isChildEndpoint() ? relOpts.getChildMode() : relOpts.getParentMode()) == RelationshipMode.MERGE;
    }

    /**
     * Members and groups map directly to one updater pair. QUERY_ALL tries the preferred side and
     * falls back to the other, returning null only if neither exists.
     */
    public DeltaUpdaters chooseDeltaUpdaters(IInfoObject obj, PropType queryType, EndpointInfo endpoint)
    {
        switch (queryType)
        {
            case QUERY_MEMBERS:
                return endpoint.getDeltaUpdaters(true);
            case QUERY_GROUPS:
                return endpoint.getDeltaUpdaters(false);
            case QUERY_ALL:
                {
                    // user groups and server groups prefer the groups updaters; everything else prefers members.
                    boolean useMembersAsDefault = true;
                    // Example: for an IUserGroup target, the groups updaters are tried first, then
                    // members.
                    if (obj instanceof IUserGroup || obj instanceof IServerGroup)
                        useMembersAsDefault = false;

                    DeltaUpdaters updaters = endpoint.getDeltaUpdaters(useMembersAsDefault);
                    if (updaters == null)
                        return endpoint.getDeltaUpdaters(!useMembersAsDefault);
                    else
                        return updaters;
                }

            default:
                throw new Error("programming error.");
        }
    }

    /**
     * Same selection rule as chooseDeltaUpdaters, applied to the name of the explicit full-set
     * property.
     */
    public String chooseExplicitUpdater(IInfoObject obj, PropType queryType, EndpointInfo endpoint)
    {
        switch (queryType)
        {
            case QUERY_MEMBERS:
                return endpoint.getExplicitUpdater(true);
            case QUERY_GROUPS:
                return endpoint.getExplicitUpdater(false);
            case QUERY_ALL:
                {
                    // user groups and server groups prefer the groups updater; everything else prefers members.
                    boolean useMembersAsDefault = true;
                    if (obj instanceof IUserGroup || obj instanceof IServerGroup)
                        useMembersAsDefault = false;

                    String updater = endpoint.getExplicitUpdater(useMembersAsDefault);
                    if (updater == null)
                        return endpoint.getExplicitUpdater(!useMembersAsDefault);
                    else
                        return updater;
                }

            default:
                throw new Error("programming error.");
        }
    }

    // if we replace an existing property, our pointer needs to be redirected to the new object.
    public void updateToNewParentBag(ImportPropertyBag oldBag, ImportPropertyBag newBag)
    {
        // Compares by identity, so only pointers holding exactly oldBag are redirected. This must
        // run before updateRelationships drains the queue.
        Iterator<RelationshipPointer> itr = m_relationshipPtrs.iterator();
        while (itr.hasNext())
        {
            RelationshipPointer ptr = itr.next();
            if (ptr.parentBag == oldBag)
                ptr.parentBag = newBag;
        }
    }

    /**
     * A queued relation property. parentBag is mutable so updateToNewParentBag can retarget it,
     * while the name is fixed.
     */
    private static class RelationshipPointer implements Serializable
    {
        private static final long serialVersionUID = 0L;
        public RelationshipPointer(ImportPropertyBag parentBag, String propertyName)
        {
            this.parentBag = parentBag;
            this.propertyName = propertyName;
        }

        ImportPropertyBag parentBag;
        final String propertyName;
    }

    /**
     * Example: existing {1,2,3} and source {2,4} give an add list of [4], and a delete list of
     * [1,3] only when overwriting. A source edge with attributes is added even if its ID already
     * exists.
     */
    private void updateByDifference(ImportPropertyBag parentBag, List<Object> existingEdges, Set<Integer> existingEdgeIDs, List<Object> sourceEdges,
        Set<Integer> sourceEdgeIDs, DeltaUpdaters deltas, boolean overwrite)
    {
        // add discrepancies.
        List<Object> addList = new ArrayList<Object>();
        for (Object r : sourceEdges)
        {
            // relations with attributes are always added; plain relations only when not already present.
            if (relationHasAttributes(r) || !existingEdgeIDs.contains(getID(r)))
                addList.add(r);
        }

        // Add the 'differences' relation bag if there's anything to add.
        if (addList.size() != 0)
            addEdges(addRelationBag(parentBag, deltas.addName), addList);

        if (overwrite)
        {
            // remove edges that exist in the existing edges but not in the source list.
            List<Object> delList = new ArrayList<Object>();
            for (Object r : existingEdges)
            {
                if (!sourceEdgeIDs.contains(getID(r)))
                    delList.add(r);
            }

            // Add the 'removed members' relation bag if there's anything to remove.
            if (delList.size() != 0)
                addEdges(addRelationBag(parentBag, deltas.delName), delList);
        }
    }

    // add a new relation bag into the parentBag under the property name and with the appropriate
    // relation collection attributes.
    private ImportPropertyBag addRelationBag(PropertyBag parentBag, String bagName)
    {
        // The bag is marked as a RELATION_ID collection before insertion, and the bag returned is
        // the one stored in parentBag.
        ImportPropertyBag relBag = new ImportPropertyBag();
        relBag.setCollectionAttributes(XSDType.RELATION_ID);

        return (ImportPropertyBag) parentBag.addItem(bagName, relBag, 0).getPropertyBag();
    }

    private void addEdges(ImportPropertyBag destBag, List<Object> edges)
    {
        // Appends each edge, as given, to the end of the SI_TOTAL-counted array in destBag.
        PropertyArrayHelper<Object> destArray = new PropertyArrayHelper<Object>(destBag, PropertyIDs.SI_TOTAL);
        for (Object e : edges)
            destArray.add(e, 0);
    }

    private void addEdge(PropertyArrayHelper<Object> destArray, Object edge)
    {
        // edge bags (eg: relations with attributes) must be ImportPropertyBags
        if (edge instanceof PropertyBag && !(edge instanceof ImportPropertyBag))
            edge = new ImportPropertyBag((PropertyBag) edge);
        destArray.add(edge, 0);
    }

    /**
     * Writes the full set under explicitSetName: source edges first, then, when merging, existing
     * edges absent from the source. Equal ID sets return false without writing, even if edge
     * attributes differ. Example: existing {1,2} and source {2,3} give [2,3,1] when merging and
     * [2,3] when overwriting.
     */
    private boolean updateByExplicit(ImportPropertyBag parentBag, List<Object> existingEdges, Set<Integer> existingEdgeIDs, List<Object> sourceEdges,
        Set<Integer> sourceEdgeIDs, String explicitSetName, boolean overwrite)
    {
        if (existingEdgeIDs.equals(sourceEdgeIDs))
            return false;

        PropertyArrayHelper<Object> setArray = new PropertyArrayHelper<Object>(addRelationBag(parentBag, explicitSetName), PropertyIDs.SI_TOTAL);

        for (Object r : sourceEdges)
            addEdge(setArray, r);

        // append all the extra relations into the set.
        if (!overwrite)
        {
            for (Object r : existingEdges)
            {
                if (!sourceEdgeIDs.contains(getID(r)))
                    addEdge(setArray, r);
            }
        }
        return true;
    }
}
