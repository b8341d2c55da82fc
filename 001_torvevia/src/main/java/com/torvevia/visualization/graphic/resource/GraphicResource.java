package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.net.URL;

/**
 * Base class of the resource hierarchy for the drawing engine.
 */
public class GraphicResource
{
   /** 
    * Constructor.
    */
   GraphicResource(GraphicResourceType type, String id, String name, String file)
   {
      type_ = type;
      id_ = id;
      name_ = name;
      file_ = file;
      // Checks the file is on the classpath when the resource is built, so later loads fail only
      // on read errors.
      URL fileStream = GraphicResource.class.getClassLoader().getResource(file_);
      // The message takes the file name, which is already set in file_ at this point.
      if (fileStream == null) throw new VisualizationRuntimeException("VIZ_00112_ERR_INVALID_FILENAME___0", new Object[]{getFileName()});
   }
   
   /**
    * Gets the resource type.
    * 
    * \see GraphicResourceType
    */
   public GraphicResourceType getType()
   {
      return type_;
   }

   /**
    * Gets the resource name.
    */
   public String getName()
   {
      return name_;
   }
   
   /**
    * Gets the resource id.
    */
   public String getId()
   {
      return id_;
   }
   
   /**
    * Gets the resource file name.
    */
   public String getFileName()
   {
      return file_;
   }
   
   public String toString()
   {
      return name_;
   }
   
   private GraphicResourceType type_;
   private String id_;
   private String name_;
   private String file_;
}
