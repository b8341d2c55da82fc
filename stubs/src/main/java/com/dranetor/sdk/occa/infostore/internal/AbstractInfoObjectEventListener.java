// Stand-in for the outside SDK's chained event listener (com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener):
// runs its own processEvent, then the listener it extends.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

public abstract class AbstractInfoObjectEventListener implements IInfoObjectEventListener
{
    protected AbstractInfoObjectEventListener()
    {
    }

    protected abstract IInfoObjectEventListener getSuperEventListener();

    protected abstract void processEvent(IInfoObjectEvent event) throws SDKException;

    public void handleEvent(IInfoObjectEvent event) throws SDKException
    {
        processEvent(event);
        IInfoObjectEventListener next = getSuperEventListener();
        if (next != null)
        {
            next.handleEvent(event);
        }
    }
}
