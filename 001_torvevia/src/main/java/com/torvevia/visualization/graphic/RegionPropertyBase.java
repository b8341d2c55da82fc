/*
 * Models one node of a graphic's tree of regions and properties. Each node holds its definition,
 * an index, its parent and a map of its direct children keyed by id. The constructor builds each
 * id and chains it to the parent's id only when parent and child share a node type, so lookups can
 * descend by id prefix. Children are created only through addChild, which picks Property or Region
 * from the definition's node type.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class RegionPropertyBase implements IGraphicNode
{

   private static final ILogger LOGGER = LoggerManager.getLogger(RegionPropertyBase.class);
   private GraphicDefNode def_;
   private int index_ = -1;
   private IGraphicNode parent_;
   private VisuObject value_;
   private Graphic graphic_;
   /**
    * Keyed by each child's getId(), so a new child with the same id replaces the old one; HashMap
    * iteration has no order, so child arrays and lists come back unordered.
    */
   private HashMap<String, RegionPropertyBase> regionPropertyMap_ = new HashMap<String, RegionPropertyBase>();
   private String id_;

   RegionPropertyBase(final Graphic graphic, final IGraphicNode parent, final GraphicDefNode def, final int index)
   {
      def_ = def;
      index_ = index;
      parent_ = parent;
      graphic_ = graphic;
      // A region in a region, or a property in a property, gets the chained id: parent "r1" and
      // basic id "r2@0" give "r1/r2@0". Under a node of another type the basic id stands alone.
      if(parent_.getDef().getNodeType() == def_.getNodeType())
      {
         id_ = parent_.getId() + "/" + getBasicId();
      }
      else
      {
         id_ = getBasicId();
      }
   }

   public final String toString()
   {
      return getId();
   }

   public IGraphicNode[] getChildren()
   {
      final IGraphicNode[] nodes = new IGraphicNode[regionPropertyMap_.values().size()];
      return regionPropertyMap_.values().toArray(nodes);
   }

   final ArrayList<RegionPropertyBase> getChildren(final IGraphicDefNode.GraphicDefNodeType type)
   {
      final ArrayList<RegionPropertyBase> list = new ArrayList<RegionPropertyBase>();
      for(final RegionPropertyBase rpb : regionPropertyMap_.values())
      {
         if((type == null) || (rpb.getDef().getNodeType() == type))
         {
            list.add(rpb);
         }
      }
      return list;
   }

   /**
    * Compares definitions by reference, so only children built from this exact definition object
    * are returned.
    */
   ArrayList<RegionPropertyBase> getChildrenWithDef(final GraphicDefNode def)
   {
      final ArrayList<RegionPropertyBase> list = new ArrayList<RegionPropertyBase>();
      for(final RegionPropertyBase rpb : regionPropertyMap_.values())
      {
         if(rpb.getDef() == def)
         {
            list.add(rpb);
         }
      }
      return list;
   }

   final ArrayList<RegionPropertyBase> getChildren(final IGraphicDefNode.GraphicDefNodeType type,
      final boolean isDynamic)
   {
      final ArrayList<RegionPropertyBase> list = new ArrayList<RegionPropertyBase>();
      for(final RegionPropertyBase rpb : regionPropertyMap_.values())
      {
         if(((type == null) || (rpb.getDef().getNodeType() == type)) && (isDynamic == rpb.isDynamic()))
         {
            list.add(rpb);
         }
      }
      return list;
   }

   /**
    * Looks up by definition id and index, not by full node id, and returns null after a debug log
    * when nothing matches.
    */
   RegionPropertyBase getNode(final String id, final int index, final IGraphicDefNode.GraphicDefNodeType type)
   {
      final RegionPropertyBase node = searchNode(id, index, type, regionPropertyMap_.values().iterator());
      if(node == null)
      {
         LOGGER.debug("Property:" + id + " index:" + index + "not exist in :" + getId());
      }
      return node;
   }

   /**
    * Returns the first direct child with this definition object and index, or null; removeElement
    * relies on it.
    */
   RegionPropertyBase getChild(final GraphicDefNode def, final int index)
   {
      RegionPropertyBase ret = null;
      for(final RegionPropertyBase rpb : regionPropertyMap_.values())
      {
         if((rpb.getDef() == def) && (rpb.getIndex() == index))
         {
            ret = rpb;
            break;
         }
      }
      return ret;

   }

   final ArrayList<RegionPropertyBase> getAllChildren(final IGraphicDefNode.GraphicDefNodeType type)
   {
      final ArrayList<RegionPropertyBase> list = new ArrayList<RegionPropertyBase>();
      populatePropertyList(list, type);
      return list;
   }

   /**
    * Depth-first: a match is added before its descendants, and the walk goes down only through
    * children of the given type, so a property under a region is not reached from a PROPERTY
    * search.
    */
   private void populatePropertyList(final ArrayList<RegionPropertyBase> list,
      final IGraphicDefNode.GraphicDefNodeType type)
   {
      for(final RegionPropertyBase rpb : regionPropertyMap_.values())
      {
         if(rpb.getDef().getNodeType() == type)
         {
            list.add(rpb);
            rpb.populatePropertyList(list, type);
         }
      }
   }

   final ArrayList<RegionPropertyBase> getAllChildren(final IGraphicDefNode.GraphicDefNodeType type,
      final boolean isDynamic)
   {
      final ArrayList<RegionPropertyBase> list = new ArrayList<RegionPropertyBase>();
      populatePropertyList(list, type, isDynamic);
      return list;
   }

   /**
    * Here a null type means any type; both the type and the dynamic flag must match for a node to
    * be kept and for the walk to go below it.
    */
   private void populatePropertyList(final ArrayList<RegionPropertyBase> list,
      final IGraphicDefNode.GraphicDefNodeType type, final boolean isDynamic)
   {
      for(final RegionPropertyBase rpb : regionPropertyMap_.values())
      {
         if(((type == null) || (rpb.getDef().getNodeType() == type)) && (isDynamic == rpb.isDynamic()))
         {
            list.add(rpb);
            rpb.populatePropertyList(list, type, isDynamic);
         }

      }
   }

   public IProperty[] getProperties()
   {
      final ArrayList<RegionPropertyBase> list = getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
      return list.toArray(new IProperty[list.size()]);
   }

   public IGraphicDefNode getDef()
   {
      return def_;
   }

   // id_ is computed once in the constructor
   public final String getId()
   {
      return id_;
   }

   public String getName()
   {
      return def_.getName();
   }

   public IGraphicNode getParent()
   {
      return parent_;
   }

   /**
    * Unlike getId, this always prefixes the parent's uid whatever the parent's node type, so every
    * ancestor's uid is chained in.
    */
   public String getUid()
   {
      return parent_.getUid() + "/" + getBasicId();
   }

   void setValue(final VisuObject value)
   {
      value_ = value;
   }

   VisuObject getValue()
   {
      return value_;
   }

   /**
    * Example: basic id "axis" with index 2 gives "axis@2"; with index -1 it stays "axis".
    */
   String getBasicId()
   {
      String idStr = def_.getBasicId();
      if(index_ >= 0)
      {
         idStr += "@" + index_;
      }
      return idStr;
   }

   /**
    * Matches the full id, so a nested property needs its chained id such as "p/q"; a null id
    * throws IllegalArgumentException.
    */
   public final IProperty getProperty(final String id)
   {
      final IProperty node = (IProperty)searchNode(id, IGraphicDefNode.GraphicDefNodeType.PROPERTY, regionPropertyMap_.values()
         .iterator());
      if(node == null)
      {
         LOGGER.debug("Property:" + id + "not exist in :" + getId());
      }
      return node;
   }

   public final IRegion getRegion(final String id)
   {
      final Region region = (Region)searchNode(id, IGraphicDefNode.GraphicDefNodeType.REGION, regionPropertyMap_
         .values().iterator());
      if(region == null)
      {
         LOGGER.debug("Region:" + id + "not exist in :" + getId());
      }
      return region;
   }

   /**
    * Direct children only: node type, definition id by equals and index must all match; null when
    * none does.
    */
   final RegionPropertyBase getChild(final IGraphicDefNode.GraphicDefNodeType type, final String id, final int index)
   {
      RegionPropertyBase ret = null;
      for(final RegionPropertyBase rpb : regionPropertyMap_.values())
      {
         if((rpb.getDef().getNodeType() == type) && rpb.def_.getId().equals(id) && (rpb.index_ == index))
         {
            ret = rpb;
            break;
         }

      }
      return ret;
   }

   /**
    * Only nodes of the given type are visited. An exact id match ends the search; a node whose id
    * prefixes the key is searched recursively, and the scan moves on if that finds nothing.
    * Example: key "a/b@1" enters "a" and returns its child "a/b@1".
    */
   private RegionPropertyBase searchNode(final String key, final IGraphicDefNode.GraphicDefNodeType type,
      final Iterator<RegionPropertyBase> it)
   {
      if(key == null)
      {
         throw new IllegalArgumentException("key is null");
      }
      RegionPropertyBase node = null;
      while(it.hasNext() && (node == null))
      {
         final RegionPropertyBase rpb = it.next();
         if(rpb.getDef().getNodeType() != type)
         {
            continue;
         }
         if(key.equals(rpb.getId()))
         {
            node = rpb;
            break;
         }
         if(key.startsWith(rpb.getId()))
         {
            node = searchNode(key, type, rpb.regionPropertyMap_.values().iterator());
         }
      }
      return node;
   }

   /**
    * Same prefix descent, on definition ids with the index compared exactly; index -1 finds
    * non-indexed nodes and anything below -1 is rejected.
    */
   private RegionPropertyBase searchNode(final String def, final int index,
      final IGraphicDefNode.GraphicDefNodeType type, final Iterator<RegionPropertyBase> it)
   {
      if(def == null)
      {
         throw new IllegalArgumentException("def is null");
      }
      if(index < -1)
      {
         throw new IllegalArgumentException("index >= -1");
      }
      RegionPropertyBase node = null;
      while(it.hasNext() && (node == null))
      {
         final RegionPropertyBase rpb = it.next();
         if(rpb.getDef().getNodeType() != type)
         {
            continue;
         }
         if(def.equals(rpb.def_.getId()) && (index == rpb.index_))
         {
            node = rpb;
            break;
         }
         if(def.startsWith(rpb.def_.getId()))
         {
            node = searchNode(def, index, type, rpb.regionPropertyMap_.values().iterator());
         }
      }
      return node;
   }

   public final int getIndex()
   {
      return index_;
   }

   final Graphic getGraphic()
   {
      return graphic_;
   }

   public abstract void notifyPropertyChange(final Region region, final PropertyDef propDef, final VisuObject value);

   /**
    * Indexed nodes are dynamic; a non-indexed node inherits the flag from a parent of the same
    * node type, recursing up such a chain, and is otherwise static.
    */
   public boolean isDynamic()
   {
      boolean dynamic = false;
      if(index_ >= 0)
      {
         dynamic = true;
      }
      else
      {
         if(parent_.getDef().getNodeType() == getDef().getNodeType())
         {
            dynamic = ((RegionPropertyBase)parent_).isDynamic();
         }
      }
      return dynamic;
   }

   /**
    * Throws IllegalArgumentException before creating anything unless this node's definition
    * contains propertyDef and the index is at least -1.
    */
   Property addProperty(final PropertyDef propertyDef, final int index)
   {
      Property prop = null;
      if(!def_.contains(propertyDef))
      {
         throw new IllegalArgumentException("Invalid property definition to add property : " + propertyDef);
      }
      if(index < -1)
      {
         throw new IllegalArgumentException("index should be >= -1");
      }
      prop = (Property)addChild(propertyDef, index);
      return prop;
   }

   /**
    * PROPERTY definitions become Property nodes; any other definition is cast to RegionDef for a
    * Region, and the node is stored under its computed id.
    */
   final RegionPropertyBase addChild(final GraphicDefNode rpbDef, final int index)
   {
      RegionPropertyBase rb = null;
      if(rpbDef.getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY)
      {
         rb = new Property(this, (PropertyDef)rpbDef, index, graphic_);
      }
      else
      {
         rb = new Region(this, (RegionDef)rpbDef, index, graphic_);
      }
      if(rb != null)
      {

         regionPropertyMap_.put(rb.getId(), rb);
      }
      return rb;
   }

   final void removeElement(final GraphicDefNode rpbDef, final int index)
   {
      final RegionPropertyBase rb = getChild(rpbDef, index);
      if(rb != null)
      {
         regionPropertyMap_.remove(rb.getId());
      }
   }

   final void removeAllElements()
   {
      regionPropertyMap_.clear();
   }

   public abstract void restoreDefaultSettings();

}
