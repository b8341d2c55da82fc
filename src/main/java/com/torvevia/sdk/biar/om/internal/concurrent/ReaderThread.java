package com.torvevia.sdk.biar.om.internal.concurrent;

import com.torvevia.sdk.biar.internal.IObjectFilter;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.torvevia.sdk.biar.om.internal.db.IRecordIterator;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * Thread that reads records from an iterator or an object store into a pool of chunks
 * handed over to the consumer through {@link #read(RecordChunk)}.
 */
public class ReaderThread extends AbstractThread
{
    /**
     * With two chunks, the reader can fill one while the consumer works on the other.
     */
    private static final int CHUNK_POOL_SIZE = 2;
    
    /**
     * Unique instance used only as a marker to tell a timeout apart from the null that means the
     * reader is done.
     */
    private static final RecordChunk TIMEOUT_CHUNK = new RecordChunk(0);
    
    /** The record iterator. */
    private final IBareRecordIterator m_itr;
    
    /** Iterator-to-reader free chunks. */
    private final BlockingQueue<RecordChunk> m_freeChunks = new BlockingQueue<RecordChunk>();

    /** Reader-to-iterator full chunks. */
    private final BlockingQueue<RecordChunk> m_filledChunks = new BlockingQueue<RecordChunk>();

    /** If true then stop iteration. */
    private volatile boolean m_finish;

    /**
     * Creates a new reader thread from an IRecordIterator.
     * @param sink Receives the exceptions raised by the thread.
     * @param itr Iterator over records.
     * @param chunkSize Number of records in a chunk (the larger, the less often chunks are read, but memory is wasted if they're not full
     *     when the iterator returns false.
     */
    public ReaderThread(IThrowableSink sink, IRecordIterator itr, int chunkSize)
    {
        this(sink, itr, null, chunkSize, CHUNK_POOL_SIZE);
    }

    /**
     * Creates a new reader thread from an IRecordIterator that filters the returned objects.
     * @param sink Receives the exceptions raised by the thread.
     * @param itr Iterator over records.
     * @param filter IObjectFilter that may reject some objects.
     * @param chunkSize Number of records in a chunk (the larger, the less often chunks are read, but memory is wasted if they're not full
     *     when the iterator returns false.
     * @param chunkPoolSize Number of pooled free chunks (larger means more memory used, but more chunks can be enqueued in case of asynchronous processing elsewhere).
     */
    public ReaderThread(IThrowableSink sink, IRecordIterator itr, IObjectFilter filter, int chunkSize, int chunkPoolSize)
    {
        this(sink, getBareRecordIterator(itr, filter), chunkSize, chunkPoolSize);
    }

    /**
     * Creates a new reader thread that reads the given ids from an IAnnotatedObjectStore instance.
     * @param sink Receives the exceptions raised by the thread.
     * @param odb Underlying object manager
     * @param ids IDs to read.
     * @param chunkSize Number of records in a chunk (the larger, the less often chunks are read, but memory is wasted if they're not full
     *     when the iterator returns false.
     * @param chunkPoolSize Number of pooled free chunks (larger means more memory used, but more chunks can be enqueued in case of asynchronous processing elsewhere).
     */
    public ReaderThread(IThrowableSink sink, IAnnotatedObjectStore odb, Collection<Integer> ids, int chunkSize, int chunkPoolSize)
    {
        this(sink, getBareRecordIterator(odb, ids), chunkSize, chunkPoolSize);
    }
    
    private ReaderThread(IThrowableSink sink, IBareRecordIterator bareItr, int chunkSize, int chunkPoolSize)
    {
        super("Business Objects - OM reader", sink);
        
        m_itr = bareItr;
        
        // Initialize all chunks
        for (int i = 0; i < chunkPoolSize; i++)
        {
            m_freeChunks.add(new RecordChunk(chunkSize));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish()
    {
        // Checked by the reader only after it gets a free chunk, so a chunk already being filled
        // is still finished and queued.
        m_finish = true;
        
        // Wake up the reader thread if it is waiting for a free chunk so that it can exit.
        m_freeChunks.setBlocking(false);
    }

    /**
     * Reads the next set of records in the internal buffer and returns a recycled chunk containing
     * them.
     * @param in An empty chunk. Ownership of the chunk is passed to the reader thread.
     */
    public RecordChunk read(RecordChunk in)
    {
        return read(in, 0, null);
    }

    /**
     * Reads the next set of records in the internal buffer and returns a recycled chunk containing
     * them.
     * @param in An empty chunk. Ownership of the chunk is passed to the reader thread.
     * @param timeout The timeout to wait for a new chunk to be available.
     * @param timeUnit The time unit of the timeout parameter.
     * @return The loaded chunk. If a timeout occurs, then null is returned and the chunk is
     * not returned to the loaded queue; if no more chunks are available, the chunk passed in parameter is
     * given back to the calling thread.
     */
    public RecordChunk read(RecordChunk in, long timeout, TimeUnit timeUnit)
    {
        // Clear chunk and return it since it becomes the next free chunk.
        in.clear();
            
        RecordChunk out = m_filledChunks.poll(timeout, timeUnit, TIMEOUT_CHUNK);
        
        // Null means the reader has stopped and the queue is drained; the caller keeps its chunk
        // because it is not added to the pool.
        if (out == null)
            return in;
        
        // On a timeout the passed-in chunk is not returned to the pool either, so it stays with
        // the caller.
        if (out == TIMEOUT_CHUNK)
            return null;

        m_freeChunks.add(in);
        
        return out;
    }

    @Override
    public void runSafely()
    {
        try
        {
            try
            {
                do
                {
                    // Read next empty chunk.
                    RecordChunk chunk = m_freeChunks.poll();
                    
                    // We've closed the pool to free elements, that means we don't need them anymore
                    if (m_finish)
                        return;
                    
                    // Fill in chunk as much as possible.
                    while (chunk.size() < chunk.getCapacity() && m_itr.hasNext())
                        chunk.add(m_itr.next());

                    // Submit the filled chunk
                    m_filledChunks.add(chunk);
                    
                    // When no more records available, kill reader and queue
                } while(m_itr.hasNext());
            }
            finally
            {
                // No more chunks will be filled, so let the consumer's poll() return once the queue is empty
                m_filledChunks.setBlocking(false);
                // If close() throws, its StorageException replaces any earlier one from the loop.
                m_itr.close();
            }
        }
        catch (OMException.StorageException se)
        {
            postThrowable(se);
        }
    }

    /** 
     * Builds the record iterator used by the thread.
     * 
     * @param itr This iterator
     * @param filter This filter, may be null
     * @return a pass-through iterator if there is no filter, a filtering one otherwise
     */
     private static IBareRecordIterator getBareRecordIterator(IRecordIterator itr, IObjectFilter filter)
     {
         if (null == filter)
         {
             return new PassThroughRecordIterator(itr);
         }
         else
         {
        	 return new FilteredRecordIterator(itr, filter);
         }
     }
    
    /** 
     * Builds the record iterator used by the thread.
     * 
     * @param odb This IAnnotatedObjectStore
     * @param ids Expected Ids to be read
     * @return an iterator reading the records by batches of ids
     */
    private static IBareRecordIterator getBareRecordIterator(IAnnotatedObjectStore odb, Collection<Integer> ids)
    {
        return new BatchingByIdsRecordIterator(odb, ids);
    }    
    
    
    /**
     * Bare implementation for record iterator to keep ReaderThread independent of the actual kind of iteration provided
     * by normal IRecordIterator, pull and left of the iteration
     * The methods are very simlar to IRecordIterator and are supposed to have the same behavior.
     */
    private static interface IBareRecordIterator
    {
        /** @see com.torvevia.sdk.biar.om.internal.db.IRecordIterator#hasNext() */
        public boolean hasNext() throws OMException.StorageException;
        
        /** @see com.torvevia.sdk.biar.om.internal.db.IRecordIterator#next() */
        public ObjectRecord next() throws OMException.StorageException;

        /** @see com.torvevia.sdk.biar.om.internal.db.IRecordIterator#close() */
        public void close() throws OMException.StorageException;
    }
    
    /**
     * Implementation of IBareRecordIterator that simply wraps an IRecordIterator. Calls are simply delegated
     *
     */
    private static class PassThroughRecordIterator implements IBareRecordIterator
    {
        private final IRecordIterator m_baseIter;

        public PassThroughRecordIterator(IRecordIterator baseIter)
        {
            m_baseIter = baseIter;
        }

        public boolean hasNext() throws OMException.StorageException
        {
            return m_baseIter.hasNext();
        }

        public ObjectRecord next() throws OMException.StorageException
        {
            return m_baseIter.next();
        }

        public void close() throws OMException.StorageException
        {
            m_baseIter.close();
        }
    }
    
    /**
     * This class implements hasNext() / next() on top of a single getNextValue() method, for sources that
     * don't provide natively this kind of iteration.
     */
    private abstract static class PullRecordIterator implements IBareRecordIterator
    {
        /** True when m_retrievedNextRecord holds the look-ahead result of getNextValue() */
        private boolean m_isNextRecordRetrieved = false;
        
        private ObjectRecord m_retrievedNextRecord = null;
        
        public boolean hasNext() throws OMException.StorageException
        {
            if(!m_isNextRecordRetrieved)
            {
                m_retrievedNextRecord = getNextValue();
                m_isNextRecordRetrieved = true;
            }
            
            return null != m_retrievedNextRecord;
        }

        public ObjectRecord next() throws OMException.StorageException
        {
            if (hasNext())
            {
                // Clearing the flag lets the next hasNext() fetch a new record; repeated hasNext()
                // calls don't consume anything.
                m_isNextRecordRetrieved = false; 
                return m_retrievedNextRecord;
            }
            else
            {
                throw new NoSuchElementException();
            }
        }

        /**
         * Called by hasNext() when no record has been retrieved ahead yet. hasNext() may be called multiple
         * times without calling this method again until next() is called.
         * @return null if there is no more record or the next record otherwise.
         * @throws OMException.StorageException
         */
        protected abstract ObjectRecord getNextValue() throws OMException.StorageException;
    }
    
    /** This class provides an implementation of an IBareRecordIterator that filters out records. */
    private static class FilteredRecordIterator extends PullRecordIterator
    {
     	private final IRecordIterator m_baseIter;
        private final IObjectFilter m_filter;
        
        public FilteredRecordIterator(IRecordIterator baseIter, IObjectFilter filter)
        {
            m_baseIter = baseIter;
            m_filter = filter;
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        protected ObjectRecord getNextValue() throws OMException.StorageException
        {
            while(m_baseIter.hasNext())
            {
                ObjectRecord nextRecord = m_baseIter.next();

                // Only the record id is passed to the filter; rejected records are read and
                // dropped.
                if (m_filter.isAccepted(nextRecord.getId()))
                {
                    return nextRecord;
                }
            }
            
            return null;
        }

        /**
         * Closes the base iterator
         * {@inheritDoc}
         */
        @Override
        public void close() throws OMException.StorageException
        {
            m_baseIter.close();
        }
    }

    /** This class implements an IBareRecordIterator that is based on a collection of record ids. */
    private static class BatchingByIdsRecordIterator extends PullRecordIterator
    {
        /** Maximum number of ids read in a single batch. */
        private final static int MAX_SIZE_FOR_DERBY_QRY_IN_CLAUSE = 10000;
        
        private final IAnnotatedObjectStore m_odb;
        private final Iterator<Integer> m_idIter;
        
        private IRecordIterator m_curBaseIter = null;
        
        public BatchingByIdsRecordIterator(IAnnotatedObjectStore odb, Collection<Integer> ids)
        {
            m_odb = odb;
            m_idIter = ids.iterator();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implementation opens an iterator over the batched elements.
         */
        @Override
        protected ObjectRecord getNextValue() throws OMException.StorageException
        {
            // Loops because a batch may return no records at all, in which case the next batch is
            // tried.
            while (null == m_curBaseIter || !m_curBaseIter.hasNext())
            {
                // Close any previous base iterator
                closeCurrentRecordIterator();
                
                if (!m_idIter.hasNext())
                {
                    // There are no more elements to read
                    return null;
                }
                
                List<Integer> curBatch = new ArrayList<Integer>(MAX_SIZE_FOR_DERBY_QRY_IN_CLAUSE);
                
                for (int i = 0; m_idIter.hasNext() && i < MAX_SIZE_FOR_DERBY_QRY_IN_CLAUSE; i++)
                {
                    curBatch.add(m_idIter.next());
                }
                
                // Each batch opens its own iterator, and it must be closed before the next one is
                // opened.
                m_curBaseIter = m_odb.readByIds(curBatch, false, true);
            }
            
            // Get the next value from our base iterator
            return m_curBaseIter.next();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void close() throws OMException.StorageException
        {
            closeCurrentRecordIterator();
        }
        
        private void closeCurrentRecordIterator() throws OMException.StorageException
        {
            if (null != m_curBaseIter)
            {
                m_curBaseIter.close();
                // Set to null so that a later close() or loop pass doesn't close it twice.
                m_curBaseIter = null;
            }
        }
    }

}
