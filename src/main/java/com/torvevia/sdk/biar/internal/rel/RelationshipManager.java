package com.torvevia.sdk.biar.internal.rel;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.util.SoftSessionCache;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Internal class that provides facilities to work with relationship data.
 * Relationship information is cached per session.
 * 
 */
public class RelationshipManager
{

    private static final ILogger LOG = LoggerManager.getLogger(RelationshipManager.class);

    /** A reference to the information map that describes the relationship properties*/
    private final RelationshipMap m_infoMap;

    /** Static cache for relationship information*/
    private static final SoftSessionCache<RelationshipMap> s_relInfoCache = new SoftSessionCache<RelationshipMap>();

    /**
     * Retrieves information required to manipulate relationship properties.
     * 
     * @param enSession the CE (Enterprise) session used to access relationship information.
     * @return a relationship info object
     * @throws XSDException if we fail to retrieve or load relationship information
     */
    private static RelationshipMap getRelationshipMap(IEnterpriseSession enSession) throws XSDException
    {
        // One lock guards both the lookup and the build. Concurrent first calls for a session
        // therefore build the map once, and later callers block until the query finishes.
        synchronized (s_relInfoCache)
        {
            RelationshipMap rm = s_relInfoCache.get(enSession);
            if (rm == null)
            {
                // Building issues an InfoStore query. On failure an XSDException propagates and
                // nothing is cached, so the next call retries.
                rm = new Builder().buildRelationshipInfo(enSession);
                s_relInfoCache.put(enSession, rm);
            }
            return rm;
        }
    }

    public static void clearRelationMapCache(IEnterpriseSession enSession)
    {
        synchronized (s_relInfoCache)
        {
            // Storing null for the session means the next get returns null. getRelationshipMap
            // then rebuilds and re-caches the map. Managers already constructed keep their old
            // map.
            s_relInfoCache.put(enSession, null);
        }
    }

    /**
     * Constructs a Relationship Manager for the specified session. Information cached per session is retrieved for this session.
     * 
     * @param enSession the session in question
     * @throws XSDException if we fail to retrieve or load relationship information
     */
    public RelationshipManager(IEnterpriseSession enSession) throws XSDException
    {
        // The map is shared by every manager on the same session while the cache holds it, so it
        // must not be modified after it is built.
        m_infoMap = getRelationshipMap(enSession);
    }

    /**
     * Is this an edge relationship property supported for queries?
     * 
     * @param propertyName property name
     * @return true if it's a query-supported relation property
     */
    public boolean isRelationshipQueryProperty(String propertyName)
    {
        return (getQueryPropertyInfo(propertyName) != null);
    }

    /**
     * Retrieve the PropertyInfo object for a query-supported relationship property
     * 
     * @param propertyName property name
     * @return the PropertyInfo object queried for, <code>null</code> if invalid relationship property.
     */
    public PropertyInfo getQueryPropertyInfo(String propertyName)
    {
        // Lookup is exact and case-sensitive on the name stored by the builder. That name is the
        // remapped one, so SI_ENT_USERGROUPS is stored rather than SI_REL_USERGROUPS.
        return m_infoMap.map.get(propertyName);
    }

    /**
     * Builder class to build the relationship information It encapsulates complexities of building the complete relationship information for all relationship properties.
     * 
     * 
     */
    private static class Builder
    {
        /** metaData names for certain properties */
        private static final String CHILDREN_PROP = "SI_RELATION_CHILDREN_PROPERTY";

        private static final String CHILDREN_PROP_ATTRS = "SI_RELATION_CHILDREN_ATTRIBUTE_PROPERTY";

        private static final String CHILDREN_MEMBERS_PROP = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY";

        private static final String CHILDREN_MEMBERS_PROP_ATTRS = "SI_RELATION_CHILDREN_MEMBERS_ATTRIBUTE_PROPERTY";

        private static final String CHILDREN_GROUPS_PROP = "SI_RELATION_CHILDREN_GROUPS_PROPERTY";

        private static final String CHILDREN_GROUPS_PROP_ATTRS = "SI_RELATION_CHILDREN_GROUPS_ATTRIBUTE_PROPERTY";

