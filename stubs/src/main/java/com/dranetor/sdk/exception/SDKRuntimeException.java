// Stand-in for the outside SDK's unchecked exception (com.dranetor.sdk.exception.SDKRuntimeException).
package com.dranetor.sdk.exception;

import java.util.Locale;

public class SDKRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public SDKRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getMessage(Locale locale)
    {
        return getMessage();
    }
}
