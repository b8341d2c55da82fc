/*
 * Builds the settings-tree node for one region, either from a live region carrying its value or
 * from a bare region definition with no value. Both paths add nested regions and the properties
 * the filter keeps, then sort the children by category; update rebuilds the live form.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

public class RegionTree extends SettingsTree
{
   RegionTree(final IRegion region, final SettingsTree parent, final PropertyFilter filter)
   {
      super(region, parent, region.getValue(), filter, null);
      updateChildren();
      sortByCategory();
   }

   RegionTree(final RegionDef regionDef, final SettingsTree parent, final PropertyFilter filter)
   {
      super(regionDef, parent, null, filter, null);
      updateChildrenDef();
      sortByCategory();
   }

   public IRegion getRegion()
   {
      return (IRegion) getNode();
   }

   public void update()
   {
      // Returns early when getNode gives null, leaving the value and children untouched.
      if(getNode() == null)
      {
         return;
      }
      // The value is refreshed before the children are rebuilt because updateChildren tests it to
      // decide whether any child is shown.
      updateValue(getRegion().getValue());
      cleanChildren();
      updateChildren();
      sortByCategory();
   }

   private void updateChildren()
   {
      final IRegion region = getRegion();
      // Only a region that is laid out shows its children.
      if(VisuBool.TRUE.equals(region.getValue()))
      {
         final IGraphicNode[] children = region.getChildren();
         for(int i = 0; i < children.length; i++)
         {
            if(children[i].getDef().getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION)
            {
               addChild((IRegion)children[i], getFilter());
            }
            else if(children[i].getDef().getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY)
            {
               final Property property = (Property)children[i];
               if(isIncluded(property.getPropertyDef()))
               {
                  getChildList().add(new PropertyTree(property, this, getFilter()));
               }
            }
            else
            {
               // A child that is neither a region nor a property stops the build with an internal
               // error.
               throw new VisualizationInternalException("Invalid Tree)");
            }
         }
      }
   }

   private void updateChildrenDef()
   {
      // Works on the definition alone, so unlike updateChildren it has no value test, and child
      // types other than region or property are skipped rather than rejected.
      for(IGraphicDefNode child : ((RegionDef)getDefinition()).getChildren())
      {
         if(child.getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION)
         {
            addChildDef((RegionDef)child, getFilter());
         }
         else if(child.getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY && isIncluded((PropertyDef)child))
         {
            getChildList().add(new PropertyTree((PropertyDef)child, this, getFilter()));
         }
      }
   }

   /**
    * @return true when the filter of the tree keeps the property
    */
   boolean isIncluded(final PropertyDef propertyDef)
   {
      // The filter decides from the root parent's id, the property id, its category and the public
      // graphic definition.
      return includeProperty(propertyDef.getRootParent().getId(), propertyDef.getId(), propertyDef.getCategory(),
         getPublicGraphicDef(), null);
   }
}
