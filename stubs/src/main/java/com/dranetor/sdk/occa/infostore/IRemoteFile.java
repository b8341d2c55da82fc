// Stand-in for the outside SDK's file kept in the file repository (com.dranetor.sdk.occa.infostore.IRemoteFile).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IRemoteFile extends IFile
{
    java.io.InputStream getInputStream() throws SDKException;
    String getLocalFilePath();
    IStreamingDownloadFile getStreamingDownloadFile(int chunkSize) throws SDKException;
    boolean isEncrypted();
}
