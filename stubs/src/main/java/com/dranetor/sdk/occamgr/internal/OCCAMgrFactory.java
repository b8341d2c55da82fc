// Stand-in for the outside SDK's service manager (com.dranetor.sdk.occamgr.internal.OCCAMgrFactory): the factory of a
// named repository service makes it for a signed-in session ("PluginDistribution" is the session's plugin manager,
// "InfoStore" its info store).
package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public final class OCCAMgrFactory
{
    public interface IOCCAFactory
    {
        Object makeOCCA(String serverName, ISecuritySession session) throws SDKException;
    }

    private static final OCCAMgrFactory s_mgr = new OCCAMgrFactory();

    public static OCCAMgrFactory getOCCAMgr()
    {
        return s_mgr;
    }

    public IOCCAFactory getOCCAFactory(final String service)
    {
        return new IOCCAFactory()
        {
            public Object makeOCCA(String serverName, ISecuritySession session) throws SDKException
            {
                if (!(session instanceof IEnterpriseSession))
                    throw new SDKException.InvalidArg("not a signed-in session");
                IEnterpriseSession s = (IEnterpriseSession) session;
                return "PluginDistribution".equals(service) ? s.getPluginManager() : s.getService(service);
            }
        };
    }
}
