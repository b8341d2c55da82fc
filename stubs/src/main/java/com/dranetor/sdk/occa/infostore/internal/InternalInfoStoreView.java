// Stand-in for the outside SDK's internal view of a repository service: hands the calls on to the session's info
// store. The stand-in has no job server, so schedule is refused.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICMSQuery;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

class InternalInfoStoreView implements IInternalInfoStore
{
    private final IInfoStore m_store;

    InternalInfoStoreView(IInfoStore store)
    {
        m_store = store;
    }

    public IInfoObjects query(String query) throws SDKException { return m_store.query(query); }
    public IInfoObjects[] query(String[] queries) throws SDKException { return m_store.query(queries); }
    public IInfoObjects query(ICMSQuery query) throws SDKException { return m_store.query(query); }
    public ICMSQuery createCMSQuery(String query) throws SDKException { return m_store.createCMSQuery(query); }
    public IInfoObjects newInfoObjectCollection() { return m_store.newInfoObjectCollection(); }
    public ICommitResult commit(IInfoObjects objs) throws SDKException { return m_store.commit(objs); }
    public ICommitResult commit(IInfoObjects objs, boolean all) throws SDKException { return m_store.commit(objs, all); }
    public ICommitResult commit(IInfoObjects objs, boolean all, CommitMode mode) throws SDKException { return m_store.commit(objs, all, mode); }
    public IPluginMgr getPluginMgr() throws SDKException { return m_store.getPluginMgr(); }

    public void schedule(IInfoObjects objs, boolean all, boolean commit) throws SDKException
    {
        throw new SDKException.InvalidArg("the stand-in repository has no job server to schedule on");
    }
}
