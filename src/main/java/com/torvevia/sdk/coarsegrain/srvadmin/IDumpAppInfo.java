package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The public methods of the DumpAppInfo dump bean.
 */
public interface IDumpAppInfo
{
    public String getName();
    /**
     * getKIND alone may throw SDKException; getName and getProperties do not declare it.
     */
    public String getKIND() throws SDKException;
    public IDumpAppProperties getProperties(String name);
}
