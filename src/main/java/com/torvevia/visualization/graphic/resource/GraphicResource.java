package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;

import java.net.URL;

/**
 * Base class of the resource hierarchy for the drawing engine.
 */
public abstract class GraphicResource
{
   GraphicResource(VisuObjectType type, String id, String name)
   {
      type_ = type;
      legacyType_ = null;
      id_ = id;
      name_ = name;
      file_ = null;
   }

   @Deprecated
   GraphicResource(GraphicResourceType type, String id, String name, URL url)
   {
      type_ = null;
      legacyType_ = type;
      id_ = id;
      name_ = name;
      file_ = url.toString();
   }

   @Deprecated
   GraphicResource(GraphicResourceType type, String id, String name, String file)
   {
      type_ = null;
      legacyType_ = type;
      id_ = id;
      name_ = name;
      file_ = file;
      // Checks the file is on the classpath when the resource is built, so later loads fail only
      // on read errors.
      URL fileStream = GraphicResource.class.getClassLoader().getResource(file_);
      if (fileStream == null) throw new VisualizationRuntimeException("VIZ_00112_ERR_INVALID_FILENAME___0", new Object[]{getFileName()});
   }
   
   /**
    * @return the type of the object of the resource; null for a resource of the deprecated API
    */
   public VisuObjectType getType()
   {
      return type_;
   }

   /**
    * @return the type of a resource of the deprecated API, null otherwise
    */
   @Deprecated
   public GraphicResourceType getLegacyType()
   {
      return legacyType_;
   }

   /**
    * @return the key the resource is registered under in GraphicResources
    */
   Object getKey()
   {
      return type_ != null ? type_ : legacyType_;
   }

   public String getName()
   {
      return name_;
   }
   
   public String getId()
   {
      return id_;
   }
   
   public String getFileName()
   {
      return file_;
   }

   /**
    * @return the object the resource holds
    */
   public abstract VisuObject getVisuObject();

   /**
    * @return where the object of the resource is kept
    */
   public abstract GraphicResourceLocation getGraphicResourceLocation();
   
   public String toString()
   {
      return name_;
   }
   
   private final VisuObjectType type_;
   private final GraphicResourceType legacyType_;
   private final String id_;
   private final String name_;
   private final String file_;
}
