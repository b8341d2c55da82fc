/*
 * Keeps a Hashtable of values next to an ArrayList of keys in first-insertion order, so entries
 * can be read by key or by position. Each mutator updates both structures while holding the
 * object's lock, and getList and elements rebuild the values in key order.
 */
package com.torvevia.visualization.common.internal;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Hashtable that also keeps its keys in insertion order,
 * so that entries can be reached by index as well (get(53) works).
 */
public class HashtablePlus
{

   public HashtablePlus()
   {
      ht_ = new Hashtable();
      keyList_ = new ArrayList();
   }
    
   public synchronized void put (Object key, Object obj)
   {
      // Putting an existing key again replaces its value but keeps its first position; put a, put
      // b, put a leaves the order a, b.
      if (keyList_.contains(key) == false)
      {
         keyList_.add(key);
      }
      ht_.put(key, obj);
   }

   public synchronized Object get (Object key)
   {
      return ht_.get(key);
   }

   public synchronized Object get (int index)
   {
      // An index outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException, whereas
      // remove(int) just ignores such an index.
      Object key = keyList_.get(index);
      return ht_.get(key);
   }

    public synchronized ArrayList getList ()
    {
      ArrayList liste = new ArrayList();
      Iterator it = keyList_.iterator();
      while (it.hasNext())
      {
         liste.add(ht_.get(it.next()));
      }
      return liste;
    }
   
   public synchronized int size()
   {
      return ht_.size();
   }
   
   public synchronized Iterator keys()
   {
	   return keyList_.iterator();
   }
   
   public synchronized Iterator elements()
   {
	   // Iterates a fresh list built by getList, so later puts and removes do not show up in it.
	   return getList().iterator();
   }
   
   public synchronized boolean containsKey(Object key)
   {
	   return ht_.containsKey(key);
   }
   
   public synchronized void remove(String key)
   {
      ht_.remove(key);
      keyList_.remove(key);
   }
   
   public synchronized void clear()
   {
      ht_.clear();
      keyList_.clear();
   }

   public synchronized void remove(int index)
   {
      // An out-of-range index leaves both structures unchanged and reports nothing.
      if (index >=0 && index < keyList_.size())
      {
         Object key = keyList_.remove(index);
         ht_.remove(key);
      }
   }
   
   private Hashtable ht_;
   private ArrayList keyList_;

}
