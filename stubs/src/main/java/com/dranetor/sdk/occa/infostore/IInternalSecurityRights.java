// Stand-in for the outside SDK's internal side of rights (com.dranetor.sdk.occa.infostore.IInternalSecurityRights).
package com.dranetor.sdk.occa.infostore;

public interface IInternalSecurityRights
{
    ISecurityRight addPluginNotFoundRight(int rightID, String kind);
}
