package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.Query;

/*
 * Runs queries and counts their results.
 */
public interface IQueryDispatch
{
    /**
     * Returns the count of the result set.
     *
     * @param query the query
     * @return the count
     * @throws OMException.StorageException if an error occurs
     */
    int count( Query query ) throws OMException.StorageException;


    /**
     * Runs the query.
     *
     * @param query the query
     * @param order the flag passed along with the query
     * @return an iterator over the records of the result set
     * @throws OMException.StorageException if an error occurs
     */
    IRecordIterator query( Query query, boolean order ) throws OMException.StorageException;
}