        private static final String PARENT_PROP = "SI_RELATION_PARENTS_PROPERTY";

        private static final String PARENT_PROP_ATTRS = "SI_RELATION_PARENTS_ATTRIBUTE_PROPERTY";

        private static final String DYNAMIC_PROP = "SI_RELATION_DYNAMIC_PROPERTIES";
        
        private static final String SET_PARENTS_AS_MEMBER_PROP = "SI_RELATION_SET_PARENTS_AS_MEMBER_PROPERTY";
        
        private static final String SET_PARENTS_AS_GROUP_PROP = "SI_RELATION_SET_PARENTS_AS_GROUP_PROPERTY";
        
        private static final String ADD_PARENTS_AS_MEMBER_PROP = "SI_RELATION_ADD_PARENTS_AS_MEMBER_PROPERTY";
        
        private static final String ADD_PARENTS_AS_GROUP_PROP = "SI_RELATION_ADD_PARENTS_AS_GROUP_PROPERTY";
        
        private static final String REM_PARENTS_PROP = "SI_RELATION_DELETE_PARENTS_PROPERTY";
        
        private static final String ADD_CHILDREN_MEMBER_PROP = "SI_RELATION_ADD_CHILDREN_MEMBERS_PROPERTY";
        
        private static final String ADD_CHILDREN_GROUP_PROP = "SI_RELATION_ADD_CHILDREN_GROUPS_PROPERTY";
        
        private static final String REM_CHILDREN_MEMBER_PROP = "SI_RELATION_DELETE_CHILDREN_MEMBERS_PROPERTY";
        
        private static final String REM_CHILDREN_GROUP_PROP = "SI_RELATION_DELETE_CHILDREN_GROUPS_PROPERTY";

        private static final String MAINTAIN_ORDERING_PROP = "SI_RELATION_MAINTAIN_ORDERED_EDGES";

        private interface DynamicProperties
        {
            final String PROP_NAME = "SI_PROPERTY_NAME";
            final String RELATION_TYPE = "SI_RELATION_TYPE";
            final String CONTENT_TYPE = "SI_CONTENT_TYPE";
            final String WHERE_CLAUSE = "SI_WHERE_CLAUSE";
            final String INCLUDE_ATTRS = "SI_INCLUDE_ATTRIBUTE_DATA";

            final class RELATION_TYPE_VALUES
            {
                public static final String PARENTS = "Parents";
                public static final String CHILDREN = "Children";
                public static final String MEMBERS = "Members";
                public static final String GROUPS = "Groups";
            }

            final class CONTENT_TYPE_VALUES
            {
                public static final String LIST = "List";
                /**
                 * Both spellings are listed so either value matches an existence content type.
                 */
                public static final Collection<String> EXISTENCE = Collections.unmodifiableList(Arrays.asList("Existence", "Existance"));
            }
        }

        /** String query to get all the relationship info object */
        private static String strRelationsQuery =
        "SELECT " +
        "SI_NAME, SI_CUID, " +
        CHILDREN_PROP + ", " +
        CHILDREN_PROP_ATTRS + ", " +
        CHILDREN_MEMBERS_PROP + ", " +
        CHILDREN_MEMBERS_PROP_ATTRS + ", " +
        CHILDREN_GROUPS_PROP + ", " +
        CHILDREN_GROUPS_PROP_ATTRS + ", " +
        PARENT_PROP + ", " +
        PARENT_PROP_ATTRS + ", " +
        DYNAMIC_PROP + ", " +
        SET_PARENTS_AS_MEMBER_PROP + ", " +
        SET_PARENTS_AS_GROUP_PROP + ", " +
        ADD_PARENTS_AS_MEMBER_PROP + ", " +
        ADD_PARENTS_AS_GROUP_PROP + ", " +
        REM_PARENTS_PROP + ", " +
        ADD_CHILDREN_MEMBER_PROP + ", " +
        ADD_CHILDREN_GROUP_PROP + ", " +
        REM_CHILDREN_MEMBER_PROP + ", " +
        REM_CHILDREN_GROUP_PROP + ", " +
        MAINTAIN_ORDERING_PROP + " " +
        "FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=46";

