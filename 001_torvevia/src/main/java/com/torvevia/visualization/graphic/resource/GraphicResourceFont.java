/*
 * Declares a FONT resource whose constructor fails unless the class loader finds the named file.
 */
package com.torvevia.visualization.graphic.resource;

/**
 * Graphic resource for fonts.
 */
public class GraphicResourceFont extends GraphicResource
{
   public GraphicResourceFont(String id, String name, String file)
   {
      super(GraphicResourceType.FONT, id, name, file);
   }
}
