// Stand-in for the outside SDK's server-side failure (com.dranetor.sdk.exception.SDKServerException).
package com.dranetor.sdk.exception;

public class SDKServerException extends SDKException
{
    private static final long serialVersionUID = 1L;

    public SDKServerException(String message)
    {
        super(message, null);
    }
}
