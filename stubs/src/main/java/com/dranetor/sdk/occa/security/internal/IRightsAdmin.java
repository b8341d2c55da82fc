// Stand-in for the outside SDK's legacy rights administration (com.dranetor.sdk.occa.security.internal.IRightsAdmin).
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;

public interface IRightsAdmin
{
    /** Puts the explicit principals of the object ("#<id>") into the holder; returns their count. */
    int getExplicitPrincipals(String object, ArrayHolder principals) throws SDKException;
}
