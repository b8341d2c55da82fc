/*
 * Abstract node of the graphic definition tree, holding its id, unique path id, localization keys,
 * links to parent and root parent, and its children keyed by id. Children are kept in the smallest
 * fitting map (an empty map, a singleton map or a LinkedHashMap), which is upgraded as children
 * are added, and a cached array of them is cleared whenever the map changes. The copy constructor
 * rebuilds the whole subtree with a new legacy locale and new parent links. Lookups match children
 * by node type, and a recursive property lookup that finds nothing falls back to manual migration
 * data reached through the enclosing PublicGraphicDef. Visibility types reported by a descendant
 * are recorded on every ancestor up to the first one that already holds them.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.VisuVersionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents a node of the GraphicDef tree.
 */
abstract class GraphicDefNode implements IGraphicDefNode, IXMLDelegator
{
	/**
	 * Used only for debug output, from the missing-node messages in
	 * getNode/getNodeWithoutMigration and from trace.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(GraphicDefNode.class);

    /** Node id. */
    private String id_;
    
    /** Node basic id (ignoring parents' id). */
    private final String basicId_;

    /** Node unique id */
    private String uid_;

    /** Localization key of the node name. */
    private String nameIds_;
    
    /**
     * Localization key of the node description, resolved through localizator_ by getDescription.
     */
    private String descriptionIds_;
    
    /**
     * Resolves nameIds_ and descriptionIds_ for a locale; copies made by the copy constructors
     * reuse the same instance.
     */
    private final Localizator localizator_;

    /**
     * Locale used by the deprecated no-argument getName/getDescription; together with the parent
     * links, it is what the locale copy constructor replaces.
     */
    private final Locale legacyLocale_;

    /** Node's children. */
    private Map<String, GraphicDefNode> childrenMap_;

    /** Node's parent. */
    private final GraphicDefNode parent_;

    /**
     * Set by localizeChild: a child of the same node type as its parent inherits the parent's root
     * parent, while a child of a different type gets the parent itself as root parent.
     */
    private final GraphicDefNode rootParent_;

    /** Node type. */
    private final GraphicDefNodeType nodeType_;

    /** Visibility types found among the descendants of this node. */
    private List<PropertyDefVisibilityType> childVisibility_;

    /**
     * The lazy array created on the first getChildren() call, and reset when
     * children collection is changed.
     */
    private transient IGraphicDefNode[] children_ = null;
    
    /**
     * Constructs a Graphic Def node.
     * @param parent the node's parent
     * @param nodeType The node's type
     * @param childrenCount expected number of children (used to choose the correct Map implementation)
     * @param localizator contains all translations
     * @param legacyLocale locale used by getName()/getDescription() when no locale is given
     */
    GraphicDefNode(String basicId, String nameIds, String descriptionIds, GraphicDefNode parent, GraphicDefNode rootParent, GraphicDefNodeType nodeType, int childrenCount, Localizator localizator, Locale legacyLocale)
    {
        parent_ = parent;
        rootParent_ = rootParent;
        basicId_ = basicId;
        // Compares exact runtime classes, not node types. Example: a parent of the same class with
        // id "a" and uid "g/a", plus basicId "b", gives id "a/b" and uid "g/a/b". A parent of
        // another class gives id "b" and uid "g/a/b". With no parent, both are "b".
        if (parent != null && parent.getClass().equals(this.getClass()))
        {
            id_ = parent.getId() + "/" + basicId;
            uid_ = parent.getUid() + "/" + basicId;
        } else if (parent != null)
        {
            uid_ = parent.getUid() + "/" + basicId;
            id_ = basicId;
        }
        else
        {
            id_ = basicId;
            uid_ = id_;
        }
        localizator_ = localizator;
        legacyLocale_ = legacyLocale;
        nameIds_ = nameIds;
        descriptionIds_ = descriptionIds;
        nodeType_ = nodeType;
        childVisibility_ = Collections.emptyList();
        // For 0 or 1 expected children, the immutable empty map is kept, and internalAddChild
        // swaps in a singleton or a LinkedHashMap on the first additions. Larger counts presize an
        // insertion-ordered map.
        if(childrenCount>1)
        {
          childrenMap_ = new LinkedHashMap<String, GraphicDefNode>(childrenCount);  
        }
        else
        {
          childrenMap_ = Collections.emptyMap(); 
        }
    }
    
