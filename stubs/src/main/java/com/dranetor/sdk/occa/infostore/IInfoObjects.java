// Stand-in for the outside SDK's object collection (com.dranetor.sdk.occa.infostore.IInfoObjects): a list of
// IInfoObject with the store's result size.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

public interface IInfoObjects extends List
{
    /** Adds an object to the collection and hands it back. */
    IInfoObject add(IInfoObject obj);

    /** Makes a new object of the kind (by plugin kind or prog ID), to be committed later. */
    IInfoObject add(String kind) throws SDKException;

    /** Number of objects the query matched, before any TOP limit or page. */
    int getResultSize();

    /**
     * Adds a copy of the object and hands it back: flags 0 keep the object's identity, other flags make a new
     * object with a fresh ID and CUID.
     */
    IInfoObject copy(IInfoObject obj, int flags) throws SDKException;
}
