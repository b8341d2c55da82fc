// Stand-in for the outside SDK's repository file (com.dranetor.sdk.occa.infostore.IFile).
package com.dranetor.sdk.occa.infostore;

public interface IFile
{
    String getName();
}
