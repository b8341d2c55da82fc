/*
 * Lists the shapes a region can take and maps text keys onto them.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * Shape of a region in the chart map.
 */
public enum RegionShape
{
   RECTANGLE, POLYGON, CIRCLE, RING, ROUNDEDRECTANGLE, SECTOR;

   /**
    * Only "rect" and "poly" are recognized, case-sensitively; any other key, null included, throws
    * VisualizationRuntimeException with the key as its argument.
    */
   public static RegionShape parse(final String key)
   {
      if("rect".equals(key))
      {
         return RECTANGLE;
      }
      else if("poly".equals(key))
      {
         return POLYGON;
      }
      else
      {
         throw new VisualizationRuntimeException("VIZ_00045_ERR_ERROR__REGIONSHAPE__",
            new Object[]
            {
               key
            });
      }
   }

}
