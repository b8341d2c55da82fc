package com.torvevia.sdk.biar.om.internal.concurrent;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;

public class WriterThread  extends AbstractThread
{
    private static final int DEFAULT_CHUNK_POOL_SIZE = 2;
    
    /** Object manager where records are written. */
    private final IAnnotatedObjectStore m_odb;
    
    /** Free chunks handed back to the callers. */
    private final BlockingQueue<RecordChunk> m_freeChunks = new BlockingQueue<RecordChunk>();

    /** Pending write operations. */
    private final BlockingQueue<WriteOp> m_writeOps = new BlockingQueue<WriteOp>();

    /**
     * Read and written only under the m_writeOps lock, which is why it needs no volatile.
     */
    private boolean m_finish;
        
    /**
     * Creates a new writer thread.
     * @param sink Receives the exceptions raised by the thread.
     * @param odb Destination database
     * @param chunkSize Number of records in a chunk.
     */
    public WriterThread(IThrowableSink sink, IAnnotatedObjectStore odb, int chunkSize)
    {
        this(sink, odb, chunkSize, DEFAULT_CHUNK_POOL_SIZE);
    }
    
    /**
     * Creates a new writer thread.
     * @param sink Receives the exceptions raised by the thread.
     * @param odb Destination database
     * @param chunkSize Number of records in a chunk.
     * @param chunkPoolSize Number of pooled free chunks (larger means more memory used, but more chunks can be enqueued in case of asynchronous processing elsewhere).
     */
    public WriterThread(IThrowableSink sink, IAnnotatedObjectStore odb, int chunkSize, int chunkPoolSize)
    {
        super("Business Objects - OM writer", sink);
        
        m_odb = odb;
        
        // Initialize all chunks
        for (int i = 0; i < chunkPoolSize; i++)
        {
            m_freeChunks.add(new RecordChunk(chunkSize));
        }
    }

    @Override
    public void finish()
    {
        // Uses the same lock as doWriteOp(), so no write can be queued after finish() without
        // getting an IllegalStateException.
        synchronized(m_writeOps)
        {
            m_finish = true;

            // Let the writer thread exit once the pending operations are written
            m_writeOps.setBlocking(false);
        }
    }
    
    public void runSafely()
    {
        try
        {
            while (true)
            {
                WriteOp op = m_writeOps.poll();
                
                // Null comes only after finish() has made the queue non-blocking and all pending
                // writes are done.
                if (op == null)
                {
                    // Indicates end of write operations (the queue closed)
                    return;
                }
    
                // A failed insert or update ends the thread, and that chunk is never returned to
                // the free pool.
                if (op.m_insert)
                    m_odb.insertAll(op.m_chunk.iterator());
                else
                    m_odb.updateAll(op.m_chunk.iterator());
                
                // Recycle original chunk.
                op.m_chunk.clear();
                m_freeChunks.add(op.m_chunk);
            }
        }
        catch(OMException.StorageException omse)
        {
            postThrowable(omse);
        }
    }

    public RecordChunk update(RecordChunk records)
    {
        return doWriteOp(new WriteOp(records, false));
    }

    public RecordChunk insert(RecordChunk records)
    {
        return doWriteOp(new WriteOp(records, true));
    }

    /**
     * The caller gives up ownership of the chunk it passed and gets back a cleared one from the
     * pool.
     */
    private RecordChunk doWriteOp(WriteOp writeOp)
    {
        // Enqueue chunk to be written to the db
        synchronized(m_writeOps)
        {
            if(m_finish)
            {
                // Callers may not queue writes after finish(); the chunk they passed in is not
                // taken.
                throw new IllegalStateException();
            }
            m_writeOps.add(writeOp);
            
            // Wait for a free chunk to hand back to the caller
            return m_freeChunks.poll();
        }
    }
    
    private static class WriteOp
    {
        public final RecordChunk m_chunk;
        public final boolean m_insert;
        
        public WriteOp(RecordChunk chunk, boolean insert)
        {
            m_chunk = chunk;
            m_insert = insert;
        }
    }    

}
