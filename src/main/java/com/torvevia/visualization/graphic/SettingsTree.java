package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.VisuVersionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Represents subtrees of EDS. All nodes have the same abstraction, does not matter the SettingsTree represents a region or a subregion of the EDSTree.
 */

public abstract class SettingsTree
{
    private final IFilterable                    node_;
    private VisuObject                           value_;
    private final ArrayList<SettingsTree>        children_ = new ArrayList<SettingsTree>();
    private final SettingsTree                   parent_;
    private PropertyFilter                       filter_;

    protected SettingsTree(IFilterable node, SettingsTree parent, VisuObject value, final PropertyFilter baseFilter, final VisuVersionManager visuVersionManager)
    {
        node_  = node;
        parent_ = parent; 
        value_  = value;
        filter_ = baseFilter;
        
        // The filter is rebuilt only when both a version manager and a base filter are given and
        // the filter's version differs from the current one; otherwise the base filter is used as
        // is.
        if (visuVersionManager != null && baseFilter != null)
        {
            
            String publicGraphicId = null;
            if (!visuVersionManager.getCurrentVersion().equals(baseFilter.getVersion() ))
            {
                // Definition nodes are cast directly to GraphicDefNode, while instance nodes go
                // through their definition, so both paths reach the same public graphic definition
                // id.
                if (node.isDefinition())
                {
                    publicGraphicId = ((GraphicDefNode)node).getPublicGraphicDef().getId();
                }
                else
                {
                    publicGraphicId = ((GraphicDefNode)((BaseNode)node).getDef()).getPublicGraphicDef().getId();
                }

                // The migrated filter replaces the base filter; the base filter itself is not
                // modified.
                filter_ = resolveIdWithMigration(visuVersionManager, baseFilter, publicGraphicId);
            }
        }
    }
    
    /**
     * Builds a filter stamped with the current version in which each included and excluded id is
     * replaced by its migrated id when a migration matches, and kept unchanged when none does.
     * Categories are copied without migration.
     */
    private PropertyFilter resolveIdWithMigration(final VisuVersionManager visuVersionManager,
                                                  final PropertyFilter baseFilter,
                                                  final String publicGraphicId)
    {
        PropertyFilter newfilter = new PropertyFilter(
                                                      baseFilter.getFilterManager(), baseFilter
                                                          .getName(), visuVersionManager.getCurrentVersion()
                                                          .toString());
        
        Iterator<FilterIds> iter = baseFilter.getPropertiesList().iterator();
        while (iter.hasNext())
        {
            FilterIds fi = iter.next();
            
            FilterIds newFi = getFiltersIdsFromMigration(publicGraphicId,
                visuVersionManager.getMigrationManager(),
                baseFilter.getVersion(),
                fi.regionId_,
                fi.propertyId_);

            // A null result means no automatic migration matched, so the old region and property
            // ids are kept rather than dropped.
            if (newFi != null)
            {
                newfilter.addProperty(newFi);
            }
            else
            {
                newfilter.addProperty(fi);
            }
        }
        
        iter = baseFilter.getExcludedPropList().iterator();
        while (iter.hasNext())
        {
            FilterIds fi = iter.next();
            FilterIds newFi = getFiltersIdsFromMigration(publicGraphicId,
                visuVersionManager.getMigrationManager(),
                baseFilter.getVersion(),
                fi.regionId_,
                fi.propertyId_);

            if (newFi != null)
            {
                newfilter.addExcludedProperty(newFi);
            }
            else
            {
                newfilter.addExcludedProperty(fi);
            }
        }
        
        Iterator<CategoryIds> iterCateg = baseFilter.getCategoryList().iterator();
        while (iterCateg.hasNext())
        {
            newfilter.addCategory(iterCateg.next());
        }
        
        return newfilter;
    }

    /**
     * getDefinition: always return a definition node, does not matter the node_ reference a definition or an instance node.
     * 
     */
    public final IGraphicDefNode getDefinition()
    {
        if (node_.isDefinition())
        {
            return (IGraphicDefNode) node_;   
        }
        else
        {
            return ((IGraphicNode) node_).getDef();
        }
    }

    /**
     * @return IGraphicNode: the instance node, or null when the tree holds a definition
     */
    public final IGraphicNode getNode()
    {
        if (node_.isDefinition())
        {
            return null;
        }
        else
        {
            return (IGraphicNode) node_;
        }
    }

    /**
     * @return VisuObject : the VisuObject representing the value of a settings tree'node (property)
     */
    public final VisuObject getValue()
    {
        return value_;
    }

    /**
     * @return Iterator<SettingsTree>: the children of a settings tree
     */
    public final Iterator<SettingsTree> getChildren()
    {
        return children_.iterator();
    }

    public final int getChildrenSize()
    {
        return children_.size();
    }

    public final SettingsTree getParent()
    {
        return parent_;
    }

    /**
     * @return boolean: isLeaf only performed using childrenList
     */
    public final boolean isLeaf()
    {
        return children_.isEmpty();
    }

