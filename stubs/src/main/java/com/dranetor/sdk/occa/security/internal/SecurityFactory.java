// Stand-in for the outside SDK's security factory (com.dranetor.sdk.occa.security.internal.SecurityFactory): its
// security manager gives back the signed-in session of a logon token or a serialized session, through the stand-in
// session manager (the stand-in sessions are security sessions); no token gives no session.
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;

public final class SecurityFactory
{
    private static final SecurityFactory s_factory = new SecurityFactory();

    public static SecurityFactory getFactory()
    {
        return s_factory;
    }

    public ISecurityMgr makeSecurityMgr()
    {
        return new ISecurityMgr()
        {
            public ISecuritySession logonWithToken(String token, String authentication) throws SDKException
            {
                if (token == null || token.length() == 0)
                    return null;
                return (ISecuritySession) CrystalEnterprise.getSessionMgr().logonWithToken(token);
            }

            public ISecuritySession getSession(String serializedSession) throws SDKException
            {
                return (ISecuritySession) CrystalEnterprise.getSessionMgr().getSession(serializedSession);
            }
        };
    }
}
