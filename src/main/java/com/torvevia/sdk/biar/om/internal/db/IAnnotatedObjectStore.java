package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IQuery;
import com.torvevia.sdk.biar.om.internal.query.ParseException;
import com.torvevia.sdk.biar.om.internal.query.QueryParser;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The annotated object store defines a simple map of data annotations indexed by an object identifier.  The map
 * provides the following operations:
 * <pre>
 *     read() -- retrieves values from the map.
 *     write() -- writes the value to the map.
 *     delete() -- removes the value from the map.
 * </pre>
 */
public interface IAnnotatedObjectStore extends IView
{
    /**
     * Deletes all elements in the database.
     *
     * @throws OMException.StorageException if an error occurs
     */
    void clear() throws OMException.StorageException;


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
     * Removes the map element for the object from the map.
     * 
     * @param obj the Java identifier of the object
     * @throws OMException.StorageException if an error occurs
     * @return true iff the map once contained an element for the object
     */
    boolean delete( int obj ) throws OMException.StorageException;


    /**
     * Removes the map element for the object from the map.
     * 
     * @param obj the CMS UID of the object
     * @throws OMException.StorageException if an error occurs
     * @return true iff the map once contained an element for the object
     */
    boolean delete( String obj ) throws OMException.StorageException;


    /**
     * Removes all of the mapping for the objects in the iterator from the map.
     * 
     * @param itr the iterator of CUIDs
     * @throws OMException.StorageException if an error occurs
     * @return the count of CUIDs that the map removed
     */
    int deleteAllCuids( Iterator<String> itr ) throws OMException.StorageException;


    /**
     * Removes all of the mapping for the objects in the iterator from the map.
     * 
     * @param itr the iterator of IDs
     * @throws OMException.StorageException if an error occurs
     * @return the count of IDs that the map removed
     */
    int deleteAllIds( Iterator<Integer> itr ) throws OMException.StorageException;


    /**
     * Returns the CMS UIDs mapped into this map.
     *
     * @throws OMException.StorageException if an error occurs
     * @return the set of CMS UIDs
     * @see #getIdSet()
     */
    Set<String> getCuidSet() throws OMException.StorageException;


    /**
     * Returns the Java identifiers mapped into this map.
     *
     * @throws OMException.StorageException  if an error occurs
     * @return the set of object IDs
     * @see #getCuidSet()
     */
    Set<Integer> getIdSet() throws OMException.StorageException;


    /**
     * Returns the identifiers matching the query, mapped to their CMS UID.
     *
     * @param query a query string
     * @throws OMException.StorageException  if an error occurs
     * @throws ParseException  if the query cannot be parsed
     * @return the map of object IDs to CMS UIDs
     */
    Map<Integer, String> queryIdMap( String query ) throws OMException.StorageException, ParseException;


    /**
     * Returns the set of all object kinds present in the annotated object store.
     *
     * @throws OMException.StorageException if an error occurs
     * @return the set of object kinds
     */
    Set<String> getKindSet() throws OMException.StorageException;


    /**
     * Maps the Java identifier to value.  If the map previously contained a mapping for the identifier, the new value
     * replaces the previous value.
     * 
     * @param value the info object
     * @throws OMException.StorageException if an error occurs
     */
    void insert( ObjectRecord value ) throws OMException.StorageException;


    /**
     * Maps the Java identifier to many values.  If the map previously contained an mapping for the identifier, the new value
     * replaces the previous value.  If the iterator contains a two objects having the same same identifier, the last element will
     * supersede the first.
     * 
     * @param count the iterator of values
     * @throws OMException.StorageException if an error occurs
     */
    void insertAll( Iterator<ObjectRecord> count ) throws OMException.StorageException;


    /**
     * Maps many Java identifier to many values within an atomic transaction.  If the view previously contained a value for the object, the new value
     * replaces the previous value.  If the iterator contains two objects having the same same identifier, the last element will
     * supersede the first.
     * 
     * @param iter the iterator of values
     * @throws OMException.StorageException if an error occurs
     */
    void insertAtomic( Iterator<ObjectRecord> iter ) throws OMException.StorageException;


