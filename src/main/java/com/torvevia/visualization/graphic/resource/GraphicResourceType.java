package com.torvevia.visualization.graphic.resource;

/**
 * The GraphicResourceType enum type consists in the GraphicResourceType enum objects.
 */
public enum GraphicResourceType
{
   FONT, PALETTE, TEXTURE;

   public static final int I_FONT = 0;
   public static final int I_PALETTE = 1;
   public static final int I_TEXTURE = 2;
   
   public int value()
   {
      return ordinal();
   }

   /**
    * @param value the code of a type, as value() gives it
    * @return the type
    */
   public static GraphicResourceType valueOf(int value)
   {
      return values()[value];
   }
}
