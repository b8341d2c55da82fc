// Stand-in for the outside SDK's security session (com.dranetor.sdk.occa.security.internal.ISecuritySession).
package com.dranetor.sdk.occa.security.internal;

import java.util.Locale;

public interface ISecuritySession
{
    String getAPSName();

    Locale getLocale() throws com.dranetor.sdk.exception.SDKException;

    String getLogonToken();

    String getUserURI();
}
