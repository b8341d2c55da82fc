// Stand-in for the outside SDK's info store failure (com.dranetor.sdk.occa.infostore.internal.InfoStoreException),
// carrying the server-side cause.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

public class InfoStoreException extends SDKException
{
    private static final long serialVersionUID = 1L;

    public InfoStoreException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
