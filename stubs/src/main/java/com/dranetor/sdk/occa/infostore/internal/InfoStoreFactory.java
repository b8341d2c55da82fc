// Stand-in for the outside SDK's info store factory (com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory): the
// info store of a signed-in session.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public final class InfoStoreFactory
{
    private static final InfoStoreFactory s_factory = new InfoStoreFactory();

    public static InfoStoreFactory getFactory()
    {
        return s_factory;
    }

    public Object makeOCCA(String serverName, ISecuritySession session) throws SDKException
    {
        if (!(session instanceof IEnterpriseSession))
            throw new SDKException.InvalidArg("not a signed-in session");
        return ((IEnterpriseSession) session).getService(serverName, "InfoStore");
    }
}