    abstract public void update();

    public String toString()
    {
        return "definition : " + getDefinition().getId();
    }

    protected final List<SettingsTree> getChildList()
    {
        return children_;
    }

    /**
     * addChild: add a new child to the tree if we have nodes matching the filter
     * 
     * @param region
     * @param filter
     */
    protected void addChild(IRegion region, final PropertyFilter filter)
    {
        // Filters named "All" and "Advanced" accept every region; any other filter accepts only
        // regions it contains by id. A null filter adds no child.
        if (filter != null && (filter.contains(region.getId()) || filter.getName().equals("All") || filter.getName()
            .equals("Advanced")))
        {
            RegionTree childTree = new RegionTree(region, this, filter);
            getChildList().add(childTree);
        }
    }

    /**
     * Adds the tree without checking it against the filter; the filter argument is ignored here.
     */
    public void addChild(SettingsTree tree, final PropertyFilter filter)
    {
        getChildList().add(tree);
    }

    /**
     * addChild: add a new child to the tree if we have nodes matching the filter
     * 
     * @param region
     * @param filter
     */
    protected void addChildDef(RegionDef region, final PropertyFilter filter)
    {
        if (filter != null && (filter.contains(region.getId()) || filter.getName().equals("All") || filter.getName()
            .equals("Advanced")))
        {
            RegionTree childTree = new RegionTree(region, this, filter);
            getChildList().add(childTree);
        }
    }

    protected final void updateValue(VisuObject vo)
    {
        value_ = vo;
    }

    protected final void cleanChildren()
    {
        children_.clear();
    }

    protected final PropertyFilter getFilter()
    {
        return filter_;
    }
    
    
    /**
     * IncludeProperty: check if a property must be included or not in the SettingTree
     * 
     * @param regionId
     * @param propertyId
     * @return true if the property must be included
     */
    protected boolean includeProperty(final String regionId, final String propertyId, Category categProperty,
    						final PublicGraphicDef graphic, String version)
    {        
        //Check if the property must be excluded or if there is a subproperty excluded
        if (getFilter().isPropertyExcluded(new FilterIds(regionId, propertyId)))
            return false;
        
        // Exclusions are checked before the "All" shortcut, so an excluded property stays hidden
        // even under "All".
        if (getFilter().getName().equals("All"))
            return true;

        // "Advanced" shows what it lists itself plus every property that no custom filter claims.
        // The loop stops at the first custom filter that contains the property.
        if (getFilter().getName().equals("Advanced"))
        {
                //The property is included in the advanced filter
            boolean advancedFilterContainsProperty = 
                    filterContainsProperty(getFilter(), regionId, propertyId, categProperty, graphic);
                
            if (advancedFilterContainsProperty)
                return true;
            
            //Check if the property is included in at least one of the customs filters
            boolean anotherFilterContainsCurrentProperty = false;
            
            String[] customFilter = getFilter().getFilterManager().getCustomFilter();
            for (int i = 0; i < customFilter.length && !anotherFilterContainsCurrentProperty; i++)
            {
                if (anotherFilterContainsProperty(getFilter().getFilterManager().getFilter(customFilter[i], null), regionId, propertyId, categProperty, graphic))
                    anotherFilterContainsCurrentProperty = true;
            }
            
            return !anotherFilterContainsCurrentProperty;
        }
        
        return filterContainsProperty(getFilter(), regionId, propertyId, categProperty, graphic);
    }
    
    /**
     * Returns the new region and property ids from the first automatic context migration matching
     * this graphic and version, or null when none applies.
     */
    private FilterIds getFiltersIdsFromMigration(String graphicId, MigrationManager migrationManager, String version, String regionId, String propertyId)
    {
        ContextMigration contextMigration = migrationManager.getMatchingContextMigrationForAutomatic(version, graphicId, regionId, propertyId);
        if (contextMigration != null)
        {
            return new FilterIds(contextMigration.getNewRegionId(), contextMigration.getNewPropertyId());
        }
        return null;
    }
    
    private boolean filterContainsProperty(PropertyFilter filter, String regionId, String propertyId, Category categProp, PublicGraphicDef graphic)
    {
        FilterIds filterIds = new FilterIds(regionId, propertyId);
        
        if (filter.containsProperty(filterIds)) //The property is directly included in the filter
            return true;
        else if (filter.containsSubProperty(filterIds)) //The property is included as a sub-property in the filter
            return true;
        else if (filter.containsAllPropertiesInRegion(filterIds.regionId_)) //All the properties of the region are included in the filter
            return true;
        else if (filter.containsSubPropertyInCategoryFilter(filterIds, graphic)) //The property is included in the filter because it's a sub-property of another that is included by this category filter
            return true;

        //Check if the filter contains at least one property that is parent of this one, and if it is recursive    
        String currentId = propertyId;
        // Walks up the slash-separated property path, for example "a/b/c", then "a/b", then "a". A
        // recursive entry on any ancestor includes the property.
        while (currentId.length() != 0)
        {
            filterIds = filter.getFilterIds(regionId, currentId);
            if (filterIds != null && filterIds.isRecursive())
                return true;
            
            if (currentId.lastIndexOf('/')!= -1)
                currentId = currentId.substring(0, currentId.lastIndexOf('/'));
            else 
                currentId = "";
        }
        
        //The categories
        Iterator<CategoryIds> iterCateg = filter.getCategoryList().iterator();
        while (iterCateg.hasNext())
        {
            CategoryIds categIds = iterCateg.next();
            // Categories are compared by reference, so only the identical Category instance
            // matches.
            if (categIds.regionId_.equals(regionId) && categProp == categIds.categId_)
                return true;
        }
        
        return false;
    }
    
