package com.torvevia.sdk.biar;

/**
 * Callback interface for monitoring progress of an import (download) operation.
 * 
 */
public interface IImportCallback
{
    /**
     * Called repeatedly while the import runs, with the percentage done.
     */
    void onProgressUpdate(float percentage);
}
