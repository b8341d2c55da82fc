// Stand-in for the outside SDK's schedule destination (com.dranetor.sdk.occa.infostore.IDestination).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IDestination
{
    String getName();

    void clear() throws SDKException;

    void copyToPlugin(IDestinationPlugin plugin) throws SDKException;

    void setFromPlugin(IDestinationPlugin plugin) throws SDKException;
}
