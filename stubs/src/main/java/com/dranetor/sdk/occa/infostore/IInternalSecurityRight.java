// Stand-in for the outside SDK's internal side of a right (com.dranetor.sdk.occa.infostore.IInternalSecurityRight).
package com.dranetor.sdk.occa.infostore;

public interface IInternalSecurityRight
{
    void overrideScope(String scope, boolean descendants);
}
