package com.torvevia.sdk.biar.om.internal;

import java.util.Iterator;

/** Utility class for storing a sequence of <tt>ObjectRecord</tt>s.
 * Instances of this class are used by <tt>OMCommitStream</tt> to
 * communicate batches of <tt>ObjectRecord</tt> instances between the
 * reader and writer threads.
 * @see OMCommitStream
 * @see ObjectRecord */
public class Chunk<T>
{
   // Instance...

   /** Record storage */
   private final T [] m_data;

   /** The index of the next record.  A value of <tt>0</tt> denotes an
    * empty <tt>Chunk</tt> */
   private int m_count;

   // Instance creation...

   /** Instance initialisation */
   public Chunk(int capacity)
   {
      // Java cannot create a generic array directly, so an Object array is cast to T[]; it is only
      // safe because the array never escapes this class as T[].
      m_data = (T[]) new Object [capacity];

      m_count = 0;
   }

   // Instance API...

   /** Add a record. */
   public void add(T record)
   {
      // No capacity check here; adding past getCapacity() throws ArrayIndexOutOfBoundsException,
      // so callers test size() against getCapacity() first.
      m_data[m_count++] = record;
   }

   /** Reset the collection to empty. */
   public void clear()
   {
      // Null the member data so the GC can collect whatever they reference.

      for (int i = 0; i < m_count; ++i)
      {
         // Only slots below m_count are nulled, since remove() and clear() keep every slot at or
         // above m_count already null.
         m_data[i] = null;
      }

      // Reset the count back to 0 so the instance is empty and available for
      // re-use

      m_count = 0;
   }

   /** Get a record */
   public T get(int i)
   {
      // Indexes are not checked against m_count, so reading a slot at or past size() returns null
      // rather than failing, up to the capacity.
      return (m_data[i]);
   }

   /** Get the capacity of this <tt>Chunk</tt>, i.e. the maximum number of
    * records that can be added to it */
   public int getCapacity()
   {
      return (m_data.length);
   }

   /** Get a iterator. */
   public Iterator<T> iterator()
   {
      return new Iterator<T>()
      {
         private int m_index = 0;

         public boolean hasNext()
         {
            // The count is read live, so the iterator sees records added or removed after it was
            // created.
            return (m_index < Chunk.this.m_count);
         }

         public T next()
         {
            return (Chunk.this.m_data[m_index++]);
         }

         public void remove()
         {
            throw (new UnsupportedOperationException());
         }
      };
   }

   /** Remove the record at the specified position. */
   public void remove(int i)
   { 
      // Shifts later records down one place to keep them contiguous; for example, removing index 1
      // of [a,b,c] gives [a,c] with size 2.
      --m_count;

      for (int j = i; j < m_count; ++j)
      {
         m_data[j] = m_data[j + 1];
      }

      // The vacated last slot is nulled to keep the rule that slots at or past m_count are empty.
      m_data[m_count] = null;
   }

   /** Returns the number of records added to this instance */
   public int size()
   {
      return (m_count);
   }
}
