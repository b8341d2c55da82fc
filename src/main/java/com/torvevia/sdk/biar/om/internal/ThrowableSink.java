package com.torvevia.sdk.biar.om.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.om.BatchOMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Base class for thread-related components that need to manage exceptions from
 * one or more sources.  Implementors must call {@link #postThrowable(Throwable)}
 * to deliver unexpected exceptions and call {@link #rethrowExceptions()} at
 * appropriate points in their lifecycles to check for problems.  Instances of
 * this class provide an implementation of <tt>IThrowableSink</tt> and can be
 * used by clients of the producer to coordinate access between different
 * threads. */
public class ThrowableSink
   implements IThrowableSink
{
   // Class...

   /** Default log */
   private static final ILogger LOG = LoggerManager.getLogger(ThrowableSink.class);

   // Instance...

   /** Log for prodcut messages */
   private final ILogger m_log;

   /** Exceptions since last check. */
   private final List<Throwable> m_throwables;

   // Instance creation...

   /** Instance construction */
   public ThrowableSink()
   {
      // Uses the class logger by default; a null log turns off error logging, and exceptions are
      // still queued.
      this(LOG);
   }

   /** Instance construction */
   public ThrowableSink(ILogger log)
   {
      m_log = log;
      m_throwables = new LinkedList<Throwable>() ;
   }

   // ThrowableSink API...

   /** Empty the collection of unexpected exceptions. */
   public synchronized void clear()
   {
      m_throwables.clear();
   }

   /** Check for unprocessed exceptions.  Classes that override
    * {@link #rethrowExceptions()} may wish to check this method to determine
    * whether they should throw their own exceptions */
   public synchronized boolean isEmpty()
   {
      return (m_throwables.isEmpty());
   }

   /** Place an error on the queue.  Note that only the producer throwable is
    * queued; this state method does not call
    * {@link Throwable#initCause(Throwable)}. */
   public synchronized void postThrowable(Throwable t)
   {
      // Report the problem if there is a log...

      if (m_log != null)
         m_log.error(t);

      // Add it and notify anybody that might be waiting for an exception...

      m_throwables.add(t);
      // Called while this object's lock is held, so subclasses can notify waiters on this monitor.
      notifyThrowable();
   }
   
   /** Rethrow queued exceptions that must stop the operation: import
    * cancellations and filter creation failures. */
   public synchronized void rethrowMandatoryException() 
      throws BIARException
   {
      if (isEmpty())
      {
       return ;   
      }
     
      Throwable [] throwables = null ;
      // Looks at a copy of the queue and removes nothing, so rethrowExceptions() still sees these
      // exceptions later.
      throwables = m_throwables.toArray(new Throwable[m_throwables.size()]);

      for (int i = 0; i < throwables.length; i++)
      {
            final Throwable t = throwables[i];
            if (t instanceof BIARException.EngineException)
            {
                Object legacyException = ((BIARException.EngineException)t).getLegacyException();
                
                // Only a cancellation wrapped in an EngineException is rethrown; other engine
                // errors stay queued.
                if (legacyException instanceof XSDException.ImportCancelledException)
                {
                    ((BIARException)t).rethrow();
                }
            } 
            
            // Matched by error code string, so this check keeps working only if that code value
            // stays the same.
            if(t instanceof BIARException && ((BIARException)t).getErrorCodeString().equals(ERROR_CODE_FILTER_CREATION_FAILURE))
            {
                /*
                 * This might involve cancellation of the import operation
                 */
                ((BIARException)t).rethrow();
            }
      }
    
   }
   
   /**
    * Error code compared above to spot filter creation failures.
    */
   private final static String ERROR_CODE_FILTER_CREATION_FAILURE = "FWM 04013";
   
   /** Check for exceptions on the queue and throw them. */
   public synchronized void rethrowExceptions()
      throws BIARException
   {
      // Process everything in the queue (if data exists)...

      if (m_throwables.size() > 0)
      {
         // The finally clear() empties the queue on every path, so each exception is reported at
         // most once.
         try
         {
            // Stop tracking the collection of exceptions (here so we always
            // clean up regardless of whether we throw something or not.  Copy
            // the list under the lock bit otherwise iterate over it without
            // the lock...

            Throwable [] throwables =
               m_throwables.toArray(new Throwable[m_throwables.size()]);

            // Search for the first unchecked exception...

            Throwable firstUnchecked = null;
            // Unchecked throwables win over checked ones; only the first is thrown and the rest
            // are just logged.
            for (int i = 0; i < throwables.length && firstUnchecked == null; ++i)
            {
               final Throwable t = throwables[i];
               if (t instanceof Error || t instanceof RuntimeException)
               {
                  firstUnchecked = t;
               }
            }

            // If there is an unchecked exception log everything except it and
            // make that the exception to throw (the only one?)...

            if (firstUnchecked != null)
            {
               for (int i = 0; i < throwables.length; ++i)
               {
                  final Throwable t = throwables[i];
                  if (t != firstUnchecked && m_log != null)
                     m_log.error(t);
               }
               
               // Throw the unchecked exception...

               throw (new UncheckedOMException(firstUnchecked));
            }

            // Handle checked exceptions.  If there is only one of them, and it
            // is an OMException, or another BIARException, just throw that...

            if (throwables.length == 1)
            {
               // A lone throwable from outside the BIARException hierarchy is wrapped so that the
               // method throws only BIARException.
               if (!(throwables[0] instanceof BIARException))
               {
                  throw (new OMException.ExceptionWrapper(throwables[0]));
               }
               ((BIARException) throwables[0]).rethrow();
            }

            // Otherwise, throw the list of problems in a BatchOMException...

            throw (new BatchOMException(new ArrayList<Throwable>(m_throwables)));
         }
         finally
         {
            // Clear the queue...

            clear();
         }
      }
   }

   /** Override this method to be notified when a problem occurs.
    * Implementors need only perform any required synchronization.
    * This base class implementation does nothing. */
   protected void notifyThrowable()
   {
   }
}
