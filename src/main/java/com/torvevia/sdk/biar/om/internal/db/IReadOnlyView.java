package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IQuery;
import com.torvevia.sdk.biar.om.internal.query.ParseException;
import com.torvevia.sdk.biar.om.internal.query.QueryParser;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A read-only view of a map of data annotations indexed by an object identifier.
 */
public interface IReadOnlyView
{
    /**
     * Closes the map.  After this method returns, no further operations can be performed on the map.
     *
     * @throws OMException.StorageException if an error occurs
     */
    void close() throws OMException.StorageException;


    /**
     * Compiles the query.  Returns an IQuery for that parser.
     *
     * @param parser the parser
     * @return the compiled query
     * @throws ParseException if an error occurred while compiling the query
     */
    IQuery compile( QueryParser parser ) throws ParseException;


    /**
     * Returns true iff the map contains value for the object.
     * 
     * @param id the Java identifier
     * @throws OMException.StorageException if an error occurs
     * @return true iff the map contains value for the object
     */
    boolean contains( int id ) throws OMException.StorageException;


    /**
     * Returns true iff the map contains value for the object.
     * 
     * @param cuid the CMS UID
     * @throws OMException.StorageException if an error occurs
     * @return true iff the map contains value for the object
     */
    boolean contains( String cuid ) throws OMException.StorageException;


    /**
     * Returns the set of elements from the iterator for which the map contains value.
     * 
     * @param itr the iterator of CUIDs
     * @throws OMException.StorageException if an error occurs
     * @return the restricted set of CUIDs for which the map contains value
     */
    Set<String> containedCuids( Iterator<String> itr ) throws OMException.StorageException;


    /**
     * Returns the set of elements from the iterator for which the map contains value.
     * 
     * @param itr the iterator of IDs
     * @throws OMException.StorageException if an error occurs
     * @return the restricted set of IDs for which the map contains value
     */
    Set<Integer> containedIds( Iterator<Integer> itr ) throws OMException.StorageException;


    /**
     * Returns the object for the Java identifier.
     * 
     * @param obj the Java identifier of the object
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return the value mapped to the identifier or null if the identifier has no mapping
     */
    ObjectRecord read( int obj, boolean deep ) throws OMException.StorageException;


    /**
     * Returns the object for the CMS UID.
     * 
     * @param obj the CMS UID of the object
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return the value mapped to the identifier or null if the identifier has no mapping
     */
    ObjectRecord read( String obj, boolean deep ) throws OMException.StorageException;


    /**
     * Returns an iterator over the complete contents of the store.
     *
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return an iterator over all records
     */
    IRecordIterator readAll( boolean deep ) throws OMException.StorageException;


    /**
     * Returns an iterator over the complete contents of the store.
     *
     * @param deep iff true, then read the entire attribute set
     * @param order whether the results are to be ordered
     * @throws OMException.StorageException if an error occurs
     * @return an iterator over all records
     */
    IRecordIterator readAll( boolean deep, boolean order ) throws OMException.StorageException;


    /**
     * Returns the objects for the CMS UIDs.
     *
     * @param itr the iterator of CMS UIDs of objects
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return the list of objects associated with the iterator
     */
    List<ObjectRecord> readAllCuids( Iterator<String> itr, boolean deep ) throws OMException.StorageException;


    /**
     * Returns the objects for the Java identifiers.
     *
     * @param itr the iterator of Java identifiers
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return the list of objects associated with the iterator
     */
    List<ObjectRecord> readAllIds( Iterator<Integer> itr, boolean deep ) throws OMException.StorageException;


    /**
     * Gets an iterator over all of the objects with the given kind.
     *
     * @param kind the name of the kind underlying the object
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return an iterator for the value
     */
    IRecordIterator readAllKind( String kind, boolean deep ) throws OMException.StorageException;


    /**
     * Gets an iterator over all of the objects with the given kind.
     *
     * @param kind the name of the kind underlying the object
     * @param deep iff true, then read the entire attribute set
     * @param order whether the results are to be ordered
     * @throws OMException.StorageException if an error occurs
     * @return an iterator for the value
     */
    IRecordIterator readAllKind( String kind, boolean deep, boolean order ) throws OMException.StorageException;


    /**
     * Returns an iterator for the CMS UID collection.
     *
     * @param itr  the CMS UIDs for which records in the map are to be returned
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return an iterator listing the object from the map that map to the set
     */
    IRecordIterator readByCuids( Collection<String> itr, boolean deep ) throws OMException.StorageException;


    /**
     * Returns an iterator for the Java identifier collection.
     *
     * @param itr  the Java identifiers for which records in the map are to be returned
     * @param deep iff true, then read the entire attribute set
     * @throws OMException.StorageException if an error occurs
     * @return an iterator listing the object from the map that map to the set
     */
    IRecordIterator readByIds( Collection<Integer> itr, boolean deep ) throws OMException.StorageException;


    /**
     * Returns the count of map elements.
     * 
     * @throws OMException.StorageException if an error occurs
     * @return the count of map elements
     */
    int size() throws OMException.StorageException;
}
