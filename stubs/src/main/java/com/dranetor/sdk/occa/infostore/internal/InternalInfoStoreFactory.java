// Stand-in for the outside SDK's internal info store factory
// (com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory): the info store of a signed-in session.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public final class InternalInfoStoreFactory
{
    private static final InternalInfoStoreFactory s_factory = new InternalInfoStoreFactory();

    public static InternalInfoStoreFactory getFactory()
    {
        return s_factory;
    }

    public Object makeOCCA(String cmsName, ISecuritySession session) throws SDKException
    {
        if (!(session instanceof IEnterpriseSession))
            throw new SDKException.InvalidArg("not a signed-in session");
        Object store = ((IEnterpriseSession) session).getService("InfoStore");
        return store instanceof IInternalInfoStore ? store : new InternalInfoStoreView((IInfoStore) store);
    }
}
