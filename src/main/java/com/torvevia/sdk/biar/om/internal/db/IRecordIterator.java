package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;

import java.util.Iterator;

/**
 * An iterator over object records whose operations may throw {@link OMException.StorageException}.
 */
public interface IRecordIterator
{
    /**
     * Returns true iff there are more records.
     *
     * @throws OMException.StorageException if an error occurs
     */
    boolean hasNext() throws OMException.StorageException;


    /**
     * Gets this iterator as a {@link java.util.Iterator}.
     *
     * @return the collections iterator
     */
    Iterator<ObjectRecord> asCollectionsIterator();


    /**
     * Gets the next record.
     *
     * @throws OMException.StorageException if an error occurs
     */
    ObjectRecord next() throws OMException.StorageException;


    /**
     * Removes the last record returned.
     * 
     * @throws OMException.StorageException if an error occurs
     */
    void remove() throws OMException.StorageException;


    /**
     * Updates the current record with the given data.
     * 
     * @throws OMException.StorageException if an error occurs
     */
    void update( ObjectRecord data ) throws OMException.StorageException;


    /**
     * Closes the iterator.  After this method returns, no further operations can be performed on the iterator.
     *
     * @throws OMException.StorageException if an error occurs
     */
    void close() throws OMException.StorageException;
}
