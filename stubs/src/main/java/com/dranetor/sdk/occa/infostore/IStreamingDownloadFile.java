// Stand-in for the outside SDK's chunked file download (com.dranetor.sdk.occa.infostore.IStreamingDownloadFile).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IStreamingDownloadFile
{
    void openFile() throws SDKException;

    boolean hasNextChunk() throws SDKException;

    byte[] nextChunk() throws SDKException;

    void closeFile() throws SDKException;
}
