// Stand-in for the outside SDK's internal side of an object's files (com.dranetor.sdk.occa.infostore.internal.IInternalFiles).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

public interface IInternalFiles
{
    void addFileWithGUID(java.io.File file, String name, String guid, String frsName, String frsPath, String locale, boolean remote) throws SDKException;
    void replaceWithGUID(int index, java.io.File file, String name, String guid, String frsName, String frsPath, String locale, boolean remote) throws SDKException;
}
