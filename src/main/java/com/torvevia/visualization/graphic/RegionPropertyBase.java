package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <font color="red" size="4"> <b>Internal: This class should not be called
 * directly</b></font>.<br/>
 * Root of all <code>{@link Region}</code> and <code>{@link Property}</code>
 * implementations.
 */
abstract class RegionPropertyBase extends BaseNode
{
    private static final ILogger LOGGER = LoggerManager
            .getLogger(RegionPropertyBase.class);

    //XMLSER
    static final Integer XMLSER_VISIBILITY_EXCLUDE_FROM_TPL = Integer.valueOf(-1);
    static final Integer XMLSER_VISIBILITY_DISABLE = Integer.valueOf(0);
    static final Integer XMLSER_VISIBILITY_AUTO = Integer.valueOf(1);
    static final Integer XMLSER_VISIBILITY_ALWAYS = Integer.valueOf(2);
    //index value for static node
    protected static final Integer STATIC_NODE_INDEX_OBJ = Integer.valueOf(-1);

    /** Associated <code>{@link GraphicDefNode}</code>. */
    private final GraphicDefNode defNode_;

    /** Index of current <code>{@link GraphicDefNode}</code>. */
    private final int index_;

    /** Composite <code>{@link Graphic}</code> associated to this instance. */
    private final Graphic graphic_;

    /** List of IProperty or Region objects. */
    private Map<String, RegionPropertyBase> regionPropertyMap_;

    /** List of IProperty or Region objects depend on the poorly defined light sub proxy property id. */
    private Map<String, RegionPropertyBase> subRegionPropertyMap_;

    // ------------------------------------------------------------------------
    // INITIALIZATION METHODS
    // ------------------------------------------------------------------------
    /**
     * Constructor.
     * 
     * @param parent
     *            Parent (region or rootanalyticalGraphic).
     * @param defNode
     *            Associated definition node.
     * @param index
     *            Index of current definition node.
     * @param graphic
     *            Composite graphic.
     */
    RegionPropertyBase(Graphic graphic, IGraphicNode parent,
            GraphicDefNode defNode, int index)
    {
        super(parent, getNodeID(parent, defNode, index));
        defNode_ = defNode;
        index_ = index;
        graphic_ = graphic;
        int childrenCount = defNode.getChildrenList().size();
        // The child map is sized up front only when the definition declares more than one child.
        // Otherwise it stays null until addChild creates it, so every reader must treat a null map
        // as "no children".
        regionPropertyMap_ = (childrenCount > 1 ? new LinkedHashMap<String, RegionPropertyBase>(
                childrenCount)
                : null);
    }

    /**
     * Builds the node id. A child of the same node type as its parent (for example, a property
     * nested in a property) is prefixed with the parent id and "/". A child of a different type
     * uses only its own basic id. A root node uses the definition's basic id with no index suffix.
     */
    private static String getNodeID(IGraphicNode parent,
            GraphicDefNode defNode, int index)
    {
        if (parent != null)
        {
            if (parent.getDef().getNodeType() == defNode.getNodeType())
            {
                return parent.getId() + "/" + getBasicId(defNode, index);
            }
            else
            {
                return getBasicId(defNode, index);
            }
        }
        else
        {
            return defNode.getBasicId();
        }
    }

    /**
     * Dumps a string representation of Object.
     * <ul>
     * <li>Property returns <it>Property id</it>.</li>
     * <li>Region returns <it>Region id</it>.</li>
     * </ul>
     * 
     * @return A string representation of this object.
     */
    @Override
    public String toString()
    {
        return getId();
    }

    // ------------------------------------------------------------------------
    // IGraphicNode IMPLEMENTATION
    // ------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public IGraphicNode[] getChildren()
    {
        if (regionPropertyMap_ == null)
        {
            return BaseNode.EMPTY_ARRAY;
        }
        // Returns a fresh array, so callers can modify it without affecting the children.
        IGraphicNode[] result = new IGraphicNode[regionPropertyMap_.values()
                .size()];
        regionPropertyMap_.values().toArray(result);
        return result;
    }

    
    /**
     * Return iterator over children RegionPropertyBase
     * @return Iterator over the children, empty if there are none.
     */
    Iterator<RegionPropertyBase> getChildrenIterator(){
        if (regionPropertyMap_ == null)
        {
            return Collections.<RegionPropertyBase>emptyList().iterator();
        }        
        
        return regionPropertyMap_.values().iterator();
    }
    
