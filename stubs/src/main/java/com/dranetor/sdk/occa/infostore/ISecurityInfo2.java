// Stand-in for the outside SDK's explicit-principal security of an object (com.dranetor.sdk.occa.infostore.ISecurityInfo2).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface ISecurityInfo2
{
    IExplicitPrincipals getExplicitPrincipals() throws SDKException;
    IExplicitPrincipals newExplicitPrincipals() throws SDKException;
}
