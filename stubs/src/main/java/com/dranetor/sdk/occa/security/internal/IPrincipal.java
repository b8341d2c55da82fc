// Stand-in for the outside SDK's principal of a legacy rights listing (com.dranetor.sdk.occa.security.internal.IPrincipal).
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.infostore.ISecurityRight;

public interface IPrincipal
{
    int getID();

    ISecurityRight[] getExplicitRights();
}
