package com.torvevia.sdk.biar.om;

import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

/**
 * An iterator over the objects in the object manager. The methods with the same name in a
 * <code>Set</code> are similar, but the iterator must be closed in the end.
 * 
 * @see java.util.Iterator
 */
public interface IManagedObjectIterator
{
    /**
     * Return this iterator as a plain-Java iterator.
     * @return plain-Java iterator
     */
    Iterator<IInfoObject> asCollectionsIterator();

    /**
     * Check whether more objects are available.
     * @return true if there are more objects
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    boolean hasNext() throws OMException;

    /**
     * Return the next object.
     * @return the next object
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    IInfoObject next() throws OMException;

    /**
     * Remove the current object.
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void remove() throws OMException;

    /**
     * Replace the current object.
     * @param o
     *            object that will replace the iterator's object
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void update(IInfoObject o) throws OMException;

    /**
     * Close the iterator.
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void close() throws OMException;
}