    private boolean anotherFilterContainsProperty(PropertyFilter filter, String regionId, String propertyId, Category categProperty, PublicGraphicDef graphic)
    {
        //If the region is included in the current filter, return true
        if (filter.containsAllPropertiesInRegion(regionId))
            return true;
        
        //Check if the current property or one of its parent is included in the current filter
        String currentId = propertyId;
        // Tests the property and each of its path ancestors with the full containment check. This
        // is broader than the recursive-only walk in filterContainsProperty.
        while (currentId.length() != 0)
        {
            if (filterContainsProperty(filter, regionId, currentId, categProperty, graphic))
                return true;
            
            if (currentId.lastIndexOf('/')!= -1)
                currentId = currentId.substring(0, currentId.lastIndexOf('/'));
            else 
                currentId = "";
        }
                        
        
        //Return false, the property is not in the current custom filter
        return false;
    }
    
    protected PublicGraphicDef getPublicGraphicDef()
    {
        return ((GraphicDefNode)getDefinition()).getPublicGraphicDef();
    }

    /**
     * Comparator used with Collections.sort to sort the children node by their category.
     * 
     */
    
    protected static final Comparator<SettingsTree> TREE_COMPARATOR = new Comparator<SettingsTree>() {
        
        // Ordering is: plain properties first, then groups, then regions. Regions compare equal to
        // each other, and so do groups. Plain properties follow the order of their category in the
        // filter's category list.
        public int compare(SettingsTree st1, SettingsTree st2)
        {
            // always put regions at the end
            if (isRegion(st1) && !isRegion(st2))
                return 1;
            if (isRegion(st2) && !isRegion(st1))
                return -1;
            if (isRegion(st1) && isRegion(st2))
                return 0;

            // always put groups at the end
            if (isAGroup(st1) && !isAGroup(st2))
                return 1;
            if (isAGroup(st2) && !isAGroup(st1))
                return -1;
            if (isAGroup(st2) && isAGroup(st1))
                return 0;

            List<CategoryIds> categList = st1.getFilter().getCategoryList();

            int indexCategTree1 = categList.indexOf(new CategoryIds(st1.getDefinition().getRootParent().getId(),
                    ((PropertyDef) st1.getDefinition()).getCategory()));
            int indexCategTree2 = categList.indexOf(new CategoryIds(st2.getDefinition().getRootParent().getId(), ((PropertyDef) st2
                .getDefinition()).getCategory()));
            if (indexCategTree1 == indexCategTree2)
            {
                return 0;
            }
            // A category missing from the list (index -1) sorts after any listed category.
            if (indexCategTree1 == -1 && indexCategTree1 < indexCategTree2)
            {
                return 1;
            }
            if (indexCategTree2 == -1 && indexCategTree2 < indexCategTree1)
            {
                return -1;
            }
            return (indexCategTree1 < indexCategTree2) ? -1 : 1;
        }

        private boolean isRegion(SettingsTree st1)
        {
            return st1.getDefinition().getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION;
        }

        // A group is a read-only boolean property. On an instance it must also currently hold
        // true; on a definition only the type and visibility are checked.
        private boolean isAGroup(SettingsTree p)
        {
            IFilterable prop = p.getNode();
            if (prop != null)
            {
                IProperty pinstance = (IProperty) prop;
                if (pinstance.getPropertyValue().getObjectType() == VisuObjectType.BOOL
                        && ((VisuBool) pinstance.getPropertyValue()).booleanValue()
                        && pinstance.getPropertyDef().getVisibility() == PropertyDefVisibilityType.READONLY)
                {
                    return true;
                }
                return false;
            }
            else
            {
                PropertyDef pdef = (PropertyDef) p.getDefinition();
                if (pdef.getType() == VisuObjectType.BOOL && pdef.getVisibility() == PropertyDefVisibilityType.READONLY)
                {
                    return true;
                }
                return false;
            }
        }
    };
    
    /**
     * Sort the children of the current SettingsTree by their category.
     */
    void sortByCategory()
    {
        if (!isLeaf())
        {
            // Collections.sort is stable, so children that compare equal keep their insertion
            // order.
            Collections.sort(getChildList(), TREE_COMPARATOR);
        }
    }
}