    // ------------------------------------------------------------------------
    // PROTECTED
    // ------------------------------------------------------------------------
    /**
     * Returns children of specified type.
     * 
     * @param type
     *            see <code>{@link IGraphicDefNode.GraphicDefNodeType}</code>.
     * @return Children of specified type.
     */
    final List<? extends RegionPropertyBase> getChildren(
            IGraphicDefNode.GraphicDefNodeType type)
    {
        if (regionPropertyMap_ == null)
        {
            return Collections.emptyList();
        }
        // A null type returns a copy of all direct children. Otherwise, the result is filtered on
        // node type.
        if (type == null)
        {
            return new ArrayList<RegionPropertyBase>(regionPropertyMap_
                    .values());
        }
        List<RegionPropertyBase> result = new LinkedList<RegionPropertyBase>();
        for (RegionPropertyBase rpb : regionPropertyMap_.values())
        {
            if (rpb.getDef().getNodeType() == type)
            {
                result.add(rpb);
            }
        }
        return result;
    }

    final List<RegionPropertyBase> getChildren(
            IGraphicDefNode.GraphicDefNodeType type, boolean dynamic)
    {
        if (regionPropertyMap_ == null)
        {
            return Collections.emptyList();
        }

        ArrayList<RegionPropertyBase> result = new ArrayList<RegionPropertyBase>();
        for (RegionPropertyBase rpb : regionPropertyMap_.values())
        {
            // A null type matches every node type. The dynamic flag must always match.
            if (type != null && rpb.getDef().getNodeType() != type)
            {
                continue;
            }
            if (dynamic != rpb.isDynamicImpl())
            {
                continue;
            }
            result.add(rpb);
        }
        return result;
    }

    /**
     * Returns all properties of this region (only one level). If no properties
     * exists, empty list will be returned.
     * 
     * @return Properties managed by this region.
     */
    final List<Property> getPropertiesList()
    {
        return (List) getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }

    /**
     * Returns all regions managed by this region (only one level). If no regions
     * exists, empty list will be returned.
     * 
     * @return Regions managed by this region.
     */
    final List<Region> getRegionsList()
    {
        return (List) getChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
    }

    // ------------------------------------------------------------------------
    // PACKAGE
    // ------------------------------------------------------------------------
    /**
     * Returns node associated to specified definition node ID and index,
     * searching recursively through the children.
     * 
     * @param defNodeId
     *            Definition node ID.
     * @param index
     *            Index of the node.
     * @param type
     *            Type of the node.
     * @return Node associated to specified definition node ID or null if not
     *         exists.
     */
    RegionPropertyBase getNode(String defNodeId, int index,
            IGraphicDefNode.GraphicDefNodeType type)
    {
        final RegionPropertyBase result = searchNode(defNodeId, index, type,
                regionPropertyMap_);
        if (result == null)
        {
            LOGGER.debug("Property:" + defNodeId + " index:" + index
                    + " not exist in :" + getId());
        }
        return result;
    }

    /**
     * Returns child with the specified definition node.
     * 
     * @param defNode
     *            Associated <code>{@link GraphicDefNode}</code> of child.
     * @param index
     *            Index of child.
     * @return Child with specified definition node or null if not exists.
     */
    RegionPropertyBase getChild(GraphicDefNode defNode, int index)
    {
        if (regionPropertyMap_ == null)
        {
            return null;
        }
        RegionPropertyBase result = null;
        for (RegionPropertyBase rpb : regionPropertyMap_.values())
        {
            // Definitions are compared by identity, not by id.
            if (rpb.getDef() == defNode && rpb.getIndexImpl() == index)
            {
                result = rpb;
                break;
            }
        }
        return result;
    }

