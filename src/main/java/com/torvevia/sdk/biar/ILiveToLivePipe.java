package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.om.IObjectManager;

import java.util.concurrent.Future;

/**
 * Bridges between a source InfoStore, and the InfoStore underlying a target IEnterpriseSession (the
 * session used to create the OM).
 * 
 */
public interface ILiveToLivePipe extends ICancelable
{
    IExporter getExporter();

    /**
     * The future completes with the target OM once the transfer ends.
     */
    Future<IObjectManager> getResult();

    /**
     * Releases the pipe and the OM it was given by BIARFactory.
     */
    void dispose() throws BIARException;
}
