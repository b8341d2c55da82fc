package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.om.IObjectManager;

/**
 * Entry point for triggering a "full" import in a single step. This is a blocking call.
 * 
 */
public interface IImport extends ICancelable
{
    //
    // API
    //

    IObjectManager run() throws BIARException;

    /**
     * True once run has finished its work.
     */
    boolean isCompleted();

    /**
     * Call only after run has returned or been cancelled; AsyncImport waits for termination first.
     */
    void dispose() throws BIARException;
}