    /**
     * Returns Property from multiple ids. We have to handle the version case,
     * the public/private and the multiple Ids.
     * 
     * @param graphicUid
     * @param regionId
     * @param oldId
     * @param serializedVersion
     * @param index
     * @param fromDataStyle
     *            <code>true</code> if serialized from style
     * @param cm
     * @return The matching property or null.
     */
    protected Property getMigratedPropertyFromIds(String graphicUid,
            String regionId, String oldId, VisuVersion serializedVersion,
            Integer index, boolean fromDataStyle, ContextMigration cm)
    {
        Property p;
        // Values from a data style are resolved on this node by definition id and normalized
        // index. All others are resolved graphic-wide by region and property id, with any
        // migration context replacing either id.
        if (fromDataStyle)
        {
            // the property is searched on this region with the property def Id
            // and the normalized index
            p = (Property) getNode(oldId, getNodeIndex(index),
                    IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        }
        else
        {
            if (cm == null)
            {
                p = (Property) getGraphic().getPropertyWithoutMigration(
                        regionId, oldId);
            }
            else
            {
                p = (Property) getGraphic().getPropertyWithoutMigration(
                        cm.getNewRegionId() != null ? cm.getNewRegionId()
                                : regionId,
                        cm.getNewPropertyId() != null ? cm.getNewPropertyId()
                                : oldId);
            }
        }

        return p;
    }

    /**
     * Returns in a single list all properties associated to these regions. If no
     * properties exist, empty list will be returned.
     * 
     * @return Properties associated to these regions.
     */
    final ArrayList<? extends RegionPropertyBase> getAllChildren(IGraphicDefNode.GraphicDefNodeType type)
    {
        final ArrayList<RegionPropertyBase> result = new ArrayList<RegionPropertyBase>();
        populatePropertyList(result, type);
        return result;
    }

    private void populatePropertyList(ArrayList<RegionPropertyBase> list, IGraphicDefNode.GraphicDefNodeType type)
    {
        if (regionPropertyMap_ == null)
        {
            return;
        }
        for (RegionPropertyBase rpb : regionPropertyMap_.values())
        {
            // Recursion continues only through children of the requested type, so a matching node
            // below a child of another type is not reached.
            if (rpb.getDef().getNodeType() == type)
            {
                list.add(rpb);
                rpb.populatePropertyList(list, type);
            }
        }
    }

    /**
     * Returns in a single list all properties associated to these regions. If no
     * properties exist, empty list will be returned.
     * 
     * @return Properties associated to these regions.
     */
    final ArrayList<RegionPropertyBase> getAllChildren(IGraphicDefNode.GraphicDefNodeType type,
            boolean dynamic)
    {
        final ArrayList<RegionPropertyBase> result = new ArrayList<RegionPropertyBase>();
        populatePropertyList(result, type, dynamic);
        return result;
    }

    /**
     * Recursively adds the descendants matching the type and dynamic state.
     * 
     * @param list
     *            The list to populate.
     * @param type
     *            Node type to match, or null for any type.
     * @param dynamic
     *            Dynamic state to match.
     */
    private void populatePropertyList(ArrayList<RegionPropertyBase> list,
            IGraphicDefNode.GraphicDefNodeType type, boolean dynamic)
    {
        if (regionPropertyMap_ == null)
        {
            return;
        }

        for (RegionPropertyBase rpb : regionPropertyMap_.values())
        {
            if (type != null && rpb.getDef().getNodeType() != type)
            {
                continue;
            }
            if (dynamic != rpb.isDynamicImpl())
            {
                continue;
            }

            // A child that fails the type or dynamic filter is skipped together with its whole
            // subtree.
            list.add(rpb);
            rpb.populatePropertyList(list, type, dynamic);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see IPropertyProvider#getProperties()
     */
    IProperty[] getPropertiesImpl()
    {
        if (regionPropertyMap_ == null)
        {
            return Property.EMPTY_ARRAY;
        }
        List<Property> list = getPropertiesList();
        IProperty[] result = new IProperty[list.size()];
        return list.toArray(result);
    }

    // ------------------------------------------------------------------------
    // IGraphicNode IMPLEMENTATION
    // ------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public IGraphicDefNode getDef()
    {
        return defNode_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public String getName()
    {
        return defNode_.getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName(Locale locale)
    {
        return defNode_.getName(locale);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGraphicNode getParent()
    {
        return super.getParent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUid()
    {
        // The uid is built recursively from the parent's uid, so it requires a non-null parent.
        String result = getParent().getUid() + "/" + getBasicId();
        return result;
    }

    /**
     * Returns ID without taking any parent into consideration.
     * 
     * @return Basic ID.
     */
    String getBasicId()
    {
        return getBasicId(defNode_, index_);
    }

    /**
     * Returns ID of specified <code>{@link GraphicDefNode}</code> (taking index
     * into account if set which is the case if def node has a max > 1).
     * 
     * @param defNode
     *            Associated <code>{@link GraphicDefNode}</code>.
     * @param index
     *            Index.
     * @return ID of specified def node.
     */
    static String getBasicId(GraphicDefNode defNode, int index)
    {
        // The "@index" suffix is added only for index >= 0. For example, "axis" with index 2
        // becomes "axis@2", while index -1 (static) leaves "axis" unchanged.
        String result = defNode.getBasicId();
        if (index >= 0)
        {
            result += "@" + index;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see IPropertyProvider#getProperty(String)
     */
    final IProperty getPropertyImpl(String id, boolean callMigration)
    {
        // Lookup order: direct key in this node's map, then ids cached by earlier searches, then a
        // recursive search that may apply migration.
        IProperty result = (regionPropertyMap_ == null ? null
                : (IProperty) regionPropertyMap_.get(id));

        if (result == null)
        {
            // id can be regionId/regionId/propertyId for style for example
            result = (subRegionPropertyMap_ == null ? null
                    : (IProperty) subRegionPropertyMap_.get(id));
        }

        if (result == null)
        {
            result = (IProperty) getNode(id,
                    IGraphicDefNode.GraphicDefNodeType.PROPERTY, callMigration);
        }

        if (result == null && LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Property:" + id + " not exist in :" + getId());
        }

        return result;
    }

    /**
     * Returns child matching the specified type, def id and index or null if it
     * does not exist.
     * 
     * @param type
     *            child type
     * @param defId
     *            child def id for regions, basic id see {@link IProperty} for
     *            properties
     * @param index
     *            child index
     * @return RegionPropertyBase or null if child does not exist
     */
    final RegionPropertyBase getChild(IGraphicDefNode.GraphicDefNodeType type,
            String defId, int index)
    {
        if (regionPropertyMap_ == null)
        {
            return null;
        }
        return regionPropertyMap_.get(getKey(type, defId, index));
    }

    /**
     * Returns node associated to specified ID.
     * 
     * @param id
     *            Node ID.
     * @return Node associated to specified ID or null if not exists.
     * @see IGraphicNode#getNode(String)
     */
    IGraphicNode getNode(final String id, IGraphicDefNode.GraphicDefNodeType type,
            boolean callMigration)
    {
        final IGraphicNode result = searchNode(id, type, regionPropertyMap_);
        if (result == null && callMigration)
        {

            // do possible migration of derived properties
            String parentId = getDef().getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY ? getDef().getRootParent().getId()
                    : getDef().getId();
            ContextMigration context = getGraphic().getVisuVersionManager().getMigrationManager()
                    .getContextMigration(getGraphic().getId(), parentId, id);
            // Migration redirects only property lookups that have a manual migration. In every
            // other case the null search result is returned.
            if (IGraphicDefNode.GraphicDefNodeType.PROPERTY.equals(type)
                    && context.hasManualMigration())
            {
                return getGraphic().getPropertyWithoutMigration(
                        context.getNewRegionId(), context.getNewPropertyId());
            }
        }
        return result;
    }

    /**
     * Use the depends migration definition to complete information represented
     * on an XMLProperty.
     * 
     * @param nestedXp
     *            the nested XMLProperty.
     * @param regionId
     *            the id of the Region where is located the XMLProperty
     * @param fullOldPropId
     *            the id of the property to migrate, without any parent region.
     * @return true if depends migration information are completed on
     *         graphicDef, false otherwise.
     */
    protected boolean managedAutomaticDependsMigration(XMLProperty nestedXp,
            String regionId, String fullOldPropId)
    {
        // boolean indicating if depends migration information has been
        // completed.
        boolean hasOneComplexMig = false;
        // Depends migration applies only to values that are set directly, not to proxied ones, and
        // only when the graphic declares any depends migration.
        if (nestedXp.m_Proxy == null && nestedXp.m_Value != null
                && getGraphic().hasDependsMigration())
        {
            Iterator<DependsMigration> iterDep = getGraphic()
                    .getDependsMigrationImplIterator();
            while (iterDep.hasNext())
            {
                DependsMigration dependsMigrationImpl = iterDep.next();
                // Every matching depends migration receives the old value, not just the first one.
                if (dependsMigrationImpl != null
                        && dependsMigrationImpl.isDependsSettings(
                                getParentRegion().getId(), fullOldPropId))
                {
                    hasOneComplexMig = true;
                    dependsMigrationImpl.setOldValue(regionId, fullOldPropId,
                            nestedXp.m_Value);
                }
            }
        }
        return hasOneComplexMig;
    }

    /**
     * Apply the serializer to all properties of this XMLProperty iterator.
     * 
     * @param regionId
     * @param iter
     * @param mode
     * @param serializedVersion
     * @param fullOldParentPropId
     * @param fromDataStyle
     */
    protected void initPropertyList(String regionId,
            Iterator<XMLProperty> iter, VisuSerializationMode mode,
            VisuVersion serializedVersion, String fullOldParentPropId,
            boolean fromDataStyle)
    {
        while (iter.hasNext())
        {
            // iterates over the nested XmlType
            XMLProperty nestedXp = iter.next();
            String fullOldPropId = "";
            // The old property id accumulates parent ids joined by "/". An empty parent id means a
            // top-level property.
            if (fullOldParentPropId.equals(""))
            {
                fullOldPropId = nestedXp.m_a_Id;
            }
            else
            {
                fullOldPropId = fullOldParentPropId + '/' + nestedXp.m_a_Id;
            }
            // Depends migration propagation is skipped for values that come from a data style.
            if (!fromDataStyle)
            {
                // Automatic depends migration propagation.
                managedAutomaticDependsMigration(nestedXp, regionId,
                        fullOldPropId);
            }

            MigrationManager mm = getGraphic().getVisuVersionManager()
                    .getMigrationManager();
            ContextMigration context = mm.getMatchingContextMigrationForAutomatic(
                    serializedVersion.toString(), getGraphic()
                            .getPublicGraphicDef().getId(), regionId,
                    fullOldPropId);
            Property p = getMigratedPropertyFromIds(getGraphic()
                    .getPublicGraphicDef().getId(), regionId, fullOldPropId,
                    serializedVersion, nestedXp.m_a_Index, fromDataStyle,
                    context);

            if (p != null)
            {
                // initialize recursively the child properties
                p.init(nestedXp, mode, serializedVersion, fullOldParentPropId,
                        fromDataStyle, context);
            }
        }
    }

    
    /**
     * Apply the serializer to a list of properties without migration steps
     * ie. properties expects have an migration step that has already been done
     * 
     * @param regionId
     *            id of the region
     * @param iter
     *            iterator on a list of Xml properties
     * @param mode
     *            serialization mode
     * @param fullOldParentPropId
     *            full old id of the property
     */
    protected void initPropertyListWithoutMigration(String regionId,
            Iterator<XMLProperty> iter, VisuSerializationMode mode,
            String fullOldParentPropId)
    {
        while (iter.hasNext())
        {
            // iterate over the nested XMLProperties
            XMLProperty nestedXp = iter.next();
            String fullOldPropId = "";
            // Same id composition as initPropertyList, but the lookup uses ids as they stand, with
            // no migration applied.
            if (fullOldParentPropId.equals(""))
            {
                fullOldPropId = nestedXp.m_a_Id;
            }
            else
            {
                fullOldPropId = fullOldParentPropId + '/' + nestedXp.m_a_Id;
            }

            Property p = (Property) getGraphic().getPropertyWithoutMigration(
                    regionId, fullOldPropId);
            if (p != null)
            {
                // initialize recursively the child properties
                p.initWithoutMigration(nestedXp, mode, fullOldParentPropId);
            }
           
        }
    }

    /**
     * Returns the static child property whose id is this node's id followed
     * by the specified id.
     * 
     * @param id
     *            Id relative to this node.
     * @return The matching property or null.
     */
    protected Property getInternalProperty(String id)
    {
        // Looks up a static child by a key formed from this node's id, "/" and the relative id.
        return (Property) getChild(
                IGraphicDefNode.GraphicDefNodeType.PROPERTY, getId() + "/"
                        + id, RegionPropertyBase.STATIC_NODE_INDEX_OBJ);
    }

    /**
     * Gets the parent region of a property.
     * 
     * @return the parent region of a property.
     */
    public IRegion getParentRegion()
    {
        IGraphicNode node = this;
        // Walks up through parents until a region is found. Called on a region, it returns the
        // region itself.
        while (!(node instanceof IRegion))
        {
            node = node.getParent();
        }
        IRegion parentRegion = (IRegion) node;
        return parentRegion;
    }

    /**
     * Returns <code>{@link RegionPropertyBase}</code> associated to specified
     * Id.
     * 
     * @param id
     *            Id.
     * @param map
     *            Map of <code>{@link IProperty}</code> and
     *            <code>{@link Region}</code> to be browsed.
     * @return <code>{@link RegionPropertyBase}</code> associated to specified
     *         Id.
     */
    private RegionPropertyBase searchNode(final String id,
            IGraphicDefNode.GraphicDefNodeType type, Map<String, RegionPropertyBase> map)
    {
        // A null id is rejected before the null-map check, so this throws even when there are no
        // children.
        if (id == null)
        {
            throw new IllegalArgumentException("key is null");
        }
        if (map == null)
        {
            return null;
        }

        // Search in the direct regionPropertyMap_ Id map
        RegionPropertyBase result = map.get(id);
        if (result != null)
        {
            return result;
        }
        // Search recursively in the sub regionPropertyMap_ of regionPropertyMap_
        // Id map
        else
        {
            // Every visited child of the requested type is recorded in subRegionPropertyMap_ under
            // its id as a side effect. getPropertyImpl consults that map before searching again,
            // and removeElement must drop entries from it too.
            Iterator<RegionPropertyBase> iter = map.values().iterator();
            while (iter.hasNext() && result == null)
            {
                RegionPropertyBase rpb = iter.next();

                if (rpb.getDef().getNodeType() != type)
                {
                    continue;
                }

                // Found ?
                if (rpb.getId().equals(id))
                {
                    return rpb;
                }

                // Try with Alternate Ids
                result = getGraphic().getAlternateIds().get(id);
                if (result != null)
                {
                    return result;
                }

                // Recursive if we have a subProperty (depends migration)
                if (subRegionPropertyMap_ == null
                        || !subRegionPropertyMap_.containsKey(rpb.getId()))
                {
                    if (subRegionPropertyMap_ == null)
                    {
                        // Small initial capacity!
                        subRegionPropertyMap_ = new HashMap<String, RegionPropertyBase>(
                                4);
                    }
                    subRegionPropertyMap_.put(rpb.getId(), rpb);
                }

                // The search descends only into children whose id is a prefix of the searched id,
                // which keeps the recursion on the path that can contain it.
                if (id.startsWith(rpb.getId()))
                {
                    result = searchNode(id, type, rpb.regionPropertyMap_);
                }
            }
            return result;
        }
    }

    /**
     * Returns <code>{@link RegionPropertyBase}</code> associated to specified
     * ID and index.
     * 
     * @param defId
     *            ID.
     * @param index
     *            Index.
     * @param map
     *            Map of <code>{@link IProperty}</code> and
     *            <code>{@link Region}</code> to be browsed.
     * @return <code>{@link RegionPropertyBase}</code> associated to specified
     *         Id.
     */
    private RegionPropertyBase searchNode(String defId, int index,
            IGraphicDefNode.GraphicDefNodeType type, Map<String, RegionPropertyBase> map)
    {
        // The map is checked before the arguments, so a childless node returns null even for a
        // null defId or a bad index. An index of -1 is allowed and denotes a static node.
        if (map == null)
        {
            return null;
        }
        else if (defId == null)
        {
            throw new IllegalArgumentException("def is null");
        }
        else if (index < -1)
        {
            throw new IllegalArgumentException(
                    "Index should be equals to or greater than -1");
        }

        RegionPropertyBase result = null;
        final Iterator<RegionPropertyBase> iter = map.values().iterator();
        while (iter.hasNext() && result == null)
        {
            final RegionPropertyBase rpb = iter.next();

            if (rpb.getDef().getNodeType() != type)
            {
                continue;
            }

            // A match needs both the id (full or basic) and the exact index. A prefix match on the
            // full id recurses into that child, and the loop stops as soon as a result is found.
            if (defId.equals(rpb.defNode_.getId()) && index == rpb.index_)
            {
                result = rpb;
                break;
            }
            else if (defId.equals(rpb.defNode_.getBasicId())
                    && index == rpb.index_)
            {
                result = rpb;
                break;
            }
            else if (defId.startsWith(rpb.defNode_.getId()))
            {
                result = searchNode(defId, index, type, rpb.regionPropertyMap_);
            }
        }
        return result;
    }

    /**
     * Returns index associated to this node.
     * 
     * @return Index associated to this node or -1 for a static node.
     */
    final int getIndexImpl()
    {
        return index_;
    }

    /**
     * Returns graphic associated to this node.
     * 
     * @return Graphic associated to this node.
     */
    final Graphic getGraphic()
    {
        return graphic_;
    }

    /**
     * Returns <code>true</code> if this node is dynamic.
     * 
     * @return <code>true</code> if this node is dynamic.
     */
    final boolean isDynamicImpl()
    {
        // A node is dynamic if it has an index >= 0. Otherwise it inherits dynamism from a parent
        // of the same node type, recursively, so a static sub-property of a dynamic property
        // counts as dynamic. The parent is cast, so a same-type parent must be a
        // RegionPropertyBase.
        boolean result = false;
        if (index_ >= 0)
        {
            result = true;
        }
        else if (getParent().getDef().getNodeType() == getDef().getNodeType())
        {
            result = ((RegionPropertyBase) getParent()).isDynamicImpl();
        }
        return result;
    }

    // ------------------------------------------------------------------------
    // PACKAGE
    // ------------------------------------------------------------------------

    /**
     * Adds property to current graphic instance. Property will only be added if
     * associated property definition exists in definition nodes of current
     * <code>{@link Region}</code>.
     * 
     * @param pdef
     *            Property definition.
     * @param index
     *            Index of new property.
     * @return Created property, or null if the property is not available.
     * @throws UnknownPropertyException
     *             If no property definition exists in list of managed
     *             definition nodes.
     * @throws IllegalArgumentException
     *             If <code>index</code> is lower than -1.
     */
    Property addProperty(PropertyDef pdef, int index)
    {
        Property result = null;
        // Definition membership is checked before the index range, so an unknown definition is
        // reported even when the index is also invalid.
        if (!defNode_.contains(pdef))
        {
            throw NodesErrorsHelper.newUnknownPropertyException(pdef.getId(),
                    getId());
        }
        if (index < -1)
        {
            throw new IllegalArgumentException("index should be >= -1");
        }
        result = (Property) addChild(pdef, index);
        return result;
    }

    /**
     * Adds a child to current <code>{@link RegionPropertyBase}</code> instance.
     * <p>
     * A property child is only created if its definition is not
     * <code>NOTAVAILABLE</code>.
     * 
     * @param node
     *            <code>{@link GraphicDefNode}</code> associated to child to
     *            be created.
     * @param index
     *            Index of node.
     * @return New child, or null if none was created.
     */
    final RegionPropertyBase addChild(GraphicDefNode node, int index)
    {
        RegionPropertyBase result = null;

        // Property check
        if (node.getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY)
        {
            PropertyDef nodeDef = (PropertyDef) node;
            // Properties whose definition is NOTAVAILABLE are never created, and null is returned.
            // The index is passed only to regions.
            if (nodeDef.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
            {
                result = new Property(this, nodeDef, graphic_);
            }
        }
        // Region check
        else if (node.getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION)
        {
            result = new Region(this, (RegionDef) node, index, graphic_);
        }

        // Child creation
        if (result != null)
        {
            if (regionPropertyMap_ == null)
            {
                regionPropertyMap_ = new LinkedHashMap<String, RegionPropertyBase>();
            }
            // Children are stored under getKey(), which is the same key that getChild(type, defId,
            // index) and removeElement compute.
            regionPropertyMap_.put(result.getKey(), result);
        }

        return (result);
    }

    /**
     * Removes specified child.
     * 
     * @param rpb
     *            Child to be remove.
     */
    final void removeElement(RegionPropertyBase rpb)
    {
        if (regionPropertyMap_ != null)
        {
            // The child is removed from both maps so that a stale entry cannot be returned later
            // by getPropertyImpl.
            regionPropertyMap_.remove(rpb.getKey());
        }
        if (subRegionPropertyMap_ != null)
        {
            subRegionPropertyMap_.remove(rpb.getId());
        }
    }

    /**
     * Returns map key of current instance.
     * 
     * @return Map key of current instance.
     */
    final String getKey()
    {
        return getKey(defNode_.getNodeType(), defNode_.getId(), index_);
    }

    /**
     * Returns the map key composed with the GraphicDefNodeType, the id of the
     * RegionPropertyBase, and the index of this node
     * 
     * @param type
     *            the GraphicDefNodeType
     * @param id
     *            the id of the child
     * @param index
     *            the index of the child
     * @return the map key
     */
    final String getKey(IGraphicDefNode.GraphicDefNodeType type, String id,
            int index)
    {
        // The int index is compared with the unboxed value of STATIC_NODE_INDEX_OBJ (-1). Static
        // nodes are keyed by their plain id, and dynamic ones by type, id and index. For example,
        // a PROPERTY with id "x" at index 2 gets the key "PROPERTY|x|2" (type text as given by
        // toString), while the same id at index -1 gets "x".
        if (index == RegionPropertyBase.STATIC_NODE_INDEX_OBJ)
        {
            // If the RegionPropertyBase is static,
            // we just return the id of this property as key
            // If the RegionPropertyBase is dynamic the key will be Type|id|index
            return id;
        }

        // The type and index are part of the key so that several dynamic instances of one
        // definition can coexist in the child map without overwriting each other.
        return type.toString() + "|" + id + "|" + index;
    }

    // ------------------------------------------------------------------------
    // INTERNAL
    // ------------------------------------------------------------------------
    @Override
    public abstract void restoreDefaultSettings();

    /**
     * A null serialized index means a static node and maps to -1.
     */
    protected static int getNodeIndex(Integer i)
    {
        return i == null ? STATIC_NODE_INDEX_OBJ.intValue() : i.intValue();
    }

    @Override
    public void saveAsTemplate(Writer writer)
    {
        try
        {
            VisuTemplate vt = saveAsTemplate("", "");
            // The template is always written as UTF-8. XML errors are rethrown unchecked.
            XmlWriter xw = new XmlWriter(writer, Charset.forName("UTF-8"));
            vt.marshall(xw);
        }
        catch (XmlException xe)
        {
            throw new VisualizationInternalException(xe);
        }
    }

    void getProperties(final ArrayList<Property> list, final VisuObjectType type)
    {
        if (regionPropertyMap_ == null)
        {
            return;
        }
        for (RegionPropertyBase rpb : regionPropertyMap_.values())
        {
            // Regions themselves are never added. Only their properties are collected,
            // recursively.
            if (rpb instanceof Region)
            {
                rpb.getProperties(list, type);
            }
            else if (rpb instanceof Property)
            {
                final Property p = (Property) rpb;
                if (p.getPropertyValue().getObjectType() == type)
                {
                    list.add(p);
                }
                // Only BOOL and STATE properties are descended into. Sub-properties of other value
                // types are not collected.
                if (p.getPropertyValue().getObjectType() == VisuObjectType.BOOL)
                {
                    rpb.getProperties(list, type);
                }
                else if (p.getPropertyValue().getObjectType() == VisuObjectType.STATE)
                {
                    rpb.getProperties(list, type);
                }
            }
        }
    }

    void getProperties(final ArrayList<Property> list,
            final boolean structural)
    {
        if (regionPropertyMap_ == null)
        {
            return;
        }
        for (RegionPropertyBase rpb : regionPropertyMap_.values())
        {
            if (rpb instanceof Region)
            {
                rpb.getProperties(list, structural);
            }
            else if (rpb instanceof Property)
            {
                final Property p = (Property) rpb;
                if (p.isStructural() == structural)
                {
                    list.add(p);
                }
                // As above, only BOOL and STATE properties are searched for nested sub-properties.
                if (p.getPropertyValue().getObjectType() == VisuObjectType.BOOL)
                {
                    rpb.getProperties(list, structural);
                }
                else if (p.getPropertyValue().getObjectType() == VisuObjectType.STATE)
                {
                    rpb.getProperties(list, structural);
                }
            }
        }
    }
}
