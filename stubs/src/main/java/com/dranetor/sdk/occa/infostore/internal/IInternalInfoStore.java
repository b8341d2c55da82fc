// Stand-in for the outside SDK's internal info store service (com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore):
// commits of an object stream, ID/CUID allocation, object making and scheduling.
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
    ICommitResult commit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern,
        ICommitCallback callback) throws SDKException;

    /** Runs the commit's checks over the stream without writing anything. */
    ICommitResult testCommit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern,
        ICommitCallback callback) throws SDKException;

    int[] getNewIDs(int count) throws SDKException;

    String[] getNewCUIDs(int count) throws SDKException;

    /** A new object of the plugin kind with the given identity; PluginNotFoundAtCMS when no plugin has the kind. */
    IInfoObject newInfoObject(String kind, ObjectID_Ex objectID) throws SDKException;

    /** A new plain object with the given identity. */
    IInfoObject newInfoObject(ObjectID_Ex objectID, boolean withSchedulingInfo) throws SDKException;

    /** Makes a job for each (committed) object; the object's SI_NEW_JOB_ID names the job. */
    void schedule(IInfoObjects objects, boolean runNow, boolean commit) throws SDKException;

    void setBatchExpiryTimeSeconds(Integer seconds);
}
