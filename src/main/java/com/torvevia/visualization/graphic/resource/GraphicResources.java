/*
 * Keeps a two-level registry of graphic resources. The outer table maps a resource's key to an
 * inner table keyed by resource id; the key is its VisuObjectType, or its GraphicResourceType when
 * the VisuObjectType is null. addResource creates the inner table the first time a key is used.
 * Every lookup returns null rather than an empty array when nothing was registered under the
 * requested type.
 */
package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.common.internal.HashtablePlus;
import com.torvevia.visualization.graphic.VisuObjectType;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The collection of graphic resources stored in key/value pair format.
 */
public final class GraphicResources
{
   public void addResource(GraphicResource res)
   {
      HashtablePlus<String, GraphicResource> ht = null;
      if (!resourcesHt.containsKey(res.getKey()))
      {
         ht = new HashtablePlus<String, GraphicResource>();
         resourcesHt.put(res.getKey(), ht);
      }
      else
      {
         ht = resourcesHt.get(res.getKey());
      }
      // A second resource with the same key and id replaces the first, because put overwrites the
      // existing entry.
      ht.put(res.getId(), res);
   }
   
   public String[] getNames(GraphicResourceType type)
   {
      String[] names = null;
      // Returns null when the type has no table; otherwise the array length equals the inner
      // table's size.
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus<String, GraphicResource> ht = resourcesHt.get(type);
         names = new String[ht.size()];
         Iterator<GraphicResource> it = ht.valuesIterator();
         int i = 0;
         while (it.hasNext())
         {
            GraphicResource rs = it.next();
            names[i++] = rs.getName();
         }
      }
      return names;
   }

   public String[] getValues(GraphicResourceType type)
   {
      String[] names = null;
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus<String, GraphicResource> ht = resourcesHt.get(type);
         names = new String[ht.size()];
         Iterator<GraphicResource> it = ht.valuesIterator();
         int i = 0;
         while (it.hasNext())
         {
            GraphicResource rs = it.next();
            // For a resource built from a URL, the file name is the URL's string form.
            names[i++] = rs.getFileName();
         }
      }
      return names;
   }

   public GraphicResource[] getResources(VisuObjectType type)
   {
      return getResources((Object) type);
   }

   @Deprecated
   public GraphicResource[] getResources(GraphicResourceType type)
   {
      return getResources((Object) type);
   }

   /**
    * The public overloads cast their argument to Object so that both kinds of type reach this
    * single lookup and match whichever key getKey stored.
    */
   private GraphicResource[] getResources(Object type)
   {
      GraphicResource[] resources = null;
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus<String, GraphicResource> ht = resourcesHt.get(type);
         resources = new GraphicResource[ht.size()];
         Iterator<GraphicResource> it = ht.valuesIterator();
         int i = 0;
         while (it.hasNext())
         {
            GraphicResource rs = it.next();
            resources[i++] = rs;
         }
      }
      return resources;
   }
   public GraphicResource getResource(VisuObjectType type, String id)
   {
      return getResource((Object) type, id);
   }

   @Deprecated
   public GraphicResource getResource(GraphicResourceType type, String id)
   {
      return getResource((Object) type, id);
   }

   /**
    * Returns null both when the type has no inner table and when the id is absent from that table.
    */
   private GraphicResource getResource(Object type, String id)
   {
      GraphicResource rs = null;
      if (resourcesHt.containsKey(type))
      {
         HashtablePlus<String, GraphicResource> ht = resourcesHt.get(type);
         rs = ht.get(id);
      }
      return rs;
   }
   /**
    * Static, so every GraphicResources instance shares and changes the same registry.
    */
   // One set of resources per client, shared by its graphics (see VisuObjectManager).
   private final Hashtable<Object, HashtablePlus<String, GraphicResource>> resourcesHt = new Hashtable<Object, HashtablePlus<String, GraphicResource>>();
}
