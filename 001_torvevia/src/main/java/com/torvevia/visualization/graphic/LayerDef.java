/*
 * Defines one kind of layer, built from an XML settings-definition element. It holds the layer's
 * id, its localized name and description, and a RegionDef child made from the element's region.
 * Region lookups filter the children to REGION nodes. getDynamicRegion also requires the DYNAMIC
 * type and throws instead of returning null.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLLayer;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;

import java.util.ArrayList;

public class LayerDef extends GraphicDefNode
{

    LayerDef(XMLLayer layer, GraphicDef parent, LocalizedEngine.Localizator localizator, XMLVisualizationLibrary xmlLibrary)
    {
        // The name and description are resolved through the localizator before they are stored.
        super(layer.m_a_Id,
              localizator.getValue(layer.m_a_Name),
              localizator.getValue(layer.m_a_Description),
              parent, 
              parent, 
              GraphicDefNodeType.LAYER);
        
        // Reads a single region element, m_Region. The new RegionDef receives this def for both of
        // its parent arguments.
        addChild(new RegionDef(layer.m_Region,this,this, localizator, xmlLibrary)); 

    }

    /**
     * Gets the regions
     * @return RegionDef[]
     */
    public RegionDef[] getRegions()
    {
        RegionDef[] children = null;
        // Builds a new array on each call; it is empty when no REGION children exist.
        ArrayList arr = getChildren(GraphicDefNodeType.REGION);
        children = new RegionDef[arr.size()];
        arr.toArray(children);
        return children;
    }

    /**
     * Gets the region from its id
     * @return RegionDef
     */
    public RegionDef getRegion(String uid)
    {
        return (RegionDef)getNode(uid,GraphicDefNodeType.REGION);
    }

  /**
     * Gets a dynamic region, throws if the id does not denote one
     * @return RegionDef
     */
    public RegionDef getDynamicRegion(String uid)
    {
      RegionDef region = getRegion(uid);
      // A missing id and a non-dynamic region both raise the same exception carrying the uid, so
      // callers never get null here.
      if (region != null && region.getType() == RegionDefType.DYNAMIC)
      {
          return region;
      }
      else
      {
          throw new VisualizationRuntimeException("VIZ_00037_ERR_ID_____ID_____DOESN_",new Object[]{uid});
      }
    }
}