        /** The relationship builder for the current relationship property */
        private Relationship.Builder m_relBuilder;

        /** The current property bag that holds the information for the current class */
        private IProperties m_pBag;

        /** The map we are building */
        private RelationshipMap m_relMap;

        /**
         * Builds the complete relationship information for all the relationship properties
         * 
         * @param enSession the CE (Enterprise) session used to access relationship information.
         * @return a fully populated relationship info object
         * @throws XSDException if we fail to retrieve one of more relationship objects
         */
        private RelationshipMap buildRelationshipInfo(IEnterpriseSession enSession) throws XSDException
        {
            // first query the relationship objects
            IInfoObjects relations;
            try
            {
                IInfoStore infoStore = (IInfoStore) enSession.getService("InfoStore");
                // Rights of the session's user govern which relationship objects the query
                // returns, so maps can differ per session. This is why they are cached per
                // session.
                relations = infoStore.query(strRelationsQuery);
            }
            catch (SDKException sdke)
            {
                throw new XSDException.CESDKException(sdke);
            }
            // Let's create the relationship map that will hold the rel info
            m_relMap = new RelationshipMap();

            // construct the rel manager from the relation info objects
            Iterator<IInfoObject> rIt = relations.iterator();
            // Each relationship object adds its properties to the same map, so across objects the
            // last one processed wins for a shared property name.
            while (rIt.hasNext())
            {
                IInfoObject relObj = rIt.next();
                addRelationshipInfo(relObj);
            }
            return m_relMap;
        }

