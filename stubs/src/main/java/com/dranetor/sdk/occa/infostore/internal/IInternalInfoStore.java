// Stand-in for the outside SDK's internal info store (com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore):
// commits a stream of objects, hands out new IDs and CUIDs, makes objects.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public interface IInternalInfoStore extends IInfoStore
{
    /** Failures come back as the result's fatal exception. */
    ICommitResult commit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern,
        ICommitCallback callback);

    /** Checks the stream as commit would, without storing anything. */
    ICommitResult testCommit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern,
        ICommitCallback callback);

    ObjectID_Ex[] getNewIDs(int count) throws SDKException;

    String[] getNewCUIDs(int count) throws SDKException;

    IInfoObject newInfoObject(String kind, ObjectID_Ex objectID) throws SDKException;

    IInfoObject newInfoObject(ObjectID_Ex objectID, boolean isNew) throws SDKException;

    void schedule(IInfoObjects objects, boolean now, boolean all) throws SDKException;

    void setBatchExpiryTimeSeconds(Integer seconds);
}
