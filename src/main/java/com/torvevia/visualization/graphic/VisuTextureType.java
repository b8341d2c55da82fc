package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * The VisuTextureType enum.
 */
public final class VisuTextureType
{
   /** Index of the VisuTextureType FIT daughter in the order of the definition. 
    * 
    * @see #FIT
    */
   public static final int I_FIT = 0;
   /** Index of the VisuTextureType TILE daughter in the order of the definition.
    * 
    * @see #TILE
    */
   public static final int I_TILE = 1;
   /** Index of the VisuTextureType CENTER daughter in the order of the definition.
    * 
    * @see #CENTER
    */
   public static final int I_CENTER = 2;
   /**
    * Indexed by the I_ constants; order must match them for toString to return the right name.
    */
   private final static String[] SVALUES =
   {
      "FIT", 
      "TILE", 
      "CENTER", 
   };

   /**
    * Enum VisuTextureType.FIT definition.
    * 
    * The FIT value of the VisuTextureType enum is used by \ref VisuTexture and adapt the texture to fit the whole shape. 
    * 
    * @see #I_FIT
    * @see #FIT
    * @see #fromString
    * @see #toString
    */
   public static final VisuTextureType FIT = new VisuTextureType(I_FIT);
   /**
    * Enum VisuTextureType.TILE definition.
    * 
    * The TILE value of the VisuTextureType enum is used by \ref VisuTexture and repeat the texture to fit the whole shape. 
    * 
    * @see #I_TILE
    * @see #TILE
    * @see #fromString
    * @see #toString
    */
   public static final VisuTextureType TILE = new VisuTextureType(I_TILE);
   /**
    * Enum VisuTextureType.CENTER definition.
    * 
    * The CENTER value of the VisuTextureType enum is used by \ref VisuTexture and center the texture on the shape. 
    * 
    * @see #I_CENTER
    * @see #CENTER
    * @see #fromString
    * @see #toString
    */
   public static final VisuTextureType CENTER = new VisuTextureType(I_CENTER);
   
   /**
    * The enum value associated with this object.
    * 
    * Use the \ref value() methods.
    */
   private final int value_;
   
   /**
    * Private so FIT, TILE and CENTER are the only instances and can be compared with ==.
    */
   private VisuTextureType(int value)
   {
      this.value_ = value;
   }
   
   /**
    * Accesses the integer value associated to the current VisuTextureType.
    * 
    * @return an integer representing the value of the current VisuTextureType
    * 
    * @see #value()
    */
   public int value()
   {
      return value_;
   }
   
   /**
    * Returns the string representation of the current VisuTextureType.
    * 
    * @return the string representing the value of the current VisuTextureType
    * 
    * @see #fromString
    * @see #toString
    */
   public String toString()
   {
      // by default use the declaration name of the value
      // but it could be implement with another value like a locale key
      return SVALUES[value_];
   }
   
   /**
    * Gets the VisuTextureType enum value associated with the given string value.
    * 
	 * \param value the integer, as a string
    * 
    * @return the VisuTextureType matching the parsed integer
    * 
    * @see #fromString
    * @see #toString
    */
   public static VisuTextureType fromString(String value)
   {
      int val;
      try
      {
         val = Integer.parseInt(value);
      }
      catch(NumberFormatException e)
      {
         // Non-numeric input, including an empty string, is reported with its own message,
         // separate from out-of-range numbers.
         throw new VisualizationRuntimeException("VIZ_00130_ERR_INVALID_STRING_TO_IN", 
                                             new Object[]{value});
      }
      return fromInt(val);
   }
   
   /**
    * Package-private; shared by fromString and the JSON constructor of VisuTexture.
    */
   static VisuTextureType fromInt(int val)
   {
      VisuTextureType type = null;
      
      switch (val)
      {
      case I_FIT:
         type = FIT;
         break;
      case I_TILE:
         type = TILE;
         break;
      case I_CENTER:
         type = CENTER;
         break;
      default:
         // Only 0, 1 and 2 are accepted; any other index throws rather than returning null.
         throw new VisualizationRuntimeException("VIZ_00131_ERR_INVALID_TYPE_TO_INIT",
                                             new Object[]{Integer.valueOf(val)});
      }
      return type;
   }

}
