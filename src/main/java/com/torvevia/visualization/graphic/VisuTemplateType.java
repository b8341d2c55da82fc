package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * The VisuTemplateType enum.
 */
public final class VisuTemplateType
{
   /**
    * Index of the VisuTemplateType GRAPHIC daughter in the order of the definition.
    * 
    * @see #GRAPHIC
    */
   public static final int I_GRAPHIC = 0;
   /**
    * Index of the VisuTemplateType LAYER daughter in the order of the definition.
    * 
    * @see #LAYER
    */
   public static final int I_LAYER = 1;
   /**
    * Index of the VisuTemplateType REGION daughter in the order of the definition.
    * 
    * @see #REGION
    */
   public static final int I_REGION = 2;
   /**
    * Index of the VisuTemplateType PROPERTY daughter in the order of the definition.
    * 
    * @see #PROPERTY
    */
   public static final int I_PROPERTY = 3;
   
   /**
    * Entries are indexed by the I_ constants, so their order must match the values passed to the
    * constructors below.
    */
   private final static String[] SVALUES =
      {
         "GRAPHIC", 
         "LAYER", 
         "REGION", 
         "PROPERTY", 
      };
      
   /**
    * Enum VisuTemplateType.GRAPHIC definition.
    * 
    * The GRAPHIC value of the VisuTemplateType enum is used by \ref VisuView and indicate that the template is for
    * the graphic object. 
    * 
    * @see #I_GRAPHIC
    * @see #GRAPHIC
    * @see #fromString
    * @see #toString
    */
   public static final VisuTemplateType GRAPHIC = new VisuTemplateType(I_GRAPHIC);
   /**
    * Enum VisuTemplateType.LAYER definition.
    * 
    * The LAYER value of the VisuTemplateType enum is used by \ref VisuView and indicate that the template is for
    * the firstlayer object. 
    * 
    * @see #I_LAYER
    * @see #LAYER
    * @see #fromString
    * @see #toString
    */
   public static final VisuTemplateType LAYER = new VisuTemplateType(I_LAYER);
   /**
    * Enum VisuTemplateType.REGION definition.
    * 
    * The REGION value of the VisuTemplateType enum is used by \ref VisuView and indicate that the template is for
    * any regions. 
    * 
    * @see #I_REGION
    * @see #REGION
    * @see #fromString
    * @see #toString
    */
   public static final VisuTemplateType REGION = new VisuTemplateType(I_REGION);
   /**
    * Enum VisuTemplateType.PROPERTY definition.
    * 
    * The PROPERTY value of the VisuTemplateType enum is used by \ref VisuView and indicate that the template is for
    * any properties. 
    * 
    * @see #I_PROPERTY
    * @see #PROPERTY
    * @see #fromString
    * @see #toString
    */
   public static final VisuTemplateType PROPERTY = new VisuTemplateType(I_PROPERTY);
   
   /**
    * The enum value associated with this object.
    * 
    * Use the \ref value() methods.
    */
   private final int value_;
   
   /**
    * Private so the four static instances are the only ones, which makes == comparison valid.
    */
   private VisuTemplateType(int value)
   {
      this.value_ = value;
   }
   
   /**
    * Accesses the integer value associated to the current VisuTemplateType.
    * 
    * @return an integer representing the value of the current VisuTemplateType
    * 
    * @see #value()
    */
   public int value()
   {
      return value_;
   }
   
   /**
    * Returns the string representation of the current VisuTemplateType.
    * 
    * @return the string representing the value of the current VisuTemplateType
    * 
    * @see #fromString
    * @see #toString
    */
   // by default use the declaration name of the value
   // but it could be implement with another value like a locale key
   public String toString()
   {
      // value_ is always one of the I_ indexes, so it is always within SVALUES.
      return SVALUES[value_];
   }
   
   /**
    * Gets the VisuTemplateType enum value associated with the given string value.
    * 
	 * \param value the string
    * 
    * @return the VisuTemplateType matching the given string
    * 
    * @see #fromString
    * @see #toString
    */
   public static VisuTemplateType fromString(String value)
   {
      // Matching is exact and case-sensitive against the names in SVALUES; a null value throws
      // NullPointerException before any check.
      VisuTemplateType itemType;
      
      // by default use the declaration name of the value
      // but it could be implement with another value like a locale key
      if (value.equals(SVALUES[I_GRAPHIC]))
      {
         itemType = GRAPHIC;
      }
      else if (value.equals(SVALUES[I_LAYER]))
      {
         itemType = LAYER;
      }
      else if (value.equals(SVALUES[I_REGION]))
      {
         itemType = REGION;
      }
      else if (value.equals(SVALUES[I_PROPERTY]))
      {
         itemType = PROPERTY;
      }
      else
         throw new VisualizationRuntimeException("VIZ_00129_ERR_INVALID_TEMPLATETYPE", new Object[]{value});
         
      return itemType;
   }
}
