// Stand-in for the outside SDK's entry point (com.dranetor.sdk.framework.CrystalEnterprise): hands out the one
// session manager, which signs on to the stand-in repository server.
package com.dranetor.sdk.framework;

import com.dranetor.standin.SessionMgr;

public final class CrystalEnterprise
{
    private static ISessionMgr s_mgr;

    private CrystalEnterprise()
    {
    }

    public static synchronized ISessionMgr getSessionMgr()
    {
        if (s_mgr == null)
        {
            s_mgr = new SessionMgr();
        }
        return s_mgr;
    }
}
