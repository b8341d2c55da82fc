package com.torvevia.sdk.biar;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.Iterator;
import java.util.Set;

/**
 * Top-level interface for exporting objects (e.g. to a BIAR file).
 * 
 */
public interface IExporter
{
    //
    // API
    //

    boolean export(IInfoObject rootInfo) throws BIARException;

    /**
     * Returns a raw Set; the element type is not stated by this interface.
     */
    Set exportAll(IInfoObjects rootInfos) throws BIARException;

    Set exportAll(Iterator rootInfos) throws BIARException;

    /**
     * finish completes the output, while close releases resources.
     */
    void finish() throws BIARException;

    void close() throws BIARException;
}
