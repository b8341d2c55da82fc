// Stand-in for the outside SDK's session security view (com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity).
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public interface IEnterpriseSessionSecurity
{
    ISecuritySession getSecuritySession();
}
