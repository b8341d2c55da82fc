package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * The VisuValueType enum.
 */
public final class VisuValueType
{
   /**
    * Index of the VisuValueType NONE daughter in the order of the definition.
    * 
    * @see #NONE
    */
   public static final int I_NONE = 0;
   /**
    * Index of the VisuValueType CUSTOM daughter in the order of the definition.
    * 
    * @see #CUSTOM
    */
   public static final int I_CUSTOM = 1;
   /**
    * Index of the VisuValueType DEFAULT daughter in the order of the definition.
    * 
    * @see #DEFAULT
    */
   public static final int I_DEFAULT = 2;
   /**
    * Index of the VisuValueType PARTIAL daughter in the order of the definition.
    * 
    * @see #PARTIAL
    */
   public static final int I_PARTIAL = 3;
   
   /**
    * Indexed by the I_ constants, so order must follow them: NONE, CUSTOM, DEFAULT, PARTIAL.
    */
   private final static String[] SVALUES = {"NONE", "CUSTOM", "DEFAULT", "PARTIAL" };
   
   /**
    * Enum VisuValueType.NONE definition.
    * 
    * The NONE value of the VisuValueType enum internally used by \ref VisuView and indicate that there is
    * no value to access. 
    * 
    * @see #I_NONE
    * @see #NONE
    * @see #fromInt
    * @see #toString
    */
   public static final VisuValueType NONE = new VisuValueType(I_NONE);
   /**
    * Enum VisuValueType.CUSTOM definition.
    * 
    * The CUSTOM value of the VisuValueType enum internally used by \ref VisuView. 
    * 
    * @see #I_CUSTOM
    * @see #CUSTOM
    * @see #fromInt
    * @see #toString
    */
   public static final VisuValueType CUSTOM = new VisuValueType(I_CUSTOM);
   /**
    * Enum VisuValueType.DEFAULT definition.
    * 
    * The DEFAULT value of the VisuValueType enum internally used by \ref VisuView. 
    * 
    * @see #I_DEFAULT
    * @see #DEFAULT
    * @see #fromInt
    * @see #toString
    */
   public static final VisuValueType DEFAULT = new VisuValueType(I_DEFAULT);
   /**
    * Enum VisuValueType.PARTIAL definition.
    * 
    * The PARTIAL value of the VisuValueType enum internally used by \ref VisuView. 
    * 
    * @see #I_PARTIAL
    * @see #PARTIAL
    * @see #fromInt
    * @see #toString
    */
   public static final VisuValueType PARTIAL = new VisuValueType(I_PARTIAL);
   
   /**
    * The enum value associated with this object.
    * 
    * Use the \ref value() methods.
    */
   private final int value_;
   
   /**
    * Private so the four static instances are the only ones and identity comparison holds.
    */
   private VisuValueType(int val)
   {
      this.value_ = val;
   }
   
   /**
    * Accesses the integer value associated to the current VisuValueType.
    * 
    * @return an integer representing the value of the current VisuValueType
    * 
    * @see #value()
    */
   public int value()
   {
      return value_;
   }
   
   /**
    * Returns the string representation of the current VisuValueType.
    * 
    * @return the string representing the value of the current VisuValueType
    * 
    * @see #fromInt
    * @see #toString
    */
   public String toString()
   {
      // by default use the declaration name of the value
      // but it could be implement with another value like a locale key
      return SVALUES[value_];
   }
   
   /**
    * Gets the VisuValueType enum value associated with the given integer value.
	 *  
	 * \param val the integer
    * 
    * @return the VisuValueType matching the given integer
    * 
    * @see #fromInt
    * @see #toString
    */
   public static VisuValueType fromInt(int val)
   {
      VisuValueType valueType = null;
      
      switch (val)
      {
      case I_NONE:
         valueType = NONE;
         break;
      case I_CUSTOM:
         valueType = CUSTOM;
         break;
      case I_DEFAULT:
         valueType = DEFAULT;
         break;
      case I_PARTIAL:
         valueType = PARTIAL;
         break;
      default:
         // Indexes outside 0 to 3 throw instead of falling back to NONE.
         throw new VisualizationRuntimeException("VIZ_00132_ERR_INVALID_VISUDEFAULTT",
                                             new Object[]{Integer.valueOf(val)});
      }
      return valueType;
   }
}
