package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * Emulation of enumeration for a region shape.
 * It doesn't use reflection or serialization.
 */
public final class RegionShape
{

   // Attributes
   public static final int I_RECTANGLE = 0;
   public static final int I_POLYGONE = 1;
   /**
    * Indexed by the I_ constants, so their values must stay 0 and 1 in this order.
    */
   private static final String[] SVALUES =
   {
      "RECTANGLE", "POLYGONE"
   };

   public static final RegionShape RECTANGLE = new RegionShape(I_RECTANGLE);
   public static final RegionShape POLYGONE = new RegionShape(I_POLYGONE);

   private final int value_;

   // Builders
   private RegionShape(final int value)
   {
      value_ = value;
   }

   // Methods

   public int value()
   {
      return this.value_;
   }

   public String toString()
   {
      return SVALUES[this.value_];
   }

   /**
    * Accepts only the exact lowercase keys "rect" and "poly"; any other key, including null,
    * throws.
    */
   public static RegionShape parse(final String key)
   {
      if("rect".equals(key))
      {
         return RECTANGLE;
      }
      else if("poly".equals(key))
      {
         return POLYGONE;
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
