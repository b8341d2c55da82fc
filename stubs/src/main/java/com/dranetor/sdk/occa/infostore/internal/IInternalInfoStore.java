// Stand-in for the outside SDK's internal repository service (com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public interface IInternalInfoStore extends IInfoStore
{
    void schedule(IInfoObjects objs, boolean all, boolean commit) throws SDKException;
}