    /**
     * Keeps the same locale and parents, but still rebuilds every child, so the copy owns new
     * child nodes whose parent is the copy.
     */
    GraphicDefNode(GraphicDefNode gdn)
    {
    	this(gdn, gdn.legacyLocale_, gdn.parent_, gdn.rootParent_);
    }
    
    GraphicDefNode(GraphicDefNode gdn, Locale newLegacyLocale, GraphicDefNode newParent, GraphicDefNode newRootParent) 
    {
        basicId_ = gdn.basicId_;
    	id_ = gdn.id_;
    	uid_ = gdn.uid_;
        nameIds_ = gdn.nameIds_;
        descriptionIds_ = gdn.descriptionIds_;
        localizator_ = gdn.localizator_;
        // nodeType_ and rootParent_ must be set before localizeChildren runs, because
        // localizeChild reads both when choosing each child's root parent.
        nodeType_ = gdn.nodeType_;
        // The copy shares the same visibility list object as the source node.
        childVisibility_ = gdn.childVisibility_;
        legacyLocale_ = newLegacyLocale;
        parent_ = newParent;
        rootParent_ = newRootParent;

        // Each child copy runs this constructor in turn, so the entire subtree below is rebuilt
        // with the new locale.
        childrenMap_ = localizeChildren(gdn.childrenMap_, newLegacyLocale);
    }
    
    /**
     * Keeps the storage shape of the source. An empty map is returned as is, a single child goes
     * into a singleton map, and two or more children go into a LinkedHashMap in the source order.
     */
    private Map<String, GraphicDefNode> localizeChildren(Map<String, GraphicDefNode> childrenMap, Locale newLegacyLocale) {
    	if (childrenMap.size() == 0) {
    		return childrenMap;
    	}
    	
    	if (childrenMap.size() == 1) {
    		GraphicDefNode gdn = childrenMap.values().iterator().next();
    		return Collections.singletonMap(gdn.getId(), localizeChild(gdn, newLegacyLocale));
    	}
    	
    	Map<String, GraphicDefNode> localizedMap = new LinkedHashMap<String, GraphicDefNode>(childrenMap.size());
    	for (Map.Entry<String, GraphicDefNode> e : childrenMap.entrySet()) {
    		localizedMap.put(e.getKey(), localizeChild(e.getValue(), newLegacyLocale));
    	}
    	
    	return localizedMap;
    }
    
