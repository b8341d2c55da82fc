package com.torvevia.sdk.biar;

/**
 * Interface to receive callbacks at the end of an export. Currently based on simple completion
 * levels (onSuccess and onFailure are actually end of job notifications).
 * 
 */
public interface IExportCallback
{
    /**
     * numDeps is the count of dependencies handled when the job ended.
     */
    void onSuccess(int numDeps);

    void onFailure(int numDeps, BIARException ex);
}
