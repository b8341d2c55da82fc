// Stand-in for the outside SDK's commit stream (com.dranetor.sdk.occa.infostore.internal.ICommitStream):
// the objects an info store commit takes one after another.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface ICommitStream
{
    int getSize();

    boolean hasNext() throws SDKException;

    IInfoObject next() throws SDKException;

    List<IInfoObject> nextWithAvailable(long timeout, TimeUnit timeUnit) throws SDKException;

    /** Called with each object after the store has committed it (its new ID set). */
    void onUpdate(IInfoObject obj) throws SDKException;

    void reset() throws SDKException;

    void close() throws Exception;
}