    private GraphicDefNode localizeChild(GraphicDefNode child, Locale newLegacyLocale) {
    	// Here `this` is the new copy, which becomes both the parent and, for a child of a
    	// different type, the root parent.
    	GraphicDefNode newRootParent = nodeType_ == child.nodeType_ ? rootParent_ : this;
    	
    	// Dispatches to each subclass's copy constructor. A child of any type other than PROPERTY,
    	// REGION or STYLE aborts the copy with VisualizationInternalException.
    	switch (child.nodeType_) {
    	case PROPERTY:
    		return new PropertyDef((PropertyDef) child, newLegacyLocale, this, newRootParent);
    	case REGION:
    		return new RegionDef((RegionDef) child, newLegacyLocale, this, newRootParent);
    	case STYLE:
    		return new StyleDef((StyleDef) child, newLegacyLocale, this, newRootParent);
    	default:
    		throw new VisualizationInternalException("Found invalid child type for GraphicDefNode: " + child.nodeType_);
    	}
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.torvevia.visualization.graphic.IGraphicDefNode#getId()
     */
    public String getId()
    {
        return id_;
    }

    final String getBasicId()
    {
        return basicId_;
    }

    public final String getUid()
    {
        return uid_;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.torvevia.visualization.graphic.IGraphicDefNode#getName()
     */
    @Deprecated
    public String getName()
    {
        // Resolves the name key in the locale fixed at construction or copy time.
        return localizator_.getValue(nameIds_, legacyLocale_);
    }
    
    
    public String getName(Locale locale)
    {
        return localizator_.getValue(nameIds_, locale);
    }
    
    void setNameIds(String name)
    {
    	nameIds_ = name; 
    }
    
    String getNameIds()
    {
    	return nameIds_;
    }
    
    /**
     * {@inheritDoc}
     *
     * @see com.torvevia.visualization.graphic.IGraphicDefNode#getDescription()
     */
    @Deprecated
    public final String getDescription()
    {
    	return getDescription(legacyLocale_);
    }
    
   
    public final String getDescription(Locale locale)
    {
        return localizator_.getValue(descriptionIds_, locale);
    }
    
    
    void setDescriptionIds(String description)
    {
    	descriptionIds_ = description;
    }
    
    String getDescriptionIds()
    {
    	return descriptionIds_;
    }

    public final IGraphicDefNode getParent()
    {
        return internalGetParent();
    }

    final GraphicDefNode internalGetParent()
    {
        return parent_;
    }

    public final IGraphicDefNode getRootParent() {
    	return internalGetRootParent();
    }
    
    final GraphicDefNode internalGetRootParent() {
    	return rootParent_;
    }
    
    /**
     * The walk starts at this node itself and climbs parents until it finds a PublicGraphicDef. It
     * returns null when there is none on the way to the top.
     */
    PublicGraphicDef getPublicGraphicDef()
    {
    	IGraphicDefNode node = this;
    	while (!(node instanceof PublicGraphicDef) && node!=null)
    	{
    	  node = node.getParent();
    	} 
      return (PublicGraphicDef)node;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.torvevia.visualization.graphic.IGraphicDefNode#getNodeType()
     */
    public final GraphicDefNodeType getNodeType()
    {
        return nodeType_;
    }

    Collection<IGraphicDefNode> getChildrenList()
    {
        // A read-only view over the values of the current map object. If internalAddChild or
        // removeChild later replaces that object, the view keeps showing the old one.
        return Collections.unmodifiableCollection(childrenMap_.values());
    }
    
    ArrayList<RegionDef> getRegionsList()
    {
        // The cast holds because getChildren(type) always builds an ArrayList of the direct REGION
        // children.
        return (ArrayList<RegionDef>) getChildren(GraphicDefNodeType.REGION);
    }
    

    public IGraphicDefNode[] getChildren()
    {
        // Built lazily from the map in insertion order. The same array is returned until addChild
        // or removeChild resets it to null.
        if(children_ == null)
            children_ = childrenMap_.values().toArray(new IGraphicDefNode[childrenMap_.size()]);
        return children_;
    }

    /**
     * Both checks run before insertion, so a rejected child leaves the map and the cached array
     * untouched. The duplicate check looks only at direct children of the child's type, without
     * migration.
     */
    final void addChild(GraphicDefNode child)
    {
        GraphicDefNodeType childNodeType = child.getNodeType();
        String childId = child.getId();
        // Check child unique
        if (nodeExistWithoutMigration(childId, childNodeType))
        {
            throw new VisualizationInternalException("Child with the same id already exists: " + childId);
        }
        if (GraphicConditions.hierarchyIsValid(nodeType_, childNodeType) == false)
        {
            throw new VisualizationInternalException("Hierarchy is not a consistent; parent type: " + nodeType_ + " cannot have child type: " + childNodeType );               
        }   

        internalAddChild(child);
        children_ = null;
    }

    private void internalAddChild(GraphicDefNode child)
    {       
        // A LinkedHashMap takes the child directly, and an empty map becomes a singleton map. A
        // singleton is first copied into a LinkedHashMap, because the immutable singleton would
        // reject put.
        if(childrenMap_ instanceof LinkedHashMap)
        {
            childrenMap_.put(child.getId(), child);
        }
        else if(childrenMap_.isEmpty())
        {
            childrenMap_ = Collections.singletonMap(child.getId(),child);
        }
        else
        {
            if(childrenMap_.size() == 1)
            {
                childrenMap_ = new LinkedHashMap<String, GraphicDefNode>(childrenMap_);
            }
            childrenMap_.put(child.getId(), child);
        }
    }

    /**
     * Direct children only, in insertion order, collected into a new list on each call.
     */
    final ArrayList<? extends IGraphicDefNode> getChildren(GraphicDefNodeType nodeType)
    {       
        ArrayList<IGraphicDefNode> list = new ArrayList<IGraphicDefNode>();
        for (IGraphicDefNode obj : childrenMap_.values())
        {
            if (obj.getNodeType().equals(nodeType))
            {
                list.add(obj);
            }
        }
        return list;
    }

    final boolean hasChildren(GraphicDefNodeType nodeType)
    {
        for (IGraphicDefNode obj : childrenMap_.values())
        {
            if (obj.getNodeType().equals(nodeType))
            {
                return true;
            }
        }
        return false;
    }

    final IGraphicDefNode getNode(String key, final GraphicDefNodeType nodeType)
    {
        // The miss message is built only when debug logging is enabled.
        return getNode(key, nodeType, LOGGER.isDebugEnabled());
    }
    
    final IGraphicDefNode getNode(String key, final GraphicDefNodeType nodeType, boolean bLog)
    {
    	// Recursive search with the property migration fallback of searchNode.
    	IGraphicDefNode result = searchNode(key, getChildrenList(), nodeType);
    	if(result == null && bLog)
    	{
        LOGGER.debug("Node:" + key + "(" + nodeType + ") not exist in :" + id_);
    	}
    	return result;
    }
    
    final IGraphicDefNode getNodeWithoutMigration(String key, final GraphicDefNodeType nodeType, boolean bLog)
    {
    	// Direct children only: non-recursive and without migration.
    	IGraphicDefNode result = searchNodeWithoutMigration(key, getChildrenList(), nodeType, false);
    	if(result == null && bLog)
    	{
        LOGGER.debug("Node:" + key + "(" + nodeType + ") not exist in :" + id_);
    	}
    	return result;
    }

    final boolean contains(GraphicDefNode node)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("node is null");
        }
        // Membership is decided by id alone among the direct children; a null argument is rejected
        // up front.
        return (childrenMap_.get(node.getId()) != null);
    }

    public final boolean nodeExist(String key, GraphicDefNodeType nodeType)
    {
        return searchNode(key, getChildrenList(), nodeType) != null;
    }
    
    final boolean nodeExistWithoutMigration(String key, GraphicDefNodeType nodeType)
    {
        return searchNodeWithoutMigration(key, getChildrenList(), nodeType, false) != null;
    }
    
    /**
     * Searches the children recursively; a missing property is then looked up
     * through its manual migration, if any.
     */
    IGraphicDefNode searchNode(String key, Collection<? extends IGraphicDefNode> children,
            final GraphicDefNodeType nodeType)
    {
      // First a depth-first search through children of the requested type.
      IGraphicDefNode result = searchNodeWithoutMigration(key, children, nodeType, true);
      // Migration only applies to property lookups and is skipped when there is no
      // PublicGraphicDef above this node, since then no provider can be read from.
      if(result == null && GraphicDefNodeType.PROPERTY.equals(nodeType) && getPublicGraphicDef() != null)
      {
        // The migration manager comes from the provider description of the enclosing
        // PublicGraphicDef.
        MigrationManager mm = getPublicGraphicDef().getProviderDescription().getVisuVersionManager().getMigrationManager();
        // The migration context is keyed by the public definition id, the id of the nearest
        // enclosing region or style definition, and the missing key.
        ContextMigration cm = mm.getContextMigration(getPublicGraphicDef().getId(), getParentDef().getId(), key);
        if(cm.hasManualMigration())
        {
          // The replacement id is looked up on the enclosing definition, not among this node's
          // children.
          String migPropId = cm.getMigrationProperty().getNewPropId();
          if(migPropId != key)
          {
            // The enclosing definition is a RegionDef or a StyleDef; both look the property up alike.
            IGraphicDefNode parentDef = getParentDef();
            result = parentDef instanceof RegionDef ? ((RegionDef)parentDef).getProperty(migPropId)
                : ((StyleDef)parentDef).getProperty(migPropId);
          }
        }
      }
      return result;
    }

    /**
     * Returns this node itself when it is a RegionDef or a StyleDef; otherwise it returns the
     * nearest such ancestor.
     */
    private IGraphicDefNode getParentDef() {
    	IGraphicDefNode node = this;
    	while (!(node instanceof RegionDef) && !(node instanceof StyleDef))
    	{
    		node = node.getParent();
    	}
		return node;
	}

	/**
	 * The search is depth-first in child order and descends only into children whose type equals
	 * nodeType, so matches below a node of another type are never reached. Example: a recursive
	 * PROPERTY search for "p" checks property children and searches below property "q", but skips
	 * every region child entirely. A null collection yields null.
	 */
	private IGraphicDefNode searchNodeWithoutMigration(String key, Collection<? extends IGraphicDefNode> children, final GraphicDefNodeType nodeType, boolean recursive)
    {
        if (children != null)
        {
            for (IGraphicDefNode child : children)
            {
                if ((nodeType == child.getNodeType()))
                {
                    if (key.equals(child.getId()))
                    {
                        return child;
                    }
                    else if(recursive)
                    {
                        IGraphicDefNode result = searchNodeWithoutMigration(key, ((GraphicDefNode) child).getChildrenList(), nodeType, recursive);
                        if (result != null)
                        {
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * For debugging purpose.
     */
    public void trace()
    {
        // Pre-order dump to the debug log, with each node's children wrapped in braces.
        LOGGER.debug("GraphicDefNode Node Type :" + nodeType_.toString());
        LOGGER.debug("id = " + id_);
        LOGGER.debug("{");
        Iterator<GraphicDefNode> iter = this.childrenMap_.values().iterator();
        while (iter.hasNext())
        {
            iter.next().trace();
        }
        LOGGER.debug("}");
    }
    
    /**
     * Changes only this node's stored id; the key under which the parent holds this node, and the
     * children's ids, stay as they were.
     */
    void setId(String id)
    {
        id_ = id;
    }
    
    void setUid(String uid) 
    {
    	uid_ = uid;
    }

    /**
     * Records the type here and then repeats on the parent, so every ancestor gets it. The climb
     * stops at the first node that already contains the type.
     */
    void addChildVisibility(PropertyDefVisibilityType vis) 
    {
    	if(!childVisibility_.contains(vis))
        {
    		internalAddChildVisibility(vis);
            if(getParent() != null)
            {
                ((GraphicDefNode)getParent()).addChildVisibility(vis);
            }
        }
    }
    
    private void internalAddChildVisibility(PropertyDefVisibilityType vis)
    {       
        // Same shape upgrade as the child map: empty becomes an immutable singleton list, and a
        // singleton is copied into an ArrayList before the add, since the singleton list is
        // immutable. Later adds go straight into that ArrayList.
        if(childVisibility_.isEmpty())
        {
        	childVisibility_ = Collections.singletonList(vis);
        }
        else
        {
            if(childVisibility_.size() == 1)
            {
            	childVisibility_ = new ArrayList<PropertyDefVisibilityType>(childVisibility_);
            }
            childVisibility_.add(vis);
        }
    }
    
    /**
     * To string method.
     * @return the node id.
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        return getId();
    }

	public boolean isDefinition() {
		return true;
	}

	/**
	 * A LinkedHashMap is never shrunk back to a smaller shape. A singleton is cleared only when
	 * its key matches the id. An empty map returns early, leaving the cached array as it was,
	 * which is consistent because nothing changed.
	 */
	void removeChild(String id)
	{
	    if(childrenMap_ instanceof LinkedHashMap)
	    {
	        childrenMap_.remove(id);
	    }
	    else
	    {
	        if (childrenMap_.isEmpty())
	            return;
	                
	        if(childrenMap_.size() == 1 && childrenMap_.containsKey(id))
	        {
	            childrenMap_ = Collections.emptyMap();
	        }
	    }
	    children_ = null;
	}
	
	VisuVersionManager getVisuVersionManager()
	{
	  // Null when no PublicGraphicDef lies above this node; otherwise it is the version manager of
	  // that definition's provider description.
	  return getPublicGraphicDef() != null ? getPublicGraphicDef().getProviderDescription().getVisuVersionManager() : null;
	}
}
