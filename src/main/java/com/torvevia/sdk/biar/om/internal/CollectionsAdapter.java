/*
 * Presents an IManagedObjectIterator as a standard java.util.Iterator of IInfoObject, forwarding
 * hasNext, next and remove to it one for one. Each checked OMException is rethrown inside an
 * IterationFailedException, which must be unchecked because these Iterator methods declare no
 * checked exceptions.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IterationFailedException;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

public class CollectionsAdapter implements Iterator<IInfoObject>
{
   // Instance...

   private IManagedObjectIterator m_itr;

   // Instance API...

   public CollectionsAdapter(IManagedObjectIterator itr)
   {
      m_itr = itr;
   }

   // CollectionsAdapter API...

   public boolean hasNext()
   {
      try
      {
         return (m_itr.hasNext());
      }
      catch (OMException ome)
      {
         // The original OMException is kept as the cause, so callers can recover it from the
         // unchecked exception.
         throw (new IterationFailedException(ome));
      }
   }

   public IInfoObject next()
   {
      try
      {
         return (m_itr.next());
      }
      catch (OMException ome)
      {
         throw (new IterationFailedException(ome));
      }
   }

   public void remove()
   {
      try
      {
         m_itr.remove(); 
      }
      catch (OMException ome)
      {
         throw (new IterationFailedException(ome));
      }
   }
}
