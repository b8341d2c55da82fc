// Stand-in for the outside SDK's logon failure (com.dranetor.sdk.exception.SDKLogonException).
package com.dranetor.sdk.exception;

public class SDKLogonException extends SDKException
{
    private static final long serialVersionUID = 1L;

    public SDKLogonException(String message)
    {
        super(message, null);
    }
}
