// Stand-in for the outside SDK's internal side of explicit rights (com.dranetor.sdk.occa.infostore.IInternalExplicitRights).
package com.dranetor.sdk.occa.infostore;

public interface IInternalExplicitRights
{
    IExplicitRight addPluginNotFoundRight(RightDescriptor right);
}
