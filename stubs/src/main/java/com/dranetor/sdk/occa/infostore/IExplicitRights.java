// Stand-in for the outside SDK's explicit rights of a principal (com.dranetor.sdk.occa.infostore.IExplicitRights).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IExplicitRights
{
    IExplicitRight add(RightDescriptor right) throws SDKException;
    IExplicitRight get(RightDescriptor right);
    java.util.Iterator iterator();
}
