package com.torvevia.visualization.graphic.resource;

/**
 * The GraphicResourceType enum type consists in the GraphicResourceType enum objects.
 */
public final class GraphicResourceType
{
  /**
   * Index of the GraphicResourceType FONT daughter in the order of the definition.
   * 
   * @see #FONT
   */
   public static final int I_FONT = 0;
  /**
   * Index of the GraphicResourceType PALETTE daughter in the order of the definition.
   * 
   * @see #PALETTE
   */
   public static final int I_PALETTE = 1;
  /**
   * Index of the GraphicResourceType TEXTURE daughter in the order of the definition.
   * 
   * @see #TEXTURE
   */
   public static final int I_TEXTURE = 2;
   
   /**
    * Indexed by the I_ constants; order must match them for toString.
    */
   private final static String[] SVALUES =
   {
      "FONT", 
      "PALETTE", 
      "TEXTURE", 
   };
      
   /**
    * Enum FONT definition.
    * 
    * The FONT value refers to \ref GraphicResourceFont.
    * 
    * \see #toString
    * \see #I_FONT
    */
   public static final GraphicResourceType FONT = new GraphicResourceType(I_FONT);

   /**
    * Enum PALETTE definition.
    * 
    * The PALETTE value refers to \ref GraphicResourcePalette.
    * 
    * \see #toString
    * \see #I_PALETTE
    */
   public static final GraphicResourceType PALETTE = new GraphicResourceType(I_PALETTE);

   /**
    * Enum TEXTURE definition.
    * 
    * The TEXTURE value refers to \ref GraphicResourceImage.
    * 
    * \see #toString
    * \see #I_TEXTURE
    */
   public static final GraphicResourceType TEXTURE = new GraphicResourceType(I_TEXTURE);
   
   /**
    * The enum value associated with this object.
    * 
    * Use the \ref value() methods.
    */
   private final int value_;
   
   /**
    * Private so FONT, PALETTE and TEXTURE are the only instances, which lets them act as keys in
    * the resource table.
    */
   private GraphicResourceType(int value)
   {
      this.value_ = value;
   }
   
   /**
    * Accesses the integer value of the current GraphicResourceType.
    * 
    * \return an integer representing the value of the current GraphicResourceType
    */
   public int value()
   {
      return value_;
   }
   
   /**
    * Returns the string representation of the current GraphicResourceType.
    * 
    * @return the string representing the value of the current GraphicResourceType
    * 
    * \see #toString
    */
   public String toString()
   {
      // by default use the declaration name of the value
      // but it could be implement with another value like a locale key
      return SVALUES[value_];
   }
}
