package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuState;

/**
 * A class that groups config accessors used in more than one place.
 */
public final class SettingsAccessor 
{
   /**
    * Gets the data type.
    *
    * @param root the root setting region
    * @return the data type
    */
   static public final String getDataType(IRegion root)
   {
     VisuState dataType = (VisuState) root.getPropertyValue("DataLabels/showdata/datatype");
     // A missing datatype property gives null instead of throwing.
     String id = (dataType == null ? null : dataType.getId());
     return id;
   }
   
   /**
    * Gets the auto hide flag.
    *
    * @param root the root setting region
    * @return the auto hide flag
    */
   static public final boolean getAutoHide(IRegion root)
   {
     VisuBool ah = (VisuBool) root.getPropertyValue("DataLabels/showdata/autohide");
     // Auto-hide defaults to true when the property is missing.
     return ah == null ? true : ah.booleanValue();
   }
   
   
   /**
    * Instantiates a new settings accessor.
    */
   private SettingsAccessor() 
   {
   };
}
