// Stand-in for the outside SDK's repository service (com.dranetor.sdk.occa.infostore.IInfoStore).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

public interface IInfoStore
{
    IInfoObjects query(String query) throws SDKException;

    IInfoObjects[] query(String[] queries) throws SDKException;

    IInfoObjects query(ICMSQuery query) throws SDKException;

    ICMSQuery createCMSQuery(String query) throws SDKException;

    IInfoObjects newInfoObjectCollection();

    ICommitResult commit(IInfoObjects objs) throws SDKException;

    ICommitResult commit(IInfoObjects objs, boolean all) throws SDKException;

    ICommitResult commit(IInfoObjects objs, boolean all, CommitMode mode) throws SDKException;

    IPluginMgr getPluginMgr() throws SDKException;
}
