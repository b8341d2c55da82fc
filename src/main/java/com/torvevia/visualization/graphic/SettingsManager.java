/*
 * Keeps listeners per definition node and notifies them of settings changes. updateSettings wraps
 * a change in a SettingsEvent and dispatches it in three passes: to listeners of the property
 * definition, then of the region's definition, then of the graphic layer's definition. A listener
 * registered under several of these keys is called once per key.
 */
package com.torvevia.visualization.graphic;

import java.util.Hashtable;
import java.util.Vector;

public class SettingsManager
{

   /**
    * Keys are definition nodes, compared by their equals and hashCode; each key maps to its
    * listeners in registration order.
    */
   private Hashtable<IGraphicDefNode, Vector<ISettingsListener>> htListeners_ = new Hashtable<IGraphicDefNode, Vector<ISettingsListener>>();

   public SettingsManager()
   {
      super();
   }

   public void addListener(final IGraphicDefNode property, final ISettingsListener propChangeListen)
   {
      addInternalListener(property, propChangeListen);
   }

   private void addInternalListener(final IGraphicDefNode key, final ISettingsListener propChangeListen)
   {
      Vector<ISettingsListener> listeners = null;
      if(htListeners_.containsKey(key))
      {
         listeners = htListeners_.get(key);
      }
      else
      {
         listeners = new Vector<ISettingsListener>();
         htListeners_.put(key, listeners);
      }

      // Duplicates are kept, so a listener added twice is called twice per pass.
      listeners.add(propChangeListen);

   }

   public void updateSettings(final Graphic graphic, final Region region, final PropertyDef pdef, final VisuObject value)
   {
      fireUpdateSettings(new SettingsEvent(graphic, graphic, region, pdef, value));
   }

   private void fireUpdateSettings(final SettingsEvent event)
   {
      if((event != null) && htListeners_.containsKey(event.getPropertyDef()))
      {
         // Copying the listeners to an array first lets a listener add or remove listeners during
         // dispatch without disturbing the current pass.
         final Object[] arrListeners = htListeners_.get(event.getPropertyDef()).toArray();
         synchronized(this)
         {
            for(int i = 0; i < arrListeners.length; i++)
            {
               ((ISettingsListener)arrListeners[i]).updateSettings(event);
            }
         }
      }
      if((event != null) && htListeners_.containsKey(event.getRegion().getRegionDef()))
      {
         final Object[] arrListeners = htListeners_.get(event.getRegion().getRegionDef()).toArray();
         synchronized(this)
         {
            for(int i = 0; i < arrListeners.length; i++)
            {
               ((ISettingsListener)arrListeners[i]).updateSettings(event);
            }
         }
      }
      if((event != null) && htListeners_.containsKey(event.getGraphicLayer().getDef()))
      {
         final Object[] arrListeners = htListeners_.get(event.getGraphicLayer().getDef()).toArray();
         synchronized(this)
         {
            for(int i = 0; i < arrListeners.length; i++)
            {
               ((ISettingsListener)arrListeners[i]).updateSettings(event);
            }
         }
      }

   }

   /**
    * Carries the settings of a region of the graphic left by a turnTo over to the matching region
    * of the new graphic: the regions and properties present in both take the old values.
    * @param oldRegion the region of the old graphic
    * @param newRegion the region of the new graphic
    * @param oldGraphicDef the definition of the old graphic
    * @param newGraphicDef the definition of the new graphic
    */
   public static void keepSettingsRegion(final IRegion oldRegion, final IRegion newRegion,
         final PublicGraphicDef oldGraphicDef, final PublicGraphicDef newGraphicDef)
   {
      // saveAsTemplate receives both graphic ids, and its result initializes the new region.
      newRegion.initFromTemplate(oldRegion.saveAsTemplate(oldGraphicDef.getId(), newGraphicDef.getId()));
   }

   public void cleanAllListener()
   {
      // Removes every key, so no listener of any definition is notified afterwards.
      htListeners_.clear();
   }

   public void addListener(final RegionDef region, final ISettingsListener propChangeListen)
   {
      addInternalListener(region, propChangeListen);
   }

   public void removeListener(final IGraphicDefNode gl, final ISettingsListener propChangeListen)
   {
      Vector<ISettingsListener> listeners = null;
      if(htListeners_.containsKey(gl))
      {
         listeners = htListeners_.get(gl);
         // Vector.remove drops only the first occurrence, and the key stays in the table even when
         // its list becomes empty.
         listeners.remove(propChangeListen);
      }
   }

}