    /**
     * Creates a new record for the CUID and ID.
     * 
     * @param cuid the CMS UID
     * @param id the Java id
     */
    ObjectRecord newRecord( final String cuid, final int id );


    /**
     * Creates a new record for the info object.
     * 
     * @throws OMException.StorageException if an attempt is made to access an invalid column.
     * @throws OMException.CESDKException  if an error occurs getting the column value
     * @param obj the object
     */
    ObjectRecord newRecord( final IInfoObject obj ) throws OMException.CESDKException, OMException.StorageException;


    /**
     * Creates a new record for an information object with an additional value.
     * 
     * @throws OMException.StorageException if an attempt is made to access an invalid column.
     * @throws OMException.CESDKException  if an error occurs getting the column value
     * @param obj the object
     * @param props the additional value
     */
    ObjectRecord newRecord( final IInfoObject obj, Object props ) throws OMException.CESDKException, OMException.StorageException;


    /**
     * Returns an iterator for the Java identifier collection.
     *
     * @param ids   the Java identifiers for which records in the map are to be returned
     * @param deep  iff true, then read the entire attribute set
     * @param order whether the results are to be ordered
     * @throws OMException.StorageException if an error occurs
     * @return an iterator listing the objects from the map that map to the collection
     */
    IRecordIterator readByIds( Collection<Integer> ids, boolean deep, boolean order ) throws OMException.StorageException;


    /**
     * Maps the Java identifier to value.  If the map previously contained a mapping for the identifier, the new value
     * replaces the previous value.
     * 
     * @param value the info object
     * @throws OMException.StorageException if an error occurs
     */
    void update( ObjectRecord value ) throws OMException.StorageException;


    /**
     * Maps the Java identifier to many values.  If the map previously contained an mapping for the identifier, the new value
     * replaces the previous value.  If the iterator contains a two objects having the same same identifier, the last element will
     * supersede the first.
     * 
     * @param count the iterator of values
     * @throws OMException.StorageException if an error occurs
     */
    void updateAll( Iterator<ObjectRecord> count ) throws OMException.StorageException;


    /**
     * Maps many Java identifier to many values within an atomic transaction.  If the view previously contained a value for the object, the new value
     * replaces the previous value.  If the iterator contains two objects having the same same identifier, the last element will
     * supersede the first.
     * 
     * @param iter the iterator of values
     * @throws OMException.StorageException if an error occurs
     */
    void updateAtomic( Iterator<ObjectRecord> iter ) throws OMException.StorageException;


    /**
     * Maps the Java identifier to value.  If the map previously contained a mapping for the identifier, the new value
     * replaces the previous value.
     * 
     * @param value the info object
     * @throws OMException.StorageException if an error occurs
     */
    void write( ObjectRecord value ) throws OMException.StorageException;


    /**
     * Maps the Java identifier to many values.  If the map previously contained an mapping for the identifier, the new value
     * replaces the previous value.  If the iterator contains a two objects having the same same identifier, the last element will
     * supersede the first.
     * 
     * @param count the iterator of values
     * @throws OMException.StorageException if an error occurs
     */
    void writeAll( Iterator<ObjectRecord> count ) throws OMException.StorageException;


    /**
     * Maps many Java identifier to many values within an atomic transaction.  If the view previously contained a value for the object, the new value
     * replaces the previous value.  If the iterator contains two objects having the same same identifier, the last element will
     * supersede the first.
     * 
     * @param iter the iterator of values
     * @throws OMException.StorageException if an error occurs
     */
    void writeAtomic( Iterator<ObjectRecord> iter ) throws OMException.StorageException;


    /**
     * Get the security session of the store.
     * @return security session of the store.
     */
    ISecuritySession getSession();


    /**
     * Get the additional columns defined in the annotated object store.
     * @return The additional columns
     */
    ColumnDescriptor[] getAdditionalColumns();
}
