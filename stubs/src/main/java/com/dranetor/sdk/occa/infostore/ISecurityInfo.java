// Stand-in for the outside SDK's object-principal security of an object (older form) (com.dranetor.sdk.occa.infostore.ISecurityInfo).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface ISecurityInfo
{
    IObjectPrincipals getObjectPrincipals() throws SDKException;
    IObjectPrincipals getObjectPrincipals(int depth) throws SDKException;
    IObjectPrincipals newObjectPrincipals() throws SDKException;
}
