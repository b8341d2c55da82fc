package com.torvevia.sdk.om.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

/**
 * Iterator over the objects of an object manager, reporting failures as SDKException.
 */
public interface IInternalManagedObjectIterator
{
    /**
     * This is the standard Iterator form, whose methods cannot throw the checked SDKException.
     */
    Iterator<IInfoObject> asCollectionsIterator();

    boolean hasNext() throws SDKException;

    IInfoObject next() throws SDKException;

    void remove() throws SDKException;

    void update(IInfoObject obj) throws SDKException;

    /**
     * Iterator has no close, so ending the iteration is a separate call.
     */
    void close() throws SDKException;
}
