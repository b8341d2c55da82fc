package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Settings tree node for a region; its children are rebuilt from the region's current children.
 */
public class RegionTree extends SettingsTree
{
   private Region region_;

   RegionTree(final Region region, final SettingsTree parent, final PropertyDefVisibilityType type)
   {
      super(region.getRegionDef(), parent, region.getValue(), type);
      region_ = region;
      // Children are built right away, so the region's value and children must be set before
      // construction.
      updateChilds();
   }

   public IRegion getRegion()
   {
      return region_;
   }

   private void addChild(final GraphicLayerBase glb, final IRegion pnc, final PropertyDefVisibilityType type)
   {
      if(pnc.getRegionDef().containsChildWithVisibility(type))
      {
         final RegionTree nodeC = new RegionTree((Region)pnc, this, type);
         getChildVector().add(nodeC);
      }
   }

   public void update()
   {
      updateValue(region_.getValue());
      // Old children are dropped before rebuilding, otherwise update would duplicate them.
      cleanChilds();
      updateChilds();
   }

   private void updateChilds()
   {
      // Compared by reference, so only the shared TRUE instance expands the region; an equal but
      // separate VisuBool leaves the node without children.
      if(region_.getValue() == VisuBool.TRUE)
      {
         final IGraphicNode[] children = region_.getChildren();
         for(int i = 0; i < children.length; i++)
         {
            if(children[i].getDef().getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION)
            {
               addChild(null, (Region)children[i], getVisibility());
            }
            else if(children[i].getDef().getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY)
            {
               final Property property = (Property)children[i];
               // A property is shown if it has this tree's visibility or has a descendant that
               // does.
               if((property.getPropertyDef().getVisibility() == getVisibility())
                  || property.getPropertyDef().containsChildWithVisibility(getVisibility()))
               {
                  final PropertyTree nodeC = new PropertyTree(property, this, getVisibility());
                  getChildVector().add(nodeC);
               }
            }
            else
            {
               throw new VisualizationInternalException("Invalid Tree)");
            }
         }
      }
   }

}
