// Stand-in for the outside SDK's info object event listener (com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

public interface IInfoObjectEventListener
{
    /** Handles the event; a failure stops the operation (e.g. the commit) that raised it. */
    void handleEvent(IInfoObjectEvent event) throws SDKException;
}
