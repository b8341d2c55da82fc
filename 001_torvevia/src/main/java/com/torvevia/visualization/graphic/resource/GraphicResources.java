package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.common.internal.HashtablePlus;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The collection of graphic resources stored in key/value pair format.
 */
public final class GraphicResources
{
   public void addResource(GraphicResource res)
   {
      HashtablePlus ht = null;
      // One inner table per resource type, created the first time a resource of that type is
      // added.
      if (!resourcesHt.containsKey(res.getType()))
      {
         ht = new HashtablePlus();
         resourcesHt.put(res.getType(), ht);
      }
      else
      {
         ht = resourcesHt.get(res.getType());
      }
      // A resource with an existing id of the same type replaces the previous one.
      ht.put(res.getId(), res);
   }
   
   public String[] getNames(GraphicResourceType type)
   {
      // Returns null, not an empty array, when no resource of this type was ever added.
      String[] names = null;
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus ht = resourcesHt.get(type);
         names = new String[ht.size()];
         Iterator<?> it = ht.elements();
         int i = 0;
         while (it.hasNext())
         {
            GraphicResource rs = (GraphicResource)it.next();
            names[i++] = rs.getName();
         }
      }
      return names;
   }

   public String[] getValues(GraphicResourceType type)
   {
      // Returns file names, in the same iteration order as getNames, or null for an unknown type.
      String[] names = null;
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus ht = resourcesHt.get(type);
         names = new String[ht.size()];
         Iterator<?> it = ht.elements();
         int i = 0;
         while (it.hasNext())
         {
            GraphicResource rs = (GraphicResource)it.next();
            names[i++] = rs.getFileName();
         }
      }
      return names;
   }

   public GraphicResource[] getResources(GraphicResourceType type)
   {
      GraphicResource[] resources = null;
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus ht = resourcesHt.get(type);
         resources = new GraphicResource[ht.size()];
         Iterator<?> it = ht.elements();
         int i = 0;
         while (it.hasNext())
         {
            GraphicResource rs = (GraphicResource)it.next();
            resources[i++] = rs;
         }
      }
      return resources;
   }
   public GraphicResource getResource(GraphicResourceType type, String id)
   {
      // Null if either the type or the id is not registered.
      GraphicResource rs = null;
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus ht = resourcesHt.get(type);
         rs = (GraphicResource)ht.get(id);
      }
      return rs;
   }
   /**
    * Static, so every GraphicResources instance shares and changes the same registry.
    */
   private static Hashtable<GraphicResourceType, HashtablePlus> resourcesHt = new Hashtable<GraphicResourceType, HashtablePlus>();
}