        /**
         * Builds the Relationship and property information from the current relationship info object.
         * 
         * @param relObj current relationship object being processed
         */
        private void addRelationshipInfo(IInfoObject relObj)
        {
            m_pBag = relObj.properties();
            // Missing ownership properties are handled in the builder call below, not as errors.
            IProperty parentOwnsProp = m_pBag.getProperty(PropertyIDs.SI_PARENT_OWNS_EDGES);
            IProperty childOwnsProp = m_pBag.getProperty(PropertyIDs.SI_CHILD_OWNS_EDGES);
            IProperty maintainOrderingProp = m_pBag.getProperty(MAINTAIN_ORDERING_PROP);
            
            // A missing ordering property means false. A present value must be a Boolean,
            // otherwise getBool throws ClassCastException.
            boolean parentDictatesEdgeOrder = getBool(maintainOrderingProp, false);
            try
            {
                // the ordered edge property is only honored for the relationship with this CUID
                parentDictatesEdgeOrder &= "ATHDtxFDZe5KiCFCpgvwhk0".equals(relObj.getCUID());
            }
            catch (SDKException e)
            {
                LOG.error("Error while determining whether a relationship's parent node dictates its children edges' order", e);
                parentDictatesEdgeOrder = false;//default=false in case of error
            }

            // Builder flags are the inverse of the owns-edges properties. A missing property
            // counts as true, so an absent SI_CHILD_OWNS_EDGES passes true and a present true
            // value passes false. The casts assume a present property holds a Boolean; any other
            // value type throws ClassCastException.
            m_relBuilder = new Relationship.Builder(
                relObj.getTitle(), 
                (childOwnsProp == null) ? true : !((Boolean) childOwnsProp.getValue()),
                (parentOwnsProp == null) ? true : !((Boolean) parentOwnsProp.getValue()),
                parentDictatesEdgeOrder);

            // Add all the standard relation properties to the builder
            // The least restrictive resolution is added first and the more restrictive after;
            // GROUPS are more restrictive than MEMBERS which are more restrictive than rest.
            // The non-short-circuit OR makes sure every attribute property is added
            // (attribute data takes over regular)
            if (addPropertyInfo(CHILDREN_PROP_ATTRS, false, PropType.QUERY_ALL) |
                addPropertyInfo(CHILDREN_MEMBERS_PROP_ATTRS, false, PropType.QUERY_MEMBERS) |
                addPropertyInfo(CHILDREN_GROUPS_PROP_ATTRS, false, PropType.QUERY_GROUPS) |
                addPropertyInfo(PARENT_PROP_ATTRS, true, PropType.QUERY_ALL))
            {
                // Reached when at least one attribute-data query property was registered. The
                // explicit-set member and group entries reuse the same attribute properties so
                // setting and querying resolve to one property name. If the member or group
                // attribute property is absent, that call returns false and adds nothing.
                addPropertyInfo(CHILDREN_MEMBERS_PROP_ATTRS, false, PropType.EXPLICIT_MEMBERS);
                addPropertyInfo(CHILDREN_GROUPS_PROP_ATTRS, false, PropType.EXPLICIT_GROUPS);
            }
            else
            {
                // No attr data ... use the plain relation properties
                addPropertyInfo(CHILDREN_PROP, false, PropType.QUERY_ALL);
                // The explicit members entry is added only when the plain members query property
                // exists. This keeps explicit-set support tied to a queryable counterpart.
                if(addPropertyInfo(CHILDREN_MEMBERS_PROP, false, PropType.QUERY_MEMBERS))
                {
                    addPropertyInfo(CHILDREN_MEMBERS_PROP, false, PropType.EXPLICIT_MEMBERS);
                }
                if(addPropertyInfo(CHILDREN_GROUPS_PROP, false, PropType.QUERY_GROUPS))
                {
                    addPropertyInfo(CHILDREN_GROUPS_PROP, false, PropType.EXPLICIT_GROUPS);
                }
                addPropertyInfo(PARENT_PROP, true, PropType.QUERY_ALL);
            }

            // add any mutate properties
            addPropertyInfo(ADD_CHILDREN_MEMBER_PROP, false, PropType.ADD_MEMBERS);
            addPropertyInfo(REM_CHILDREN_MEMBER_PROP, false, PropType.DEL_MEMBERS);
            addPropertyInfo(ADD_CHILDREN_GROUP_PROP, false, PropType.ADD_GROUPS);
            addPropertyInfo(REM_CHILDREN_GROUP_PROP, false, PropType.DEL_GROUPS);
            addPropertyInfo(SET_PARENTS_AS_MEMBER_PROP, true, PropType.EXPLICIT_MEMBERS);
            addPropertyInfo(ADD_PARENTS_AS_MEMBER_PROP, true, PropType.ADD_MEMBERS);
            addPropertyInfo(SET_PARENTS_AS_GROUP_PROP, true, PropType.EXPLICIT_GROUPS);
            addPropertyInfo(ADD_PARENTS_AS_GROUP_PROP, true, PropType.ADD_GROUPS);
            addPropertyInfo(REM_PARENTS_PROP, true, PropType.DEL_ANY);

            // Finally add the dynamic properties as well
            IProperty pDynamic = m_pBag.getProperty(DYNAMIC_PROP);
            if (pDynamic != null)
            {
                // The dynamic property value is expected to be a PropertyBag whose elements are
                // counted by SI_TOTAL. Any other value type makes this cast throw and aborts
                // building the whole map.
                PropertyArrayHelper<IProperties> dynArray = new PropertyArrayHelper<IProperties>((PropertyBag) pDynamic.getValue(), PropertyIDs.SI_TOTAL);
                for (int i = 0; i < dynArray.size(); ++i)
                {
                    // Get the next set of properties and process them
                    m_pBag = dynArray.get(i);
                    // m_pBag is replaced here with each dynamic entry's bag, so addPropertyInfo
                    // reads SI_PROPERTY_NAME from that entry and not from the relationship object.
                    // Nothing reads the outer bag after this loop, which keeps the reassignment
                    // harmless. A missing SI_CONTENT_TYPE or SI_RELATION_TYPE in an entry throws
                    // NullPointerException. Entries whose content type is not List are ignored.
                    if (m_pBag.getProperty(DynamicProperties.CONTENT_TYPE).getValue().toString().equalsIgnoreCase(DynamicProperties.CONTENT_TYPE_VALUES.LIST))
                    {
                        // only list-type dynamic relations are handled
                        String relType = m_pBag.getProperty(DynamicProperties.RELATION_TYPE).getValue().toString();
                        boolean childEndpoint;
                        PropType type;
                        if (relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.PARENTS))
                        {
                            childEndpoint = true;
                            type = PropType.QUERY_ALL;
                        }
                        else
                        {
                            childEndpoint = false;
                            if (relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.CHILDREN))
                            {
                                type = PropType.QUERY_ALL;
                            }
                            else if (relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.GROUPS))
                            {
                                type = PropType.QUERY_GROUPS;
                            }
                            else if (relType.equalsIgnoreCase(DynamicProperties.RELATION_TYPE_VALUES.MEMBERS))
                            {
                                type = PropType.QUERY_MEMBERS;
                            }
                            else
                            {
                                LOG.warn("Unrecognized dynamic relation type, in \'" + i + "1\' skipping.");
                                continue;
                            }
                        }
                        // Parents is the only dynamic type on the child endpoint. Children, Groups
                        // and Members map to the matching query types on the parent side.
                        addPropertyInfo(DynamicProperties.PROP_NAME, childEndpoint, type, true);
                    }
                }
            }
        }

        /**
         * Adds the property information to the builder.
         * 
         * @param metaName name(metaData) of the property being added
         * @param childEndpoint information about the direction of the relationship
         * @param type type of the edge property being added
         * @return <code>true</code> if successful else false
         */
        private boolean addPropertyInfo(String metaName, boolean childEndpoint, PropType type)
        {
            // Non-dynamic by default; only the dynamic loop passes true.
            return addPropertyInfo(metaName, childEndpoint, type, false);
        }

        /**
         * Adds the property information to the builder.
         * 
         * @param metaName name(metaData) of the property being added
         * @param childEndpoint information about the direction of the relationship
         * @param type type of the edge property being added
         * @param dynamic indicates whether the property is dynamic
         * @return <code>true</code> if successful else false
         */
        private boolean addPropertyInfo(String metaName, boolean childEndpoint, PropType type, boolean dynamic)
        {
            // Add the information to the property list from the info object if available.
            String propName = m_pBag.getString(metaName);
            PropertyInfo pInfo;
            if (propName == null)
            {
                // An absent metadata property is not an error; false tells the caller nothing was
                // registered.
                return false;
            }
            // Remap USERGROUPS/GROUPMEMBERS properties to the default names if they are used.
            if (propName.equalsIgnoreCase("SI_REL_USERGROUPS"))
            {
                propName = "SI_ENT_USERGROUPS";
            }
            else if (propName.equalsIgnoreCase("SI_REL_GROUP_MEMBERS"))
            {
                propName = "SI_ENT_GROUP_MEMBERS";
            }

            // Add the property info to the relationship builder
            pInfo = m_relBuilder.addPropertyInfo(propName, childEndpoint, type, dynamic);

            // Only certain prop types support query
            // only query props are put into the map
            if (type.isQuery())
            {
                // Only query types enter the map, keyed by property name. A later entry with the
                // same name overwrites an earlier one, which is why more restrictive resolutions
                // are added after less restrictive ones. Mutate-only properties go only into the
                // relationship builder.
                m_relMap.map.put(pInfo.getName(), pInfo);
            }
            return true;
        }

        /**
         * Utility function to get boolean from a IProperty. Returns default if an invalid property.
         * 
         * @param property proprty to get
         * @param defaultValue default value to return
         * @return value from Iproperty
         */
        private static boolean getBool(IProperty property, boolean defaultValue)
        {
            if (null == property)
            {
                return defaultValue;
            }

            // Unboxing assumes the value is a non-null Boolean. A null value throws
            // NullPointerException and another type throws ClassCastException.
            return (Boolean) property.getValue();
        }
    }

    /** Inner map class to hold the relationship information and uninque relationship properties */
    private static class RelationshipMap
    {
        public final Map<String, PropertyInfo> map = new HashMap<String, PropertyInfo>();

        public RelationshipMap()
        {
        }
    }
}
