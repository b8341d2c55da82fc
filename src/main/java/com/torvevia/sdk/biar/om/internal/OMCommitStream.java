package com.torvevia.sdk.biar.om.internal;

import com.torvevia.celib.utils.StopWatch;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.internal.IObjectFilter;
import com.torvevia.sdk.biar.om.CommitLevel;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.concurrent.Concurrent;
import com.torvevia.sdk.biar.om.internal.concurrent.ReaderThread;
import com.torvevia.sdk.biar.om.internal.concurrent.WriterThread;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ICommitStream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * Streams stored records to the caller through a reader thread and sends updates back through a
 * writer thread, in Chunks; errors from either thread arrive through the inherited ThrowableSink
 * and are rethrown on the caller's thread.
 */
class OMCommitStream extends ThrowableSink
    implements ICommitStream
{
   // Class...

   private static final ILogger LOG =
      LoggerManager.getLogger(OMCommitStream.class);

   /** Maximum <tt>Chunk</tt> size for reading */
   private static final int READ_CHUNK_CAPACITY = 1;

   /** Maximum <tt>Chunk</tt> pool size for reading */
   private static final int READ_CHUNK_POOL_SIZE = 500;

   /** Maximum <tt>Chunk</tt> size for writing */
   private static final int WRITE_CHUNK_CAPACITY = 10;

   /** Maximum <tt>Chunk</tt> pool size for writing */
   private static final int WRITE_CHUNK_POOL_SIZE = 51;

   /** defalt limit of the nextWithAvailable(...) method */
   private static final int DEFAULT_NEXT_WITH_AVAILABLE_LIMIT = 250;
   
   // Instance...

   /** The object store */
   private final IAnnotatedObjectStore m_odb;

   /** The global commit level for objects returned by this instance */
   private final CommitLevel m_global;

   /** An object filter */
   private final IObjectFilter m_objectFilter;
   
   /** Ids of the objects to read, or <tt>null</tt> to read everything */
   private final Collection<Integer> m_objectIds ;
   
   /** The number of stored records */
   private final int m_size;
   
   /** Maximum number of objects returned by nextWithAvailable(...) */
   private final int m_nextWithAvailableLimit ;

   /** Child reader thread */
   private ReaderThread m_reader;

   /** Child writer thread */
   private WriterThread m_writer;

   /** Current input <tt>Chunk</tt> being read */
   private RecordChunk m_in;

   /** Current output <tt>Chunk</tt> being written */
   private RecordChunk m_out;

   /** Next item index in the input Chunk */
   private int m_inIndex;

   /** Next item to deliver */
   private IInfoObject m_next;

   // Instance creation...

   /** Instance construction */
   public OMCommitStream(IAnnotatedObjectStore odb, CommitLevel global,
                         IObjectFilter filter)
      throws OMException
   {
      // The raw Collection cast picks this overload over any other with a null argument; null ids
      // means read everything.
      this(odb, global, filter, (Collection) null, null);
   }

   /** Instance construction */
   public OMCommitStream(IAnnotatedObjectStore odb, CommitLevel global,
            IObjectFilter filter, final Collection<Integer> ids, final Integer nextWithAvailableLimit) throws OMException
   {
      // An id collection and a filter cannot be combined
      if (null != ids && null != filter)
         throw new IllegalArgumentException();
      // Initialise the instance...

      m_odb = odb;
      m_global = global;
      m_objectFilter = filter;
      m_objectIds = ids ;
      m_size = m_odb.size();
      
      if (null != nextWithAvailableLimit)
      {
          // Limits outside 1 to 250 are logged and replaced by 250 rather than rejected, so
          // construction goes on.
          if (nextWithAvailableLimit.intValue() < 1 || nextWithAvailableLimit.intValue() > DEFAULT_NEXT_WITH_AVAILABLE_LIMIT)
          {
              LOG.error("The specified nextWithAvailableLimit parameter value (" + nextWithAvailableLimit + ") " +
                      "to the OMCommitStream constructor is invalid.  It has been reset to " + DEFAULT_NEXT_WITH_AVAILABLE_LIMIT) ;
              m_nextWithAvailableLimit = DEFAULT_NEXT_WITH_AVAILABLE_LIMIT ;
          }
          else
              m_nextWithAvailableLimit = nextWithAvailableLimit.intValue() ;
      }
      else
          m_nextWithAvailableLimit = DEFAULT_NEXT_WITH_AVAILABLE_LIMIT ;

      // Do the initialisation step that is prone to error, but get out
      // if it fails...

      boolean inited = false;
      try
      {
         init();
         inited = true;
      }
      finally
      {
         // If init() throws, the threads it may already have started are stopped before the
         // exception leaves the constructor.
         if (!inited)
            close();
      }
   }

   // Instance API...

   public int getSize()
   {
      return m_size;
   }

   // ICommitStream implementation...

   public void close()
      throws OMException
   {
      try
      {
         // Stop the reader thread

         if (m_reader != null) m_reader.finish();

         // Push the remaining data to the writer thread

         if (m_writer != null)
         {
            // The partly filled output Chunk is flushed before finish(), otherwise updates added
            // since the last full Chunk would be lost.
            m_writer.update(m_out);

            // Shutdown the writer thread...

            m_writer.finish();
         }
         
         // Try to join the threads but don't allow internal exceptions to
         // propagate.  We have already taken steps to close both threads and if
         // either thread does not stop, an exception for this is specious and
         // replaces more relevant errors...

         Concurrent.join(m_reader);
         // Joins go on after both finish() calls so that neither thread waits on the other; errors
         // the threads posted are rethrown in the finally block.
         Concurrent.join(m_writer);
      }
      finally { rethrowOMException(); }
   }

   public boolean hasNext()
      throws SDKException
   {
      try
      {
         // Keeps one object of lookahead in m_next so that hasNext() does not use up an element
         // that next() must later return.
         return ((m_next != null) || ((m_next = getNext(0,null)) != null));
      }
      finally { rethrowSDKException(); }
   }

   public IInfoObject next()
      throws SDKException
   {
      return(this.takeEx(0L, null));
   }
   
   private IInfoObject takeEx( long timeout, TimeUnit timeUnit )
      throws SDKException
   {
      try
      {
         // Use a lookahead object if one is available

         IInfoObject result = m_next;
         m_next = null;

         // Otherwise, get something from the pipeline...

         if (result == null)
         {
            result = getNext( timeout, timeUnit);
            if(null == result)
            {
                // A zero timeout means blocking, so no result means the stream is finished; with a
                // timeout, null only means nothing arrived in time.
                if( 0L == timeout )
                {
                    throw new NoSuchElementException();
                }
                else
                {
                    return(null);
                }
            }
         }

         // Stamp the object with the global commit level

         if (m_global != null) result.setCommitLevel(m_global.toInt());
         
         return (result);
      }
      finally { rethrowSDKException(); }
   }

   public List<IInfoObject> nextWithAvailable( long timeout, TimeUnit timeUnit )
      throws SDKException
   {
      // One deadline covers the whole batch, so each takeEx call gets only the time still left.
      StopWatch timer = StopWatch.getTimedInstance( timeout, timeUnit );
      List<IInfoObject> result = new ArrayList<IInfoObject>() ;
      
      // call next(), even though it ignores the timeout, it can throw an exception
      // way of signaling failure for this call
      result.add( this.next() ) ;
      
      // The first object is taken with no timeout, so the list is never empty; it ends at the
      // limit, when the deadline passes or when an object does not arrive in time.
      while( result.size() < m_nextWithAvailableLimit )
      {
         long remainingDuration = timer.getRemainingTime( TimeUnit.NANOSECONDS ) ;
         if( remainingDuration <= 0 )
         {
            break;
         }
         IInfoObject nextAvailable = this.takeEx( remainingDuration, TimeUnit.NANOSECONDS ) ;
         if( null != nextAvailable )
         {
            result.add( nextAvailable ) ;
         }
         else
         {
            return(result);
         }
      }
      
      return(result);
   }

   public void onUpdate(IInfoObject obj)
      throws SDKException
   {
      try
      {
         // If the output Chunk is full, hand it to the writer and
         // get an empty one...

         if (m_out.size() == m_out.getCapacity())
            m_out = m_writer.update(m_out);

         try
         {
            // Add an update to the output Chunk

            m_out.add(m_odb.newRecord(obj));
         }
         catch (OMException ome) { postThrowable(ome); }
      }
      finally { rethrowSDKException(); }
   }

   /**
    * close() and init() run again in turn; an OMException from either is posted, then rethrown as
    * an SDKException through the finally block.
    */
   public void reset()
      throws SDKException
   {
      try
      {
         // Attempt to destroy the existing state...

         close();
         m_next = null;

         // Reinitialising the state reads the object database so postThrowable
         // the resource exception...

         init();
      }
      catch (OMException ome) { postThrowable(ome); }
      finally { rethrowSDKException(); }
   }

   // Implementation...

   /** Do instane initialisation */
   private void init()
      throws OMException
   {
      // Create and populate the Chunk pools.  Each pool stores only one Chunk
      // type.  For input Chunks this is always a full lookahead Chunk.  For
      // output, it may be a full or partial Chunk but for convenience we assume
      // a full length at this point.

      m_in = new RecordChunk(READ_CHUNK_CAPACITY);
      // Read Chunks hold 1 record and write Chunks 10, each with a pool of 500 or 51 Chunks, which
      // caps how much work is in flight in each direction.
      m_out = new RecordChunk(WRITE_CHUNK_CAPACITY);

      // Create the reader and writer threads...

      if( null == m_objectIds)
         m_reader = new ReaderThread(this, m_odb.readAll(false, true), 
                                     m_objectFilter, READ_CHUNK_CAPACITY,
                                     READ_CHUNK_POOL_SIZE);
      else
         m_reader = new ReaderThread( this, m_odb , 
                     m_objectIds, READ_CHUNK_CAPACITY, READ_CHUNK_POOL_SIZE) ;
         
      m_writer = new WriterThread(this, m_odb, WRITE_CHUNK_CAPACITY,
                                  WRITE_CHUNK_POOL_SIZE);

      // Start each thread.  These threads will immediately block waiting for
      // input, which they receive when this thread starts delivering data...

      m_reader.start();
      // Both threads are started last, after their Chunks and sources exist.
      m_writer.start();
   }

   /** Deliver an object from the input stream */
   private IInfoObject getNext( long timeout, TimeUnit timeUnit)
   {
      // If the next item is beyond the current Chunk...

      if (m_inIndex >= m_in.size())
      {
         // Pick up the next one if one is available...

         RecordChunk chunkRead = m_reader.read(m_in, timeout, timeUnit);
         
         if( null == chunkRead)
         {
            return(null);
         }
         
         m_in = chunkRead ;
         
         // An empty Chunk from the reader marks the end of input.
         if (m_in.size() == 0)
         {
            return (null);
         }

         // Start with the first element...

         m_inIndex = 0;
      }
      
      // Get the object and return it...

      try
      {
         // A storage failure on one record is posted and ends delivery with null; the error comes
         // back out of the caller's finally rethrow.
         return (m_in.get(m_inIndex++).getObject());
      }
      catch (OMException.StorageException omse)
      {
         postThrowable(omse);
         return (null);
      }
   }
   
   private void rethrowSDKException()
      throws SDKException
   {
      try { rethrowExceptions(); } catch (BIARException be)
      {
         throw (new SDKException.Unexpected(be));
      }
   }
   
   private void rethrowOMException()
      throws OMException
   {
      try { rethrowExceptions(); } catch (BIARException be)
      {
         // Only OMExceptions are expected from the sink here; any other BIARException is raised as
         // an Error.
         if (!(be instanceof OMException))
            throw (new Error("Unexpected Exception", be));
         throw ((OMException) be);
      }
   }
}
