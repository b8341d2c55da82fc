package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.OMException;

import java.util.Iterator;

/**
 * An object view defines a map of data annotations indexed by an object identifier.  The map
 * provides the following operations:
 * <pre>
 *     read() -- retrieves values from the map.
 *     write() -- writes the value to the map.
 *     delete() -- removes the value from the map.
 * </pre>
 */
public interface IView extends IReadOnlyView
{
    /**
     * Deletes all elements in the database.
     *
     * @throws OMException.StorageException if an error occurs
     */
    void clear() throws OMException.StorageException;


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
}
