// Stand-in for the outside SDK's internal side of an info object (com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IInternalInfoObject extends IInfoObject
{
    boolean isFlagSet(int flag);
    boolean isMultilingualFiles();
    boolean isNew();
    void setSecuritySurrogate(int id);
}
