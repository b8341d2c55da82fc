// Stand-in for the outside SDK's security manager (com.dranetor.sdk.occa.security.internal.ISecurityMgr).
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public interface ISecurityMgr
{
    ISecuritySession logonWithToken(String token, String authentication) throws SDKException;

    ISecuritySession getSession(String serializedSession) throws SDKException;
}
