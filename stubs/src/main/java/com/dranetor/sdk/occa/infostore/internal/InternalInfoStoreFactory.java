// Stand-in for the outside SDK's internal info store factory (com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory):
// hands out the internal info store of a stand-in session.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.standin.EnterpriseSession;

public class InternalInfoStoreFactory
{
    private static final InternalInfoStoreFactory s_factory = new InternalInfoStoreFactory();

    protected InternalInfoStoreFactory()
    {
    }

    public static InternalInfoStoreFactory getFactory()
    {
        return s_factory;
    }

    /** The internal info store of the session on the named server. */
    public IInternalInfoStore makeOCCA(String serverName, ISecuritySession session) throws SDKException
    {
        if (!(session instanceof EnterpriseSession))
        {
            throw new SDKException.InvalidArg("session");
        }
        return (IInternalInfoStore) ((EnterpriseSession) session).getService(serverName, "InternalInfoStore");
    }
}
