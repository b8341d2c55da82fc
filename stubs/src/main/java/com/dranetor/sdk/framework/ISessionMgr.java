// Stand-in for the outside SDK's session manager (com.dranetor.sdk.framework.ISessionMgr).
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

public interface ISessionMgr
{
    IEnterpriseSession logon(String user, String password, String cms, String authentication) throws SDKException;

    IEnterpriseSession logonWithToken(String token) throws SDKException;

    IEnterpriseSession getSession(String serializedSession) throws SDKException;
}
